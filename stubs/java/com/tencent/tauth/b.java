// Stand-in for the Tencent open SDK's IUiListener (shortened name b). Plain stand-in.
package com.tencent.tauth;

public interface b {
	/** onCancel */
	void a();

	/** onError */
	void a(d error);

	/** onComplete */
	void a(Object response);
}
