/*
 * Checks Vida Premiável input against the profession's capital limit and a minimum premium, and
 * shows any problem in an alert dialog. Get an instance through getInstance so the activity the
 * dialogs need is set. checkLimits reports a breach as a boolean, while
 * checkLimitsForVidaPremiavel throws instead. Both read the limit from the model's profession for
 * the chosen insured-capital option.
 */
package br.com.garvizo.vida.individual.vidapremiavel;

import android.app.Activity;

import br.com.garvizo.R;
import br.com.garvizo.dataitems.ItemProfissao;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.exceptions.LimitException;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.model.VidaPremModel;
import br.com.garvizo.util.Mask;
import br.com.garvizo.vida.CheckDataForms;

public class CheckDataVidaPremiavel extends CheckDataForms{

	public static final int PREMIO_MINIMO = 30;
	
	/**
	 * Use this rather than the constructor, so the activity used for the alert dialogs is set.
	 */
	public static CheckDataVidaPremiavel getInstance(Activity activity){
		CheckDataVidaPremiavel checker = new CheckDataVidaPremiavel();
		checker.setActivity(activity);
		return checker;
	}

	private void setActivity(Activity activity) {
		this.activity = activity;
	}
	
    /**
     * Returns true when a problem was shown to the user and false when the capital is acceptable;
     * a missing profession also gives true. A negative limit counts as no limit and zero as
     * profession not allowed. With a limit of 100000, a capital of 80000 returns false, while
     * 150000 shows the maximum and returns true.
     */
    public boolean checkLimits(VidaPremModel model, double valorCapital, int capitalSegurado) {
		ItemProfissao itemProfissao = model.getItemProfissao();
		if(itemProfissao == null){
			new AlertDialog(activity, "A profissão deve ser preenchida na tela "+"\"Dados Proponente\".",activity.getString(R.string.seguros_unimed)).show();
		}else{
			double limitCapital = itemProfissao.getLimit(capitalSegurado);
			if (limitCapital < 0 || limitCapital >= valorCapital) {
				return false;
			} else 
				if(limitCapital > 0){
					new AlertDialog(activity, "Capital Máximo de "+Mask.maskMoney(limitCapital)+" para a profissão escolhida.",activity.getString(R.string.seguros_unimed)).show();
				}else{
					new AlertDialog(activity, "Não é permitido selecionar a Profissão \"" + itemProfissao.getDisplayText() + "\" para o produto Vida Premiável.",activity.getString(R.string.seguros_unimed)).show();
				}
		}
		return true;
	}
    
    /**
     * Makes the same decision as checkLimits but signals a problem by throwing. It throws a plain
     * Exception when no profession is set, and LimitException when the capital exceeds a positive
     * limit or the limit is zero.
     */
    public void checkLimitsForVidaPremiavel(VidaPremModel model, double valorCapital, int capitalSegurado) throws Exception {
		ItemProfissao itemProfissao = model.getItemProfissao();
		if(itemProfissao == null){
			new AlertDialog(activity, "A profissão deve ser preenchida na tela "+"\"Dados Proponente\".",activity.getString(R.string.seguros_unimed)).show();
			throw new Exception();
		}else{
			double limitCapital = itemProfissao.getLimit(capitalSegurado);
			if (limitCapital < 0 || limitCapital >= valorCapital) {
				return;
			} else 
				if(limitCapital > 0){
					new AlertDialog(activity, "Capital Máximo de "+Mask.maskMoney(limitCapital)+" para a profissão escolhida.",activity.getString(R.string.seguros_unimed)).show();
					throw new LimitException();
				}else{
					new AlertDialog(activity, "Não é permitido selecionar a Profissão "+"para o produto 'Vida Premiável'",activity.getString(R.string.seguros_unimed)).show();
					throw new LimitException();
				}
		}
	}
    
    
	@Override
	public void checkPremioMinimo(Proposta proposta) throws Exception {}
    
    @Override
	public void checkPremioMinimo(double premio) throws Exception {
		// Exactly 30 passes; 29.99 throws, with the formatted minimum in the message.
		if (premio < PREMIO_MINIMO) {
			throw new Exception("Prêmio mínimo "+Mask.maskMoney(PREMIO_MINIMO)+".");
		}
	}

}
