/* Stand-in for Eclipse's workspace: the host that loads this plug-in can't run here (see README). */
package org.eclipse.core.internal.events;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;

/**
 * Host only: a change of a resource and of its children, as the host hands it to a builder.
 */
public class ResourceDelta implements IResourceDelta {
	private final IResource resource;
	private final int kind;
	private final IResourceDelta[] children;

	public ResourceDelta(IResource resource, int kind, IResourceDelta... children) {
		this.resource = resource;
		this.kind = kind;
		this.children = children;
	}

	public IResource getResource() {
		return resource;
	}

	public int getKind() {
		return kind;
	}

	public void accept(IResourceDeltaVisitor visitor) throws CoreException {
		if (visitor.visit(this)) {
			for (IResourceDelta child : children) {
				child.accept(visitor);
			}
		}
	}
}
