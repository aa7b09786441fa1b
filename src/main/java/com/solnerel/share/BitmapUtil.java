/*
 * Encodes a bitmap as PNG at quality 100 and returns the bytes. The bytes are returned even when
 * closing the stream throws.
 */
package com.solnerel.share;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil
{
  public static byte[] toPngBytes(Bitmap bitmap, boolean recycle)
  {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
    // Recycling comes after compress has already written the data, so the returned bytes are
    // unaffected.
    if (recycle)
      bitmap.recycle();
    byte[] bytes = stream.toByteArray();
    try
    {
      stream.close();
      return bytes;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return bytes;
  }
}
