/*
 * Flashes one chosen image for a fixed time on top of an optional back image. Start resets the
 * accumulated time, and each Render call adds the frame time and draws until the total reaches
 * BASE_TIME, after which it returns true.
 */
package com.example.android.apis;

////////////////////////////////////////////////////////////////////////////////
///																			 ///
///							 JOpenGLImageLight.java							 ///
///																			 ///
////////////////////////////////////////////////////////////////////////////////
/**
 * @brief 画像のひとつを一定時間光らせる.
 * @details Startから BaseTime の間、選んだ画像をフェードで点滅させる。Renderはその後trueを返す.
 */
public class JOpenGLImageLight
{
	private static final int BASE_TIME = 1000;
	private static final int FLASH_TIME = 250;
	private final JOpenGLDevice _mDevice;
	private JOpenGLImage _miBack = null;
	private JOpenGLImage[] _miImage = null;
	private int _mRunTime = 0;
	public JOpenGLImageLight(JOpenGLDevice inDevice)
	{
		_mDevice = inDevice;
	}
	//[inBack 下に描く画像、nullは無し][inImage 光らせる画像]
	public void SetImage(JOpenGLImage inBack,JOpenGLImage[] inImage)
	{
		_miBack = inBack;
		_miImage = inImage;
	}
	public void Start()
	{
		_mRunTime = 0;
	}
	public int RunTime() { return _mRunTime; }
	public int BaseTime() { return BASE_TIME; }
	//[return True::終了]
	public boolean Render(int inIndex,int inTime)
	{
		// Time is added before the check; once it reaches 1000, nothing is drawn and true is
		// returned until Start is called again.
		_mRunTime += inTime;
		if(_mRunTime >= BASE_TIME){
			return true;
		}
		if(_miBack != null){
			_miBack.Render();
		}
		// Alpha is sin(π·phase), where phase = (run time mod 250)/250: 375 ms gives phase 0.5 and
		// alpha 1, and 250 ms gives 0. That is four pulses in 1000 ms. The factor affects drawing
		// only while the device's color point is disabled.
		_mDevice.SRSTFactorAlpha(JMM.SinPi180(JMM.getpi(FLASH_TIME,_mRunTime % FLASH_TIME)));
		_miImage[inIndex].Render();
		// Resets the factor so that later draws are opaque.
		_mDevice.SRSTFactor();
		return false;
	}
}
