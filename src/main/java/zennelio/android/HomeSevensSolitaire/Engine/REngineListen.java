package zennelio.android.HomeSevensSolitaire.Engine;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;

/**
 * REngine implements this, and its FileListen returns the engine itself, so files open from app
 * assets.
 */
public interface REngineListen
{
  // 非遊戲狀態顯示訊息
  public void OnDebug( String inStr );
  // 詢問回到主選單
  public void OnMenuStart();
  // 取得遊戲物件
  public RPKTable GetTable();
  // 顯示設定選項
  public void OnOption();
  // 離開遊戲
  public void QuitGame();
  //
  // RGameRun 需要載入CSV檔案 trunk  資料切割
  public JMMStringArray LoadCSV( String inFileName );
  // 取得介面
  public JMMInterface.IFile FileListen();
}
