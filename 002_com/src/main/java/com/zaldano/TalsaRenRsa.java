package com.zaldano;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts a password for ticket requests with the game server's RSA public key.
 */
public class TalsaRenRsa {
	/** The game server's public key (X.509, Base64). */
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDLmLre6AQZl0lMhKspywKXgcRXhFPGT5it4y4iKEW1SJVYByKmwTdkcbGDsgKimCzv08p8bCf1t72bsG2rFebB/FT7EpPiK0mdTa+5HvWzIFntUXlxCCUhltzc1DqmGtl1MbeafZhTUj7vJtXwd9RFUrmuvB1WUzo+x3lUGDfx+QIDAQAB";

	/**
	 * @return the Base64 of plain encrypted with RSA/ECB/PKCS1Padding
	 */
	public static String rsaEncrypt(String plain) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
