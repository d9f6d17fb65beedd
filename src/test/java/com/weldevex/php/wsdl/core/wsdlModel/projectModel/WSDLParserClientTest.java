/*
 * Checks that parser events for a PHP file that instantiates SoapClient, or a subclass of it, with
 * a WSDL argument produce a web service class in the project model. The class carries the WSDL's
 * functions, parameters and data types, and the instantiated variable gets the service class as
 * its type. Each test creates a PHP project and feeds it parse events, either through parse or
 * directly through a ParserClient. Direct feeding must call startParsing first, then the handle
 * calls, then finishParsing. Each test then reads the file data back from the manager's project
 * model.
 */
package com.weldevex.php.wsdl.core.wsdlModel.projectModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.weldevex.php.wsdl.core.WorkspaceTestCase;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPFileWSDLData;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSClassData;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.WsdlDataTypeData;

import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.core.phpModel.parser.ModelSupport;
import org.eclipse.php.internal.core.phpModel.parser.ParserClient;
import org.eclipse.php.internal.core.phpModel.phpElementData.BasicPHPDocTag;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPDocBlockImp;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPDocTag;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPVariableData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPVariableTypeData;
import org.junit.Test;

public class WSDLParserClientTest extends WorkspaceTestCase {

	/**
	 * Looks up file data by its workspace path, "/" + project name + "/" + file name; the cast
	 * expects the model to hold PHPFileWSDLData for parsed files.
	 */
	private PHPFileWSDLData fileData(IProject project, String name) {
		return (PHPFileWSDLData) manager.getProjectModel(project).getFileData("/" + project.getName() + "/" + name);
	}

	/** The types that the file data gives the variable, "variable;class;function" */
	private static String types(PHPFileWSDLData fileData, String key) {
		// Joins the variable's types with single spaces, so two entries StockQuoteService and
		// TradePrice give "StockQuoteService TradePrice".
		StringBuilder types = new StringBuilder();
		// Iterating a null list throws NullPointerException, so call this only for a key that has
		// entries; tests of an absent variable read the map directly and assert null.
		for (Object type : (List<?>) fileData.getVariableTypeManager().getVariablesInstansiation().get(key)) {
			types.append(types.length() == 0 ? "" : " ").append(((PHPVariableTypeData) type).getType());
		}
		return types.toString();
	}

	@Test
	public void soapClientInstantiationGivesWebServiceClassAndTypesTheVariable() throws Exception {
		IProject project = createPHPProject();
		// The options array after the WSDL argument is an extra constructor argument that must not
		// change the result.
		parse(project, "/" + project.getName() + "/quote.php", "client", "SoapClient", copyWsdl(project) + ", array('trace' => 1)");

		PHPFileWSDLData fileData = fileData(project, "quote.php");
		// The WSDL's service name becomes the name of the generated class.
		PHPWSClassData wsClass = fileData.getWSClasses()[0];
		assertEquals("StockQuoteService", wsClass.getName());
		assertEquals("http://example.com/stockquote.wsdl", wsClass.getNamespace());
		assertEquals("SoapClient", wsClass.getSuperClassData().getName());
		// Functions appear in the WSDL's order, so index 0 is GetLastTradePrice and index 1 is
		// GetDailyQuote.
		assertEquals("GetLastTradePrice GetDailyQuote", names(wsClass.getFunctions()));
		PHPFunctionData getLastTradePrice = wsClass.getFunctions()[0];
		assertEquals("TradePrice", getLastTradePrice.getReturnType());
		assertEquals("body", getLastTradePrice.getParameters()[0].getName());
		// A parameter's class type is the schema type of its message part.
		assertEquals("TradePriceRequest", getLastTradePrice.getParameters()[0].getClassType());
		PHPFunctionData getDailyQuote = wsClass.getFunctions()[1];
		assertEquals("tickerSymbol day", names(getDailyQuote.getParameters()));
		// A schema simple type such as date keeps its plain name as the class type.
		assertEquals("date", getDailyQuote.getParameters()[1].getClassType());
		assertEquals("DailyQuote", getDailyQuote.getReturnType());

		assertEquals("TradePriceRequest Quote DailyQuote", names(wsClass.getDataTypes()));
		WsdlDataTypeData dailyQuote = wsClass.getDataTypes()[2];
		// A data type that extends another schema type gets it as its super class.
		assertEquals("Quote", dailyQuote.getSuperClassData().getName());
		assertEquals("day volume", names(dailyQuote.getVars()));
		assertEquals("long", dailyQuote.getVars()[1].getClassType());
		// A data type with no base type still has super class data, but its name is null.
		assertNull(wsClass.getDataTypes()[1].getSuperClassData().getName());

		// The key "client;;" is the variable client at file scope, with empty class and function
		// parts.
		assertEquals("StockQuoteService", types(fileData, "client;;"));
	}

	@Test
	public void instantiationOfSubclassOfSoapClientGivesWebServiceClass() throws Exception {
		IProject project = createPHPProject();
		ParserClient client = parserClient(project);
		client.startParsing("/" + project.getName() + "/MyClient.php");
		// The super class argument carries a bracketed prefix before the name; the assert below
		// expects only the name SoapClient to be kept.
		client.handleClassDeclaration("MyClient", 0, "[3.22]SoapClient", null, null, 10, 90, 40);
		client.handleClassDeclaration("Other", 0, "[9.19]Unknown", null, null, 100, 190, 140);
		client.finishParsing(200, 200, 0);
		// Only MyClient is expected among the file's classes, so the class that extends Unknown is
		// not kept.
		assertEquals("MyClient", names(fileData(project, "MyClient.php").getClasses()));
		assertEquals("SoapClient", fileData(project, "MyClient.php").getClasses()[0].getSuperClassData().getName());

		// A class from another file of the same project that extends SoapClient still yields the
		// web service class when instantiated with the WSDL.
		parse(project, "/" + project.getName() + "/quote.php", "client", "MyClient", copyWsdl(project));
		assertEquals("StockQuoteService", names(fileData(project, "quote.php").getWSClasses()));
	}

	@Test
	public void parametersTakeDocBlockTypesAndClientVariablesTheReturnTypes() throws Exception {
		IProject project = createPHPProject();
		ParserClient client = parserClient(project);
		client.startParsing("/" + project.getName() + "/quote.php");
		client.handleObjectInstansiation("client", "SoapClient", copyWsdl(project), 2, 20, false);
		// This second instantiation text names a service class and one of its methods. The assert
		// below expects TradePrice to join StockQuoteService, so the method's WSDL return type is
		// added to the variable's types.
		client.handleObjectInstansiation("client", "r_variable;StockQuoteService;GetLastTradePrice", null, 3, 80, false);
		client.handleFunctionDeclarationStarts("show");
		// This parameter declares no type, so its type has to come from the doc block.
		client.handleFunctionParameter(null, "$symbol", false, false, null, 110, 117, 110, 117);
		client.handleFunctionParameter("Quote", "$quote", false, false, null, 119, 131, 119, 131);
		// The doc block tags give int for $quote, and the third tag is built with a different
		// first argument. The asserts expect $symbol to stay string and $quote to keep its
		// declared Quote, so a declared type wins over a doc tag.
		PHPDocTag[] tags = { new BasicPHPDocTag(7, "string $symbol the ticker"), new BasicPHPDocTag(7, "int $quote"), new BasicPHPDocTag(8, "Other $symbol") };
		client.handleFunctionDeclaration("show", false, 0, new PHPDocBlockImp("Shows a quote", null, tags, 0), 100, 160, 132);
		client.handleFunctionDeclarationEnds(false, 160);
		client.finishParsing(200, 200, 0);

		PHPFileWSDLData fileData = fileData(project, "quote.php");
		assertEquals("StockQuoteService TradePrice", types(fileData, "client;;"));
		assertEquals("string", types(fileData, "symbol;;show"));
		assertEquals("Quote", types(fileData, "quote;;show"));
		// Parameters are listed under the context of function show with an empty class, in
		// declaration order.
		assertEquals("symbol quote", names((PHPVariableData[]) fileData.getVariableTypeManager().getContextsToVariables().get(ModelSupport.createContext("", "show"))));
	}

	@Test
	public void variableEmptyOrUnreadableWsdlGivesNoClass() throws Exception {
		IProject project = createPHPProject();
		// The cases are a PHP variable, no argument, an empty string literal, a path to a file
		// that does not exist, and the project's own .project file. That last file is XML but not
		// WSDL.
		String[] arguments = { "$wsdl", "", "''", "'" + project.getLocation().toOSString() + "/missing.wsdl'", "'" + project.getLocation().toOSString() + "/.project'" };
		for (String argument : arguments) {
			parse(project, "/" + project.getName() + "/quote.php", "client", "SoapClient", argument);
			PHPFileWSDLData fileData = fileData(project, "quote.php");
			// The argument is the assertion message, so a failure names the case that broke.
			assertEquals(argument, 0, fileData.getWSClasses().length);
			assertNull(argument, fileData.getVariableTypeManager().getVariablesInstansiation().get("client;;"));
		}
	}

	@Test
	public void secondParseOfFileReplacesItsClasses() throws Exception {
		IProject project = createPHPProject();
		String fileName = "/" + project.getName() + "/quote.php";
		parse(project, fileName, "client", "SoapClient", copyWsdl(project));
		// The second WSDL is written into the project folder and passed as a quoted PHP string
		// literal.
		String other = project.getLocation().toOSString() + "/Other.wsdl";
		write(new java.io.File(other), "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/'><service name='OtherService'/></definitions>");
		parse(project, fileName, "client", "SoapClient", "'" + other + "'");

		WSDLProjectModel model = manager.getProjectModel(project);
		// After the second parse of the same file, only the new service is in the model.
		assertEquals("OtherService", names(model.getClassData()));
		assertNull(model.findClassData(fileName, "StockQuoteService"));
	}
}
