/*
 * Wraps one report element as the only child of a node. The node has no type name, no label and no
 * selection, does nothing for visitors, and sets itself as the element's parent.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

/**
 * Node holding a single report element model as its only child.
 */
public class ElementListContainer extends AbstractDesignNode
{
    private ReportElementModel element;
    
    public ElementListContainer(ReportElementModel element)
    {
        super(null);
        
        this.element = element;
        // Setting the parent here makes the element point back to this container from construction
        // on.
        element.setParent(this);
    }
    
    public List getChildren2()
    {
        // singleton list containing the single element
        List children = new ArrayList(1);
        // A new list is built on each call, so changes to it do not reach the container.
        children.add(element);
        return children;
    }
    
    public void populatePropertyDescriptors(List descs){}
    
    public String getTypeName()
    {
        
        return null;
    }
    
    public String getLabel()
    {
        return null;
    }
    
    public int getTypeId()
    {
        return -1;
    }
    
    public void accept(ReportVisitor visitor)
    {
        return;
    }
    
    public boolean isSelectable()
    {
        return false;
    }
    
}
