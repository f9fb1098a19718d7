/*
 * Returns the first non-null argument, or null when all are null or none are given.
 */
package br.com.garvizo.util;

public class ObjectUtils {
    public static <T> T firstNonNull(T... objs) {
        for(T o : objs){
            if(o != null) return o;
        }

        return null;
    }
}
