/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.phpElementData;

/**
 * A type that a variable takes at a place of a file.
 */
public interface PHPVariableTypeData {
	String getType();

	int getLine();

	int getPosition();

	/** Whether the type comes from a doc block rather than from the code */
	boolean isUserDocumentation();
}
