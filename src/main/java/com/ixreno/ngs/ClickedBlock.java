package com.ixreno.ngs;

/**
 * A cell hit by the last move: its position and its count before the move.
 */
class ClickedBlock
{
	int x, y, n;

	public ClickedBlock(int x, int y, int n)
	{
		this.x = x;
		this.y = y;
		this.n = n;
	}
}
