package com.weldevex.php.wsdl.core.wsdlModel.wsdlReader;

import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSClassData;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSDLCodeDataFactory;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.WsdlDataTypeData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassVarData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData.PHPFunctionParameter;
import org.eclipse.php.internal.core.phpModel.phpElementData.UserData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Reads a WSDL 1.1 document into the web service class that PHP's SoapClient makes of it: the operations
 * as methods, as __getFunctions() lists them, and the schema's types as data types, as __getTypes() does.
 */
public class SoapClientFactory {
	/**
	 * WSDL 1.1 elements are matched by this namespace URI, not by prefix, so any prefix the
	 * document binds to it works.
	 */
	private static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/"; //$NON-NLS-1$
	private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$

	/**
	 * One shared instance, which is fine because the class holds no state between calls.
	 */
	private static SoapClientFactory instance = new SoapClientFactory();

	public static SoapClientFactory getInstance() {
		return instance;
	}

	/**
	 * Reads the WSDL at the location: a URL with a scheme, else a file path, as PHP takes it.
	 * @throws CoreException if the document is not a WSDL
	 */
	public PHPWSClassData createClassData(String wsdlLocation, UserData userData) throws ParserConfigurationException, SAXException, IOException, CoreException {
		// Errors can come before any check: an unreadable location or malformed XML ends in
		// IOException or SAXException, not CoreException.
		Element definitions = parse(wsdlLocation).getDocumentElement();
		// Both the namespace and the local name must match, so a root named "definitions" in no
		// namespace is refused.
		if (!WSDL_NS.equals(definitions.getNamespaceURI()) || !"definitions".equals(definitions.getLocalName())) { //$NON-NLS-1$
			throw new CoreException("Not a WSDL document: " + wsdlLocation); //$NON-NLS-1$
		}
		List<Element> services = children(definitions, WSDL_NS, "service"); //$NON-NLS-1$
		// The first service names the class. Without a service, the definitions' own name is used,
		// which is "" when the attribute is absent.
		String name = (services.isEmpty() ? definitions : services.get(0)).getAttribute("name"); //$NON-NLS-1$

		List<PHPFunctionData> functions = new ArrayList<PHPFunctionData>();
		// Methods follow the document order of port types and their operations, so one operation
		// name in two port types gives two methods.
		for (Element portType : children(definitions, WSDL_NS, "portType")) { //$NON-NLS-1$
			for (Element operation : children(portType, WSDL_NS, "operation")) { //$NON-NLS-1$
				functions.add(createFunction(definitions, operation, userData));
			}
		}

		List<WsdlDataTypeData> dataTypes = new ArrayList<WsdlDataTypeData>();
		for (Element types : children(definitions, WSDL_NS, "types")) { //$NON-NLS-1$
			for (Element schema : children(types, XSD_NS, "schema")) { //$NON-NLS-1$
				// Only top-level declarations become data types: named complexTypes, and elements
				// with an inline complexType. Simple types and elements typed by reference add
				// none.
				for (Element declaration : children(schema, XSD_NS, null)) {
					if ("complexType".equals(declaration.getLocalName())) { //$NON-NLS-1$
						dataTypes.add(createDataType(declaration.getAttribute("name"), declaration, userData)); //$NON-NLS-1$
					} else if ("element".equals(declaration.getLocalName())) { //$NON-NLS-1$
						for (Element complexType : children(declaration, XSD_NS, "complexType")) { //$NON-NLS-1$
							dataTypes.add(createDataType(declaration.getAttribute("name"), complexType, userData)); //$NON-NLS-1$
						}
					}
				}
			}
		}

		// The class extends SoapClient and carries the target namespace, which is "" when the
		// attribute is absent.
		return PHPWSDLCodeDataFactory.createClassData(name, 0, null, userData,
				PHPWSDLCodeDataFactory.createPHPSuperClassNameData("SoapClient", userData), //$NON-NLS-1$
				PHPWSDLCodeDataFactory.EMPTY_INTERFACES_DATA_ARRAY, PHPWSDLCodeDataFactory.EMPTY_CLASS_VAR_DATA_ARRAY,
				PHPWSDLCodeDataFactory.EMPTY_CLASS_CONST_DATA_ARRAY, functions.toArray(new PHPFunctionData[functions.size()]),
				dataTypes.toArray(new WsdlDataTypeData[dataTypes.size()]), definitions.getAttribute("targetNamespace")); //$NON-NLS-1$
	}

	private Document parse(String wsdlLocation) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Without namespace awareness, getNamespaceURI and getLocalName return null and no element
		// would match.
		factory.setNamespaceAware(true);
		// Outside DTDs and external entities are not fetched
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		DocumentBuilder builder = factory.newDocumentBuilder();
		// A scheme has two letters or more: "C:" is a drive
		if (wsdlLocation.matches("[a-zA-Z][a-zA-Z0-9+.-]+:.*")) { //$NON-NLS-1$
			return builder.parse(wsdlLocation);
		}
		return builder.parse(new File(wsdlLocation));
	}

	/**
	 * The operation as a method: the input message's parts as parameters, the output's first part as return type
	 */
	private PHPFunctionData createFunction(Element definitions, Element operation, UserData userData) {
		List<PHPFunctionParameter> parameters = new ArrayList<PHPFunctionParameter>();
		for (Element part : messageParts(definitions, operation, "input")) { //$NON-NLS-1$
			parameters.add(PHPWSDLCodeDataFactory.createPHPFunctionParameter(part.getAttribute("name"), userData, false, false, partType(part), null)); //$NON-NLS-1$
		}
		List<Element> output = messageParts(definitions, operation, "output"); //$NON-NLS-1$
		// With no output message, or an output with no parts, the return type is "void". Any parts
		// after the first are ignored.
		String returnType = output.isEmpty() ? "void" : partType(output.get(0)); //$NON-NLS-1$
		return PHPWSDLCodeDataFactory.createPHPFuctionData(operation.getAttribute("name"), 0, null, userData, //$NON-NLS-1$
				parameters.toArray(new PHPFunctionParameter[parameters.size()]), returnType);
	}

	/**
	 * The first input or output whose message name matches a message wins. When none matches, the
	 * result is an empty list.
	 */
	private List<Element> messageParts(Element definitions, Element operation, String direction) {
		for (Element inOut : children(operation, WSDL_NS, direction)) {
			String messageName = localName(inOut.getAttribute("message")); //$NON-NLS-1$
			for (Element message : children(definitions, WSDL_NS, "message")) { //$NON-NLS-1$
				if (message.getAttribute("name").equals(messageName)) { //$NON-NLS-1$
					return children(message, WSDL_NS, "part"); //$NON-NLS-1$
				}
			}
		}
		return new ArrayList<Element>();
	}

	private String partType(Element part) {
		// "type" wins over "element". A part with neither gets a null type.
		return localName(part.hasAttribute("type") ? part.getAttribute("type") : part.getAttribute("element")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private WsdlDataTypeData createDataType(String name, Element complexType, UserData userData) {
		List<PHPClassVarData> fields = new ArrayList<PHPClassVarData>();
		String superClassName = collectFields(complexType, fields, userData);
		return PHPWSDLCodeDataFactory.createDataType(name, 0, null, userData,
				PHPWSDLCodeDataFactory.createPHPSuperClassNameData(superClassName, userData),
				PHPWSDLCodeDataFactory.EMPTY_INTERFACES_DATA_ARRAY, fields.toArray(new PHPClassVarData[fields.size()]),
				PHPWSDLCodeDataFactory.EMPTY_CLASS_CONST_DATA_ARRAY, PHPWSDLCodeDataFactory.EMPTY_FUNCTIONS_DATA_ARRAY);
	}

	/**
	 * Adds a field for each element that the type declares, not entering the elements' own types.
	 * @return the base type that the type extends, or null
	 */
	private String collectFields(Element parent, List<PHPClassVarData> fields, UserData userData) {
		// Only an extension element gives a base, whether it sits under complexContent or
		// simpleContent.
		String base = "extension".equals(parent.getLocalName()) ? localName(parent.getAttribute("base")) : null; //$NON-NLS-1$ //$NON-NLS-2$
		// Schema children that are not elements, such as sequence, choice, all or complexContent,
		// are entered. Their elements become fields in document order, and attribute declarations
		// add none.
		for (Element child : children(parent, XSD_NS, null)) {
			if ("element".equals(child.getLocalName())) { //$NON-NLS-1$
				// The field type is the type attribute without its prefix, or null when the
				// attribute is absent. An inline type of the element is not entered.
				fields.add(PHPWSDLCodeDataFactory.createPHPClassVarData(child.getAttribute("name"), 0, localName(child.getAttribute("type")), null, userData)); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				String childBase = collectFields(child, fields, userData);
				// The first base found wins: the type's own before any nested one.
				base = base != null ? base : childBase;
			}
		}
		return base;
	}

	/**
	 * The child elements of the namespace and local name; of any local name for null
	 */
	private static List<Element> children(Element parent, String namespace, String localName) {
		List<Element> children = new ArrayList<Element>();
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			// Text, comments and elements of other namespaces are skipped. The namespace must not
			// be null.
			if (child instanceof Element && namespace.equals(child.getNamespaceURI()) && (localName == null || localName.equals(child.getLocalName()))) {
				children.add((Element) child);
			}
		}
		return children;
	}

	/**
	 * "prefix:name" as "name"; null for ""
	 */
	private static String localName(String qualifiedName) {
		// "xsd:string" gives "string". Without a colon, indexOf is -1 and the whole name stays.
		return qualifiedName.length() == 0 ? null : qualifiedName.substring(qualifiedName.indexOf(':') + 1);
	}
}
