/*
 * Lazily created singleton that reads the Android media store through a ContentResolver and turns
 * rows into model lists. It builds generic files for a volume or the Download folder, audio items,
 * videos joined to their thumbnails, and images grouped into buckets. init must run with a Context
 * before any instance query, since each of them uses the resolver that init stores; only the first
 * init takes effect. The image methods share mImageList: buildImagesBucketList clears and refills
 * it, getImagesBucketList hands it out as the all-images bucket, and getAllImagesList returns it.
 * The count methods rebuild their lists on every call instead of caching.
 */
package com.selnotro.atwork.infrastructure.model.file;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Albums;
import android.provider.MediaStore.Files;
import android.provider.MediaStore.Files.FileColumns;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;
import android.provider.MediaStore.MediaColumns;
import android.provider.MediaStore.Video;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class FileAlbumHelper {

	final String TAG = getClass().getSimpleName();

	/**
	 * Set once by getHelper; the null check and the assignment are not synchronized.
	 */
	private static FileAlbumHelper instance;

	/**
	 * Null until init runs, so an instance query made before init throws NullPointerException.
	 */
	private ContentResolver contentResolver;

	private Context context;

	/**
	 * Flat list of every image from the latest bucket build, newest first. The same object is
	 * exposed as the all-images bucket and by getAllImagesList, so a later build changes what
	 * earlier callers hold.
	 */
	private List<ImageItem> mImageList = new ArrayList<>();

	/**
	 * Set true after each buildImagesBucketList run, including one that found no rows.
	 */
	boolean hasBuildImagesBucketList = false;

	private FileAlbumHelper() {
	}

	/**
	 * Returns the single shared helper, creating it on first use.
	 */
	public static FileAlbumHelper getHelper() {
		if (instance == null) {
			instance = new FileAlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		// Keeps only the first Context and its resolver; later calls with another Context change
		// nothing.
		if (this.context == null) {
			this.context = context;
			this.contentResolver = context.getContentResolver();
		}
	}
	/**
	 * Lists Files-table rows for the chosen volume, oldest first by date added. It drops rows
	 * whose path is null or empty, whose file no longer exists on disk, or whose size is zero or
	 * less.
	 */
	public ArrayList<FileData> getFileDataList(CommonFileUriType  commonFileUriType) {

		ArrayList<FileData> fileDataList = new ArrayList<>();
		String[] columns = new String[] { FileColumns.TITLE, FileColumns.DATA, FileColumns.DATE_ADDED, FileColumns._ID, FileColumns.SIZE};
		// The enum's toString supplies the volume name; downloads, which is no volume, lists the
		// external volume's Download folder.
		boolean downloads = commonFileUriType == CommonFileUriType.downloads;
		Uri uri = Files.getContentUri(downloads ? "external" : commonFileUriType.toString());

		// For downloads the LIKE pattern is the Download directory path plus "/%", which matches
		// files in that folder and in any subfolder.
		String where = downloads ? FileColumns.DATA + " LIKE ?" : null;
		String[] whereArgs = downloads ? new String[] { Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS).getPath() + "/%" } : null;
		String sortOrder = Files.FileColumns.DATE_ADDED + " ASC";
		Cursor cur = contentResolver.query(uri,columns, where, whereArgs,
				sortOrder);
		// A null cursor, or one with no rows, returns the empty list. Otherwise moveToFirst leaves
		// the cursor on the first row for the do-while below.
		if (cur == null || !cur.moveToFirst()){
			if (cur != null) {
				cur.close();
			}
			return fileDataList;
		}
		cur.getColumnIndex(FileColumns._ID);
		int indexPath = cur
				.getColumnIndex(FileColumns.DATA);
		int indexTitle = cur
				.getColumnIndex(FileColumns.TITLE);
		int indexSize = cur
				.getColumnIndex(FileColumns.SIZE);
		int indexDate = cur.getColumnIndex(FileColumns.DATE_ADDED);
		do{
			FileData item = new FileData();

			item.title = cur.getString(indexTitle);
			item.filePath = cur.getString(indexPath);
			// In a do-while, continue jumps to the moveToNext condition, so a null-path row is
			// skipped without ending the loop.
			if (item.filePath == null) {
				continue;
			}
			// Title is replaced by the last path segment, e.g. "/sdcard/a/b.pdf" gives "b.pdf"; rows
			// with a null path are skipped above.
			int pathEndIdx = item.filePath.lastIndexOf("/") + 1;
			int pathEndLength = item.filePath.length();
			item.title = item.filePath
					.substring(pathEndIdx, pathEndLength);
			// The file type is derived from the name cut from the path, not from the stored TITLE.
			item.fileType = FileData.getFileType(item.title);
			item.size = cur.getInt(indexSize);
			item.date = cur.getLong(indexDate);

			// The empty branch means an item failing any of the three checks is simply not added.
			if (TextUtils.isEmpty(item.filePath) || !new File(item.filePath).exists()
					|| item.size <= 0) {

			} else {
				fileDataList.add(item);
			}
		}while (cur.moveToNext());

		if (cur != null) {
			cur.close();
			cur = null;
		}
		return fileDataList;
	}

	/**
	 * Reads every column of every external audio row, oldest first by date added, into one
	 * AudioItem per row. getColumnIndexOrThrow throws IllegalArgumentException if a column is
	 * absent. Returns an empty list when the query yields null or no rows.
	 */
	public ArrayList<AudioItem> getAudioItemList() {

		ArrayList<AudioItem> audioItemList = new ArrayList<AudioItem>();
		Cursor cursorAudio = this.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                MediaStore.Audio.Media.DATE_ADDED + " ASC");
		if(cursorAudio == null ||! cursorAudio.moveToFirst()){
			if (cursorAudio != null) {
				cursorAudio.close();
				cursorAudio = null;
			}
			return audioItemList;
		}
		do {
			AudioItem audioItem = new AudioItem();

			audioItem.audioId = cursorAudio
					.getInt(cursorAudio
							.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
			audioItem.title = cursorAudio
					.getString(cursorAudio
							.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
			audioItem.album = cursorAudio
					.getString(cursorAudio
							.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
			audioItem.artist = cursorAudio
					.getString(cursorAudio
							.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
			audioItem.path = cursorAudio
					.getString(cursorAudio
							.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
			// Worked example: "/music/x/song.mp3" gives "song.mp3". A path without "/" makes
			// lastIndexOf return -1, so the index becomes 0 and the whole path is kept. The TITLE
			// read just above is overwritten here.
			int pathEndIdx = audioItem.path.lastIndexOf("/") + 1;
			int pathEndLength = audioItem.path.length();
			audioItem.title = audioItem.path
					.substring(pathEndIdx, pathEndLength);
			audioItem.display_name = cursorAudio
					.getString(cursorAudio
							.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
			audioItem.year = cursorAudio
					.getString(cursorAudio
							.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR));
			audioItem.duration = cursorAudio
					.getInt(cursorAudio
							.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
			audioItem.size = cursorAudio
					.getInt(cursorAudio
							.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
			audioItem.addDate = cursorAudio
					.getLong(cursorAudio
							.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED));
			audioItemList.add(audioItem);
		} while (cursorAudio.moveToNext());
		
		if (cursorAudio != null) {
			cursorAudio.close();
			cursorAudio = null;
		}
		
		return audioItemList;
	}
	/**
	 * getAudioItemList always returns a list, so the count is 0 only for an empty table. The list
	 * is built twice per call, once for the check and once for size.
	 */
	public int getAllAudioSizes() {
		return getAudioItemList() != null ? getAudioItemList().size()  : 0;
	}
	
	/**
	 * First maps each video id, as a string, to a thumbnail path from the external video
	 * thumbnails table. It then reads every external video row in the provider's default order and
	 * attaches the thumbnail stored under that id, or null when there is none.
	 */
	public ArrayList<VedioItem> getVedioItemList() {
		HashMap<String, String> vedioThumbnailList = new HashMap<String, String>();
		ArrayList<VedioItem> vedioItemList = new ArrayList<VedioItem>();
		
		String[] thumbColumns = new String[] {
			    MediaStore.Video.Thumbnails.DATA,
                MediaStore.Video.Thumbnails.VIDEO_ID };
		
		String[] mediaColumns = new String[] {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.SIZE };
		
		// Thumbnails come from the external volume, the same volume as the videos, so video IDs
		// line up.
		Cursor thumbCursor = this.contentResolver
				.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
						thumbColumns, null, null, null);
		// If the thumbnail query is null or empty, the map stays empty and every video gets a null
		// thumbnailPath.
		if( thumbCursor != null && thumbCursor.moveToFirst()){
			do{
				int thumbColumnIdx = thumbCursor
						.getColumnIndex(MediaStore.Video.Thumbnails.DATA);
				int videoIdColumnIdx = thumbCursor
						.getColumnIndex(MediaStore.Video.Thumbnails.VIDEO_ID);
				
				int videoId = thumbCursor.getInt(videoIdColumnIdx);
				String thumbPath = thumbCursor.getString(thumbColumnIdx);
				// When several thumbnails share one video id, the last row read replaces the
				// earlier ones.
				vedioThumbnailList.put(videoId + "", thumbPath);
			}while(thumbCursor.moveToNext());
		}
		if (thumbCursor != null) {
			thumbCursor.close();
			thumbCursor = null;
		}
		
		Cursor vedioCursor = this.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns,
                null, null, null);
		if(vedioCursor != null && vedioCursor.moveToFirst()){
			do{
				int pathEndIdx;
				int pathEndLength;
				// vedioIdColumnIdx holds the DATA (file path) column index, while videoIdColumnIdx
				// holds _ID.
				int vedioIdColumnIdx = vedioCursor.getColumnIndex(MediaStore.Video.Media.DATA);
				int videoIdColumnIdx = vedioCursor.getColumnIndex(MediaStore.Video.Media._ID);
				vedioCursor.getColumnIndex(MediaStore.Video.Media.TITLE);
				int vedioTypeColumnIdx = vedioCursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE);
				int takenTimeStampColumnIdx = vedioCursor.getColumnIndex(Video.Media.DATE_TAKEN);
				int addTimeStampColumnIdx = vedioCursor.getColumnIndex(Video.Media.DATE_ADDED);
				int modifyTimeStampColumnIdx = vedioCursor.getColumnIndex(Video.Media.DATE_MODIFIED);
				int sizedx = vedioCursor.getColumnIndex(Video.Media.SIZE);
				
				VedioItem item = new VedioItem();
				item.vedioId = vedioCursor.getInt(videoIdColumnIdx);
				item.vedioPath =vedioCursor.getString(vedioIdColumnIdx);
				pathEndIdx = item.vedioPath.lastIndexOf("/") + 1;
				pathEndLength = item.vedioPath.length();
				item.vedioTitle = item.vedioPath.substring(pathEndIdx, pathEndLength);
				item.vedioType =vedioCursor.getString(vedioTypeColumnIdx);
				// In the media store DATE_TAKEN is in milliseconds, while DATE_ADDED and
				// DATE_MODIFIED are in seconds, so these three values are not on one scale.
				item.takenTimeStamp =vedioCursor.getLong(takenTimeStampColumnIdx);
				item.modifyTimeStamp =vedioCursor.getLong(modifyTimeStampColumnIdx);
				item.addedTimeStamp =vedioCursor.getLong(addTimeStampColumnIdx);
				item.size = vedioCursor.getInt(sizedx);
				// The key is built the same way as in the thumbnail map, the id concatenated with
				// "", so the lookup matches.
				String vedioIdKey = item.vedioId+"";
				item.thumbnailPath = vedioThumbnailList.get(vedioIdKey);
				vedioItemList.add(item);
			}while(vedioCursor.moveToNext());
		}
		if (vedioCursor != null) {
			vedioCursor.close();
			vedioCursor = null;
		}
		return vedioItemList;
	}
	
	/**
	 * Like getAllAudioSizes, it runs both video queries twice per call and returns the number of
	 * video rows.
	 */
	public int getAllVedioSizes() {
		return getVedioItemList() != null ? getVedioItemList().size()  : 0;
	}

	/**
	 * 
	 * @return 缩略图列表
	 */
	private HashMap<String, String> getThumbnail() {
		// Maps each image id, as a string, to its thumbnail path from the external image
		// thumbnails table. The map is empty when the query yields null or no rows. A later row
		// with the same image id replaces an earlier one.
		String[] projection = { Thumbnails._ID, Thumbnails.IMAGE_ID,
				Thumbnails.DATA };
		Cursor cur = this.contentResolver.query(Thumbnails.EXTERNAL_CONTENT_URI,
				projection, null, null, null);
		HashMap<String, String> thumbnailList = new HashMap<String, String>();
		if (cur != null && cur.moveToFirst()) {
			int _idColumn = cur.getColumnIndex(Thumbnails._ID);
			int image_idColumn = cur.getColumnIndex(Thumbnails.IMAGE_ID);
			int dataColumn = cur.getColumnIndex(Thumbnails.DATA);

			do {
				cur.getInt(_idColumn);
				int image_id = cur.getInt(image_idColumn);
				String image_path = cur.getString(dataColumn);
				thumbnailList.put("" + image_id, image_path);
			} while (cur.moveToNext());

		}
		if (cur != null) {
			cur.close();
			cur = null;
		}
		return thumbnailList;
	};
	
	/****
	 * ablums
	 */
	void getAlbum() {
		// Requests id, name, art, key, artist and song count from the external albums table.
		String[] projection = { Albums._ID, Albums.ALBUM, Albums.ALBUM_ART,
				Albums.ALBUM_KEY, Albums.ARTIST, Albums.NUMBER_OF_SONGS, };

		Cursor cursor = this.contentResolver.query(Albums.EXTERNAL_CONTENT_URI,
				projection, null, null, null);
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		this.getAlbumColumnData(cursor);
	};

	/**
	 * get album columns data .
	 */
	private void getAlbumColumnData(Cursor cur) {
		List<HashMap<String, String>> albumList = new ArrayList<HashMap<String, String>>();
		if (cur != null && cur.moveToFirst()) {
			int _id;
			String album;
			String albumArt;
			String albumKey;
			String artist;
			int numOfSongs;

			int _idColumn = cur.getColumnIndex(Albums._ID);
			int albumColumn = cur.getColumnIndex(Albums.ALBUM);
			int albumArtColumn = cur.getColumnIndex(Albums.ALBUM_ART);
			int albumKeyColumn = cur.getColumnIndex(Albums.ALBUM_KEY);
			int artistColumn = cur.getColumnIndex(Albums.ARTIST);
			int numOfSongsColumn = cur.getColumnIndex(Albums.NUMBER_OF_SONGS);

			do {
				_id = cur.getInt(_idColumn);
				album = cur.getString(albumColumn);
				albumArt = cur.getString(albumArtColumn);
				albumKey = cur.getString(albumKeyColumn);
				artist = cur.getString(artistColumn);
				numOfSongs = cur.getInt(numOfSongsColumn);
				Log.i(TAG, _id + " album:" + album + " albumArt:" + albumArt
						+ "albumKey: " + albumKey + " artist: " + artist
						+ " numOfSongs: " + numOfSongs + "---");

				// Each album becomes a string map. Id, album and artist are keyed by their Albums
				// column names; art, key and song count use plain keys.
				HashMap<String, String> hash = new HashMap<String, String>();
				hash.put(Albums._ID, _id + "");
				hash.put(Albums.ALBUM, album);
				hash.put("albumArt", albumArt);
				hash.put("albumKey", albumKey);
				hash.put(Albums.ARTIST, artist);
				hash.put("numOfSongs", numOfSongs + "");
				albumList.add(hash);
			} while (cur.moveToNext());
		}
	}

	/************************************************************************
	 * 
	 * @desc 得到图片Cursor 绑定bucketid bucketName的Map
	 * 
	 ************************************************************************/
	HashMap<String, ImageBucket> buildImagesBucketList() {
		// Start time for the debug log written on both exits.
		long startTime = System.currentTimeMillis();
		this.mImageList.clear();
		// 构造缩略图索引
		HashMap<String, String> thumbnailList = getThumbnail();

		// 构造相册索引
		String columns[] = new String[]{Media._ID,
				Media.BUCKET_ID,
				Media.PICASA_ID,
				Media.DATA,
				Media.DISPLAY_NAME,
				Media.TITLE,
				Media.SIZE,
				Media.BUCKET_DISPLAY_NAME,
				Media.DATE_TAKEN};
		// 得到一个游标
		String orderSting = MediaColumns.DATE_ADDED + " DESC";
		// Rows come newest first by date added, so each bucket's imageList and mImageList keep
		// that order.
		Cursor cur = this.contentResolver.query(Media.EXTERNAL_CONTENT_URI,
				columns, null, null, orderSting);
		HashMap<String, ImageBucket> bucketList = new HashMap<String, ImageBucket>();
		// With no rows the flag is still set, and an empty map is returned with mImageList left
		// empty by the clear above.
		if (cur == null || !cur.moveToFirst()) {
			if (cur != null) {
				cur.close();
				cur = null;
			}
			hasBuildImagesBucketList = true;
			Log.d(TAG, "use time: " + (System.currentTimeMillis() - startTime) + " ms");
			return bucketList;
		}
		
		// 构造相册索引
		
		int photoIDIndex = cur.getColumnIndexOrThrow(Media._ID);
		int photoPathIndex = cur.getColumnIndexOrThrow(Media.DATA);
		int photoNameIndex = cur.getColumnIndexOrThrow(Media.DISPLAY_NAME);
		int photoTitleIndex = cur.getColumnIndexOrThrow(Media.TITLE);
		int photoSizeIndex = cur.getColumnIndexOrThrow(Media.SIZE);
		int bucketDisplayNameIndex = cur
				.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
		int bucketIdIndex = cur.getColumnIndexOrThrow(Media.BUCKET_ID);
		int picasaIdIndex = cur.getColumnIndexOrThrow(Media.PICASA_ID);// 预留
		int photoTakenDateIndex = cur.getColumnIndex(Media.DATE_TAKEN);
		
		cur.getCount();
		String name;
		String path;
		String title;
		String bucketName;
		String bucketId;
		String picasaId;
		int size;
		int _id;
		long takenTimeStamp;
		do {
			 _id = cur.getInt(photoIDIndex);
			name = cur.getString(photoNameIndex);
			path = cur.getString(photoPathIndex);
			title = cur.getString(photoTitleIndex);
			size = cur.getInt(photoSizeIndex);
			bucketName = cur.getString(bucketDisplayNameIndex);
			bucketId = cur.getString(bucketIdIndex);
			picasaId = cur.getString(picasaIdIndex);
			// A null DATE_TAKEN falls back to the current time in milliseconds. The value is
			// parsed from its string form, so non-numeric text would throw NumberFormatException.
			takenTimeStamp = Long.parseLong(cur.getString(photoTakenDateIndex) == null ? System.currentTimeMillis() + "" : cur.getString(photoTakenDateIndex));
			Log.i(TAG, _id + ", bucketId: " + bucketId + ", picasaId: "
	                  + picasaId + " name:" + name + " path:" + path
	                  + " title: " + title + " size: " + size
	                  + " bucket: " + bucketName + "taken_date:"  + takenTimeStamp + "---");

			// Buckets are keyed by BUCKET_ID, and the name comes from the first image seen for
			// that id. count grows by one per image, so three photos in one folder give count 3
			// and three entries in imageList.
			ImageBucket bucket = bucketList.get(bucketId);
			if (bucket == null) {
				bucket = new ImageBucket();
				bucketList.put(bucketId, bucket);
				bucket.imageList = new ArrayList<ImageItem>();
				bucket.bucketName = bucketName;
			}
			bucket.count++;
			ImageItem imageItem = new ImageItem();
			imageItem.imageId = _id;
			imageItem.imagePath = path;
			// thumbnailPath stays null when getThumbnail has no entry for this image id.
			imageItem.thumbnailPath = thumbnailList.get(_id + "");
			imageItem.takenTimeStamp = takenTimeStamp;
			imageItem.title = title;
			int pathEndIdx = imageItem.imagePath.lastIndexOf("/") + 1;
			int pathEndLength = imageItem.imagePath.length();
			// TITLE was set just above and is replaced here by the file name after the last "/".
			imageItem.title = imageItem.imagePath
					.substring(pathEndIdx, pathEndLength);
			imageItem.size = size;

			bucket.imageList.add(imageItem);


			// mImageList is cleared at the start of each build, so repeated calls do not append
			// duplicates.
			this.mImageList.add(imageItem);
			
		} while (cur.moveToNext());
		
		if (cur != null) {
			cur.close();
			cur = null;
		}
		
		hasBuildImagesBucketList = true;
		long endTime = System.currentTimeMillis();
		Log.d(TAG, "use time: " + (endTime - startTime) + " ms");
		return bucketList;
	}


	/**
	 * Returns the newest external image's fields as ContentValues keyed by media column names, or
	 * empty ContentValues when there are no rows. It is static and uses the given Context's
	 * resolver, so it works without init.
	 */
	public static ContentValues getLastInsertImageCv(Context context) {

		ContentValues cv = new ContentValues();
		String columns[] = new String[]{Media._ID,
				Media.BUCKET_ID,
				Media.PICASA_ID,
				Media.DATA,
				Media.DISPLAY_NAME,
				Media.TITLE,
				Media.SIZE,
				Media.BUCKET_DISPLAY_NAME,
				Media.DATE_TAKEN};
		// 得到一个游标
		String orderSting = MediaColumns.DATE_ADDED + " DESC";
		Cursor cur = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
				columns, null, null, orderSting);
		if (cur == null || !cur.moveToFirst()) {
			if (cur != null) {
				cur.close();
				cur = null;
			}
			return cv;
		}

		// 构造相册索引

		int photoIDIndex = cur.getColumnIndexOrThrow(Media._ID);
		int photoPathIndex = cur.getColumnIndexOrThrow(Media.DATA);
		int photoNameIndex = cur.getColumnIndexOrThrow(Media.DISPLAY_NAME);
		int photoTitleIndex = cur.getColumnIndexOrThrow(Media.TITLE);
		int photoSizeIndex = cur.getColumnIndexOrThrow(Media.SIZE);
		int bucketDisplayNameIndex = cur
				.getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
		int bucketIdIndex = cur.getColumnIndexOrThrow(Media.BUCKET_ID);
		int picasaIdIndex = cur.getColumnIndexOrThrow(Media.PICASA_ID);// 预留
		cur.getColumnIndex(Media.DATE_TAKEN);
		do {

			cv.put(Media._ID, cur.getInt(photoIDIndex));
			cv.put(Media.DISPLAY_NAME, cur.getString(photoNameIndex));
			cv.put(Media.DATA, cur.getString(photoPathIndex));
			cv.put(Media.TITLE, cur.getString(photoTitleIndex));
			cv.put(Media.SIZE, cur.getInt(photoSizeIndex));
			cv.put(Media.BUCKET_DISPLAY_NAME, cur.getString(bucketDisplayNameIndex));
			cv.put(Media.BUCKET_ID, cur.getString(bucketIdIndex));
			cv.put(Media.PICASA_ID, cur.getString(picasaIdIndex));

			// The break stops after the first row, which the DATE_ADDED DESC order makes the
			// newest image; the loop never advances.
			break;
		} while (cur.moveToNext());

		if (cur != null) {
			cur.close();
			cur = null;
		}

		return cv;
	}


	/**
	 * Rebuilds the buckets and returns them as a list. When showImageBuckets is true, the list
	 * starts with an all-images bucket whose imageList is mImageList itself. The real buckets
	 * follow in HashMap iteration order, which is unspecified.
	 */
	public List<ImageBucket> getImagesBucketList(boolean isAll,boolean showImageBuckets) {
        List<ImageBucket> tmpList = new ArrayList<>();

		HashMap<String, ImageBucket> bucketList = buildImagesBucketList();
		ImageBucket allImagesBucket = new ImageBucket();
		allImagesBucket.bucketName = "所有图片";
		// The count is the total number of images from the build that just ran.
		allImagesBucket.count = this.mImageList.size();
		// A new random identifier is made on each call, so this bucket's identifier differs
		// between calls.
		allImagesBucket.identifier = UUID.randomUUID().toString();
		allImagesBucket.imageList = this.mImageList;
        if (showImageBuckets) {
			tmpList.add(allImagesBucket);
		}
  		if (bucketList != null) {
			Iterator<Map.Entry<String, ImageBucket>> itr = bucketList.entrySet()
					.iterator();
			Map.Entry<String, ImageBucket> entry;
			ImageBucket bucket;
			while (itr.hasNext()) {
				entry = itr.next();
				bucket = entry.getValue();
				tmpList.add(bucket);
			}
		}
		return tmpList;
	}
	
	/**
	 * Passing false for showImageBuckets leaves out the all-images bucket, so each image is
	 * counted once across the real buckets; e.g. buckets of 3 and 2 give 5.
	 */
	public int getAllImageSizes() {
		// Each call rebuilds buckets and refills mImageList.
		List<ImageBucket> tempList = this.getImagesBucketList(true,false);
		int size = 0;
		for (ImageBucket imageBucket : tempList) {
			size = size + imageBucket.imageList.size();
		}
		return size;
	}
	
	/**
	 * Rebuilds all buckets and returns the helper's own mImageList. A later build clears and
	 * refills the list a caller already holds.
	 */
	public List<ImageItem> getAllImagesList() {
        if (this.mImageList == null) {
            mImageList = new ArrayList<>();
        }

        // buildImagesBucketList clears the list again, so the returned contents come only from
        // that rebuild.
        this.mImageList.clear();

		getImagesBucketList(true,true);
	    return this.mImageList;
	}

    /**
     * Selects the source that getFileDataList queries.
     */
    public enum CommonFileUriType {
	    internal{
            @Override
            public String toString() {
                return "internal";
            }
        },

        external{
            @Override
            public String toString() {
                return "external";
            }
        },

        downloads{
            @Override
            public String toString() {
                return "downloads";
            }
        };

        /**
         * internal and external return the volume name passed to Files.getContentUri; getFileDataList
         * reads downloads as the external volume's Download folder.
         */
        public abstract  String toString();

	}



}
