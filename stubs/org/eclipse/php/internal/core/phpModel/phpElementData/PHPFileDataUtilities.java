/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.phpElementData;

import org.eclipse.php.internal.core.phpModel.parser.IPhpModel;
import org.eclipse.php.internal.core.phpModel.parser.ModelSupport;
import org.eclipse.php.internal.core.phpModel.parser.PHPCodeContext;

public class PHPFileDataUtilities {

	/**
	 * The type that the model's data of the file gives the variable at the position (byPosition) or line
	 * (otherwise), in the class and function that hold the position; null if unknown.
	 */
	public static String getVariableType(String fileName, String variableName, int position, int line, IPhpModel model, boolean byPosition) {
		PHPFileData fileData = model.getFileData(fileName);
		if (fileData == null) {
			return null;
		}
		PHPCodeContext context = getCodeContext(fileData, position);
		if (variableName.startsWith("$")) {
			variableName = variableName.substring(1);
		}
		PHPVariablesTypeManager typeManager = fileData.getVariableTypeManager();
		PHPVariableTypeData typeData = byPosition ? typeManager.getVariableTypeDataByPosition(context, variableName, position) : typeManager.getVariableTypeData(context, variableName, line);
		return typeData == null ? null : typeData.getType();
	}

	private static PHPCodeContext getCodeContext(PHPFileData fileData, int position) {
		String className = "";
		PHPFunctionData[] functions = fileData.getFunctions();
		for (PHPClassData classData : fileData.getClasses()) {
			if (contains(classData, position)) {
				className = classData.getName();
				functions = classData.getFunctions();
			}
		}
		String functionName = "";
		for (PHPFunctionData function : functions) {
			if (contains(function, position)) {
				functionName = function.getName();
			}
		}
		return ModelSupport.createContext(className, functionName);
	}

	private static boolean contains(CodeData codeData, int position) {
		UserData userData = codeData.getUserData();
		return userData != null && userData.getStartPosition() <= position && position <= userData.getEndPosition();
	}
}
