/*
 * Plain data holder for one entry of the recommended-app list. LoadAppListTask fills it field by
 * field from the JSON keys name, info, icon, apk, package and installType. Every field stays null
 * until it is set.
 */
package com.solnerel.recommend;

// 推荐应用
class AppItem {
	private String name;
	private String info;
	private String iconUrl;
	private String apkUrl;
	private String packageName;
	private String installType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public void setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	// "1": download the apk directly, "2": open the market page
	public String getInstallType() {
		return installType;
	}

	public void setInstallType(String installType) {
		this.installType = installType;
	}
}
