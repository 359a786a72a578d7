/*
 * Image whose rect (L,T,R,B) and position (X,Y) come from a CSV row found by
 * JMMStringArray.FindRow, and whose texture is loaded through JOpenGLTextureBuffer unless FILE is
 * empty. Frame makes copies that share the texture and select one slice from a left-to-right
 * strip. Each Render and Draw overload ends in mDraw, which turns the source slice into UVs and
 * calls JOpenGLDevice.DrawTexture. HitTest checks points against the untranslated rect.
 */
package com.example.android.apis;

////////////////////////////////////////////////////////////////////////////////
///																			 ///
///							   JOpenGLImage.java							 ///
///																			 ///
////////////////////////////////////////////////////////////////////////////////
/**
 * @brief 画像.
 * @details CSVの行 NAME,FILE,L,T,R,B,X,Y,COUNT から読む。L,T,R,Bは原点からの矩形で、
 * Render(x,y)は矩形を(x,y)だけずらして描く（Render()なら矩形そのもの）。X,Yは位置.
 * FILEが空の行は矩形と位置だけを持ち、何も描かない.
 */
public class JOpenGLImage
{
	//CSVの列
	static final int CSV_FILE = 1;
	static final int CSV_L = 2;
	/**
	 * Index of the COUNT column, which JOpenGLImageArray reads.
	 */
	static final int CSV_COUNT = 8;
	private int _mL = 0;
	private int _mT = 0;
	private int _mR = 0;
	private int _mB = 0;
	private int _mX = 0;
	private int _mY = 0;
	private JOpenGLDevice _mDevice = null;
	/**
	 * Shared with every copy made by Frame.
	 */
	private JOpenGLTextureBuffer.Texture _mTexture = null;
	//テクスチャ内の元矩形（ピクセル、幅0はテクスチャ全体）
	private int _mSrcX = 0;
	/**
	 * A width or height of 0 means the whole texture is used.
	 */
	private int _mSrcW = 0;
	private int _mSrcH = 0;
	//数値を取得
	public int L() { return _mL; }
	public int T() { return _mT; }
	public int R() { return _mR; }
	public int B() { return _mB; }
	public int X() { return _mX; }
	public int Y() { return _mY; }
	//矩形と位置を読む
	public void LoadRectCSV16(JMMStringArray inCSV,String inName)
	{
		// The name must exist and its row must have at least eight fields; otherwise FindRow's
		// null or a short row makes the indexing below throw.
		String[] row = inCSV.FindRow(inName);
		// atoi stops at the first non-digit, so "12px" gives 12 and an empty field gives 0.
		_mL = JMM.atoi(row[CSV_L]);
		_mT = JMM.atoi(row[CSV_L + 1]);
		_mR = JMM.atoi(row[CSV_L + 2]);
		_mB = JMM.atoi(row[CSV_L + 3]);
		_mX = JMM.atoi(row[CSV_L + 4]);
		_mY = JMM.atoi(row[CSV_L + 5]);
	}
	//矩形と位置と画像を読む
	public void LoadImageCSV16(JOpenGLTextureBuffer inBuffer,JMMStringArray inCSV,JMMInterface.IFile inIFile,String inName)
	{
		LoadRectCSV16(inCSV,inName);
		// An empty FILE leaves _mTexture null, so mDraw draws nothing for this image.
		String file = inCSV.FindRow(inName)[CSV_FILE];
		_mDevice = inBuffer.GetDevice();
		_mTexture = (file.length() > 0)?inBuffer.Load(inIFile,file):null;
	}
	public static JOpenGLImage NewImage16(JOpenGLTextureBuffer inBuffer,JMMStringArray inCSV,JMMInterface.IFile inIFile,String inName)
	{
		JOpenGLImage ret = new JOpenGLImage();
		ret.LoadImageCSV16(inBuffer,inCSV,inIFile,inName);
		return ret;
	}
	//inFormatの%dに0..inCount-1を入れた行を読む
	public static JOpenGLImage[] NewImageArray16(JOpenGLTextureBuffer inBuffer,JMMStringArray inCSV,JMMInterface.IFile inIFile,String inFormat,int inCount)
	{
		JOpenGLImage[] ret = new JOpenGLImage[inCount];
		for(int i = 0;i < inCount;i++){
			// Format "num%d" with count 3 reads rows num0, num1 and num2.
			ret[i] = NewImage16(inBuffer,inCSV,inIFile,String.format(inFormat,i));
		}
		return ret;
	}
	//横に並んだコマのinIndex番目（コマの大きさは矩形の大きさ）
	JOpenGLImage Frame(int inIndex)
	{
		JOpenGLImage ret = new JOpenGLImage();
		ret._mL = _mL;
		ret._mT = _mT;
		ret._mR = _mR;
		ret._mB = _mB;
		ret._mX = _mX;
		ret._mY = _mY;
		ret._mDevice = _mDevice;
		ret._mTexture = _mTexture;
		// Frames are read left to right from texture x 0 (not from L), each as wide as the rect.
		// Rect 10,20-42,52 gives 32×32 frames, and index 2 starts at srcX 64.
		ret._mSrcW = _mR - _mL;
		ret._mSrcH = _mB - _mT;
		ret._mSrcX = inIndex * ret._mSrcW;
		return ret;
	}
	//テクスチャ削除
	public void RemoveTexture(JOpenGLTextureBuffer inBuffer)
	{
		if(_mTexture != null){
			inBuffer.Remove(_mTexture);
			_mTexture = null;
		}
	}
	//描画
	public void Render()
	{
		// An offset of 0 draws the rect exactly where its coordinates place it.
		Render(0,0);
	}
	public void Render(float inX,float inY)
	{
		Render(inX,inY,1.0f,1.0f,0.0f);
	}
	//inPosの位置(X,Y)に描く
	public void Render(JOpenGLImage inPos)
	{
		Render(inPos.X(),inPos.Y());
	}
	public void RenderScale(float inX,float inY,float inSX,float inSY)
	{
		Render(inX,inY,inSX,inSY,0.0f);
	}
	public void RenderRotate(float inX,float inY,float inAngle)
	{
		Render(inX,inY,1.0f,1.0f,inAngle);
	}
	//原点を(inX,inY)にして拡大・回転（度）して描く
	public void Render(float inX,float inY,float inSX,float inSY,float inAngle)
	{
		// The rect is relative to the origin, so scaling and rotation pivot at (inX,inY).
		mDraw(_mL,_mT,_mR,_mB,inX,inY,inSX,inSY,inAngle);
	}
	//inPosの矩形いっぱいに描く
	public void Draw(JOpenGLImage inPos)
	{
		// Stretches this image's source slice over another image's rect, with no offset.
		mDraw(inPos.L(),inPos.T(),inPos.R(),inPos.B(),0,0,1.0f,1.0f,0.0f);
	}
	private void mDraw(float inL,float inT,float inR,float inB,float inX,float inY,float inSX,float inSY,float inAngle)
	{
		if(_mTexture == null){
			return;
		}
		float tw = _mTexture.W();
		float th = _mTexture.H();
		// UVs are normalized: on a 256-wide texture, srcX 64 and width 32 give u 0.25 to 0.375. V
		// always runs from 0 to sh/th, which is the top strip.
		float sw = (_mSrcW > 0)?_mSrcW:tw;
		float sh = (_mSrcH > 0)?_mSrcH:th;
		_mDevice.DrawTexture(_mTexture,_mSrcX / tw,0,(_mSrcX + sw) / tw,sh / th,
				inL,inT,inR,inB,inX,inY,inSX,inSY,inAngle);
	}
	//当たり判定（Render()の矩形）
	public boolean HitTest(int inX,int inY)
	{
		// Right and bottom are exclusive, and the rect is untranslated, so this matches only what
		// Render() draws.
		return (_mL <= inX)&&(inX < _mR)&&(_mT <= inY)&&(inY < _mB);
	}
	//原点からの位置で、inScale倍の矩形に当たるか
	public boolean HitTestScale(float inX,float inY,float inScale)
	{
		// The rect is scaled about the origin, so 10,10-20,20 at scale 2 covers 20,20-40,40.
		return (_mL * inScale <= inX)&&(inX < _mR * inScale)&&(_mT * inScale <= inY)&&(inY < _mB * inScale);
	}
}
