/*
 * Holds a fixed, ordered table of named paper sizes, built once when the class loads, with the
 * Custom entry last. Lookups by exact width and height return the first matching entry or its
 * index, falling back to Custom when nothing matches. getNames gives the entry names in table
 * order.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

/**
 * Collection of common paper sizes.
 */
public class PaperSizes {

	private static PageSize[] SIZES;

	private static String[] NAMES;

	/**
	 * Must stay declared above the static block, because static initializers run in source order
	 * and init adds this object to the table and looks up its index.
	 */
	private static PageSize CUSTOM = new PageSize("Custom", -1, -1, null);
	
	/**
	 * Position of Custom in the table; with 22 named sizes before it, this is 22.
	 */
	private static int customIndex;
	
	private PaperSizes() {
	}

	private static void init() {
		List list = new ArrayList();
		list.add(new PageSize("Letter", 216, 279, "8.5 x 11.0"));
		list.add(new PageSize("Tabloid", 279, 432, "11.0 x 17x0"));
		list.add(new PageSize("Legal", 216, 356, "8.5 x 14.0"));
		list.add(new PageSize("Statement", 140, 216, "5.5 x 8.5"));
		list.add(new PageSize("Executive", 184, 267, "7.25 x 10.5"));
		list.add(new PageSize("A3", 297, 420, "11.7 x 16x5"));
		list.add(new PageSize("A4", 210, 297, "8.25 x 11.7"));
		list.add(new PageSize("A5", 148, 210, "5.8 x 8.25"));
		list.add(new PageSize("B4", 250, 354, "9.8 x 14.0"));
		list.add(new PageSize("B5", 182, 257, "7.2 x 10.1"));
		list.add(new PageSize("Envelope #9", 98, 225, "3 7/8 x 8 7/8"));
		list.add(new PageSize("Envelope #10", 105, 241, "4 1/8 x 9 1/2"));	
		list.add(new PageSize("Envelope #11", 114, 263, "4 1/2 x 10 3/8"));	
		list.add(new PageSize("Envelope #14", 127, 292, "5.0 x 11.5"));	
		list.add(new PageSize("Envelope DL", 110, 220, "3 4.33 x 8.66"));	
		list.add(new PageSize("Envelope C3", 324, 458, "12.75 x 18.0"));	
		list.add(new PageSize("Envelope C4", 229, 324, "9.0 x 12.75"));	
		list.add(new PageSize("Envelope C5", 162, 229, "6.4 x 9.0"));	
		list.add(new PageSize("Envelope C6", 114, 162, "4.5 x 6.4"));	
		list.add(new PageSize("Envelope C65", 114, 229, "4.5 x 9.0"));	
		list.add(new PageSize("Envelope Monarch", 98, 190, "3 7/8 x 7 1/2"));	
		list.add(new PageSize("Envelope Personal", 98, 165, "3 5/8 x 6 1/2"));
		list.add(CUSTOM);
		
		SIZES = (PageSize[])list.toArray(new PageSize[list.size()]);
		customIndex = list.indexOf(CUSTOM);
	}
	
	public static PageSize getCustom() {
		return CUSTOM;
	}

	/**
	 * Only exact matches count, so find(210, 297) returns A4 while find(211, 297) returns Custom.
	 */
	public static PageSize find(int width, int height) {
		PageSize result = CUSTOM;
		
		for (int i = 0; i < SIZES.length; i++) {
			PageSize size = SIZES[i];
			if (size.getWidth() == width && size.getHeight() == height) {
				result = size;
				break;
			}
		}		
		return result;
	}

	public static int indexOf(int width, int height) {
		int result = customIndex;
		
		for (int i = 0; i < SIZES.length; i++) {
			PageSize size = SIZES[i];
			if (size.getWidth() == width && size.getHeight() == height) {
				result = i;
				break;
			}
		}		
		return result;
	}
		
	/**
	 * There is no range check, so an index outside 0 to 22 throws ArrayIndexOutOfBoundsException.
	 */
	public static PageSize get(int index) {
		return SIZES[index];
	}
	 
	public static String[] getNames() {
		// Built on the first call and cached, so every caller gets the same array.
		if (NAMES == null) {
			NAMES = new String[SIZES.length];
			for (int i = 0; i < SIZES.length; i++) {
				NAMES[i] = SIZES[i].getName();
			}
		}
		return NAMES;
	}
	
	static {
		init();
	}
}
