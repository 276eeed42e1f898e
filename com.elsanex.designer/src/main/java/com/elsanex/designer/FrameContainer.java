package com.elsanex.designer;

/**
 * A frame: an element that holds other elements inside its own box.
 */
public interface FrameContainer extends ReportElementModel {
}
