/*
 * Static helpers shared by the other classes: little-endian int packing, an uptime clock,
 * sleeping, random ints, C-style number parsing, null-safe string checks, and clamped progress
 * values used for fades and flashes. The only shared state is one Random, used by rand and through
 * it by JMMArray.RandIntArray. MessageBox builds and shows an alert dialog with a single positive
 * button.
 */
package com.example.android.apis;

////////////////////////////////////////////////////////////////////////////////
///																			 ///
///								   JMM.java									 ///
///																			 ///
////////////////////////////////////////////////////////////////////////////////

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.Random;

public final class JMM
{
	//乱数
	private static final Random _mRand = new Random();
	//コンストラクタ
	private JMM()
	{

	}
	//4バイト(リトルエンディアン)からint
	public static int ByteToInt(byte[] inData,int inPos)
	{
		// Each byte is masked with 0xff so a negative byte does not sign-extend into the higher
		// bits; bytes 0x01,0x02,0x00,0x00 give 0x0201 = 513.
		return (inData[inPos] & 0xff)
			| ((inData[inPos+1] & 0xff) << 8)
			| ((inData[inPos+2] & 0xff) << 16)
			| ((inData[inPos+3] & 0xff) << 24);
	}
	//intから4バイト(リトルエンディアン)
	public static void IntToByte(byte[] outData,int inPos,int inVal)
	{
		// The byte cast keeps the low 8 bits, and the shifts take the bytes lowest first, so
		// ByteToInt at the same position returns inVal again.
		outData[inPos]   = (byte)inVal;
		outData[inPos+1] = (byte)(inVal >> 8);
		outData[inPos+2] = (byte)(inVal >> 16);
		outData[inPos+3] = (byte)(inVal >> 24);
	}
	//時間(ミリ秒)
	public static long timeGetTime()
	{
		// uptimeMillis stops during deep sleep, so differences suit frame timing but not
		// wall-clock time.
		return SystemClock.uptimeMillis();
	}
	//待つ
	public static void Sleep(int inMs)
	{
		// An interrupt ends the wait early and is swallowed; the thread's interrupt flag is left
		// cleared.
		try{
			Thread.sleep(inMs);
		}catch(InterruptedException e){
		}
	}
	//乱数 0..inMax-1
	public static int rand(int inMax)
	{
		// nextInt throws IllegalArgumentException when inMax is zero or negative.
		return _mRand.nextInt(inMax);
	}
	//C の atoi と同じ ("3c5c0c" は 3)
	public static int atoi(String inStr)
	{
		// Skips leading whitespace, reads an optional sign, then digits up to the first non-digit:
		// "  -42x" gives -42, and a string with no digits gives 0.
		int n = inStr.length();
		int i = 0;
		while((i < n)&&Character.isWhitespace(inStr.charAt(i))){
			i++;
		}
		boolean isMinus = false;
		if((i < n)&&((inStr.charAt(i) == '-')||(inStr.charAt(i) == '+'))){
			isMinus = (inStr.charAt(i) == '-');
			i++;
		}
		int ret = 0;
		while((i < n)&&(inStr.charAt(i) >= '0')&&(inStr.charAt(i) <= '9')){
			// For "305" the value goes 3, 30, 305.
			ret = ret * 10 + (inStr.charAt(i) - '0');
			i++;
		}
		return isMinus ? -ret : ret;
	}
	//null か空
	public static boolean strIsEmpty(String inStr)
	{
		return (inStr == null)||(inStr.length() == 0);
	}
	//空でない
	public static boolean strIsTrue(String inStr)
	{
		return !strIsEmpty(inStr);
	}
	//同じ文字列(両方 null も同じ)
	public static boolean strIsEquals(String inStr0,String inStr1)
	{
		// null equals only null, and a non-null string never equals null.
		return (inStr0 == null) ? (inStr1 == null) : inStr0.equals(inStr1);
	}
	//線形補間
	public static float lerpf(float inA,float inB,float inT)
	{
		return inA + (inB - inA) * inT;
	}
	//進行度 0..1
	public static float getpi(int inEnd,int inTime)
	{
		// With inEnd 200, inTime 50 gives 0.25, and inTime 300 is clamped to 1.
		float pi = (float)inTime / inEnd;
		if(pi < 0) pi = 0;
		if(pi > 1) pi = 1;
		return pi;
	}
	//進行度 0..1 (inStart から inEnd まで)
	public static float getpi(int inEnd,int inTime,int inStart)
	{
		// Both values are shifted so inStart becomes 0: inStart 100, inEnd 300, inTime 150 becomes
		// getpi(200,50) = 0.25.
		return getpi(inEnd - inStart,inTime - inStart);
	}
	//sin (0..1 が 0..180度)
	public static float SinPi180(float inPi)
	{
		// Input 0 gives 0, 0.5 gives 1, and 1 gives about 0, which is one smooth pulse.
		return (float)Math.sin(inPi * Math.PI);
	}
	//フェード: [0,inFade] で 0→1, その後 1, 最後の inFade で 1→0
	public static float abcd(int inFade,int inPeriod,int inTime)
	{
		// With fade 100 and period 1000: time 50 gives min(0.5,1) = 0.5, time 500 gives 1, and
		// time 950 gives min(1,0.5) = 0.5.
		return Math.min(getpi(inFade,inTime),getpi(inFade,inPeriod - inTime));
	}
	//配列コピー
	public static void ArrayCopy(Object[] outDst,Object[] inSrc)
	{
		// Only the shorter length is copied, so extra entries in outDst are left as they were.
		System.arraycopy(inSrc,0,outDst,0,Math.min(outDst.length,inSrc.length));
	}
	//配列を null で埋める
	public static void InitArray(Object[] outArray)
	{
		Arrays.fill(outArray,null);
	}
	//16進文字列を int
	public static int PassToInt(String inHex)
	{
		// "ff" gives 255; a string that is not hex throws NumberFormatException.
		return Integer.parseInt(inHex,16);
	}
	//メッセージボックス
	public static void MessageBox(Activity inActivity,String inMsg,String inTitle)
	{
		MessageBox(inActivity,inMsg,inTitle,null);
	}
	//メッセージボックス (OK で inOK)
	public static void MessageBox(Activity inActivity,String inMsg,String inTitle,DialogInterface.OnClickListener inOK)
	{
		// With a null inOK, pressing the button just dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(inActivity);
		builder.setTitle(inTitle);
		builder.setMessage(inMsg);
		builder.setPositiveButton("確定(OK)",inOK);
		builder.show();
	}
}
