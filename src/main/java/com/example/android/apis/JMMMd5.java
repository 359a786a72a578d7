/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as 32 lowercase hex characters.
 */
package com.example.android.apis;

////////////////////////////////////////////////////////////////////////////////
///																			 ///
///								JMMMd5.java									 ///
///																			 ///
////////////////////////////////////////////////////////////////////////////////

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class JMMMd5
{
	//コンストラクタ
	private JMMMd5()
	{

	}
	//MD5 (UTF-8, 小文字16進)
	public static String Md5(String inStr)
	{
		byte[] d;
		try{
			d = MessageDigest.getInstance("MD5").digest(inStr.getBytes(StandardCharsets.UTF_8));
		}catch(NoSuchAlgorithmException e){
			// Every Java platform must provide MD5, so this only wraps a checked exception as an
			// unchecked one.
			throw new RuntimeException(e);
		}
		StringBuilder sb = new StringBuilder();
		for(byte b : d){
			// Writes the high nibble, then the low one; & 0xf drops sign extension, so byte -1
			// (0xff) becomes "ff".
			sb.append(Character.forDigit((b >> 4) & 0xf,16));
			sb.append(Character.forDigit(b & 0xf,16));
		}
		return sb.toString();
	}
}
