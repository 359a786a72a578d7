/*
 * Routes UI requests through a JMMMessage whose listener switches on a message code to show
 * toasts, debug text, message boxes and dialogs, or to ask the engine listener to quit the game.
 * Each public Send or Show method only posts a code, sometimes with a payload, and the matching
 * private mOn handler does the work when the listener receives that code. The constructor posts a
 * version toast once the UI, table and listener references are set.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

import android.widget.Toast;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMMessage;

class RMessage {

	/**
	 * The listener dispatches on these values, so each code must stay distinct.
	 */
	private static final int	MSG_TOAST		= 90;
	private static final int	MSG_DEBUG		= 99;
	private static final int	MSG_MESSAGEBOX	= 95;
	private static final int	MSG_OPENCLOSE	= 2;

	private static final int	MSG_OPTION		= 3;

	private static final int	MSG_LOGIN		= 1;

	
	private final static int	MSG_QUIT_GAME	= 80;
	private final RPKTable		_mTable;

	private class MMESSAGEBOX {
		public MMESSAGEBOX(String inMsg, String inTitle) {
			_mMsg = inMsg;
			_mTitle = inTitle;
		}

		public final String	_mMsg;
		public final String	_mTitle;
	}

	/**
	 * The listener reads _mUI, _mTable and _mListen, which are assigned in the constructor, so
	 * messages must not be handled before construction completes.
	 */
	private final JMMMessage	_mMSG			= new JMMMessage(
														new JMMMessage.JMMMessageListen() {

															@Override
															public void JMMMessageListen_OnMsg(
																	int inWhat, Object inObj,
																	int inArg1, int inArg2) {
																switch (inWhat) {
																case MSG_TOAST: {
																	// A null payload is ignored rather than shown as an
																	// empty toast.
																	if (inObj != null) {
																		Toast
																				.makeText(
																						_mUI
																								.GetActivity(),
																						inObj
																								.toString(),
																						Toast.LENGTH_SHORT)
																				.show();
																	}
																	break;
																}
																case MSG_DEBUG: {
																	// A null payload calls the no-argument Debug instead
																	// of casting.
																	if (inObj != null)
																		_mUI.Debug((String) inObj);
																	else 
																		_mUI.Debug();
																	break;
																}
																case MSG_MESSAGEBOX: {
																	mOnMessageBox((MMESSAGEBOX) inObj);
																	break;
																}
																case MSG_OPENCLOSE: {
																	mOnOpenClose();
																	break;
																}
																case MSG_LOGIN: {
																	mOnLogin();
																	break;
																}
																case MSG_OPTION: {
																	mOnOption();
																	break;
																}
																
																case MSG_QUIT_GAME:{
																	mOnQuitGame();
																	break;
																}
																}
															}
														});
	private final RUI			_mUI;

	public RMessage(RUI inUI, RPKTable inTable,REngineListen inListen) {
		
		
		_mTable = inTable;
		_mUI = inUI;
		_mListen = inListen;
		// This is posted after all three fields are assigned, since the handler reads _mUI.
		SendToast(RConfig.VERSION());
	}

	public void SendToast(String inStr) {
		_mMSG.SendMessage(MSG_TOAST, inStr, 0, 0);
	}

	private void Debug() {
	}

	public void SendDebug(String inStr) {
		_mMSG.SendMessage(MSG_DEBUG, inStr, 0, 0);
	}

	public void SendDebug(String[] inStr) {
		// A line break follows every element, including the last, so {"a","b"} becomes
		// "a\r\nb\r\n", and an empty array sends an empty string.
		int iCount = inStr.length;
		String str = "";
		for (int i = 0; i < iCount; i++) {
			str += inStr[i];
			str += "\r\n";
		}
		_mMSG.SendMessage(MSG_DEBUG, str, 0, 0);
	}

	private final REngineListen _mListen;

	private void mOnOption(){
		new RDlgOption(_mUI,_mTable);
	}
	public void ShowOption()
	{
		_mMSG.SendMessage(MSG_OPTION);
	}
	
	
	public void ShowLogin() {
		_mMSG.SendMessage(MSG_LOGIN);
	}

	private void mOnLogin() {
		// The login dialog opens only when the table reports IsCheckPass.
		if (_mTable.IsCheckPass()) {
			new RDlgLogin(_mUI,_mTable);
		}
	}

	public void ShowOpenClose() {
		_mMSG.SendMessage(MSG_OPENCLOSE);
	}

	public void mOnOpenClose() {
		new RDlgOpenClose(_mUI,_mTable);
	}

	private void mOnMessageBox(MMESSAGEBOX inMsg) {
		JMM.MessageBox(_mUI.GetActivity(), inMsg._mMsg, inMsg._mTitle);
		// Every message box is followed by the error sound.
		_mUI.PlayError();
	}

	public void ShowMessageBox(String inMsg, String inTitle) {
		// The message and title travel together as one payload, and the handler does not read the
		// two int arguments.
		_mMSG.SendMessage(MSG_MESSAGEBOX, new MMESSAGEBOX(inMsg, inTitle), 1,
				1);
	}

	public void ShowConfigMessage() {
		// Nothing is shown when WORK is null; otherwise its entries are joined with a blank line
		// after each one.
		if(RConfig.WORK != null){
			int iCount = RConfig.WORK.length;
			String str = "";
			for (int i = 0; i < iCount; i++) {
				str += RConfig.WORK[i];
				str += "\r\n\r\n";
			}
			ShowMessageBox(str, "Debug 版公告 ");
		}
	}
	
	public void SendQuitGame(){
		_mMSG.SendMessage(MSG_QUIT_GAME);
	}
	
	private void mOnQuitGame(){
		_mListen.QuitGame();
	}
}
