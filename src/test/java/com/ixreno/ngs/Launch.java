package com.ixreno.ngs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the game as a fresh process would and drives it with touches. */
final class Launch
{
	static ActivityController<MainActivity> controller;

	/** A new process: the managers of the last launch are dropped, the saved data stays. */
	static MainActivity start(boolean tutorialDone)
	{
		reset(UIManager.class, "manager", null);
		reset(UIManager.class, "tutorial", false);
		reset(GameManager.class, "manager", null);
		if(tutorialDone)
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.edit().putBoolean("tutorialmain", true).commit();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> MainActivity.getMenuLayout().getVisibility() == View.VISIBLE);
		return controller.get();
	}

	static UIManager ui()
	{
		return UIManager.getManager();
	}

	static GameManager game()
	{
		return GameManager.getManager();
	}

	/** Runs the main looper, and the animations on it, for the given time. */
	static void idle(long millis)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets the looper and the game's own threads run until the condition holds. */
	static void waitFor(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 20000;
		while(!condition.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle(50);
			try { Thread.sleep(5); } catch(InterruptedException e) { }
		}
	}

	static void tap(View v)
	{
		press(v, v.getWidth() / 2f, v.getHeight() / 2f, v.getWidth() / 2f, v.getHeight() / 2f);
	}

	/** A finger put down at (x1, y1) of the view, moved to (x2, y2) and lifted there. */
	static void press(View v, float x1, float y1, float x2, float y2)
	{
		int[] at = new int[2];
		v.getLocationInWindow(at);
		View root = v.getRootView();
		long time = SystemClock.uptimeMillis();
		send(root, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0] + x1, at[1] + y1, 0));
		send(root, MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, at[0] + x2, at[1] + y2, 0));
		send(root, MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, at[0] + x2, at[1] + y2, 0));
		idle(1000);
	}

	private static void send(View root, MotionEvent event)
	{
		root.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void reset(Class<?> type, String name, Object value)
	{
		try
		{
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		}
		catch(ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}
}
