/*
 * Empty interface that shares its simple name with the service-package login interface.
 */
package org.fenratia.immedia.service.impl;

public interface IIMLoginService {

}
