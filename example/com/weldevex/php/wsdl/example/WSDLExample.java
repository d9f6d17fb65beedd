/*
 * Walks a workspace folder and prints the WSDL model the plug-in builds for it. The workspace
 * location is set first, then the plug-in and listener proxy are created. Each project folder is
 * announced to the listener before its model is fetched. For each PHP file of a project that has a
 * model, every parser client receives the file's instantiations. Once they have all parsed it, the
 * file's web service classes, methods, data types and prefix-matched methods are printed. All
 * models are disposed at the end.
 */
package com.weldevex.php.wsdl.example;

import com.weldevex.php.wsdl.core.WSDLCorePlugin;
import com.weldevex.php.wsdl.core.wsdlModel.WSDLManagerWorkspaceModelListenerProxy;
import com.weldevex.php.wsdl.core.wsdlModel.WSDLWorkspaceModelManager;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPFileWSDLData;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPWSClassData;
import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.WsdlDataTypeData;
import com.weldevex.php.wsdl.core.wsdlModel.projectModel.WSDLProjectModel;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.php.internal.core.phpModel.parser.IParserClientFactory;
import org.eclipse.php.internal.core.phpModel.parser.ParserClient;
import org.eclipse.php.internal.core.phpModel.parser.management.GlobalParsingManager;
import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPClassVarData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData;
import org.eclipse.php.internal.core.phpModel.phpElementData.PHPFunctionData.PHPFunctionParameter;

/**
 * Plays the host's part (Eclipse with PDT) over a workspace folder: announces its projects to the plug-in,
 * parses their PHP files for the plug-in's parser clients, and prints the WSDL model they get.
 * Arguments: the workspace folder, and optionally a method name prefix for code assist.
 */
public class WSDLExample {
	/** "$variable = new Class(arguments);", which is what the plug-in follows of PDT's parse */
	private static final Pattern INSTANTIATION = Pattern.compile("\\$(\\w+)\\s*=\\s*new\\s+(\\w+)\\s*\\(([^)]*)\\)\\s*;");

	public static void main(String[] args) throws Exception {
		File folder = new File(args[0]);
		String prefix = args.length > 1 ? args[1] : "";
		ResourcesPlugin.setWorkspaceLocation(folder);
		// The constructor stores the instance as the shared default, so discarding the reference
		// is enough.
		new WSDLCorePlugin();
		WSDLManagerWorkspaceModelListenerProxy listener = new WSDLManagerWorkspaceModelListenerProxy();
		WSDLWorkspaceModelManager manager = WSDLWorkspaceModelManager.getInstance();
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();

		// Dot folders such as .metadata, where PHPCorePlugin keeps its state, are skipped so they
		// are not taken for projects. args[0] must name an existing folder, otherwise listFiles
		// returns null.
		File[] projectFolders = folder.listFiles(file -> file.isDirectory() && !file.getName().startsWith("."));
		// listFiles gives no fixed order, so sorting keeps the output stable between runs.
		Arrays.sort(projectFolders);
		for (File projectFolder : projectFolders) {
			IProject project = root.getProject(projectFolder.getName());
			// The project is announced before getProjectModel, and a null model means the project
			// got no WSDL model.
			listener.projectModelAdded(project);
			WSDLProjectModel model = manager.getProjectModel(project);
			if (model == null) {
				System.out.println("Project " + project.getName() + ": no WSDL model, not a PHP project");
				continue;
			}
			System.out.println("Project " + project.getName());
			// Only direct children ending in ".php" are read; sub-folders are not searched.
			File[] phpFiles = projectFolder.listFiles(file -> file.getName().endsWith(".php"));
			Arrays.sort(phpFiles);
			for (File phpFile : phpFiles) {
				IFile file = root.getFile(new Path("/" + project.getName() + "/" + phpFile.getName()));
				// Each factory creates a fresh client for every file, so no parse state carries
				// over between files.
				for (IParserClientFactory factory : GlobalParsingManager.getInstance().getParserClientFactories(project)) {
					parse(factory.create(), file, Files.readString(phpFile.toPath()), phpFile.lastModified());
				}
				// The file is printed only after every client has parsed it.
				print(manager.getFileDataForFile(file, false), model, prefix);
			}
		}
		manager.disposeAllModels();
	}

	/**
	 * Reports each instantiation of the file to the parser client, as PDT's parser does.
	 */
	private static void parse(ParserClient client, IFile file, String source, long lastModified) {
		// The client gets the workspace path, for example "/shop/order.php".
		client.startParsing(file.getFullPath().toString());
		Matcher matcher = INSTANTIATION.matcher(source);
		while (matcher.find()) {
			int line = source.substring(0, matcher.start()).split("\n", -1).length;
			// The variable name is passed without '$', along with the class name, the trimmed
			// argument text and the offset where the class name starts.
			client.handleObjectInstansiation(matcher.group(1), matcher.group(2), matcher.group(3).trim(), line, matcher.start(2), false);
		}
		client.finishParsing(source.length(), source.length(), lastModified);
	}

	private static void print(PHPFileWSDLData fileData, WSDLProjectModel model, String prefix) {
		System.out.println("  File " + fileData.getName());
		for (PHPWSClassData wsClass : fileData.getWSClasses()) {
			System.out.println("    Web service class " + wsClass.getName() + " extends " + wsClass.getSuperClassData().getName() + ", namespace " + wsClass.getNamespace());
			for (PHPFunctionData function : wsClass.getFunctions()) {
				StringBuilder parameters = new StringBuilder();
				for (PHPFunctionParameter parameter : function.getParameters()) {
					// A separator goes before every parameter except the first, giving for example
					// "string $a, int $b".
					parameters.append(parameters.length() == 0 ? "" : ", ").append(parameter.getClassType()).append(" $").append(parameter.getName());
				}
				System.out.println("      method " + function.getReturnType() + " " + function.getName() + "(" + parameters + ")");
			}
			for (WsdlDataTypeData dataType : wsClass.getDataTypes()) {
				StringBuilder fields = new StringBuilder();
				for (PHPClassVarData field : dataType.getVars()) {
					fields.append(" ").append(field.getClassType()).append(" $").append(field.getName()).append(";");
				}
				String superClass = dataType.getSuperClassData().getName();
				// A data type whose superclass name is null is printed without an extends clause.
				System.out.println("      type " + dataType.getName() + (superClass == null ? "" : " extends " + superClass) + " {" + fields + " }");
			}
			StringBuilder methods = new StringBuilder();
			// Methods for code assist are looked up by file name, class name and the prefix.
			for (CodeData method : model.getMethodsStartingWith(fileData.getName(), wsClass.getName(), prefix)) {
				methods.append(" ").append(method.getName());
			}
			System.out.println("    Code assist, methods starting with \"" + prefix + "\":" + methods);
		}
	}
}
