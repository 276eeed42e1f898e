/*
 * Describes one named, typed property with a display label, an owning TableGroup and hidden and
 * required flags. Identity and ordering go by name alone, so two entries with the same name but
 * different types count as equal and sort together.
 */
package com.elsanex.designer;

public class PropertyEntry implements Comparable {
  
  private TableGroup owner;
  private String name;
  private Class type;
  private String label;
  private boolean hidden;
  private boolean required;
  
  public PropertyEntry(String name, Class type) {
    this.name = name;
    this.type = type;
    
    // Required by default unless FieldNameRules accepts the name; setRequired can override
    // this later.
    this.required = !FieldNameRules.isValidName(name);
  }

  public String getName() {
    return name;
  }

  public Class getType() {
    return type;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }
  
  /**
   * Compares names by String order; for example "amount" sorts before "name". A non-PropertyEntry
   * argument causes a ClassCastException, and a null name on either side causes a
   * NullPointerException, in compareTo and equals alike.
   */
  public int compareTo(Object object) {
    return this.name.compareTo(((PropertyEntry)object).getName());
  }

  public boolean equals(Object object) {
    if (!(object instanceof PropertyEntry)) {
      return false;
    }    
    return this.name.equals(((PropertyEntry)object).getName());
  }

  public int hashCode() {
    return this.name.hashCode();
  }

  public void setOwner(TableGroup owner) {
    this.owner = owner;
  }
  
  public TableGroup getOwner() {
    return owner;
  }

  public boolean isHidden() {
    return hidden;
  }

  public void setHidden(boolean hidden) {
    this.hidden = hidden;
  }

  public boolean isRequired() {
    return required;
  }

  public void setRequired(boolean required) {
    this.required = required;
  }
}
