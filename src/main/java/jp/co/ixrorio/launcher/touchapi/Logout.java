package jp.co.ixrorio.launcher.touchapi;

import java.io.IOException;

import jp.co.ixrorio.launcher.util.XmlPullParserUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Logout response: the result text the portal returns.
 */
public class Logout {

  public final String result;

  public Logout(String result) {
    this.result = result;
  }

  /**
   * Expects the parser on the root start tag and returns at the root's end tag. A null parser
   * yields null.
   */
  public static Logout load(XmlPullParser parser)
      throws XmlPullParserException, IOException {
    if (parser == null) {
      return null;
    }

    String result = null;

    while (true) {
      switch (parser.next()) {
      case XmlPullParser.START_TAG:
        if (parser.getName().equals("result")) {
          result = XmlPullParserUtils.nextTrimText(parser);
        } else {
          XmlPullParserUtils.skipElementNode(parser);
        }
        break;
      case XmlPullParser.END_TAG:
        return new Logout(result);
      default:
        break;
      }
    }
  }
}
