/*
 * Checks the recordings screen against a temporary storage root holding three empty recordings,
 * each reported by the player shadow as 10000 ms long. The screen keeps its player, list, position
 * and controls in static fields of RecordedFile, which the tests read directly. Each test opens
 * the screen through open(), and leave() pauses, stops and destroys it after the test. Main-looper
 * time moves only when a test idles, so playback, seek-bar updates and equalizer frames advance by
 * hand.
 */
package com.ralrenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RecordedFileTest {
    private static final int DURATION = 10000;

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    private File folder;
    private final List<String> listed = new ArrayList<>();
    private ActivityController<RecordedFile> controller;
    private RecordedFile activity;

    @Before
    public void recordings() throws Exception {
        // External storage now points at the temporary root, so the screen looks for its folder
        // there.
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        folder = storage.newFolder("Digital Piano with Lessons");
        for (String name : new String[]{"a.3gp", "b.3gp", "c.3gp"}) {
            new File(folder, name).createNewFile();
        }
        // the screen lists the folder's files the other way round
        for (File file : folder.listFiles()) {
            // Inserting each name at the front reverses whatever order listFiles gives: a, b, c
            // becomes c, b, a, so position 0 is c.
            listed.add(0, file.getName());
        }
    }

    @After
    public void leave() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void open() {
        // A screen from an earlier open() in the same test is torn down first, so two screens
        // never hold the static fields at once.
        leave();
        controller = Robolectric.buildActivity(RecordedFile.class).setup();
        activity = controller.get();
    }

    private void idle(long millis) {
        // Moves the main-looper clock on by millis and runs the posted tasks that fall due; with 0
        // it runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void assertPlaying(int position) {
        // Besides the static position and title, every row is rebuilt through the adapter with no
        // view to reuse, and only the playing row may have the pressed colour.
        assertEquals(position, RecordedFile.songpos);
        assertEquals(listed.get(position), RecordedFile.songname.getText().toString());
        assertTrue(RecordedFile.mp.isPlaying());
        for (int i = 0; i < listed.size(); i++) {
            View row = RecordedFile.list.getAdapter().getView(i, null, RecordedFile.list);
            int color = i == position ? R.color.pressed_color : R.color.default_color;
            assertEquals(activity.getResources().getColor(color), ((ColorDrawable) row.getBackground()).getColor());
        }
    }

    private static int icon(ImageView view) {
        // Gives the resource id the icon's drawable was made from, so play and pause icons can be
        // told apart.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The tops of the equalizer's bars as it draws them now. */
    private static List<Float> bars() {
        List<Float> tops = new ArrayList<>();
        // Drawing onto a canvas that only records the top of each rectangle yields the bar heights
        // without any pixels.
        RecordedFile.mEqualizerView.draw(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                tops.add(top);
            }
        });
        return tops;
    }

    private static boolean barsMoving() {
        List<Float> before = bars();
        // The flag is cleared first, so only a redraw requested during the next 500 ms counts.
        shadowOf(RecordedFile.mEqualizerView).clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Moving needs both a redraw request in that half second and different tops afterwards.
        return shadowOf(RecordedFile.mEqualizerView).wasInvalidated() && !before.equals(bars());
    }

    @Test
    public void opensListingTheRecordingsLastFirstAndPlaysTheFirst() {
        open();
        assertEquals(listed, RecordedFile.item);
        assertPlaying(0);
        assertTrue(RecordedFile.seek_bar.isEnabled());
        assertEquals(DURATION, RecordedFile.seek_bar.getMax());
        assertEquals(R.drawable.pause_a, icon(RecordedFile.play));
        assertTrue(barsMoving());
        // The banner's text is set by a task posted to the main looper; barsMoving has idled it by
        // this point.
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void emptyFolderTellsThereIsNoRecording() {
        for (File file : folder.listFiles()) {
            file.delete();
        }
        assertNoRecordings();
    }

    @Test
    public void missingFolderTellsThereIsNoRecording() {
        // The storage root is left without the folder, which must be handled like an empty folder.
        folder.renameTo(new File(storage.getRoot(), "elsewhere"));
        assertNoRecordings();
    }

    private void assertNoRecordings() {
        open();
        assertEquals("Your device does not have any recording.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.message).getVisibility());
        assertFalse(RecordedFile.play.isEnabled() || RecordedFile.prev.isEnabled() || RecordedFile.next.isEnabled());
    }

    @Test
    public void tappingARecordingPlaysIt() {
        open();
        shadowOf(RecordedFile.list).performItemClick(2);
        assertPlaying(2);
        // a recording the player cannot open: nothing plays, and play or next tries again
        ShadowMediaPlayer.addException(DataSource.toDataSource(RecordedFile.path1.get(1)), new IOException());
        shadowOf(RecordedFile.list).performItemClick(1);
        RecordedFile.play.performClick();
        // The failed player is not kept: mp is null and the controls show the stopped state.
        assertNull(RecordedFile.mp);
        assertFalse(RecordedFile.seek_bar.isEnabled());
        assertEquals(R.drawable.play_a, icon(RecordedFile.play));
        assertFalse(barsMoving());
        // Next from the failed position 1 goes on to 2.
        RecordedFile.next.performClick();
        assertPlaying(2);
    }

    @Test
    public void playIconPausesResumesAndStartsAPlayerWhenThereIsNone() {
        open();
        RecordedFile.play.performClick();
        assertFalse(RecordedFile.mp.isPlaying());
        assertEquals(R.drawable.play_a, icon(RecordedFile.play));
        assertFalse(barsMoving());
        RecordedFile.play.performClick();
        assertTrue(RecordedFile.mp.isPlaying());
        assertEquals(R.drawable.pause_a, icon(RecordedFile.play));
        assertTrue(barsMoving());
        RecordedFile.mp.release();
        // Releasing and clearing mp by hand leaves the screen with no player, so the next click
        // must build one for the current position 0.
        RecordedFile.mp = null;
        RecordedFile.play.performClick();
        assertPlaying(0);
    }

    @Test
    public void nextAndPrevStepWithinTheList() {
        open();
        RecordedFile.next.performClick();
        assertPlaying(1);
        RecordedFile.next.performClick();
        // At the last recording, 2, next changes nothing: the player object and the position stay
        // the same.
        MediaPlayer last = RecordedFile.mp;
        RecordedFile.next.performClick();
        assertSame(last, RecordedFile.mp);
        assertPlaying(2);
        RecordedFile.prev.performClick();
        RecordedFile.prev.performClick();
        // From 2, two taps of prev reach 0; a third keeps the same player and position.
        MediaPlayer first = RecordedFile.mp;
        RecordedFile.prev.performClick();
        assertSame(first, RecordedFile.mp);
        assertPlaying(0);
    }

    @Test
    public void seekBarFollowsPlaybackAndSeeksWhenReleased() {
        open();
        idle(3000);
        int progress = RecordedFile.seek_bar.getProgress();
        // The bar may trail the player, so after 3000 ms its value only has to lie between 2000
        // and the player's current position.
        assertTrue(progress >= 2000 && progress <= RecordedFile.mp.getCurrentPosition());
        RecordedFile.seek_bar.setProgress(7000);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(RecordedFile.seek_bar).getOnSeekBarChangeListener();
        // Releasing the touch is done by calling the listener, after which the player must sit at
        // the bar's 7000.
        listener.onStopTrackingTouch(RecordedFile.seek_bar);
        idle(0);
        assertEquals(7000, RecordedFile.mp.getCurrentPosition());
    }

    @Test
    public void anEndedRecordingPlaysTheNextAndTheLastWrapsToTheFirst() {
        open();
        // 10100 ms passes the 10000 ms end, so playback moves from 0 to 1.
        idle(DURATION + 100);
        assertPlaying(1);
        shadowOf(RecordedFile.list).performItemClick(2);
        // From the last row, 2, the same wait wraps round to 0.
        idle(DURATION + 100);
        assertPlaying(0);
    }

    @Test
    public void goAndPianoIconCloseTheScreen() {
        open();
        activity.findViewById(R.id.go).performClick();
        assertTrue(activity.isFinishing());
        open();
        activity.findViewById(R.id.gopiano).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void learnIconOpensDocumentation() {
        open();
        activity.findViewById(R.id.learn_piano).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Documentation.class.getName(), started.getComponent().getClassName());
        assertEquals("Documentation", Robolectric.buildActivity(Documentation.class, started).setup().get()
                .getSupportActionBar().getTitle());
    }

    @Test
    public void shareIconOpensAnEmailChooserOrTellsThereIsNoMailApp() {
        open();
        activity.findViewById(R.id.share_app).performClick();
        // The mail intent sits inside a chooser as its EXTRA_INTENT, so the user picks the app.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String name = activity.getString(R.string.app_name);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(name, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(name) && text.contains("https://play.google.com/store/apps/details?id="));

        // From here, starting an intent that no installed activity handles fails, as on a device
        // without a mail app, and the screen must answer with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.share_app).performClick();
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingPausesThenReleasesAndASecondVisitListsEachOnce() {
        open();
        // Pausing alone must already stop playback, switch the icon and still the bars.
        controller.pause();
        assertFalse(RecordedFile.mp.isPlaying());
        assertEquals(R.drawable.play_a, icon(RecordedFile.play));
        assertFalse(barsMoving());
        MediaPlayer player = RecordedFile.mp;
        controller.stop().destroy();
        // Cleared so the teardown after the test does not drive this destroyed screen again.
        controller = null;
        assertNull(RecordedFile.mp);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // Destroy must empty the static list, and the second open must then hold each recording
        // exactly once.
        assertTrue(RecordedFile.item.isEmpty());
        open();
        assertEquals(listed, RecordedFile.item);
        // The second visit builds a new player instead of reusing the released one.
        assertNotSame(player, RecordedFile.mp);
    }
}
