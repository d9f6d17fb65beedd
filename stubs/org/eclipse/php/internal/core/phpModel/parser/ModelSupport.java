/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.parser;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassVarData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;

/**
 * Helpers over arrays of code data; PHP names compare case-insensitively.
 */
public class ModelSupport {
	private static final CodeData[] EMPTY = new CodeData[0];

	/** Keeps what a subclass may reach: drops private methods and fields */
	public static final Predicate<CodeData> PROTECTED_ACCESS_LEVEL_FILTER = data -> !(data instanceof PHPFunctionData && Modifier.isPrivate(((PHPFunctionData) data).getModifiers()) || data instanceof PHPClassVarData && Modifier.isPrivate(((PHPClassVarData) data).getModifiers()));

	public static PHPCodeContext createContext(String className, String functionName) {
		return new PHPCodeContext(className, functionName);
	}

	/** The data whose names start with the prefix */
	public static CodeData[] getCodeDataStartingWith(CodeData[] data, String prefix) {
		return getFilteredCodeData(data, element -> element.getName().regionMatches(true, 0, prefix, 0, prefix.length()));
	}

	/** The data that the filter keeps; null for null */
	public static CodeData[] getFilteredCodeData(CodeData[] data, Predicate<CodeData> filter) {
		if (data == null) {
			return null;
		}
		List<CodeData> kept = new ArrayList<CodeData>();
		for (CodeData element : data) {
			if (filter.test(element)) {
				kept.add(element);
			}
		}
		return kept.toArray(EMPTY);
	}

	/** The index of the first data of the name, or -1 */
	public static int getFirstMatch(CodeData[] data, String name, boolean ignoreCase) {
		for (int i = 0; i < data.length; i++) {
			if (ignoreCase ? data[i].getName().equalsIgnoreCase(name) : data[i].getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/** Both arrays in one; either may be null */
	public static CodeData[] merge(CodeData[] first, CodeData[] second) {
		List<CodeData> merged = new ArrayList<CodeData>(Arrays.asList(first == null ? EMPTY : first));
		merged.addAll(Arrays.asList(second == null ? EMPTY : second));
		return merged.toArray(EMPTY);
	}

	/** The first array and the data of the second whose names the first has not */
	public static CodeData[] mergeNoDuplicates(CodeData[] first, CodeData[] second) {
		CodeData[] firstData = first == null ? EMPTY : first;
		return merge(firstData, getFilteredCodeData(second, element -> getFirstMatch(firstData, element.getName(), true) < 0));
	}
}
