/* Stand-in for Eclipse's workspace: the host that loads this plug-in can't run here (see README). */
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;

public interface IProject extends IResource {
	/** Whether the project's description lists the nature; fails on a project that is not open */
	boolean hasNature(String natureId) throws CoreException;

	boolean isOpen();
}
