package com.example.android.apis;

////////////////////////////////////////////////////////////////////////////////
///																			 ///
///								JAdsEngine.java								 ///
///																			 ///
////////////////////////////////////////////////////////////////////////////////

import android.view.View;
import android.widget.LinearLayout;

public interface JAdsEngine
{
	//バナーを inLayout に作る
	void BCreate(LinearLayout inLayout,View inCloseView,int inWidth,int inHeight,int inRefreshSecond);
	//バナー表示
	void BShow(boolean inIsShow);
	//インタースティシャルを読み込む
	void ILoad();
	//インタースティシャル表示: 要求番号 inFirst で, その後 inEvery 回ごと
	void IShow(int inEvery,int inFirst);
}
