/*
 * Hosts the game. onCreate builds an ad engine and then an REngine bound to this activity, the
 * inherited _mUI and that ad engine. The lifecycle callbacks forward to the engine: onResume calls
 * OnStart before super, onPause calls OnStop, close requests go to OnClose, and onDestroy releases
 * the engine. Each forwarding callback checks _mEngine for null because onDestroy clears it.
 */
package zennelio.android.HomeSevensSolitaire.ActivityF;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.WindowManager;

import com.example.android.apis.JAdsAdMobEngine;
import com.example.android.apis.JAdsEngine;
import com.example.android.apis.JMMAndroidActivity;

import zennelio.android.HomeSevensSolitaire.Engine.REngine;

public class HomeSevensSolitaireActivity extends JMMAndroidActivity
    implements REngine.REngineListen
{
	//構築
	//! @param savedInstanceState
	/*! Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
//常時点灯
this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//広告あり
		{
			final String	ADMOB_KEY_B = "YOUR_ADMOB_BANNER_UNIT_ID";
			final String	ADMOB_KEY_I = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
			//テスト時はtrue
			final boolean ADS_TEST = false;
			//バナー有効時間
			final int	BANNER_NEXTTIME = 100;
			//テスト用デバイスＩＤなし
			final String[] ADMOB_TEST_DEVICE_ID = null;
			_mAdsEngine = new JAdsAdMobEngine(
				//親
				this,
				//広告あり
				true,
				//PublisherId
				"",
				//広告ＩＤ(バナー）
				ADMOB_KEY_B,
				//広告ＩＤ(インター）
				ADMOB_KEY_I,
				//テスト用デバイスＩＤ
				ADMOB_TEST_DEVICE_ID);
		}
		// The ad engine must be built first because REngine receives it.
		_mEngine = new REngine(this,this,_mUI,_mAdsEngine,true);
 	}
	//＊終了要求
	@Override
	protected boolean OnClose()
	{
		{
			// With no engine the activity finishes directly; otherwise the engine handles the
			// close. false is returned in both cases.
			if(_mEngine != null){
				_mEngine.OnClose();
			}
			else{
				finish();
			}
			return false;
		}
	}
	//＊始動
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	//気付かれた
	@Override
	protected void onResume()
	{
		if(_mEngine != null){
			_mEngine.OnStart();
		}
		super.onResume();
	}
	//眠らされた
	@Override
	protected void onPause()
	{
		if(_mEngine != null){
			_mEngine.OnStop();
		}
		super.onPause();
	}
	//消されるところ
	@Override
	protected void onDestroy()
	{
		REngine eng = _mEngine;
		// The field is cleared before Release, so callbacks that arrive during release see null
		// and skip the engine.
		_mEngine = null;
		if(null != eng){
			eng.Release();
		}
		_mEngine = null;
		super.onDestroy();
	}
	//キーイベント
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		REngine eng = _mEngine;
		// The menu key opens the engine's options, and the key is still passed on to the
		// superclass.
		if((KeyEvent.KEYCODE_MENU == keyCode)&&(null != eng)){
			eng.OnOption();
		}
		return super.onKeyDown(keyCode,event);
	}
	//オプションメニューを生成する
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Adds no menu items; the menu key is handled in onKeyDown instead.
		return true;
	}
	////////////////////////////////////////////////////////////////////////////
	///							  メモリー									 ///
	////////////////////////////////////////////////////////////////////////////
	//エンジン
	private REngine _mEngine = null;
	//広告エンジン
	private JAdsEngine _mAdsEngine = null;
}
////////////////////////////////////////////////////////////////////////////
///							  ＥＮＤ・Ｆ・ＩＬＥ						 ///
////////////////////////////////////////////////////////////////////////////
