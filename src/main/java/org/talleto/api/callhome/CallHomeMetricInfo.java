/*
 * Lombok data class describing one metric and its filters.
 */
package org.talleto.api.callhome;

import java.util.List;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class CallHomeMetricInfo {
    @Builder.Default
    private String category = "api_usage";
    private List<CallHomeMetricFilterModel> filters;
    private String metric;
    private String type;
    private String value;
}
