package com.ixreno.ngs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest
{
	MainActivity activity;
	MenuLayout menu;
	GameWindow game;

	@Before
	public void start() throws Exception
	{
		activity = Launch.start(true);
		menu = MainActivity.getMenuLayout();
		Field field = UIManager.class.getDeclaredField("gameWindow");
		field.setAccessible(true);
		game = (GameWindow) field.get(Launch.ui());
	}

	/** The classic menu's current page of stage buttons. */
	ViewGroup stages()
	{
		return (ViewGroup) ((PageLayout) ((ViewGroup) menu.getChildAt(2)).getChildAt(0)).getChildAt(1);
	}

	/** Opens the classic menu and starts stage number (1-based, first page). */
	void playStage(int number)
	{
		Launch.tap(menu.getChildAt(1));
		ViewGroup now = stages();
		Launch.tap(now.getChildAt(number - 1));
		Launch.tap(now.getChildAt(number - 1));
		Launch.waitFor(() -> game.btnOut.isEnabled());
	}

	/** Taps button idx of the tool bar: 0 UNDO, 1 SQUARE, 2 HBAR, 3 VBAR, 4 PLUS. */
	void tool(int idx)
	{
		Launch.tap(game.pnlShape.getChildAt(idx));
	}

	/** Drags on the board and lifts on cell (x, y). */
	void cell(int x, int y)
	{
		View board = game.toolPanel;
		float w = board.getWidth() / (float) game.size, h = board.getHeight() / (float) game.size;
		Launch.press(board, (x + 0.5f) * w, (y + 0.5f) * h, (x + 0.5f) * w, (y + 0.5f) * h);
	}

	/** Opens menu index (1 ROYAL, 2 TIME ATTACK), turns its pages and taps START. */
	void startMenuGame(int index, int pages)
	{
		Launch.tap(menu.getChildAt(1 + index * 2));
		ViewGroup panel = (ViewGroup) menu.getChildAt(2 + index * 2);
		View pager = panel.getChildAt(2);
		for(int page = 0; page < pages; page++)
			Launch.press(pager, pager.getWidth() * 0.9f, 10, pager.getWidth() * 0.1f, 10);
		Launch.tap(panel.getChildAt(panel.getChildCount() - 1));
		Launch.waitFor(() -> game.btnOut.isEnabled());
	}

	/** Waits for the result, taps it, and answers the name dialog with name (null: CANCEL). */
	void answerName(String name)
	{
		Launch.waitFor(() -> game.gamePanel.result);
		Launch.tap(game.toolPanel);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		if(name == null)
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		else
		{
			((EditText) shadowOf(dialog).getView()).setText(name);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		Launch.waitFor(() -> game.mainView.getVisibility() == View.GONE);
	}

	int[][] board()
	{
		int[][] copy = new int[game.size][];
		for(int x = 0; x < game.size; x++)
			copy[x] = game.gamePanel.stack[x].clone();
		return copy;
	}

	/** Stage 1 cleared: CLEAR result, CLEAR mark in the menu, and still marked after a restart. */
	@Test
	public void classicClearIsSaved() throws Exception
	{
		playStage(1);
		assertEquals(GameMode.CLASSIC, game.mode);
		assertEquals("3", game.lblRemain.getText());
		// The board sits under the 290 high info panel, the tool bar under the board.
		assertEquals(Screen.convertYtoInt(290), game.gamePanel.getTop());
		assertEquals(game.gamePanel.getBottom(), game.pnlShape.getTop());
		tool(1);
		cell(2, 2);
		tool(2);
		cell(3, 5);
		tool(3);
		cell(5, 3);
		Launch.waitFor(() -> game.gamePanel.result);
		assertTrue(game.gamePanel.success);
		Launch.tap(game.toolPanel);
		Launch.tap(game.toolPanel);
		Launch.waitFor(() -> game.mainView.getVisibility() == View.GONE);
		ViewGroup now = stages();
		assertTrue(((ClassicMenu.StageButton) now.getChildAt(0)).clear);
		assertFalse(((ClassicMenu.StageButton) now.getChildAt(1)).clear);

		start();
		Launch.tap(menu.getChildAt(1));
		now = stages();
		assertTrue(((ClassicMenu.StageButton) now.getChildAt(0)).clear);
	}

	/** The level ends when the moves run out: a board left uncleared shows FAILED. */
	@Test
	public void classicFailsWhenMovesRunOut()
	{
		playStage(1);
		cell(0, 0);
		cell(6, 6);
		assertEquals("1", game.lblRemain.getText());
		assertFalse(game.gamePanel.result);
		cell(3, 3);
		Launch.waitFor(() -> game.gamePanel.result);
		assertFalse(game.gamePanel.success);
		assertFalse(Launch.game().isStageClear(1));
	}

	/** Each tool lowers its own cells, clamped to the board; UNDO puts the last move back. */
	@Test
	public void toolsAndUndo()
	{
		playStage(5);
		assertEquals(GameRule.PLUS, game.rule);
		assertTrue(game.btnPlus.isEnabled());
		int[][] before = board();

		tool(4);
		cell(3, 3);
		int[][] after = board();
		int[][] cross = {{3, 2}, {2, 3}, {3, 3}, {4, 3}, {3, 4}};
		for(int[] c : cross)
			assertEquals(before[c[0]][c[1]] - 1, after[c[0]][c[1]]);
		assertEquals(Tool.SQUARE, game.useTool);
		assertFalse(game.btnPlus.isEnabled());
		assertEquals("4", game.lblRemain.getText());

		tool(2);
		cell(0, 6);
		for(int x = 0; x < 5; x++)
			assertEquals(after[x][6] - 1, game.gamePanel.stack[x][6]);
		assertEquals(after[5][6], game.gamePanel.stack[5][6]);

		tool(0);
		tool(0);
		assertTrue(Arrays.deepEquals(before, board()));
		assertEquals("5", game.lblRemain.getText());
		assertTrue(game.btnPlus.isEnabled());
		assertFalse(game.btnUndo.isEnabled());

		tool(3);
		cell(6, 0);
		for(int y = 0; y < 5; y++)
			assertEquals(before[6][y] - 1, game.gamePanel.stack[6][y]);
		tool(1);
		cell(0, 0);
		assertEquals(before[0][0] - 1, game.gamePanel.stack[0][0]);
		assertEquals(before[2][2] - 1, game.gamePanel.stack[2][2]);
		assertEquals(before[3][3], game.gamePanel.stack[3][3]);
	}

	/**
	 * Royal: the life drains, a finished level absorbs the board and the next level starts; at
	 * life 0 the named score enters the ranking, which a restart reads back with the name.
	 */
	@Test
	public void royalScoreEntersRanking() throws Exception
	{
		startMenuGame(1, 0);
		assertEquals(GameMode.ROYAL, game.mode);
		assertEquals(7, game.size);
		Launch.waitFor(() -> game.lifebar.getNow() < GameManager.LIFE);
		for(int move = 0; move < 5; move++)
			cell(move, 3);
		Launch.waitFor(() -> game.level == 2);
		assertTrue(game.score > 0);
		assertEquals("Level 2", game.lblLevel.getText());
		int score = game.score;

		game.lifebar.set(1);
		answerName("ace");
		assertEquals("ace", Launch.game().royalScoreData.get(0).name);
		assertEquals(score, Launch.game().royalScoreData.get(0).score);
		RankingLayout ranking = (RankingLayout) ((ViewGroup) menu.getChildAt(4)).getChildAt(2);
		assertEquals("ace", ((SimpleText) ranking.pnlName.getChildAt(0)).getText());

		start();
		assertEquals("ace", game.name);
		assertEquals(score, Launch.game().royalScoreData.get(0).score);
	}

	/**
	 * A block right of its target (a cell right of the life bar's end) keeps its shape while it is
	 * absorbed: in every frame each corner stands on the line from its start to (target, 0).
	 */
	@Test
	public void absorbBlockRightOfTarget()
	{
		AbsorbBlock block = new AbsorbBlock(300, 400, 100, 200, 0, false);
		float[] start = block.verts.clone();
		ArrayList<float[]> frames = new ArrayList<float[]>();
		Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback()
		{
			@Override
			public void doFrame(long time)
			{
				frames.add(block.verts.clone());
				if(!block.end)
					Choreographer.getInstance().postFrameCallback(this);
			}
		});
		Launch.waitFor(() -> block.end);
		assertTrue(frames.size() > 40);
		// With target 0, a corner on its way stands at start * (1 - f) in x and y alike.
		for(float[] verts : frames)
			for(int slot = 0; slot < 12; slot += 2)
				assertEquals(verts[slot] / start[slot], verts[slot + 1] / start[slot + 1], 0.001);
	}

	/**
	 * Time attack on the 9 page plays 9x9 from 120 s; at 0 an empty name becomes "noname" in the
	 * 9 ranking only.
	 */
	@Test
	public void timeAttackRankingPerSize()
	{
		startMenuGame(2, 1);
		assertEquals(GameMode.TIMEATTACK, game.mode);
		assertEquals(9, game.size);
		Launch.waitFor(() -> game.time < GameManager.TIME && game.time > 0);
		assertTrue(Math.abs(game.time - game.lifebar.getNow()) <= 1);

		game.score = 700;
		game.lifebar.set(1);
		answerName("");
		assertEquals("noname", Launch.game().timeAttack9ScoreData.get(0).name);
		assertEquals(700, Launch.game().timeAttack9ScoreData.get(0).score);
		assertEquals(0, Launch.game().timeAttack7ScoreData.get(0).score);
		assertEquals(0, Launch.game().timeAttack11ScoreData.get(0).score);
	}

	/**
	 * PAUSE covers the board with OUT and stops the clock; PAUSE resumes it; Back pauses a running
	 * game; OUT returns to the menu.
	 */
	@Test
	public void pauseAndOut()
	{
		startMenuGame(1, 0);
		game.btnOut.performClick();
		Launch.waitFor(() -> game.mainView.paused);
		assertEquals(Screen.convertYtoInt(1010), game.pnlInfo.getHeight());
		int life = game.lifebar.getNow();
		Launch.idle(1500);
		try { Thread.sleep(1500); } catch(InterruptedException e) { }
		assertEquals(life, game.lifebar.getNow());
		assertFalse(game.toolPanel.isEnabled());

		game.btnOut.performClick();
		Launch.waitFor(() -> !game.mainView.paused && !game.mainView.pausing);
		assertEquals(Screen.convertYtoInt(290), game.pnlInfo.getHeight());
		Launch.waitFor(() -> game.lifebar.getNow() < life);

		activity.onBackPressed();
		Launch.waitFor(() -> game.mainView.paused);
		Launch.tap(game.btnOutOk);
		Launch.waitFor(() -> game.mainView.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, menu.getChildAt(4).getVisibility());
	}

	/** Back on a finished game leaves it, as "noname" when no name is known. */
	@Test
	public void backLeavesFinishedGame()
	{
		startMenuGame(1, 0);
		game.score = 300;
		game.lifebar.set(1);
		Launch.waitFor(() -> game.gamePanel.result);
		activity.onBackPressed();
		Launch.waitFor(() -> game.mainView.getVisibility() == View.GONE);
		assertEquals("noname", Launch.game().royalScoreData.get(0).name);
	}

	/** Cancelling the name dialog with no name known leaves the game as "noname". */
	@Test
	public void cancelledNameIsNoname()
	{
		startMenuGame(1, 0);
		game.score = 300;
		game.lifebar.set(1);
		answerName(null);
		assertEquals("noname", game.name);
		assertEquals("noname", Launch.game().royalScoreData.get(0).name);
	}

	/** The ranking stays sorted, highest first, and keeps the top 10; a tie with the last is dropped. */
	@Test
	public void rankingKeepsTopTen()
	{
		game.mode = GameMode.ROYAL;
		int[] scores = {500, 100, 900, 300, 700, 200, 800, 400, 600, 1000, 50, 1100};
		for(int score : scores)
		{
			game.name = "p" + score;
			game.score = score;
			Launch.game().inputScore();
		}
		ArrayList<Score> ranking = Launch.game().royalScoreData;
		assertEquals(10, ranking.size());
		for(int idx = 0; idx < 10; idx++)
			assertEquals(1100 - idx * 100, ranking.get(idx).score);
		game.name = "tie";
		game.score = 200;
		Launch.game().inputScore();
		assertEquals("p200", ranking.get(9).name);
	}
}
