package com.weldevex.php.wsdl.core;

import java.util.Properties;

import org.eclipse.php.internal.core.preferences.PreferencesSupport;

/**
 * The plug-in: Eclipse creates it when it loads the plug-in.
 */
public class WSDLCorePlugin {
	public static final String PLUGIN_ID = "com.weldevex.php.wsdl.core"; //$NON-NLS-1$
	/**
	 * The setting that turns the WSDL model on; on by default
	 */
	public static final String MODEL_ENABLED = "modelEnabled"; //$NON-NLS-1$

	private static WSDLCorePlugin plugin;
	private PreferencesSupport preferences = new PreferencesSupport(PLUGIN_ID, new Properties());

	public WSDLCorePlugin() {
		plugin = this;
	}

	/**
	 * Returns the shared instance
	 */
	public static WSDLCorePlugin getDefault() {
		return plugin;
	}

	/**
	 * Whether the projects get a WSDL model
	 */
	public boolean isModelEnabled() {
		return Boolean.valueOf(preferences.getPreferencesValue(MODEL_ENABLED, "true", null)).booleanValue(); //$NON-NLS-1$
	}
}
