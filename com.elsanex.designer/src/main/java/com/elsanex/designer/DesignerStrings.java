package com.elsanex.designer;

/**
 * ValueConverter under the name the field node uses (nullToEmpty, emptyToNull).
 */
public class DesignerStrings extends ValueConverter {
}
