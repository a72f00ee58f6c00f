package jp.co.ixrorio.launcher.touchapi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.ixrorio.launcher.util.XmlPullParserUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * New notice response. Its entries have the form of the campaign entries (linkurl, contenttext),
 * and the accessors read only the first entry.
 */
public class NewNoticeInfo {

  public final List<CampaignEventInfo.Entry> entries;

  public NewNoticeInfo(List<CampaignEventInfo.Entry> entries) {
    this.entries = entries;
  }

  public String getContentText() {
    return entries.isEmpty() ? null : entries.get(0).contentText;
  }

  public String getLinkUrl() {
    return entries.isEmpty() ? null : entries.get(0).linkUrl;
  }

  /**
   * Expects the parser on the root start tag and returns at the root's end tag. A null parser
   * yields null.
   */
  public static NewNoticeInfo load(XmlPullParser parser)
      throws XmlPullParserException, IOException {
    if (parser == null) {
      return null;
    }

    List<CampaignEventInfo.Entry> entries = new ArrayList<CampaignEventInfo.Entry>();

    while (true) {
      switch (parser.next()) {
      case XmlPullParser.START_TAG:
        if (parser.getName().equals("entry")) {
          entries.add(CampaignEventInfo.Entry.load(parser));
        } else {
          XmlPullParserUtils.skipElementNode(parser);
        }
        break;
      case XmlPullParser.END_TAG:
        return new NewNoticeInfo(entries);
      default:
        break;
      }
    }
  }
}
