/*
 * Opens the SMS composer with no recipient and a fixed promotional body, started from the owning
 * page.
 */
package com.solnerel.share;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class SmsShareClickListener
  implements View.OnClickListener
{
  SmsShareClickListener(Page_Share page)
  {
	  this.page = page;
  }

  public void onClick(View v)
  {
	  // smsto: with no number leaves the recipient empty for the user to fill.
	  Uri smsToUri = Uri.parse("smsto:");
	    Intent sendIntent = new Intent("android.intent.action.SENDTO", smsToUri);
	    sendIntent.putExtra("sms_body", "做头发必备app《发型大师》。下载地址是：http://app.example/data/web/index.htm");
	    page.startActivity(sendIntent);
}
  final Page_Share page;
}
