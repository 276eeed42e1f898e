/*
 * Editor action for adding a font: it is enabled only when the selection is a FontList, and it
 * reports FontEditorKeys as the class to create, caching that class in a static field the first
 * time it is asked for.
 */
package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

public class AddFontAction extends CreateElementAction {

  public static final String CREATE_FONT_ID = 
    "com.elsanex.designer.createFont";

  public static Class targetClass;

  public AddFontAction(IWorkbenchPart part) {
    super(part);
    setId(CREATE_FONT_ID);
    setText("Add Font");
    setImageDescriptor(DesignerImages.FONTS_ALIAS_ICON);
  }

  public boolean isEnabledFor(Object selection) {
    return selection instanceof FontList;
  }

  public Class getModelClass() {
    // The class is cached in targetClass.
    return targetClass == null ? targetClass = FontEditorKeys.class : targetClass;
  }

  /**
   * Loads the named class.
   */
  public static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // A missing class is rethrown as an unchecked error, so callers need not catch it.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
