// Stand-in for the Tencent open SDK's QQShare (shortened name a_2). Plain stand-in: QQ is not
// contacted; the last share bundle is kept in `last` and the answer is built from it.
package com.tencent.connect.c;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.b.QQToken;
import com.tencent.tauth.b;

public class a_2 {
	public static Bundle last;

	public a_2(Context context, QQToken token) {
	}

	/** shareToQQ */
	public void a(Activity activity, Bundle params, b listener) {
		last = params;
		com.tencent.tauth.c.answer(params, listener);
	}
}
