/*
 * Carries one cleanup policy run's identity, timing, size counters and outcome as an immutable
 * record built through a builder. Its nested Type and Status enums each pair a constant with a
 * camelCase wire name, and resolve such names back case-insensitively through a static map filled
 * once at class initialization.
 */
package org.talleto.policy.cleanup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

/**
 * The simplified view of a cleanup policy run.
 *
 * @param itemType       Type of cleanup policy
 * @param policyKey      Identifier of the cleanup policy
 * @param runId          Id of the run
 * @param triggeredBy    Who triggered the run
 * @param status         Status of the run
 */

@Builder
public record CleanupPolicyRunViewEntry(int runId, Type itemType, String policyKey, String displayProject,
                                        long startTime, long endTime, long totalItems, long cleanedSize,
                                        long cleanedItems, Status status, String triggeredBy, boolean manual,
                                        boolean dryRun, int policyTaskId, List<String> includedProjects) {

    /**
     * Immutable set holding just WARMED and COMPLETED_WITH_ERRORS; Set.of makes add or remove
     * calls throw UnsupportedOperationException.
     */
    public static final Set<Status> COLD_INSTANCE_WARMED_RUN_STATUSES = Set.of(Status.WARMED,
            Status.COMPLETED_WITH_ERRORS);

    /**
     * Type of cleanup policy
     */
    @AllArgsConstructor
    @Getter
    public enum Type {
        PACKAGE("package"),
        ARTIFACT("artifact"),
        BUILD("build"),
        RELEASE_BUNDLE("releaseBundle");

        private final String name;

        /**
         * Keys are the lowercased wire names, so every lookup must lowercase its input too.
         */
        private static final Map<String, Type> CODE_TO_ENUM = new HashMap<>();

        static {
            CODE_TO_ENUM.put(PACKAGE.name.toLowerCase(), PACKAGE);
            CODE_TO_ENUM.put(ARTIFACT.name.toLowerCase(), ARTIFACT);
            CODE_TO_ENUM.put(BUILD.name.toLowerCase(), BUILD);
            CODE_TO_ENUM.put(RELEASE_BUNDLE.name.toLowerCase(), RELEASE_BUNDLE);
        }

        /**
         * fromString("RELEASEBUNDLE") lowercases to "releasebundle", which matches the key built
         * from "releaseBundle" and gives RELEASE_BUNDLE. An unknown name returns null, and a null
         * argument throws NullPointerException.
         */
        public static Type fromString(String name) {
            return CODE_TO_ENUM.get(name.toLowerCase());
        }
    }

    /**
     * Status of a cleanup policy run
     */
    @AllArgsConstructor
    @Getter
    public enum Status {
        IN_PROGRESS("inProgress"),
        IN_PROGRESS_WITH_ERRORS("inProgressWithErrors"),
        COMPLETED("completed"),
        COMPLETED_WITH_ERRORS("completedWithErrors"),
        STOPPED("stopped"),
        STOPPING("stopping"),
        FAILED("failed"),
        PENDING_WARM("pendingWarm"),
        PARTIAL_WARMED("partialWarmed"),
        WARMED("warmed");

        /**
         * A constant added without its own put below cannot be reached through fromString.
         */
        private static final Map<String, Status> NAME_TO_ENUM = new HashMap<>();
        static {
            NAME_TO_ENUM.put(IN_PROGRESS.name.toLowerCase(), IN_PROGRESS);
            NAME_TO_ENUM.put(IN_PROGRESS_WITH_ERRORS.name.toLowerCase(), IN_PROGRESS_WITH_ERRORS);
            NAME_TO_ENUM.put(COMPLETED.name.toLowerCase(), COMPLETED);
            NAME_TO_ENUM.put(COMPLETED_WITH_ERRORS.name.toLowerCase(), COMPLETED_WITH_ERRORS);
            NAME_TO_ENUM.put(STOPPED.name.toLowerCase(), STOPPED);
            NAME_TO_ENUM.put(STOPPING.name.toLowerCase(), STOPPING);
            NAME_TO_ENUM.put(FAILED.name.toLowerCase(), FAILED);
            NAME_TO_ENUM.put(PENDING_WARM.name.toLowerCase(), PENDING_WARM);
            NAME_TO_ENUM.put(PARTIAL_WARMED.name.toLowerCase(), PARTIAL_WARMED);
            NAME_TO_ENUM.put(WARMED.name.toLowerCase(), WARMED);
        }

        /**
         * Same lookup as Type.fromString: "PENDINGWARM" resolves to PENDING_WARM, and an
         * unrecognized name yields null.
         */
        public static Status fromString(String name) {
            return NAME_TO_ENUM.get(name.toLowerCase());
        }

        /**
         * The constructor sets this before the static block reads it, so declaring it last still
         * works; Lombok exposes it as getName().
         */
        private final String name;
    }
}
