/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.parser;

import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;

public interface IPhpModel {
	/** Names the model, such as in its cache files */
	String getID();

	/** The data of the file of this name, or null */
	PHPFileData getFileData(String fileName);
}
