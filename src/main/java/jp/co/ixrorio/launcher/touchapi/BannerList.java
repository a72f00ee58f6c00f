/*
 * Parses a banner-list response into an id, object type, version and a list of banner entries.
 * load reads the children of the current element, passing each entry element to Entry.load, which
 * fills fifteen text fields from its id attribute and child elements; both stop at the end tag of
 * the element they started on. Entries are Serializable, so a single banner can be passed on by
 * itself.
 */
package jp.co.ixrorio.launcher.touchapi;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.ixrorio.launcher.util.XmlPullParserUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BannerList {

  public final String id;
  public final String objtype;
  public final String version;
  public final List<Entry> entries;

  public BannerList(String id, String objtype, String version,
      List<Entry> entries) {
    this.id = id;
    this.objtype = objtype;
    this.version = version;
    this.entries = entries;
  }

  /**
   * Expects the parser on the list's start tag and returns null for a null parser. Recognised
   * children are read through their text and others skipped; the loop relies on each child being
   * consumed through its end tag, so the first END_TAG reached is taken as the list's own.
   */
  public static BannerList load(XmlPullParser parser)
      throws XmlPullParserException, IOException {
    if (parser == null) {
      return null;
    }

    String id = null;
    String objtype = null;
    String version = null;
    // Starts empty rather than null, so a response without entry elements still yields a usable
    // empty list.
    List<Entry> entries = new ArrayList<Entry>();

    while (true) {
      switch (parser.next()) {
      case XmlPullParser.START_TAG:
        String name = parser.getName();
        if (name.equals("id")) {
          id = XmlPullParserUtils.nextTrimText(parser);
        } else if (name.equals("objtype")) {
          objtype = XmlPullParserUtils.nextTrimText(parser);
        } else if (name.equals("version")) {
          version = XmlPullParserUtils.nextTrimText(parser);
        } else if (name.equals("entry")) {
          entries.add(Entry.load(parser));
        } else {
          XmlPullParserUtils.skipElementNode(parser);
        }
        break;
      case XmlPullParser.END_TAG:
        return new BannerList(id, objtype, version, entries);
      default:
        break;
      }
    }
  }

  public static class Entry implements Serializable {
    private static final long serialVersionUID = 1127600116964353404L;
    
    public final String id;
    public final String bannername;
    public final String bannertext;
    public final String maintenance;
    public final String imageurl1;
    public final String imageurl2;
    public final String refurl;
    public final String svcid;
    public final String rtaview;
    /**
     * Kept private so callers read it through getRTA, which applies the rtaview switch and the "0"
     * rule.
     */
    private final String rta;
    public final String gametype;
    public final String genre;
    public final String svcurl;
    public final String starturl;
    public final String storeurl;

    public Entry(String id, String bannername, String bannertext,
        String maintenance, String imageurl1, String imageurl2, String refurl,
        String svcid, String rtaview, String rta, String gametype,
        String genre, String svcurl, String starturl, String storeurl) {
      this.id = id;
      this.bannername = bannername;
      this.bannertext = bannertext;
      this.maintenance = maintenance;
      this.imageurl1 = imageurl1;
      this.imageurl2 = imageurl2;
      this.refurl = refurl;
      this.svcid = svcid;
      this.rtaview = rtaview;
      this.rta = rta;
      this.gametype = gametype;
      this.genre = genre;
      this.svcurl = svcurl;
      this.starturl = starturl;
      this.storeurl = storeurl;
    }

    /**
     * Returns rta only when rtaview is exactly "Y" and rta is not "0". For example rtaview "Y"
     * with rta "3" gives "3"; rtaview "Y" with rta "0" gives null; rtaview "N" or null gives null
     * whatever rta holds. A missing rta with rtaview "Y" also gives null, since rta itself is
     * returned.
     */
    public String getRTA() {
        return "Y".equals(rtaview) && !"0".equals(rta) ? rta : null;
    }

    /**
     * Called with the parser on an entry start tag. Fields absent from the XML stay null, a
     * repeated tag keeps its last value, and a child element named id is skipped because the id
     * comes from the attribute.
     */
    public static Entry load(XmlPullParser parser)
        throws XmlPullParserException, IOException {
      // Read before the first next() call, while the parser is still on the entry's start tag.
      String id = parser.getAttributeValue(null, "id");
      String bannername = null;
      String bannertext = null;
      String maintenance = null;
      String imageurl1 = null;
      String imageurl2 = null;
      String refurl = null;
      String svcid = null;
      String rtaview = null;
      String rta = null;
      String gametype = null;
      String genre = null;
      String svcurl = null;
      String starturl = null;
      String storeurl = null;

      while (true) {
        switch (parser.next()) {
        case XmlPullParser.START_TAG:
          String name = parser.getName();
          if (name.equals("bannername")) {
            bannername = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("bannertext")) {
            bannertext = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("maintenance")) {
            maintenance = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("imageurl1")) {
            imageurl1 = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("imageurl2")) {
            imageurl2 = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("refurl")) {
            refurl = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("svcid")) {
            svcid = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("rtaview")) {
              rtaview = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("rta")) {
              rta = XmlPullParserUtils.nextTrimText(parser);
          } else if (name.equals("gametype")) {
              gametype = XmlPullParserUtils.nextTrimText(parser);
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
        // The first end tag reached is taken as the entry's own, and all collected fields go into
        // the new Entry in constructor order.
        case XmlPullParser.END_TAG:
          return new Entry(id, bannername, bannertext, maintenance, imageurl1,
              imageurl2, refurl, svcid, rtaview, rta, gametype, genre, svcurl, starturl, storeurl);
        default:
          break;
        }
      }
    }
  }
}
