package com.elsanex.designer;

import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;

/**
 * The workspace projects of the tests, and the test data files (itest/data) copied into them.
 */
final class TestProjects {

	private TestProjects() {
	}

	/** A new project of the workspace, open. */
	static IProject create(String name) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		// IProject.create fails with CoreException if the project already exists, so each name can
		// be created once per workspace.
		project.create(null);
		project.open(null);
		return project;
	}

	/** The test data file of the given name. */
	static InputStream dataEntry(String name) throws Exception {
		// getEntry gives null for a name not under data/, which ends here in a
		// NullPointerException.
		return Platform.getBundle("com.elsanex.designer.tests").getEntry("data/" + name).openStream();
	}

	/** Writes the test data file to the path in the project, over the file that stands there. */
	static IFile copy(IProject project, String data, String path) throws Exception {
		IFile file = project.getFile(path);
		try (InputStream in = dataEntry(data)) {
			if (file.exists()) {
				file.setContents(in, true, false, null);
			} else {
				file.create(in, true, null);
			}
		}
		return file;
	}
}
