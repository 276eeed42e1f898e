package com.elsanex.designer;

/**
 * A design-tree node visited by ElementVisitor2: the entry that adds a band to the report. ElementVisitor2 calls no member of it.
 */
public interface AddBandModel {
}
