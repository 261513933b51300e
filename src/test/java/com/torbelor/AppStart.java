/*
 * Launches the login screen under Robolectric against the local back-end server, prints what it
 * shows, and saves a picture of it. setup() takes the activity through create, start, resume and
 * visible, and the main looper is then drained so that work posted during launch has run. The
 * decor view goes first to printTexts for a depth-first walk, then is drawn into an ARGB bitmap
 * that is compressed to a PNG named after the activity class.
 */
package com.torbelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbelor.presentation.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): starts the back-end stand-in, launches the app's launcher
 * screen under Robolectric, prints the screen's visible texts and writes a PNG of it to
 * target/screens/. Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.startServer();
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Runs the tasks posted during setup, so both the printed texts and the drawing reflect
        // their results.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        printTexts(root);
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, activity.getClass().getSimpleName() + ".png");
        // The bitmap takes the decor view's laid-out size, which setup has already measured. A
        // zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first in pre-order. A hidden or gone view is rejected before any
     * recursion, so its whole subtree is skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Real text wins. An empty field shows its hint in brackets, so an empty EditText with
            // the hint "Email" prints "[Email]". With no text and no hint the result is "", which
            // is not printed.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, so the output follows the order of the layout.
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
