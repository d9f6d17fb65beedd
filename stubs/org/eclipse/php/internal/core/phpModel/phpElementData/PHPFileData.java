/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.phpElementData;

import org.eclipse.php.internal.core.util.ICachable;

public interface PHPFileData extends PHPCodeData, ICachable {
	PHPClassData[] getClasses();

	PHPFunctionData[] getFunctions();

	PHPVariablesTypeManager getVariableTypeManager();

	PHPIncludeFileData[] getIncludeFiles();

	PHPConstantData[] getConstants();

	IPHPMarker[] getMarkers();

	PHPBlock[] getPHPBlocks();

	long getCreationTimeLastModified();
}
