/*
 * Round-trip tests of SimpleCrypto: ASCII, Chinese and mixed text must encrypt to something
 * different and decrypt back whole with the same password, and an empty password must pass text
 * through unchanged both ways.
 */
package net.daltevel.smdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class SimpleCryptoTest {
	@Test
	public void asciiAndChineseComeBackWhole() throws Exception {
		for (String text : new String[] {"hello world", "今晚八点老地方见", "你好, Tom! 明天见。"}) {
			String cipher = SimpleCrypto.encrypt("密码", text);
			assertNotEquals(text, cipher);
			assertEquals(text, SimpleCrypto.decrypt("密码", cipher));
		}
		// a trail byte of this cipher would be 0x7f, which GBK has not
		assertEquals("等我电话", SimpleCrypto.decrypt("5201314", SimpleCrypto.encrypt("5201314", "等我电话")));
	}

	@Test
	public void emptyPasswordLeavesTheTextAsItIs() throws Exception {
		assertEquals("今晚 8 点", SimpleCrypto.encrypt("", "今晚 8 点"));
		assertEquals("今晚 8 点", SimpleCrypto.decrypt("", "今晚 8 点"));
	}
}
