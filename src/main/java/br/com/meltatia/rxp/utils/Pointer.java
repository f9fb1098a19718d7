package br.com.meltatia.rxp.utils;

/**
 * Simple wrapper class to pass a primitive type as a pointer.
 */
public class Pointer<T> {
    public T value;

    public Pointer(T value){
        this.value = value;
    }
}
