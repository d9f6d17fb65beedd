/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.phpElementData;

import java.util.Map;

import org.eclipse.php.internal.core.phpModel.parser.PHPCodeContext;

/**
 * The variables of a file by context, and the types they take.
 */
public interface PHPVariablesTypeManager {
	/** The last type the variable took on a line before the line */
	PHPVariableTypeData getVariableTypeData(PHPCodeContext context, String variableName, int line);

	/** The last type the variable took before the offset */
	PHPVariableTypeData getVariableTypeDataByPosition(PHPCodeContext context, String variableName, int offset);

	/** PHPCodeContext to PHPVariableData[] */
	Map getContextsToVariables();

	/** "variable;class;function" to the List of PHPVariableTypeData the variable took there */
	Map getVariablesInstansiation();
}
