/*
 * Stand-in for the company's server (stubs/), reached by the app only through its settings. One
 * loopback port serves the REST API (/api/driver/v3/..., token in the x-auth-token header),
 * Socket.IO on /driverSocket (netty-socketio; the token in its auth payload), map tiles (/tiles/), trip voice files (/voice/, over
 * HTTPS on the same port with stub-keystore.p12, whose certificate raw/certificate.pem pins) and the
 * control calls (/control/) standing in for operators, passengers and the SMS gateway. Company
 * keeps the state. Tests: StubServer.start(0), then baseUrl(); alone: see README.
 */
package stub.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.messages.PacketsMessage;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.ssl.OptionalSslHandler;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;

public final class StubServer {

    public static final String KEYSTORE = "stubs/server/stub-keystore.p12";
    public final Company company = new Company(this);
    /** The connected driver sockets, by driver code. */
    final Map<Integer, SocketIOClient> sockets = new ConcurrentHashMap<>();
    private SocketIOServer io;
    private int port;
    private byte[] tile;

    /** Starts on 127.0.0.1:port (0 picks a free port); the port is then port(). */
    public static StubServer start(int port) throws Exception {
        StubServer server = new StubServer();
        server.open(port);
        return server;
    }

    public int port() {
        return port;
    }

    /** REST, socket, tiles and control calls: the app's base URL (key56) and socket URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /** The same port over TLS, as the trips' voice URLs name it. */
    public String secureUrl() {
        return "https://localhost:" + port;
    }

    public void stop() {
        io.stop();
    }

    private void open(int wanted) throws Exception {
        char[] pass = "stubpass".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", KEYSTORE))) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pass);
        SslContext ssl = SslContextBuilder.forServer(kmf).build();

        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(wanted);
        config.setContext("/driverSocket");
        // Requests outside the socket path go on down the pipeline, to the Http handler below.
        config.setAllowCustomRequests(true);
        config.setHttpCompression(false);
        config.setWebsocketCompression(false);
        config.setMaxHttpContentLength(1 << 20);
        config.getSocketConfig().setReuseAddress(true);
        io = new SocketIOServer(config);
        io.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void initChannel(Channel ch) throws Exception {
                super.initChannel(ch);
                // Plain HTTP and TLS are both taken on the one port.
                ch.pipeline().addFirst(new OptionalSslHandler(ssl));
            }

            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                // After the socket handlers (which pass other paths on) and before their encoder,
                // so the plain responses written here go straight to the HTTP encoder.
                pipeline.addBefore(SOCKETIO_ENCODER, "stubHttp", new Http());
                pipeline.addBefore(PACKET_HANDLER, "stubReady", new Ready());
            }
        });
        io.addDisconnectListener(client -> {
            Integer code = client.get("driver");
            if (code != null) {
                sockets.remove(code, client);
            }
        });
        // The app sends back, as "receipt", the id that came with each "message".
        io.addEventListener("receipt", Object.class, (client, data, ack) -> company.receipt(String.valueOf(data)));
        ChannelFuture bound = (ChannelFuture) io.startAsync().syncUninterruptibly();
        port = ((InetSocketAddress) bound.channel().localAddress()).getPort();
    }

    /**
     * A socket whose client has joined the namespace (its "40" packet, answered by the library
     * before this runs): events sent earlier would reach client 2.1.0 before its connect, which
     * buffers them and hands the listeners the event name as args[0].
     */
    private void ready(SocketIOClient client) {
        // The app sends its token in the Socket.IO auth payload; a plain client may use the header.
        Object auth = client.getHandshakeData().getAuthToken();
        Object token = auth instanceof Map ? ((Map<?, ?>) auth).get("x-auth-token")
                : client.getHandshakeData().getHttpHeaders().get("x-auth-token");
        Integer code = company.socketConnected(token == null ? null : token.toString());
        if (code == null) {
            // The app's "error" listener asks for a new token on statusCode 401.
            client.sendEvent("error", "{\"statusCode\":401,\"message\":\"unknown token\"}");
            client.disconnect();
            return;
        }
        client.set("driver", code);
        sockets.put(code, client);
        company.resendPending(code);
    }

    /** Emits "message" (push text, receipt id) to the driver's socket; false when not connected. */
    boolean emit(int driverCode, String push, long receipt) {
        boolean open = connected(driverCode);
        if (open) {
            sockets.get(driverCode).sendEvent("message", push, receipt);
        }
        return open;
    }

    boolean connected(int driverCode) {
        SocketIOClient client = sockets.get(driverCode);
        return client != null && client.isChannelOpen();
    }

    /** One plain map tile, made once. */
    synchronized byte[] tile() throws Exception {
        if (tile == null) {
            BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new java.awt.Color(0xE8E4D8));
            g.fillRect(0, 0, 256, 256);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            tile = out.toByteArray();
        }
        return tile;
    }

    /** A second of a 440 Hz tone as 8 kHz 8-bit mono WAV: a trip's voice file. */
    static byte[] voice() {
        int n = 8000;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) {
            b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / 8000.0)));
        }
        return b.array();
    }

    /** An HTTP request, its query and form fields in one map, and its JSON body if any. */
    static final class Req {
        String method, path, body, token;
        final Map<String, String> params = new HashMap<>();
    }

    static final class Res {
        final int status;
        final String type;
        final byte[] body;

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private final class Http extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            if (!(msg instanceof FullHttpRequest)) {
                ctx.fireChannelRead(msg);
                return;
            }
            FullHttpRequest request = (FullHttpRequest) msg;
            Res res;
            try {
                Req req = new Req();
                QueryStringDecoder uri = new QueryStringDecoder(request.uri());
                req.method = request.method().name();
                req.path = uri.path();
                uri.parameters().forEach((k, v) -> req.params.put(k, v.get(0)));
                req.body = request.content().toString(StandardCharsets.UTF_8);
                String type = request.headers().get(HttpHeaderNames.CONTENT_TYPE, "");
                if (type.startsWith("application/x-www-form-urlencoded")) {
                    new QueryStringDecoder(req.body, false).parameters().forEach((k, v) -> req.params.put(k, v.get(0)));
                }
                req.token = request.headers().get("x-auth-token");
                if (req.path.startsWith("/tiles/") || req.path.startsWith("/img/")) {
                    res = new Res(200, "image/png", tile());
                } else {
                    res = company.handle(req);
                }
            } catch (Exception e) {
                e.printStackTrace();
                res = Company.error(500, String.valueOf(e));
            }
            FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                    HttpResponseStatus.valueOf(res.status), Unpooled.wrappedBuffer(res.body));
            response.headers().set(HttpHeaderNames.CONTENT_TYPE, res.type);
            HttpUtil.setContentLength(response, res.body.length);
            boolean keepAlive = HttpUtil.isKeepAlive(request);
            HttpUtil.setKeepAlive(response, keepAlive);
            request.release();
            ChannelFuture sent = ctx.writeAndFlush(response);
            if (!keepAlive) {
                sent.addListener(ChannelFutureListener.CLOSE);
            }
        }
    }

    private final class Ready extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            boolean connect = msg instanceof PacketsMessage
                    && ((PacketsMessage) msg).getContent().toString(StandardCharsets.UTF_8).startsWith("40");
            java.util.UUID session = connect ? ((PacketsMessage) msg).getClient().getSessionId() : null;
            ctx.fireChannelRead(msg);
            SocketIOClient client = connect ? io.getClient(session) : null;
            if (client != null) {
                ready(client);
            }
        }
    }

    /** Runs the stand-in alone: args [port] (default 8080). */
    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + server.baseUrl() + " (socket path /driverSocket, TLS at "
                + server.secureUrl() + "); driver national code " + Company.NATIONAL_CODE
                + "; verification codes at " + server.baseUrl() + "/control/sms?nationalCode=...");
        Thread.currentThread().join();
    }
}
