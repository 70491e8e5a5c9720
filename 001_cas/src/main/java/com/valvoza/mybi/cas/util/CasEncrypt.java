/*
 * Encrypts and decrypts strings with AES in CBC mode, using one key loaded once from the classpath
 * resource cas.properties; callers reach the shared object through getInstance. encrypt puts a
 * fresh random 16-byte IV in front of the ciphertext and Base64-encodes the whole. decrypt splits
 * that same layout apart, so it only reads text made with the same key and layout.
 */
package com.valvoza.mybi.cas.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * CAS加解密：AES/CBC，密钥取自类路径cas.properties的key(与CAS服务器共用)
 * <li>密文为Base64(随机IV+密文)</li>
 */
public class CasEncrypt {

	private static CasEncrypt instance;

	private final SecretKeySpec key;

	private final SecureRandom random = new SecureRandom();

	private CasEncrypt() throws IOException {
		Properties props = new Properties();
		InputStream in = CasEncrypt.class.getClassLoader().getResourceAsStream("cas.properties");
		if (in == null) {
			throw new IOException("cas.properties not found");
		}
		try {
			props.load(in);
		} finally {
			in.close();
		}
		// The key property holds Base64 text, and the length of the decoded bytes sets the AES key
		// size.
		key = new SecretKeySpec(Base64.getDecoder().decode(props.getProperty("key").trim()), "AES");
	}

	/**
	 * Builds the object lazily under the class lock, so concurrent first calls create it only
	 * once; if loading throws, instance stays null and the next call tries again.
	 */
	public static synchronized CasEncrypt getInstance() throws IOException {
		if (instance == null) {
			instance = new CasEncrypt();
		}
		return instance;
	}

	/**
	 * 加密
	 */
	public String encrypt(String text) throws IOException {
		try {
			// A new IV for every call means the same text encrypts to different output each time.
			byte[] iv = new byte[16];
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
			byte[] enc = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			// copyOf allocates the full output with the IV already at indexes 0 to 15, and
			// arraycopy then fills the ciphertext from index 16.
			byte[] out = Arrays.copyOf(iv, iv.length + enc.length);
			System.arraycopy(enc, 0, out, iv.length, enc.length);
			return Base64.getEncoder().encodeToString(out);
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/**
	 * 解密，密文不合法时抛出异常
	 */
	public String decrypt(String text) throws GeneralSecurityException {
		byte[] in = Base64.getDecoder().decode(text);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// Bytes 0 to 15 are read as the IV and the rest as ciphertext, the reverse of encrypt.
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
		return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
	}
}
