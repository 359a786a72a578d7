/*
 * Delivers int and object messages to a listener on the main (UI) thread, whichever thread sends
 * them. The Handler is bound to the main looper, so both SendMessage forms queue a Message that
 * handleMessage later passes to the listener.
 */
package com.example.android.apis;

////////////////////////////////////////////////////////////////////////////////
///																			 ///
///							   JMMMessage.java								 ///
///																			 ///
////////////////////////////////////////////////////////////////////////////////

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

//UI スレッドで処理するメッセージ
public class JMMMessage
{
	//受け取り
	public interface JMMMessageListen
	{
		void JMMMessageListen_OnMsg(int inWhat,Object inObj,int inArg1,int inArg2);
	}
	private final Handler _mHandler;
	//コンストラクタ
	public JMMMessage(final JMMMessageListen inListen)
	{
		// The main looper is given explicitly, so the object can be built on any thread, including
		// the GL thread.
		_mHandler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message msg)
			{
				inListen.JMMMessageListen_OnMsg(msg.what,msg.obj,msg.arg1,msg.arg2);
			}
		};
	}
	//送信
	public void SendMessage(int inWhat)
	{
		// obtainMessage takes a pooled Message; the listener gets null for obj and 0 for both
		// args.
		_mHandler.sendMessage(_mHandler.obtainMessage(inWhat));
	}
	//送信
	public void SendMessage(int inWhat,Object inObj,int inArg1,int inArg2)
	{
		// obtainMessage takes (what, arg1, arg2, obj), which is a different order from this
		// method's parameters.
		_mHandler.sendMessage(_mHandler.obtainMessage(inWhat,inArg1,inArg2,inObj));
	}
}
