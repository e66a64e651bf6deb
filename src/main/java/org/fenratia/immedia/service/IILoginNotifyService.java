/*
 * Empty interface that declares no methods to implement.
 */
package org.fenratia.immedia.service;

public interface IILoginNotifyService {

}
