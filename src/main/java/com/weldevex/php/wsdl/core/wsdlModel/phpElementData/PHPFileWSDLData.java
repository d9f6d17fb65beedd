package com.weldevex.php.wsdl.core.wsdlModel.phpElementData;

import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;

public interface PHPFileWSDLData extends PHPFileData {

    /**
     * @return the web service classes in the file
     */
    public PHPWSClassData[] getWSClasses();

}
