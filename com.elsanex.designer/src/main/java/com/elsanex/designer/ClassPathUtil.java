/*
 * Builds class paths for an Eclipse project, either as file-system path strings or as URLs. Each
 * public entry point first gets the project's Java model view, which exists only for projects with
 * the Java nature. It then fills one shared list through addProjectEntries, which walks the output
 * folder, the raw class path entries and the required projects, passing every path through
 * addResolvedPath and addPath for conversion. The string form also puts the VM's system libraries
 * and the plug-in path in front, while both URL forms add no VM libraries at all.
 */
package com.elsanex.designer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.launching.LibraryLocation;

public class ClassPathUtil {

    /**
     * Retreives the class path elements of the given project.
     */
    public static String[] getClasspath(IProject p) throws CoreException {
        // jp is null for a project without the Java nature; such a project still gets the VM
        // libraries and the plug-in path.
        IJavaProject jp = getJavaProject2(p);
        ArrayList cp = new ArrayList();

        addVmLibraries(cp, jp);
        addPluginPath(cp);

        if (jp != null) {
            try {
                // With urls false, addPath only calls toOSString; if the declared exception is
                // ever raised it is logged, and the entries gathered so far are still returned.
                addProjectEntries(cp, jp, false);
            } catch (MalformedURLException e) {
                DesignerPlugin.logError(e);
            }
        }

        return (String[])cp.toArray(new String[cp.size()]);
    }

    /**
     * Returns only project-derived entries as URLs, with no VM libraries or plug-in path; a
     * project without the Java nature gives an empty array.
     */
    public static URL[] getClasspathUrls(IProject p) throws MalformedURLException, CoreException {
        ArrayList cp = new ArrayList();
        IJavaProject jp = getJavaProject2(p);
        if (jp != null) {
            addProjectEntries(cp, jp, true);
        }
        return (URL[])cp.toArray(new URL[cp.size()]);
    }

    public static URL[] getFileClasspathUrls(IFile file) throws MalformedURLException, CoreException {
        IProject p = file.getProject();
        ArrayList cp = new ArrayList();
        // The folder holding the file goes first, so anything beside the file is found before
        // anything from the project's class path.
        cp.add(file.getParent().getLocation().toFile().toURL());
        IJavaProject jp = getJavaProject2(p);
        if (jp != null) {
            addProjectEntries(cp, jp, true);
        }
        return (URL[])cp.toArray(new URL[cp.size()]);
    }

    private static IJavaProject getJavaProject2(IProject p) throws CoreException {
        // Returns null rather than throwing for non-Java projects; every caller checks for null
        // before walking entries.
        return hasJavaNature(p) ? JavaCore.create(p) : null;
    }

    private static boolean hasJavaNature(IProject p) throws CoreException {
        return p.getDescription().hasNature(JavaCore.NATURE_ID);
    }

    private static void addVmLibraries(ArrayList cp, IJavaProject jp)
        throws CoreException {
        // Prefers the VM set for the project and falls back to the workspace default when there is
        // no project or no VM is set for it.
        IVMInstall vmi = null;
        if (jp != null) {
            vmi = JavaRuntime.getVMInstall(jp);
        }
        if (vmi == null) {
            vmi = JavaRuntime.getDefaultVMInstall();
        }
        LibraryLocation[] locations = JavaRuntime.getLibraryLocations(vmi);
        int size = locations.length;
        for (int i = 0; i < size; i++) {
            cp.add(locations[i].getSystemLibraryPath().toOSString());
        }
    }

    private static void addPluginPath(ArrayList cp) {
        cp.add(DesignerPlugin.getDefault().getPluginPath());
    }

    /**
     * Appends jp's own entries and then recurses into each existing required project, so a
     * project's output folder precedes its libraries and its dependencies follow it; repeats are
     * not filtered.
     */
    private static void addProjectEntries(ArrayList cp, IJavaProject jp, boolean urls)
        throws JavaModelException, MalformedURLException {

        // The project-wide output folder is a workspace path, so it goes through addResolvedPath
        // to become an absolute location.
        addResolvedPath(cp, jp, jp.getOutputLocation(), urls);

        // Add project entries.
        IClasspathEntry[] entries = jp.getRawClasspath();
        for (int i = 0; i < entries.length; i++) {
            IClasspathEntry entry = entries[i];
            switch (entry.getEntryKind()) {
                case IClasspathEntry.CPE_LIBRARY:
                    IClasspathEntry e = JavaCore.getResolvedClasspathEntry(
                        entry);

                    if (e != null) {
                        addResolvedPath(cp, jp, e.getPath(), urls);
                    }
                    break;
                case IClasspathEntry.CPE_SOURCE:
                    // A source folder without its own output folder compiles into the project
                    // output already added above, so only a separate one is added.
                    IPath outputLocation = entry.getOutputLocation();
                    if (outputLocation != null) {
                        addResolvedPath(cp, jp, entry.getOutputLocation(),
                                        urls);
                    }
                    break;
                case IClasspathEntry.CPE_VARIABLE:
                    // ignore JRE entries
                    if (!entry.getPath().toString().equals("JRE_LIB")) {
                        IClasspathEntry entry2 = JavaCore.
                            getResolvedClasspathEntry(entry);
                        if (entry2 != null) {
                            // Variable entries resolve to absolute paths and are added without
                            // workspace lookup.
                            addPath(cp, entry2.getPath(), urls);
                        }
                    }
                    break;
                case IClasspathEntry.CPE_PROJECT:
                    // not supported, see below.
                    break;
                case IClasspathEntry.CPE_CONTAINER:
                    IPath path = entry.getPath();
                    // Skips the JRE container; for any other container only its library entries
                    // are taken, and project or container entries inside it are not followed.
                    if ((path.segmentCount() > 0) &&
                        (path.segment(0)).equals(JavaRuntime.JRE_CONTAINER)) {
                        // ignore JRE entries
                    } else {
                        IClasspathContainer cpContainer =
                            JavaCore.getClasspathContainer(path, jp);
                        if (cpContainer != null) {
                            IClasspathEntry[] entries3 = cpContainer.getClasspathEntries();
                            for (int j = 0; j < entries3.length; j++) {
                                IClasspathEntry entry3 = entries3[j];
                                if (entry3.getEntryKind() == IClasspathEntry.CPE_LIBRARY) {
                                    addResolvedPath(cp, jp, entry3.getPath(), urls);
                                }
                            }
                        }
                    }
                    break;
            }
        }

        String[] projNames = jp.getRequiredProjectNames();
        for (int i = 0; i < projNames.length; i++) {
            IJavaProject refJp =
                jp.getJavaModel().getJavaProject(projNames[i]);
            // Required projects that no longer exist are skipped instead of failing the walk.
            if (refJp.exists()) {
                addProjectEntries(cp, refJp, urls);
            }
        }
    }

    /**
     * A path naming an existing workspace resource, such as a jar inside a project, is replaced by
     * that resource's location on disk; paths outside the workspace, such as external jars, pass
     * through unchanged.
     */
    private static void addResolvedPath(ArrayList cp, IJavaProject jp, IPath path, boolean urls)
            throws MalformedURLException {
        IWorkspaceRoot root = jp.getProject().getWorkspace().getRoot();
        IResource container = root.findMember(path);
        if (container != null) {
            // getLocation can return null, in which case addPath drops the entry.
            path = container.getLocation();
        }
        addPath(cp, path, urls);
    }

    private static void addPath(ArrayList cp, IPath path, boolean urls)
            throws MalformedURLException {
        if (path != null) {
            if (urls) {
                cp.add(path.toFile().toURL());
            } else {
                cp.add(path.toOSString());
            }
        }
    }

}
