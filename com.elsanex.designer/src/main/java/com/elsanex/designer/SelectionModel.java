/*
 * Declares a collection of Notifier elements that can be counted, listed, added, removed or
 * inserted at a display position, with selected-index access and ElementChangeListener
 * registration.
 */
package com.elsanex.designer;

public interface SelectionModel {
  public int getCount();
  public boolean isEmpty();
  public Notifier[] getElements();

  public int[] getSelectedIndices();

  public void addElement(Notifier element);
  public void removeElement(Notifier element);
  public void insertElement(Notifier element, int displayPosition);

  public void addListener(ElementChangeListener listener);
  public void removeListener(ElementChangeListener listener);
}
