/*
 * Shows a menu of piano rows and sends every tap to one click handler. Depending on the row, the
 * handler goes back, opens one of two in-app piano screens, or opens a store page in another app.
 * The layout, view lookups, banner ads and listeners are all set up in onStart rather than
 * onCreate, so they are rebuilt each time the screen becomes visible. onClick relies on mContext,
 * which onStart assigns before attaching any listener, so no click can reach it first. The loading
 * dialog shown when leaving for an in-app screen is dismissed in onStop.
 */
package com.ralrenix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PianoCategoryActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Three banner slots that share one ad request; each is made visible by its own listener once
     * its ad loads, and an ad that never loads stays as the layout left it.
     */
    private AdView mAdView,mAdView2,mAdView3;
    /**
     * Rows ll0 to ll13 pair with icons purchase0 to purchase13 by index, and each pair falls into
     * the same case in onClick.
     */
    LinearLayout ll0, ll1, ll2, ll3, ll4, ll5, ll6, ll7, ll8, ll9, ll10, ll11, ll12, ll13;
    /**
     * Set to this activity in onStart; used as the context for intents and the progress dialog.
     */
    private Context mContext;
    ImageView purchase0, purchase1, purchase2, purchase3, purchase4, purchase5, purchase6, purchase7,
            purchase8, purchase9, purchase10, purchase11, purchase12, purchase13;
    /**
     * Replaced on every click, so onStop can dismiss only the most recently created dialog.
     */
    ProgressDialog prgDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Nothing else is built here; the whole view is created in onStart.
        super.onCreate(savedInstanceState);

    }
    @Override
    public void onClick(View view) {
        // A new dialog is made for any click, but only the two in-app cases show it; the others
        // leave it unshown.
        prgDialog = new ProgressDialog(mContext, R.style.MyDialog);
        switch (view.getId()) {
            // Index 0 acts as a back button through onBackPressed, with no new screen.
            case R.id.ll0:
            case R.id.purchase0:
                this.onBackPressed();
                break;



            case R.id.ll1:
            case R.id.purchase1:
                // With CLEAR_TOP, if the target piano screen is already in the task, the
                // activities above it are cleared and it is reused instead of a second copy being
                // stacked.
                Intent intent = new Intent(mContext, CoupledHarpsichordPianoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // The spinner is shown after the launch and before finish; finishing leads to
                // onStop, which dismisses it.
                prgDialog.setMessage("Loading....");
                prgDialog.setIndeterminate(false);
                prgDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                prgDialog.setCancelable(false);
                prgDialog.show();
                // finish drops this menu from the back stack, so pressing back on the piano screen
                // does not return here.
                finish();
                break;

            case R.id.ll2:
            case R.id.purchase2:
                // Same flow as index 1, aimed at the other in-app piano screen.
                Intent intent1 = new Intent(mContext, HeavyMetalPianoActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                prgDialog.setMessage("Loading....");
                prgDialog.setIndeterminate(false);
                prgDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                prgDialog.setCancelable(false);
                prgDialog.show();
                finish();
                break;
            case R.id.ll3:
            case R.id.purchase3:
                // Indices 3 to 13 differ only in the app id inside the store URI; ACTION_VIEW lets
                // the system pick the app that opens it, and this menu stays open.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=digital.piano.ClavisPiano");
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent2);
                break;
            case R.id.ll4:
            case R.id.purchase4:
                Uri uri4 = Uri.parse("https://play.google.com/store/apps/details?id=digital.piano.ElectricPiano");
                Intent intent4 = new Intent(Intent.ACTION_VIEW, uri4);
                startActivity(intent4);
                break;
            case R.id.ll5:
            case R.id.purchase5:
                Uri uri5 = Uri.parse("https://play.google.com/store/apps/details?id=digital.piano.FMElectronicPiano");
                Intent intent5 = new Intent(Intent.ACTION_VIEW, uri5);
                startActivity(intent5);
                break;
            case R.id.ll6:
            case R.id.purchase6:
                Uri uri6 = Uri.parse("https://play.google.com/store/apps/details?id=digital.piano.ClassicRockOrganPiano");
                Intent intent6 = new Intent(Intent.ACTION_VIEW, uri6);
                startActivity(intent6);
                break;
            case R.id.ll7:
            case R.id.purchase7:
                Uri uri7 = Uri.parse("https://play.google.com/store/apps/details?id=digital.piano.HarpsichordPiano");
                Intent intent7 = new Intent(Intent.ACTION_VIEW, uri7);
                startActivity(intent7);
                break;
            case R.id.ll8:
            case R.id.purchase8:
                Uri uri8 = Uri.parse("https://play.google.com/store/apps/details?id=digital.piano.HarpsichordStringPiano");
                Intent intent8 = new Intent(Intent.ACTION_VIEW, uri8);
                startActivity(intent8);
                break;
            case R.id.ll9:
            case R.id.purchase9:
                Uri uri9 = Uri.parse("https://play.google.com/store/apps/details?id=digital.piano.SixtyElectronicPiano");
                Intent intent9 = new Intent(Intent.ACTION_VIEW, uri9);
                startActivity(intent9);
                break;

            case R.id.ll10:
            case R.id.purchase10:
                Uri uri10 = Uri.parse("https://play.google.com/store/apps/details?id=digital.piano.HonkyTonkPiano");
                Intent intent10 = new Intent(Intent.ACTION_VIEW, uri10);
                startActivity(intent10);
                break;

            case R.id.ll11:
            case R.id.purchase11:
                Uri uri11 = Uri.parse("https://play.google.com/store/apps/details?id=digital.piano.SmoothClevPiano");
                Intent intent11 = new Intent(Intent.ACTION_VIEW, uri11);
                startActivity(intent11);
                break;
            case R.id.ll12:
            case R.id.purchase12:
                Uri uri12 = Uri.parse("https://play.google.com/store/apps/details?id=digital.piano.SoulOrganPiano");
                Intent intent12 = new Intent(Intent.ACTION_VIEW, uri12);
                startActivity(intent12);
                break;
            case R.id.ll13:
            case R.id.purchase13:

                Uri uri13 = Uri.parse("https://play.google.com/store/apps/details?id=digital.piano.WhirlyPiano");
                Intent intent13 = new Intent(Intent.ACTION_VIEW, uri13);
                startActivity(intent13);
                break;
        }
    }


    @Override
    protected void onStop() {
        // Ends the loading spinner when this screen leaves view, which covers the finish after an
        // in-app launch.
        super.onStop();
        if (prgDialog != null) {
            prgDialog.dismiss();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Any exception in this block is swallowed and the steps after it never run. For example,
        // if a lookup such as purchase2 returned null, setVisibility would throw and no click
        // listener below would be attached.
        try {
            // Because this runs on every start, each restart inflates a fresh view tree, so every
            // lookup and listener below must stay after it and be repeated for the new views.
            setContentView(R.layout.piano_categoty_list);
            // Assigned before any listener is attached, so onClick always finds it set.
            mContext=this;
            ll0 = (LinearLayout) findViewById(R.id.ll0);
            ll1 = (LinearLayout) findViewById(R.id.ll1);
            ll2 = (LinearLayout) findViewById(R.id.ll2);
            ll3 = (LinearLayout) findViewById(R.id.ll3);
            ll4 = (LinearLayout) findViewById(R.id.ll4);
            ll5 = (LinearLayout) findViewById(R.id.ll5);
            ll6 = (LinearLayout) findViewById(R.id.ll6);
            ll7 = (LinearLayout) findViewById(R.id.ll7);
            ll8 = (LinearLayout) findViewById(R.id.ll8);
            ll9 = (LinearLayout) findViewById(R.id.ll9);
            ll10 = (LinearLayout) findViewById(R.id.ll10);
            ll11 = (LinearLayout) findViewById(R.id.ll11);
            ll12 = (LinearLayout) findViewById(R.id.ll12);
            ll13 = (LinearLayout) findViewById(R.id.ll13);
            purchase0 = (ImageView) findViewById(R.id.purchase0);
            purchase1 = (ImageView) findViewById(R.id.purchase1);
            purchase2 = (ImageView) findViewById(R.id.purchase2);
            // Only icons 0 to 2 are hidden; their rows are still clickable, and icons 3 to 13 keep
            // the layout's visibility.
            purchase0.setVisibility(View.INVISIBLE);
            purchase1.setVisibility(View.INVISIBLE);
            purchase2.setVisibility(View.INVISIBLE);
            purchase3 = (ImageView) findViewById(R.id.purchase3);
            purchase4 = (ImageView) findViewById(R.id.purchase4);
            purchase5 = (ImageView) findViewById(R.id.purchase5);
            purchase6 = (ImageView) findViewById(R.id.purchase6);
            purchase7 = (ImageView) findViewById(R.id.purchase7);
            purchase8 = (ImageView) findViewById(R.id.purchase8);
            purchase9 = (ImageView) findViewById(R.id.purchase9);
            purchase10 = (ImageView) findViewById(R.id.purchase10);
            purchase11 = (ImageView) findViewById(R.id.purchase11);
            purchase12 = (ImageView) findViewById(R.id.purchase12);
            purchase13 = (ImageView) findViewById(R.id.purchase13);
            mAdView = (AdView) findViewById(R.id.adView);
            mAdView2 = (AdView) findViewById(R.id.adView2);
            mAdView3 = (AdView) findViewById(R.id.adView3);
            // A single request object is built and passed to all three banners.
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView2.loadAd(adRequest);
            mAdView3.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
            mAdView2.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView2.setVisibility(View.VISIBLE);
                }
            });
            mAdView3.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView3.setVisibility(View.VISIBLE);
                }
            });
            // Every row and icon registers this activity as its listener; onClick tells them apart
            // by view id alone.
            ll0.setOnClickListener(PianoCategoryActivity.this);
            ll1.setOnClickListener(PianoCategoryActivity.this);
            ll2.setOnClickListener(PianoCategoryActivity.this);
            ll3.setOnClickListener(PianoCategoryActivity.this);
            ll4.setOnClickListener(PianoCategoryActivity.this);
            ll5.setOnClickListener(PianoCategoryActivity.this);
            ll6.setOnClickListener(PianoCategoryActivity.this);
            ll7.setOnClickListener(PianoCategoryActivity.this);
            ll8.setOnClickListener(PianoCategoryActivity.this);
            ll9.setOnClickListener(PianoCategoryActivity.this);
            ll10.setOnClickListener(PianoCategoryActivity.this);
            ll11.setOnClickListener(PianoCategoryActivity.this);
            ll12.setOnClickListener(PianoCategoryActivity.this);
            ll13.setOnClickListener(PianoCategoryActivity.this);
            purchase0.setOnClickListener(PianoCategoryActivity.this);
            purchase1.setOnClickListener(PianoCategoryActivity.this);
            purchase2.setOnClickListener(PianoCategoryActivity.this);
            purchase3.setOnClickListener(PianoCategoryActivity.this);
            purchase4.setOnClickListener(PianoCategoryActivity.this);
            purchase5.setOnClickListener(PianoCategoryActivity.this);
            purchase6.setOnClickListener(PianoCategoryActivity.this);
            purchase7.setOnClickListener(PianoCategoryActivity.this);
            purchase8.setOnClickListener(PianoCategoryActivity.this);
            purchase9.setOnClickListener(PianoCategoryActivity.this);
            purchase10.setOnClickListener(PianoCategoryActivity.this);
            purchase11.setOnClickListener(PianoCategoryActivity.this);
            purchase12.setOnClickListener(PianoCategoryActivity.this);
            purchase13.setOnClickListener(PianoCategoryActivity.this);
        } catch (Exception e) {
        }
    }
}
