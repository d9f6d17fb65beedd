/*
 * Plugs into the PHP project builder and reacts only to incremental builds: build skips clean and
 * full builds, and for an incremental build with a delta passes it to visitDelta, which walks it
 * with a fresh WSDLResourceDeltaBuildVisitor. The remaining callbacks do nothing, and isEnabled
 * always returns true.
 */
package com.weldevex.php.wsdl.core.wsdlModel;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.php.core.project.build.IPHPBuilderExtension;

/**
 * An extension for the PHP Incremental project builder
 */
public class WSDLIncrementalProjectBuilder implements IPHPBuilderExtension {


	public void setAutoBuildEnabled(boolean enabled) {
	}
	
	public boolean isEnabled() {
		return true;
	}
	
	public void startupOnInitialize(IncrementalProjectBuilder parent) {
	}
	
	public void clean(IProject project, IProgressMonitor monitor) throws CoreException {
	}
	
	public IProject[] build(IProject project, IResourceDelta delta, int kind, Map args, IProgressMonitor monitor) throws CoreException {
		// Clean and full builds return null at once without visiting anything, so only incremental
		// changes reach the visitor.
		switch(kind) {
			case IncrementalProjectBuilder.CLEAN_BUILD:
			case IncrementalProjectBuilder.FULL_BUILD: {
				return null;
			}
		}
	    // Without a delta there is nothing to walk.
	    if (delta == null) {
	        return null;
	    }
	    //Track incremental builds:
	    visitDelta(delta, monitor);
	    return null;
	}
	
	/**
	 * Visits the delta with a WSDL build visitor.
	 */
	private void visitDelta(IResourceDelta delta, IProgressMonitor monitor) throws CoreException  {
	    WSDLResourceDeltaBuildVisitor wsdlResourceDeltaBuildVisitor = new WSDLResourceDeltaBuildVisitor(monitor);
		delta.accept(wsdlResourceDeltaBuildVisitor);
	}

}
