/*
 * Holds a parsed automatic-login response: an id, an object type and entries that each carry two
 * optional values. load walks the children of the current element, hands each entry element to
 * Entry.load and returns at the first end tag at its level. The accessors read only the first
 * entry.
 */
package jp.co.ixrorio.launcher.touchapi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.ixrorio.launcher.util.XmlPullParserUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AutoLogin {

  public final String id;
  public final String objtype;
  public final List<Entry> entries;

  public AutoLogin(String id, String objtype, List<Entry> entries) {
    this.id = id;
    this.objtype = objtype;
    this.entries = entries;
  }

  /**
   * True only if the first entry has both param1 and param2; a null or empty list gives false, and
   * later entries are ignored.
   */
  public boolean isAuthenticated() {
    if (entries != null && !entries.isEmpty()) {
      Entry e = entries.get(0);
      return (e.param1 != null && e.param2 != null);
    }
    return false;
  }
  
  /**
   * Checks only that id is non-empty, so a response may pass this yet fail isAuthenticated.
   */
  public boolean hasResponce() {
    return (id != null && id.length() != 0);
  }
  
  /***
   * param1を返す
   * 
   * @return param1文字列
   */
  public String getCredential() {
    return entries != null && !entries.isEmpty() ? entries.get(0).param1 : null;
  }
  
  /***
   * param2を返す
   * 
   * @return param2文字列
   */
  public String getMemberID() {
    return entries != null && !entries.isEmpty() ? entries.get(0).param2 : null;
  }
  
  /**
   * Expects the parser on the response's start tag. The loop relies on each child being consumed
   * through its end tag, so the first END_TAG it sees is taken as the response element's own.
   */
  public static AutoLogin load(XmlPullParser parser) throws XmlPullParserException,
      IOException {
    if (parser == null) {
      return null;
    }

    String id = null;
    String objtype = null;
    List<Entry> entries = new ArrayList<Entry>();

    while (true) {
      switch (parser.next()) {
      case XmlPullParser.START_TAG:
        String name = parser.getName();
        if (name.equals("id")) {
          id = XmlPullParserUtils.nextTrimText(parser);
        } else if (name.equals("objtype")) {
          objtype = XmlPullParserUtils.nextTrimText(parser);
        } else if (name.equals("entry")) {
          entries.add(Entry.load(parser));
        } else {
          XmlPullParserUtils.skipElementNode(parser);
        }
        break;
      case XmlPullParser.END_TAG:
        return new AutoLogin(id, objtype, entries);
      default:
        break;
      }
    }
  }

  public static class Entry {
    public final String id;
    public final String param1;
    public final String param2;

    public Entry(String id, String param1, String param2) {
      this.id = id;
      this.param1 = param1;
      this.param2 = param2;
    }

    public static Entry load(XmlPullParser parser)
        throws XmlPullParserException, IOException {
      // The id attribute must be read before next() moves off the entry's start tag. Unlike the
      // top level, an id child element is skipped here.
      String id = parser.getAttributeValue(null, "id");
      String param1 = null;
      String param2 = null;

      while (true) {
        switch (parser.next()) {
        case XmlPullParser.START_TAG:
          String name = parser.getName();
          if (name.equals("param1")) {
            param1 = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("param2")) {
            param2 = XmlPullParserUtils.nextTrimText(parser);
          } else {
            XmlPullParserUtils.skipElementNode(parser);
          }
          break;
        case XmlPullParser.END_TAG:
          return new Entry(id, param1, param2);
        default:
          break;
        }
      }
    }
  }
}
