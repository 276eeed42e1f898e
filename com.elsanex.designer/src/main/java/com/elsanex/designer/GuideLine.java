package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple class for holding the positions of a guideline
 */
public class GuideLine implements Notifier {


    /**
     * Value of the guideline
     */
    private int value;

    private ArrayList listeners;


    public GuideLine(int value) {
        this.value = value;
    }

    public int getCount() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        notifyListeners();
    }

    /**
     * Moves the guideline to the given position, as the guide containers do.
     */
    public void setIndex(int index) {
        setValue(index);
    }

    public void addListener(Listener listener) {
        if (listeners == null) {
            listeners = new ArrayList();
        }
        else {
            // Removing before adding keeps each listener registered once and moves it to the end
            // of the list.
            listeners.remove(listener);
        }
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void notifyListeners() {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        // Listeners run on a copy, so they can add or remove listeners while being notified.
        List temp = (List) listeners.clone();
        for (int i = 0; i < temp.size(); i++) {
            ((Listener) temp.get(i)).modelChanged(this);
        }
    }
}
