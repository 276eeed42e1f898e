package com.elsanex.designer;

/**
 * With the margins hidden, the insets and the bottom margin read as 0 whatever was set.
 */
public class BandFigure extends ClippedContainerFigure {
   private int topInset;
   private int leftInset;
   private boolean marginsVisible;
   private int rightInset;
   private int pageWidth;
   private int pageHeight;
   private int bottomMargin;
   private int columnSpacing;
   private int columnWidth;
   private int columnCount;

   public BandFigure() {
      setLayoutManager(new BandLayout2());
      setOpaque(false);
   }

   public int getBottomMargin() { return marginsVisible ? bottomMargin : 0; }

   public int getColumnCount() { return columnCount; }

   public int getColumnSpacing() { return columnSpacing; }

   public int getColumnWidth() { return columnWidth; }

   public int getLeftInset() { return marginsVisible ? leftInset : 0; }

   public int getPageHeight() { return pageHeight; }

   /**
    * With the margins visible the page width is used as is. Otherwise the insets are subtracted,
    * e.g. 500 - 20 - 20 = 460.
    */
   public int getInnerWidth() {
      return marginsVisible ? pageWidth : pageWidth - leftInset - rightInset;
   }

   public int getRightInset() { return marginsVisible ? rightInset : 0; }

   public int getTopInset() { return marginsVisible ? topInset : 0; }

   public void setBottomMargin(int bottomMargin) { this.bottomMargin = bottomMargin; }

   public void setColumnCount(int columnCount) { this.columnCount = columnCount; }

   public void setColumnSpacing(int columnSpacing) { this.columnSpacing = columnSpacing; }

   public void setColumnWidth(int columnWidth) { this.columnWidth = columnWidth; }

   public void setLeftInset(int leftInset) { this.leftInset = leftInset; }

   public void setPageHeight(int pageHeight) { this.pageHeight = pageHeight; }

   public void setPageWidth(int pageWidth) { this.pageWidth = pageWidth; }

   public void setRightInset(int rightInset) { this.rightInset = rightInset; }

   public void setTopInset(int topInset) { this.topInset = topInset; }

   /**
    * Only this setter revalidates, because the flag changes what the inset and bottom margin
    * getters return.
    */
   public void setMarginsVisible(boolean marginsVisible) { this.marginsVisible = marginsVisible;
      revalidate();
   }

   public boolean isMarginsVisible() { return marginsVisible; }
}
