/*
 * Design-tree node wrapping a JasperReports field, exposing its name, description and value class
 * as property-sheet entries. The value class is edited as an index into fourteen fixed classes,
 * kept in parallel arrays of Class objects and their names that the static block builds once.
 * Renaming takes the field out of its parent FieldSection and puts it back at the same index
 * around the rename. verifySelf reports a blank name or a missing value class, and hasErrors and
 * hasWarnings rerun it into a fresh collector on each call.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.design.JRDesignField;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class FieldModel extends AbstractDesignNode {

    /**
     * A field built this way has no parent section, so setName cannot be called on it until it is
     * placed in one.
     */
    public FieldModel() {
        this(null, new JRDesignField());
    }

    public FieldModel(FieldSection parent, JRField base) {
        super(parent, base);
    }

    public String getTypeName() {
        return "FIELD";
    }

    public String getDisplayName() {
        return "Field";
    }

    public boolean isVisible() {
        return true;
    }

    public ReportElementModel copy() {
        // The copy wraps a field converted by ElementFactory from this one's value and starts with
        // no parent.
        return new FieldModel(null, ElementFactory.convertField((JRField) getValue()));
    }

    public void verifySelf(ProblemCollector report) {
        // Both checks run, so a field with a blank name and no class gets two errors; the second
        // message then ends with the blank name or "null".
        if (getDescription2() == null || getDescription2().trim().length() == 0) {
            report.addError(this, "Field name missing.");
        }
        if (getValueClass2() == null) {
            report.addError(this, "Value class not set for field : " + getDescription2());
        }
    }

    public int getTypeId() {
        return 6;
    }

    /**
     * The field's name, as the field lists label it.
     */
    public String getName() {
        return getDescription2();
    }

    /**
     * Whether the checks of verifySelf find an error in this field.
     */
    public boolean hasErrors() {
        // A collector is built and filled on each call, so nothing is cached between calls.
        ProblemCollector problems = new ProblemCollector(null);
        verifySelf(problems);
        return problems.hasErrors();
    }

    /**
     * Whether the checks of verifySelf warn about this field.
     */
    public boolean hasWarnings() {
        ProblemCollector problems = new ProblemCollector(null);
        verifySelf(problems);
        // True only when the collector holds entries and none of them is an error.
        return problems.toArray().length > 0 && !problems.hasErrors();
    }

    public void accept(ReportVisitor visitor) {
        visitor.visit(this);
    }

    public boolean isRenameable() {
        return false;
    }

    /**
     * Matches by identity; a null class or any class outside the fourteen listed gives -1, the
     * combo's no-selection index.
     */
    private static int indexOfValueClass(Class valueClass) {
        // Uses == rather than equals, so only the exact Class objects in the table match.
        for (int i=0; i < valueClasses.length; i++) {
            if (valueClass == valueClasses[i])
                return i;
        }
        return -1;
    }

    public static final String CATEGORY_FIELD = "Field";
    public static final String NAME_PROPERTY = "name";
    public static final String DESCRIPTION_PROPERTY = "description";
    public static final String VALUE_CLASS_PROPERTY = "valueClass";

    /**
     * valueClassNames[i] is always the name of valueClasses[i], because both arrays are filled in
     * the same order from the same cached Class objects.
     */
    public static final String[] valueClassNames;
    public static final Class[] valueClasses;
    static {
        // Static initialisers run in text order, so the cache fields declared below are still null
        // here; the first array loads each class and stores it, and the second array reuses those
        // stored objects. Since the cache fields below have no initialisers, their declarations do
        // not reset these values.
        String[] translator = {
                (FieldModel.objectClass == null
                        ? (objectClass = loadClass("java.lang.Object"))
                        : FieldModel.objectClass).getName(),
                (FieldModel.booleanClass == null
                        ? (booleanClass = loadClass("java.lang.Boolean"))
                        : FieldModel.booleanClass).getName(),
                (FieldModel.byteClass == null
                        ? (byteClass = loadClass("java.lang.Byte"))
                        : FieldModel.byteClass).getName(),
                (FieldModel.dateClass == null
                        ? (dateClass = loadClass("java.util.Date"))
                        : FieldModel.dateClass).getName(),
                (FieldModel.timestampClass == null
                        ? (timestampClass = loadClass("java.sql.Timestamp"))
                        : FieldModel.timestampClass).getName(),
                (FieldModel.timeClass == null
                        ? (timeClass = loadClass("java.sql.Time"))
                        : FieldModel.timeClass).getName(),
                (FieldModel.doubleClass == null
                        ? (doubleClass = loadClass("java.lang.Double"))
                        : FieldModel.doubleClass).getName(),
                (FieldModel.floatClass == null
                        ? (floatClass = loadClass("java.lang.Float"))
                        : FieldModel.floatClass).getName(),
                (FieldModel.integerClass == null
                        ? (integerClass = loadClass("java.lang.Integer"))
                        : FieldModel.integerClass).getName(),
                (FieldModel.inputStreamClass == null
                        ? (inputStreamClass = loadClass("java.io.InputStream"))
                        : FieldModel.inputStreamClass).getName(),
                (FieldModel.longClass == null
                        ? (longClass = loadClass("java.lang.Long"))
                        : FieldModel.longClass).getName(),
                (FieldModel.shortClass == null
                        ? (shortClass = loadClass("java.lang.Short"))
                        : FieldModel.shortClass).getName(),
                (FieldModel.bigDecimalClass == null
                        ? (bigDecimalClass = loadClass("java.math.BigDecimal"))
                        : FieldModel.bigDecimalClass).getName(),
                (FieldModel.stringClass == null
                        ? (stringClass = loadClass("java.lang.String"))
                        : FieldModel.stringClass).getName()
        };
        valueClassNames = translator;
        // Order fixes the combo indices: 0 Object, 1 Boolean, 2 Byte, 3 Date, 4 Timestamp, 5 Time,
        // 6 Double, 7 Float, 8 Integer, 9 InputStream, 10 Long, 11 Short, 12 BigDecimal, 13
        // String.
        Class[] translator2 = {
                FieldModel.objectClass == null
                        ? (objectClass = loadClass("java.lang.Object"))
                        : FieldModel.objectClass,
                FieldModel.booleanClass == null
                        ? (booleanClass = loadClass("java.lang.Boolean"))
                        : FieldModel.booleanClass,
                FieldModel.byteClass == null
                        ? (byteClass = loadClass("java.lang.Byte"))
                        : FieldModel.byteClass,
                FieldModel.dateClass == null
                        ? (dateClass = loadClass("java.util.Date"))
                        : FieldModel.dateClass,
                FieldModel.timestampClass == null
                        ? (timestampClass = loadClass("java.sql.Timestamp"))
                        : FieldModel.timestampClass,
                FieldModel.timeClass == null
                        ? (timeClass = loadClass("java.sql.Time"))
                        : FieldModel.timeClass,
                FieldModel.doubleClass == null
                        ? (doubleClass = loadClass("java.lang.Double"))
                        : FieldModel.doubleClass,
                FieldModel.floatClass == null
                        ? (floatClass = loadClass("java.lang.Float"))
                        : FieldModel.floatClass,
                FieldModel.integerClass == null
                        ? (integerClass = loadClass("java.lang.Integer"))
                        : FieldModel.integerClass,
                FieldModel.inputStreamClass == null
                        ? (inputStreamClass = loadClass("java.io.InputStream"))
                        : FieldModel.inputStreamClass,
                FieldModel.longClass == null
                        ? (longClass = loadClass("java.lang.Long"))
                        : FieldModel.longClass,
                FieldModel.shortClass == null
                        ? (shortClass = loadClass("java.lang.Short"))
                        : FieldModel.shortClass,
                FieldModel.bigDecimalClass == null
                        ? (bigDecimalClass = loadClass("java.math.BigDecimal"))
                        : FieldModel.bigDecimalClass,
                FieldModel.stringClass == null
                        ? (stringClass = loadClass("java.lang.String"))
                        : FieldModel.stringClass
        };
        valueClasses = translator2;
    }
    public static Class objectClass;
    public static Class booleanClass;
    public static Class byteClass;
    public static Class dateClass;
    public static Class timestampClass;
    public static Class timeClass;
    public static Class doubleClass;
    public static Class floatClass;
    public static Class integerClass;
    public static Class inputStreamClass;
    public static Class longClass;
    public static Class shortClass;
    public static Class bigDecimalClass;
    public static Class stringClass;

    /**
     * A missing class is rethrown as NoClassDefFoundError, so a failure while the static block
     * runs stops FieldModel from loading at all.
     */
    public static Class loadClass(String v) {
        try {
            return Class.forName(v);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Static, so createPropertyDescriptors runs on the first call from any instance and every
     * FieldModel then shares the same descriptor array.
     */
    private static IPropertyDescriptor[] propertyDescriptors;
    public IPropertyDescriptor[] getPropertyDescriptors() {
        if (propertyDescriptors == null) {
            propertyDescriptors = createPropertyDescriptors();
        }
        return propertyDescriptors;
    }

    public void populatePropertyDescriptors(List toAdd) {
        String category = CATEGORY_FIELD;
        {
            // Name
            TextPropertyDescriptor d = new TextPropertyDescriptor(NAME_PROPERTY, "Name");
            d.setDescription("Name of the field");
            d.setCategory(category);
            // Incompatible descriptors are left out of the property sheet when several elements
            // are selected, so only a single field can be renamed there.
            d.setAlwaysIncompatible(true);
            d.setValidator(new NameValidator4());
            // Add
            toAdd.add(d);
        }
        {
            // Description
            TextPropertyDescriptor d = new TextPropertyDescriptor(DESCRIPTION_PROPERTY, "Description");
            d.setDescription("Can be used to specify a short text description for the field and is useful especially when creating special designed data sources and an extra information is needed in order to extract the value of the field");
            d.setCategory(category);
            // Add
            toAdd.add(d);
        }
        {
            // Value Class
            ComboBoxPropertyDescriptor d = new ComboBoxPropertyDescriptor(VALUE_CLASS_PROPERTY,
                                                    "Value Class", valueClassNames);
            d.setDescription("Class of the field values");
            // The label provider gets the same names array as the combo, so an index maps to the
            // same text in both.
            d.setLabelProvider(new ChoiceLabelProvider(valueClassNames));
            d.setCategory(category);
            // Add
            toAdd.add(d);
        }
    }

    public Object getPropertyValue(Object id) {
        if (NAME_PROPERTY.equals(id)) {
            return DesignerStrings.nullToEmpty(getDescription2());
        }
        if (DESCRIPTION_PROPERTY.equals(id)) {
            return DesignerStrings.nullToEmpty(getDescription4());
        }
        if (VALUE_CLASS_PROPERTY.equals(id)) {
            // An Integer index into valueClasses; for example a field of class java.lang.Integer
            // yields 8, and a null or unlisted class yields -1.
            return new Integer( indexOfValueClass(getValueClass2()) );
        }
        return super.getPropertyValue(id);
    }

    public void setPropertyValue(Object id, Object value) {
        if (NAME_PROPERTY.equals(id)) {
            setName(DesignerStrings.emptyToNull((String) value));
        } else if (DESCRIPTION_PROPERTY.equals(id)) {
            setDescription3(DesignerStrings.emptyToNull((String) value));
        } else if (VALUE_CLASS_PROPERTY.equals(id)) {
            // The combo's index selects from valueClasses in the same order; for example 13 sets
            // java.lang.String.
            setValueClass3(valueClasses[((Integer) value).intValue()]);
        } else {
            super.setPropertyValue(id, value);
        }
    }

    /**
     * Needs a FieldSection parent, since its position is read from and written to that section.
     */
    public void setName(String newName) {
        String oldValue = getDescription2();
        JRDesignField base = (JRDesignField) getValue();
        FieldSection parent = (FieldSection) getParent();
        // The position is saved before removal so the field goes back to the same place once
        // renamed.
        int index = parent.indexOf2(this);
        // Removal comes before the name change and re-adding after it, so the parent sees the old
        // name on removal and the new one on adding.
        parent.removeFromDesign(this);
        // Do the change
        base.setName(newName);
        // Add to new position
        parent.addToDesign(index, this);
        // Notify
        propertyChangeSupport.firePropertyChange(NAME_PROPERTY, oldValue, newName);
    }

    /**
     * Despite its name, this returns the field's name, which getName, getText and verifySelf all
     * rely on.
     */
    public String getDescription2() {
        JRField base = (JRField) getValue();
        return base.getName();
    }

    public void setDescription3(String value) {
        String oldValue = getDescription4();
        JRDesignField base = (JRDesignField) getValue();
        base.setDescription(value);
        // Listeners get the old and the new description, read before the underlying field is
        // changed.
        propertyChangeSupport.firePropertyChange(DESCRIPTION_PROPERTY, oldValue, value);
    }

    public String getDescription4() {
        JRField base = (JRField) getValue();
        return base.getDescription();
    }

    public void setValueClass3(Class newValue) {
        Class oldValue = getValueClass2();
        JRDesignField base = (JRDesignField) getValue();
        base.setValueClass(newValue);
        propertyChangeSupport.firePropertyChange(VALUE_CLASS_PROPERTY, oldValue, newValue);
    }

    public Class getValueClass2() {
        JRField base = (JRField) getValue();
        return base.getValueClass();
    }

    public String getLabel() {
        return getDisplayName();
    }

    /**
     * Fields are not selectable.
     */
    public boolean isSelectable() {
        return false;
    }
}
