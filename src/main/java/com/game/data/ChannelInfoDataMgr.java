/*
 * Loads channel settings from the channel_info.xml asset once and hands them out through static
 * getters. Every getter calls Init first, so the file is parsed lazily on first access. The values
 * live in static fields shared by all callers, and any key missing from the file leaves its field
 * null.
 */
package com.game.data;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ChannelInfoDataMgr {
	private final static String TAG = "JNI_ChannelInfoDataMgr";

	/**
	 * Set only after a parse that reaches the end without a caught exception. A failed attempt
	 * leaves it false, so the next getter call parses again.
	 */
	private static boolean m_bIsInit = false;
	private static String m_strChannelId ;
	private static String m_strCpId ;
	private static String m_strGameId ;
	private static String m_strAppKey ;
	private static String m_strAppSecret ;
	private static String m_strWxAppId ;
	private static String m_strPushAppKey ;
	
	/**
	 * Reads every element named node and, when its key attribute equals one of seven fixed names,
	 * copies its value attribute into the matching field. Nodes without a key, or with any other
	 * key, are skipped. If a key appears twice, the later node overwrites the earlier value.
	 */
	public static void Init()
	{
		if(m_bIsInit)
		{
			return;
		}
		
		try {
			DocumentBuilderFactory GBuilderFactory= DocumentBuilderFactory.newInstance();
			// do not resolve entity references in the channel config
			GBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder GBuilder = GBuilderFactory.newDocumentBuilder();
			
			InputStream GInStream = null;
			
			// UnityPlayer.currentActivity must already be set before the first getter runs,
			// because the asset manager is taken from it.
			GInStream = UnityPlayer.currentActivity.getAssets().open("channel_info.xml");
		
			Document GDoc = GBuilder.parse(GInStream);
			
			NodeList GNodeList = GDoc.getElementsByTagName("node");
			
            Log.d(TAG, "count:" + GNodeList.getLength());

			for (int i = 0; i < GNodeList.getLength(); i++)
			{				
				Node GNode = GNodeList.item(i);
				Node GKey = GNode.getAttributes().getNamedItem("key");
				if (GKey!=null)
				{
					if (GKey.getNodeValue().equals("ChannelId"))
					{
						Node GValue = GNode.getAttributes().getNamedItem("value");
						m_strChannelId = GValue.getNodeValue();
						Log.d(TAG, "m_strChannelId:" + m_strChannelId);
					}
					else if (GKey.getNodeValue().equals("CpId"))
					{
						Node GValue = GNode.getAttributes().getNamedItem("value");
						m_strCpId = GValue.getNodeValue();
						Log.d(TAG, "m_strCpId:" + m_strCpId);
					}
					else if (GKey.getNodeValue().equals("GameId"))
					{
						Node GValue = GNode.getAttributes().getNamedItem("value");
						m_strGameId = GValue.getNodeValue();
						Log.d(TAG, "m_strGameId:" + m_strGameId);
					}
					else if (GKey.getNodeValue().equals("AppKey"))
					{
						Node GValue = GNode.getAttributes().getNamedItem("value");
						m_strAppKey = GValue.getNodeValue();
						Log.d(TAG, "m_strAppKey:" + m_strAppKey);
					}
					else if (GKey.getNodeValue().equals("AppSecret"))
					{
						Node GValue = GNode.getAttributes().getNamedItem("value");
						m_strAppSecret = GValue.getNodeValue();
						// Unlike the other keys, the secret's value is not written to the log.
						Log.d(TAG, "m_strAppSecret loaded");
					}
					else if (GKey.getNodeValue().equals("WxAppId"))
					{
						Node GValue = GNode.getAttributes().getNamedItem("value");
						m_strWxAppId = GValue.getNodeValue();
						Log.d(TAG, "m_strWxAppId:" + m_strWxAppId);
					}
					else if (GKey.getNodeValue().equals("PushAppKey"))
					{
						Node GValue = GNode.getAttributes().getNamedItem("value");
						m_strPushAppKey = GValue.getNodeValue();
						Log.d(TAG, "m_strPushAppKey:" + m_strPushAppKey);
					}
				}
			}
			
			m_bIsInit = true;
		}catch (ParserConfigurationException e) {
			e.printStackTrace();
		}catch (SAXException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	public static String getChannelId()
	{
		// Logs the field before and after Init, so the first call shows null and then the parsed
		// value.
		Log.d("test", "getChannelId() " + m_strChannelId);
		Init();
		Log.d("test", "getChannelId() 2" + m_strChannelId);
		return m_strChannelId;
	} 
	
	/**
	 * Like every getter here, this triggers the lazy parse before returning the field, which may
	 * still be null.
	 */
	public static String getCpId()
	{
		Init();
		return m_strCpId;
	} 
	
	public static String getGameId()
	{
		Init();
		return m_strGameId;
	} 
	
	public static String getAppKey()
	{
		Init();
		return m_strAppKey;
	} 
	
	public static String getAppSecret()
	{
		Init();
		return m_strAppSecret;
	} 

	public static String getWxAppId()
	{
		Init();
		return m_strWxAppId;
	}

	public static String getPushAppKey()
	{
		Init();
		return m_strPushAppKey;
	}
}
