/*
 * Parses a campaign-event response into an id, object type, an existence flag and entries holding
 * a link URL and content text. load walks the children of the current element, sending each entry
 * element to Entry.load; the getters expose only the first entry.
 */
package jp.co.ixrorio.launcher.touchapi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.ixrorio.launcher.util.XmlPullParserUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CampaignEventInfo {

  public final String id;
  public final String objtype;
  public final Boolean exist;
  public final List<Entry> entries;

  public CampaignEventInfo(String id, String objtype, String exist,
      List<Entry> entries) {
    this.id = id;
    this.objtype = objtype;
    // Only the exact string "true" sets the flag; null, "false", "TRUE" or anything else becomes
    // false, so the Boolean is never null.
    if (exist != null && exist.equals("true")) {
      this.exist = true;
    } else {
      this.exist = false;
    }
    this.entries = entries;
  }

  /**
   * Returns null when there are no entries; entries itself must be non-null, which load ensures by
   * starting from an empty list.
   */
  public String getContentText() {
    return entries.isEmpty() ? null : entries.get(0).contentText;
  }

  public String getLinkUrl() {
    return entries.isEmpty() ? null : entries.get(0).linkUrl;
  }

  public static CampaignEventInfo load(XmlPullParser parser)
      throws XmlPullParserException, IOException {
    if (parser == null) {
      return null;
    }

    String id = null;
    String objtype = null;
    String exist = null;
    List<Entry> entries = new ArrayList<Entry>();

    while (true) {
      switch (parser.next()) {
      case XmlPullParser.START_TAG:
        String name = parser.getName();
        if (name.equals("id")) {
          id = XmlPullParserUtils.nextTrimText(parser);
        } else if (name.equals("objtype")) {
          objtype = XmlPullParserUtils.nextTrimText(parser);
        } else if (name.equals("exist")) {
          exist = XmlPullParserUtils.nextTrimText(parser);
        } else if (name.equals("entry")) {
          entries.add(Entry.load(parser));
        } else {
          XmlPullParserUtils.skipElementNode(parser);
        }
        break;
      // The first end tag reached is taken as the response's own closing tag and ends the parse.
      case XmlPullParser.END_TAG:
        return new CampaignEventInfo(id, objtype, exist, entries);
      default:
        break;
      }
    }
  }

  public static class Entry {
    public final String linkUrl;
    public final String contentText;

    public Entry(String linkUrl, String contentText) {
      this.linkUrl = linkUrl;
      this.contentText = contentText;
    }

    /**
     * Entries here carry no id attribute; the lowercase tags linkurl and contenttext map to the
     * camel-case fields, anything else is skipped, and a missing tag leaves its field null.
     */
    public static Entry load(XmlPullParser parser)
        throws XmlPullParserException, IOException {
      String linkUrl = null;
      String contentText = null;

      while (true) {
        switch (parser.next()) {
        case XmlPullParser.START_TAG:
          String name = parser.getName();
          if (name.equals("linkurl")) {
            linkUrl = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("contenttext")) {
            contentText = XmlPullParserUtils.nextTrimText(parser);
          } else {
            XmlPullParserUtils.skipElementNode(parser);
          }
          break;
        case XmlPullParser.END_TAG:
          return new Entry(linkUrl, contentText);
        default:
          break;
        }
      }
    }
  }
}
