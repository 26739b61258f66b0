package com.ralrenix;

import android.support.v7.app.AppCompatActivity;

/**
 * Screen opened from the app; its label in the manifest names it in the action bar.
 */
public class HeavyMetalPianoActivity extends AppCompatActivity {
}
