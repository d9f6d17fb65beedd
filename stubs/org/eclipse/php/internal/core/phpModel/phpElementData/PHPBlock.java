/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.phpElementData;

/**
 * A block of PHP code between its start and end tags.
 */
public class PHPBlock {
	private final UserData phpStart;
	private final UserData phpEnd;

	public PHPBlock(UserData phpStart, UserData phpEnd) {
		this.phpStart = phpStart;
		this.phpEnd = phpEnd;
	}

	/** Where the start tag stands */
	public UserData getPHPStartTag() {
		return phpStart;
	}

	/** Where the end tag stands */
	public UserData getPHPEndTag() {
		return phpEnd;
	}
}
