/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.parser.codeDataDB;

import java.util.Collection;
import java.util.List;

import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;

/**
 * Code data by name.
 */
public interface CodeDataDB {
	void addCodeData(CodeData codeData);

	void removeCodeData(CodeData codeData);

	/** The code data of the name, or null */
	Collection getCodeData(String name);

	/** All the code data, in name order */
	List asList();

	void clear();
}
