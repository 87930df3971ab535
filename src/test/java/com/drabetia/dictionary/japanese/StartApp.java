package com.drabetia.dictionary.japanese;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): runs the launcher under Robolectric, types -Dword=... into the
 * search box, prints the screen's texts and writes target/start.png. Not part of "mvn test".
 * The stand-in of the online services (stubs/server) runs meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void run() throws Exception
	{
		Process server = TestSupport.startServer();
		SearchActivity a = TestSupport.start();
		// With no -Dword, the screen is captured as the launcher shows it.
		String word = System.getProperty("word", "");
		if (word.length() > 0) TestSupport.type(a, word);

		View root = a.getWindow().getDecorView();
		// Measured and laid out at an exact 1080 x 1920, a phone size, so the text dump and the
		// drawing cover the whole screen.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		for (String text : TestSupport.texts(root)) System.out.println(text);

		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality argument of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + png.getAbsolutePath());
		// The server is stopped here; the shutdown hook from startServer also kills it when the
		// JVM exits.
		server.destroy();
	}
}
