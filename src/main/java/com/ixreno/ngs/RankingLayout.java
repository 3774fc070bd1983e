/*
 * Shows a ranking table as three side-by-side grid columns for position numbers, names and scores,
 * each with UIView.RANKING_NUMBER rows. init builds all the labels once and fills in only the
 * numbers. refreshScore later copies names and scores from the scores list into those existing
 * labels.
 */
package com.ixreno.ngs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

class RankingLayout extends SimpleLinearLayout {
	SimpleGridLayout pnlNumber;
	SimpleGridLayout pnlName;
	SimpleGridLayout pnlScore;
	/**
	 * Entries shown by refreshScore, with index 0 in the first row; null hides the name and score
	 * columns but keeps the numbers.
	 */
	ArrayList<Score> scores;
	
	public RankingLayout(Context context) {
		super(context);
	}

	public RankingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RankingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		setOrientation(HORIZONTAL);
		
		pnlNumber = new SimpleGridLayout(context);
		pnlName = new SimpleGridLayout(context);
		pnlScore = new SimpleGridLayout(context);
		
		pnlNumber.setRowCount(UIView.RANKING_NUMBER);
		pnlName.setRowCount(UIView.RANKING_NUMBER);
		pnlScore.setRowCount(UIView.RANKING_NUMBER);
		
		scores = new ArrayList<Score>();
		for(int idx = 0;idx < UIView.RANKING_NUMBER;idx++) {
			RankingText lbl = new RankingText(context);
			// Numbers are fixed here; for example, row index 0 reads "1.".
			lbl.setText(String.valueOf(idx + 1) + ".");
			pnlNumber.addView(lbl);
			
			lbl = new RankingText(context);
			pnlName.addView(lbl);
			
			lbl = new RankingText(context);
			pnlScore.addView(lbl);
		}
		
		addView(pnlNumber);
		addView(pnlName);
		addView(pnlScore);
	}
	
	/**
	 * Does nothing while the layout is not visible. A non-null scores list must hold at least
	 * RANKING_NUMBER entries, since every row reads scores.get(idx).
	 */
	public void refreshScore() {
		if(getVisibility() == View.VISIBLE) {
			Score score;
			RankingText lbl;
			if(scores == null) {
				pnlName.setVisibility(GONE);
				pnlScore.setVisibility(GONE);
			} else {
				pnlName.setVisibility(VISIBLE);
				pnlScore.setVisibility(VISIBLE);
				for(int idx = 0;idx < UIView.RANKING_NUMBER;idx++) {
					score = scores.get(idx);
					lbl = (RankingText)pnlName.getChildAt(idx);
					lbl.setText(score.name);
					
					lbl = (RankingText)pnlScore.getChildAt(idx);
					lbl.setText(String.valueOf(score.score));
					
					pnlName.getChildAt(idx).invalidate();
					pnlScore.getChildAt(idx).invalidate();
				}
			}
		}
	}
}
