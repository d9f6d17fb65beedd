/*
 * Keeps a PHP user model on disk between sessions as a per-project file, plus naming for hashed
 * files under the plugin state directory. loadModel and saveModel use the same format: a version
 * int followed by the file data that SerializationUtil writes and reads. On load, a version
 * mismatch discards the file and on success each file entry is inserted into the model. The
 * singleton owns the state cache directory and a per-project map of cache directories that is
 * filled lazily.
 */
package com.weldevex.php.wsdl.core.wsdlModel.projectModel;

import com.weldevex.php.wsdl.core.wsdlModel.phpElementData.PHPFileWSDLData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.php.internal.core.PHPCorePlugin;
import org.eclipse.php.internal.core.phpModel.parser.IPhpModel;
import org.eclipse.php.internal.core.phpModel.parser.PHPUserModel;
import org.eclipse.php.internal.core.phpModel.phpElementData.CodeData;
import org.eclipse.php.internal.core.preferences.PreferencesSupport;
import org.eclipse.php.internal.core.util.ICachable;
import org.eclipse.php.internal.core.util.StreamUtils;

public class WSDLCacheManager {

	/**
	 * Name of the model file inside each project's cache directory, shared by deleteProjectModel,
	 * loadModel and saveModel so they all address the same file.
	 */
	private static final String DATA_MODEL_FILE_NAME = ".wsdlDataModel"; //$NON-NLS-1$
	/**
	 * Used both under the plugin state location and under each project's location.
	 */
	private static final String CACHE_DIR_NAME = ".cache"; //$NON-NLS-1$

	public static final int FALSE_FLAG = 0;
	/**
	 * Magic number to detect bad cache files
	 */
	public static final int CACHE_VERSION = 181107;

	/**
	 * Created in the constructor; parent directory of every file returned by getHashedCacheFile.
	 */
	private File stateCacheDir;
	/**
	 * Maps IProject to its cache File; entries are only added, by getProjectCacheDir.
	 */
	private HashMap cacheDirs = new HashMap();

	private PreferencesSupport preferences;
	public static WSDLCacheManager instance;

	/**
	 * Get the singleton instace
	 * 
	 * @return the WSDL cache manager singleton
	 */
	public static WSDLCacheManager getInstance() {
		// The first call builds the instance, which creates the state cache directory as a side
		// effect.
		if (instance == null)
			instance = new WSDLCacheManager();
		return instance;
	}

	/**
	 * Constractor, created the state location for caching
	 */
	private WSDLCacheManager() {
		IPath stateLocation = PHPCorePlugin.getDefault().getStateLocation();
		stateCacheDir = new File(stateLocation.toFile(), CACHE_DIR_NAME);
		if (!stateCacheDir.exists()) {
			stateCacheDir.mkdirs();
		}

		// Used only to read the per-project PHP version in getVersionedModelFile.
		preferences = new PreferencesSupport("org.eclipse.php.core", PHPCorePlugin.getDefault().getPreferenceStore()); //$NON-NLS-1$
	}

	/**
	 * Delete the project cache model file
	 * 
	 * @param project
	 *            the project to clear
	 */
	public void deleteProjectModel(IProject project) {
		File cacheDir = getProjectCacheDir(project);
		File modelFile = new File(cacheDir, DATA_MODEL_FILE_NAME);
		if (modelFile.exists())
			modelFile.delete();
	}

	/**
	 * Create the project state location when needed
	 * 
	 * @param project
	 * @return project cache directory
	 */
	protected File getProjectCacheDir(IProject project) {
		// A project that is null or has no local location yields null and nothing is stored, so
		// the lookup is retried on the next call.
		File cacheDir = (File) cacheDirs.get(project);

		if (cacheDir == null && project != null) {
			File projectLocationFile;

			// getLocation is null for projects not backed by the local file system.
			projectLocationFile = project.getLocation() != null ? project.getLocation().toFile() : null;

			if (projectLocationFile != null) {
				cacheDir = new File(projectLocationFile, CACHE_DIR_NAME);
				if (!cacheDir.exists())
					cacheDir.mkdirs();
				cacheDirs.put(project, cacheDir);
			}
		}

		return cacheDir;
	}

	public long getModelLastModified(IProject project, IPhpModel model) {
		File modelFile = getModelFile(project, model);
		// File.lastModified returns 0 when the file does not exist, so a missing cache reads as
		// oldest.
		long stamp = modelFile.lastModified();
		return stamp;
	}

	public File getStateCacheDir() {
		return stateCacheDir;
	}

	/**
	 * Generate the model file full path from the PHP model
	 * 
	 * @param model
	 * @return model File
	 */
	protected File getModelFile(IProject project, IPhpModel model) {
		// The model ID is the only model-specific input to the file name.
		String location = model.getID();
		return getVersionedModelFile(project, location);
	}

	public File getVersionedModelFile(IProject project, String location) {
		// Including the PHP version keeps caches for different version settings in separate files.
		String phpVersion = preferences.getPreferencesValue("phpVersion", null, project); //$NON-NLS-1$
		return getHashedCacheFile(phpVersion, location);
	}

	public File getHashedCacheFile(String stateKey, String fileName) {
		// For a location whose hash is 12345 and a state key K, the file is "12345_K" in
		// stateCacheDir; a null key leaves the name ending in "_".
		fileName = String.valueOf(fileName.hashCode());
		fileName += '_' + (stateKey != null ? stateKey : "");
		return new File(stateCacheDir, fileName);
	}

	/**
	 * Load the data model from the project cache model file
	 * 
	 * @param project
	 * @param model
	 */
	public void loadModel(IProject project, IPhpModel model) {
		// Only user models are serialized; other model types are ignored without error.
		if (!(model instanceof PHPUserModel))
			return;
		PHPUserModel phpUserModel = (PHPUserModel) model;
		File toRead = getProjectCacheDir(project);
		// No cache directory means nothing was ever saved for this project, so there is nothing to
		// read.
		if (toRead == null)
			return;
		toRead = new File(toRead, DATA_MODEL_FILE_NAME);
		readModelFile(phpUserModel, toRead);
	}

	private void readModelFile(PHPUserModel model, File readFrom) {
		boolean invalidVersion = false;

		if (!readFrom.exists())
			return;

		Runtime.getRuntime().gc();

		FileInputStream fIn = null;
		DataInputStream in = null;
		BufferedInputStream bIn = null;
		try {

			fIn = new FileInputStream(readFrom);
			bIn = new BufferedInputStream(fIn, 0x800);
			in = new DataInputStream(bIn);
			// The leading int must equal CACHE_VERSION; otherwise nothing is inserted and the
			// finally block deletes the file.
			int magicNumber = in.readInt();
			invalidVersion = magicNumber != CACHE_VERSION;

			if (!invalidVersion) {
				// Each entry is inserted into the model in the order it was read.
				PHPFileWSDLData[] codeData = SerializationUtil.readFiles(in);
				for (int i = 0; i < codeData.length; i++) {
					model.insert(codeData[i]);
				}

				Runtime.getRuntime().gc();
			}

		} catch (FileNotFoundException e) {
			// no cache data
		} catch (Exception e) {
			// Other read failures are only logged; invalidVersion stays false, so the file is
			// kept.
			PHPCorePlugin.log(e);
		} finally {
			StreamUtils.closeStream(in);
			StreamUtils.closeStream(bIn);
			StreamUtils.closeStream(fIn);

			// The cache file has an unknown version, delete it
			if (invalidVersion) {
				// Runs after the streams are closed so the file can be deleted.
				File file = new File(readFrom.getPath());
				if (file.delete())
					PHPCorePlugin.logErrorMessage("Invalid cache version. The cache file was deleted."); //$NON-NLS-1$
				else
					PHPCorePlugin.logErrorMessage("Invalid cache version. Could not delete the file: " + file.getPath()); //$NON-NLS-1$
			}
		}

	}

	/**
	 * Save the data model to the project cache model file
	 * 
	 * @param project
	 * @param model
	 */
	public void saveModel(IProject project, IPhpModel model) {
		if (!(model instanceof PHPUserModel))
			return;
		File toWrite = null;
		PHPUserModel phpUserModel = (PHPUserModel) model;

		toWrite = getProjectCacheDir(project);
		toWrite = new File(toWrite, DATA_MODEL_FILE_NAME);

		writeModelFile(phpUserModel, toWrite);
	}

	private void writeModelFile(PHPUserModel model, File writeTo) {
		DataOutputStream out = null;
		FileOutputStream fOut = null;
		BufferedOutputStream bOut = null;
		CodeData[] codeData;
		List toDump;
		ICachable[] cachedFiles;

		if (writeTo == null)
			return;

		try {
			// Every element must be an ICachable for the typed toArray below to succeed.
			codeData = model.getFileDatas();
			toDump = Arrays.asList(codeData);
			cachedFiles = (ICachable[]) toDump.toArray(new ICachable[toDump.size()]);

			fOut = new FileOutputStream(writeTo);
			bOut = new BufferedOutputStream(fOut, 0x800);
			out = new DataOutputStream(bOut);
			// Written first so readModelFile can reject files with another version before reading
			// any data.
			out.writeInt(CACHE_VERSION);
			SerializationUtil.writeFiles(cachedFiles, out);

			out.flush();

		} catch (IOException ioEx) {
			PHPCorePlugin.log(ioEx);
		} finally {
			StreamUtils.closeStream(out);
			StreamUtils.closeStream(fOut);
			// Write errors are logged, not rethrown, so callers such as dispose continue
			// afterwards.
			StreamUtils.closeStream(bOut);
		}

		Runtime.getRuntime().gc();
	}
}
