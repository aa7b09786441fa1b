/*
 * Checks the reply box on the reply page and starts the submission. The text is stored on the page
 * as replyContent, and submitReply runs only if at least one character was typed; otherwise an
 * empty-content toast is shown.
 */
package com.solnerel.bbs;

import android.view.View;
import android.widget.EditText;

import com.solnerel.faxing.R;

class ReplySubmitListener implements View.OnClickListener {
    final Page_BBSReply reply;

    ReplySubmitListener(Page_BBSReply reply) {
        this.reply = reply;
    }

    public void onClick(View view) {
        // The EditText is kept on the page so the handler can clear it after a successful submit
        // (code 259).
        this.reply.replyEdit = (EditText) this.reply.findViewById(R.id.contentTxt);
        this.reply.replyContent = this.reply.replyEdit.getText().toString();

        // Text made only of whitespace passes this check, because the length is not trimmed.
        if (this.reply.replyContent != null && this.reply.replyContent.length() >= 1) {
            this.reply.submitReply();
        } else {
            this.reply.showToast("回复内容不能为空！");
        }
    }
}
