package br.com.garvizo.model;

/**
 * Use this class to return a "null" value.
 */
public class None {
    /**
     * This is the only instance because the constructor is private, so it can be compared with ==.
     */
    public static final None NONE = new None();

    private None() {
        // empty private constructor;
    }
}
