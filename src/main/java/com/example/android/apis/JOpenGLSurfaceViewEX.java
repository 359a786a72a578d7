/*
 * GLSurfaceView that acts as its own renderer and owns a JOpenGLDevice with the given back-buffer
 * size. On the GL thread it first updates the device on surface creation and size change, then
 * calls the matching Callback method, and it calls GLViewRun for each frame. GLViewFinish runs
 * when the view is detached. The booleans the Callback methods return are not used.
 */
package com.example.android.apis;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

////////////////////////////////////////////////////////////////////////////////
///																			 ///
///							JOpenGLSurfaceViewEX.java						 ///
///																			 ///
////////////////////////////////////////////////////////////////////////////////
/**
 * @brief OpenGL ESビュー.
 * @details レンダラーの呼び出しをCallbackへ渡す。デバイスは構築時に作られる.
 */
public class JOpenGLSurfaceViewEX extends GLSurfaceView implements GLSurfaceView.Renderer
{
	//コールバック
	public interface Callback
	{
		boolean GLViewCreate();
		boolean GLViewSurfaceChanged(int inWidth,int inHeight);
		boolean GLViewRun();
		boolean GLViewFinish();
	}
	private final Callback _mCallback;
	private final JOpenGLDevice _mDevice;
	//構築[inBackWidth,inBackHeight バックバッファサイズ][isTranslucent 透過サーフェス]
	public JOpenGLSurfaceViewEX(Activity inActivity,Callback inCallback,int inBackWidth,int inBackHeight,boolean isTranslucent)
	{
		super(inActivity);
		_mCallback = inCallback;
		_mDevice = new JOpenGLDevice(inBackWidth,inBackHeight);
		if(isTranslucent){
			// Requests RGBA 8888 with no depth or stencil buffer; this must come before
			// setRenderer, which GLSurfaceView requires.
			setEGLConfigChooser(8,8,8,8,0,0);
			getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}
		// Starts the GL thread; in the default continuous mode onDrawFrame is called repeatedly.
		setRenderer(this);
	}
	//デバイスを取得
	public JOpenGLDevice GetDevice() { return _mDevice; }
	@Override
	public void onSurfaceCreated(GL10 gl,EGLConfig config)
	{
		// The device runs first, so GL state and the new context generation are ready inside
		// GLViewCreate.
		_mDevice.Create();
		_mCallback.GLViewCreate();
	}
	@Override
	public void onSurfaceChanged(GL10 gl,int width,int height)
	{
		// The viewport and scale are updated first, so the callback can read BackToViewScaleW/H to
		// pass to JMMUI.
		_mDevice.SetViewSize(width,height);
		_mCallback.GLViewSurfaceChanged(width,height);
	}
	@Override
	public void onDrawFrame(GL10 gl)
	{
		_mCallback.GLViewRun();
	}
	@Override
	protected void onDetachedFromWindow()
	{
		// Runs on the UI thread before super handles the detach.
		_mCallback.GLViewFinish();
		super.onDetachedFromWindow();
	}
}
