package LorreLix.GPSReceiver;

import com.google.gson.Gson;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

public class GPSConnLife {
    static Gson gson = new Gson();
    static String cmdUrl = null;
    public GPSConnLife() {
        
    }
    private long BeginConnectionTime;
    protected void handlerByteBuf(ChannelHandlerContext ctx, ByteBuf in)
    {
            // Reads every readable byte, leaving the reader index at the writer index.
            int all = in.readableBytes();
            byte[] result = new byte[all];
            in.readBytes(result);
    }
    /// <summary>
    /// 处理网关发来的命令请求
    /// </summary>
    private void HandlerCommandCall()
    {

    }
    public void BeginConn()
    {
        // Stored in whole seconds since the Unix epoch, so connections opened within the same
        // second get equal start times.
        BeginConnectionTime = System.currentTimeMillis() / 1000;

    }
    public void EndConn()
    {

    }
}
