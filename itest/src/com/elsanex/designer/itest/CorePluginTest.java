/*
 * Checks in the running workbench that the core plug-in is active and that the JasperReports jar
 * it extracted is where its path getter says. The jar must be a readable archive containing the
 * engine's JasperReport class.
 */
package com.elsanex.designer.itest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.jar.JarFile;

import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;

import com.elsanex.designer.core.CorePlugin;

public class CorePluginTest {

    /** The started core plug-in has extracted its JasperReports jar to lib/ of its state location. */
    @Test
    public void extractsJasperReportsJarToStateLocation() throws Exception {
        CorePlugin core = CorePlugin.getDefault();
        assertEquals(Bundle.ACTIVE, core.getBundle().getState());
        String version = core.getBundle().getHeaders().get(Constants.BUNDLE_VERSION);
        File jar = new File(core.getJasperReportsJarPath());
        // The expected name uses the core bundle's own Bundle-Version header, so the jar's name
        // must follow the bundle version.
        assertEquals(new File(core.getStateLocation().toFile(), "lib/jasperreports-" + version + ".jar"), jar);
        assertTrue(jar.isFile());
        // Opening the file as a JarFile throws if the extracted file is not a readable archive.
        try (JarFile jarFile = new JarFile(jar)) {
            assertNotNull(jarFile.getEntry("net/sf/jasperreports/engine/JasperReport.class"));
        }
    }
}
