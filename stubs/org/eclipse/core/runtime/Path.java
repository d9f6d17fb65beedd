/* Stand-in for Eclipse's runtime: the host that loads this plug-in can't run here (see README). */
package org.eclipse.core.runtime;

import java.io.File;

/**
 * A path of '/'-separated segments; an absolute path starts with '/'.
 */
public class Path implements IPath {
	private final boolean absolute;
	private final String[] segments;

	public Path(String path) {
		String normalized = path.replace('\\', '/');
		absolute = normalized.startsWith("/");
		String trimmed = normalized.replaceAll("^/+|/+$", "");
		segments = trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
	}

	public static IPath fromOSString(String path) {
		return new Path(path);
	}

	public String segment(int index) {
		return index < segments.length ? segments[index] : null;
	}

	public File toFile() {
		return new File(toOSString());
	}

	public String toOSString() {
		return toString().replace('/', File.separatorChar);
	}

	public String toString() {
		return (absolute ? "/" : "") + String.join("/", segments);
	}

	public boolean equals(Object other) {
		return other instanceof Path && toString().equals(other.toString());
	}

	public int hashCode() {
		return toString().hashCode();
	}
}
