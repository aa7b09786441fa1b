/*
 * Forwards a click on the attached view to the page's shareToQzone().
 */
package com.solnerel.share;

import android.view.View;

class QzoneClickListener
  implements View.OnClickListener
{
  QzoneClickListener(Page_Share page)
  {
	  this.page = page;
  }

  public void onClick(View v)
  {
	  page.shareToQzone();
}
  final Page_Share page;
}
