/*
 * Runs the in-game screen of a grid puzzle: an info header, a board of integer stacks, a touch
 * overlay that previews and applies a tool's footprint, and a row of tool buttons. A touch on the
 * ToolPanel overlay is snapped to a cell and clamped so the current tool's footprint fits on the
 * board. On release the move lowers the covered stacks, is logged in behaveList for unDo, and
 * counts down remain. GamePanel draws the stacks, the shrinking blocks of the last move, and the
 * clear, fail and result overlays, each driven by its own ValueAnimator. Callers set mode, rule,
 * size and the counters before gameSet, which recolours the UI for the mode and calls refreshGap,
 * which divides by size. The board lives in gamePanel.stack and is shared by drawing, touch
 * handling, unDo and the board queries at the end.
 */
package com.ixreno.ngs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.ixreno.ngs.util.ColorEx;

import java.util.ArrayList;

class GameWindow implements Window
{
	/**
	 * Board side length in cells; every stack loop runs 0..size-1, so it must stay at or below
	 * GameManager.MAX_SIZE, the dimension of gamePanel.stack.
	 */
	int size;
	/**
	 * Cell width and height in pixels, set by refreshGap; used to size drawn cells and to map
	 * touch coordinates to cell indexes.
	 */
	float gapX, gapY;
	GameMode mode;
	GameRule rule;
	/**
	 * Current tool; only setUseTool assigns it, keeping it in step with the selected tool button.
	 */
	Tool useTool;

	GameWindowLayout mainView;

	SimpleLinearLayout pnlInfo;
	MenuBar modeInfo;
	SimpleText lblStage;
	SimpleLinearLayout pnlLevelScore;
	SimpleText lblLevel, lblScore;
	Colorbar lifebar;
	SimpleGridLayout pnlDetail;
	GamePanel gamePanel;
	ToolPanel toolPanel;
	SimpleImageView nextView;
	SimpleGridLayout pnlShape;
	SimpleGridLayout pnlPause;
	SimpleImageButton btnUndo;
	ToolButton btnSquare, btnHbar, btnVbar, btnPlus;
	SimpleText lblTime, lblRemain;
	SimpleButton btnOut, btnOutOk;

	public static final int LINE_COLOR = Color.GRAY;
	/**
	 * Fill for any cell whose stack value has gone below zero.
	 */
	public static final int STACK_COLOR_MINUS = Color.rgb(154, 150, 145);
	/**
	 * Fill colours indexed by stack value; values at or past the last index share the last colour,
	 * so a stack of 12 is filled like a stack of 9.
	 */
	public static final int[] STACK_COLOR =
	{
		Color.rgb(248, 246, 234),
		Color.rgb(250, 245, 164),
		Color.rgb(206, 250, 162),
		Color.rgb(150, 229, 110),
		Color.rgb(110, 229, 170),
		Color.rgb(93, 206, 240),
		Color.rgb(93, 167, 240),
		Color.rgb(186, 148, 221),
		Color.rgb(255, 178, 190),
		Color.rgb(255, 64, 96)
	};

	/**
	 * level and stage are only shown here, via refreshLevel and refreshStage.
	 */
	int level, stage;
	/**
	 * remain is the number of moves left, remainPlus the PLUS uses left, and time is in seconds;
	 * initialize sets time to -1, which refreshTime clamps to 0.
	 */
	int score, remain, remainPlus, time;
	String name;
	boolean paused;
	/**
	 * Undo history, newest move last; unDo pops from the end.
	 */
	ArrayList<Behave> behaveList;

	/**
	 * Sizes given through setSize are in 720-wide design units; the setRealSize calls take pixel
	 * values from Screen and MainActivity directly.
	 */
	public GameWindow(Context ct)
	{
		mainView = new GameWindowLayout(ct);
		mainView.setRealSize(Screen.width, MainActivity.mainViewHeight);
		
		pnlInfo      = new SimpleLinearLayout(ct);    pnlInfo.setOrientation(SimpleLinearLayout.VERTICAL); pnlInfo.setSize(720, GameWindowLayout.INFO_HEIGHT);
		modeInfo     = new MenuBar(ct);               modeInfo.setSize(720, 100);
		lblStage     = new SimpleText(ct);            lblStage.setSize(720, 110);
		pnlLevelScore= new SimpleLinearLayout(ct);    pnlLevelScore.setOrientation(SimpleLinearLayout.HORIZONTAL); pnlLevelScore.setSize(720, 80);
		lblLevel     = new SimpleText(ct);            lblLevel.setSize(240, 80);
		// lblScore fills the width lblLevel leaves, so lblLevel must already be sized for its
		// layout params to hold a width.
		lblScore     = new SimpleText(ct);            lblScore.setRealSize(Screen.width - lblLevel.getLayoutParams().width, Screen.convertYtoInt(80));
		lifebar      = new Colorbar(ct);              lifebar.setSize(720, 30); lifebar.setBackgroundColor(UIView.GAMEPANEL_LIFEBAR_BACKGROUND);
		pnlDetail    = new SimpleGridLayout(ct);      pnlDetail.setColumnCount(3); pnlDetail.setSize(720, 80);
		gamePanel    = new GamePanel(ct);             gamePanel.setSize(720, 720);
		toolPanel    = new ToolPanel(ct);             toolPanel.setSize(720, 720);
		// A quarter of the screen width on every side keeps the next-level image in the middle
		// half of the square.
		nextView     = new SimpleImageView(ct);       nextView.setSize(720, 720); nextView.setImageResource(R.drawable.next); int padding = Screen.width >> 2; nextView.setPadding(padding, padding, padding, padding);
		// pnlShape takes whatever height is left below the info header and the board.
		pnlShape     = new SimpleGridLayout(ct);      pnlShape.setColumnCount(5); pnlShape.setMargins(0, 5); pnlShape.setRealSize(Screen.width, MainActivity.mainViewHeight - pnlInfo.getLayoutParams().height - gamePanel.getLayoutParams().height);
		// A padding of one third on each side leaves btnOutOk the middle third of the pause panel.
		pnlPause     = new SimpleGridLayout(ct);      pnlPause.setRealSize(Screen.width, gamePanel.getLayoutParams().height); pnlPause.setPadding(pnlPause.getLayoutParams().width / 3, pnlPause.getLayoutParams().height / 3, pnlPause.getLayoutParams().width / 3, pnlPause.getLayoutParams().height / 3);
		// Dims the undo image with the disabled colour whenever the button is disabled.
		btnUndo      = new SimpleImageButton(ct)
		{
			public void onDraw(Canvas c)
			{
				super.onDraw(c);
				if(!isEnabled())
				{
					paint.setColor(UIView.BASE_DISABLED_COLOR);
					c.drawRect(0, 0, getWidth(), getHeight(), paint);
				}
			}
		};
		btnSquare    = new ToolButton(ct);
		btnHbar      = new ToolButton(ct);
		btnVbar      = new ToolButton(ct);
		// Also dims btnPlus when disabled; ToolButton.onDraw only does so when text is non-null,
		// and this override covers a null text.
		btnPlus      = new ToolButton(ct)
		{
			public void onDraw(Canvas c)
			{
				super.onDraw(c);
				if(!isEnabled())
				{
					paint.setColor(UIView.BASE_DISABLED_COLOR);
					c.drawRect(0, 0, getWidth(), getHeight(), paint);
				}
			}
		};
		lblTime      = new SimpleText(ct);
		lblRemain    = new SimpleText(ct);
		btnOut       = new SimpleButton(ct);
		btnOutOk     = new SimpleButton(ct);

		behaveList = new ArrayList<Behave>();

		lblStage.setTextSize(Screen.getTextSize(40));
		lblTime.setText("00:00");
		lblTime.setTextSize(Screen.getTextSize(30));
		lblRemain.setText("0");
		lblRemain.setTextSize(Screen.getTextSize(40));
		btnOut.text   = "PAUSE";
		btnOut.setTextSize(Screen.getTextSize(30));
		btnOutOk.text = "OUT"; 
		btnOutOk.setTextSize(Screen.getTextSize(50));

		// The btnOutOk tag is the same string onTouch passes to UIManager.manage when leaving the
		// result screen.
		btnUndo.setTag("GameWindow_btnUndo");
		btnOut.setTag("GameWindow_btnOut");
		btnOutOk.setTag("GameWindow_btnOutOk");

		// The order of these addView calls fixes the child indexes 0 to 4 that setChildPosition
		// relies on below.
		mainView.addView(gamePanel);
		mainView.addView(toolPanel);
		mainView.addView(pnlShape);
		mainView.addView(pnlInfo);
		mainView.addView(nextView);
		pnlInfo.addView(modeInfo);
		pnlInfo.addView(lblStage);
		pnlInfo.addView(pnlLevelScore);
		pnlInfo.addView(pnlDetail);
		pnlInfo.addView(lifebar);
		pnlInfo.addView(pnlPause);
		pnlLevelScore.addView(lblLevel);
		pnlLevelScore.addView(lblScore);
		pnlShape.addView(btnUndo);
		pnlShape.addView(btnSquare);
		pnlShape.addView(btnHbar);
		pnlShape.addView(btnVbar);
		pnlShape.addView(btnPlus);
		pnlDetail.addView(lblTime);
		pnlDetail.addView(lblRemain);
		pnlDetail.addView(btnOut);
		pnlPause.addView(btnOutOk);

		// Index 1 is toolPanel and index 4 is nextView; both start directly below the info header,
		// over the board area.
		mainView.setChildPosition(1, new Point(0, pnlInfo.getLayoutParams().height));
		mainView.setChildPosition(4, new Point(0, pnlInfo.getLayoutParams().height));

		// nextView stays hidden until showNextView, and the whole window until it is opened.
		nextView.setVisibility(View.GONE);
		mainView.setVisibility(View.GONE);

		// size is still 0 on this first call, so the board-clearing loop in initialize does
		// nothing.
		initialize();
	}

	/**
	 * Resets the per-game counters, board, undo history and preview; level, stage and remain are
	 * left for the caller to set. setUseTool(SQUARE) has no effect while a tutorial runs or when
	 * SQUARE is already selected.
	 */
	public void initialize()
	{
		score = 0;
		time = -1;
		remainPlus = 0;

		pnlInfo.setSize(720, GameWindowLayout.INFO_HEIGHT);
		mainView.paused = false;

		setUseTool(Tool.SQUARE);

		// Clears only the size-by-size corner; cells beyond it keep old values, but no code here
		// reads or draws them while size is smaller.
		for(int x = 0; x < size; x++)
			for(int y = 0; y < size; y++)
				gamePanel.stack[x][y] = 0;

		behaveList.clear();

		// -1 means no preview cell.
		toolPanel.pX = -1;
		toolPanel.pY = -1;
		
		gamePanel.invalidate();
	}

	/**
	 * Applies the current mode's colours, labels and button images, then refreshes every counter
	 * label. CLASSIC shows the stage label; ROYAL and TIMEATTACK show level, score and the
	 * lifebar. Requires size > 0 because refreshGap divides by it.
	 */
	public void gameSet()
	{
		// These stay 0 for any mode that none of the branches below handles.
		int backgroudColor = 0, borderColor = 0, textColor = 0;

		if(mode == GameMode.CLASSIC)
		{
			backgroudColor = UIView.CLASSIC_COLOR;
			borderColor = UIView.CLASSIC_COLOR_DEEP;
			textColor = UIView.CLASSIC_TEXT_COLOR;

			modeInfo.setText("CLASSIC");

			lblStage.setVisibility(View.VISIBLE);
			pnlLevelScore.setVisibility(View.GONE);
			lifebar.setVisibility(View.GONE);

			lblStage.setTextColor(UIView.CLASSIC_TEXT_COLOR);

			btnSquare.setBackground(BaseUI.getScaledDrawable(R.drawable.button_n_classic));
			btnHbar.setBackground(BaseUI.getScaledDrawable(R.drawable.button_g_classic));
			btnVbar.setBackground(BaseUI.getScaledDrawable(R.drawable.button_s_classic));
			btnPlus.setBackground(BaseUI.getScaledDrawable(R.drawable.button_p_classic));
			btnUndo.setBackground(BaseUI.getScaledDrawable(R.drawable.button_b_classic));

			refreshStage();
		}
		else
		{
			if(mode == GameMode.ROYAL)
			{
				backgroudColor = UIView.ROYAL_COLOR;
				borderColor = UIView.ROYAL_COLOR_DEEP;
				textColor = UIView.ROYAL_TEXT_COLOR;

				modeInfo.setText("ROYAL");

				// The lifebar shows life colours in ROYAL and the time-bar colours in TIMEATTACK.
				lifebar.setBackgroundColor(UIView.GAMEPANEL_LIFEBAR_BACKGROUND);
				lifebar.paint.setColor(UIView.GAMEPANEL_LIFEBAR_COLOR);

				btnSquare.setBackground(BaseUI.getScaledDrawable(R.drawable.button_n_royal));
				btnHbar.setBackground(BaseUI.getScaledDrawable(R.drawable.button_g_royal));
				btnVbar.setBackground(BaseUI.getScaledDrawable(R.drawable.button_s_royal));
				btnPlus.setBackground(BaseUI.getScaledDrawable(R.drawable.button_p_royal));
				btnUndo.setBackground(BaseUI.getScaledDrawable(R.drawable.button_b_royal));
			}
			else if(mode == GameMode.TIMEATTACK)
			{
				backgroudColor = UIView.TIMEATTACK_COLOR;
				borderColor = UIView.TIMEATTACK_COLOR_DEEP;
				textColor = UIView.TIMEATTACK_TEXT_COLOR;

				modeInfo.setText("TIME ATTACK");

				lifebar.setBackgroundColor(UIView.GAMEPANEL_TIMEBAR_BACKGROUND);
				lifebar.paint.setColor(UIView.GAMEPANEL_TIMEBAR_COLOR);

				btnSquare.setBackground(BaseUI.getScaledDrawable(R.drawable.button_n_timeattack));
				btnHbar.setBackground(BaseUI.getScaledDrawable(R.drawable.button_g_timeattack));
				btnVbar.setBackground(BaseUI.getScaledDrawable(R.drawable.button_s_timeattack));
				btnPlus.setBackground(BaseUI.getScaledDrawable(R.drawable.button_p_timeattack));
				btnUndo.setBackground(BaseUI.getScaledDrawable(R.drawable.button_b_timeattack));
			}

			lblLevel.setTextColor(textColor);
			lblScore.setTextColor(textColor);

			nextView.setBackgroundColor(backgroudColor);

			lifebar.setVisibility(View.VISIBLE);
			lblStage.setVisibility(View.GONE);
			pnlLevelScore.setVisibility(View.VISIBLE);

			refreshLevel();
			refreshScore();
		}

		pnlInfo.setBackgroundColor(backgroudColor);
		modeInfo.setBackgroundColor(backgroudColor);
		modeInfo.borderColor = borderColor;
		modeInfo.setTextColor(textColor);
		lblTime.setTextColor(textColor);
		lblRemain.setTextColor(textColor);
		btnOut.backgroundColor = backgroudColor;
		btnOut.borderColor = borderColor;
		btnOut.textColor   = textColor;
		btnOut.invalidate();
		btnOutOk.backgroundColor = backgroudColor;
		btnOutOk.borderColor = borderColor;
		btnOutOk.textColor   = textColor;
		// The board border uses the mode's background colour, not its deep border colour.
		gamePanel.borderColor = backgroudColor;
		// The PLUS count text is drawn in the mode's background colour.
		btnPlus.textColor = backgroudColor;

		// refreshRemain, called below, sets btnPlus's enabled state again from rule and
		// remainPlus, so it decides the final state.
		if(rule == GameRule.NORMAL)
			btnPlus.setEnabled(false);
		else
			btnPlus.setEnabled(true);

		refreshGap();
		refreshTime();
		refreshRemain();
	}

	/**
	 * lp.width / size is integer division, so the fraction is lost before assignment: a width of
	 * 1080 over 7 cells gives 154, not 154.29. Each drawn cell is therefore a little narrower than
	 * its stride, and touches in the last few pixels map to index size, which onTouch clamps.
	 */
	public void refreshGap()
	{
		ViewGroup.LayoutParams lp = gamePanel.getLayoutParams();
		gapX = lp.width  / size;
		gapY = lp.height / size;
	}

	/**
	 * Moves nextView one width to the left, then slides it in to rest with deceleration. It
	 * becomes visible when the slide starts and asks GameManager for the next level when it ends.
	 * setListener replaces whatever listener hideNextView left on the view's animator.
	 */
	public void showNextView()
	{
		// Setting the offset before animating keeps the view from appearing at its old position
		// for a frame.
		nextView.setTranslationX(-nextView.getLayoutParams().width);
		nextView.animate().translationX(0).setListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				SoundManager.soundPool.play(SoundManager.scroll, 1, 1, 0, 0, 1.5f);
				nextView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				nextView.setTranslationX(0);
				nextView.invalidate();
				GameManager.getManager().goNextLevel();
			}
		}).setInterpolator(new DecelerateInterpolator()).setDuration(UIView.GAMEPANEL_NEXT_ANIMATION_DURATION).start();
	}

	/**
	 * Refreshes the counters for the new level and slides nextView off to the right. Only after
	 * the slide ends is it hidden and the board overlay re-enabled, so no move can land during the
	 * animation. btnOut is enabled at once, not at the end.
	 */
	public void hideNextView()
	{
		refreshRemain();
		btnUndo.setEnabled(false);
		btnUndo.invalidate();
		gamePanel.invalidate();

		nextView.animate().translationX(nextView.getLayoutParams().width).setListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				SoundManager.soundPool.play(SoundManager.scroll, 1, 1, 0, 0, 1);
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				nextView.setVisibility(View.GONE);
				toolPanel.setEnabled(true);
			}
		}).setInterpolator(new AccelerateInterpolator()).setDuration(UIView.GAMEPANEL_NEXT_ANIMATION_DURATION).start();

		btnOut.setEnabled(true);
	}

	/**
	 * Locks out pause and the tools, arms GamePanel's result overlay at alpha 0, and starts the
	 * fade from a posted Runnable.
	 */
	public void showResult(boolean success)
	{
		btnOut.setEnabled(false);
		setEnabledTool(false);

		// Resets dst to a screen-width square at the origin.
		gamePanel.dst.top = 0;
		gamePanel.dst.left = 0;
		gamePanel.dst.right = Screen.width;
		gamePanel.dst.bottom = Screen.width;

		// Only CLASSIC reads success when drawing; the other modes always show the score.
		if(mode == GameMode.CLASSIC)
			gamePanel.success = success;

		// Starting at alpha 0 keeps the overlay invisible until resultAnimator, after its 200 ms
		// delay, fades it in.
		gamePanel.resultPaint.setAlpha(0);
		gamePanel.result = true;

		UIManager.handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Android only calls an OnTouchListener on an enabled view, so toolPanel is
				// enabled here for the tap that dismisses the result screen to reach onTouch.
				toolPanel.setEnabled(true);
				gamePanel.resultAnimator.start();
			}
		});
	}

	/**
	 * Square view that draws the board from stack, plus the move, effect and result animations
	 * layered on top.
	 */
	class GamePanel extends SimpleView
	{
		/**
		 * Allocated at the maximum size so that any board up to MAX_SIZE fits without
		 * reallocation.
		 */
		int[][] stack = new int[GameManager.MAX_SIZE][GameManager.MAX_SIZE];
		int borderColor;
		
		/**
		 * While true, onDraw draws the effect layer and skips the result overlay.
		 */
		boolean effect;
		Bitmap effectBitmap;
		boolean result;
		/**
		 * Read only in CLASSIC to choose between the CLEAR and FAILED overlays.
		 */
		boolean success;
		
		Paint paint, resultPaint, failedEffectPaint;
		Rect src, dst;
		
		/**
		 * Holds one entry per cell hit by the last move, with its value before the decrement, for
		 * the shrink animation; blockAnimator clears it when it ends.
		 */
		ArrayList<ClickedBlock> clickedBlocks;
		ArrayList<AbsorbBlock> absorbBlocks;

		ValueAnimator repainter, resultAnimator, clearEffectAnimator, failedEffectAnimator, blockAnimator;
		
		public GamePanel(Context ct)
		{
			super(ct);
			
			// Software rendering lets onDraw's drawVertices call render on platform versions whose
			// hardware pipeline does not support it.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTypeface(UIManager.nanumgEXB);
			paint.setTextSize(Screen.getTextSize(40));
			
			resultPaint = new Paint();
			resultPaint.setAntiAlias(true);
			resultPaint.setTypeface(UIManager.nanumgEXB);
			resultPaint.setStyle(Paint.Style.FILL);
			
			failedEffectPaint = new Paint();
			
			// onDraw scales this top-left half-screen square of effectBitmap into dst.
			src = new Rect(0, 0, Screen.width / 2, Screen.width / 2);
			dst = new Rect();
			
			clickedBlocks = new ArrayList<ClickedBlock>();
			absorbBlocks = new ArrayList<AbsorbBlock>();
			
			failedEffectPaint.setColor(Color.RED);
			
			// A single-value animator used only as a frame ticker: with an infinite repeat it
			// calls invalidate on every frame while it runs.
			repainter = ValueAnimator.ofInt(0);
			repainter.setDuration(1000);
			repainter.setRepeatCount(ValueAnimator.INFINITE);
			repainter.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
			{
				@Override
				public void onAnimationUpdate(ValueAnimator animation)
				{
					invalidate();
				}
			});
			
			// Fades the result overlay from 0 to 255 over 600 ms after a 200 ms delay; onDraw
			// derives every overlay colour from resultPaint's alpha.
			resultAnimator = ValueAnimator.ofInt(0, 255);
			resultAnimator.setInterpolator(new DecelerateInterpolator());
			resultAnimator.setDuration(600);
			resultAnimator.setStartDelay(200);
			resultAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
			{
				@Override
				public void onAnimationUpdate(ValueAnimator animation)
				{
					resultPaint.setAlpha((Integer)animation.getAnimatedValue());
					invalidate();
				}
			});
			resultAnimator.addListener(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationStart(Animator animation)
				{
					if(mode == GameMode.CLASSIC)
					{
						if(success)
							SoundManager.soundPool.play(SoundManager.game_clear, 1, 1, 0, 0, 1);
						else
							SoundManager.soundPool.play(SoundManager.game_fail, 1, 1, 0, 0, 1);
					}
					else
						SoundManager.soundPool.play(SoundManager.game_score, 1, 1, 0, 0, 1);
				}

				@Override
				public void onAnimationEnd(Animator animation)
				{
					// Makes sure the overlay ends fully opaque, including when onTouch ends the
					// fade early.
					resultPaint.setAlpha(255);
					invalidate();
				}
			});
			
			// Slides dst's top from one board height above to one below. With a width of 1080, top
			// runs from -1080 to 1080, and at the midpoint top is 0, so the bitmap exactly covers
			// the board.
			clearEffectAnimator = ValueAnimator.ofInt(-Screen.width, Screen.width);
			clearEffectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			clearEffectAnimator.setDuration(800);
			clearEffectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
			{
				@Override
				public void onAnimationUpdate(ValueAnimator animation)
				{
					dst.top = (Integer)animation.getAnimatedValue();
					dst.bottom = dst.top + Screen.width;
					invalidate();
				}
			});
			clearEffectAnimator.addListener(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationStart(Animator animation)
				{
					SoundManager.soundPool.play(SoundManager.game_perfect, 1, 1, 0, 0, 1);
					
					dst.left = 0;
					dst.right = Screen.width;
					dst.top = -Screen.width;
					dst.bottom = 0;
					effectBitmap = BaseUI.getScaledBitmap(R.drawable.effect_perfect);
					effect = true;
				}

				@Override
				public void onAnimationEnd(Animator animation)
				{
					invalidate();
					// The bitmap is released once the sweep ends; onDraw checks for null and
					// recycled before drawing it.
					effectBitmap.recycle();
					effectBitmap = null;
					GameManager.getManager().endEffect();
				}
			});
			
			// Red flash whose alpha rises from 0 to 96 and back to 0 over one second.
			failedEffectAnimator = ValueAnimator.ofInt(0, 96, 0);
			failedEffectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
			failedEffectAnimator.setDuration(1000);
			failedEffectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
			{
				@Override
				public void onAnimationUpdate(ValueAnimator animation)
				{
					failedEffectPaint.setAlpha((Integer)animation.getAnimatedValue());
					invalidate();
				}
			});
			failedEffectAnimator.addListener(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationStart(Animator animation)
				{
					SoundManager.soundPool.play(SoundManager.game_nonperfect, 1, 1, 0, 0, 1);
					
					effect = true;
				}

				@Override
				public void onAnimationEnd(Animator animation)
				{
					failedEffectPaint.setAlpha(0);
					invalidate();
					GameManager.getManager().endEffect();
				}
			});
			
			// 300 ms timer whose fraction onDraw uses to shrink the blocks of the last move;
			// ending clears clickedBlocks so they stop drawing.
			blockAnimator = ValueAnimator.ofInt(0);
			blockAnimator.setInterpolator(new AccelerateInterpolator());
			blockAnimator.setDuration(300);
			blockAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
			{
				@Override
				public void onAnimationUpdate(ValueAnimator animation)
				{
					invalidate();
				}
			});
			blockAnimator.addListener(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationStart(Animator animation)
				{
					SoundManager.soundPool.play(SoundManager.game_block, 1, 1, 0, 0, 1);
				}

				@Override
				public void onAnimationEnd(Animator animation)
				{
					clickedBlocks.clear();
					invalidate();
				}
			});
		}

		/**
		 * Draws in layers: cell fills, the shrinking blocks of the last move, absorb triangles,
		 * outlined numbers, grid lines, the border, then either the effect or the result overlay.
		 */
		public void onDraw(Canvas c)
		{
			int width = getWidth(), height = getHeight();
			float drawX, drawY;
			String stacknumber;
			int n;
			ClickedBlock block;
			AbsorbBlock absorb;
			
			paint.setStyle(Paint.Style.FILL);

			for(int x = 0; x < size; x++)
			{
				for(int y = 0; y < size; y++)
				{
					// Each cell's origin uses the exact fraction of the view size, while its
					// extent is the truncated gapX and gapY from refreshGap.
					drawX = (float)(width * x) / size;
					drawY = (float)(height * y) / size;
					n = stack[x][y];

					if(n >= 0)
					{
						if(n < STACK_COLOR.length)
							paint.setColor(STACK_COLOR[n]);
						else
							paint.setColor(STACK_COLOR[STACK_COLOR.length - 1]);
					}
					else
						paint.setColor(STACK_COLOR_MINUS);

					c.drawRect(drawX, drawY, drawX + gapX, drawY + gapY, paint);
				}
			}

			for(int i = 0; i < clickedBlocks.size(); i++)
			{
				block = clickedBlocks.get(i);

				drawX = (float)(block.x * width) / size;
				drawY = (float)(block.y * height) / size;
				
				if(block.n >= 0)
				{
					if(block.n < STACK_COLOR.length)
						paint.setColor(STACK_COLOR[block.n]);
					else
						paint.setColor(STACK_COLOR[STACK_COLOR.length - 1]);
				}
				else
					paint.setColor(STACK_COLOR_MINUS);
				
				// The old-value block shrinks toward the cell centre as the fraction goes from 0
				// to 1, revealing the new colour beneath; at 0.5 each side is inset by a quarter
				// of the cell.
				float fraction = blockAnimator.getAnimatedFraction();
				
				c.drawRect(drawX + gapX / 2 * fraction, drawY + gapY / 2 * fraction, drawX + gapX - gapX / 2 * fraction, drawY + gapY - gapY / 2 * fraction, paint);
			}
			
			for(int i = 0; i < absorbBlocks.size(); i++)
			{
				absorb = absorbBlocks.get(i);
				
				// Twelve vertex coordinates give six points, which TRIANGLES mode draws as two
				// triangles per entry.
				if(!absorb.end)
					c.drawVertices(Canvas.VertexMode.TRIANGLES, 12, absorb.verts, 0, null, 0, absorb.colors, 0, null, 0, 0, paint);
			}

			for(int x = 0; x < size; x++)
			{
				for(int y = 0; y < size; y++)
				{
					drawX = (float)(width * x) / size;
					drawY = (float)(height * y) / size;
					n = stack[x][y];

					// Centres the number: x moves by half the gap between cell width and text
					// width, and the baseline sits at mid-cell plus a quarter of the text height.
					stacknumber = String.valueOf(n);
					drawX += Math.abs(gapX - paint.measureText(stacknumber)) / 2.0f;
					drawY += gapY * 0.5 + (Math.abs(paint.ascent()) + paint.descent()) / 4.0f;

					if(n >= 0)
						paint.setColor(UIView.GAMEPANEL_NUMBER_BACKGROUND);
					else
						paint.setColor(UIView.GAMEPANEL_NEGITIVE_NUMBER_BACKGROUND);
					// Eight copies offset by one pixel in each direction form an outline before
					// the number is drawn on top.
					c.drawText(stacknumber, drawX - 1, drawY - 1, paint);
					c.drawText(stacknumber, drawX - 1, drawY + 1, paint);
					c.drawText(stacknumber, drawX + 1, drawY - 1, paint);
					c.drawText(stacknumber, drawX + 1, drawY + 1, paint);
					c.drawText(stacknumber, drawX - 1, drawY, paint);
					c.drawText(stacknumber, drawX + 1, drawY, paint);
					c.drawText(stacknumber, drawX, drawY - 1, paint);
					c.drawText(stacknumber, drawX, drawY + 1, paint);

					// Zero, positive and negative values each get their own number colour.
					if(n == 0)
						paint.setColor(UIView.GAMEPANEL_ZERO_NUMBER_COLOR);
					else if(n > 0)
						paint.setColor(UIView.GAMEPANEL_NUMBER_COLOR);
					else
						paint.setColor(UIView.GAMEPANEL_NEGITIVE_NUMBER_COLOR);
					c.drawText(stacknumber, drawX, drawY, paint);
				}
			}

			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(UIView.GAMEPANEL_LINE_COLOR);
			paint.setStrokeWidth(UIView.GAMEPANEL_LINE_WIDTH);
			for(int x = 1; x < size; x++)
			{
				// Inner grid lines sit at integer pixel positions on the exact fractions; the
				// outer edges are left to the border.
				int lx = (int)((double)(width * x) / size);
				c.drawLine(lx, 0, lx, height, paint);
			}

			for(int y = 1; y < size; y++)
			{
				int ly = (int)((double)(height * y) / size);
				c.drawLine(0, ly, width, ly, paint);
			}
			
			paint.setColor(borderColor);
			paint.setStrokeWidth(UIView.GAMEPANEL_BORDER_WIDTH);
			// A stroke is centred on its path, so insetting by half the stroke width keeps the
			// whole border inside the view.
			float drawPadding = UIView.GAMEPANEL_BORDER_WIDTH / 2.0f;
			c.drawRect(drawPadding, drawPadding, width - drawPadding, height - drawPadding, paint);
			
			// The effect takes precedence over the result; a usable bitmap means the clear sweep,
			// otherwise the red flash rectangle.
			if(effect)
			{
				if(effectBitmap != null && !effectBitmap.isRecycled())
					c.drawBitmap(effectBitmap, src, dst, null);
				else
					c.drawRect(0, 0, width, height, failedEffectPaint);
			}
			else if(result)
			{
				// The fading alpha is applied to every overlay colour through ColorEx.changeAlpha.
				int alpha = resultPaint.getAlpha();

				if(mode == GameMode.CLASSIC)
				{
					resultPaint.setColor(ColorEx.changeAlpha(UIView.CLASSIC_TEXT_COLOR, alpha));
					c.drawRect(0, 0, width, height * 0.05f, resultPaint);
					c.drawRect(0, height * 0.95f, width, height, resultPaint);

					if(success)
					{
						resultPaint.setColor(ColorEx.changeAlpha(UIView.CLASSIC_COLOR, alpha));
						c.drawRect(0, height * 0.05f, width, height * 0.95f, resultPaint);

						resultPaint.setTextSize(Screen.getTextSize(120));
						// The outline copies use alpha*19/255, so at full fade-in they are drawn
						// at alpha 19.
						resultPaint.setColor(ColorEx.changeAlpha(Color.WHITE, alpha * 19 / 255));
						String strTop = "CLEAR!";
						drawX = (width - resultPaint.measureText(strTop)) / 2.0f;
						// Ascent is negative, so subtracting descent and ascent puts the baseline
						// about one text height below 40% of the height.
						drawY = height * 0.4f - resultPaint.descent() - resultPaint.ascent();
						c.drawText(strTop, drawX - 1, drawY - 1, resultPaint);
						c.drawText(strTop, drawX - 1, drawY + 1, resultPaint);
						c.drawText(strTop, drawX + 1, drawY - 1, resultPaint);
						c.drawText(strTop, drawX + 1, drawY + 1, resultPaint);
						c.drawText(strTop, drawX - 1, drawY, resultPaint);
						c.drawText(strTop, drawX + 1, drawY, resultPaint);
						c.drawText(strTop, drawX, drawY - 1, resultPaint);
						c.drawText(strTop, drawX, drawY + 1, resultPaint);
						resultPaint.setColor(ColorEx.changeAlpha(Color.WHITE, alpha));
						c.drawText(strTop, drawX, drawY, resultPaint);
					}
					else
					{
						resultPaint.setColor(ColorEx.changeAlpha(UIView.CLASSIC_COLOR, alpha));
						c.drawRect(0, height * 0.05f, width, height * 0.95f, resultPaint);

						resultPaint.setTextSize(Screen.getTextSize(120));
						resultPaint.setColor(ColorEx.changeAlpha(Color.BLACK, alpha * 19 / 255));
						String strTop = "FAILED.";
						drawX = (width - resultPaint.measureText(strTop)) / 2.0f;
						drawY = height * 0.4f - resultPaint.descent() - resultPaint.ascent();
						c.drawText(strTop, drawX - 1, drawY - 1, resultPaint);
						c.drawText(strTop, drawX - 1, drawY + 1, resultPaint);
						c.drawText(strTop, drawX + 1, drawY - 1, resultPaint);
						c.drawText(strTop, drawX + 1, drawY + 1, resultPaint);
						c.drawText(strTop, drawX - 1, drawY, resultPaint);
						c.drawText(strTop, drawX + 1, drawY, resultPaint);
						c.drawText(strTop, drawX, drawY - 1, resultPaint);
						c.drawText(strTop, drawX, drawY + 1, resultPaint);
						resultPaint.setColor(ColorEx.changeAlpha(Color.BLACK, alpha));
						c.drawText(strTop, drawX, drawY, resultPaint);
					}
				}
				else
				{
					// ROYAL colours are the default; TIMEATTACK overrides both.
					int color = UIView.ROYAL_COLOR, textColor = UIView.ROYAL_TEXT_COLOR;
					String strTop;
					if(mode == GameMode.TIMEATTACK)
					{
						color = UIView.TIMEATTACK_COLOR;
						textColor = UIView.TIMEATTACK_TEXT_COLOR;
					}

					resultPaint.setColor(ColorEx.changeAlpha(color, alpha));
					c.drawRect(0, 0, width, height, resultPaint);
					resultPaint.setColor(ColorEx.changeAlpha(textColor, alpha));
					c.drawRect(0, 0, width, height * 0.05f, resultPaint);
					resultPaint.setColor(ColorEx.changeAlpha(textColor, alpha));
					c.drawRect(0, height * 0.95f, width, height, resultPaint);

					resultPaint.setTextSize(Screen.getTextSize(90));
					resultPaint.setColor(ColorEx.changeAlpha(textColor, alpha * 19 / 255));
					strTop = "SCORE";
					drawX = (width - resultPaint.measureText(strTop)) / 2.0f;
					drawY = height * 0.3f;
					c.drawText(strTop, drawX - 1, drawY - 1, resultPaint);
					c.drawText(strTop, drawX - 1, drawY + 1, resultPaint);
					c.drawText(strTop, drawX + 1, drawY - 1, resultPaint);
					c.drawText(strTop, drawX + 1, drawY + 1, resultPaint);
					c.drawText(strTop, drawX - 1, drawY, resultPaint);
					c.drawText(strTop, drawX + 1, drawY, resultPaint);
					c.drawText(strTop, drawX, drawY - 1, resultPaint);
					c.drawText(strTop, drawX, drawY + 1, resultPaint);
					resultPaint.setColor(ColorEx.changeAlpha(textColor, alpha));
					c.drawText(strTop, drawX, drawY, resultPaint);

					resultPaint.setColor(ColorEx.changeAlpha(textColor, alpha * 19 / 255));
					strTop = String.valueOf(score);
					drawX = (width - resultPaint.measureText(strTop)) / 2.0f;
					drawY = height * 0.5f;
					c.drawText(strTop, drawX - 1, drawY - 1, resultPaint);
					c.drawText(strTop, drawX - 1, drawY + 1, resultPaint);
					c.drawText(strTop, drawX + 1, drawY - 1, resultPaint);
					c.drawText(strTop, drawX + 1, drawY + 1, resultPaint);
					c.drawText(strTop, drawX - 1, drawY, resultPaint);
					c.drawText(strTop, drawX + 1, drawY, resultPaint);
					c.drawText(strTop, drawX, drawY - 1, resultPaint);
					c.drawText(strTop, drawX, drawY + 1, resultPaint);
					resultPaint.setColor(ColorEx.changeAlpha(textColor, alpha));
					c.drawText(strTop, drawX, drawY, resultPaint);

					resultPaint.setTextSize(Screen.getTextSize(70));
					resultPaint.setColor(ColorEx.changeAlpha(Color.BLACK, alpha * 19 / 255));
					// name must not be null here, and onTouch also calls name.equals.
					drawX = (width - resultPaint.measureText(name)) / 2.0f;
					drawY = height * 0.72f;
					c.drawText(name, drawX - 1, drawY - 1, resultPaint);
					c.drawText(name, drawX - 1, drawY + 1, resultPaint);
					c.drawText(name, drawX + 1, drawY - 1, resultPaint);
					c.drawText(name, drawX + 1, drawY + 1, resultPaint);
					c.drawText(name, drawX - 1, drawY, resultPaint);
					c.drawText(name, drawX + 1, drawY, resultPaint);
					c.drawText(name, drawX, drawY - 1, resultPaint);
					c.drawText(name, drawX, drawY + 1, resultPaint);
					resultPaint.setColor(ColorEx.changeAlpha(Color.BLACK, alpha));
					c.drawText(name, drawX, drawY, resultPaint);
				}
			}
		}
	}

	/**
	 * Transparent overlay on the board that turns touches into moves and draws a pulsing outline
	 * of the current tool's footprint at the cell under the finger.
	 */
	class ToolPanel extends SimpleView implements View.OnTouchListener
	{
		Paint paint;
		ValueAnimator animator;
		float alpha;
		/**
		 * Centre cell of the preview; -1 in both means there is no preview.
		 */
		int pX, pY;

		public ToolPanel(Context ct)
		{
			super(ct);

			paint = new Paint();

			// Pulses the preview between 0.4 and 1.0 alpha, reversing every 500 ms until ended;
			// ending sets alpha to 0, which hides the preview.
			animator = ValueAnimator.ofInt(0);
			animator.setInterpolator(new DecelerateInterpolator());
			animator.setDuration(500);
			animator.setRepeatMode(ValueAnimator.REVERSE);
			animator.setRepeatCount(ValueAnimator.INFINITE);
			animator.addListener(new AnimatorListenerAdapter()
			{
				@Override
				public void onAnimationEnd(Animator animation)
				{
					alpha = 0;
					invalidate();
				}
			});
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
			{
				@Override
				public void onAnimationUpdate(ValueAnimator animation)
				{
					alpha = 0.4f + animation.getAnimatedFraction() * 0.6f;
					invalidate();
				}
			});

			setOnTouchListener(this);
		}

		public void onDraw(Canvas c)
		{
			// alpha is 0 only before the first pulse or after the animator ends, so no preview is
			// drawn then.
			if(alpha != 0)
			{
				int width = getWidth(), height = getHeight();

				paint.setStyle(Paint.Style.STROKE);
				// Each shape is drawn three times: a dark half-alpha stroke, a thinner light
				// stroke on top, then a translucent light fill.
				paint.setColor(Color.argb((int)(alpha * 127), 64, 62, 60));
				paint.setStrokeWidth(UIView.TOOLPANEL_LINE_WIDTH);

				float x = 0, y = 0;
				float drawWidth = 0, drawHeight = 0;
				if(useTool == Tool.SQUARE)
				{
					// Clamped again here because the tool can change between touches. A 3x3 square
					// needs its centre one cell from every edge: on a 7-cell board pX and pY stay
					// within 1..5.
					if(pX < 1)
						pX = 1;
					else if(pX > size - 2)
						pX = size - 2;

					if(pY < 1)
						pY = 1;
					else if(pY > size - 2)
						pY = size - 2;

					x = (float)((pX - 1) * width) / size;
					y = (float)((pY - 1) * height) / size;
					drawWidth = (float)(width * 3) / size;
					drawHeight = (float)(height * 3) / size;
				}
				else if(useTool == Tool.HBAR)
				{
					// A five-cell row needs its centre two cells from the sides; on a 7-cell board
					// pX stays within 2..4, and the row itself needs no clamp.
					if(pX < 2)
						pX = 2;
					else if(pX > size - 3)
						pX = size - 3;

					x = (float)((pX - 2) * width) / size;
					y = (float)(pY * height) / size;
					drawWidth = (float)(width * 5) / size;
					drawHeight = (float)(height) / size;
				}
				else if(useTool == Tool.VBAR)
				{
					// A five-cell column, clamped vertically the same way as HBAR is horizontally.
					if(pY < 2)
						pY = 2;
					else if(pY > size - 3)
						pY = size - 3;

					x = (float)(pX * width) / size;
					y = (float)((pY - 2) * height) / size;
					drawWidth = (float)(width) / size;
					drawHeight = (float)(height * 5) / size;
				}
				else if(useTool == Tool.PLUS)
				{
					if(pX < 1)
						pX = 1;
					else if(pX > size - 2)
						pX = size - 2;

					if(pY < 1)
						pY = 1;
					else if(pY > size - 2)
						pY = size - 2;

					// x,y is the top-left corner of the centre cell; the twelve lines trace the
					// cross outline starting up the centre cell's left edge.
					x = (float)(pX * width) / size;
					y = (float)(pY * height) / size;
					drawWidth = (float)width / size;
					drawHeight = (float)height / size;
					
					c.drawLine(x, y, x, y - drawHeight, paint);
					c.drawLine(x, y - drawHeight, x + drawWidth, y - drawHeight, paint);
					// These lines use drawHeight as a horizontal offset, which equals drawWidth
					// only while the view and its cells are square.
					c.drawLine(x + drawHeight, y - drawHeight, x + drawWidth, y, paint);
					c.drawLine(x + drawHeight, y, x + 2 * drawWidth, y, paint);
					c.drawLine(x + 2 * drawWidth, y, x + 2 * drawWidth, y + drawHeight, paint);
					c.drawLine(x + 2 * drawWidth, y + drawHeight, x + drawWidth, y + drawHeight, paint);
					c.drawLine(x + drawWidth, y + drawHeight, x + drawWidth, y + 2 * drawHeight, paint);
					c.drawLine(x + drawWidth, y + 2 * drawHeight, x, y + 2 * drawHeight, paint);
					c.drawLine(x, y + 2 * drawHeight, x, y + drawHeight, paint);
					c.drawLine(x, y + drawHeight, x - drawWidth, y + drawHeight, paint);
					c.drawLine(x - drawWidth, y + drawHeight, x - drawWidth, y, paint);
					c.drawLine(x - drawWidth, y, x, y, paint);
					
					float inLine = UIView.TOOLPANEL_LINE_WIDTH / 2.0f;
					paint.setStrokeWidth(inLine);
					paint.setColor(Color.argb((int)(alpha * 255), 223, 236, 245));
					
					c.drawLine(x, y, x, y - drawHeight, paint);
					c.drawLine(x, y - drawHeight, x + drawWidth, y - drawHeight, paint);
					c.drawLine(x + drawHeight, y - drawHeight, x + drawWidth, y, paint);
					c.drawLine(x + drawHeight, y, x + 2 * drawWidth, y, paint);
					c.drawLine(x + 2 * drawWidth, y, x + 2 * drawWidth, y + drawHeight, paint);
					c.drawLine(x + 2 * drawWidth, y + drawHeight, x + drawWidth, y + drawHeight, paint);
					c.drawLine(x + drawWidth, y + drawHeight, x + drawWidth, y + 2 * drawHeight, paint);
					c.drawLine(x + drawWidth, y + 2 * drawHeight, x, y + 2 * drawHeight, paint);
					c.drawLine(x, y + 2 * drawHeight, x, y + drawHeight, paint);
					c.drawLine(x, y + drawHeight, x - drawWidth, y + drawHeight, paint);
					c.drawLine(x - drawWidth, y + drawHeight, x - drawWidth, y, paint);
					c.drawLine(x - drawWidth, y, x, y, paint);
					
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.argb((int)(alpha * 127), 223, 236, 245));
					
					// The left arm, the right arm, and one tall rectangle covering the top, centre
					// and bottom cells.
					c.drawRect(x - drawWidth, y, x, y + drawHeight, paint);
					c.drawRect(x + drawWidth, y, x + 2 * drawWidth, y + drawHeight, paint);
					c.drawRect(x, y - drawHeight, x + drawWidth, y + 2 * drawHeight, paint);
					
					// Skips the single-rectangle drawing shared by the other tools.
					return;
				}

				c.drawRect(x, y, x + drawWidth, y + drawHeight, paint);

				float inLine = UIView.TOOLPANEL_LINE_WIDTH / 2.0f;
				paint.setStrokeWidth(inLine);
				paint.setColor(Color.argb((int)(alpha * 255), 223, 236, 245));
				c.drawRect(x, y, x + drawWidth, y + drawHeight, paint);

				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.argb((int)(alpha * 127), 223, 236, 245));
				c.drawRect(x, y, x + drawWidth, y + drawHeight, paint);
			}
		}

		/**
		 * Returns true only for non-release events inside the board; every other path returns
		 * false.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// The first touch on the board advances the tutorial from its opening image.
			if(UIManager.isTutorial() && UIManager.getManager().tutorialImageResID == R.drawable.tu_game0)
				UIManager.getManager().setTutorialImage(R.drawable.tu_game1);
			
			boolean result = false;

			float x = event.getX(), y = event.getY();

			// While the result overlay is up, a tap either edits the name, finishes the fade, or
			// leaves the game; no move is made.
			if(gamePanel.result)
			{
				if(mode != GameMode.CLASSIC)
				{
					gamePanel.resultPaint.setTextSize(Screen.getTextSize(100));
					// Opens the name dialog if no name is set or the tap lands in the box around
					// the name text centred at 72% of the height. The box is measured at text size
					// 100; onDraw sets its own size before each use.
					if(name.equals("") || !(x < (getWidth() - gamePanel.resultPaint.measureText(name))/ 2 || x > (getWidth() + gamePanel.resultPaint.measureText(name)) / 2 || y < getHeight() * 0.72f + gamePanel.resultPaint.ascent() + gamePanel.resultPaint.descent() || y > getHeight() * 0.72f - gamePanel.resultPaint.ascent() - gamePanel.resultPaint.descent()))
					{
						UIManager.getManager().manage("Open_TextInputDialog");
						return false;
					}
				}

				// A tap during the fade ends it at full opacity and stays on the result screen, so
				// a further tap is needed to leave.
				if(gamePanel.resultAnimator.isStarted())
				{
					gamePanel.resultAnimator.end();
					return false;
				}
				gamePanel.result = false;
				UIManager.getManager().manage("GameWindow_btnOutOk");
			}
			else if(isEnabled())
			{
				// A finger dragged above or below the board cancels the preview and stops its
				// pulse.
				if(y < 0 || y > getHeight())
				{
					pY = -1;
					pX = -1;
					
					if(animator.isStarted())
						animator.end();
				}
				else
				{
					// Truncating x / gapX gives the cell index: with gapX 154 on a 7-cell board, x
					// = 1079 gives 7, which the next check clamps to 6.
					int pXnew = (int)(x / gapX);
					int pYnew = (int)(y / gapY);
					if(pXnew >= size)
						pXnew = size - 1;
					if(pYnew >= size)
						pYnew = size - 1;

					// Same clamping as onDraw, so the move applied on release always fits on the
					// board.
					if(useTool == Tool.SQUARE)
					{
						if(pXnew < 1)
							pXnew = 1;
						else if(pXnew > size - 2)
							pXnew = size - 2;

						if(pYnew < 1)
							pYnew = 1;
						else if(pYnew > size - 2)
							pYnew = size - 2;
					}
					else if(useTool == Tool.HBAR)
					{
						if(pXnew < 2)
							pXnew = 2;
						else if(pXnew > size - 3)
							pXnew = size - 3;
					}
					else if(useTool == Tool.VBAR)
					{
						if(pYnew < 2)
							pYnew = 2;
						else if(pYnew > size - 3)
							pYnew = size - 3;
					}
					else if(useTool == Tool.PLUS)
					{
						if(pXnew < 1)
							pXnew = 1;
						else if(pXnew > size - 2)
							pXnew = size - 2;

						if(pYnew < 1)
							pYnew = 1;
						else if(pYnew > size - 2)
							pYnew = size - 2;
					}

					// Repaints and starts the pulse only when the snapped cell changes.
					if(pXnew != pX || pYnew != pY)
					{
						pX = pXnew;
						pY = pYnew;
						if(!animator.isStarted())
							animator.start();
						invalidate();
					}

					// Release applies the move at the clamped cell; in the tutorial, only the one
					// scripted cell for each step counts, and anything else is ignored.
					if(event.getActionMasked() == MotionEvent.ACTION_UP)
					{
						animator.end();

						if(UIManager.isTutorial())
						{
							int tutorialImage = UIManager.getManager().tutorialImageResID;

							if(tutorialImage == R.drawable.tu_game1)
							{
								if(pXnew == 2 && pYnew == 2)
								{
									clicked(pXnew, pYnew);
									UIManager.getManager().setTutorialImage(R.drawable.tu_game2);
								}
							}
							else if(tutorialImage == R.drawable.tu_game3)
							{
								if(pXnew == 3 && pYnew == 5)
								{
									clicked(pXnew, pYnew);
									UIManager.getManager().setTutorialImage(R.drawable.tu_game4);
								}
							}
							else if(tutorialImage == R.drawable.tu_game5)
							{
								if(pXnew == 5 && pYnew == 3)
								{
									clicked(pXnew, pYnew);
									UIManager.getManager().setTutorialImage(R.drawable.tu_game6);
								}
							}
						}
						else
							clicked(pXnew, pYnew);

						// Clears the preview once the move is applied.
						pX = pY = -1;

						// The level ends when no positive stack is left or the moves run out;
						// input is disabled first so no further move lands while GameManager ends
						// it.
						if(isStackEmpty() || remain == 0)
						{
							btnOut.setEnabled(false);
							toolPanel.setEnabled(false);
							GameManager.getManager().endLevel();
						}
					}
					else
						result = true;
				}
			}

			return result;
		}
		
		/**
		 * Applies the current tool centred at x,y. Each covered cell's old value is logged in
		 * clickedBlocks and the cell is decremented. Callers must pass a clamped centre so every
		 * index stays within the board. Tutorial moves are not logged, so they cannot be undone.
		 */
		public void clicked(int x, int y)
		{
			// Playback rate is random between 0.75 and 1.25, which varies the pitch from move to
			// move.
			SoundManager.soundPool.play(SoundManager.game_block, 1, 1, 0, 0, (float)(0.75f + Math.random() / 2));
			
			if(useTool == Tool.SQUARE)
			{
				for(int i = x - 1; i <= x + 1; i++)
					for(int j = y - 1; j <= y + 1; j++)
					{
						gamePanel.clickedBlocks.add(new ClickedBlock(i, j, gamePanel.stack[i][j]));
						gamePanel.stack[i][j]--;
					}
			}
			else if(useTool == Tool.HBAR)
			{
				for(int i = x - 2; i <= x + 2; i++)
				{
					gamePanel.clickedBlocks.add(new ClickedBlock(i, y, gamePanel.stack[i][y]));
					gamePanel.stack[i][y]--;
				}
			}
			else if(useTool == Tool.VBAR)
			{
				for(int i = y - 2; i <= y + 2; i++)
				{
					gamePanel.clickedBlocks.add(new ClickedBlock(x, i, gamePanel.stack[x][i]));
					gamePanel.stack[x][i]--;
				}
			}
			else if(useTool == Tool.PLUS)
			{
				gamePanel.clickedBlocks.add(new ClickedBlock(x, y - 1, gamePanel.stack[x][y - 1]));
				gamePanel.clickedBlocks.add(new ClickedBlock(x - 1, y, gamePanel.stack[x - 1][y]));
				gamePanel.clickedBlocks.add(new ClickedBlock(x, y, gamePanel.stack[x][y]));
				gamePanel.clickedBlocks.add(new ClickedBlock(x + 1, y, gamePanel.stack[x + 1][y]));
				gamePanel.clickedBlocks.add(new ClickedBlock(x, y + 1, gamePanel.stack[x][y + 1]));
				
				gamePanel.stack[x][y - 1]--;
				gamePanel.stack[x - 1][y]--;
				gamePanel.stack[x][y]--;
				gamePanel.stack[x + 1][y]--;
				gamePanel.stack[x][y + 1]--;
				// Each PLUS move spends one PLUS use.
				remainPlus--;
			}

			if(!UIManager.isTutorial())
			{
				behaveList.add(new Behave(useTool, x, y));
				btnUndo.setEnabled(true);
			}

			// refreshRemain clamps remain at 0 if it goes below.
			remain--;
			refreshRemain();
			// After the last PLUS use, the tool falls back to SQUARE; outside a tutorial
			// setUseTool does this.
			if(useTool == Tool.PLUS && remainPlus == 0)
				setUseTool(Tool.SQUARE);

			invalidate();
			gamePanel.blockAnimator.start();
		}
	}

	/**
	 * Selectable tool button that can also draw a centred, outlined text label, which btnPlus uses
	 * for its remaining-use count.
	 */
	class ToolButton extends SimpleImageSelectButton
	{
		int textColor;
		String text;

		public ToolButton(Context context, AttributeSet attrs, int defStyle)
		{
			super(context, attrs, defStyle);
			init();
		}

		public ToolButton(Context context, AttributeSet attrs)
		{
			super(context, attrs);
			init();
		}

		public ToolButton(Context context)
		{
			super(context);
			init();
		}

		public void init()
		{
			super.init();
			paint.setTypeface(UIManager.nanumgEXB);
			paint.setTextSize(Screen.getTextSize(50));
		}

		public void onDraw(Canvas c)
		{
			super.onDraw(c);

			if(text != null)
			{
				// Same centring as the board numbers: horizontal middle, and the baseline a
				// quarter of the text height below the vertical middle.
				int tX = (int)((getWidth() - paint.measureText(text)) / 2);
				int tY = (int)(getHeight() * 0.5 + (Math.abs(paint.ascent()) + paint.descent()) / 4);

				paint.setStyle(Paint.Style.FILL);

				// Outline copies at alpha 19, then the label in full colour on top.
				paint.setColor(ColorEx.changeAlpha(textColor, 19));
				c.drawText(text, tX - 1, tY - 1, paint);
				c.drawText(text, tX - 1, tY + 1, paint);
				c.drawText(text, tX + 1, tY - 1, paint);
				c.drawText(text, tX + 1, tY + 1, paint);
				c.drawText(text, tX - 1, tY, paint);
				c.drawText(text, tX + 1, tY, paint);
				c.drawText(text, tX, tY - 1, paint);
				c.drawText(text, tX, tY + 1, paint);
				paint.setColor(textColor);
				c.drawText(text, tX, tY, paint);
				
				if(!isEnabled())
				{
					paint.setColor(UIView.BASE_DISABLED_COLOR);
					c.drawRect(0, 0, getWidth(), getHeight(), paint);
				}
			}
		}

		/**
		 * One handler serves all four tool buttons; v identifies which was tapped.
		 */
		public void onClick(View v)
		{
			setPressed(false);
			invalidate();
			
			SoundManager.soundPool.play(SoundManager.button, 1, 1, 0, 0, 1);

			if(v == btnSquare)
				setUseTool(Tool.SQUARE);
			else if(v == btnHbar)
				setUseTool(Tool.HBAR);
			else if(v == btnVbar)
				setUseTool(Tool.VBAR);
			else if(v == btnPlus)
				setUseTool(Tool.PLUS);
		}
	}

	/**
	 * Does nothing if the tool is already selected. In a tutorial, SQUARE is never selected, HBAR
	 * only at the tu_game2 step and VBAR only at tu_game4, each advancing the tutorial one image.
	 * PLUS is always allowed.
	 */
	public void setUseTool(Tool tool)
	{
		if(useTool != tool)
		{
			boolean tutorial = UIManager.isTutorial();

			if(tool == Tool.SQUARE)
			{
				if(!tutorial)
				{
					btnSquare.select(true);
					btnHbar.select(false);
					btnVbar.select(false);
					btnPlus.select(false);
					useTool = tool;
				}
			}
			else if(tool == Tool.HBAR)
			{
				if(!tutorial || (tutorial && UIManager.getManager().tutorialImageResID == R.drawable.tu_game2))
				{
					btnSquare.select(false);
					btnHbar.select(true);
					btnVbar.select(false);
					btnPlus.select(false);
					useTool = tool;

					if(tutorial)
						UIManager.getManager().setTutorialImage(R.drawable.tu_game3);
				}
			}
			else if(tool == Tool.VBAR)
			{
				if(!tutorial || (tutorial && UIManager.getManager().tutorialImageResID == R.drawable.tu_game4))
				{
					btnSquare.select(false);
					btnHbar.select(false);
					btnVbar.select(true);
					btnPlus.select(false);
					useTool = tool;

					if(tutorial)
						UIManager.getManager().setTutorialImage(R.drawable.tu_game5);
				}
			}
			else if(tool == Tool.PLUS)
			{
				btnSquare.select(false);
				btnHbar.select(false);
				btnVbar.select(false);
				btnPlus.select(true);
				useTool = tool;
			}
		}
	}

	/**
	 * Reverses the newest move by raising the same footprint it lowered, and gives back the move
	 * and, for PLUS, the PLUS use. refreshRemain then re-enables btnPlus if the rule is PLUS and
	 * uses remain, but the current tool is not changed.
	 */
	public void unDo()
	{
		if(behaveList.size() != 0)
		{
			SoundManager.soundPool.play(SoundManager.game_undo, 1, 1, 0, 0, 1);
			
			Behave behave = behaveList.get(behaveList.size() - 1);

			if(behave.tool == Tool.SQUARE)
				for(int x = behave.x - 1; x <= behave.x + 1; x++)
					for(int y = behave.y - 1; y <= behave.y + 1; y++)
						gamePanel.stack[x][y]++;
			else if(behave.tool == Tool.HBAR)
				for(int x = behave.x - 2; x <= behave.x + 2; x++)
					gamePanel.stack[x][behave.y]++;
			else if(behave.tool == Tool.VBAR)
				for(int y = behave.y - 2; y <= behave.y + 2; y++)
					gamePanel.stack[behave.x][y]++;
			else if(behave.tool == Tool.PLUS)
			{
				gamePanel.stack[behave.x][behave.y - 1]++;
				gamePanel.stack[behave.x - 1][behave.y]++;
				gamePanel.stack[behave.x][behave.y]++;
				gamePanel.stack[behave.x + 1][behave.y]++;
				gamePanel.stack[behave.x][behave.y + 1]++;
				remainPlus++;
			}

			behaveList.remove(behave);
			// With the history empty, undo is disabled.
			if(behaveList.size() == 0)
			{
				btnUndo.setEnabled(false);
				btnUndo.invalidate();
			}

			remain++;
			refreshRemain();

			gamePanel.invalidate();
		}
	}

	/**
	 * Formats time as mm:ss with two-digit padding: 125 gives 02:05. Minutes are not capped, so
	 * 6000 gives 100:00.
	 */
	public void refreshTime()
	{
		if(time < 0)
			time = 0;

		int min = time / 60;
		int sec = time % 60;
		StringBuilder sb = new StringBuilder();
		if(min >= 10)
			sb.append(min);
		else
			sb.append("0" + min);
		sb.append(":");
		if(sec >= 10)
			sb.append(sec);
		else
			sb.append("0" + sec);

		lblTime.setText(sb.toString());
		lblTime.invalidate();
	}

	/**
	 * Clamps remain at 0 and shows it. btnPlus is enabled with its count only under the PLUS rule
	 * while uses remain; otherwise it is disabled and its label blanked.
	 */
	public void refreshRemain()
	{
		if(remain < 0)
			remain = 0;

		lblRemain.setText(String.valueOf(remain));

		if(rule == GameRule.PLUS && remainPlus > 0)
		{
			btnPlus.setEnabled(true);
			btnPlus.text = String.valueOf(remainPlus);
		}
		else
		{
			btnPlus.setEnabled(false);
			btnPlus.text = "";
		}
		btnPlus.invalidate();

		lblRemain.invalidate();
	}

	public void refreshStage()
	{
		lblStage.setText("Stage " + stage);
		lblStage.invalidate();
	}

	public void refreshLevel()
	{
		lblLevel.setText("Level " + level);
		lblLevel.invalidate();
	}

	public void refreshScore()
	{
		lblScore.setText("Score " + score);
		lblScore.invalidate();
	}

	/**
	 * True when no cell is positive; zero and negative cells both count as empty here.
	 */
	public boolean isStackEmpty()
	{
		for(int i = 0; i < size; i++)
			for(int j = 0; j < size; j++)
				if(gamePanel.stack[i][j] > 0)
					return false;
		return true;
	}

	/**
	 * Stricter than isStackEmpty: every cell must be exactly zero.
	 */
	public boolean isStackClear()
	{
		for(int i = 0; i < size; i++)
			for(int j = 0; j < size; j++)
				if(gamePanel.stack[i][j] != 0)
					return false;
		return true;
	}

	public int getZeroBlock()
	{
		int result = 0;
		
		for(int i = 0; i < size; i++)
			for(int j = 0; j < size; j++)
				if(gamePanel.stack[i][j] == 0)
					result++;
		
		return result;
	}
	
	/**
	 * Sums absolute values, so stacks of 2, -1 and 0 give 3.
	 */
	public int getNonZeroStack()
	{
		int result = 0;
		
		for(int i = 0; i < size; i++)
			for(int j = 0; j < size; j++)
				if(gamePanel.stack[i][j] != 0)
					result += Math.abs(gamePanel.stack[i][j]);

		return result;
	}
	
	public void refreshWindow()
	{
		mainView.invalidate();
	}

	public void openWindow()
	{
		mainView.openWindow();
	}

	/**
	 * Touch is disabled before closing, so no move can land during the close.
	 */
	public void closeWindow()
	{
		toolPanel.setEnabled(false);
		mainView.closeWindow();
	}

	/**
	 * Toggles pause, ignored while mainView.pausing is set. Both branches read mainView.paused
	 * before mainView.pause() is called, so setEnabledTool(paused) enables the tools when resuming
	 * and disables them when pausing.
	 */
	public void pause()
	{
		if(!mainView.pausing)
		{
			if(mainView.paused)
			{
				toolPanel.setEnabled(true);
				GameManager.getManager().startTimer(400);
			}
			else
			{
				toolPanel.setEnabled(false);
				GameManager.getManager().stopTimer();
			}

			setEnabledTool(mainView.paused);
			mainView.pause();
		}
	}

	/**
	 * The square, bar tools follow e directly. When enabling, undo depends on the history and PLUS
	 * on the rule and remaining uses; when disabling, both are off.
	 */
	private void setEnabledTool(boolean e)
	{
		btnSquare.setEnabled(e);
		btnHbar.setEnabled(e);
		btnVbar.setEnabled(e);

		if(e)
		{
			if(behaveList.size() == 0)
				btnUndo.setEnabled(false);
			else
				btnUndo.setEnabled(true);

			if(rule == GameRule.PLUS)
			{
				if(remainPlus > 0)
					btnPlus.setEnabled(true);
				else
					btnPlus.setEnabled(false);
			}
			else
				btnPlus.setEnabled(false);
		}
		else
		{
			btnUndo.setEnabled(false);
			btnPlus.setEnabled(false);
		}

		btnUndo.invalidate();
		btnSquare.invalidate();
		btnHbar.invalidate();
		btnVbar.invalidate();
		btnPlus.invalidate();
	}

	/**
	 * Sets touch on the board, every tool button and both pause buttons together.
	 */
	public void setActive(boolean active)
	{
		toolPanel.setEnabled(active);

		setEnabledTool(active);

		btnOut.setEnabled(active);
		btnOutOk.setEnabled(active);
	}

	public ViewGroup getMainView()
	{
		return mainView;
	}
}
