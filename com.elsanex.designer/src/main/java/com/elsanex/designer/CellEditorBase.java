/*
 * Edits a value in a text field paired with a "..." button that opens a dialog supplied by a
 * subclass. createControl builds a container holding the inherited text control on the left and
 * the button on the right. The edited value lives in the value field and is changed by doSetValue,
 * by a dialog result, and by typing through editOccured.
 */
package com.elsanex.designer;

import java.text.MessageFormat;

import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Text;

/**
 * Text cell editor with an additional "..." button that opens a dialog
 */
public abstract class CellEditorBase extends TextCellEditor {
	/**
	 * The control handed to the viewer; it owns both the text field and the button.
	 */
	private Composite container;

	private Text textField;

	private Button button;

	private Object value = null;

	public CellEditorBase(Composite parent) {
		super(parent);
	}

	public CellEditorBase(Composite parent, int style) {
		super(parent, style);
	}

	public Button createButton(Composite parent) {
		Button button = new Button(parent, SWT.DOWN);
		button.setText("..."); //$NON-NLS-1$
		return button;
	}

	public Text createText(Composite parent) {
		// Relies on the inherited createControl returning its Text widget.
		return (Text) super.createControl(parent);
	}

	public Control createControl(Composite parent) {
		Font font = parent.getFont();
		Color bg = parent.getBackground();

		container = new Composite(parent, getStyle());
		container.setFont(font);
		container.setBackground(bg);
		container.setLayout(new Layout() {
			public void layout(Composite editor, boolean force) {
				Rectangle bounds = editor.getClientArea();
				Point size = button.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
				// Example: a client area 200 wide with a 24-wide button puts the text at 0 to 176
				// and the button at 176, width 24, both full height.
				if (textField != null)
					textField.setBounds(0, 0, bounds.width - size.x, bounds.height);
				button.setBounds(bounds.width-size.x, 0, size.x, bounds.height);
			}

			public Point computeSize(Composite editor, int wHint, int hHint, boolean force) {
				// When both hints are given they are returned unchanged.
				if (wHint != SWT.DEFAULT && hHint != SWT.DEFAULT)
					return new Point(wHint, hHint);

				Point textSize = textField.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
				Point buttonSize = button.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
				// Preferred width is only the button's; height is the taller of the two controls.
				return new Point(buttonSize.x, Math.max(textSize.y, buttonSize.y));
			}
		});

		textField = createText(container);
		// Must come after createText, since updateDisplay writes into textField.
		updateDisplay(value);

		button = createButton(container);
		button.setFont(font);
		button.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				// Escape pressed while the button has focus cancels the edit.
				if (e.character == '\u001b') { //escape character
					fireCancelEditor();
				}
			}
		});
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				Object newValue = openDialog((Control) container);
				// A null result means the dialog was cancelled, so nothing changes and nothing is
				// applied.
				if (newValue != null) {
					if (isCorrect(newValue)) {
						markDirty();
						doSetValue(newValue);
					} else {
						// The rejected value fills the error message's first placeholder; the
						// apply event below fires even then.
						setErrorMessage(MessageFormat.format(getErrorMessage(), newValue.toString()));
					}
					fireApplyEditorValue();
				}
			}
		});

		setValueValid(true);
		return container;
	}

	public Object doGetValue() {
		return value;
	}

	public void doSetValue(Object value) {
		this.value = value;
		updateDisplay(value);
	}

	/**
	 * Opens the editing dialog and returns the chosen value, or null if cancelled
	 */
	public abstract Object openDialog(Control cellEditorWindow);

	public void updateDisplay(Object newValue) {
		String text = ""; //$NON-NLS-1$
		if (newValue != null)
			text = newValue.toString();
		textField.setText(text);
	}

	/**
	 * Empty, so losing focus does not run the inherited focus-lost handling.
	 */
	public void focusLost() {
	}

	public void editOccured(ModifyEvent e) {
		// Stores the raw text as the value without calling the inherited handler.
		this.value = textField.getText();
	}
}
