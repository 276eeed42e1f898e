/*
 * Adds no fields or methods to BaseElement; all behaviour is inherited.
 */
package com.elsanex.designer;

public class SimpleElement extends BaseElement
{
}
