/* Stand-in for PDT 1.0's PHP core: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.core.project.build;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * An extension that PDT's PHP project builder calls on each build of a project.
 */
public interface IPHPBuilderExtension {
	void setAutoBuildEnabled(boolean enabled);

	boolean isEnabled();

	void startupOnInitialize(IncrementalProjectBuilder parent);

	void clean(IProject project, IProgressMonitor monitor) throws CoreException;

	IProject[] build(IProject project, IResourceDelta delta, int kind, Map args, IProgressMonitor monitor) throws CoreException;
}
