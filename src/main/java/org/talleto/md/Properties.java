package org.talleto.md;

/**
 * The metadata properties that come with a request; requests hand them on as they are.
 */
public class Properties {
}
