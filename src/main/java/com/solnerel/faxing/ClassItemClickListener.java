/*
 * Opens the subcategory screen for a tapped grid cell, passing the category id, its title and mode
 * 1.
 */
package com.solnerel.faxing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solnerel.data.ClassItem;

class ClassItemClickListener implements AdapterView.OnItemClickListener {
	
	final ClassFragment fragment;
	
	ClassItemClickListener(ClassFragment fragment) {
		this.fragment=fragment;
	}
	
  @Override
  public void onItemClick(android.widget.AdapterView<?> adapterView, View view,
		int position, long id) {
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        // position is the grid's adapter position, used directly as an index into the fragment's
        // classes list, so both must hold the same items in the same order.
        mBundle.putInt("classid",((ClassItem)fragment.classes.get(position)).getClassId());
        mBundle.putInt("mode", 1);
        mBundle.putString("title",((ClassItem)fragment.classes.get(position)).getTitle());
        intent.putExtras(mBundle);
        intent.setClass(fragment.getActivity(),
                Page_SubClass.class);
        fragment.startActivity(intent);       
	    
  }
	
}
