package com.ixreno.ngs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TutorialTest
{
	static int image()
	{
		return Launch.ui().tutorialImageResID;
	}

	MainActivity activity;
	MenuLayout menu;
	ViewGroup main;
	ViewGroup stages;

	/** A first start, led through the classic menu and stage 1 up to the last picture. */
	void walkToLastPicture()
	{
		activity = Launch.start(false);
		menu = MainActivity.getMenuLayout();
		main = MainActivity.getMainView();
		assertTrue(UIManager.isTutorial());
		assertEquals(R.drawable.tu_main0, image());

		// Only CLASSIC answers.
		Launch.tap(menu.getChildAt(3));
		assertTrue(Launch.ui().isMainPanelNow());
		Launch.tap(menu.getChildAt(1));
		assertEquals(R.drawable.tu_main1, image());
		stages = (ViewGroup) ((ViewGroup) ((ViewGroup) menu.getChildAt(2)).getChildAt(0)).getChildAt(1);
		assertFalse(stages.getChildAt(1).isEnabled());
		Launch.tap(stages.getChildAt(0));
		Launch.tap(stages.getChildAt(0));
		assertEquals(R.drawable.tu_game0, image());

		GameWindowLayout window = (GameWindowLayout) main.getChildAt(main.indexOfChild(menu) + 2);
		View board = window.getChildAt(1);
		Launch.waitFor(() -> board.isEnabled());
		float cell = board.getWidth() / 7f;
		ViewGroup tools = (ViewGroup) window.getChildAt(2);
		Launch.tap(board);
		assertEquals(R.drawable.tu_game1, image());
		Launch.press(board, 2.5f * cell, 2.5f * cell, 2.5f * cell, 2.5f * cell);
		assertEquals(R.drawable.tu_game2, image());
		Launch.tap(tools.getChildAt(2));
		assertEquals(R.drawable.tu_game3, image());
		Launch.press(board, 3.5f * cell, 5.5f * cell, 3.5f * cell, 5.5f * cell);
		assertEquals(R.drawable.tu_game4, image());
		Launch.tap(tools.getChildAt(3));
		assertEquals(R.drawable.tu_game5, image());
		Launch.press(board, 5.5f * cell, 3.5f * cell, 5.5f * cell, 3.5f * cell);
		assertEquals(R.drawable.tu_game6, image());

		// The board is clear: after the result the tutorial goes back to the classic menu.
		Launch.waitFor(() -> Launch.game().isStageClear(1));
		Launch.tap(board);
		Launch.tap(board);
		Launch.waitFor(() -> window.getVisibility() == View.GONE);
		assertEquals(R.drawable.tu_classic0, image());
	}

	void assertEnded(int children)
	{
		assertFalse(UIManager.isTutorial());
		assertEquals(children - 1, main.getChildCount());
		Launch.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
			.getBoolean("tutorialmain", false));
		assertTrue(stages.getChildAt(1).isEnabled());
	}

	/** A touch on the last picture ends the tutorial; it is saved and not shown again. */
	@Test
	public void tutorialRunsOnceToItsEnd()
	{
		walkToLastPicture();
		int children = main.getChildCount();
		Launch.press(main, 10, main.getHeight() - 10, 10, main.getHeight() - 10);
		assertEnded(children);

		// From now on the menus work as usual.
		Launch.tap(menu.getChildAt(1));
		assertTrue(Launch.ui().isMainPanelNow());
		Launch.tap(menu.getChildAt(3));
		assertEquals(View.VISIBLE, menu.getChildAt(4).getVisibility());

		Launch.start(false);
		assertFalse(UIManager.isTutorial());
		assertEquals(0, image());
	}

	/** Back on the last picture ends the tutorial too, and the menus work after it. */
	@Test
	public void backEndsTutorial()
	{
		walkToLastPicture();
		int children = main.getChildCount();
		activity.onBackPressed();
		assertEnded(children);
		activity.onBackPressed();
		Launch.idle(1000);
		assertTrue(Launch.ui().isMainPanelNow());
	}
}
