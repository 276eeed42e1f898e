/*
 * Describes a property whose value is a String array. The label shows the entries joined by
 * commas, and editing uses a MultiValueCellEditor that receives the descriptor's validator when
 * one is set.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class MultiValuePropertyDescriptor extends PropertyDescriptor {
    
    /**
     * A single label provider is shared by all descriptors, and a value that is not a String[]
     * throws ClassCastException. Example: {"a","b","c"} shows as "a, b, c"; null or an empty array
     * shows as "".
     */
    private static LabelProvider LABEL_PROVIDER = new LabelProvider() {
        public String getText(Object object) {
            String[] value = (String[]) object;
            if ((value == null) || (value.length == 0)) return "";
            StringBuffer b = new StringBuffer();
            for (int i=0; i<value.length; i++) {
                b.append(value[i]);
                if (i < value.length-1) b.append(", ");
            }
            return b.toString();
        }
    };
    
    public MultiValuePropertyDescriptor(Object id, String displayName) {
        super(id, displayName);
        setLabelProvider(LABEL_PROVIDER);
        
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.views.properties.PropertyDescriptor#createPropertyEditor(org.eclipse.swt.widgets.Composite)
     */
    public CellEditor createPropertyEditor(Composite parent) {
        CellEditor result = new MultiValueCellEditor(parent);
        if (getValidator() != null) {
            result.setValidator(getValidator());
        }        
        return result;
    }

}
