/*
 * Drives MainActivity and a bound MediaService together under Robolectric through the Launcher
 * helpers. It checks the views, the storage prompt, the list, the playback buttons, the seek bar,
 * the time format, the help dialog, the notification actions and when the service stops. Each test
 * resets y.a and adds the songs, then calls open, or launch alone to meet the prompt. Time moves
 * only through idle, so each click is paired with the milliseconds that the track preparation and
 * the 100 ms position updates need.
 */
package com.ixbefen.mplayer;

import static com.ixbefen.mplayer.Launcher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import b.m.y;

import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * All three are set anew by each launch, and a second launch in one test replaces them.
     */
    MediaService service;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() {
        y.a = null; // the factory holds the Application, which each test has anew
        addSongs();
    }

    /** Opens the screen as Android would, bound to a new service. */
    void launch() {
        // The service is registered for binding before the activity is built, so the activity's
        // bind request finds it.
        service = createService();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Start intents wait in a queue and reach the service only here, after setup.
        deliverStarts(service);
    }

    void open() {
        // Storage is granted before launch, so these tests begin past the prompt that
        // asksForStorageAndAttachesControlsOnceGranted answers by hand.
        shadowOf(app()).grantPermissions(STORAGE);
        launch();
    }

    void click(View view, long millis) {
        view.performClick();
        // The main looper runs for millis, so posted work happens; 0 runs only the tasks already
        // due.
        idle(millis);
    }

    /** Hands the notification's action to the service, as a tap on it does. */
    void tapAction(int index) {
        // The latest foreground notification is read because its play/pause title changes with
        // playback, and the saved intent of the chosen action goes straight to onStartCommand.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        service.onStartCommand(shadowOf(notification.actions[index].actionIntent).getSavedIntent(), 0, 1);
        idle(100);
    }

    @Test
    public void opensPlayerScreenWithItsServiceStartedAndBound() {
        open();
        for (View view : new View[]{activity.showListButton, activity.titleText, activity.elapsedText,
                activity.remainingText, activity.coverImage, activity.previousButton, activity.pauseButton,
                activity.nextButton, activity.seekBar, activity.listView, activity.helpButton, activity.adView})
            assertTrue(view.isAttachedToWindow());
        assertTrue(activity.serviceBound);
        assertSame(service, activity.mediaService);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void asksForStorageAndAttachesControlsOnceGranted() {
        launch();
        // Without a grant, launch asks with request code 1, the code that answer sends back.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(activity.pauseButton.hasOnClickListeners());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // answer grants storage only for PERMISSION_GRANTED, so this call leaves it denied and
        // brings the toast.
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("permissions required", ShadowToast.getTextOfLatestToast());
        assertSame(request, shadowOf(activity).getLastRequestedPermission()); // a denial is not asked again
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertTrue(activity.pauseButton.hasOnClickListeners());
        // 3 is the size of Launcher.SONGS, and once storage is granted both the adapter and the
        // service hold all of them.
        assertEquals(3, activity.songAdapter.getItemCount());
        assertEquals(3, service.mediaFiles.size());
    }

    @Test
    public void listShowsDeviceSongsAndToggles() {
        open();
        click(activity.showListButton, 10);
        assertEquals(View.VISIBLE, activity.listView.getVisibility());
        assertEquals(View.GONE, activity.titleText.getVisibility());
        assertSame(activity.rotateAnimation, activity.showListButton.getAnimation());
        assertEquals(R.drawable.arr_up, shadowOf(activity.showListButton.getDrawable()).getCreatedFromResId());
        // Row 1 holds the second song added, so the rows follow the order in which the songs were
        // inserted.
        assertEquals("Rainy Night", ((TextView) activity.listView.getChildAt(1)).getText());
        click(activity.showListButton, 10);
        // Hiding the list sets INVISIBLE, not GONE, while the title comes back VISIBLE.
        assertEquals(View.INVISIBLE, activity.listView.getVisibility());
        assertEquals(View.VISIBLE, activity.titleText.getVisibility());
        assertEquals(R.drawable.arr_down, shadowOf(activity.showListButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappedSongPlays() {
        open();
        click(activity.showListButton, 10);
        // 100 ms gives the tapped track time to prepare, start and publish a position.
        click(activity.listView.getChildAt(1), 100);
        assertTrue(service.isPlaying());
        assertEquals("Rainy Night", activity.titleText.getText().toString());
        // 184300 ms shows as 3:04:300, that is 3 minutes, 4 seconds and 300 ms, and the same value
        // is the seek bar's maximum.
        assertEquals("3:04:300", activity.remainingText.getText().toString());
        assertEquals(184300, activity.seekBar.getMax());
    }

    @Test
    public void playPauseResumesSavedTrackAfterRestart() {
        open();
        // With no track chosen, the first play-pause starts track 0.
        click(activity.pauseButton, 100);
        assertTrue(service.isPlaying());
        // next moves to index 1, and 3000 ms of playing puts the recorded position well past the
        // start.
        click(activity.nextButton, 3000);
        click(activity.pauseButton, 100);
        assertFalse(service.isPlaying());
        click(activity.pauseButton, 100);
        assertTrue(service.isPlaying());
        // Pausing with no idle fixes the position before it is recorded.
        click(activity.pauseButton, 0);
        int position = service.player.getCurrentPosition();
        controller.pause().stop().destroy();
        service.onUnbind(new Intent(app(), MediaService.class));
        service.onDestroy();

        // The second open builds a new service, so index 1 and the position can only come from
        // what the first service left behind.
        open();
        click(activity.pauseButton, 100);
        assertTrue(service.isPlaying());
        assertEquals(1, service.currentIndex);
        // The check uses >= because the resumed track plays on for 100 ms past the recorded
        // position.
        assertTrue(service.player.getCurrentPosition() >= position);
    }

    @Test
    public void nextAndPreviousStopAtTheEnds() {
        open();
        // At index 0, previous only shows a toast, and next does the same at the last index, which
        // is 2 here.
        click(activity.previousButton, 100);
        assertEquals("first song", ShadowToast.getTextOfLatestToast());
        click(activity.nextButton, 100);
        click(activity.nextButton, 100);
        assertEquals("Old Road", activity.titleText.getText().toString());
        click(activity.nextButton, 100);
        assertEquals("last song", ShadowToast.getTextOfLatestToast());
        // Previous from the end moves to index 1 and keeps playing.
        click(activity.previousButton, 100);
        assertEquals(1, service.currentIndex);
        assertTrue(service.isPlaying());
    }

    @Test
    public void draggingSeekBarSeeksButProgressUpdatesDoNot() {
        open();
        click(activity.pauseButton, 100);
        // fromUser true stands for a drag and seeks to 60000 ms.
        shadowOf(activity.seekBar).getOnSeekBarChangeListener().onProgressChanged(activity.seekBar, 60000, true);
        idle(0);
        assertEquals(60000, service.player.getCurrentPosition());
        // The same call with fromUser false, as the position updates make it, leaves the position
        // at 60000.
        shadowOf(activity.seekBar).getOnSeekBarChangeListener().onProgressChanged(activity.seekBar, 1000, false);
        assertEquals(60000, service.player.getCurrentPosition());
    }

    @Test
    public void screenFollowsPlayback() {
        open();
        click(activity.pauseButton, 2200);
        // After 2200 ms of idle the progress must be within 100 of 2100, which allows for the
        // start delay and the 100 ms update step.
        assertEquals(2100, activity.seekBar.getProgress(), 100);
        assertTrue(activity.elapsedText.getText().toString().startsWith("0:02:"));
        // The total is the length of Morning Walk, 125042 ms, shown as 2:05:042.
        assertEquals("2:05:042", activity.remainingText.getText().toString());
        assertEquals("Morning Walk", activity.titleText.getText().toString());
        assertEquals(R.drawable.playingstate, shadowOf(activity.pauseButton.getDrawable()).getCreatedFromResId());
        click(activity.pauseButton, 200);
        assertEquals(R.drawable.pausedstate, shadowOf(activity.pauseButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void timeShowsUncappedMinutesPaddedSecondsAndMillis() {
        open();
        // 3725042 ms is 62 minutes, 5 seconds and 42 ms: minutes are not folded into hours,
        // seconds take two digits and milliseconds take three.
        activity.updateTimeDisplay(3725042);
        assertEquals("62:05:042", activity.remainingText.getText().toString());
    }

    @Test
    public void helpDialogDismissesOrOpensProStorePage() {
        open();
        click(activity.helpButton, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only dismisses, so no activity starts; the positive button starts a
        // view intent with the market scheme.
        click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE), 0);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app()).getNextStartedActivity());
        click(activity.helpButton, 0);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE), 0);
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
    }

    @Test
    public void notificationActionsDrivePlayback() {
        open();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The five actions in order: 0 previous, 1 rewind, 2 play/pause, 3 forward, 4 next.
        assertEquals("prev fast rewind play fast forward next", Arrays.stream(notification.actions)
                .map(action -> action.title).collect(Collectors.joining(" ")));
        click(activity.pauseButton, 10000);
        tapAction(1);
        // From about 10000 ms of play, rewind lands near 5100 and forward near 10200 within 150,
        // which fits 5000 ms steps each way plus the 100 ms idles.
        assertEquals(5100, service.player.getCurrentPosition(), 150);
        tapAction(3);
        assertEquals(10200, service.player.getCurrentPosition(), 150);
        tapAction(4);
        assertEquals(1, service.currentIndex);
        tapAction(0);
        assertEquals(0, service.currentIndex);
        // Play/pause pauses and the action's title turns to play, then the next tap resumes
        // playback and the title turns back to pause.
        tapAction(2);
        assertFalse(service.isPlaying());
        assertEquals("play", shadowOf(service).getLastForegroundNotification().actions[2].title);
        tapAction(2);
        assertTrue(service.isPlaying());
        assertEquals("pause", shadowOf(service).getLastForegroundNotification().actions[2].title);
    }

    @Test
    public void playPauseFromNotificationBeforeAnythingPlayedDoesNothing() {
        open();
        // With no track ever prepared, play/pause leaves playback stopped, and the notification
        // stays.
        tapAction(2);
        assertFalse(service.isPlaying());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void serviceStopsOnlyWhenNothingPlays() {
        open();
        click(activity.pauseButton, 100);
        // While playing, neither back nor task removal stops the service.
        activity.onBackPressed();
        service.onTaskRemoved(null);
        assertNull(shadowOf(app()).getNextStoppedService());
        assertFalse(shadowOf(service).isStoppedBySelf());
        // Once paused, back stops the service through a stop request, and task removal stops it
        // through stopSelf.
        service.pause();
        activity.onBackPressed();
        assertEquals(MediaService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        service.onTaskRemoved(null);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void bannerIsInPlaceAndControlsActWithNoAdLoaded() {
        open();
        // The banner is the view with id ad, and no ad ever loads, yet the controls still work.
        assertSame(activity.findViewById(R.id.ad), activity.adView);
        click(activity.nextButton, 100);
        assertEquals(1, service.currentIndex);
    }
}
