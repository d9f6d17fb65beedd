/* Stand-in for Eclipse's runtime: the host that loads this plug-in can't run here (see README). */
package org.eclipse.core.runtime;

import java.io.File;

public interface IPath {
	/** The segment at the index, or null past the last one */
	String segment(int index);

	File toFile();

	String toOSString();
}
