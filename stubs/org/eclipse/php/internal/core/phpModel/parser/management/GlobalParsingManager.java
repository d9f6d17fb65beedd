/* Stand-in for PDT 1.0's PHP model: the host that loads this plug-in can't run here (see README). */
package org.eclipse.php.internal.core.phpModel.parser.management;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.core.phpModel.parser.IParserClientFactory;

/**
 * Keeps the parser client factories registered for each project; PDT's parser asks them for the
 * clients that follow the parse of the project's files.
 */
public class GlobalParsingManager {
	private static final GlobalParsingManager instance = new GlobalParsingManager();
	private final Map<IProject, List<IParserClientFactory>> factories = new HashMap<IProject, List<IParserClientFactory>>();

	public static GlobalParsingManager getInstance() {
		return instance;
	}

	public synchronized void addParserClient(IParserClientFactory factory, IProject project) {
		factories.computeIfAbsent(project, p -> new ArrayList<IParserClientFactory>()).add(factory);
	}

	public synchronized void removeParserClient(IParserClientFactory factory, IProject project) {
		List<IParserClientFactory> registered = factories.get(project);
		if (registered != null) {
			registered.remove(factory);
		}
	}

	/**
	 * Host only: the factories registered for the project.
	 */
	public synchronized List<IParserClientFactory> getParserClientFactories(IProject project) {
		return new ArrayList<IParserClientFactory>(factories.getOrDefault(project, new ArrayList<IParserClientFactory>()));
	}
}
