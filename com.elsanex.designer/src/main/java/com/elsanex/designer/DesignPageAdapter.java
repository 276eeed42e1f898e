package com.elsanex.designer;

/**
 * An interface adapter for the design page
 */
public class DesignPageAdapter extends BaseElement {
}
