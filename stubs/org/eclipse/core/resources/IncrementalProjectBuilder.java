/* Stand-in for Eclipse's workspace: the host that loads this plug-in can't run here (see README). */
package org.eclipse.core.resources;

public abstract class IncrementalProjectBuilder {
	public static final int FULL_BUILD = 6;
	public static final int INCREMENTAL_BUILD = 10;
	public static final int CLEAN_BUILD = 15;
}
