package org.talleto.common.status;

import org.slf4j.Logger;

/**
 * Collects the warnings and errors of an operation, each with a status code, and logs them.
 */
public interface MutableStatusHolder {

    void warn(String statusMsg, int statusCode, Logger logger);

    void error(String statusMsg, int statusCode, Throwable throwable, Logger logger);

    String getStatusMsg();

    int getStatusCode();

    boolean hasWarnings();

    boolean hasErrors();
}
