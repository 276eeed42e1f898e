package com.elsanex.designer;

/**
 * An element that holds other elements inside its own box (a frame). A chart placed in one has
 * its box checked by the container.
 */
public interface ContainerElement {
}
