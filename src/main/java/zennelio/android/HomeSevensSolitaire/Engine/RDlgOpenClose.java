/*
 * Runs an operator menu of chained Android alert dialogs that open score onto an RPKTable, clear
 * it, or edit back-office settings. Constructing the class shows the first dialog at once, and
 * each dialog's click listener builds the next one, so control moves forward only through user
 * clicks. When the table's IsPass is true, a password dialog is inserted whose text is read
 * through the shared _mDlgPass field. A failed CheckPass shows an error dialog whose only button
 * reopens that password step. The completion dialogs share _mIShowListen, which asks the UI to
 * show an interstitial ad when they are dismissed.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.android.apis.JMM;

import zennelio.android.ArcadeChineseRummy.Lib.R;

/************************************************************************/
/*	開分分數								*/
/************************************************************************/
class RDlgOpenClose
{
	//
	//	計分
	//
	static final String[]	_mOpenScoreText	= RConfig._mOpenScoreText;
	/**
	 * Parallel to _mOpenScoreText: the list item the user taps is used as an index into both
	 * arrays, so they must have the same length and order.
	 */
	static final int[]	_mOpenScoreBase	= RConfig._mOpenScoreBase;
	//
	//
	private int		_mOpenScore	= 0;	// 開分
	/**
	 * Index of the chosen score option, kept so that a retry after a wrong password can rebuild
	 * the prompt with the same score text.
	 */
	private int		_mSel		= 0;	// 選擇
	/**
	 * Points at the EditText of the most recently built password dialog. The OK listeners read it
	 * at click time, so each new password dialog must set it before it is shown.
	 */
	private EditText	_mDlgPass	= null; // 對話盒內數值
	/**
	 * Holds the inflated back-office layout so that the OK listener and mResetManagerText can find
	 * the spinners and help text after the dialog is built.
	 */
	private View		_mView		= null;
	//
	//	關閉完成對話盒後顯示插頁廣告
	//
	private final DialogInterface.OnClickListener _mIShowListen = new DialogInterface.OnClickListener()
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// Used as the dismiss button listener of every completion dialog and of the
			// settings-saved message box.
			_mUI.ShowInterstitialAdMobView();
		}
	};
	private final RUI	_mUI;
	private final RPKTable	_mTable;
	//
	//
	//
	public RDlgOpenClose(RUI inUI,RPKTable inTable)
	{
		// Both collaborators must be set before the menu below is shown, because the list listener
		// calls methods that use them.
		_mUI		= inUI;
		_mTable		= inTable;
		//
		String [] selstr = new String[]{"開分","洗分","後台"};
		// The item index maps to a flow: 0 opens score, 1 clears score, 2 enters back-office
		// settings. Any other index does nothing.
		DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog,int which)
			{
				if ( 0 == which )
				{
					mRunMenuOnOpenStart();
				}
				else if ( 1 == which )
				{
					mRunMenuOnCloseStart();
				}
				else if ( 2 == which )
				{
					mRunMenuOnManager();
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("請選擇");
		builder.setNegativeButton("取消(Cancel)",null);
		builder.setItems(selstr, ListClick);
		// The dialog is shown from inside the constructor, so creating an instance is enough to
		// start the menu.
		builder.show();
		_mUI.PlayError();
	}
	//
	//
	//
	private void mRunMenuOnOpenStart()
	{
		// 固定分數
		DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog,int which)
			{
				// Both fields are set before branching, so the password path and the direct path
				// see the same pending score.
				_mSel		= which;
				_mOpenScore	= _mOpenScoreBase[which];
				//
				if ( _mTable.IsPass() )
				{
					mRunMenuOnOpenStartPass(which);
				}
				else
				{
					// With no password required, the chosen score is applied immediately, without
					// a confirmation step.
					mRunMenuOnOpenStartPassOK();
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("開分─1.請選擇分數");
		builder.setNegativeButton("取消(Cancel)",null);
		builder.setItems(_mOpenScoreText, ListClick);
		builder.show();
		_mUI.PlayBN();
	}
	//
	//	1a.輸入開分用密碼
	//
	private void mRunMenuOnOpenStartPass(int inSel)
	{
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() 
        	{
			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				// The entered text is compared only when OK is pressed. Cancel simply closes the
				// dialog and leaves _mOpenScore holding the pending value.
				if ( _mTable.CheckPass(_mDlgPass.getText().toString()) )
				{
					mRunMenuOnOpenStartPassOK();
				}
				else
				{
					mRunMenuOnOpenStartPassErr();
				}
			}
        	};
        	// ------------------------------------------------------------------------------------------------
		Activity ac 		= _mUI.GetActivity();
        	LayoutInflater inflater	= LayoutInflater.from(ac);
		// A fresh view is inflated on every call, so each retry starts with an empty field.
		View beginView		= inflater.inflate(R.layout.rdlg_pass, null);
		// ------------------------------------------------------------------------------------------------
		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("開局─2.確定分數");
		builder.setView(beginView);	// 輸入密碼
		builder.setNegativeButton("取消(Cancel)",null);
		builder.setPositiveButton("確定(OK)", ok);
		//
		TextView tv = (TextView) beginView.findViewById(R.id.openscore_00);
		// inSel indexes the same text array the user chose from, so the prompt repeats the exact
		// label of the selected option.
		tv.setText("你將要開："+_mOpenScoreText[inSel]+"\r\n\r\n點數收取無誤後請輸入開分員密碼\r\n");
		tv.setTextSize(20);
		//
		EditText ev = (EditText)beginView.findViewById(R.id.openscore_01);
		// The field is reassigned before show(), so the OK listener above reads this dialog's
		// EditText and not one from an earlier dialog.
		_mDlgPass   = ev;	// 設定對話盒控管變數
       		ev.setHint("密碼");
       		ev.setText("");
		// ------------------------------------------------------------------------------------------------
        	builder.show();
        	_mUI.PlayError();
	}
	//
	//	1a-1.密碼錯誤
	//
	private void mRunMenuOnOpenStartPassErr()
	{
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() 
        	{
			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				// Reopens the password dialog with the remembered index. Since the negative button
				// is the only button, the error dialog offers no other way forward besides
				// dismissing it.
				mRunMenuOnOpenStartPass(_mSel);		// 重新嘗試
			}
        	};
        	// ------------------------------------------------------------------------------------------------
		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("密碼輸入錯誤");
		builder.setNegativeButton("重新輸入(ReEnter)",ok);
        	builder.show();
	}
	//
	//	1b.開局
	//
	private void mRunMenuOnOpenStartPassOK()
	{
		// The value is copied first because _mOpenScore is zeroed two lines later, yet the message
		// below still needs it.
		int score = _mOpenScore;	// 得到開分
		_mTable.OpenCoin(_mOpenScore);
		// Clearing the pending score keeps a later open flow from reusing a stale amount.
		_mOpenScore = 0;
		//
		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("開局─3.開分完成");
		builder.setNegativeButton("確定(OK)", _mIShowListen);
		// The message combines the amount just opened with the table's user id and open time, both
		// read after OpenCoin has run.
		builder.setMessage(String.format("開了 %d 分完成\r\n開分員：%s\r\n時間：%s",score,_mTable.GetUserId(),_mTable.GetOpenCoinTime()));
		builder.show();
		_mUI.PlayError();
	}
	//
	//	轉分數
	//
	private void mRunMenuOnCloseStart()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("洗分─1.確定分數");
        	// With a coin count of zero, only an informational OK button is attached and no
        	// clearing flow is reachable.
        	int num = _mTable.GetCoin();
        	//
		if ( 0 == num )
		{
			builder.setMessage("目前沒有分數");
			builder.setNegativeButton("確定(OK)",null);
		}
		else
		{
			// -----------------------------------------------------------------------------------------
			DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() 
        		{
				@Override
				public void onClick(DialogInterface arg0, int arg1)
				{
					// The password check is decided when OK is pressed, not when the confirmation
					// dialog is built.
					if ( _mTable.IsPass() )			// 是否要輸入密碼
					{
						mRunMenuOnClosePass();		// 輸入密碼對話盒
					}
					else
					{
						mRunMenuOnClosePassOK();
					}
				}
        		};
			// -----------------------------------------------------------------------------------------
			builder.setPositiveButton("確定(OK)",ok);
			builder.setNegativeButton("取消(Cancel)",null);
			// GetCoin is read a second time here, so the text matches the table at build time, the
			// same as num.
			builder.setMessage(String.format("你將要洗 %d分 ",_mTable.GetCoin()));
		}
        	// ------------------------------------------------------------------------------------------------
        	builder.show();
        	_mUI.PlayBN();
	}	
	//
	//	1a.輸入密碼
	//
	private void mRunMenuOnClosePass()
	{
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() 
        	{
			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				if ( _mTable.CheckPass(_mDlgPass.getText().toString()) )
				{
					mRunMenuOnClosePassOK();
				}
				else
				{
					mRunMenuOnClosePassErr();
				}
			}
        	};
        	// ------------------------------------------------------------------------------------------------
		Activity ac			= _mUI.GetActivity();
        	LayoutInflater inflater		= LayoutInflater.from(ac);
		View beginView			= inflater.inflate(R.layout.rdlg_pass, null);
		// ------------------------------------------------------------------------------------------------
		AlertDialog.Builder builder	= new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("洗分─2.確定點數");
		builder.setView(beginView);		// 輸入密碼
		builder.setNegativeButton("取消(Cancel)",null);
		builder.setPositiveButton("確定(OK)", ok);
		//
		TextView tv = (TextView) beginView.findViewById(R.id.openscore_00);
		// Shows the current coin count read while building this dialog, not a value saved from the
		// confirmation step.
		tv.setText("你將要洗："+_mTable.GetCoin()+"\r\n\r\n請輸入開分員密碼後給付客戶點數\r\n");
		tv.setTextSize(20);
		//
		EditText ev = (EditText)beginView.findViewById(R.id.openscore_01);
		// Same shared-field handoff as the open flow: the OK listener of this dialog reads the
		// EditText assigned here.
		_mDlgPass   = ev;	// 設定對話盒控管變數
       		ev.setHint("密碼");
       		ev.setText("");
		// ------------------------------------------------------------------------------------------------
        	builder.show();
        	_mUI.PlayBN();
	}
	//
	//	1a-1.密碼錯誤
	//
	private void mRunMenuOnClosePassErr()
	{
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() 
        	{
			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				// Goes back to the clear-score password dialog, which re-reads the coin count when
				// it is rebuilt.
				mRunMenuOnClosePass();		// 重試密碼
			}
        	};
        	// ------------------------------------------------------------------------------------------------
		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("密碼輸入錯誤");
		builder.setNegativeButton("重新輸入(ReEnter)",ok);
        	builder.show();
        	_mUI.PlayError();
	}
	//
	//	1b.洗分
	//
	private void mRunMenuOnClosePassOK()
	{
		// The count is read before CloseScore so that the completion message reports the amount
		// held before closing.
		int num = _mTable.GetCoin();
		_mTable.CloseScore();
		// Also clears any pending open amount left over from a cancelled open flow.
		_mOpenScore = 0;
		//
		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("開局─3.洗分完成");
		builder.setNegativeButton("確定(OK)", _mIShowListen);
		builder.setMessage(String.format("洗了%d分完成",num));
		builder.show();
		_mUI.PlayBN();
	}
	//
	//	後台管理
	//
	private void mRunMenuOnManager()
	{
		// Without a password requirement, the settings dialog opens directly. Otherwise a password
		// prompt using the same layout comes first.
		if ( !_mTable.IsPass() )
		{
			mRunMenuOnManagerPassOK();
		}
		else
		{
			// -----------------------------------------------------------------------------------------
			DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface arg0, int arg1)
				{
					if ( _mTable.CheckPass(_mDlgPass.getText().toString()) )
					{
						mRunMenuOnManagerPassOK();
					}
					else
					{
						mRunMenuOnManagerPassErr();
					}
				}
			};
			// -----------------------------------------------------------------------------------------
			Activity ac			= _mUI.GetActivity();
			LayoutInflater inflater		= LayoutInflater.from(ac);
			View beginView			= inflater.inflate(R.layout.rdlg_pass, null);
			// -----------------------------------------------------------------------------------------
			AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
			builder.setTitle("後台─1.請輸入密碼");
			builder.setView(beginView);
			builder.setNegativeButton("取消(Cancel)",null);
			builder.setPositiveButton("確定(OK)", ok);
			//
			TextView tv = (TextView) beginView.findViewById(R.id.openscore_00);
			tv.setText("請輸入密碼\r\n");
			tv.setTextSize(20);
			//
			EditText ev = (EditText)beginView.findViewById(R.id.openscore_01);
			// The back-office prompt reuses _mDlgPass, just like the open and clear flows.
			_mDlgPass   = ev;	// 設定對話盒控管變數
			ev.setHint("密碼");
			ev.setText("");
			// -----------------------------------------------------------------------------------------
			builder.show();
			_mUI.PlayBN();
		}
	}
	//
	//
	//
	private void mRunMenuOnManagerPassErr()
	{
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() 
        	{
			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				// Restarts from mRunMenuOnManager, so IsPass is checked again before the prompt is
				// rebuilt.
				mRunMenuOnManager();		// 重試管理員密碼
			}
        	};
        	// ------------------------------------------------------------------------------------------------
		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("密碼輸入錯誤");
		builder.setNegativeButton("重新輸入(ReEnter)",ok);
        	builder.show();
        	_mUI.PlayError();
	}
	//
	//
	//
	private void mRunMenuOnManagerPassOK()
	{
		// -----------------------------------------------------------------------------------------
		DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() 
        	{
			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				// Each spinner position is used directly as an index into the RConfig array that
				// filled that spinner. This works because the adapters below add items in array
				// order; for the rate spinner, the position is passed as the mode itself.
				int nSel = 0;
				Spinner sp	= (Spinner) _mView.findViewById(R.id.spinner_01_water);
				nSel		= sp.getSelectedItemPosition();
				_mTable.SetWaterPi(RConfig.WATER_PI[nSel]);
				//
				sp		= (Spinner) _mView.findViewById(R.id.spinner_02_rate);
				nSel		= sp.getSelectedItemPosition();
				_mTable.SetRateMode(nSel);
				//
				sp		= (Spinner) _mView.findViewById(R.id.spinner_03_check_start_count);
				nSel		= sp.getSelectedItemPosition();
				_mTable.SetCheckStartCount(RConfig.CHECK_START_COUNT[nSel]);
				//
				sp		= (Spinner) _mView.findViewById(R.id.spinner_04_round_count);
				nSel		= sp.getSelectedItemPosition();
				_mTable.SetGameRoundCount(RConfig.GAME_ROUND_COUNT[nSel]);
				//
				_mTable.SaveDefault();
				_mTable.SetStartAppCount(0);
				_mTable.ResetRound();
				_mTable.SaveScore();
				_mUI.PlayBN();
				// The success message box also uses _mIShowListen, so closing it triggers the
				// interstitial ad.
				JMM.MessageBox(_mUI.GetActivity(),"更新完成","",_mIShowListen);
			}
        	};
        	// ------------------------------------------------------------------------------------------------
        	Activity ac		= _mUI.GetActivity();
        	LayoutInflater inflater = LayoutInflater.from(ac);
		View beginView		= inflater.inflate(R.layout.rdlg_manager, null);
		// Assigned before mResetManagerText is first called below, so that call finds the help
		// text view.
		_mView			= beginView;
		// ------------------------------------------------------------------------------------------------
		AlertDialog.Builder builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("後台─2.設定");
		builder.setView(beginView);
		builder.setNegativeButton("取消(Cancel)",null);
		builder.setPositiveButton("確定(OK)", ok);
		//
		Spinner sp	 = (Spinner) beginView.findViewById(R.id.spinner_01_water);
		if ( null != sp )
		{
		        // -1 marks "current value not found in the table". In that case setSelection is
		        // skipped and the spinner stays at its default position.
		        int sel = -1;
			int waterpi = _mTable.GetWaterPi();
			int [] water = RConfig.WATER_PI;
			ArrayAdapter<String> ad = new ArrayAdapter<String>(ac,android.R.layout.simple_spinner_item);
			ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			for (int i=0,n=water.length;i<n;i++)
			{
				// A table value of 0 gets a text label. Other values are formatted with a percent
				// sign, for example 5 becomes "5%".
				if ( water[i] == 0)
				{
					ad.add("不抽水");
				}
				else
				{
					ad.add(String.format("%d%%", water[i]));
				}
				//
				if ( waterpi == water[i] )
				{
					sel = i;
				}
			}
			sp.setAdapter(ad);
			if ( sel >= 0 )
			{
				sp.setSelection(sel);
			}
			
		}
		//
		sp = (Spinner) beginView.findViewById(R.id.spinner_02_rate);
		int [] score_to_rate = RConfig.RATE_TO_SCORE;
		ArrayAdapter<String> ad = new ArrayAdapter<String>(ac,android.R.layout.simple_spinner_item);
		ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for (int i=0,n=score_to_rate.length;i<n;i++)
		{
			ad.add(String.format("1分換 %d 點",score_to_rate[i]));
		}
		sp.setAdapter(ad);
		// The stored rate mode is used directly as the spinner position, so it must lie within the
		// range of RATE_TO_SCORE.
		sp.setSelection(_mTable.GetRateMode());
		//
		mResetManagerText(_mTable.GetRateMode());
		sp.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()	// 事件處理器
		{
			public void onItemSelected(AdapterView<?> arg0,View arg1, int arg2,long arg3)
			{
				// Updates the help text each time the rate selection changes. The new mode is only
				// saved when OK is pressed.
				mResetManagerText(arg0.getSelectedItemPosition());
			}
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});
		// -----------------------------------------------------------------------------------------
		sp	 = (Spinner) beginView.findViewById(R.id.spinner_03_check_start_count);
		if ( null != sp )
		{
			int [] checkcount = RConfig.CHECK_START_COUNT;
			ad 		= new ArrayAdapter<String>(ac,android.R.layout.simple_spinner_item);
			ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Unlike the water and round spinners, this one starts at 0, so an unmatched stored
			// value shows the first option.
			int sel		= 0;
			int setcheckstart = _mTable.GetCheckStartCount();
			for (int i=0,n=checkcount.length;i<n;i++)
			{
				// A value of 0 is shown as a text label and any other value as its number with
				// spaces around it.
				if ( checkcount[i] == 0)
				{
					ad.add("不判斷");
				}
				else
				{
					ad.add(String.format(" %d ", checkcount[i]));
				}
				//
				if ( setcheckstart == checkcount[i] )
				{
					sel = i;
				}
			}
			sp.setAdapter(ad);
			sp.setSelection(sel);
		}
		// -----------------------------------------------------------------------------------------
		sp	 = (Spinner) beginView.findViewById(R.id.spinner_04_round_count);
		if ( null != sp )
		{
			int [] checkcount	= RConfig.GAME_ROUND_COUNT;
			ad 			= new ArrayAdapter<String>(ac,android.R.layout.simple_spinner_item);
			ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// As with the water spinner, -1 leaves the default selection when the stored round
			// count is not in GAME_ROUND_COUNT.
			int sel			= -1;
			int roundcount		= _mTable.GetGameRoundCount();
			//
			for (int i=0,n=checkcount.length;i<n;i++)
			{
				ad.add(String.format(" %d ", checkcount[i]));
				if ( roundcount == checkcount[i] )
				{
					sel = i;
				}
			}
			sp.setAdapter(ad);
			if ( sel >= 0 )
			{
				sp.setSelection(sel);
			}
		}
		// -----------------------------------------------------------------------------------------
		builder.show();
		_mUI.PlayBN();
	}
	//
	//
	//
	private void mResetManagerText(int inSelect)
	{
		// The guard means a call made before any settings view has been inflated does nothing, and
		// so does a layout without the help view.
		if ( null != _mView )
		{
        		TextView tv = (TextView) _mView.findViewById(R.id.text_02_rate_help);
        		if ( null != tv ) tv.setText(RConfig.GetRateHelp(inSelect));
		}
	}
}
