/*
 * Parses report design XML into a JasperDesign with one Digester shared by all callers, created on
 * first use and configured with the JasperReports rules. Unresolved entities and every parser
 * warning or error stop the load, and the known DTD public ids map to the DTD found through
 * JRXmlLoader's class loader.
 */
package com.elsanex.designer;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlDigesterFactory;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.commons.digester.Digester;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ReportDesignLoader {

    private static Digester digester;
    
    private ReportDesignLoader() {}
    
    /**
     * Synchronized on the class because every load reuses the single Digester, which also makes
     * the lazy creation in getDigester happen once.
     */
    public synchronized static JasperDesign loadDesign(InputStream is) throws JRException {
        JRXmlLoader loader = new JRXmlLoader(getDigester());
        return loader.loadXML(is);
    }

    private static Digester getDigester() throws JRException {
        if (digester == null) {
            digester = createDigester();
        } 
        return digester;
    }

    private static Digester createDigester() throws JRException {
        Digester digester = new Digester() {
            public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
                // An entity that cannot be resolved, such as a missing or unregistered DOCTYPE, is
                // turned into a failure.
                InputSource inputSource = super.resolveEntity(publicId, systemId);
                if (inputSource == null) {
                    throw new SAXException("Invalid or missing DOCTYPE detected in xml file");
                } else {
                    return inputSource;
                }
            }
            
            // Warnings are rethrown as well, so even a non-fatal parser complaint aborts the load.
            public void warning(SAXParseException exception) throws SAXException {
                throw exception;
            }

            public void error(SAXParseException exception) throws SAXException {
                throw exception;
            }

            public void fatalError(SAXParseException exception) throws SAXException {
                throw exception;
            }
            
        };
        
        // The DTD is looked up through JRXmlLoader's own class loader, and the Class is cached in
        // loaderClass after the first lookup.
        URL dtdUrl = (loaderClass == null ? (loaderClass = loadClass("net.sf.jasperreports.engine.xml.JRXmlLoader")) : loaderClass).getClassLoader().getResource("net/sf/jasperreports/engine/dtds/jasperreport.dtd");
        digester.register("-//JasperReports//DTD Report Design//EN", dtdUrl.toString());
        digester.register("//JasperReports//DTD Report Design//EN", dtdUrl.toString());
        // JasperReports 2.0 writes its files (and so the designer saves them) with this public id.
        digester.register("-//JasperReports//DTD JasperReport//EN", dtdUrl.toString());

        
        try {
            // Parser setup failures are wrapped in JRException, the only checked exception
            // loadDesign declares.
            JRXmlDigesterFactory.configureDigester(digester);
        } catch (SAXException e) {
            throw new JRException(e);
        } catch (ParserConfigurationException e) {
            throw new JRException(e);
        }
        
        return digester;
    }

    public static Class loaderClass;
    
    public static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // A missing class is reported as NoClassDefFoundError, an unchecked error, so callers
            // need no try block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
