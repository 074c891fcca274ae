/*
 * Runs the player screen: it lays out the track list, transport buttons, seek bar and time labels.
 * Only after storage permission is granted, either at once in onCreate or later in
 * onRequestPermissionsResult, does it fetch the PlayerViewModel and attach the listeners that
 * drive playback. onStart starts and binds MediaService, and every transport action goes through
 * the bound mediaService behind a serviceBound check. The static refreshAdapter and updateTimeFor
 * wrappers expose setupAdapter and updateTimeDisplay to code that holds only an activity
 * reference. Ads are set up in onCreate, and each click first runs the interstitial check before
 * being dispatched by view id.
 */
package com.ixbefen.mplayer;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.a.a.l;
import b.a.a.m;
import b.m.B;
import b.m.x;
import b.m.y;
import b.m.z;

import c.c.b.a.a.d_2;
import c.c.b.a.a.h_2;
import c.c.b.a.e.a.BZ;
import player.app.components.DismissListener;
import player.app.components.GetProListener;
import player.app.components.PlayerConnection;
import player.app.components.PlayerViewModel;
import player.app.components.PositionObserver;
import player.app.components.PreparedListener;
import player.app.components.SeekBarListener;
import player.app.components.SongClickListener;
import player.app.components.SongListAdapter;

import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;

public class MainActivity extends m implements View.OnClickListener {
    public ImageView showListButton, helpButton;
    public SongListAdapter songAdapter;
    public RecyclerView listView;
    public TextView  titleText, elapsedText, remainingText;
    public ImageView coverImage;

    public ImageView previousButton, pauseButton, nextButton;
    public SeekBar seekBar;
    public Animation rotateAnimation;
    public h_2 interstitialHelper;

    public String logTag = "MainActiviy";
    public PlayerViewModel viewModel;


    public RecyclerView.LayoutManager layoutManager;
    /**
     * mediaService has no value until it is assigned elsewhere, so every use of it in this class
     * checks this flag first.
     */
    public boolean serviceBound = false;
    public MediaService mediaService;
    // service connection
    public ServiceConnection serviceConnection = new PlayerConnection(this);

    /**
     * "00" pads to two digits and "000" to three, so 5 seconds prints as "05" and 7 ms as "007" in
     * updateTimeDisplay.
     */
    public DecimalFormat minuteSecondFormat, milliFormat;
    
    public AdView adView;

    public MainActivity() {
        minuteSecondFormat = new DecimalFormat("00");
        milliFormat = new DecimalFormat("000");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        showListButton = findViewById(R.id.btn_show_id);
        titleText = findViewById(R.id.main_title);
        elapsedText = findViewById(R.id.timeElapsed_id);
        remainingText = findViewById(R.id.timeRemaining_id);
        coverImage = findViewById(R.id.coverImage_id);

        previousButton = findViewById(R.id.previous_id);
        pauseButton = findViewById(R.id.pause_id);
        nextButton = findViewById(R.id.next_id);
        seekBar = findViewById(R.id.seekBar);
        listView = findViewById(R.id.listview_id);
        helpButton = findViewById(R.id.img_help);

        // Selecting the view is what lets a marquee ellipsize setting on the title scroll long
        // titles.
        titleText.setSelected(true);

        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        listView.setLayoutManager(layoutManager);
        listView.setHasFixedSize(true);
        // When permission is still missing, checkPermissions has just sent the request and
        // initViewModel waits for onRequestPermissionsResult; until then only the help icon has a
        // click listener.
        if (checkPermissions())
            initViewModel();

        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_half);
        // Keeps the button in the rotated end state after each run of the animation instead of
        // snapping back.
        rotateAnimation.setFillAfter(true);

        helpButton.setOnClickListener(this);

        //PRIMARY SDK INITIALIZATION:
        String appId = getString(R.string.AppID);
        BZ.a().a(this, appId, null, null);

        //Banner ad initialization:
        adView = findViewById(R.id.ad);
        d_2 adRequest = new d_2.a_2().a();
        adView.a(adRequest);

        //Interstitial ad initialization:
        interstitialHelper = new h_2(this);
        interstitialHelper.a("ENTER_INTERSTITIAL_ID");
        d_2 interstitialRequest = new d_2.a_2().a();
        interstitialHelper.a.a(interstitialRequest.a);
    }

    @Override
    public void onBackPressed() {
        // Stops the service only when it is bound and idle, so a track that is playing keeps
        // running after the screen is left.
        if(this.serviceBound && !mediaService.isPlaying())
            stopService(new Intent(this, MediaService.class));
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call made in onStart.
        unbindService(serviceConnection);
    }

    public final boolean checkPermissions() {
        // On API 21 and lower the permissions are treated as granted without a runtime check.
        if (android.os.Build.VERSION.SDK_INT <= 21) {
            return true;
        } else if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            // Both permissions are requested together with request code 1 if either is missing;
            // returning false tells onCreate to leave initViewModel to the result callback.
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
            return false;
        } else
            return true;
    }

    public final void initViewModel() {
        Application application = this.getApplication();
        if (application == null) {
            throw new IllegalStateException("Your activity/fragment is not yet attached to "
                    + "Application. You can't request ViewModel before onCreate call.");
        }
        // The factory kept in the static y.a is built once from the Application and then shared by
        // every later call.
        if (y.a == null)
            y.a = new y(application);
        z mFactory = y.a;
        // look up the view model in the activity's store, creating it if missing
        B store = j();
        String canonicalName = PlayerViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        Class<PlayerViewModel> modelClass = PlayerViewModel.class;
        // For this model the key is
        // "androidx.lifecycle.ViewModelProvider.DefaultKey:player.app.components.PlayerViewModel",
        // so repeated calls look up the same entry.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        x model = store.a.get(key);
        // An existing PlayerViewModel under the key is reused; a missing entry (null fails
        // isInstance) or one of another type is replaced by a new model from the factory, and a()
        // is called on whatever entry was displaced.
        if (!modelClass.isInstance(model)) {
            model = mFactory.a(PlayerViewModel.class);
            x oldModel = store.a.put(key, model);
            if (oldModel != null) {
                oldModel.a();
            }
        }
        viewModel = (PlayerViewModel) model;
        // The transport and list listeners are attached only here, after permission, so those
        // controls do nothing before then.
        showListButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        nextButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        viewModel.playback.position.observe(this, new PositionObserver(this));
        // A service bound before the permission was granted is joined now.
        if (serviceBound)
            serviceConnection.onServiceConnected(null, mediaService.binder);
    }

    @Override
    public void onStart() {
        super.onStart();
        // startService comes first, so MediaService receives a start intent without an "ex" extra,
        // which makes its onStartCommand post the foreground notification; bindService then
        // connects through serviceConnection.
        startService(new Intent(this, MediaService.class));
        // bind the service
        bindService(new Intent(this, MediaService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        Log.d(logTag, "onStart: called");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Re-checks the permissions directly instead of reading the result arrays, so the outcome
        // is the same whichever request triggered this call. A denial is not asked again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            initViewModel();
        else
            Toast.makeText(this, "permissions required", Toast.LENGTH_SHORT).show();
    }

    /**
     * Each call builds a new adapter from viewModel.mediaFiles, replacing the previous one.
     */
    public final void setupAdapter() {
        songAdapter = new SongListAdapter(viewModel.mediaFiles, this);
        listView.setAdapter(songAdapter);
        // set listener for adapter: handles clicks on the items of the adapter
        songAdapter.clickListener = new SongClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (interstitialHelper.a.b())
            interstitialHelper.a.c();
        Log.d(logTag, "onClick: called");
        switch (view.getId()) {
            case R.id.btn_show_id:
                // Toggles between list and cover using only VISIBLE and INVISIBLE; a list left
                // GONE would match neither branch and the click would do nothing.
                if (listView.getVisibility() == View.VISIBLE) {
                    showListButton.startAnimation(rotateAnimation);
                    showListButton.setImageResource(R.drawable.arr_down);
                    listView.setVisibility(View.INVISIBLE);
                    coverImage.setAlpha(1.0f);
                    titleText.setVisibility(View.VISIBLE);
                } else if (listView.getVisibility() == View.INVISIBLE) {
                    listView.setVisibility(View.VISIBLE);
                    showListButton.startAnimation(rotateAnimation);
                    showListButton.setImageResource(R.drawable.arr_up);
                    coverImage.setAlpha(0.0f);
                    titleText.setVisibility(View.GONE);
                }
                break;
            case R.id.pause_id:
                if(serviceBound) {
                    if (mediaService.isPlaying())
                        mediaService.pause();
                    else if (mediaService.player.getDuration() < 1) {
                        // prepareTrack installs its own PreparedListener; the call below replaces
                        // it with one that also receives savedPosition.
                        mediaService.prepareTrack(mediaService.currentIndex);
                        // The saved position is sought once the track is prepared.
                        mediaService.player.setOnPreparedListener(new PreparedListener(mediaService, mediaService.savedPosition));

                    } else
                        mediaService.play();
                }
                break;
            case R.id.next_id:
                // playNext and playPrevious return false at the ends of the list without changing
                // the track, which is when these toasts appear.
                if(serviceBound)
                    if(!mediaService.playNext())
                        Toast.makeText(this, "last song", Toast.LENGTH_SHORT).show();
                break;
            case R.id.previous_id:
                if(serviceBound)
                    if(!mediaService.playPrevious())
                        Toast.makeText(this, "first song", Toast.LENGTH_SHORT).show();
                break;
            case R.id.img_help:
                // Instantiate a dialog builder with its constructor
                l.a_2 builder = new l.a_2(this);
                builder.a("why ads?");
                builder.a.h = "get the pro version of this app";
                builder.a.r = true;

                builder.a.l = "no";
                builder.a.n = new DismissListener(this);

                builder.a.i = "get";
                builder.a.k = new GetProListener(this);

                // Get the dialog from the builder and show it
                l dialog = builder.a();
                dialog.show();
                break;
        }
    }

    /**
     * Formats milliseconds as minutes:seconds:millis into remainingText; for 125678 ms, millis is
     * 678, whole seconds 125, sec 5 and min 2, giving "2:05:678". Minutes are neither padded nor
     * capped, so 75 minutes shows as 75.
     */
    public final void updateTimeDisplay(int durms) {
        int millis = durms % 1000;
        int time = durms / 1000;
        int sec = time % 60;

        int min = time / 60;

        remainingText.setText(min + ":" +
                minuteSecondFormat.format(sec) + ":" + milliFormat.format(millis));
        Log.d(logTag, "setTimeTotal: CALLED");
    }

    /**
     * These static forwarders let code holding only a MainActivity reference rebuild the list or
     * update the time label.
     */
    public static void refreshAdapter(MainActivity mainActivity) {
        mainActivity.setupAdapter();
    }

    public static void updateTimeFor(MainActivity mainActivity, int durms) {
        mainActivity.updateTimeDisplay(durms);
    }
}
