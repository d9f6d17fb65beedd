/* Stand-in for Eclipse's workspace: the host that loads this plug-in can't run here (see README). */
package org.eclipse.core.internal.resources;

import org.eclipse.core.internal.content.ContentTypeManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentDescription;
import org.eclipse.core.runtime.content.IContentType;

public class File extends Resource implements IFile {

	public File(WorkspaceRoot root, IPath path) {
		super(root, path, FILE);
	}

	public IContentDescription getContentDescription() throws CoreException {
		if (!getLocation().toFile().isFile()) {
			throw new CoreException("Resource '" + getFullPath() + "' does not exist.");
		}
		IContentType contentType = ((ContentTypeManager) Platform.getContentTypeManager()).findContentTypeFor(getName());
		// This stub picks the type by file extension only, while Eclipse can also read the file's
		// content to choose it.
		return contentType == null ? null : () -> contentType;
	}
}
