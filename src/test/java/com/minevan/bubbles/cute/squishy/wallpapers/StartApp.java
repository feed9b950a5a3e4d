package com.minevan.bubbles.cute.squishy.wallpapers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Not a test: the README's start command. It starts the app's launcher under Robolectric,
 * waits for its thumbnails, and writes a picture of its screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity activity = AppStart.launch();
		RecyclerView recycler = activity.findViewById(R.id.recycler);
		for (int i = 0; recycler != null && i < recycler.getChildCount(); i++) {
			int position = i;
			AppStart.idleUntil(() -> AppStart.thumbnail(activity, position).getDrawable() != null);
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/screen.png");
	}
}
