/*
 * Holds a page size converted from millimetres to points, with -1 for an unknown dimension,
 * together with a display name.
 */
package com.elsanex.designer;

public class PageSize {
	private int width = -1;
	private int height = -1;
	private String name = null;

	public PageSize(String name, int widthMM, int heightMM, String zoll) {

		if (widthMM != -1) {
			width = UnitConverter.millimetersToPoints(widthMM);
		}
		if (heightMM != -1) {
			height = UnitConverter.millimetersToPoints(heightMM);
		}

		// With a known width, the name gains the sizes; for example, name A4 with 210, 297 and
		// zoll 8.3 x 11.7 gives "A4, 210 x 297mm, 8.3 x 11.7" plus a closing inch mark. Otherwise
		// the bare name is kept.
		if (width != -1) {
			StringBuffer sb = new StringBuffer();
			sb.append(name);
			sb.append(", ");
			sb.append(widthMM);
			sb.append(" x ");
			sb.append(heightMM);
			sb.append("mm, ");
			sb.append(zoll);
			sb.append('"');
			this.name = sb.toString();
		} else {
			this.name = name;
		}
	}

	public String getName() {
		return name;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
