/*
 * Callback interface through which the image loaders ask the caller to open a named file as a
 * stream.
 */
package com.example.android.apis;

////////////////////////////////////////////////////////////////////////////////
///																			 ///
///							  JMMInterface.java								 ///
///																			 ///
////////////////////////////////////////////////////////////////////////////////

import java.io.InputStream;

public interface JMMInterface
{
	//ファイルを開く
	public interface IFile
	{
		InputStream IFile_OnOpen(String inFileName);
	}
}
