package com.elsanex.designer.builder;

import com.elsanex.designer.DesignerPlugin;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.ClasspathVariableInitializer;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Classpath variable initializer for jasperreports library variable.
 */
public class JasperReportsClasspathVariableInitializer extends
		ClasspathVariableInitializer {

	/**
	 * Sets the classpath variable.
	 * @see org.eclipse.jdt.core.ClasspathVariableInitializer#initialize(java.lang.String)
	 */
	public void initialize(String variableName) {
		// Failure to set the variable is only logged, never rethrown, so the variable stays unset
		// and the initializer returns normally; callers must cope with an unresolved variable.
		try {
			// Set the classpath variable value to the jasperreports library path supplied by the plugin
			JavaCore.setClasspathVariable(variableName, new Path(DesignerPlugin.getDefault().getJasperReportsLibraryPath()), new NullProgressMonitor());
		} catch (JavaModelException ex) {
			// The variable name goes into the log message so a failure can be traced to the
			// specific variable that is still unset.
			DesignerPlugin.logError("Failed to set classpath variable: "+variableName, ex);
		}
	}

}
