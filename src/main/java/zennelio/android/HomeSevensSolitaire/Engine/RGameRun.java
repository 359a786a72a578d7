/*
 * Runs one card table: it first loads its images in steps spread over several frames, then draws
 * the table and advances a state machine on every frame. While _mLoading is nonzero, each
 * RProc_Run call does one loading step and draws a progress bar. After that, each frame draws the
 * background, checks the option hotspot, draws the cards, runs the current state's handler and
 * draws the pad, and then mRun adds the frame time to _mTime. The state handlers both draw and
 * switch states, moving a round from the bet menu through the dealing animations, the 4K, tie and
 * double checks, the card plays, and game over back to the bet menu. _mRunTable holds the per-hand
 * play state that the image helpers share, and _mTable holds rounds, scores and settings.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageBig;
import com.example.android.apis.JOpenGLTextureBuffer;

/**
 * 牌桌的主窗口
 */
public class RGameRun extends RProc{
private final RMessage			_mMSG;
private final RPKTable			_mTable;
/**
 * Loading step counter: 0 means loading is done, and 1 to 7 pick the next load step in mLoading.
 */
private int 					_mLoading			= 0;
/**
 * Caches point/RGame.csv between loading steps 1 and 6. It is cleared when loading finishes.
 */
private JMMStringArray 			_mCSV				= null;
private final JOpenGLImageBig	_miBack00			= new JOpenGLImageBig();
private final JOpenGLImage		_miLoading0 		= new JOpenGLImage();
private final JOpenGLImage		_miLoading1 		= new JOpenGLImage();
private final JOpenGLImage		_miTouchText		= new JOpenGLImage();
private final JOpenGLImage		_miOption			= new JOpenGLImage();
private final RGameRunTable		_mRunTable			= new RGameRunTable();
private final JOpenGLTextureBuffer				_mBackImageBuffer;
private final RGameRunCardImage _miCardImage		;
private final RGameRunPadImage	_miPadImage			;
private final RGameRunOverImage	_miOverImage		;
private final RGameRunMainImage	_miMainImage		;
private final RGameRunYesNoImage _miTieImage		= new RGameRunYesNoImage();
private final RGameRunYesNoImage _miDoubleImage		= new RGameRunYesNoImage();
/**
 * Set when the human player's turn starts and cleared after that player plays a valid card. It is
 * passed to RenderGame on every frame.
 */
private boolean					_mIsRenderThisColor	= false;
private int						_mGameMode			= 0;
private static final boolean	SPEED10				= false;
private static final int		DEBUG_OUTCARD		= 0;

/**
 * 创建每一桌游戏的主窗口
 * @param inListen
 * @param inUI
 * @param inMSG
 * @param inTable
 * @param inBackImageBuffer
 */
public RGameRun(REngineListen inListen,RUI inUI,
	RMessage inMSG,RPKTable inTable,JOpenGLTextureBuffer inBackImageBuffer){
	super(inListen,inUI);
	_mMSG=inMSG;
	_mTable=inTable;
	_mBackImageBuffer=inBackImageBuffer;
	_miCardImage=new RGameRunCardImage(_mUI,_mUI.GetD3D(),_mRunTable);
	_miPadImage=new RGameRunPadImage(_mUI.GetD3D(),_mRunTable,inTable);
	_miOverImage=new RGameRunOverImage(_mUI,_mUI.GetD3D(),_mRunTable);
	_miMainImage=new RGameRunMainImage(_mUI,_mUI.GetD3D(),
		inTable,inMSG);
	// With rounds already played, restores the begin user, using the previous round's index (round
	// 3 gives index 2).
	final int tRound=_mTable.GetRound();
	_miPadImage.SetRound(tRound);
	if(tRound>0){
		final int tBeginUser=_mTable.GetBeginUser();
		_mRunTable.SetBeginUser(tBeginUser,tRound-1);
	}
	mState(RState.BEGIN_STATE);
}

public void RProc_Start() {
	// Restarts the step loader from step 1, so the images are reloaded before play resumes.
	_mLoading=1;
	mState(RState.BEGIN_STATE);
	OnLogin();
}

public void RProc_Run() {
	// Loading takes the whole frame: the table is neither drawn nor timed until the default case
	// sets _mLoading back to 0.
	if(_mLoading!=0){
		mLoading();
		mRenderLoading();
		return;
	}
	mRender();
	mRun();
}

public void RProc_End() {
	super.RProc_End();
}

public void RProc_Reset() {
	_mLoading=1;
	super.RProc_Reset();
}

public void OnOption(){
	_mMSG.ShowOption();
}

private boolean mIsGameRun(){
	return RState.TIEGAME<=_mState && RState.GAMEOVER>=_mState;
}

private boolean mIsAC(){
	return _mTable.IsAC();
}

//////////////////////////////////////////////////////////
private void OnLogin(){
	_mMSG.ShowLogin();
}

private void mLoading(){
	final JMMInterface.IFile tIFile=_mListen.FileListen();
	final JOpenGLTextureBuffer tBuffer=_mD3D.GetTextureBuffer();
	JMMStringArray tCSV=_mCSV;
	// The shared CSV is read once and reused by later steps until the default case clears it.
	if(tCSV==null){
		_mCSV=tCSV=_mListen.LoadCSV("point/RGame.csv");
	}
	switch(_mLoading){
	case 1:
		{
			_mD3D.SRSAlphaTest(true,0.5f);
			// Empties the shared texture buffer before the loading and background images are
			// loaded into it.
			tBuffer.RemoveAll();
			System.gc();
			_miLoading0.LoadImageCSV16(tBuffer,tCSV,tIFile,"LOADING0");
			_miLoading1.LoadImageCSV16(tBuffer,tCSV,tIFile,"LOADING1");
			_miBack00.LoadImage16(_mBackImageBuffer,tCSV,tIFile,"BACK_00");
		}
		break;
	case 2:
		_miCardImage.LoadImage(tBuffer,_mListen.LoadCSV("point/RGameCard.csv"),tIFile);
		break;
	case 3:
		_miPadImage.LoadImage(tBuffer,_mListen.LoadCSV("point/RGamePad.csv"),tIFile);
		break;
	case 4:
		_miOverImage.LoadImage(mIsAC(),tBuffer,_mListen.LoadCSV("point/RGameOver.csv"),tIFile);
		break;
	case 5:
		_miTieImage.LoadImage(_mGameMode,tBuffer,_mListen.LoadCSV("point/RGameTie.csv"),tIFile);
		_miDoubleImage.LoadImage(_mGameMode,tBuffer,_mListen.LoadCSV("point/RGameDouble.csv"),tIFile);
		break;
	case 6:
		{
			_miTouchText.LoadImageCSV16(tBuffer,tCSV,tIFile,"TOUCH_NEXT");
			_miOption.LoadRectCSV16(tCSV,"OPTION");
		}
		break;
	case 7:
		_miMainImage.LoadImage(mIsAC(),tBuffer,
			_mListen.LoadCSV("point/RGameMain.csv"),tIFile);
		break;
	default:
		{
			_miLoading0.RemoveTexture(tBuffer);
			_miLoading1.RemoveTexture(tBuffer);
			_mLoading=0;
			_mListen.OnDebug("debug:");
			_mCSV=null;
			System.gc();
		}
		return;
	}
	// Steps 1 to 7 each return here and advance the counter. After step 7 the next frame hits the
	// default case, which frees the loading textures and ends loading.
	_mLoading++;

	_mListen.OnDebug(String.format("game loading:%d",_mLoading));
}

private boolean mISTime(final int inTime){
	// True in the first half of each period. With 2000, _mTime values 0 to 999 give true and 1000
	// to 1999 give false, which makes a drawn item blink.
	return _mTime%inTime<inTime/2;
}
private void mRender(){
	final JOpenGLDevice dev=_mD3D;
	dev.DisableColorPoint();
	//渲染背景,圆框下注,牌,信息3个部分
	dev.RS2D();
	dev.Begin2D();
	mRenderBack();
	mRenderOption();
	mRenderTable();
	// State logic runs inside the render pass, so a state change takes effect in the middle of the
	// frame. The pad is drawn after it, on top.
	mRenderState();
	mRenderPad();
	dev.End2D();
	dev.Present();
}

private void mRenderBack(){
	// Clips drawing to the background image's rectangle while the background and the pad table are
	// drawn, then turns clipping off.
	_mD3D.SRSScissorRB(true,0,0,_miBack00.R(),_miBack00.B());
	_miBack00.Render(0,0);
	_miPadImage.RenderTable();
	_mD3D.SRSScissor(false);
}

private void mRenderOption(){
	// Checked on every frame after loading: a button release inside the OPTION rectangle opens the
	// option dialog.
	if(_mUI.BN0UP()){
		if(_miOption.HitTest(_mUI.X(),_mUI.Y())){
			OnOption();
		}
	}
}

private void mRenderTable(){
	// Relies on RState ordering: cards are drawn only from TIEGAME onward.
	if(_mState>=RState.TIEGAME){
		_miCardImage.RenderGame(TIME(),_mIsRenderThisColor);
	}
}

private void mRenderPad(){
	mIsGameRun();
	_miPadImage.Render(TIME(),(RState.RUN<=_mState));
	// Seat positions are not drawn in TIEGAME_RUN while the tie effect shows.
	if(RState.TIEGAME<_mState && RState.TIEGAME_RUN!=_mState){
		_miCardImage.RenderUserPos();
	}
}

private void mRenderTouchNext(){
	if(mISTime(2000)){
		_miTouchText.Render();
	}
}

private void mRenderLoading(){
	JOpenGLDevice dev=_mD3D;
	dev.SRSTFactor();
	dev.Clear();
	dev.RS2D();
	dev.Begin2D();
	_miLoading0.Render();
	// Draws one LOADING1 tile per completed step, placed side by side. At _mLoading 3, tiles go at
	// x 0, R and 2R.
	for(int i=0;i<_mLoading;i++){
		_miLoading1.Render(_miLoading1.R()*i,0);
	}
	dev.End2D();
	dev.Present();
}

private void mRun(){
	_mTime+=TIME();
}

//////////////////////////////////////////////////////////////////////

private void mRenderState(){
	// States not listed here, such as BEGIN_STATE, do nothing in this pass.
	switch(_mState){
	case RState.BET_RUN:
		mRenderBetRun();
		break;
	case RState.ROUND_RUN:
		mRenderRoundRun();
		break;
	case RState.START_INIT:
		mRenderStartInit();
		break;
	case RState.START_SORT:
		mRenderStartSort();
		break;
	case RState.START_CUT_TO_USER:
		mRenderStartCutToUser();
		break;
	case RState.START_CUT_TO_TABLE:
		mRenderStartCutToTable();
		break;
	case RState.TIEGAME_CHECK_TABLE:
		mRenderTieGameCheckTable();
		break;
	case RState.TIEGAME_CHECK_USER:
		mRenderTieGameCheckUser();
		break;
	case RState.TIEGAME_SEL:			//选择是否跟枪
		mRenderTieGameSel();
		break;
	case RState.DOUBLE_SEL:			//选择是否翻倍
		mRenderDoubleSel();
		break;
	case RState.TIEGAME_RUN:			//展示跟枪的效果
		mRenderCheckTieGameRun();
		break;
	case RState.RUN_SEL_CARD:
		mRenderSelCard();
		break;
	case RState.RUN_AI_SEL:
		mRenderAISel();
		break;
	case RState.RUN_OUTCARD:
		mRenderRunOutCard();
		break;
	case RState.RUN_COVERCARD:
		mRenderRunCoverCard();
		break;
	case RState.ALL_4K_RUN:
		mRender4KRun();
		break;
	case RState.GAMEOVER_START:
		mRenderGameoverStart();
		break;
	case RState.GAMEOVER_TITLE:
		mRenderGameoverTitle();
		break;
	case RState.GAMEOVER_SCORE:
		mRenderGameoverScore();
		break;
	case RState.GAMEOVER_TO_USER:
		mRenderGameoverToUser();
		break;
	default:
		break;
	}
}
private void mBetStartInit(){
	_mUI.PlayTitle();
	_mTable.InitNote();
	final int tRound=_mTable.GetRound();
	_miPadImage.SetRound(tRound);
	mState(RState.BET_RUN);
}

/**
 * Both branches react to the same menu results in the same way.
 */
private void mRenderBetRun(){
	if(mIsAC()){
		mRenderBetRunAC();
	}else{
		mRenderBetRunHome();
	}
}
private void mRenderBetRunHome(){
	final int tOption=_miMainImage.Render();
	if(tOption==RGameRunMainImage.ON_SCORE){
		_mMSG.ShowOpenClose();
	}else if(tOption==RGameRunMainImage.START){
		mRenderRoundStart();
	}else if(tOption==RGameRunMainImage.EXIT){
		_mListen.OnMenuStart();
	}
}

private void mRenderBetRunAC(){
	final int tOption=_miMainImage.Render();
	if(tOption==RGameRunMainImage.ON_SCORE){
		_mMSG.ShowOpenClose();
	}else if(tOption==RGameRunMainImage.START){//开启一轮游戏
		mRenderRoundStart();
	}else if(tOption==RGameRunMainImage.EXIT){
		_mListen.OnMenuStart();
	}
}

private boolean mIsRoundStart(){
	boolean tReturn=true;
	// GameStart returns null on success. Otherwise the error is played and shown, and the state
	// stays at BET_RUN.
	String tErr=_mTable.GameStart();
	if(tErr!=null){
		_mUI.PlayError();
		_mMSG.ShowMessageBox(tErr,null);
		tReturn=false;
	}
	return tReturn;
}

private void mRenderRoundStart(){
	if(mIsRoundStart()){
		_mUI.PlayGameStart();
		_mUI.PlayNull();
		_miCardImage.SetRenderUserPos(!_mTable.IsSpade7Start());
		// Only the very first round without a spade-7 start plays the animation that picks the
		// begin user (ROUND_RUN). Every other round starts directly.
		final boolean tIsFirstGame=_mTable.GetRound()==0 && !_mTable.IsSpade7Start();
		if(tIsFirstGame){
			final int tUserIndex=_mRunTable.ResetBeginUser();
			_miCardImage.InitAcStart(tUserIndex);
			_mTable.SetBeginUser(tUserIndex);
			mState(RState.ROUND_RUN);
		}else{
			mGameStart();
		}
	}
}
private void mRenderRoundRun(){
	if(_miCardImage.RenderAcStart(TIME())){
		mGameStart();
	}
}

private void mGameStart(){
	// Round 0 is treated as round 1, so ChangeBeginUser gets index 0 at minimum. Round 4 gives
	// index 3.
	final int tRound=Math.max(1,_mTable.GetRound());
	_miCardImage.SetRenderUserPos(!_mTable.IsSpade7Start());
	mState(RState.START_INIT);
	// Saves the round and enters START_INIT, where the next frame deals a fresh hand.
	_mTable.SaveRound();
	_miPadImage.SetRound(tRound);
	if(!_mTable.IsSpade7Start()){
		_mRunTable.ChangeBeginUser(tRound-1);
	}
	_mUI.PlayGame(_mRunTable.ThisIsStartUser());
}

//开始一局：重置牌桌并进入理牌动画
private void mRenderStartInit(){
	_mRunTable.Start(_mTable.IsSpade7Start(),_mTable.IsScoreValue());
	_miCardImage.Reset();
	// Each animation step is initialised and then rendered with time 0, so its first frame shows
	// in the same frame as the state change.
	_miCardImage.InitStartSort();
	_miCardImage.RenderStartSort(0);
	mState(RState.START_SORT);
}

private void mRenderStartSort(){
	if(_miCardImage.RenderStartSort(TIME())){
		_miCardImage.InitStartCutToUser();
		_miCardImage.RenderStartCutToUser(0);
		mState(RState.START_CUT_TO_USER);
	}
}

private void mRenderStartCutToUser(){
	if(_miCardImage.RenderStartCutToUser(TIME())){
		// When the last user is seat 0, a release in this frame keeps START_CUT_TO_USER. It
		// advances on a frame without a release.
		if(_mRunTable.GetLastUserTableId()==0 && _mUI.BN0UP()){
			return;
		}
		_miCardImage.InitStartCutToTable();
		mState(RState.START_CUT_TO_TABLE);
	}
}

private void mRenderStartCutToTable(){
	if(_miCardImage.RenderStartCutToTable(TIME())){
		mCheck4K();
	}
}

private void mCheck4K(){
	// Check4K ends the round at once through ALL_4K_RUN. Otherwise play goes to the double choice.
	if(_mRunTable.Check4K()){
		mState(RState.ALL_4K_RUN);
	}else{
		mDoubleSelStart();//进入下一个状态
	}
}
private void mRender4KRun(){
	// Waits until the winner's 4K animation is done, then shows that player's cards and goes to
	// game over.
	final RUser user=_mRunTable.WinUser();
	if(user!=null && _miCardImage.Render4KCard(user.GetTableIndex(),TIME())){
		user.ShowHaveCard(true);
		mInitGameOver();
	}

}
/////跟枪游戏
private void mCheckTieGameStart(){
	_miCardImage.InitTieGame();
	// _mState3 is the index of the user being checked for a tie. It is -1 when the table itself
	// ties.
	_mState3=0;
	mState(RState.TIEGAME_CHECK_TABLE);
}

private void mCheckTieGameNextUser(){
	mState(RState.TIEGAME_CHECK_USER);
	_mState3++;
}

private void mRenderTieGameCheckTable(){
	if(_mRunTable.IsTableTieGame()){
		_mState3=-1;
		mState(RState.TIEGAME_RUN);
	}else{
		mState(RState.TIEGAME_CHECK_USER);
	}
}

private void mRenderTieGameCheckUser(){
	// Users are checked in index order. Once all USER_NUM users are checked, play moves to card
	// selection.
	if(_mState3<RGameRunTable.USER_NUM){
		if(_mRunTable.IsUserTieGame(_mState3)){
			mState(RState.TIEGAME_SEL);
			final RUser user=_mRunTable.GetRunUser(_mState3);
			if(!user.IsAI()){
				_mUI.PlayRunThis();
			}
		}else{
			mCheckTieGameNextUser();
		}
	}else{
		mUserSelStart();
	}
}

private void mRenderTieGameSel(){
	final RUser user=_mRunTable.GetRunUser(_mState3);
	// An AI user always declines, and checking moves on to the next user.
	if(user.IsAI()){
		mCheckTieGameNextUser();
	}else{
		final int tIsFT=_miTieImage.Render(_mUI);
		if(tIsFT==RGameRunYesNoImage.YES){
			mState(RState.TIEGAME_RUN);
		}else if(tIsFT==RGameRunYesNoImage.NO){
			mCheckTieGameNextUser();
		}
	}
}

private void mRenderCheckTieGameRun(){
	// _mState2 acts as a one-shot flag, so the error sound plays only on the first frame where it
	// is 0.
	if(_mState2==0){
		_mUI.PlayError();
		_mState2=1;
	}
	if(mISTime(2000)){
		_miPadImage.RenderTie(_mState3);
	}
	// After the tie animation, the cards are revealed, and a release restarts the hand through
	// mGameStart.
	if(_miCardImage.RenderTieGame(TIME())){
		_miCardImage.OpenCard();
		mRenderTouchNext();
		if(_mUI.BN0UP()){
			mGameStart();
		}
	}
}
///////////////////////////////////////////翻倍环节
private void mDoubleSelStart(){
	// Only AC mode offers the double. Home mode goes straight to card selection.
	if(mIsAC()){
		mState(RState.DOUBLE_SEL);
			
	}else{
		mDoubleSelectEnd();
	}

}
private void mRenderDoubleSel(){
	final int tIsFT=_miDoubleImage.Render(_mUI);
	if(tIsFT==RGameRunYesNoImage.YES){
		final String tMsg=_mTable.GameDouble();
		// A non-null message refuses the double. The state stays at DOUBLE_SEL so the player can
		// choose again.
		if(tMsg!=null){
			_mUI.PlayError();
			_mMSG.ShowMessageBox(null,tMsg);
		}else{
			_mUI.PlayUserBonus();
			mDoubleSelectEnd();
		}
	}else if(tIsFT==RGameRunYesNoImage.NO){
		_mUI.PlayPass();
		mDoubleSelectEnd();
	}
}
/////////////////////////////////////////////////////

private void mDoubleSelectEnd(){
	mUserSelStart();
}

private void mUserSelStart(){
	_mRunTable.InitUserStartPos();
	_miCardImage.SetRenderUserPos(true);
	mRenderSelStart();
}

private void mRenderSelStart(){
	// Runs at the start of every turn. A human turn highlights playable cards and waits for a tap,
	// while an AI turn waits for time to pass.
	_mRunTable.InitOutCard();
	_mListen.OnDebug(_mRunTable.GetDebugTableStr());
	if(_mRunTable.IsRunThis()){
		_mIsRenderThisColor=true;
		_mUI.PlayRunThis();
		mState(RState.RUN_SEL_CARD);
	}else{
		mState(RState.RUN_AI_SEL);
	}
}
private void mRenderAISel(){
	// SPEED10 is a constant false, so the AI plays once _mTime reaches 1000.
	if(SPEED10 && 500<=_mTime){
		final RCard tOutCard=_mRunTable.AIRun();
		mOutCard(tOutCard);
	}else if(1000<=_mTime){
		final RCard tOutCard=_mRunTable.AIRun();
		mOutCard(tOutCard);
	}
}

private void mRenderSelCard(){
	final RUser user=_mRunTable.GetThisUser();
	if(_miCardImage.HitTestCard(user,_mUI)){
		final RCard tOutCard=_miCardImage.GetHitTestIndex(user);
		// A hit that does not resolve to a card leaves the state unchanged, so the player can tap
		// again.
		if(tOutCard!=null){
			mOutCard(tOutCard);
		}
	}
}

private void mOutCard(final RCard inCard){
	if(inCard!=null){
		final String tErr=_mRunTable.OutCard(inCard);
		// When OutCard reports an error, it is shown and spoken and the state stays as it is, so
		// the same player must pick again.
		if(JMM.strIsTrue(tErr)){
			_mMSG.SendToast(tErr);
			_mUI.SpeakText(tErr);
		}else{
			_mIsRenderThisColor=false;
			// A cover card has no move animation. RUN_COVERCARD instead waits until _mTime reaches
			// 1200.
			if(_mRunTable.IsCoverCard()){
				// Speaks a fixed announcement before the cover-card wait.
				_mUI.SpeakText("\u84cb\u724c");
				mState(RState.RUN_COVERCARD);
			}else{
				_miCardImage.InitOutCard(_mRunTable.GetRunUser(),inCard);
				_miCardImage.RenderOutCard(0);
				mState(RState.RUN_OUTCARD);
			}
		}
	}
}


private void mRenderRunCoverCard(){
	_miCardImage.RenderCover(_mRunTable.GetRunUser().GetTableIndex());
	if(_mTime>=1200){
		mSelCardEnd();
	}
}

private void mRenderRunOutCard(){
	if(_miCardImage.RenderOutCard(TIME())){
		mSelCardEnd();
	}
}

private void mSelCardEnd(){
	// Passes the turn first, so the round-over check sees the table after this play.
	_mRunTable.NextUser();
	if(_mRunTable.IsRoundOver()){
		mInitGameOver();
	}else{
		mRenderSelStart();
	}
}

private void mInitGameOver(){
	_miCardImage.InitGameOver();
	_miOverImage.Reset();
	// The table's round counter moves forward here, before the hand's score is read with the
	// current double-rate index and stored.
	_mTable.NextRound();
	_mRunTable.GameEnd();
	_mUI.PlayNull();
	_mUI.PlayError();
	final int tScore=_mRunTable.GetThisScore(_mTable.GetDoubleRateIndex());
	_mTable.UpdateScore(tScore,_mRunTable.IsThisHighScore(),false,false,false);
	_miOverImage.SetHomeData(tScore,
		_mTable.GetGameRate(),_mTable.GetWinScore(),_mTable.GetWaterScore(),_mTable.GetNote(),0);
	mState(RState.GAMEOVER_START);
}

private void mRenderGameoverStart(){
	if(_miCardImage.RenderGameOver(TIME())){
		_mUI.PlayWin();
		mState(RState.GAMEOVER_TITLE);
	}
}

private void mRenderGameoverTitle(){
	if(_mTime<3000){
		// While _mTime is under 3000, the covered-card count grows by one every 120 time units
		// from 1000. For example, 1240 gives 2 and 2999 gives 16.
		_miCardImage.SetShowUserCoverCount((_mTime-1000)/120);
	}else{
		_miOverImage.Render(0);
		if(!_mUI.SpeakRun(TIME())){
			// Once speech is idle, each user's closing line is spoken in turn, using _mState2 as
			// the index. A 4K win skips these lines.
			if(_mRunTable.Is4KCard() || _mState2>=RGameRunTable.USER_NUM){
				mState(RState.GAMEOVER_SCORE);
			}else{
				_mUI.SpeakText(_mRunTable.GetRunUser(_mState2).GetEndSpeak());
				_mState2++;
			}
		}
	}
	
}

private void mRenderGameoverScore(){
	if(_miOverImage.Render(TIME())){
		_mUI.PlayUserWin(_miOverImage.GetWinScore());
		// The spoken line is added only when the win score is positive.
		if(_mTable.GetWinScore()>0){
			_mUI.SpeakText("\u60a8\u8d0f\u4e86");
		}
		mState(RState.GAMEOVER_TO_USER);
	}
}

private void mRenderGameoverToUser(){
	mRenderTouchNext();
	_miOverImage.Render(0);
	if(_mUI.BN0UP()){
		// With a nonzero win score, the first release plays the money or loss sound and zeroes the
		// score. Only a later release starts the next round.
		if(_mTable.GetWinScore()!=0){
			if(_mTable.GetWinScore()>0){
				_mUI.PlayMoney();
			}else{
				_mUI.PlayBN();
			}
			_mTable.SetWinScore(0);
			_miOverImage.ResetWinScore();
		}else{
			mNextRound();
		}
	}
}

private void mNextRound(){
	// The next round goes back to the bet menu. mBetStartInit refreshes the notes and the pad's
	// round number.
	mBetStartInit();
}
}
