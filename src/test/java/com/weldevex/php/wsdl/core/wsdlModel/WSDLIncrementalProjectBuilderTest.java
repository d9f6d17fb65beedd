/*
 * Tests the builder against a project whose file data came from a reported "new SoapClient(...)"
 * on a copy of the example WSDL. Each build gets a hand-built delta that marks that file as
 * removed, while the file itself stays on disk. Only an incremental build of a project with the
 * PHP nature is expected to drop the file data.
 */
package com.weldevex.php.wsdl.core.wsdlModel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.weldevex.php.wsdl.core.WorkspaceTestCase;

import org.eclipse.core.internal.events.ResourceDelta;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.junit.Test;

public class WSDLIncrementalProjectBuilderTest extends WorkspaceTestCase {
	/**
	 * Created directly, not through a project's build spec. It is shared by each build call in a
	 * test.
	 */
	private final WSDLIncrementalProjectBuilder builder = new WSDLIncrementalProjectBuilder();

	/**
	 * The file holds only "<?php". Its model data comes from the instantiation reported through
	 * the project's parser client, not from its content.
	 */
	private IFile parsedFile(IProject project) throws Exception {
		IFile file = createFile(project, "quote.php", "<?php");
		parse(project, file.getFullPath().toString(), "client", "SoapClient", copyWsdl(project));
		return file;
	}

	/**
	 * Gives a project CHANGED delta with the file as a REMOVED child. Nothing is deleted on disk,
	 * so the builder learns of the removal only from this delta.
	 */
	private static IResourceDelta removal(IProject project, IFile file) {
		return new ResourceDelta(project, IResourceDelta.CHANGED, new ResourceDelta(file, IResourceDelta.REMOVED));
	}

	@Test
	public void incrementalBuildDropsRemovedFiles() throws Exception {
		IProject project = createPHPProject();
		IFile file = parsedFile(project);

		// Full and clean builds with the same removal delta must leave the file data in place
		// (checked on the next lines). Only the incremental build is expected to act on the
		// delta's removals.
		builder.build(project, removal(project, file), IncrementalProjectBuilder.FULL_BUILD, null, null);
		builder.build(project, removal(project, file), IncrementalProjectBuilder.CLEAN_BUILD, null, null);
		assertNotNull(manager.getFileDataForFile(file, false));
		builder.build(project, removal(project, file), IncrementalProjectBuilder.INCREMENTAL_BUILD, null, null);
		assertNull(manager.getFileDataForFile(file, false));
		// The web service class must also be gone from the project model's class lookup, not just
		// from the file lookup.
		assertNull(manager.getProjectModel(project).findClassData(file.getFullPath().toString(), "StockQuoteService"));
	}

	@Test
	public void buildDoesNotEnterProjectsWithoutPhpNature() throws Exception {
		// A remote systems project has a model but not the PHP nature
		IProject project = createProject("org.eclipse.rse.ui.remoteSystemsTempNature");
		// Announced by hand, as for a PHP project, so this project gets a model and file data.
		// Only its nature differs from the first test.
		listener.projectModelAdded(project);
		IFile file = parsedFile(project);

		builder.build(project, removal(project, file), IncrementalProjectBuilder.INCREMENTAL_BUILD, null, null);
		assertNotNull(manager.getFileDataForFile(file, false));
	}
}
