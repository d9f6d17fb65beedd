/* Stand-in for PDT 1.0's PHP core: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.util.project.observer;

public interface IProjectClosedObserver {
	void closed();
}
