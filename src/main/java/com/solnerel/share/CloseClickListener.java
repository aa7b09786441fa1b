/*
 * Closes the owning Page_Share when the attached view is clicked.
 */
package com.solnerel.share;

import android.view.View;

class CloseClickListener
  implements View.OnClickListener
{
  CloseClickListener(Page_Share page)
  {
	  this.page = page;
  }

  public void onClick(View v)
  {
	  page.finish();
  }
  final Page_Share page;
}
