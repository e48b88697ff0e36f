/*
 * Orders BasePosition objects by timestamp, ascending for ASC (the default) and descending
 * otherwise. Any pair that is not two positions compares as equal.
 */
package LorreLix.NetHelper.Protocol.Model;

import java.util.Comparator;

public class ProtocolComparable<T extends BaseSimpleConn>  implements Comparator<T> {

	public static final Integer ASC = 0;
	public static final Integer DESC = 1;
	
	/**
	 * 初始化
	 */
	public ProtocolComparable(){
		
	}

	/**
	 * 初始化设置排序条件
	 * @param sort 排序方式 ProtocolComparable.ASC：正序;ProtocolComparable.DESC：逆序
	 */
	public ProtocolComparable(int sort) {
		Sort = sort;
	}
	
	private int Sort = 0;
	
	public int compare(T conn, T conn1) {
		if(conn instanceof BasePosition && conn1 instanceof BasePosition){
			BasePosition bp1 = (BasePosition)conn;
			BasePosition bp2 = (BasePosition)conn1;
			
			// Long.compare avoids overflow on millisecond values. Times 1000 and 2000 give -1
			// ascending and 1 descending.
			int rd =  Long.compare(bp1.getDateTime().getTime(), bp2.getDateTime().getTime());
			if(Sort == ASC)
				return rd;
			return -rd;
		}
		return 0;
	}
}
