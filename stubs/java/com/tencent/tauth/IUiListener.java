// Stand-in for the Tencent open SDK's IUiListener. Plain stand-in.
package com.tencent.tauth;

public interface IUiListener {
	void onCancel();

	void onError(UiError error);

	void onComplete(Object response);
}
