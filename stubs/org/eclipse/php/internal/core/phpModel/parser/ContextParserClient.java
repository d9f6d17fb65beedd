/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.parser;

import org.eclipse.php.internal.core.phpModel.phpElementData.PHPDocBlock;

/**
 * A parser client that does nothing with the callbacks but follow the class and the function the parse is in.
 */
public abstract class ContextParserClient implements ParserClient {
	private String currentClassName = "";
	private String currentFunctionName = "";

	/** The class and function the parse is in */
	public PHPCodeContext getContext() {
		return ModelSupport.createContext(currentClassName, currentFunctionName);
	}

	/** The class the parse is in, or "" */
	public String getCurrentClassName() {
		return currentClassName;
	}

	/** The function the parse is in, or "" */
	public String getCurrentFunctionName() {
		return currentFunctionName;
	}

	public void dispose() {
	}

	public void startParsing(String fileName) {
		currentClassName = "";
		currentFunctionName = "";
	}

	public void finishParsing(int size, int lastPosition, long lastModified) {
	}

	public void hadleClassDeclarationStarts(String name, int startPosition) {
		currentClassName = name;
	}

	public void handleClassDeclaration(String name, int modifiers, String superClass, String interfaces, PHPDocBlock docBlock, int startPosition, int endPosition, int headerEndPosition) {
	}

	public void handleClassDeclarationEnds(String name, int endPosition) {
		currentClassName = "";
	}

	public void handleClassVariablesDeclaration(String name, int modifiers, PHPDocBlock docBlock, int startPosition, int endPosition, int valueStartPosition) {
	}

	public void handleClassConstDeclaration(String constName, String constValue, PHPDocBlock docBlock, int startPosition, int endPosition, int valueStartPosition) {
	}

	public void handleDefine(String defName, String defValue, PHPDocBlock docBlock, int startPosition, int endPosition, int valueStartPosition) {
	}

	public void handleError(String error, int errorType, int errorStartPosition, int errorEndPosition) {
	}

	public void handleFunctionDeclarationStarts(String name) {
		currentFunctionName = name;
	}

	public void handleFunctionDeclaration(String name, boolean isReference, int modifiers, PHPDocBlock docBlock, int startPosition, int endPosition, int headerEndPosition) {
	}

	public void handleFunctionDeclarationEnds(boolean isClassFunction, int endPosition) {
		currentFunctionName = "";
	}

	public void handleFunctionParameter(String classType, String variableName, boolean isReference, boolean isConst, String defaultValue, int startPosition, int endPosition, int stopPosition, int lineNumber) {
	}

	public void handleGlobalVar(String variableName) {
	}

	public void handleStaticVar(String variableName) {
	}

	public void handleIncludedFile(String includingType, String includeFileName, PHPDocBlock docBlock, int startPosition, int endPosition, int stopPosition, int lineNumber) {
	}

	public void handleObjectInstansiation(String variableName, String className, String constructorArguments, int lineNumber, int startPosition, boolean isUserDocumentation) {
	}

	public void handleSyntaxError(int currToken, String currText, short[] rowOfProbe, int startPosition, int endPosition, int lineNumber) {
	}

	public void handleTask(String taskName, String description, int startPosition, int endPosition, int lineNumber) {
	}

	public void handleVariableName(String variableName, int startPosition) {
	}

	public void haveReturnValue() {
	}

	public void handlePHPStart(int startOffset, int endOffset) {
	}

	public void handlePHPEnd(int startOffset, int endOffset) {
	}

	public void setFirstDocBlock(PHPDocBlock docBlock) {
	}
}
