/*
 * Twenty-one consecutive int type ids, KIND_0 through KIND_20, each equal to its suffix; here
 * RectangleElement returns KIND_16 and SubreportElement KIND_19 from getTypeId.
 */
package com.elsanex.designer;

/** Element type ids. */
public interface ElementKinds
{

	/**
	 * Elements return these constants from getTypeId, so changing a value changes what those
	 * elements report.
	 */
	public static final int KIND_0  = 0;

	public static final int KIND_1  = 1;

	public static final int KIND_2  = 2;

	public static final int KIND_3  = 3;

	public static final int KIND_4  = 4;

	public static final int KIND_5  = 5;

	public static final int KIND_6  = 6;

	public static final int KIND_7  = 7;

	public static final int KIND_8  = 8;

	public static final int KIND_9  = 9;

	public static final int KIND_10 = 10;

	public static final int KIND_11 = 11;

	public static final int KIND_12 = 12;

	public static final int KIND_13 = 13;

	public static final int KIND_14 = 14;

	public static final int KIND_15 = 15;

	public static final int KIND_16 = 16;

	public static final int KIND_17 = 17;

	public static final int KIND_18 = 18;

	public static final int KIND_19 = 19;

	public static final int KIND_20 = 20;

}
