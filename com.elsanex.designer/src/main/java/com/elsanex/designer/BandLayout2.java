/*
 * Draw2d layout for a BandFigure that stacks its BandFigure2 children from top to bottom. Both
 * methods use each child's getBandIndex() as that child's height, so the preferred height and the
 * laid-out positions agree. Both methods also read the band figure's insets, which its getters
 * report as 0 while the margins are hidden.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.AbstractLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

public class BandLayout2 extends AbstractLayout
{
   public Dimension calculatePreferredSize(IFigure figure, int widthHint, int heightHint) {
      Insets insets = figure.getInsets();
      BandFigure bandFigure = (BandFigure)figure;
      // Height is top inset + bottom margin + insets, plus 1 with the margins hidden, plus each
      // child's getBandIndex(). Margins hidden, zero insets and children 30 and 20 give 51.
      int i = bandFigure.getTopInset() + bandFigure.getBottomMargin() + insets.getHeight() + (bandFigure.isMarginsVisible() ? 0 : 1);
      List children = figure.getChildren();
      for (int j = 0; j < children.size(); j++) i += ((BandFigure2)children.get(j)).getBandIndex();
      // Width also gains 1 with the margins hidden.
      return new Dimension(bandFigure.getInnerWidth() + insets.getWidth() + (bandFigure.isMarginsVisible() ? 0 : 1), i);
   }

   public void layout(IFigure figure)
   {
      Rectangle clientArea = figure.getClientArea();
      BandFigure bandFigure = (BandFigure)figure;
      List children = figure.getChildren();
      // Stacking starts below the top inset. Each child is placed at the running y, which then
      // advances by that child's height.
      int i = clientArea.y + bandFigure.getTopInset();
      for (int j = 0; j < children.size(); j++) {
         BandFigure2 child = (BandFigure2)children.get(j);
         // An expanded child gets a single column's width when there are several columns.
         // Otherwise it spans the inner width less both side insets. A page width of 500 with side
         // insets of 20 gives 460 whether the margins are shown or hidden.
         int k = (child.isExpanded()) && (bandFigure.getColumnCount() > 1) ? bandFigure.getColumnWidth() : bandFigure.getInnerWidth() - bandFigure.getLeftInset() - bandFigure.getRightInset();
         // Every child is offset horizontally by the left inset.
         child.setBounds(new Rectangle(clientArea.x + bandFigure.getLeftInset(), i, k, child.getBandIndex()));
         i += child.getBandIndex();
      }
   }
}
