/*
 * Runs one connection to the push server over a plain socket. connect opens it, sends the connect
 * frame and starts a daemon reader thread. ping and send queue frames on a single daemon writer
 * thread, so they go out in call order. The reader decodes each frame into a map, and dispatch
 * turns it into a message object for the ReceiveListener. The closed flag, the socket and out are
 * shared by the caller, reader and writer threads; once closed is set, reads and writes stop and
 * fail reports nothing further. clientBuild and setReceiveListener must be called before connect.
 */
package com.selnotro.atwork.im.sdk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selnotro.atwork.im.sdk.socket.ClientBuildParams;
import com.selnotro.atwork.infrastructure.newmessage.ConnectAckTypeMessage;
import com.selnotro.atwork.infrastructure.newmessage.HasBodyMessage;
import com.selnotro.atwork.infrastructure.newmessage.Message;
import com.selnotro.atwork.infrastructure.newmessage.PingMessage;
import com.selnotro.atwork.infrastructure.newmessage.PongMessage;
import com.selnotro.atwork.infrastructure.newmessage.PostTypeMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.AckPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.ChatPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.CmdPostMessage;
import com.selnotro.atwork.infrastructure.newmessage.post.NotifyPostMessage;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The socket client of the push (IM) server.
 * <p>
 * Wire format, both ways: one frame per message = 1 byte message type, a 4-byte big-endian length,
 * then that many bytes of UTF-8 JSON ("{}" when the message has no body). Types:
 * 1 connect {client_id, device_id, secret, tenant_id, heart_beat}; 2 connect ack {timestamp};
 * 3 connect refused; 4 ping; 5 pong {timestamp}; 6 post {post_type: CHAT|NOTIFY|CMD|ACK,
 * delivery_id, from, to, delivery_time, body}; 15 disconnect.
 * A chat body holds "content"; an ACK body holds type (RECEIVED|READ|WRITE) and ack_ids.
 */
public class Client {

    private static final int CONNECT = 1;
    private static final int CONNECT_ACK = 2;
    private static final int CONNECT_RST = 3;
    /**
     * No ping constant is needed here: the client only writes pings, and their type byte comes
     * from the message's getMsgType.
     */
    private static final int PONG = 5;
    private static final int POST = 6;
    private static final int DISCONNECT = 15;
    /**
     * Only the connect waits this long. Reads have no timeout and block until a frame arrives or
     * the socket closes.
     */
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    /**
     * Type token so Gson reads a frame into Map<String, Object>. Numbers then arrive as Double,
     * which number() turns into long.
     */
    private static final Type MAP_TYPE = new TypeToken<Map<String, Object>>() { }.getType();

    private final Gson gson = new Gson();
    /** Pings and posts are written here, off the caller's thread. */
    private final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Daemon, so a pending write does not keep the process alive.
            Thread thread = new Thread(r, "im-client-writer");
            thread.setDaemon(true);
            return thread;
        }
    });
    private ClientBuildParams params;
    private ReceiveListener receiveListener;
    private Socket socket;
    private DataOutputStream out;
    /**
     * Volatile because the reader loop checks it without a lock. Once true it is never reset, so a
     * Client serves one connection only.
     */
    private volatile boolean closed;
    /**
     * This lock is separate from the object lock. A write blocked on the socket therefore does not
     * hold up close, which can close the socket under it.
     */
    private final Object writeLock = new Object();

    public static Client build() {
        return new Client();
    }

    public Client clientBuild(ClientBuildParams params) {
        this.params = params;
        return this;
    }

    public Client setReceiveListener(ReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
        return this;
    }

    /**
     * Opens the socket and sends the connect message (blocking); the answers are read on a thread of
     * their own. A failure is reported through receiveError.
     */
    public void connect() {
        try {
            String host = params.host.contains("://") ? params.host.substring(params.host.indexOf("://") + 3) : params.host;
            Socket s = new Socket();
            // Blocks for up to CONNECT_TIMEOUT; an unreachable host ends in fail and receiveError.
            s.connect(new InetSocketAddress(host, params.port), CONNECT_TIMEOUT);
            // Checked under the lock so that a close which ran during the blocking connect wins:
            // the new socket is closed and not published.
            synchronized (this) {
                if (closed) {
                    s.close();
                    return;
                }
                socket = s;
                // Setting out lets sendLater start queueing; a ping or send made before this point
                // is dropped.
                out = new DataOutputStream(s.getOutputStream());
            }
            Map<String, Object> connect = new HashMap<String, Object>();
            connect.put("client_id", params.clientId);
            connect.put("device_id", params.deviceId);
            connect.put("secret", params.secret);
            connect.put("tenant_id", params.tenantId);
            connect.put("heart_beat", params.heartBeat);
            // Written on the calling thread; writeLock keeps any frame the writer thread sends at
            // the same moment from interleaving with it.
            write(CONNECT, connect);
            final DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            Thread reader = new Thread("im-client-reader") {
                @Override
                public void run() {
                    read(in);
                }
            };
            reader.setDaemon(true);
            reader.start();
        } catch (IOException e) {
            fail(e);
        }
    }

    public void ping() {
        sendLater(new PingMessage());
    }

    public void send(PostTypeMessage message) {
        sendLater(message);
    }

    /** Ends the connection; nothing is reported for it. */
    public void close() {
        // Closing the socket makes a blocked read throw. Because closed is already true, fail then
        // returns quietly, so close itself reports nothing.
        synchronized (this) {
            closed = true;
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            // Tasks already queued still run after shutdown, but write sees closed and sends
            // nothing.
            writer.shutdown();
        }
    }

    /**
     * Synchronized with close, so no task is submitted after writer.shutdown, which would throw
     * RejectedExecutionException. Calls while closed or before connect return silently.
     */
    private synchronized void sendLater(final Message message) {
        if (closed || out == null) {
            return;
        }
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The JSON is built on the writer thread from the message's fields as they are
                    // when the task runs.
                    Map<String, Object> body = new HashMap<String, Object>();
                    if (message instanceof HasBodyMessage) {
                        body.putAll(((HasBodyMessage) message).getMessageBody());
                    }
                    if (message instanceof PostTypeMessage) {
                        // post_type sits beside the post fields at the top level, where dispatch
                        // reads it on receipt. An AckPostMessage, for example, goes out as
                        // delivery_id, from, to, delivery_time, body {type, ack_ids,
                        // session_identifier} and post_type "ACK".
                        body.put("post_type", postType((PostTypeMessage) message));
                    }
                    // A message without a body is sent as "{}".
                    write(message.getMsgType(), body);
                } catch (IOException e) {
                    fail(e);
                }
            }
        });
    }

    /**
     * Example: the body {} is 2 bytes, so a bodiless frame is 7 bytes long: the type byte, the
     * length 0,0,0,2, then '{' and '}'.
     */
    private void write(int type, Map<String, Object> body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        // Serialising happens before the lock is taken, so only the socket writes are serialised.
        // Checking closed inside the lock stops new frames once close has set the flag.
        synchronized (writeLock) {
            if (closed) {
                return;
            }
            out.writeByte(type);
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
        }
    }

    private void read(DataInputStream in) {
        try {
            while (!closed) {
                // readUnsignedByte gives 0..255 and throws EOFException when the server closes the
                // stream; that ends the loop through fail.
                int type = in.readUnsignedByte();
                // The array is sized by the received length. A negative length throws
                // NegativeArraySizeException, which the RuntimeException branch reports through
                // fail.
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                // Gson returns null for an empty body, hence the empty map below. Malformed JSON
                // throws JsonSyntaxException, which is also reported through fail.
                Map<String, Object> json = gson.fromJson(new String(bytes, StandardCharsets.UTF_8), MAP_TYPE);
                if (json == null) {
                    json = new HashMap<String, Object>();
                }
                // Listener methods run on this thread, so a slow listener delays the next frame.
                dispatch(type, json);
            }
        } catch (IOException e) {
            fail(e);
        } catch (RuntimeException e) {
            // This also catches cast and parse errors, and exceptions thrown from listener
            // methods, so any of them ends the connection with one receiveError.
            fail(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void dispatch(int type, Map<String, Object> json) {
        // Only the five types below are handled; any other frame type is read and then dropped
        // without a report.
        if (type == CONNECT_ACK) {
            ConnectAckTypeMessage ack = new ConnectAckTypeMessage();
            ack.timestamp = number(json.get("timestamp"));
            receiveListener.confirmAuthorization(ack);
        } else if (type == CONNECT_RST) {
            // close runs first, so the loop ends after this frame and the listener hears "connect
            // refused" rather than a socket error.
            close();
            receiveListener.receiveError("connect refused");
        } else if (type == PONG) {
            PongMessage pong = new PongMessage();
            pong.timestamp = number(json.get("timestamp"));
            receiveListener.pong(pong);
        } else if (type == DISCONNECT) {
            // Closing first silences fail, so a server disconnect is reported as exit and not as
            // an error.
            close();
            receiveListener.exit();
        } else if (type == POST) {
            // A post_type other than the four below is dropped without a report.
            String postType = String.valueOf(json.get("post_type"));
            // A missing or non-object body becomes an empty map, so chatBody and cmdBody are not
            // null after a receive.
            Map<String, Object> body = json.get("body") instanceof Map ? (Map<String, Object>) json.get("body") : new HashMap<String, Object>();
            if ("CHAT".equals(postType)) {
                ChatPostMessage chat = new ChatPostMessage();
                chat.initPostTypeMessageValue(json);
                chat.chatBody = body;
                receiveListener.receiveChatMessage(chat);
            } else if ("NOTIFY".equals(postType)) {
                NotifyPostMessage notify = new NotifyPostMessage();
                notify.initPostTypeMessageValue(json);
                // A notice keeps only the common post fields; its body is not stored.
                receiveListener.receiveNoticeMessage(notify);
            } else if ("CMD".equals(postType)) {
                CmdPostMessage cmd = new CmdPostMessage();
                cmd.initPostTypeMessageValue(json);
                cmd.cmdBody = body;
                receiveListener.receiveCmdMessage(cmd);
            } else if ("ACK".equals(postType)) {
                receiveListener.ack(AckPostMessage.fromJson(json));
            }
        }
    }

    /**
     * The checks are by class. Any other PostTypeMessage, NotifyPostMessage included, is sent as
     * NOTIFY.
     */
    private static String postType(PostTypeMessage message) {
        if (message instanceof AckPostMessage) {
            return "ACK";
        } else if (message instanceof ChatPostMessage) {
            return "CHAT";
        } else if (message instanceof CmdPostMessage) {
            return "CMD";
        }
        return "NOTIFY";
    }

    private static long number(Object value) {
        // A missing or non-numeric value gives 0; a Double such as 1.7E12 becomes 1700000000000.
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    /** Reports a failure once, unless the connection was closed on purpose. */
    private void fail(Exception e) {
        // Only the first caller finds closed false and closes the connection; later failures from
        // the reader or writer return here without a report.
        synchronized (this) {
            if (closed) {
                return;
            }
            close();
        }
        // Called after the lock is released, so the listener runs without holding the client's
        // monitor.
        receiveListener.receiveError(e.toString());
    }
}
