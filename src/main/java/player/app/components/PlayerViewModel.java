/*
 * Loads the title and path of each external audio file from the media store into mediaFiles when
 * it is constructed, and holds a live position value that other code sets and observes.
 */
package player.app.components;

import android.app.Application;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.lifecycle.MutableLiveData;

import com.ixbefen.mplayer.MediaFileInfo;

import java.util.ArrayList;

import b.m.x;

/** Holds the audio files of the device and the playing position that the screen shows. */
public class PlayerViewModel extends x {
    public ArrayList<MediaFileInfo> mediaFiles = new ArrayList<>();
    public Playback playback = new Playback();

    public static class Playback {
        public MutableLiveData<Integer> position = new MutableLiveData<>();
    }

    public PlayerViewModel(Application application) {
        // Columns 0 and 1 follow the projection, title then path, and no selection or sort order
        // is given.
        Cursor cursor = application.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA}, null, null, null);
        // A null cursor leaves the list empty.
        if (cursor == null)
            return;
        while (cursor.moveToNext())
            mediaFiles.add(new MediaFileInfo(cursor.getString(0), cursor.getString(1)));
        cursor.close();
    }
}
