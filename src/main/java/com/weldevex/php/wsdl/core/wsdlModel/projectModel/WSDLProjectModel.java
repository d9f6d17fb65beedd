/*
 * Keeps a PHP user model of classes read from WSDL data, plus a second name-indexed store holding
 * only the web-service classes of each inserted file. Construction inserts a placeholder file with
 * an empty SoapClient class, and clear() reinserts it. insert, delete and clear update the
 * inherited model and the second store together. Class, method, property and constant lookups read
 * only that store, prefer the class from the caller's file, and recurse through superclass names.
 * Property and constant lookups also fall back to data types declared inside web-service classes.
 */
package com.weldevex.php.wsdl.core.wsdlModel.projectModel;

import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPFileWSDLData;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSClassData;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSDLCodeDataFactory;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.WsdlDataTypeData;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.core.phpModel.parser.ModelSupport;
import org.eclipse.php.internal.core.phpModel.parser.PHPCodeContext;
import org.eclipse.php.internal.core.phpModel.parser.PHPUserModel;
import org.eclipse.php.internal.core.phpModel.parser.codeDataDB.CodeDataDB;
import org.eclipse.php.internal.core.phpModel.parser.codeDataDB.TreeCodeDataDB;
import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassConstData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassVarData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPVariableData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPVariableTypeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPVariablesTypeManager;

@SuppressWarnings("restriction")
public class WSDLProjectModel extends PHPUserModel {

    private WSDLModelManager modelManager;
    public static final String dummyFileName = "DummyFileForSoapClient";//$NON-NLS-1$
    /**
     * Placeholder file data, kept so clear() can put it back.
     */
    private PHPFileWSDLData fileData;
    /**
     * Holds only the classes returned by getWSClasses of inserted files, indexed by class name;
     * getClassData and findClassData read nothing else.
     */
    private CodeDataDB codeDataDb = new TreeCodeDataDB();

    public WSDLProjectModel() {
        super();

        // A SoapClient class with no variables, constants or functions, and user data with an
        // empty file name and all positions zero.
        PHPClassData soapClientClassData = PHPWSDLCodeDataFactory.createPHPClassData("SoapClient", 0, null, PHPWSDLCodeDataFactory.createUserData("", 0, 0, 0, 0), null, PHPWSDLCodeDataFactory.EMPTY_INTERFACES_DATA_ARRAY, PHPWSDLCodeDataFactory.EMPTY_CLASS_VAR_DATA_ARRAY, PHPWSDLCodeDataFactory.EMPTY_CLASS_CONST_DATA_ARRAY, PHPWSDLCodeDataFactory.EMPTY_FUNCTIONS_DATA_ARRAY);
        PHPVariablesTypeManager nullVarTypeManager = new NullPHPVariablesTypeManager();

        // The placeholder file declares the SoapClient class and uses a variables manager that
        // answers every query with null.
        fileData = PHPWSDLCodeDataFactory.createFileData(dummyFileName, PHPWSDLCodeDataFactory.createUserData("", 0, 0, 0, 0), new PHPClassData[]{soapClientClassData}, PHPWSDLCodeDataFactory.EMPTY_CLASSES, PHPWSDLCodeDataFactory.EMPTY_FUNCTIONS_DATA_ARRAY, nullVarTypeManager, PHPWSDLCodeDataFactory.EMPTY_INCLUDE_DATA_ARRAY, PHPWSDLCodeDataFactory.EMPTY_CONSTANT_DATA_ARRAY, PHPWSDLCodeDataFactory.EMPTY_MARKERS_DATA_ARRAY, PHPWSDLCodeDataFactory.EMPTY_PHP_BLOCK_ARRAY, null, 0L);
        // Calls the overriding insert below, which also adds the file's web-service classes to
        // codeDataDb; that field is already initialized because field initializers run before this
        // body.
        insert(fileData);

        // initState is static, so one increment here affects every instance of this model: any
        // nonzero value makes findDataType search data types of all classes regardless of file.
        if (PHPWSDLCodeDataFactory.instanceCount != 0) {
            initState++;
        }

    }

    public synchronized void clear() {
        // Order matters: both stores are emptied first, then the placeholder is reinserted so
        // SoapClient survives a clear.
        super.clear();
        codeDataDb.clear();
        insert(fileData);
    }

    public synchronized void insert(PHPFileData fileData) {
        // The argument must be a PHPFileWSDLData, or the cast below throws ClassCastException.
        super.insert(fileData);
        PHPWSClassData[] wsData = ((PHPFileWSDLData) fileData).getWSClasses();
        for (int i = 0; i < wsData.length; i++) {
            codeDataDb.addCodeData(wsData[i]);
        }
    }

    /**
     * Intentionally does nothing.
     */
    public synchronized void touchFile(File file) {
    }

    public synchronized void delete(String fileName) {
        // The file data is fetched before the inherited delete so its web-service classes can
        // still be found and removed from codeDataDb.
        PHPFileWSDLData fileData = (PHPFileWSDLData) getFileData(fileName);
        if (fileData != null) {
            delete(fileData);
        }
        super.delete(fileName);
    }

    protected synchronized void delete(PHPFileData fileData) {
        PHPWSClassData[] wsData = ((PHPFileWSDLData) fileData).getWSClasses();
        for (int i = 0; i < wsData.length; i++) {
            codeDataDb.removeCodeData(wsData[i]);
        }
        super.delete(fileData);
    }

    public CodeData[] getClassData() {
        // Every element of codeDataDb is a web-service class, so the copy into a PHPClassData
        // array matches the stored types.
        List classes = codeDataDb.asList();
        PHPClassData[] classDataArray = new PHPClassData[classes.size()];
        classes.toArray(classDataArray);
        return classDataArray;
    }

    /**
     * Example: classes named Foo from files a and b; asking with file b returns b's Foo, and
     * asking with file c returns whichever Foo the collection yields first. Returns null when no
     * class has that name.
     */
    public PHPClassData findClassData(String orignFileName, String className) {
        Collection classes = codeDataDb.getCodeData(className);
        if (classes != null && classes.size() != 0) {
            for (Iterator iter = classes.iterator(); iter.hasNext();) {
                PHPClassData element = (PHPClassData) iter.next();
                if (element.getUserData().getFileName().equals(orignFileName)) {
                    return element;
                }
            }
            return (PHPClassData) classes.iterator().next();
        }
        return null;
    }

    public CodeData[] findClassesStartingWith(String namespace) {
        return ModelSupport.getCodeDataStartingWith(getClassData(), namespace);
    }

    /**
     * Disposes the object. don't use it after this call.
     */
    public void dispose() {
        // After the first call modelManager is null, so a second call does nothing.
        if (modelManager != null) {
            modelManager.dispose();
            modelManager = null;
        }
    }

    public void initialize(IProject project) {
        // Must be called before fileRemoved, which dereferences modelManager.
        modelManager = new WSDLModelManager(project, this);
    }

    public void fileAdded(IFile file) {
    }

    public void fileRemoved(IFile file) {
        modelManager.deleteFile(file);
    }

    public void fileModified(IFile file) {
    }

    public void removeFile(IFile file) {
        // The full workspace path string is the key files are stored under.
        delete(file.getFullPath().toString());
    }

    /**
     * Returns the class's own methods matching the prefix, merged without duplicates with
     * inherited matches that pass the protected-access filter. The recursion passes the class's
     * file name for user code and an empty string otherwise. Returns null when the class is not
     * found.
     */
    public CodeData[] getMethodsStartingWith(String orignFileName, String className, String methodName) {
        PHPClassData classData = findClassData(orignFileName, className);
        if (classData == null) {
            return null;
        }
        CodeData[] result = ModelSupport.getCodeDataStartingWith(classData.getFunctions(), methodName);
        CodeData[] superMethods = null;
        String mySuperClassName = classData.getSuperClassData().getName();
        if (mySuperClassName != null) {
            superMethods = ModelSupport.getFilteredCodeData(getMethodsStartingWith(classData.isUserCode() ? classData.getUserData().getFileName() : "", mySuperClassName, methodName), ModelSupport.PROTECTED_ACCESS_LEVEL_FILTER);
        }
        return ModelSupport.mergeNoDuplicates(result, superMethods);
    }

    public CodeData findProperty(String orignFileName, String className, String propertyName) {
        // Uses findClass, so WSDL data types are searched as well as classes, unlike the method
        // lookups.
        PHPClassData classData = findClass(orignFileName, className);
        if (classData == null) {
            return null;
        }
        // A leading dollar sign is dropped, so "$name" and "name" match the same variable.
        if (propertyName.startsWith("$")) {// $NON-NLS-1$
            propertyName = propertyName.substring(1);
        }
        PHPClassVarData[] classVarData = classData.getVars();
        for (int i = 0; i < classVarData.length; i++) {
            if (classVarData[i].getName().equals(propertyName)) {
                return classVarData[i];
            }
        }
        String mySuperClassName = classData.getSuperClassData().getName();
        if (mySuperClassName != null) {
            // The recursive call receives the already stripped name.
            return findProperty(classData.isUserCode() ? classData.getUserData().getFileName() : "", mySuperClassName, propertyName);// $NON-NLS-1$
        }
        return null;
    }

    public CodeData findConstant(String orignFileName, String className, String conName) {
        PHPClassData classData = findClass(orignFileName, className);
        if (classData == null) {
            return null;
        }
        PHPClassConstData[] classConstData = classData.getConsts();
        for (int i = 0; i < classConstData.length; i++) {
            if (classConstData[i].getName().equals(conName)) {
                return classConstData[i];
            }
        }
        String mySuperClassName = classData.getSuperClassData().getName();
        if (mySuperClassName != null) {
            return findConstant(classData.isUserCode() ? classData.getUserData().getFileName() : "", mySuperClassName, conName);// $NON-NLS-1$
        }
        return null;
    }

    public CodeData findMethod(String orignFileName, String className, String methodName) {
        PHPClassData classData = findClassData(orignFileName, className);
        if (classData == null) {
            return null;
        }
        PHPFunctionData[] pFunctionData = classData.getFunctions();
        // A negative position means no function matched.
        int pos = ModelSupport.getFirstMatch(pFunctionData, methodName, true);
        if (pos >= 0) {
            return pFunctionData[pos];
        }
        String mySuperClassName = classData.getSuperClassData().getName();
        if (mySuperClassName != null) {
            return findMethod(classData.isUserCode() ? classData.getUserData().getFileName() : "", mySuperClassName, methodName);// $NON-NLS-1$
        }
        return null;
    }

    public CodeData[] getPropertiesStartingWith(String orignFileName, String className, String propertyName) {
        PHPClassData classData = findClass(orignFileName, className);
        if (classData == null) {
            return null;
        }
        if (propertyName.startsWith("$")) {// $NON-NLS-1$
            propertyName = propertyName.substring(1);
        }
        CodeData[] result = ModelSupport.getCodeDataStartingWith(classData.getVars(), propertyName);
        CodeData[] superProperties = null;
        String mySuperClassName = classData.getSuperClassData().getName();
        if (mySuperClassName != null) {
            superProperties = ModelSupport.getFilteredCodeData(getPropertiesStartingWith(classData.isUserCode() ? classData.getUserData().getFileName() : "", mySuperClassName,// $NON-NLS-1$
                            propertyName), ModelSupport.PROTECTED_ACCESS_LEVEL_FILTER);
        }
        // Uses merge, not the mergeNoDuplicates used for methods.
        return ModelSupport.merge(result, superProperties);
    }

    private PHPClassData findClass(String orignFileName, String className) {
        // Classes are tried first; data types are consulted only when no class of that name
        // exists.
        PHPClassData classData = findClassData(orignFileName, className);
        if (classData == null) {
            classData = findDataType(orignFileName, className);
        }
        return classData;
    }

    /**
     * Walks every web-service class and returns the first data type with exactly that name. A
     * class is searched only if it comes from the caller's file, unless initState is nonzero. The
     * cast holds because codeDataDb only receives getWSClasses output.
     */
    private PHPClassData findDataType(String orignFileName, String className) {
        CodeData[] pClassData = getClassData();
        for (int i = 0; i < pClassData.length; i++) {
            if (pClassData[i].getUserData().getFileName().equals(orignFileName) || initState != 0) {
                WsdlDataTypeData[] pTypeData = ((PHPWSClassData) pClassData[i]).getDataTypes();
                for (int j = 0; j < pTypeData.length; j++) {
                    if (pTypeData[j].getName().equals(className)) {
                        return pTypeData[j];
                    }
                }
            }
        }
        return null;
    }

    public WSDLModelManager getModelManager() {
        return modelManager;
    }

    /**
     * Answers every query with null; it serves the placeholder file, which declares no variables.
     */
    private static class NullPHPVariablesTypeManager implements PHPVariablesTypeManager {

        private NullPHPVariablesTypeManager() {
        }

        public PHPVariableData[] getVariables(PHPCodeContext context) {
            return null;
        }

        public PHPVariableTypeData getVariableTypeData(PHPCodeContext context, String variableName, int offset) {
            return null;
        }

        public PHPVariableTypeData getVariableTypeDataByPosition(PHPCodeContext context, String variableName, int offset) {
            return null;
        }

        public PHPVariableData getVariable(PHPCodeContext context, String varName) {
            return null;
        }

        public Map getContextsToVariables() {
            return null;
        }

        public Map getVariablesInstansiation() {
            return null;
        }

    }
    /**
     * Shared by all instances; incremented once per construction while the data factory's
     * instanceCount is nonzero, and read by findDataType.
     */
    public static int initState = 0;
}
