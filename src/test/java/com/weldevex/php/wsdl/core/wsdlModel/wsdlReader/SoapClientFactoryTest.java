/*
 * Checks how SoapClientFactory.createClassData turns a WSDL document, given by URL or by path,
 * into a web service class. Message parts become parameters, and named schema complex types become
 * data types. A missing file and XML that is not WSDL each fail with their own exception. A
 * DOCTYPE that names an outside DTD does not stop the read.
 */
package com.weldevex.php.wsdl.core.wsdlModel.wsdlReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSClassData;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSDLCodeDataFactory;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.WsdlDataTypeData;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.core.phpModel.phpElementData.UserData;
import org.junit.Test;

public class SoapClientFactoryTest {
	/**
	 * The same user data goes to every call, and the first test expects it to be handed unchanged
	 * to the created class.
	 */
	private final UserData userData = PHPWSDLCodeDataFactory.createUserData("/project/client.php", 1, 2, 3, 4);

	/**
	 * Writes the WSDL text as UTF-8 to a temporary file that is deleted when the JVM exits.
	 */
	private static File write(String content) throws Exception {
		File file = File.createTempFile("service", ".wsdl");
		file.deleteOnExit();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	public void rpcWsdlWithoutServiceReadFromUrl() throws Exception {
		// The document has no service element and no output message. One complex type has a field
		// with an anonymous nested type, and a top-level element named Plain has type Note.
		File wsdl = write("<w:definitions name='Notes' targetNamespace='urn:notes' xmlns:w='http://schemas.xmlsoap.org/wsdl/' xmlns:s='http://www.w3.org/2001/XMLSchema' xmlns:t='urn:notes'>"
				+ "<w:types><s:schema><s:complexType name='Note'><s:sequence><s:element name='text' type='s:string'/>"
				+ "<s:element name='author'><s:complexType><s:sequence><s:element name='email' type='s:string'/></s:sequence></s:complexType></s:element>"
				+ "</s:sequence></s:complexType><s:element name='Plain' type='t:Note'/></s:schema></w:types>"
				+ "<w:message name='AddIn'><w:part name='note' type='t:Note'/><w:part name='tag' type='s:string'/></w:message>"
				+ "<w:portType name='NotesPort'><w:operation name='add'><w:input message='t:AddIn'/></w:operation></w:portType></w:definitions>");
		PHPWSClassData wsClass = SoapClientFactory.getInstance().createClassData(wsdl.toURI().toString(), userData);

		// With no service element, the class name comes from the definitions name, Notes.
		assertEquals("Notes", wsClass.getName());
		assertEquals("urn:notes", wsClass.getNamespace());
		assertEquals(userData, wsClass.getUserData());
		PHPFunctionData add = wsClass.getFunctions()[0];
		assertEquals("add", add.getName());
		// An operation with no output message returns void.
		assertEquals("void", add.getReturnType());
		// The prefixed part type t:Note is reduced to the local name Note.
		assertEquals("Note", add.getParameters()[0].getClassType());
		assertEquals("tag", add.getParameters()[1].getName());
		// Only the named complex type counts, so neither the element Plain nor the anonymous type
		// under author adds a second data type.
		assertEquals(1, wsClass.getDataTypes().length);
		WsdlDataTypeData note = wsClass.getDataTypes()[0];
		assertEquals("Note", note.getName());
		assertNull(note.getSuperClassData().getName());
		assertEquals(2, note.getVars().length);
		assertEquals("author", note.getVars()[1].getName());
		// A field whose type is anonymous has a null class type.
		assertNull(note.getVars()[1].getClassType());
	}

	@Test
	public void missingFileOrOtherXmlIsNoWsdl() throws Exception {
		// A plain file path that does not exist fails with FileNotFoundException.
		assertThrows(FileNotFoundException.class, () -> SoapClientFactory.getInstance().createClassData("/no/such/service.wsdl", userData));
		File other = write("<definitions xmlns='urn:not-wsdl'/>");
		// A root named definitions, but in a namespace other than WSDL's, fails with
		// CoreException.
		assertThrows(CoreException.class, () -> SoapClientFactory.getInstance().createClassData(other.getPath(), userData));
	}

	@Test
	public void outsideDtdIsNotFetched() throws Exception {
		// The DTD named in the DOCTYPE does not exist. The expected service name shows that
		// reading succeeds because the DTD is never loaded.
		File wsdl = write("<!DOCTYPE definitions SYSTEM 'missing.dtd'><definitions xmlns='http://schemas.xmlsoap.org/wsdl/'><service name='Quotes'/></definitions>");
		assertEquals("Quotes", SoapClientFactory.getInstance().createClassData(wsdl.getPath(), userData).getName());
	}
}
