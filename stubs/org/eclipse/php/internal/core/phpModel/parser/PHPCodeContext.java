/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.parser;

/**
 * A place of a file: the class and the function that hold it, "" outside one.
 */
public class PHPCodeContext {
	private final String containerClassName;
	private final String containerFunctionName;

	PHPCodeContext(String containerClassName, String containerFunctionName) {
		this.containerClassName = containerClassName == null ? "" : containerClassName;
		this.containerFunctionName = containerFunctionName == null ? "" : containerFunctionName;
	}

	public String getContainerClassName() {
		return containerClassName;
	}

	public String getContainerFunctionName() {
		return containerFunctionName;
	}

	public boolean equals(Object other) {
		return other instanceof PHPCodeContext && ((PHPCodeContext) other).containerClassName.equals(containerClassName) && ((PHPCodeContext) other).containerFunctionName.equals(containerFunctionName);
	}

	public int hashCode() {
		return containerClassName.hashCode() * 31 + containerFunctionName.hashCode();
	}
}
