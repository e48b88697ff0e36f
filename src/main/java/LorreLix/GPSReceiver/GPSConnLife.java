/*
 * Copies each incoming buffer into a fresh byte array, passes a wrapped copy to the inherited
 * TimeServerHandler processing, then calls WriteData with the inherited CallBackBytes. When a
 * connection begins it records the start time.
 */
package LorreLix.GPSReceiver;

import LorreLix.NetHelper.Receive.TimeServerHandler;

import com.google.gson.Gson;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;

public class GPSConnLife extends TimeServerHandler {
    static Gson gson = new Gson();
    static String cmdUrl = null;
    public GPSConnLife() {
        
    }
    private long BeginConnectionTime;
    @Override
    public void handlerByteBuf(ChannelHandlerContext ctx, ByteBuf in)
    {
            // Reading every readable byte drains the incoming buffer, so the parent gets its own
            // buffer, which the later handling cannot change.
            byte[] result = new byte[in.readableBytes()];
            in.readBytes(result);
            super.handlerByteBuf(ctx, Unpooled.wrappedBuffer(result));
            WriteData(CallBackBytes);
    }
    /// <summary>
    /// 处理网关发来的命令请求
    /// </summary>
    private void HandlerCommandCall()
    {

    }
    @Override
    public void BeginConn()
    {
        // Stored as whole seconds since the epoch; the integer division drops the milliseconds, so
        // 1700000000999 becomes 1700000000.
        BeginConnectionTime = System.currentTimeMillis() / 1000;

    }
    @Override
    public void EndConn()
    {

    }
}
