/*
 * Single-method contract exposing labels as string key-value pairs.
 */
package org.talleto.api.metrics;

import java.util.Map;

public interface FeatureAdoptionLabels {

    Map<String, String> labels();
}
