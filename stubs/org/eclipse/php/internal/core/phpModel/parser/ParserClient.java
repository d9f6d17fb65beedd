/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.parser;

import org.eclipse.php.internal.core.phpModel.phpElementData.PHPDocBlock;

/**
 * Follows PDT's parse of a PHP file: the parser calls these as it meets each declaration. Variable
 * names come with their '$', but in handleObjectInstansiation.
 */
public interface ParserClient {
	void dispose();

	void startParsing(String fileName);

	void finishParsing(int size, int lastPosition, long lastModified);

	void hadleClassDeclarationStarts(String name, int startPosition);

	/** superClass is "[line.column]" and the super class name, or null */
	void handleClassDeclaration(String name, int modifiers, String superClass, String interfaces, PHPDocBlock docBlock, int startPosition, int endPosition, int headerEndPosition);

	void handleClassDeclarationEnds(String name, int endPosition);

	void handleClassVariablesDeclaration(String name, int modifiers, PHPDocBlock docBlock, int startPosition, int endPosition, int valueStartPosition);

	void handleClassConstDeclaration(String constName, String constValue, PHPDocBlock docBlock, int startPosition, int endPosition, int valueStartPosition);

	void handleDefine(String defName, String defValue, PHPDocBlock docBlock, int startPosition, int endPosition, int valueStartPosition);

	void handleError(String error, int errorType, int errorStartPosition, int errorEndPosition);

	void handleFunctionDeclarationStarts(String name);

	/** After the function's parameters */
	void handleFunctionDeclaration(String name, boolean isReference, int modifiers, PHPDocBlock docBlock, int startPosition, int endPosition, int headerEndPosition);

	void handleFunctionDeclarationEnds(boolean isClassFunction, int endPosition);

	void handleFunctionParameter(String classType, String variableName, boolean isReference, boolean isConst, String defaultValue, int startPosition, int endPosition, int stopPosition, int lineNumber);

	void handleGlobalVar(String variableName);

	void handleStaticVar(String variableName);

	void handleIncludedFile(String includingType, String includeFileName, PHPDocBlock docBlock, int startPosition, int endPosition, int stopPosition, int lineNumber);

	/** variableName = new className(constructorArguments), or variableName takes the type className; the name without '$' */
	void handleObjectInstansiation(String variableName, String className, String constructorArguments, int lineNumber, int startPosition, boolean isUserDocumentation);

	void handleSyntaxError(int currToken, String currText, short[] rowOfProbe, int startPosition, int endPosition, int lineNumber);

	void handleTask(String taskName, String description, int startPosition, int endPosition, int lineNumber);

	void handleVariableName(String variableName, int startPosition);

	void haveReturnValue();

	void handlePHPStart(int startOffset, int endOffset);

	void handlePHPEnd(int startOffset, int endOffset);

	void setFirstDocBlock(PHPDocBlock docBlock);
}
