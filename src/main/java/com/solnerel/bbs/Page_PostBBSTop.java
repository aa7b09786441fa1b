/*
 * Composes a new forum topic with an optional photo. The attach button opens a source dialog, and
 * gallery or camera results come back to onActivityResult. That method downsamples the image,
 * stores it with MyApplication.setCachedBitmap and starts CropImage; the crop result's file then
 * becomes the preview and photoFile. Submitting shows the progress layout and runs PostUploader on
 * a new thread, and postMessage hands messages to PostHandler on the main thread. galleryCode,
 * cameraCode and cropCode tie each launched activity to its branch in onActivityResult.
 */
package com.solnerel.bbs;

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

public class Page_PostBBSTop extends Activity{	

   final int galleryCode =1;
   final int cameraCode =2;
   final int uploadCode =3;
   final int cropCode=4; 
   
   int sid;
   String pendingName;
   
   String photoPath;
   File photoFile; 
   ImageView photoView;
   
   String titleText;
   String contentText;
   String postUrl="http://bbs.server.example/api/PostTopic";
  
   EditText titleEdit;
   EditText contentEdit; 
   
   RelativeLayout progressLayout;
   ProgressBar progressBar;
   TextView progressText;
  
   /**
    * Pixel bound for the downsampled decode, and the width extra sent to CropImage from the
    * gallery path.
    */
   private int maxSize=600;
   
   private Handler handler=new PostHandler(this); 
   
   /**
    * Callable from any thread: handler was created with the activity, so PostHandler receives
    * what, arg1, arg2 and obj on the main thread.
    */
   final void postMessage(int what,int sub,int error,Object obj){
	   Message msg = new Message();
	   msg.what = what;
	   msg.arg1 = sub;
	   msg.arg2 = error;
	   msg.obj = obj;
	   handler.sendMessage(msg);
   }
  
   final Uri getTempUri(String name){		
	return Uri.fromFile(getTempFile(name));
   }   
   private File getTempFile(String name){
	   
	  File file;  
	  // Uses external storage when it is mounted and the data directory otherwise, always under
	  // packageName/temp/. mkdirs ensures a later write to the file has a parent directory.
	  if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	  	file = new File(Environment.getExternalStorageDirectory(),this.getPackageName()+"/temp/"+name);
	  else
	    file = new File(Environment.getDataDirectory(),this.getPackageName()+"/temp/"+name);
	  file.getParentFile().mkdirs();
	  return file;
   }
   
   @SuppressWarnings("deprecation")
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	   // Cancelled or failed results are ignored, and so are unknown request codes.
	   if (resultCode == RESULT_OK) {
		   switch(requestCode){
		   case galleryCode:
			   if(data != null){	
				   Uri contentUri = data.getData();
				   if(contentUri != null){
					   String[] filePathColumn={MediaStore.Images.Media.DATA};
					   Cursor cursor = managedQuery(contentUri, filePathColumn, null, null, null);
					   // Guards against a null cursor, a missing DATA column and an empty result;
					   // any of these leaves filePath null and skips cropping.
					   int columnIndex = cursor == null ? -1 : cursor.getColumnIndex(filePathColumn[0]);
					   String filePath = columnIndex < 0 || !cursor.moveToFirst() ? null : cursor.getString(columnIndex);
					   if (filePath == null) break; // the picker's row names no file to read
					   // The decoded bitmap reaches CropImage through setCachedBitmap rather than
					   // the Intent, so it is stored before that activity starts.
					   Bitmap bitmap	=decodeSampledBitmap(filePath,maxSize,maxSize);
					   ((MyApplication) getApplication()).setCachedBitmap(bitmap);		  		   
					   Intent inte = new Intent();
					   Bundle bundle = new Bundle();
					   bundle.putInt("width",maxSize);
					   bundle.putInt("height",800);
					   inte.putExtras(bundle);
					   inte.setClass(this, com.solnerel.cropimage.CropImage.class);
					   /* 将Bundle物件assign给Intent */
					   startActivityForResult(inte,cropCode);
				   }
			   }
			   break;
		   case cameraCode:
			   // Same name the camera intent was told to write to in PhotoSourceListener; if no
			   // such file exists, nothing happens.
			   File file = getTempFile("photo.jpg");
			   if(file.exists()){
					/* 取得的是連接到SD卡內的temp檔案路徑 */
			   Bitmap bitmap	=decodeSampledBitmap(file.getAbsolutePath(),maxSize,maxSize);	   
			   ((MyApplication) getApplication()).setCachedBitmap(bitmap);
				Intent inte = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("width", 3); 
				bundle.putInt("height", 4);
				inte.putExtras(bundle);
				inte.setClass(this, com.solnerel.cropimage.CropImage.class);
				startActivityForResult(inte, cropCode);
				
			   }
			   break;
		   case cropCode:
			   if (data != null) {
	     				   
					// The crop result gives a file path in the extra "mydata". That file is
					// decoded at full size for the preview and kept as photoFile.
					String filePath  = data.getExtras().getString("mydata");						
					Bitmap	 bitmap			 = BitmapFactory.decodeFile(filePath);
					photoView.setVisibility(View.VISIBLE);
					photoView.setImageBitmap(bitmap);
					
					ViewGroup.LayoutParams lp = photoView.getLayoutParams();	
					// The preview is 200 times zoomScale wide, with height scaled by the bitmap's
					// aspect ratio: zoomScale 1.5 and a 600x800 bitmap give width 300 and height
					// 300*800/600 = 400.
					lp.height=(int) (200*AppConfig.zoomScale)*bitmap.getHeight()/bitmap.getWidth();
					lp.width = (int) (200*AppConfig.zoomScale);
					photoView.setLayoutParams(lp); //设置				
					
					photoFile=new File(filePath);
				}		   
			   break;
		   }		 
	   }
   }
   
   private static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight){
		
	   int inSampleSize = 1;
	   BitmapFactory.Options options = new BitmapFactory.Options();
	   options.inPreferredConfig = Bitmap.Config.ARGB_8888;
	   options.inPurgeable = true;
	   options.inInputShareable = true;
	   // The first decode only reads the dimensions into options, without allocating pixels.
	   options.inJustDecodeBounds = true;  
	   
	   BitmapFactory.decodeFile(filePath, options);
	   
	   // Set inSampleSize
	   options.inJustDecodeBounds = false;
	   int outHeight = options.outHeight;	   
	   int widthRatio = options.outWidth / reqWidth;
	   int heightRatio = outHeight / reqHeight;
	   // 取宽高比例中较小的一个
	   if (widthRatio >= heightRatio) {
	   	widthRatio = heightRatio;
	   }
	   // A ratio of 0, from an image smaller than the request on either side, falls back to sample
	   // size 1.
	   options.inSampleSize = widthRatio > 0 ? widthRatio : inSampleSize;
	   
	   return  BitmapFactory.decodeFile(filePath, options);
    }
   
    final void uploadPost(){
    	progressLayout.setVisibility(View.VISIBLE);
    	Thread thread = new Thread(new PostUploader(this));
    	thread.start();
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.page_bbsposttop);
		 
		Bundle bundle = getIntent().getExtras();
		sid = bundle.getInt("SID");
		
		photoView  =(ImageView)findViewById(R.id.imageView);
		photoView.setVisibility(View.GONE);
		
		progressLayout= (RelativeLayout)findViewById(R.id.progressinfo);
		progressLayout.setVisibility(View.GONE);
	    progressBar =(ProgressBar) findViewById(R.id.down_pb);
	    
		progressText =(TextView) findViewById(R.id.tvs);
	
		
		titleEdit = (EditText)findViewById(R.id.titleTxt);		
		contentEdit =(EditText)findViewById(R.id.contentTxt); 
		
	    ImageButton submit = (ImageButton) findViewById(R.id.submitBtn); 
	    submit.setOnClickListener(new PostSubmitClickListener(this));
	
	      
	    ImageButton attach = (ImageButton) findViewById(R.id.attachBtn);
		attach.setOnClickListener(new ImagePickDialogListener(this));		
	    	
    	//后退按钮
    	ImageButton back = (ImageButton) findViewById(R.id.ImageButton_back);
    	back.setOnClickListener(new FinishOnClickListener(this));
    	
	}	
	@Override
	public void onPause() {
		super.onPause();
		// Tracking calls pair up: onPageEnd and onPause here match onPageStart and onResume in
		// onResume under the same page name.
		MobclickAgent.onPageEnd("Page_PostBBSTop");
		MobclickAgent.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Page_PostBBSTop");
		MobclickAgent.onResume(this);
	}
}
