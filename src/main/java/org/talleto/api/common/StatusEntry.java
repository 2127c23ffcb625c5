package org.talleto.api.common;

import lombok.Value;

/**
 * One warning or error recorded by a {@link BasicStatusHolder}.
 */
@Value
public class StatusEntry {
    int statusCode;
    String message;
    Throwable exception;
}
