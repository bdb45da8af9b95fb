/*
 * Turns the URI strings a page requests into a MIME type and an input stream for
 * BaseWebViewClient. Both public methods first cut the query and fragment with stripQuery, so
 * "www/app.js?v=2" is typed and opened as "www/app.js". A URI under the asset prefix is read
 * through the AssetManager. Any other URI is read as a path on the device's file system.
 */
package com.tellenia.webviewcomponent.webapp.ui;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Opens the files a page loads (assets, files on the device) for BaseWebViewClient. */
public class FileHelper {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    /** The MIME type by the file extension, without query or fragment. */
    public static String getMimeType(String uriString, Context context) {
        String path = stripQuery(uriString);
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        // When MimeTypeMap finds no extension, the extension is whatever follows the last dot in
        // the whole path. A path with no dot gets an empty extension and so falls through to
        // text/html.
        if (extension == null || extension.length() == 0) {
            int dot = path.lastIndexOf('.');
            extension = dot >= 0 ? path.substring(dot + 1) : "";
        }
        extension = extension.toLowerCase();
        // A js file is always answered as text/javascript, whatever MimeTypeMap holds for it.
        if ("js".equals(extension)) {
            return "text/javascript";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // An unknown extension is served as text/html.
        return type != null ? type : "text/html";
    }

    /** An asset (file:///android_asset/...) or a file on the device, without query or fragment. */
    public static InputStream getInputStreamFromUriString(String uriString, Context context) throws IOException {
        String path = stripQuery(uriString);
        if (path.startsWith(ASSET_PREFIX)) {
            return context.getAssets().open(Uri.decode(path.substring(ASSET_PREFIX.length())));
        }
        if (path.startsWith("file://")) {
            path = Uri.parse(path).getPath();
        }
        return new FileInputStream(Uri.decode(path));
    }

    /**
     * Cuts at the first '?' or '#', whichever comes first. For example, "a.html#top?x" becomes
     * "a.html". A string with neither mark is returned whole.
     */
    private static String stripQuery(String uriString) {
        int cut = uriString.length();
        int q = uriString.indexOf('?');
        int h = uriString.indexOf('#');
        if (q >= 0) cut = q;
        if (h >= 0 && h < cut) cut = h;
        return uriString.substring(0, cut);
    }
}
