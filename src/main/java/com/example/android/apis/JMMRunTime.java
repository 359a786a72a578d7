/*
 * A frame timer: Begin stamps a start time, each Next measures the time since the previous Next
 * and restarts from now, and Next(min) sleeps off the remainder of the minimum.
 */
package com.example.android.apis;

////////////////////////////////////////////////////////////////////////////////
///																			 ///
///							   JMMRunTime.java								 ///
///																			 ///
////////////////////////////////////////////////////////////////////////////////

public class JMMRunTime {
	private long _mSrc;
	private long _mTime;
	//コンストラクタ
	public JMMRunTime()
	{
		Begin();
	}
	//カウント時間を取得
	public int Time() { return (int)_mTime; }
	//計測開始
	public void Begin()
	{
		_mSrc = JMM.timeGetTime();
		_mTime = 0;
	}
	//経過時間を取得
	public void Next()
	{
		long now = JMM.timeGetTime();
		_mTime = now - _mSrc;
		_mSrc = now;
	}
	//経過時間を取得し、最小時間に満たない分だけ待つ
	public void Next(long inMinTime)
	{
		Next();
		if(inMinTime > _mTime){
			// With min 33 and 20 elapsed, it sleeps 13; that sleep counts toward the next
			// interval.
			JMM.Sleep((int)(inMinTime-_mTime));
		}
	}
}
