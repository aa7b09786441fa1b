/*
 * Shows uploaded photos in a pull-to-refresh staggered grid, fetched page by page from an OData
 * list service. onCreateView builds the grid, the header upload button and the adapter, then loads
 * the first page. UploadListTask fills the shared adapter, and the adapter reaches picturePopup
 * and asyncLoader through this fragment's package fields.
 */
package com.solnerel.faxing;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import com.umeng.analytics.MobclickAgent;

import com.bulletnoid.android.widget.StaggeredGridView.StaggeredGridView;
import com.solnerel.image.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;

@SuppressLint({ "NewApi", "SimpleDateFormat", "InflateParams" })
public class UploadListFragment extends Fragment{
	PullToRefreshStaggeredGridView listView;
	PicturePopup picturePopup;
	private View rootView;
	ImageLoader asyncLoader;
	

	final int requestCodeA=0x100;
	final int requestCodeB=0x102;
	ProgressDialog progressDialog = null;
	ProgressDialog refreshDialog = null;
	boolean hasMore = true;
	boolean autoRefresh=true;
	
	UploadListAdapter adapter = null;

	// Zero-based page counter, and the only input to $skip. The mode argument of loadPage only
	// decides whether results replace the list (0) or are appended (any other value).
	int pageIndex = 0;
	// Rows per request; with pageIndex 2, for example, the request skips 36 and takes the next 18.
	int pageSize = 18;
	
	void loadPage(int mode){
		// Only rows with Status 1 and this app's id are requested, newest ID first.
		String url="http://server.example/odata/UploadList?$top="+pageSize+"&$skip="+pageSize*pageIndex+"&$filter=Status%20eq%201%20and%20appid%20eq%20"+AppConfig.appId+"&$orderby=ID%20desc";
		UploadListTask task = new UploadListTask(this,getActivity(),mode);
		task.execute(new String[]{url});	
	}
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		// Sets the shared defaultMode to 3 each time the view is created.
		AppConfig.defaultMode=3;
		rootView = inflater.inflate(R.layout.page_ke4, null);
		picturePopup = new PicturePopup(this.getActivity());
		asyncLoader = new ImageLoader(getActivity());
		// Loaded thumbnails are kept in memory only; disk caching is switched off for this loader.
		asyncLoader.setMemoryCacheEnabled(true);
		asyncLoader.setDiskCacheEnabled(false);
		
		
        listView = (PullToRefreshStaggeredGridView) rootView.findViewById(R.id.itemlist);
        // Only pulling down from the top is enabled; further pages come through the load-more
        // listener set below.
        listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);

        // FOOTER
        LayoutInflater inflater2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footer = inflater2.inflate(R.layout.waterfall_footer, null);
        ((StaggeredGridView)listView.getRefreshableView()).setFooterView(footer);

        // SETTING HEADER
        View header = getActivity().getLayoutInflater().inflate(R.layout.xlistview_photoheader, null);
        ((StaggeredGridView)listView.getRefreshableView()).setHeaderView(header);
        ImageButton btn = (ImageButton) header.findViewById(R.id.xiuxiu);
        // Fades the header's upload button in from transparent over 1600 ms after a 200 ms delay.
        AlphaAnimation aa = new AlphaAnimation(0,1);
        aa.setDuration(1600);
        aa.setStartOffset(200);  
        btn.startAnimation(aa);        
		btn.setOnClickListener(new UploadButtonListener(this));
        
        // ADAPTER
        adapter = new UploadListAdapter(this,getActivity());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Set a listener to be invoked when the list should be refreshed.
        listView.setOnRefreshListener(new UploadListRefreshListener(this));
        listView.setOnLoadmoreListener(new UploadListLoadMoreListener(this));

		// The first load uses mode 1, so it appends into the still empty adapter; pageIndex is 0,
		// so it fetches rows 0 to 17.
		loadPage(1);

	return rootView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	   super.onActivityCreated(savedInstanceState);
	}
    @Override
    public void onResume(){
		super.onResume();
        // Analytics page timing: onPageStart here pairs with onPageEnd in onPause under the same
        // page name.
        MobclickAgent.onPageStart("ke4");
   }

   @Override
   public void onPause(){
		super.onPause();
	    MobclickAgent.onPageEnd("ke4");
   }

}
