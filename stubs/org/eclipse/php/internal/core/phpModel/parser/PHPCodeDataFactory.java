/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.parser;

import java.util.Collections;

import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.IPHPMarker;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPBlock;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassConstData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData.PHPInterfaceNameData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData.PHPSuperClassNameData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassVarData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPCodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPConstantData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPDocBlock;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPDocTag;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData.PHPFunctionParameter;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPIncludeFileData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPVariableData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPVariablesTypeManager;
import org.eclipse.php.internal.core.phpModel.phpElementData.UserData;

/**
 * Creates the PHP model's data; each holds what it is given.
 */
public class PHPCodeDataFactory {
	public static final PHPClassData[] EMPTY_CLASS_DATA_ARRAY = new PHPClassData[0];
	public static final PHPInterfaceNameData[] EMPTY_INTERFACES_DATA_ARRAY = new PHPInterfaceNameData[0];
	public static final PHPClassVarData[] EMPTY_CLASS_VAR_DATA_ARRAY = new PHPClassVarData[0];
	public static final PHPClassConstData[] EMPTY_CLASS_CONST_DATA_ARRAY = new PHPClassConstData[0];
	public static final PHPFunctionData[] EMPTY_FUNCTIONS_DATA_ARRAY = new PHPFunctionData[0];
	public static final PHPFunctionParameter[] EMPTY_FUNCTION_PARAMETER_DATA_ARRAY = new PHPFunctionParameter[0];
	public static final PHPIncludeFileData[] EMPTY_INCLUDE_DATA_ARRAY = new PHPIncludeFileData[0];
	public static final PHPConstantData[] EMPTY_CONSTANT_DATA_ARRAY = new PHPConstantData[0];
	public static final IPHPMarker[] EMPTY_MARKERS_DATA_ARRAY = new IPHPMarker[0];
	public static final PHPBlock[] EMPTY_PHP_BLOCK_ARRAY = new PHPBlock[0];
	public static final PHPDocTag[] EMPTY_PHP_DOC_TAG = new PHPDocTag[0];
	public static final PHPVariablesTypeManager EMPTY_PHP_VARIABLES_TYPE_MANAGER = VariableContextBuilder.createPHPVariablesTypeManager(Collections.emptyMap(), Collections.emptyMap());

	public static UserData createUserData(String fileName, int startPosition, int endPosition, int stopPosition, int stopLine) {
		return new UserDataImp(fileName, startPosition, endPosition, stopPosition, stopLine);
	}

	public static PHPClassData createPHPClassData(String name, int modifiers, PHPDocBlock docBlock, UserData userData, PHPSuperClassNameData superClassName, PHPInterfaceNameData[] interfaceNames, PHPClassVarData[] classVars, PHPClassConstData[] classConstants, PHPFunctionData[] functions) {
		return new PHPClassDataImp(name, modifiers, docBlock, userData, superClassName, interfaceNames, classVars, classConstants, functions);
	}

	public static PHPSuperClassNameData createPHPSuperClassNameData(String name, UserData userData) {
		return new NameDataImp(name, userData);
	}

	public static PHPInterfaceNameData createPHPInterfaceNameData(String name, UserData userData) {
		return new NameDataImp(name, userData);
	}

	public static PHPFunctionData createPHPFuctionData(String name, int modifiers, PHPDocBlock docBlock, UserData userData, PHPFunctionParameter[] parameters, String returnType) {
		return new PHPFunctionDataImp(name, modifiers, docBlock, userData, parameters, returnType);
	}

	public static PHPFunctionParameter createPHPFunctionParameter(String name, UserData userData, boolean isReference, boolean isConst, String classType, String defaultValue) {
		return new PHPFunctionParameterImp(name, userData, isReference, isConst, classType, defaultValue);
	}

	public static PHPClassVarData createPHPClassVarData(String name, int modifiers, String classType, PHPDocBlock docBlock, UserData userData) {
		return new PHPClassVarDataImp(name, modifiers, classType, docBlock, userData);
	}

	public static PHPClassConstData createPHPClassConstData(String name, String value, PHPDocBlock docBlock, UserData userData) {
		return new ValueDataImp(name, value, docBlock, userData);
	}

	public static PHPConstantData createPHPConstantData(String name, String value, UserData userData, PHPDocBlock docBlock) {
		return new ValueDataImp(name, value, docBlock, userData);
	}

	public static PHPVariableData createPHPVariableData(String name, boolean isGlobal, PHPDocBlock docBlock, UserData userData) {
		return new PHPVariableDataImp(name, isGlobal, docBlock, userData);
	}

	public static PHPIncludeFileData createPHPIncludeFileData(String name, String includingType, PHPDocBlock docBlock, UserData userData) {
		return new PHPIncludeFileDataImp(name, includingType, docBlock, userData);
	}

	private static class UserDataImp implements UserData {
		private final String fileName;
		private final int startPosition, endPosition, stopPosition, stopLine;

		UserDataImp(String fileName, int startPosition, int endPosition, int stopPosition, int stopLine) {
			this.fileName = fileName;
			this.startPosition = startPosition;
			this.endPosition = endPosition;
			this.stopPosition = stopPosition;
			this.stopLine = stopLine;
		}

		public String getFileName() {
			return fileName;
		}

		public int getStartPosition() {
			return startPosition;
		}

		public int getEndPosition() {
			return endPosition;
		}

		public int getStopPosition() {
			return stopPosition;
		}

		public int getStopLine() {
			return stopLine;
		}
	}

	public static class PHPCodeDataImp implements PHPCodeData {
		private final String name;
		private final PHPDocBlock docBlock;
		private final UserData userData;
		private CodeData container;

		public PHPCodeDataImp(String name, PHPDocBlock docBlock, UserData userData) {
			this.name = name;
			this.docBlock = docBlock;
			this.userData = userData;
		}

		public String getName() {
			return name;
		}

		public PHPDocBlock getDocBlock() {
			return docBlock;
		}

		public UserData getUserData() {
			return userData;
		}

		public boolean isUserCode() {
			return userData != null;
		}

		public void setContainer(CodeData container) {
			this.container = container;
		}
	}

	private static class NameDataImp extends PHPCodeDataImp implements PHPSuperClassNameData, PHPInterfaceNameData {
		NameDataImp(String name, UserData userData) {
			super(name, null, userData);
		}
	}

	private static class ValueDataImp extends PHPCodeDataImp implements PHPClassConstData, PHPConstantData {
		private final String value;

		ValueDataImp(String name, String value, PHPDocBlock docBlock, UserData userData) {
			super(name, docBlock, userData);
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	private static class PHPClassVarDataImp extends PHPCodeDataImp implements PHPClassVarData {
		private final int modifiers;
		private final String classType;

		PHPClassVarDataImp(String name, int modifiers, String classType, PHPDocBlock docBlock, UserData userData) {
			super(name, docBlock, userData);
			this.modifiers = modifiers;
			this.classType = classType;
		}

		public int getModifiers() {
			return modifiers;
		}

		public String getClassType() {
			return classType;
		}
	}

	private static class PHPIncludeFileDataImp extends PHPCodeDataImp implements PHPIncludeFileData {
		private final String includingType;

		PHPIncludeFileDataImp(String name, String includingType, PHPDocBlock docBlock, UserData userData) {
			super(name, docBlock, userData);
			this.includingType = includingType;
		}

		public String getIncludingType() {
			return includingType;
		}
	}

	private static class PHPVariableDataImp extends PHPCodeDataImp implements PHPVariableData {
		private final boolean isGlobal;

		PHPVariableDataImp(String name, boolean isGlobal, PHPDocBlock docBlock, UserData userData) {
			super(name, docBlock, userData);
			this.isGlobal = isGlobal;
		}

		public boolean isGlobal() {
			return isGlobal;
		}
	}

	private static class PHPFunctionParameterImp extends PHPVariableDataImp implements PHPFunctionParameter {
		private final boolean isReference;
		private final boolean isConst;
		private String classType;
		private final String defaultValue;

		PHPFunctionParameterImp(String name, UserData userData, boolean isReference, boolean isConst, String classType, String defaultValue) {
			super(name, false, null, userData);
			this.isReference = isReference;
			this.isConst = isConst;
			this.classType = classType;
			this.defaultValue = defaultValue;
		}

		public boolean isReference() {
			return isReference;
		}

		public boolean isConst() {
			return isConst;
		}

		public String getClassType() {
			return classType;
		}

		public void setClassType(String classType) {
			this.classType = classType;
		}

		public String getDefaultValue() {
			return defaultValue;
		}
	}

	private static class PHPFunctionDataImp extends PHPCodeDataImp implements PHPFunctionData {
		private final int modifiers;
		private final PHPFunctionParameter[] parameters;
		private final String returnType;

		PHPFunctionDataImp(String name, int modifiers, PHPDocBlock docBlock, UserData userData, PHPFunctionParameter[] parameters, String returnType) {
			super(name, docBlock, userData);
			this.modifiers = modifiers;
			this.parameters = parameters;
			this.returnType = returnType;
		}

		public int getModifiers() {
			return modifiers;
		}

		public PHPFunctionParameter[] getParameters() {
			return parameters;
		}

		public String getReturnType() {
			return returnType;
		}
	}

	public static class PHPClassDataImp extends PHPCodeDataImp implements PHPClassData {
		private final int modifiers;
		private final PHPSuperClassNameData superClassName;
		private final PHPInterfaceNameData[] interfaceNames;
		private final PHPClassVarData[] classVars;
		private final PHPClassConstData[] classConstants;
		private final PHPFunctionData[] functions;

		public PHPClassDataImp(String name, int modifiers, PHPDocBlock docBlock, UserData userData, PHPSuperClassNameData superClassName, PHPInterfaceNameData[] interfaceNames, PHPClassVarData[] classVars, PHPClassConstData[] classConstants, PHPFunctionData[] functions) {
			super(name, docBlock, userData);
			this.modifiers = modifiers;
			this.superClassName = superClassName != null ? superClassName : createPHPSuperClassNameData(null, null);
			this.interfaceNames = interfaceNames;
			this.classVars = classVars;
			this.classConstants = classConstants;
			this.functions = functions;
		}

		public int getModifiers() {
			return modifiers;
		}

		public PHPSuperClassNameData getSuperClassData() {
			return superClassName;
		}

		public PHPInterfaceNameData[] getInterfacesNamesData() {
			return interfaceNames;
		}

		public PHPClassVarData[] getVars() {
			return classVars;
		}

		public PHPClassConstData[] getConsts() {
			return classConstants;
		}

		public PHPFunctionData[] getFunctions() {
			return functions;
		}
	}

	public static class PHPFileDataImp extends PHPCodeDataImp implements PHPFileData {
		private final PHPClassData[] classes;
		private final PHPFunctionData[] functions;
		private final PHPVariablesTypeManager variablesTypes;
		private final PHPIncludeFileData[] includeFiles;
		private final PHPConstantData[] constants;
		private final IPHPMarker[] markers;
		private final PHPBlock[] blocks;
		private final long timestamp;

		public PHPFileDataImp(String name, UserData userData, PHPClassData[] classes, PHPFunctionData[] functions, PHPVariablesTypeManager variablesTypes, PHPIncludeFileData[] includeFiles, PHPConstantData[] constants, IPHPMarker[] markers, PHPBlock[] blocks, PHPDocBlock firstDocBlock, long timestamp) {
			super(name, firstDocBlock, userData);
			this.classes = classes;
			this.functions = functions;
			this.variablesTypes = variablesTypes;
			this.includeFiles = includeFiles;
			this.constants = constants;
			this.markers = markers;
			this.blocks = blocks;
			this.timestamp = timestamp;
		}

		public PHPClassData[] getClasses() {
			return classes;
		}

		public PHPFunctionData[] getFunctions() {
			return functions;
		}

		public PHPVariablesTypeManager getVariableTypeManager() {
			return variablesTypes;
		}

		public PHPIncludeFileData[] getIncludeFiles() {
			return includeFiles;
		}

		public PHPConstantData[] getConstants() {
			return constants;
		}

		public IPHPMarker[] getMarkers() {
			return markers;
		}

		public PHPBlock[] getPHPBlocks() {
			return blocks;
		}

		public long getCreationTimeLastModified() {
			return timestamp;
		}
	}
}
