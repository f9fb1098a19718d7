/*
 * NONE is the sole instance, for use where a non-null value carries no data.
 */
package br.com.meltatia.rxp.utils;

public final class None {
    public static final None NONE = new None();
    //Prevent initialization
    private None(){}
}
