/*
 * Holds OpenGL ES 1.x state for 2D drawing in back-buffer pixels with the origin at top left. The
 * view calls Create on each new surface, which bumps the context generation and sets blending, and
 * calls SetViewSize when the size changes. Before drawing, RS2D loads an orthographic projection
 * over the back buffer and Begin2D enables the vertex and UV arrays that DrawTexture feeds, and
 * End2D disables them. Texture factor fields tint color and alpha, but only while the color point
 * is disabled. The device owns a JOpenGLTextureBuffer that is given this device.
 */
package com.example.android.apis;

import android.opengl.GLES10;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

////////////////////////////////////////////////////////////////////////////////
///																			 ///
///							   JOpenGLDevice.java							 ///
///																			 ///
////////////////////////////////////////////////////////////////////////////////
/**
 * @brief 2D描画デバイス（OpenGL ES 1.x）.
 * @details 座標はバックバッファ（左上原点）。ビューへはRS2Dの正射影で合わせる.
 */
public class JOpenGLDevice
{
	private final int _mBackW;
	private final int _mBackH;
	private int _mViewW = 0;
	private int _mViewH = 0;
	//GLコンテキストの世代（作り直しでテクスチャを再転送する）
	private int _mContext = 0;
	//テクスチャファクター
	private float _mFactorC = 1.0f;
	private float _mFactorA = 1.0f;
	private boolean _mIsColorPoint = true;
	private final JOpenGLTextureBuffer _mTextureBuffer;
	/**
	 * Four vertices times two floats each, reused by every draw, so drawing must stay on the GL
	 * thread.
	 */
	private final FloatBuffer _mVertex = mNewBuffer();
	private final FloatBuffer _mUV = mNewBuffer();
	//コンストラクタ
	public JOpenGLDevice(int inBackW,int inBackH)
	{
		_mBackW = inBackW;
		_mBackH = inBackH;
		_mTextureBuffer = new JOpenGLTextureBuffer(this);
	}
	private static FloatBuffer mNewBuffer()
	{
		// 8 floats at 4 bytes each; GL reads client arrays from direct buffers in native byte
		// order.
		return ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}
	//サーフェス生成
	void Create()
	{
		// Each new surface raises the generation returned by Context(). Depth testing is off for
		// 2D, and blending uses standard source-alpha blending.
		_mContext++;
		GLES10.glDisable(GLES10.GL_DEPTH_TEST);
		GLES10.glEnable(GLES10.GL_TEXTURE_2D);
		GLES10.glEnable(GLES10.GL_BLEND);
		GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA,GLES10.GL_ONE_MINUS_SRC_ALPHA);
	}
	int Context() { return _mContext; }
	//サーフェスサイズ
	void SetViewSize(int inW,int inH)
	{
		_mViewW = inW;
		_mViewH = inH;
		GLES10.glViewport(0,0,inW,inH);
	}
	//ビュー座標→バックバッファ座標の倍率
	public float BackToViewScaleW() { return (_mViewW > 0)?((float)_mBackW / _mViewW):1.0f; }
	public float BackToViewScaleH() { return (_mViewH > 0)?((float)_mBackH / _mViewH):1.0f; }
	public JOpenGLTextureBuffer GetTextureBuffer() { return _mTextureBuffer; }
	//2D射影
	public void RS2D()
	{
		GLES10.glMatrixMode(GLES10.GL_PROJECTION);
		GLES10.glLoadIdentity();
		// bottom = _mBackH and top = 0 flip Y so that y grows downward from the top-left corner.
		GLES10.glOrthof(0,_mBackW,_mBackH,0,-1,1);
		GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
		GLES10.glLoadIdentity();
	}
	public void Begin2D()
	{
		// Must run before DrawTexture, which supplies both arrays.
		GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
		GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
	}
	public void End2D()
	{
		GLES10.glDisableClientState(GLES10.GL_VERTEX_ARRAY);
		GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
	}
	//フレーム終了（交換はGLSurfaceViewが行う）
	public void Present()
	{
		GLES10.glFlush();
	}
	public void Clear()
	{
		GLES10.glClearColor(0,0,0,1);
		GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
	}
	public void SRSAlphaTest(boolean isEnable,float inRef)
	{
		if(isEnable){
			GLES10.glEnable(GLES10.GL_ALPHA_TEST);
			GLES10.glAlphaFunc(GLES10.GL_GREATER,inRef);
		}else{
			GLES10.glDisable(GLES10.GL_ALPHA_TEST);
		}
	}
	//シザー
	public void SRSScissor(boolean isEnable)
	{
		if(isEnable){
			GLES10.glEnable(GLES10.GL_SCISSOR_TEST);
		}else{
			GLES10.glDisable(GLES10.GL_SCISSOR_TEST);
		}
	}
	//シザー（左上と右下）
	public void SRSScissorRB(boolean isEnable,float inL,float inT,float inR,float inB)
	{
		// Converts right and bottom into width and height.
		SRSScissorWH(isEnable,inL,inT,inR - inL,inB - inT);
	}
	//シザー（左上と幅高さ、GLは左下原点）
	public void SRSScissorWH(boolean isEnable,float inX,float inY,float inW,float inH)
	{
		if(isEnable){
			float sw = BackToViewScaleW();
			float sh = BackToViewScaleH();
			// Divides back-buffer values by the scale to get view pixels and flips Y to GL's
			// bottom-left origin: a 540×960 back buffer on a 1080×1920 view (scale 0.5) with y 100
			// and h 200 gives y 1920 − 300/0.5 = 1320 and height 400.
			GLES10.glScissor((int)(inX / sw),(int)(_mViewH - (inY + inH) / sh),(int)(inW / sw),(int)(inH / sh));
		}
		// When disabling, the scissor box is left as it was and only the test is turned off.
		SRSScissor(isEnable);
	}
	//テクスチャファクター
	public void SRSTFactor()
	{
		// Resets to opaque white.
		_mFactorC = _mFactorA = 1.0f;
	}
	public void SRSTFactorColor(float inColor)
	{
		_mFactorC = inColor;
		_mFactorA = 1.0f;
	}
	public void SRSTFactorAlpha(float inAlpha)
	{
		_mFactorC = 1.0f;
		_mFactorA = inAlpha;
	}
	//カラーポイント有効時はファクターを使わない
	public void EnableColorPoint() { _mIsColorPoint = true; }
	public void DisableColorPoint() { _mIsColorPoint = false; }
	//テクスチャの(inU0,inV0)-(inU1,inV1)を矩形(inL,inT)-(inR,inB)へ、拡大・回転して(inX,inY)に描く
	void DrawTexture(JOpenGLTextureBuffer.Texture inTexture,
			float inU0,float inV0,float inU1,float inV1,
			float inL,float inT,float inR,float inB,
			float inX,float inY,float inSX,float inSY,float inAngle)
	{
		inTexture.Bind(this);
		// While the color point is enabled (the default), drawing uses plain white and the factors
		// have no effect.
		if(_mIsColorPoint){
			GLES10.glColor4f(1,1,1,1);
		}else{
			GLES10.glColor4f(_mFactorC,_mFactorC,_mFactorC,_mFactorA);
		}
		_mVertex.position(0);
		// The order L,T / R,T / L,B / R,B makes a triangle strip of two triangles over the rect;
		// UVs follow the same corner order.
		_mVertex.put(new float[]{inL,inT,inR,inT,inL,inB,inR,inB}).position(0);
		_mUV.position(0);
		_mUV.put(new float[]{inU0,inV0,inU1,inV0,inU0,inV1,inU1,inV1}).position(0);
		// Translate, then rotate about Z in degrees, then scale: the rect is scaled and rotated
		// around its own (0,0) and then moved to (inX,inY). Push and pop leave the modelview
		// unchanged for the next draw.
		GLES10.glPushMatrix();
		GLES10.glTranslatef(inX,inY,0);
		GLES10.glRotatef(inAngle,0,0,1);
		GLES10.glScalef(inSX,inSY,1);
		GLES10.glVertexPointer(2,GLES10.GL_FLOAT,0,_mVertex);
		GLES10.glTexCoordPointer(2,GLES10.GL_FLOAT,0,_mUV);
		GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP,0,4);
		GLES10.glPopMatrix();
	}
}
