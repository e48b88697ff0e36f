/*
 * A Netty inbound handler that copies each received buffer into an array and records it, with the
 * remote address and port, in the shared ConnSocketLong. It then hands the array to the
 * TcpRecProtocolObject set by SetProperty, which must happen before the first read. The reply is
 * kept in CallBackBytes. WriteData uses the context saved by the latest read, so it needs a read
 * first.
 */
package LorreLix.NetHelper.Receive;

import LorreLix.NetHelper.Base.ConnDataLogger;
import LorreLix.NetHelper.Base.ConnSocketLong;
import LorreLix.NetHelper.Base.IConnDataLogger;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.util.ReferenceCountUtil;

import java.net.InetSocketAddress;

import org.apache.log4j.Logger;

public class TimeServerHandler extends ChannelInboundHandlerAdapter {

	private final static IConnDataLogger sourcelogger = new ConnDataLogger();
	private ConnSocketLong cs=new ConnSocketLong();
	private TcpRecProtocolObject runback=null;

	private ChannelHandlerContext channelContext;

	protected String SerialNumber = null;

	private static Logger logger = Logger.getLogger(TimeServerHandler.class);
	protected byte[] RequestBytes=null;
	protected byte[] CallBackBytes=null;
	protected InetSocketAddress Connection_Address;
	/**
	 * Each new handler takes the next value of this counter as myconnindex, starting at 1000000.
	 */
	protected static int beginconn=1000000;
	protected int sendwait=500;
	protected int myconnindex = 0;

	public TimeServerHandler() {
		myconnindex=beginconn++;
	}

	public void SetProperty(TcpRecProtocolObject run) {
		runback=run;
	}
	
	public void handlerByteBuf(ChannelHandlerContext ctx,ByteBuf buf) {
		byte[] req = new byte[buf.readableBytes()];
		buf.readBytes(req);
		cs.setBuff(req);
		Connection_Address=(InetSocketAddress) ctx.channel().remoteAddress();
		cs.setAddress(Connection_Address.getAddress().getHostAddress());
		cs.setPort(Connection_Address.getPort());
		if(sourcelogger!=null) {
			sourcelogger.WriteData(req);
		}
		byte[] buffer= HandlerProtocolObjectData(cs);
		CallBackBytes=buffer;	
	}
	
	@Override
	public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
		channelContext = ctx;
		try {
			handlerByteBuf(ctx,(ByteBuf)msg);
		} finally {
			// The buffer is consumed here and not passed on, so it is released in finally even if
			// handling throws.
			ReferenceCountUtil.release(msg);
		}
	}

	@Override
	public void handlerAdded(ChannelHandlerContext ctx) throws Exception {
		BeginConn();
		super.handlerAdded(ctx);
	}

	@Override
	public void handlerRemoved(ChannelHandlerContext ctx) throws Exception {
		EndConn();
		super.handlerRemoved(ctx);
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
		logger.error("Connection " + ctx.channel().remoteAddress() + " fail", cause);
		ctx.close();
	}
	
	public int WriteData(byte[] buffer) {
		
		ByteBuf resp = Unpooled.copiedBuffer(buffer);
		channelContext.writeAndFlush(resp);
		return buffer.length;
	}
	
	private byte[] HandlerProtocolObjectData(ConnSocketLong pc) {		
		byte[] buffer=pc.getBuff();
		RequestBytes=buffer;
		String sn=runback.ReadProtoBytes(buffer,pc.getAddress(), pc.getPort(), this);
		System.out.println("SN : "+sn);
		logger.info("SN : "+sn);
		// The serial is latched. It changes only while no 16-character serial is held, and only to
		// a 16-character value or one with a '-' after its first character. So "A-1" stays until a
		// 16-character serial replaces it for good.
		if (SerialNumber == null || SerialNumber.length() != 16) {
			if (sn != null && (sn.length() == 16 || sn.indexOf("-") > 0))
				initSerialNumber(sn);
		}
		// The first request byte is passed as the type, so the request must not be empty.
		return runback.GetCallBuffer(sn, buffer[0]);
	}
	
	protected void initSerialNumber(String sn){
		SerialNumber = sn;
	}
	
	protected void BeginConn() {
	}

	protected void EndConn() {
	}
}
