/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.parser.codeDataDB;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;

/**
 * Code data in a tree of their names, compared as PHP does: case-insensitively.
 */
public class TreeCodeDataDB implements CodeDataDB {
	private final TreeMap<String, List<CodeData>> tree = new TreeMap<String, List<CodeData>>(String.CASE_INSENSITIVE_ORDER);

	public synchronized void addCodeData(CodeData codeData) {
		tree.computeIfAbsent(codeData.getName(), name -> new ArrayList<CodeData>()).add(codeData);
	}

	public synchronized void removeCodeData(CodeData codeData) {
		List<CodeData> named = tree.get(codeData.getName());
		if (named != null && named.remove(codeData) && named.isEmpty()) {
			tree.remove(codeData.getName());
		}
	}

	public synchronized Collection getCodeData(String name) {
		List<CodeData> named = tree.get(name);
		return named == null ? null : new ArrayList<CodeData>(named);
	}

	public synchronized List asList() {
		List<CodeData> all = new ArrayList<CodeData>();
		for (List<CodeData> named : tree.values()) {
			all.addAll(named);
		}
		return all;
	}

	public synchronized void clear() {
		tree.clear();
	}
}
