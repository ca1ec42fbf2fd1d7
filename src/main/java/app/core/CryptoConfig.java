package app.core;

/**
 * Encryption configuration constants.
 */
public abstract class CryptoConfig {
    
    /** AES encryption key (16 bytes for AES-128) */
    public final static byte[] aesKey = "PLACEHOLDER_KEY_".getBytes();
    
    /** Cipher algorithm */
    public final static String cipherAlgorithm = "AES";
    
}
