/*
 * Created, modified and last-downloaded values as nullable Longs; toBuilder makes changed copies.
 */
package org.talleto.policy;

import lombok.Builder;

@Builder(toBuilder = true)
public record NodeMetadata(Long created, Long modified, Long lastDownloaded) {}
