/* Stand-in for PDT 1.0's PHP core: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.preferences;

import org.eclipse.core.resources.IProject;

public interface IPreferencesPropagatorListener {
	void preferencesEventOccured(PreferencesPropagatorEvent event);

	/** The project whose settings the listener follows */
	IProject getProject();
}
