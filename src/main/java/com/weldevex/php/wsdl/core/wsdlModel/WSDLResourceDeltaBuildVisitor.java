/*
 * Walks a resource delta during an incremental build and keeps the WSDL workspace model in step
 * with file removals. visit descends through folders, enters a project only when it has the PHP
 * nature, and hands each file delta to visitFile. visitFile tells the manager to drop removed
 * files and ignores added and changed ones.
 */
package com.weldevex.php.wsdl.core.wsdlModel;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.php.internal.core.PHPCorePlugin;

/**
 * This is the resource delta visitor that the model uses to follow up any changes in the resources
 */
public class WSDLResourceDeltaBuildVisitor implements IResourceDeltaVisitor {
	public WSDLResourceDeltaBuildVisitor(IProgressMonitor monitor) {
		// Currently doing nothing with the monitor
	}

	public boolean visit(IResourceDelta delta) throws CoreException {
		IResource resource = delta.getResource();
		switch (resource.getType()) {
		case IResource.FILE:
			visitFile(delta);
			// Returning false stops descent here, since a file has no children to visit.
			return false;
		case IResource.PROJECT:
			return hasPhpNature(delta);
		default:
			return true;
		}
	}

	private void visitFile(IResourceDelta delta) {
		IFile file = (IFile) delta.getResource();
		switch (delta.getKind()) {
		case IResourceDelta.ADDED:
			return;
		case IResourceDelta.REMOVED:
			WSDLWorkspaceModelManager.getInstance().removeFile(file);
			return;
		case IResourceDelta.CHANGED:
			return;
		}

	}

	private boolean hasPhpNature(IResourceDelta delta) {
		IProject project = (IProject) delta.getResource();
		boolean hasNature = true;
		try {
			if (!project.hasNature("org.eclipse.php.core.PHPNature")) {
				hasNature = false;
			}
		} catch (CoreException e) {
			// If the nature check throws, the error is logged and the whole project subtree is
			// skipped by returning false.
			PHPCorePlugin.log(e);
			return false;
		}
		return hasNature;
	}
}
