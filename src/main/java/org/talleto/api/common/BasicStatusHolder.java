package org.talleto.api.common;

import ch.qos.logback.classic.Level;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.NoArgsConstructor;
import lombok.ToString;

import org.apache.http.HttpStatus;
import org.slf4j.Logger;
import org.slf4j.Marker;
import org.talleto.common.status.MutableStatusHolder;

/**
 * Records each warning and error with its status code and message, and logs it to the given
 * logger. Overloads without a status code record 500. The overloads record and log directly, never
 * through each other, so a subclass that overrides them sees each call once.
 */
@ToString
@NoArgsConstructor
public class BasicStatusHolder implements MutableStatusHolder {

    private final List<StatusEntry> warnings = new CopyOnWriteArrayList<>();
    private final List<StatusEntry> errors = new CopyOnWriteArrayList<>();

    public void warn(String statusMsg, Throwable throwable, Logger logger) {
        warnings.add(new StatusEntry(HttpStatus.SC_INTERNAL_SERVER_ERROR, statusMsg, throwable));
        logger.warn(statusMsg, throwable);
    }

    public void warn(String statusMsg, int statusCode, Throwable throwable, Logger logger) {
        warnings.add(new StatusEntry(statusCode, statusMsg, throwable));
        logger.warn(statusMsg, throwable);
    }

    public void warn(String statusMsg, Logger logger) {
        warnings.add(new StatusEntry(HttpStatus.SC_INTERNAL_SERVER_ERROR, statusMsg, null));
        logger.warn(statusMsg);
    }

    @Override
    public void warn(String statusMsg, int statusCode, Logger logger) {
        warnings.add(new StatusEntry(statusCode, statusMsg, null));
        logger.warn(statusMsg);
    }

    @Override
    public void error(String statusMsg, int statusCode, Throwable throwable, Logger logger) {
        errors.add(new StatusEntry(statusCode, statusMsg, throwable));
        logger.error(statusMsg, throwable);
    }

    public void error(String statusMsg, int statusCode, Logger logger, Marker marker) {
        errors.add(new StatusEntry(statusCode, statusMsg, null));
        logger.error(marker, statusMsg);
    }

    public void error(String statusMsg, int statusCode, Logger logger, Throwable throwable, Marker marker) {
        errors.add(new StatusEntry(statusCode, statusMsg, throwable));
        logger.error(marker, statusMsg, throwable);
    }

    /**
     * Records an error, but logs it at the given level.
     */
    public void errorWithDifferentLogLevel(String message, int statusCode, Throwable throwable, Logger logger,
            Level level) {
        errors.add(new StatusEntry(statusCode, message, throwable));
        logger.atLevel(org.slf4j.event.Level.valueOf(level.toString())).setCause(throwable).log(message);
    }

    /**
     * The latest error's message, else the latest warning's, else null.
     */
    @Override
    public String getStatusMsg() {
        StatusEntry latest = getLatest();
        return latest == null ? null : latest.getMessage();
    }

    /**
     * The latest error's code, else the latest warning's, else 200.
     */
    @Override
    public int getStatusCode() {
        StatusEntry latest = getLatest();
        return latest == null ? HttpStatus.SC_OK : latest.getStatusCode();
    }

    @Override
    public boolean hasWarnings() {
        return !warnings.isEmpty();
    }

    @Override
    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    public boolean hasErrorsOrWarnings() {
        return hasErrors() || hasWarnings();
    }

    /**
     * The error with the highest status code, or null when there is none.
     */
    public StatusEntry getMostImportantErrorStatusCode() {
        return mostImportant(errors);
    }

    /**
     * The warning with the highest status code, or null when there is none.
     */
    public StatusEntry getMostImportantWarningsStatusCode() {
        return mostImportant(warnings);
    }

    public void clear() {
        warnings.clear();
        errors.clear();
    }

    private StatusEntry getLatest() {
        List<StatusEntry> entries = errors.isEmpty() ? warnings : errors;
        return entries.isEmpty() ? null : entries.getLast();
    }

    private static StatusEntry mostImportant(List<StatusEntry> entries) {
        return entries.stream().max(Comparator.comparingInt(StatusEntry::getStatusCode)).orElse(null);
    }
}
