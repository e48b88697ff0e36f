package LorreLix.AMQP.RabbitMQ;

/**
 * 消息发布（Program 只持有其字段）
 */
public class MQPublish {
}
