/*
 * Names the four states an air-gap release bundle can be in.
 */
package org.talleto.api.rest.release.airgap;

public enum AirGapReleaseBundleStatus {
    NOT_TRIGGERED, IN_PROGRESS, COMPLETED, FAILED;
}
