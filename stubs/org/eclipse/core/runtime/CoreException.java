/* Stand-in for Eclipse's runtime: the host that loads this plug-in can't run here (see README). */
package org.eclipse.core.runtime;

public class CoreException extends Exception {
	private static final long serialVersionUID = 1L;

	public CoreException(String message) {
		super(message);
	}

	public CoreException(String message, Throwable cause) {
		super(message, cause);
	}
}
