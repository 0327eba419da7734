// Stand-in for the device's AndroidKeyStore JCA provider: AES keys kept in memory by alias.
package keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Unlike the device's AndroidKeyStore, which keeps keys in system key storage across restarts,
 * this stub holds them in a static map for this process only.
 */
public final class AndroidKeyStoreProvider extends Provider {
	private static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

	public AndroidKeyStoreProvider() {
		super("AndroidKeyStore", "1.0", "In-memory stand-in for the device key store");
		put("KeyStore.AndroidKeyStore", Store.class.getName());
		put("KeyGenerator.AES", AesGenerator.class.getName());
	}

	/** Installs a fresh provider, as the device has it. */
	public static void install() {
		Security.removeProvider("AndroidKeyStore");
		Security.addProvider(new AndroidKeyStoreProvider());
	}

	public static final class AesGenerator extends KeyGeneratorSpi {
		private KeyGenParameterSpec spec;
		private SecureRandom random = new SecureRandom();

		@Override
		protected void engineInit(SecureRandom random) {
			throw new UnsupportedOperationException("A KeyGenParameterSpec is needed");
		}

		@Override
		protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
			this.spec = (KeyGenParameterSpec) params;
			if (random != null) {
				this.random = random;
			}
		}

		@Override
		protected void engineInit(int keySize, SecureRandom random) {
			engineInit(random);
		}

		/** A new AES key of the spec's size, kept under the spec's alias. */
		@Override
		protected SecretKey engineGenerateKey() {
			byte[] bytes = new byte[this.spec.getKeySize() / 8];
			this.random.nextBytes(bytes);
			// Unlike the device, whose keys are opaque and give no encoded bytes, this stub
			// returns a raw SecretKeySpec and ignores the spec's purposes, block modes and
			// paddings.
			SecretKey key = new SecretKeySpec(bytes, "AES");
			KEYS.put(this.spec.getKeystoreAlias(), key);
			return key;
		}
	}

	public static final class Store extends KeyStoreSpi {
		@Override
		public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
			SecretKey key = KEYS.get(alias);
			return key == null ? null : new KeyStore.SecretKeyEntry(key);
		}

		@Override
		public Key engineGetKey(String alias, char[] password) {
			return KEYS.get(alias);
		}

		@Override
		public boolean engineContainsAlias(String alias) {
			return KEYS.containsKey(alias);
		}

		@Override
		public boolean engineIsKeyEntry(String alias) {
			return KEYS.containsKey(alias);
		}

		@Override
		public void engineDeleteEntry(String alias) {
			KEYS.remove(alias);
		}

		@Override
		public Enumeration<String> engineAliases() {
			return Collections.enumeration(KEYS.keySet());
		}

		@Override
		public int engineSize() {
			return KEYS.size();
		}

		/**
		 * The device's store rejects a non-null stream or password here, but this stub ignores
		 * both.
		 */
		@Override
		public void engineLoad(InputStream stream, char[] password) {
		}

		@Override
		public void engineStore(OutputStream stream, char[] password) {
			throw new UnsupportedOperationException("Keys never leave the key store");
		}

		@Override
		public Certificate[] engineGetCertificateChain(String alias) {
			return null;
		}

		@Override
		public Certificate engineGetCertificate(String alias) {
			return null;
		}

		@Override
		public Date engineGetCreationDate(String alias) {
			return null;
		}

		@Override
		public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
			throw new UnsupportedOperationException("Keys are made by the key generator");
		}

		@Override
		public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
			throw new UnsupportedOperationException("Keys are made by the key generator");
		}

		@Override
		public void engineSetCertificateEntry(String alias, Certificate cert) {
			throw new UnsupportedOperationException("No certificates here");
		}

		@Override
		public boolean engineIsCertificateEntry(String alias) {
			return false;
		}

		@Override
		public String engineGetCertificateAlias(Certificate cert) {
			return null;
		}
	}
}
