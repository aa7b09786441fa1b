/*
 * Posts the page's replyContent to postReplyUrl on a background thread as a single-part multipart
 * body. Topic id, section id and an encrypted account credential are sent as request headers. The
 * raw response is compared with the JSON string "done": a match sends code 259 to the page's
 * handler, and any other response or any exception sends code 260 with a toast message.
 */
package com.solnerel.bbs;

import com.solnerel.faxing.AppConfig;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

class ReplyUploadTask implements Runnable {
    final Page_BBSReply reply;

    ReplyUploadTask(Page_BBSReply reply) {
        this.reply = reply;
    }

    public void run() {
        Encoder encoder = new Encoder();

        try {
            URL urlObj = new URL(this.reply.postReplyUrl);
            //连接
            HttpURLConnection con = (HttpURLConnection) urlObj.openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);

            //设置请求参数
            con.setRequestMethod("POST"); // 以Post方式提交表单，默认get方式
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "UTF-8");
            // The ids go as headers rather than form fields, turned into text by concatenating
            // them with "".
            con.setRequestProperty("RTID", this.reply.tid + "");
            con.setRequestProperty("RSID", this.reply.sid + "");
            // Account name and password are joined with "|" and encrypted into this header.
            con.setRequestProperty("message", encoder.encrypt(AppConfig.accountName + "|" + AppConfig.password));

            // The same boundary must appear in the Content-Type header and in the delimiters
            // written below.
            String BOUNDARY = "*****";
            //设置编码
            con.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);

            DataOutputStream ds = new DataOutputStream(con.getOutputStream());

            //添加内容
            ds.writeBytes("--" + BOUNDARY + "\r\n");
            ds.writeBytes("Content-Disposition: form-data; " + "name=\"content\";" + "Content-Type:" + "application/octet-stream" + "\r\n" + "\r\n");
            // The content is URL-encoded as UTF-8 first. writeBytes keeps only the low byte of
            // each char, so it only ever receives ASCII here.
            ds.writeBytes(URLEncoder.encode(this.reply.replyContent, "utf-8") + "\r\n");

            ds.flush();
            // The closing delimiter adds "--" after the boundary to end the multipart body.
            ds.writeBytes("--" + BOUNDARY + "--" + "\r\n");
            ds.flush();

            //返回结果
            InputStream in = con.getInputStream();
            StringBuffer sb = new StringBuffer();
            int ch;
            while ((ch = in.read()) != -1) {
                // Each byte is appended as one char, which is enough to match the ASCII reply
                // "done".
                sb.append((char) ch);
            }
            in.close();


            ds.close();

            String result = sb.toString();
            // The expected body is done wrapped in its JSON quotes, that is, a serialized string.
            if (result.equals("\"done\"")) {
                this.reply.messageHandler.sendMessage(this.reply.messageHandler.obtainMessage(259, null));
            } else {
                this.reply.messageHandler.sendMessage(this.reply.messageHandler.obtainMessage(260, "提交失败"));
            }


        } catch (Exception e) {
            // The exception text is appended, so the toast shows the cause.
            this.reply.messageHandler.sendMessage(this.reply.messageHandler.obtainMessage(260, "提交失败" + e));
        }


    }
}
