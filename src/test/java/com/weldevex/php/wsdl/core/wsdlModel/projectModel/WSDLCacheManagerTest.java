package com.weldevex.php.wsdl.core.wsdlModel.projectModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.weldevex.php.wsdl.core.WorkspaceTestCase;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPFileWSDLData;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSClassData;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.WsdlDataTypeData;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.core.phpModel.parser.ModelSupport;
import org.eclipse.php.internal.core.phpModel.parser.ParserClient;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPVariableData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPVariableTypeData;
import org.junit.Test;

public class WSDLCacheManagerTest extends WorkspaceTestCase {

	@Test
	public void disposedModelIsSavedAndLoadedBack() throws Exception {
		IProject project = createPHPProject();
		IFile file = createFile(project, "quote.php", "<?php");
		ParserClient client = parserClient(project);
		client.startParsing(file.getFullPath().toString());
		client.handleVariableName("$client", 7);
		client.handleObjectInstansiation("client", "SoapClient", copyWsdl(project), 2, 20, false);
		client.finishParsing(100, 100, 0);
		WSDLProjectModel saved = manager.getProjectModel(project);

		listener.projectModelRemoved(project);
		assertTrue(new File(project.getLocation().toFile(), ".cache/.wsdlDataModel").isFile());
		listener.projectModelAdded(project);
		assertNotSame(saved, manager.getProjectModel(project));

		PHPFileWSDLData fileData = manager.getFileDataForFile(file, false);
		assertEquals(file.getFullPath().toString(), fileData.getName());
		assertEquals(0, fileData.getClasses().length);
		PHPWSClassData wsClass = fileData.getWSClasses()[0];
		assertEquals("StockQuoteService", wsClass.getName());
		assertEquals("http://example.com/stockquote.wsdl", wsClass.getNamespace());
		assertEquals("SoapClient", wsClass.getSuperClassData().getName());
		PHPFunctionData getDailyQuote = wsClass.getFunctions()[1];
		assertEquals("GetDailyQuote", getDailyQuote.getName());
		assertEquals("DailyQuote", getDailyQuote.getReturnType());
		assertEquals("tickerSymbol day", names(getDailyQuote.getParameters()));
		assertEquals("string", getDailyQuote.getParameters()[0].getClassType());
		WsdlDataTypeData dailyQuote = wsClass.getDataTypes()[2];
		assertEquals("DailyQuote", dailyQuote.getName());
		assertEquals("Quote", dailyQuote.getSuperClassData().getName());
		assertEquals("day volume", names(dailyQuote.getVars()));
		assertEquals("date", dailyQuote.getVars()[0].getClassType());
		List<?> types = (List<?>) fileData.getVariableTypeManager().getVariablesInstansiation().get("client;;");
		assertEquals("StockQuoteService", ((PHPVariableTypeData) types.get(0)).getType());
		assertEquals(20, ((PHPVariableTypeData) types.get(0)).getPosition());
		assertEquals("client", names((PHPVariableData[]) fileData.getVariableTypeManager().getContextsToVariables().get(ModelSupport.createContext("", ""))));
		// The loaded classes serve code assist
		assertEquals("GetDailyQuote", names(manager.getProjectModel(project).getMethodsStartingWith(file.getFullPath().toString(), "StockQuoteService", "GetD")));
	}

	@Test
	public void cacheFileOfAnotherVersionIsDeleted() throws Exception {
		IProject project = createProject(PHP_NATURE);
		File cache = new File(project.getLocation().toFile(), ".cache/.wsdlDataModel");
		cache.getParentFile().mkdirs();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(cache))) {
			out.writeInt(WSDLCacheManager.CACHE_VERSION - 1);
			out.writeInt(0);
		}
		listener.projectModelAdded(project);
		assertFalse(cache.exists());
	}
}
