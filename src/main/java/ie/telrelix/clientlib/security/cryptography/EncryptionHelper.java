/*
 * Wraps javax.crypto for AES in three pairs of operations: raw bytes with a random IV and
 * zero-byte padding, Base64 text with PKCS5 padding and a fixed IV, and a key-only ECB encryption
 * of a string. encryptData(byte[], SecretKey) and decryptData belong together: the first writes a
 * 16-byte IV followed by the ciphertext, and the second reads that same layout back. encryptText
 * and decryptText both use the all-zero IV, so one can only decrypt what the other made. Keys come
 * from a random generator, a SHA-1 hash of a seed, or PBKDF2 over a passphrase and salt. Most
 * methods print failures and return null, but encryptText throws, and the two listAlgorithms
 * methods only write provider details to the debug log.
 */
package ie.telrelix.clientlib.security.cryptography;

import android.util.Log;

import ie.telrelix.clientlib.security.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.KeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionHelper {
	
	private static final String TAG = EncryptionHelper.class.getSimpleName();

	public static final String CRYPTO_INITIALIZATION_ERROR = "Crypto Initialization Error";
	public static final String KEY_NOT_FOUND = "Key not found";
	public static final String ENCRYPTED_DATA_IS_DIFFERENT = "Encrypted data is different";
	public static final String DECRYPTED_DATA_IS_DIFFERENT = "Decrypted data is different";
	public static final String ENCRYPTED_DATA_OF_DIFFERENT_LENGTH = "Encrypted data is of different length";
	public static final String ENCRYPTED_DATA_NULL = "Encrypted data is null";
	public static final String DATA_IS_NOT_ENCRYPTED = "Data is not encrypted.";
	public static final String TAG_DOES_NOT_MATCH = "Tag does not match";
	public static final String ENCRYPTED_DATA_DOES_NOT_MATCH = "Encrypted data does not match";
	public static final String UNEXPECTED_EXCEPTION_THROWN = "Unexpected exception thrown";
	public static final String EXCEPTION_EXPECTED = "Exception expected";
	public static final String WRONG_EXPECTED_NUMBER_OF_BYTES = "The expected number of bytes written is incorrect";
	public static final String EXPECTED_DATA_NOT_ZERO = "Expected bytes is not zero after reading the entire stream";

	public static final String AES = "AES";
	public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	public static final String TRANSFORMATION_CBC_NO_PADDING = "AES/CBC/NoPadding";
	public static final String TRANSFORMATION_ECB_NO_PADDING = "AES/ECB/NoPadding";
	public static final String UTF_8 = "UTF-8";
	public static final String PBKDF2_WITH_HMAC_SHA1 = "PBKDF2WithHmacSHA1";
	public static final int KEY_LENGTH_128 = 128;
	public static final int KEY_LENGTH_256 = 256;
	public static final int SALT_LENGTH = 8;
	
	public static final String ENTITY_NAME = "TEST";
	public static final String FAKE_ENTITY_NAME = "FAKE";
	public static final String RSA = "RSA";

	public static final int NUM_DATA_BYTES = 2752;
	public static final int KEY_BYTES = 42;
	public static final int IV_BYTES = 43;
	public static final int MAC_KEY_BYTES = 44;
	public static final int BUFFER_SIZE = 1024;
	public static final int EVP_PKEY_RSA    = 6;
	public static final int EVP_PKEY_DSA    = 116;
	public static final int EVP_PKEY_DH     = 28;
	public static final int EVP_PKEY_EC     = 408;
	public static final int EVP_PKEY_HMAC   = 855;
	public static final int EVP_PKEY_CMAC   = 894;
	public static final String AES_KEY_NAME = "aes_key";
	public static final String RSA_KEY_NAME = "rsa_key";
	public static final String EC_KEY_NAME = "ec_key";
	
	public static String DELIMITER = "]";
	public static byte[] signature = {'P','L','A','C','E','H','O','L','D','E','R'};

	/**
	 * With NoPadding the input bytes must fill whole 16-byte blocks and the key bytes must be a
	 * valid AES key length; otherwise the cipher throws and null is returned.
	 */
	public static byte[] encryptData(String inputData, String key)
	{
		byte[] encrypted = null;
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(),"AES");
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
			encrypted = cipher.doFinal(inputData.getBytes());
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		return encrypted;
	}


	/**
	 * A fresh 16-byte IV is drawn on each call and written in front of the body. For example, 5
	 * input bytes are padded to 16, and the output is 32 bytes.
	 */
	public static byte[] encryptData(byte[] inputData, SecretKey secretKey) {
		byte[] encrypted = null;
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION_CBC_NO_PADDING);
			byte[] iv = generateRandomIv(16);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
			String str = new String(inputData);
			String padded = padString(str);
			byte[] paddedBytes = padded.getBytes();
			byte[] body = cipher.doFinal(paddedBytes);
			encrypted = new byte[iv.length + body.length];
			System.arraycopy(iv, 0, encrypted, 0, iv.length);
			System.arraycopy(body, 0, encrypted, iv.length, body.length);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}   
		return encrypted;
	}

	/**
	 * Any exception, for example input shorter than 16 bytes, is printed and null is returned.
	 */
	public static byte[] decryptData(byte[] encryptedData, SecretKey secretKey) {
		byte[] decrypted = null;
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION_CBC_NO_PADDING);
			cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(encryptedData, 0, 16));
			decrypted = cipher.doFinal(encryptedData, 16, encryptedData.length - 16);
			// Every trailing zero byte is removed, not just the padding: 32 decrypted bytes ending
			// in 11 zeros leave 21.
			if (decrypted.length > 0) {
				// Strip the zero bytes added by padString
				int zeroCount = 0;
				int i = decrypted.length-1;
				while (i >= 0 && decrypted[i] == 0) {
					zeroCount++;
					i--;
				}
				if (zeroCount > 0) {
					byte[] unpadded = new byte[decrypted.length-zeroCount];
					System.arraycopy(decrypted, 0, unpadded, 0, (decrypted.length-zeroCount));
					decrypted = unpadded;
				}
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		return decrypted;
	}

	/**
	 * Null arguments fail at once with NullPointerException, and crypto errors are rethrown
	 * wrapped. decryptText instead returns null.
	 */
	public static String encryptText(String plainText, SecretKey secretKey) {
		if (secretKey == null || plainText == null) throw new NullPointerException();
		String encrypted = null;
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// The text carries no IV: both ends use the all-zero IV (the provider's default on the
			// platforms this was written for; Conscrypt makes a random one unless given).
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(new byte[16]));
			encrypted = Base64.encode(cipher.doFinal(plainText.getBytes(UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return encrypted;
	}


	/**
	 * The Base64 text is decoded before decryption, and PKCS5 padding is checked and removed by
	 * the cipher; a bad key or damaged text gives null.
	 */
	public static String decryptText(String encryptedText, SecretKey secretKey) {
		String decryptedText = null;
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(new byte[16]));
			byte[] result = cipher.doFinal(Base64.decode(encryptedText.getBytes()));
			decryptedText = new String(result, UTF_8);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		return decryptedText;
	}


	/**
	 * Makes a random 256-bit key that can be rebuilt only if it is stored.
	 */
	public static SecretKey generateSecretKey() throws NoSuchAlgorithmException {
		KeyGenerator keyGenerator = KeyGenerator.getInstance(AES);
		keyGenerator.init(KEY_LENGTH_256, new SecureRandom());
		return keyGenerator.generateKey();
	}

	/**
	 * The SHA-1 digest is 20 bytes and is cut to its first 16, so the same seed always gives the
	 * same AES-128 key. Null is returned if hashing fails.
	 */
	public static SecretKey generateSecretKey(String seedData) {
		try {
			MessageDigest sha256 = MessageDigest.getInstance("SHA-1");
			byte[] key = sha256.digest(seedData.getBytes("UTF-8"));
			key = Arrays.copyOf(key, 16); // AES-128 requires a 128-bit (16 bytes) key
			return new SecretKeySpec(key, "AES");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * PBKDF2 with 1024 iterations gives 128 bits, rewrapped as an AES key. The salt string's UTF-8
	 * bytes are used as given, so a Base64 salt from generateSalt has to be passed back in exactly
	 * that form.
	 */
	public static SecretKey generateSecretKey(String passPhrase, String salt) throws Exception {
		SecretKeyFactory factory = SecretKeyFactory.getInstance(PBKDF2_WITH_HMAC_SHA1);
		KeySpec spec = new PBEKeySpec(passPhrase.toCharArray(), salt.getBytes(UTF_8), 1024, 128);
		SecretKey tmp = factory.generateSecret(spec);
		return new SecretKeySpec(tmp.getEncoded(), AES);   
	}


	/**
	 * Returns Base64 text rather than raw bytes; SALT_LENGTH 8 gives 12 characters.
	 */
	public static String generateSalt(int length) {
		SecureRandom random = new SecureRandom();
		byte bytes[] = new byte[length];
		random.nextBytes(bytes);
		return Base64.encode(bytes);
	}


	public static byte[] generateRandomIv(int length) {
		SecureRandom random = new SecureRandom();
		byte[] bytes = new byte[length];
		random.nextBytes(bytes);
		return bytes;
	}

	/**
	 * Every byte gets the same fixed value, so each call with the same length returns an identical
	 * IV.
	 */
	public static IvParameterSpec generateGenericIv(int length) {
		byte[] bytes = new byte[length];
		Arrays.fill(bytes,(byte)(256-51));
		return new IvParameterSpec(bytes);
	}

	/**
	 * Always appends 1 to 16 NUL characters, never none: length 5 gets 11, and length 16 gets a
	 * full extra 16, making 32. Padding counts characters, not encoded bytes.
	 */
	private static String padString(String source) {
		char paddingChar = 0x00;
		int size = 16;
		int x = source.length() % size;
		int padLength = size - x;
		for (int i = 0; i < padLength; i++) {
			source += paddingChar;
		}
		return source;
	}

	/**
	 * Builds a single log message listing each provider's services and algorithms, numbered per
	 * provider, per service and per algorithm, from the provider's property keys.
	 */
	public static void listAlgorithms() {
		String key = "";
		Provider[] providers = Security.getProviders();
		for (int i = 0; i < providers.length; i++) {
			// Get services provided by each provider
			Set<Object> ks = providers[i].keySet();
			// Collect the keys to a set
			Set<String> servicesSet = new TreeSet<String>();
			for (Iterator<Object> it = ks.iterator(); it.hasNext();) {
				String k = it.next().toString();
				// Keys such as "Cipher.AES SupportedModes" carry an attribute after a space; only
				// the part before it is kept.
				k = k.split(" ")[0];
				if (k.startsWith("Alg.Alias.")) {
					// Remove the prefix
					k = k.substring(10);
				}
				// Remove the suffix
				int index = k.indexOf(".");
				// The service type is the text before the first dot, so "Cipher.AES" and the
				// unaliased "Alg.Alias.Cipher.X" both give "Cipher".
				servicesSet.add(k.substring(0, index));
			} // Services are now collected
			int j = 1;
			for (Iterator<String> it = servicesSet.iterator(); it.hasNext();) {
				String service = it.next();
				Set<String> algorithms = new TreeSet<String>();
				for (Iterator<Object> it2 = ks.iterator(); it2.hasNext();) {
					String k = it2.next().toString();
					k = k.split(" ")[0];
					if (k.startsWith(service + ".")) {
						algorithms.add(k.substring(service.length() + 1));
					} else if (k.startsWith("Alg.Alias." + service + ".")) {
						// The offset 11 skips "Alg.Alias." (10 characters) plus the dot after the
						// service name, leaving only the alias.
						algorithms.add(k.substring(service.length() + 11));

					}
				} // Algorithms are now collected
				int k = 1;
				for (Iterator<String> itt = algorithms.iterator(); itt.hasNext();) {
					String t = itt.next();
					// Each line reads like [P#1:name][S#2:Cipher][A#3:AES] followed by a newline.
					key += "[P#" + (i + 1) + ":" + providers[i].getName() + "][S#" + j + ":" + service + "][A#" + k + ":" + t + "]\n";
					k++;
				}
				j++;
			}
		}
		Log.d(TAG, key);
	}

	/**
	 * A null filter lists every service. Otherwise only services whose algorithm name contains the
	 * filter, ignoring case, are logged, sorted by type, algorithm and class.
	 */
	public static void listAlgorithms(String filter) 
	{
		for (Provider p : Security.getProviders()) {
			// The %f format prints the provider version with six decimals, so 1.0 appears as
			// 1.000000.
			String pname = String.format("%s/%s/%f\n",
					p.getName(),
					p.getInfo(),
					p.getVersion());
			Log.d(TAG, pname);
			Set<Provider.Service> services = p.getServices();
			List<String> sl = new ArrayList<String>();
			for (Provider.Service s: services) {
				if (filter != null) {
					if (!s.getAlgorithm().toLowerCase().contains(filter.toLowerCase()))
						continue;
				}
				String algorithm = String.format("\t%s/%s/%s",s.getType(),s.getAlgorithm(),s.getClassName());
				sl.add(algorithm);
			}
			Collections.sort(sl);
			for (String entry: sl) {
				Log.d(TAG, "\t" + entry);
			}
			Log.d(TAG, "");
		}
	}

	/**
	 * Only static members exist, so the class is never instantiated.
	 */
	private EncryptionHelper() {
	}
}
