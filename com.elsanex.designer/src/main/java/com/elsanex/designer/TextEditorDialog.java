/*
 * Modal, resizable JFace dialog for editing multi-line text in a text viewer. The viewer's height
 * follows the text's line count, within limits. Every move and resize writes the shell's position
 * and size to the plugin's dialog settings, and the next dialog opens with those values. OK copies
 * the document text into a field before the dialog closes, and getText returns that field
 * afterwards.
 */
package com.elsanex.designer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog for editing multi-line text.
 */
public class TextEditorDialog extends Dialog
{
	/**
	 * Plugin-wide settings store, shared by every instance of this dialog under the same four keys
	 * unless the key getters are overridden.
	 */
	private IDialogSettings dialogSettings;
	private TextViewerManager textEditor;
	private String text;
	private String title;

	public TextEditorDialog(Shell parentShell, String text)
	{
		super(parentShell);
		dialogSettings = DesignerPlugin.getInstance().getDialogSettings();
		this.text = text;
		setShellStyle(getShellStyle() | SWT.RESIZE);
		setTitle("Text Editor");
	}

	public void setTitle(String t)
	{
		title = t;
		// Before the shell exists the title is only stored; configureShell applies it when the
		// shell is created.
		if (getShell() != null)
			getShell().setText(t != null ? t : "");
	}

	public Control createDialogArea(Composite parent)
	{
		Composite top = (Composite) super.createDialogArea(parent);

		textEditor = createEditor();
		String fieldName = text;
		TextViewer textViewer = textEditor.createViewer(top, fieldName);

		// Sizes the editor from the text but clamps it: 3 lines gives 10 rows, 40 lines gives 15.
		int noOfLines = textViewer.getDocument().getNumberOfLines();
		if (noOfLines < 10)
			noOfLines = 10;
		else if (noOfLines > 15)
			noOfLines = 15;

		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL
				| GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL
				| GridData.GRAB_VERTICAL);

		gd.widthHint = convertWidthInCharsToPixels(80);
		gd.heightHint = convertHeightInCharsToPixels(noOfLines);
		textViewer.getTextWidget().setLayoutData(gd);

		// ESC in the text widget cancels the dialog
		textViewer.getTextWidget().addTraverseListener(new TraverseListener()
		{
			public void keyTraversed(TraverseEvent e)
			{
				if (e.detail == SWT.TRAVERSE_ESCAPE)
					onCancelKey(e);
			}
		});

		return top;
	}

	/**
	 * Factory method that returns the manager used to build the text viewer.
	 */
	public TextViewerManager createEditor()
	{
		return new TextViewerManager();
	}

	public void onCancelKey(TraverseEvent e)
	{
		cancelPressed();
	}


	/**
	 * Builds an editable viewer over a new Document holding the given text.
	 */
	public TextViewer createTextViewer(Composite parent, int style,
			String text)
	{
		TextViewer contents = new TextViewer(parent, style);
		Document d = new Document(text);
		contents.setEditable(true);
		contents.setDocument(d);
		return contents;
	}

	public TextViewer getTextViewer()
	{
		return textEditor.getViewer();
	}

	public void configureShell(final Shell shell)
	{
		super.configureShell(shell);
		shell.setText(title != null ? title : "");

		// Saving on every move and resize means the last geometry wins, even if the dialog is
		// later cancelled.
		shell.addControlListener(new ControlListener()
		{
			public void controlMoved(ControlEvent e)
			{
				Point loc = shell.getLocation();
				getSettings(TextEditorDialog.this).put(getXKey(), loc.x);
				getSettings(TextEditorDialog.this).put(getYKey(), loc.y);
			}

			public void controlResized(ControlEvent e)
			{
				Point size = shell.getSize();
				getSettings(TextEditorDialog.this).put(getWidthKey(), size.x);
				getSettings(TextEditorDialog.this)
						.put(getHeightKey(), size.y);
			}
		});
	}

	public Point getInitialLocation(Point defaultSize)
	{
		// Both coordinates must be stored; a value that is not an integer makes getInt throw, and
		// the default placement is used instead.
		if (dialogSettings.get(getXKey()) != null
				&& dialogSettings.get(getYKey()) != null)
		{
			try
			{
				int x = dialogSettings.getInt(getXKey());
				int y = dialogSettings.getInt(getYKey());
				return new Point(x, y);
			}
			catch (NumberFormatException e)
			{
				// do nothing, ignore the settings
			}
		}
		return super.getInitialLocation(defaultSize);
	}

	public Point getInitialSize()
	{
		// Same rule as the location: both values must be present and parse as integers, or the
		// default size is used.
		if (dialogSettings.get(getWidthKey()) != null
				&& dialogSettings.get(getHeightKey()) != null)
		{
			try
			{
				int width = dialogSettings.getInt(getWidthKey());
				int height = dialogSettings.getInt(getHeightKey());
				return new Point(width, height);
			}
			catch (NumberFormatException e)
			{
				// do nothing, ignore the settings
			}
		}
		return super.getInitialSize();
	}

	public void okPressed()
	{
		// The text is read before super.okPressed closes the dialog, since the viewer's widgets
		// are gone after that.
		text = textEditor.getViewer().getDocument().get();
		super.okPressed();
	}

	/**
	 * Returns the initial text if the dialog was cancelled or never opened.
	 */
	public String getText()
	{
		return text;
	}

	/**
	 * Settings keys are returned by overridable methods, so a subclass can keep its geometry apart
	 * from this dialog's.
	 */
	public String getXKey()
	{
		return "TextEditorDialog.x";
	}

	public String getYKey()
	{
		return "TextEditorDialog.y";
	}

	public String getWidthKey()
	{
		return "TextEditorDialog.width";
	}

	public String getHeightKey()
	{
		return "TextEditorDialog.height";
	}

	/**
	 * Gives the anonymous shell listener access to the private settings store through the outer
	 * instance.
	 */
	public static IDialogSettings getSettings(TextEditorDialog tep)
	{
		return tep.dialogSettings;
	}
}
