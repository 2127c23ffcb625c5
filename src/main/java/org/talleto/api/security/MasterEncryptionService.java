package org.talleto.api.security;

/**
 * Service that encrypts and decrypts the master encryption key.
 */
@SuppressWarnings({"UnusedDeclaration"})
public interface MasterEncryptionService {
    /**
     * Encrypts the master encryption key.
     */
    void encrypt();

    /**
     * Decrypts the master encryption key.
     */
    void decrypt();
}
