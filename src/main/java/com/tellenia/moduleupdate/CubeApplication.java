/*
 * Keeps one process-wide instance holding the application context, the map of module downloads in
 * progress and a main-thread Handler. readDependsFile reads an installed module's CubeModule.json
 * from disk. removeModule drops a module from the app's module list and from the download map. The
 * two server queries go through request, which runs the HTTP call on a new thread and posts the
 * callback back to the main thread.
 */
package com.tellenia.moduleupdate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tellenia.chameleon.Application;
import com.tellenia.chameleon.phone.modules.CubeModule;
import com.tellenia.chameleon.phone.modules.RequestCallback;
import com.tellenia.common.constants.AppConstants;
import com.tellenia.common.entity.HomeFuncEntity;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.network.HttpClientComponent;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The modules of the app: the list the server offers, the downloads running, and each installed
 * module's CubeModule.json (its identifier, build, version and dependencies).
 */
public class CubeApplication {

	private static CubeApplication instance;

	/**
	 * The application context is kept so the singleton never holds on to an Activity.
	 */
	private final Context context;
	/** Module downloads running, by identifier. */
	public Map<String, CubeModule> downloadMap = new HashMap<String, CubeModule>();
	/**
	 * Bound to the main looper, so every callback from request runs on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private CubeApplication(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so that two threads cannot create two instances; the context from the first
	 * call is the one kept.
	 */
	public static synchronized CubeApplication getInstance(Context context) {
		if (instance == null) {
			instance = new CubeApplication(context);
		}
		return instance;
	}

	/** The text of checkPath/identifier/CubeModule.json, or "" when the module is not installed. */
	public String readDependsFile(String identifier, String checkPath) {
		// checkPath must end with a separator, because the identifier is appended directly:
		// checkPath /sdcard/mods/ and identifier news give /sdcard/mods/news/CubeModule.json.
		File file = new File(checkPath + identifier + "/CubeModule.json");
		// A null identifier, or a path that is not a regular file, gives "".
		if (identifier == null || !file.isFile()) {
			return "";
		}
		try {
			FileInputStream in = new FileInputStream(file);
			// The buffer is sized to the file length. The loop keeps reading because one read may
			// return fewer bytes, and it stops early if the file ends sooner.
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			in.close();
			// Only the bytes actually read are decoded.
			return new String(data, 0, read, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** Forgets a module the app has registered. */
	public void removeModule(CubeModule module) {
		Application.application.allcubelist.remove(module);
		// Any running download entry under the module's identifier is dropped as well.
		downloadMap.remove(module.getIdentifier());
	}

	/**
	 * The modules a guest may use, from the server: callback code 1 with the reply text
	 * ({"result":"success","modules":[...]}), -1 with a message; on the main thread.
	 */
	public void getGuestMudules(final RequestCallback callback) {
		request(AppConstants.URL_GET_GUEST_MODULES, "", callback);
	}

	/** Where a skip entry (a report page) leads now: code 1 with the reply {"returnObject":"{\"url\":...}"}. */
	public void getURLSkipInfo(HomeFuncEntity bean, final RequestCallback callback) {
		String param = "";
		try {
			// If building the JSON fails, the request still goes out with an empty parameter.
			param = new JSONObject().put("code", bean.code).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		request(AppConstants.URL_GET_URL_SKIP_INFO, param, callback);
	}

	/**
	 * The network call blocks, so it runs on its own thread. Status 0 maps to callback code 1 and
	 * anything else to -1; returnObject is passed either way, the reply text on success and the
	 * error message otherwise.
	 */
	private void request(final String url, final String param, final RequestCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final InvokeResult result = HttpClientComponent.getInstance(context).invokeNetMethod(url, param);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result.status == 0) {
							callback.done(1, result.returnObject);
						} else {
							callback.done(-1, result.returnObject);
						}
					}
				});
			}
		}).start();
	}
}
