/*
 * Runs Program's main and the GPSConnLife handler end to end. The tests cover the argument check,
 * a live TCP device session whose position reaches a broker queue, buffer release in an embedded
 * pipeline, and a reflective read of a short buffer. The live test runs main on a daemon thread
 * and acts as the device itself. The helpers Connect, Send and Next retry or block with bounded
 * waits, so a missing server or message fails the test instead of hanging it for ever.
 */
package LorreLix.GPSReceiver;

import static org.junit.Assert.*;

import LorreLix.NetHelper.Protocol.Handler.ProtocolV36;
import LorreLix.NetHelper.Protocol.Model.BasePosition;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.GetResponse;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

/**
 * Starts the receiver as its main does; needs the broker of scripts/start-rabbitmq.sh on 127.0.0.1.
 */
public class ProgramTest {

    @Test
    public void FewerThanThreeArgumentsPrintUsage() throws Exception {
        // Saved so the finally block can restore the real stream even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            Program.main(new String[] { "127.0.0.1", "9000" });
        } finally {
            System.setOut(out);
        }
        // trim drops any trailing line break around the usage text.
        assertEquals("args err args: [MQIP] [PORT] [ZONE]", buf.toString().trim());
    }

    @Test
    public void ServesDeviceAndPublishes() throws Exception {
        int port;
        // Binding to port 0 grabs a free port, which is closed again at once so the server can
        // reuse it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        final String[] args = { "127.0.0.1", String.valueOf(port), "CN" };
        // main runs on a daemon thread so the test can act as the device meanwhile, and the thread
        // never keeps the JVM open.
        Thread t = new Thread(() -> {
            try {
                Program.main(args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        t.setDaemon(true);
        t.start();

        BasePosition bp = new BasePosition();
        bp.setSerialNumber("0123456789ABCDEF");
        bp.setDateTime(new Date());
        bp.setLatitude(31.230416);
        bp.setLongitude(121.473701);
        // Encoded just as a device would send it, so the server's full parse path is exercised.
        byte[] frame = ProtocolV36.GetByte(bp);

        try (Socket device = Connect(port)) {
            ConnectionFactory f = new ConnectionFactory();
            f.setUsername("YOUR_MQ_USER");
            f.setPassword("YOUR_MQ_PASSWORD");
            Channel ch = f.newConnection().createChannel();
            // A server-named queue bound with "#" on a topic exchange receives every routing key.
            String queue = ch.queueDeclare().getQueue();
            ch.queueBind(queue, "default_exchange", "#");

            // The 15-byte V36 acknowledgment must arrive before the publish is checked.
            assertArrayEquals(ProtocolV36.GetCallBytes(), Send(device, frame, 15));
            GetResponse msg = Next(ch, queue, 10000);
            assertNotNull(msg);
            assertEquals("BasePosition", msg.getEnvelope().getRoutingKey());
            String json = new String(msg.getBody(), StandardCharsets.UTF_8);
            assertTrue(json.contains("\"SerialNumber\":\"0123456789ABCDEF\""));
            assertTrue(json.contains("\"Latitude\":31.230416"));

            // Alters the first checksum byte, using the layout of Frame in ProtocolV36Test. The
            // device still gets an acknowledgment, but nothing may be published within a second.
            frame[3]++;
            assertArrayEquals(ProtocolV36.GetCallBytes(), Send(device, frame, 15));
            assertNull(Next(ch, queue, 1000));

            // A first byte of 0x5E switches the server to the V5E reply, the four ASCII bytes
            // "true".
            assertEquals("true", new String(Send(device, new byte[] { 0x5E, 1 }, 4), StandardCharsets.US_ASCII));
        }
    }

    @Test
    public void ReadReleasesItsBuffer() {
        EmbeddedChannel ch = new EmbeddedChannel() {
            @Override
            protected SocketAddress remoteAddress0() {
                // Gives the embedded channel an InetSocketAddress as its remote address, as a real
                // socket would have.
                return new InetSocketAddress("127.0.0.1", 1);
            }
        };
        GPSConnLife life = new GPSConnLife();
        // The server has no producer; the test checks only the V5E reply and the release of the
        // buffer.
        life.SetProperty(new UPDGPSServer(0, null));
        ch.pipeline().addLast(life);
        ByteBuf read = Unpooled.buffer().writeBytes(new byte[] { 0x5E, 1 });
        ch.writeInbound(read);
        assertEquals("true", ((ByteBuf) ch.readOutbound()).toString(StandardCharsets.US_ASCII));
        // A reference count of 0 shows the handler released the inbound buffer.
        assertEquals(0, read.refCnt());
    }

    @Test
    public void ReadProtoBytesStopsAtBufferEnd() {
        // Registers the first two declared fields of BasePosition under "Pair"; the entry stays in
        // the static map after the test ends.
        UPDFunction.typeRT.put("Pair", Arrays.copyOf(BasePosition.class.getDeclaredFields(), 2));
        // Expects "nill" back for a zeroed three-byte buffer read as type "Pair".
        assertEquals("nill", new Program().ReadProtoBytes(new byte[3], "Pair", 0, null));
    }

    private static Socket Connect(int port) throws Exception {
        // Up to 302 attempts 100 ms apart, about 30 seconds, while the server thread starts up.
        for (int i = 0;; i++) {
            try {
                return new Socket("127.0.0.1", port);
            } catch (java.net.ConnectException e) {
                if (i > 300)
                    throw e;
                Thread.sleep(100);
            }
        }
    }

    private static byte[] Send(Socket s, byte[] data, int replyLength) throws Exception {
        s.getOutputStream().write(data);
        byte[] reply = new byte[replyLength];
        // readFully blocks until exactly replyLength bytes arrive, and throws if the stream ends
        // first.
        new DataInputStream(s.getInputStream()).readFully(reply);
        return reply;
    }

    private static GetResponse Next(Channel ch, String queue, long wait) throws Exception {
        long end = System.currentTimeMillis() + wait;
        while (System.currentTimeMillis() < end) {
            // With autoAck true, the message leaves the queue as soon as it is read.
            GetResponse r = ch.basicGet(queue, true);
            if (r != null)
                return r;
            Thread.sleep(100);
        }
        // null means nothing arrived within wait milliseconds.
        return null;
    }
}
