/* Stand-in for Eclipse's runtime: the host that loads this plug-in can't run here (see README). */
package org.eclipse.core.runtime.content;

public interface IContentTypeManager {
	/** The content type of the id, or null if none is registered */
	IContentType getContentType(String contentTypeIdentifier);
}
