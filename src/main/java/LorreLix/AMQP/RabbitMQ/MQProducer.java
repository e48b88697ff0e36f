/*
 * Connects to a RabbitMQ broker, declares each named exchange as a durable topic exchange, and
 * sends every message as UTF-8 text to all of those exchanges under one routing key. init must run
 * first, because Publish uses the channel and the exchange list that init sets. Publish is
 * synchronized, so threads sharing the single channel send one at a time.
 */
package LorreLix.AMQP.RabbitMQ;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeoutException;

/**
 * RabbitMQ 消息发送：每条消息发到全部交换机
 */
public class MQProducer {
    private Connection connection;
    private Channel channel;
    private String[] exchanges;

    /**
     * 连接服务器并声明交换机（持久化的 topic 交换机）
     */
    public void init(String host, String virtualHost, String user, String password, String[] exchanges)
            throws IOException, TimeoutException {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost(host);
        factory.setVirtualHost(virtualHost);
        factory.setUsername(user);
        factory.setPassword(password);
        connection = factory.newConnection();
        channel = connection.createChannel();
        for (String exchange : exchanges) {
            channel.exchangeDeclare(exchange, "topic", true);
        }
        // Stored only after every declare has succeeded, so a failed init leaves the list unset.
        this.exchanges = exchanges;
    }

    public synchronized void Publish(String routingKey, String message) throws IOException {
        for (String exchange : exchanges) {
            channel.basicPublish(exchange, routingKey, null, message.getBytes(StandardCharsets.UTF_8));
        }
    }
}
