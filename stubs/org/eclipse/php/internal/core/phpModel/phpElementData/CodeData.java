/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.phpElementData;

/**
 * An element of the PHP model.
 */
public interface CodeData {
	String getName();

	UserData getUserData();

	/** Whether the element comes from the user's code: it has user data */
	boolean isUserCode();

	void setContainer(CodeData container);
}
