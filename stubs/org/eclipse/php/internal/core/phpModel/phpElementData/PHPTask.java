/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.phpElementData;

/**
 * A task tag (such as a to-do) found in a comment.
 */
public class PHPTask extends PHPMarker {
	private final String taskName;

	public PHPTask(String taskName, String description, UserData userData) {
		super("TASK", description, userData);
		this.taskName = taskName;
	}

	public String getTaskName() {
		return taskName;
	}
}
