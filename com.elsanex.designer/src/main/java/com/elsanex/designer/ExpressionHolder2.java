/*
 * Exposes a JasperReports image expression to the property sheet as two properties: its value
 * class, picked by index from six fixed classes, and its text. setExpression must be called before
 * any property is read or written, because each access goes through the held expression. Writes
 * cast that expression to JRDesignExpression. Every change is reported to listeners added with
 * addChangeListener, and all instances share one static pair of descriptors.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.design.JRDesignExpression;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Property source for the value class and text of an image expression.
 */
public class ExpressionHolder2 implements IPropertySource {

	public static final String VALUE_CLASS_PROPERTY = "valueClass";
	/**
	 * The six classes are loaded through loadClass and cached in the static fields at the end of
	 * the class. Their order defines the combo index; for example, index 2 is java.net.URL.
	 */
	public static final Class VALUE_CLASSES[] = new Class[] {
		(ExpressionHolder2.stringClass == null)
		? (ExpressionHolder2.stringClass = loadClass("java.lang.String"))
		: ExpressionHolder2.stringClass,
		(ExpressionHolder2.fileClass == null)
		? (ExpressionHolder2.fileClass = loadClass("java.io.File"))
		: ExpressionHolder2.fileClass,
		(ExpressionHolder2.urlClass == null)
		? (ExpressionHolder2.urlClass = loadClass("java.net.URL"))
		: ExpressionHolder2.urlClass,
		(ExpressionHolder2.inputStreamClass == null)
		? (ExpressionHolder2.inputStreamClass = loadClass("java.io.InputStream"))
		: ExpressionHolder2.inputStreamClass,
		(ExpressionHolder2.imageClass == null)
		? (ExpressionHolder2.imageClass = loadClass("java.awt.Image"))
		: ExpressionHolder2.imageClass,
		(ExpressionHolder2.renderableClass == null)
		? (ExpressionHolder2.renderableClass = loadClass("net.sf.jasperreports.engine.JRRenderable"))
		: ExpressionHolder2.renderableClass
	};
	/**
	 * Names are listed in the same order as VALUE_CLASSES, so a combo index means the same class
	 * in both arrays. The cached fields filled by the initializer above are reused here.
	 */
	public static final String VALUE_CLASS_NAMES[] = new String[] {
		((ExpressionHolder2.stringClass == null)
			? (ExpressionHolder2.stringClass = loadClass("java.lang.String"))
			: ExpressionHolder2.stringClass).getName(),
		((ExpressionHolder2.fileClass == null)
			? (ExpressionHolder2.fileClass = loadClass("java.io.File"))
			: ExpressionHolder2.fileClass).getName(),
		((ExpressionHolder2.urlClass == null)
			? (ExpressionHolder2.urlClass = loadClass("java.net.URL"))
			: ExpressionHolder2.urlClass).getName(),
		((ExpressionHolder2.inputStreamClass == null)
			? (ExpressionHolder2.inputStreamClass = loadClass("java.io.InputStream"))
			: ExpressionHolder2.inputStreamClass).getName(),
		((ExpressionHolder2.imageClass == null)
			? (ExpressionHolder2.imageClass = loadClass("java.awt.Image"))
			: ExpressionHolder2.imageClass).getName(),
		((ExpressionHolder2.renderableClass == null)
			? (ExpressionHolder2.renderableClass =
				loadClass("net.sf.jasperreports.engine.JRRenderable"))
			: ExpressionHolder2.renderableClass).getName()
	};

	public static final String TEXT_PROPERTY = "text";

	/**
	 * Built once in the static block: index 0 is the value class combo and index 1 is the
	 * expression text. getPropertyDescriptors hands out this array itself.
	 */
	private static IPropertyDescriptor[] descriptors =
		new IPropertyDescriptor[2];

	private JRExpression expression;
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	static {
		PropertyDescriptor pd = null;

		pd = new ComboBoxPropertyDescriptor(
			VALUE_CLASS_PROPERTY, "Value Class", VALUE_CLASS_NAMES);
		pd.setDescription("Class of the image source");
		pd.setLabelProvider(
			new ChoiceLabelProvider(VALUE_CLASS_NAMES));
		descriptors[0] = pd;

		pd = new ExpressionPropertyDescriptor(
			TEXT_PROPERTY, "Text");
		pd.setDescription("Definition of the expression that will be used to " +
			"determine the image to be displayed");
		descriptors[1] = pd;
	}

	/**
	 * Sets the expression.
	 *
	 * @param	expression	the expression
	 */
	public void setExpression(JRExpression expression) {
		this.expression = expression;
	}

	/**
	 * Gets the expression.
	 *
	 * @return	the expression
	 */
	public JRExpression getExpression() {
		return expression;
	}

	/**
	 * Adds a change listener to the expression.
	 *
	 * @param	listener	new listener
	 */
	public void addChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * Removes a change listener from the expression.
	 *
	 * @param	listener	listener
	 */
	public void removeChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	public Object getEditableValue() {
		return expression;
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		return descriptors;
	}

	public Object getPropertyValue(Object id) {
		if (VALUE_CLASS_PROPERTY.equals(id)) {
			// The value class is given as its index in VALUE_CLASSES, and a null class reads as 0,
			// which is String.
			return classToIndex(getValueClass());

		} else if (TEXT_PROPERTY.equals(id)) {
			// Text is never null here; setPropertyValue turns an empty string back into null.
			return PropertyValues.nullToEmpty(getText());
		}

		return null;
	}

	public boolean isPropertySet(Object id) {

		if (VALUE_CLASS_PROPERTY.equals(id)) {
			// The value class counts as set only when it is not String, compared by identity;
			// String is the class resetPropertyValue restores.
			return (getValueClass() !=
				((stringClass == null)
				? (stringClass = loadClass("java.lang.String"))
				: stringClass));

		} else if (TEXT_PROPERTY.equals(id)) {
			// Text counts as set when the expression has at least one chunk.
			JRExpressionChunk[] chunks = expression.getChunks();
			return chunks != null && chunks.length != 0;
		}

		return true;
	}

	public void resetPropertyValue(Object id) {
		if (VALUE_CLASS_PROPERTY.equals(id)) {
			setValueClass4(
				(stringClass == null) ?
					(stringClass = loadClass("java.lang.String"))
					: stringClass);
		} else if (TEXT_PROPERTY.equals(id)) {
			setText4(null);
		}
	}

	public void setPropertyValue(Object id, Object value) {
		if (VALUE_CLASS_PROPERTY.equals(id)) {
			// The value is a combo index; an index outside 0..5 throws
			// ArrayIndexOutOfBoundsException.
			setValueClass4(VALUE_CLASSES[((Integer)value).intValue()]);
		} else if (TEXT_PROPERTY.equals(id)) {
			setText4(PropertyValues.emptyToNull((String)value));
		}
	}

	private Integer classToIndex(Class clazz) {

		if (clazz == null) {
			return new Integer(0);
		}

		// Classes are matched by identity. A class outside the six throws a RuntimeException
		// instead of mapping to an index.
		for (int i = 0; i < VALUE_CLASSES.length; i++) {
			if (VALUE_CLASSES[i] == clazz) {
				return new Integer(i);
			}
		}

		throw new RuntimeException("Invalid image value class: " +
			clazz.getName());
	}

	/**
	 * Sets the value class.
	 *
	 * @param	valueClass	the class of the image type
	 */
	public void setValueClass4(Class valueClass) {
		// The old class is read before the write so the event can carry both.
		// PropertyChangeSupport sends nothing when the old and new classes are equal and non-null.
		Class old = getValueClass();
		((JRDesignExpression)expression).setValueClass(valueClass);
		changeSupport.firePropertyChange(VALUE_CLASS_PROPERTY, old, valueClass);
	}

	/**
	 * Gets the value class.
	 *
	 * @return	the class of the image type
	 */
	public Class getValueClass() {
		return expression.getValueClass();
	}

	/**
	 * Sets the text of the expression.
	 *
	 * @param	text	the new text of the expression
	 */
	public void setText4(String text) {
		((JRDesignExpression)expression).setText(text);
		// The old text is passed as null, and PropertyChangeSupport only skips an event when both
		// values are non-null and equal, so every text change is reported.
		changeSupport.firePropertyChange(TEXT_PROPERTY, null, text);
	}

	/**
	 * Gets the text of the expression.
	 *
	 * @return	the text of the expression
	 */
	public String getText() {
		return expression.getText();
	}

	/**
	 * Load a class definition dynamically.
	 */
	public static Class loadClass(String clazz) {
		// Wraps the checked ClassNotFoundException in a NoClassDefFoundError so the call can sit
		// in static field initializers, which may not throw checked exceptions.
		try {
			return Class.forName(clazz);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * These caches are filled by the initializers of VALUE_CLASSES and VALUE_CLASS_NAMES, which
	 * run earlier in textual order. The declarations have no initializer, so they do not reset the
	 * cached values.
	 */
	public static Class stringClass;
	public static Class fileClass;
	public static Class urlClass;
	public static Class inputStreamClass;
	public static Class imageClass;
	public static Class renderableClass;
}
