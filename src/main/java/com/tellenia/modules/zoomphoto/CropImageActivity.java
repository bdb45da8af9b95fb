/*
 * Shows the image named by the "filepath" extra, downscaled through ZoomPhootUtil.getSmallBitmap,
 * in a ClipImageView. The flip button rotates it 90 degrees counterclockwise. The OK button writes
 * the current bitmap as a PNG into the cache's image folder, derives a 72x72 thumbnail from that
 * saved file and returns both paths with RESULT_OK. bmp is the single bitmap this screen owns: it
 * is recycled when a rotation replaces it and again in onDestroy.
 */
package com.tellenia.modules.zoomphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tellenia.R;
import com.tellenia.chameleon.Application;
import com.tellenia.common.intf.ui.ISSBaseActivity;
import com.tellenia.common.utils.FileUtil;
import com.tellenia.common.utils.TextUtil;

import java.io.File;
import java.io.IOException;

/**
 * 图片裁剪界面
 */
public class CropImageActivity extends ISSBaseActivity implements View.OnClickListener
{
	
	private ClipImageView imageView;
	
	private String filepath;
	
	private Button crop_flip;
	
	private Button crop_ok;
	
	/**
	 * Replaced on every rotation; each replacement recycles the previous bitmap so only one stays
	 * alive.
	 */
	private Bitmap bmp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Note: 程序恢复标示的位置
		if (Application.isRecycled)
		{
			Application.reStart();
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropimage);
		
		filepath = getIntent().getStringExtra("filepath");
		imageView = (ClipImageView) findViewById(R.id.src_pic);
		crop_flip = (Button) findViewById(R.id.crop_flip);
		crop_ok = (Button) findViewById(R.id.crop_ok);
		crop_flip.setOnClickListener(this);
		crop_ok.setOnClickListener(this);
		
		// No image is loaded for an invalid path, leaving bmp null; the buttons then do nothing.
		if (TextUtil.isValidate(filepath))
		{
			//进行压缩。
			bmp = ZoomPhootUtil.getSmallBitmap(filepath);
			imageView.setImageBitmap(bmp);
		}
	}
	
	@Override
	public void onClick(View view)
	{
		// Without a loaded bitmap both buttons do nothing.
		if (bmp == null)
		{
			return;
		}
		int id = view.getId();
		switch (id)
		{
			case R.id.crop_flip:
				Matrix matrix = new Matrix();
				matrix.reset();
				// 逆时针旋转90度
				matrix.postRotate(-90);
				// Rotating swaps the dimensions, so 800x600 becomes 600x800; the source is
				// recycled only afterwards because createBitmap reads from it.
				Bitmap tempBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
				ZoomPhootUtil.recycledBitmap(bmp);
				bmp = tempBitmap;
				imageView.setImageBitmap(bmp);
				break;
			case R.id.crop_ok:
				showLoading(false);
				Bitmap bitmap = bmp;
				// Both files go into the cache's image folder, which is created first if it is
				// missing.
				String cachePath = FileUtil.getSystemCachePath();
				File file = new File(cachePath + "/image");
				if (!file.exists())
				{
					file.mkdirs();
				}
				// The name is timestamped; the thumbnail's timestamp is read separately and can
				// differ by a few milliseconds.
				File picFile = new File(cachePath + "/image" + File.separator + "crop_pic"
						+ System.currentTimeMillis() + ".png");
				if (!picFile.exists())
				{
					try
					{
						picFile.createNewFile();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				// The full image must be written first, because the thumbnail is decoded from this
				// saved file's path.
				ZoomPhootUtil.compressImageForCrop(bitmap, picFile);
				String thumpPath = cachePath + "/image" + File.separator + "crop_thumb" + System.currentTimeMillis()
						+ ".png";
				File thumbFile = new File(thumpPath);
				if (!thumbFile.exists())
				{
					try
					{
						thumbFile.createNewFile();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
				// The thumbnail is generated at 72x72 from the compressed file and saved into
				// thumbFile.
				ZoomPhootUtil.saveBitmap(
						ZoomPhootUtil.getImageThumbnail(picFile.getAbsolutePath(), 72, 72), thumbFile);
				Intent intent = new Intent(this, CropImgsActivity.class);
				Bundle bundle = new Bundle();
				// "pic_file" carries the thumbnail's path and "thumb_file" carries the full
				// image's path, so callers must read the keys this way round.
				bundle.putString("pic_file", thumbFile.getAbsolutePath());
				bundle.putString("thumb_file", picFile.getAbsolutePath());
				intent.putExtras(bundle);
				// The intent only carries result data back to the caller; CropImgsActivity is not
				// started here.
				setResult(RESULT_OK, intent);
				finish();
				dismissLoading();
				break;
		}
		
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Also runs after OK, which is safe for the result because the image has already been
		// written to disk.
		ZoomPhootUtil.recycledBitmap(bmp);
		
	}
	
}
