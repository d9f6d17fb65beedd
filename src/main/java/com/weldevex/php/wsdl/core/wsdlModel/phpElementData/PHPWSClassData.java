package com.weldevex.php.wsdl.core.wsdlModel.phpElementData;

import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;

public interface PHPWSClassData extends PHPClassData {

    /**
     * @return namespace name
     */
    public String getNamespace();

    /**
     * @return the data types
     */
    public WsdlDataTypeData[] getDataTypes();
}
