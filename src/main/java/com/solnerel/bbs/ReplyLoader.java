/*
 * Fetches one page of replies for the current topic on a background thread and parses the JSON
 * array into ReplyInfo objects with friendly timestamps. It then posts the list to the page's
 * ReplyHandler. pageIndex, pageSize and tid are read from the page when run() starts, so the
 * caller sets them before starting the thread. An empty array produces code 10, and any exception
 * produces code 256.
 */
package com.solnerel.bbs;

import android.os.Message;

import com.solnerel.data.ReplyInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

class ReplyLoader implements Runnable {
    final Page_BBSReply reply;
    /**
     * 1 means append (message 258); any other value means replace (message 0).
     */
    private final int mode;

    ReplyLoader(Page_BBSReply reply, int mode) {
        this.reply = reply;
        this.mode = mode;
    }

    public void run() {

        List<ReplyInfo> bbsReplyData = new ArrayList<ReplyInfo>();

        // Example: pageIndex 2, pageSize 10 and tid 55 give pageid=2&itemnum=10&tid=55.
        String url = "http://bbs.example/api/GetReplyWZ?pageid=" + this.reply.pageIndex + "&itemnum=" + this.reply.pageSize + "&tid=" + this.reply.tid;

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

            // The body must be a JSON array. Anything else throws and is reported as code 256, the
            // same code as "no more data".
            JSONArray array = new JSONArray(strbufffer.toString());

            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    ReplyInfo bbsreply = new ReplyInfo();
                    // Numeric fields arrive as strings and are converted with Integer.valueOf. A
                    // missing key or a non-numeric value throws and abandons the whole page.
                    bbsreply.setId(Integer.valueOf(array.getJSONObject(i).getString("RID")));
                    bbsreply.setTopicId(Integer.valueOf(array.getJSONObject(i).getString("RTID")));
                    bbsreply.setSectionId(Integer.valueOf(array.getJSONObject(i).getString("RSID")));
                    bbsreply.setUserName(array.getJSONObject(i).getString("RUName"));
                    bbsreply.setUserId(Integer.valueOf(array.getJSONObject(i).getString("RUID")));
                    bbsreply.setContent(array.getJSONObject(i).getString("RContent"));
                    bbsreply.setSex(Integer.valueOf(array.getJSONObject(i).getString("RUsex")));
                    bbsreply.setGrade(Integer.valueOf(array.getJSONObject(i).getString("Ugrade")));

                    // Both dates start as the current time. If RTime fails to parse, the reply is
                    // shown as posted today at the current time.
                    Date now = new Date();
                    Date rTime = new Date();
                    try {
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        rTime = df.parse(array.getJSONObject(i).getString("RTime"));

                    } catch (ParseException e) {
                        System.out.println(e.getMessage());
                    }

                    // The default label is month and day, for example 3月5 14:07. It is replaced by
                    // a 今天 or 昨天 prefix when daysBetween returns 0 or 1.
                    String time = Page_BBSReply.formatDate(rTime, "M月d HH:mm");

                    if (Page_BBSReply.daysBetween(rTime, now) == 0)
                        time = "今天 " + Page_BBSReply.formatDate(rTime, "HH:mm");
                    else if (Page_BBSReply.daysBetween(rTime, now) == 1)
                        time = "昨天 " + Page_BBSReply.formatDate(rTime, "HH:mm");

                    bbsreply.setTime(time);
                    bbsReplyData.add(bbsreply);
                }
            }


            // The list is sent as obj; the handler copies it and then clears it.
            if (bbsReplyData.size() > 0) {
                //mode 为 1 时追加到列表
                if (this.mode == 1) {
                    Message msg = new Message();
                    msg.what = 258;
                    msg.obj = bbsReplyData;
                    this.reply.messageHandler.sendMessage(msg);
                }
                //否则替换列表数据
                else {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = bbsReplyData;

                    this.reply.messageHandler.sendMessage(msg);
                }


            } else {
                // Reached only when the server returned an empty array.
                this.reply.messageHandler.sendMessage(this.reply.messageHandler.obtainMessage(10, null));
            }


        } catch (Exception e) {
            // Every failure, whether from the network or from parsing, is reported as code 256,
            // which the handler shows as "no more data".
            this.reply.messageHandler.sendMessage(this.reply.messageHandler.obtainMessage(256, null));
        }
    }
}
