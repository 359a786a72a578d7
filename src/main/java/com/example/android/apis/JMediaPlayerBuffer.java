package com.example.android.apis;

////////////////////////////////////////////////////////////////////////////////
///																			 ///
///							JMediaPlayerBuffer.java							 ///
///																			 ///
////////////////////////////////////////////////////////////////////////////////

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

// Called from the GL thread and the UI thread, so its methods are synchronized.
// Pack (.fff) format, ints little-endian as JMM.ByteToInt:
//   int N (entry count), then N times:
//   int nameLength, name bytes (ASCII), int dataLength, data bytes.
public class JMediaPlayerBuffer
{
	private final ArrayList<JMediaPlayer> _mList = new ArrayList<JMediaPlayer>();
	private float _mVolume = 1.0f;
	private String _mTempDirectory = "";
	//コンストラクタ
	public JMediaPlayerBuffer()
	{

	}
	//音量 (全部と, これから作る分)
	public synchronized void SetVolume(float inVolume)
	{
		_mVolume = inVolume;
		for(JMediaPlayer p : _mList){
			p.SetVolume(inVolume);
		}
	}
	//音量
	public float GetVolume() { return _mVolume; }
	//一時ファイルの場所 ("/" で終わる)
	public void SetTempDirectory(String inDir)
	{
		_mTempDirectory = inDir;
	}
	//名前で取得 (無ければ null)
	public synchronized JMediaPlayer Get(String inName)
	{
		for(JMediaPlayer p : _mList){
			if(p.Name().equals(inName)){
				return p;
			}
		}
		return null;
	}
	//全部再開
	public synchronized void Play()
	{
		for(JMediaPlayer p : _mList){
			p.Resume();
		}
	}
	//全部一時停止
	public synchronized void Pause()
	{
		for(JMediaPlayer p : _mList){
			p.Pause();
		}
	}
	//全部解放
	public synchronized void RemoveAll()
	{
		for(JMediaPlayer p : _mList){
			p.Release();
		}
		_mList.clear();
	}
	//パック inPack の inName をファイルに出して作る (無ければ null)
	public synchronized JMediaPlayer CreateByFFF(AssetManager inAssets,String inPack,String inName)
	{
		JMMMemory mem = new JMMMemory();
		try(InputStream in = inAssets.open(inPack)){
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while((n = in.read(buf)) > 0){
				out.write(buf,0,n);
			}
			byte[] all = out.toByteArray();
			mem.SetSize(all.length);
			mem.SetByteArray(0,all);
		}catch(IOException e){
			return null;
		}
		byte[] data = mem.GetBuffer();
		int count = mem.GetInt(0);
		int pos = 4;
		for(int i = 0;i < count;i++){
			int nameLength = mem.GetInt(pos);
			pos += 4;
			String name = new String(data,pos,nameLength,StandardCharsets.US_ASCII);
			pos += nameLength;
			int dataLength = mem.GetInt(pos);
			pos += 4;
			if(name.equals(inName)){
				String path = _mTempDirectory + inName;
				try(FileOutputStream out = new FileOutputStream(path)){
					out.write(data,pos,dataLength);
				}catch(IOException e){
					return null;
				}
				JMediaPlayer p = new JMediaPlayer(inName,path,_mVolume);
				_mList.add(p);
				return p;
			}
			pos += dataLength;
		}
		return null;
	}
}
