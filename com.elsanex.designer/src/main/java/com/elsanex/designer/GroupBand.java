package com.elsanex.designer;

/**
 * A design-tree node visited by ElementVisitor2: a band of a report group (its header or footer). ElementVisitor2 calls no member of it.
 */
public interface GroupBand {
}
