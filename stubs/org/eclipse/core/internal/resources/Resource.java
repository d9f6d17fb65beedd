/* Stand-in for Eclipse's workspace: the host that loads this plug-in can't run here (see README). */
package org.eclipse.core.internal.resources;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * A handle of a resource of the workspace: it may or may not exist on disk. Handles are equal by
 * workspace and path.
 */
public class Resource implements IResource {
	protected final WorkspaceRoot root;
	protected final IPath path;
	private final int type;

	public Resource(WorkspaceRoot root, IPath path, int type) {
		this.root = root;
		this.path = path;
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public IPath getFullPath() {
		return path;
	}

	public IPath getLocation() {
		return new Path(new java.io.File(root.folder, path.toOSString()).getPath());
	}

	public IProject getProject() {
		return root.getProject(path.segment(0));
	}

	public String getName() {
		return getLocation().toFile().getName();
	}

	public boolean exists() {
		return getLocation().toFile().exists();
	}

	public boolean isAccessible() {
		return exists();
	}

	public boolean equals(Object other) {
		return other instanceof Resource && ((Resource) other).root == root && other.getClass() == getClass() && ((Resource) other).path.equals(path);
	}

	public int hashCode() {
		return path.hashCode();
	}
}
