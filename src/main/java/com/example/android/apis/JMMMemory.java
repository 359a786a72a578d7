/*
 * A growable byte buffer that keeps a logical size (_mCount) apart from the allocated capacity
 * (_mMaxCount). Shrinking keeps the existing array, and only growing past capacity allocates a new
 * one. GetBuffer returns the backing array itself, and GetInt, SetInt and SetByteArray read or
 * write at offsets the caller gives, so callers must size the buffer with SetSize first.
 */
package com.example.android.apis;

////////////////////////////////////////////////////////////////////////////////
///																			 ///
///							       JMMMemory.java							 ///
///																			 ///
////////////////////////////////////////////////////////////////////////////////
/**
 * @brief バッファクラス.
 * @details バッファクラス.
 */

public class JMMMemory
{

	private byte[] _mData = null;
	private int _mMaxCount = 0;
	private int _mCount;
	//コンストラクタ
	public JMMMemory()
	{

	}
	public JMMMemory(JMMMemory inSrc)
	{
		// Sizes this new instance from the source; if the source is empty, nothing is allocated
		// and this buffer stays null with count 0.
		inSrc.Copy(this);
	}
	//データ数を取得
	public int GetCount() { return _mCount; }
	//データ数を取得
	public int GetSize() { return _mCount; }
	//データ削除
	public void Remove()
	{
		_mData = null;
		_mMaxCount = 0;
		_mCount = 0;
	}
	//データ数をセットする[inCount][isCopy True::コピー必要]
	public void SetSize(int inCount,boolean isCopy)
	{
		if(inCount <= 0){
			Remove();
		}else{
			// The old array is kept before SetSize may replace it, and bytes are copied only when
			// a new array was allocated. Growing from 8 to 16 copies 8 bytes; shrinking keeps the
			// same array, so s == d and nothing is copied.
			byte[] s = _mData;
			SetSize(inCount);
			byte[] d = _mData;
			if(isCopy && (null != s)&&(s!=d)){
				System.arraycopy(s,0,d,0,Math.min(s.length,d.length));
			}
		}
	}
	//データ数をセットする
	public void SetSize(int inCount)
	{
		if(inCount <= 0){
			Remove();
		}else{
			_mCount = inCount;
			// A new array is allocated only above capacity, and it starts zero-filled with the old
			// contents gone, which is why the two-argument overload exists.
			if(inCount > _mMaxCount){
				_mData = new byte[inCount];
				_mMaxCount = inCount;
			}
		}
	}
	//バッファを取得
	public byte[] GetBuffer() { return _mData; }
	//コピー
	public void Copy(JMMMemory outBuffer)
	{
		if((_mData != null)&&(_mCount > 0)){
			outBuffer.SetSize(_mCount);
			// Copies only the logical _mCount bytes, not the whole capacity.
			System.arraycopy(_mData,0,outBuffer.GetBuffer(),0,_mCount);
		}
	}
	//データ取得（int)
	public int GetInt(int inDataPos)
	{
		return JMM.ByteToInt(_mData,inDataPos);
	}
	//データセット（int)
	public void SetInt(int inDataPos,int inVal)
	{
		JMM.IntToByte(_mData,inDataPos,inVal);
	}
	public void SetByteArray(int inDataPos,byte[] inByte)
	{
		System.arraycopy(inByte,0,_mData,inDataPos,inByte.length);
	}
	public void SetByteArray(int inDataPos,byte[] inByte,int inSrcPos,int inCount)
	{
		System.arraycopy(inByte,inSrcPos,_mData,inDataPos,inCount);
	}
}
