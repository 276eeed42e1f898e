package com.elsanex.designer;

/**
 * An editable font of an element: the property sheet edits the held font in place, and listeners
 * hear of each change (FontPropertySource, under the name the charts use).
 */
public class ObservableFontValue extends FontPropertySource {
}
