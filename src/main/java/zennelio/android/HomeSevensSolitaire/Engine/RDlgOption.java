/*
 * Builds and shows a list-style settings menu as soon as it is constructed, and sends each picked
 * row to the speech settings, a nested volume picker, an RUI navigation call, or a password-prompt
 * confirmation. The picked row index is kept in _mSel so that the volume picker, opened
 * afterwards, knows whether it adjusts music or effect volume. Each dialog plays the RUI button
 * sound just before it is shown.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.example.android.apis.JSpeak.JSpeakEngine;

//========================================================================
// 類別：  Home 系統選單
//========================================================================
class RDlgOption
{
  private final RUI          _mUI;          // 顯示物件
  private final RPKTable     _mTable;       // 資料表
  /**
   * Index of the last row picked in the main menu. The volume picker's listener reads it later, so
   * it must be set before mWaveVolume runs.
   */
  private int                _mSel = 0;     // 由第幾項找來的
  
  // 初始化
  public RDlgOption( RUI inUI, RPKTable inTable )
  {
    _mUI    = inUI;
    _mTable = inTable;
    
    // The dialog is built and shown from the constructor, so creating the object is enough to open
    // the menu.
    mStart();
  }

  // 開始
  private void mStart()
  {
    // 加入選擇，尚未設定密碼時多一項詢問密碼
    String[] item;
    
    // When the password check is already on, the list has seven rows. Otherwise an eighth row
    // offers to turn it on, so index 7 can only be picked in that case.
    if( _mTable.IsCheckPass() == true )
    {
      item = new String[]{
          "語音"                          // Speak
          ,"音樂"                         // BGM
          ,"音效"                         // Effect Audio
          ,"連到我們的官網..."            // Home
          ,"我們的更多遊戲..."            // Game
          ,"連到我們的facebook..."        // Facebook
          ,"查看版本更新..."              // Update
          };
    }
    else
    {
      item = new String[]{
          "語音"                          // Speak
          ,"音樂"                         // BGM
          ,"音效"                         // Effect Audio
          ,"連到我們的官網..."            // Home
          ,"我們的更多遊戲..."            // Game
          ,"連到我們的facebook..."        // Facebook
          ,"查看版本更新..."              // Update
          ,"詢問密碼"                     // Password
          };
    }
    
    //
    // Dialog Click Listener
    //
    DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener()
    {
        public void onClick( DialogInterface dialog, int which )
        {
          // Saved before the switch because rows 1 and 2 share mWaveVolume, which tells them apart
          // by this value.
          _mSel = which;
          switch( _mSel )
          {
            case 0:  // TTS Speak
              JSpeakEngine.SpeakSetting();
              break;
              
            case 1:  // BGM Sound
            case 2:  // Effect Sound
              mWaveVolume();
              break;
              
            case 3:  // Go to the My home
              mToMyHome();
              break;
              
            case 4:  // Go to the My apps
              mToMyApps();
              break;
              
            case 5:  // Go to the Facebook
              mToFacebook();
              break;
              
            case 6:  // Go to the Google Play Update 
              mToGooglePlayUpdate();
              break;
              
            case 7:  // Login check password
              mLoadKeyPass();
              break;
          }
        }
    };
    
    // Rows have their own click handler, so the negative button has a null listener and only
    // closes the menu.
    AlertDialog.Builder builder = new AlertDialog.Builder( _mUI.GetActivity() );
    builder.setTitle( "更多..." );
    builder.setNegativeButton( "確定", null );
    builder.setItems( item, ListClick );
    
    _mUI.PlayBN();
    builder.show();
  }
  
  // 到廠商網站
  private void mToMyHome()
  {
    _mUI.ToMyHome();
  }

  // 到我們其他 的遊戲
  private void mToMyApps()
  {
    _mUI.ToMyApps();
  }
  
  // 到廠商 Facebook
  private void mToFacebook()
  {
    _mUI.ToMyFacebook();
  }

  // 配樂的音量
  private void mWaveVolume()
  {
    //
    // Tuning Progress
    //
    final String[] mSpeedItem    = {
        "靜音","10%","20%","30%","40%","50%","60%","70%","80%","90%","100%"
    };
    
    // A row index maps to a volume as which * 10: row 0 (mute) gives 0, row 5 gives 50 and row 10
    // gives 100.
    DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener()
    {
        public void onClick( DialogInterface dialog, int which )
        {
          // Uses the main-menu row saved in _mSel. Any other value leaves both volumes unchanged
          // but still plays the button sound.
          if( _mSel == 1 )  // BGM
          {
            _mUI.SoundVolume( which * 10 );
          }
          else if( 2 == _mSel ) // Effect Sound
          {
            _mUI.WaveVolume( which * 10 );
          }
          _mUI.PlayBN();
        }
    };
    
    AlertDialog.Builder builder = new AlertDialog.Builder( _mUI.GetActivity() );
    // Any selection other than 1 gets the effect-volume title; this method is only reached from
    // rows 1 and 2.
    if( _mSel == 1 )
    {
      builder.setTitle( "選項─音樂音量" );
    }
    else
    {
      builder.setTitle( "選項─音效音量" );
    }
    builder.setNegativeButton( "確定", null );
    builder.setItems( mSpeedItem, ListClick );
    
    _mUI.PlayBN();
    builder.show();
  }
  
  // 去 Google Play 更新
  private void mToGooglePlayUpdate()
  {
    _mUI.ToUpdate();
  }
  
  //
  // 設定登入密碼
  //
  private void mLoadKeyPass()
  {
    // Turning on the password check takes effect only after a restart, so this listener records
    // the setting and then finishes the activity.
    DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener()
    {
        public void onClick( DialogInterface dialog, int which )
        {
          // Close the program
          _mTable.LoginCheckPass();
          _mUI.GetActivity().finish();
        }
    };
    
    AlertDialog.Builder builder = new AlertDialog.Builder( _mUI.GetActivity() );
    builder.setTitle( "選項─登入時詢問密碼" );
    // Here the negative slot is the dialog's only button and carries the action, unlike the other
    // dialogs, where it only dismisses.
    builder.setNegativeButton( "確定", ListClick );
    builder.setMessage( "下次登入時請輸入密碼\r\n按『確定』後即離開程式，\r\n請重新啟動。" );
    
    _mUI.PlayBN();
    builder.show();
  }
}
