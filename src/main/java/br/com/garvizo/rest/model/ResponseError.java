/*
 * Data holder for an error answer carrying one error text.
 */
package br.com.garvizo.rest.model;

public class ResponseError {
    public String error;
}
