/*
 * Holds one seat's round state in a card game: the hand, the face-down cover pile, the played
 * pile, and scoring derived from them. The constructor and Reset clear the two piles and all
 * scoring but leave the hand, which SetCard copies in; CoverCard moves a card from the hand into
 * the cover pile. RunScore sets the score and a result flag string from the cover pile and the
 * played pile, and LostDouble, WinDouble and InitLostScore turn that score into a payout.
 * AIOutCard and AICoverCard choose cards for computer seats, and GetEndSpeak builds the
 * end-of-round caption.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

import com.example.android.apis.JMMStringArray;

public class RUser {
	//定数定義
	public static final int CARD_NUM = 13;	// 持ち札枚数
	public static final int GET_NUM = 52;	// 取得札枚数

	public static final String[] NEWS_NAME = {"頭","出","川","尾"};
	private static final int TEST_ADD_SCORE = 0;	//テスト用

	private int _mNewsScore = 0;		//ソート用スコア
	/**
	 * GetEndSpeak uses this to index NEWS_NAME, so it must stay in 0..3.
	 */
	private int _mRunIndex = 0;			//TABLE_RUN 配列参照インデックス
	/**
	 * -1 means no player position has been set: IsAI tests for -1, IsPlayer for anything else, and
	 * IsThis compares it against _mTableIndex.
	 */
	private int _mThisPos = -1;			// 自分の位置インデックス

	private final RCardBuffer _mCard;			//手札
	private final RCardBuffer _mCover;			//裏札
	private final RCardBuffer _mOut;			//出札

	private final int _mTableIndex;				// 初期 TABLE の位置インデックス

	private int _mScore;						// この局のスコア
	private String _mWinLostFlags;				// WEB通信の勝敗フラグ
	private int _mLastOutCard7;	//最終カード７のカウント
	private boolean _mAllCover;					//全裏・ゲーム終了フラグ
	private boolean _mIs4K;						//4枚Ｋチェック
	private boolean _mIsShowHaveCard;			//持ちカード情報表示フラグ


	private int _mWinLostScore;					//勝敗時計算後のスコア
	/**
	 * コンストラクタ
     * @param inTableIndex
     */
    public RUser( int inTableIndex )
	{
		_mCard = new RCardBuffer( CARD_NUM );
		_mCover = new RCardBuffer( GET_NUM );
		_mOut = new RCardBuffer( GET_NUM );

		_mTableIndex = inTableIndex;

		// The table index doubles as the first run index, so seat 0 starts at NEWS_NAME[0].
		Reset( _mTableIndex );
	}

	public String GetWinLostFlags(){ return _mWinLostFlags; }

	public int GetNewsScore(){ return _mNewsScore; }
	public void SetNewsScore( int inNewsScore ){_mNewsScore = inNewsScore; }

	public int GetRunIndex(){ return _mRunIndex; }
	public void SetRunIndex( int inRunIndex ){ _mRunIndex = inRunIndex; }

	public boolean IsThis() { return (_mThisPos == _mTableIndex); }
	public boolean IsPlayer(){ return -1 != _mThisPos; }
	public boolean IsAI(){ return -1 == _mThisPos; }

	public void SetThisPos( int inThisPos ) { _mThisPos = inThisPos; }

	public void SetCard( RCardBuffer inSrc ) { _mCard.Copy( inSrc ); }
	/**
	 * The hand (_mCard), _mNewsScore and _mThisPos are left untouched, so the hand stays until
	 * SetCard replaces it.
	 */
	public void Reset(int inRunIndex)
	{
		_mCover.Reset();
		_mOut.Reset();

		_mRunIndex = inRunIndex;

		_mScore = TEST_ADD_SCORE;
		_mLastOutCard7 = 0;
		_mAllCover = false;
		_mIsShowHaveCard = false;
		_mIs4K = false;
		_mWinLostFlags = "";
		_mWinLostScore = 0;

	}
	public boolean IsShowHaveCard(){ return _mIsShowHaveCard; }
	public void ShowHaveCard(boolean isShow){ _mIsShowHaveCard = isShow; }
	public void OutCard( RCard inCard){ _mOut.Add( inCard ); }
	public int Last7() { return _mLastOutCard7; }
	/**
	 * Counts the non-null hand cards whose Score equals RCard.S_NUM and caches whether there are
	 * four or more; Is4K and GetEndSpeak read only that cached flag, so Check4K has to run first.
	 */
	public boolean Check4K(){
		int t = 0;
		int n = _mCard.GetBufferCount();
		for(int i = 0; i < n;i++){
			RCard c = _mCard.GetAt(i);
			if( null == c ) continue;
			if( RCard.S_NUM == c.Score() ) t++;
		}
		_mIs4K = (4 <= t);
		return _mIs4K;
	}
	public boolean Is4K(){
		return _mIs4K;
	}
	boolean IsCard( RCard inCard ) { return _mCard.IsCard( inCard ); }

	public void InitScore(){
		_mScore = _mCover.Value();
		_mLastOutCard7 = 0;
		_mWinLostFlags = "";
	}

	//スコア＆失点計算の計算処理
	public void RunScore(boolean isWin)
	{
		_mScore = _mCover.Value();
		_mLastOutCard7 = 0;
		_mWinLostFlags = "";

		// An all-cover hand (13 cards in the cover pile) gets flag "0" and a fixed score of 60
		// whatever isWin is.
		_mAllCover = (CARD_NUM == _mCover.GetCardCount());
		if( _mAllCover ){
			_mWinLostFlags = "0";	//全裏
			_mScore = 60;			// XXX:全裏 = 60
		}else{
			//一人あがり計算
			if( IsClear() && isWin )
			{
				RCard[] buf = _mOut.ToArray();
				int n = buf.length;

				// Walks the played pile from the end and counts the unbroken run of cards scoring
				// 7, skipping nulls. For example, last cards scoring 5, 7, 7 give a count of 2 and
				// the flag "32".
				for( int i = n - 1; i >= 0; i-- )
				{
					RCard c = _mOut.GetAt( i );
					if( null == c ) continue;

					// 尾７カウント
					if( 7 != c.Score() ) break;

					_mLastOutCard7++;	//尾７カウント ＋
				}

				//１パイ以上あがり
				_mWinLostFlags = "3";	//あがり
				if( 0 < _mLastOutCard7 ) _mWinLostFlags += _mLastOutCard7;

				// The early return keeps a winner from also getting a penalty flag.
				return;
			}

			//失点（回収点数）
			if( 0 < _mScore )
			{
				// Penalty flags by score: 100 or more gives "5", 50 to 99 gives "4", and 1 to 49
				// leaves the flag empty.
				if( 100 <= _mScore ){ _mWinLostFlags = "5";}	//雙蓋爆
				else if( 50 <= _mScore ){ _mWinLostFlags = "4";}	//蓋爆
			}
		}
	} // RunScore()

	//失点初期化
	public int InitLostScore( int inWinDouble ){
		//勝ち点 × 負け点 × 負け倍
		_mWinLostScore = -( _mScore * inWinDouble * LostDouble() );
		// The stored payout is the negated product of the score, the winner's multiplier and
		// LostDouble. For example, a score of 60 with a winner multiplier of 4 gives -(60·4·2) =
		// -480.
		return _mWinLostScore;
	}
	//勝ち点とり初期可
	public void SetWinScore( int inScore ){
		_mWinLostScore = inScore;
	}

	//失点
	public int Score() { return _mScore; }

	//無失点
	public boolean IsClear(){ return (_mScore == 0); }
	//全裏
	public boolean IsAllClear(){ return (CARD_NUM == _mCover.GetCardCount()); }


	//負け時（残り手札）失点の２倍化
	public int LostDouble(){
		// The tiers match RunScore's flag thresholds: below 50 gives ×1, 50 to 99 gives ×2, and
		// 100 or more gives ×4.
		return ( _mScore < 50 ? 1 : ( _mScore < 100 ?  2 : 4 ) );
	}

	//勝ち時失点の２倍化
	public int WinDouble(){
		// A zero score doubles the result, and each trailing 7 from RunScore doubles it again. For
		// example, a clear hand ending in two 7s gives 1·2·2·2 = 8.
		int ret = 1;
		if( IsClear() ) ret *= 2;	// 無失点×２
		for( int i = 0; i < _mLastOutCard7; i++ ){ ret *= 2; }	// 尾７：１枚ごとに×２
		return ret;
	}

	//裏カテゴリーに持ち札を移す
	public void  CoverCard( RCard inCard )
	{
		RemoveCard( inCard );
		_mCover.Add( inCard );
		return;
	}
	public void RemoveCard( RCard inCard )
	{
		_mCard.RemoveAt( inCard );
		_mCard.SortNull();
		return;
	}
	public RCard GetCard( int inIndex ){ return _mCard.GetAt( inIndex ); }
	public RCardBuffer GetHaveCard(){ return _mCard; }
	public RCardBuffer GetCoverCard(){ return _mCover; }
	public void SortHaveCard(){	_mCard.Sort(); }
	public int GetScore(){ return _mScore; }


	public RCard GetCardAt( int inIndex ){ return _mCard.GetAt( inIndex ); }
	public RCard GetCardByIndex( int inCardIndex ){
		return _mCard.GetCardByIndex( inCardIndex );
	}

	/**
	 * Writes each non-null hand card as "(D,KD)," with the values of D() and KD().
	 */
	public String GetDebugStr( boolean isCover )
	{
		StringBuffer ret = new StringBuffer();
		int n = _mCard.GetCardCount();
		for( int i = 0; i < n; i++ )
		{
			RCard c = _mCard.GetAt(i);
			if( null == c ) continue;
			ret.append( String.format("(%d,%d),",c.D(), c.KD()));
		}
		return ret.toString();
	}
	public int GetTableIndex(){ return _mTableIndex; }

	//スペードの７を持っているか？
	public boolean IsHaveSpade7() { return _mCard.IsSpade7(); }


	public void ResetWinLostScore(){
		// Resets the payout to the raw round score.
		_mWinLostScore = _mScore;
	}
	public int GetWinLostScore(){ return _mWinLostScore; }

	//ＡＩ：それぞれキャラの持ち札からカードオープン時に一番出しやすいカード

	public RCard AIOutCard(){
		// Keeps a running choice among the hand cards whose IsOut is true and replaces it whenever
		// ret.AIOut(c) returns true. The result is null if no card qualifies. AICoverCard works
		// the same way, using IsCover and AICover.
		RCard[] buf = _mCard.ToArray();
		int n = buf.length;

		RCard ret = null;

		for( int i = 0; i < n; i++ ){

			RCard c = buf[i];
			if( null == c ) continue;
			if( !c.IsOut() ) continue;

			if( null == ret ){
				ret = c;
			} else {
				if( ret.AIOut( c ) ) ret = c;
			}
		 }

		return ret;
	}

	//ＡＩ：それぞれキャラの持ち札から裏に持っていきやすいカード
	public RCard AICoverCard(){
		RCard[] buf = _mCard.ToArray();
		int n = buf.length;

		RCard ret = null;

		for( int i = 0; i < n; i++ ){

			RCard c = buf[i];
			if( null == c ) continue;
			if( !c.IsCover() ) continue;

			if( null == ret ){
				ret = c;
			} else {
				if( ret.AICover( c ) ) ret = c;
			}
		 }

		return ret;
	}

	public String[] GetEndSpeak(){
		JMMStringArray csv = new JMMStringArray();
		// The number of entries varies. The position name and the score text (or "脫手" for zero)
		// are always present. A trailing-7 label is added only for a count of 1 or 2, then the
		// four-card label, then a penalty-tier label.
		csv.Add( NEWS_NAME[_mRunIndex] );//0

		if( 0 < _mScore ){
			csv.Add( _mScore + "點" );//1
		}else{
			csv.Add( "脫手" );//1
		}

		if( 1 == _mLastOutCard7 ) csv.Add( "尾支七" );//2
		if( 2 == _mLastOutCard7 ) csv.Add( "雙尾七" );//2

		if( _mIs4K ) csv.Add( "四支Ｋ" );//3

		if( 100 <= _mScore ) csv.Add( "雙蓋爆" );//4
		else if( 50 <= _mScore ) csv.Add( "蓋爆" );//4

		return csv.ToArray();
	}
}
