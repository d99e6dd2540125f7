// Stand-in for the Encoder library (not served by the registry): only the members this app calls.
package ru.bullyboo.encoder.methods;

public final class AES {

    private AES() {
    }

    /** A javax.crypto transformation. */
    public enum Method {
        AES_CBC_PKCS5PADDING("AES/CBC/PKCS5Padding");

        private final String method;

        Method(String method) {
            this.method = method;
        }

        public String getMethod() {
            return method;
        }
    }

    /** A key length, in bytes. */
    public enum Key {
        SIZE_128(16),
        SIZE_192(24),
        SIZE_256(32);

        private final int size;

        Key(int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }
    }
}
