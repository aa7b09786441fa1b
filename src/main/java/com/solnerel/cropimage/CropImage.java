/*
 * Activity that crops a bitmap taken from the application cache. onCreate reads the target width
 * and height from the intent, wires the back, save, ratio and rotate buttons, then hands the
 * bitmap to the CropImageView behind a wait dialog. Once a CropHandle is chosen as frame,
 * cropBitmap copies its bounds into a new bitmap, optionally cut to a circle, and a SaveThread
 * writes it out. The cropping flag blocks repeat crops and touch input meanwhile.
 */
package com.solnerel.cropimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import com.umeng.analytics.MobclickAgent;

import com.solnerel.faxing.MyApplication;
import com.solnerel.faxing.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends BaseActivity {

	final int gridCount = 4;
	int targetWidth;
	int targetHeight;

	
	private int originalWidth;
	private int originalHeight;

	private boolean initialized;
	private boolean ready = true;
	

	private Handler messageHandler;
	
	
	/**
	 * Image being cropped; cropBitmap reads its pixels through the frame's bounds.
	 */
	Bitmap sourceBitmap;

	CropImageView cropView;

	Bitmap croppedBitmap;	
 
	private LifecycleHelper helper;

	static final String picDir = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/faxing/pic_fx";// 定义存放图片的目录地址

	public CropImage (){
		
		// The handler and the crop runnable are built in the constructor, so both exist before
		// onCreate. A Handler made this way binds to the looper of the constructing thread.
		messageHandler=new MessageHandler(this);
		cropRunnable = new CropRunnable(this);
	}

	

	
	// 保存bitmap到本地图片文件中
	final Uri saveBitmap(String imgpath, Bitmap bmp) {
		File pic_fxDir = new File(picDir);// 文件夹对象
		if (!pic_fxDir.exists()) {
			pic_fxDir.mkdirs();// 创建文件夹
		}

		File file = new File(imgpath);// 建立文件对象

		try {
			file.createNewFile();// 创建文件
		} catch (IOException e1) {
		}

		FileOutputStream out = null;// 建立一个写入文件的流

		try {
			out = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);// 写入文件
		try {
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}// 清空数据，完成图片保存。
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}// 关闭流
		return Uri.fromFile(file);

	}

	

	// 向消息处理器发送消息
	final void postMessage(int what, int arg1, int arg2, Object obj) {
		Message msgObj = new Message();
		msgObj.what = what;
		msgObj.arg1 = arg1;
		msgObj.arg2 = arg2;
		msgObj.obj = obj;
		messageHandler.sendMessage(msgObj);
	}

	// 阻止用户交互等待加载
	final void showWaitThenLoad() {
		// Skipped once the activity is finishing, so no dialog is shown on a closing window.
		if (!isFinishing()) {
			cropView.setBitmap(sourceBitmap, true);

			Runnable r = new WaitRunnable(this);

			// The wait task runs behind a progress dialog with no title, and uiHandler, made with
			// the activity, is handed along.
			TaskDialogs.runWithDialog(this, null, "请稍等", r, uiHandler);
		}
	}

	
	
	/**
	 * Set by cropBitmap and read by CropImageView, which ignores all touches while it is true.
	 */
	boolean cropping;
	final Handler uiHandler = new Handler();
	
	// 裁剪图片，若启用了frame
	final void cropBitmap() {
		// Repeated taps return early while a crop is running, and nothing happens until a frame
		// has been chosen.
		if (cropping) {
			return;
		}
		if (frame == null) {
			return;
		}
		cropping = true;

		Rect r = frame.getCropBounds();

		int width = r.width();
		int height = r.height();

		// Round mode needs ARGB_8888 so the corners can be made transparent. RGB_565 has no alpha
		// and uses half the bytes per pixel.
		croppedBitmap = Bitmap.createBitmap(width, height,roundMode ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		
		Canvas canvas = new Canvas(croppedBitmap);
		Rect dstRect = new Rect(0, 0, width, height);

		// Copies the crop rectangle one to one into the new bitmap. For example, bounds
		// (10,20)-(110,220) give a 100 by 200 bitmap.
		canvas.drawBitmap(sourceBitmap, r, dstRect, null);

		if (roundMode) {
			// 清除圆形区域以外的像素
			canvas = new Canvas(croppedBitmap);
			Path path = new Path();
			// The circle is centred in the bitmap with a radius of half the width. For example, a
			// 200 by 200 crop gives centre (100,100) and radius 100.
			path.addCircle(width / 2F, height / 2F, width / 2F,Path.Direction.CW);
			// DIFFERENCE limits drawing to outside the circle, so the CLEAR fill erases only the
			// corners.
			canvas.clipPath(path, Region.Op.DIFFERENCE);

			canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		}

	
		SaveThread thread = new SaveThread(this);
		thread.start();

		
	}	

	
	public void showToast(String msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		helper = new LifecycleHelper(this);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cropimage);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		cropView = (CropImageView) findViewById(R.id.image);

		sourceBitmap = ((MyApplication) getApplication()).getCachedBitmap();

		originalWidth = sourceBitmap.getWidth();
		originalHeight = sourceBitmap.getHeight();

		Bundle extras = getIntent().getExtras();

		// An extras bundle is required here, and a missing width or height key reads as 0.
		targetWidth = extras.getInt("width");
		targetHeight = extras.getInt("height");

		originalHeight = targetHeight;
		originalWidth = targetWidth;

		initialized = true;
		
	
		findViewById(R.id.ImageButton_back).setOnClickListener(
				new BackClickListener(this));

		findViewById(R.id.save).setOnClickListener(new SaveClickListener(this));

		findViewById(R.id.bili1).setOnClickListener(new RatioClickListener(this));
		findViewById(R.id.bili2).setOnClickListener(new Ratio1To1ClickListener(this));
		findViewById(R.id.bili3).setOnClickListener(new Ratio3To4ClickListener(this));
		findViewById(R.id.bili4).setOnClickListener(new Ratio4To3ClickListener(this));
		findViewById(R.id.bili5).setOnClickListener(new Ratio16To9ClickListener(this));

		findViewById(R.id.xuanzhuan) .setOnClickListener(new RotateClickListener(this));

		showWaitThenLoad();

	}

	

	@Override
	protected void onDestroy() {
		helper.unregister();

		super.onDestroy();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();	
			onDestroy();
			System.gc();
			break;

		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {		
		super.onPause();
		helper.pause();

		MobclickAgent.onPageStart("CropImage");// 统计页面
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		helper.resume();
		
		MobclickAgent.onPageEnd("CropImage");
		MobclickAgent.onPause(this);
	}
	
	Runnable cropRunnable;	

	CropHandle activeFrame;
	CropHandle frame;
	boolean multiSelect;
	boolean roundMode = false;
}
