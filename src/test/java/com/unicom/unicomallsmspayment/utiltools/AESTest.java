/*
 * Checks the utiltools AES helpers against fixed outputs for one sixteen-character key: encrypt
 * gives Base64 text that decrypt turns back into the input, and encryptData gives lowercase hex,
 * or null for a null or ten-character key.
 */
package com.unicom.unicomallsmspayment.utiltools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** AES and B64; the expected values come from openssl. */
public class AESTest {
	private static final String KEY = "0123456789abcdef";

	@Test
	public void encryptIsCbcOverGbkInB64AndDecryptReverses() throws Exception {
		String encrypted = AES.encrypt(KEY, "支付");
		assertEquals("7KtdKD//mIVoMr8see/PpQ==", encrypted);
		assertEquals("支付", AES.decrypt(KEY, encrypted));
	}

	@Test
	public void encryptDataGivesLowerHexAndNeedsASixteenCharacterKey() throws Exception {
		assertEquals("674c7ef38e78cabd9cec9c125823a639", AES.encryptData(KEY, "hello"));
		assertNull(AES.encryptData(null, "hello"));
		assertNull(AES.encryptData("0123456789", "hello"));
		// byte2hex pads each byte to two digits, so 0x0f becomes "0f" rather than "f", and 0xa0
		// becomes "a0".
		assertEquals("0fa0", AES.byte2hex(new byte[] { 0x0f, (byte) 0xa0 }));
	}
}
