/* Stand-in for Eclipse's workspace: the host that loads this plug-in can't run here (see README). */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.content.IContentDescription;

public interface IFile extends IResource {
	/** The description of the file's content, or null if its content type is unknown; fails on a missing file */
	IContentDescription getContentDescription() throws CoreException;
}
