/*
 * Shows a yes/no prompt: it draws the background image from the CSV and turns a button release
 * inside either CSV rectangle into YES or NO, and into NONE otherwise. LoadImage must run before
 * Render so that the image and rectangles are available.
 */
package zennelio.android.HomeSevensSolitaire.Engine;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageBig;
import com.example.android.apis.JOpenGLTextureBuffer;

class RGameRunYesNoImage{
	public static final int			NONE	= -1;
	public static final int			NO		= 0;
	public static final int			YES		= 1;
	
	private final JOpenGLImageBig			_miBack		= new JOpenGLImageBig();
	
	private final JOpenGLImage			_miYes		= new JOpenGLImage();
	private final JOpenGLImage			_miNo		= new JOpenGLImage();
	
	
	public void LoadImage(int inGameMode, JOpenGLTextureBuffer inBuffer, JMMStringArray inCSV,
			JMMInterface.IFile inIFile) {
		
		_miBack.LoadImage16(inBuffer, inCSV, inIFile, "BACK_0");
		_miYes.LoadRectCSV16(inCSV, "YES_POS");
		_miNo.LoadRectCSV16(inCSV, "NO_POS");
	}
	
	/**
	 * Returns NONE on any frame without a release. A release outside both rectangles also stays
	 * NONE, and the yes rectangle wins where the two overlap.
	 */
	public int Render(RUI inUI){
		int iRet = NONE;
		
		_miBack.Render(0.0F, 0.0F);
		
		if(inUI.BN0UP())
		{
			int iX = inUI.X();
			int iY = inUI.Y();
			if(_miYes.HitTest(iX, iY))
				iRet = YES;
			else if(_miNo.HitTest(iX, iY))
				iRet = NO;
		}
		return iRet;
	}
	
	public RGameRunYesNoImage(){
		
	}
	
}
