/*
 * Declares an interface with no methods in the services package.
 */
package com.tellenia.hermosamujerropa.Service;

public interface FormService {
}
