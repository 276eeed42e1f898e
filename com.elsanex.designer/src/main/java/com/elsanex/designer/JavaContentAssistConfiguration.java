/*
 * Java source viewer configuration whose content assistant uses a supplied completion processor
 * for the default content type. Auto-insert, auto-activation, its delay and the proposal colors
 * are read from the JDT preference store, so the assistant follows the user's Java editor
 * settings.
 */
package com.elsanex.designer;

import org.eclipse.jdt.internal.ui.JavaPlugin;
import org.eclipse.jdt.ui.PreferenceConstants;
import org.eclipse.jdt.ui.text.IColorManager;
import org.eclipse.jdt.ui.text.JavaSourceViewerConfiguration;
import org.eclipse.jdt.ui.text.JavaTextTools;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.texteditor.ITextEditor;

public class JavaContentAssistConfiguration extends JavaSourceViewerConfiguration {

	private IContentAssistProcessor completionProcessor;

	public JavaContentAssistConfiguration(JavaTextTools tools, ITextEditor editor, IContentAssistProcessor p) {
		super(tools, editor);
		completionProcessor = p;
	}

	/**
	 * A new ContentAssistant is built on each call, using the preference values current at that
	 * moment.
	 */
	public IContentAssistant getContentAssistant(ISourceViewer sourceViewer) {
		IPreferenceStore store = JavaPlugin.getDefault().getPreferenceStore();
		IColorManager manager= JavaPlugin.getDefault().getJavaTextTools().getColorManager();
		ContentAssistant assistant = new ContentAssistant();
		// Only the default content type gets a processor, so assist does nothing in any other
		// partition type.
		assistant.setContentAssistProcessor(completionProcessor,
				IDocument.DEFAULT_CONTENT_TYPE);
		assistant.enableAutoInsert(store.getBoolean(PreferenceConstants.CODEASSIST_AUTOINSERT));
		assistant.enableAutoActivation(store.getBoolean(PreferenceConstants.CODEASSIST_AUTOACTIVATION));
		assistant.setAutoActivationDelay(store.getInt(PreferenceConstants.CODEASSIST_AUTOACTIVATION_DELAY));
		assistant.setProposalPopupOrientation(10);
		assistant.setContextInformationPopupOrientation(IContentAssistant.CONTEXT_INFO_ABOVE);
		assistant.setInformationControlCreator(getInformationControlCreator(sourceViewer));
		// The proposal background color is set on all three popups, and the proposal foreground is
		// then set on all three the same way.
		Color color= resolveColor(store, PreferenceConstants.CODEASSIST_PROPOSALS_BACKGROUND, manager);
		assistant.setContextInformationPopupBackground(color);
		assistant.setContextSelectorBackground(color);
		assistant.setProposalSelectorBackground(color);
		color = resolveColor(store, PreferenceConstants.CODEASSIST_PROPOSALS_FOREGROUND, manager);
		assistant.setContextInformationPopupForeground(color);
		assistant.setContextSelectorForeground(color);
		assistant.setProposalSelectorForeground(color);
		return assistant;
	}

	/**
	 * Turns a stored RGB preference into a Color from the JDT color manager; this method does not
	 * dispose it.
	 */
	private Color resolveColor(IPreferenceStore store, String key, IColorManager manager) {
		RGB rgb = PreferenceConverter.getColor(store, key);
		return manager.getColor(rgb);
	}

}
