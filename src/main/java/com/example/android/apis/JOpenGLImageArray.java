/*
 * Frame strip built from one CSV row: the base image loads its texture once, and each element is a
 * Frame of it. The RenderMath overloads all end in RenderMathScale, which maps each character of a
 * string to a frame by its position in a character set (digits by default) and draws the frames in
 * a row.
 */
package com.example.android.apis;

////////////////////////////////////////////////////////////////////////////////
///																			 ///
///							 JOpenGLImageArray.java							 ///
///																			 ///
////////////////////////////////////////////////////////////////////////////////
/**
 * @brief コマ画像の配列.
 * @details FILEはコマを横に並べた画像。コマ数は引数、なければCSVのCOUNT列.
 * RenderMathは文字列の各文字をinCharでの位置のコマで、inStep（0はコマ幅）ずつ右へ描く.
 */
public class JOpenGLImageArray
{
	private static final String DIGIT = "0123456789";
	private JOpenGLImage[] _mImage = new JOpenGLImage[0];
	public void LoadCartoon16(JOpenGLTextureBuffer inBuffer,JMMStringArray inCSV,JMMInterface.IFile inIFile,String inName)
	{
		// Reads the COUNT column, so the row needs at least nine fields.
		LoadCartoon16(inBuffer,inCSV,inIFile,inName,JMM.atoi(inCSV.FindRow(inName)[JOpenGLImage.CSV_COUNT]));
	}
	public void LoadCartoon16(JOpenGLTextureBuffer inBuffer,JMMStringArray inCSV,JMMInterface.IFile inIFile,String inName,int inCount)
	{
		// Only one texture load; every frame shares it.
		JOpenGLImage base = JOpenGLImage.NewImage16(inBuffer,inCSV,inIFile,inName);
		_mImage = new JOpenGLImage[inCount];
		for(int i = 0;i < inCount;i++){
			_mImage[i] = base.Frame(i);
		}
	}
	/**
	 * There is no range check, so an out-of-range index throws.
	 */
	public JOpenGLImage GetAt(int inIndex) { return _mImage[inIndex]; }
	//数字を描く
	public void RenderMath(float inX,float inY,int inStep,String inStr)
	{
		RenderMathScale(DIGIT,inX,inY,inStep,1.0f,1.0f,inStr);
	}
	public void RenderMath(String inChar,float inX,float inY,int inStep,String inStr)
	{
		RenderMathScale(inChar,inX,inY,inStep,1.0f,1.0f,inStr);
	}
	//inPosの位置(X,Y)から、Rずつ
	public void RenderMath(JOpenGLImage inPos,String inStr)
	{
		RenderMathScale(DIGIT,inPos,1.0f,1.0f,inStr);
	}
	public void RenderMath(String inChar,JOpenGLImage inPos,String inStr)
	{
		RenderMathScale(inChar,inPos,1.0f,1.0f,inStr);
	}
	public void RenderMath(String inChar,JOpenGLImage inPos,float inScale,String inStr)
	{
		RenderMathScale(inChar,inPos,inScale,inScale,inStr);
	}
	public void RenderMathScale(String inChar,JOpenGLImage inPos,float inSX,float inSY,String inStr)
	{
		// The step is inPos's R value, so with R = 24 each character sits 24 units right of the
		// last, before scaling.
		RenderMathScale(inChar,inPos.X(),inPos.Y(),inPos.R(),inSX,inSY,inStr);
	}
	public void RenderMathScale(String inChar,float inX,float inY,int inStep,float inSX,float inSY,String inStr)
	{
		for(int i = 0;i < inStr.length();i++){
			// Characters not in inChar, or beyond the frame count, are not drawn but still take up
			// a slot: with digits, "1-2" draws '2' two steps to the right.
			int id = inChar.indexOf(inStr.charAt(i));
			if((id >= 0)&&(id < _mImage.length)){
				JOpenGLImage img = _mImage[id];
				// The step is multiplied by inSX: step 16 at scale 2 puts characters at x, x+32
				// and x+64. With inStep 0, each character uses its own frame width.
				int step = (inStep != 0)?inStep:(img.R() - img.L());
				img.RenderScale(inX + i * step * inSX,inY,inSX,inSY);
			}
		}
	}
}
