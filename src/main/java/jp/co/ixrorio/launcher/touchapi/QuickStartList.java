/*
 * Parses the quick start (played games) response. The outer load walks the root's children and
 * gives each entry element to Entry.load, while other elements go to skipElementNode. Each child
 * is read to its end, so the first END_TAG the loop meets is the root's.
 */
package jp.co.ixrorio.launcher.touchapi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.ixrorio.launcher.util.XmlPullParserUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Played-games (quick start) response: one Entry per entry element in document order.
 */
public class QuickStartList {

  /**
   * In document order; empty when the response has no entry elements.
   */
  public final List<Entry> entries;

  public QuickStartList(List<Entry> entries) {
    this.entries = entries;
  }

  /**
   * Expects the parser on the root start tag and returns at the root's end tag. A null parser
   * yields null.
   */
  public static QuickStartList load(XmlPullParser parser)
      throws XmlPullParserException, IOException {
    if (parser == null) {
      return null;
    }

    List<Entry> entries = new ArrayList<Entry>();

    while (true) {
      // Text, whitespace and other events are ignored by the default branch.
      switch (parser.next()) {
      case XmlPullParser.START_TAG:
        if (parser.getName().equals("entry")) {
          // Entry.load returns on the entry's end tag, leaving this loop at the root's depth.
          entries.add(Entry.load(parser));
        } else {
          XmlPullParserUtils.skipElementNode(parser);
        }
        break;
      case XmlPullParser.END_TAG:
        // Reached at the root's end tag, since nested end tags are consumed by the child readers.
        return new QuickStartList(entries);
      default:
        break;
      }
    }
  }

  /**
   * Holds the trimmed text of the five known children; missing ones stay null.
   */
  public static class Entry {
    public final String svcid;
    public final String gametype;
    public final String starturl;
    public final String storeurl;
    public final String iconurl;

    public Entry(String svcid, String gametype, String starturl, String storeurl, String iconurl) {
      this.svcid = svcid;
      this.gametype = gametype;
      this.starturl = starturl;
      this.storeurl = storeurl;
      this.iconurl = iconurl;
    }

    /**
     * Absent children stay null; unknown ones are skipped.
     */
    public static Entry load(XmlPullParser parser)
        throws XmlPullParserException, IOException {
      String svcid = null;
      String gametype = null;
      String starturl = null;
      String storeurl = null;
      String iconurl = null;

      while (true) {
        switch (parser.next()) {
        case XmlPullParser.START_TAG:
          String name = parser.getName();
          // If a child repeats, the last value wins. For
          // <entry><svcid>10</svcid><gametype>S</gametype></entry>, svcid is "10", gametype is "S"
          // and the rest are null.
          if (name.equals("svcid")) {
            svcid = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("gametype")) {
            gametype = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("starturl")) {
            starturl = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("storeurl")) {
            storeurl = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("iconurl")) {
            iconurl = XmlPullParserUtils.nextTrimText(parser);
          } else {
            XmlPullParserUtils.skipElementNode(parser);
          }
          break;
        case XmlPullParser.END_TAG:
          // The first unconsumed end tag is the entry's own, which ends this entry.
          return new Entry(svcid, gametype, starturl, storeurl, iconurl);
        default:
          break;
        }
      }
    }
  }
}
