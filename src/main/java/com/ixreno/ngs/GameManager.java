/*
 * Runs the block-stacking puzzle: it loads the fixed classic stages from a serialized asset and
 * the player's clear flags and score tables from private storage, then sets up each round on the
 * shared GameWindow. Classic rounds copy a stored layout. Royal and time-attack rounds build
 * random boards whose block counts grow with level, by adding one to every cell each shape covers.
 * Timer tasks run on a Timer thread and post screen updates through UIManager.handler. endLevel
 * picks a clear or fail effect, endEffect settles the outcome, and saveData writes progress back.
 */
package com.ixreno.ngs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class GameManager {

	private static GameManager manager;
	/**
	 * The constructor is reached only when no instance exists yet; a second call returns null
	 * rather than the existing manager, so later callers use getManager.
	 */
	public static GameManager createManager(Context context, GameWindow gameWindow) {
		if(manager == null) return new GameManager(context, gameWindow);	
		return null;
	}
	public static GameManager getManager() { return manager; }
	
	/**
	 * Shared by all instances and replaced wholesale by loadClassicStage; it stays empty if the
	 * asset cannot be read.
	 */
	private static ArrayList<ClassicStage> classicStages = new ArrayList<ClassicStage>();
	public ClassicStage getClassicStage(int index) {
		// Any index outside the list, including a negative one, yields null instead of throwing.
		if((index < 0) || (index > classicStages.size() - 1)) return null;
		return classicStages.get(index); 
	}
	public int getClassicStageSize() { return classicStages.size(); }
	
	private GameWindow gameWindow;
	private Timer timer;
	/**
	 * One slot per classic stage, where 1 means cleared; slot index is the stage number minus one.
	 */
	private char[] clearData;
	private Comparator<Score> scoreComparator;
	
	public static final int MAX_NUMBER_OF_SCORE = 10;
	/**
	 * Each table holds MAX_NUMBER_OF_SCORE entries kept in best-first order; inputScore appends
	 * one entry and trims back to ten.
	 */
	ArrayList<Score> royalScoreData, timeAttack7ScoreData, timeAttack9ScoreData, timeAttack11ScoreData;	
	boolean tutorialMain;

	private GameManager(Context context, GameWindow gw) {
		// Assigned before loading so the instance is reachable through getManager for the rest of
		// construction.
		manager = this;
		gameWindow = gw;
		
		scoreComparator = new ScoreComparator();
		
		// Stages must load first because loadSavedData pads clearData to the stage count.
		loadClassicStage(context);
		loadSavedData(context); 
		
		// A field still null here means the save file was absent or failed partway; defaults are
		// an all-zero clear array and ten empty zero-point entries per table.
		if(clearData == null) {
			clearData = new char[classicStages.size()];
		}
		if(royalScoreData == null) {
			royalScoreData = new ArrayList<Score>();
			for(int i = 0;i < MAX_NUMBER_OF_SCORE; i++) {
				royalScoreData.add(new Score("", 0));	
			}			
		}
		if(timeAttack7ScoreData == null) {
			timeAttack7ScoreData = new ArrayList<Score>();
			for(int i = 0;i < MAX_NUMBER_OF_SCORE; i++) {
				timeAttack7ScoreData.add(new Score("", 0));	
			}			
		}
		if(timeAttack9ScoreData == null) {
			timeAttack9ScoreData = new ArrayList<Score>();
			for(int i = 0;i < MAX_NUMBER_OF_SCORE; i++) {
				timeAttack9ScoreData.add(new Score("", 0));
			}			
		}
		if(timeAttack11ScoreData == null) {
			timeAttack11ScoreData = new ArrayList<Score>();
			for(int i = 0;i < MAX_NUMBER_OF_SCORE; i++) {
				timeAttack11ScoreData.add(new Score("", 0));	
			}			
		}
		
		UIManager.getManager().setScoreData();
	}
	
	private void loadClassicStage(Context context) {
		try {
			// The asset holds one serialized ArrayList of ClassicStage; on any failure an alert is
			// shown and the previous list is kept.
			ObjectInputStream ois = new ObjectInputStream(context.getAssets().open("stdt.jtedb"));
			classicStages = (ArrayList<ClassicStage>)ois.readObject();
			ois.close();
		} catch (Exception e) {
			new AlertDialog.Builder(context)
				.setTitle("네모가로세로")
				.setMessage("스테이지 데이터를 불러오는데 실패했습니다.")
				.show();
		}		
	}

	private void loadSavedData(Context context) {
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			// The name and tutorial flag come from default shared preferences and load even when
			// the file below is missing.
			gameWindow.name = pref.getString("name", "");
			tutorialMain = pref.getBoolean("tutorialmain", false);
			
			// The read order must match saveData's write order: clear array, then the royal, 7, 9
			// and 11 tables.
			ObjectInputStream ois = new ObjectInputStream(context.openFileInput("sdt.jtedb"));
			clearData = (char[])ois.readObject();
			royalScoreData = (ArrayList<Score>)ois.readObject();
			timeAttack7ScoreData = (ArrayList<Score>)ois.readObject();
			timeAttack9ScoreData = (ArrayList<Score>)ois.readObject();
			timeAttack11ScoreData = (ArrayList<Score>)ois.readObject();
			ois.close();
			// When there are more stages than saved slots, clearData grows with the new slots
			// uncleared; for example 30 saved slots and 40 stages give 40 slots with the last 10
			// at 0.
			int size = classicStages.size();
			if(clearData.length < size) {
				char[] data = new char[size];
				for (int i = 0; i < clearData.length; i++) {
					data[i] = clearData[i];
				}
				clearData = data; 
			}
		} catch (IOException e) {
		} catch (ClassNotFoundException e) {
		}
	}

	public void saveData() {
		try {
			Context context = MainActivity.getMainView().getContext();
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("name", gameWindow.name);
			editor.putBoolean("tutorialmain", tutorialMain);
			// commit writes the preferences synchronously before the file is written.
			editor.commit();
			
			// MODE_PRIVATE replaces the whole file on each save; the finally block closes the
			// stream even when a write throws, and IOExceptions are dropped.
			ObjectOutputStream oos = new ObjectOutputStream(context.openFileOutput("sdt.jtedb", Context.MODE_PRIVATE));
			try {
				oos.writeObject(clearData);
				oos.writeObject(royalScoreData);
				oos.writeObject(timeAttack7ScoreData);
				oos.writeObject(timeAttack9ScoreData);
				oos.writeObject(timeAttack11ScoreData);
			} finally {
				oos.close();
			}
		} catch(IOException e) {
		}
	}
	
	private void clearStage(int cs) {	
		// cs is the 1-based stage number kept in gameWindow.stage.
		clearData[cs-1] = 1;
		UIManager.getManager().manage("Classic_Clear");
		saveData();
	}
		
	public boolean isStageClear(int cs) {	
		try {
			// A stage number outside the array, such as 0, falls through the caught exception to
			// false.
			return (clearData[cs-1] == 1); 
		} catch(ArrayIndexOutOfBoundsException e) {
		}
		return false;
	}
	
	/**
	 * stageIndex is 0-based, and get throws for an index out of range, unlike getClassicStage.
	 */
	public void startClassicMode(int stageIndex) {
		gameWindow.initialize();
		gameWindow.mode = GameMode.CLASSIC;
		gameWindow.rule = classicStages.get(stageIndex).getRule(); 
		int size = classicStages.get(stageIndex).getSize();
		gameWindow.size = size; 
		gameWindow.level = 1; 
		gameWindow.remain = classicStages.get(stageIndex).getTotalStackNumber(); 
		// Copy the stage layout so that playing does not change the stored stage.
		int[][] origin = classicStages.get(stageIndex).getStack();
		int[][] stack = new int[size][size];
		// The loops assume the stored stack is at least size by size.
		for(int j = 0;j < size;j++) {
			for(int i = 0;i < size;i++) {
				stack[i][j] = origin[i][j];
			}
		}
		gameWindow.gamePanel.stack = stack;
		if(gameWindow.rule == GameRule.PLUS) {
			gameWindow.remainPlus = classicStages.get(stageIndex).getPlusNumber();			
		} else {
			gameWindow.remainPlus = 0; 
		}
		// Stored 1-based for clearStage and isStageClear.
		gameWindow.stage = stageIndex + 1; 
		
		startGame();
	}
	
	public void startRoyalMode() {
		gameWindow.initialize();
		gameWindow.mode = GameMode.ROYAL;
		
		// Royal life loses 1 per 400 ms tick, so an untouched bar empties after 250 ticks, about
		// 100 seconds after the start delay.
		gameWindow.lifebar.max = LIFE;
		gameWindow.lifebar.set(LIFE);
		
		createRoyalField(1);
		
		startGame();	
	}
	
	/**
	 * TIME is in seconds: the time-attack bar loses 1 each second.
	 */
	public static final int LIFE = 250, TIME = 120;

	public void startTimeAttackMode(int size) {
		gameWindow.initialize();
		gameWindow.mode = GameMode.TIMEATTACK;
		
		gameWindow.time = TIME;
		gameWindow.lifebar.max = TIME;
		gameWindow.lifebar.set(TIME);
		
		// size must be set before createTimeAttackField, which reads it to choose the block count.
		gameWindow.size = size; 
		createTimeAttackField(1);
		
		startGame();	
	}
	
	private void startGame() {
		gameWindow.gameSet();
		gameWindow.openWindow();
		// The first ticks of both timer tasks wait 1300 ms.
		startTimer(1300);	
	}
	
	class TimerTaskProcess extends TimerTask {
		@Override
		public void run() {
			// When life reaches zero, the timer is cancelled and the failed result is posted to
			// the UI thread; time attack also forces time to 0 so the shown clock reads zero.
			gameWindow.lifebar.modify(-1);
			if(gameWindow.lifebar.getNow() <= 0) {
				stopTimer();
				if(gameWindow.mode == GameMode.TIMEATTACK) {  
					gameWindow.time = 0;
				}
				UIManager.handler.post(new Runnable() {
					@Override
					public void run() {
						gameWindow.refreshTime();
						gameWindow.showResult(false);						
					}
				});
			}
		}	
	}

	class TimeTask extends TimerTask {
		@Override
		public void run() {
			// Time attack counts down and the other modes count up, once per second; the refresh
			// is posted because this runs on the timer thread.
			if(gameWindow.mode == GameMode.TIMEATTACK) {
				gameWindow.time--;
			} else {
				gameWindow.time++;					
			}
			UIManager.handler.post(new Runnable() {
				@Override
				public void run() {
					gameWindow.refreshTime();
				}
			});
		}	
	}

	public void startTimer(long delay) {
		// A cancelled Timer cannot be reused, so each call cancels the old one and makes a new
		// one.
		if(timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// Classic mode gets only the clock task, so it has no life drain.
		if(gameWindow.mode == GameMode.ROYAL) {
			timer.scheduleAtFixedRate(new TimerTaskProcess(), delay, 400);
		} else if(gameWindow.mode == GameMode.TIMEATTACK) {
			timer.scheduleAtFixedRate(new TimerTaskProcess(), delay, 1000);			
		}   
		timer.scheduleAtFixedRate(new TimeTask(), delay, 1000);
	}
	
	public void stopTimer() {
		// startTimer must have run at least once before this is called.
		timer.cancel();
	}
	
	public void endLevel() {
		stopTimer();
		// Classic starts an animator for either outcome, while royal and time attack award
		// PERFECT_BONUS_SCORE on a clear board and go straight to endEffect otherwise.
		if(gameWindow.mode == GameMode.CLASSIC) {
			if(gameWindow.isStackClear()) {
				gameWindow.gamePanel.clearEffectAnimator.start();
			} else {
				gameWindow.gamePanel.failedEffectAnimator.start();
			}
		} else if(gameWindow.mode == GameMode.ROYAL) {
			if(gameWindow.isStackClear()) {
				gameWindow.gamePanel.clearEffectAnimator.start();
				gameWindow.score += PERFECT_BONUS_SCORE;
				gameWindow.refreshScore();
			} else {
				endEffect();
			}
		} else if(gameWindow.mode == GameMode.TIMEATTACK) {
			if(gameWindow.isStackClear()) {
				gameWindow.gamePanel.clearEffectAnimator.start();
				gameWindow.score += PERFECT_BONUS_SCORE;
				gameWindow.refreshScore();
			} else {
				endEffect();
			}
		}
	}
	
	public void endEffect() { 
		gameWindow.gamePanel.effect = false;
		if(gameWindow.mode == GameMode.CLASSIC) {
			if(gameWindow.isStackClear()) {
				gameWindow.showResult(true);
				clearStage(gameWindow.stage);
			} else {
				gameWindow.showResult(false);
			}
		} else if(gameWindow.mode == GameMode.ROYAL) {
			gameWindow.gamePanel.repainter.start();	
			SoundManager.soundPool.play(SoundManager.game_life, 1, 1, 0, 0, 1);

			// Runs on a background thread, posting one absorb animation per cell 20 ms apart: each
			// zero cell gives ZERO_BLOCK_SCORE and 1 life, and each other cell costs 5 life. For
			// example, a 7x7 board with 45 zero cells gains 4500 points and 45 − 20 = 25 life over
			// about 1 second, and a further 1600 ms passes before the next view.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					int panelW = gameWindow.gamePanel.getWidth(), panelH = gameWindow.gamePanel.getHeight();	
					for(int y = 0; y < gameWindow.size; y++) {
						for(int x = 0; x < gameWindow.size; x++) {
							// Cells are indexed stack[x][y], with x as the column.
							final float drawX = (float)(panelW * x) / gameWindow.size;
							final float drawY = (float)(panelH * y) / gameWindow.size;
							final boolean zero = gameWindow.gamePanel.stack[x][y] == 0;
							UIManager.handler.post(new Runnable() {
								@Override
								public void run() {
									if(zero) {
										gameWindow.score += ZERO_BLOCK_SCORE;
										gameWindow.refreshScore();
										gameWindow.lifebar.modify(1);
									} else {
										gameWindow.lifebar.modify(-5);
									}
									gameWindow.gamePanel.absorbBlocks.add(new AbsorbBlock(drawX, drawX + gameWindow.gapX, 
																			 drawY, drawY + gameWindow.gapY, gameWindow.lifebar.getDrawWidth(), zero));
								}
								
							});
							try {
								Thread.sleep(20);
							} catch (InterruptedException e) {
								Log.e("GameManager", e.getCause().getMessage());
							}
						}
					}
					
					try {
						Thread.sleep(1600);
					} catch (InterruptedException e) {
						Log.e("GameManager", e.getCause().getMessage());
					}
					UIManager.handler.post(new Runnable() {
						@Override
						public void run() {
							gameWindow.gamePanel.repainter.cancel();
							gameWindow.gamePanel.absorbBlocks.clear();
							gameWindow.showNextView();
						}
					});
				}
			}).start();
		} else if(gameWindow.mode == GameMode.TIMEATTACK) {
			// Each zero block adds 100, each unit of getNonZeroStack subtracts 500, and the total
			// cannot go below 0; for example 2000 + 40×100 − 3×500 = 4500.
			gameWindow.score += (ZERO_BLOCK_SCORE * gameWindow.getZeroBlock());
			gameWindow.score = Math.max(gameWindow.score + (NONZERO_BLOCK_SCORE * gameWindow.getNonZeroStack()), 0);
			gameWindow.refreshScore();		
			gameWindow.showNextView();
		}
	}
	
	public static final int ZERO_BLOCK_SCORE = 100, NONZERO_BLOCK_SCORE = -500, PERFECT_BONUS_SCORE = 1000;
	
	/**
	 * Royal uses one table and time attack picks one by board size 7, 9 or 11. After the append
	 * and descending sort, index 10 is the lowest of eleven; the stable sort keeps a tied new
	 * entry after older ones, so it is the one dropped on a tie.
	 */
	public void inputScore() { 
		ArrayList<Score> targetScore = null;
		if(gameWindow.mode == GameMode.ROYAL) {
			targetScore = royalScoreData; 			
		} else if(gameWindow.mode == GameMode.TIMEATTACK) {
			if(gameWindow.size == 7) {
				targetScore = timeAttack7ScoreData;
			} else if(gameWindow.size == 9) {
				targetScore = timeAttack9ScoreData;		
			} else if(gameWindow.size == 11) {
				targetScore = timeAttack11ScoreData;
			} 
		} 
		targetScore.add(new Score(gameWindow.name, gameWindow.score));
		Collections.sort(targetScore, scoreComparator);
		targetScore.remove(MAX_NUMBER_OF_SCORE);
		saveData();
	}
	
	public void goNextLevel() {
		gameWindow.level++;
		gameWindow.refreshLevel();
		// The behaviour list is cleared before the new board is built, and the timer restarts with
		// a shorter 300 ms delay.
		gameWindow.behaveList.clear();
		if(gameWindow.mode == GameMode.ROYAL) {
			createRoyalField(gameWindow.level);
		} else if(gameWindow.mode == GameMode.TIMEATTACK) {
			createTimeAttackField(gameWindow.level);
		}
		gameWindow.hideNextView();
		startTimer(300);
	}
	
	public static final int MAX_SIZE = 11;
	
	/**
	 * For example, level 26 gives size 9, 26/3+5 = 13 random shapes and (26−20)/3 = 2 plus shapes,
	 * so remain is 15 under PLUS; at level 1, (1−5)/3 truncates to −1 and is clamped to 0.
	 */
	public void createRoyalField(int level) {
		gameWindow.level = level; 
		
		// board size: 7x7, 9x9, 11x11
		if(level < 15) {gameWindow.size = 7;} else if(level >= 15 && level < 30) {gameWindow.size = 9;} else if(level >= 30) {gameWindow.size = 11;} 
		gameWindow.refreshGap();  
		
		// number of blocks
		gameWindow.remain = level / 3 + 5;  		
		// plus blocks
		if(gameWindow.size == 7) {gameWindow.remainPlus = Math.max((level - 5) / 3, 0);}
		else if(gameWindow.size == 9) {gameWindow.remainPlus = Math.max((level - 20) / 3, 0);}
		else if(gameWindow.size == 11){gameWindow.remainPlus = Math.max((level - 35) / 5, 0);}
		// Plus shapes are capped at 9 per board.
		if(gameWindow.remainPlus > 9) {gameWindow.remainPlus = 9;}  
		// rule
		if(gameWindow.remainPlus == 0) {
			gameWindow.rule = GameRule.NORMAL;
		} else {
			gameWindow.rule = GameRule.PLUS;
			// remain counts every shape, including plus shapes, so createRandom receives remain
			// minus remainPlus.
			gameWindow.remain+= gameWindow.remainPlus;
		}
		 
		// A fresh all-zero board is needed before the shape generators add to it.
		gameWindow.gamePanel.stack = new int[gameWindow.size][gameWindow.size];
		
		createRandom(gameWindow.size, gameWindow.remain - gameWindow.remainPlus);
		createPlus(gameWindow.size, gameWindow.remainPlus);
	}
	
	public void createTimeAttackField(int level) {
		gameWindow.level = level;
		
		// number of blocks
		if(gameWindow.size == 7) {
			gameWindow.remain = 3;
		} else if(gameWindow.size == 9) {
			gameWindow.remain = 5;
		} else if(gameWindow.size == 11) {
			gameWindow.remain = 7;
		}
		// Level 12 on size 9 gives 5 + 6 = 11 shapes, then (12−7)/3 = 1 plus shape for 12 in all.
		gameWindow.remain += (level / 2); 		
		// plus blocks
		if(level >= 10) {
			if(gameWindow.size == 7) {
				gameWindow.remainPlus = (level - 7) / 3;
			} else if(gameWindow.size == 9) {
				gameWindow.remainPlus = (level - 7) / 3;
			} else if(gameWindow.size == 11) {
				gameWindow.remainPlus = (level - 7) / 3;
			}
		}
		if(gameWindow.remainPlus > 5) {gameWindow.remainPlus = 5;}  
		// rule
		if(gameWindow.remainPlus == 0) {
			gameWindow.rule = GameRule.NORMAL;
		} else {
			gameWindow.rule = GameRule.PLUS;
			gameWindow.remain+= gameWindow.remainPlus;
		} 
		gameWindow.gamePanel.stack = new int[gameWindow.size][gameWindow.size];
		
		createRandom(gameWindow.size, gameWindow.remain - gameWindow.remainPlus);
		createPlus(gameWindow.size, gameWindow.remainPlus);
	}
		
	/**
	 * Each iteration picks one of three shapes at random: a 3x3 square centred 1..size−2, or a
	 * 5-long horizontal or vertical bar centred 2..size−3 along its length. Every covered cell
	 * goes up by one, so overlaps stack. This needs size of at least 5 for nextInt(size−4).
	 */
	private void createRandom(int size, int remain) {
		for(int i = 0;i < remain;i++) {
			int shape, xi, yi;
			Random r = new Random();
			shape = r.nextInt(3);
			if (shape == 0) {
				xi = r.nextInt(size - 2) + 1;
				yi = r.nextInt(size - 2) + 1;
				for(int x = xi - 1; x <= xi + 1; x++) {
					for(int y = yi - 1; y <= yi + 1; y++) {
						gameWindow.gamePanel.stack[x][y]++;
					}
				}
			} else if (shape == 1) {
				xi = r.nextInt(size - 4) + 2;
				yi = r.nextInt(size);
				for(int x = xi - 2; x <= xi + 2; x++) {
					gameWindow.gamePanel.stack[x][yi]++;
				}
			} else if (shape == 2) {
				xi = r.nextInt(size);
				yi = r.nextInt(size - 4) + 2;
				for(int y = yi - 2; y <= yi + 2; y++) {
					gameWindow.gamePanel.stack[xi][y]++;
				}
			}
		}		 
	}
	
	/**
	 * Each plus covers its centre and four neighbours, with the centre in 1..size−2 so all five
	 * cells stay on the board.
	 */
	private void createPlus(int size, int remainPlus) {
		for(int i = 0;i < remainPlus;i++) {
			Random r = new Random();
			int xi = r.nextInt(size - 2) + 1;
			int yi = r.nextInt(size - 2) + 1;
			gameWindow.gamePanel.stack[xi][yi-1]++;
			gameWindow.gamePanel.stack[xi-1][yi]++;
			gameWindow.gamePanel.stack[xi][yi]++;
			gameWindow.gamePanel.stack[xi+1][yi]++;
			gameWindow.gamePanel.stack[xi][yi+1]++;
		}
	}
	
	class ScoreComparator implements Comparator<Score> {
		@Override
		public int compare(Score left, Score right) {
			// Orders by descending score, with equal scores comparing as 0.
			return (left.score < right.score) ? 1 : ((left.score > right.score) ? -1 : 0);
		}
	}
}
