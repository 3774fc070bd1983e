package com.ixreno.ngs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * The game window's layout. Children follow GameWindow's addView order: 0 board, 1 tool panel,
 * 2 tool bar, 3 info panel, 4 next view.
 */
class GameWindowLayout extends PositionLayout
{
	public static final int INFO_HEIGHT = 290;		//정보 패널 높이
	public static final int PAUSE_HEIGHT = 1010;	//일시정지 때 정보 패널 높이 (보드를 덮는다)

	boolean paused;		//일시정지 상태
	boolean pausing;	//일시정지 애니메이션 진행중

	public GameWindowLayout(Context context)
	{
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// The board sits under the info panel, and the tool bar under the board.
		int boardTop = Screen.convertYtoInt(INFO_HEIGHT);
		childPositions.get(0).y = boardTop;
		childPositions.get(2).y = boardTop + getChildAt(0).getMeasuredHeight();
		super.onLayout(changed, l, t, r, b);
	}

	//창을 아래에서 밀어올린다.
	public void openWindow()
	{
		setVisibility(View.VISIBLE);
		setTranslationY(getLayoutParams().height);
		animate().translationY(0).setListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				SoundManager.soundPool.play(SoundManager.game_open, 1, 1, 0, 0, 1);
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				UIManager.getManager().manage("GameWindow_Opened");
			}
		}).setInterpolator(new DecelerateInterpolator()).setDuration(UIView.GAMEPANEL_DISPLAY_ANIMATION_DURATION).start();
	}

	//창을 아래로 내려 숨긴다.
	public void closeWindow()
	{
		animate().translationY(getLayoutParams().height).setListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				SoundManager.soundPool.play(SoundManager.game_close, 1, 1, 0, 0, 1);
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				setVisibility(View.GONE);
				UIManager.getManager().manage("GameWindow_Closed");
			}
		}).setInterpolator(new AccelerateInterpolator()).setDuration(UIView.GAMEPANEL_DISPLAY_ANIMATION_DURATION).start();
	}

	/**
	 * Grows the info panel over the board, which shows the pause panel under it, or shrinks it
	 * back. paused flips when the animation ends.
	 */
	public void pause()
	{
		final View pnlInfo = getChildAt(3);
		int from = Screen.convertYtoInt(paused ? PAUSE_HEIGHT : INFO_HEIGHT);
		int to = Screen.convertYtoInt(paused ? INFO_HEIGHT : PAUSE_HEIGHT);

		pausing = true;
		ValueAnimator animator = ValueAnimator.ofInt(from, to);
		animator.setDuration(UIView.GAMEPANEL_PAUSE_ANIMATION_DURATION);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				ViewGroup.LayoutParams lp = pnlInfo.getLayoutParams();
				lp.height = (Integer) animation.getAnimatedValue();
				pnlInfo.setLayoutParams(lp);
			}
		});
		animator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				SoundManager.soundPool.play(paused ? SoundManager.unpause : SoundManager.pause, 1, 1, 0, 0, 1);
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				paused = !paused;
				pausing = false;
			}
		});
		animator.start();
	}
}
