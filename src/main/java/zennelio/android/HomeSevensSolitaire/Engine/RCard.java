/*
 * A Sevens playing card, numbered 1–52, with suit and rank derived from that index. Its mutable
 * state records whether it can be played now (out), whether it is covered, and its value.
 * RCardBuffer.InitKD fills the K, D and Last fields through SetKD. AIOut and AICover then compare
 * two cards by those fields to decide which card to play or hold back.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

import com.example.android.apis.JMM;

////////////////////////////////////////////////////////////////////////////
///																		 ///
///						       RCard.java									 ///
///																		 ///
////////////////////////////////////////////////////////////////////////////
//-----------------------------------------------------------------------------
/// @brief	<カードクラス>
//-----------------------------------------------------------------------------

public class RCard
{
	//花文字列
	public static final String F_NAME = "桃心方梅";
	//スコア文字列
	public static final String S_NAME = " A234567890JQK";
	//花の数
	public static final int F_NUM = 4;
	//スコアの数
	public static final int S_NUM = 13;
	//カードの数
	public static final int C_NUM = (F_NUM * S_NUM);
	//カードフラグ
	private boolean	_mIsOut = false;
	private boolean _mIsCover = false;
	//誰がどこにだしたか
	private int		_mK = 0;
	private int		_mD = 0;
	private int		_mKD = 0;
	private int		_mLast = 0;
	//価値
	private int		_mValue = 0;
	//カードインデックス(1-52)
	private final int	_mIndex;
	//絵柄０-３
	private final int	_mFlower;
	//スコア１-１３
	private final int	_mScore;
	public RCard(int inIndex)
	{
		_mIndex		= inIndex;
		_mScore		= RCard.ToScore(_mIndex);
		_mFlower	= RCard.ToFlower(_mIndex);
		Reset(false);
	}
	//インデックスからスコアを求める
	static public int ToScore(int inIndex)
	{
		// Index 14 gives score 1 and flower 1; index 52 gives score 13 and flower 3.
		return (((inIndex - 1) % RCard.S_NUM) + 1);
	}
	//インデックスから絵柄を求める
	static public int ToFlower(int inIndex)
	{
		return ((inIndex - 1) / RCard.S_NUM);
	}
	//リセットする
	public void Reset(boolean isScoreValue)
	{
		//スコアバリュー？
		_mValue = (isScoreValue)?_mScore:1;
		_mIsOut	= false;
	}
	//絵柄を取得
	public int Flower() { return _mFlower; }
	//スコアを取得
	public int Score() { return _mScore; }
	//カードインデックスを取得（1-52)
	public int Index() { return _mIndex; }
	//価値を取得
	public int Value() { return _mValue; }
	//スペードの７
	public boolean IsSpade7() { return (_mIndex == 7); }
	//スコア取得（一人がもらう量）
	public int GetCardGetScore()
	{
		// Ranks below 10 give 10 minus the rank (ace 9, nine 1); ranks 10–13 give the rank itself.
		return ((_mScore < 10)?(10 - _mScore):_mScore);
	}
	//絵柄とスコアからカードインデックスを求める（0始まり）
	static public int GetCardIndex(int inFlower,int inScore)
	{
		// Zero-based: flower 1 with score 1 gives 13, so add 1 to get an Index.
		return ((inFlower * S_NUM) + inScore - 1);
	}
	//開始ユーザーに当たるカードをランダムに決める
	static public int RandBeginUserCard(int inBeginUser,int inUserCount)
	{
		int ret;
		int f = JMM.rand(RCard.F_NUM);
		int s = JMM.rand(RCard.S_NUM);
		// Steps through ranks from a random start until the position mod the user count equals the
		// begin user. With 4 users, begin user 2 and s 5: si 5 gives ui 1, then si 6 gives ui 2,
		// so the rank is 7 and the card is f*13+7.
		for(int i = 0;;i++){
			int si = s + i;
			int ui = si%inUserCount;
			if(ui == inBeginUser){
				si = (si % RCard.S_NUM) + 1;
				ret = GetCardIndex(f,si)+1;
				if(RCard.C_NUM < ret){
					if(ret <= 0){
						ret = inBeginUser+1;
					}else{
						ret = 1;
					}
				}
				break;
			}
		}
		return ret;
	}
	//カードアウトをセット
	public void SetIsOut(boolean isOut) { _mIsOut = isOut; }
	//カードカバー
	public void SetIsCover(boolean isBeginCover)
	{
		_mIsCover = true;
		// Every card becomes covered, except aces and kings when isBeginCover is set.
		if((isBeginCover)&&((_mScore == 1)||(_mScore == RCard.S_NUM))){
			_mIsCover = false;
		}
	}
	//カード外だし
	public boolean IsOut() { return _mIsOut; }
	//カードカバー
	public boolean IsCover() { return _mIsCover; }
	//カード順をセットk0を基準にd0が何番目か
	public void SetKD(int inK,int inD,int inLast)
	{
		_mK = inK;
		_mD = inD;
		_mLast = inLast;
		// With K 3, value 1 and D 2, KD is 3 - (1+2)*2 = -3.
		_mKD = ((_mK) - ((Value() + _mD) * 2));
	}
	//カードを進めるか
	public boolean AIOut(RCard inCard)
	{
		boolean ret = true;
		// Returns true when this card should be played before inCard. A larger D wins. When D is
		// equal, a larger K wins if D is 0 or the K values differ; otherwise a larger Last wins.
		if(_mD == inCard._mD){
			if((_mD == 0)||(_mK != inCard._mK)){
				if(_mK <= inCard._mK){
					ret = false;
				}
			}else{
				if(_mLast <= inCard._mLast){
					ret = false;
				}
			}
		}else{
			if(_mD >= inCard._mD){
				ret = false;
			}
		}
		return ret;
	}
	//カードを待つか
	public boolean AICover(RCard inCard)
	{
		boolean ret = true;
		// A high card (value above 7) against a low one is preferred only while KD/2 is below its
		// value. Otherwise a larger KD wins, then a larger D, then a larger Last.
		if((Value() > 7)&&(inCard.Value() < 7)){
			if(_mKD/2 >= Value()){
				ret = false;
			}
		}
		else if(_mKD == inCard._mKD){
			if(_mD == inCard._mD){
				if(_mLast <= inCard._mLast){
					ret = false;
				}
			}else{
				if(_mD <= inCard._mD){
					ret = false;
				}
			}
		}else{
			if(_mKD >= inCard._mKD){
				ret = false;
			}
		}
		return ret;
	}
	public int KD() { return _mKD; }
	public int D() { return _mD; }
	//デバッグ用
	public String GetCardStr()
	{
		// S_NAME starts with a space so that ranks 1–13 index it directly; the two trailing
		// numbers are always 0.
		return String.format("%c%c(%d,%d,%d)",F_NAME.charAt(_mFlower),S_NAME.charAt(_mScore),_mIndex,0,0);
	}
	public String Name()
	{
		return String.format("%c%c)",F_NAME.charAt(_mFlower),S_NAME.charAt(_mScore));
	}
}
