/*
 * Describes a property edited by picking from a fixed array of strings in a ChoiceCellEditor, and
 * shows the value as text with null turned into an empty string.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class ChoicePropertyDescriptor extends PropertyDescriptor {
  /**
   * Shared by every instance; it casts each value to String, so values of this property must be
   * strings or null.
   */
  private static LabelProvider labelProvider = new LabelProvider() {
    public String getText(Object element) {
      return PropertyValues.nullToEmpty((String) element);
    }
  };

  private String[] choices;

  public ChoicePropertyDescriptor(Object id, String displayName,
      String[] choices) {
    super(id, displayName);
    this.choices = choices;
    setLabelProvider(labelProvider);
  }

  public CellEditor createPropertyEditor(Composite parent) {
    // The descriptor's validator, when one is set, is copied onto each new editor.
    CellEditor editor = new ChoiceCellEditor(parent, choices, 0);
    if (getValidator() != null) {
      editor.setValidator(getValidator());
    }
    return editor;
  }
}
