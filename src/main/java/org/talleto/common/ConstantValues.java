package org.talleto.common;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Settings the code reads, each with a default. A JVM system property with the constant's name
 * overrides the default, for example {@code -DfscEnabled=true}. Values are read on every call.
 */
public enum ConstantValues {
    gracefulShutdownMaxTrackedRequestCount("10000"),
    artifactDeleteReportFailureExamplesMax("10"),
    searchUserSqlQueryLimit("1000"),
    allowExportImportInsecurePaths("false"),
    importAllowedPaths(""),
    exportAllowedPaths(""),
    backupAllowedPaths(""),
    fscEnabled("false"),
    fscSupportedPackages(""),
    fscSupportedRemotePackages(""),
    fscLocalReposMinimum("3"),
    fscRemoteReposMinimum("2"),
    reposItemsLimitReachedCacheSize("1000"),
    reposItemsLimitReachedCacheExpMS("60000"),
    fscStatsIntervalMillis("60000"),
    securityPersonalInfoNonAdminExposure("false");

    private final String defaultValue;

    ConstantValues(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getString() {
        return System.getProperty(name(), defaultValue);
    }

    public int getInt() {
        return Integer.parseInt(getString().trim());
    }

    public long getLong() {
        return Long.parseLong(getString().trim());
    }

    public boolean getBoolean() {
        return Boolean.parseBoolean(getString().trim());
    }

    /**
     * Comma-separated entries, trimmed, with blank ones dropped: " /a , ,/b " gives ["/a", "/b"].
     */
    public List<String> getList() {
        return Arrays.stream(getString().split(","))
                .map(String::trim)
                .filter(StringUtils::isNotBlank)
                .toList();
    }
}
