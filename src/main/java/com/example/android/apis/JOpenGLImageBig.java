/*
 * Subclass whose LoadImage16 loads rect, position and texture into this instance exactly as
 * LoadImageCSV16 does.
 */
package com.example.android.apis;

////////////////////////////////////////////////////////////////////////////////
///																			 ///
///							  JOpenGLImageBig.java							 ///
///																			 ///
////////////////////////////////////////////////////////////////////////////////
/**
 * @brief 背景などの大きな画像.
 */
public class JOpenGLImageBig extends JOpenGLImage
{
	public void LoadImage16(JOpenGLTextureBuffer inBuffer,JMMStringArray inCSV,JMMInterface.IFile inIFile,String inName)
	{
		LoadImageCSV16(inBuffer,inCSV,inIFile,inName);
	}
}
