package com.ixbefen.mplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric, doing Android's part alone: run it with
 * `mvn -B test -Dtest=Launcher`. The tests use the same steps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /** Title, file name and length in ms of the audio files put on the device. */
    static final String[][] SONGS = {{"Morning Walk", "morning.mp3", "125042"},
            {"Rainy Night", "rainy.mp3", "184300"}, {"Old Road", "road.mp3", "96500"}};
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Puts SONGS in the device's media store and tells the MediaPlayer their lengths. */
    static void addSongs() {
        // A new player reports no length yet, as on a device, where Robolectric's would fail; a
        // call in a wrong state puts it in its error state, as on a device.
        DataSource none = DataSource.toDataSource("");
        ShadowMediaPlayer.addMediaInfo(none, new ShadowMediaPlayer.MediaInfo(0, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.doSetDataSource(none);
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
        ContentResolver resolver = app().getContentResolver();
        for (String[] song : SONGS) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.TITLE, song[0]);
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, song[1]);
            Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Audio.Media.DATA}, null, null, null)) {
                cursor.moveToFirst();
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cursor.getString(0)),
                        new ShadowMediaPlayer.MediaInfo(Integer.parseInt(song[2]), 10));
            }
        }
    }

    /** Creates MediaService and binds it as Android does when an activity asks for it. */
    static MediaService createService() {
        MediaService service = Robolectric.buildService(MediaService.class).create().get();
        Intent intent = new Intent(app(), MediaService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), MediaService.class), service.onBind(intent));
        return service;
    }

    /** Hands the intents that the app started to the service. */
    static void deliverStarts(MediaService service) {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null)
            service.onStartCommand(intent, 0, 1);
    }

    /** The user answers the storage prompt: Android closes the request, then reports the answer. */
    static void answer(MainActivity activity, int result) {
        if (result == PackageManager.PERMISSION_GRANTED)
            shadowOf(app()).grantPermissions(STORAGE);
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{result, result});
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void launch() throws Exception {
        addSongs();
        MediaService service = createService();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        answer(activity, PackageManager.PERMISSION_GRANTED);
        deliverStarts(service);
        activity.showListButton.performClick();
        idle(10);
        activity.listView.getChildAt(0).performClick();
        idle(2500);
        activity.showListButton.performClick();
        System.out.println("Playing: " + activity.titleText.getText() + "  " + activity.elapsedText.getText()
                + " / " + activity.remainingText.getText());
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
