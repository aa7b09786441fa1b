/*
 * Encrypts strings with DES in CBC mode with PKCS5 padding and returns the ciphertext as Base64
 * with no line wrapping. It also hashes strings to lowercase hex MD5. The constructor builds the
 * key and IV once into shared fields, and every encrypt call reuses them, so the constructor must
 * succeed for encryption to produce anything.
 */
package com.solnerel.bbs;

import android.util.Base64;
import android.util.Log;

import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Encoder {  
  
    /**
     * Lookup table indexed by a 4-bit value from 0 to 15, giving its lowercase hex digit.
     */
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',  
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };  
      
    private byte[] keyBytes = null; // 密鑰字節碼  
    private byte[] iv = {0x12,0x34,0x56,0x78,(byte) 0x90,(byte) 0xAB,(byte) 0xCD,(byte) 0xEF};  
    private AlgorithmParameterSpec  ivSpec = null;  
    private Key secretKey = null; // 密鑰對象  
  
    public Encoder() {  
        try {  
            keyBytes = ("CHANGEME").getBytes("UTF-8");  
            // DESKeySpec uses only the first 8 bytes of keyBytes and throws if there are fewer;
            // any failure here is swallowed, which leaves secretKey null.
            DESKeySpec keySpec = new DESKeySpec(keyBytes);  
            ivSpec = new IvParameterSpec(iv);  
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");  
            secretKey = keyFactory.generateSecret(keySpec);  
        } catch (Exception e) {  
        }  
    }  
  
    /** 
     * 根據密鑰加密字節數組 
     *  
     * @param data 
     *            目標源數據 
     */  
    private byte[] encryptBytes(byte[] data) {  
  
        byte[] encrypedData = null;  
        try {  
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");  
            // A fresh Cipher is made on each call, so calls share no cipher state. With a null
            // secretKey, init throws, the error is logged and the method returns null.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);  
            encrypedData = cipher.doFinal(data);  
        } catch (Exception e) {  
            Log.e("RTX", "根据密钥加密字节码出错: ", e);  
        }  
        return encrypedData;  
    }  
      
  
    /** 將字節數組轉換爲十六進制字符串 */  
    private static String toHex(byte[] b) {  
        StringBuilder sb = new StringBuilder(b.length * 2);  
        // Each byte becomes two digits, high nibble first. Masking before the unsigned shift drops
        // sign extension: byte 0xA3 (-93) gives 0xA0 >>> 4 = 10 and then 3, written "a3".
        for (int i = 0; i < b.length; i++) {  
            // 高4位  
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);  
            // 低4位  
            sb.append(HEX_DIGITS[b[i] & 0x0f]);  
        }  
        return sb.toString();  
    }  
  
    /** 
     * 根據密鑰加密字符串 
     *  
     * @param data 
     *            目標源字符串 
     */  
    public String encrypt(String data) {  
        String encryString = "";  
        try {  
            // If encryptBytes returns null, the Base64 step fails. Like any other exception here,
            // it ends with the initial empty string being returned.
            byte[] encrypedData = encryptBytes(data.getBytes("UTF8"));  
            //將密文字節碼轉化爲字符串，再將字符串轉爲字節碼  
            encrypedData = Base64.encode(encrypedData, Base64.NO_WRAP);  
            encryString = new String(encrypedData);  
  
        } catch (Exception e) {  
            Log.e("SSEC_RTX", "根据密钥加密字符串出错: ", e);  
        }  
        return encryString;  
    }  
  
    /**
     * 对字符串进行MD5编码
     * 
     * @param str
     * @return Md5编码后的字符串
     */
    public String md5Hex(String str) {
        String md5Hex = "";
        try {
            // 调用JAVA MD5编码方法，返回密文
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, unlike encrypt, which forces UTF-8;
            // the 16-byte digest becomes 32 hex characters.
            md.update(str.getBytes());
            md5Hex = toHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5Hex;
    }
}
