/*
 * Builds a per-file PHP model of web-service usage from parser callbacks and inserts it into a
 * WSDL project model. The parser calls startParsing, then the handle callbacks as it walks the
 * file, then finishParsing. The fields hold per-file state that is reset at the start and turned
 * into a PHPFileWSDLData at the end. Class declarations are kept only when their superclass is
 * already in the project model. An instantiation of such a class with a quoted first argument is
 * turned into service class data by SoapClientFactory. At finish, deferred "r_variable" types held
 * by the variable context builder are resolved against the file's classes and then the project
 * model's classes and functions.
 */
package com.weldevex.php.wsdl.core.wsdlModel.projectModel;

import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPFileWSDLData;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSClassData;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSDLCodeDataFactory;
import com.weldevex.php.wsdl.core.wsdlModel.wsdlReader.SoapClientFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.php.internal.core.phpModel.parser.ContextParserClient;
import org.eclipse.php.internal.core.phpModel.parser.ModelSupport;
import org.eclipse.php.internal.core.phpModel.parser.PHPCodeContext;
import org.eclipse.php.internal.core.phpModel.parser.PHPCodeDataFactory;
import org.eclipse.php.internal.core.phpModel.parser.VariableContextBuilder;
import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.IPHPMarker;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPBlock;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassVarData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPConstantData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPDocBlock;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPDocTag;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileDataUtilities;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPIncludeFileData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPVariableData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPVariableTypeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPVariablesTypeManager;
import org.eclipse.php.internal.core.phpModel.phpElementData.UserData;
import org.xml.sax.SAXException;

public class WSDLParserClient extends ContextParserClient {
	/**
	 * Name of the file being parsed, set in startParsing and stamped into every UserData created
	 * here.
	 */
	private String fileName = null;
	/**
	 * Classes declared in this file whose superclass exists in the project model, as raw
	 * PHPClassData entries.
	 */
	private List classes = new ArrayList();
	/**
	 * Service class data built from instantiations, kept to at most one entry per class name.
	 */
	private List soapClasses = new ArrayList();
	/**
	 * Parameters reported since the last function declaration; handleFunctionDeclaration drains
	 * this buffer.
	 */
	private List parameters = new ArrayList();
	/**
	 * Maps a variable name to the context where it was last bound to a service class; later
	 * instantiations of that variable are recorded only in that same context.
	 */
	private Map<String, PHPCodeContext> instantiationContexts = new HashMap<String, PHPCodeContext>();
	/**
	 * Replaced with a fresh builder in startParsing so variable types never carry over between
	 * files.
	 */
	private VariableContextBuilder contextBuilder = new VariableContextBuilder();
	private WSDLProjectModel projectModel;

	public WSDLParserClient(WSDLProjectModel projectModel) {
		this.projectModel = projectModel;
	}

	@Override
	public void dispose() {
		// Clears and nulls every collection and the model reference, so the client must not be
		// used after dispose; startParsing would fail on the null lists.
		super.dispose();
		this.classes.clear();
		this.classes = null;
		this.soapClasses.clear();
		this.soapClasses = null;
		this.parameters.clear();
		this.parameters = null;
		this.instantiationContexts.clear();
		this.instantiationContexts = null;
		this.projectModel = null;
	}

	public void handleFunctionParameter(String classType, String variableName,
			boolean isReference, boolean isConst, String defaultValue,
			int startPosition, int endPosition, int stopPosition, int lineNumber) {
		// The first character of the variable name is dropped, so "$count" is stored as "count",
		// the same form findParameter compares against after stripping '$'.
		PHPFunctionData.PHPFunctionParameter param = PHPCodeDataFactory
				.createPHPFunctionParameter(
						variableName.substring(1),
						PHPCodeDataFactory
								.createUserData(this.fileName, startPosition,
										stopPosition, stopPosition,
										lineNumber), isReference, isConst,
						classType, defaultValue);

		// Buffered until the enclosing handleFunctionDeclaration, so the parser must report all
		// parameters before the declaration itself.
		this.parameters.add(param);
	}

	public void handleFunctionDeclaration(String name, boolean isReference,
			int modifiers, PHPDocBlock docBlock, int startPosition,
			int endPosition, int headerEndPosition) {
		// Takes over and empties the parameter buffer so the next function starts with none.
		PHPFunctionData.PHPFunctionParameter[] parameterList = new PHPFunctionData.PHPFunctionParameter[this.parameters
				.size()];
		this.parameters.toArray(parameterList);
		this.parameters.clear();

		if (docBlock != null) {
			// Take missing parameter types from the doc block tags
			Iterator tagsIterator = docBlock.getTags(7);
			while (tagsIterator.hasNext()) {
				PHPDocTag tag = (PHPDocTag) tagsIterator.next();
				// Splits on single spaces and examines only the first two non-empty words, because
				// each empty word from a double space raises the limit by one while words remain.
				// Example: "int  $count the count" gives ["int","","$count",...]; "int" becomes
				// the type, the empty word lifts the limit to 3, and "$count" becomes the name.
				String[] words = tag.getValue().trim().split(" ");
				String paramName = null;
				String type = null;
				int limit = words.length > 2 ? 2 : words.length;
				for (int j = 0; j < limit; ++j) {
					if ((words[j].equals("")) && (limit < words.length))
						++limit;
					if (words[j].startsWith("$")) {
						paramName = words[j];
						continue;
					}
					if (type == null) {
						type = words[j];
					}
				}

				// With no '$' word, the first word is taken as the name.
				if (paramName == null) {
					paramName = words[0];
				}

				PHPFunctionData.PHPFunctionParameter param = findParameter(
						parameterList, paramName);
				// If the name lookup fails, the first word is tried as the parameter name and also
				// becomes the type.
				if (param == null) {
					type = words[0];
					param = findParameter(parameterList, type);
				}
				// A doc type is applied only when the parameter has no declared type, so a type
				// hint in the signature always wins.
				if ((param != null) && (type != null) && (type.length() > 0)) {
					String paramType = param.getClassType();
					if ((paramType == null) || (paramType.length() == 0)) {
						param.setClassType(type);
					}
				}
			}
		}

		for (int j = 0; j < parameterList.length; ++j) {
			PHPFunctionData.PHPFunctionParameter parameter = parameterList[j];
			this.contextBuilder.addVariable(getContext(), parameter);
			this.contextBuilder.addObjectInstantiation(getContext(),
					parameter.getName(), parameter.getClassType(), false, 0,
					startPosition);
		}
	}

	/**
	 * Matches a doc-tag name against parameters case-insensitively after dropping one leading '&'
	 * and then one leading '$'. For example, "&$Items" matches parameter "items". Returns null for
	 * a null or empty name or when nothing matches.
	 */
	private static PHPFunctionData.PHPFunctionParameter findParameter(
			PHPFunctionData.PHPFunctionParameter[] parameters, String name) {
		if ((name == null) || (name.length() == 0))
			return null;

		if (name.charAt(0) == '&')
			name = name.substring(1);

		if (name.charAt(0) == '$') {
			name = name.substring(1);
		}
		for (int j = 0; j < parameters.length; ++j) {
			PHPFunctionData.PHPFunctionParameter parameter = parameters[j];
			if (name.equalsIgnoreCase(parameter.getName())) {
				return parameter;
			}
		}
		return null;
	}

	public void handleClassDeclaration(String name, int modifiers, String tag,
			String interfaces, PHPDocBlock docBlock, int startPosition,
			int endPosition, int headerEndPosition) {
		// Declarations without a superclass tag are ignored.
		if (tag == null) {
			return;
		}
		// The tag is "[<number>.<number>]" followed by the super class name
		int sepIndex = tag.indexOf(']');
		String beginString = tag.substring(1, sepIndex);
		String sourceClass = tag.substring(sepIndex + 1);
		// Only subclasses of a class already in the project model are recorded; others return
		// before the position is parsed.
		if (!hasClass(sourceClass)) {
			return;
		}
		// Example: tag "[12.5]Base" gives beginString "12.5", sourceClass "Base", sourceLine 12
		// and sourceColumn 5.
		int sourceLine = Integer.parseInt(beginString.substring(0,
				beginString.indexOf(".")));
		int sourceColumn = Integer.parseInt(beginString.substring(beginString
				.indexOf(".") + 1, beginString.length()));

		PHPClassData.PHPSuperClassNameData sourceClassData = PHPCodeDataFactory
				.createPHPSuperClassNameData(sourceClass,
						PHPCodeDataFactory.createUserData(this.fileName,
								sourceLine, sourceColumn, sourceLine, 0));

		PHPClassData.PHPInterfaceNameData[] interfaceData = PHPCodeDataFactory.EMPTY_INTERFACES_DATA_ARRAY;

		// The class is recorded with its superclass only; interfaces, fields, constants and
		// methods are left empty.
		PHPClassData pd = PHPCodeDataFactory
				.createPHPClassData(
						name,
						modifiers,
						docBlock,
						PHPCodeDataFactory.createUserData(this.fileName,
								startPosition, endPosition, endPosition,
								headerEndPosition), sourceClassData,
						interfaceData,
						PHPCodeDataFactory.EMPTY_CLASS_VAR_DATA_ARRAY,
						PHPCodeDataFactory.EMPTY_CLASS_CONST_DATA_ARRAY,
						PHPCodeDataFactory.EMPTY_FUNCTIONS_DATA_ARRAY);
		this.classes.add(pd);
	}

	/**
	 * Exact, case-sensitive name match against every class in the project model.
	 */
	private boolean hasClass(String className) {
		CodeData[] classes = this.projectModel.getClasses();
		for (int j = 0; j < classes.length; ++j) {
			if (classes[j].getName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	public void handleObjectInstansiation(String variable, String classURL,
			String originalClassURL, int lineNumber, int classStart, boolean end) {
		// Instantiations not assigned to a variable are ignored.
		if (variable == null) {
			return;
		}
		// The first constructor argument is used only when it is a literal: longer than two
		// characters and not starting with '$'. Example: "'svc.wsdl', $opts" gives first argument
		// "'svc.wsdl'", which is trimmed to "svc.wsdl".
		if (hasClass(classURL) && (originalClassURL != null)) {
			String[] args = originalClassURL.split(",");
			String firstArg = args[0];
			if ((firstArg == null) || (firstArg.length() <= 2)
					|| (firstArg.charAt(0) == '$')) {
				return;
			}
			// Drop the quotes around the first constructor argument
			firstArg = firstArg.substring(1);
			firstArg = firstArg.substring(0, firstArg.length() - 1);
			try {
				UserData classUserData = PHPCodeDataFactory.createUserData(
						this.fileName, classStart, classStart, classStart,
						lineNumber);

				// Any parser, I/O or core exception is swallowed, and the call falls through to
				// the generic branch below as if the class were unknown.
				PHPClassData wsClass = SoapClientFactory.getInstance()
						.createClassData(firstArg, classUserData);

				// A null result ends the call without recording anything.
				if (wsClass != null) {
					this.contextBuilder.addObjectInstantiation(getContext(),
							variable, wsClass.getName(), false, lineNumber,
							classStart);
					// Remembers where this variable got its service class, so later instantiations
					// of the same variable are recorded only in this context.
					this.instantiationContexts.put(variable, getContext());
					String soapClass = wsClass.getName();
					// A linear name check keeps soapClasses free of duplicates; the instantiation
					// itself is still recorded for a repeated class.
					for (int y = 0; y < this.soapClasses.size(); ++y) {
						if (soapClass.equals(((PHPWSClassData) this.soapClasses
								.get(y)).getName())) {
							return;
						}
					}
					this.soapClasses.add(wsClass);
				}
				return;
			} catch (ParserConfigurationException | SAXException | IOException e) {
			} catch (CoreException e) {
			}
		}
		// For a variable never bound to a service class the map yields null, so nothing is
		// recorded; only instantiations in the same context as the service binding pass.
		if (getContext().equals(this.instantiationContexts.get(variable))) {
			this.contextBuilder.addObjectInstantiation(getContext(), variable,
					classURL, end, lineNumber, classStart);
		}
	}

	public void handleVariableName(String name, int startPos) {
		this.contextBuilder.addVariable(getContext(), name);
	}

	/**
	 * Strips the leading '$' and registers the name as a global variable in the current context.
	 */
	public void handleGlobalVar(String name) {
		PHPVariableData var = PHPCodeDataFactory.createPHPVariableData(
				name.substring(1), true, null, null);
		this.contextBuilder.addVariable(getContext(), var);
	}

	@Override
	public void startParsing(String fileName) {
		// Resets all per-file state so one client can parse several files in turn; the superclass
		// is notified first.
		super.startParsing(fileName);
		this.fileName = fileName;
		this.contextBuilder = new VariableContextBuilder();
		this.classes.clear();
		this.soapClasses.clear();
		this.parameters.clear();
		this.instantiationContexts.clear();
	}

	/**
	 * Ends a function and then a class still open at the end of input at offset, recursing so that
	 * each close is followed by a fresh check of what remains open.
	 */
	private void closeOpenDeclarations(int offset) {
		boolean classOpen = !(getCurrentClassName().equals(""));
		if (!(getCurrentFunctionName().equals(""))) {
			handleFunctionDeclarationEnds(classOpen, offset);
			closeOpenDeclarations(offset);
		}
		if (classOpen) {
			handleClassDeclarationEnds(getCurrentClassName(), offset);
			closeOpenDeclarations(offset);
		}
	}

	public void finishParsing(int offset, int lastPosition, long phpVersion) {
		// Open declarations are closed first so their end callbacks run before the file data is
		// assembled.
		closeOpenDeclarations(offset);
		PHPClassData[] cd = PHPWSDLCodeDataFactory.EMPTY_CLASS_DATA_ARRAY;
		if (!(this.classes.isEmpty())) {
			cd = new PHPClassData[this.classes.size()];
			this.classes.toArray(cd);
		}
		PHPWSClassData[] wscd = PHPWSDLCodeDataFactory.EMPTY_CLASSES;
		if (!(this.soapClasses.isEmpty())) {
			wscd = new PHPWSClassData[this.soapClasses.size()];
			this.soapClasses.toArray(wscd);
		}

		PHPFunctionData[] fd = PHPWSDLCodeDataFactory.EMPTY_FUNCTIONS_DATA_ARRAY;
		PHPIncludeFileData[] ifd = PHPWSDLCodeDataFactory.EMPTY_INCLUDE_DATA_ARRAY;
		IPHPMarker[] markers = PHPWSDLCodeDataFactory.EMPTY_MARKERS_DATA_ARRAY;
		PHPBlock[] blocks = PHPWSDLCodeDataFactory.EMPTY_PHP_BLOCK_ARRAY;

		// The file's own classes and the service classes form one lookup array for resolving
		// member types; the functions array passed along is always empty here.
		CodeData[] classes = ModelSupport.merge(cd, wscd);
		PHPClassData[] phpClasses = new PHPClassData[classes.length];

		for (int i = 0; i < phpClasses.length; ++i) {
			phpClasses[i] = ((PHPClassData) classes[i]);
		}
		resolveInstantiations(phpClasses, fd);
		PHPVariablesTypeManager typeManager = PHPWSDLCodeDataFactory.EMPTY_PHP_VARIABLES_TYPE_MANAGER;
		// Collected variable types are kept only when the file bound at least one variable to a
		// service class; otherwise an empty type manager is stored.
		if (!(this.instantiationContexts.isEmpty())) {
			typeManager = this.contextBuilder.getPHPVariablesTypeManager();
		}
		UserData fileUserData = PHPCodeDataFactory.createUserData(
				this.fileName, 0, 0, 0, lastPosition);

		PHPConstantData[] constants = PHPWSDLCodeDataFactory.EMPTY_CONSTANT_DATA_ARRAY;
		PHPFileWSDLData fileData = PHPWSDLCodeDataFactory.createFileData(
				this.fileName, fileUserData, cd, wscd, fd, typeManager, ifd,
				constants, markers, blocks, null, phpVersion);

		// Containers are set after the file data exists, because the file data is built from these
		// same arrays.
		for (int j = 0; j < cd.length; ++j) {
			cd[j].setContainer(fileData);
		}
		for (int j = 0; j < wscd.length; ++j) {
			wscd[j].setContainer(fileData);
		}
		this.projectModel.insert(fileData);
	}

	/**
	 * Rewrites the builder's instantiation map with resolved types. Each key is split on ';'. A
	 * key starting with "this" that has more than three parts ends with the class and function
	 * names, and the parts before them, minus "null" entries, are joined back into the variable
	 * name. Other keys hold the variable, class and function in that order.
	 */
	private void resolveInstantiations(PHPClassData[] cd, PHPFunctionData[] fd) {
		Map instantiations = this.contextBuilder.getPHPVariablesTypeManager()
				.getVariablesInstansiation();
		List vars = new LinkedList();
		List contexts = new LinkedList();
		List types = new LinkedList();
		List lines = new LinkedList();
		List positions = new LinkedList();
		List userDocumentation = new LinkedList();

		Iterator it = instantiations.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			String[] parts = key.split(";");
			String variableName = null;
			String className = null;
			String functionName = null;
			if ((parts[0].equals("this")) && (parts.length > 3)) {
				int len = parts.length;
				// Example: "this;*x;null;A;f" gives function "f", class "A" and variable
				// "this;*x".
				functionName = parts[(len - 1)];
				className = parts[(len - 2)];

				for (int startI = len - 3; startI >= 0; --startI) {
					if (!parts[startI].equals("null")) {
						variableName = (variableName == null) ? parts[startI]
								: parts[startI] + ";" + variableName;
					}
				}
			} else {
				if (parts.length >= 3) {
					functionName = parts[2];
				}
				if (parts.length >= 2) {
					className = parts[1];
				}
				if (parts.length >= 1) {
					variableName = parts[0];
				}
			}

			PHPCodeContext context = ModelSupport.createContext(className,
					functionName);
			Iterator typesIterator = ((List) instantiations.get(key))
					.iterator();
			while (typesIterator.hasNext()) {
				PHPVariableTypeData vt = (PHPVariableTypeData) typesIterator
						.next();
				String type = vt.getType();
				int line = vt.getLine();
				int start = vt.getPosition();
				boolean addDocTypeToInstanceFlag = vt.isUserDocumentation();
				// Types starting with "r_variable" are deferred expressions, resolved here now
				// that the whole file's classes are known.
				if ((type != null) && (type.startsWith("r_variable"))) {
					type = resolveVariableType(type, start, line, cd, fd);
				}

				vars.add(variableName);
				contexts.add(context);
				types.add(type);
				lines.add(new Integer(line));
				positions.add(new Integer(start));
				userDocumentation.add(Boolean.valueOf(addDocTypeToInstanceFlag));
			}
		}

		// Entries are buffered in six parallel lists, one element per type record, so the map is
		// not changed while its keys are iterated. After the map is cleared they are replayed in
		// the same order.
		instantiations.clear();
		Iterator contextsIterator = contexts.iterator();
		Iterator varsIterator = vars.iterator();
		Iterator typesIterator = types.iterator();
		Iterator linesIterator = lines.iterator();
		Iterator positionsIterator = positions.iterator();
		Iterator userDocumentationIterator = userDocumentation.iterator();

		// All six lists have the same length, so checking only contexts keeps the iterators in
		// step.
		while (contextsIterator.hasNext()) {
			this.contextBuilder.addObjectInstantiation(
					(PHPCodeContext) contextsIterator.next(), (String) varsIterator.next(),
					(String) typesIterator.next(),
					(Boolean) userDocumentationIterator.next(),
					(Integer) linesIterator.next(),
					(Integer) positionsIterator.next());
		}
	}

	/**
	 * Resolves a deferred "r_variable;..." token. Two parts mean a plain variable, looked up
	 * through PHPFileDataUtilities. More parts form a chain: its base is either a function call
	 * resolved at position or a class or '$' variable, followed by member names. Example:
	 * "r_variable;$c;getA;*b" types $c, then takes getA's return type, then the type of field b of
	 * that class.
	 */
	private String resolveVariableType(String token, int position, int line,
			PHPClassData[] cd, PHPFunctionData[] fd) {
		String[] splitted_type = token.split(";");

		String type = null;
		int intialOffset = -1;

		// A token of fewer than two parts has nothing to resolve.
		if (splitted_type.length < 2) {
			return null;
		}

		if (splitted_type.length == 2) {
			return PHPFileDataUtilities.getVariableType(this.fileName,
					splitted_type[1], position, line, this.projectModel, true);
		}

		// For "function_call;name" the base is the call's return type and the member chain starts
		// at index 3.
		if (splitted_type[1].equals("function_call")) {
			type = resolveTypeAtPosition(splitted_type[2], position, cd, fd);
			intialOffset = 3;
		} else {
			type = splitted_type[1];
			intialOffset = 2;
			if (type.charAt(0) == '$') {
				type = PHPFileDataUtilities.getVariableType(this.fileName,
						type, position, line, this.projectModel, true);
			}
		}

		for (int j = intialOffset; j < splitted_type.length; ++j) {
			if (!(splitted_type[j].equals("null"))) {
				type = resolveMemberType(type, splitted_type[j], cd, fd);

				// "-" marks a member whose type is void or unknown, which ends the whole chain
				// with null.
				if ((type != null) && (type.equals("-"))) {
					return null;
				}
			}
		}
		return type;
	}

	/**
	 * The first class whose range contains position (start exclusive, end inclusive) is used as
	 * the receiver of the call. Outside every class, the member is looked up as a global function.
	 */
	private String resolveTypeAtPosition(String member, int position,
			PHPClassData[] cd, PHPFunctionData[] fd) {
		for (int j = 0; j < cd.length; ++j) {
			PHPClassData classData = cd[j];
			UserData classUserData = classData.getUserData();
			if ((position > classUserData.getStartPosition())
					&& (position <= classUserData.getEndPosition())) {
				return resolveMemberType(classData.getName(), member, cd, fd);
			}
		}
		return resolveMemberType(null, member, cd, fd);
	}

	/**
	 * File-local data is searched first, and the project model only when that yields null; a "-"
	 * answer is final and stops the fallback.
	 */
	private String resolveMemberType(String variableClass, String member,
			CodeData[] cd, CodeData[] fd) {
		if (variableClass == null) {
			String type = findFunctionReturnType(member, fd);
			if (type == null) {
				type = findFunctionReturnType(member,
						this.projectModel.getFunctions());
			}
			return type;
		}

		String type = resolveInClasses(variableClass, member, cd, fd);
		if (type == null) {
			type = resolveInClasses(variableClass, member,
					this.projectModel.getClasses(),
					this.projectModel.getFunctions());
		}

		return type;
	}

	/**
	 * Finds the first class named variableClass exactly and returns its answer even if null. A
	 * member missing there is searched up the superclass chain within the same arrays.
	 */
	private String resolveInClasses(String variableClass, String member,
			CodeData[] cd, CodeData[] fd) {
		for (int j = 0; j < cd.length; ++j) {
			PHPClassData classData = (PHPClassData) cd[j];
			if (classData.getName().equals(variableClass)) {
				String type;
				// A leading '*' marks a class field instead of a method
				if (member.charAt(0) == '*') {
					PHPClassVarData[] cvd = classData.getVars();
					type = findVariableClassType(member.substring(1), cvd);
				} else {
					type = findFunctionReturnType(member,
							classData.getFunctions());
				}
				if ((type == null) && (classData.getSuperClassData() != null)) {
					type = resolveInClasses(classData.getSuperClassData()
							.getName(), member, cd, fd);
				}
				return type;
			}
		}
		return null;
	}

	/**
	 * Returns the return type of the first function with exactly this name. It gives "-" when that
	 * type is "void" or "unknown", and null when no function matches.
	 */
	private String findFunctionReturnType(String functionName, CodeData[] fds) {
		for (int j = 0; j < fds.length; ++j) {
			PHPFunctionData function = (PHPFunctionData) fds[j];
			if (functionName.equals(function.getName())) {
				String returnType = function.getReturnType();
				if (!returnType.equals("void") && !returnType.equals("unknown")) {
					return returnType;
				}
				return "-";
			}
		}
		return null;
	}

	/**
	 * Returns the declared class type of the first field with this name, "-" when that type is
	 * "unknown", and null either when the field is untyped or when no field matches.
	 */
	private String findVariableClassType(String variableName, CodeData[] vds) {
		for (int j = 0; j < vds.length; ++j) {
			PHPClassVarData var = (PHPClassVarData) vds[j];
			if (variableName.equals(var.getName())) {
				String type = var.getClassType();
				if ((type != null) && (type.equals("unknown"))) {
					return "-";
				}
				return type;
			}
		}
		return null;
	}
}
