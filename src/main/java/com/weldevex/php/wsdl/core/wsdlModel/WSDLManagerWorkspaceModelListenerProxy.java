/*
 * Relays each project model event it receives (added, removed or changed) to the single
 * WSDLWorkspaceModelManager instance, passing the same project along.
 */
package com.weldevex.php.wsdl.core.wsdlModel;

import org.eclipse.core.resources.IProject;
import org.eclipse.php.core.documentModel.IWorkspaceModelListener;

/**
 * Forwards workspace model events to the WSDLWorkspaceModelManager.
 */
public class WSDLManagerWorkspaceModelListenerProxy implements IWorkspaceModelListener {
	private WSDLWorkspaceModelManager manager;

	public WSDLManagerWorkspaceModelListenerProxy() {
		// The manager is looked up once at construction, so every later event goes to that same
		// instance.
		manager = WSDLWorkspaceModelManager.getInstance();
	}

	public void projectModelAdded(IProject project) {
		manager.projectModelAdded(project);
	}

	public void projectModelRemoved(IProject project) {
		manager.projectModelRemoved(project);
	}

	public void projectModelChanged(IProject project) {
		manager.projectModelChanged(project);
	}

}
