/*
 * Tests that a project's registered parser client factory follows the project's PHP version. A
 * php4 project gets a NullParserClient and php5 a WSDLParserClient, each returned as the same
 * instance on repeated calls. Once the project is reported closed, version changes no longer reach
 * the factory. Removing the model unregisters the factory, and a project without a version setting
 * gets a WSDLParserClient.
 */
package com.weldevex.php.wsdl.core.wsdlModel.projectModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.weldevex.php.wsdl.core.WorkspaceTestCase;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.core.phpModel.parser.IParserClientFactory;
import org.eclipse.php.internal.core.phpModel.parser.management.GlobalParsingManager;
import org.eclipse.php.internal.core.project.properties.handlers.PhpVersionChangedHandler;
import org.eclipse.php.internal.core.util.project.observer.ProjectRemovedObserversAttacher;
import org.junit.Test;

public class WSDLParserClientFactoryTest extends WorkspaceTestCase {

	@Test
	public void php4ProjectGetsNullParserClientUntilItsVersionChanges() throws Exception {
		IProject project = createProject(PHP_NATURE);
		// Written before the project is announced, so the factory starts from php4.
		write(new File(project.getLocation().toFile(), ".settings/org.eclipse.php.core.prefs"), "eclipse.preferences.version=1\nphpVersion=php4\n");
		listener.projectModelAdded(project);
		IParserClientFactory factory = GlobalParsingManager.getInstance().getParserClientFactories(project).get(0);

		assertTrue(factory.create() instanceof NullParserClient);
		assertSame(factory.create(), factory.create());
		PhpVersionChangedHandler.getInstance().projectVersionChanged(project, "php5");
		assertTrue(factory.create() instanceof WSDLParserClient);
		assertSame(factory.create(), factory.create());

		// A closed project's factory no longer follows its version
		ProjectRemovedObserversAttacher.getInstance().projectClosed(project);
		// Sent after the close, so the factory is expected to keep its WSDLParserClient.
		PhpVersionChangedHandler.getInstance().projectVersionChanged(project, "php4");
		assertTrue(factory.create() instanceof WSDLParserClient);

		listener.projectModelRemoved(project);
		assertEquals(0, GlobalParsingManager.getInstance().getParserClientFactories(project).size());
	}

	/**
	 * With no ".settings" file the project has no php4 setting, so a WSDLParserClient is expected.
	 */
	@Test
	public void projectWithoutVersionSettingGetsWSDLParserClient() throws Exception {
		assertTrue(parserClient(createPHPProject()) instanceof WSDLParserClient);
	}
}
