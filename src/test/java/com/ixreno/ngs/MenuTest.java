package com.ixreno.ngs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest
{
	MainActivity activity;
	MenuLayout menu;

	@Before
	public void start()
	{
		activity = Launch.start(true);
		menu = MainActivity.getMenuLayout();
	}

	/** Taps the bar of menu index (0 CLASSIC .. 3 CREDIT) and returns its panel. */
	ViewGroup open(int index)
	{
		Launch.tap(menu.getChildAt(1 + index * 2));
		return (ViewGroup) menu.getChildAt(2 + index * 2);
	}

	static String text(ViewGroup group, int index)
	{
		return ((SimpleText) group.getChildAt(index)).getText();
	}

	/** A bar opens its menu, hides the others, and closes it again; a second menu works after. */
	@Test
	public void menuOpensAndCloses()
	{
		for(int index = 0; index < 4; index++)
		{
			SimpleButton bar = (SimpleButton) menu.getChildAt(1 + index * 2);
			View panel = menu.getChildAt(2 + index * 2);
			Launch.tap(bar);
			assertEquals(View.VISIBLE, panel.getVisibility());
			assertEquals(0, bar.getTop() - menu.getScrollY());
			assertEquals(View.INVISIBLE, menu.getChildAt(0).getVisibility());
			assertEquals(View.INVISIBLE, menu.getChildAt(index == 0 ? 3 : 1).getVisibility());
			assertFalse(Launch.ui().isMainPanelNow());

			Launch.tap(bar);
			assertEquals(View.GONE, panel.getVisibility());
			assertEquals(0, menu.getScrollY());
			assertEquals(View.VISIBLE, menu.getChildAt(0).getVisibility());
			assertEquals(View.VISIBLE, menu.getChildAt(index == 0 ? 3 : 1).getVisibility());
			assertTrue(Launch.ui().isMainPanelNow());
		}
	}

	/** Swiping the stage pages moves the page dot; a tapped stage shows its rule and size. */
	@Test
	public void classicPagesAndSelection()
	{
		ViewGroup panel = open(0);
		PageLayout pages = (PageLayout) panel.getChildAt(0);
		PageDot dot = (PageDot) panel.getChildAt(1);
		ViewGroup detail = (ViewGroup) panel.getChildAt(2);
		assertEquals(1, dot.max);
		assertEquals(0, dot.now);

		// A drag over half the width in the grid's margin turns the page.
		float y = pages.getChildAt(1).getPaddingTop() / 2f;
		Launch.press(pages, pages.getWidth() * 0.9f, y, pages.getWidth() * 0.2f, y);
		assertEquals(1, pages.page);
		assertEquals(1, dot.now);
		ViewGroup now = (ViewGroup) pages.getChildAt(1);
		assertEquals("10", ((SimpleButton) now.getChildAt(0)).text);

		Launch.tap(now.getChildAt(4));
		assertEquals("PLUS", text(detail, 0));
		assertEquals("11x11", text(detail, 1));
		Launch.tap(now.getChildAt(0));
		assertEquals("NORMAL", text(detail, 0));
		assertEquals("9x9", text(detail, 1));

		// A short drag goes back to the same page; a drag the other way turns back.
		Launch.press(pages, pages.getWidth() * 0.5f, y, pages.getWidth() * 0.6f, y);
		assertEquals(1, pages.page);
		Launch.press(pages, pages.getWidth() * 0.1f, y, pages.getWidth() * 0.9f, y);
		assertEquals(0, pages.page);
		assertEquals(0, dot.now);
		assertEquals("", text(detail, 0));
	}

	/** Royal shows its saved ranking; the time attack pager moves to the next size's ranking. */
	@Test
	public void rankingsAndTimeAttackPages()
	{
		Launch.game().royalScoreData.set(0, new Score("king", 1200));
		Launch.game().timeAttack9ScoreData.set(0, new Score("nine", 900));
		Launch.game().saveData();
		start();

		RankingLayout royal = (RankingLayout) open(1).getChildAt(2);
		assertEquals("king", text(royal.pnlName, 0));
		assertEquals("1200", text(royal.pnlScore, 0));
		open(1);

		PageLayout pages = (PageLayout) open(2).getChildAt(2);
		Launch.press(pages, pages.getWidth() * 0.9f, 10, pages.getWidth() * 0.2f, 10);
		assertEquals(1, pages.page);
		RankingLayout ranking = (RankingLayout) ((ViewGroup) pages.getChildAt(1)).getChildAt(1);
		assertEquals("nine", text(ranking.pnlName, 0));
		assertEquals("900", text(ranking.pnlScore, 0));
	}

	/** The credit menu shows the version, opens and hides the licence, and opens the store. */
	@Test
	public void creditMenu()
	{
		ViewGroup panel = open(3);
		assertEquals("version 1.0", text(panel, 11));

		View license = null;
		ViewGroup main = MainActivity.getMainView();
		for(int idx = 0; idx < main.getChildCount(); idx++)
			if(main.getChildAt(idx) instanceof CreditMenu.LicenseView)
				license = main.getChildAt(idx);
		Launch.tap(panel.getChildAt(10));
		assertEquals(View.VISIBLE, license.getVisibility());
		Launch.tap(license);
		assertEquals(View.GONE, license.getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivity());

		Launch.tap(panel.getChildAt(7));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://play.google.com/store/search?q=pub:ExampleStudio", intent.getDataString());
	}

	/** Back closes an open menu, and on the main menu finishes the activity. */
	@Test
	public void backKey()
	{
		View panel = open(1);
		activity.onBackPressed();
		Launch.idle(1000);
		assertEquals(View.GONE, panel.getVisibility());
		assertTrue(Launch.ui().isMainPanelNow());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
