/*
 * Hashes the string's UTF-8 bytes with MD5 and writes each of the 16 digest bytes as two hex
 * digits.
 */
package com.fenvatra.demoapp.data;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * 求字符串的MD5值（小写十六进制），用作缓存文件名
	 * 
	 * @param str
	 * @return 32位小写十六进制串，出错时返回null
	 */
	public static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking stops negative bytes from sign-extending, so byte -1 prints "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
