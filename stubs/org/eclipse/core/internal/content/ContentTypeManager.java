/* Stand-in for Eclipse's runtime: the host that loads this plug-in can't run here (see README). */
package org.eclipse.core.internal.content;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.core.runtime.content.IContentTypeManager;
import org.eclipse.php.internal.core.documentModel.provisional.contenttype.ContentTypeIdForPHP;

/**
 * Knows the content types by their file extensions: the one PDT contributes for PHP sources.
 */
public class ContentTypeManager implements IContentTypeManager {
	private final List<ContentType> contentTypes = new ArrayList<ContentType>();

	public ContentTypeManager() {
		contentTypes.add(new ContentType(ContentTypeIdForPHP.ContentTypeID_PHP, "php", "php3", "php4", "php5", "phtml", "inc"));
	}

	public IContentType getContentType(String contentTypeIdentifier) {
		for (ContentType contentType : contentTypes) {
			if (contentType.getId().equals(contentTypeIdentifier)) {
				return contentType;
			}
		}
		return null;
	}

	/** The content type of a file of this name, or null */
	public IContentType findContentTypeFor(String fileName) {
		int dotIndex = fileName.lastIndexOf('.');
		for (ContentType contentType : contentTypes) {
			for (String extension : contentType.extensions) {
				if (dotIndex >= 0 && extension.equalsIgnoreCase(fileName.substring(dotIndex + 1))) {
					return contentType;
				}
			}
		}
		return null;
	}

	private static class ContentType implements IContentType {
		private final String id;
		private final String[] extensions;

		ContentType(String id, String... extensions) {
			this.id = id;
			this.extensions = extensions;
		}

		public String getId() {
			return id;
		}

		public String[] getFileSpecs(int type) {
			return (type & FILE_EXTENSION_SPEC) != 0 ? extensions.clone() : new String[0];
		}
	}
}
