/*
 * Holds a root path and a folder path; isInRoot tests whether a file's location lies under the
 * root.
 */
package com.elsanex.designer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;

public class PathPrefixFilter {

	private IPath rootPath;
	private IPath folderPath;

	public IPath getFolderPath()
	{
		return folderPath;
	}

	public IPath getRootPath()
	{
		return rootPath;
	}

	public void setFolderPath(IPath path)
	{
		folderPath = path;
	}

	public void setRootPath(IPath path)
	{
		rootPath = path;
	}

	public boolean isInRoot(IFile file)
	{
		// Requires rootPath to be set, and compares it with the file's local file-system location
		// rather than its workspace path.
		return rootPath.isPrefixOf(file.getLocation());
	}
}
