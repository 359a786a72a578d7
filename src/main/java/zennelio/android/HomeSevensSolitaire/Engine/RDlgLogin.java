/*
 * Runs the table's password login as a chain of AlertDialogs, each one opened from the previous
 * one's button handler. Constructing the object shows the first dialog at once. mStart inflates a
 * fresh layout into _mView, and mInitDialog shows either the password controls or the
 * remove-password button, depending on whether the RPKTable has a password. OK passes to mLogin,
 * which sets, checks or skips the password and opens a success, error or retry dialog; the error
 * and empty-password dialogs loop back to mStart. Removing the password asks for confirmation,
 * clears it with SetPass("") and re-runs mInitDialog.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import zennelio.android.ArcadeChineseRummy.Lib.R;

class RDlgLogin
{
	/* Private
	*****************************************************/
	private final RUI						_mUI;
	private final RPKTable			_mTable;
	/**
	 * Holds the layout of the most recently opened login dialog. mLogin and mInitDialog read its
	 * widgets, and each call to mStart replaces it.
	 */
	private View				_mView;


	/* Public - Construction
	*****************************************************/
	public RDlgLogin(RUI inUI, RPKTable inTable)
	{
		_mView = null;

		_mUI = inUI;
		_mTable = inTable;
		
		mStart();
	}

	private void	mStart()
	{
		final AlertDialog.Builder			builder;
		
		DialogInterface.OnClickListener			OK = new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface inDialog, int inWhich)
			{
				mLogin();
			}
		};

		Activity				Ac;
		LayoutInflater			Inflater;
		View					View;

		Ac = (Activity)_mUI.GetActivity();
		Inflater = LayoutInflater.from(Ac);
		View = Inflater.inflate(R.layout.rdlg_login, null);
		_mView = View;

		builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("登入─1.請輸入密碼");
		builder.setView(View);
		builder.setNegativeButton("取消(Cancel)", null);
		builder.setPositiveButton("確定(OK)", OK);

		// Visibility and listeners are set on the inflated view before show, so the dialog opens
		// already configured.
		mInitDialog();
		
		builder.show();
		_mUI.PlayError();
	}

	private void	mInitDialog()
	{
		// With no stored password, the password checkboxes and their label are shown and the
		// remove button is hidden. With a stored password it is the reverse, and the remove button
		// also gets its click handler.
		if(_mTable.IsPass() == false)
		{
			View				Tmp;
			
			Tmp = _mView.findViewById(R.id.login_01);
			Tmp.setVisibility(View.VISIBLE);

			Tmp = _mView.findViewById(R.id.login_bn_pass);
			Tmp.setVisibility(View.VISIBLE);

			Tmp  = _mView.findViewById(R.id.login_bn_nopass);
			Tmp.setVisibility(View.VISIBLE);

			// Button
			Tmp  = _mView.findViewById(R.id.login_bn_removepass);
			Tmp.setVisibility(View.GONE);
		}
		else
		{
			View				Tmp;
			Button				Tmp2;
			
			Tmp = _mView.findViewById(R.id.login_01);
			Tmp.setVisibility(View.GONE);

			Tmp = _mView.findViewById(R.id.login_bn_pass);
			Tmp.setVisibility(View.GONE);

			Tmp = _mView.findViewById(R.id.login_bn_nopass);
			Tmp.setVisibility(View.GONE);

			// Button
			Tmp2 = (Button)_mView.findViewById(R.id.login_bn_removepass);
			Tmp2.setVisibility(View.VISIBLE);
			Tmp2.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View inV)
				{
					mRemovePass();
				}
			});
		}


		{
			// The home button is shown and wired in both cases.
			Button				Tmp2;
		
			// Button
			Tmp2 = (Button)_mView.findViewById(R.id.login_bn_myhome);
			Tmp2.setVisibility(View.VISIBLE);
			Tmp2.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View inV)
				{
					_mUI.ToMyHome();
				}
			});
		}


	}

	private void	mLogin()
	{
		CheckBox		CB;

		CB = (CheckBox)_mView.findViewById(R.id.login_bn_pass);

		// There are three paths. With login_bn_pass ticked, nothing is checked or set, only a
		// ticked login_bn_nopass calls NoCheckPass, and no further dialog opens. Otherwise, an
		// existing password is compared with the typed text. When no password exists, the typed
		// text becomes the new one.
		if(CB.isChecked())
		{
			CB = (CheckBox)_mView.findViewById(R.id.login_bn_nopass);

			if(CB.isChecked())
			{
				_mTable.NoCheckPass();
			}
		}
		else if(_mTable.IsPass())
		{
			EditText		Ev;

			Ev = (EditText)_mView.findViewById(R.id.login_pass);

			if(_mTable.CheckPass(Ev.getText().toString()))
				mLoginOK();
			else
				mLoginError();
		}
		else
		{
			EditText		Ev;
			String			Check;

			Ev = (EditText)_mView.findViewById(R.id.login_pass);
			Check = Ev.getText().toString();

			// An empty entry is refused and leads back to mStart through mLoginPassErr, so SetPass
			// never receives an empty string on this path.
			if(Check.length() == 0)
			{
				mLoginPassErr();
			}
			else
			{
				_mTable.SetPass(Ev.getText().toString());
				mLoginOK();
			}
		}
	}

	private void	mLoginPassErr()
	{
		final AlertDialog.Builder		builder;
		
		DialogInterface.OnClickListener			OK = new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface inDialog, int inWhich)
			{
				mStart();
			}	
		};

		builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("密碼錯誤");
		builder.setMessage("你未輸入密碼 ");
		builder.setPositiveButton("確定(OK)", OK);

		builder.show();
		_mUI.PlayError();
	}

	private void	mLoginOK()
	{
		// %04d pads the user id to four digits, so id 7 shows as 0007 in both places in the
		// message.
		final int		ID = _mTable.GetUserId();
		final AlertDialog.Builder		builder;
		final String		msg = String.format(
			"歡迎您的使用\r\n"+
			"你的開分員代碼為『%04d』，如果畫面上的開分員代碼非 %04d ，表示有人串改您的資料在洗分時請特別留意\r\n＊開分員代碼每次重新登入時會變動。",
			ID,
			ID);
			

		builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("登入─2.登入完成");
		builder.setMessage(msg);
		builder.setPositiveButton("確定(OK)", null);
		
		builder.show();
		_mUI.PlayBN();
	}

	private void	mLoginError()
	{
		final AlertDialog.Builder		builder;
		
		DialogInterface.OnClickListener			OK = new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface inDialog, int inWhich)
			{
				mStart();
			}
		};

		DialogInterface.OnClickListener			NO = new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface inDialog, int inWhich)
			{
				// Quitting finishes the whole activity, not just the dialog.
				_mUI.GetActivity().finish();
			}
		};

		builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("密碼錯誤");
		builder.setNegativeButton("離開(Quit)", NO);
		builder.setPositiveButton("重新輸入(ReEnter)", OK);
		builder.show();
		_mUI.PlayError();
	}

	private void 	mRemovePass()
	{
		DialogInterface.OnClickListener			OK = new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface inDialog, int inWhich)
			{
				mRemovePassOk();
			}
		};

		DialogInterface.OnClickListener			NO = new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface inDialog, int inWhich)
			{
				// Cancel re-runs mInitDialog on the current _mView, which reapplies visibility
				// according to IsPass at that moment.
				mInitDialog();
			}
		};

		final AlertDialog.Builder		builder;
		

		builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("移除密碼");
		// Shows the value from _mTable.GetCoin() before the user confirms the removal.
		builder.setMessage(String.format(
				"您確定要移除密碼嗎？\r\n未洗分數：%d\r\n移除密碼會清除機台底錢哦！",
				_mTable.GetCoin()));
		builder.setNegativeButton("取消(Cancel)", NO);
		builder.setPositiveButton("確定(OK)", OK);
		builder.show();
		_mUI.PlayError();
	}

	private void 	mRemovePassOk()
	{
		final AlertDialog.Builder		builder;
		
		DialogInterface.OnClickListener			OK = new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface inDialog, int inWhich)
			{
				mInitDialog();
			}
		};

		// The password is cleared before the completion dialog appears. That dialog's OK runs
		// mInitDialog, so the existing layout switches according to IsPass.
		_mTable.SetPass("");
		
		builder = new AlertDialog.Builder(_mUI.GetActivity());
		builder.setTitle("移除密碼完成");
		builder.setPositiveButton("確定(OK)", OK);
		builder.show();
		_mUI.PlayBN();
		
	}
	
};
