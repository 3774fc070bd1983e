package com.ixreno.ngs;

/**
 * One move for undo: the tool used and its clamped centre cell.
 */
class Behave
{
	Tool tool;
	int x, y;

	public Behave(Tool tool, int x, int y)
	{
		this.tool = tool;
		this.x = x;
		this.y = y;
	}
}
