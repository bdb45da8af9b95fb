package stubserver;

import static stubserver.StubServer.b;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;

import com.google.gson.JsonArray;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.Reply;

/**
 * Paths of uploads: the cloud-storage upload token and the storage's own upload address (standing in
 * for the Qiniu service), and the photo upload of the web pages. The files are kept by key in the
 * {@link Store}.
 */
class UploadApi {
	private final Store st;

	private UploadApi(Store st) {
		this.st = st;
	}

	static void register(StubServer s) {
		UploadApi x = new UploadApi(s.store);
		s.secure("/gbss-otms/front/gbss-otms-mobile/message/getUpToken", r -> {
			String token = UUID.randomUUID().toString();
			x.st.upTokens.put(token, r.session.user.get("userName").getAsString());
			return b(obj("uploadToken", token));
		});
		s.route("/qiniu/upload", x::storage);
		s.route("/emcs/photo/upload", x::photo);
	}

	/** Keeps the file part under its key (its hash when none is given), for a token the server gave out. */
	private Reply storage(Req r) throws Exception {
		Map<String, byte[]> parts = parts(r);
		String token = text(parts.get("token"));
		// Any token given out by getUpToken passes here, while real Qiniu checks a token signed
		// with an access key over an upload policy.
		if (token == null || !st.upTokens.containsKey(token)) return new Reply(401, obj("error", "invalid token"));
		byte[] file = parts.get("file");
		if (file == null) return new Reply(400, obj("error", "file is empty"));
		// The hash here is plain hex SHA-1, whereas Qiniu reports a URL-safe Base64 etag built
		// from SHA-1 digests; as in Qiniu, a missing key falls back to it.
		String hash = sha1(file), key = parts.containsKey("key") ? text(parts.get("key")) : hash;
		st.files.put(key, file);
		return new Reply(200, obj("key", key, "hash", hash));
	}

	/** Keeps the photoFile of the session's user; without a session the client is sent to log in. */
	private Reply photo(Req r) throws Exception {
		if (r.session == null) return AccountApi.toLogin(r);
		Map<String, byte[]> parts = parts(r);
		byte[] file = parts.get("photoFile");
		if (file == null) return new Reply(200, fail("请选择照片"));
		String monoDbId = sha1(file);
		st.files.put(monoDbId, file);
		JsonArray photos = Store.list(r.session.user, "photos");
		String photoId = "PH" + (photos.size() + 1);
		photos.add(obj("photoId", photoId, "monoDbId", monoDbId, "photoType", text(parts.get("photoType"))));
		return new Reply(200, b(List.of(obj("message", "上传成功", "photoId", photoId, "monoDbId", monoDbId))));
	}

	/** The parts of a multipart/form-data body, by name. */
	static Map<String, byte[]> parts(Req r) {
		Map<String, byte[]> out = new HashMap<>();
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(r.ex.getRequestHeaders().getFirst("Content-Type")));
		if (!m.find()) return out;
		String body = new String(r.body, StandardCharsets.ISO_8859_1);
		for (String part : body.split("--" + Pattern.quote(m.group(1)))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (head < 0 || !name.find() || name.start() > head) continue;
			String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			out.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
		}
		return out;
	}

	private static String text(byte[] b) {
		return b == null ? null : new String(b, StandardCharsets.UTF_8);
	}

	private static String sha1(byte[] b) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte x : MessageDigest.getInstance("SHA-1").digest(b)) sb.append(String.format("%02x", x));
		return sb.toString();
	}
}
