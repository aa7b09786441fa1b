/*
 * Fetches one page of topics on a background thread, either for the current section or, in search
 * mode, for a user name. It parses the JSON array into TopicInfo objects with friendly timestamps
 * and posts the list to the page's TopHandler. pageIndex, pageSize, sid, mode and userName are
 * read from the page when run() starts, so the caller sets them first. An empty array or any
 * exception sends code 2.
 */
package com.solnerel.bbs;

import android.os.Message;

import com.solnerel.data.TopicInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

class TopLoader implements Runnable {
    final Page_BBSTop top;
    /**
     * 1 appends (message 1), 2 switches to the name search, and any other value loads the section
     * and replaces the list.
     */
    private final int mode;

    TopLoader(Page_BBSTop top, int mode) {
        this.top = top;
        this.mode = mode;
    }

    public void run() {

        List<TopicInfo> bbsTopData = new ArrayList<TopicInfo>();

        // Example: pageIndex 1, pageSize 20 and sid 7 give pageid=1&itemnum=20&forumid=7.
        String url = "http://bbs.example/api/GetTopWZ?pageid=" + this.top.pageIndex + "&itemnum=" + this.top.pageSize + "&forumid=" + this.top.sid;

        // mode 为 2 时按名称搜索
        if (this.mode == 2 || this.top.mode == 2) {
            // The user name replaces forumid and is encoded with URLEncoder's single-argument
            // form, which uses the platform's default charset.
            url = "http://bbs.example/api/GetTopWZ?pageid=" + this.top.pageIndex + "&itemnum=" + this.top.pageSize + "&name=" + URLEncoder.encode(top.userName);
        }

        try {

            StringBuffer strbufffer = new StringBuffer();
            URL urlObj = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
            InputStream in = conn.getInputStream();
            BufferedReader buffered = new BufferedReader(new InputStreamReader(in));
            String bf = buffered.readLine();
            while (bf != null) {
                strbufffer.append(bf);
                bf = buffered.readLine();
            }
            buffered.close();
            // A body that is not a JSON array throws and is reported as code 2.
            JSONArray array = new JSONArray(strbufffer.toString());
            // An empty page returns early with code 2. The handler therefore shows "no more data"
            // both when later pages run out and when the first page is empty.
            if (array != null && array.length() <= 0) {
                Message msg = new Message();
                msg.what = 2;
                this.top.messageHandler.sendMessage(msg);
                return;
            }

            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    TopicInfo bbstop = new TopicInfo();
                    // Each numeric field is parsed from a string. A missing key or a bad number
                    // throws, and the whole page is abandoned with code 2.
                    bbstop.setId(Integer.valueOf(array.getJSONObject(i).getString("TID")));
                    bbstop.setSectionId(Integer.valueOf(array.getJSONObject(i).getString("TSID")));
                    bbstop.setUserId(Integer.valueOf(array.getJSONObject(i).getString("TUID")));
                    bbstop.setUserName(array.getJSONObject(i).getString("TUName"));
                    bbstop.setReplyCount(Integer.valueOf(array.getJSONObject(i).getString("TReplyCount")));
                    bbstop.setTopic(array.getJSONObject(i).getString("TTopic"));
                    bbstop.setContents(array.getJSONObject(i).getString("TContents"));
                    bbstop.setPicture(array.getJSONObject(i).getString("TPicture"));

                    Date now = new Date();
                    // If TTime fails to parse, tTime keeps the current time and the topic is
                    // labelled as today.
                    Date tTime = new Date();
                    try {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        tTime = df.parse(array.getJSONObject(i).getString("TTime"));

                    } catch (ParseException e) {
                        System.out.println(e.getMessage());
                    }
                    // The default label is, for example, 3月5日 14:07. It is replaced by 今天 or 昨天
                    // plus HH:mm when daysBetween returns 0 or 1.
                    String time = Page_BBSTop.formatDate(tTime, "M月d日 HH:mm");

                    if (Page_BBSTop.daysBetween(tTime, now) == 0)
                        time = "今天 " + Page_BBSTop.formatDate(tTime, "HH:mm");
                    else if (Page_BBSTop.daysBetween(tTime, now) == 1)
                        time = "昨天 " + Page_BBSTop.formatDate(tTime, "HH:mm");
                    bbstop.setTime(time);
                    bbstop.setClickCount(Integer.valueOf(array.getJSONObject(i).getString("TClickCount")));
                    bbstop.setSex(Integer.valueOf(array.getJSONObject(i).getString("TUsex")));
                    bbstop.setGrade(Integer.valueOf(array.getJSONObject(i).getString("Ugrade")));
                    bbsTopData.add(bbstop);

                }
            }


            if (bbsTopData.size() > 0) {
                //mode 为 1 时追加到列表
                if (this.mode == 1) {
                    // The list is sent as obj; TopHandler copies it and then clears it.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = bbsTopData;
                    this.top.messageHandler.sendMessage(msg);
                }
                //否则替换列表数据
                else {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = bbsTopData;
                    this.top.messageHandler.sendMessage(msg);
                }


            } else {
                this.top.messageHandler.sendMessage(this.top.messageHandler.obtainMessage(10, null));
            }


        } catch (Exception e) {
            // Every failure, whether from the network or from parsing, is reported as code 2,
            // which the handler shows as "no more data".
            Message msg = new Message();
            msg.what = 2;
            this.top.messageHandler.sendMessage(msg);
        }
    }
}
