/*
 * Produces names the filter accepts. nextName tries prefix1, prefix2 and so on, with a counter
 * kept across calls. nextCopyName tries Copy_of_X, Copy_2_of_X and so on, starting from 1 on each
 * call. With the default accept-all filter the first candidate is always returned.
 */
package com.elsanex.designer;

public class UniqueNameGenerator {

	private static final NameFilter acceptAll = new NameFilter() {

		public boolean accept(String s)
		{
			return true;
		}
	};
	private int counter;
	private String prefix;
	private NameFilter filter;


	public UniqueNameGenerator(String prefix)
	{
		this(prefix, acceptAll);
	}

	public UniqueNameGenerator(String prefix, NameFilter filter)
	{
		counter = 1;
		this.prefix = prefix;
		this.filter = filter;
	}

	public String nextName()
	{
		String name = null;
		// Rejected candidates still use up numbers: with prefix Field and Field1 taken, the call
		// returns Field2, and the next call starts at 3.
		do
			name = prefix + Integer.toString(counter++);
		while(!filter.accept(name));
		return name;
	}

	public String nextCopyName(String baseName)
	{
		String name = null;
		// This local counter shadows the field, so copy names never advance nextName's sequence.
		int counter = 1;
		do
		{
			if(counter == 1)
				name = (new StringBuffer()).append("Copy_of_").append(baseName).toString();
			else
				name = (new StringBuffer()).append("Copy_").append(Integer.toString(counter)).append("_of_").append(baseName).toString();
			counter++;
		} while(!filter.accept(name));
		return name;
	}

}
