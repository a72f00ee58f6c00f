package jp.co.ixrorio.launcher.touchapi;

import java.io.IOException;

import jp.co.ixrorio.launcher.util.XmlPullParserUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Maintenance response: whether the portal is in maintenance and the launcher version it offers.
 */
public class MaintenanceInfo {

  public final String maintenance;
  public final String version;

  public MaintenanceInfo(String maintenance, String version) {
    this.maintenance = maintenance;
    this.version = version;
  }

  /**
   * True only for the exact string "true".
   */
  public boolean isMaintenance() {
    return "true".equals(maintenance);
  }

  /**
   * Expects the parser on the root start tag and returns at the root's end tag. Unknown elements
   * are skipped. A null parser yields null.
   */
  public static MaintenanceInfo load(XmlPullParser parser)
      throws XmlPullParserException, IOException {
    if (parser == null) {
      return null;
    }

    String maintenance = null;
    String version = null;

    while (true) {
      switch (parser.next()) {
      case XmlPullParser.START_TAG:
        String name = parser.getName();
        if (name.equals("maintenance")) {
          maintenance = XmlPullParserUtils.nextTrimText(parser);
        } else if (name.equals("version")) {
          version = XmlPullParserUtils.nextTrimText(parser);
        } else {
          XmlPullParserUtils.skipElementNode(parser);
        }
        break;
      case XmlPullParser.END_TAG:
        return new MaintenanceInfo(maintenance, version);
      default:
        break;
      }
    }
  }
}
