/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.phpElementData;

/**
 * Where an element stands in a file: its file and positions.
 */
public interface UserData {
	String getFileName();

	int getStartPosition();

	int getEndPosition();

	int getStopPosition();

	int getStopLine();
}
