/* Stand-in for PDT 1.0's PHP core: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.resources;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.internal.resources.File;
import org.eclipse.core.internal.resources.WorkspaceRoot;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * The PHP files opened from outside the workspace. They belong to a virtual project that does not exist;
 * an external file's full path is its path on the file system.
 */
public class ExternalFilesRegistry {
	private static final String EXTERNAL_FILES_PROJECT_NAME = "External Files";
	private static final ExternalFilesRegistry instance = new ExternalFilesRegistry();
	private final Map<String, IFile> entries = new HashMap<String, IFile>();

	public static ExternalFilesRegistry getInstance() {
		return instance;
	}

	public IProject getExternalFilesProject() {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(EXTERNAL_FILES_PROJECT_NAME);
	}

	public synchronized boolean isEntryExist(String osPath) {
		return entries.containsKey(osPath);
	}

	public synchronized boolean isEntryExist(IFile file) {
		return entries.containsValue(file);
	}

	public synchronized IFile getFileEntry(String osPath) {
		return entries.get(osPath);
	}

	/**
	 * Host only: registers a file of the file system that was opened in the editor.
	 */
	public synchronized IFile addFileEntry(String osPath) {
		IPath path = Path.fromOSString(osPath);
		IFile file = new File((WorkspaceRoot) ResourcesPlugin.getWorkspace().getRoot(), path) {
			public IPath getLocation() {
				return path;
			}

			public IProject getProject() {
				return getExternalFilesProject();
			}
		};
		entries.put(osPath, file);
		return file;
	}
}
