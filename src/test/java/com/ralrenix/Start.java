/*
 * Starts one screen of the app as a launcher would, lets two seconds of main-looper time pass,
 * then prints the tree of shown views and saves a picture of the window. The screen comes from the
 * activity property and the recordings root from storage.
 */
package com.ralrenix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start, run by name: mvn -B test -Dtest=Start -Dactivity=RecordedFile -Dstorage=DIR
 * Does the host's part: starts the named screen as a launcher would, prints each shown view and
 * writes a picture of the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Without the property, external storage stays as the test runner sets it.
        String storage = System.getProperty("storage");
        if (storage != null) {
            // recordings go in DIR/Digital Piano with Lessons
            ShadowEnvironment.setExternalStorageDirectory(Paths.get(storage));
        }
        // Each recording reports 60000 ms, so none ends within the two seconds idled below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        String name = "com.ralrenix." + System.getProperty("activity", "PianoCategoryActivity");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.ralrenix", name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Class.forName fails if the name is unknown, and asSubclass throws ClassCastException if
        // the class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch)
                .setup().get();
        // Two seconds lets queued work run, such as the banners' posted loads, before the screen
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View screen = activity.getWindow().getDecorView();
        print(screen, "");
        // The NATIVE graphics mode on the class lets this drawing produce real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // "-" marks a view with no id; otherwise its resource entry name is printed, such as
        // "adView".
        String id = "-";
        if (view.getId() != View.NO_ID) {
            id = view.getResources().getResourceEntryName(view.getId());
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + id + " " + view.getClass().getName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
