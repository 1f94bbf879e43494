// Stand-in for the encryption library's Cipher: javax.crypto.Cipher by transformation name, keys made from bytes.
package anywheresoftware.b4a.agraham.encryption;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherWrapper {
	private String transformation;

	public void Initialize(String transformation) {
		this.transformation = transformation;
	}

	/** With useInitVector the cipher's IV is put before the encrypted data. */
	public byte[] Encrypt(byte[] data, Object key, boolean useInitVector) throws Exception {
		Cipher c = Cipher.getInstance(transformation);
		c.init(Cipher.ENCRYPT_MODE, (Key) key);
		byte[] out = c.doFinal(data);
		if (!useInitVector)
			return out;
		byte[] iv = c.getIV();
		byte[] all = new byte[iv.length + out.length];
		System.arraycopy(iv, 0, all, 0, iv.length);
		System.arraycopy(out, 0, all, iv.length, out.length);
		return all;
	}

	public byte[] Decrypt(byte[] data, Object key, boolean useInitVector) throws Exception {
		Cipher c = Cipher.getInstance(transformation);
		if (!useInitVector) {
			c.init(Cipher.DECRYPT_MODE, (Key) key);
			return c.doFinal(data);
		}
		int n = c.getBlockSize();
		c.init(Cipher.DECRYPT_MODE, (Key) key, new IvParameterSpec(data, 0, n));
		return c.doFinal(data, n, data.length - n);
	}

	public static class KeyGeneratorWrapper {
		private String algorithm;
		private Key key;

		public void Initialize(String algorithm) {
			this.algorithm = algorithm;
		}

		public void KeyFromBytes(byte[] bytes) {
			key = new SecretKeySpec(bytes, algorithm);
		}

		public Key getKey() {
			return key;
		}
	}
}
