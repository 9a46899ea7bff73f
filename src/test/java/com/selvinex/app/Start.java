/*
 * Launches main with a launcher intent against a local Beeldserver and waits for the load. It then
 * writes a PNG of the window and of each dialog still showing, and prints each dialog's visible
 * texts.
 */
package com.selvinex.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import example.weatherimages.Beeldserver;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// The app's start (README): launches main as Android's launcher would, with the image server
// stand-in, then saves the screen and each dialog that shows under target/ and prints their texts.
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Beeldserver server = new Beeldserver();
		server.start();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// Running up to visible gives the views real sizes, which bewaar needs because
		// createBitmap rejects a width or height of zero.
		main activity = Robolectric.buildActivity(main.class, launcher).create().start().resume().visible().get();
		MainTest.wacht(activity);
		bewaar(activity.getWindow().getDecorView(), "target/scherm.png");
		// n counts only dialogs still showing, so the files are numbered 1, 2, … without gaps.
		int n = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				bewaar(d.getWindow().getDecorView(), "target/dialoog-" + ++n + ".png");
				System.out.println("Dialog " + n + ":");
				druk(d.getWindow().getDecorView());
			}
		}
		server.stop();
	}

	static void bewaar(View view, String bestand) throws Exception {
		// The bitmap matches the view's laid-out size. PNG is lossless, so the quality of 100 has
		// no effect.
		Bitmap beeld = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(beeld));
		// The path is relative to the working directory, and opening the stream fails if target/
		// does not exist.
		try (FileOutputStream uit = new FileOutputStream(bestand)) {
			beeld.compress(Bitmap.CompressFormat.PNG, 100, uit);
		}
		System.out.println("Saved " + bestand);
	}

	static void druk(View view) {
		// Depth-first walk that prints each shown TextView with non-empty text, indented, and
		// descends into every ViewGroup.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				druk(((ViewGroup) view).getChildAt(i));
	}
}
