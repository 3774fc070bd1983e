package com.ixreno.ngs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * The main menu stack: the main panel, then each menu's bar and panel. Opening a menu scrolls the
 * whole stack up so that its bar comes to the top with its panel under it.
 */
class MenuLayout extends SimpleLinearLayout
{
	public MenuLayout(Context context)
	{
		super(context);
		setOrientation(VERTICAL);
	}

	/**
	 * drawTop is where the top of the stack goes; a negative value moves it up.
	 */
	public void openMenu(int drawTop, View panel)
	{
		panel.setVisibility(View.VISIBLE);
		scroll(drawTop, SoundManager.menu_open, "Menu_Opened", null);
	}

	public void closeMenu(View panel)
	{
		scroll(0, SoundManager.menu_close, "Menu_Closed", panel);
	}

	private void scroll(int drawTop, final int sound, final String cmd, final View hidePanel)
	{
		// Scrolling, unlike a translation, keeps the moved content inside this view's bounds.
		ValueAnimator animator = ValueAnimator.ofInt(getScrollY(), -drawTop);
		animator.setDuration(UIView.MENU_SCROLL_DURATION);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				scrollTo(0, (Integer) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				SoundManager.soundPool.play(sound, 1, 1, 0, 0, 1);
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				if(hidePanel != null)
					hidePanel.setVisibility(View.GONE);
				UIManager.getManager().manage(cmd);
				// The tutorial keeps the menus as clickMenu left them.
				if(!UIManager.isTutorial())
					UIManager.getManager().setMenuEnabled(true);
			}
		});
		animator.start();
	}
}
