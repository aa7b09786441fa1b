/*
 * Applies results posted by ReplyLoader and ReplyUploadTask to the reply page's state, on the
 * thread whose looper it was created with. Load codes first call onLoadFinished; code 0 replaces
 * the page's reply list, code 258 appends to it, and both notify the adapter, while codes 256 and
 * 10 only show a toast. Submit codes 259 and 260 dismiss the submit dialog, and 259 also clears
 * the input box.
 */
package com.solnerel.bbs;

import android.os.Handler;
import android.os.Message;

import com.solnerel.data.ReplyInfo;

import java.util.List;

class ReplyHandler extends Handler {
    final Page_BBSReply reply;

    ReplyHandler(Page_BBSReply reply) {
        this.reply = reply;
    }

    @Override
    public void handleMessage(Message msg) {

        // Messages are ignored if the handling thread has been interrupted.
        if (!Thread.currentThread().isInterrupted()) {

            switch (msg.what) {
                case 0: //加载回复数据
                    this.reply.onLoadFinished();

                    if (msg.obj != null) {
                        // Code 0 carries a fresh page, so existing rows are discarded first. The
                        // loader's list is emptied after copying, which leaves the page's list as
                        // the only holder of the items.
                        this.reply.replies.clear();
                        this.reply.replies.addAll((List<ReplyInfo>) msg.obj);
                        ((List<ReplyInfo>) msg.obj).clear();
                        this.reply.adapter.notifyDataSetChanged();
                    }
                    break;

                case 258: //追加数据
                    this.reply.onLoadFinished();

                    if (msg.obj != null) {
                        this.reply.replies.addAll((List<ReplyInfo>) msg.obj);
                        ((List<ReplyInfo>) msg.obj).clear();
                        this.reply.adapter.notifyDataSetChanged();
                    }
                    break;

                case 256: //没有更多数据
                    this.reply.onLoadFinished();
                    this.reply.showToast("没有更多数据！");
                    break;

                // Sent when the server returned an empty array.
                case 10:
                    this.reply.onLoadFinished();
                    this.reply.showToast("没有数据！");
                    break;

                case 259: //提交回复成功
                    this.reply.replyEdit.setText(null);
                    this.reply.submitDialog.cancel();
                    this.reply.showToast("提交成功!");
                    break;

                case 260: //提交回复失败
                    this.reply.submitDialog.cancel();
                    // For code 260, obj holds the error text that is shown to the user.
                    this.reply.showToast((String) msg.obj);
                    break;
            }

        }
        // Base handling runs for every message, including unknown codes, which pass through the
        // switch unchanged.
        super.handleMessage(msg);

    }

}
