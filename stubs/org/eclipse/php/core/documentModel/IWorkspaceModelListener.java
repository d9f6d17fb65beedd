/* Stand-in for PDT 1.0's PHP core: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.core.documentModel;

import org.eclipse.core.resources.IProject;

public interface IWorkspaceModelListener {
	void projectModelAdded(IProject project);

	void projectModelRemoved(IProject project);

	void projectModelChanged(IProject project);
}
