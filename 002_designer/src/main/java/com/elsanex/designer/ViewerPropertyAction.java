package com.elsanex.designer;

import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

/**
 * A check-box action that mirrors a Boolean viewer property; a missing property counts as false.
 */
public class ViewerPropertyAction extends Action
{
	private GraphicalViewer viewer;
	private String propertyKey;
	
	public ViewerPropertyAction(GraphicalViewer viewer, String text, String propertyKey)
	{
		super(text, IAction.AS_CHECK_BOX);
		this.viewer = viewer;
		this.propertyKey = propertyKey;
		setChecked(readPropertyValue());
	}
	
	public boolean readPropertyValue()
	{
		Boolean prop = (Boolean)viewer.getProperty(propertyKey);
		return prop != null ? prop.booleanValue() : false;
	}
	
	/**
	 * When run, the action is already toggled, so its new checked state is what gets stored.
	 */
	public void run()
	{
		boolean isChecked = isChecked();
		storeProperty(isChecked);
	}
	
	private void storeProperty(boolean isChecked)
	{
		viewer.setProperty(propertyKey, isChecked ? Boolean.TRUE : Boolean.FALSE);
	}
}
