/*
 * Declares the Maven metadata calculation entry points. Each method is marked @Async with
 * delayUntilAfterCommit = true and is bound to a work queue named by one of the two constants
 * below. The type-level @ActivityDetails ties the interface to PackageType.MAVEN.
 */
package org.talleto.api.maven;

import org.talleto.activity.ActivityDetails;
import org.talleto.async.Async;
import org.talleto.async.WorkQueueConfig;
import org.talleto.common.repo.PackageType;

@ActivityDetails(PackageType.MAVEN)
public interface MavenMetadataService {

    String MAVEN_METADATA_WQ_NAME = "Maven Metadata";
    String MAVEN_PLUGIN_METADATA_WQ_NAME = "Maven Plugin Metadata";

    @Async(delayUntilAfterCommit = true,
            workQueue = @WorkQueueConfig(name = MAVEN_METADATA_WQ_NAME))
    void calculateMavenMetadataAsync(MavenMetadataWorkItem item);

    /**
     * Uses the same queue as calculateMavenMetadataAsync and differs from it only by
     * blockUntilFinished = true.
     */
    @Async(delayUntilAfterCommit = true,
            workQueue = @WorkQueueConfig(name = MAVEN_METADATA_WQ_NAME, blockUntilFinished = true))
    void calculateMavenMetadata(MavenMetadataWorkItem item);

    @Async(delayUntilAfterCommit = true,
            workQueue = @WorkQueueConfig(name = MAVEN_PLUGIN_METADATA_WQ_NAME))
    void calculateMavenPluginsMetadataAsync(MavenMetadataPluginWorkItem item);
}
