package org.talleto.api.repo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a service method that handles a repository request.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Request {

    /**
     * Whether the events this request raises are aggregated by time window.
     */
    boolean aggregateEventsByTimeWindow() default false;
}
