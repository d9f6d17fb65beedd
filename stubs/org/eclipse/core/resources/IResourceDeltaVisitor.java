/* Stand-in for Eclipse's workspace: the host that loads this plug-in can't run here (see README). */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

public interface IResourceDeltaVisitor {
	boolean visit(IResourceDelta delta) throws CoreException;
}
