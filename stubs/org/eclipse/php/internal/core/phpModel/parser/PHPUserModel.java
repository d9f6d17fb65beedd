/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;

/**
 * The PHP model of a project's user code: the data of its files, by file name.
 */
public class PHPUserModel implements IPhpModel {
	private final Map<String, PHPFileData> fileDatas = new LinkedHashMap<String, PHPFileData>();

	public String getID() {
		return "userModel";
	}

	public synchronized PHPFileData getFileData(String fileName) {
		return fileDatas.get(fileName);
	}

	public synchronized CodeData[] getFileDatas() {
		return fileDatas.values().toArray(new CodeData[0]);
	}

	/** Adds the file's data; a file already there is replaced through delete(PHPFileData) */
	public synchronized void insert(PHPFileData fileData) {
		PHPFileData old = getFileData(fileData.getName());
		if (old != null) {
			delete(old);
		}
		fileDatas.put(fileData.getName(), fileData);
	}

	public synchronized void delete(String fileName) {
		PHPFileData old = getFileData(fileName);
		if (old != null) {
			delete(old);
		}
	}

	protected synchronized void delete(PHPFileData fileData) {
		fileDatas.remove(fileData.getName());
	}

	public synchronized void clear() {
		fileDatas.clear();
	}

	/** The classes of all the files */
	public synchronized CodeData[] getClasses() {
		List<CodeData> classes = new ArrayList<CodeData>();
		for (PHPFileData fileData : fileDatas.values()) {
			classes.addAll(Arrays.asList(fileData.getClasses()));
		}
		return classes.toArray(new CodeData[0]);
	}

	/** The functions of all the files */
	public synchronized CodeData[] getFunctions() {
		List<CodeData> functions = new ArrayList<CodeData>();
		for (PHPFileData fileData : fileDatas.values()) {
			functions.addAll(Arrays.asList(fileData.getFunctions()));
		}
		return functions.toArray(new CodeData[0]);
	}
}
