/*
 * Empty interface that declares no methods for implementers to provide.
 */
package org.talleto.api.rest.restmodel;

public interface IModel {
}
