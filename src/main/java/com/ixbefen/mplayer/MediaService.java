/*
 * Plays tracks from a list in a long-running service: a client binds through LocalBinder, supplies
 * the list with setMediaFiles, then drives the shared MediaPlayer through play, pause,
 * selectTrack, playNext, playPrevious, seekTo and the five-second skip methods. A start command
 * carrying a prev, next or fast-seek extra acts and returns; any other start command, including
 * play/pause after it toggles, rebuilds the foreground notification, whose buttons send those same
 * commands back. Track index, playback position and track length are written to the "myPrefs"
 * preferences on unbind and read back on the next bind. The index is also saved on destroy, and
 * progress updates posted to the Handler are cancelled on unbind.
 */
package com.ixbefen.mplayer;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.MutableLiveData;

import player.app.components.PreparedListener;
import player.app.components.ProgressRunnable;

import java.util.ArrayList;

/**
 * Owns the MediaPlayer and the playlist, publishes playback state as LiveData, and keeps
 * a foreground notification with transport actions. setMediaFiles must be called before any track
 * method; otherwise mediaFiles is null.
 */
public class MediaService extends Service {

    private static final String TAG = "MediaService";

    /**
     * Returns the running instance itself, so a client in the same process can call its methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public MediaService getService() {
            return MediaService.this;
        }
    }

    public IBinder binder = new LocalBinder();
    public ArrayList<MediaFileInfo> mediaFiles;
    public MediaPlayer player = new MediaPlayer();
    public MutableLiveData<Integer> positionData = new MutableLiveData<>();
    public MutableLiveData<Integer> durationData = new MutableLiveData<>();
    public MutableLiveData<String> titleData = new MutableLiveData<>();
    public MutableLiveData<String> pathData = new MutableLiveData<>();
    public MutableLiveData<Boolean> playingData = new MutableLiveData<>();
    public MutableLiveData<Boolean> boundData = new MutableLiveData<>();

    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the service.
     */
    public Handler handler = new Handler();
    /**
     * Index into mediaFiles of the current track, restored in onBind.
     */
    public int currentIndex = 0;
    /**
     * savedPosition is a playback position in milliseconds and lastDuration a track length; both
     * are restored in onBind.
     */
    public int savedPosition = 0, lastDuration = 0;
    // create position runnable
    public Runnable progressRunnable = new ProgressRunnable(this);

    public static Handler getHandler(MediaService service) {
        return service.handler;
    }

    @Override
    public IBinder onBind(Intent intent) {

        // The key names differ from what they hold: "savedPos" holds the track index, "savedDur"
        // the playback position and "lastDur" the track length, as written in onUnbind. Defaults
        // of 0 start a first bind at the first track from its beginning.
        currentIndex = getSharedPreferences("myPrefs", MODE_PRIVATE)
                .getInt("savedPos", 0);
        savedPosition = getSharedPreferences("myPrefs", MODE_PRIVATE)
                .getInt("savedDur", 0);
        lastDuration = getSharedPreferences("myPrefs", MODE_PRIVATE)
                .getInt("lastDur", 0);

        boundData.setValue(true);
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Without an "ex" extra getStringExtra returns null and this equals call throws
            // NullPointerException; the catch below swallows it, so such intents, like the one
            // from MainActivity.onStart, fall through to building the notification.
            if (intent.getStringExtra("ex").equals("prev")) {
                Log.d(TAG, "onStartCommand: from PREV");
                playPrevious();
                return START_NOT_STICKY;
            } else if (intent.getStringExtra("ex").equals("play/pause")) {
                Log.d(TAG, "onStartCommand: from PLAY/PAUSE");
                if (playingData.getValue())
                    pause();
                else
                    play();
            } else if (intent.getStringExtra("ex").equals("next")) {
                Log.d(TAG, "onStartCommand: from NEXT");
                playNext();
                return START_NOT_STICKY;
            }else if(intent.getStringExtra("ex").equals("fastNext")) {
                fastForward();
                return START_NOT_STICKY;
            }else if(intent.getStringExtra("ex").equals("fastPrev")) {
                rewind();
                return START_NOT_STICKY;
            }
        } catch (NullPointerException e)
        {
            Log.d(TAG, "onStartCommand: " + e.getMessage());
        }
        Log.d(TAG, "onStartCommand: OF MEDIA SERVICE: " + currentIndex + "  " + savedPosition);
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Tapping the notification or its cancel button opens MainActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        Intent prevIntent = new Intent(this, MediaService.class);
        prevIntent.putExtra("ex", "prev");
        // Request codes 1 to 5 keep the five PendingIntents distinct, because intents that differ
        // only in extras would otherwise resolve to one PendingIntent carrying the first extra.
        PendingIntent prevService = PendingIntent.getService(this, 1, prevIntent, 0);

        Intent playIntent = new Intent(this, MediaService.class);
        playIntent.putExtra("ex", "play/pause");
        PendingIntent playService = PendingIntent.getService(this, 2, playIntent, 0);

        Intent nextIntent = new Intent(this, MediaService.class);
        nextIntent.putExtra("ex", "next");
        PendingIntent nextService = PendingIntent.getService(this, 3, nextIntent, 0);

        Intent fastNexIntent = new Intent(this, MediaService.class);
        fastNexIntent.putExtra("ex", "fastNext");
        PendingIntent fastNextService = PendingIntent.getService(this, 4, fastNexIntent, 0);

        Intent fastPrevIntent = new Intent(this, MediaService.class);
        fastPrevIntent.putExtra("ex", "fastPrev");
        PendingIntent fastPrevService = PendingIntent.getService(this, 5, fastPrevIntent, 0);

        Bitmap sLogo = BitmapFactory.decodeResource(this.getResources(), R.drawable.img2hd);


        final String CHANNEL_ID = "Notif_Channel";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_music); // notification icon
        builder.setContentIntent(contentIntent); // set intent
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        builder.setColor(getResources().getColor(R.color.colorPrimary));
        // Below API 27 the large icon is shrunk to fit the compat maximum while keeping its aspect
        // ratio; for a 200x100 bitmap and a 64x64 maximum, scale is min(0.32, 0.64) = 0.32 and the
        // result is 64x32.
        if (sLogo != null && Build.VERSION.SDK_INT < 27) {
            // scale the large icon down to the maximum notification icon size
            Resources resources = builder.mContext.getResources();
            int maxWidth = resources.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_width);
            int maxHeight = resources.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_height);
            if (sLogo.getWidth() > maxWidth || sLogo.getHeight() > maxHeight) {
                double scale = Math.min((double) maxWidth / Math.max(1, sLogo.getWidth()),
                        (double) maxHeight / Math.max(1, sLogo.getHeight()));
                sLogo = Bitmap.createScaledBitmap(sLogo, (int) Math.ceil(sLogo.getWidth() * scale),
                        (int) Math.ceil(sLogo.getHeight() * scale), true);
            }
        }
        builder.setLargeIcon(sLogo);
        builder.addAction(R.drawable.skip_previous, "prev", prevService);
        builder.addAction(R.drawable.fast_prev, "fast rewind", fastPrevService);

        // Exactly one of these branches adds an action, so play/pause is always the third action.
        if(player.isPlaying())
            builder.addAction(R.drawable.playingstate, "pause", playService);
        else if (!player.isPlaying())
            builder.addAction(R.drawable.pausedstate, "play", playService);
        builder.addAction(R.drawable.fast_next, "fast forward", fastNextService);
        builder.addAction(R.drawable.skip_next, "next", nextService);


        androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();
        // Indices follow the addAction order: 0 prev, 1 fast rewind, 2 play/pause, 3 fast forward,
        // 4 next, so the compact view shows prev, play/pause and next.
        mediaStyle.setShowActionsInCompactView(0, 2, 4);
        mediaStyle.setCancelButtonIntent(contentIntent);

        builder.setStyle(mediaStyle);
        Notification notification = builder.build();

        // Uses notification id 1; each rebuild through onStartCommand calls this again with the
        // updated notification.
        startForeground(1, notification);
        // Every return path gives START_NOT_STICKY, so the system does not recreate the service
        // after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Only the track index is saved here; position and length are saved in onUnbind, and the
        // player is released after this write.
        getSharedPreferences("myPrefs", MODE_PRIVATE).edit()
                        .putInt("savedPos",currentIndex).apply();
        Log.d(TAG, "onDestroy: OF MEDIA SERVICE: " + currentIndex);
        player.release();
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Each putInt is followed by its own apply on the same editor, so the three values are
        // written asynchronously.
        SharedPreferences.Editor editor = getSharedPreferences("myPrefs", MODE_PRIVATE).edit();
        editor.putInt("savedPos",currentIndex).apply();
        // Saves the position read back as savedPosition in onBind, and the length read back as
        // lastDuration.
        editor.putInt("savedDur", player.getCurrentPosition()).apply();
        editor.putInt("lastDur", player.getDuration()).apply();
        Log.d(TAG, "onUnbind:" + currentIndex + "    " + player.getCurrentPosition());
        // Cancels pending progress updates as the client leaves, then signals the unbind through
        // boundData.
        stopProgressUpdates();
        boundData.setValue(false);
        return super.onUnbind(intent);

    }

    public void startProgressUpdates() {
        // Posts progressRunnable after 1 ms on the handler; stopProgressUpdates is the matching
        // cancel.
        handler.postDelayed(progressRunnable, 1);
    }

    public void stopProgressUpdates() {
        // A null token removes every callback and message queued on the handler, not only
        // progressRunnable.
        handler.removeCallbacksAndMessages(null);

    }

    public void play() {
        player.start();
        playingData.setValue(true);
    }

    public void pause() {
        player.pause();
        playingData.setValue(false);
    }

    public boolean playNext() {
        // With three files and currentIndex 2, 3 < 3 fails, so false is returned and the index is
        // kept; playPrevious likewise refuses at index 0.
        if (currentIndex + 1 < mediaFiles.size()) {
            currentIndex++;
            prepareTrack(currentIndex);
            return true;
        }
        return false;
    }

    public boolean playPrevious() {
        if (currentIndex - 1 > -1) {
            currentIndex--;
            prepareTrack(currentIndex);
            return true;
        }
        return false;
    }

    public void fastForward(){
        try {
            // Jumps by 5000 ms; any exception seekTo throws in a player state that does not allow
            // seeking is printed and ignored, as in rewind.
            player.seekTo(player.getCurrentPosition() + 5000);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    public void rewind(){
        try {
            player.seekTo(player.getCurrentPosition() - 5000);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    public void selectTrack(int position) {
        currentIndex = position;
        prepareTrack(currentIndex);
    }

    public String getCurrentTitle() {
        return mediaFiles.get(currentIndex).getTitle();
    }

    public void prepareTrack(int position) {
        // currentIndex is set before the try, so it keeps the new value even if loading the track
        // throws and the exception is only printed.
        currentIndex = position; // set current position of item when prepareTrack method is called

        try {
            player.reset();
            player.setDataSource(mediaFiles.get(position).getPath());
            // Preparation finishes later and is reported to the listener set on the next line.
            player.prepareAsync();

            player.setOnPreparedListener(new PreparedListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void setMediaFiles(ArrayList<MediaFileInfo> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

    public void seekTo(int position) {
        player.seekTo(position);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the task is swiped away, an idle service cancels progress updates and stops itself,
        // while one that is playing keeps running.
        if(!player.isPlaying()){
            stopProgressUpdates();
            stopSelf();
        }
    }
}
