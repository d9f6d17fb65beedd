/* Stand-in for Eclipse's workspace: the host that loads this plug-in can't run here (see README). */
package org.eclipse.core.internal.resources;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.w3c.dom.NodeList;

/**
 * A project is a folder of the workspace; its '.project' description lists its natures.
 */
public class Project extends Resource implements IProject {

	public Project(WorkspaceRoot root, IPath path) {
		super(root, path, PROJECT);
	}

	public boolean hasNature(String natureId) throws CoreException {
		if (!isOpen()) {
			throw new CoreException("Project '" + getName() + "' is not open.");
		}
		java.io.File description = new java.io.File(getLocation().toFile(), ".project");
		if (!description.isFile()) {
			return false;
		}
		try {
			NodeList natures = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(description).getElementsByTagName("nature");
			for (int i = 0; i < natures.getLength(); i++) {
				if (natures.item(i).getTextContent().trim().equals(natureId)) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			throw new CoreException("Could not read the description of project '" + getName() + "'.", e);
		}
	}

	public boolean isOpen() {
		return getLocation().toFile().isDirectory();
	}
}
