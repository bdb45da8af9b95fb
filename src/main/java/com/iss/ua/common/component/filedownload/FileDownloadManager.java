package com.iss.ua.common.component.filedownload;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.tellenia.chameleon.util.MD5Util;
import com.iss.ua.common.utils.log.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * file download manager
 */
public class FileDownloadManager{
	/**
	 * tag for log
	 */
	private static final String TAG = FileDownloadManager.class.getSimpleName();
	/**
	 * default thread num for download
	 */
	private static final int DEFAULT_THREAD_NUM = 3;
	/**
	 * root application
	 */
	private Application ctx;
	/**
	 * local store file path
	 */
	private String dir;
	/**
	 * dao for db operating
	 */
	private FDDao dao;
	/**
	 * sqlite instance
	 */
	private SQLiteDatabase db;
	/**
	 * current download tasks
	 */
	private ConcurrentHashMap<Long, FDTask> tasks;
	/**
	 * thread pool for download
	 */
	private ExecutorService executorService;
	/**
	 * tag for init
	 */
	private boolean isInited;
	/**
	 * singleton instance
	 */
	private static FileDownloadManager instance;
	
	
	/**
	 * private constructor, singleton pattern
	 */
	private FileDownloadManager(){
		// Used only when init is given a null dir; init creates this directory if it is missing.
		dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "iss" + File.separator + "FileDownload"; // default local path
		isInited = false;
		dao = new FDDao();
		tasks = new ConcurrentHashMap<Long, FDTask>();
	}
	
	/**
	 * init fdm - must be invoke to init
	 * @param	ctx			root application
	 * @param	dir			path for store download file
	 * @param	threadNum	num of thread for download
	 */
	public void init(Application ctx, String dir, int threadNum){
		// Only the first call takes effect; later calls keep the first context, dir and pool even
		// if their arguments differ.
		if(!isInited){
			if(ctx != null){
				this.ctx = ctx;
				// Without a non-null ctx, db and ctx stay null, so later dao calls and new tasks
				// receive null.
				this.db = FDDBUtil.getDB(ctx);
			}
			if(dir != null){
				this.dir = dir;
			}
			
			File f = new File(this.dir);
			if(!f.exists()){
				f.mkdirs();
			}
			int thNum = DEFAULT_THREAD_NUM;
			// Thread count is limited to 1..5; anything outside, such as 0 or 8, falls back to 3.
			if(threadNum >= 1 && threadNum <= 5){
				thNum = threadNum;
			}
			// add and restart submit to this pool, so they must not be called before init.
			this.executorService = Executors.newFixedThreadPool(thNum);
		}
		isInited = true;
	}
	
	/**
	 * singleton patter to get instance
	 * @return	singleton instance
	 */
	public synchronized static FileDownloadManager getInstance(){
		if(instance == null){
			instance = new FileDownloadManager();
		}
		return instance;
	}
	
	/**
	 * get current download list
	 * @return	not null - list of FileDownloadVO
	 * 			null - no download list
	 */
	public ArrayList<FileDownloadVO> getDownloadList(){
		ArrayList<FileDownloadVO> list = null;
		Cursor c = dao.query(null, db);
		// Returns null rather than an empty list when the table has no rows.
		if(c.getCount() > 0){
			list = new ArrayList<FileDownloadVO>();
			while(c.moveToNext()){
				FileDownloadVO e = dao.getEntityFromCursor(c);
				list.add(e);
			}
		}
		c.close();
		return list;
	}
	
	/**
	 * to add a download task
	 * @param	path		download url
	 * @param	filename	name of download file
	 * @param	localPath	local path for store download file, auto generate if not specify
	 * @param	listener	listener on status - can specify null
	 * @return	download id
	 */
	public long add(String path, String filename, String localPath, FileDownloadListener listener){
		FileDownloadVO vo = new FileDownloadVO();
		vo.filename = filename;
		vo.path = path;
		vo.downloadedSize = (long) 0;
		vo.totalSize = (long) 0;
		if(TextUtils.isEmpty(localPath)){
			// Generated names combine the current time with the URL's MD5, so adding the same URL
			// twice gives two different files.
			vo.localPath = generateLocalPath(path);
		}else{
			vo.localPath = localPath;
		}
		vo.status = Status.WAITING;
		// The row is inserted first so the generated id can key the task map.
		vo.id = dao.insert(vo, db);
		LogUtil.d(TAG, "insert, new id is " + vo.id);
		
		FDTask task = new FDTask(vo, ctx, this);
		task.addListener(listener);
		tasks.put(vo.id, task);
		
		executorService.submit(task);
		
		return vo.id;
	}
	
	/**
	 * generate local path
	 * @param	path	url for download
	 * @return	local path for download
	 */
	private String generateLocalPath(String path){
		// Example shape: dir + "/" + millis + "_" + md5 of the URL.
		return dir + File.separator + System.currentTimeMillis() + "_" + MD5Util.toMD5(path);
	}
	
	/**
	 * 
	 * add a listener to a current download task
	 * @param	id	file download's id
	 * @param	listener	specify listener - cannot be null
	 */
	public void addListener(long id,  FileDownloadListener listener){
		FDTask task = tasks.get(id);
		if(task != null){
			task.addListener(listener);
		}
	}
	
	/**
	 * remove a listener to a current download task
	 * @param	id	file download's id
	 * @param	listener	specify listener - if null, will remove all listener
	 */
	public void removeListener(long id, FileDownloadListener listener){
		FDTask task = tasks.get(id);
		if(task != null){
			if(listener != null){
				task.removeListener(listener);
			}else{
				task.clearListener();
			}
		}
	}
	
	/**
	 * pause downloads by the ids
	 * @param	ids	ids to be paused
	 */
	public void pause(long... ids){
		for(long id : ids){
			FDTask task = tasks.get(id);
			if(task != null){
				// The argument 1 is what the task reads as pause; 2 is used for remove.
				task.halt(1); // pause
			}
		}
	}
	
	/**
	 * restart download by the id
	 * @param	id	id to be restart
	 * @param	listener	listener on status - can specify null
	 * @return	true - can restart
	 * 			false - cannot restart
	 */
	public boolean restart(long id, FileDownloadListener listener){
		boolean isRestart = false;
		FDTask task = tasks.get(id);
		// Only downloads with no live task are restarted; a task still in the map makes this
		// return false.
		if(task == null){
			// An id with no stored row gives a null vo here, and then nothing is restarted.
			FileDownloadVO vo = dao.getEntityById(id, db);
			if(vo == null){
				return false;
			}
			vo.status = Status.WAITING;
			dao.update(vo, db);
			task = new FDTask(vo, ctx, this);
			task.addListener(listener);
			tasks.put(vo.id, task);
			executorService.submit(task);
			isRestart = true;
		}
		return isRestart;
	}
	
	/**
	 * remove download by ids
	 * @param	ids	id to be remove
	 */
	public void remove(long... ids){
		for(long id : ids){
			FDTask task = tasks.get(id);
			if(task != null){
				// A live task is handed the removal; the row and file are handled directly only
				// when no task exists.
				task.halt(2); // remove
			}else{
				FileDownloadVO vo = dao.getEntityById(id, db);
				if(vo != null){
					dao.delete(vo, db);
					// if status is Status.COMPLETED, dont delete the file
					if(vo.status != Status.COMPLETED){
						File f = new File(vo.localPath);
						if(f.exists()){
							LogUtil.d(TAG, "delete file ", vo.localPath);
							f.delete();
						}
					}
				}
			}
		}
	}
	
	/**
	 * get fdm vo by id
	 * @param	id	id for get
	 * @return	null - not exisit, not null - download vo
	 */
	public FileDownloadVO getFileDownloadVO(long id){
		FileDownloadVO vo;
		FDTask task = this.tasks.get(id);
		if(task != null){
			vo = task.getFileDownloadVO();
		}else{
			vo = dao.getEntityById(id, db);
			// A stored WAITING or DOWNLOADING row with no live task is not running, so it is
			// reported as PAUSING.
			if(vo != null && (vo.status == Status.WAITING || vo.status == Status.DOWNLOADING)){
				vo.status = Status.PAUSING;
			}
		}
		return vo;
	}
	
	/**
	 * after download completed
	 * @param	id	id for complete
	 */
	void complete(long id){
		// Package-private so tasks can drop themselves from the map when they finish.
		tasks.remove(id);
	}
	
	/**
	 * destory file download manager
	 */
	public void destory(){
		// Tasks are paused, not removed, so their rows remain for a later restart.
		for(long id : tasks.keySet()){
			pause(id);
		}
		FDDBUtil.closeDB(db); // close sqlite db
		// The next getInstance builds a fresh manager, which needs init again.
		destroyInstance(); // destory instence
	}
	
	/**
	 * destory instance
	 */
	private static synchronized void destroyInstance(){
		instance = null;
	}
	
	/**
	 * Status for Download
	 */
	public static class Status{
		/**
		 * waiting for download
		 */
		public static final int WAITING = 0;
		/**
		 * downloading
		 */
		public static final int DOWNLOADING = 1;
		/**
		 * pausing
		 */
		public static final int PAUSING = 2;
		/**
		 * completed
		 */
		public static final int COMPLETED = 3;
		/**
		 * failed
		 */
		public static final int FAILED = 4;
		/**
		 * not exist
		 */
		public static final int NOT_EXIST = 5;
	}
}
