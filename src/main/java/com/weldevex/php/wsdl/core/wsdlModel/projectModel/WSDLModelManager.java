package com.weldevex.php.wsdl.core.wsdlModel.projectModel;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.php.internal.core.phpModel.parser.management.GlobalParsingManager;

public class WSDLModelManager {

	public WSDLProjectModel projectModel;
	private IProject project;
	private WSDLParserClientFactory parserClientFactory;

	/**
	 * Loads any cached model right away, so the model may hold data before the first parse.
	 */
	WSDLModelManager(IProject project, WSDLProjectModel model) {
		this.project = project;
		this.projectModel = model;

		parserClientFactory = new WSDLParserClientFactory(this);
		// Registered for this project; dispose removes it.
		GlobalParsingManager.getInstance().addParserClient(parserClientFactory, this.project);

		//only load the model if the project exists.
		if( project.exists()) {
			WSDLCacheManager.getInstance().loadModel(this.project, projectModel);
		}
	}

	/**
	 * Saves the model only while the project directory still exists on disk.
	 */
	public void dispose() {
		IPath location = project.getLocation(); 

		// the location will be null for "not an FS" project
		// so we don't save it
		if( location == null) {
			return;
		}
		
		//when disposing the model the project may have been already deleted. In this case they file will not exist anymore.
		if( location.toFile().exists() ){

			// Remove the dummy SOAP client file before saving
			projectModel.delete(WSDLProjectModel.dummyFileName);
			// Save the project model
			WSDLCacheManager.getInstance().saveModel(this.project, projectModel);
		}
		

		// Must pass the same factory and project that were registered in the constructor.
		GlobalParsingManager.getInstance().removeParserClient(parserClientFactory, this.project);

		parserClientFactory.dispose();
		parserClientFactory = null;
	}
	
    /**
     * Deletes a file from the model
     * 
     * @param res the file to delete
     */
    public void deleteFile(IFile res) {
        // Model entries are keyed by the workspace full path, not the filesystem location.
        String fileToDelete = res.getFullPath().toString();
        projectModel.delete(fileToDelete);
    }

    /**
     * Synchronized on this manager; the other model calls here are not.
     */
    public synchronized void clearModel() {
        projectModel.clear();
    }

    public IProject getProject() {
    	return project;
    }
    
    public WSDLProjectModel getProjectModel() {
    	return projectModel;
    }
}
