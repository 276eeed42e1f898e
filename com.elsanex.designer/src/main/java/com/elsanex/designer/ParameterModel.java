package com.elsanex.designer;

/**
 * A design-tree node visited by ElementVisitor2: a report parameter. ElementVisitor2 calls no member of it.
 */
public interface ParameterModel {
}
