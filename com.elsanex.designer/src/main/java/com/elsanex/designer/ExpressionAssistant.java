/*
 * Builds completions for the expression editor in three steps: getPrefix reads back from the
 * cursor to the last "$", computeCompletionProposals walks the design's parameter, field and
 * variable lists, and addProposal keeps each reference whose full text starts with that prefix.
 * Typing "$" opens the list by itself; the other content-assist hooks return null.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;
import org.eclipse.swt.graphics.Image;

/**
 * Content assist of the expression editor: proposes the report's parameters ($P{...}), fields
 * ($F{...}) and variables ($V{...}) that start with what is typed before the cursor.
 */
public class ExpressionAssistant implements IContentAssistProcessor {

	private ReportDesigner report;

	public ExpressionAssistant(ReportDesigner report) {
		this.report = report;
	}

	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int offset) {
		String prefix = getPrefix(viewer.getDocument(), offset);
		List proposals = new ArrayList();
		// With no report, or a report holding no design, the result is an empty array rather than
		// null.
		JasperDesign design = report == null ? null : (JasperDesign) report.getValue();
		if (design != null) {
			List parameters = design.getParametersList();
			for (int i = 0; i < parameters.size(); i++) {
				JRParameter parameter = (JRParameter) parameters.get(i);
				// System-defined parameters are left out, so only the report's own parameters are
				// offered.
				if (!parameter.isSystemDefined()) {
					addProposal(proposals, "$P{", parameter.getName(),
							parameter.getValueClassName(), prefix, offset,
							DesignerImages.getImage(DesignerImages.PARAMETER_KEY));
				}
			}
			List fields = design.getFieldsList();
			for (int i = 0; i < fields.size(); i++) {
				JRField field = (JRField) fields.get(i);
				addProposal(proposals, "$F{", field.getName(), field.getValueClassName(), prefix,
						offset, DesignerImages.getImage(DesignerImages.FIELD_KEY));
			}
			List variables = design.getVariablesList();
			for (int i = 0; i < variables.size(); i++) {
				JRVariable variable = (JRVariable) variables.get(i);
				addProposal(proposals, "$V{", variable.getName(), variable.getValueClassName(),
						prefix, offset, DesignerImages.getImage(DesignerImages.VARIABLE_KEY));
			}
		}
		return (ICompletionProposal[]) proposals.toArray(new ICompletionProposal[proposals.size()]);
	}

	private void addProposal(List proposals, String kind, String name, String valueClass,
			String prefix, int offset, Image image) {
		String text = kind + name + "}";
		// An empty prefix matches every reference, so all of them are offered.
		if (text.startsWith(prefix)) {
			// The proposal replaces the typed prefix and leaves the cursor after the closing
			// brace; for "$F{na" typed up to offset 20, chars 15 to 20 become "$F{name}".
			proposals.add(new CompletionProposal(text, offset - prefix.length(), prefix.length(),
					text.length(), image, text + " - " + valueClass, null, valueClass));
		}
	}

	/**
	 * What is typed before the offset back to the last "$", if it can still become a reference;
	 * else nothing.
	 */
	private String getPrefix(IDocument document, int offset) {
		try {
			int start = offset;
			// Walking back over "$P{ab" checks b, a, {, P and stops at "$", returning all five
			// characters; a space or other non-identifier character ends the walk with "".
			while (start > 0) {
				char c = document.getChar(start - 1);
				if (c == '$') {
					return document.get(start - 1, offset - start + 1);
				}
				if (!Character.isJavaIdentifierPart(c) && c != '{') {
					break;
				}
				start--;
			}
		} catch (BadLocationException e) {
			// offset outside the document: nothing typed
		}
		return "";
	}

	public IContextInformation[] computeContextInformation(ITextViewer viewer, int offset) {
		return null;
	}

	public char[] getCompletionProposalAutoActivationCharacters() {
		// Typing "$" opens the proposals without a key shortcut.
		return new char[] {'$'};
	}

	public char[] getContextInformationAutoActivationCharacters() {
		return null;
	}

	public String getErrorMessage() {
		return null;
	}

	public IContextInformationValidator getContextInformationValidator() {
		return null;
	}
}
