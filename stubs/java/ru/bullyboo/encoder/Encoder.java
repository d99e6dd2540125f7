// Stand-in for the Encoder library (not served by the registry): only the members this app calls.
// Its data format is the app's stored-file format: the key string's bytes, zero-padded or cut to the
// key size, a zero IV (none is given), and the cipher text in Base64 (DEFAULT flags).
package ru.bullyboo.encoder;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ru.bullyboo.encoder.methods.AES;

public final class Encoder {

    private Encoder() {
    }

    /** Builds one AES encryption or decryption of a message. */
    public static final class BuilderAES {

        private static final int IV_LENGTH = 16;

        private String message;
        private AES.Method method;
        private byte[] key = new byte[0];
        private AES.Key keySize = AES.Key.SIZE_128;

        public BuilderAES message(String message) {
            this.message = message;
            return this;
        }

        public BuilderAES method(AES.Method method) {
            this.method = method;
            return this;
        }

        public BuilderAES key(String key) {
            this.key = key.getBytes(StandardCharsets.UTF_8);
            return this;
        }

        public BuilderAES keySize(AES.Key keySize) {
            this.keySize = keySize;
            return this;
        }

        /**
         * The Base64 cipher text, or null when encryption fails. A missing message or method throws
         * NullPointerException.
         */
        public String encrypt() {
            checkData();
            try {
                byte[] cipherText = cipher(Cipher.ENCRYPT_MODE).doFinal(message.getBytes(StandardCharsets.UTF_8));
                return Base64.encodeToString(cipherText, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * The plain text of a Base64 cipher text, or null when decryption fails. A missing message or
         * method throws NullPointerException.
         */
        public String decrypt() {
            checkData();
            try {
                byte[] plain = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(message, Base64.DEFAULT));
                return new String(plain, StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        private void checkData() {
            if (message == null) {
                throw new NullPointerException("The message is not set");
            }
            if (method == null) {
                throw new NullPointerException("The method is not set");
            }
        }

        private Cipher cipher(int mode) throws Exception {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(key, keySize.getSize()), "AES");
            Cipher cipher = Cipher.getInstance(method.getMethod());
            cipher.init(mode, keySpec, new IvParameterSpec(new byte[IV_LENGTH]));
            return cipher;
        }
    }
}
