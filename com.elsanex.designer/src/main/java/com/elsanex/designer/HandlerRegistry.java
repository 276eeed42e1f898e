package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * Registry of handlers. Used to find the handler responsible for a file.
 */
public class HandlerRegistry {
    /**
     * Entries are kept in insertion order, so the order of addHandler calls decides which handler
     * wins when roots overlap.
     */
    private List handlers = new ArrayList();

    /**
     * Adds a handler to the registry.
     *
     * @param handler  the handler to add
     */
    public void addHandler(PathPrefixFilter handler) {
        handlers.add(handler);
    }

    /**
     * Returns the first handler for which the file is within the handler's root.
     *
     * @param path  file to check
     * @return handler, or null if none matches
     */
    public PathPrefixFilter findHandler(IFile path) {
        // Linear scan that returns the earliest registered match; an empty registry or no match
        // yields null.
        for (int i = 0; i < handlers.size(); i++) {
            PathPrefixFilter ph = (PathPrefixFilter)handlers.get(i);
            if (ph.isInRoot(path)) {
                return ph;
            }
        }
        return null;
    }

    /**
     * Returns the number of handlers in the registry.
     *
     * @return number of handlers
     */
    public int getCount() {
        return handlers.size();
    }

    /**
     * Returns a specific handler.
     *
     * @param i index of the handler to return
     * @return the handler
     */
    public PathPrefixFilter getHandler(int i) {
        // Throws IndexOutOfBoundsException for i outside 0 to getCount() - 1.
        return (PathPrefixFilter)handlers.get(i);
    }
}
