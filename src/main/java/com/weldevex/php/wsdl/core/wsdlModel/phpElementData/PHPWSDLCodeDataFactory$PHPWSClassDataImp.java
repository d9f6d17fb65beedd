package com.weldevex.php.wsdl.core.wsdlModel.phpElementData;

import org.eclipse.php.internal.core.phpModel.parser.PHPCodeDataFactory;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassConstData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassVarData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPDocBlock;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.core.phpModel.phpElementData.UserData;

public class PHPWSDLCodeDataFactory$PHPWSClassDataImp extends PHPCodeDataFactory.PHPClassDataImp implements PHPWSClassData {

	private String namespace = null;
	private WsdlDataTypeData[] dataTypes = null;

    public PHPWSDLCodeDataFactory$PHPWSClassDataImp(String name,
                           int modifiers, 
                           PHPDocBlock docBlock, 
                           UserData userData, 
                           PHPClassData.PHPSuperClassNameData superClassName, 
                           PHPClassData.PHPInterfaceNameData[] interfaceNames, 
                           PHPClassVarData[] classVars, 
                           PHPClassConstData[] classConstants,
                           PHPFunctionData[] functions, WsdlDataTypeData[] dataTypes, String namespace) {
        super(name, modifiers, docBlock, userData, superClassName, interfaceNames, classVars, classConstants, functions);
        this.namespace = namespace;
        this.dataTypes = dataTypes;
        if (PHPWSDLCodeDataFactory$WsdlDataTypeDataImp.constructedCount != 0) {
            PHPWSDLCodeDataFactory.instanceCount++;
        }
    }

    public String getNamespace() {
        return namespace;
    }
    
    public WsdlDataTypeData[] getDataTypes() {
        return dataTypes;
    }
}
