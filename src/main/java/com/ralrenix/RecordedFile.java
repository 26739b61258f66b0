/*
 * Lists the audio recordings found in an app folder on external storage and plays them one at a
 * time with a single MediaPlayer. Playback offers play/pause, previous, next, a seek bar and an
 * animated equalizer. Player, index and lists are static fields, so the static playmusic and
 * seekUpdation can reach them from callbacks, and onDestroy releases and clears them. onCreate
 * fills the name and path lists in step and builds the list view, then tries to start the first
 * recording. Every playmusic call builds a fresh player for path1.get(songpos), and on completion
 * moves to the next recording, wrapping to the first.
 */
package com.ralrenix;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ralrenix.equalize.EqualizerView;

import java.io.File;
import java.util.ArrayList;

public class RecordedFile extends AppCompatActivity {

    public static ListView list;
    ImageView gopiano,learn_piano,share_app;
    public static EqualizerView mEqualizerView;
    /**
     * Parallel to path1: index i holds the display name here and the full path there, and songpos
     * indexes both.
     */
    static ArrayList<String> item = new ArrayList<String>();

    public static ArrayList<String> path1 = new ArrayList<String>();

    /**
     * Static so that playmusic can call notifyDataSetChanged and move the row highlight.
     */
    public static CustomAdapter adapter1;
    public static MediaPlayer mp;
    public static ImageView next, play, prev;
    /**
     * Index of the current recording in item and path1. It is reset to 0 in onDestroy and passes
     * the last index only briefly, on completion, before playmusic wraps it.
     */
    public static int songpos = 0;
    public static SeekBar seek_bar;
    LinearLayout message;
    static TextView songname;
    Button go;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorded_file);
        list = (ListView) findViewById(R.id.list);
        gopiano = (ImageView) findViewById(R.id.gopiano);
        learn_piano = (ImageView) findViewById(R.id.learn_piano);
        share_app = (ImageView) findViewById(R.id.share_app);
        play = (ImageView) findViewById(R.id.play);
        prev = (ImageView) findViewById(R.id.prev);
        next = (ImageView) findViewById(R.id.next);
        seek_bar = (SeekBar) findViewById(R.id.seek_bar);
        // Stays disabled until playmusic first plays a recording.
        seek_bar.setEnabled(false);
        message = (LinearLayout) findViewById(R.id.message);
        songname = (TextView) findViewById(R.id.songname);
        mEqualizerView = (EqualizerView) findViewById(R.id.equalizer);
        mEqualizerView.setBarCount(82);
        mEqualizerView.setBarWidth(16);
        mEqualizerView.setAnimationDuration(20000);
        mEqualizerView.setVisibility(View.VISIBLE);
        go = (Button) findViewById(R.id.go);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        gopiano.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        learn_piano.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(RecordedFile.this, Documentation.class);
                startActivity(in);
            }
        });

        share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_SEND);
                // The email MIME type limits the chooser to mail-capable apps, and the empty
                // EXTRA_EMAIL array leaves the recipient blank.
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                i.putExtra(Intent.EXTRA_TEXT, "Hey ! I have Downloaded best " + getResources().getString(R.string.app_name) + ".Download this cool app FREE from Google Play Store:\n" + "https://play.google.com/store/apps/details?id=com.Grand.Digital_Piano");
                try {
                    // Wrapped in a chooser; if no app can handle it, the catch below shows a toast
                    // instead of crashing.
                    startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(RecordedFile.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The local physical media directory.
        String path = Environment.getExternalStorageDirectory().toString()
                + "/Digital Piano with Lessons";
        Log.d("Files", "Path: " + path);
        File directory = new File(path);
        File[] files = directory.listFiles();
        // listFiles returns null when the folder is missing or unreadable. files.length then
        // throws here and the catch leaves the list empty.
        try {
            Log.d("Files", "Size: " + files.length);
            // Walking backwards lists the files in the reverse of listFiles order, for example a,
            // b, c gives c, b, a. listFiles guarantees no particular order, so neither does this
            // list.
            for (int i = files.length - 1; i > -1; i--) {
                Log.d("RecordingList", "FileName:" + files[i].getPath());
                // Name and path are added in the same pass, so the two lists stay index-aligned.
                item.add(files[i].getName());
                path1.add(files[i].getPath());
            }
        } catch (Exception ex) {
        }

        // The adapter is built over item, and getView reads that same list by position.
        adapter1 = new CustomAdapter(this, R.layout.customrecord, item);
        list.setAdapter(adapter1);
        // With no recordings (folder missing or empty), the toast tells so, the transport buttons
        // are disabled and the empty message is shown. The playmusic call below then fails on
        // path1.get(0), as for a recording that cannot be opened.
        if (item.size() == 0) {
            Toast.makeText(this, "Your device does not have any recording.", Toast.LENGTH_SHORT).show();
            play.setEnabled(false);
            prev.setEnabled(false);
            next.setEnabled(false);
            message.setVisibility(View.VISIBLE);
        }
        try {
            // Starts the first recording right away, since songpos is 0 on a fresh launch after
            // onDestroy.
            playmusic();
        } catch (Exception e) {
        }

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // songpos is set first so that playmusic plays, names and highlights the tapped
                // row.
                songpos = position;
                playmusic();

            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mp is null before the first successful play, after a recording fails to open and
                // after onDestroy. playmusic creates it.
                if (mp == null) {
                    // The pause icon is set early; if the recording fails to open, playmusic's
                    // catch sets the play icon again.
                    play.setImageResource(R.drawable.pause_a);
                    playmusic();
                    if (mp != null) {
                        mEqualizerView.animateBars();
                        seek_bar.setMax(mp.getDuration());
                    }
                } else if (mp.isPlaying()) {
                    mp.pause();
                    mEqualizerView.stopBars();
                    play.setImageResource(R.drawable.play_a);
                } else {
                    mp.start();
                    mEqualizerView.animateBars();
                    play.setImageResource(R.drawable.pause_a);
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No wrap here: with 3 recordings and songpos 2, the condition 2 < 2 fails and the
                // tap does nothing.
                if (songpos < item.size() - 1) {
                    songpos = songpos + 1;
                    playmusic();
                    if (mp != null) {
                        seek_bar.setMax(mp.getDuration());
                    }
                }
            }
        });

        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first recording rather than wrapping to the last.
                if (songpos > 0) {
                    songpos = songpos - 1;
                    playmusic();
                    if (mp != null) {
                        seek_bar.setMax(mp.getDuration());
                    }
                }
            }
        });


// seek bar change event (called when the seek_bar position is changed)

        seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in milliseconds, because the max is the player's duration and
                // seekUpdation feeds it getCurrentPosition.
                mp.seekTo(seekBar.getProgress());
            }
        });
        seekUpdation();

    }


    /**
     * Renders each recording name and marks the row at songpos with the pressed colour and the
     * others with the default.
     */
    private class CustomAdapter extends ArrayAdapter<String> {

        public CustomAdapter(RecordedFile recordedFile, int customrecord, ArrayList<String> item) {
            super(recordedFile, customrecord, item);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call rather than reusing convertView, so no colour
            // carries over from a recycled row.
            View v = getLayoutInflater().inflate(R.layout.customrecord, null);
            TextView tv = (TextView) v.findViewById(R.id.tv);
            LinearLayout linearlayout = (LinearLayout) v.findViewById(R.id.linearlayout);
            tv.setText("" + item.get(position));
            // This comparison is what moves the highlight; the notifyDataSetChanged in playmusic
            // makes the list call getView again.
            if (position == songpos) {
                linearlayout.setBackgroundColor(getResources().getColor(R.color.pressed_color));
            } else {
                linearlayout.setBackgroundColor(getResources().getColor(R.color.default_color));
            }
            return v;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        try {
            // With no player yet, mp is null and the catch turns this into a no-op.
            if (mp.isPlaying()) {
                mp.pause();
                mEqualizerView.stopBars();
                play.setImageResource(R.drawable.play_a);

            }
        } catch (Exception e) {

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A playing player is stopped before reset and release; an idle one is only reset and
        // released.
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.pause();
                mp.stop();
                mp.reset();
                mp.release();
            } else {
                mp.reset();
                mp.release();
            }
        }
        // The static state is cleared so the next launch starts at index 0 and reloads the folder;
        // without clearing, onCreate would append duplicate entries to the old lists.
        mp = null;
        songpos = 0;
        item.clear();
        path1.clear();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
    // handler to change seekBar
    public static Runnable run = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };

    public static void seekUpdation() {
        try {
            // Once mp is null, getCurrentPosition throws, postDelayed is skipped and the loop
            // stops; playmusic calls seekUpdation again to restart it.
            seek_bar.setProgress(mp.getCurrentPosition());
            seek_bar.postDelayed(run, 1000);
        } catch (Exception e) {
        }
    }




    // Music play method
    public static void playmusic() {
        try {
            // Enabled before the open is tried; the catch disables it again if the recording
            // fails.
            seek_bar.setEnabled(true);
            if (mp == null) {
                mp = new MediaPlayer();
                mp.setDataSource(path1.get(songpos));
                mp.prepare();
                mp.start();
                seek_bar.setMax(mp.getDuration());
            } else if (mp.isPlaying()) {
                mp.pause();
                mp.stop();
                mp.reset();
                mp.release();
                mp = new MediaPlayer();
                mp.setDataSource(path1.get(songpos));
                mp.prepare();
                mp.start();
                seek_bar.setMax(mp.getDuration());
            } else {
                // This branch is reached after completion, because a finished player is not
                // playing. With 3 recordings the last completion makes songpos 3, 2 < 3 holds, and
                // playback wraps to 0.
                if (item.size() - 1 < songpos) {
                    songpos = 0;
                    mp.reset();
                    mp.release();
                    mp = new MediaPlayer();
                    mp.setDataSource(path1.get(songpos));
                    mp.prepare();
                    mp.start();
                    seek_bar.setMax(mp.getDuration());
                } else {
                    mp.reset();
                    mp.release();
                    mp = new MediaPlayer();
                    mp.setDataSource(path1.get(songpos));
                    mp.prepare();
                    mp.start();
                    seek_bar.setMax(mp.getDuration());
                }
            }
            // Redraws the rows so the highlight follows the new songpos.
            adapter1.notifyDataSetChanged();
            songname.setText("" + item.get(songpos));
            mEqualizerView.animateBars();
            seekUpdation();
            play.setImageResource(R.drawable.pause_a);

            // The listener is attached to each new player. Its parameter hides the static field,
            // which is why RecordedFile.mp is written out below.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    play.setImageResource(R.drawable.play_a);
                    // After the last recording, this makes songpos equal item.size(), which
                    // playmusic then wraps to 0.
                    songpos = songpos + 1;
                    playmusic();
                    if (RecordedFile.mp != null) {
                        seek_bar.setMax(RecordedFile.mp.getDuration());
                    }
                }
            });
        } catch (Exception e) {
            // The recording could not be opened or decoded. Its unprepared player is released and
            // mp set to null, so a later play tap tries again through playmusic and never starts it.
            if (mp != null) {
                mp.release();
                mp = null;
            }
            seek_bar.setEnabled(false);
            mEqualizerView.stopBars();
            play.setImageResource(R.drawable.play_a);
        }
    }


}
