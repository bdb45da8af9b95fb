/*
 * Runs an upload with no layout of its own. It opens the gallery picker as soon as it is created,
 * resolves the picked image to a file path, and posts it on a background thread. It then toasts
 * the outcome and finishes. Cancelling the picker finishes at once.
 */
package bo.tuba.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import bo.boframework.util.http.BoPostImg;
import bo.tuba.data.BoTubaURL;

/** Upload of an original picture: the user picks one from the gallery and it is posted to the server. */
public class BoTubaUploadManger extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Request code 1 is not checked on return; any result is treated as the picker's.
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK || data == null) {
			finish();
			return;
		}
		// Path resolution runs on the UI thread before the upload thread starts.
		final String path = path(data.getData());
		new Thread(new Runnable() {
			public void run() {
				new BoPostImg().uploadFileByPost(BoTubaURL.getUrl("/model/botuba.php?cmd=upload"), path,
						new BoPostImg.BoProgressListener() {
							// Progress is not shown.
							public void transferred(long num) {
							}

							public void result(final String result) {
								runOnUiThread(new Runnable() {
									public void run() {
										// A null result counts as failure.
										Toast.makeText(BoTubaUploadManger.this, result == null ? "上传失败" : "上传完成", Toast.LENGTH_SHORT).show();
										finish();
									}
								});
							}
						});
			}
		}).start();
	}

	private String path(Uri uri) {
		Cursor c = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (c == null) {
			// Without a cursor, the URI's own path is used, as for a file URI.
			return uri.getPath();
		}
		// Assumes at least one row; the DATA column holds the file path.
		c.moveToFirst();
		String p = c.getString(0);
		c.close();
		return p;
	}
}
