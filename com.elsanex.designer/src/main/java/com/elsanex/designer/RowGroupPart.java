/*
 * Adapts a JasperReports crosstab row group to a property sheet, adding a header width and a
 * header position to the descriptors of CrosstabGroupPart. Values are read from and written to the
 * wrapped design group, each write fires a property change, and width changes also ask the
 * enclosing CrosstabEditor to recalculate.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.crosstabs.JRCrosstabRowGroup;
import net.sf.jasperreports.crosstabs.design.JRDesignCrosstabRowGroup;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class RowGroupPart extends CrosstabGroupPart {

	/**
	 * Shared by every instance and built on first request, so all row group parts return the same
	 * array.
	 */
	private static IPropertyDescriptor[] descriptors;

	public static final String ROW_GROUP_CATEGORY = "Row Group";

	public static final String WIDTH_PROPERTY = "width";
	public static final String HEADER_POSITION_PROPERTY = "headerPosition";

	public RowGroupPart() {
		// Without arguments the part has no diagram and wraps a new group with a width of 60.
		this(null, createDefaultGroup());
	}

	public RowGroupPart(ReportEditorModel diagram, JRCrosstabRowGroup group) {
		super(diagram, group);
		initialize();
	}
	
	/*
	 * Creates the default row group.
	 */
	private static JRDesignCrosstabRowGroup createDefaultGroup() {
		JRDesignCrosstabRowGroup group = new JRDesignCrosstabRowGroup();
		group.setWidth(60);
		return group;
	}
	
	public String getElementKey() {
		return "CROSSTAB_ROWGROUP";
	}

	public int getElementType() {
		return 39;
	}

	public String getGroupName() {
		return "RowGroup";
	}

  public IPropertyDescriptor[] getPropertyDescriptors() {
    if (descriptors == null) {
      descriptors = createPropertyDescriptors();
    }
    return descriptors;
  }  
  
  // Ordered to match the header position constants, which are offset by one
  public static final String[] POSITION_LABELS = new String[] {
	"Top", "Middle", "Bottom", "Stretch"
  };
  
  public String getCategory() {
	  return ROW_GROUP_CATEGORY;
  }
  
	public void addPropertyDescriptors(List list) {
		super.addPropertyDescriptors(list);

		PropertyDescriptor ourDescriptor = null;

		ourDescriptor = new IntegerPropertyDescriptor(
				WIDTH_PROPERTY, "Header Width", new Integer(0));
		ourDescriptor.setDescription("Specifies the width of the row group header");
		ourDescriptor.setCategory(ROW_GROUP_CATEGORY);
		list.add(ourDescriptor);
		
		ourDescriptor = new ComboBoxPropertyDescriptor(
				HEADER_POSITION_PROPERTY, "Header Position", 
				POSITION_LABELS);
		ourDescriptor.setDescription("Specifies the position of header contents");
		ourDescriptor.setCategory(ROW_GROUP_CATEGORY);
	    ourDescriptor.setLabelProvider(new ChoiceLabelProvider(POSITION_LABELS));
		list.add(ourDescriptor);
	}
	
	public Object getPropertyValue(Object propertyId) {
	    if (WIDTH_PROPERTY.equals(propertyId)) {
	      // Width is shown as text in the current units; setPropertyValue parses that text back to
	      // the int stored on the group.
	      return getUnits().format(getWidth2());
	    } else if (HEADER_POSITION_PROPERTY.equals(propertyId)) {
	      // The stored position minus one is the combo index into POSITION_LABELS: a stored 3
	      // becomes index 2, shown as "Bottom", and setPropertyValue adds the one back.
	      return new Integer(getHeaderPosition() -1);
	    } else {
	      return super.getPropertyValue(propertyId);
	    }
	}
	
	public void setPropertyValue(Object propertyId, Object value) {
	    if (WIDTH_PROPERTY.equals(propertyId)) {
	      setWidth2(getUnits().parse((String) value));
	    } else if (HEADER_POSITION_PROPERTY.equals(propertyId)) {
		  // Safe to use byte in property
		  setHeaderPosition((byte)(((Integer)value).intValue() + 1));
	    } else {
	      super.setPropertyValue(propertyId, value);
	    }
	  }
	
	public int getWidth2() {
		return ((JRCrosstabRowGroup)this.getGroup()).getWidth();
	}
	
	public void setWidth2(int width) {
	    // The old width must be read before the group changes, or the event would carry the new
	    // value twice.
	    int oldWidth = getWidth2();
	    ((JRDesignCrosstabRowGroup)this.getGroup()).setWidth(width);
	    changeSupport.firePropertyChange(WIDTH_PROPERTY, oldWidth, width);
	    // Trigger recalculation
	    CrosstabEditor editor = (CrosstabEditor)getParent().getParent();
	    // Assumes the parent edit part's parent is a CrosstabEditor; any other type makes this
	    // cast throw after the change is already stored and announced.
	    editor.recalculate();
	}
	
	public void setHeaderPosition(byte position) {
		byte oldPosition = getHeaderPosition();
		((JRDesignCrosstabRowGroup)this.getGroup()).setPosition(position);
		// Fires with the byte values; unlike setWidth2, no recalculation is requested.
		changeSupport.firePropertyChange(HEADER_POSITION_PROPERTY, oldPosition, position);
	}
	
	public byte getHeaderPosition() {
		return ((JRCrosstabRowGroup)this.getGroup()).getPosition();
	}
}
