/*
 * Serializable record of one audio row, filled by FileAlbumHelper.getAudioItemList. Its title
 * holds the file name taken from the path.
 */
package com.selnotro.atwork.infrastructure.model.file;

import java.io.Serializable;

public class AudioItem implements Serializable {

    public int audioId;

    public String title;
    public String album;
    public String artist;
    public String display_name;
    public String path;
    public String year;
    public int duration;
    public int size;
    public long addDate;
}
