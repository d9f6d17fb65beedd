/* Stand-in for Eclipse's workspace: the host that loads this plug-in can't run here (see README). */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;

public interface IResource {
	int FILE = 1;
	int PROJECT = 4;
	int ROOT = 8;

	int getType();

	/** The path in the workspace, starting with the project's name */
	IPath getFullPath();

	/** The path on the file system */
	IPath getLocation();

	IProject getProject();

	String getName();

	boolean exists();

	boolean isAccessible();
}
