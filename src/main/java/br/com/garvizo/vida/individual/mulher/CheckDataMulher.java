/*
 * Validates the women's life insurance form by running field checks in a fixed order. Each check
 * either returns or shows an alert and then throws, so the first failing field stops the run.
 * `getInstance` binds the `Activity` that every alert, dialog title and string lookup depends on.
 * `checkEmissao` and `checkSimulacao` apply the same rule set. `checkCapitalSegurado` adds the
 * insured-capital floor, age-band caps and the profession limit.
 */
package br.com.garvizo.vida.individual.mulher;

import android.app.Activity;

import br.com.garvizo.R;
import br.com.garvizo.dataitems.ItemProfissao;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.exceptions.LimitException;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Mask;
import br.com.garvizo.util.Util;
import br.com.garvizo.vida.CheckDataForms;

import java.util.List;

public class CheckDataMulher extends CheckDataForms {

	public static final int PREMIO_MINIMO = 30;
	/**
	 * Amounts are in currency units, compared against the value parsed from the formatted capital
	 * field.
	 */
	private final double MIN_CAPITAL_SEGURADO = 40000D;
	private final double MAX_CAPITAL_50_ANOS = 2000000D;
	private final double MAX_CAPITAL_55_ANOS = 500000D;
	private final double MAX_CAPITAL_65_ANOS = 250000D;

	/**
	 * The constructor is private, so instances come only from `getInstance` and always carry an
	 * activity.
	 */
	private CheckDataMulher() {
	}

	public static CheckDataMulher getInstance(Activity activity) {
		CheckDataMulher checker = new CheckDataMulher();
		checker.setActivity(activity);
		return checker;
	}

	private void setActivity(Activity activity) {
		// Assigns the inherited `activity` field; without it the first alert or title lookup would
		// have no context.
		this.activity = activity;
	}

	public void checkEmissao(VidaMulherModel model, List<Integer> listProfissoes) throws Exception {
		// Issuing uses exactly the simulation checks, so both paths reject the same input.
		checkSimulacao(model, listProfissoes);

	}

	public void checkSimulacao(VidaMulherModel model, List<Integer> listProfissoes) throws Exception {
		// Each field gets the title of its own input view, so the alert names the field that
		// failed.
		checkUnimedAssistMicro(model.getUnimedAssistMicro(), DialogTitles.getInstance(activity).getTitle(R.id.unimedAssistMicroEditText));
		checkUnimedAssistFuneral(model.getUnimedGarantiaFuneral(), DialogTitles.getInstance(activity).getTitle(R.id.unimedGarantFuneralEditText));
		checkNomeProponente(model.getNomeProponente(), DialogTitles.getInstance(activity).getTitle(R.id.nomeProponenteEditText));
		checkIdade(String.valueOf(model.getIdade()), DialogTitles.getInstance(activity).getTitle(R.id.idadeEditText));
		checkPeriodicidade(model.getItemPeriodicidade().getDisplayText(), DialogTitles.getInstance(activity).getTitle(R.id.periodicidadeEditText));
		checkRelacionamentoUnimed(model.getRelacionamentoUnimed(), DialogTitles.getInstance(activity).getTitle(R.id.relacionamentoUnimedEditText));
		checkTipoCobranca(model.getTipoCobranca(), DialogTitles.getInstance(activity).getTitle(R.id.tipoCobrancaEditText));
		checkProfissao(model.getItemProfissao().getDisplayText(), DialogTitles.getInstance(activity).getTitle(R.id.profissaoEditText));
		final String produtoNome = activity.getString(R.string.unimed_mulher);
		// Each code in `listProfissoes` is checked against the chosen profession, with the product
		// name passed for the message.
		for (int profissao : listProfissoes) {
            checkProfissao(model.getItemProfissao(), profissao, produtoNome);
        }

		// The capital check needs age and profession, so it runs after both have been validated;
		// 11 is passed as the key for the profession limit.
		checkCapitalSegurado(model.getCapitalSegurado().toString(), DialogTitles.getInstance(activity).getTitle(R.id.capitalSeguradoEditText),model.getIdade(), model.getItemProfissao(), 11);
		checkFator(model.getItemFator().getDisplayText(), DialogTitles.getInstance(activity).getTitle(R.id.fatorEditText));

	}

	public void checkUnimedAssist(String unimedAssist, String fieldName) throws Exception {
		checkMandatory(unimedAssist, fieldName);
	}

	public void checkUnimedAssistFuneral(String unimedAssistFuneral, String fieldName) throws Exception {
		checkMandatory(unimedAssistFuneral, fieldName);
	}

	public void checkUnimedAssistMicro(String unimedAssistMicro, String fieldName) throws Exception {
		checkMandatory(unimedAssistMicro, fieldName);
	}

	/**
	 * Checks run in this order: floor, absolute cap, age bands, then profession limit. The first
	 * violation shows its alert and throws.
	 */
	public void checkCapitalSegurado(String capitalSeguradoStr, String capitalSeguradoField, int idade, ItemProfissao profissao, int limitLife) throws Exception {
		checkMandatory(capitalSeguradoStr, capitalSeguradoField);
        double capitalSegurado = 0;
		try {
            // If parsing fails, the value stays 0 and the minimum check below rejects it with
            // FE003.
            capitalSegurado = Formatter.currency(capitalSeguradoStr);
            } catch(Exception e) { }
        if (capitalSegurado < MIN_CAPITAL_SEGURADO) {
            new AlertDialog(this.activity, "Capital Mínimo "+ Mask.maskMoney(MIN_CAPITAL_SEGURADO) +".", this.activity.getString(R.string.seguros_unimed)).show();
            throw new Exception("FE003");
        }
        if(capitalSegurado > MAX_CAPITAL_50_ANOS){
			new AlertDialog(activity, "Capital Segurado deve ser menor ou igual a "+ Mask.maskMoney(MAX_CAPITAL_50_ANOS) +".", activity.getString(R.string.seguros_unimed)).show();
        	throw new Exception("FE010"); //Invalid Max Insured Capital
		}
		if(idade >= 14 && idade <= 50 && capitalSegurado > MAX_CAPITAL_50_ANOS){
			new AlertDialog(activity, "O capital máximo para a idade:\n" + Mask.maskMoney(MAX_CAPITAL_50_ANOS) + ".", activity.getString(R.string.seguros_unimed)).show();
			throw new Exception("FE011.1");
		}
		// For example, a capital of 600000 at age 53 exceeds 500000 and throws FE011.2, while
		// 300000 passes this band.
		if(idade >= 51 && idade <= 55 && capitalSegurado > MAX_CAPITAL_55_ANOS){
			new AlertDialog(activity, "O capital máximo para a idade:\n" + Mask.maskMoney(MAX_CAPITAL_55_ANOS) + ".", activity.getString(R.string.seguros_unimed)).show();
			throw new Exception("FE011.2");
		}
		// At age 58, 300000 exceeds the 250000 cap and throws FE011.3.
		if(idade >= 56 && idade <= 65 && capitalSegurado > MAX_CAPITAL_65_ANOS){
			new AlertDialog(activity, "O capital máximo para a idade:\n" + Mask.maskMoney(MAX_CAPITAL_65_ANOS) + ".", activity.getString(R.string.seguros_unimed)).show();
			throw new Exception("FE011.3");
		}
		if(profissao == null) {
            new AlertDialog(activity, "A profissão deve ser preenchida na tela \"Dados Proponente\".", activity.getString(R.string.seguros_unimed)).show();
            throw new Exception();
        }
		double capitalProfissao = profissao.getLimit(limitLife);
		// A limit of zero or less skips this check, so only a positive limit below the capital
		// throws `LimitException`.
		if(capitalProfissao >= 0 && capitalProfissao < capitalSegurado && capitalProfissao > 0) {
            new AlertDialog(activity, "Capital máximo de " + Mask.maskMoney(capitalProfissao) + " para a profissão escolhida: " + profissao.getDisplayText(), activity.getString(R.string.seguros_unimed)).show();
			throw new LimitException();
        }
	}

	public void checkIdade(int idade, String idadeField) throws Exception {
		// -1 marks a missing age and becomes an empty string, so the mandatory check reports it as
		// not filled.
		checkMandatory(idade != -1 ? Integer.toString(idade) : "", idadeField);
		if(idade < 14 || idade > 65){
			new AlertDialog(this.activity, "Idade deve estar entre 14 e 65 anos.", activity.getString(R.string.seguros_unimed)).show();
			throw new Exception();
		}
	}

	@Override
	public void checkPremioMinimo(double premio) throws Exception {
		// A premium of 29.99 throws here with the formatted minimum in the message; 30 itself
		// passes. No dialog is shown, so the caller has to present the message.
		if (premio < PREMIO_MINIMO) {
			throw new Exception("Prêmio mínimo " + Mask.maskMoney((double) PREMIO_MINIMO) + ".");
		}
	}

    @Override
    public void checkNascimento(String nascimento, Proposta proposta) throws Exception {
        // The age comes from the birth date and must fall in the same 14 to 65 range that
        // `checkIdade` enforces.
        int idade = Util.calcAge(nascimento);
        if(idade < 14 || idade > 65){
            new AlertDialog(this.activity, "Idade deve estar entre 14 e 65 anos.", activity.getString(R.string.seguros_unimed)).show();
            throw new Exception();
        }
    }

    @Override
    public void checkPremioMinimo(Proposta proposta) throws Exception {

    }
}
