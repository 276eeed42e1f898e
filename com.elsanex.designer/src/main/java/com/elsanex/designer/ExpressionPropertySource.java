/*
 * Exposes a JasperReports expression to the Eclipse Properties view as two editable properties:
 * its value class, picked from a fixed combo list, and its text. The descriptors are built once in
 * a static block and shared by all instances. Value reads and writes convert between combo indices
 * and Class objects through the parallel class and name arrays, and convert text through
 * ExpressionTexts. Writes cast the expression to JRDesignExpression, update it and notify
 * registered listeners. setExpression must be called before any property access, since every
 * accessor dereferences the expression.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.design.JRDesignExpression;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class ExpressionPropertySource implements IPropertySource {
	public static final String VALUE_CLASS_PROPERTY = "valueClass";
	/**
	 * Parallel to VALUE_CLASS_NAMES: index i is the same class in both arrays. The combo displays
	 * the names and stores the index, which setPropertyValue maps back through this array, so
	 * reordering only one array changes the class that gets chosen. String must stay last, because
	 * a null class maps to the last index.
	 */
	public static final Class[] VALUE_CLASSES = new Class[] {
		Boolean.class,
		Byte.class,
		Date.class,
		Timestamp.class,
		Time.class,
		Double.class,
		Float.class,
		Integer.class,
		Long.class,
		Short.class,
		BigDecimal.class,
		Number.class,
		String.class
	};
	public static final String[] VALUE_CLASS_NAMES = new String[] {
		Boolean.class.getName(),
		Byte.class.getName(),
		Date.class.getName(),
		Timestamp.class.getName(),
		Time.class.getName(),
		Double.class.getName(),
		Float.class.getName(),
		Integer.class.getName(),
		Long.class.getName(),
		Short.class.getName(),
		BigDecimal.class.getName(),
		Number.class.getName(),
		String.class.getName()
	};
	public static final String TEXT_PROPERTY = "text";
	/**
	 * Static, so every instance returns this same array from getPropertyDescriptors.
	 */
	private static IPropertyDescriptor[] propertyDescriptors = new IPropertyDescriptor[2];

	private JRExpression expression;
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	static {
		PropertyDescriptor d = new ComboBoxPropertyDescriptor(VALUE_CLASS_PROPERTY, "Value Class", VALUE_CLASS_NAMES);
		d.setLabelProvider(new ChoiceLabelProvider(VALUE_CLASS_NAMES));
		d.setDescription("Class for the text field values");
		propertyDescriptors[0] = d;

		d = new ExpressionPropertyDescriptor(TEXT_PROPERTY, "Expression");
		d.setDescription("Expression to use for this Text Field");
		propertyDescriptors[1] = d;
	}

	public void setExpression(JRExpression expression) {
		this.expression = expression;
	}

	public JRExpression getExpression() {
		return expression;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	public Object getEditableValue() {
		return expression;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return propertyDescriptors;
	}

	public Object getPropertyValue(Object property) {
		if (VALUE_CLASS_PROPERTY.equals(property)) {
			return indexOfValueClass(getValueClass());
		}
		else if (TEXT_PROPERTY.equals(property)) {
			return ExpressionTexts.toPropertyValue(getText());
		}

		return null;
	}

	public boolean isPropertySet(Object property) {
		if (VALUE_CLASS_PROPERTY.equals(property)) {
			// String counts as the default value class, matching resetPropertyValue, so the value
			// class counts as set only when it is some other class.
			return getValueClass() != String.class;
		}
		else if (TEXT_PROPERTY.equals(property)) {
			// The text counts as unset only when the expression has no chunks; any unrecognised
			// property id falls through to true.
			final JRExpressionChunk[] chunks = expression.getChunks();
			if (chunks == null || chunks.length == 0) {
				return false;
			}
		}

		return true;
	}

	public void resetPropertyValue(Object property) {
		if (VALUE_CLASS_PROPERTY.equals(property)) {
			setValueClass2(String.class);
		}
		else if (TEXT_PROPERTY.equals(property)) {
			setText3(null);
		}
	}

	public void setPropertyValue(Object property, Object value) {
		if (VALUE_CLASS_PROPERTY.equals(property)) {
			// The combo supplies an Integer index, so 7 selects Integer.class; an index outside 0
			// to 12 throws ArrayIndexOutOfBoundsException.
			setValueClass2(ExpressionPropertySource.VALUE_CLASSES[((Integer) value).intValue()]);
		}
		else if (TEXT_PROPERTY.equals(property)) {
			setText3(ExpressionTexts.fromPropertyValue((String) value));
		}
	}

	/**
	 * Uses identity comparison, so Long.class gives 8 and null gives 12 (String). A class missing
	 * from the list throws instead of being added.
	 */
	private Integer indexOfValueClass(Class imageClass) {
		// A missing class maps to the last entry (String)
		if (imageClass == null) {
			return new Integer(VALUE_CLASSES.length - 1);
		}

		for (int i = 0; i < VALUE_CLASSES.length; ++i) {
			if (VALUE_CLASSES[i] == imageClass) {
				return new Integer(i);
			}
		}

		throw new RuntimeException("Invalid image value class: " + imageClass.getName());
	}

	public void setValueClass2(Class imageClass) {
		// Reads the old class before the write so the event carries both values.
		// PropertyChangeSupport sends no event when old and new are equal and non-null.
		Class oldImageClass = getValueClass();
		((JRDesignExpression) expression).setValueClass(imageClass);
		changeSupport.firePropertyChange(VALUE_CLASS_PROPERTY, oldImageClass, imageClass);
	}

	public Class getValueClass() {
		return expression.getValueClass();
	}

	public void setText3(String string) {
		((JRDesignExpression) expression).setText(string);
		// With null as the old value, PropertyChangeSupport always sends the event, even when the
		// text did not change.
		changeSupport.firePropertyChange(TEXT_PROPERTY, null, string);
	}

	public String getText() {
		return expression.getText();
	}
}
