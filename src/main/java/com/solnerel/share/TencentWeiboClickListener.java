/*
 * Click handler that delegates straight to Page_Share.initTencentSession, keeping a reference to
 * the page it was built for.
 */
package com.solnerel.share;

import android.view.View;

class TencentWeiboClickListener
  implements View.OnClickListener
{
  TencentWeiboClickListener(Page_Share page)
  {
	  this.page = page;
  }

  /**
   * A click only calls initTencentSession on the page. Nothing is shared from here.
   */
  public void onClick(View v)
  {
	  page.initTencentSession();
  }
  final Page_Share page;
}
