/*
 * Stand-in for the Flutter embedding's DartExecutor. No Dart VM runs here: the executor keeps the
 * handlers the app registers, records every message the app sends towards Dart, and lets the host
 * (the start command's script player, or a test) play the Dart side through dispatchFromDart.
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    /** What the app sent towards Dart, in order. */
    public final List<Message> sent = new ArrayList<>();

    @Override
    public synchronized void send(String channel, ByteBuffer message, BinaryReply callback) {
        sent.add(new Message(channel, copy(message)));
        if (callback != null) {
            // No Dart handler answers here, as when Dart has registered nothing for the channel.
            callback.reply(null);
        }
    }

    @Override
    public synchronized void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public synchronized boolean hasHandler(String channel) {
        return handlers.containsKey(channel);
    }

    /** Delivers a message from the Dart side to the app's handler; no handler replies null. */
    public void dispatchFromDart(String channel, ByteBuffer message, BinaryReply reply) {
        BinaryMessageHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        if (handler == null) {
            reply.reply(null);
            return;
        }
        handler.onMessage(copy(message), answer -> reply.reply(copy(answer)));
    }

    /** The bytes written so far (up to the position, as the engine reads them), from position 0. */
    private static ByteBuffer copy(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        int size = message.position() > 0 ? message.position() : message.limit();
        ByteBuffer copy = ByteBuffer.allocateDirect(size);
        ByteBuffer source = message.duplicate();
        source.position(0).limit(size);
        copy.put(source);
        copy.position(0);
        return copy;
    }

    public static final class Message {
        public final String channel;
        public final ByteBuffer data;

        Message(String channel, ByteBuffer data) {
            this.channel = channel;
            this.data = data;
        }
    }

    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointLibrary;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this(pathToBundle, null, dartEntrypointFunctionName);
        }

        public DartEntrypoint(String pathToBundle, String dartEntrypointLibrary, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointLibrary = dartEntrypointLibrary;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }
    }
}
