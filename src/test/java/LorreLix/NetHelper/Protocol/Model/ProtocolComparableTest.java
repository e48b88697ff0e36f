/*
 * Checks that ProtocolComparable orders positions by DateTime in both directions; DateTime is the
 * only field set on the test objects.
 */
package LorreLix.NetHelper.Protocol.Model;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class ProtocolComparableTest {

	private static BasePosition At(long time) {
		BasePosition bp = new BasePosition();
		bp.setDateTime(new Date(time));
		return bp;
	}

	@Test
	public void SortsPositionsByTime() {
		BasePosition a = At(1000), b = At(2000), c = At(3000);
		// Arrays.asList gives a fixed-size list, which still allows sorting in place.
		List<BasePosition> list = Arrays.asList(b, c, a);
		list.sort(new ProtocolComparable<BasePosition>(ProtocolComparable.ASC));
		assertEquals(Arrays.asList(a, b, c), list);
		// Sorting the same list again with DESC shows that it reverses the order.
		list.sort(new ProtocolComparable<BasePosition>(ProtocolComparable.DESC));
		assertEquals(Arrays.asList(c, b, a), list);
	}
}
