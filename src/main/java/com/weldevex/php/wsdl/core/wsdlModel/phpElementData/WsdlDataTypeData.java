/*
 * Marks PHP class data as a WSDL data type, adding no members.
 */
package com.weldevex.php.wsdl.core.wsdlModel.phpElementData;

import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;

public interface WsdlDataTypeData extends PHPClassData {

}
