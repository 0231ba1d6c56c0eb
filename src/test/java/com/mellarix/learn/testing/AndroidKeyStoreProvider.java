/*
 * Registers a JCA provider named AndroidKeyStore so the JVM can answer the key store calls an
 * Android app makes. AesGenerator makes a random 256-bit AES key under the alias read from the
 * parameter spec, and Store reads those keys back. Both share the static KEYS map, so a key
 * generated once is found by every later key store of this provider in the same JVM. install must
 * run before the app asks for the provider, and a call that finds AndroidKeyStore already
 * registered adds nothing.
 */
package com.mellarix.learn.testing;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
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
 * The "AndroidKeyStore" of a device (Android 6 and later), which the JVM lacks: AES keys made by
 * its KeyGenerator from a KeyGenParameterSpec, kept in memory under their alias for the JVM's
 * life, as a device keeps them across the app's starts.
 */
public final class AndroidKeyStoreProvider extends Provider {

    /**
     * Maps each alias to its key; generator and store share it, and a concurrent map lets them use
     * it from different threads.
     */
    private static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    private AndroidKeyStoreProvider() {
        super("AndroidKeyStore", 1.0, "The device's key store");
        // The JCA creates these SPI classes by name through reflection, which is why they are
        // public static nested classes with no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
    }

    public static synchronized void install() {
        // Checking first means a repeated call adds no duplicate provider, and synchronized makes
        // the check and the add one step.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreProvider());
        }
    }

    public static class AesGenerator extends KeyGeneratorSpi {
        private String mAlias;

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // A KeyGenParameterSpec, a class of the sandbox's android.jar
            try {
                // The alias is read by reflection rather than by a cast; a spec without
                // getKeystoreAlias makes the call fail, and the failure is rethrown as
                // IllegalArgumentException.
                mAlias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        protected void engineInit(SecureRandom random) {
            // Without a spec there is no alias to store the key under, so this form and the
            // key-size form are both refused.
            throw new UnsupportedOperationException("a KeyGenParameterSpec is needed");
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new UnsupportedOperationException("a KeyGenParameterSpec is needed");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // 32 random bytes give a 256-bit AES key, whatever size the spec asked for; a new key
            // under an alias already in use replaces the old one.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            KEYS.put(mAlias, key);
            return key;
        }
    }

    public static class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            return KEYS.get(alias);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // The aliases are listed from the map's live key set.
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every entry is a secret key, so being a key entry is the same as being present.
            return KEYS.containsKey(alias);
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        /**
         * There is nothing to load, since the keys already live in KEYS; any stream or password
         * passed in is ignored.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            // No certificates are ever kept, so the certificate lookups return null and
            // isCertificateEntry returns false.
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
            // Keys enter only through AesGenerator; setting a key or a certificate directly and
            // storing the whole key store are refused.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }
    }
}
