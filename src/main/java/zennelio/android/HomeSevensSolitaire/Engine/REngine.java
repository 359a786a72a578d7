/*
 * Acts as the game's top-level controller. The constructor loads configuration, starts speech,
 * builds the UI, data table, message, background-texture and game-run objects, then queues the
 * game run as the next procedure. The UI drives it through RUIListen callbacks: each run tick
 * first swaps in any queued procedure, ending the old one and starting the new one, and then runs
 * the current one. It also serves asset streams and CSV data through its IFile and REngineListen
 * roles, and shows the quit confirmation.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.example.android.apis.JAdsEngine;
import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JMMUI;
import com.example.android.apis.JOpenGLTextureBuffer;
import com.example.android.apis.JSpeak.JSpeakEngine;

import java.io.IOException;
import java.io.InputStream;

// -----------------------------------------------------------------
//
// ■■：  Home系統中心
//
// ------------------------------------------------------------------
public class REngine implements RUI.RUIListen,zennelio.android.HomeSevensSolitaire.Engine.REngineListen,JMMInterface.IFile
{
  /**
   * Procedure that receives the per-tick run call. It stays null until the first run tick promotes
   * the queued one.
   */
  private       RProc        _mProc     = null; // 程式中心
  /**
   * Queued procedure; it is consumed and reset to null on the next RUIListen_OnRun.
   */
  private       RProc        _mProcNext = null; // 下一個程式中心
  /**
   * Inside this class the simple name REngineListen resolves to the empty nested interface
   * declared at the bottom, not to the package-level one, so this field is only stored.
   */
  private final REngineListen _mListen;          // 回呼事件
  private final Activity     _mActivity;        // 程式本身
  private final RUI          _mUI;              // 顯示物件
  private final RPKTable     _mTable;           // 資訊資料
  private final RMessage     _mMSG;             // 訊息
  private final JOpenGLTextureBuffer _miBackImageBuffer; // 背景圖
  private final RGameRun     _mRGameRun;        // 遊戲程式

  // 初始化
  public REngine(
                  Activity        inActivity
                  ,REngineListen inListen       // 回呼事件
                  ,JMMUI         inUI           // 產生UI
                  ,JAdsEngine     inAds 
                  ,boolean         inIsAdMob
                )
  {
    _mListen   = inListen;                      // 事件
    _mActivity = inActivity;                    // 程式本體
    
    RConfig.Init( inActivity );                 // 讀取設定
    JSpeakEngine.Start( inActivity, 0 );        // 讓TTS預載入
    
    // UI
    _mUI                = new RUI( inActivity, this, inUI, inAds, inIsAdMob ); // 資源
    // Table
    _mTable             = new RPKTable( _mUI ); // 資料庫
    // Message
    _mMSG               = new RMessage( _mUI, _mTable, this );
    // Background
    _miBackImageBuffer  = new JOpenGLTextureBuffer( _mUI.GetD3D() ); // 背景圖
    // GameRun
    _mRGameRun          = new RGameRun( this, _mUI, _mMSG, _mTable, _miBackImageBuffer );

    // Each construction above depends on earlier ones: the table and message take RUI, the texture
    // buffer takes its D3D object, and RGameRun takes all of them. So by this point every
    // collaborator exists.
    _mMSG.ShowConfigMessage();

    _mUI.PlayTitle(); // 播放片頭音樂
    
    // 設定GameRun
    mSetProc( _mRGameRun );
  }
  
  // ==================================================
  // 呼叫回收
  // ==================================================
  @Override
  public void finalize()
  {
    // Garbage collection also runs Release, so OnDestroy is reached either explicitly or here.
    Release();
  }
  
  // ==================================================
  // 回收
  // ==================================================
  public void Release()
  {
    _mUI.OnDestroy();
  }
  
  // ==================================================
  // 設定下一個遊戲
  // ==================================================
  private void mSetProc( RProc inProc )  // 現在的程序
  {
    // A null argument installs a plain RProc built on this engine and UI, so something is always
    // queued. The swap itself waits for the next run tick.
    if( inProc == null )  _mProcNext = new RProc( this, _mUI ); // 模擬新
    else                  _mProcNext = inProc;     // 切換
  }
  
  // ------------------------------------------------------------------
  // RUIListen 事件實作
  // ------------------------------------------------------------------
  // 重置資料 
  public void RUIListen_OnReset()
  {
    // Forwards only to the current procedure; a procedure still waiting in _mProcNext is not
    // reset.
    if( _mProc != null )  _mProc.RProc_Reset();
  }

  // 開始:第一次執行 
  public void RUIListen_OnStart()
  {
  }
  
  // 執行狀態 與更新 狀態
  public void RUIListen_OnRun()
  {
    // The swap happens at the start of a tick, so the old procedure's End runs before the new
    // one's Start, and both run before Run. On the first tick _mProc is null, so RGameRun from the
    // constructor is started and then run in the same tick.
    if( _mProcNext != null )
    {
      //
      // 執行程式
      //
      if( _mProc != null )  _mProc.RProc_End();     // 上一個程序結束
      _mProc = _mProcNext;
      _mProcNext = null;
      if( _mProc != null )  _mProc.RProc_Start();   // 現在程序開始
    }

    if( _mProc != null )  _mProc.RProc_Run();       // 現在程序 run
  }
  
  // 結束，回收
  public void RUIListen_OnEnd() // 結束
  {
  }
  
  // -----------------------------------------------------
  // 視窗返回 OnStart
  // -----------------------------------------------------
  public void OnStart()
  {
    // Paired with OnStop: sound resumes when the window comes back and stops when it leaves.
    _mUI.PlaySound();
  }
 
  // -----------------------------------------------------
  // 視窗返回 OnStop
  // -----------------------------------------------------
  public void OnStop()
  {
    _mUI.StopSound();
  }

  // ------------------------------------------------------------------
  // 開啟檔案
  // ------------------------------------------------------------------
  public InputStream OpenFile( String inFileName )
  {
    // Returns the opened asset stream unclosed, so closing it falls to the caller. If the asset
    // cannot be opened, the IOException is swallowed and null is returned.
    InputStream Data = null;
    
    try
    {
      Data = _mActivity.getAssets().open( inFileName ); // 從這裡開啟
      if( Data  != null ) return Data;
    }
    catch( IOException ex )
    {
    }
    
    return null;
  }
  
  //
  // 載入CSV檔案 trunk  資料切割
  //
  @Override
  public JMMStringArray LoadCSV( String inFileName )
  {
    JMMStringArray  csv = new JMMStringArray(); // 資料
    // LoadCSVBig5 receives whatever OpenFile returned, which is null when the asset is missing.
    csv.LoadCSVBig5( OpenFile( inFileName ) );
    return csv;
  }

  
  // ------------------------------------------------------------------
  // 將REngine 實作 IFile 事件
  // ------------------------------------------------------------------
  @Override
  public JMMInterface.IFile FileListen()
  {
    // The engine itself is the IFile, so file requests made through it land in IFile_OnOpen and
    // from there in OpenFile.
    return this;
  }
  
  @Override
  public InputStream IFile_OnOpen( String inFileName )
  {
    return OpenFile( inFileName );
  }


  // ------------------------------------------------------------------
  // 實作Back彈出事件
  // ------------------------------------------------------------------
  // 顯示偵錯
  public void OnDebug( String inStr )
  {
    _mMSG.SendDebug( inStr );
  }

  // 詢問回到主選單
  public void OnMenuStart()
  {
    _mMSG.SendQuitGame();
  }

  @Override
  public RPKTable GetTable()
  {
    return _mTable;
  }

  @Override
  public void OnOption()
  {
    if( _mRGameRun != null )
    {
      _mRGameRun.OnOption();
    }
  }

  // 詢問離開遊戲
  @Override
  public void QuitGame()
  {
    // QuitGame and OnClose both end in the same confirmation dialog, so quitting through either
    // asks first.
    mCloseMessage();
  }
  
  // 關閉時詢問離開遊戲
  public void OnClose()
  {
    mCloseMessage();
  }

  // 離開遊戲
  private void mCloseMessage()
  {
    // 離開遊戲
    RPKTable pTable = GetTable();  

    // With no table no dialog appears, so the quit request is dropped without feedback.
    if( pTable != null )
    {
      // Unplayed rounds are the round count minus max(1, current round) plus 1. For example, 10
      // rounds at round 3 gives 8, and round 0 is treated as round 1, giving 10 rather than 11.
      String message = String.format( "確定要離開遊戲嗎？\r\n未洗分數：%d\r\n未玩局數：%d"
                                        ,pTable.GetCoin()
                                        ,pTable.GetGameRoundCount() - Math.max(1,pTable.GetRound()) + 1
                                        );
      
      AlertDialog.Builder builder = new AlertDialog.Builder( _mActivity );
      builder.setTitle( "Quit?" );
      builder.setMessage( message );
      builder.setPositiveButton( "確定(Yes)"
                                 ,new DialogInterface.OnClickListener()
                                  {
                                    public void onClick( DialogInterface dialog, int which )
                                    {
                                      // Only the Yes button quits; Cancel has a null listener and
                                      // just closes the dialog.
                                      _mUI.QuitApp();
                                    }
                                  }
                               );
      
      builder.setNegativeButton( "取消(Cancel)", null );
      builder.show();
    }
  }

  // 建構時傳入的回呼事件介面
  public interface REngineListen
  {
  }
}
