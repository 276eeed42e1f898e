/*
 * Gives the viewer a two-level tree: the tables of a TableRegistry input as roots, and each
 * TableGroup's columns under it. getParent leads a PropertyEntry back to its owner. Any other
 * input or element gets the shared empty array.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Tree content of a {@link TableRegistry}: its tables, and under each table its columns.
 */
public class FieldContentProvider implements ITreeContentProvider
{
	private static final Object[] NONE = new Object[0];

	public Object[] getElements(Object inputElement)
	{
		return inputElement instanceof TableRegistry ? ((TableRegistry) inputElement).getTables() : NONE;
	}

	public Object[] getChildren(Object parentElement)
	{
		return parentElement instanceof TableGroup ? ((TableGroup) parentElement).getColumnsArray() : NONE;
	}

	public Object getParent(Object element)
	{
		return element instanceof PropertyEntry ? ((PropertyEntry) element).getOwner() : null;
	}

	public boolean hasChildren(Object element)
	{
		// A table without columns shows no expand arrow.
		return element instanceof TableGroup && !((TableGroup) element).isEmpty();
	}

	public void dispose()
	{
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{
	}
}
