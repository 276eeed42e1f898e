package com.elsanex.designer;

import java.util.StringTokenizer;

/**
 * A product version such as 1.2 or 1.2.3: dot-separated numbers, compared number by number.
 */
public final class Version implements Comparable {

	private final int[] numbers;

	private Version(int[] numbers) {
		this.numbers = numbers;
	}

	/**
	 * Parses a version text; null stands for an unknown version and gives null.
	 */
	public static Version parse(String text) throws LicenseException {
		if (text == null) {
			return null;
		}
		// StringTokenizer skips empty tokens, so "1..2" parses as 1.2 and a leading or trailing
		// dot is ignored.
		StringTokenizer t = new StringTokenizer(text.trim(), ".");
		int[] numbers = new int[t.countTokens()];
		// Text such as "." or "" holds no number and is an error, unlike null, which means
		// unknown.
		if (numbers.length == 0) {
			throw new LicenseException("Empty version: " + text);
		}
		for (int i = 0; i < numbers.length; i++) {
			String part = t.nextToken();
			try {
				// A number beyond Integer.MAX_VALUE fails here and is reported as not a version.
				numbers[i] = Integer.parseInt(part);
			} catch (NumberFormatException e) {
				throw new LicenseException("Not a version: " + text);
			}
			// parseInt accepts a minus sign, so negative numbers are rejected separately.
			if (numbers[i] < 0) {
				throw new LicenseException("Not a version: " + text);
			}
		}
		return new Version(numbers);
	}

	/**
	 * The first number, the major version.
	 */
	public int getMajor() {
		// parse never builds an empty version, so index 0 always exists.
		return numbers[0];
	}

	public int compareTo(Object o) {
		int[] other = ((Version) o).numbers;
		for (int i = 0; i < Math.max(numbers.length, other.length); i++) {
			// A missing number counts as 0. So 1.2 equals 1.2.0, and 1.2 is less than 1.2.1.
			int a = i < numbers.length ? numbers[i] : 0;
			int b = i < other.length ? other[i] : 0;
			if (a != b) {
				return a < b ? -1 : 1;
			}
		}
		return 0;
	}

	public boolean equals(Object o) {
		return o instanceof Version && compareTo(o) == 0;
	}

	public int hashCode() {
		int hash = 0;
		int last = numbers.length;
		// Trailing zeros do not count, as 1.2 equals 1.2.0.
		while (last > 1 && numbers[last - 1] == 0) {
			last--;
		}
		for (int i = 0; i < last; i++) {
			hash = hash * 31 + numbers[i];
		}
		return hash;
	}

	public String toString() {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < numbers.length; i++) {
			if (i > 0) {
				b.append('.');
			}
			b.append(numbers[i]);
		}
		return b.toString();
	}
}
