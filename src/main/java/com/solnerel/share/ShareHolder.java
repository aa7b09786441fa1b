/*
 * Keeps a reference to a Page_Share and nothing else.
 */
package com.solnerel.share;

class ShareHolder
{
  ShareHolder(Page_Share page)
  {
	  this.page=page;
  }

  final Page_Share page;
}
