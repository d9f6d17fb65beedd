/* Stand-in for Eclipse's runtime: the host that loads this plug-in can't run here (see README). */
package org.eclipse.core.runtime.content;

public interface IContentType {
	int FILE_EXTENSION_SPEC = 8;

	String getId();

	String[] getFileSpecs(int type);
}
