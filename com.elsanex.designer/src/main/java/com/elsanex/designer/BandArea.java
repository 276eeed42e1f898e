package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.List;

import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.design.JRDesignBand;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * A band (header/footer/etc) in the report tree
 */
public class BandArea extends ElementGroupNode {
	/**
	 * Band type codes. Each value indexes BAND_NAMES, so the constants and the names must stay in
	 * the same order.
	 */
	public static final int BACKGROUND_BAND = 0;

	public static final int TITLE_BAND = 1;

	public static final int PAGE_HEADER_BAND = 2;

	public static final int COLUMN_HEADER_BAND = 3;

	public static final int DETAIL_BAND = 4;

	public static final int COLUMN_FOOTER_BAND = 5;

	public static final int PAGE_FOOTER_BAND = 6;

	public static final int SUMMARY_BAND = 7;

	public static final int HEADER_BAND = 8;

	public static final int FOOTER_BAND = 9;

	public static final int LAST_PAGE_FOOTER_BAND = 10;

	public static final String[] BAND_NAMES = new String[]{"Background", "Title", "Page Header", "Column Header", "Detail",
			"Column Footer", "Page Footer", "Summary", "Header", "Footer", "Last Page Footer",};

	/**
	 * Type of band (one of the constants above)
	 */
	private int bandType;

	/**
	 * Flag that indicates if this band can be repeated
	 */
	private boolean repeatable;

	/**
	 * @see #getSourceAdapter()
	 */
	private BandChildrenSync propertySource;

	/**
	 * @see #getGuidesKey()
	 */
	private String guidesKey;

	/**
	 * @see #getPropertyListener()
	 */
	private PropertyChangeListener propertyListener;

	/**
	 * @see #getPropertyDescriptors()
	 */
	private static IPropertyDescriptor[] propertyDescriptors;

	public BandArea(final int bandType) {
		// A band created without a parent gets a fresh design band 50 high.
		super(null, createDesignBand());
		this.bandType = bandType;
		initRepeatable();
	}

	public BandArea(final ReportElementModel parent, final JRBand band, final int bandType) {
		super(parent, band);
		this.bandType = bandType;
		initRepeatable();
	}

	/**
	 * Creates a default band
	 */
	private static JRDesignBand createDesignBand() {
		JRDesignBand band = new JRDesignBand();
		band.setHeight(50);
		return band;
	}

	/**
	 * Initialize the repeatable flag
	 */
	private void initRepeatable() {
		// Set the repeatable flag based on the type of band
		switch (bandType) {
			// These types cannot repeat. Column header, detail, column footer, and group header
			// and footer are repeatable.
			case BACKGROUND_BAND:
			case TITLE_BAND:
			case PAGE_HEADER_BAND:
			case PAGE_FOOTER_BAND:
			case SUMMARY_BAND:
			case LAST_PAGE_FOOTER_BAND:
				repeatable = false;
				break;
			default:
				repeatable = true;
		}
	}

	/**
	 * Check if this band can be repeated
	 */
	public boolean isRepeatable() {
		return repeatable;
	}

	/**
	 * Type identifier of this element
	 */
	public String getTypeName() {
		return "BAND"; //$NON-NLS-1$
	}

	/**
	 * Display name of the band
	 */
	public String getDescription2() {
		return getBandName();
	}

	/**
	 * Get human-readable name of band
	 */
	public String getBandName() {
		// A bandType outside 0..10 throws ArrayIndexOutOfBoundsException.
		return BAND_NAMES[bandType];
	}

	/**
	 * Returns the band type (one of the constants defined in this class)
	 */
	public int getBandType() {
		return bandType;
	}

	/**
	 * Returns flag that indicates whether this band is a header or footer
	 */
	public boolean isHeaderOrFooter() {
		return (bandType == FOOTER_BAND) || (bandType == HEADER_BAND);
	}

	/**
	 * Lazily creates the adapter for this band
	 */
	public SelectionModel getSourceAdapter() {
		// Created lazily. attachListeners and onPropertyChanged sync the height only if it already
		// exists.
		if (propertySource == null)
			propertySource = new BandChildrenSync(this);
		return propertySource;
	}

	/**
	 * Apply a visitor to all children of band
	 */
	public void applyToChildren(final ElementVisitor visitor) {
		List l = getChildren2();
		for (int i = 0; i < l.size(); ++i)
			((DesignNode) l.get(i)).acceptVisitor(visitor);
	}

	/**
	 * Get unique reference name of this band Header and footer bands are
	 * prefixed with the name of their group
	 */
	public String getQualifiedName() {
		// The parent of a header or footer must be a GroupModel. A footer of group "Orders" gives
		// "Orders:Footer".
		if (isHeaderOrFooter())
			return ((GroupModel) getParent()).getGroupName() + ':' + getDescription2();
		else
			return getDescription2();
	}

	/**
	 * Any design node except another band may be a child
	 */
	public boolean containsChild(final ReportElementModel child) {
		// Any design node is accepted except another band.
		if (child instanceof DesignNode && !(child instanceof BandArea))
			return true;
		return false;
	}

	/**
	 * No-op implementation -- no state info is stored
	 */
	public void clearState() {
		// No state info is saved for bands
	}

	/**
	 * Children are not allowed
	 */
	public boolean canHaveChildren() {
		return false;
	}

	/**
	 * Run verification checks on the band
	 */
	public void validateBand(final ProblemCollector errors) {
		// Verify that any print when expression is valid
		JRExpression expr = getPrintWhenExpression3();
		if (expr != null) {
			verifyExpression(errors, expr, "Print When Expression");
			// Check that the expression evaluates to a Boolean
			var cl = expr.getValueClass();
			// The print-when class must be set and assignable to Boolean. Each case is reported
			// separately.
			if (cl == null)
				errors.addError(this, "Class not set for band \"print when\" expression.");
			else if (!(booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")))
					.isAssignableFrom(cl))
				errors.addError(this, "Class " + cl + " not supported for band \"print when\" expression. "
						+ "Use java.lang.Boolean instead.");
		}
	}

	/**
	 * Identifies that this is a report band
	 */
	public int getTypeId() {
		return 11;
	}

	/**
	 * Adds and removes the visual guide property and listeners from model
	 */
	@Override
	public void setParent(final ReportElementModel parent) {
		// Listeners and guides are removed while the old parent is still set, then re-added for
		// the new one. This way the name listener never stays on a group the band has left.
		detachListeners();
		super.setParent(parent);
		attachListeners();
	}

	public void attachListeners() {
		if (getParent() != null) {
			// The guides key contains the group name, so it is rebuilt from the new parent on next
			// use.
			if (isHeaderOrFooter())
				guidesKey = null;
			if (propertySource != null)
				propertySource.syncBandHeight();
			// Listen for header/footer name change
			if (isHeaderOrFooter())
				getParent().addListener("name", getPropertyListener());
		}
	}

	public void detachListeners() {
		if (getParent() != null) {
			// Clears the guides under the cached key, which still names the old parent.
			setVisualGuides((int[]) null);
			// Take the listeners off of the header/footer name
			if (isHeaderOrFooter())
				getParent().removeListener("name", getPropertyListener());
		}
	}

	/**
	 * Return listener to header/footer name change
	 */
	private PropertyChangeListener getPropertyListener() {
		// Always the same instance, so removeListener takes off exactly the object addListener
		// added.
		if (propertyListener == null)
			propertyListener = new PropertyChangeListener() {
				public void propertyChange(final PropertyChangeEvent evt) {
					onPropertyChanged();
				}
			};
		return propertyListener;
	}

	/**
	 * Called when the name of the parent group changes
	 */
	public void onPropertyChanged() {
		// Clear the visual guides since we changed the band reference name
		setVisualGuides((int[]) null);
		guidesKey = null;
		if (propertySource != null)
			propertySource.syncBandHeight();
	}

	/**
	 * Get list of properties that this elements supports
	 */
	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// Built once and shared by every BandArea.
		if (propertyDescriptors == null)
			propertyDescriptors = createPropertyDescriptors();
		return propertyDescriptors;
	}

	/**
	 * Added type-specific property descriptors to list
	 * 
	 * @param list
	 *            List of {@link IPropertyDescriptor}s
	 */
	public void addPropertyDescriptors(final List list) {
		final PropertyDescriptor heightDesc = new MeasurementPropertyDescriptor(HEIGHT_PROPERTY, "Height", 0);
		heightDesc.setDescription("Height of the band");
		heightDesc.setCategory(CATEGORY);
		list.add(heightDesc);
		final PropertyDescriptor splitDesc = new BooleanChoiceDescriptor2(SPLIT_ALLOWED_PROPERTY, "Split Allowed");
		splitDesc.setDescription("Flag that indicates if the band is allowed to split when it stretches");
		splitDesc.setCategory(CATEGORY);
		list.add(splitDesc);
		// Add print-when expression property
		final PropertyDescriptor printExprDesc = new ExpressionPropertyDescriptor(PRINT_WHEN_PROPERTY,
				"Print When Expression");
		printExprDesc.setDescription(
				"Definition of a Boolean expression that will determine if the "
						+ "element or the band should be printed or not");
		printExprDesc.setCategory(CATEGORY);
		list.add(printExprDesc);
	}

	/**
	 * Retrieves properties of converted band
	 */
	@Override
	public Object getPropertyValue(final Object id) {
		// Height is shown as a unit string through the band's formatUnits. setPropertyValue
		// converts it back with parseUnits.
		if (HEIGHT_PROPERTY.equals(id))
			return getBand().formatUnits(getHeight3());
		else if (SPLIT_ALLOWED_PROPERTY.equals(id))
			return PropertyValues.booleanToInteger(isSplitAllowed2());
		else if (PRINT_WHEN_PROPERTY.equals(id))
			return PropertyValues.expressionText(getPrintWhenExpression3());
		else
			return super.getPropertyValue(id);
	}

	/**
	 * Sets converted band properties
	 * 
	 * @param id
	 *            Property identifier
	 * @param value
	 *            New property value
	 */
	@Override
	public void setPropertyValue(final Object id, final Object value) {
		// Expected value types: height is a String, split is an Integer where nonzero means true,
		// and print-when is a String. Any other type throws ClassCastException.
		if (HEIGHT_PROPERTY.equals(id))
			setHeight3(getBand().parseUnits((String) value));
		else if (SPLIT_ALLOWED_PROPERTY.equals(id))
			setSplitAllowed2(PropertyValues.isNonZero((Integer) value));
		else if (PRINT_WHEN_PROPERTY.equals(id))
			setPrintWhenExpression3(PropertyValues.createExpression((String) value,
					(booleanClass != null ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")))
							.getName()));
		else
			super.setPropertyValue(id, value);
	}

	/**
	 * Set height of band, notifying listeners
	 */
	public void setHeight3(final int value) {
		// The old value is read before the change so the event carries both values.
		int oldVal = getHeight3();
		((JRDesignBand) getValue()).setHeight(value);
		propertyChangeSupport.firePropertyChange(HEIGHT_PROPERTY, oldVal, value);
	}

	/**
	 * Get height of band
	 */
	public int getHeight3() {
		return ((JRBand) getValue()).getHeight();
	}

	/**
	 * Set if band is split-able
	 */
	public void setSplitAllowed2(final boolean value) {
		boolean oldVal = ((JRDesignBand) getValue()).isSplitAllowed();
		((JRDesignBand) getValue()).setSplitAllowed(value);
		propertyChangeSupport.firePropertyChange(SPLIT_ALLOWED_PROPERTY, oldVal, value);
	}

	/**
	 * Get if band is split-able
	 */
	public boolean isSplitAllowed2() {
		return ((JRBand) getValue()).isSplitAllowed();
	}

	/**
	 * Set if band would be printed.
	 */
	public void setPrintWhenExpression3(final JRExpression value) {
		JRExpression oldVal = getPrintWhenExpression3();
		((JRDesignBand) getValue()).setPrintWhenExpression(value);
		propertyChangeSupport.firePropertyChange(PRINT_WHEN_PROPERTY, oldVal, value);
	}

	/**
	 * Get expression that is used to determine if band should be printed.
	 */
	public JRExpression getPrintWhenExpression3() {
		return ((JRBand) getValue()).getPrintWhenExpression();
	}

	/**
	 * Return current visual guide configuration for the band
	 */
	public int[] getVisualGuides() {
		// Guides are stored as a string property of the band under getGuidesKey().
		return GuideFormat.parseIntArray(getBand().getProperty2(getGuidesKey()));
	}

	/**
	 * Set visual guides to specified positions from top of band
	 */
	public void setVisualGuides(final int[] positions) {
		// A null or empty array removes the stored guides entirely.
		if (positions == null || positions.length == 0) {
			getBand().removeProperty2(getGuidesKey());
			return;
		}
		// Sorts the caller's array in place.
		Arrays.sort(positions);
		getBand().setProperty2(getGuidesKey(), GuideFormat.intArrayToString(positions));
	}

	/**
	 * Return key where guide spacing is stored in band's property set
	 */
	private String getGuidesKey() {
		// The key has no separator between group and band name. A detail band gives
		// "com.elsanex.designer.VGuides.Detail", and the header of group "Orders" gives
		// "...VGuides.OrdersHeader".
		if (guidesKey == null) {
			StringBuffer key = new StringBuffer();
			key.append("com.elsanex.designer.VGuides.");
			// Header and footer property names include the name of the group so they
			// remain unique
			if (isHeaderOrFooter())
				key.append(((GroupModel) getParent()).getGroupName());
			key.append(getBandName());
			guidesKey = key.toString();
		}
		return guidesKey;
	}

	/**
	 * Loads a class by name, rethrowing a missing class as an error
	 */
	public static Class loadClass(final String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// A missing class becomes an unchecked NoClassDefFoundError.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public static final String HEIGHT_PROPERTY = "band.height";

	public static final String SPLIT_ALLOWED_PROPERTY = "band.splitAllowed";

	public static final String PRINT_WHEN_PROPERTY = "band.printWhenExpression";

	public static final String CATEGORY = "Band";

	/**
	 * Filled on first use by validateBand or setPropertyValue.
	 */
	public static Class booleanClass;

	public int getHeight() {
		return getHeight3();
	}

	public void setHeight(final int value) {
		setHeight3(value);
	}

	/**
	 * The smallest height the band may be resized to: the lowest bottom of its elements, 0 when
	 * it has none.
	 */
	public int getMinimumHeight() {
		return getBottom();
	}
}
