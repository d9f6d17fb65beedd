/* Stand-in for PDT 1.0's PHP core: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.util.project.observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;

/**
 * Tells observers when their project is closed.
 */
public class ProjectRemovedObserversAttacher {
	private static final ProjectRemovedObserversAttacher instance = new ProjectRemovedObserversAttacher();
	private final Map<IProject, List<IProjectClosedObserver>> observers = new HashMap<IProject, List<IProjectClosedObserver>>();

	public static ProjectRemovedObserversAttacher getInstance() {
		return instance;
	}

	public synchronized void addProjectClosedObserver(IProject project, IProjectClosedObserver observer) {
		observers.computeIfAbsent(project, p -> new ArrayList<IProjectClosedObserver>()).add(observer);
	}

	/**
	 * Host only: announces that the project was closed; its observers are called once.
	 */
	public void projectClosed(IProject project) {
		List<IProjectClosedObserver> closed;
		synchronized (this) {
			closed = observers.remove(project);
		}
		if (closed != null) {
			for (IProjectClosedObserver observer : closed) {
				observer.closed();
			}
		}
	}
}
