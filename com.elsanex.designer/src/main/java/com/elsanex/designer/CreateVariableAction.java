package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

public class CreateVariableAction extends CreateElementAction {
   public static final String CREATE_VARIABLE_ID = "com.elsanex.designer.createVariable";
   public static Class modelClass;

   public CreateVariableAction(IWorkbenchPart part) {
      super(part);
      setId("com.elsanex.designer.createVariable");
      setText("Add Variable");
      setImageDescriptor(DesignerImages.VARIABLE_ICON);
   }

   public boolean isEnabledFor(Object object) {
      // Only a VariableContainerNode enables the action; any other object, including null, disables it.
      return object instanceof VariableContainerNode;
   }

   // Caches the model class in a static field
   public Class getModelClass() {
      return modelClass == null ? (modelClass = VariableElement.class) : modelClass;
   }

   /**
    * Turns the checked ClassNotFoundException into an Error, so callers need no try/catch.
    */
   public static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException exception) {
         throw new NoClassDefFoundError(exception.getMessage());
      }
   }
}
