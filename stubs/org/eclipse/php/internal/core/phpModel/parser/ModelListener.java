/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.parser;

import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;

public interface ModelListener {
	void fileDataChanged(PHPFileData fileData);

	void fileDataAdded(PHPFileData fileData);

	void fileDataRemoved(PHPFileData fileData);

	void dataCleared();
}
