/*
 * Data holder for a list of proposal numbers as Long values.
 */
package br.com.garvizo.rest.model;

import java.util.ArrayList;

public class ResponseNumeracao {
    public ArrayList<Long> propostas;
}
