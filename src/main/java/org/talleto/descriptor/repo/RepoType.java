package org.talleto.descriptor.repo;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Value;

/**
 * A package type, such as the ones listed in the fscSupportedPackages setting. Types are equal when
 * their names are.
 */
@Value
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class RepoType {
    String type;

    public static RepoType fromType(String type) {
        return new RepoType(type);
    }
}
