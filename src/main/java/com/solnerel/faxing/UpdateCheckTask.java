/*
 * Runs during the splash screen. It reads the app's version and update-info name, opens the local
 * database into AppConfig.database, then fetches and parses the server's update XML. It reports to
 * splashHandler with code 2 and a message if the database fails, 3 when a newer version exists,
 * and 1 otherwise. bothStepsPending pairs this check with a step ending in message 333: whichever
 * finishes first only clears the flag, and the second sends 1.
 */
package com.solnerel.faxing;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// 升级检查线程
class UpdateCheckTask implements Runnable {
	final Page_Index activity;

	UpdateCheckTask(Page_Index activity) {
		super();
		this.activity = activity;
	}

	public void run() {
		ApplicationInfo appInfo;
		try {
			appInfo = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(),
					PackageManager.GET_META_DATA);
			// The geturl meta-data entry names the XML file fetched below.
			activity.updateInfoName = appInfo.metaData.getString("geturl");
			PackageInfo info = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(),
							0);
			activity.versionCode = info.versionCode;
			activity.currentVersionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
		}
		AppConfig.database = activity.openDatabase();
		if (AppConfig.database == null) {
			activity.splashHandler.sendMessage(activity.splashHandler
					.obtainMessage(2, "初始化数据失败！"));
			return;
		}
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// 禁止DOCTYPE声明，防止外部实体注入
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e2) {
		}
		try {
			URL url = new URL("http://server.example/data/"
					+ activity.updateInfoName + ".xml");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setReadTimeout(5000);
			conn.connect();
			InputStream inputStream = conn.getInputStream();
			Document dom = dbf.newDocumentBuilder().parse(inputStream);
			Element root = dom.getDocumentElement();
			inputStream.close();
			// 取第一个SYSINFO节点
			NodeList sites = root.getElementsByTagName("SYSINFO");
			// Only the first SYSINFO element is used. Its ad attribute sets AppConfig.maxItems,
			// and its version is compared as an integer with versionCode; for example, server 12
			// against installed 11 offers an upgrade.
			Element site = (Element) sites.item(0);
			AppConfig.maxItems = Integer.valueOf(site
					.getAttribute("ad"));
			int version = Integer.valueOf(
					site.getAttribute("version")).intValue();
			if (version > activity.versionCode) {
				activity.updateUrl = site.getAttribute("url");
				activity.newVersionName = site
						.getAttribute("versionname");
				activity.updateIntro = site
						.getAttribute("versionintroduce");
				Message msg = new Message();
				msg.what = 3;
				activity.splashHandler.sendMessage(msg);
			} else {
				if (activity.bothStepsPending) {
					activity.bothStepsPending = false;
				} else {
					Message msg = new Message();
					msg.what = 1;
					activity.splashHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			// A network or parse failure is treated as no update, so startup still continues.
			e.printStackTrace();
			if (activity.bothStepsPending) {
				activity.bothStepsPending = false;
			} else {
				Message msg = new Message();
				msg.what = 1;
				activity.splashHandler.sendMessage(msg);
			}
		}
	}
}
