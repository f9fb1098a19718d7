/*
 * Holds one shared string constant, TAG, in an uninstantiable class.
 */
package br.com.meltatia.rxp;

@SuppressWarnings("WeakerAccess")
public final class Constants {

    @SuppressWarnings("WeakerAccess")
    private Constants(){}

    public static final String TAG = "[RXP]: ";

}
