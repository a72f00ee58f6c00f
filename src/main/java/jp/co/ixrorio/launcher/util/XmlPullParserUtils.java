/*
 * Pull-parser helpers that read the text of a simple element or skip an element along with all of
 * its children. Each method requires the parser to be on START_TAG and leaves it on the matching
 * END_TAG.
 */
package jp.co.ixrorio.launcher.util;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlPullParserUtils {

	public static String nextText(XmlPullParser parser) throws XmlPullParserException, IOException {

		if (XmlPullParser.START_TAG != parser.getEventType())
			throw new XmlPullParserException("parser must be on START_TAG to read next text");

		String result = null;
		// Text must be followed directly by END_TAG. An empty element such as <a/> or <a></a>
		// yields an empty string, and a child element throws.
		int eventType = parser.next();

		switch (eventType) {
		case XmlPullParser.TEXT:
			result = parser.getText();
			eventType = parser.next();
			if (XmlPullParser.END_TAG != eventType)
				throw new XmlPullParserException("event TEXT it must be immediately followed by END_TAG");
			break;
		case XmlPullParser.END_TAG:
			result = "";
			break;
		default:
			throw new XmlPullParserException("parser must be on TEXT or END_TAG to read text");
		}

		return result;
	}

	/**
	 * Behaves like nextText, except that surrounding whitespace is trimmed from the text.
	 */
	public static String nextTrimText(XmlPullParser parser) throws XmlPullParserException, IOException {

		if (XmlPullParser.START_TAG != parser.getEventType())
			throw new XmlPullParserException("parser must be on START_TAG to read next text");

		String result = null;
		int eventType = parser.next();
		switch (eventType) {
		case XmlPullParser.TEXT:
			result = parser.getText().trim();
			eventType = parser.next();
			if (XmlPullParser.END_TAG != eventType)
				throw new XmlPullParserException("event TEXT must be immediately followed by END_TAG");
			break;
		case XmlPullParser.END_TAG:
			result = "";
			break;
		default:
			throw new XmlPullParserException("parser must be on TEXT or END_TAG to read text");
		}

		return result;
	}

	public static void skipElementNode(XmlPullParser parser) throws XmlPullParserException, IOException {

		if (XmlPullParser.START_TAG != parser.getEventType())
			throw new XmlPullParserException("parser must be on START_TAG to skip next element node");

		// Each nested START_TAG is consumed recursively up to its own END_TAG. The first END_TAG
		// this loop sees therefore closes the starting element, and text and other events are
		// passed over.
		for (;;) {

			int eventType = parser.next();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				skipElementNode(parser);
				break;
			case XmlPullParser.END_TAG:
				return;
			}
		}

	}
}
