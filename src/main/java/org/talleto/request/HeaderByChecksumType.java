/*
 * Maps a checksum type to the name of the HTTP header that carries that checksum. Any other type
 * yields an empty string.
 */
package org.talleto.request;

import org.talleto.checksum.ChecksumType;

public class HeaderByChecksumType {
    public static String headerForChecksum(ChecksumType checksumType) {
        switch (checksumType) {
            case sha1:
                return "X-Checksum-Sha1";
            case sha256:
                return "X-Checksum-Sha256";
            case md5:
                return "X-Checksum-Md5";
            default:
                return "";
        }
    }
}
