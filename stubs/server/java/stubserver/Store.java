package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * The data the stand-in server keeps: the seed file (users, start-up settings, menus, modules, ads,
 * versions) read once and changed in place, the log-in sessions, the captcha codes and the
 * verification codes it has sent.
 */
public class Store {
	public final JsonObject seed;
	final Map<String, Session> sessions = new ConcurrentHashMap<>();
	/** captchaId (the app's randomCode) -> code drawn in the image. */
	final Map<String, String> captchas = new ConcurrentHashMap<>();
	/** userName -> the verification code last sent to that user. */
	final Map<String, String> codes = new ConcurrentHashMap<>();
	/** Upload token -> the user it was given to. */
	final Map<String, String> upTokens = new ConcurrentHashMap<>();
	/** Uploaded files by key. */
	final Map<String, byte[]> files = new ConcurrentHashMap<>();
	final SecureRandom random = new SecureRandom();

	public static class Session {
		public final JsonObject user;
		final String token = UUID.randomUUID().toString();
		long last = System.currentTimeMillis();

		Session(JsonObject user) {
			this.user = user;
		}
	}

	Store(Path seedFile) throws IOException {
		seed = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
	}

	JsonObject settings() {
		return seed.getAsJsonObject("settings");
	}

	public JsonObject user(String name) {
		for (JsonElement u : seed.getAsJsonArray("users")) {
			if (u.getAsJsonObject().get("userName").getAsString().equalsIgnoreCase(name)) return u.getAsJsonObject();
		}
		return null;
	}

	JsonArray array(JsonObject o, String name) {
		return o.has(name) ? o.getAsJsonArray(name) : new JsonArray();
	}

	/** A new session for the user; the returned key is the GBSS-Cookie value and JSESSIONID alike. */
	String open(JsonObject user) {
		String key = UUID.randomUUID().toString().replace("-", "");
		sessions.put(key, new Session(user));
		return key;
	}

	/** The live session named by the request's GBSS-Cookie or JSESSIONID, renewing it; null if none or expired. */
	Session session(Req r) {
		long ttl = settings().get("sessionMinutes").getAsLong() * 60000;
		for (String name : new String[] { "GBSS-Cookie", "JSESSIONID" }) {
			String key = r.cookies.get(name);
			Session s = key == null ? null : sessions.get(key);
			if (s == null) continue;
			if (System.currentTimeMillis() - s.last > ttl) {
				sessions.remove(key);
				continue;
			}
			s.last = System.currentTimeMillis();
			return s;
		}
		return null;
	}

	void close(Req r) {
		for (String name : new String[] { "GBSS-Cookie", "JSESSIONID" }) {
			if (r.cookies.containsKey(name)) sessions.remove(r.cookies.get(name));
		}
	}

	/** The array o.name, made and kept in o when it is missing. */
	static JsonArray list(JsonObject o, String name) {
		if (!o.has(name)) o.add(name, new JsonArray());
		return o.getAsJsonArray(name);
	}

	/** The first object of the array whose field key has the text value; null if none. */
	static JsonObject find(JsonArray a, String key, String value) {
		for (JsonElement e : a) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
		}
		return null;
	}

	/** A seed list entry by its code, e.g. item("products", "code", "P001"). */
	JsonObject item(String list, String key, String value) {
		return find(list(seed, list), key, value);
	}

	/** The text or number field of o, "" when o or the field is absent. */
	static String s(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	static double d(JsonObject o, String key) {
		String v = s(o, key);
		return v.isEmpty() ? 0 : Double.parseDouble(v);
	}

	/** A time daysAgo days back (0 = now) as yyyy-MM-dd HH:mm:ss. */
	static String time(int daysAgo) {
		return LocalDateTime.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
		return sb.toString();
	}

	/** Writes as the app's ECBUtil does (the build in a module package's address). */
	static String encrypt(String text) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("TelleniaEcbKey16".getBytes(StandardCharsets.UTF_8), "AES"));
		StringBuilder sb = new StringBuilder();
		for (byte b : c.doFinal(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
		return sb.toString();
	}

	/** Reads what the app's ECBUtil wrote: upper-case hex of AES/ECB/PKCS5Padding under the shared key; null if it is not that. */
	static String decrypt(String hex) {
		try {
			byte[] in = new byte[hex.length() / 2];
			for (int i = 0; i < in.length; i++) in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("TelleniaEcbKey16".getBytes(StandardCharsets.UTF_8), "AES"));
			return new String(c.doFinal(in), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** 3x5 pixel shapes of the digits 0-9, row by row. */
	private static final String[] DIGITS = { "111101101101111", "010110010010111", "111001111100111", "111001111001111",
			"101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111" };

	/** A PNG of one colour with the given digits drawn on it (none for a placeholder picture). */
	static byte[] png(int w, int h, Color back, String text) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, back.getRGB());
		int scale = 6, x0 = 8;
		for (char ch : text.toCharArray()) {
			String shape = DIGITS[ch - '0'];
			for (int i = 0; i < 15; i++) {
				if (shape.charAt(i) != '1') continue;
				for (int dy = 0; dy < scale; dy++) for (int dx = 0; dx < scale; dx++)
					img.setRGB(x0 + (i % 3) * scale + dx, 5 + (i / 3) * scale + dy, Color.BLACK.getRGB());
			}
			x0 += 4 * scale;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** A zip of the given name -> text entries (module packages, the APK file). */
	static byte[] zip(String... nameAndText) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(out)) {
			for (int i = 0; i < nameAndText.length; i += 2) {
				z.putNextEntry(new ZipEntry(nameAndText[i]));
				z.write(nameAndText[i + 1].getBytes(StandardCharsets.UTF_8));
				z.closeEntry();
			}
		}
		return out.toByteArray();
	}
}
