package com.solnerel.share;

/**
 * Holds nothing but its ShareHelper.
 */
class ActivityHolder {
	final ShareHelper owner;

	ActivityHolder(ShareHelper p) {
		owner = p;
	}
}
