/*
 * Linear search helpers over object arrays that match elements by equals and report -1 when
 * nothing matches.
 */
package com.elsanex.designer;

public class ArrayUtils {

	private ArrayUtils() {
	}

	public static int indexOf(Object[] array, Object value) {
		for (int a = 0; a < array.length; a++) {
			if (array[a].equals(value)) {
				return a;
			}
		}
		return -1;
	}

	public static boolean contains(Object[] array, Object value) {
		return indexOf(array, value) != -1;
	}

}
