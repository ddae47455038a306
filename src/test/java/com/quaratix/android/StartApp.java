/*
 * Launches the welcome screen through AppTest and runs the services it started, then dumps the
 * screen in two ways: a depth-first walk of the visible view tree that prints each non-empty text,
 * and a PixelCopy of the window into an ARGB bitmap that is saved as PNG. The copy's listener is
 * posted to the main looper, so waitFor has to keep idling that looper until the result leaves its
 * -1 marker.
 */
package com.quaratix.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaratix.android.ui.activities.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program: the stand-in server, then the launcher screen under Robolectric. Prints
 * what the screen shows and writes a picture of it to target/screen.png. Run it with
 * mvn -B -q test -Dtest=StartApp (it is not part of the tests).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    /**
     * A view that is not VISIBLE is skipped together with its whole subtree, so children of a
     * hidden group print nothing either.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        Activity screen = launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        runServices();

        System.out.println("Screen " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + "):");
        print(screen.getWindow().getDecorView());

        // Asks Robolectric to render the PixelCopy in hardware mode; it is set before the request
        // is made.
        System.setProperty("robolectric.pixelCopyRenderMode", "hardware");
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // A one-element array lets the listener hand its result back; -1 is no PixelCopy result
        // code, so it means not done yet.
        final int[] result = {-1};
        PixelCopy.request(screen.getWindow(), bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
            @Override
            public void onPixelCopyFinished(int copyResult) {
                result[0] = copyResult;
            }
        }, new Handler(Looper.getMainLooper()));
        waitFor(() -> result[0] != -1);
        assertEquals(PixelCopy.SUCCESS, result[0]);

        // The path resolves against the working directory; the target directory must already
        // exist, or FileOutputStream throws.
        File png = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
