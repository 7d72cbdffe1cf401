/*
 * Runs under Robolectric's native graphics mode, so drawing the decor view produces real pixels
 * rather than a blank image. The console output and the image file are the whole result, since
 * nothing is asserted.
 */
package com.example.allquotes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

import piadas.engracadas.brasil.R;

/**
 * The start: builds MainActivity as the host does, prints what it shows and writes the screen to
 * target/screen.png. Run with mvn test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println(((TextView) activity.findViewById(R.id.category)).getText() + "  "
				+ ((TextView) activity.findViewById(R.id.category_title)).getText());
		System.out.println(((TextView) activity.findViewById(R.id.quote)).getText());

		View view = activity.getWindow().getDecorView();
		// Runs posted work and layout on the main looper for one second of simulated time. The
		// decor view needs a nonzero size by then, because createBitmap rejects a zero width or
		// height.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality of 100 has no effect. The target folder must already
			// exist, or opening the stream throws.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
