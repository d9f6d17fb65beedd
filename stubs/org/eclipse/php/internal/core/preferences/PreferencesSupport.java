/* Stand-in for PDT 1.0's PHP core: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.preferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * Reads a plug-in's settings as Eclipse keeps them: a project's in '<project>/.settings/<plug-in id>.prefs',
 * the workspace's in '<workspace>/.metadata/.plugins/org.eclipse.core.runtime/.settings/<plug-in id>.prefs',
 * then the plug-in's default values.
 */
public class PreferencesSupport {
	private final String pluginId;
	private final Properties defaults;

	public PreferencesSupport(String pluginId, Properties defaults) {
		this.pluginId = pluginId;
		this.defaults = defaults;
	}

	/** The project's value of the key, else the workspace's, else the default, else the given default value */
	public String getPreferencesValue(String key, String defaultValue, IProject project) {
		String value = null;
		if (project != null) {
			// Reads only saved files: values set through Eclipse preference scopes but not yet
			// flushed are missed.
			value = read(new File(project.getLocation().toFile(), ".settings/" + pluginId + ".prefs")).getProperty(key);
		}
		if (value == null) {
			File workspace = ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile();
			value = read(new File(workspace, ".metadata/.plugins/org.eclipse.core.runtime/.settings/" + pluginId + ".prefs")).getProperty(key);
		}
		return value != null ? value : defaults.getProperty(key, defaultValue);
	}

	private static Properties read(File file) {
		Properties properties = new Properties();
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				// unreadable settings count as none
			}
		}
		return properties;
	}
}
