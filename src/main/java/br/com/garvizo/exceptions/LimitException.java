/*
 * Checked exception with a public integer code field, zero unless assigned.
 */
package br.com.garvizo.exceptions;

public class LimitException extends Exception {
    public int code;
}
