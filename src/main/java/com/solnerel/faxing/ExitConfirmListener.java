/*
 * Gives the introduction page ExitAppListener's behaviour by passing the page straight to the
 * parent constructor.
 */
package com.solnerel.faxing;

//退出应用程序
class ExitConfirmListener extends ExitAppListener {

	ExitConfirmListener(PageIntroduce activity) {
		super(activity);
	}
}
