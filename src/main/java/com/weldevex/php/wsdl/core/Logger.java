package com.weldevex.php.wsdl.core;

import org.eclipse.php.internal.core.PHPCorePlugin;

/**
 * Writes the plug-in's errors to the host's log.
 */
public class Logger {

	public static void logException(Throwable e) {
		PHPCorePlugin.log(e);
	}
}
