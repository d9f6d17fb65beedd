/*
 * Tests how the workspace model manager follows projects and files. Models come and go as projects
 * are announced to and removed from the listener proxy, and each model registers a parser client
 * factory. File data made by reporting a SoapClient instantiation is looked up by IFile, by
 * workspace path, and for external files by their file system path. A hand-written preference can
 * switch the model off, and project and model listeners must receive fired events in order.
 */
package com.weldevex.php.wsdl.core.wsdlModel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.weldevex.php.wsdl.core.WSDLCorePlugin;
import com.weldevex.php.wsdl.core.WorkspaceTestCase;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPFileWSDLData;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSDLCodeDataFactory;
import com.weldevex.php.wsdl.core.wsdlModel.projectModel.WSDLProjectModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.php.core.documentModel.IWorkspaceModelListener;
import org.eclipse.php.internal.core.phpModel.parser.ModelListener;
import org.eclipse.php.internal.core.phpModel.parser.management.GlobalParsingManager;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFileData;
import org.eclipse.php.internal.core.resources.ExternalFilesRegistry;
import org.junit.Test;

public class WSDLWorkspaceModelManagerTest extends WorkspaceTestCase {

	/** Records the events it gets */
	private static class Recorder implements IWorkspaceModelListener, ModelListener {
		/**
		 * Keeps one entry per event in arrival order. The tests compare whole lists, so extra,
		 * missing or reordered events all fail. Project names and file paths share the same verbs
		 * and differ only by the leading "/" of a file's full path.
		 */
		final List<String> events = new ArrayList<String>();

		public void projectModelAdded(IProject project) {
			events.add("added " + project.getName());
		}

		public void projectModelRemoved(IProject project) {
			events.add("removed " + project.getName());
		}

		public void projectModelChanged(IProject project) {
			events.add("changed " + project.getName());
		}

		public void fileDataChanged(PHPFileData fileData) {
			events.add("changed " + fileData.getName());
		}

		public void fileDataAdded(PHPFileData fileData) {
			events.add("added " + fileData.getName());
		}

		public void fileDataRemoved(PHPFileData fileData) {
			events.add("removed " + fileData.getName());
		}

		public void dataCleared() {
			events.add("cleared");
		}
	}

	/**
	 * There are three projects: PHP nature, remote systems nature and Java nature. The test
	 * expects a model only for the first two.
	 */
	@Test
	public void openPhpProjectsGetModelsUntilRemoved() throws Exception {
		IProject php = createProject(PHP_NATURE);
		IProject remote = createProject("org.eclipse.rse.ui.remoteSystemsTempNature");
		IProject other = createProject("org.eclipse.jdt.core.javanature");
		Recorder recorder = new Recorder();
		// Registered under the PHP project's name before anything is announced. It should
		// therefore record only that project's add and remove, and no "changed" event.
		manager.addProjectListener(php.getName(), recorder);
		listener.projectModelAdded(php);
		listener.projectModelAdded(remote);
		listener.projectModelAdded(other);

		WSDLProjectModel model = manager.getProjectModel(php);
		assertNotNull(model);
		assertNotNull(manager.getProjectModel(remote));
		assertNull(manager.getProjectModel(other));
		assertEquals(php, manager.getProjectForModel(model));
		assertTrue(Arrays.asList(manager.getOpenProjects()).containsAll(Arrays.asList(php, remote)));
		assertTrue(Arrays.asList(manager.getProjectModels()).contains(model));
		// Announcing the project registers exactly one parser client factory, and removing it
		// unregisters that factory again (asserted below).
		assertEquals(1, GlobalParsingManager.getInstance().getParserClientFactories(php).size());

		listener.projectModelRemoved(php);
		assertNull(manager.getProjectModel(php));
		assertEquals(0, GlobalParsingManager.getInstance().getParserClientFactories(php).size());
		assertEquals(Arrays.asList("added " + php.getName(), "removed " + php.getName()), recorder.events);

		// By now only the remote project still has a model. Disposing everything must empty the
		// open projects and write that model's cache file in the project folder.
		manager.disposeAllModels();
		assertArrayEquals(new IProject[0], manager.getOpenProjects());
		assertTrue(new File(remote.getLocation().toFile(), ".cache/.wsdlDataModel").isFile());
	}

	@Test
	public void disabledModelGivesNoProjectModel() throws Exception {
		// The instance-scope preference file in the workspace metadata.
		// WSDLCorePlugin.isModelEnabled falls back to "true" when the setting is absent.
		File settings = new File(WORKSPACE, ".metadata/.plugins/org.eclipse.core.runtime/.settings/" + WSDLCorePlugin.PLUGIN_ID + ".prefs");
		// Written before the project is announced, so the new project is expected to get no model
		// at all.
		write(settings, WSDLCorePlugin.MODEL_ENABLED + "=false\n");
		try {
			IProject project = createPHPProject();
			assertNull(manager.getProjectModel(project));
		} finally {
			// Deleted in any case so that later tests see the default, which is an enabled model.
			settings.delete();
		}
	}

	/**
	 * Fires each model event by hand on file data from a real parse. The events carry the file's
	 * full workspace path as their name.
	 */
	@Test
	public void modelListenersAreCalled() throws Exception {
		IProject project = createPHPProject();
		IFile file = createFile(project, "quote.php", "<?php");
		parse(project, file.getFullPath().toString(), "client", "SoapClient", copyWsdl(project));
		PHPFileWSDLData fileData = manager.getFileDataForFile(file, false);
		Recorder recorder = new Recorder();
		manager.addModelListener(recorder);
		manager.fireFileDataAdded(fileData);
		manager.fireFileDataChanged(fileData);
		manager.fireFileDataRemoved(fileData);
		manager.fireDataCleared();
		// After removal the last fireDataCleared must not reach the recorder, so the expected list
		// has exactly one "cleared".
		manager.removeModelListener(recorder);
		manager.fireDataCleared();
		String name = file.getFullPath().toString();
		assertEquals(Arrays.asList("added " + name, "changed " + name, "removed " + name, "cleared"), recorder.events);
	}

	@Test
	public void fileDataIsFoundByFileAndPathUntilRemoved() throws Exception {
		IProject project = createPHPProject();
		IFile file = createFile(project, "quote.php", "<?php");
		String path = file.getFullPath().toString();
		parse(project, path, "client", "SoapClient", copyWsdl(project));

		// The three lookups below must all return this same instance, not equal copies.
		PHPFileWSDLData fileData = manager.getFileDataForFile(file, true);
		assertEquals("StockQuoteService", names(fileData.getWSClasses()));
		assertSame(fileData, manager.getFileDataForPath(path, false));
		assertSame(fileData, manager.findFileData(path));
		// A project created without natures never gets a model, so lookups in it return null even
		// when the boolean argument is true.
		assertNull(manager.getFileDataForPath("/" + createProject().getName() + "/quote.php", true));
		assertNull(manager.getFileDataForFile(createFile(createProject(), "quote.php", "<?php"), true));

		// Only PHP content goes on to a model: this project has none
		manager.addFile(createFile(createProject(), "notes.txt", "text"));
		// A PHP file with no reported SoapClient instantiation is expected to give no file data
		// after addFile. The next line recreates the file and checks this.
		manager.addFile(createFile(project, "other.php", "<?php"));
		assertNull(manager.getFileDataForFile(createFile(project, "other.php", "<?php"), true));

		// Removing the file must drop its data, even though the file still exists on disk.
		manager.removeFile(file);
		assertNull(manager.getFileDataForFile(file, false));
	}

	@Test
	public void fileLookupLeavesTheLoopsToTheirBounds() throws Exception {
		IFile file = createFile(createPHPProject(), "quote.php", "<?php");
		// Both values are static and shared with every later test in the same JVM. For that reason
		// the finally block sets instanceCount back to 0 and enabledFlag to false, whatever these
		// calls do.
		PHPWSDLCodeDataFactory.instanceCount = 1;
		try {
			manager.getFileDataForFile(file, false);
			// no model listener to call
			manager.fireDataCleared();
		} finally {
			PHPWSDLCodeDataFactory.instanceCount = 0;
			WSDLWorkspaceModelManager.enabledFlag = false;
		}
	}

	@Test
	public void externalFilesAreFoundThroughTheirSharedModel() throws Exception {
		// A file outside the workspace. The WSDL is copied into a throwaway project only so that
		// it has a readable path.
		File external = File.createTempFile("external", ".php");
		String wsdl = copyWsdl(createProject());
		IFile file = ExternalFilesRegistry.getInstance().addFileEntry(external.getPath());
		IProject externalProject = ExternalFilesRegistry.getInstance().getExternalFilesProject();
		// The external files project has no model of its own. It maps to the one static model
		// shared by all external files.
		assertSame(WSDLWorkspaceModelManager.getExternalFilesModel(), manager.getProjectModel(externalProject, true));
		// Reported under the file system path, which is also the key that findFileData uses below.
		parse(externalProject, external.getPath(), "client", "SoapClient", wsdl);

		assertEquals("StockQuoteService", names(manager.findFileData(external.getPath()).getWSClasses()));
		assertSame(manager.findFileData(external.getPath()), manager.getFileDataForFile(file, false));
		assertEquals(externalProject, manager.getProjectForModel(WSDLWorkspaceModelManager.getExternalFilesModel()));
		// Removal goes through the registry's IFile, and the lookup by file system path must then
		// come back empty.
		manager.removeFile(file);
		assertNull(manager.findFileData(external.getPath()));
	}
}
