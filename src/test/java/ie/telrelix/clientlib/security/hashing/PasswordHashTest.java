/*
 * Checks that a hash from createHash validates the same password and refuses any other, and that
 * two hashes of one password differ while each still validates.
 */
package ie.telrelix.clientlib.security.hashing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The offline login keeps only createHash(password) and later checks the typed password with
 * validatePassword.
 */
public class PasswordHashTest {

	@Test
	public void rightPasswordIsAccepted() throws Exception {
		String stored = PasswordHash.createHash("S3cret!pass");

		assertTrue(PasswordHash.validatePassword("S3cret!pass", stored));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		String stored = PasswordHash.createHash("S3cret!pass");

		// This differs from the stored password only in the case of its first letter, so matching
		// must be case-sensitive; the empty password is refused too.
		assertFalse(PasswordHash.validatePassword("s3cret!pass", stored));
		assertFalse(PasswordHash.validatePassword("", stored));
	}

	@Test
	public void hashIsSaltedAndHoldsNoPassword() throws Exception {
		String first = PasswordHash.createHash("S3cret!pass");
		String second = PasswordHash.createHash("S3cret!pass");

		assertNotEquals(first, second);
		assertFalse(first.contains("S3cret"));
		assertTrue(PasswordHash.validatePassword("S3cret!pass", second));
	}
}
