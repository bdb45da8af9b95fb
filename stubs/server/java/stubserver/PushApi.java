package stubserver;

import static stubserver.StubServer.a;
import static stubserver.StubServer.b;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.StubServer.Reply;

/**
 * Stands in for the push back-end the app's PushMessageManager registers with and its ImSocketService
 * keeps a socket to: the paths /push/device/preRegister, /push/device/register, /push/message/offline
 * and /push/message/receipt, and a socket server on 127.0.0.1 (a free port, named in the register reply).
 * Socket frames, both ways: 1 byte type, 4-byte big-endian length, UTF-8 JSON. 1 connect (checked against
 * the registration) -> 2 ack or 3 refused; 4 ping -> 5 pong; 6 post (the server sends CHAT, the client
 * answers ACK); 15 disconnect. A message given to {@link #push} is kept for its user until a receipt
 * (HTTP) or an ACK (socket) names it, is sent at once to the user's connected clients, at each connect,
 * and in the offline list.
 */
public class PushApi {
	static final String PREFIX = "/push/";
	/** The key the app signs its pre-registration with (PushPreRegisterParam.calculateSignKey). */
	static final String SIGN_KEY = "YOUR_PUSH_SIGN_KEY";
	/** The app key issued in appInfoDto and asked back on every later call. */
	static final String ACCESS_KEY = "tellenia-push-access";

	private final Store st;
	private final ServerSocket server;
	/** clientId -> {clientId, secret, deviceId, userName} of each registration. */
	private final Map<String, JsonObject> devices = new ConcurrentHashMap<>();
	/** deliveryId -> message (PushNoticeMsg fields, clientId left out), in the order sent. */
	private final Map<String, JsonObject> messages = new LinkedHashMap<>();
	private final Set<String> delivered = ConcurrentHashMap.newKeySet();
	/** clientId -> its live socket connection. */
	private final Map<String, Conn> conns = new ConcurrentHashMap<>();

	private PushApi(Store st) throws IOException {
		this.st = st;
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		daemon("push-accept", () -> {
			while (!server.isClosed()) {
				try {
					Socket so = server.accept();
					daemon("push-conn", () -> serve(so));
				} catch (IOException ignored) {
				}
			}
		});
	}

	static PushApi start(StubServer s) throws IOException {
		PushApi x = new PushApi(s.store);
		s.route(PREFIX + "device/preRegister", x::preRegister);
		s.route(PREFIX + "device/register", x::register);
		s.route(PREFIX + "message/offline", x::offline);
		s.route(PREFIX + "message/receipt", x::receipt);
		return x;
	}

	void stop() {
		try {
			server.close();
		} catch (IOException ignored) {
		}
		for (Conn c : conns.values()) c.close();
	}

	// ---- for tests and the run

	/**
	 * Sends a message to the user: kept as offline until acknowledged, and sent now to each client of the
	 * user that is connected. A tap on it opens the menu whose code is menuCode (pushUrlType2 0).
	 * Returns its deliveryId.
	 */
	public String push(String userName, String title, String content, String menuCode) {
		String id = UUID.randomUUID().toString().replace("-", "");
		JsonObject m = obj("deliveryId", id, "title", title, "content", content, "userName", userName,
				"extrasDto", obj("pushUrl2", menuCode, "pushUrlType2", "0"), "receiveTime", System.currentTimeMillis());
		synchronized (messages) {
			messages.put(id, m);
		}
		for (Conn c : conns.values()) {
			if (c.userName.equals(userName)) c.post(m);
		}
		return id;
	}

	/** Whether a receipt or an ACK has named the message. */
	public boolean delivered(String deliveryId) {
		return delivered.contains(deliveryId);
	}

	/** Whether a client of the user holds an accepted socket connection. */
	public boolean connected(String userName) {
		return conns.values().stream().anyMatch(c -> c.userName.equals(userName));
	}

	/** Closes the user's socket connections from the server's side, as a lost network does. */
	public void drop(String userName) {
		for (Conn c : conns.values()) {
			if (c.userName.equals(userName)) c.close();
		}
	}

	// ---- HTTP paths

	/** Checks the sign of the device and user, and tells the app how to register. */
	private Object preRegister(Req r) throws Exception {
		String user = r.s("pUserName");
		TreeMap<String, String> signed = new TreeMap<>(Map.of("pDeviceId", r.s("pDeviceId"), "pUserName", user, "serverName", r.s("serverName")));
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : signed.entrySet()) {
			if (!e.getValue().isEmpty()) sb.append('&').append(e.getKey()).append('=').append(e.getValue());
		}
		sb.append("&key=").append(SIGN_KEY);
		if (!sha1(sb.substring(1).toUpperCase()).equalsIgnoreCase(r.s("signKey"))) return new Reply(403, fail("signKey"));
		JsonObject app = obj("secretAccessKey", ACCESS_KEY, "appName", r.s("serverName"), "appVersion", "1.0");
		return b(obj("appInfoDto", app, "tagNames", new String[0], "login", st.user(user) != null, "retryInterval", 30,
				"tryCount", 10, "tryInterval", 1, "userName", user));
	}

	/** Registers the device for the user (replacing its earlier registration) and names the socket. */
	private Object register(Req r) {
		String user = r.s("userName"), dev = r.s("deviceId");
		if (!appKey(r) || user.isEmpty() || dev.isEmpty()) return new Reply(403, fail("registration refused"));
		devices.values().removeIf(d -> d.get("deviceId").getAsString().equals(dev));
		String id = UUID.randomUUID().toString().replace("-", ""), secret = st.digits(16);
		devices.put(id, obj("clientId", id, "secret", secret, "deviceId", dev, "userName", user));
		return obj("result", obj("client", obj("clientId", id, "secret", secret, "deviceId", dev, "socketUrl", "127.0.0.1",
				"socketPort", server.getLocalPort())));
	}

	/** The user's messages not yet acknowledged. */
	private Object offline(Req r) {
		if (!appKey(r)) return new Reply(403, fail("app key"));
		String user = r.s("userName");
		String clientId = devices.values().stream().filter(d -> d.get("userName").getAsString().equals(user))
				.map(d -> d.get("clientId").getAsString()).reduce("", (x, y) -> y);
		JsonArray list = new JsonArray();
		synchronized (messages) {
			for (JsonObject m : messages.values()) {
				if (m.get("userName").getAsString().equals(user) && !delivered(m.get("deliveryId").getAsString())) {
					list.add(withClient(m, clientId));
				}
			}
		}
		return obj("result", obj("offlineMessages", list));
	}

	private Object receipt(Req r) {
		if (!appKey(r)) return new Reply(403, fail("app key"));
		JsonElement ids = r.p.get("deliveryIds");
		if (ids != null && ids.isJsonArray()) {
			for (JsonElement id : ids.getAsJsonArray()) delivered.add(id.getAsString());
		}
		return a();
	}

	private static boolean appKey(Req r) {
		JsonElement app = r.p.get("appInfoDto");
		return app != null && app.isJsonObject() && app.getAsJsonObject().has("secretAccessKey")
				&& ACCESS_KEY.equals(app.getAsJsonObject().get("secretAccessKey").getAsString());
	}

	// ---- the socket

	private class Conn {
		final Socket so;
		final DataOutputStream out;
		final String clientId, userName;

		Conn(Socket so, JsonObject device) throws IOException {
			this.so = so;
			out = new DataOutputStream(so.getOutputStream());
			clientId = device.get("clientId").getAsString();
			userName = device.get("userName").getAsString();
		}

		synchronized void send(int type, JsonObject body) {
			try {
				frame(out, type, body);
			} catch (IOException e) {
				close();
			}
		}

		/** A CHAT post whose body content is the message as the app's PushMsgReceiver reads it. */
		void post(JsonObject m) {
			send(6, obj("post_type", "CHAT", "delivery_id", m.get("deliveryId"), "from", m.get("title"), "to", userName,
					"delivery_time", System.currentTimeMillis(), "body", obj("content", withClient(m, clientId).toString())));
		}

		void close() {
			conns.remove(clientId, this);
			try {
				so.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** Reads the frames of one connection until it ends. */
	private void serve(Socket so) {
		Conn c = null;
		try (so) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(so.getInputStream()));
			while (true) {
				int type = in.readUnsignedByte();
				byte[] b = new byte[in.readInt()];
				in.readFully(b);
				JsonObject j = JsonParser.parseString(new String(b, StandardCharsets.UTF_8)).getAsJsonObject();
				if (type == 1 && c == null) {
					JsonObject d = devices.get(str(j, "client_id"));
					if (d == null || !d.get("secret").getAsString().equals(str(j, "secret"))
							|| !d.get("deviceId").getAsString().equals(str(j, "device_id"))) {
						frame(new DataOutputStream(so.getOutputStream()), 3, new JsonObject());
						return;
					}
					c = new Conn(so, d);
					Conn old = conns.put(c.clientId, c);
					if (old != null) old.close();
					c.send(2, obj("timestamp", System.currentTimeMillis()));
					synchronized (messages) {
						for (JsonObject m : messages.values()) {
							if (m.get("userName").getAsString().equals(c.userName) && !delivered(m.get("deliveryId").getAsString())) c.post(m);
						}
					}
				} else if (c == null || type == 15) {
					return;
				} else if (type == 4) {
					c.send(5, obj("timestamp", System.currentTimeMillis()));
				} else if (type == 6 && "ACK".equals(str(j, "post_type")) && j.get("body") instanceof JsonObject) {
					JsonObject body = j.getAsJsonObject("body");
					if ("RECEIVED".equals(str(body, "type")) && body.get("ack_ids") instanceof JsonArray) {
						for (JsonElement id : body.getAsJsonArray("ack_ids")) delivered.add(id.getAsString());
					}
				}
			}
		} catch (IOException | RuntimeException ignored) {
			// the client went away or sent what is not a frame: the connection ends
		} finally {
			if (c != null) c.close();
		}
	}

	private static void frame(DataOutputStream out, int type, JsonObject body) throws IOException {
		byte[] b = body.toString().getBytes(StandardCharsets.UTF_8);
		out.writeByte(type);
		out.writeInt(b.length);
		out.write(b);
		out.flush();
	}

	private static JsonObject withClient(JsonObject m, String clientId) {
		JsonObject copy = m.deepCopy();
		copy.addProperty("clientId", clientId);
		return copy;
	}

	private static String str(JsonObject o, String name) {
		JsonElement e = o.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static String sha1(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte x : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
		return sb.toString();
	}

	private static void daemon(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}
}
