/*
 * Reads the MQ host, listen port and zone from the command line, prepares an MQProducer on a
 * single exchange, and starts a UPDGPSServer that receives that producer. Helper methods group
 * connection records into per-type lists, turn device version data into JSON through Gson and
 * BuildRequest, and walk a byte buffer against a field list taken from UPDFunction.typeRT. Start
 * sets gson, so HandlerDeviceBuilder needs Start to have run first, or gson is still null.
 */
package LorreLix.GPSReceiver;

import LorreLix.AMQP.RabbitMQ.MQProducer;
import LorreLix.AMQP.RabbitMQ.MQPublish;

import com.google.gson.Gson;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import LorreLix.NetHelper.Protocol.Model.BaseDeviceBuilder;
import LorreLix.NetHelper.Protocol.Model.BaseDeviceRequest;
import LorreLix.NetHelper.Protocol.Model.BaseEvent;
import LorreLix.NetHelper.Protocol.Model.BaseRegClient;
import LorreLix.NetHelper.Protocol.Model.BaseSimpleConn;

public class Program {
    /// <summary>
    /// 监听端口
    /// </summary>
    private int port;
    /// <summary>
    /// 序列化对象
    /// </summary>
    private Gson gson;
    /// <summary>
    /// RabbitMQ服务器用户名
    /// </summary>
    private static String RABBIT_NAME;
    /// <summary>
    /// RabbitMQ服务器用户密码
    /// </summary>
    private static String RABBIT_PWD;
    /// <summary>
    /// RabbitMQ服务器IP
    /// </summary>
    private static String RABBIT_HOST;
    /// <summary>
    /// 服务监听端口
    /// </summary>
    private static String LISTEN_PORT;
    /// <summary>
    /// 项目地域
    /// </summary>
    private static String AREA;
    static final String BuildUrl = "http://api.gpsplatform.example/Product/BuildNumber";
    static String RegisterUrl;
    /**
     * Filled in Start and passed to the producer's init.
     */
    String[] exchanges;
    MQProducer mqproducer;
    MQPublish mqpublish;

    /**
     * main 入口函数.
     *
     * @param args 入口参数
     * @throws Exception 异常
     */
    public static void main(String[] args) throws Exception {
        // Any exception from Start, such as a bad port number, propagates out of main.
        new Program().Start(args);
    }
    
    public void Start(String[] args) throws Exception 
    {
        exchanges = new String[]{
            "default_exchange"
        };
        // At least three arguments are needed: args[0] is the MQ address, args[1] the port and
        // args[2] the zone. With fewer, or null, it prints the usage text and returns without
        // starting anything.
        if (args == null || args.length < 3) {
            System.out.println("args err args: [MQIP] [PORT] [ZONE]");
            return;
        }
        // The port is kept as text here and parsed only when the server is built, so a non-numeric
        // port throws NumberFormatException after the producer is already initialized.
        LISTEN_PORT = args[1];
        AREA = args[2];
        this.gson = new Gson();
        
        // The producer is initialized before the server is built, so the server receives a
        // producer that is ready to use.
        this.mqproducer = new MQProducer();
        mqproducer.init(args[0], "/", "YOUR_MQ_USER", "YOUR_MQ_PASSWORD", exchanges);
        final UPDGPSServer server = new UPDGPSServer(Integer.parseInt(args[1]), mqproducer);
        server.SetHeartBeat(10);
        server.Startup();
    }
    /// <summary>
    /// 将转换后的数据放入缓存对象
    /// </summary>
    /// <param name="conn">转换后的数据</param>
    /// <param name="typeName">类型名称</param>
    /// <param name="baseSimpleConn">按类型名称分组的缓存</param>
    /// <returns>缓存对象</returns>

    Map<String, List<BaseSimpleConn>> putToMap(BaseSimpleConn conn,String typeName,Map<String, List<BaseSimpleConn>> baseSimpleConn)
    {
        // Mutates and returns the same map. The list for a type is created on the first call for
        // that name. For example, putting A then B under "gps" into an empty map gives
        // {"gps":[A,B]}.
        List<BaseSimpleConn> baseSimpleConnLine = baseSimpleConn.get(typeName);
        if(baseSimpleConnLine == null){
            baseSimpleConn.put(typeName, new ArrayList<>());
            baseSimpleConnLine = baseSimpleConn.get(typeName);
        }
        baseSimpleConnLine.add(conn);
        return baseSimpleConn;
    }
    /// <summary>
    /// 把数据发给其他线程
    /// </summary>
    /// <param name="buffer">数据</param>
    private void ToData(List<BaseSimpleConn> buffer)
    {
        
    }
    /// <summary>
    /// 把数据放到消息队列中
    /// </summary>
    /// <param name="exchange">交换机名称</param>
    /// <param name="list">消息体</param>
    private void PublishMessage(String exchange,List<BaseSimpleConn> list)
    {
        
    }
    /// <summary>
    /// 注册用户
    /// </summary>
    /// <param name="request">注册请求</param>
    void RegisterClientRequest(BaseRegClient request)
    {
        
    }
    /// <summary>
    /// 设备注册请求
    /// </summary>
    /// <param name="request">设备信息</param>
    void RegisterDeviceRequest(BaseDeviceRequest request)
    {
        
    }
    /// <summary>
    /// 发送给各个组件调用
    /// </summary>
    /// <param name="be">事件</param>
    void SendCallMessage(BaseEvent be)
    {
        
    }
    /// <summary>
    /// 读取二进制数据并填充入对象
    /// </summary>
    /// <param name="buffer">数据</param>
    /// <param name="basetypeName">类型名称</param>
    /// <param name="offset">偏移</param>
    /// <param name="result">对象</param>
    /// <returns></returns>
    public String ReadProtoBytes(byte[] buffer,String basetypeName,int offset,Object result)
    {
        // The type name "nill" skips all parsing.
        if(!"nill".equals(basetypeName))
        {
            int len = buffer.length;
            Field[] fields = UPDFunction.typeRT.get(basetypeName);
            // The field list is walked again and again until the offset reaches the end of the
            // buffer. Each field consumes one tag byte.
            while(offset < len)
            {
                for(Field f : fields)
                {
                    if(offset >= len)
                        break;
                    // Each tag is read as a signed byte, so a tag above 127 turns negative and
                    // matches no case.
                    int type = buffer[offset++];
                    // This is a fresh copy of the whole array, with its own reader index starting
                    // at zero. Reads from it do not move offset.
                    ByteBuf src = Unpooled.copiedBuffer(buffer);
                    switch(type)
                    {
                        case 1:
                            //byte
                            break;
                        case 2:
                            //short
                            break;
                        case 3:
                            //double
                            break;
                        case 4:
                            //int 
                            src.readInt();
                            break;
                        case 5:
                            //long
                            break;
                    }
                }
            }
        }
        // Every path returns "nill", whatever the buffer holds.
        return "nill";
    }
    /// <summary>
    /// 将设备版本信息转换为JSON请求
    /// </summary>
    /// <param name="device">设备信息</param>
    /// <returns>JSON字符串</returns>
        String HandlerDeviceBuilder(BaseDeviceBuilder device)
        {
            // Copies only the four version fields. Gson's default settings use the declared field
            // names as JSON keys, for example {"IMEI":"…","VerCode":"…"}, and leave out fields
            // that are null.
            BuildRequest build = new BuildRequest();
            build.setVerCode(device.getVerCode());
            build.setVerBuildTime(device.getVerBuildTime());
            build.setIMEI(device.getIMEI());
            build.setIMSI(device.getIMSI());
            return gson.toJson(build);
        }
            /// <summary>
    /// 获取要调用方法的二进制包
    /// </summary>
    /// <param name="cmd">要调用的方法名</param>
    /// <returns>转化好的二进制包</returns>
    @SuppressWarnings("empty-statement")
    public byte[] GetCallBuffer(String cmd,byte className /* 对象名称的长度*/)
    {
        // Ignores both arguments and always returns a new zero-filled array of 1048576 bytes.
        return new byte[1024*1024];
    }
    
    /**
     * An inner class, so each instance belongs to an enclosing Program. Its private field names
     * become the JSON keys in HandlerDeviceBuilder.
     */
    public class BuildRequest
    {

        public String getIMEI() {
            return IMEI;
        }

        public void setIMEI(String IMEI) {
            this.IMEI = IMEI;
        }

        public String getIMSI() {
            return IMSI;
        }

        public void setIMSI(String IMSI) {
            this.IMSI = IMSI;
        }

        public String getVerBuildTime() {
            return VerBuildTime;
        }

        public void setVerBuildTime(String VerBuildTime) {
            this.VerBuildTime = VerBuildTime;
        }

        public String getVerCode() {
            return VerCode;
        }

        public void setVerCode(String VerCode) {
            this.VerCode = VerCode;
        }
        private String IMEI;
        private String IMSI;
        private String VerBuildTime;
        private String VerCode;

    }

    /**
     * Holds a single serial number, reached through a getter and a setter.
     */
    public class SingleProductRequest
    {

        public String getSerialNumber() {
            return SerialNumber;
        }

        public void setSerialNumber(String SerialNumber) {
            this.SerialNumber = SerialNumber;
        }

        private String SerialNumber;

    }

}
