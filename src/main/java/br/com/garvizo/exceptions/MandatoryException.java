/*
 * Checked exception with no message or cause, built without arguments.
 */
package br.com.garvizo.exceptions;

public class MandatoryException extends Exception {

    public MandatoryException() {
        super();
    }
}
