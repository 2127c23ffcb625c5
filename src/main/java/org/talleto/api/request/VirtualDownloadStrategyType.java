/*
 * Two constants naming the strategies for resolving virtual repository downloads.
 */
package org.talleto.api.request;

public enum VirtualDownloadStrategyType {
    artifactoryResolution,
    packageResolution;
}
