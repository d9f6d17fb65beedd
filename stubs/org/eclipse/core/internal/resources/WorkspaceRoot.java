/* Stand-in for Eclipse's workspace: the host that loads this plug-in can't run here (see README). */
package org.eclipse.core.internal.resources;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * The root of a workspace over a folder on disk.
 */
public class WorkspaceRoot extends Resource implements IWorkspaceRoot {
	final java.io.File folder;

	public WorkspaceRoot(java.io.File folder) {
		super(null, new Path("/"), ROOT);
		this.folder = folder;
	}

	public IPath getLocation() {
		return new Path(folder.getPath());
	}

	public IProject getProject(String name) {
		return new Project(this, new Path("/" + name));
	}

	public IFile getFile(IPath path) {
		return new File(this, path);
	}
}
