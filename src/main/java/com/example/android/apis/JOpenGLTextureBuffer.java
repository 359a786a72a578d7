/*
 * Caches one decoded bitmap per file name and uploads it to GL only when it is bound. Load decodes
 * through the caller's IFile and keeps the result in a map. Texture.Bind, called while drawing,
 * compares the device's context number with the one it last uploaded under, and makes, configures
 * and uploads a new texture name when they differ. Remove and RemoveAll take entries out of the
 * map and release them, so a texture must not be bound after it is removed.
 */
package com.example.android.apis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

////////////////////////////////////////////////////////////////////////////////
///																			 ///
///							JOpenGLTextureBuffer.java						 ///
///																			 ///
////////////////////////////////////////////////////////////////////////////////
/**
 * @brief テクスチャのバッファ.
 * @details ファイル名ごとに一度だけ読む。GLへの転送は描画時に行い、コンテキストが
 * 作り直されたら転送し直す.
 */
public class JOpenGLTextureBuffer
{
	//テクスチャ
	public static class Texture
	{
		private final Bitmap _mBitmap;
		private final int[] _mId = new int[1];
		/**
		 * Context number the bitmap was last uploaded under; 0 means it was never uploaded, and
		 * Release relies on that to skip glDeleteTextures.
		 */
		private int _mContext = 0;
		Texture(Bitmap inBitmap)
		{
			_mBitmap = inBitmap;
		}
		public int W() { return _mBitmap.getWidth(); }
		public int H() { return _mBitmap.getHeight(); }
		void Bind(JOpenGLDevice inDevice)
		{
			// A changed number means the stored name belongs to another context, so a new name is
			// generated and the bitmap is sent again. For example, the first Bind under context 1
			// uploads, later binds under 1 only bind, and a Bind under 2 uploads again.
			if(_mContext != inDevice.Context()){
				_mContext = inDevice.Context();
				GLES10.glGenTextures(1,_mId,0);
				GLES10.glBindTexture(GLES10.GL_TEXTURE_2D,_mId[0]);
				GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D,GLES10.GL_TEXTURE_MIN_FILTER,GLES10.GL_LINEAR);
				GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D,GLES10.GL_TEXTURE_MAG_FILTER,GLES10.GL_LINEAR);
				GLUtils.texImage2D(GLES10.GL_TEXTURE_2D,0,_mBitmap,0);
			}else{
				GLES10.glBindTexture(GLES10.GL_TEXTURE_2D,_mId[0]);
			}
		}
		void Release()
		{
			if(_mContext != 0){
				GLES10.glDeleteTextures(1,_mId,0);
			}
			_mBitmap.recycle();
		}
	}
	private final JOpenGLDevice _mDevice;
	private final HashMap<String,Texture> _mTexture = new HashMap<String,Texture>();
	//コンストラクタ
	public JOpenGLTextureBuffer(JOpenGLDevice inDevice)
	{
		_mDevice = inDevice;
	}
	public JOpenGLDevice GetDevice() { return _mDevice; }
	//読み込み（読めないときはnull）
	public Texture Load(JMMInterface.IFile inIFile,String inFileName)
	{
		// A cached entry is returned even when inIFile differs from the one that first loaded it;
		// failures are not cached, so a file that fails is opened again on every call.
		Texture ret = _mTexture.get(inFileName);
		if(ret == null){
			InputStream in = inIFile.IFile_OnOpen(inFileName);
			if(in == null){
				return null;
			}
			Bitmap bmp = BitmapFactory.decodeStream(in);
			// The stream is closed whether or not decoding succeeded; a close error is ignored
			// because the bitmap is already decoded by then.
			try{
				in.close();
			}catch(IOException e){
			}
			if(bmp == null){
				return null;
			}
			ret = new Texture(bmp);
			_mTexture.put(inFileName,ret);
		}
		return ret;
	}
	//削除
	public void Remove(Texture inTexture)
	{
		// Removing through values() drops the mapping that holds this texture; a texture that is
		// not in the map is not released.
		if(_mTexture.values().remove(inTexture)){
			inTexture.Release();
		}
	}
	//全て削除
	public void RemoveAll()
	{
		for(Texture t : _mTexture.values()){
			t.Release();
		}
		// The map is cleared after the loop, because changing a HashMap while iterating it throws
		// ConcurrentModificationException.
		_mTexture.clear();
	}
}
