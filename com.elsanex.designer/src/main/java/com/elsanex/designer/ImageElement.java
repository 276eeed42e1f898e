package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRImage;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignImage;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * The model of a JasperReports image 
 * element.
 */
public class ImageElement extends GraphicElementModel {

	/**
	 * Shown in the property sheet for the image expression; a null expression displays as "[]"
	 * rather than failing.
	 */
	private static LabelProvider expressionLabelProvider = new LabelProvider() {
		public String getText(Object o) {
			JRExpression expression = (JRExpression) o;
			if (expression == null)
				return "[]";
			return "[" + expression.getText() + "]";
		}
	};

	/**
	 * Edits made through the holder are written back to the image by the listener registered in
	 * the constructor.
	 */
	private ExpressionHolder2 expressionHolder = new ExpressionHolder2();

	//	constants
	private static final String CATEGORY = "Image";
	/**
	 * Shared by every ImageElement and built lazily on first use; all instances therefore get the
	 * same descriptor objects.
	 */
	private static IPropertyDescriptor[] descriptorCache;
	public static final String PROP_SCALE_IMAGE = "scaleImage";
	/**
	 * The order of each label array must match the engine's byte constants minus one, because the
	 * property methods convert between combo index and value by subtracting or adding 1.
	 */
	public static final String[] SCALE_IMAGE_LABELS = {
		"Clip",
		"Fill Frame",
		"Retain Shape"};
	public static final String PROP_HORIZONTAL_ALIGNMENT = "horizontalAlignment";
	public static final String[] HORIZONTAL_ALIGNMENT_LABELS = {
		"Left",
		"Center",
		"Right"};
	public static final String PROP_VERTICAL_ALIGNMENT = "verticalAlignment";
	public static final String[] VERTICAL_ALIGNMENT_LABELS = {
		"Top",
		"Middle",
		"Bottom"};
	public static final String PROP_USING_CACHE = "usingCache";
	public static final String PROP_EVALUATION_TIME = "evaluationTime";
	public static final String[] EVALUATION_TIME_LABELS = {
		"Now",
		"Report",
		"Page",
		"Column",
		"Group"};
	public static final String PROP_EVALUATION_GROUP = "evaluationGroup";
	public static final String PROP_HYPERLINK_TYPE = "hyperlinkType";
	public static final String[] HYPERLINK_TYPE_LABELS = {
		"None",
		"Reference",
		"Local Anchor",
		"Local Page",
		"Remote Anchor",
		"Remote Page"};
	public static final String PROP_EXPRESSION = "expression";
	public static final String PROP_ANCHOR_NAME_EXPRESSION = "anchorNameExpression";
	public static final String PROP_HYPERLINK_REFERENCE_EXPRESSION = "hyperlinkReferenceExpression";
	public static final String PROP_HYPERLINK_ANCHOR_EXPRESSION = "hyperlinkAnchorExpression";
	public static final String PROP_HYPERLINK_PAGE_EXPRESSION = "hyperlinkPageExpression";
	/**
	 * Filled lazily through classForName the first time they are needed, then reused.
	 */
	public static Class STRING_CLASS;
	public static Class INTEGER_CLASS;
	
	/**
	 * Constructor. Creates a default Image object
	 */
	public ImageElement() {
		this(null, new JRDesignImage(null));
	}
	
	/**
	 * constructs an Image element with a given parent and specified design
	 * 
	 * @param parent The parent of the newly created ImageElement
	 * @param image The Jasper instance designing the ImageElement
	 */
	public ImageElement(ReportElementModel parent, JRImage image) {
		super(parent, image);

		// Any change in the holder is pushed to the image and re-announced as PROP_EXPRESSION; the
		// old value is null, so listeners are always notified.
		expressionHolder.addChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				setExpression5(expressionHolder.getExpression());
				propertyChangeSupport.firePropertyChange(PROP_EXPRESSION, null, expressionHolder.getExpression());
			}
		});
	}

	/** 
	 * Returns the type of the current element model
	 *
	 * @return String the Model type
	 */
	public String getTypeName() {
		return "IMAGE";
	}

	/** 
	 * Returns a short description of the current model
	 * @return String the Model short description
	 */
	public String getLabel() {
		return CATEGORY;
	}

	/** 
	 * Accepts the visit of the given visitor
	 *
	 * @param v the visitor
	 */

	public void acceptVisitor(ElementVisitor v) {
		v.visit(this);
	}

	/**
	 * sets the default image expression from the designer and drops an
	 * evaluation group the designer does not know
	 *
	 * @param designer the Design model instance
	 */
	public void clearInvalidPrintWhenGroup(ReportDesigner designer) {
		super.clearInvalidPrintWhenGroup(designer);

		// Gives an image without an expression a fresh one from the designer's image namer before
		// checking the evaluation group.
		if (getExpression2() == null)
			setExpression5(designer.getImageNamer().nextName());

		JRDesignImage image = (JRDesignImage)getValue();
		JRGroup group = image.getEvaluationGroup();
		// A group that the designer's group list cannot find is cleared so the image does not keep
		// a stale reference.
		if (group != null
			&& designer.getGroups().findGroup(group) == null)
			image.setEvaluationGroup(null);
	}

	/**
	 * Sets a new expression using a getter from the band model
	 */
	public void resetName() {
		setExpression5(getBand().getImageNamer().nextName());
	}

	/** 
	 * Makes a copy of the current model and returns it, with the same parent
	 * as the current model
	 *
	 * @return ReportElementModel the copy of the current model
	 */
	public ReportElementModel copy() {
		// The copy wraps a copied JRImage, so later edits to the copy leave this element's image
		// untouched.
		return new ImageElement(
			getParent(),
			ElementFactory.convertImage((JRImage) getValue()));
	}

	/** 
	 * Sets a given Problem Collector to record errors that might
	 * happen while verifying the current model
	 *
	 * @param helper Problem Collector used for verfiying the current model
	 */
	public void verifySelf(ProblemCollector helper) {
		super.verifySelf(helper);

		// Verify the anchor name expression
		JRExpression expression = getAnchorNameExpression2();
		if (expression != null) {
			verifyExpression(helper, expression, "Anchor Name Expression");
			// Anchor names must be Strings; an expression without a value class counts as a
			// problem of its own.
			Class expressionClass = expression.getValueClass();
			if (expressionClass == null)
				helper.addProblem(this, "Class not set for anchor name expression.");
			else if (!(STRING_CLASS == null ? (STRING_CLASS = classForName("java.lang.String")) : STRING_CLASS).isAssignableFrom(
				expressionClass))
				helper.addProblem(
					this,
					"Class "
						+ expressionClass
						+ " not supported for anchor name expression. "
						+ "Use java.lang.String instead.");
		}

		// Verify the hyperlink reference expression
		expression = getHyperlinkReferenceExpression2();
		if (expression != null) {
			verifyExpression(helper, expression, "Hyperlink Reference Expression");
			Class expressionClass = expression.getValueClass();
			if (expressionClass == null)
				helper.addProblem(this, "Class not set for hyperlink reference expression.");
			else if (!(STRING_CLASS == null ? (STRING_CLASS = classForName("java.lang.String")) : STRING_CLASS).isAssignableFrom(expressionClass))
				helper.addProblem(
					this,
					"Class "
						+ expressionClass
						+ " not supported for hyperlink " + "reference expression. "
						+ "Use java.lang.String instead.");
		}

		// Verify the hyperlink anchor expression
		expression = getHyperlinkAnchorExpression2();
		if (expression != null) {
			verifyExpression(helper, expression, "Hyperlink Anchor Expression");
			Class expressionClass = expression.getValueClass();
			if (expressionClass == null)
				helper.addProblem(this, "Class not set for hyperlink anchor expression.");
			else if (!(STRING_CLASS == null ? STRING_CLASS = classForName("java.lang.String") : STRING_CLASS).isAssignableFrom(expressionClass))
				helper.addProblem(
					this,
					"Class "
						+ expressionClass
						+ " not supported for hyperlink " + "anchor expression. "
						+ "Use java.lang.String instead.");
		}

		// Verify the hyperlink page expression
		expression = getHyperlinkPageExpression2();
		if (expression != null) {
			verifyExpression(helper, expression, "Hyperlink Page Expression");
			Class expressionClass = expression.getValueClass();
			// The page expression is the only hyperlink expression that must yield an Integer
			// rather than a String.
			if (expressionClass == null)
				helper.addProblem(this, "Class not set for hyperlink page expression.");
			else if (
				!(INTEGER_CLASS == null ? (INTEGER_CLASS = classForName("java.lang.Integer")) : INTEGER_CLASS).isAssignableFrom(
					expressionClass))
				helper.addProblem(
					this,
					"Class "
						+ expressionClass
						+ " not supported for hyperlink " + "page expression. "
						+ "Use java.lang.Integer instead.");
		}

		// Verify the image expression
		expression = getExpression2();
		if (expression != null) {
			verifyExpression(helper, expression, "Expression");
			Class expressionClass = expression.getValueClass();
			// The image expression must use one of ExpressionHolder2.VALUE_CLASSES, compared
			// by exact class rather than assignability.
			if (expressionClass == null)
				helper.addProblem(this, "Class not set for image expression.");
			else
				if (!ArrayUtils.contains(
					ExpressionHolder2.VALUE_CLASSES, expressionClass))
					helper.addProblem(
						this,
						"Class "
							+ expressionClass
							+ " not supported for "
							+ "image expression.");
		}
	}

	// numeric type id of image elements
	public int getTypeId() { return 14; }

	public void accept(ReportVisitor v) { v.visit(this); }

	/**
	 * Returns the property descriptors' cache, creates it if needed
	 *
	 * @return IPropertyDescriptor[] The array containing the descriptors 
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		//	no need to recreate the descriptor cache
		if (descriptorCache == null)
			descriptorCache = createPropertyDescriptors();
		return descriptorCache;
	}

	/**
	 * Populates an Arraylist of image properties and 
	 * their descriptors.
	 *
	 * @param list The ArrayList of the current element 
	 * properties
	 */
	public void populatePropertyDescriptors(List list) {
		super.populatePropertyDescriptors(list);

		PropertyDescriptor descriptor;

		descriptor =
			new ComboBoxPropertyDescriptor(
				PROP_SCALE_IMAGE,
				"Scale",
				SCALE_IMAGE_LABELS);
		descriptor.setDescription("Image displaying type");
		descriptor.setCategory(CATEGORY);
		descriptor.setLabelProvider(
			new ChoiceLabelProvider(SCALE_IMAGE_LABELS));
		list.add(descriptor);

		descriptor =
			new ComboBoxPropertyDescriptor(
				PROP_HORIZONTAL_ALIGNMENT,
				"Horizontal Alignment",
				HORIZONTAL_ALIGNMENT_LABELS);
		descriptor.setDescription("Horizontal image alignment");
		descriptor.setCategory(CATEGORY);
		descriptor.setLabelProvider(
			new ChoiceLabelProvider(HORIZONTAL_ALIGNMENT_LABELS));
		list.add(descriptor);

		descriptor =
			new ComboBoxPropertyDescriptor(
				PROP_VERTICAL_ALIGNMENT,
				"Vertical Alignment",
				VERTICAL_ALIGNMENT_LABELS);
		descriptor.setDescription("Vertical image alignment");
		descriptor.setCategory(CATEGORY);
		descriptor.setLabelProvider(
			new ChoiceLabelProvider(VERTICAL_ALIGNMENT_LABELS));
		list.add(descriptor);

		descriptor =
			new BooleanChoiceDescriptor2(
				PROP_USING_CACHE,
				"Using Cache");
		descriptor.setDescription(
			"\tIf true, tells the report engine to cache the "
				+ "images that are loaded from the same location");
		descriptor.setCategory(CATEGORY);
		list.add(descriptor);

		descriptor =
			new ComboBoxPropertyDescriptor(
				PROP_EVALUATION_TIME,
				"Evaluation Time",
				EVALUATION_TIME_LABELS);
		descriptor.setDescription(
			"The image to be printed is supplied by the associated "
				+ "expression. This expression will be evaluated at the "
				+ "specified evaluation time.");
		descriptor.setCategory(CATEGORY);
		descriptor.setLabelProvider(
			new ChoiceLabelProvider(EVALUATION_TIME_LABELS));
		list.add(descriptor);

		descriptor =
			new GroupPropertyDescriptor(
				PROP_EVALUATION_GROUP,
				"Evaluation Group");
		descriptor.setDescription(
			"Used to specify the group at which to evaluate the "
				+ "image expression value, when evaluationTime is \"Group\"");
		descriptor.setCategory(CATEGORY);
		list.add(descriptor);

		descriptor =
			new ComboBoxPropertyDescriptor(
				PROP_HYPERLINK_TYPE,
				"Hyperlink Type",
				HYPERLINK_TYPE_LABELS);
		descriptor.setDescription(
			"Indicates the type of the hyperlink " + "element");
		descriptor.setCategory(CATEGORY);
		descriptor.setLabelProvider(
			new ChoiceLabelProvider(HYPERLINK_TYPE_LABELS));
		list.add(descriptor);

		descriptor =
			new PropertyDescriptor(
				PROP_EXPRESSION,
				"Expression");
		descriptor.setDescription(
			"Definition of the expression that will be used to "
				+ "determine the image to be displayed");
		descriptor.setCategory(CATEGORY);
		descriptor.setLabelProvider(expressionLabelProvider);
		list.add(descriptor);

		descriptor =
			new ExpressionPropertyDescriptor(
				PROP_ANCHOR_NAME_EXPRESSION,
				"Anchor Name Expression");
		descriptor.setDescription(
			"If specified, it will supply the name of the local "
				+ "anchor that will mark to the corresponding element");
		descriptor.setCategory(CATEGORY);
		list.add(descriptor);

		descriptor =
			new ExpressionPropertyDescriptor(
				PROP_HYPERLINK_REFERENCE_EXPRESSION,
				"Hyperlink Reference Expression");
		descriptor.setDescription(
			"Used in hyperlink elements to point to external "
				+ "documents and resources");
		descriptor.setCategory(CATEGORY);
		list.add(descriptor);

		descriptor =
			new ExpressionPropertyDescriptor(
				PROP_HYPERLINK_ANCHOR_EXPRESSION,
				"Hyperlink Anchor Expression");
		descriptor.setDescription(
			"Used in hyperlink elements to point to document " + "anchors");
		descriptor.setCategory(CATEGORY);
		list.add(descriptor);

		descriptor =
			new ExpressionPropertyDescriptor(
				PROP_HYPERLINK_PAGE_EXPRESSION,
				"Hyperlink Page Expression");
		descriptor.setDescription(
			"Used in hyperlink elements to point to document "
				+ "pages");
		descriptor.setCategory(CATEGORY);
		list.add(descriptor);
	}

	/**
	 * Returns a specified property value
	 *
	 * @param p The property id
	 * @return Object The property value
	 */
	public Object getPropertyValue(Object p) {
		// The combo index is the engine byte value minus one, so for example a stored value of 1
		// is shown as index 0, the first label.
		if (PROP_SCALE_IMAGE.equals(p))
			return new Integer(getScaleImage2() - 1);
		else if (PROP_HORIZONTAL_ALIGNMENT.equals(p))
			return new Integer(getHorizontalAlignment2() - 1);
		else if (PROP_VERTICAL_ALIGNMENT.equals(p))
			return new Integer(getVerticalAlignment2() - 1);
		else if (PROP_USING_CACHE.equals(p))
			return PropertyValueConverter.toIndex(isUsingCache2());
		else if (PROP_EVALUATION_TIME.equals(p))
			return new Integer(getEvaluationTime2() - 1);
		else if (PROP_EVALUATION_GROUP.equals(p))
			return getEvaluationGroup2();
		else if (PROP_HYPERLINK_TYPE.equals(p))
			return new Integer(getHyperlinkType2() - 1);
		else if (PROP_EXPRESSION.equals(p)) {
			// The holder is filled only once; when the image has no expression, an empty String
			// expression stands in and is not written to the image yet.
			if (expressionHolder.getExpression() == null) {
				expressionHolder.setExpression(getExpression2());
				if (expressionHolder.getExpression() == null) {
					JRDesignExpression expression = new JRDesignExpression();
					expression.setValueClass(STRING_CLASS == null ? STRING_CLASS = classForName("java.lang.String") : STRING_CLASS);
					expressionHolder.setExpression(expression);
				}
			}
			return expressionHolder;
		} else if (PROP_ANCHOR_NAME_EXPRESSION.equals(p))
			return PropertyValueConverter.toText(
				getAnchorNameExpression2());
		else if (PROP_HYPERLINK_REFERENCE_EXPRESSION.equals(p))
			return PropertyValueConverter.toText(
				getHyperlinkReferenceExpression2());
		else if (PROP_HYPERLINK_ANCHOR_EXPRESSION.equals(p))
			return PropertyValueConverter.toText(
				getHyperlinkAnchorExpression2());
		else if (PROP_HYPERLINK_PAGE_EXPRESSION.equals(p))
			return PropertyValueConverter.toText(
				getHyperlinkPageExpression2());
		else
			return super.getPropertyValue(p);
	}

	/**
	 * sets the property and its value. Sends a notification to the model listeners.
	 *
	 * @param p The property id
	 * @param val The property value
	 */
	public void setPropertyValue(Object p, Object val) {
		// Reverses getPropertyValue's mapping: combo index 0 is stored as byte 1.
		if (PROP_SCALE_IMAGE.equals(p))
			setScaleImage2((byte) (((Integer) val).intValue() + 1));
		else if (PROP_HORIZONTAL_ALIGNMENT.equals(p))
			setHorizontalAlignment2((byte) (((Integer) val).intValue() + 1));
		else if (PROP_VERTICAL_ALIGNMENT.equals(p))
			setVerticalAlignment2((byte) (((Integer) val).intValue() + 1));
		else if (PROP_USING_CACHE.equals(p))
			setUsingCache3(PropertyValueConverter.toBoolean((Integer) val));
		else if (PROP_EVALUATION_TIME.equals(p))
			setEvaluationTime2((byte) (((Integer) val).intValue() + 1));
		else if (PROP_EVALUATION_GROUP.equals(p))
			setEvaluationGroup2((JRGroup) val);
		else if (PROP_HYPERLINK_TYPE.equals(p))
			setHyperlinkType2((byte) (((Integer) val).intValue() + 1));
		else if (PROP_EXPRESSION.equals(p))
			setExpression5(expressionHolder.getExpression());
		else if (PROP_ANCHOR_NAME_EXPRESSION.equals(p))
			setAnchorNameExpression2(
				PropertyValueConverter.toExpression(
					(String) val, 
					(STRING_CLASS == null ? 
						STRING_CLASS = classForName("java.lang.String") : STRING_CLASS).getName()));
		else if (PROP_HYPERLINK_REFERENCE_EXPRESSION.equals(p))
			setHyperlinkReferenceExpression2(
				PropertyValueConverter.toExpression(
					(String) val, 
					(STRING_CLASS == null ? 
						STRING_CLASS = classForName("java.lang.String") : STRING_CLASS).getName()));
		else if (PROP_HYPERLINK_ANCHOR_EXPRESSION.equals(p))
			setHyperlinkAnchorExpression2(
				PropertyValueConverter.toExpression(
					(String) val, 
					(STRING_CLASS == null ? 
						STRING_CLASS = classForName("java.lang.String") : STRING_CLASS).getName()));
		else if (PROP_HYPERLINK_PAGE_EXPRESSION.equals(p))
			setHyperlinkPageExpression2(
				PropertyValueConverter.toExpression(
					(String) val, 
					(INTEGER_CLASS == null ? 
						INTEGER_CLASS = classForName("java.lang.Integer") : INTEGER_CLASS).getName()));
		else
			super.setPropertyValue(p, val);
	}

	/**
	 * Sets the desired scaleImage type. Notifies the propertyChangeSupport of the occuring
	 * event.
	 *
	 * @param scaleImage The desired scaleImage type value
	 */
	private void setScaleImage2(byte scaleImage) {
		// The old value is read before the write, so the change event carries both values;
		// PropertyChangeSupport does not fire when they are equal.
		byte old = getScaleImage2();
		((JRDesignImage) getValue()).setScaleImage(scaleImage);
		propertyChangeSupport.firePropertyChange(
			PROP_SCALE_IMAGE,
			old,
			scaleImage);
	}

	/**
	 * Gives the scale image type
	 *
	 * @return byte The type of the image scale
	 */
	public byte getScaleImage2() {
		return ((JRImage) getValue()).getScaleImage();
	}

	/**
	 * Sets the desired horizontal alignment. Notifies the propertyChangeSupport of the occuring
	 * event.
	 *
	 * @param alignment The desired horizontal alignment value
	 */
	private void setHorizontalAlignment2(byte alignment) {
		byte old = getHorizontalAlignment2();
		((JRDesignImage) getValue()).setHorizontalAlignment(alignment);
		propertyChangeSupport.firePropertyChange(
			PROP_HORIZONTAL_ALIGNMENT,
			old,
			alignment);
	}

	/**
	 * Gives the horizontal alignment value
	 *
	 * @return byte The value of the horizontal alignment
	 */
	public byte getHorizontalAlignment2() {
		return ((JRImage) getValue()).getHorizontalAlignment();
	}

	/**
	 * Sets the desired vertical alignment. Notifies the propertyChangeSupport of the 
	 * occuring event.
	 *
	 * @param alignment The desired vertical alignment value
	 */
	private void setVerticalAlignment2(byte alignment) {
		byte old = getVerticalAlignment2();
		((JRDesignImage) getValue()).setVerticalAlignment(alignment);
		propertyChangeSupport.firePropertyChange(
			PROP_VERTICAL_ALIGNMENT,
			old,
			alignment);
	}

	/**
	 * Gives the vertical aligment value
	 *
	 * @return byte The value of the vertical alignment
	 */
	public byte getVerticalAlignment2() {
		return ((JRImage) getValue()).getVerticalAlignment();
	}

	/**
	 * Sets the desired cache using state. Notifies the propertyChangeSupport of the
	 * occuring event.
	 *
	 * @param usingCache The desired image using cache state
	 */
	private void setUsingCache3(boolean usingCache) {
		boolean old = isUsingCache2();
		((JRDesignImage) getValue()).setUsingCache(usingCache);
		propertyChangeSupport.firePropertyChange(
			PROP_USING_CACHE,
			old,
			usingCache);
	}

	/**
	 * Determines the cache using state
	 *
	 * @return boolean The cache use status of the current element
	 */
	private boolean isUsingCache2() {
		return ((JRImage) getValue()).isUsingCache();
	}

	/**
	 * Sets the desired evaluationn time. Notifies the propertyChangeSupport of the 
	 * occuring event.
	 *
	 * @param time The desired evaluation time
	 */
	private void setEvaluationTime2(byte time) {
		byte old = getEvaluationTime2();
		((JRDesignImage) getValue()).setEvaluationTime(time);
		propertyChangeSupport.firePropertyChange(
			PROP_EVALUATION_TIME,
			old,
			time);
	}

	/**
	 * Determines the evaluation time
	 *
	 * @return byte The evaluation time
	 */
	private byte getEvaluationTime2() {
		return ((JRImage) getValue()).getEvaluationTime();
	}

	/**
	 * Sets the desired evaluationn group. Notifies the propertyChangeSupport of the 
	 * occuring event.
	 *
	 * @param group The desired evaluation group
	 */
	public void setEvaluationGroup2(JRGroup group) {
		JRGroup old = getEvaluationGroup2();
		((JRDesignImage) getValue()).setEvaluationGroup(group);
		propertyChangeSupport.firePropertyChange(
			PROP_EVALUATION_GROUP,
			old,
			group);
	}

	/**
	 * Determines the evaluation group
	 *
	 * @return JRGroup The evaluation group
	 */
	public JRGroup getEvaluationGroup2() {
		return ((JRImage) getValue()).getEvaluationGroup();
	}

	/**
	 * Sets the desired hyperlink type. Notifies the propertyChangeSupport of the 
	 * occuring event.
	 *
	 * @param type The desired hyperlink type
	 */
	private void setHyperlinkType2(byte type) {
		byte old = getHyperlinkType2();
		((JRDesignImage) getValue()).setHyperlinkType(type);
		propertyChangeSupport.firePropertyChange(
			PROP_HYPERLINK_TYPE,
			old,
			type);
	}

	/**
	 * Describes the hyperlink type
	 *
	 * @return byte The hyperlink type
	 */
	private byte getHyperlinkType2() {
		return ((JRImage) getValue()).getHyperlinkType();
	}

	/**
	 * Sets the image expression; an empty String expression clears it.
	 *
	 * @param expression The desired image expression
	 */
	public void setExpression5(JRExpression expression) {
		// An empty String expression is stored as null, so the image carries no expression rather
		// than a blank one. A null argument makes isDefaultExpression throw NullPointerException.
		if (isDefaultExpression(expression))
			((JRDesignImage) getValue()).setExpression(null);
		else
			((JRDesignImage) getValue()).setExpression(expression);
	}

	/**
	 * Describes the image expression
	 *
	 * @return JRExpression The image expression
	 */
	public JRExpression getExpression2() {
		return ((JRImage) getValue()).getExpression();
	}

	/**
	 * An image is named by its expression, as the image namer gives it: one without an expression
	 * has no name yet, and resetName gives it the next one.
	 */
	public String getDescription2() {
		return getExpression2() == null ? null : getExpression2().getText();
	}

	/**
	 * Tells whether the expression is a String expression without chunks
	 *
	 * @param expression The expressionn to verify
	 * @return true if the expression is an empty String expression
	 */
	private boolean isDefaultExpression(JRExpression expression) {
		// The value class is compared by identity, so only exactly java.lang.String counts; a
		// String expression with chunks is kept.
		JRExpressionChunk[] chunks = expression.getChunks();
		return (expression.getValueClass()
			== (STRING_CLASS == null ? STRING_CLASS = classForName("java.lang.String") : STRING_CLASS)
			&& (chunks == null || chunks.length == 0));
	}

	/**
	 * Sets the Name expression to attribute the given parameter value.
	 * Notifies the propertyChangeSupport of the occuring event.
	 *
	 * @param expression Expression to give to the attribute name expression
	 */
	public void setAnchorNameExpression2(JRExpression expression) {
		JRExpression old = getAnchorNameExpression2();
		((JRDesignImage) getValue()).setAnchorNameExpression(expression);
		propertyChangeSupport.firePropertyChange(
			PROP_ANCHOR_NAME_EXPRESSION,
			old,
			expression);
	}

	/**
	 * Returns the express of the name attribute
	 *
	 * @return JRExpression The given name
	 */
	public JRExpression getAnchorNameExpression2() {
		return ((JRImage) getValue()).getAnchorNameExpression();
	}

	/**
	 * Sets the expression value to the image hyperlink reference. 
	 * Notifies the propertyChangeSupport of the occuring event.
	 *
	 * @param expression The desired expression for hyperlink reference 
	 */
	public void setHyperlinkReferenceExpression2(
		JRExpression expression) {
		JRExpression old = getHyperlinkReferenceExpression2();
		((JRDesignImage) getValue()).setHyperlinkReferenceExpression(expression);
		propertyChangeSupport.firePropertyChange(
			PROP_HYPERLINK_REFERENCE_EXPRESSION,
			old,
			expression);
	}

	/**
	 * Returns the expression used to define the hyperlink reference
	 *
	 * @return JRExpression The desired expression for hyperlink reference 
	 */
	public JRExpression getHyperlinkReferenceExpression2() {
		return ((JRImage) getValue()).getHyperlinkReferenceExpression();
	}

	/**
	 * Sets the desired expression to define the hyperlink anchor. Notifies the propertyChangeSupport of the occuring event.
	 *
	 * @param expression The desired expression for hyperlink anchor 
	 */
	public void setHyperlinkAnchorExpression2(JRExpression expression) {
		JRExpression old = getHyperlinkAnchorExpression2();
		((JRDesignImage) getValue()).setHyperlinkAnchorExpression(expression);
		propertyChangeSupport.firePropertyChange(
			PROP_HYPERLINK_ANCHOR_EXPRESSION,
			old,
			expression);
	}

	/**
	 * Returns the expression used to define the hyperlink anchor
	 *
	 * @return JRExpression The expression used to define the hyperlink anchor 
	 */
	public JRExpression getHyperlinkAnchorExpression2() {
		return ((JRImage) getValue()).getHyperlinkAnchorExpression();
	}

	/**
	 * Sets the desired expression to define the hyperlink page. Notifies the propertyChangeSupport of the occuring event.
	 *
	 * @param expression The desired expression for hyperlink page
	 */
	public void setHyperlinkPageExpression2(JRExpression expression) {
		JRExpression old = getHyperlinkPageExpression2();
		((JRDesignImage) getValue()).setHyperlinkPageExpression(expression);
		propertyChangeSupport.firePropertyChange(
			PROP_HYPERLINK_PAGE_EXPRESSION,
			old,
			expression);
	}

	/**
	 * Return the expression used to define the hyperlink page
	 *
	 * @return JRExpression The expression used to define the hyperlink page
	 */
	public JRExpression getHyperlinkPageExpression2() {
		return ((JRImage) getValue()).getHyperlinkPageExpression();
	}

	/**
	 * Returns the holder of the given element's image expression
	 *
	 * @param imageElement The element whose expression holder is looked for
	 * @return ExpressionHolder2 The expression holder of the image element
	 */
	public static ExpressionHolder2 getExpressionHolder(ImageElement imageElement) {
		// Exposes the instance holder itself, so edits made through it reach this element through
		// the listener.
		return imageElement.expressionHolder;
	}

	/** 
	 * Loads the dynamic class designated by its name. Throws an Exception if it doesn't find it.
	 *  
	 * @param className The  name of the searched class  
	 * @return The requested Dynamic class. 
	 */
  public static Class classForName(String className)
  {
  	try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // The checked exception becomes an Error, so callers need no catch, and a missing core class
      // fails loudly.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
