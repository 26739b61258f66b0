/*
 * Drives the piano category screen by clicks and checks where each of its fourteen rows leads.
 * Rows and icons are found by resource name, so loops can reach ll0 to ll13 and purchase0 to
 * purchase13. Rows 0 to 2 finish the screen or open another piano screen, while rows 3 to 13 open
 * store pages and leave it open.
 */
package com.ralrenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PianoCategoryActivityTest {
    /**
     * JUnit makes a new test object for each test, so each test gets its own set-up screen and no
     * earlier click carries over.
     */
    private final ActivityController<PianoCategoryActivity> controller =
            Robolectric.buildActivity(PianoCategoryActivity.class).setup();
    private final PianoCategoryActivity activity = controller.get();

    /**
     * Resolves an id from its entry name in the app's package, so a row index becomes "ll" + i or
     * "purchase" + i.
     */
    private View view(String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", "com.ralrenix"));
    }

    @Test
    public void opensWithFourteenWordedRowsAndThreeLoadedBanners() {
        for (int i = 0; i < 14; i++) {
            LinearLayout row = (LinearLayout) view("ll" + i);
            View icon = view("purchase" + i);
            assertTrue(row.hasOnClickListeners() && icon.hasOnClickListeners());
            // Only the first three icons are hidden, yet they still have click listeners.
            assertEquals(i < 3 ? View.INVISIBLE : View.VISIBLE, icon.getVisibility());
            assertFalse(((TextView) row.getChildAt(1)).getText().toString().isEmpty());
        }
        // Each banner answers its load request through a post to the main looper, so the queue
        // must run before banner visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        for (String banner : new String[]{"adView", "adView2", "adView3"}) {
            assertEquals(View.VISIBLE, view(banner).getVisibility());
        }
    }

    @Test
    public void rowZeroAndItsIconGoBack() {
        view("purchase0").performClick();
        assertTrue(activity.isFinishing());
        // The first screen is already finishing after the icon click, so the row itself is tried
        // on a second screen.
        PianoCategoryActivity other = Robolectric.buildActivity(PianoCategoryActivity.class).setup().get();
        other.findViewById(R.id.ll0).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void rowOneOpensCoupledHarpsichordPiano() {
        opensPianoScreen("ll1", CoupledHarpsichordPianoActivity.class, "Coupled Harpsichord Piano");
    }

    @Test
    public void rowTwoOpensHeavyMetalPiano() {
        opensPianoScreen("purchase2", HeavyMetalPianoActivity.class, "Heavy Metal Piano");
    }

    /**
     * Shared by rows 1 and 2: the click must start the given screen with FLAG_ACTIVITY_CLEAR_TOP,
     * show a "Loading...." dialog and finish this screen.
     */
    private void opensPianoScreen(String id, Class<? extends AppCompatActivity> screen, String label) {
        view(id).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Loading....", shadowOf(dialog).getMessage().toString());
        assertTrue(activity.isFinishing());
        // Leaving the launching screen must take the dialog down with it.
        controller.pause().stop();
        assertFalse(dialog.isShowing());
        // the manifest's label shows in the opened screen's action bar
        assertEquals(label, Robolectric.buildActivity(screen, started).setup().get().getSupportActionBar().getTitle());
    }

    @Test
    public void rowsThreeToThirteenOpenElevenStoreLinks() {
        Set<String> links = new HashSet<>();
        for (int i = 3; i < 14; i++) {
            view("ll" + i).performClick();
            Intent row = shadowOf(activity).getNextStartedActivity();
            view("purchase" + i).performClick();
            Intent icon = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, row.getAction());
            assertEquals(row.getData(), icon.getData());
            assertTrue(row.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
            links.add(row.getDataString());
        }
        // Rows 3 to 13 are eleven rows, so eleven distinct links means no two rows share one.
        assertEquals(11, links.size());
        assertFalse(activity.isFinishing());
    }
}
