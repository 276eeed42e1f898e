/*
 * Named group of column entries for one table, with selected and visible flags and a link to a
 * TableRegistry. Equality, hashing and ordering all use only the name, so groups with the same
 * name are equal in sets and compare as 0. Adding a column makes this group its owner, and a
 * required column also makes the group visible.
 */
package com.elsanex.designer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class TableGroup implements Comparable {
   public static final String UNKNOWN_TABLE_NAME = "Unknown Table";
   private String name;
   /**
    * This is a HashSet, so entries that are equal are stored once, and the order is undefined
    * until getColumnsArray sorts them.
    */
   private Set columns = new HashSet();
   private TableRegistry dataTable;
   private boolean selected;
   private boolean visible;

   public TableGroup(String name) {
      this.name = name;
   }

   /**
    * The argument is cast to TableGroup, so any other type throws ClassCastException.
    */
   public int compareTo(Object o) {
      return name.compareTo(((TableGroup) o).getName());
   }

   public boolean equals(Object object) {
      if (!(object instanceof TableGroup)) return false;
      return this.name.equals(((TableGroup) object).getName());
   }

   public int hashCode() {
      return name.hashCode();
   }

   public String getName() {
      return name;
   }

   public void addColumn(PropertyEntry column) {
      column.setOwner(this);
      columns.add(column);
      // Visibility is only switched on here; removing a required column later leaves the group
      // visible.
      if (column.isRequired()) setVisible(true);
   }

   public boolean removeColumn(PropertyEntry column) {
      return columns.remove(column);
   }

   public PropertyEntry[] getColumnsArray() {
      PropertyEntry[] columnArray = (PropertyEntry[])columns.toArray(new PropertyEntry[columns.size()]);
      // Sorting uses PropertyEntry's natural order, so every entry must be Comparable.
      Arrays.sort(columnArray);
      return columnArray;
   }

   /**
    * This returns the live set, so additions through it skip the owner and visibility handling in
    * addColumn.
    */
   public Set getColumnSet() {
      return columns;
   }

   /**
    * Collects the columns that are neither hidden nor required into a new set.
    */
   public Set getUnlinkedColumns() {
      Set result = new HashSet(columns.size());
      Iterator iterator = columns.iterator();
      while (iterator.hasNext()) {
         PropertyEntry entry = (PropertyEntry)iterator.next();
         if ((!entry.isHidden()) && (!entry.isRequired())) result.add(entry);
      }
      return result;
   }

   public void setDataTable(TableRegistry dataTable) {
      this.dataTable = dataTable;
   }

   public TableRegistry getDataTable() {
      return dataTable;
   }

   public boolean isEmpty() {
      return this.columns.isEmpty();
   }

   public boolean isSelected() {
      return selected;
   }

   public void setSelected(boolean selected) {
      this.selected = selected;
   }

   public boolean isVisible() {
      return visible;
   }

   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   /**
    * Matches on both name and type. The first match found takes the argument's label and is
    * returned, so a lookup also updates that entry; null means no match.
    */
   public PropertyEntry findMatchingColumn(PropertyEntry column) {
      Iterator iterator = columns.iterator();
      while (iterator.hasNext()) {
         PropertyEntry entry = (PropertyEntry)iterator.next();
         if ((entry.getName().equals(column.getName())) && (entry.getType().equals(column.getType()))) {
            entry.setLabel(column.getLabel());
            return entry;
         }
      }
      return null;
   }
}
