/*
 * Serializes parsed PHP file models, including web-service classes and their data types, to a
 * DataOutputStream and rebuilds them from a DataInputStream. The write methods and the read
 * methods mirror one another field by field, so a stream can only be read back if both sides keep
 * exactly the same order. Arrays are prefixed by an int count, and strings and optional objects by
 * a boolean presence flag. Reading builds each object bottom-up through PHPWSDLCodeDataFactory,
 * then links the children to their new parent with setContainer. The static currentFileName is set
 * when each file starts and is stamped onto every UserData created while reading that file.
 */
package com.weldevex.php.wsdl.core.wsdlModel.projectModel;

import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPFileWSDLData;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSClassData;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSDLCodeDataFactory;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSDLCodeDataFactory.WsdlDataTypeDataImp;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.WsdlDataTypeData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.php.internal.core.phpModel.parser.ModelSupport;
import org.eclipse.php.internal.core.phpModel.parser.PHPCodeContext;
import org.eclipse.php.internal.core.phpModel.parser.VariableContextBuilder;
import org.eclipse.php.internal.core.phpModel.phpElementData.BasicPHPDocTag;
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
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPDocBlockImp;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPDocTag;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData.PHPFunctionParameter;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPIncludeFileData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPMarker;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPTask;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPVariableData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPVariableTypeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPVariablesTypeManager;
import org.eclipse.php.internal.core.phpModel.phpElementData.UserData;
import org.eclipse.php.internal.core.util.ICachable;

/**
 * All members are static and share the one currentFileName field, so a read stamps user data with
 * whatever name was set most recently.
 */
public class SerializationUtil {

	// Name of the file currently being written or read; used when creating user data.
	private static String currentFileName;

	/**
	 * Writes the file count followed by each file's record; readFiles consumes the same count and
	 * calls readFileData that many times. Each element is cast to PHPFileWSDLData, so any other
	 * ICachable implementation makes the cast throw ClassCastException.
	 */
	public static void writeFiles(ICachable[] files, DataOutputStream dos)
			throws IOException {
		if (files != null) {
			dos.writeInt(files.length);
			for (ICachable file : files) {
				writeFileData((PHPFileWSDLData) file, dos);
			}
		} else {
			// A null array is stored as a count of zero, which readFiles turns back into an empty
			// array rather than null.
			dos.writeInt(0);
		}
	}

	/**
	 * The section order here (name, user data, classes, web-service classes, functions, variable
	 * types, includes, constants, markers, PHP blocks, doc block, timestamp) must match
	 * readFileData exactly, since the stream carries no tags to resync on.
	 */
	private static void writeFileData(PHPFileWSDLData file, DataOutputStream dos)
			throws IOException {
		if (file != null) {
			// The name is recorded in the shared field as each file starts; on the read side the
			// same field feeds createUserData.
			currentFileName = file.getName();
			writeString(currentFileName, dos);

			writeUserData(file.getUserData(), dos);
			writeClasses(file.getClasses(), dos);
			writeWsClasses(file.getWSClasses(), dos);
			writeFunctions(file.getFunctions(), dos);
			writeVariableTypeManager(file.getVariableTypeManager(), dos);
			writeIncludeFiles(file.getIncludeFiles(), dos);
			writeConstants(file.getConstants(), dos);
			writeMarkers(file.getMarkers(), dos);
			writePhpBlocks(file.getPHPBlocks(), dos);
			writeDocBlock(file.getDocBlock(), dos);

			// The timestamp is the final field of a file record, and readFileData reads it as a
			// long after the doc block.
			dos.writeLong(file.getCreationTimeLastModified());
		}
	}

	/**
	 * Encoding is a presence flag and then, when present, four ints in the order start, end, stop
	 * position, stop line. A present value takes 17 bytes and an absent one takes a single byte;
	 * readUserData reads in the same order.
	 */
	private static void writeUserData(UserData userData, DataOutputStream dos)
			throws IOException {
		if (userData != null) {
			dos.writeBoolean(true);
			dos.writeInt(userData.getStartPosition());
			dos.writeInt(userData.getEndPosition());
			dos.writeInt(userData.getStopPosition());
			dos.writeInt(userData.getStopLine());
		} else {
			dos.writeBoolean(false);
		}
	}

	/**
	 * The count comes first so readClasses knows how many records follow. When the array is null,
	 * nothing at all is written, not even a count.
	 */
	private static void writeClasses(PHPClassData[] classes, DataOutputStream dos)
			throws IOException {
		if (classes != null) {
			dos.writeInt(classes.length);
			for (PHPClassData classData : classes) {
				writeClass(classData, dos);
			}
		}
	}

	/**
	 * Class record layout: name, modifiers, doc block, user data, superclass name, interface
	 * names, vars, consts, functions. readClass reads them in this order, and writeWsClass and
	 * writeDataType reuse the same prefix.
	 */
	private static void writeClass(PHPClassData classData,
			DataOutputStream dos) throws IOException {
		if (classData != null) {
			writeString(classData.getName(), dos);
			dos.writeInt(classData.getModifiers());
			writeDocBlock(classData.getDocBlock(), dos);
			writeUserData(classData.getUserData(), dos);
			writeSuperClassName(classData.getSuperClassData(), dos);
			writeInterfaceNames(classData.getInterfacesNamesData(), dos);
			writeClassVars(classData.getVars(), dos);
			writeClassConsts(classData.getConsts(), dos);
			writeFunctions(classData.getFunctions(), dos);
		}
	}

	/**
	 * Works like writeClasses but emits web-service class records, which carry two extra trailing
	 * fields.
	 */
	private static void writeWsClasses(PHPWSClassData[] classes,
			DataOutputStream dos) throws IOException {
		if (classes != null) {
			dos.writeInt(classes.length);
			for (PHPWSClassData cd : classes) {
				writeWsClass(cd, dos);
			}
		}
	}

	/**
	 * Repeats the plain class layout, then appends the nested data types and the namespace.
	 * readWsClass reads those two fields last for that reason.
	 */
	private static void writeWsClass(PHPWSClassData cd, DataOutputStream dos)
			throws IOException {
		if (cd != null) {
			writeString(cd.getName(), dos);
			dos.writeInt(cd.getModifiers());
			writeDocBlock(cd.getDocBlock(), dos);
			writeUserData(cd.getUserData(), dos);
			writeSuperClassName(cd.getSuperClassData(), dos);
			writeInterfaceNames(cd.getInterfacesNamesData(), dos);
			writeClassVars(cd.getVars(), dos);
			writeClassConsts(cd.getConsts(), dos);
			writeFunctions(cd.getFunctions(), dos);
			writeDataTypes(cd.getDataTypes(), dos);
			// The namespace is the final field of the record; readWsClass reads it as the last
			// argument of createClassData, after the data types.
			writeString(cd.getNamespace(), dos);
		}
	}

	/**
	 * Writes a count, then one record per WSDL data type, each in the plain class layout.
	 */
	private static void writeDataTypes(WsdlDataTypeData[] dataTypes,
			DataOutputStream dos) throws IOException {
		if (dataTypes != null) {
			dos.writeInt(dataTypes.length);
			for (WsdlDataTypeData dt : dataTypes) {
				writeDataType(dt, dos);
			}
		}
	}

	/**
	 * The layout is identical to writeClass, with no data types or namespace, so readDataType can
	 * reuse the same sequence of reads.
	 */
	private static void writeDataType(WsdlDataTypeData dt, DataOutputStream dos)
			throws IOException {
		if (dt != null) {
			writeString(dt.getName(), dos);
			dos.writeInt(dt.getModifiers());
			writeDocBlock(dt.getDocBlock(), dos);
			writeUserData(dt.getUserData(), dos);
			writeSuperClassName(dt.getSuperClassData(), dos);
			writeInterfaceNames(dt.getInterfacesNamesData(), dos);
			writeClassVars(dt.getVars(), dos);
			writeClassConsts(dt.getConsts(), dos);
			writeFunctions(dt.getFunctions(), dos);
		}
	}

	/**
	 * Writes a count, then one class-constant record per entry.
	 */
	private static void writeClassConsts(PHPClassConstData[] consts, DataOutputStream dos)
			throws IOException {
		if (consts != null) {
			dos.writeInt(consts.length);
			for (PHPClassConstData constData : consts) {
				writeClassConst(constData, dos);
			}
		}
	}

	/**
	 * Order is name, value, doc block, user data. This differs from writeConstant, which puts user
	 * data before the doc block, so the two cannot share a reader.
	 */
	private static void writeClassConst(PHPClassConstData constData,
			DataOutputStream dos) throws IOException {
		if (constData != null) {
			writeString(constData.getName(), dos);
			writeString(constData.getValue(), dos);
			writeDocBlock(constData.getDocBlock(), dos);
			writeUserData(constData.getUserData(), dos);
		}
	}

	/**
	 * Writes a count, then one class-variable record per entry.
	 */
	private static void writeClassVars(PHPClassVarData[] vars, DataOutputStream dos)
			throws IOException {
		if (vars != null) {
			dos.writeInt(vars.length);
			for (PHPClassVarData var : vars) {
				writeClassVar(var, dos);
			}
		}
	}

	/**
	 * Order is name, modifiers, class type, doc block, user data, mirrored by readClassVar.
	 */
	private static void writeClassVar(PHPClassVarData var,
			DataOutputStream dos) throws IOException {
		if (var != null) {
			writeString(var.getName(), dos);
			dos.writeInt(var.getModifiers());
			writeString(var.getClassType(), dos);
			writeDocBlock(var.getDocBlock(), dos);
			writeUserData(var.getUserData(), dos);
		}
	}

	/**
	 * Writes a count, then each interface name with its user data.
	 */
	private static void writeInterfaceNames(
			PHPInterfaceNameData[] interfacesNamesData, DataOutputStream dos)
			throws IOException {
		if (interfacesNamesData != null) {
			dos.writeInt(interfacesNamesData.length);
			for (PHPInterfaceNameData inameData : interfacesNamesData) {
				writeInterfaceName(inameData, dos);
			}
		}
	}

	private static void writeInterfaceName(PHPInterfaceNameData inameData,
			DataOutputStream dos) throws IOException {
		if (inameData != null) {
			writeString(inameData.getName(), dos);
			writeUserData(inameData.getUserData(), dos);
		}
	}

	/**
	 * Writes a name and user data with no presence flag of its own. A null superclass therefore
	 * contributes no bytes, while readSuperClassName always reads a string flag and a user-data
	 * flag.
	 */
	private static void writeSuperClassName(PHPSuperClassNameData superClassData,
			DataOutputStream dos) throws IOException {
		if (superClassData != null) {
			writeString(superClassData.getName(), dos);
			writeUserData(superClassData.getUserData(), dos);
		}
	}

	/**
	 * Layout is a presence flag, short description, long description, tags, type, start position
	 * and end position. readDocBlock rebuilds a PHPDocBlockImp from the first four values and then
	 * sets the two positions separately.
	 */
	private static void writeDocBlock(PHPDocBlock docBlock, DataOutputStream dos)
			throws IOException {
		dos.writeBoolean(docBlock != null);
		if (docBlock != null) {
			writeString(docBlock.getShortDescription(), dos);
			writeString(docBlock.getLongDescription(), dos);
			// Tags go before the int fields, so readDocBlock must read them before type and
			// positions.
			writeDocTags(docBlock.getTagsAsArray(), dos);
			dos.writeInt(docBlock.getType());
			dos.writeInt(docBlock.getStartPosition());
			dos.writeInt(docBlock.getEndPosition());
		}
	}

	/**
	 * Writes a count, then one top-level constant record per entry.
	 */
	private static void writeConstants(PHPConstantData[] constants, DataOutputStream dos)
			throws IOException {
		if (constants != null) {
			dos.writeInt(constants.length);
			for (PHPConstantData constant : constants) {
				writeConstant(constant, dos);
			}
		}
	}

	/**
	 * Top-level constants put user data before the doc block, the reverse of class constants;
	 * readConstant follows this order.
	 */
	private static void writeConstant(PHPConstantData constant,
			DataOutputStream dos) throws IOException {
		if (constant != null) {
			writeString(constant.getName(), dos);
			writeString(constant.getValue(), dos);
			writeUserData(constant.getUserData(), dos);
			writeDocBlock(constant.getDocBlock(), dos);
		}
	}

	/**
	 * Writes a count, then each tag as an int ID followed by its value string.
	 */
	private static void writeDocTags(PHPDocTag[] tags, DataOutputStream dos)
			throws IOException {
		if (tags != null) {
			dos.writeInt(tags.length);
			for (PHPDocTag tag : tags) {
				writeDocTag(tag, dos);
			}
		}
	}

	private static void writeDocTag(PHPDocTag tag, DataOutputStream dos)
			throws IOException {
		if (tag != null) {
			dos.writeInt(tag.getID());
			writeString(tag.getValue(), dos);
		}
	}

	/**
	 * Writes a count, then one record per PHP block.
	 */
	private static void writePhpBlocks(PHPBlock[] blocks, DataOutputStream dos)
			throws IOException {
		if (blocks != null) {
			dos.writeInt(blocks.length);
			for (PHPBlock block : blocks) {
				writePhpBlock(block, dos);
			}
		}
	}

	/**
	 * A block is stored only as its opening and closing tag positions, each as an optional
	 * UserData.
	 */
	private static void writePhpBlock(PHPBlock block, DataOutputStream dos)
			throws IOException {
		if (block != null) {
			writeUserData(block.getPHPStartTag(), dos);
			writeUserData(block.getPHPEndTag(), dos);
		}
	}

	/**
	 * Writes a count, then one record per marker.
	 */
	private static void writeMarkers(IPHPMarker[] markers, DataOutputStream dos)
			throws IOException {
		if (markers != null) {
			dos.writeInt(markers.length);
			for (IPHPMarker marker : markers) {
				writeMarker(marker, dos);
			}
		}
	}

	/**
	 * Layout is description, type, an optional task name, then user data. The task name is written
	 * only for PHPTask instances, while readMarker decides whether to read it from the type string
	 * alone. Both sides stay aligned only when every PHPTask reports type "TASK" and no other
	 * marker does.
	 */
	private static void writeMarker(IPHPMarker marker, DataOutputStream dos)
			throws IOException {
		if (marker != null) {
			writeString(marker.getDescription(), dos);
			writeString(marker.getType(), dos);
			if (marker instanceof PHPTask) {
				writeString(((PHPTask) marker).getTaskName(), dos);
			}

			writeUserData(marker.getUserData(), dos);
		}
	}

	/**
	 * Writes two maps, each prefixed by its size: contexts to their variable arrays, then variable
	 * names to their lists of type data. HashMap iteration order does not matter here, because
	 * readVariableTypeManager rebuilds both maps by key.
	 */
	private static void writeVariableTypeManager(PHPVariablesTypeManager typeManager,
			DataOutputStream dos) throws IOException {
		// The type manager and its map are dereferenced without null checks, so every file must
		// carry a non-null manager.
		Map<PHPCodeContext, PHPVariableData[]> map = typeManager
				.getContextsToVariables();
		Set<PHPCodeContext> codeContextSet = map.keySet();
		dos.writeInt(map.size());
		for (PHPCodeContext phpCodeContext : codeContextSet) {
			PHPVariableData[] variables = map.get(phpCodeContext);
			writeContext(phpCodeContext, dos);
			// The variable count is written straight from the array, and readVariables always
			// allocates an array of that size, including zero.
			dos.writeInt(variables.length);
			for (PHPVariableData variable : variables) {
				writeVariable(variable, dos);
			}
		}

		// Second section: each variable name is written with the number of type entries recorded
		// for it.
		Map<String, List<?>> variablesTypesMap = typeManager
				.getVariablesInstansiation();
		Set<String> variableTypeName = variablesTypesMap.keySet();
		dos.writeInt(variablesTypesMap.size());
		for (String variableName : variableTypeName) {
			List variablesTypesList = variablesTypesMap.get(variableName);

			writeString(variableName, dos);
			dos.writeInt(variablesTypesList.size());
			for (Object object : variablesTypesList) {
				// List elements are untyped, so each one is cast; anything other than
				// PHPVariableTypeData fails here with ClassCastException.
				writeVariableType((PHPVariableTypeData) object, dos);
			}
		}
	}

	/**
	 * Writes four fields in the order type, line, position, user-documentation flag;
	 * readVariableType passes them to createVariableTypeData in the same order.
	 */
	private static void writeVariableType(PHPVariableTypeData data,
			DataOutputStream dos) throws IOException {
		writeString(data.getType(), dos);
		dos.writeInt(data.getLine());
		dos.writeInt(data.getPosition());
		dos.writeBoolean(data.isUserDocumentation());
	}

	/**
	 * A context is reduced to its container class name and container function name. Either may be
	 * null, since writeString encodes null.
	 */
	private static void writeContext(PHPCodeContext context,
			DataOutputStream dos) throws IOException {
		writeString(context.getContainerClassName(), dos);
		writeString(context.getContainerFunctionName(), dos);
	}

	/**
	 * Writes a count, then one include record per entry.
	 */
	private static void writeIncludeFiles(PHPIncludeFileData[] includes,
			DataOutputStream dos) throws IOException {
		if (includes != null) {
			dos.writeInt(includes.length);
			for (PHPIncludeFileData include : includes) {
				writeIncludeFile(include, dos);
			}
		}
	}

	/**
	 * Writes the including type first, then the generic code-data fields (name, doc block, user
	 * data). readIncludeFile reads includingType before name to match this order.
	 */
	private static void writeIncludeFile(PHPIncludeFileData include,
			DataOutputStream dos) throws IOException {
		if (include != null) {
			writeString(include.getIncludingType(), dos);
			writeCodeData(include, dos);
		}
	}

	private static void writeVariable(PHPVariableData variable,
			DataOutputStream dos) throws IOException {
		if (variable != null) {
			writeString(variable.getName(), dos);
			dos.writeBoolean(variable.isGlobal());
			writeDocBlock(variable.getDocBlock(), dos);
			writeUserData(variable.getUserData(), dos);
		}
	}

	/**
	 * Shared by include records only; the field order is name, doc block, user data.
	 */
	private static void writeCodeData(PHPCodeData codeData,
			DataOutputStream dos) throws IOException {
		if (codeData != null) {
			writeString(codeData.getName(), dos);
			writeDocBlock(codeData.getDocBlock(), dos);
			writeUserData(codeData.getUserData(), dos);
		}
	}

	/**
	 * Writes a count, then one function record per entry. Used for top-level functions and for the
	 * methods of every kind of class.
	 */
	private static void writeFunctions(PHPFunctionData[] functions,
			DataOutputStream dos) throws IOException {
		if (functions != null) {
			dos.writeInt(functions.length);
			for (PHPFunctionData function : functions) {
				writeFunction(function, dos);
			}
		}
	}

	/**
	 * Order is name, modifiers, doc block, user data, parameters, return type. readFunction reads
	 * the return type last, as the final argument of the factory call.
	 */
	private static void writeFunction(PHPFunctionData function,
			DataOutputStream dos) throws IOException {
		if (function != null) {
			writeString(function.getName(), dos);
			dos.writeInt(function.getModifiers());
			writeDocBlock(function.getDocBlock(), dos);
			writeUserData(function.getUserData(), dos);
			writeParameters(function.getParameters(), dos);
			writeString(function.getReturnType(), dos);
		}
	}

	/**
	 * Writes a count, then one parameter record per entry.
	 */
	private static void writeParameters(PHPFunctionParameter[] parameters,
			DataOutputStream dos) throws IOException {
		if (parameters != null) {
			dos.writeInt(parameters.length);
			for (PHPFunctionParameter parameterData : parameters) {
				writeParameter(parameterData, dos);
			}
		}
	}

	/**
	 * Order is name, user data, reference flag, const flag, class type, default value.
	 * readParameter relies on Java's left-to-right argument evaluation to read these in the same
	 * sequence.
	 */
	private static void writeParameter(PHPFunctionParameter parameterData,
			DataOutputStream dos) throws IOException {
		if (parameterData != null) {
			writeString(parameterData.getName(), dos);
			writeUserData(parameterData.getUserData(), dos);
			dos.writeBoolean(parameterData.isReference());
			dos.writeBoolean(parameterData.isConst());
			writeString(parameterData.getClassType(), dos);
			writeString(parameterData.getDefaultValue(), dos);
		}
	}


	/**
	 * Allocates exactly the stored count and reads every file. A zero count yields a new empty
	 * array; a truncated stream ends in EOFException from the underlying reads.
	 */
	public static PHPFileWSDLData[] readFiles(DataInputStream dis) throws IOException {
		int length = dis.readInt();
		PHPFileWSDLData[] files = new PHPFileWSDLData[length];
		for (int i = 0; i < files.length; i++) {
			files[i] = readFileData(dis);
		}
		return files;
	}

	/**
	 * Reads the sections in the order writeFileData emitted them, builds the file object, and only
	 * then links the children to it, because the parent cannot exist until all of its parts have
	 * been read.
	 */
	private static PHPFileWSDLData readFileData(DataInputStream dis)
			throws IOException {
		String fileName = readString(dis);
		// This must be set before any readUserData call below, since each UserData created for
		// this file takes its file name from this field.
		currentFileName = fileName;

		UserData userData = readUserData(dis);
		PHPClassData[] classes = readClasses(dis);
		PHPWSClassData[] wsClasses = readWsClasses(dis);
		PHPFunctionData[] functions = readFunctions(dis);
		PHPVariablesTypeManager typeManager = readVariableTypeManager(dis);
		PHPIncludeFileData[] includes = readIncludeFiles(dis);
		PHPConstantData[] constants = readConstants(dis);
		IPHPMarker[] markers = readMarkers(dis);
		PHPBlock[] phpBlocks = readPhpBlocks(dis);
		PHPDocBlock docBlock = readDocBlock(dis);

		// The timestamp follows the doc block and closes the file record.
		long lastModified = dis.readLong();

		PHPFileWSDLData fileData = PHPWSDLCodeDataFactory
				.createFileData(fileName, userData, classes, wsClasses, functions,
						typeManager, includes, constants, markers, phpBlocks,
						docBlock, lastModified);

		// Only classes, web-service classes, functions, includes and constants get the file as
		// their container; markers, PHP blocks and the doc block are passed to the factory without
		// a back-link.
		for (PHPClassData classData : classes) {
			classData.setContainer(fileData);
		}
		for (PHPWSClassData cd : wsClasses) {
			cd.setContainer(fileData);
		}
		for (PHPFunctionData functionData : functions) {
			functionData.setContainer(fileData);
		}
		for (PHPIncludeFileData includeData : includes) {
			includeData.setContainer(fileData);
		}
		for (PHPConstantData constantData : constants) {
			constantData.setContainer(fileData);
		}

		return fileData;
	}

	/**
	 * Reads the presence flag and then, if it is set, the four ints in the order writeUserData
	 * used. The result is null when the flag is false, and the UserData is tagged with
	 * currentFileName.
	 */
	private static UserData readUserData(DataInputStream dis)
			throws IOException {
		UserData userData = null;
		if (dis.readBoolean()) {
			int sp = dis.readInt();
			int ep = dis.readInt();
			int st = dis.readInt();
			int sl = dis.readInt();

			userData = PHPWSDLCodeDataFactory.createUserData(currentFileName,
					sp, ep, st, sl);
		}
		return userData;
	}

	/**
	 * A count of zero or less returns the factory's shared empty array instead of allocating one,
	 * so callers receive the same array instance for every empty list.
	 */
	private static PHPClassData[] readClasses(DataInputStream dis)
			throws IOException {
		int length = dis.readInt();
		PHPClassData[] classes = PHPWSDLCodeDataFactory.EMPTY_CLASS_DATA_ARRAY;
		if(length > 0) {
			classes = new PHPClassData[length];
			for (int i = 0; i < classes.length; i++) {
				classes[i] = readClass(dis);
			}	
		}
		return classes;
	}

	/**
	 * Reads the class record fields in writeClass order, creates the class, then sets it as
	 * container of its vars, consts and methods. The arrays are never null here because each array
	 * reader falls back to a shared empty array.
	 */
	private static PHPClassData readClass(DataInputStream dis)
			throws IOException {
		String name = readString(dis);
		int modifiers = dis.readInt();
		PHPDocBlock docBlock = readDocBlock(dis);
		UserData userData = readUserData(dis);
		PHPSuperClassNameData superClassNameData = readSuperClassName(dis);
		PHPInterfaceNameData[] interfaceNameData = readInterfaceNames(dis);
		PHPClassVarData[] varData = readClassVars(dis);
		PHPClassConstData[] constData = readClassConsts(dis);
		PHPFunctionData[] functionData = readFunctions(dis);

		PHPClassData classData = PHPWSDLCodeDataFactory
				.createPHPClassData(name, modifiers, docBlock, userData,
						superClassNameData, interfaceNameData, varData,
						constData, functionData);

		for (PHPClassVarData classVar : varData) {
			classVar.setContainer(classData);
		}
		for (PHPClassConstData classConst : constData) {
			classConst.setContainer(classData);
		}
		for (PHPFunctionData function : functionData) {
			function.setContainer(classData);
		}

		return classData;
	}

	/**
	 * Reads a count of web-service class records, returning the shared EMPTY_CLASSES array when
	 * the count is zero or less.
	 */
	private static PHPWSClassData[] readWsClasses(DataInputStream dis)
			throws IOException {
		int length = dis.readInt();
		PHPWSClassData[] wsClasses = PHPWSDLCodeDataFactory.EMPTY_CLASSES;
		if(length > 0) {
			wsClasses = new PHPWSClassData[length];
			for (int i = 0; i < wsClasses.length; i++) {
				wsClasses[i] = readWsClass(dis);
			}	
		}
		return wsClasses;
	}

	/**
	 * Reads the plain class layout plus the data types; the namespace is then read by the final
	 * readString argument below.
	 */
	private static PHPWSClassData readWsClass(DataInputStream dis)
			throws IOException {
		String name = readString(dis);
		int modifiers = dis.readInt();
		PHPDocBlock docBlock = readDocBlock(dis);
		UserData userData = readUserData(dis);
		PHPSuperClassNameData superClassNameData = readSuperClassName(dis);
		PHPInterfaceNameData[] interfaceNameData = readInterfaceNames(dis);
		PHPClassVarData[] varData = readClassVars(dis);
		PHPClassConstData[] constData = readClassConsts(dis);
		PHPFunctionData[] functionData = readFunctions(dis);
		WsdlDataTypeData[] dataTypes = readDataTypes(dis);
		
		// Java evaluates arguments left to right, and every other field has already been read into
		// a local, so this readString consumes the namespace that writeWsClass wrote last.
		PHPWSClassData cd = PHPWSDLCodeDataFactory
				.createClassData(name, modifiers, docBlock, userData,
						superClassNameData, interfaceNameData, varData,
						constData, functionData, dataTypes, readString(dis));

		for (PHPClassVarData classVar : varData) {
			classVar.setContainer(cd);
		}
		for (PHPClassConstData classConst : constData) {
			classConst.setContainer(cd);
		}
		for (PHPFunctionData function : functionData) {
			function.setContainer(cd);
		}

		return cd;
	}

	
	/**
	 * Reads a count of WSDL data type records, returning the shared EMPTY_DATA_TYPES array for a
	 * count of zero or less.
	 */
	private static WsdlDataTypeData[] readDataTypes(DataInputStream dis)
			throws IOException {
		int length = dis.readInt();
		WsdlDataTypeData[] out = PHPWSDLCodeDataFactory.EMPTY_DATA_TYPES;
		if(length > 0) {
			out = new WsdlDataTypeData[length];
			for (int i = 0; i < out.length; i++) {
				out[i] = readDataType(dis);
			}	
		}
		return out;
	}

	/**
	 * Follows the same sequence as readClass but builds a WsdlDataTypeDataImp, which then becomes
	 * the container of its vars, consts and functions.
	 */
	private static WsdlDataTypeData readDataType(DataInputStream dis)
			throws IOException {
		String name = readString(dis);
		int modifiers = dis.readInt();
		PHPDocBlock docBlock = readDocBlock(dis);
		UserData userData = readUserData(dis);
		PHPSuperClassNameData superClassNameData = readSuperClassName(dis);
		PHPInterfaceNameData[] interfaceNameData = readInterfaceNames(dis);
		PHPClassVarData[] varData = readClassVars(dis);
		PHPClassConstData[] constData = readClassConsts(dis);
		PHPFunctionData[] functionData = readFunctions(dis);

		WsdlDataTypeDataImp types = PHPWSDLCodeDataFactory.createDataType(name, 
				modifiers, docBlock, userData, superClassNameData, 
				interfaceNameData, varData, constData, functionData);

		for (PHPClassVarData classVar : varData) {
			classVar.setContainer(types);
		}
		for (PHPClassConstData classConst : constData) {
			classConst.setContainer(types);
		}
		for (PHPFunctionData function : functionData) {
			function.setContainer(types);
		}

		return types;
	}
	
	/**
	 * Reads a count of class constants and returns the shared empty array when there are none.
	 */
	private static PHPClassConstData[] readClassConsts(DataInputStream dis)
			throws IOException {
		int length = dis.readInt();
		PHPClassConstData[] classConsts = PHPWSDLCodeDataFactory.EMPTY_CLASS_CONST_DATA_ARRAY;
		if(length > 0) {
			classConsts = new PHPClassConstData[length];
			for (int i = 0; i < classConsts.length; i++) {
				classConsts[i] = readClassConst(dis);
			}	
		}
		return classConsts;
	}

	/**
	 * Reads name, value, doc block and user data, matching writeClassConst.
	 */
	private static PHPClassConstData readClassConst(DataInputStream dis)
			throws IOException {
		String name = readString(dis);
		String value = readString(dis);
		PHPDocBlock docBlock = readDocBlock(dis);
		UserData userData = readUserData(dis);

		PHPClassConstData classConstData = PHPWSDLCodeDataFactory
				.createPHPClassConstData(name, value, docBlock,
						userData);

		return classConstData;
	}

	/**
	 * Reads a count of class variables and returns the shared empty array when there are none.
	 */
	private static PHPClassVarData[] readClassVars(DataInputStream dis)
			throws IOException {
		int length = dis.readInt();
		PHPClassVarData[] varData = PHPWSDLCodeDataFactory.EMPTY_CLASS_VAR_DATA_ARRAY;
		if(length > 0) {
			varData = new PHPClassVarData[length];
			for (int i = 0; i < varData.length; i++) {
				varData[i] = readClassVar(dis);
			}	
		}
		return varData;
	}

	/**
	 * Reads name, modifiers, class type, doc block and user data, matching writeClassVar.
	 */
	private static PHPClassVarData readClassVar(DataInputStream dis)
			throws IOException {
		String name = readString(dis);
		int modifiers = dis.readInt();
		String classType = readString(dis);
		PHPDocBlock docBlock = readDocBlock(dis);
		UserData userData = readUserData(dis);

		PHPClassVarData classVarData = PHPWSDLCodeDataFactory.createPHPClassVarData(
				name, modifiers, classType, docBlock, userData);

		return classVarData;
	}

	/**
	 * Reads a count of interface names and returns the shared empty array when there are none.
	 */
	private static PHPInterfaceNameData[] readInterfaceNames(DataInputStream dis)
			throws IOException {
		int length = dis.readInt();
		PHPInterfaceNameData[] interfacesData = PHPWSDLCodeDataFactory.EMPTY_INTERFACES_DATA_ARRAY;
		if(length > 0) {
			interfacesData = new PHPInterfaceNameData[length];
			for (int i = 0; i < interfacesData.length; i++) {
				interfacesData[i] = readInterfaceName(dis);
			}	
		}
		return interfacesData;
	}

	private static PHPInterfaceNameData readInterfaceName(DataInputStream dis)
			throws IOException {
		String name = readString(dis);

		UserData userData = readUserData(dis);
		PHPInterfaceNameData interfaceNameData = PHPWSDLCodeDataFactory
				.createPHPInterfaceNameData(name, userData);
		return interfaceNameData;
	}

	/**
	 * Always reads a string flag and then user data, with no presence flag for the superclass
	 * itself.
	 */
	private static PHPSuperClassNameData readSuperClassName(DataInputStream dis)
			throws IOException {
		String name = readString(dis);

		UserData userData = readUserData(dis);
		PHPSuperClassNameData superClassNameData = PHPWSDLCodeDataFactory
				.createPHPSuperClassNameData(name, userData);
		return superClassNameData;
	}

	/**
	 * Returns null when the presence flag is false. Otherwise the type is passed to the
	 * constructor and the two positions are applied afterwards through setters.
	 */
	private static PHPDocBlock readDocBlock(DataInputStream dis)
			throws IOException {
		PHPDocBlock docBlock = null;
		if (dis.readBoolean()) {
			String sDesc = readString(dis);
			String lDesc = readString(dis);
			PHPDocTag[] tags = readDocTags(dis);
			int type = dis.readInt();
			int startPosition = dis.readInt();
			int endPosition = dis.readInt();

			docBlock = new PHPDocBlockImp(sDesc, lDesc, tags, type);
			docBlock.setStartPosition(startPosition);
			docBlock.setEndPosition(endPosition);
		}
		return docBlock;
	}

	/**
	 * Reads a count of PHP blocks and returns the shared empty array when there are none.
	 */
	private static PHPBlock[] readPhpBlocks(DataInputStream dis)
			throws IOException {
		int length = dis.readInt();
		PHPBlock[] blocks = PHPWSDLCodeDataFactory.EMPTY_PHP_BLOCK_ARRAY;
		if(length > 0) {
			blocks = new PHPBlock[length];
			for (int i = 0; i < blocks.length; i++) {
				blocks[i] = readPhpBlock(dis);
			}	
		}
		return blocks;
	}

	/**
	 * Either tag may come back as null if its UserData flag was false.
	 */
	private static PHPBlock readPhpBlock(DataInputStream dis)
			throws IOException {
		UserData start = readUserData(dis);
		UserData end = readUserData(dis);

		return new PHPBlock(start, end);
	}

	/**
	 * Reads a count of markers and returns the shared empty array when there are none.
	 */
	private static IPHPMarker[] readMarkers(DataInputStream dis)
			throws IOException {
		IPHPMarker[] markers = PHPWSDLCodeDataFactory.EMPTY_MARKERS_DATA_ARRAY;
		int length = dis.readInt();
		if(length > 0) {
			markers = new IPHPMarker[length];
			for (int i = 0; i < markers.length; i++) {
				markers[i] = readMarker(dis);
			}	
		}
		return markers;
	}

	/**
	 * The type string decides the record shape: for type "TASK" the layout is description, type,
	 * task name, user data; for any other type the task name is absent.
	 */
	private static IPHPMarker readMarker(DataInputStream dis) throws IOException {
		String desc = readString(dis);
		String type = readString(dis);
		// The constant is placed first so a null type compares as false and is read as a plain
		// marker.
		boolean isTask = "TASK".equals(type);
		String taskName = isTask ? readString(dis) : null;
		UserData userData = readUserData(dis);

		// The PHPTask and PHPMarker constructors take their arguments in different orders: task
		// name first for a task, type first for a plain marker.
		return isTask ? new PHPTask(taskName, desc, userData) : new PHPMarker(
				type, desc, userData);
	}

	/**
	 * Reads a count of top-level constants and returns the shared empty array when there are none.
	 */
	private static PHPConstantData[] readConstants(DataInputStream dis)
			throws IOException {
		int length = dis.readInt();
		PHPConstantData[] constants = PHPWSDLCodeDataFactory.EMPTY_CONSTANT_DATA_ARRAY;
		if(length > 0) {
			constants = new PHPConstantData[length];
			for (int i = 0; i < constants.length; i++) {
				constants[i] = readConstant(dis);
			}	
		}
		return constants;
	}

	/**
	 * Reads user data before the doc block, matching writeConstant rather than the class-constant
	 * order.
	 */
	private static PHPConstantData readConstant(DataInputStream dis)
			throws IOException {
		String name = readString(dis);
		String value = readString(dis);
		UserData userData = readUserData(dis);
		PHPDocBlock docBlock = readDocBlock(dis);

		return PHPWSDLCodeDataFactory.createPHPConstantData(name, value, userData,
				docBlock);
	}

	private static PHPIncludeFileData[] readIncludeFiles(DataInputStream dis)
			throws IOException {
		int length = dis.readInt();
		PHPIncludeFileData[] incFileData = PHPWSDLCodeDataFactory.EMPTY_INCLUDE_DATA_ARRAY;
		if(length > 0) {
			incFileData = new PHPIncludeFileData[length];
			for (int i = 0; i < incFileData.length; i++) {
				incFileData[i] = readIncludeFile(dis);
			}	
		}
		return incFileData;
	}

	/**
	 * The name follows includingType because writeIncludeFile wrote the including type before the
	 * code-data fields.
	 */
	private static PHPIncludeFileData readIncludeFile(DataInputStream dis)
			throws IOException {
		String includingType = readString(dis);
		String name = readString(dis);
		PHPDocBlock docBlock = readDocBlock(dis);
		UserData userData = readUserData(dis);

		return PHPWSDLCodeDataFactory.createPHPIncludeFileData(name, includingType,
				docBlock, userData);
	}

	/**
	 * Rebuilds both maps in stream order: the context-to-variables entries first, then each
	 * variable name with its list of type data. Each map is presized to its stored count.
	 */
	private static PHPVariablesTypeManager readVariableTypeManager(
			DataInputStream dis) throws IOException {
		int contextsToVariablesLength = dis.readInt();
		Map<PHPCodeContext, PHPVariableData[]> contextsToVariables = new HashMap<PHPCodeContext, PHPVariableData[]>(
				contextsToVariablesLength);

		for (int i = 0; i < contextsToVariablesLength; i++) {
			PHPCodeContext context = readContext(dis);
			PHPVariableData[] variables = readVariables(dis);

			// If two stored contexts compare equal as keys, the later entry replaces the earlier
			// one in the map.
			contextsToVariables.put(context, variables);
		}

		int variableTypeDataLength = dis.readInt();
		Map<String, List<?>> variableTypeData = new HashMap<String, List<?>>(
				variableTypeDataLength);
		for (int i = 0; i < variableTypeDataLength; i++) {
			String variableName = readString(dis);
			int typeLength = dis.readInt();
			List<PHPVariableTypeData> varTypes = new ArrayList<PHPVariableTypeData>(
					typeLength);
			for (int j = 0; j < typeLength; j++) {
				varTypes.add(readVariableType(dis));
			}
			variableTypeData.put(variableName, varTypes);
		}

		// When both maps are empty, the shared empty manager is returned and no new manager is
		// built.
		if (variableTypeData.isEmpty() && contextsToVariables.isEmpty()) {
			return PHPWSDLCodeDataFactory.EMPTY_PHP_VARIABLES_TYPE_MANAGER;
		} else {
			return VariableContextBuilder.createPHPVariablesTypeManager(
					contextsToVariables, variableTypeData);
		}
	}

	/**
	 * The four reads happen as arguments, evaluated left to right as type, line, position and
	 * flag, which matches writeVariableType.
	 */
	private static PHPVariableTypeData readVariableType(DataInputStream dis)
			throws IOException {
		return VariableContextBuilder.createVariableTypeData(readString(dis),
				dis.readInt(), dis.readInt(), dis.readBoolean());
	}

	/**
	 * Unlike the other array readers, this always allocates a new array, even for a count of zero.
	 */
	private static PHPVariableData[] readVariables(DataInputStream dis)
			throws IOException {
		int varsDataLength = dis.readInt();
		PHPVariableData[] variables = new PHPVariableData[varsDataLength];
		for (int i = 0; i < variables.length; i++) {
			variables[i] = readVariable(dis);
		}
		return variables;
	}

	/**
	 * Reads name, global flag, doc block and user data, matching writeVariable.
	 */
	private static PHPVariableData readVariable(DataInputStream dis)
			throws IOException {
		String name = readString(dis);
		boolean isGlobal = dis.readBoolean();
		PHPDocBlock docBlock = readDocBlock(dis);
		UserData userData = readUserData(dis);
		return PHPWSDLCodeDataFactory.createPHPVariableData(name, isGlobal,
				docBlock, userData);
	}

	private static PHPCodeContext readContext(DataInputStream dis)
			throws IOException {
		// The first readString is the container class name and the second is the function name,
		// because Java evaluates the arguments left to right.
		return ModelSupport.createContext(readString(dis), readString(dis));
	}

	/**
	 * Reads a count of functions and returns the shared empty array when there are none.
	 */
	private static PHPFunctionData[] readFunctions(DataInputStream dis)
			throws IOException {
		int length = dis.readInt();
		PHPFunctionData[] functions = PHPWSDLCodeDataFactory.EMPTY_FUNCTIONS_DATA_ARRAY;
		if(length > 0) {
			functions = new PHPFunctionData[length];
			for (int i = 0; i < functions.length; i++) {
				functions[i] = readFunction(dis);
			}	
		}
		return functions;
	}

	/**
	 * Parameters are read before the return type, and each parameter is then linked to the new
	 * function as its container.
	 */
	private static PHPFunctionData readFunction(DataInputStream dis)
			throws IOException {
		String name = readString(dis);
		int modifiers = dis.readInt();
		PHPDocBlock docBlock = readDocBlock(dis);
		UserData userData = readUserData(dis);
		PHPFunctionParameter[] parameters = readParameters(dis);
		PHPFunctionData functionData = PHPWSDLCodeDataFactory
				.createPHPFuctionData(name, modifiers, docBlock, userData,
						parameters, readString(dis));

		for (PHPFunctionParameter parameter : parameters) {
			parameter.setContainer(functionData);
		}
		return functionData;
	}

	/**
	 * Reads a count of parameters and returns the shared empty array when there are none.
	 */
	private static PHPFunctionParameter[] readParameters(DataInputStream dis)
			throws IOException {
		int length = dis.readInt();
		PHPFunctionParameter[] parameters = PHPWSDLCodeDataFactory.EMPTY_FUNCTION_PARAMETER_DATA_ARRAY;
		if(length > 0) {
			parameters = new PHPFunctionParameter[length];
			for (int i = 0; i < parameters.length; i++) {
				parameters[i] = readParameter(dis);
			}	
		}
		return parameters;
	}

	/**
	 * The inline reads depend on left-to-right argument evaluation to follow writeParameter's
	 * order: name, user data, reference flag, const flag, class type, default value. Reordering
	 * the factory arguments would misread the stream.
	 */
	private static PHPFunctionParameter readParameter(DataInputStream dis)
			throws IOException {
		return PHPWSDLCodeDataFactory.createPHPFunctionParameter(readString(dis),
				readUserData(dis), dis.readBoolean(), dis.readBoolean(),
				readString(dis), readString(dis));
	}

	/**
	 * Reads a count of doc tags and returns the shared empty array when there are none.
	 */
	private static PHPDocTag[] readDocTags(DataInputStream dis)
			throws IOException {
		int length = dis.readInt();
		PHPDocTag[] docTags = PHPWSDLCodeDataFactory.EMPTY_PHP_DOC_TAG;
		if(length > 0) {
			docTags = new PHPDocTag[length];
			for (int i = 0; i < docTags.length; i++) {
				docTags[i] = readDocTag(dis);
			}	
		}
		return docTags;
	}

	/**
	 * The ID int is read before the value string, matching writeDocTag.
	 */
	private static PHPDocTag readDocTag(DataInputStream dis) throws IOException {

		return new BasicPHPDocTag(dis.readInt(), readString(dis));
	}

	/**
	 * A false flag yields null without consuming more bytes; otherwise readUTF reads a two-byte
	 * length and that many bytes of modified UTF-8.
	 */
	private static String readString(DataInputStream dis) throws IOException {
		return dis.readBoolean() ? dis.readUTF() : null;
	}

	/**
	 * For example, "abc" is written as a true flag, a two-byte length of 3 and three bytes (6
	 * bytes in total), while null is a single false byte. writeUTF throws UTFDataFormatException
	 * if the encoded form exceeds 65535 bytes.
	 */
	private static void writeString(String value, DataOutputStream dos)
			throws IOException {
		dos.writeBoolean(value != null);
		if (value != null) {
			dos.writeUTF(value);
		}
	}
}
