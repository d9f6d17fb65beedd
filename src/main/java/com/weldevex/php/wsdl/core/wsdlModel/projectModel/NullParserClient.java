/*
 * Implements ParserClient with every callback left empty, so a parse driven through it records
 * nothing: declarations, parameters, includes, tasks and errors are all discarded. It suits a
 * caller that must supply a ParserClient but needs no model built from the parse. Because the
 * class holds no state, one instance can be reused across parses, and calling dispose or
 * finishParsing needs no order.
 */
package com.weldevex.php.wsdl.core.wsdlModel.projectModel;

import org.eclipse.php.internal.core.phpModel.parser.ParserClient;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPDocBlock;

public class NullParserClient implements ParserClient {

	public NullParserClient() {
	}

	public void dispose() {
	}

	/**
	 * The method name is kept exactly as the ParserClient interface spells it; like every callback
	 * here it ignores the class start.
	 */
	public void hadleClassDeclarationStarts(String name, int startPosition) {
	}

	public void handleClassDeclaration( 
		String name, 
		int modifiers, 
		String superClass, 
		String interfaces,
		PHPDocBlock docBlock, 
		int startPosition, 
		int endPosition, 
		int headerEndPosition) {
	}

	public void handleClassDeclarationEnds(String name, int endPosition) {
	}

	public void handleClassVariablesDeclaration(
		String name, 
		int modifiers, 
		PHPDocBlock docBlock, 
		int startPosition, 
		int endPosition, 
		int valueStartPosition) {
	}

	public void handleClassConstDeclaration( 
		String constName, 
		String constValue, 
		PHPDocBlock docBlock, 
		int startPosition, 
		int endPosition, 
		int valueStartPosition) {}

	public void handleDefine( 
		String defName, 
		String defValue, 
		PHPDocBlock docBlock, 
		int startPosition, 
		int endPosition, 
		int valueStartPosition) {}

	/**
	 * Errors reported by the parser are dropped here, so nothing about them reaches the caller
	 * through this client.
	 */
	public void handleError(String error, int errorType, int errorStartPosition, int errorEndPosition) {
	}

	public void handleFunctionDeclaration( 
		String name, 
		boolean isBody, 
		int modifiers, 
		PHPDocBlock docBlock, 
		int startPosition, 
		int endPosition, 
		int headerEndPosition) {
	}

	public void handleFunctionDeclarationEnds(boolean isBody, int endPosition) {}

	public void handleFunctionDeclarationStarts(String name) {
	}

	public void handleFunctionParameter( 
		String varName, 
		String varType, 
		boolean pointer, 
		boolean isArray, 
		String defaultValue, 
		int varNamePosition, 
		int typePosition, 
		int startPosition, 
		int endPosition) {
	}

	public void handleGlobalVar(String extendedVarName) {
	}

	public void handleIncludedFile( 
		String includeFileName, 
		String value, 
		PHPDocBlock docBlock, 
		int startPosition, 
		int endPosition, 
		int valueStartPosition, 
		int argType) {
	}

	public void handleObjectInstansiation( 
		String className, 
		String varName, 
		String varType, 
		int startPosition, 
		int endPosition, 
		boolean newObject) {
	}

	public void handleStaticVar(String variable) {
	}

	/**
	 * Syntax errors, including the expected-token array, are ignored just like ordinary errors.
	 */
	public void handleSyntaxError( 
		int state, 
		String input, 
		short[] expectedTokens, 
		int startPosition, 
		int endPosition, 
		int errType) {
	}

	public void handleTask( 
		String tag, 
		String message, 
		int startOffset, 
		int endOffset, 
		int priority) {
	}

	public void handleVariableName(String variableName, int startPosition) {
	}

	public void haveReturnValue() {
	}

	public void startParsing(String fileName) {
	}

	/**
	 * Size and debug values from the finished parse are not kept.
	 */
	public void finishParsing(int size, int debugInfo1, long debugInfo2) {
	}

	public void handlePHPEnd(int startOffset, int endOffset) {
	}

	public void handlePHPStart(int startOffset, int endOffset) {
	}

	/**
	 * The file's first doc block is discarded, so no file-level documentation is recorded.
	 */
	public void setFirstDocBlock(PHPDocBlock docBlock) {
	}

}
