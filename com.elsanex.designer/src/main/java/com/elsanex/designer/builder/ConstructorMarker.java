package com.elsanex.designer.builder;

/**
 * Marker type used only to select the accessible visitor constructors.
 */
public class ConstructorMarker {}
