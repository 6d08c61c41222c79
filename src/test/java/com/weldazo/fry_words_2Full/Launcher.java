/*
 * Renders the menu once so it can be looked at. main runs the single test through JUnit as a plain
 * Java program. start brings Main up through the lifecycle steps a launch takes, draws its whole
 * window into a bitmap and writes that bitmap as a PNG under target.
 */
package com.weldazo.fry_words_2Full;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

// The app's start here: Robolectric hosts the app as Android's launcher would start it, and the menu's window is drawn into a PNG file.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /**
     * Prints each failure's stack trace to standard error, then exits with 0 only when the test
     * passed, so a calling script can check the status.
     */
    public static void main(String[] args) {
        Result result= JUnitCore.runClasses(Launcher.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // visible() attaches the window so the decor view has a laid-out width and height to size
        // the bitmap from, and native graphics mode makes draw produce real pixels.
        Main main= Robolectric.buildActivity(Main.class).create().start().resume().visible().get();
        View window= main.getWindow().getDecorView();
        Bitmap picture= Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The file goes into target under the working directory; that folder has to exist already,
        // or FileOutputStream throws.
        File file= new File(System.getProperty("user.dir"), "target/main.png");
        try (FileOutputStream out= new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The menu screen is drawn in " + file.getPath());
    }
}
