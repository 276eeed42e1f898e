/*
 * Supplies the name and an icon for table and field models in viewers, and the icon shows whether
 * the model has errors or warnings.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider for tables and fields, marking errors and warnings
 */

public class ElementLabelProvider extends LabelProvider
{

	/**
	 * Each image is looked up once, when the provider instance is created.
	 */
	private Image tableImage = Images.getImage("TABLE");
	private Image tableWarningImage = Images.getImage("TABLE_WITH_WARNING");
	private Image tableErrorImage = Images.getImage("TABLE_WITH_ERROR");
	private Image fieldImage = Images.getImage("FIELD");
	private Image fieldWarningImage = Images.getImage("FIELD_WITH_WARNING");
	private Image fieldErrorImage = Images.getImage("FIELD_WITH_ERROR");

	public String getText(Object obj)
	{
		if (obj instanceof TableModel)
		{
			return ((TableModel) obj).getName();
		}
		else
		{
			// Any object that is not a TableModel is cast to FieldModel, so only these two kinds
			// may be passed.
			return ((FieldModel) obj).getName();
		}
	}

	public Image getImage(Object obj)
	{
		if (obj instanceof TableModel)
		{
			TableModel tableModel = (TableModel) obj;
			// Errors take precedence, so a table with both errors and warnings shows the error
			// icon.
			if (tableModel.hasErrors())
			{
				return tableErrorImage;
			}
			else if (tableModel.hasWarnings())
			{
				return tableWarningImage;
			}
			return tableImage;
		}
		else
		{
			FieldModel fieldModel = (FieldModel) obj;
			if (fieldModel.hasErrors())
			{
				return fieldErrorImage;				
			}
			else if (fieldModel.hasWarnings())
			{
				return fieldWarningImage;
			}
			return fieldImage;
		}		
	}
	
}
