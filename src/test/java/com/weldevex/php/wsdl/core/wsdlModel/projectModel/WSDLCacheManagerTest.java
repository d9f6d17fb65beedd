/*
 * Tests the round trip of project models through the cache file. Removing a project from the
 * listener writes its model to ".cache/.wsdlDataModel" in the project folder, and announcing the
 * project again must give a new model read back from that file. The checks cover the web service
 * class built by SoapClientFactory from the example WSDL, variable instantiations and contexts,
 * and plain PHP classes, includes and blocks inserted by hand. A cache file of another version
 * must be deleted on load.
 */
package com.weldevex.php.wsdl.core.wsdlModel.projectModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.weldevex.php.wsdl.core.WorkspaceTestCase;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPFileWSDLData;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSClassData;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSDLCodeDataFactory;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.WsdlDataTypeData;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.core.phpModel.parser.ModelSupport;
import org.eclipse.php.internal.core.phpModel.parser.PHPCodeContext;
import org.eclipse.php.internal.core.phpModel.parser.ParserClient;
import org.eclipse.php.internal.core.phpModel.parser.VariableContextBuilder;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPBlock;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassConstData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPIncludeFileData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPVariableData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPVariableTypeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.UserData;
import org.junit.Test;

public class WSDLCacheManagerTest extends WorkspaceTestCase {

	@Test
	public void disposedModelIsSavedAndLoadedBack() throws Exception {
		IProject project = createPHPProject();
		IFile file = createFile(project, "quote.php", "<?php");
		ParserClient client = parserClient(project);
		client.startParsing(file.getFullPath().toString());
		// Reported as "$client" before the instantiation. The context map is expected to give it
		// back as "client".
		client.handleVariableName("$client", 7);
		client.handleObjectInstansiation("client", "SoapClient", copyWsdl(project), 2, 20, false);
		client.finishParsing(100, 100, 0);
		// Kept only to show that re-adding the project builds a new model. The values checked
		// afterwards must therefore come from the cache file, not from memory.
		WSDLProjectModel saved = manager.getProjectModel(project);

		listener.projectModelRemoved(project);
		assertTrue(new File(project.getLocation().toFile(), ".cache/.wsdlDataModel").isFile());
		listener.projectModelAdded(project);
		assertNotSame(saved, manager.getProjectModel(project));

		PHPFileWSDLData fileData = manager.getFileDataForFile(file, false);
		assertEquals(file.getFullPath().toString(), fileData.getName());
		// The web service class is not counted among the file's PHP classes. It is held apart in
		// getWSClasses.
		assertEquals(0, fileData.getClasses().length);
		PHPWSClassData wsClass = fileData.getWSClasses()[0];
		assertEquals("StockQuoteService", wsClass.getName());
		assertEquals("http://example.com/stockquote.wsdl", wsClass.getNamespace());
		assertEquals("SoapClient", wsClass.getSuperClassData().getName());
		// SoapClientFactory adds operations in document order, port type by port type, so index 1
		// is the second operation of the example WSDL.
		PHPFunctionData getDailyQuote = wsClass.getFunctions()[1];
		assertEquals("GetDailyQuote", getDailyQuote.getName());
		assertEquals("DailyQuote", getDailyQuote.getReturnType());
		// Parameters are the input message's parts in order. Their types, like the return type
		// from the output's first part, are local names without any prefix.
		assertEquals("tickerSymbol day", names(getDailyQuote.getParameters()));
		assertEquals("string", getDailyQuote.getParameters()[0].getClassType());
		// Data types follow schema order, top-level complexTypes and element-wrapped ones mixed.
		// Here "Quote" is the base of an extension, and the fields are the elements found under
		// the type.
		WsdlDataTypeData dailyQuote = wsClass.getDataTypes()[2];
		assertEquals("DailyQuote", dailyQuote.getName());
		assertEquals("Quote", dailyQuote.getSuperClassData().getName());
		assertEquals("day volume", names(dailyQuote.getVars()));
		assertEquals("date", dailyQuote.getVars()[0].getClassType());
		// The instantiation map's key is used as the manager stores it. The recorded position 20
		// is the one passed to handleObjectInstansiation.
		List<?> types = (List<?>) fileData.getVariableTypeManager().getVariablesInstansiation().get("client;;");
		assertEquals("StockQuoteService", ((PHPVariableTypeData) types.get(0)).getType());
		assertEquals(20, ((PHPVariableTypeData) types.get(0)).getPosition());
		// ModelSupport.createContext("", "") is the context outside any class or function, where
		// "$client" was reported.
		assertEquals("client", names((PHPVariableData[]) fileData.getVariableTypeManager().getContextsToVariables().get(ModelSupport.createContext("", ""))));
		// The loaded classes serve code assist
		assertEquals("GetDailyQuote", names(manager.getProjectModel(project).getMethodsStartingWith(file.getFullPath().toString(), "StockQuoteService", "GetD")));
	}

	/**
	 * Fills the model by hand, bypassing the parser. The file data has a class with a constant, a
	 * require_once include, one PHP block and a variable with no type, and each must survive the
	 * save and load.
	 */
	@Test
	public void constantsIncludesBlocksAndUntypedVariablesAreLoadedBackAsSaved() throws Exception {
		IProject project = createPHPProject();
		String name = "/" + project.getName() + "/lib.php";
		// One position record reused for every element. Only the block's end tag gets its own,
		// with start 90, so that its value can be told apart after loading.
		UserData at = PHPWSDLCodeDataFactory.createUserData(name, 1, 2, 3, 4);
		PHPClassData lib = PHPWSDLCodeDataFactory.createPHPClassData("Lib", 0, null, at, null, PHPWSDLCodeDataFactory.EMPTY_INTERFACES_DATA_ARRAY, PHPWSDLCodeDataFactory.EMPTY_CLASS_VAR_DATA_ARRAY,
				new PHPClassConstData[] { PHPWSDLCodeDataFactory.createPHPClassConstData("VERSION", "'1.0'", null, at) }, PHPWSDLCodeDataFactory.EMPTY_FUNCTIONS_DATA_ARRAY);
		Map<PHPCodeContext, PHPVariableData[]> variables = Collections.singletonMap(ModelSupport.createContext("", ""), new PHPVariableData[] { PHPWSDLCodeDataFactory.createPHPVariableData("lib", false, null, at) });
		manager.getProjectModel(project).insert(PHPWSDLCodeDataFactory.createFileData(name, at, new PHPClassData[] { lib }, PHPWSDLCodeDataFactory.EMPTY_CLASSES,
				PHPWSDLCodeDataFactory.EMPTY_FUNCTIONS_DATA_ARRAY, VariableContextBuilder.createPHPVariablesTypeManager(variables, new HashMap<String, List<?>>()),
				new PHPIncludeFileData[] { PHPWSDLCodeDataFactory.createPHPIncludeFileData("config.php", "require_once", null, at) }, PHPWSDLCodeDataFactory.EMPTY_CONSTANT_DATA_ARRAY,
				PHPWSDLCodeDataFactory.EMPTY_MARKERS_DATA_ARRAY, new PHPBlock[] { new PHPBlock(at, PHPWSDLCodeDataFactory.createUserData(name, 90, 92, 92, 9)) }, null, 0));

		// Removing then re-adding the project is one save to the cache file and one load from it.
		listener.projectModelRemoved(project);
		listener.projectModelAdded(project);

		// Loaded file data is expected back as the plug-in's own type, so the cast must hold.
		PHPFileWSDLData fileData = (PHPFileWSDLData) manager.getProjectModel(project).getFileData(name);
		assertEquals("'1.0'", fileData.getClasses()[0].getConsts()[0].getValue());
		assertEquals("config.php", fileData.getIncludeFiles()[0].getName());
		assertEquals("require_once", fileData.getIncludeFiles()[0].getIncludingType());
		assertEquals(90, fileData.getPHPBlocks()[0].getPHPEndTag().getStartPosition());
		assertEquals("lib", names((PHPVariableData[]) fileData.getVariableTypeManager().getContextsToVariables().get(ModelSupport.createContext("", ""))));
	}

	@Test
	public void cacheFileOfAnotherVersionIsDeleted() throws Exception {
		// Not announced yet, so no model exists to overwrite the hand-written cache file before
		// the load.
		IProject project = createProject(PHP_NATURE);
		File cache = new File(project.getLocation().toFile(), ".cache/.wsdlDataModel");
		cache.getParentFile().mkdirs();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(cache))) {
			// A version one below the current one, followed by a zero int. Announcing the project
			// must delete the file rather than read it.
			out.writeInt(WSDLCacheManager.CACHE_VERSION - 1);
			out.writeInt(0);
		}
		listener.projectModelAdded(project);
		assertFalse(cache.exists());
	}
}
