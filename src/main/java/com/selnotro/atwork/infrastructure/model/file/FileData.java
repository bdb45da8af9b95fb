/*
 * Serializable record of one file, plus a static helper that sorts a name into a FileType by its
 * extension alone; the file's content is not inspected.
 */
package com.selnotro.atwork.infrastructure.model.file;

import java.io.Serializable;
import java.util.Locale;

/**
 * A file found on the device: its name, path, kind, size in bytes and the date it was added.
 */
public class FileData implements Serializable {

    public enum FileType {
        IMAGE,
        AUDIO,
        VIDEO,
        DOCUMENT,
        ARCHIVE,
        OTHER
    }

    public String title;
    public String filePath;
    public FileType fileType;
    public long size;
    public long date;

    /** The kind of a file by the extension of its name, e.g. "a.PDF" is a DOCUMENT. */
    public static FileType getFileType(String fileName) {
        // Only the text after the last dot counts, so "a.tar.gz" is an ARCHIVE through "gz". A
        // name with no dot, or null, gives an empty extension and so OTHER.
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        // String.matches must match the whole extension, so "jpg" and "jpeg" are images but "jpgx"
        // is OTHER.
        if (ext.matches("jpe?g|png|gif|bmp|webp")) {
            return FileType.IMAGE;
        } else if (ext.matches("mp3|amr|wav|aac|ogg|m4a")) {
            return FileType.AUDIO;
        } else if (ext.matches("mp4|3gp|avi|mkv|mov|rmvb")) {
            return FileType.VIDEO;
        } else if (ext.matches("txt|pdf|docx?|xlsx?|pptx?")) {
            return FileType.DOCUMENT;
        } else if (ext.matches("zip|rar|7z|gz|tar")) {
            return FileType.ARCHIVE;
        }
        return FileType.OTHER;
    }
}
