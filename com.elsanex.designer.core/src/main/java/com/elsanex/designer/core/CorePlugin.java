package com.elsanex.designer.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

/**
 * The main plugin class to be used in the desktop.
 */
public class CorePlugin extends Plugin
{
    /*
     * Instance
     */
    /** Plugin Identifier. */
    public static final String PLUGIN_ID = "com.elsanex.designer.core";
    
    /*
     * State
     */
    /** Instance of this Plugin. */
    private static CorePlugin plugin;
    
    /** Path to the JasperReports jar. */
    private String jasperReportsJarPath;
    
	/**
	 * Constructor.
	 */
	public CorePlugin()
    {
		// The shared instance is set when the framework constructs the plugin, so getDefault() and
		// the static log methods only work after construction.
		plugin = this;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception
    {
		super.start(context);
        // Logging here depends on getDefault(), which the constructor has already set; the version
        // header may be absent, in which case "null" is printed.
        logInfo("Loading: JasperaAssistant Core v" + getBundle().getHeaders().get("Bundle-Version"));
        // Extraction runs during start, so a failure throws from start and jasperReportsJarPath
        // stays null.
        initializeJasperReportsJar();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception
    {
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 * 
     * @return CorePlugin
	 */
	public static CorePlugin getDefault()
    {
		return plugin;
	}
    
    /*
     * Convenience logging methods
     */
    /**
     * Log an error to the Eclipse log.
     * 
     * @param msg message to log
     * @param t the exception to log
     */
    public static void logError(String msg, Throwable t)
    {
        // Each log helper calls getDefault(), so calling one before the plugin is constructed
        // fails on a null instance.
        CorePlugin.getDefault().getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, 0, msg, t));
    }
    
    /**
     * Log an exeception to the Eclipse log.
     * 
     * @param t the exception to log
     */
    public static void logError(Throwable t)
    {
        logError("Internal Error", t);
    }
    
    /**
     * Log a warning to the Eclipse log.
     * 
     * @param msg message to log
     */
    public static void logWarning(String msg)
    {
        CorePlugin.getDefault().getLog().log(new Status(IStatus.WARNING, PLUGIN_ID, 0, msg, null));
    }

    /**
     * Log a warning to the Eclipse log.
     * 
     * @param msg message to log
     * @param t the exception to log
     */
    public static void logWarning(String msg, Throwable t)
    {
        CorePlugin.getDefault().getLog().log(new Status(IStatus.WARNING, PLUGIN_ID, 0, msg, t));
    }
    
    /**
     * Log an info message to the Eclipse log.
     *
     * @param msg message to log
     */
    public static void logInfo(String msg)
    {
        CorePlugin.getDefault().getLog().log(new Status(IStatus.INFO, PLUGIN_ID, 0, msg, null));
    }
    
    /*
     * JasperReports Jar 
     */
    /**
     * Retreive the path to the Jasper Reports jar file.
     * 
     * @return String path to the Jasper Reports jar file
     */
    public String getJasperReportsJarPath()
    {
        // Null until start has finished extracting or finding the jar; afterwards an absolute path
        // inside the plugin state location.
        return jasperReportsJarPath;
    }
    
    /**
     * Extract the JasperReports jar.
     * 
     * @throws CoreException if anything goes wrong
     */
    private void initializeJasperReportsJar() throws CoreException
    {
        // Get the version of the bundle - the jar name includes it
        String version = (String) this.getBundle().getHeaders().get(Constants.BUNDLE_VERSION);
        
        // Check we retreived it correctly
        if (version == null)
        {
            // The version forms part of both the bundled and extracted jar names, so without it
            // neither file can be named.
            throw new CoreException(new Status(
                    IStatus.ERROR, 
                    PLUGIN_ID, 
                    0, 
                    "Invalid JasperReports version detected", 
                    null));
        }
        
        // Define the location to copy the JasperReports jar to.
        File dstJar = new File(getStateLocation().toFile(), "lib/jasperreports-" + version + ".jar");
        
        // The copy runs only when no file with this version's name exists yet, so a new bundle
        // version extracts a fresh jar while an existing one is reused as is, even if an earlier
        // copy was interrupted before its partial file could be removed.
        if (!dstJar.exists())
        {
            // Get the URL for the bundled jar.
            URL url = find(new Path("lib/jasperreports-" + version + ".jar"));
            
            // find returns null when the bundle holds no jar under that relative path, for example
            // "lib/jasperreports-1.0.jar" for version "1.0".
            if (url == null)
            {
                // Failed to retreive the source jar.
                throw new CoreException(new Status(
                        IStatus.ERROR, 
                        PLUGIN_ID, 
                        0, 
                        "Failed to locate JasperReports jar",
                        null));
            }
            
            // Make sure all directories exist for the destination.
            dstJar.getParentFile().mkdirs();
            
            // Streams for copying the data.
            InputStream is = null;
            OutputStream os = null;
            
            try
            {
                is = url.openStream();
                os = new FileOutputStream(dstJar);
                
                // Copies in 8 KB chunks; only the len bytes actually read are written, so a short
                // final read is never padded.
                byte[] buffer = new byte[8192];
                int len = 0;
                while ((len = is.read(buffer)) != -1)
                {
                    os.write(buffer, 0, len);
                }
            }
            catch (IOException e)
            {
                // The partly written destination file is closed and deleted here, so a later start
                // copies the jar again.
                if (os != null)
                {
                    try { os.close(); } catch (IOException ce) {}
                }
                dstJar.delete();
                throw new CoreException(new Status(
                        IStatus.ERROR,
                        PLUGIN_ID,
                        0,
                        "Failed to initialize JasperReports jar",
                        e));
            }
            finally
            {
                // Close the streams.
                if (is != null)
                {
                    // Close failures are ignored so that closing one stream never hides the
                    // original error or stops the other stream from closing.
                    try { is.close(); } catch (IOException e) {}
                }
                if (os != null)
                {
                    try { os.close(); } catch (IOException e) {}
                }
            }
        }
        
        // Store the path to the jar so it can be used later.
        jasperReportsJarPath = dstJar.getAbsolutePath();
    }
}
