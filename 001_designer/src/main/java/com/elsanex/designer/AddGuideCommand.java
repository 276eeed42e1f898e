package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

/**
 * Command to add a guide at a given position
 */

public class AddGuideCommand extends Command
{

	private BandModel model;
	private int position;
	private Guide guide;

	public AddGuideCommand(BandModel model, int position)
	{
		super();
		this.model = model;
		this.position = position;
	}

	public void execute()
	{
		// The guide is created in execute and reused by redo, so undo and redo act on the same
		// object.
		guide = new GuideImpl(position);
		model.addGuide(guide);
	}

	public void undo()
	{
		model.removeGuide(guide);
	}

	public void redo()
	{
		model.addGuide(guide);
	}
	
	public String getLabel()
	{
		return "Add Guide";
	}
}
