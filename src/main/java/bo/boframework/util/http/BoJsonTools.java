/*
 * Parses JSON text with json-simple and turns values into strings or ints with defaults. The
 * defaults cover missing or null input.
 */
package bo.boframework.util.http;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/** JSON helpers over json-simple: parse, and read values as text or numbers. */
public class BoJsonTools {
	private static Object parse(String s) {
		try {
			// A new parser is made per call, so calls from different threads share nothing.
			return new JSONParser().parse(s);
		} catch (ParseException e) {
			return null;
		}
	}

	public static boolean isJsonValue(String s) {
		// A bare value such as 5 parses, but gives false.
		Object o = s == null ? null : parse(s);
		return o instanceof JSONObject || o instanceof JSONArray;
	}

	public static JSONObject doJSONObject(String s) {
		// Unparsable text gives null. Text that parses to an array throws ClassCastException.
		return (JSONObject) parse(s);
	}

	public static JSONArray doJSONArray(String s) {
		return (JSONArray) parse(s);
	}

	public static String doString(Object o) {
		return o == null ? "" : o.toString();
	}

	public static int doInt(Object o) {
		// Example: "12.7" gives 12. Non-numeric text throws NumberFormatException.
		return o == null ? 0 : (int) Double.parseDouble(o.toString().trim());
	}
}
