/*
 * Forwards a click on the attached view to the page's shareToQq().
 */
package com.solnerel.share;

import android.view.View;

class QQShareClickListener
  implements View.OnClickListener
{
  QQShareClickListener(Page_Share page)
  {
	  this.page = page;
  }

  public void onClick(View v)
  {
	  page.shareToQq();
  }
  final Page_Share page;
}
