/*
 * AES helpers for the payment module. encrypt and decrypt are an inverse pair using CBC with a
 * fixed IV, GBK text and this package's B64 encoding. encryptData is a separate scheme that
 * validates a 16-character key and returns lowercase hex through byte2hex.
 */
package com.unicom.unicomallsmspayment.utiltools;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AES {
	
	private AES() {
	}
	
	public static String encrypt(String key, String data) throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		IvParameterSpec zeroIv = new IvParameterSpec("0102030405060708".getBytes());
		// The key string's default-charset bytes must be 16, 24 or 32 long, or init throws
		// InvalidKeyException.
		SecretKeySpec key2 = new SecretKeySpec(key.getBytes(), "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key2, zeroIv);
		byte[] encryptedData = cipher.doFinal(data.getBytes("GBK"));
		return B64.encode(encryptedData);
	}
	
	/**
	 * Reverses encrypt step by step: B64 text back to bytes, decryption with the same key and IV,
	 * then reading the plaintext as GBK.
	 */
	protected static String decrypt(String key, String data)
			throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] byteMi = B64.decode(data);
		IvParameterSpec zeroIv = new IvParameterSpec("0102030405060708".getBytes());
		SecretKeySpec key2 = new SecretKeySpec(key.getBytes(), "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key2, zeroIv);
		byte[] decryptedData = cipher.doFinal(byteMi);
		return new String(decryptedData, "GBK");
	}
	
	public static String encryptData(String keyBytes, String content)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		String output = null;
		if (keyBytes == null) {
			System.out.print("Key为空null");
			return null;
		}
		// A bad key returns null instead of throwing; 16 characters become a 16-byte AES-128 key.
		if (keyBytes.length() != 16) {
			System.out.print("Key长度不是16位");
			return null;
		}
		byte[] bytep = keyBytes.getBytes("ASCII");
		SecretKeySpec key = new SecretKeySpec(bytep, "AES");
		// Uses the provider's default mode and padding with no IV, and the default charset for
		// content, so its output does not match encrypt.
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] byteAES = cipher.doFinal(content.getBytes());
		output = byte2hex(byteAES);
		return output.toLowerCase();
	}

	/**
	 * Masks each byte to 0..255 and zero-pads single hex digits, so byte -1 gives ff and 10 gives
	 * 0a.
	 */
	public static String byte2hex(byte[] b) { // 二进制转字符串
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			stmp = (Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1)
				hs = hs + "0" + stmp;
			else
				hs = hs + stmp;
		}
		return hs;
	}	
	
}
