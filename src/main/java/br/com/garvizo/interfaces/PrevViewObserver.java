/*
 * Observer notified with a PrevCalc and a double, exposing its value as double and string.
 */
package br.com.garvizo.interfaces;

import br.com.garvizo.calc.PrevCalc;

public interface PrevViewObserver {
    void update(PrevCalc prevCalc, double value);

    double  getValue();
    void setValue(double value);

    String getStringValue();
}
