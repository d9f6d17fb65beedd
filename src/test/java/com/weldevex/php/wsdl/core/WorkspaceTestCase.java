package com.weldevex.php.wsdl.core;

import com.weldevex.php.wsdl.core.wsdlModel.WSDLManagerWorkspaceModelListenerProxy;
import com.weldevex.php.wsdl.core.wsdlModel.WSDLWorkspaceModelManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.php.internal.core.phpModel.parser.ParserClient;
import org.eclipse.php.internal.core.phpModel.parser.management.GlobalParsingManager;
import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.junit.After;

/**
 * Joins the plug-in as the host does: one workspace in a temporary folder, a new project for each test,
 * the parser clients of the factories that the projects register.
 */
public abstract class WorkspaceTestCase {
	protected static final String PHP_NATURE = "org.eclipse.php.core.PHPNature";
	protected static final File WORKSPACE;
	/**
	 * Shared by every test class in the JVM, so each project gets a new name in the one workspace.
	 */
	private static int projectCount;

	protected final WSDLWorkspaceModelManager manager = WSDLWorkspaceModelManager.getInstance();
	protected final WSDLManagerWorkspaceModelListenerProxy listener = new WSDLManagerWorkspaceModelListenerProxy();

	static {
		// The workspace location is set once per JVM, before the plug-in is created. A failure
		// here fails every subclass.
		try {
			WORKSPACE = Files.createTempDirectory("wsdl-workspace").toFile();
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
		ResourcesPlugin.setWorkspaceLocation(WORKSPACE);
		new WSDLCorePlugin();
	}

	@After
	public void disposeModels() {
		// Models are disposed after each test so that none carries over into the next.
		manager.disposeAllModels();
	}

	/** A new project whose description lists the natures */
	protected IProject createProject(String... natures) throws IOException {
		// The increment comes first, so the first project is "project1".
		String name = "project" + ++projectCount;
		StringBuilder description = new StringBuilder("<projectDescription><natures>");
		for (String nature : natures) {
			description.append("<nature>").append(nature).append("</nature>");
		}
		// The description is on disk before the workspace is asked for the project by name.
		write(new File(WORKSPACE, name + "/.project"), description + "</natures></projectDescription>");
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	/** A new PHP project, announced to the plug-in */
	protected IProject createPHPProject() throws IOException {
		IProject project = createProject(PHP_NATURE);
		listener.projectModelAdded(project);
		return project;
	}

	protected IFile createFile(IProject project, String name, String content) throws IOException {
		// Content goes straight to disk, and the handle uses the workspace path "/project/name".
		write(new File(project.getLocation().toFile(), name), content);
		return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path("/" + project.getName() + "/" + name));
	}

	/** A copy of the example's WSDL in the project, as a quoted constructor argument */
	protected String copyWsdl(IProject project) throws IOException {
		File copy = new File(project.getLocation().toFile(), "StockQuote.wsdl");
		Files.copy(Paths.get("example/workspace/stock/StockQuote.wsdl"), copy.toPath());
		// The quotes make the path a PHP string literal, since parse passes the arguments as
		// source text.
		return "'" + copy.getPath() + "'";
	}

	/** The parser client that the project's registered factory creates */
	protected ParserClient parserClient(IProject project) {
		// The project must have been announced so that a factory is registered; otherwise get(0)
		// throws.
		return GlobalParsingManager.getInstance().getParserClientFactories(project).get(0).create();
	}

	/** Reports "$variable = new className(arguments);" in the file, as PDT's parser does */
	protected void parse(IProject project, String fileName, String variable, String className, String arguments) {
		ParserClient client = parserClient(project);
		client.startParsing(fileName);
		// The position 20 is what the tests read back as the variable type's position.
		client.handleObjectInstansiation(variable, className, arguments, 2, 20, false);
		client.finishParsing(100, 100, 0);
	}

	protected static void write(File file, String content) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	/** The names of the code data, space separated */
	protected static String names(CodeData[] data) {
		StringBuilder names = new StringBuilder();
		for (CodeData element : data) {
			// The separator goes only between names, so an empty array gives "".
			names.append(names.length() == 0 ? "" : " ").append(element.getName());
		}
		return names.toString();
	}
}
