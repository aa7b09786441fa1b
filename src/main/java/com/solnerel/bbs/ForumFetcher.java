/*
 * Runs on a background thread. It requests the forum list for the fragment's forumId, reads the
 * whole response into one string and parses it as a JSON array of forum objects. Each object
 * becomes a ForumInfo appended to fragment.forumList. After a non-empty array is parsed, it sends
 * message 1 to updateHandler, and ForumHandler builds or refreshes the adapter from there.
 */
package com.solnerel.bbs;

import android.os.Message;

import com.solnerel.data.ForumInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

class ForumFetcher implements Runnable {
   final ForumListFragment fragment;
   
   ForumFetcher(ForumListFragment f){
	  this.fragment=f;
   }
	@Override
	public void run() {
		// forumId is appended as the id parameter, and the response is expected to be a JSON
		// array.
		String path = "http://forum.example/api/GetForum?id="+fragment.forumId;
	    String result ="";       
	    try { 
    		StringBuffer sb = new StringBuffer();  
	        URL url = new URL(path);
	        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();         
	        //获取输入流
	        InputStream in = urlConn.getInputStream();  
	        //包装成BufferedReader
	        BufferedReader br = new BufferedReader(new InputStreamReader(in)); 	        
	        //返回信息 --> JSON格式字符串
	        String line = null;
	        // readLine strips line breaks, so the lines are joined with no separator, which JSON
	        // parsing tolerates.
	        while((line=br.readLine())!=null){             
	            sb.append(line);           
	        }     
	        result= sb.toString();
	        br.close();
	    } catch (Exception e) {
	    }      
	    // Any exception while connecting or reading leaves result as the empty string. The parse
	    // rejects that string, so no rows are added and no message is sent.
	    try {
	        JSONArray jsonArray = new JSONArray(result);
	        if(jsonArray!=null)
	        {
	            // An empty array sends no message, so the list view is never given an adapter.
	            if(jsonArray.length()>0){
	                for(int i=0;i<jsonArray.length();i++){
	                	ForumInfo forum=new ForumInfo();
	                	// SID and STopicCount arrive as strings and are parsed with
	                	// Integer.valueOf. A non-numeric value throws and ends the loop, leaving
	                	// the earlier rows added but sending no refresh message.
	                	forum.setId(Integer.valueOf(jsonArray.getJSONObject(i).getString("SID")).intValue());
	                	forum.setTitle(jsonArray.getJSONObject(i).getString("SName"));
	                	forum.setProfile(jsonArray.getJSONObject(i).getString("SProfile"));
	                	forum.setTopicCount(Integer.valueOf(jsonArray.getJSONObject(i).getString("STopicCount")).intValue());
	                	forum.setPicture(jsonArray.getJSONObject(i).getString("Spicture"));
	                	// Rows go into the same list the adapter is built on, so the handler only
	                	// has to notify it.
	                	fragment.forumList.add(forum);	                
	                }                                       
	                //创建消息
	                Message msg = new Message();
	                //自定义消息类型--刷新列表框
	                msg.what = 1;
	                //发送消息
	                fragment.updateHandler.sendMessage(msg);
	            }           
	        }
	    } catch (Exception e) {
	    } 
	}

}
