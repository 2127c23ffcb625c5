package org.talleto.api.metrics;

import java.util.Map;

/**
 * Track the usage of a specific Feature in Artifactory
 *
 * @see FeatureAdoptionFeature
 */
public interface FeatureAdoptionAndMetricsLogService {

    /**
     * Track the usage of a specific Feature in Artifactory
     *
     * @param action     The specific action performed in the feature
     * @param feature    Feature to track
     * @param attributes A map of attributes to add to the tracked metric
     */
    void trackAdoptionMetrics(FeatureAdoptionFeature feature, FeatureAdoptionAction action,
            boolean secure, Map<String, String> attributes);
}
