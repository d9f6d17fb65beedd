/* Stand-in for PDT 1.0's PHP core: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.preferences;

public class PreferencesPropagatorEvent {
	private final Object newValue;

	public PreferencesPropagatorEvent(Object newValue) {
		this.newValue = newValue;
	}

	public Object getNewValue() {
		return newValue;
	}
}
