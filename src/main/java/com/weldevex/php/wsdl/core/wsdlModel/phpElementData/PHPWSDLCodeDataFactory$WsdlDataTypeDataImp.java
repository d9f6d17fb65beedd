package com.weldevex.php.wsdl.core.wsdlModel.phpElementData;

import org.eclipse.php.internal.core.phpModel.parser.PHPCodeDataFactory;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassConstData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassVarData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPDocBlock;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.core.phpModel.phpElementData.UserData;

public class PHPWSDLCodeDataFactory$WsdlDataTypeDataImp extends PHPCodeDataFactory.PHPClassDataImp implements WsdlDataTypeData {

    public static int constructedCount;

    public PHPWSDLCodeDataFactory$WsdlDataTypeDataImp(String name,
                           int modifiers, 
                           PHPDocBlock docBlock, 
                           UserData userData, 
                           PHPClassData.PHPSuperClassNameData superClassName, 
                           PHPClassData.PHPInterfaceNameData[] interfaceNames, 
                           PHPClassVarData[] classVars, 
                           PHPClassConstData[] classConstants,
                           PHPFunctionData[] functions) {
        super(name, modifiers, docBlock, userData, superClassName, interfaceNames, classVars, classConstants, functions);
    }
}
