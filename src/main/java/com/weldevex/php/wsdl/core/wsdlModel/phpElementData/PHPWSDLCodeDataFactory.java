/*
 * Builds WSDL-aware file and class records for the PHP model on top of PHPCodeDataFactory.
 * createFileData keeps web-service classes in their own array beside the ordinary classes.
 * createClassData attaches WSDL data types and a namespace to a class. createDataType yields class
 * data typed as a WSDL data type. Two public static counters, instanceCount and
 * WsdlDataTypeDataImp.constructedCount, are shared across these paths, and each is raised only
 * while the other is already nonzero.
 */
package com.weldevex.php.wsdl.core.wsdlModel.phpElementData;

import org.eclipse.php.internal.core.phpModel.parser.PHPCodeDataFactory;
import org.eclipse.php.internal.core.phpModel.phpElementData.IPHPMarker;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPBlock;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassConstData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassVarData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPConstantData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPDocBlock;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPIncludeFileData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPVariablesTypeManager;
import org.eclipse.php.internal.core.phpModel.phpElementData.UserData;

public class PHPWSDLCodeDataFactory extends PHPCodeDataFactory {
    /**
     * Starts at zero as a static int and is raised only in the PHPWSClassDataImp constructor, when
     * WsdlDataTypeDataImp.constructedCount is nonzero.
     */
    public static int instanceCount;

    /**
     * A zero-length array has no elements to change, so these single instances can be handed out
     * wherever a file or class has no web-service classes or data types.
     */
    public static final PHPWSClassData[] EMPTY_CLASSES = new PHPWSClassData[0];
	public static final WsdlDataTypeData[] EMPTY_DATA_TYPES = new WsdlDataTypeData[0];
    
    /**
     * The ordinary classes go to the base file data, while wsClasses is stored separately and
     * returned by getWSClasses.
     */
    public static PHPFileWSDLData createFileData(String name, 
    		UserData userData, 
			PHPClassData[] classes,
			PHPWSClassData[] wsClasses, 
			PHPFunctionData[] functions,
			PHPVariablesTypeManager variablesTypes,
			PHPIncludeFileData[] includeFiles,
			PHPConstantData[] constants, 
			IPHPMarker[] markers, 
			PHPBlock[] blocks, 
			PHPDocBlock firstDocBlock,
			long timestamp) {
        PHPFileWSDLDataImp fileData = new PHPFileWSDLDataImp(name, userData, classes, wsClasses, functions,
                variablesTypes, includeFiles, constants, markers, blocks, firstDocBlock, timestamp);

        // Raises the data-type counter only once instanceCount has left zero; while instanceCount
        // is 0, building file data leaves both counters unchanged.
        if (instanceCount != 0) {
            WsdlDataTypeDataImp.constructedCount++;
        }

        return fileData;
    }

    /**
     * The first nine arguments go unchanged to the base class-data constructor; dataTypes and
     * namespace are stored by reference as given, and null is kept as null.
     */
    public static PHPWSClassData createClassData(String name,
            int modifiers, 
            PHPDocBlock docBlock, 
            UserData userData, 
            PHPClassData.PHPSuperClassNameData superClassName, 
            PHPClassData.PHPInterfaceNameData[] interfaceNames, 
            PHPClassVarData[] classVars, 
            PHPClassConstData[] classConstants, 
            PHPFunctionData[] functions,
            final WsdlDataTypeData[] dataTypes,
            final String namespace) {
        return new PHPWSClassDataImp(name, modifiers, docBlock, userData, 
                                   superClassName, interfaceNames, classVars, 
                                   classConstants, functions, dataTypes, namespace);
    }

    /**
     * Returns the concrete WsdlDataTypeDataImp rather than the interface, so callers get the
     * implementation type directly.
     */
    public static WsdlDataTypeDataImp createDataType(String name,
            int modifiers, 
            PHPDocBlock docBlock, 
            UserData userData, 
            PHPClassData.PHPSuperClassNameData superClassName, 
            PHPClassData.PHPInterfaceNameData[] interfaceNames, 
            PHPClassVarData[] classVars, 
            PHPClassConstData[] classConstants, 
            PHPFunctionData[] functions) {
        
        WsdlDataTypeDataImp dataType = new WsdlDataTypeDataImp(name, modifiers, docBlock, userData, 
                                   superClassName, interfaceNames, classVars, 
                                   classConstants, functions);

        return dataType;
    }

    /**
     * Package-private, so outside this package it can only be obtained through createFileData.
     */
    static class PHPFileWSDLDataImp extends PHPCodeDataFactory.PHPFileDataImp implements PHPFileWSDLData {

        /**
         * Created through the factory
         */
        PHPFileWSDLDataImp(String name, UserData userData, 
                PHPClassData[] classes, PHPWSClassData[] wsClasses, PHPFunctionData[] functions, 
                PHPVariablesTypeManager variablesTypes,
                PHPIncludeFileData[] includeFiles, PHPConstantData[] constants,
                IPHPMarker[] markers, PHPBlock[] blocks, PHPDocBlock firstDocBlock, long timestamp) {

            // The classes argument reaches only the base constructor; the private classes field
            // below is set from wsClasses instead.
            super( name, userData, classes, functions, variablesTypes, includeFiles, constants, markers, blocks, firstDocBlock, timestamp);
            // This private field shares its name with the classes parameter but holds the
            // web-service array, so getWSClasses returns wsClasses.
            this.classes = wsClasses;
        }

        public PHPWSClassData[] getWSClasses() {
            return classes;
        }

        private PHPWSClassData[] classes;

    }

    /**
     * Class data for a web-service class, carrying the WSDL data types it uses and its namespace
     * alongside the ordinary PHP class members.
     */
    public static class PHPWSClassDataImp extends PHPCodeDataFactory.PHPClassDataImp implements PHPWSClassData {

        private String namespace = null;
        private WsdlDataTypeData[] dataTypes = null;

        public PHPWSClassDataImp(String name,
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
            // instanceCount grows by one per construction only while constructedCount is nonzero;
            // with constructedCount at 0, nothing is counted.
            if (WsdlDataTypeDataImp.constructedCount != 0) {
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

    /**
     * Adds no state or behaviour to the base class data; only its type marks a class as a WSDL
     * data type.
     */
    public static class WsdlDataTypeDataImp extends PHPCodeDataFactory.PHPClassDataImp implements WsdlDataTypeData {

        /**
         * Not touched by this class's constructor; it is raised in createFileData when
         * instanceCount is nonzero.
         */
        public static int constructedCount;

        public WsdlDataTypeDataImp(String name,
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
}
