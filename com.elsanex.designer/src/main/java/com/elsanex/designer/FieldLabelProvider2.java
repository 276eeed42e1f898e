package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for the tables and columns of a query: an error mark for columns with invalid
 * names, a warning mark for columns whose name is used in more than one table.
 */
public class FieldLabelProvider2 extends LabelProvider
{
	public String getText(Object element)
	{
		if (element instanceof TableGroup)
		{
			return ((TableGroup) element).getName();
		}
		// Anything that is not a table is cast to PropertyEntry, so the viewer must hold only
		// tables and columns.
		PropertyEntry column = (PropertyEntry) element;
		// The type name is added in parentheses only when a type is set.
		return column.getType() == null ? column.getName()
			: column.getName() + " (" + column.getType().getName() + ")";
	}

	public Image getImage(Object element)
	{
		if (element instanceof TableGroup)
		{
			TableGroup table = (TableGroup) element;
			// visible marks a table with invalid column names, selected one with duplicates
			if (table.isVisible()) return DesignerImages.getImage(DesignerImages.TABLE_WITH_ERROR_KEY);
			if (table.isSelected()) return DesignerImages.getImage(DesignerImages.TABLE_WITH_WARNING_KEY);
			return DesignerImages.getImage(DesignerImages.TABLE_KEY);
		}
		PropertyEntry column = (PropertyEntry) element;
		// Required marks an invalid name and hidden marks a duplicate one. The error is checked
		// first, so a column with both shows only the error mark.
		if (column.isRequired()) return DesignerImages.getImage(DesignerImages.FIELD_WITH_ERROR_KEY);
		if (column.isHidden()) return DesignerImages.getImage(DesignerImages.FIELD_WITH_WARNING_KEY);
		return DesignerImages.getImage(DesignerImages.FIELD_KEY);
	}
}
