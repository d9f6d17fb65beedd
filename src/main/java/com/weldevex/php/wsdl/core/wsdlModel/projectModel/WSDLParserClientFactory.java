/*
 * Supplies parser clients for one project and caches one client per PHP version string. The
 * version is read from the project property at construction and kept current by a listener
 * registered with the shared version-change handler. A project-closed observer unregisters that
 * listener. create() returns the cached client for the current version or builds one. dispose()
 * disposes every cached client.
 */
package com.weldevex.php.wsdl.core.wsdlModel.projectModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.php.internal.core.phpModel.parser.IParserClientFactory;
import org.eclipse.php.internal.core.phpModel.parser.ParserClient;
import org.eclipse.php.internal.core.preferences.IPreferencesPropagatorListener;
import org.eclipse.php.internal.core.preferences.PreferencesPropagatorEvent;
import org.eclipse.php.internal.core.project.properties.handlers.PhpVersionChangedHandler;
import org.eclipse.php.internal.core.project.properties.handlers.PhpVersionProjectPropertyHandler;
import org.eclipse.php.internal.core.util.project.observer.IProjectClosedObserver;
import org.eclipse.php.internal.core.util.project.observer.ProjectRemovedObserversAttacher;

public class WSDLParserClientFactory implements IParserClientFactory {

    /**
     * Raw map from PHP version string to the ParserClient built for it; a null version is stored
     * under the HashMap null key like any other.
     */
    private Map parserClients = new HashMap();
    String phpVersion;
    WSDLModelManager modelManager;
    PhpVersionListener versionListener;

    public WSDLParserClientFactory(WSDLModelManager modelManager) {
        this.modelManager = modelManager;
        this.phpVersion = PhpVersionProjectPropertyHandler.getVersion(modelManager.getProject());
        // Must run after modelManager is assigned, because the listener's getProject and the
        // closed observer both read the project through it.
        registerListeners();
    }

    private void registerListeners() {
        versionListener = new PhpVersionListener(this);
        final PhpVersionChangedHandler phpVersionChangedHandler = PhpVersionChangedHandler.getInstance();
        phpVersionChangedHandler.addPhpVersionChangedListener(versionListener);
        // When the project closes, the listener is removed from the singleton handler so it no
        // longer keeps this factory reachable.
        ProjectRemovedObserversAttacher.getInstance().addProjectClosedObserver(modelManager.getProject(), new IProjectClosedObserver() {

            public void closed() {
                PhpVersionChangedHandler.getInstance().removePhpVersionChangedListener(versionListener);
                versionListener = null;
            }
        });
    }

    public void dispose() {
        for (Iterator iter = parserClients.values().iterator(); iter.hasNext();) {
            ParserClient element = (ParserClient) iter.next();
            element.dispose();
        }
    }

    public ParserClient create() {
        ParserClient pc = (ParserClient) parserClients.get(phpVersion);
        if (pc == null) {
            // Example: version "php4" caches a NullParserClient under "php4"; "php5" caches a
            // WSDLParserClient under "php5", and switching back to "php4" reuses the first
            // instance.
            pc = ("php4".equals(phpVersion)) ? new NullParserClient() : new WSDLParserClient(modelManager.getProjectModel());
            parserClients.put(phpVersion, pc);
        }
        return pc;
    }

    public boolean isParsable(String path, int offset) {
        // Every path and offset is accepted.
        return true;
    }

    private static class PhpVersionListener implements IPreferencesPropagatorListener {

        final WSDLParserClientFactory factory;

        private PhpVersionListener(WSDLParserClientFactory factory) {
            this.factory = factory;
        }

        public void preferencesEventOccured(PreferencesPropagatorEvent event) {
            // Only the lookup key changes; clients already handed out stay as they are, and the
            // next create() picks or builds the client for the new version.
            factory.phpVersion = (String) event.getNewValue();
        }

        public IProject getProject() {
            return factory.modelManager.getProject();
        }
    }

}
