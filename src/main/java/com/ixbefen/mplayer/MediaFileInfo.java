package com.ixbefen.mplayer;

/** One audio file of the device: its title and its path. */
public class MediaFileInfo {
    private final String title, path;

    public MediaFileInfo(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
