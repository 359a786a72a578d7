/*
 * Base activity that creates a JMMUI when it is built, hands every touch event to it, and turns
 * the BACK key into a call to the overridable OnClose. It also has static lookups of the app's
 * label and versionName.
 */
package com.example.android.apis;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

////////////////////////////////////////////////////////////////////////////////
///																			 ///
///							 JMMAndroidActivity.java						 ///
///																			 ///
////////////////////////////////////////////////////////////////////////////////
/**
 * @brief 基本アクティビティ.
 * @details タッチをJMMUIへ渡し、BACKキーでOnCloseを呼ぶ.
 */
public class JMMAndroidActivity extends Activity
{
	//入力
	protected JMMUI _mUI = null;
	//構築
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A subclass that overrides onCreate must call super first so that _mUI exists before
		// touches arrive.
		_mUI = new JMMUI();
	}
	//終了要求[return True::閉じる]
	protected boolean OnClose()
	{
		// Subclasses return false to keep the activity open.
		return true;
	}
	//キーイベント
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		if(KeyEvent.KEYCODE_BACK == keyCode){
			if(OnClose()){
				finish();
			}
			// BACK is consumed even when OnClose refuses, so the default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}
	//タッチイベント
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		_mUI.OnTouchEvent(event);
		// Returning true marks each touch as handled, so the MOVE and UP events that follow keep
		// arriving.
		return true;
	}
	//アプリ名（マニフェストのlabel）
	public static String GetAppName(Context inContext)
	{
		return inContext.getApplicationInfo().loadLabel(inContext.getPackageManager()).toString();
	}
	//バージョン（マニフェストのversionName）
	public static String GetAppVersion(Context inContext)
	{
		try{
			return inContext.getPackageManager().getPackageInfo(inContext.getPackageName(),0).versionName;
		}catch(PackageManager.NameNotFoundException e){
			// If the package is not found, an empty string is returned instead of a version.
			return "";
		}
	}
}
