/*
 * Keeps the edited text in a CCombo. Choosing an item, pressing Enter and losing focus all go
 * through applyValue. applyValue commits only a text that passes the validator and then closes the
 * editor in every case. Escape cancels the edit, and each change of the text rechecks its
 * validity.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Cell editor for a text value offered with a list of choices: the text may be one of the
 * choices or typed in. The value is the text.
 */
public class ChoiceCellEditor extends CellEditor {

	private CCombo combo;

	public ChoiceCellEditor(Composite parent, String[] choices, int style) {
		// The superclass constructor calls createControl, so combo is already set when the choices
		// are given to it here.
		super(parent, style);
		combo.setItems(choices);
	}

	protected Control createControl(Composite parent) {
		combo = new CCombo(parent, getStyle());
		combo.setFont(parent.getFont());
		combo.addSelectionListener(new SelectionAdapter() {
			public void widgetDefaultSelected(SelectionEvent event) {
				applyValue();
			}

			public void widgetSelected(SelectionEvent event) {
				applyValue();
			}
		});
		combo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				// valueChanged gets both the validity before and after the change, so it can
				// report a switch between valid and invalid.
				boolean wasValid = isValueValid();
				boolean valid = isCorrect(combo.getText());
				valueChanged(wasValid, valid);
			}
		});
		combo.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				if (event.character == SWT.ESC) {
					fireCancelEditor();
				} else if (event.character == '\r') {
					applyValue();
				}
			}
		});
		combo.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent event) {
				applyValue();
			}
		});
		return combo;
	}

	private void applyValue() {
		// An invalid text is not applied, but the editor still closes below, so that edit is
		// dropped.
		if (isCorrect(combo.getText())) {
			markDirty();
			fireApplyEditorValue();
		}
		deactivate();
	}

	protected Object doGetValue() {
		return combo.getText();
	}

	protected void doSetFocus() {
		combo.setFocus();
	}

	protected void doSetValue(Object value) {
		// A null value shows as empty text, and doGetValue then returns an empty string, not null.
		combo.setText(value == null ? "" : value.toString());
	}
}
