/*
 * Builds the classic-mode stage picker: a three-page PageLayout of 3x3 StageButton grids, a
 * PageDot, and a panel showing the selected stage's rule and board size. refreshStage() numbers
 * the buttons from pnlStage.page and GameManager's stage count. refreshDetail() fills the labels
 * for selectStageIdx. A first tap selects a button, and a second tap on the same button starts the
 * stage through UIManager; touches are forwarded to the PageLayout so swipes starting on a button
 * still turn pages.
 */
package com.ixreno.ngs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

class ClassicMenu extends MenuWindow {
	/**
	 * The selected button; tapping it again starts play, and refreshDetail() clears it when the
	 * index has no stage.
	 */
	StageButton presentStage;
	PageLayout pnlStage;
	SimpleGridLayout pnlStageLeft, pnlStageNow, pnlStageRight;
	SimpleLinearLayout pnlDetail;
	PageDot dot;
	/**
	 * Zero-based stage index: on page 1 the third Now button (child 2) gives 2 + 9 = 11, the stage
	 * labelled 12.
	 */
	int selectStageIdx;
	SimpleText lblRule, lblSize;
	public ClassicMenu(Context ct) {
		super(ct);

		button.setTag("Menu_Classic");
		button.text = "CLASSIC";
		button.setBackgroundColor(UIView.CLASSIC_COLOR);
		button.borderColor = UIView.CLASSIC_COLOR_DEEP;
		button.textColor = UIView.CLASSIC_TEXT_COLOR;

		mainView.setBackgroundColor(UIView.CLASSIC_COLOR);
		((SimpleLinearLayout) getMainView()).setGravity(Gravity.CENTER_HORIZONTAL);

		pnlStage = new PageLayout(ct);
		pnlStageLeft = new SimpleGridLayout(ct);
		pnlStageNow = new SimpleGridLayout(ct);
		pnlStageRight = new SimpleGridLayout(ct);

		int padding = Screen.getXtoInt(0.15);
		int paddingB = Screen.getXtoInt(0.04);
		// Height is the screen width minus padding plus paddingB, matching the grids' top inset of
		// padding and bottom inset of paddingB.
		int pnlStageHeight = Screen.width - padding + paddingB;

		pnlStage.setRealSize(Screen.width, pnlStageHeight);

		pnlStageLeft.setRealSize(Screen.width, pnlStageHeight);
		pnlStageLeft.setPadding(padding, padding, padding, paddingB);
		pnlStageNow.setRealSize(Screen.width, pnlStageHeight);
		pnlStageNow.setPadding(padding, padding, padding, paddingB);
		pnlStageRight.setRealSize(Screen.width, pnlStageHeight);
		pnlStageRight.setPadding(padding, padding, padding, paddingB);

		pnlDetail = new SimpleLinearLayout(ct);
		pnlDetail.setOrientation(SimpleLinearLayout.VERTICAL);
		pnlDetail.setRealSize(Screen.width, MainActivity.mainViewHeight - Screen.width);

		pnlStageLeft.setRowCount(3);
		pnlStageLeft.setColumnCount(3);
		pnlStageLeft.setMargins(30, 30);
		pnlStageNow.setRowCount(3);
		pnlStageNow.setColumnCount(3);
		pnlStageNow.setMargins(30, 30);
		pnlStageRight.setRowCount(3);
		pnlStageRight.setColumnCount(3);
		pnlStageRight.setMargins(30, 30);

		dot = new PageDot(ct);
		dot.setSize(500, 80);

		lblRule = new SimpleText(ct);
		lblRule.setSize(720, 80);
		lblRule.setTextSize(Screen.getTextSize(40));
		lblRule.setTextColor(UIView.CLASSIC_TEXT_COLOR);
		lblSize = new SimpleText(ct);
		lblSize.setSize(720, 80);
		lblSize.setTextSize(Screen.getTextSize(40));
		lblSize.setTextColor(UIView.CLASSIC_TEXT_COLOR);

		// Each grid gets exactly SHOW_STAGE_NUMBER buttons, which the getChildAt loops in
		// refreshStage, setActive and onClick rely on.
		for (int stage = 0; stage < SHOW_STAGE_NUMBER; stage++) {
			pnlStageLeft.addView(new StageButton(ct));
			pnlStageNow.addView(new StageButton(ct));
			pnlStageRight.addView(new StageButton(ct));
		}
		pnlStage.setPages(pnlStageLeft, pnlStageNow, pnlStageRight);

		pnlDetail.addView(lblRule);
		pnlDetail.addView(lblSize);
		mainView.addView(pnlStage);
		mainView.addView(dot);
		mainView.addView(pnlDetail);
	}

	public void refreshWindow() {
		refreshStage();
		refreshDetail();
	}

	public void refreshStage() {
		GameManager manager = GameManager.getManager();
		int stageNumber = manager.getClassicStageSize();
		for (int idx = 0; idx < SHOW_STAGE_NUMBER; idx++) {
			int number;
			StageButton btn;

			//Left Panel
			btn = (StageButton) pnlStageLeft.getChildAt(idx);
			// The left page holds the stages before the current page: on page 1 it labels 1 to 9,
			// Now 10 to 18, Right 19 to 27; on page 0 its numbers run -8 to 0 and all are hidden.
			number = idx + 1 + ((pnlStage.page - 1) * SHOW_STAGE_NUMBER);
			// Numbers outside 1..stageNumber hide the button, leaving the last page's empty slots
			// blank.
			if (number > 0 && number <= stageNumber) {
				btn.text = String.valueOf(number);
				btn.setVisibility(View.VISIBLE);
			}
			else {
				btn.setVisibility(View.INVISIBLE);
			}
			btn.clear = manager.isStageClear(number);
			btn.invalidate();

			//Now Panel
			btn = (StageButton) pnlStageNow.getChildAt(idx);
			number = idx + 1 + (pnlStage.page * SHOW_STAGE_NUMBER);
			if (number > 0 && number <= stageNumber) {
				btn.text = String.valueOf(number);
				btn.setVisibility(View.VISIBLE);
			}
			else {
				btn.setVisibility(View.INVISIBLE);
			}
			btn.clear = manager.isStageClear(number);
			btn.invalidate();

			//Right Panel
			btn = (StageButton) pnlStageRight.getChildAt(idx);
			number = idx + 1 + ((pnlStage.page + 1) * SHOW_STAGE_NUMBER);
			if (number > 0 && number <= stageNumber) {
				btn.text = String.valueOf(number);
				btn.setVisibility(View.VISIBLE);
			}
			else {
				btn.setVisibility(View.INVISIBLE);
			}
			btn.clear = manager.isStageClear(number);
			btn.invalidate();
		}
	}

	public void refreshDetail() {
		ClassicStage stage = GameManager.getManager().getClassicStage(selectStageIdx);
		// A null stage blanks both labels and drops the selection, so the next tap on any button
		// selects instead of starting.
		if (stage == null) {
			lblRule.setText("");
			lblSize.setText("");
			presentStage = null;
		}
		else {
			if (stage.getRule() == GameRule.NORMAL) {
				lblRule.setText("NORMAL");
			}
			if (stage.getRule() == GameRule.PLUS) {
				lblRule.setText("PLUS");
			}
			lblSize.setText(stage.getSize() + "x" + stage.getSize());
		}
		lblRule.invalidate();
		lblSize.invalidate();
	}

	@Override
	public void setActive(boolean active) {
		super.setActive(active);
		pnlStage.setEnabled(active);
		// Enables or disables every button in all three grids, not only the visible page.
		for (int idx = 0; idx < SHOW_STAGE_NUMBER; idx++) {
			pnlStageLeft.getChildAt(idx).setEnabled(active);
			pnlStageNow.getChildAt(idx).setEnabled(active);
			pnlStageRight.getChildAt(idx).setEnabled(active);
		}
	}


	class StageButton extends SelectButton {
		boolean clear;
		Paint clearPaint;
		public StageButton(Context ct) {
			super(ct);
			setTextSize(Screen.getTextSize(50));
			clearPaint = new Paint();
			clearPaint.setAntiAlias(true);
			clearPaint.setTypeface(UIManager.nanumgEXB);
			clearPaint.setTextSize(Screen.getTextSize(30));
			backgroundColor = UIView.CLASSIC_COLOR;
			borderColor = UIView.CLASSIC_COLOR_DEEP;
			textColor = UIView.CLASSIC_TEXT_COLOR;
		}

		@Override
		public void onDraw(Canvas c) {
			super.onDraw(c);
			if (clear) {
				String text = "CLEAR";
				int drawX = (int) ((getWidth() - clearPaint.measureText(text)) / 2);
				// The baseline sits at three quarters of the height, nudged down by a quarter of
				// the text's ascent-plus-descent.
				int drawY = (int) (getHeight() * 0.75 + (Math.abs(clearPaint.ascent()) + clearPaint.descent()) / 4);
				// outline first, then the white text on top
				clearPaint.setColor(UIView.WHITE_ALPHA_19);
				// Eight draws at one-pixel offsets in every direction make a one-pixel ring around
				// the text.
				c.drawText(text, drawX - 1, drawY - 1, clearPaint);
				c.drawText(text, drawX - 1, drawY + 1, clearPaint);
				c.drawText(text, drawX + 1, drawY - 1, clearPaint);
				c.drawText(text, drawX + 1, drawY + 1, clearPaint);
				c.drawText(text, drawX - 1, drawY, clearPaint);
				c.drawText(text, drawX + 1, drawY, clearPaint);
				c.drawText(text, drawX, drawY - 1, clearPaint);
				c.drawText(text, drawX, drawY + 1, clearPaint);
				clearPaint.setColor(Color.WHITE);
				c.drawText(text, drawX, drawY, clearPaint);
			}
		}

		@Override
		public void onClick(View v) {
			SoundManager.soundPool.play(SoundManager.button, 1, 1, 0, 0, 1);
			StageButton btn = (StageButton) v;
			// A different button deselects all 27 buttons before selecting itself, so at most one
			// stays selected across pages.
			if (v != presentStage) {
				for (int idx = 0; idx < SHOW_STAGE_NUMBER; idx++) {
					((StageButton) pnlStageLeft.getChildAt(idx)).select(false);
					((StageButton) pnlStageNow.getChildAt(idx)).select(false);
					((StageButton) pnlStageRight.getChildAt(idx)).select(false);
				}
				presentStage = btn;
				btn.select(true);
				selectStageIdx = pnlStageNow.indexOfChild(v) + (pnlStage.page * SHOW_STAGE_NUMBER);
				refreshDetail();
			}
			else {
				pnlStage.firstPoint = null;
				UIManager.getManager().manage("ClassicMenu_Start");
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent e) {
			// translate the event into the page layout's coordinates
			float x, y;
			// Button-local coordinates become PageLayout coordinates by adding the button's offset
			// in its grid and the grid's offset in the pager.
			x = e.getX();
			x += getX();
			x += ((View)getParent()).getX();
			y = e.getY();
			y += getY();
			e.setLocation(x, y + ((View)getParent()).getY());

			((PageLayout) getParent().getParent()).onTouch(v, e);

			// Selection fires on ACTION_DOWN, after the pager has seen the event; returning true
			// keeps later moves and the release coming here, and they are only forwarded.
			if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
				this.onClick(v);
			}
			return true;
		}

	}

	public static final int SHOW_STAGE_NUMBER = 9;
}
