/* Stand-in for PDT 1.0's PHP core: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core;

import java.util.Properties;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class PHPCorePlugin {
	public static final String ID = "org.eclipse.php.core";
	private static final PHPCorePlugin plugin = new PHPCorePlugin();
	private final Properties preferenceStore = new Properties();

	private PHPCorePlugin() {
		preferenceStore.setProperty("phpVersion", "php5");
	}

	public static PHPCorePlugin getDefault() {
		return plugin;
	}

	/** The plug-in's folder in the workspace's metadata */
	public IPath getStateLocation() {
		IPath workspace = ResourcesPlugin.getWorkspace().getRoot().getLocation();
		return new Path(new java.io.File(workspace.toFile(), ".metadata/.plugins/" + ID).getPath());
	}

	/** The default values of PDT's settings */
	public Properties getPreferenceStore() {
		return preferenceStore;
	}

	public static void log(Throwable e) {
		System.err.println("[" + ID + "] " + e);
	}

	public static void logErrorMessage(String message) {
		System.err.println("[" + ID + "] " + message);
	}
}
