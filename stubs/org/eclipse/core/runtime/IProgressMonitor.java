/* Stand-in for Eclipse's runtime: the host that loads this plug-in can't run here (see README). */
package org.eclipse.core.runtime;

public interface IProgressMonitor {
}
