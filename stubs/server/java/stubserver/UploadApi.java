package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

/**
 * Uploads of the web pages: photos (multipart/form-data, the file under its key and text fields),
 * each file kept with the user with its name, size, content (Base64) and the form's fields; and the
 * phone contacts a user picks (customerInfoVo[i].fullName/mobile/groupName), kept as the user's contacts.
 */
class UploadApi {

	static void register(StubServer s) {
		s.secure("/emcs/photo/upload", UploadApi::photo);
		s.secure(AccountApi.BUS + "customer/saveCustomerInfo", UploadApi::contacts);
	}

	private static JsonObject contacts(Req r) {
		JsonArray picked = r.p.has("customerInfoVo") ? r.p.getAsJsonArray("customerInfoVo") : new JsonArray();
		JsonArray kept = Store.list(r.session.user, "contacts");
		for (int i = 0; i < picked.size(); i++) {
			JsonObject c = picked.get(i).getAsJsonObject();
			if (Store.s(c, "mobile").isEmpty()) return fail("联系人" + Store.s(c, "fullName") + "没有电话号码");
			if (Store.find(kept, "mobile", Store.s(c, "mobile")) == null) kept.add(obj("fullName", Store.s(c, "fullName"), "mobile", Store.s(c, "mobile"), "groupName", Store.s(c, "groupName")));
		}
		if (picked.size() == 0) return fail("没有联系人");
		return StubServer.b("已上传" + picked.size() + "位联系人");
	}

	private static JsonObject photo(Req r) {
		String type = r.ex.getRequestHeaders().getFirst("Content-Type");
		if (type == null || !type.contains("boundary=")) return fail("不是文件上传");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		// ISO-8859-1 keeps each byte as one char, so file bytes survive the split.
		String body = new String(r.body, StandardCharsets.ISO_8859_1);
		JsonObject fields = new JsonObject();
		JsonArray photos = Store.list(r.session.user, "photos"), added = new JsonArray(), answer = new JsonArray();
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) continue;
			String headers = part.substring(0, head), content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
			String name = value(headers, "name"), file = value(headers, "filename");
			if (file == null) {
				fields.addProperty(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				continue;
			}
			String id = "PH" + (photos.size() + added.size() + 1);
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			added.add(obj("photoId", id, "key", name, "fileName", file, "size", bytes.length, "content", Base64.getEncoder().encodeToString(bytes)));
			answer.add(obj("message", "上传成功", "photoId", id, "monoDbId", "M" + id));
		}
		if (answer.size() == 0) return fail("没有上传文件");
		for (int i = 0; i < added.size(); i++) {
			added.get(i).getAsJsonObject().add("fields", fields);
			photos.add(added.get(i));
		}
		return obj("success", true, "returnObject", answer);
	}

	/** The value of name="..." in a part's headers, or null. */
	private static String value(String headers, String key) {
		for (String p : List.of(headers.split(";"))) {
			p = p.trim();
			if (p.startsWith(key + "=\"")) return p.substring(key.length() + 2, p.indexOf('"', key.length() + 2));
		}
		return null;
	}
}
