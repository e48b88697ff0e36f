/*
 * Runs a Netty TCP server for devices. Each connection gets a read timeout and a GPSConnLife
 * handler that holds this server, which supplies the parsing, publishing and reply methods of
 * TcpRecProtocolObject. ReadProtoBytes parses a buffer as V36 frames and publishes each object as
 * JSON, using its type name as the routing key; GetCallBuffer picks the V36 or the V5E reply. Set
 * the heartbeat before connections arrive, because it is read each time a connection is set up.
 */
package LorreLix.GPSReceiver;

import LorreLix.AMQP.RabbitMQ.MQProducer;
import LorreLix.NetHelper.Protocol.Handler.ProtocolV36;
import LorreLix.NetHelper.Protocol.Handler.ProtocolV5E;
import LorreLix.NetHelper.Protocol.Model.BaseSimpleConn;
import LorreLix.NetHelper.Receive.TcpRecProtocolObject;

import com.google.gson.Gson;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.timeout.ReadTimeoutHandler;

import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * GPS 接收服务：解析 V36 数据，发布到消息队列，并回复设备
 */
public class UPDGPSServer implements TcpRecProtocolObject {
    private static Logger logger = Logger.getLogger(UPDGPSServer.class);
    private final int port;
    private final MQProducer producer;
    /**
     * One Gson serves all worker threads; Gson instances are thread-safe.
     */
    private final Gson gson = new Gson();
    /**
     * 心跳超时（秒），超时未收到数据则关闭连接
     */
    private int heartBeat;

    public UPDGPSServer(int port, MQProducer producer) {
        this.port = port;
        this.producer = producer;
    }

    public void SetHeartBeat(int seconds) {
        heartBeat = seconds;
    }

    /**
     * 解析数据并发布每个对象，返回读到的序列号（没有时为 null）
     */
    public String ReadProtoBytes(byte[] bytedata, String address, int port, Object handler) {
        // Overwritten for each object, so the serial of the last object is returned; it stays null
        // when nothing parses.
        String sn = null;
        for (BaseSimpleConn conn : ProtocolV36.GetProtocolObjectList(bytedata)) {
            sn = conn.getSerialNumber();
            try {
                producer.Publish(conn.getTypeName(), gson.toJson(conn));
            } catch (IOException e) {
                logger.error("Publish " + conn.getTypeName() + " fail", e);
            }
        }
        return sn;
    }

    /**
     * 首字节为 0x5E 时回复 V5E，否则回复 V36 确认包
     */
    public byte[] GetCallBuffer(String sn, byte type) {
        // type is a signed byte; 0x5E is below 0x80, so the int literal compares directly.
        if (type == 0x5E)
            return ProtocolV5E.GetCallBytes();
        return ProtocolV36.GetCallBytes();
    }

    /**
     * 启动监听，直到服务端通道关闭
     */
    public void Startup() throws InterruptedException {
        EventLoopGroup boss = new NioEventLoopGroup(1);
        EventLoopGroup worker = new NioEventLoopGroup();
        try {
            ServerBootstrap b = new ServerBootstrap();
            b.group(boss, worker).channel(NioServerSocketChannel.class)
                    .childHandler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            GPSConnLife life = new GPSConnLife();
                            life.SetProperty(UPDGPSServer.this);
                            // Each channel gets a fresh GPSConnLife. The timeout handler sits
                            // before it and closes a connection that stays silent too long.
                            ch.pipeline().addLast(new ReadTimeoutHandler(heartBeat), life);
                        }
                    });
            logger.info("Listen on " + port);
            // The first sync throws if the port can't be bound; the second blocks the caller until
            // the server channel closes.
            b.bind(port).sync().channel().closeFuture().sync();
        } finally {
            // Runs on a bind failure or an interrupt too, so event-loop shutdown starts on every
            // exit path.
            boss.shutdownGracefully();
            worker.shutdownGracefully();
        }
    }
}
