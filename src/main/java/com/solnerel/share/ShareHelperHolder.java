/*
 * Wraps a single ShareHelper, set once through the constructor and never changed.
 */
package com.solnerel.share;

/**
 * Holds nothing but its ShareHelper.
 */
class ShareHelperHolder {
	final ShareHelper owner;

	ShareHelperHolder(ShareHelper p) {
		owner = p;
	}
}
