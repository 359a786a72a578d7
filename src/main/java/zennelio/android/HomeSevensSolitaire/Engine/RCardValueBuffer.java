/*
 * Keeps one reusable RCardValue per index 0 to 13; the objects are created once and reset in place
 * rather than reallocated. GetAt and GetValue return the same slot object, while GetCardCount
 * reads an adjusted count.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

class RCardValueBuffer
{
	/* Public - Static 
	*****************************************************/
	public final static int	NUM = 14;

	
	/* Private
	*****************************************************/
	private final RCardValue _mBuffer[];


	/* Public - Construction
	*****************************************************/
	RCardValueBuffer()
	{
		_mBuffer = new RCardValue[NUM];
		
		for(int i = 0; i < NUM; ++i)
			_mBuffer[i] = new RCardValue();
		
		Reset();
	}

	/* Public 
	*****************************************************/
	public void Reset()
	{
		for(int i = 0; i < NUM; ++i)
			_mBuffer[i].Reset();	
	}
	
	

	/* Public - Get
	*****************************************************/

	public int GetCount()
	{
		return(NUM);
	}
	
	public RCardValue GetAt(int inScore)
	{
		return _mBuffer[inScore];
	}
	
	public RCardValue GetValue(int inScore)
	{
		return _mBuffer[inScore];
	}

	public int GetCardCount(int inScore)
	{
		int Ret = _mBuffer[inScore]._mCount;

		// Indexes 5 and 10 through 13 report half the stored count using integer division: a
		// stored 4 at index 11 gives 2, and a stored 3 gives 1.
		if(inScore == 5 || inScore >= 10)
			Ret /= 2;

		return(Ret);
	}

};
