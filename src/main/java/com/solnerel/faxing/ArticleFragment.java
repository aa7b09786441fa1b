/*
 * Shows a daily article feed in a pull-to-refresh list, paging through the local article table by
 * a day count since a fixed start date. onCreateView derives todayIndex, pageIndex and
 * scrollOffset from that count. It then loads the first page into items and wraps them in
 * ArticleAdapter2. loadArticles lowers dayOffset as it reads, and LoadMoreTask recomputes
 * pageIndex from the lowered value for the next page. The fragment also provides the favorite
 * helpers that the adapter's listeners call.
 */
package com.solnerel.faxing;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.umeng.analytics.MobclickAgent;

import com.solnerel.data.Article;
import com.solnerel.xlv.XListView;
import com.solnerel.xlv.XListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint({ "NewApi", "InflateParams", "SimpleDateFormat" })

public class ArticleFragment extends Fragment implements XListViewListener{
	    
       private View rootView;
	   private static final String picDir =Environment.getExternalStorageDirectory().getAbsolutePath()+"/faxing/pic_fx";
	   
	   final int requestCodeA=0x100;
	   final int requestCodeB=0x102;
	   XListView listView;
	   ProgressDialog refreshDialog=null;
	   ProgressDialog saveDialog=null;
	   boolean canRefresh=true;
	   boolean canLoadMore=true;
	   List items;
	   ArticleAdapter2 adapter=null;
	   com.solnerel.image.ImageLoader  imageLoader;
	   
	   int pageIndex=0;            //pageIndex=dayOffset%(pageCount*columns)/columns;
       int pageSize=12;
       int pageCount=28;
       int dayOffset=0;
       int columns=4;
       int scrollOffset=0;         //scrollOffset=dayOffset%(pageCount*columns)%columns;
       Date startDate;             //startDate = 2010-01-01    
       // Bound to the looper of the thread that constructs the fragment; the delayed tasks posted
       // here touch views, so they must run on the main thread.
       private Handler handler = new Handler();
       int totalCount=0;
       int todayIndex;             //todayIndex=dayOffset%(pageCount*columns);
       
       // Both dates are set to midnight first, and rounding the millisecond difference absorbs a
       // daylight-saving hour, e.g. 23 hours gives 0.96, which rounds to 1. The result is negative
       // when bdate is earlier.
       public static int daysBetween ( Date smdate,Date bdate){  
           Calendar c=Calendar.getInstance();  
           c.setTime(smdate);      
           c.set(Calendar.HOUR_OF_DAY, 0);
           c.set(Calendar.MINUTE, 0);
           c.set(Calendar.SECOND, 0);
           c.set(Calendar.MILLISECOND, 0); 
           long time1 = c.getTime().getTime();  
           Calendar d=Calendar.getInstance();  
           d.setTime(bdate);
           d.set(Calendar.HOUR_OF_DAY, 0);
           d.set(Calendar.MINUTE, 0);
           d.set(Calendar.SECOND, 0);
           d.set(Calendar.MILLISECOND, 0);
           long time2 = d.getTime().getTime();  
           long between_days=Math.round((time2-time1)/(1000.0*3600*24));  
           return (int) between_days;           
       }
       @SuppressLint("SimpleDateFormat")
       public static String formatDate(Date date, String temp){  
           // Returned unchanged when the formatter throws, such as on an invalid pattern, so
           // callers always get a string.
           String times = "time wrong";  
           try{  
               SimpleDateFormat formatter = new SimpleDateFormat(temp);  
               times = formatter.format(date); 
           }catch(Exception e){ e.printStackTrace(); }           
           return times;  
       }
        
       void insertFavorite(int itemId,String title,String picUrl,int mode)
       {
    	   ContentValues values=new ContentValues();
    	   values.put("itemid",new StringBuilder().append(itemId).toString());
    	   values.put("title", title);
    	   values.put("picurl",picUrl);
    	   values.put("mode", new StringBuilder().append(mode).toString());
		   AppConfig.database.insert("myfav", "title", values);
       }

	   final void loadArticles()
	   {
		   // Any exception from the query or cursor is swallowed, leaving items with the rows
		   // added before it.
		   try{
				// With pageSize 12, columns 4, pageIndex 86 and scrollOffset 1, the query skips
				// 13*86 - 1*3 = 1115 rows and takes 12.
				Cursor cursor = AppConfig.database.rawQuery("select * from article order by id limit "+pageSize+" Offset "+((pageSize+1)*pageIndex-scrollOffset*(pageSize/columns)), null);
				int rowCount = cursor.getCount();
				if (cursor.moveToFirst()) {
					for (int i = 0; i < rowCount; i++) {
						Article article = new Article();
						article.setTitle(cursor.getString(cursor.getColumnIndex("title")));
						article.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
						article.setPicUrl(cursor.getString(cursor.getColumnIndex("picurl")));
						article.setId(cursor.getInt(cursor.getColumnIndex("id")));
						article.setZan(cursor.getInt(cursor.getColumnIndex("zan")));
						article.setIfFav(cursor.getInt(cursor.getColumnIndex("iffav")));
						article.setStatus(0);
						
						String days;
						// The first fixed label goes to rows whose wrapped day equals todayIndex,
						// the second to one day before. Other rows show the start date plus
						// dayOffset as month.day.
						if(dayOffset%(pageCount*columns)==todayIndex) 
							days="今天";
						else if(dayOffset%(pageCount*columns)==todayIndex-1) 
							days="昨天";
						else
						{
						   Calendar rightNow = Calendar.getInstance();
						   rightNow.setTime(startDate);
						   rightNow.add(Calendar.DAY_OF_MONTH, dayOffset);
					       days=formatDate(rightNow.getTime(), "M.d");
						}
						
						article.setDays(days);
						items.add(article);	
						// Each pageSize/columns rows (3 with the defaults) share a day, so a
						// 12-row page moves dayOffset back by 4.
						if((i%(pageSize/columns))==(pageSize/columns-1))
						  dayOffset=dayOffset-1;
						
						cursor.moveToNext();
					}
				}
				if (cursor != null)
				   cursor.close();
			}catch(Exception  e){}
	   }
		
	   final void finishRefresh()
	   {
		   listView.stopRefresh();
           listView.stopLoadMore();
           listView.setRefreshTime("更新数据中...");
	   }
	   
	   public int deleteFavorite(int itemId)
	   {
		   String where = "itemid=?";
		   String[] whereValue ={ String.valueOf(itemId) }; 
		   int rowsCount = AppConfig.database.delete("myfav", where, whereValue);
		   return rowsCount;
	   }
	   
	   public ArticleFragment() {
	   }

	   
		@Override
	    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
	 
			rootView = inflater.inflate(R.layout.page_ke2, null);
			
			imageLoader=new com.solnerel.image.ImageLoader(getActivity());
			Date currentDate=new Date();
	        try
	        { 
			  SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd");
	          // The literal always parses; if anything here throws, dayOffset falls back to 10.
	          startDate=sdf.parse("2010-01-01");
	          dayOffset=daysBetween(startDate, currentDate);
	        }catch(Exception ex){ dayOffset=10; }
			
	        totalCount=8000;
	        // With totalCount 8000 and pageSize 12, pageCount is 8000/12 - 1 = 665, so day
	        // positions wrap every 665*4 = 2660. For example, dayOffset 3005 gives todayIndex 345,
	        // pageIndex 86 and scrollOffset 1.
	        pageCount=totalCount/pageSize-1;
	        todayIndex=dayOffset%(pageCount*columns);
	        pageIndex=todayIndex/columns;    //from today
	        scrollOffset=todayIndex%columns;
	        
			items=new ArrayList();
			adapter=null;
			// The paging fields must be set before this load, and it runs before the adapter
			// exists, so items already holds the first page when wrapped.
			loadArticles();
			
			listView = (XListView) rootView.findViewById(R.id.itemlist);  
			
			if(adapter==null)
			  try{
			     adapter=new ArticleAdapter2(this, getActivity(),items);
			  }catch(Exception ex){ ex.printStackTrace(); }
			
		    listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		    listView.setAdapter(adapter);
		    listView.setPullLoadEnable(true);
		    listView.setXListViewListener(this);
		    
			return rootView;
		}

		public boolean setFavFlag(String tableName,int iffav,int itemId)
		{
			ContentValues values=new ContentValues();
			values.put("iffav", iffav);
			// Matches rows by id in the given table; returns true only if at least one row
			// changed.
			int rowCount = AppConfig.database.update(tableName, values, "id="+itemId, null);
			return rowCount>0 ? true:false;
		}
		
		@Override
		public void onRefresh() {
            // A refresh only stops the list's indicators after two seconds; it does not reload
            // items.
            handler.postDelayed(new RefreshDoneTask(this), 2000);
		}

		@Override
		public void onLoadMore() {
	        // After one second, LoadMoreTask appends the next page.
	        handler.postDelayed(new LoadMoreTask(this), 1000);
		}
			
		@Override 
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	    }
	    
	    @Override
	    public void onResume() { 
	          super.onResume(); 
	          MobclickAgent.onPageStart("ke2");
	    } 
	    
	    @Override
	    public void onPause() { 
	          super.onPause(); 
	          MobclickAgent.onPageEnd("ke2");
	     } 
}
