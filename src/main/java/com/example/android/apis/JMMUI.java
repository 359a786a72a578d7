/*
 * Collects touch state on the UI thread and latches it once per frame on the GL thread, together
 * with the frame time. OnTouchEvent and Run are synchronized on the same object, so a frame sees
 * either all or none of one event's changes. Callers read X, Y, BN0Ing and BN0Up after calling
 * Run.
 */
package com.example.android.apis;

import android.view.MotionEvent;

////////////////////////////////////////////////////////////////////////////////
///																			 ///
///								  JMMUI.java								 ///
///																			 ///
////////////////////////////////////////////////////////////////////////////////
/**
 * @brief 入力とフレーム時間.
 * @details タッチはUIスレッドで届き、Runで1フレーム分にまとめる.
 */
public class JMMUI
{
	//フレーム時間
	private final JMMRunTime _mRunTime = new JMMRunTime();
	//ビュー座標からバックバッファ座標への倍率
	private float _mScaleW = 1.0f;
	private float _mScaleH = 1.0f;
	//タッチ位置（バックバッファ座標）
	private int _mX = 0;
	private int _mY = 0;
	//イベント側の状態
	private boolean _mIsDown = false;
	/**
	 * _mIsUp stays set until Run consumes it, so a tap that goes down and up between two frames
	 * still yields one BN0Up.
	 */
	private boolean _mIsUp = false;
	//フレーム側の状態
	private boolean _mBN0Ing = false;
	private boolean _mBN0Up = false;
	//座標を取得
	public int X() { return _mX; }
	public int Y() { return _mY; }
	//押している
	public boolean BN0Ing() { return _mBN0Ing; }
	//前のフレームから離された
	public boolean BN0Up() { return _mBN0Up; }
	//前のフレームからの時間(ms)
	public int Timei() { return _mRunTime.Time(); }
	//倍率をセット
	public void SetBackToViewScale(float inScaleW,float inScaleH)
	{
		// Takes the back-to-view ratios from JOpenGLDevice, which must be set again after each
		// surface size change.
		_mScaleW = inScaleW;
		_mScaleH = inScaleH;
	}
	//タッチイベント（UIスレッド）
	public synchronized void OnTouchEvent(MotionEvent inEvent)
	{
		// The position is updated on every action, UP included. With a 1080-wide view and a
		// 540-wide back buffer (scale 0.5), touch x 800 becomes 400.
		_mX = (int)(inEvent.getX() * _mScaleW);
		_mY = (int)(inEvent.getY() * _mScaleH);
		// Other actions, such as a second pointer, only update the position.
		switch(inEvent.getActionMasked()){
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			_mIsDown = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			_mIsDown = false;
			_mIsUp = true;
			break;
		}
	}
	//1フレーム（GLスレッド）
	public synchronized void Run()
	{
		// Clearing _mIsUp after copying makes BN0Up true for exactly one frame per release.
		_mRunTime.Next();
		_mBN0Ing = _mIsDown;
		_mBN0Up = _mIsUp;
		_mIsUp = false;
	}
}
