// A stand-in for the AdMob ad service (not available here): no network, no real ads.
// It only shows a plain placeholder banner and a plain dialog for the interstitial.
package com.example.android.apis;

////////////////////////////////////////////////////////////////////////////////
///																			 ///
///							  JAdsAdMobEngine.java							 ///
///																			 ///
////////////////////////////////////////////////////////////////////////////////

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class JAdsAdMobEngine implements JAdsEngine
{
	private final Activity _mActivity;
	private final boolean _mIsAds;
	//バナーの代わり
	private TextView _mBanner = null;
	//インタースティシャル読み込み済み
	private boolean _mIsLoaded = false;
	//IShow の要求番号
	private int _mCount = 0;
	//コンストラクタ
	public JAdsAdMobEngine(Activity inActivity,boolean inIsAds,String inPublisherId,String inBannerId,String inInterstitialId,String[] inTestDeviceIds)
	{
		_mActivity = inActivity;
		_mIsAds = inIsAds;
	}
	@Override
	public void BCreate(LinearLayout inLayout,View inCloseView,int inWidth,int inHeight,int inRefreshSecond)
	{
		if(_mIsAds){
			TextView t = new TextView(_mActivity);
			t.setText("廣告");
			t.setGravity(Gravity.CENTER);
			t.setTextColor(Color.WHITE);
			t.setBackgroundColor(0xff404040);
			int h = (int)(50 * _mActivity.getResources().getDisplayMetrics().density + 0.5f);
			inLayout.addView(t,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h));
			_mBanner = t;
		}
	}
	@Override
	public void BShow(boolean inIsShow)
	{
		if(_mBanner != null){
			_mBanner.setVisibility(inIsShow ? View.VISIBLE : View.GONE);
		}
	}
	@Override
	public void ILoad()
	{
		_mIsLoaded = true;
	}
	@Override
	public void IShow(int inEvery,int inFirst)
	{
		int n = _mCount++;
		if((n >= inFirst)&&((n - inFirst) % inEvery == 0)&&_mIsLoaded){
			AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
			builder.setTitle("廣告");
			builder.setMessage("（廣告示意）");
			builder.setNegativeButton("關閉",null);
			builder.show();
			_mIsLoaded = false;
			ILoad();
		}
	}
}
