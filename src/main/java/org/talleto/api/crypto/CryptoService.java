/*
 * Declares crypto operations on stored data: decrypting one stored string, encrypting sensitive
 * fields of objects, and building decrypted, masked or re-encrypted lists from collections.
 */
package org.talleto.api.crypto;

import jakarta.annotation.Nullable;

import java.util.Collection;
import java.util.List;

import org.jfrog.security.crypto.EncryptionWrapper;

public interface CryptoService {

    @Nullable
    String decryptStoredValue(@Nullable String value);

    /**
     * Java overload resolution sends a collection argument here rather than to the Object
     * overload.
     */
    void encryptSensitiveFields(Collection<?> object);

    void encryptSensitiveFields(Object object);

    <T> List<T> decrypt(Collection<T> object);

    <T> List<T> mask(Collection<T> object);

    <T> List<T> reEncrypt(Collection<T> object, EncryptionWrapper previousEncryptionWrapper);
}
