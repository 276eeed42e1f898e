package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Layout which centers each child at its integer offset along the container,
 * stretching it across the container's full width or height.
 *
 */
public class BandLayout extends XYLayout
{
    // @see org.eclipse.draw2d.XYLayout#calculatePreferredSize(org.eclipse.draw2d.IFigure, int, int)
    public Dimension calculatePreferredSize(IFigure container, int hints, int hint2)
    {
        // Always reports 1x1, so the container's size has to come from elsewhere rather than from
        // its children.
        return new Dimension(1, 1);
    }


    
    // @see org.eclipse.draw2d.XYLayout#getConstraint(org.eclipse.draw2d.IFigure)
    public Object getConstraint(IFigure container)
    {
        return constraints.get(container);
    }

    
    // @see org.eclipse.draw2d.XYLayout#layout(org.eclipse.draw2d.IFigure)
    public void layout(IFigure container)
    {
        List children = container.getChildren();
        Rectangle clientArea = container.getClientArea();

        for (int i = 0; i < children.size(); i++)
        {
            IFigure child = (IFigure)children.get(i);
            Dimension elemSize = child.getPreferredSize();
            // Every child needs an Integer constraint; a missing one makes this throw a
            // NullPointerException.
            int constraint = ((Integer)getConstraint(child)).intValue();  
            // The container must be a RulerFigure; its orientation chooses which axis the
            // offset applies to.
            if (((RulerFigure)container).isHorizontal())
            {
                // top or bottom
                elemSize.height = clientArea.height - 1;
                // Centers the child on its offset, e.g. offset 100 and width 10 place x at
                // clientArea.x + 95.
                Rectangle.SINGLETON.setLocation(clientArea.x + constraint - elemSize.width / 2, clientArea.y);
            }
            else
            {
                // left or right
                elemSize.width = clientArea.width - 1;
                Rectangle.SINGLETON.setLocation(clientArea.x, clientArea.y + constraint - elemSize.height / 2);
            }
            // SINGLETON is a shared rectangle used as scratch space; setBounds receives it here
            // and it is reused on the next pass.
            Rectangle.SINGLETON.setSize(elemSize);
            child.setBounds(Rectangle.SINGLETON);
        }
    }
}
