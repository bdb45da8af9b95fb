/*
 * Lists themes in a grid, downloads theme packages and applies them. LoadThemeList lets ThemeBiz
 * update the store and then reloads the grid from ThemeDao. SkinAdapter clicks reach handler as
 * position messages: what 1 runs DownLoadThemeZip, which downloads the package and stores its
 * path. What 0 runs LoadTheme, which parses configure.xml under that path, marks the theme
 * applied, saves the skin choice and repaints this screen. The shared list object is the adapter's
 * data, and each task ends with notifyDataSetChanged, which also lets the grid send clicks again.
 */
package com.tellenia.modules.setting.ui.theme;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tellenia.R;
import com.tellenia.common.entity.InvokeResult;
import com.tellenia.common.intf.ui.ISSBaseActivity;
import com.tellenia.common.utils.TelleniaPreferenceManager;
import com.tellenia.common.utils.ViewUtil;
import com.tellenia.db.DBUtil;
import com.tellenia.modules.skin.ThemeInfoManger;
import com.tellenia.modules.skin.XmlPullUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

public class SkinChangeActivity extends ISSBaseActivity {

	private List<ThemeInfo> list;
	private GridView gridView;
	private SkinAdapter adapter;
	private ImageView ivBack;
	private ImageView ivBar;
	private RelativeLayout title;
	private LinearLayout llyBg;
	private ThemeBiz biz;
	private ThemeDao dao;
	private boolean isLoadSkin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_theme_main);
		initView();
		clickListenerEvent();
		// db, biz and dao are set after the views; the grid lists the themes kept in t_theme,
		// then those the server's theme list adds.
		db = DBUtil.getDB(this);
		biz = new ThemeBiz(this, db);
		dao = new ThemeDao(db);
		list = dao.queryALLThemes();
		adapter = new SkinAdapter(this, list, handler);
		gridView.setAdapter(adapter);
		// This runs after setAdapter so that its onPostExecute refills the list the adapter
		// already holds.
		new LoadThemeList().execute();
	}

	private void initView() {
		ivBack = (ImageView) this.findViewById(R.id.iv_back);
		ivBar = (ImageView) this.findViewById(R.id.img_bar);
		title = (RelativeLayout) this.findViewById(R.id.rll_contain);
		gridView = (GridView) this.findViewById(R.id.gv_orderform);
		llyBg = (LinearLayout) this.findViewById(R.id.lly_bg);
		ThemeInfoManger them = ThemeInfoManger.getInstance(this);
		// Same rule as in LoadTheme's onPostExecute: a non-"normal" file name repaints the title,
		// bar and background and sets isLoadSkin for onDestroy.
		if (!"normal".equals(them.getFileName())) {
			title.setBackgroundDrawable(them.getDrawable("bg_title"));
			ivBar.setBackgroundDrawable(them.getDrawable("img_bar"));
			llyBg.setBackgroundColor(them.getColor("bg_color"));
			isLoadSkin = true;
		}
	}

	private void clickListenerEvent() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SkinChangeActivity.this.finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drawables are detached only after a skin was painted, either at start or by LoadTheme.
		if (isLoadSkin) {
			Drawable drawable = title.getBackground();
			if (drawable != null) {
				title.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
			drawable = ivBar.getBackground();
			if (drawable != null) {
				ivBar.setBackgroundDrawable(null);
				drawable.setCallback(null);
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// SkinAdapter, the only holder of this handler, sends the row position as a boxed
			// Integer; the task later uses it to index list on its background thread.
			int position = (Integer) msg.obj;
			switch (msg.what) {
			// apply
			case 0:
				new LoadTheme().execute(position);
				System.out.println(">>>>>>>>>>>>>>>>>start using\n"
						+ list.get(position).packageUrl);
				break;

			case 1:
				new DownLoadThemeZip().execute(position);
				System.out.println(">>>>>>>>>>>>>>>>>start loading");
				break;
			}
		}
	};

	private class LoadThemeList extends AsyncTask<Void, Object, List<ThemeInfo>> {

		@Override
		protected List<ThemeInfo> doInBackground(Void... params) {
			// The list returned is read back from dao after getThemeList, not taken from what
			// getThemeList returns.
			biz.getThemeList(dao);
			return dao.queryALLThemes();
		}

		@Override
		protected void onPostExecute(List<ThemeInfo> result) {
			// Clearing and refilling keeps the same list object the adapter holds; assigning a new
			// list would leave the grid showing the old one.
			list.clear();
			list.addAll(result);
			adapter.notifyDataSetChanged();
		}
	}

	private class DownLoadThemeZip extends AsyncTask<Integer, Object, String> {

		private ProgressDialog pd;

		// 显示进度框
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(SkinChangeActivity.this);
			pd.setMessage("正在下载中请稍后...");
			// The dialog cannot be cancelled, so it covers the screen until onPostExecute
			// dismisses it.
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
		}

		@Override
		protected String doInBackground(Integer... params) {
			ThemeInfo temp = list.get(params[0]);
			InvokeResult result = biz.downLoadThemeFile(temp.packageUrl);
			String s = null;
			// Status 0 means success: returnObject is then the package path, saved with the
			// downloaded status; otherwise returnObject is the message shown in the toast and the
			// status goes back to "下载".
			if (result.status.intValue() == 0) {
				s = "下载成功";
				temp.loadStatus = "已下载";
				temp.packagePath = result.returnObject.toString();
				dao.updateLoadStatus(temp);
			} else {
				s = result.returnObject.toString();
				temp.loadStatus = "下载";
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();
			ViewUtil.showShortToast(SkinChangeActivity.this, result);
			// The rebind replaces the "下载中" label set on click with the stored loadStatus and
			// re-enables clicks.
			adapter.notifyDataSetChanged();
		}
	}

	private class LoadTheme extends AsyncTask<Integer, Object, ThemeInfo> {

		@Override
		protected ThemeInfo doInBackground(Integer... params) {
			ThemeInfo temp = list.get(params[0]);
			// The package path is treated as a directory that holds configure.xml, which
			// XmlPullUtil parses with this activity as context.
			String path = temp.packagePath + "/configure.xml";
			try {
				InputStream fis = new FileInputStream(path);
				XmlPullUtil.xmlParser(fis, SkinChangeActivity.this);
				temp.useStatus = "已应用";
				dao.updateUseStatus(temp);
				// 更新list, on the UI thread, which the grid reads it from
				final List<ThemeInfo> tempList = dao.queryALLThemes();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						list.clear();
						for (int i = 0; i < tempList.size(); i++) {
							list.add(tempList.get(i));
						}
						adapter.notifyDataSetChanged();
					}
				});
				return temp;
			} catch (Exception e) {
			}
			// Any exception, such as a missing configure.xml, makes the task return null, which
			// onPostExecute reports with a failure toast.
			return null;
		}

		@Override
		protected void onPostExecute(ThemeInfo result) {
			super.onPostExecute(result);
			if (result != null) {
				ThemeInfoManger them = ThemeInfoManger.getInstance(SkinChangeActivity.this);
				// ThemeInfoManger takes flag 2 and the package path as its file name, and the same
				// path is stored in preferences as the skin flag.
				them.setSkinFlag(2);
				them.setFileName(result.packagePath);
				TelleniaPreferenceManager.instance().saveSkinFlag(SkinChangeActivity.this, result.packagePath);

				int theme;
				String currenttheme = new ThemeDao(SkinChangeActivity.this.db).queryCurrentTheme();
				// The current theme name becomes a skin status: "春天" gives 0, "夏天" 1, "秋天" 2, and
				// any other name 3, so a downloaded custom theme stores 3.
				if (currenttheme.equals("春天"))
					theme = 0;
				else if (currenttheme.equals("夏天"))
					theme = 1;
				else if (currenttheme.equals("秋天"))
					theme = 2;
				else
					theme = 3;
				TelleniaPreferenceManager.instance().saveSkinStatus(SkinChangeActivity.this, theme);
				// The file name was just set to the package path, so this branch repaints unless
				// that path is exactly "normal".
				if (!"normal".equals(them.getFileName())) {
					title.setBackgroundDrawable(them.getDrawable("bg_title"));
					ivBar.setBackgroundDrawable(them.getDrawable("img_bar"));
					llyBg.setBackgroundColor(them.getColor("bg_color"));
					isLoadSkin = true;
				}
			} else {
				ViewUtil.showShortToast(SkinChangeActivity.this, "应用失败");
			}
			// This runs on both success and failure, which also clears the adapter's click flags.
			adapter.notifyDataSetChanged();
		}
	}
}
