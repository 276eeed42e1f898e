package com.elsanex.designer;

/**
 * A design-tree node visited by ElementVisitor2: a field of a database table. ElementVisitor2 calls no member of it.
 */
public interface TableFieldElement {
}
