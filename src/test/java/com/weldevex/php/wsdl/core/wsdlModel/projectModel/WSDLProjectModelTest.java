/*
 * Checks the lookups that code assist runs on WSDLProjectModel for web service classes. Class
 * lookups by exact name or by prefix ignore case and reach across files of the project. Method
 * lookups also cover methods inherited from super web service classes. Property lookups on data
 * types include the super type's fields but are limited to the file that declared them. The first
 * test builds the model by parsing a SoapClient instantiation. The second inserts hand-built file
 * data directly, without the parser.
 */
package com.weldevex.php.wsdl.core.wsdlModel.projectModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.weldevex.php.wsdl.core.WorkspaceTestCase;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSClassData;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSDLCodeDataFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.core.phpModel.phpElementData.UserData;
import org.junit.Test;

public class WSDLProjectModelTest extends WorkspaceTestCase {

	@Test
	public void codeAssistFindsClassesMethodsAndDataTypeFields() throws Exception {
		IProject project = createPHPProject();
		String fileName = "/" + project.getName() + "/quote.php";
		parse(project, fileName, "client", "SoapClient", copyWsdl(project));
		WSDLProjectModel model = manager.getProjectModel(project);

		assertEquals("StockQuoteService", names(model.getClassData()));
		// The class is found by its lowercased name from a file other than the one that declared
		// it.
		assertEquals("StockQuoteService", model.findClassData("/other.php", "stockquoteservice").getName());
		assertEquals("StockQuoteService", names(model.findClassesStartingWith("stock")));
		// The prefix "getd" matches GetDailyQuote regardless of case, and excludes
		// GetLastTradePrice.
		assertEquals("GetDailyQuote", names(model.getMethodsStartingWith(fileName, "StockQuoteService", "getd")));
		assertEquals("GetLastTradePrice", model.findMethod(fileName, "StockQuoteService", "getlasttradeprice").getName());
		// A name that matches no WSDL operation gives null rather than throwing.
		assertNull(model.findMethod(fileName, "StockQuoteService", "GetQuote"));

		// A data type's fields, then its super type's
		assertEquals("day volume price currency", names(model.getPropertiesStartingWith(fileName, "DailyQuote", "$")));
		// The lookup name carries the PHP "$", while the returned field name is the bare "price".
		assertEquals("price", model.findProperty(fileName, "DailyQuote", "$price").getName());
		assertNull(model.findProperty(fileName, "DailyQuote", "$missing"));
		// Data types have no constants, so any constant lookup gives null.
		assertNull(model.findConstant(fileName, "DailyQuote", "MAX"));
		// Data types are those of the same file
		assertNull(model.findProperty("/" + project.getName() + "/other.php", "DailyQuote", "price"));
	}

	@Test
	public void methodsOfSuperWebServiceClassesAreFound() throws Exception {
		IProject project = createPHPProject();
		String fileName = "/" + project.getName() + "/clients.php";
		// One user data object is shared by every element built below.
		UserData userData = PHPWSDLCodeDataFactory.createUserData(fileName, 0, 0, 0, 0);
		PHPFunctionData getBase = PHPWSDLCodeDataFactory.createPHPFuctionData("getBase", 0, null, userData, PHPWSDLCodeDataFactory.EMPTY_FUNCTION_PARAMETER_DATA_ARRAY, "string");
		PHPFunctionData getSub = PHPWSDLCodeDataFactory.createPHPFuctionData("getSub", 0, null, userData, PHPWSDLCodeDataFactory.EMPTY_FUNCTION_PARAMETER_DATA_ARRAY, "void");
		// BaseService extends SoapClient and SubService extends BaseService, so the lookups below
		// have to walk the chain of web service classes.
		PHPWSClassData base = PHPWSDLCodeDataFactory.createClassData("BaseService", 0, null, userData, PHPWSDLCodeDataFactory.createPHPSuperClassNameData("SoapClient", userData), PHPWSDLCodeDataFactory.EMPTY_INTERFACES_DATA_ARRAY, PHPWSDLCodeDataFactory.EMPTY_CLASS_VAR_DATA_ARRAY, PHPWSDLCodeDataFactory.EMPTY_CLASS_CONST_DATA_ARRAY, new PHPFunctionData[] { getBase }, PHPWSDLCodeDataFactory.EMPTY_DATA_TYPES, "urn:base");
		PHPWSClassData sub = PHPWSDLCodeDataFactory.createClassData("SubService", 0, null, userData, PHPWSDLCodeDataFactory.createPHPSuperClassNameData("BaseService", userData), PHPWSDLCodeDataFactory.EMPTY_INTERFACES_DATA_ARRAY, PHPWSDLCodeDataFactory.EMPTY_CLASS_VAR_DATA_ARRAY, PHPWSDLCodeDataFactory.EMPTY_CLASS_CONST_DATA_ARRAY, new PHPFunctionData[] { getSub }, PHPWSDLCodeDataFactory.EMPTY_DATA_TYPES, "urn:sub");
		WSDLProjectModel model = manager.getProjectModel(project);
		// The two services go into the web service class slot, and the plain class array stays
		// empty.
		model.insert(PHPWSDLCodeDataFactory.createFileData(fileName, userData, PHPWSDLCodeDataFactory.EMPTY_CLASS_DATA_ARRAY, new PHPWSClassData[] { base, sub }, PHPWSDLCodeDataFactory.EMPTY_FUNCTIONS_DATA_ARRAY, PHPWSDLCodeDataFactory.EMPTY_PHP_VARIABLES_TYPE_MANAGER, PHPWSDLCodeDataFactory.EMPTY_INCLUDE_DATA_ARRAY, PHPWSDLCodeDataFactory.EMPTY_CONSTANT_DATA_ARRAY, PHPWSDLCodeDataFactory.EMPTY_MARKERS_DATA_ARRAY, PHPWSDLCodeDataFactory.EMPTY_PHP_BLOCK_ARRAY, null, 0L));

		// The class's own methods come before inherited ones, so the result is "getSub getBase".
		assertEquals("getSub getBase", names(model.getMethodsStartingWith(fileName, "SubService", "get")));
		assertEquals("getBase", model.findMethod(fileName, "SubService", "getBase").getName());
		// Lookups only go up the chain, so a base class does not see its subclass's methods.
		assertNull(model.findMethod(fileName, "BaseService", "getSub"));
		// A prefix with no match gives an empty array, not null.
		assertEquals(0, model.getMethodsStartingWith(fileName, "SubService", "set").length);
	}
}
