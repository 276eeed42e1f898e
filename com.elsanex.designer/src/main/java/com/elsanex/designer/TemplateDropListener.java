/*
 * Lets a GEF viewer accept dropped templates: a template that is a Class becomes a SimpleFactory
 * for that class, and any other template yields no factory.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.dnd.TemplateTransferDropTargetListener;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.requests.SimpleFactory;

public class TemplateDropListener extends TemplateTransferDropTargetListener
{
	public TemplateDropListener(EditPartViewer viewer)
	{
		super(viewer);
	}

	public CreationFactory getFactory(Object template)
	{
		if (template instanceof Class) return new SimpleFactory(
			(Class) template);
		return null;
	}
}
