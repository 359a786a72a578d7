/*
 * A fixed-size array of RCard slots used as a hand, a deck or a row of played cards. Slots may be
 * null, and most methods scan every slot and skip nulls. The buffer holds references to shared
 * card objects, so marks set through one buffer (SetIsOut, SetIsCover, SetKD) show in every buffer
 * holding that card. Output and Input turn a buffer into text and back, resolving indices against
 * a base buffer. SelectFlower builds a rank-indexed view of one suit, which SetOutCard and InitKD
 * use.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

import com.example.android.apis.JMM;

////////////////////////////////////////////////////////////////////////////
///																		 ///
///						       RCardBuffer.java								 ///
///																		 ///
////////////////////////////////////////////////////////////////////////////
//-----------------------------------------------------------------------------
/// @brief	<カードバッファクラス>
//-----------------------------------------------------------------------------
public class RCardBuffer
{
	/**
	 * The separator also follows the leading slot count in Output.
	 */
	private static final char IO_KEY = 'c';
	private static final String IO_KEY_STR = String.valueOf(IO_KEY);
	//カードバッファ
	private final RCard[] _mBuffer;
	//バッファ数
	private final int _mCount;
	//コンストラクタ（バッファ確保）
	public RCardBuffer(int inCount)
	{
		//バッファサイズスタート
		_mCount = inCount;
		//ステージバッファ生成
		_mBuffer = new RCard[_mCount];
		//バッファリセット
		Reset();
	}
	//リセット
	public void Reset()
	{
		for(int i = 0;i < _mCount;i++){
			_mBuffer[i] = null;
		}
	}
	//バッファ数
	public int GetBufferCount() { return _mCount; }
	//表示用文字列取得
	public String GetDebugStr()
	{
		String ret = "";
		for(int i = 0;i < _mCount;i++){
			RCard cp = GetAt(i);
			if(null != cp){
				ret += cp.GetCardStr() + ",";
			}
		}
		return ret;
	}
	//カード数取得
	public int GetCardCount()
	{
		int n = 0;
		for(int i = 0;i < _mCount;i++){
			if(_mBuffer[i] != null){
				n++;
			}
		}
		return n;
	}
	//カード取得
	public RCard GetAt(int inIndex) { return _mBuffer[inIndex]; }
	//カード登録（空きの先頭に入れる）
	public void Add(RCard inCard)
	{
		// Fills the first null slot; if no slot is free, the card is not added.
		if(null != inCard){
			for(int i = 0;i < _mCount;i++){
				if(_mBuffer[i] == null){
					_mBuffer[i] = inCard;
					break;
				}
			}
		}
	}
	//カードコピー（ＣｏｐｙＴｏでないの注意）
	public void Copy(RCardBuffer inSrc)
	{
		int n = inSrc.GetBufferCount();
		// The result is packed from slot 0; source cards beyond this buffer's capacity find no
		// free slot and are not added.
		this.Reset();
		for(int i = 0;i < n;i++){
			RCard dst = inSrc.GetAt(i);
			if(dst != null){
				this.Add(dst);
			}
		}
	}
	//カードをシャッフル
	public void Rand()
	{
		for(int i = 0;i < this._mCount;i++){
			// Each slot is swapped with slot rr, and null slots take part in the shuffle too.
			int rr = JMM.rand(this._mCount);
			RCard c = this._mBuffer[i];
			this._mBuffer[i] = this._mBuffer[rr];
			this._mBuffer[rr] = c;
		}
	}
	//指定スコアのカード位置
	public int GetScoreCard(int inScore)
	{
		int ret = -1;
		for(int i = 0;i < this._mCount;i++){
			if((this._mBuffer[i] != null)&&(inScore == this._mBuffer[i].Score())){
				ret = i;
				break;
			}
		}
		return ret;
	}
	//指定スコアの数
	public int GetCardCount(int inScore)
	{
		int ret = 0;
		for(int i = 0;i < this._mCount;i++){
			if((this._mBuffer[i] != null)&&(inScore == this._mBuffer[i].Score())){
				ret++;
			}
		}
		return ret;
	}
	//カードいれかえ
	public void SortCardTo(int inIndex,RCard inCard)
	{
		for(int i = 0;i < this._mCount;i++){
			if(inCard == this._mBuffer[i]){
				if(i == inIndex){
					break;
				}
				// Moves inCard to inIndex by swapping it with whatever occupied that slot.
				this._mBuffer[i] = this._mBuffer[inIndex];
				this._mBuffer[inIndex] = inCard;
			}
		}
	}
	//カードセット
	public void SetCard(int inIndex,RCard inCard)
	{
		this._mBuffer[inIndex] = inCard;
	}
	//指定の数値のカードを別のバッファにセットする
	public int GetCardFromScore(RCardBuffer outBuffer,int inScore)
	{
		// Returns the number of matches actually stored, which is limited by outBuffer's capacity.
		outBuffer.Reset();
		for(int i = 0;i < this._mCount;i++){
			if((this._mBuffer[i] != null)&&(inScore == this._mBuffer[i].Score())){
				outBuffer.Add(this._mBuffer[i]);
			}
		}
		return outBuffer.GetCardCount();
	}
	//スコアあり？
	public boolean IsScore(int inScore)
	{
		return (GetScoreCard(inScore) >= 0);
	}
	//カ入れ替え前提条件なし
	public void Sort(int inC0,int inC1)
	{
		RCard tmp = this._mBuffer[inC0];
		this._mBuffer[inC0] = this._mBuffer[inC1];
		this._mBuffer[inC1] = tmp;
	}
	//カ-ド並び替え
	public void Sort()
	{
		// Packing first puts all cards in the first GetCardCount slots; a bubble sort then orders
		// them by flower, then score. An empty buffer gives n = -1, so the inner loop does
		// nothing.
		this.SortNull();
		int n = this.GetCardCount()-1;
		for(;;){
			boolean ok = true;
			for(int i = 0;i < n;i++){
				boolean issort = false;
				int f0 = this._mBuffer[i].Flower();
				int f1 = this._mBuffer[i+1].Flower();
				if(f0 > f1){
					issort = true;
				}
				else if(f0 == f1){
					int s0 = this._mBuffer[i].Score();
					int s1 = this._mBuffer[i+1].Score();
					if(s0 > s1){
						issort = true;
					}
				}
				if(issort){
					this.Sort(i,i+1);
					ok = false;
				}
			}
			if(ok){
				break;
			}
		}
	}
	//ＮＵＬＬを詰める
	public void SortNull()
	{
		for(int i = 0;i < this._mCount;i++)
		{
			// Each null slot pulls the next non-null card forward, keeping order: [null,A,null,B]
			// becomes [A,B,null,null].
			if(this._mBuffer[i] == null){
				for(int k = i+1;k < this._mCount;k++){
					if(this._mBuffer[k] != null){
						this._mBuffer[i] = this._mBuffer[k];
						this._mBuffer[k] = null;
						break;
					}
				}
			}
		}
	}
	//指定カードがあるか？
	public boolean IsCard( RCard inCard )
	{
		// Matches by Index, so a different object with the same index also counts.
		return (-1 != GetCardIndex(inCard.Index()));
	}
	//カードインデックス
	public int GetCardIndex(int inIndex)
	{
		int ret = -1;
		for(int i = 0;i < this._mCount;i++){
			if((this._mBuffer[i] != null)&&(inIndex == this._mBuffer[i].Index())){
				ret = i;
				break;
			}
		}
		return ret;
	}
	//スペードの７があるか？
	public boolean IsSpade7()
	{
		boolean ret = false;
		for(int i = 0;i < this._mCount;i++){
			if((this._mBuffer[i] != null)&&this._mBuffer[i].IsSpade7()){
				ret = true;
				break;
			}
		}
		return ret;
	}
	//カードの位置を取得
	public int GetCardIndex(RCard inCard)
	{
		int ret = -1;
		if(null != inCard){
			for(int i = 0;i < this._mCount;i++){
				if(inCard == this._mBuffer[i]){
					ret = i;
					break;
				}
			}
		}
		return ret;
	}
	//削除
	public void RemoveAt(RCard inCard)
	{
		if(null != inCard){
			for(int i = 0;i < this._mCount;i++){
				if(inCard == this._mBuffer[i]){
					this._mBuffer[i] = null;
				}
			}
		}
	}
	//NULL検索
	public int GetNullIndex()
	{
		int ret = -1;
		for(int i = 0;i < this._mCount;i++){
			if(this._mBuffer[i] == null){
				ret = i;
				break;
			}
		}
		return ret;
	}
	//カード登録（先頭に追加）
	public void Add(int inIndex,RCard inCard)
	{
		if(null != inCard){
			// Always inserts at slot 0 whatever inIndex is, shifting the existing cards back and
			// packing them; in a full buffer the last card is dropped.
			RCardBuffer b = new RCardBuffer(this._mCount);
			b.Add(inCard);
			for(int i = 0;i < this._mCount;i++){
				b.Add(this._mBuffer[i]);
			}
			this.Copy(b);
		}
	}
	//最後のカードを取得
	public RCard GetLastCard()
	{
		// Returns the last slot, not the last non-null card, so the result may be null.
		return (this._mBuffer[_mCount-1]);
	}
	//最後のカードをセット
	public void SetLastCard(RCard inCard) { _mBuffer[_mCount-1] = inCard; }
	//指定のインデックスのカードを取得
	public RCard GetCardByIndex(int inIndex)
	{
		RCard ret = null;
		for(int i = 0;i < this._mCount;i++){
			if((this._mBuffer[i] != null)&&(inIndex == this._mBuffer[i].Index())){
				ret = this._mBuffer[i];
				break;
			}
		}
		return ret;
	}
	//文字列出力
	public String Output()
	{
		// Writes the capacity, then each slot's index, or 0 for an empty slot: "3c7c0c20c" for
		// three slots holding 7, nothing and 20.
		String ret = String.format("%d%c",_mCount,IO_KEY);
		for(int i = 0;i < this._mCount;i++){
			RCard card = this._mBuffer[i];
			if(null != card){
				ret += String.format("%d%c",card.Index(),IO_KEY);
			}
			else{
				ret += String.format("%d%c",0,IO_KEY);
			}
		}
		return ret;
	}
	//文字列読み込み
	public void Input(String inData,RCardBuffer inBaseCard)
	{
		//分割
		String[] cardstr = inData.split(IO_KEY_STR);
		//リセット
		this.Reset();
		//カード数を取得
		int n = Math.min(JMM.atoi(inData),(cardstr.length - 1));
		//カード配備
		for(int i = 0;(i < n)&&(cardstr[i+1] != null);i++){
			// Token 0 holds the count, so card i is token i+1. Indices with no matching card in
			// inBaseCard are skipped, and loaded cards are packed from slot 0, so gaps are not
			// kept.
			RCard card = inBaseCard.GetCardByIndex(JMM.atoi(cardstr[i+1]));
			if(null != card){
				this.Add(card);
			}
		}
	}
	//カード数セット
	public void SetCardCount(int inCount,RCard inCardBase)
	{
		//カード登録
		int i = 0;
		for(;i < inCount;i++){
			// Fills the empty slots among the first inCount with the same inCardBase object and
			// clears the rest; inCount must not exceed the capacity.
			if(this._mBuffer[i] == null){
				this._mBuffer[i] = inCardBase;
			}
		}
		//残りの部分はNULL
		for(;i < this._mCount;i++){
			this._mBuffer[i] = null;
		}
	}
	//出した分で最大値
	public int GetOutCardMaxScore()
	{
		int s = -1;
		for(int i = 0;i < this._mCount;i++){
			// Stops at the first null, so the row must be packed. It returns one above the highest
			// rank, so 6,7,8 gives 9; an empty row gives 7.
			if(this._mBuffer[i] == null){
				break;
			}
			s = Math.max(s,this._mBuffer[i].Score());
		}
		return ((-1 == s)?7:(s+1));
	}
	//出した分で最小値
	public int GetOutCardMinScore()
	{
		int s = 999;
		for(int i = 0;i < this._mCount;i++){
			if(this._mBuffer[i] == null){
				break;
			}
			s = Math.min(s,this._mBuffer[i].Score());
		}
		// The same row gives 5 here, and an empty row also gives 7.
		return ((999 == s)?7:(s-1));
	}
	//配列でカード取得
	public RCard[] ToArray()
	{
		int n = GetBufferCount();
		RCard[] ret = new RCard[n];
		JMM.ArrayCopy(ret,_mBuffer);
		return ret;
	}
	//配列で花選択
	public RCard[] SelectFlower(int inFlower)
	{
		// S_NUM+1 slots let the rank act directly as the array index; slot 0 holds no card.
		RCard[] ret = new RCard[RCard.S_NUM + 1];
		int n = this._mBuffer.length;
		JMM.InitArray(ret);
		for(int i = 0;i < n;i++){
			RCard c = this._mBuffer[i];
			if((c != null)&&(inFlower == c.Flower())){
				int s = c.Score();
				ret[s] = c;
			}
		}
		return ret;
	}
	//スペードの７チェック
	public int Spade7Card()
	{
		int ret = 0;
		// Only the first GetCardCount slots are scanned, so cards after a null gap are not
		// updated. The spade 7 is marked playable and every other scanned card cleared.
		int n = GetCardCount();
		for(int i = 0;i < n;i++){
			RCard c = this._mBuffer[i];
			if(c != null){
				if(c.IsSpade7()){
					c.SetIsOut(true);
					ret++;
				}
				else{
					c.SetIsOut(false);
				}
			}
		}
		return ret;
	}
	//指定の絵柄で最大・最小スコアのカードを出せるカードにする
	public int SetOutCard(int inFlower,int inMax,int inMin)
	{
		int ret = 0;
		RCard[] buf = SelectFlower(inFlower);
		int i;
		int n = buf.length;
		for(i = 0;i < n;i++){
			RCard c = buf[i];
			if(c != null){
				int score = c.Score();
				// Only cards of inFlower change: those ranked inMax or inMin become playable, the
				// rest of that suit are cleared, and other suits are untouched.
				if((inMax == score)||(inMin == score)){
					c.SetIsOut(true);
					ret++;
				}else{
					c.SetIsOut(false);
				}
			}
		}
		return ret;
	}
	//カードセット
	public void SetCoverCard(boolean isBeginCover)
	{
		int n = GetBufferCount();
		for(int i = 0;i < n;i++){
			RCard c = this._mBuffer[i];
			if(c != null){
				c.SetIsCover(isBeginCover);
			}
		}
	}
	//価値
	public int Value()
	{
		int ret = 0;
		for(int i = 0;i < this._mCount;i++){
			RCard c = this._mBuffer[i];
			if(c != null){
				ret += c.Value();
			}
		}
		return ret;
	}
	//絵柄別のカード順をセット
	public void InitKD(boolean isScore,int inMax,int inMin)
	{
		for(int i = 0;i < RCard.F_NUM;i++){
			RCard[] buf = SelectFlower(i);
			int j;
			int ks;
			int ds;
			int ls;
			int v;
			//Ａ方向
			ls = ks = ds = 0;
			for(j = 1;j <= 7;j++){
				RCard c = buf[j];
				v = (isScore)?j:1;
				if(c != null){
					c.SetKD(ks,ds,ls);
					ds += v;
					ks = ls = 0;
				}else{
					ks += v;
					ls++;
				}
			}
			//ＫＩＮＧ方向
			ls = ks = ds = 0;
			// Walks from king down to 7, so 7 is set in both walks and this later call wins.
			for(j = (buf.length-1);j >= 7;j--){
				RCard c = buf[j];
				v = (isScore)?j:1;
				if(c != null){
					c.SetKD(ks,ds,ls);
					ds += v;
					ks = ls = 0;
				}else{
					ks += v;
					ls++;
				}
			}
		}
	}
}
////////////////////////////////////////////////////////////////////////////
///																		 ///
///															       End. ///
////////////////////////////////////////////////////////////////////////////
