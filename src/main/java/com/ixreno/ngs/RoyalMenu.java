/*
 * Builds the ROYAL menu window. It styles the inherited button with the royal colors and the tag
 * "Menu_Royal". It then stacks a top spacer, a rank image area, the ranking table, a middle spacer
 * and a START button in the main view. Sizes are in virtual units of a 720 by 1280 screen, so the
 * stack is 60 + 100 + 460 + 100 + 160 = 880 units tall.
 */
package com.ixreno.ngs;

import android.content.Context;
import android.view.Gravity;

class RoyalMenu extends MenuWindow {
	SimpleView spaceTop;
	SimpleView spaceMiddle;
	SimpleView imgRank;
	RankingLayout pnlRanking;
	SimpleButton btnStart;
	
	public RoyalMenu(Context ct) {
		super(ct);
		
		button.setTag("Menu_Royal");
		button.text = "ROYAL";
		button.setBackgroundColor(UIView.ROYAL_COLOR);
		button.borderColor = UIView.ROYAL_COLOR_DEEP;
		button.textColor = UIView.ROYAL_TEXT_COLOR;
		
		// The main view must be a SimpleLinearLayout, or the cast on the next line throws.
		getMainView().setBackgroundColor(UIView.ROYAL_COLOR);
		
		((SimpleLinearLayout)getMainView()).setGravity(Gravity.CENTER_HORIZONTAL);
		
		spaceTop = new SimpleView(ct);
		spaceTop.setSize(720, 60);
		
		spaceMiddle = new SimpleView(ct);
		spaceMiddle.setSize(720, 100);
		
		imgRank = new SimpleView(ct);
		imgRank.setSize(720, 100);
		
		pnlRanking = new RankingLayout(ct);
		final int pnlRankingHeight = 460;
		pnlRanking.setSize(720, pnlRankingHeight);
		// Column widths of 200 + 250 + 270 add up to the panel's 720.
		pnlRanking.pnlNumber.setSize(200, pnlRankingHeight);
		pnlRanking.pnlName.setSize(250, pnlRankingHeight);
		pnlRanking.pnlScore.setSize(270, pnlRankingHeight);
		
		btnStart = new SimpleButton(ct);
		// SimpleButton.onClick passes this tag to UIManager.manage when the button is tapped.
		btnStart.setTag("RoyalMenu_Start");
		// 720 * 2 / 3 gives a width of 480 virtual units.
		btnStart.setSize(Screen.VIRTUAL_WIDTH * 2 / 3, 160);
		btnStart.text = "START";
		btnStart.setTextSize(Screen.getTextSize(50));
		btnStart.textColor = UIView.ROYAL_TEXT_COLOR;
		btnStart.backgroundColor = UIView.ROYAL_COLOR;
		btnStart.borderColor = UIView.ROYAL_COLOR_DEEP;
		
		getMainView().addView(spaceTop);
		getMainView().addView(imgRank);
		getMainView().addView(pnlRanking);
		getMainView().addView(spaceMiddle);
		getMainView().addView(btnStart);
	}
	
	@Override
	public void setActive(boolean active) {
		super.setActive(active);
		// Keeps the start button clickable only while the window is active.
		btnStart.setEnabled(active);
	}
	
	@Override
	public void refreshWindow() {
		// Redraws the three ranking columns; their text comes from RankingLayout.refreshScore, not
		// from here.
		int count = pnlRanking.getChildCount();
		for(int idx = 0;idx < count;idx++) {
			pnlRanking.getChildAt(idx).invalidate();
		}
	}
}
