/* Stand-in for PDT 1.0's PHP core: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.project.properties.handlers;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.core.preferences.IPreferencesPropagatorListener;
import org.eclipse.php.internal.core.preferences.PreferencesPropagatorEvent;

/**
 * Tells the listeners of a project when its PHP version changes.
 */
public class PhpVersionChangedHandler {
	private static final PhpVersionChangedHandler instance = new PhpVersionChangedHandler();
	private final List<IPreferencesPropagatorListener> listeners = new ArrayList<IPreferencesPropagatorListener>();

	public static PhpVersionChangedHandler getInstance() {
		return instance;
	}

	public synchronized void addPhpVersionChangedListener(IPreferencesPropagatorListener listener) {
		listeners.add(listener);
	}

	public synchronized void removePhpVersionChangedListener(IPreferencesPropagatorListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Host only: announces that the project's PHP version is now newVersion.
	 */
	public void projectVersionChanged(IProject project, String newVersion) {
		List<IPreferencesPropagatorListener> current;
		synchronized (this) {
			current = new ArrayList<IPreferencesPropagatorListener>(listeners);
		}
		for (IPreferencesPropagatorListener listener : current) {
			if (project.equals(listener.getProject())) {
				listener.preferencesEventOccured(new PreferencesPropagatorEvent(newVersion));
			}
		}
	}
}
