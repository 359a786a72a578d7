/*
 * Formats the current time with a SimpleDateFormat pattern, using the default locale and time
 * zone.
 */
package com.example.android.apis;

////////////////////////////////////////////////////////////////////////////////
///																			 ///
///								JMMTime.java								 ///
///																			 ///
////////////////////////////////////////////////////////////////////////////////

import java.text.SimpleDateFormat;
import java.util.Date;

public final class JMMTime
{
	//コンストラクタ
	private JMMTime()
	{

	}
	//現在時刻を書式で文字列に
	public static String TIME(String inPattern)
	{
		// A new formatter is made for each call; an invalid pattern throws
		// IllegalArgumentException.
		return new SimpleDateFormat(inPattern).format(new Date());
	}
}
