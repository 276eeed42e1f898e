package com.elsanex.designer;

/**
 * A node that holds band elements: the container an element is deleted from.
 */
public interface ContainerModel extends ReportElementModel {
}
