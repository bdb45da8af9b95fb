/*
 * Asks the server for the newest version, then compares it on the UI thread with the installed
 * versionCode. If the server has a newer version, a dialog offers to open its download address.
 * The tell flag decides whether the "up to date" and "check failed" results are shown too.
 */
package bo.boframework.util.System;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import bo.boframework.util.http.BoHttpAsynchronismConnection;
import bo.boframework.util.http.BoHttpListener;
import bo.boframework.util.http.BoJsonTools;

import org.json.simple.JSONObject;

/**
 * Update check: asks the server (cmd=version) for the newest version code and download address;
 * a newer one than the installed app is offered for download in the browser.
 */
public class BoUpdata {
	private final String url;
	private final Activity activity;

	public BoUpdata(String url, Activity activity) {
		this.url = url;
		this.activity = activity;
	}

	/** tell: also say so when there is no update or the server cannot be reached. */
	public void start(final boolean tell) {
		BoHttpAsynchronismConnection con = new BoHttpAsynchronismConnection();
		con.setUrl(url);
		con.addParmas("cmd", "version");
		// Its callbacks may arrive off the UI thread, so every UI step below goes through
		// runOnUiThread.
		con.doConnent(activity, BoHttpAsynchronismConnection.POST, new BoHttpListener() {
			public void complete(String result) {
				final JSONObject o = BoJsonTools.doJSONObject(result);
				// A missing version field gives 0, which is never newer than an installed version.
				final int version = BoJsonTools.doInt(o.get("version"));
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// A missing url field gives an empty string.
						show(version, BoJsonTools.doString(o.get("url")), tell);
					}
				});
			}

			public void abort(int errorcode) {
				// Without tell, a failed check stays silent.
				if (tell) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(activity, "检查更新失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}

	private void show(int version, final String apk, boolean tell) {
		// If the lookup fails, mine stays 0, so any positive server version is offered.
		int mine = 0;
		try {
			mine = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Example: server 12 and installed 11 show the dialog. Server 11 and installed 11 show the
		// toast only when tell is set.
		if (version > mine) {
			new AlertDialog.Builder(activity).setTitle("发现新版本").setMessage("是否下载新版本？")
					.setPositiveButton("下载", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int w) {
							// Opens the address through ACTION_VIEW, normally in the browser,
							// which handles the download.
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apk)));
						}
					}).setNegativeButton("取消", null).show();
		} else if (tell) {
			Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
		}
	}
}
