package jp.co.ixrorio.launcher.touchapi;

import java.io.IOException;

import jp.co.ixrorio.launcher.util.XmlPullParserUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Unread message count response. A missing count is 0; a count that is not a number throws.
 */
public class MessageCount {

  public final int count;

  public MessageCount(int count) {
    this.count = count;
  }

  /**
   * Expects the parser on the root start tag and returns at the root's end tag. A null parser
   * yields null.
   */
  public static MessageCount load(XmlPullParser parser)
      throws XmlPullParserException, IOException {
    if (parser == null) {
      return null;
    }

    int count = 0;

    while (true) {
      switch (parser.next()) {
      case XmlPullParser.START_TAG:
        if (parser.getName().equals("count")) {
          count = Integer.parseInt(XmlPullParserUtils.nextTrimText(parser));
        } else {
          XmlPullParserUtils.skipElementNode(parser);
        }
        break;
      case XmlPullParser.END_TAG:
        return new MessageCount(count);
      default:
        break;
      }
    }
  }
}
