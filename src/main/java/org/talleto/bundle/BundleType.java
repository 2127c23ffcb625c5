package org.talleto.bundle;

/**
 * The kind of a release bundle.
 */
public enum BundleType {
}
