/* Stand-in for PDT 1.0's PHP core: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.project.properties.handlers;

import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.core.PHPCorePlugin;
import org.eclipse.php.internal.core.preferences.PreferencesSupport;

public class PhpVersionProjectPropertyHandler {
	/** The PHP version of the project: its setting 'phpVersion', such as "php4" or "php5" */
	public static String getVersion(IProject project) {
		return new PreferencesSupport(PHPCorePlugin.ID, PHPCorePlugin.getDefault().getPreferenceStore()).getPreferencesValue("phpVersion", null, project);
	}
}
