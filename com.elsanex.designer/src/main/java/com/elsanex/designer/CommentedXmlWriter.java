/*
 * Serializes a report design to XML with the library writer, then replaces its header with an XML
 * declaration in the given encoding plus a comment. The comment's wording depends on whether the
 * plugin reports itself licensed. Static helpers return the text, write it to a file, or write it
 * to a caller's stream. Each helper encodes the bytes with the same charset that the declaration
 * names.
 */
package com.elsanex.designer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.xml.JRXmlWriter;

public class CommentedXmlWriter extends JRXmlWriter {

	private JRReport report;

	private String encoding;

	private String comment;

	public CommentedXmlWriter(JRReport jasperReport, String encoding) {
		super(jasperReport, encoding);
		this.report = jasperReport;
		this.encoding = encoding;
		// The comment is fixed at construction, so a change in licensing affects only writers
		// created afterwards.
		comment = buildComment();
	}

	public String writeReport() throws JRException {
		StringBuffer buffer = new StringBuffer();

		buffer.append(new StringBuffer().append("<?xml version=\"1.0\" encoding=\"").append(encoding).append("\"?>\n").toString()); //$NON-NLS-1$ //$NON-NLS-2$
		buffer.append("<!-- ").append(comment).append(" -->\n"); //$NON-NLS-1$ //$NON-NLS-2$
		// The library output's first line is dropped so that its own declaration is not repeated.
		// If the output has no newline, indexOf gives -1 and substring(0) keeps the whole text.
		String xml = JRXmlWriter.writeReport(report, encoding);
		buffer.append(xml.substring(xml.indexOf('\n') + 1));

		return buffer.toString();
	}

	public static String writeReportString(JRReport report, String encoding)
			throws JRException {
		return new CommentedXmlWriter(report, encoding).writeReport();
	}

	public static void writeReportToFile(JRReport jasperReport,
			String destFileName, String encoding) throws JRException {
		String xml = writeReportString(jasperReport, encoding);

		byte[] bytes;

		FileOutputStream fos = null;

		try {
			// An unsupported encoding name fails here as an IOException and is rethrown as a
			// JRException before any file is created.
			bytes = xml.getBytes(encoding);

			fos = new FileOutputStream(destFileName);

			fos.write(bytes, 0, bytes.length);
			fos.flush();
		} catch (IOException e) {
			throw new JRException(new StringBuffer().append("Error writing to file : ").append(destFileName).toString(), e); //$NON-NLS-1$
		} finally {
			// Close failures are swallowed, so they never replace a write error or turn a
			// successful write into a failure.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ex) {
					// ignore
				}
			}
		}
	}

	public static void writeReportToStream(JRReport jasperReport,
			OutputStream os, String encoding) throws JRException {
		String xml = writeReportString(jasperReport, encoding);

		try {
			byte[] bytes = xml.getBytes(encoding);

			// The stream is neither flushed nor closed, because the caller owns it. Any failure,
			// an unknown encoding included, becomes a JRException naming the report.
			os.write(bytes, 0, bytes.length);
		} catch (Exception e) {
			throw new JRException(new StringBuffer().append("Error writing to OutputStream : ").append(jasperReport.getName()).toString(), e); //$NON-NLS-1$
		}
	}

	private String buildComment() {
		if (!DesignerPlugin.getInstance().isLicensed()) {
			return "Created using an evaluation version of ReportComposer (http://www.reportcomposer.example)";
		} else {
			return "Created using ReportComposer (http://www.reportcomposer.example)";
		}
	}
}
