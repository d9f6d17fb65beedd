package com.weldevex.php.wsdl.core.wsdlModel.phpElementData;

import org.eclipse.php.internal.core.phpModel.parser.PHPCodeDataFactory;
import org.eclipse.php.internal.core.phpModel.phpElementData.IPHPMarker;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPBlock;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPConstantData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPDocBlock;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPIncludeFileData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPVariablesTypeManager;
import org.eclipse.php.internal.core.phpModel.phpElementData.UserData;

class PHPWSDLCodeDataFactory$PHPFileWSDLDataImp extends PHPCodeDataFactory.PHPFileDataImp implements PHPFileWSDLData {

	/**
	 * Created through the factory
	 */
	PHPWSDLCodeDataFactory$PHPFileWSDLDataImp(String name, UserData userData, 
			PHPClassData[] classes, PHPWSClassData[] wsClasses, PHPFunctionData[] functions, 
			PHPVariablesTypeManager variablesTypes,
			PHPIncludeFileData[] includeFiles, PHPConstantData[] constants,
            IPHPMarker[] markers, PHPBlock[] blocks, PHPDocBlock firstDocBlock, long timestamp) {

		super( name, userData, classes, functions, variablesTypes, includeFiles, constants, markers, blocks, firstDocBlock, timestamp);
		this.classes = wsClasses;
	}

	public PHPWSClassData[] getWSClasses() {
		return classes;
	}

	private PHPWSClassData[] classes;

}
