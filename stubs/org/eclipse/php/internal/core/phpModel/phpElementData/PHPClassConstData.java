/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.phpElementData;

public interface PHPClassConstData extends PHPCodeData {
	String getValue();
}
