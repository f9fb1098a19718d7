/*
 * Validates Global Vida simulation inputs. Each check returns normally or throws an Exception
 * whose message the caller is expected to show. The activity given to getInstance is kept in the
 * inherited activity field and is used both for dialogs and for resolving cover names, so every
 * check needs a checker built by getInstance. checkNumVidas breaks the message rule: it shows its
 * own dialog and throws without a message.
 */
package br.com.garvizo.vida.coletivo.globalvida;

import android.app.Activity;

import br.com.garvizo.R;
import br.com.garvizo.calc.GlobalVidaCalc;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.model.GlobalVidaModel;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Mask;
import br.com.garvizo.vida.CheckDataForms;

import java.math.RoundingMode;
import java.util.ArrayList;

public class CheckDataGlobal extends CheckDataForms {

	/**
	 * Premiums strictly below 35 are rejected; exactly 35 passes.
	 */
	public static final int PREMIO_MINIMO = 35;
	private CheckDataGlobal() {}

	/**
	 * A new checker is built on every call and bound to the given activity.
	 */
	public static CheckDataGlobal getInstance(Activity activity) {
		CheckDataGlobal checker = new CheckDataGlobal();
		checker.setActivity(activity);
		return checker;
	}

	private void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Unparsable text, including null or blank, leaves the count at 0, so it fails the minimum
	 * check below instead of escaping as a parse error.
	 */
	public void checkNumVidas(String numVidasStr) throws Exception {
		long numVidas = 0;
		try {
			numVidas = Long.parseLong(numVidasStr);
		} catch (Exception e) {
		}
		checkNumVidas(numVidas);
	}

	public void checkNumVidas(long numVidas) throws Exception {
		if (numVidas < 3) {
			new AlertDialog(activity, "Número mínimo de vidas é 3.",
					activity.getString(R.string.seguros_unimed)).show();
			// Thrown without a message because the dialog is already showing; callers skip their
			// own alert when the message is null or empty.
			throw new Exception();
		}
	}

	public void checkItemsCobertura(ArrayList<Integer> coverEnableds,
			double capitalSeg, int numVidas) throws Exception {
		// Each entry is an ordinal into Cover.values(), so it must be a valid index. The per-life
		// capital is capitalSeg times the cover percentage, divided by the number of lives. The
		// first cover over its maximum stops the loop with that cover's message.
		for (Integer coverIdx : coverEnableds) {
			GlobalVidaCalc.Cover cover = GlobalVidaCalc.Cover.values()[coverIdx];
			if (capitalSeg * cover.getPercentage() / numVidas > cover.getMax()) {
				throw new Exception("Capital "
						+ cover.getCoverName(activity)
						+ " é limitado a "
						+ Formatter.currency(cover.getMax()) + ".");
			}
		}
	}

	public void checkLimitMorteComplementar(GlobalVidaModel globalVidaModel,
			double morteComplementar, double morteAcidentalComplementar, double capitalAuxilioFuneral)
			throws Exception {
		double capitalMorte = 0;
		double capitalMorteAcidental = 0;
		// Items are matched by their displayed cover name. If a name appears twice, the last item
		// wins. A missing cover leaves its capital at 0, which rejects any positive complementary
		// value.
		for (ItemCobertura item : globalVidaModel.getItemsCobertura()) {
            if (item.getTipo().equals(GlobalVidaCalc.Cover.MORTE.getCoverName(activity))) {
                capitalMorte = item.getImportSegurada();
            }
            if (item.getTipo().equals(GlobalVidaCalc.Cover.MORTE_ACIDENTAL.getCoverName(activity))) {
                capitalMorteAcidental = item.getImportSegurada();
            }
		}

		// Limit is 10% of the basic capital, rounded half-up to cents: 12345.67 * 0.1 = 1234.567
		// -> 1234.57. Both complementary limits are also capped at 2000.
		if (morteComplementar > Math.min(Formatter.parametricRound(
					capitalMorte * 0.1, 2, RoundingMode.HALF_UP), 2000)) {
			throw new Exception(
					"Capital da Morte Complementar limitada a 10% da básica, com limite de R$2.000,00");
		}
		if (morteAcidentalComplementar > Math.min(Formatter.parametricRound(
				capitalMorteAcidental * 0.1, 2, RoundingMode.HALF_UP), 2000)) {
			throw new Exception(
					"Capital da Morte Acidental Complementar limitada a 10% da básica, com limite de R$2.000,00");
		}
		// With no death item the limit is 0, so any funeral capital above 0 fails.
		if (capitalAuxilioFuneral > capitalMorte) {
			throw new Exception(
					"O valor da cobertura de Auxílio Funeral não pode ser superior ao valor individual da cobertura básica de Morte (VG) e está limitada a R$5.000,00");
		}
	}

	@Override
	public void checkPremioMinimo(double premio) throws Exception {
		if (premio < PREMIO_MINIMO) {
			throw new Exception("Prêmio mínimo "
					+ Mask.maskMoney(PREMIO_MINIMO) + ".");
		}
	}

	@Override
	public void checkPremioMinimo(Proposta proposta) throws Exception {

	}

	public void checkPremioMax(String numeroVidas, double capitalSeg) throws Exception {

		// Unlike checkNumVidas, a non-numeric count here throws NumberFormatException from
		// parseLong.
		long numVidas = Long.parseLong(numeroVidas);

		// Example: 400000 over 3 lives gives about 133333 per life and is rejected; over 4 lives
		// it is exactly 100000 and passes.
		if (capitalSeg / numVidas > 100000) {
			throw new Exception("O Capital Segurado Individual é limitado a R$ 100.000,00");
		}
	}
}
