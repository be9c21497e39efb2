/*
 * Resolves the launch intent from the package manager, builds that activity, waits for the screen
 * it starts next and builds that one the same way. It then writes out every shown text, with empty
 * fields showing their hint in brackets, and renders the decor view to a PNG. Native graphics mode
 * makes the drawing produce real pixels.
 */
package com.valrivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app the way the launcher does (the README's start command): the web-service
 * stand-in runs, the manifest's launcher activity opens, the splash runs, and the screen it lands
 * on is printed and drawn to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		// Both classes are resolved from the intents' components, so the test follows whatever the
		// manifest and the splash name instead of fixed classes.
		Intent launch = context().getPackageManager().getLaunchIntentForPackage("com.valrivo");
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// The splash must start the next screen on its own.
		Intent next = waitForStarted(splash);
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		waitFor(() -> true);
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
		View root = screen.getWindow().getDecorView();
		// The decor view has a size only because setup has already laid it out.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and FileOutputStream throws if target
		// does not exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Drawn to target/screen.png");
	}

	private static void print(View view) {
		// Hidden TextViews are skipped. Hidden groups are still walked, but their TextViews fail
		// isShown and print nothing.
		if (view instanceof TextView && view.isShown()) {
			TextView text = (TextView) view;
			// A TextView with no text and no hint prints nothing.
			if (text.length() > 0 || text.getHint() != null) {
				System.out.println("  " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
