package ie.telrelix.clientlib.security.hashing;

import ie.telrelix.common.HexHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Salted PBKDF2 (HMAC-SHA1) password hashes, for checking a password without keeping it, as the
 * offline login does.
 * <p>
 * A hash is stored as "iterations:salt:hash", salt and hash in hex, so the parameters travel with
 * it and validatePassword needs nothing else.
 */
public class PasswordHash {

	private static final String ALGORITHM = "PBKDF2WithHmacSHA1";
	private static final int SALT_BYTES = 24;
	private static final int HASH_BYTES = 24;
	private static final int ITERATIONS = 1000;

	private PasswordHash() {
	}

	/**
	 * A new hash of the password with a fresh random salt, so two hashes of one password differ.
	 */
	public static String createHash(String password) throws NoSuchAlgorithmException, InvalidKeySpecException {
		byte[] salt = new byte[SALT_BYTES];
		new SecureRandom().nextBytes(salt);
		byte[] hash = pbkdf2(password.toCharArray(), salt, ITERATIONS, HASH_BYTES);
		return ITERATIONS + ":" + HexHelper.toHex(salt) + ":" + HexHelper.toHex(hash);
	}

	/**
	 * True when the password is the one createHash made goodHash from. The comparison takes the
	 * same time wherever the bytes differ.
	 *
	 * @throws IllegalArgumentException when goodHash is not in the "iterations:salt:hash" form
	 */
	public static boolean validatePassword(String password, String goodHash)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		String[] parts = goodHash.split(":");
		if (parts.length != 3) {
			throw new IllegalArgumentException("Not a password hash");
		}
		int iterations = Integer.parseInt(parts[0]);
		byte[] salt = fromHex(parts[1]);
		byte[] hash = fromHex(parts[2]);
		byte[] testHash = pbkdf2(password.toCharArray(), salt, iterations, hash.length);
		return MessageDigest.isEqual(hash, testHash);
	}

	private static byte[] pbkdf2(char[] password, byte[] salt, int iterations, int bytes)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		PBEKeySpec spec = new PBEKeySpec(password, salt, iterations, bytes * 8);
		return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec).getEncoded();
	}

	private static byte[] fromHex(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
