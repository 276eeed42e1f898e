/*
 * Loads and saves a project's list of source and destination path pairs as the XML file .elsanex
 * at the project root. The constructor configures one Digester. loadBuildPathSet pushes a fresh
 * HandlerRegistry onto it and parses, and each buildpath element becomes a PathPrefixFilter that
 * is added to that registry. saveBuildPathSet writes the registry's filters back in the same
 * element form, using workspace-absolute paths that loading strips back to project-relative ones.
 */
package com.elsanex.designer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import org.apache.commons.digester.AbstractObjectCreationFactory;
import org.apache.commons.digester.Digester;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class BuildPathSetStore {

	/**
	 * Resolved relative to the project, so each project has its own file at its root.
	 */
	private static final String FILE_NAME = ".elsanex";

	/**
	 * Built once in the constructor and reused by every load, each of which pushes its own root
	 * object.
	 */
	private Digester digester;
	
  public static Class buildPathClass;

	public BuildPathSetStore() {
		configureDigester();
	}

	private void configureDigester() {
	  AbstractObjectCreationFactory buildPathCreator;
		digester = new Digester();
		digester.setValidating(false);
		try {
			// The build path file never needs a DOCTYPE; refusing it keeps external entities out
			digester.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception e) {
			DesignerPlugin.logError("Failed to configure build path sets parser", e);
		}
		buildPathCreator = new AbstractObjectCreationFactory() {

			public Object createObject(Attributes attributes) throws Exception {
				PathPrefixFilter filter = new PathPrefixFilter();
				// Each buildpath element becomes a path pair built from its src and dst
				// attributes, then is passed to addHandler on the object on top of the stack.
				filter.setRootPath(new Path(attributes.getValue("src")).removeFirstSegments(1));
				// removeFirstSegments(1) drops the project segment that saveBuildPathSet writes
				// through getFullPath. For example, "/proj/src/a" becomes "src/a", so paths come
				// back project-relative.
				filter.setFolderPath(new Path(attributes.getValue("dst")).removeFirstSegments(1));
				return filter;
			}
			
		};
		digester.addFactoryCreate("/buildpathset/buildpath", buildPathCreator);
		// addSetNext calls addHandler on the object just below the new filter on the stack, which
		// is the registry pushed in loadBuildPathSet, and declares the parameter type as
		// PathPrefixFilter.
		digester.addSetNext("/buildpathset/buildpath", "addHandler",
          (buildPathClass == null ? buildPathClass = PathPrefixFilter.class : buildPathClass)
              .getName());
	}

	/**
	 * Returns an empty registry when the file is absent. On a read or parse failure the error is
	 * only logged, and any entries added before the failure stay in the returned registry.
	 */
	public HandlerRegistry loadBuildPathSet(IProject project) {
		HandlerRegistry sets = new HandlerRegistry();
		IFile file = project.getFile(FILE_NAME);
		InputStream in = null;
		if (file.exists()) {
			// The registry must be pushed before parse, because it is the object the addSetNext
			// rule hands each filter to.
			digester.push(sets);
			try {
				in = file.getContents();
				digester.parse(in);
			} catch (CoreException ce) {
				DesignerPlugin.logError("Failed to retrieve build path sets file content", ce);
			} catch (IOException ioe) {
				DesignerPlugin.logError("Failed to parse build path sets file", ioe);
			} catch (SAXException se) {
				DesignerPlugin.logError("Failed to parse build path sets file", se);
			}
		}
		return sets;
	}

	/**
	 * Builds the whole document in memory first and then writes it in one call, so a failure while
	 * formatting leaves the existing file untouched.
	 */
	public void saveBuildPathSet(IProject project, HandlerRegistry sets) throws CoreException {
		IFile setsFile = project.getFile(FILE_NAME);
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		PrintWriter out = null;
    try {
      out = new PrintWriter(new OutputStreamWriter(data, "UTF-8"));
    } catch (UnsupportedEncodingException ex) { ex.printStackTrace();}
		out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		out.println("<buildpathset>");
		for (int i = 0; i < sets.getCount(); i ++) {
			PathPrefixFilter set = sets.getHandler(i);
			out.print("<buildpath src=\"");
			// Each stored path is made workspace-absolute through the project (for example "src/a"
			// becomes "/proj/src/a") and then escaped for the attribute.
			out.print(escapeAttribute(project.getFile(set.getRootPath()).getFullPath()));
			out.print("\" dst=\"");
			out.print(escapeAttribute(project.getFile(set.getFolderPath()).getFullPath()));
			out.println("\"/>");
		}
		out.println("</buildpathset>");
		// Closing flushes the writer, so the byte array is complete only after this call.
		out.close();
		// An existing file is overwritten with force set to true; otherwise it is created, and the
		// call fails if it cannot be created.
		if (setsFile.exists()) {
			setsFile.setContents(new ByteArrayInputStream(data.toByteArray()), true, false, null);
		} else {
			setsFile.create(new ByteArrayInputStream(data.toByteArray()), false, null);
		}
	}

	// Escapes characters that would break a double-quoted XML attribute
	private static String escapeAttribute(Object value) {
		// Replaces only &, < and "; for example a&"b becomes a&amp;&quot;b. Other characters,
		// including > and ', pass through unchanged.
		String text = String.valueOf(value);
		StringBuffer result = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			switch (ch) {
			case '&':
				result.append("&amp;");
				break;
			case '<':
				result.append("&lt;");
				break;
			case '"':
				result.append("&quot;");
				break;
			default:
				result.append(ch);
			}
		}
		return result.toString();
	}

  /**
   * Rethrows a missing class as NoClassDefFoundError, keeping the original message.
   */
  public static Class classForName(String className) {
    try {
      return java.lang.Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

}
