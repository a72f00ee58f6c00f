package jp.co.ixrorio.launcher.touchapi;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Xml;

import java.io.InputStream;

import jp.co.ixrorio.launcher.util.ByteBufferInputStream;
import jp.co.ixrorio.launcher.util.Http;

import org.xmlpull.v1.XmlPullParser;

public class DebugXml {

	private Context context;
	
	public DebugXml(Context context) {
		this.context = context;
	}
	
	/**
	 * Opens assets/campaign.xml and steps to the root start tag, the position
	 * CampaignEventInfo.load expects. The asset is read whole and closed. Failures still return
	 * the parser.
	 */
	public XmlPullParser getCampaignXml() {
	    AssetManager as = this.context.getResources().getAssets();

	    XmlPullParser parser = Xml.newPullParser();
	    try {
	      InputStream is = as.open("campaign.xml");
	      try {
	        parser.setInput(new ByteBufferInputStream(Http.readAll(is, 0)), "utf-8");
	      } finally {
	        is.close();
	      }
	      parser.next();
	      
	    } catch (Exception e) {
	    }
	    
	    return parser;
	}
}
