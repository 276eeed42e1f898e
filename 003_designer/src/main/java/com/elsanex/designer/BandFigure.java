package com.elsanex.designer;

/**
 * In single-column mode the insets and footer height read as 0 whatever was set.
 */
public class BandFigure extends ClippedContainerFigure {
   private int topInset;
   private int leftInset;
   private boolean multiColumn;
   private int rightInset;
   private int height;
   private int contentHeight;
   private int footerHeight;
   private int headerHeight;
   private int columnWidth;
   private int columnCount;

   public BandFigure() {
      setLayoutManager(new BandLayout2());
      setOpaque(false);
   }

   public int getFooterHeight() { return multiColumn ? footerHeight : 0; }

   public int getColumnCount() { return columnCount; }

   public int getHeaderHeight() { return headerHeight; }

   public int getColumnWidth() { return columnWidth; }

   public int getLeftInset() { return multiColumn ? leftInset : 0; }

   public int getContentHeight() { return contentHeight; }

   /**
    * Multi-column mode uses the height field as is. Otherwise insets are subtracted, e.g. 500 - 20
    * - 20 = 460.
    */
   public int getInnerWidth() {
      return multiColumn ? height : height - leftInset - rightInset;
   }

   public int getRightInset() { return multiColumn ? rightInset : 0; }

   public int getTopInset() { return multiColumn ? topInset : 0; }

   public void setFooterHeight(int footerHeight) { this.footerHeight = footerHeight; }

   public void setColumnCount(int columnCount) { this.columnCount = columnCount; }

   public void setHeaderHeight(int headerHeight) { this.headerHeight = headerHeight; }

   public void setColumnWidth(int columnWidth) { this.columnWidth = columnWidth; }

   public void setLeftInset(int leftInset) { this.leftInset = leftInset; }

   public void setContentHeight(int contentHeight) { this.contentHeight = contentHeight; }

   public void setHeight(int height) { this.height = height; }

   public void setRightInset(int rightInset) { this.rightInset = rightInset; }

   public void setTopInset(int topInset) { this.topInset = topInset; }

   /**
    * Only this setter revalidates, because the flag changes what the inset and footer getters
    * return.
    */
   public void setMultiColumn(boolean multiColumn) { this.multiColumn = multiColumn;
      revalidate();
   }

   public boolean isMultiColumn() { return multiColumn; }
}
