/*
 * Parses a game-list response into an id, object type, version and a list of game entries. load
 * walks the children of the current element and passes each entry element to Entry.load, which
 * collects fourteen text fields from the entry's id attribute and its child elements. Top-level
 * values are read with nextText while entry values use nextTrimText. Entries are Serializable so
 * one game can be handed on by itself.
 */
package jp.co.ixrorio.launcher.touchapi;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.ixrorio.launcher.util.XmlPullParserUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GameList {

  public final String id;
  public final String objtype;
  public final String version;
  public final List<Entry> entries;

  public GameList(String id, String objtype, String version,
      List<Entry> entries) {
    this.id = id;
    this.objtype = objtype;
    this.version = version;
    this.entries = entries;
  }

  /**
   * Expects the parser on the list's start tag and returns null for a null parser. Recognised
   * children are read through their text and others skipped; the loop relies on each child being
   * consumed through its end tag, so the first END_TAG seen is taken as the list's own.
   */
  public static GameList load(XmlPullParser parser)
      throws XmlPullParserException, IOException {
    if (parser == null) {
      return null;
    }

    String id = null;
    String objtype = null;
    String version = null;
    // Begins empty, so a list without entries is returned as an empty list, not null.
    List<Entry> entries = new ArrayList<Entry>();

    while (true) {
      switch (parser.next()) {
      case XmlPullParser.START_TAG:
        String name = parser.getName();
        if (name.equals("id")) {
          id = XmlPullParserUtils.nextText(parser);
        } else if (name.equals("objtype")) {
          objtype = XmlPullParserUtils.nextText(parser);
        } else if (name.equals("version")) {
          version = XmlPullParserUtils.nextText(parser);
        } else if (name.equals("entry")) {
          entries.add(Entry.load(parser));
        } else {
          XmlPullParserUtils.skipElementNode(parser);
        }
        break;
      case XmlPullParser.END_TAG:
        return new GameList(id, objtype, version, entries);
      default:
        break;
      }
    }
  }

  public static class Entry implements Serializable {
    private static final long serialVersionUID = 4540156733997186903L;
    
    public final String id;
    public final String svcid;
    public final String svcname;
    public final String maintenance;
    public final String imageurl;
    public final String svctext;
    public final String iconurl;
    public final String gametype;
    public final String rtaview;
    /**
     * Private so it is read only through getRTA, which hides it unless rtaview allows.
     */
    private final String rta;
    public final String genre;
    public final String svcurl;
    public final String starturl;
    public final String storeurl;

    public Entry(String id, String svcid, String svcname, String maintenance,
        String imageurl, String svctext, String iconurl, String gametype, String rtaview, String rta, String genre, String svcurl,
        String starturl, String storeurl) {
      this.id = id;
      this.svcid = svcid;
      this.svcname = svcname;
      this.maintenance = maintenance;
      this.imageurl = imageurl;
      this.svctext = svctext;
      this.iconurl = iconurl;
      this.gametype = gametype;
      this.rtaview = rtaview;
      this.rta = rta;
      this.genre = genre;
      this.svcurl = svcurl;
      this.starturl = starturl;
      this.storeurl = storeurl;
    }

    /**
     * Shows rta only when rtaview is exactly "Y" and rta is not "0": rtaview "Y", rta "5" gives
     * "5"; rtaview "Y", rta "0" gives null; any other rtaview gives null. A null rta is returned
     * as null as well.
     */
    public String getRTA() {
        return "Y".equals(rtaview) && !"0".equals(rta) ? rta : null;
    }

    /**
     * Called with the parser on an entry start tag. Tags not listed, including an id child, are
     * skipped; missing tags leave their fields null and a repeated tag keeps its last value.
     */
    public static Entry load(XmlPullParser parser)
        throws XmlPullParserException, IOException {
      // Must be read before next() leaves the entry's start tag.
      String id = parser.getAttributeValue(null, "id");
      String svcid = null;
      String svcname = null;
      String maintenance = null;
      String imageurl = null;
      String svctext = null;
      String iconurl = null;
      String gametype = null;
      String rtaview = null;
      String rta = null;
      String genre = null;
      String svcurl = null;
      String starturl = null;
      String storeurl = null;

      while (true) {
        switch (parser.next()) {
        case XmlPullParser.START_TAG:
          String name = parser.getName();
          if (name.equals("svcid")) {
            svcid = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("svcname")) {
            svcname = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("maintenance")) {
            maintenance = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("imageurl")) {
            imageurl = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("svctext")) {
            svctext = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("iconurl")) {
            iconurl = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("gametype")) {
            gametype = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("rtaview")) {
            rtaview = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("rta")) {
            rta = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("genre")) {
            genre = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("svcurl")) {
            svcurl = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("starturl")) {
            starturl = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("storeurl")) {
            storeurl = XmlPullParserUtils.nextTrimText(parser);
          } else {
            XmlPullParserUtils.skipElementNode(parser);
          }
          break;
        // The first end tag reached is taken as the entry's own; the fields are passed in
        // constructor order, where rtaview precedes rta.
        case XmlPullParser.END_TAG:
          return new Entry(id, svcid, svcname, maintenance, imageurl, svctext,
              iconurl, gametype, rtaview, rta, genre, svcurl, starturl, storeurl);
        default:
          break;
        }
      }
    }
  }
}
