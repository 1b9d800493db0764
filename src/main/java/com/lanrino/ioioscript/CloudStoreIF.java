package com.lanrino.ioioscript;

import android.content.Context;

public class CloudStoreIF implements IBase
{
	public String m_id;
	public final String key;
	public final JavaScriptInterface jsInterface;
	public long lastRequestTime = 0;
	// The store's address: a setting, so a store can be named (no store answers at the default)
	public static String s_server = "http://203.0.113.10";

	
	public CloudStoreIF(Context context, JavaScriptInterface jsInterface, String key)
	{
		this.jsInterface = jsInterface;
		this.key = key;
	}
	
	public void Save(String file, String json, String callback, String options) throws Exception
	{
		throttleRequests();
		json = "{\"key\":\"" + key + "\",\"file\":\"" + file + "\",\"options\":\"" + options + "\",\"id\":\"_data\",\"value\":" + json + "}";
	    jsInterface.HttpRequest("json", s_server, "/store/save", json, callback, null, "parse");
	}
	
	public void Load (String file, String callback, String options) throws Exception
	{
		throttleRequests();
		String json = "{\"key\":\"" + key + "\",\"file\":\"" + file + "\",\"options\":\"" + options + "\",\"id\":\"_data\"}";
	    jsInterface.HttpRequest("json", s_server, "/store/load", json, callback, null, "parse");
	}
	
	@Override
	public void SetId(String id) 
	{
		this.m_id = id;
	}
	
	// Keeps requests at least 3 seconds apart
	public final void throttleRequests()
	{
		long tt = (System.currentTimeMillis() - lastRequestTime);
		if(tt < 3000)
		{
			jsInterface.ShowProgress("","",null);
			if(ChromeClient.s_isService)
				try {Thread.sleep(3000 - tt);} catch (Exception e) {}
			else	
				Utils.DoEvents((int)(3000 - tt));
			jsInterface.HideProgress();
		}
		lastRequestTime = System.currentTimeMillis();
	}
	
}
