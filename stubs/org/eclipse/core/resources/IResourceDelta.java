/* Stand-in for Eclipse's workspace: the host that loads this plug-in can't run here (see README). */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

public interface IResourceDelta {
	int ADDED = 1;
	int REMOVED = 2;
	int CHANGED = 4;

	IResource getResource();

	int getKind();

	/** Visits this delta and, while the visitor answers true, its children */
	void accept(IResourceDeltaVisitor visitor) throws CoreException;
}
