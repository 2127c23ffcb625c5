/*
 * Checksum algorithms, named in lower case: SHA-1, SHA-256 and MD5.
 */
package org.talleto.checksum;

public enum ChecksumType {
    sha1,
    sha256,
    md5
}
