/* Stand-in for Eclipse's workspace: the host that loads this plug-in can't run here (see README). */
package org.eclipse.core.resources;

import java.io.File;

import org.eclipse.core.internal.resources.WorkspaceRoot;

public final class ResourcesPlugin {
	private static IWorkspace workspace;

	private ResourcesPlugin() {
	}

	public static IWorkspace getWorkspace() {
		return workspace;
	}

	/**
	 * Host only: opens the workspace over a folder, whose sub-folders are the projects.
	 */
	public static void setWorkspaceLocation(File folder) {
		WorkspaceRoot root = new WorkspaceRoot(folder.getAbsoluteFile());
		workspace = () -> root;
	}
}
