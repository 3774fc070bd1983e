/*
 * Robolectric tests with native graphics start the main activity, check that the main menu shows
 * its four labelled buttons, and render the window's decor view into a bitmap; the first test
 * saves that picture as a PNG, the second only draws it on a screen sized to the virtual
 * resolution.
 */
package com.ixreno.ngs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest
{
	/** The start shows the main menu; the picture of it goes to target/screen.png. */
	@Test
	public void launchShowsMainMenu() throws Exception
	{
		MainActivity activity = Launch.start(false);
		Launch.idle(1000);

		MenuLayout menu = MainActivity.getMenuLayout();
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertTrue(Launch.ui().isMainPanelNow());
		String[] bars = {"CLASSIC", "ROYAL", "TIME ATTACK", "CREDIT"};
		for(int idx = 0; idx < bars.length; idx++)
		{
			// Buttons sit at the odd child indices 1, 3, 5, 7; for example idx 2 gives child 5,
			// "TIME ATTACK".
			SimpleButton bar = (SimpleButton) menu.getChildAt(1 + idx * 2);
			assertEquals(bars[idx], bar.text);
			assertEquals(View.VISIBLE, bar.getVisibility());
		}

		View screen = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new android.graphics.Canvas(picture));
		// The target directory must already exist, or the stream throws FileNotFoundException.
		try(FileOutputStream out = new FileOutputStream(new File("target", "screen.png")))
		{
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** On a screen of the virtual size itself (720x1280) the pictures keep their size and draw. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void launchOnVirtualSizeScreen()
	{
		MainActivity activity = Launch.start(false);
		// 360dp by 640dp at xhdpi (2x) gives 720 by 1280 pixels, so the screen matches the virtual
		// size.
		assertEquals(Screen.VIRTUAL_WIDTH, Screen.width);
		assertEquals(Screen.VIRTUAL_HEIGHT, Screen.height);
		View screen = activity.getWindow().getDecorView();
		// The picture is not kept; the test passes as long as drawing does not throw.
		screen.draw(new android.graphics.Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
	}
}
