/*
 * Declares a subclass of BaseElement that adds no fields or methods of its own.
 */
package com.elsanex.designer;

public class ImageElement2 extends BaseElement {
}
