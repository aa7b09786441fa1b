/*
 * Shows a grid of categories read from the local class table, and opens a category or the search
 * screen on tap. onCreateView builds the classes list first, then the grid adapter and item click
 * listener, which both index into that list. saveBitmap writes a bitmap to a file as JPEG.
 */
package com.solnerel.faxing;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;
import com.umeng.analytics.MobclickAgent;

import com.solnerel.data.ClassItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ClassFragment extends Fragment  {

	GridView gridView;	
	final String classDir=Environment.getExternalStorageDirectory().getAbsolutePath()+"/faxing/class";
	/**
	 * Shared with ClassItemClickListener, which maps a grid position back to a ClassItem here, so
	 * its order must match the adapter's.
	 */
	List classes;
	View rootView;

	@Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
	
		rootView=inflater.inflate(R.layout.page_ke3, null);
		
		gridView=(GridView) rootView.findViewById(R.id.gdGroup);
        classes=new ArrayList();
        
        try{
			// Only rows with subid below 13 are listed, in ascending subid order; if the query
			// fails, the grid is built from an empty list.
			Cursor cursor = AppConfig.database.rawQuery("select * from class where subid<13 order by subid asc", null);
			int rowCount = cursor.getCount();
			if (cursor.moveToFirst()) {
				for (int i = 0; i < rowCount; i++) {
					ClassItem classItem = new ClassItem();
					classItem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					classItem.setClassId(cursor.getInt(cursor.getColumnIndex("classid")));				
					classes.add(classItem);
					cursor.moveToNext();
				}
			}
			if (cursor != null)
			   cursor.close();
        }catch(Exception e){
        }
        
        try{
            GridItemAdapter gdAdapter=new GridItemAdapter(this,getActivity(),classes);
    		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
    		gridView.setAdapter(gdAdapter);
        }catch(Exception  e){ e.printStackTrace(); }
		
	    gridView.setOnItemClickListener(new ClassItemClickListener(this));
	    ImageButton searchImageButton = (ImageButton) rootView.findViewById(R.id.Button_search);
	    searchImageButton.setOnClickListener(new SearchClickListener(this));
	    return rootView;
	}
	
    public void showToast(String text) {
        Toast toast = Toast.makeText(getActivity(), text, Toast.LENGTH_LONG);
        toast.show();
    }
    
	public void saveBitmap(String filename, Bitmap bm) {
		    // Only the class directory is created, so filename needs a parent that already exists,
		    // which holds when it lies inside classDir.
		    File dir=new File(classDir);
	        if(!dir.exists()) dir.mkdirs(); //mkdirs() 创建文件夹及其子文件夹    
	     
	        File myCaptureFile = new File(filename);
	        try {
	        	// A failure here is ignored; the stream open below then reports a missing path and
	        	// returns without writing.
	        	myCaptureFile.createNewFile();
	} catch (IOException e1) { }

            FileOutputStream fos = null;
            try {
            	fos = new FileOutputStream(myCaptureFile);
                } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
            }
    
        // JPEG at quality 80 of 100. Flush and close each catch their own failure, so a flush
        // error does not skip the close.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);//向缓冲区之中压缩图片
        
        try {
            fos.flush();
       } catch (IOException e) {
           e.printStackTrace();
     }
        
        try {
            fos.close();
         } catch (IOException e) {
            e.printStackTrace();
       }
	 }
	
	@Override 
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onResume() { 
          super.onResume(); 
          // Page tracking starts on resume and ends in onPause under the same name.
          MobclickAgent.onPageStart("ke3");
    } 
    
    @Override
    public void onPause() { 
          super.onPause(); 
          MobclickAgent.onPageEnd("ke3");
     }
	
}
