/*
 * Screen for posting a text message with one attached picture. The attach dialog starts the
 * gallery or the camera. onActivityResult downsamples the chosen image, parks it on the
 * application object and starts the crop screen, whose returned file path becomes the preview and
 * imageFile. Submitting starts UploadTask on a new thread, which reads message and imageFile from
 * this activity. UploadTask reports back through postMessage, so UploadHandler updates the
 * progress views and resets the form on the handler's thread. imageFile stays null until a crop
 * returns, and submit refuses to upload without it.
 */
package com.solnerel.PicUpload;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.solnerel.cropimage.CropImage;
import com.solnerel.faxing.AppConfig;
import com.solnerel.faxing.MyApplication;
import com.solnerel.faxing.R;

import java.io.File;

// 上传页
public class Page_Upload extends Activity {
	/**
	 * Request codes for startActivityForResult, matched by the switch in onActivityResult to tell
	 * gallery, camera and crop results apart.
	 */
	final int requestPick = 1;
	final int requestCamera = 2;
	final int requestThird = 3;
	final int requestCrop = 4;
	final String uploadUrl = "http://upload.example/api/Upload";
	/**
	 * Pixel bound passed to decodeSampledBitmap for both width and height, and also put as the
	 * width extra for gallery crops.
	 */
	int imageMaxSize = 600;

	ImageView previewImage;

	EditText contentEdit;

	ProgressBar progressBar;
	TextView progressText;
	RelativeLayout progressLayout;

	/**
	 * Cropped image to upload. It is set only when a crop result arrives, read by UploadTask, and
	 * deleted and nulled by UploadHandler after a successful upload.
	 */
	File imageFile;

	/**
	 * Decodes the file twice: first only its bounds, then with a sample size taken from the
	 * smaller of the width and height ratios, so the side with the smaller ratio is not shrunk
	 * below its bound. maxWidth and maxHeight must be nonzero.
	 */
	private static Bitmap decodeSampledBitmap(String filePath, int maxWidth,
			int maxHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		options.inPurgeable = true;// 同时设置才会有效
		options.inInputShareable = true;// 当系统内存不够时候图片自动被回收
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		options.inJustDecodeBounds = false;
		int height = options.outHeight;
		int width = options.outWidth;

		int inSampleSize = width / maxWidth;
		int inSampleSizeH = height / maxHeight;

		// Example: a 2400x1800 image with both bounds at 600 gives ratios 4 and 3, so 3 is kept,
		// decoding about 800x600.
		if (inSampleSize >= inSampleSizeH)
			inSampleSize = inSampleSizeH;// 取较小的
		// An image smaller than the bound on either side gives a ratio of 0, which is raised to 1
		// so it decodes at full size.
		if (inSampleSize <= 0)
			inSampleSize = 1;
		options.inSampleSize = inSampleSize;

		return BitmapFactory.decodeFile(filePath, options);
	}

	// 回调后的处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled or failed results are ignored, leaving any earlier preview and imageFile in
		// place.
		if (resultCode == RESULT_OK) {
			Bitmap srcBitmap;
			switch (requestCode) {

			case (requestPick):
				if (data != null) {
					// 相册选择
					Uri mImageCaptureUri = data.getData();
					if (mImageCaptureUri != null) {

						// Resolves the content Uri to a filesystem path through the MediaStore
						// DATA column, because decodeSampledBitmap needs a path.
						Cursor cursor = managedQuery(mImageCaptureUri,
								new String[] { MediaStore.Images.Media.DATA },
								null, null, null);
						int column_index = cursor == null ? -1 : cursor
								.getColumnIndex(MediaStore.Images.Media.DATA);
						if (column_index < 0 || !cursor.moveToFirst() || cursor.getString(column_index) == null)
							break; // the picker's row names no file to read
						srcBitmap = decodeSampledBitmap(cursor
								.getString(column_index), imageMaxSize,
								imageMaxSize);

						((MyApplication) getApplication())
								.setCachedBitmap(srcBitmap);
						// 剪裁
						Intent intent = new Intent();
						// The bitmap reaches the crop screen through the application object, while
						// the intent extras carry only the two sizes.
						Bundle bd = new Bundle();
						bd.putInt("width", imageMaxSize);
						bd.putInt("height", 800);
						intent.putExtras(bd);
						intent.setClass(this, CropImage.class);
						startActivityForResult(intent, requestCrop);
					}
				}
				break;
			case (requestCamera):
				// This is the same temp name the camera intent received as EXTRA_OUTPUT, so this
				// reads the photo just taken.
				File temp = tempFile("photo.jpg");
				if (temp.exists()) {// 如果相机有拍照
					srcBitmap = decodeSampledBitmap(temp.getAbsolutePath(),
							imageMaxSize, imageMaxSize);
					((MyApplication) getApplication())
							.setCachedBitmap(srcBitmap);// 暂存Bitmap
					Intent intent = new Intent();
					Bundle bd = new Bundle();
					bd.putInt("width", 3);
					bd.putInt("height", 4);
					intent.putExtras(bd);
					intent.setClass(this, CropImage.class);
					startActivityForResult(intent, requestCrop);
					}
				break;
			case (requestCrop):
				if (data != null) {// 剪裁完了，返回的是图像文件路径
					// The crop screen returns a file path under the extra mydata rather than image
					// data.
					String path = data.getExtras().getString("mydata");
					srcBitmap = BitmapFactory.decodeFile(path); // CropImage
																// 返回的数据是
																// 文件名
					previewImage.setVisibility(View.VISIBLE);

					previewImage.setImageBitmap(srcBitmap);
					ViewGroup.LayoutParams VgLp = previewImage.getLayoutParams();
					// The preview width is 200 scaled by AppConfig.zoomScale, and the height keeps
					// the image's aspect ratio. For example, scale 1.5 and a 600x800 crop give 300
					// by 400. Multiplying before dividing keeps small ratios from truncating to
					// zero.
					VgLp.height = ((int) (200 * AppConfig.zoomScale))
							* srcBitmap.getHeight() / srcBitmap.getWidth();
					VgLp.width = (int) (200 * AppConfig.zoomScale);
					previewImage.setLayoutParams(VgLp);
					// Once this is set, submit can start an upload.
					imageFile = new File(path);
				}
				break;
			}
		}
	}

	String message;

	/**
	 * Handler's no-argument constructor binds to the Looper of the thread creating the activity,
	 * normally the UI thread, so messages posted from the upload thread are handled there.
	 */
	private Handler handler = new UploadHandler(this);

	/** 按参数，向 handler 发送消息 */
	final void postMessage(int what, int arg1, int arg2, Object obj) {
		// what selects the UploadHandler case: 100 is progress with arg1 as the percent, 1 is
		// success and -1 is failure.
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * Each call starts a separate thread. message and imageFile must already be set, as
	 * SubmitClickListener does before calling.
	 */
	public void startUpload() {
		progressLayout.setVisibility(View.VISIBLE);
		Thread thread = new Thread(new UploadTask(this));
		thread.start();
	}

	// 获取临时文件
	private File tempFile(String name) {
		// Uses external storage when it is mounted, else the data directory, under
		// packageName/temp. Parent folders are created so a writer such as the camera can create
		// the file.
		File tmpfile;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			tmpfile = new File(Environment.getExternalStorageDirectory(),
					getPackageName() + "/temp/" + name);
		} else {
			tmpfile = new File(Environment.getDataDirectory(), getPackageName()
					+ "/temp/" + name);
		}
		tmpfile.getParentFile().mkdirs();
		return tmpfile;
	}

	final Uri tempUri(String name) {
		return Uri.fromFile(tempFile(name));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_upload);

		previewImage = (ImageView) findViewById(R.id.imageView);
		// Preview and progress stay hidden until a crop result arrives or an upload starts.
		previewImage.setVisibility(View.GONE);

		progressLayout = (RelativeLayout) findViewById(R.id.progressinfo);
		progressLayout.setVisibility(View.GONE);

		progressBar = (ProgressBar) findViewById(R.id.down_pb);
		progressText = (TextView) findViewById(R.id.tvs);

		contentEdit = (EditText) findViewById(R.id.contentTxt);

		ImageButton submitBtn = (ImageButton) findViewById(R.id.submitBtn);
		submitBtn.setOnClickListener(new SubmitClickListener(this));

		ImageButton attachBtn = (ImageButton) findViewById(R.id.attachBtn);
		attachBtn.setOnClickListener(new AttachClickListener(this));

		ImageButton backBtn = (ImageButton) findViewById(R.id.ImageButton_back);
		backBtn.setOnClickListener(new BackClickListener(this));

	}

	@Override
	public void onPause() {
		super.onPause();
		// These page end and pause calls pair with the start and resume calls in onResume, so each
		// visit is counted under the same page name.
		MobclickAgent.onPageEnd("Page_Upload");// 手动添加visit
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Page_Upload");// 手动添加visit
		MobclickAgent.onResume(this);
	}

}
