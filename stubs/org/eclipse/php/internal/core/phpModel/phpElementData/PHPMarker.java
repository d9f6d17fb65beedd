/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.phpElementData;

public class PHPMarker implements IPHPMarker {
	private final String type;
	private final String description;
	private final UserData userData;

	public PHPMarker(String type, String description, UserData userData) {
		this.type = type;
		this.description = description;
		this.userData = userData;
	}

	public String getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	public UserData getUserData() {
		return userData;
	}
}
