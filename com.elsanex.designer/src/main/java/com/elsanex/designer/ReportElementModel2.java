/*
 * Base model for a report element that wraps a JasperReports JRElement, read through getValue, and
 * exposes its common attributes to the property sheet and to figures. Typed getter/setter pairs
 * read the element, write through a JRDesignElement cast, and fire a property change with the old
 * and new values on the inherited listeners. getPropertyValue and setPropertyValue route
 * property-sheet ids to those pairs, converting combo indexes, colors and booleans through
 * PropertyValues. verifySelf reports print-when and band-overflow problems to a ProblemCollector,
 * and subclasses extend the descriptors and routing, passing unknown ids back here.
 */
package com.elsanex.designer;

import java.awt.Color;
import java.util.List;

import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.ColorPropertyDescriptor;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public abstract class ReportElementModel2 extends ChildElement {

	/**
	 * Every descriptor built in populatePropertyDescriptors is placed under this category.
	 */
	private static final String COMMON_CATEGORY = "Common";

	public static final String KEY_PROPERTY = "key";
	public static final String X_PROPERTY = "x";
	public static final String Y_PROPERTY = "y";
	/**
	 * LOCATION and SIZE are the ids used by the property sheet and by setLocation/setSize. X, Y,
	 * WIDTH and HEIGHT are fired only by the single-value setters.
	 */
	public static final String LOCATION_PROPERTY = "location";
	public static final String WIDTH_PROPERTY = "width";
	public static final String HEIGHT_PROPERTY = "height";
	public static final String SIZE_PROPERTY = "size";
	public static final String FORECOLOR_PROPERTY = "forecolor";
	public static final String BACKCOLOR_PROPERTY = "backcolor";

	public static final String POSITION_TYPE_PROPERTY = "positionType";
	/**
	 * Combo index i stands for position type code i+1; see getPropertyValue.
	 */
	public static final String[] POSITION_TYPE_CHOICES = { "Float",
			"Fix Relative To Top", "Fix Relative To Bottom" };

	public static final String STRETCH_TYPE_PROPERTY = "stretchType";
	/**
	 * The stretch type index equals the stored code, with no offset.
	 */
	public static final String[] STRETCH_TYPE_CHOICES = { "No Stretch",
			"Relative To Tallest Object", "Relative To Band Height" };

	public static final String PRINT_REPEATED_VALUES_PROPERTY = "printRepeatedValues";

	public static final String MODE_PROPERTY = "mode";
	/**
	 * Combo index i stands for mode code i+1, so code 1 is "Opaque" and code 2 is "Transparent".
	 */
	public static final String[] MODE_CHOICES = { "Opaque", "Transparent" };

	public static final String REMOVE_LINE_WHEN_BLANK_PROPERTY = "removeLineWhenBlank";
	public static final String PRINT_IN_FIRST_WHOLE_BAND_PROPERTY = "printInFirstWholeBand";
	public static final String PRINT_WHEN_DETAIL_OVERFLOWS_PROPERTY = "printWhenDetailOverflows";
	public static final String PRINT_WHEN_EXPRESSION_PROPERTY = "printWhenExpression";
	public static final String PRINT_WHEN_GROUP_CHANGES_PROPERTY = "printWhenGroupChanges";

	/**
	 * A free-text label kept only in this model and returned by getDescription2; it is never
	 * written to the JRElement.
	 */
	private String label;

	/**
	 * Caches the Boolean class. It is filled through classForName on first use by verifySelf or
	 * setPropertyValue, then reused.
	 */
	public static Class booleanClass;

	public ReportElementModel2(JRElement element) {
		// Delegates with a null parent.
		this(null, element);
	}

	public ReportElementModel2(ReportElementModel parent, JRElement element) {
		super(parent, element);
	}

	public void setLabel(String aString) {
		label = aString;
	}

	public String getDescription2() {
		return label;
	}

	/**
	 * Drops the print-when group when the designer's group list no longer finds it, for example
	 * after that group was deleted. It writes to the element directly, so no property change is
	 * fired.
	 */
	public void clearInvalidPrintWhenGroup(ReportDesigner designer) {
		JRDesignElement element = (JRDesignElement) getValue();
		JRGroup printWhenGroup = element.getPrintWhenGroupChanges();
		if (printWhenGroup != null
				&& designer.getGroups().findGroup(printWhenGroup) == null) {
			element.setPrintWhenGroupChanges(null);
		}
	}

	public Point getLocation() {
		JRElement element = (JRElement) getValue();
		return new Point(element.getX(), element.getY());
	}

	/**
	 * Writes x and y separately and fires a single LOCATION_PROPERTY event with the old point; no
	 * X or Y event is fired.
	 */
	public void setLocation(Point point) {
		Point startPoint = getLocation();
		((JRDesignElement) getValue()).setX(point.x);
		((JRDesignElement) getValue()).setY(point.y);
		listeners.firePropertyChange(LOCATION_PROPERTY, startPoint, point);
	}

	public Dimension getSize() {
		JRElement element = (JRElement) getValue();
		return new Dimension(element.getWidth(), element.getHeight());
	}

	/**
	 * Writes width and height separately and fires a single SIZE_PROPERTY event; no WIDTH or
	 * HEIGHT event is fired.
	 */
	public void setSize(Dimension dimension) {
		Dimension startSize = getSize();
		((JRDesignElement) getValue()).setWidth(dimension.width);
		((JRDesignElement) getValue()).setHeight(dimension.height);
		listeners.firePropertyChange(SIZE_PROPERTY, startSize, dimension);
	}

	public Rectangle getBounds() {
		JRElement element = (JRElement) getValue();
		// Each call returns a new Rectangle built from the element's current values.
		return new Rectangle(element.getX(), element.getY(),
				element.getWidth(), element.getHeight());
	}

	/**
	 * Bottom edge in band coordinates: y=10 and height=25 give 35.
	 */
	public int getBottom() {
		return getY2() + getHeight2();
	}

	public boolean isVisible() {
		return true;
	}

	public boolean isSelectable() {
		return false;
	}

	/**
	 * Adds errors for a print-when expression with no value class or a class not assignable to
	 * Boolean, and for a print-when group missing from the report. Band overflow is only a
	 * warning.
	 */
	public void verifySelf(ProblemCollector collector) {
		// Check "print when" expression
		JRExpression expression = getPrintWhenExpression2();
		if (expression != null) {
			Class expressionClass;
			// The expression is passed to verifyExpression before its declared class is checked.
			verifyExpression(collector, expression, "Print When Expression");
			expressionClass = expression.getValueClass();
			if (expressionClass == null) {
				collector
						.addError(this,
								"Class not set for element \"print when\" expression.");
			}
			else if (!(booleanClass == null ? booleanClass = classForName("java.lang.Boolean")
					: booleanClass).isAssignableFrom(expressionClass)) {
				// A class assignable to Boolean passes; any other class, for example
				// java.lang.String, is reported here.
				collector
						.addError(
								this,
								"Class "
										+ expressionClass
										+ " not supported for element \"print when\" expression. "
										+ "Use java.lang.Boolean instead.");
			}
		}
		// Check that the "print when" group is one of the report's groups
		JRGroup printWhenGroup = getPrintWhenGroupChanges2();
		// The group is looked up by name and compared by identity, so a different group object
		// with the same name still counts as not found.
		if (printWhenGroup != null
				&& ((JasperDesign) collector.getReportNode().getValue()).getGroupsMap()
						.get(printWhenGroup.getName()) != printWhenGroup) {
			collector.addError(this, "Print when group \"" + printWhenGroup.getName() + "\" not found.");
		}
		// Check if element overflows band area
		BandArea bandArea = findBand();
		// For example, y=40 and height=30 in a band 60 high reach 70 > 60 and give a warning,
		// while a bottom of exactly 60 passes.
		if (getY2() + getHeight2() > bandArea.getHeight()) {
			collector.addWarning(this, "Element bottom reaches outside band area");
		}
	}

	// Property handling
	public void populatePropertyDescriptors(List list) {
		// Appends descriptors in a fixed order. GraphicElementModel calls this first and appends
		// its own after.
		PropertyDescriptor descriptor;
		// Key
		descriptor = new TextPropertyDescriptor(KEY_PROPERTY, "Key");
		descriptor
				.setDescription("This attribute is used to identify band elements by "
						+ "their \"key\" when wanting to alter their settings at runtime. "
						+ "The key value must be unique for elements within report band");
		// Keeps the key out of the property sheet when several elements are selected, since a
		// single key cannot be set on all of them.
		descriptor.setAlwaysIncompatible(true);
		descriptor.setValidator(new ValueValidator2());
		descriptor.setCategory(COMMON_CATEGORY);
		list.add(descriptor);
		// Location
		descriptor = new PropertyDescriptor(LOCATION_PROPERTY, "Location");
		descriptor
				.setDescription("Location of the element within the band");
		descriptor.setCategory(COMMON_CATEGORY);
		list.add(descriptor);
		// Size
		descriptor = new PropertyDescriptor(SIZE_PROPERTY, "Size");
		descriptor.setDescription("Size of the element");
		descriptor.setCategory(COMMON_CATEGORY);
		list.add(descriptor);
		// Forecolor
		descriptor = new ColorPropertyDescriptor(FORECOLOR_PROPERTY,
				"Foreground");
		descriptor
				.setDescription("Foreground color to use when drawing the element");
		descriptor.setLabelProvider(new ColorLabelProvider());
		descriptor.setCategory(COMMON_CATEGORY);
		list.add(descriptor);
		// Backcolor
		descriptor = new ColorPropertyDescriptor(BACKCOLOR_PROPERTY,
				"Background");
		descriptor
				.setDescription("Background color to use when drawing the element");
		descriptor.setLabelProvider(new ColorLabelProvider());
		descriptor.setCategory(COMMON_CATEGORY);
		list.add(descriptor);
		// Position type
		descriptor = new ComboBoxPropertyDescriptor(POSITION_TYPE_PROPERTY,
				"Position Type", POSITION_TYPE_CHOICES);
		descriptor
				.setDescription("Specifies the element position when the report section is affected by stretch");
		descriptor.setCategory(COMMON_CATEGORY);
		descriptor.setLabelProvider(new ChoiceLabelProvider(
				POSITION_TYPE_CHOICES));
		list.add(descriptor);
		// Stretch type
		descriptor = new ComboBoxPropertyDescriptor(STRETCH_TYPE_PROPERTY,
				"Stretch Type", STRETCH_TYPE_CHOICES);
		descriptor
				.setDescription("Specifies the graphic element stretch behavior when the report section is affected by stretch");
		descriptor.setCategory(COMMON_CATEGORY);
		descriptor.setLabelProvider(new ChoiceLabelProvider(
				STRETCH_TYPE_CHOICES));
		list.add(descriptor);
		// Print repeated values
		descriptor = new BooleanChoiceDescriptor2(
				PRINT_REPEATED_VALUES_PROPERTY,
				"Print Repeated Values");
		descriptor
				.setDescription("This flag allows suppressing the repeating values for the "
						+ "dynamic elements such as text fields and image fields "
						+ "and to fully customize the behavior of the static elements "
						+ "like rectangles, lines, ellipses and static texts");
		descriptor.setCategory(COMMON_CATEGORY);
		list.add(descriptor);
		// Mode
		descriptor = new ComboBoxPropertyDescriptor(MODE_PROPERTY, "Mode",
				MODE_CHOICES);
		descriptor
				.setDescription("Specifies whether the background of an element is "
						+ "transparent or opaque");
		descriptor.setCategory(COMMON_CATEGORY);
		descriptor.setLabelProvider(new ChoiceLabelProvider(MODE_CHOICES));
		list.add(descriptor);
		// Remove line when blank
		descriptor = new BooleanChoiceDescriptor2(
				REMOVE_LINE_WHEN_BLANK_PROPERTY,
				"Remove Line When Blank");
		descriptor
				.setDescription("Collapses the band if the element is not printing and no "
						+ "other element is occupying the same horizontal space");
		descriptor.setCategory(COMMON_CATEGORY);
		list.add(descriptor);
		// Print in first whole band
		descriptor = new BooleanChoiceDescriptor2(
				PRINT_IN_FIRST_WHOLE_BAND_PROPERTY,
				"Print In First Whole Band");
		descriptor
				.setDescription("The element gets printed in the first band of a new page "
						+ "or column that is not an overflow from a previous page "
						+ "or column");
		descriptor.setCategory(COMMON_CATEGORY);
		list.add(descriptor);
		// Print when detail overflows
		descriptor = new BooleanChoiceDescriptor2(
				PRINT_WHEN_DETAIL_OVERFLOWS_PROPERTY,
				"Print When Detail Overflows");
		descriptor
				.setDescription("The element will be printed when the band overflows "
						+ "to a new page or a new column");
		descriptor.setCategory(COMMON_CATEGORY);
		list.add(descriptor);
		// Print when expression
		descriptor = new ExpressionPropertyDescriptor(
				PRINT_WHEN_EXPRESSION_PROPERTY, "Print When Expression");
		descriptor
				.setDescription("Definition of a Boolean expression that will determine "
						+ "if the element or the band should be printed or not");
		descriptor.setCategory(COMMON_CATEGORY);
		list.add(descriptor);
		// Print when group changes
		descriptor = new GroupPropertyDescriptor(
				PRINT_WHEN_GROUP_CHANGES_PROPERTY,
				"Print When Group Changes");
		descriptor.setDescription("The element will be printed when the specified "
				+ "group changes");
		descriptor.setCategory(COMMON_CATEGORY);
		list.add(descriptor);
	}

	/**
	 * Routes each id to its getter and converts the result to the form the matching descriptor
	 * edits. Ids not handled here go to the superclass.
	 */
	public Object getPropertyValue(Object id) {
		Object result;
		if (LOCATION_PROPERTY.equals(id)) {
			result = new LocationPropertyValue(getLocation());
		}
		else if (SIZE_PROPERTY.equals(id)) {
			result = new DimensionPropertySource(getSize());
		}
		else if (FORECOLOR_PROPERTY.equals(id)) {
			result = PropertyValues.colorValue(getForecolor2());
		}
		else if (BACKCOLOR_PROPERTY.equals(id)) {
			result = PropertyValues.colorValue(getBackcolor2());
		}
		else if (POSITION_TYPE_PROPERTY.equals(id)) {
			// Position type code 1 shows as index 0 ("Float") and code 3 as index 2.
			result = new Integer(getPositionType2() - 1);
		}
		else if (STRETCH_TYPE_PROPERTY.equals(id)) {
			result = new Integer(getStretchType2());
		}
		else if (PRINT_REPEATED_VALUES_PROPERTY.equals(id)) {
			result = PropertyValues.booleanValue(isPrintRepeatedValues2());
		}
		else if (MODE_PROPERTY.equals(id)) {
			// Mode code 1 shows as index 0 and code 2 as index 1.
			result = new Integer(getMode2() - 1);
		}
		else if (REMOVE_LINE_WHEN_BLANK_PROPERTY.equals(id)) {
			result = PropertyValues.booleanValue(isRemoveLineWhenBlank2());
		}
		else if (PRINT_IN_FIRST_WHOLE_BAND_PROPERTY.equals(id)) {
			result = PropertyValues.booleanValue(isPrintInFirstWholeBand2());
		}
		else if (PRINT_WHEN_DETAIL_OVERFLOWS_PROPERTY.equals(id)) {
			result = PropertyValues.booleanValue(isPrintWhenDetailOverflows2());
		}
		else if (PRINT_WHEN_EXPRESSION_PROPERTY.equals(id)) {
			result = PropertyValues.expressionValue(getPrintWhenExpression2());
		}
		else if (KEY_PROPERTY.equals(id)) {
			result = PropertyValues.stringValue(getKey2());
		}
		else if (PRINT_WHEN_GROUP_CHANGES_PROPERTY.equals(id)) {
			// The group object is returned as is, with no conversion.
			result = getPrintWhenGroupChanges2();
		}
		else {
			result = super.getPropertyValue(id);
		}
		return result;
	}

	/**
	 * Reverses getPropertyValue. Each branch casts value to the type its descriptor produces, so a
	 * value of another type throws ClassCastException.
	 */
	public void setPropertyValue(Object id, Object value) {
		if (LOCATION_PROPERTY.equals(id)) {
			setLocation(((LocationPropertyValue) value).getPoint());
		}
		else if (SIZE_PROPERTY.equals(id)) {
			setSize(((DimensionPropertySource) value).getDimension());
		}
		else if (FORECOLOR_PROPERTY.equals(id)) {
			setForecolor2(PropertyValues.rgbToColor((RGB) value));
		}
		else if (BACKCOLOR_PROPERTY.equals(id)) {
			setBackcolor2(PropertyValues.rgbToColor((RGB) value));
		}
		else if (POSITION_TYPE_PROPERTY.equals(id)) {
			// Index 2 is stored as position type code 3.
			setPositionType2((byte) (((Integer) value).intValue() + 1));
		}
		else if (STRETCH_TYPE_PROPERTY.equals(id)) {
			setStretchType2(((Integer) value).byteValue());
		}
		else if (PRINT_REPEATED_VALUES_PROPERTY.equals(id)) {
			setPrintRepeatedValues2(PropertyValues.toBoolean((Integer) value));
		}
		else if (MODE_PROPERTY.equals(id)) {
			// Index 0 is stored as mode code 1, matching the offset used when reading.
			setMode2((byte) (((Integer) value).intValue() + 1));
		}
		else if (REMOVE_LINE_WHEN_BLANK_PROPERTY.equals(id)) {
			setRemoveLineWhenBlank2(PropertyValues.toBoolean((Integer) value));
		}
		else if (PRINT_IN_FIRST_WHOLE_BAND_PROPERTY.equals(id)) {
			setPrintInFirstWholeBand2(PropertyValues.toBoolean((Integer) value));
		}
		else if (PRINT_WHEN_DETAIL_OVERFLOWS_PROPERTY.equals(id)) {
			setPrintWhenDetailOverflows2(PropertyValues
					.toBoolean((Integer) value));
		}
		else if (PRINT_WHEN_EXPRESSION_PROPERTY.equals(id)) {
			// New print-when expressions are typed as java.lang.Boolean, the class verifySelf
			// accepts.
			setPrintWhenExpression2(PropertyValues.toExpression((String) value,
					(booleanClass == null ? booleanClass = classForName("java.lang.Boolean")
							: booleanClass).getName()));
		}
		else if (KEY_PROPERTY.equals(id)) {
			// The key goes through PropertyValues.normalizeKey before it is stored.
			setKey2(PropertyValues.normalizeKey((String) value));
		}
		else if (PRINT_WHEN_GROUP_CHANGES_PROPERTY.equals(id)) {
			setPrintWhenGroupChanges2((JRGroup) value);
		}
		else {
			super.setPropertyValue(id, value);
		}
	}

	/**
	 * Every setter below follows the same order: read the old value, write through the
	 * JRDesignElement cast, fire the change. A value that is only a JRElement makes the cast fail.
	 */
	public void setKey2(String aString) {
		String startKey = getKey2();
		((JRDesignElement) getValue()).setKey(aString);
		listeners.firePropertyChange(KEY_PROPERTY, startKey, aString);
	}

	public String getKey2() {
		return ((JRElement) getValue()).getKey();
	}

	public void setX2(int i) {
		// Fires X_PROPERTY only; a listener watching LOCATION_PROPERTY gets no event from this
		// setter.
		int startX = getX2();
		((JRDesignElement) getValue()).setX(i);
		listeners.firePropertyChange(X_PROPERTY, startX, i);
	}

	public int getX2() {
		return ((JRElement) getValue()).getX();
	}

	public void setY2(int i) {
		int startY = getY2();
		((JRDesignElement) getValue()).setY(i);
		listeners.firePropertyChange(Y_PROPERTY, startY, i);
	}

	public int getY2() {
		return ((JRElement) getValue()).getY();
	}

	public void setWidth2(int i) {
		int startWidth = getWidth2();
		((JRDesignElement) getValue()).setWidth(i);
		listeners.firePropertyChange(WIDTH_PROPERTY, startWidth, i);
	}

	public int getWidth2() {
		return ((JRElement) getValue()).getWidth();
	}

	public void setHeight2(int i) {
		int startHeight = getHeight2();
		((JRDesignElement) getValue()).setHeight(i);
		listeners.firePropertyChange(HEIGHT_PROPERTY, startHeight, i);
	}

	public int getHeight2() {
		return ((JRElement) getValue()).getHeight();
	}

	public void setForecolor2(Color aColor) {
		Color startColor = getForecolor2();
		((JRDesignElement) getValue()).setForecolor(aColor);
		listeners.firePropertyChange(FORECOLOR_PROPERTY, startColor, aColor);
	}

	public Color getForecolor2() {
		return ((JRElement) getValue()).getForecolor();
	}

	public void setBackcolor2(Color aColor) {
		Color startColor = getBackcolor2();
		((JRDesignElement) getValue()).setBackcolor(aColor);
		listeners.firePropertyChange(BACKCOLOR_PROPERTY, startColor, aColor);
	}

	public Color getBackcolor2() {
		return ((JRElement) getValue()).getBackcolor();
	}

	/**
	 * Takes the stored code, not the combo index; setPropertyValue applies the +1 before calling.
	 */
	public void setPositionType2(byte aByte) {
		byte startPositionType = getPositionType2();
		((JRDesignElement) getValue()).setPositionType(aByte);
		listeners.firePropertyChange(POSITION_TYPE_PROPERTY, startPositionType, aByte);
	}

	public byte getPositionType2() {
		return ((JRElement) getValue()).getPositionType();
	}

	public void setPrintRepeatedValues2(boolean aBoolean) {
		boolean startPrintRepeatedValues = isPrintRepeatedValues2();
		((JRDesignElement) getValue()).setPrintRepeatedValues(aBoolean);
		listeners.firePropertyChange(PRINT_REPEATED_VALUES_PROPERTY,
				startPrintRepeatedValues, aBoolean);
	}

	public boolean isPrintRepeatedValues2() {
		return ((JRElement) getValue()).isPrintRepeatedValues();
	}

	public void setMode2(byte aByte) {
		byte startMode = getMode2();
		((JRDesignElement) getValue()).setMode(aByte);
		listeners.firePropertyChange(MODE_PROPERTY, startMode, aByte);
	}

	public byte getMode2() {
		return ((JRElement) getValue()).getMode();
	}

	public void setRemoveLineWhenBlank2(boolean aBoolean) {
		boolean startRemoveLineWhenBlank = isRemoveLineWhenBlank2();
		((JRDesignElement) getValue()).setRemoveLineWhenBlank(aBoolean);
		listeners.firePropertyChange(REMOVE_LINE_WHEN_BLANK_PROPERTY,
				startRemoveLineWhenBlank, aBoolean);
	}

	public boolean isRemoveLineWhenBlank2() {
		return ((JRElement) getValue()).isRemoveLineWhenBlank();
	}

	public void setPrintInFirstWholeBand2(boolean aBoolean) {
		boolean startPrintInFirstWholeBand = isPrintInFirstWholeBand2();
		((JRDesignElement) getValue()).setPrintInFirstWholeBand(aBoolean);
		listeners.firePropertyChange(PRINT_IN_FIRST_WHOLE_BAND_PROPERTY,
				startPrintInFirstWholeBand, aBoolean);
	}

	public boolean isPrintInFirstWholeBand2() {
		return ((JRElement) getValue()).isPrintInFirstWholeBand();
	}

	public void setPrintWhenDetailOverflows2(boolean aBoolean) {
		boolean startPrintWhenDetailOverflows = isPrintWhenDetailOverflows2();
		((JRDesignElement) getValue()).setPrintWhenDetailOverflows(aBoolean);
		listeners.firePropertyChange(PRINT_WHEN_DETAIL_OVERFLOWS_PROPERTY,
				startPrintWhenDetailOverflows, aBoolean);
	}

	public boolean isPrintWhenDetailOverflows2() {
		return ((JRElement) getValue()).isPrintWhenDetailOverflows();
	}

	/**
	 * The expression is stored as given; setPropertyValue is where its Boolean type is set.
	 */
	public void setPrintWhenExpression2(JRExpression anExpression) {
		JRExpression startPrintWhenExpression = getPrintWhenExpression2();
		((JRDesignElement) getValue()).setPrintWhenExpression(anExpression);
		listeners.firePropertyChange(PRINT_WHEN_EXPRESSION_PROPERTY,
				startPrintWhenExpression, anExpression);
	}

	public JRExpression getPrintWhenExpression2() {
		return ((JRElement) getValue()).getPrintWhenExpression();
	}

	public void setPrintWhenGroupChanges2(JRGroup aGroup) {
		JRGroup startPrintWhenGroup = getPrintWhenGroupChanges2();
		((JRDesignElement) getValue()).setPrintWhenGroupChanges(aGroup);
		listeners.firePropertyChange(PRINT_WHEN_GROUP_CHANGES_PROPERTY,
				startPrintWhenGroup, aGroup);
	}

	public JRGroup getPrintWhenGroupChanges2() {
		return ((JRElement) getValue()).getPrintWhenGroupChanges();
	}

	public void setStretchType2(byte aByte) {
		// The old value is read through the JRDesignElement cast instead of getStretchType2, which
		// gives the same value.
		byte startStretchType = ((JRDesignElement) getValue()).getStretchType();
		((JRDesignElement) getValue()).setStretchType(aByte);
		listeners.firePropertyChange(STRETCH_TYPE_PROPERTY, startStretchType, aByte);
	}

	public byte getStretchType2() {
		return ((JRElement) getValue()).getStretchType();
	}

	// Helpers
	public static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// Unsuffixed getters, as the figures and edit parts call them

	public Object getElement() {
		return getValue();
	}

	/**
	 * The unsuffixed getters only delegate to the suffixed ones and fire nothing.
	 */
	public Color getForecolor() {
		return getForecolor2();
	}

	public Color getBackcolor() {
		return getBackcolor2();
	}

	public byte getMode() {
		return getMode2();
	}
}
