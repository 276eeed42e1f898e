/*
 * Labels field nodes in JFace viewers with the field's name and one field image loaded once in the
 * constructor.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Label provider displaying report fields.
 *
 */
public class FieldLabelProvider extends LabelProvider
{
	private Image fieldImage;

	
	public FieldLabelProvider()
	{
		fieldImage = DesignerImages.getImage("FIELD");
	}

	

	// @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	public String getText(Object element)
	{
		// Any element that is not a FieldNode fails this cast with a ClassCastException.
		FieldNode fieldNode = (FieldNode)element;		
		return fieldNode.field.getName();
	}
	
	

	// @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
	public Image getImage(Object element)
	{
		return fieldImage;
	}
}
