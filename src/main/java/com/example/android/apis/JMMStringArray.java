/*
 * List of text lines. It is filled one line at a time or from a Big5-encoded stream, and FindRow
 * treats each line as a comma-separated row keyed by its first field, which the image loaders use
 * to read their CSV data.
 */
package com.example.android.apis;

////////////////////////////////////////////////////////////////////////////////
///																			 ///
///							  JMMStringArray.java							 ///
///																			 ///
////////////////////////////////////////////////////////////////////////////////

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class JMMStringArray
{
	private final ArrayList<String> _mList = new ArrayList<String>();
	//コンストラクタ
	public JMMStringArray()
	{

	}
	//追加
	public void Add(String inStr)
	{
		_mList.add(inStr);
	}
	//配列で取得
	public String[] ToArray()
	{
		// Returns a new array, so later Add calls do not show up in it.
		return _mList.toArray(new String[0]);
	}
	//Big5 のテキストを行ごとに読み込む (空行は飛ばす, null は何もしない)
	public void LoadCSVBig5(InputStream inStream)
	{
		if(inStream == null){
			return;
		}
		// Try-with-resources closes the reader and with it inStream; an IOException stops reading
		// but keeps the lines already added.
		try(BufferedReader r = new BufferedReader(new InputStreamReader(inStream,Charset.forName("Big5")))){
			String line;
			while((line = r.readLine()) != null){
				// Whitespace-only lines are skipped, but kept lines are stored without trimming.
				if(line.trim().length() > 0){
					Add(line);
				}
			}
		}catch(IOException e){
		}
	}
	//最初の項目が inName の行を項目(trim 済み)の配列で, 無ければ null
	public String[] FindRow(String inName)
	{
		for(String line : _mList){
			// A limit of -1 keeps trailing empty fields, so "A,,," gives four fields. Each call
			// splits every line again, and the first match wins when names repeat.
			String[] f = line.split(",",-1);
			for(int i = 0;i < f.length;i++){
				f[i] = f[i].trim();
			}
			if(f[0].equals(inName)){
				return f;
			}
		}
		return null;
	}
}
