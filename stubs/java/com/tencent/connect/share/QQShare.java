// Stand-in for the Tencent open SDK's QQShare. Plain stand-in: QQ is not
// contacted; the last share bundle is kept in `last` and the answer is built from it.
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class QQShare {
	public static Bundle last;

	public QQShare(Context context, QQToken token) {
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		last = params;
		// The stub answers at once, before returning, not after QQ.
		com.tencent.tauth.Tencent.answer(params, listener);
	}
}
