/* Stand-in for Eclipse's runtime: the host that loads this plug-in can't run here (see README). */
package org.eclipse.core.runtime;

import org.eclipse.core.internal.content.ContentTypeManager;
import org.eclipse.core.runtime.content.IContentTypeManager;

public final class Platform {
	private static final IContentTypeManager contentTypeManager = new ContentTypeManager();

	private Platform() {
	}

	public static IContentTypeManager getContentTypeManager() {
		return contentTypeManager;
	}
}
