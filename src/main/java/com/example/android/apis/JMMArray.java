/*
 * Array helpers: RandIntArray builds a run of consecutive ints and shuffles it in place with
 * JMM.rand, and Sort is an in-place bubble sort ordered by an IS callback.
 */
package com.example.android.apis;

////////////////////////////////////////////////////////////////////////////////
///																			 ///
///								JMMArray.java								 ///
///																			 ///
////////////////////////////////////////////////////////////////////////////////

public final class JMMArray
{
	//比較 (true は inObj0 を inObj1 の後ろへ)
	public interface IS
	{
		/**
		 * Return true only when the pair is out of order; Sort swaps only then, so equal items
		 * keep their order.
		 */
		boolean Is(Object inObj0,Object inObj1);
	}
	//コンストラクタ
	private JMMArray()
	{

	}
	//inStart..inStart+inCount-1 をランダムな順で
	public static int[] RandIntArray(int inStart,int inCount)
	{
		int[] ret = new int[inCount];
		for(int i = 0;i < inCount;i++){
			ret[i] = inStart + i;
		}
		// Fisher–Yates shuffle: each step swaps slot i with a random slot 0..i. RandIntArray(5,3)
		// starts as {5,6,7} and ends in one of its six orders.
		for(int i = inCount - 1;i > 0;i--){
			int r = JMM.rand(i + 1);
			int t = ret[i];
			ret[i] = ret[r];
			ret[r] = t;
		}
		return ret;
	}
	//安定ソート (バブル)
	public static void Sort(Object[] ioArray,IS inIS)
	{
		// Each pass carries the largest out-of-order item to slot n; arrays of zero or one element
		// skip the loop.
		for(int n = ioArray.length - 1;n > 0;n--){
			for(int i = 0;i < n;i++){
				if(inIS.Is(ioArray[i],ioArray[i+1])){
					Object t = ioArray[i];
					ioArray[i] = ioArray[i+1];
					ioArray[i+1] = t;
				}
			}
		}
	}
}
