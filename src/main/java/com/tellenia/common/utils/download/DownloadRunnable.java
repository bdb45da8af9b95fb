/*
 * Downloads one file for a DownloadEntity on whichever thread runs it, resuming from the length
 * DownloadFileUtil reports as already fetched. run checks connectivity and sends an HTTP GET with
 * a Range header through the nested DefaultHttpsClient. It streams the body into the cache file at
 * the resume offset, while a separate progress file holds the downloaded and total lengths.
 * Progress goes to the Handler as it changes, one result Message goes when run ends, and
 * isRunnableComplete then returns true. Another thread stops the transfer with setStop(true),
 * which run checks at its start and before each read.
 */
package com.tellenia.common.utils.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.tellenia.chameleon.Application;
import com.tellenia.common.utils.CookiesUtil;
import com.tellenia.common.utils.TextUtil;
import com.iss.ua.common.utils.log.LogUtil;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.ApacheHttpClientInstrumentation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Locale;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 下载任务线程，</br> 用来处理实际的下载流程
 */
@Instrumented
public class DownloadRunnable implements Runnable {
	private static final String TAG = DownloadRunnable.class.getSimpleName();

	/** 上下文对象 */
	private Context mContext;

	/** 下载实体 */
	private DownloadEntity mDownloadEntity;

	/** 下载进度回传接口 */
	private Handler handler;

	/** 该任务是否正在执行停止的标识，true表示正在停止，需要停止了 */
	private boolean isStop = false;

	/** 该线程runnable任务是否完成 */
	private boolean isRunnableComplete = false;

	/** 已经下载的百分比 */
	public int percentage = -1;

	/** 已读取的文件大小 */
	private long readFileLength;

	/**
	 * 
	 * @param context
	 * @param downloadEntity
	 * @param handler
	 *            进度回传接口
	 */
	public DownloadRunnable(Context context, DownloadEntity downloadEntity,
			Handler handler) {
		this.mContext = context;
		this.mDownloadEntity = downloadEntity;
		this.handler = handler;
	}

	/**
	 * A stop requested before run starts skips everything: no message is sent and
	 * isRunnableComplete stays false. Otherwise exactly one result Message (msg) is sent at the
	 * end, with its what set by the last branch or catch clause that ran.
	 */
	@Override
	public void run() {
		// 如果不是停止，正常执行
		if (!isStop) {
			LogUtil.e(TAG, "下载任务开始");
			DefaultHttpsClient mHttpClient = null;
			HttpGet mHttpGet = null;
			HttpEntity mHttpEntity = null;
			InputStream inputStream = null;
			RandomAccessFile raf = null;
			RandomAccessFile pointRaf = null;
			// Each read fills at most 8192 bytes, so the progress file and the length message are
			// updated at least once per 8192 bytes written.
			byte[] buffer = new byte[8192];
			int len = 0;
			Message msg = Message.obtain();
			if (isNetworkConnected(mContext)) {

				try {
					String urlStr = mDownloadEntity.getUrl();

					// 这个地方,直接将url路径中带有空格的字符，编码为服务器能够接收的编码类型%20
					urlStr = urlStr.replaceAll(" ", "%20");

					LogUtil.d(TAG, "download url : " + urlStr);

					mHttpClient = new DefaultHttpsClient(mContext);
					// HttpGet rejects a malformed URI with IllegalArgumentException, which lands
					// in the first catch. The Range header set below asks for the bytes from
					// readFileLength onward, so 1000 bytes already saved gives "bytes=1000-".
					mHttpGet = new HttpGet(urlStr);

					// 得到以前下载的长度
					readFileLength = DownloadFileUtil.getDownloadFileLength(
							mContext, mDownloadEntity);
					// 接受编码，设置为原生码流，服务器返回文件时可以支持断点下载
					mHttpGet.setHeader("Accept-Encoding", "identity");
					// 设置下载的范围，支持断点重连下载
					mHttpGet.setHeader("RANGE", "bytes=" + readFileLength + "-");

					// 设置连接属性
					mHttpGet.addHeader("Connection", "close");
					mHttpGet.addHeader("Content-Type",
							"application/x-www-form-urlencoded;charset=UTF-8");
					mHttpGet.addHeader("Accept-Language", "zh-CN,zh");
					String agent = "Android " + Build.VERSION.RELEASE;
					mHttpGet.addHeader("User-Agent", agent);

					// The shared cookie string is sent as a raw header when present, in addition
					// to the cookie store placed in the context below.
					if (Application.application.cookie != null) {
						mHttpGet.addHeader("Cookie",
								Application.application.cookie);
					}

					// The client reads and records cookies for this request through the store
					// returned by CookiesUtil.getCookieStoreCopy, which ends up as the context's
					// COOKIE_STORE attribute.
					HttpContext httpContext = new BasicHttpContext();
					CookieStore cookieStore = new BasicCookieStore();
					httpContext.setAttribute(ClientContext.COOKIE_STORE,
							CookiesUtil.getCookieStoreCopy());
					cookieStore = CookiesUtil.getCookieStoreCopy();

					httpContext.setAttribute(ClientContext.COOKIE_STORE,
							cookieStore);
					
					HttpResponse mHttpResponse;
					if (!(mHttpClient instanceof HttpClient)) {
						mHttpResponse = mHttpClient
								.execute(mHttpGet, httpContext);
					} else {
						mHttpResponse = ApacheHttpClientInstrumentation
								.execute((HttpClient) mHttpClient, mHttpGet,
										httpContext);
					}

					// Only 200 and 206 carry data to save. Any other status skips all file work
					// and yields code 45 without changing the entity.
					int responseCode = mHttpResponse.getStatusLine()
							.getStatusCode();
					// 此处表示可断点继传
					if (responseCode == HttpStatus.SC_OK
							|| responseCode == HttpStatus.SC_PARTIAL_CONTENT) {
						
						//未设置保存文件名时,从Content-Disposition头部获取文件名称
						if(mHttpResponse.getFirstHeader("Content-Disposition")!=null){
							String fileName = null;
							String sFileName = mHttpResponse.getFirstHeader("Content-Disposition") .getValue();
							if(TextUtil.isValidate(sFileName)){
							// The name is the value of the filename parameter, up to the next ';'
							// and without surrounding quotes, so "attachment; filename=\"a.zip\""
							// gives "a.zip". A header without that parameter gives null.
							int index = sFileName.toLowerCase(Locale.US).indexOf("filename=");
							if (index >= 0) {
								String value = sFileName.substring(index + "filename=".length());
								int end = value.indexOf(';');
								if (end >= 0) {
									value = value.substring(0, end);
								}
								value = value.trim();
								if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
									value = value.substring(1, value.length() - 1);
								}
								if (value.length() > 0) {
									fileName = value;
								}
							}
							}
							// Directory parts are removed before the name can reach the entity, so
							// "../x/a.zip" becomes "a.zip" and a bare ".." becomes null. The name
							// is used only when the entity has no save name yet.
							fileName = stripPathComponents(fileName);
							if(!TextUtil.isValidate(mDownloadEntity.getSaveFileName())&&TextUtil.isValidate(fileName)){
								mDownloadEntity.setSaveFileName(fileName);
							}
						}
						mHttpEntity = mHttpResponse.getEntity();
						// A 200 answer carries the whole file, so writing restarts from the beginning.
						if (responseCode == HttpStatus.SC_OK) {
							readFileLength = 0;
						}
						// HttpEntity reports a negative length when it is unknown; that case and
						// zero take the else branch (code 41) and nothing is written. With a 206
						// returning a 4000-byte body after 1000 saved bytes, the total is 5000; a
						// 200 with 5000 bytes gives 0 + 5000.
						long readFullFileLength = mHttpEntity.getContentLength();
						if (readFullFileLength > 0) {
							readFullFileLength += readFileLength;
							// 保存文件的总长度
							mDownloadEntity.setWebFileLength(readFullFileLength);
							// 创建缓存文件
							File file = DownloadFileUtil.createFileCache(
									mContext, mDownloadEntity);

							File pointFile = DownloadFileUtil
									.getProgressFile(mDownloadEntity);
							// 缓存文件创建失败时，按存储位置返回空间不足
							if (file == null) {
								if (mDownloadEntity.getIsMemory() == 1) {
									msg.what = 42;
								} else {
									msg.what = 43;
								}
							} else {

								// Status, total length and the handler notice are recorded before
								// any byte is written, so the stored record already holds the full
								// length.
								mDownloadEntity
										.setStatus(43);
								LogUtil.d(TAG, "prepare download!");
								// 数据库,文件大小，状态
								handler.sendEmptyMessage(43);
								DownloadFileUtil.updateDownloadEntity(mContext,
										mDownloadEntity);
								// Mode "rw" creates missing files. Seeking raf to readFileLength
								// makes a resumed download write after the kept bytes, while a 200
								// starts over at 0.
								raf = new RandomAccessFile(file, "rw");
								pointRaf = new RandomAccessFile(pointFile, "rw");

								// 设置初始化进度条位置
								pointRaf.seek(0);
								raf.seek(readFileLength);
								// 将已下载长度写到进度缓存文件的前部
								pointRaf.writeLong(readFileLength);
								// Progress file layout: bytes 0–7 hold the downloaded length and
								// bytes 8–15 the total; the loop rewrites only the first long.
								pointRaf.writeLong(readFullFileLength);

								// 得到response的输入流
								inputStream = mHttpEntity.getContent();
								
								// The loop ends at stream end (-1) or when isStop is seen. The
								// stop flag is checked only between reads, so a blocked read waits
								// until data arrives or the 30-second socket timeout raises an
								// IOException (code 51).
								while (!isStop) {
									len = inputStream.read(buffer);
									// 一直等到最后返回-1,表示下载完毕
									if (len == -1) {
										break;
									}
									raf.write(buffer, 0, len);
									// 更新读取长度，比如断点续传的情况下
									readFileLength += len;
									// writeLong left the pointer at 8, so it must return to 0 or
									// the total length would be overwritten.
									pointRaf.seek(0);
									// 更新进度位置中记录的已下载的文件长度值
									pointRaf.writeLong(readFileLength);
									// 计算已下载百分比
									percentage = DownloadFileUtil
											.calculateProgressPercentage(
													readFileLength,
													readFullFileLength);
									LogUtil.e(TAG, "下载进度="+percentage);
									/** 下载的进度 */
									if (percentage > mDownloadEntity.getPercentage()) {
										mDownloadEntity.setPercentage(percentage);
										// 如果百分比变化，则更新一次
										DownloadFileUtil.updateDownloadEntity(
												mContext, mDownloadEntity);
										// 发送消息
										Message percentageMsg = Message.obtain();
										percentageMsg.what = 44;
										percentageMsg.arg1 = percentage;
										handler.sendMessage(percentageMsg);
									}
									//发送下载大小进度
									Message downloadReadLengthMsg = Message.obtain();
									downloadReadLengthMsg.what = 54;
									downloadReadLengthMsg.obj = readFileLength;
									handler.sendMessage(downloadReadLengthMsg);
								}

								// 如果是因为用户点击停止而结束下载的
								if (isStop) {
									// A stop leaves the cache file where it is, without renaming
									// it.
									msg.what = 46;
									LogUtil.d(TAG, "用户停止下载!");
								} else {

									// 重命名缓存文件，成功才算下载完成
									boolean isRename = DownloadFileUtil
											.renameFileCache(mDownloadEntity);
									// Success (47) requires the cache file to be renamed;
									// otherwise the code is 48.
									if (isRename) {
										LogUtil.d(TAG, "download successs!");
										msg.what = 47;
										// 更新下载实体状态为下载成功
										mDownloadEntity
												.setStatus(47);
										// 数据库,文件大小，状态
										DownloadFileUtil.updateDownloadEntity(mContext,
												mDownloadEntity);
									} else {
										msg.what = 48;
										LogUtil.d(TAG, "cache file rename fail!");
										mDownloadEntity
												.setStatus(48);
									}
								}
							}

						} else {
							msg.what = 41;
						}

					} else {
						msg.what = 45;
						LogUtil.d(TAG, "socket time out!responseCode : "
								+ responseCode);
					}
				} catch (IllegalArgumentException e) {
					LogUtil.w(TAG, "url地址有误：" + e.toString());
					msg.what = 49;
				} catch (ClientProtocolException e) {
					// ClientProtocolException extends IOException, so this clause must come before
					// the IOException clause to get its own code.
					LogUtil.w(TAG, "发送httpget请求异常：" + e.toString());
					msg.what = 50;
				} catch (IOException e) {
					LogUtil.w(TAG, "文件流IO异常：" + e.toString());
					msg.what = 51;
				} catch (IllegalStateException e) {
					// getContent throws IllegalStateException when the entity stream cannot be
					// provided again.
					LogUtil.w(TAG, "获取entity流失败：" + e.toString());
					msg.what = 52;
				} catch (Exception e) {
					LogUtil.w(TAG, "其他异常：" + e.toString());
					msg.what = 53;
				} finally {
					// Each resource is closed in its own try, so a failing close does not skip the
					// others; all of this finishes before the result message is sent.
					if (raf != null) {
						try {
							raf.close();
						} catch (IOException e) {
							LogUtil.w(TAG, "raf缓存文件关闭异常：" + e.toString());
						}
					}
					if (pointRaf != null) {
						try {
							pointRaf.close();
						} catch (IOException e) {
							LogUtil.w(TAG,
									"progressRaf缓存文件关闭异常：" + e.toString());
						}
					}
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							LogUtil.e(TAG, "流关闭出现异常：" + e.toString());
						}
					}
				}
			} else {
				// 网络无法使用
				msg.what = 40;
				LogUtil.d(TAG, "network is disable!");
			}
			// Sent after the finally block, so the files are closed by the time the handler sees
			// the result.
			handler.sendMessage(msg);
			isRunnableComplete = true;
		}
	}

	/**
	 * Takes effect at the next loop check, or skips the whole run if set before it starts; setting
	 * false again does not restart a finished run.
	 */
	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}

	/** 只保留文件名本身，去掉其中的目录部分 */
	private static String stripPathComponents(String name) {
		// Both '/' and '\\' count as separators; with neither present, lastIndexOf gives -1 and
		// the whole name is kept. An empty, "." or ".." result gives null, which the caller checks
		// with TextUtil.isValidate before using.
		if (name == null) {
			return null;
		}
		int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		String base = name.substring(slash + 1);
		if (base.length() == 0 || ".".equals(base) || "..".equals(base)) {
			return null;
		}
		return base;
	}

	/** 该线程任务是否完成 */
	public boolean isRunnableComplete() {
		return isRunnableComplete;
	}

	/** 查看是否网络接入 */
	public boolean isNetworkConnected(Context context) {
		// A null context or a missing active network gives false; otherwise the answer is
		// NetworkInfo.isAvailable.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * DefaultHttpClient calls createClientConnectionManager when it first needs a connection
	 * manager, so the schemes and timeouts below apply to every request this client sends.
	 */
	public class DefaultHttpsClient extends DefaultHttpClient {
		final Context context;

		public DefaultHttpsClient(Context context) {
			this.context = context;
		}

		@Override
		protected ClientConnectionManager createClientConnectionManager() {
			// Plain sockets serve http on port 80; https on port 443 goes through the factory from
			// newSslSocketFactory.
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", newSslSocketFactory(), 443));

			// Timeouts are in milliseconds: 2 s to wait for a pooled connection, 4 s to connect,
			// and 30 s of read inactivity.
			HttpParams httpParams = this.getParams();
			// 从连接池中取连接的超时时间
			ConnManagerParams.setTimeout(httpParams, 2000);
			// 连接超时
			HttpConnectionParams.setConnectionTimeout(httpParams, 4 * 1000);
			// 请求超时
			HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);

			return new ThreadSafeClientConnManager(httpParams, registry);
		}

		/**
		 * Builds the factory over a freshly loaded KeyStore of the default type, with the
		 * browser-compatible hostname verifier. Any exception is printed and null is returned.
		 */
		private SSLSocketFactory newSslSocketFactory() {
			SSLSocketFactory sf = null;
			try {
				KeyStore trustStore = KeyStore.getInstance(KeyStore
						.getDefaultType());
				trustStore.load(null, null);
				sf = new SSLSocketFactoryEx(trustStore);
				sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return sf;
		}
	}

	/**
	 * The field initializer runs right after super(truststore), and SSLContext.getInstance can
	 * throw NoSuchAlgorithmException, which is why the constructor declares it. init(null, null,
	 * null) sets up the context with the platform default key and trust managers. Both
	 * createSocket overrides take their sockets from this context's factory rather than the one
	 * the superclass built.
	 */
	class SSLSocketFactoryEx extends SSLSocketFactory {
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public SSLSocketFactoryEx(KeyStore truststore)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);
			// 使用系统默认的证书校验
			sslContext.init(null, null, null);
		}

		/**
		 * The layered variant wraps an already connected socket for the given host and port; with
		 * autoClose true, closing the TLS socket also closes the wrapped one.
		 */
		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException, UnknownHostException {
			return sslContext.getSocketFactory().createSocket(socket, host,
					port, autoClose);
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}
	}

}
