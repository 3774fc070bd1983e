/*
 * A text cell that sets the ranking font size and colour in init, after SimpleText's own setup.
 */
package com.ixreno.ngs;

import android.content.Context;

/**
 * One cell of a ranking table.
 */
class RankingText extends SimpleText
{
	public RankingText(Context context)
	{
		super(context);
	}

	@Override
	protected void init()
	{
		super.init();
		setTextSize(Screen.getTextSize(UIView.RANKING_FONT_SIZE));
		setTextColor(UIView.RANKING_FONT_COLOR);
	}
}
