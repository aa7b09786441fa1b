/*
 * Downloads an article's picture on a background thread into the popup's save directory. It
 * reports progress, completion and failure back through the popup's handler. The caller chooses
 * the file name, so it matches the path showPopup checks the next time.
 */
package com.solnerel.faxing;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.solnerel.data.Article;

   class ImageDownloader extends Thread {
    ImageDownloader(PicturePopup popup,Article item, String fileName) {
    	this.popup=popup;
        this.item = item;
        this.fileName = fileName;
    }
    final PicturePopup popup;
    private final Article item;
    private final String fileName;

    @Override
    public void run() {
        // Marks the download active; the copy loop and the completion message both depend on this
        // flag staying true.
        popup.downloading = true;
        File thumbnailFile = null;
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet("http://images.example/UploadFiles/head/"
                + AppConfig.appId + "/pic/" + item.getPicUrl());
        try {
            FileOutputStream fos = null;
            HttpResponse httpResponse = httpClient.execute(httpGet);
            HttpEntity entity = httpResponse.getEntity();
            int current = 0;
            // Total size that the handler uses to turn each progress message into a percentage.
            int fileLen = (int) entity.getContentLength();
            InputStream input = entity.getContent();
            if (input != null) {
                // Creates the save directory first so the FileOutputStream below can open the
                // file.
                thumbnailFile = new File(popup.saveDir);
                if (!thumbnailFile.exists()) {
                    thumbnailFile.mkdirs();
                }
                thumbnailFile = new File(popup.saveDir, fileName);
                fos = new FileOutputStream(thumbnailFile);
                byte[] buffer = new byte[1024];
                int count;
                // Stops early if the popup's downloading flag is cleared, which leaves a partial
                // file on disk.
                while (((count = input.read(buffer)) != -1) && popup.downloading) {
                    fos.write(buffer, 0, count);
                    current += count;
                    // Message 11 carries bytes read so far and the total length; for example, 4096
                    // of 16384 shows 25%.
                    popup.sendMessage(11, current, fileLen, null);
                }
                input.close();
            }
            fos.flush();
            if (fos != null) {
                fos.close();
            }
            if (popup.downloading) {
                // Message 12 passes the file name so the handler can decode it from the save
                // directory; it is skipped after a cancel.
                popup.sendMessage(12, 0, 0, fileName);
            }
        } catch (Exception e) {
            // Any network or file error is reported as message -11, which hides the progress view
            // and shows a failure toast.
            popup.sendMessage(-11, 0, 0, null);
        }
    }
}
