/*
 * Shows a benefit amount as masked money, recomputed through PrevCalc from the consolidated cost
 * passed to update. The cached mValorBeneficio limits redraws, while getValue parses the field's
 * text instead.
 */
package br.com.garvizo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import br.com.garvizo.calc.PrevCalc;
import br.com.garvizo.interfaces.PrevViewObserver;
import br.com.garvizo.util.Mask;
import br.com.garvizo.util.StringUtils;
import br.com.garvizo.util.Util;

public class ValorBeneficioEditText extends EditText implements PrevViewObserver {

	private double mValorBeneficio;

	public ValorBeneficioEditText(android.content.Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ValorBeneficioEditText(android.content.Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ValorBeneficioEditText(Context context) {
		super(context);
	}

	public void update(PrevCalc calc, double custoConsolidado) {
		double newValue = 0;

		// If the calculation throws, newValue stays 0, which clears the field when the cached
		// value is above 0.05.
		try {
			newValue = calc.calcValorBeneficio(custoConsolidado);
		} catch (Exception e) {
		}

		// Redraws only on a change of more than 0.05: with 100.00 cached, 100.04 keeps the text
		// and 100.06 rewrites it.
		if (Math.abs(newValue - mValorBeneficio) > 0.05) {
			setValue(newValue);
		}
	}

	public String getStringValue() {
		return StringUtils.isNullOrEmpty(getText().toString()) ? "" : getText().toString();
	}

	public void setValue(double mValorBeneficio) {
		this.mValorBeneficio = mValorBeneficio;
		// Zero or negative amounts are cached but shown as empty text.
		if (this.mValorBeneficio > 0) {
			setText(Mask.maskMoney(mValorBeneficio));
		} else {
			setText("");
		}

	}

	public double getValue() {
		return Util.smoneyToDouble(getStringValue());
	}
}
