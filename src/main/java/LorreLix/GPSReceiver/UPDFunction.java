/*
 * A shared, static map from a type name to an array of reflected fields.
 */
package LorreLix.GPSReceiver;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 按类型名称登记的字段表（Program.ReadProtoBytes 读取；目前没有登记任何类型）
 */
public class UPDFunction {
    static Map<String, Field[]> typeRT = new HashMap<String, Field[]>();
}
