/*
 * Serializes a report to XML text in a given encoding. It replaces the first line from the library
 * writer with its own XML declaration and a header comment. The result can be returned as a string
 * or written to a file or a stream. Both writing methods first build the full string through
 * toXmlString, then encode it with the given charset.
 */
package com.elsanex.designer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.xml.JRXmlWriter;

public class ReportWriter extends JRXmlWriter {

	private JRReport report;
	private String encoding;
	private String headerComment;
	
	public ReportWriter(JRReport report, String encoding) {
		super(report, encoding);
		this.report = report;
		this.encoding = encoding;
		// The header text is chosen once, at construction, from the plugin's license state.
		headerComment = getHeaderComment();
	}
	
	public String writeReport() throws JRException {
		StringBuffer sb = new StringBuffer();
		// replace the first line of the generated XML with own declaration and header comment
		sb.append(
			"<?xml version=\"1.0\" encoding=\"" 
			+ encoding 
			+ "\"?>\n");			
		sb.append("<!-- ").append(headerComment).append(" -->\n");
		// Calls the library's static writer, so this subclass only supplies the declaration and
		// header.
		String xml = JRXmlWriter.writeReport(report, encoding);
		// Drops everything up to and including the first newline. If the XML has no newline,
		// indexOf gives -1 and the whole string is kept.
		sb.append(xml.substring(xml.indexOf('\n') + 1));
		return sb.toString();
	}
	
	/**
	 * Marshals report to an XML string from model
	 */
	public static String toXmlString(JRReport report, String encoding) throws JRException {
		return new ReportWriter(report, encoding).writeReport();
	}

	/**
	 * Marshals report to disk from model
	 */
	public static void writeToFile(JRReport report, String filePath, String encoding) throws JRException {
		String xml = toXmlString(report, encoding);
		FileOutputStream out = null;
		try {
			// An unsupported encoding name fails here as an IOException and is reported as a write
			// error.
			byte[] bytes = xml.getBytes(encoding);
			out = new FileOutputStream(filePath);
			out.write(bytes, 0, bytes.length);		
			out.flush();
		} catch (IOException ie) {
			throw new JRException(
				"Error writing to file : " + filePath, ie);
		} finally {
			if (out != null) {
				try {
					// A failure on close is ignored, since the data was already flushed.
					out.close();
				} catch (IOException ie) {
				}
			}
		}
	}
	
	/**
	 * Marshals report to stream from model
	 * 
	 * @param report report to output
	 * @param ostream stream to write report to
	 */
	public static void writeToStream(JRReport report, OutputStream ostream, String encoding) throws JRException {
		
		String xml = toXmlString(report, encoding);

		try {
			byte[] bytes = xml.getBytes(encoding);
			// The caller's stream is neither flushed nor closed here.
			ostream.write(bytes, 0, bytes.length);
		} catch (Exception ex) {
			throw new JRException(
				"Error writing to OutputStream : " + report.getName(), ex);
		}
		
	}
	
	private String getHeaderComment() {
		// Picks one of two fixed header texts based on the plugin's license restriction flag.
		if (DesignerPlugin.getDefault().isLicenseRestricted()) {
			return "Created using an evaluation version of ReportDesigner (http://www.reportdesigner.example)";
		} else {
			return "Created using ReportDesigner (http://www.reportdesigner.example)";
		}
	}
	
}
