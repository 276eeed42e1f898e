/*
 * Keeps lazily created lists of child notifiers and change listeners for a report element
 * container. addElement and removeElement change the child list, clear the cached child array and
 * notify a snapshot of the listeners, through elementAdded and elementRemoved respectively;
 * getElements rebuilds the cached array on its next call.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

/**
 * Superclass for classes which want to behave like a container for report 
 * elements.
 */
public abstract class ElementContainer implements SelectionModel {

    private ArrayList listeners;
    private ArrayList children;
    private Notifier[] cachedChildren;

    /**
     * A listener already present is removed first, so each listener is held once and moves to the
     * end of the notification order.
     */
    public void addListener(ElementChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList();
        } else {
            listeners.remove(listener);
        }
        listeners.add(listener);
    }

    public void removeListener(ElementChangeListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void fireWillChange() {
        cachedChildren = null;
        if (listeners != null && !listeners.isEmpty()) {
            // Listeners are called on a copy, so one may add or remove listeners while being
            // notified without disturbing this loop.
            List notify = (List)listeners.clone();
            for (int i = 0; i < notify.size(); i++) {
                ElementChangeListener listener = (ElementChangeListener)notify.get(i);
                listener.elementAdded(this);
            }
        }
    }

    public void fireChanged() {
        cachedChildren = null;
        if (listeners != null && !listeners.isEmpty()) {
            List notify = (List)listeners.clone();
            for (int i = 0; i < notify.size(); i++) {
                ElementChangeListener listener = (ElementChangeListener)notify.get(i);
                listener.elementRemoved(this);
            }
        }
    }

    /**
     * Keeps only children whose own getCount lies from 0 to getCount() minus one; with a count of
     * 3, a child reporting 5 or -1 is left out. The array is cached and returned as is until the
     * next fire call.
     */
    public final Notifier[] getElements() {
        if (cachedChildren == null) {
        	if (children == null) {
                cachedChildren = new Notifier[0];
            } else {
                ArrayList list = new ArrayList(children.size());
                int count = getCount();
                for (int i = 0; i < children.size(); i++) {
                    Notifier notifier = (Notifier)children.get(i);
                    int ndx = notifier.getCount();
                    if (ndx >= 0 && ndx < count) {
                        list.add(notifier);
                    }
                }
                cachedChildren = (Notifier[])list.toArray(new Notifier[list.size()]);
            }
        }
        return cachedChildren;
    }

    public void addElement(Notifier e) {
        if (children == null) {
            children = new ArrayList();
        }
        children.add(e);
        fireWillChange();
    }

    public void removeElement(Notifier e) {
        // Removing from a container that never had children does nothing and notifies no one.
        if (children != null) {
        	children.remove(e);
            fireChanged();
        }
    }
    
    /**
     * Only a GuideLine is accepted; it gets the index but is not added to the children list.
     */
    public void insertElement(Notifier e, int index) {
        ((GuideLine)e).setIndex(index);
    }

    public int[] getSelectedIndices() {
        final Notifier[] elements = getElements();
        int[] indices = new int[ elements.length ];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = elements[i].getCount();
        }
        return indices;
    }
}
