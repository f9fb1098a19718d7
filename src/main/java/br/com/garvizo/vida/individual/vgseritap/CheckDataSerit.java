/*
 * Validates a proposal that combines group life (VG), personal accident (AP), DIT and SERIT
 * coverages before simulation or issuance. Each failed rule shows an AlertDialog on the bound
 * activity and then throws, so the caller stops at the first rule that fails. checkSimulacao sets
 * the order: field checks from CheckDataForms, then capital checks for each coverage by age, by
 * profession limit and by VgSeritApCalc result codes, then profession checks for each listed
 * coverage id, and last the combined SERIT + DIT cap and the VG/AP plan requirement. getInstance
 * must be used so the activity for dialogs and string resources is set before any check runs.
 */
package br.com.garvizo.vida.individual.vgseritap;

import android.app.Activity;

import br.com.garvizo.R;
import br.com.garvizo.calc.VgSeritApCalc;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.dataitems.ItemBeneficiario;
import br.com.garvizo.dataitems.ItemProfissao;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.dialogs.DialogTitles;
import br.com.garvizo.exceptions.DitException;
import br.com.garvizo.exceptions.LimitException;
import br.com.garvizo.exceptions.LimiteMaximoAPException;
import br.com.garvizo.exceptions.LimiteMaximoSeritDitException;
import br.com.garvizo.exceptions.LimiteMaximoVGException;
import br.com.garvizo.exceptions.LimiteMaximoValorVGException;
import br.com.garvizo.exceptions.MandatoryException;
import br.com.garvizo.exceptions.ProfissaoMaxDitException;
import br.com.garvizo.exceptions.ProfissaoMaxSeritException;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Mask;
import br.com.garvizo.util.Util;
import br.com.garvizo.vida.CheckDataForms;

import java.util.Calendar;
import java.util.List;

public class CheckDataSerit extends CheckDataForms {

	/**
	 * Capital ceilings by age band, in VG and AP variants; the AP set caps the oldest band at
	 * 1,000,000 where the VG set uses 750,000.
	 */
	public static final double MAX_CAPITAL_50_ANOS = 2000000;
	public static final double MAX_CAPITAL_60_ANOS = 1500000;
	public static final double MAX_CAPITAL_70_ANOS = 750000;
	public static final double MAX_CAPITAL_50_ANOS_AP = 2000000;
	public static final double MAX_CAPITAL_60_ANOS_AP = 1500000;
	public static final double MAX_CAPITAL_70_ANOS_AP = 1000000;

	/**
	 * Private so that callers go through getInstance, which sets the activity every check needs
	 * for dialogs and resource strings.
	 */
	private CheckDataSerit() {
	}

	/**
	 * A new instance bound to the given activity, so dialogs go to that activity.
	 */
	public static CheckDataSerit getInstance(Activity activity) {
		CheckDataSerit checker = new CheckDataSerit();
		checker.setActivity(activity);
		return checker;
	}

	private void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Issuance runs the same checks as simulation; checkSimulacao adds the income-percentage rule
	 * itself when model.isEmissao() is true.
	 */
	public void checkEmissao(VGSeritAPModel model, List<Integer> itemsCobertura) throws Exception {
		checkSimulacao(model, itemsCobertura);
	}

	/**
	 * The ints passed as tipoCobranca are coverage codes (11 VG, 12 AP, 22 DIT, 16 SERIT).
	 * ItemProfissao.getLimit uses them to pick the profession's capital limit for that coverage.
	 * Field checks come first, so a blank field is reported before any capital rule.
	 */
	public void checkSimulacao(VGSeritAPModel model, List<Integer> itemsCobertura) throws Exception {
		checkIdade(String.valueOf(model.getIdade()), DialogTitles.getInstance(activity).getTitle(R.id.idadeEditText));
		checkPeriodicidade(model.getItemPeriodicidade().getDisplayText(), DialogTitles.getInstance(activity).getTitle(R.id.periodicidadeEditText));
		checkRelacionamentoUnimed(model.getRelacionamentoUnimed(), DialogTitles.getInstance(activity).getTitle(R.id.relacionamentoUnimedEditText));
		checkTipoCobranca(model.getTipoCobranca(), DialogTitles.getInstance(activity).getTitle(R.id.tipoCobrancaEditText));
		checkProfissao(model.getItemProfissao().getDisplayText(), DialogTitles.getInstance(activity).getTitle(R.id.profissaoEditText));
		checkFator(model.getItemFator().getDisplayText(), DialogTitles.getInstance(activity).getTitle(R.id.fatorEditText));
		checkSelectedVGAP(model);
		checkCapitalVG(model.getVidaGrupoPlano(), model.getVidaGrupoCapitalSegurado(), "Capital Segurado de Vida em Grupo", model, 11);
		checkCapitalAP(model.getAcidentesPessoaisCapitalSegurado(), model, 12);
		checkCapitalDit(model.getDitCapitalSegurado(), model, 22);
		checkCapitalSerit(model.getSeritCapitalSegurado(), model, 16);

		// SERIT capital against the share of income only matters at issuance; simulation skips it.
		if (model.isEmissao()) {
			checkPercentualRendaSemVinculo(model);
		}

		String itemDisplayedVG = activity.getString(R.string.unimed_vida_em_grupo);
		String itemDisplayedAP = activity.getString(R.string.unimed_acidentes_pessoais);
		String itemDisplayedSerit = activity.getString(R.string.unimed_serit_modular);

		// 11 = VG, 12 = AP, 16 = SERIT
		for (Integer id : itemsCobertura) {
			// An id triggers a profession check only when its plan is contracted; ids other than
			// 11, 12 and 16 are ignored.
			if (id == 11) {
				if (model.contratouPlanoVidaGrupo()) checkProfissao(model.getItemProfissao(), id, itemDisplayedVG);
			}
			else if (id == 12) {
				if (model.contratouPlanoAcidentesPessoais()) checkProfissao(model.getItemProfissao(), id, itemDisplayedAP);
			}
			else if (id == 16) {
				if (model.contratouPlanoSerit()) checkProfissao(model.getItemProfissao(), id, itemDisplayedSerit);
			}
		}

		// Fails when SERIT plus DIT exceeds 30,000; for example 20,000 + 15,000 = 35,000 fails,
		// while 20,000 + 10,000 passes.
		if (!checkCapitalLimit(model.getSeritCapitalSegurado(), model.getDitCapitalSegurado())) {
			new AlertDialog(activity, "O limite máximo para contratação de SERIT + DIT é de R$ 30.000,00.", activity.getString(R.string.seguros_unimed)).show();
			throw new Exception();
		}
		
		// Both plan fields are compared with the localized "not contracted" string, so the rule
		// depends on that resource matching the values stored in the model.
		if (model.getVidaGrupoPlano().equals(activity.getString(R.string.nao_contratado))
				&& model.getAcidentesPessoaisPlano().equals(activity.getString(R.string.nao_contratado))) {
			new AlertDialog(activity, "É obrigatório selecionar ao menos um dos Planos VG e/ou AP", activity.getString(R.string.seguros_unimed)).show();
			throw new Exception();
		}
	}

	/**
	 * True if VG or AP covers the spouse, or if any beneficiary has grauParentesco exactly
	 * "Cônjuge"; the loop stops at the first match.
	 */
	private boolean contratouConjuge(VGSeritAPModel model) {
		boolean contratouConjuge = model.contratouVidaGrupoParaConjuge();
		contratouConjuge = model.contratouAcidentesPessoaisParaConjuge() ? true : contratouConjuge;
		for (ItemBeneficiario beneficiario : model.getBeneficiarios()) {
			if (beneficiario.getGrauParentesco().equals("Cônjuge")) {
				contratouConjuge = true;
				break;
			}
		}
		return contratouConjuge;
	}
	
	/**
	 * The cast means a Proposta of any other type throws ClassCastException. Both floors test the
	 * same premioTotal, so with VG and AP both present the 30.00 floor governs; a total of 25.00
	 * passes with only AP but fails once VG is present.
	 */
	@Override
	public void checkPremioMinimo(Proposta model) throws Exception {

		VGSeritAPModel vgModel = (VGSeritAPModel) model;
		boolean contratouAP = vgModel.getItemsCoberturaAPP().size() > 0;
		boolean contratouVG = vgModel.getItemsCoberturaVidaGrupo().size() > 0;

		if(contratouVG){
			if(vgModel.getPremioTotal() < 30){
				new AlertDialog( activity,"Prêmio mínimo R$30,00",activity.getString(R.string.seguros_unimed)).show();
				throw new Exception();
			}
		}
		if(contratouAP){
			if(vgModel.getPremioTotal() < 20){
				new AlertDialog( activity,"Prêmio mínimo R$20,00",activity.getString(R.string.seguros_unimed)).show();
				throw new Exception();
			}
		}


	}
	
	/**
	 * Empty body, so this double overload enforces no minimum; only the Proposta overload shows
	 * dialogs.
	 */
	@Override
	public void checkPremioMinimo(double premioTotal) throws Exception {}
	
	/**
	 * Contracting is judged here by the coverage item lists, not by the plan strings used in
	 * checkSimulacao.
	 */
	public void checkSelectedVGAP(Proposta model) throws Exception{		
		VGSeritAPModel vgseritAPModel = (VGSeritAPModel)model;
		boolean contratouAP = vgseritAPModel.getItemsCoberturaAPP().size() > 0;
		boolean contratouVG = vgseritAPModel.getItemsCoberturaVidaGrupo().size() > 0;
		if (!contratouAP && !contratouVG) {
			new AlertDialog( activity,"É obrigatório selecionar ao menos um dos planos VG e/ou AP", activity.getString(R.string.seguros_unimed)).show();
			throw new Exception();
		}		
	}

	/**
	 * Returns at once when no VG plan is chosen. Otherwise the order is: absolute cap of
	 * 2,000,000, then age over 65, then the profession limit, then the age bands. In the
	 * profession limit a negative value means no limit, zero means the profession cannot take VG,
	 * and a positive value is a cap. Example: limit 500,000 and capital 600,000 gives "Capital
	 * máximo de R$ 500.000,00" and a LimitException.
	 */
	public void checkCapitalVG(String plan, double capital, String capitalTitle, VGSeritAPModel model, int tipoCobranca) throws Exception {

		if (plan.equals(activity.getString(R.string.nao_contratado))) return;

		if (capital > 2000000) {
			new AlertDialog( activity,"Capital Segurado deve ser menor do que o valor R$ 2.000.000,00.", activity.getString(R.string.seguros_unimed)).show();
			throw new LimiteMaximoValorVGException();
		}

		int idade = model.getIdade();

		if (idade > 65) {
			new AlertDialog(activity, "Não é permitido selecionar um plano (Unimed Vida em Grupo) quando a idade é superior a 65 anos",
					activity.getString(R.string.seguros_unimed)).show();
			throw new Exception();
		}

		// The two branches differ only when the profession is missing. At or before simulation
		// status that case throws LimitException; later statuses throw a plain Exception.
		if(model.getCdSituacao() <= PropostasDbDao.PROPOSTA_SIT_SIMULACAO){
			ItemProfissao itemProfissao = model.getItemProfissao();

			if (itemProfissao == null) {
				new AlertDialog( activity,"A profissão deve ser preenchida na tela \"Dados Proponente\".", activity.getString(R.string.seguros_unimed)).show();
				throw new LimitException() ;
			}

			double limiteCapitalProfissao = itemProfissao.getLimit(tipoCobranca);

			if (limiteCapitalProfissao >= 0 && limiteCapitalProfissao < capital) {

				if (limiteCapitalProfissao > 0) {
					new AlertDialog( activity,"Capital máximo de " + Mask.maskMoney(limiteCapitalProfissao) + " para a profissão escolhida.", activity.getString(R.string.seguros_unimed)).show();
					throw new LimitException();
				}

				new AlertDialog( activity,"Não é permitido selecionar um plano (Unimed Vida em Grupo) para profissão selecionada: " + itemProfissao.getDisplayText(), activity.getString(R.string.seguros_unimed)).show();
				throw new LimitException();
			}
		}else{
			ItemProfissao itemProfissao = model.getItemProfissao();

			if (itemProfissao == null) {
				new AlertDialog( activity,"A profissão deve ser preenchida na tela \"Dados Proponente\".", activity.getString(R.string.seguros_unimed)).show();
				throw new Exception() ;
			}

			double limiteCapitalProfissao = itemProfissao.getLimit(tipoCobranca);

			if (limiteCapitalProfissao >= 0 && limiteCapitalProfissao < capital) {

				if (limiteCapitalProfissao > 0) {
					new AlertDialog( activity,"Capital máximo de " + Mask.maskMoney(limiteCapitalProfissao) + " para a profissão escolhida.", activity.getString(R.string.seguros_unimed)).show();
					throw new LimitException();
				}

				new AlertDialog( activity,"Não é permitido selecionar um plano (Unimed Vida em Grupo) para profissão selecionada: " + itemProfissao.getDisplayText(), activity.getString(R.string.seguros_unimed)).show();
				throw new LimitException();
			}
		}

		// Age bands: 14–50 capped at 2,000,000, 51–55 at 1,500,000, 56–65 at 750,000. Example: age
		// 53 with capital 1,600,000 throws LimiteMaximoVGException. Ages below 14 match no band.
		if ((idade >= 14 && idade <= 50) && capital > 2000000) {
			new AlertDialog(activity, "Capital máximo para a idade:\n" + Mask.maskMoney(2000000) + ".", activity.getString(R.string.seguros_unimed)).show();
			throw new LimiteMaximoVGException();
		}
		if ((idade >= 51 && idade <= 55) && capital > 1500000) {
			new AlertDialog(activity, "Capital máximo para a idade:\n" + Mask.maskMoney(1500000) + ".", activity.getString(R.string.seguros_unimed)).show();
			throw new LimiteMaximoVGException();
		}
		if ((idade >= 56 && idade <= 65) && capital > 750000) {
			new AlertDialog(activity, "Capital máximo para a idade:\n" + Mask.maskMoney(750000) + ".", activity.getString(R.string.seguros_unimed)).show();
			throw new LimiteMaximoVGException();
		}
		
		boolean contratouVG = !plan.equals("Não Contratado");
		if (model.getIdade() > 65 && contratouVG) {
			new AlertDialog(activity, "Não é permitido selecionar um plano (Unimed Vida em Grupo) quando a idade é superior a 65 anos",
					activity.getString(R.string.seguros_unimed)).show();
			throw new Exception();
		}
	}

	/**
	 * Requires a non-empty money string through checkMandatory, then parses it with
	 * Util.smoneyToDouble before the numeric checks.
	 */
	public void checkCapitalVG(String plan, String capital, String capitalTitle, VGSeritAPModel model, int tipoCobranca) throws Exception {
		checkMandatory(capital, capitalTitle);
		checkCapitalVG(plan, Util.smoneyToDouble(capital), capitalTitle, model, tipoCobranca);
	}

	/**
	 * Skips when the module holds either spelling of "not contracted". An age of 0 is treated as
	 * unset and recomputed from the birth date before the over-65 rule.
	 */
	public void checkCapitalSerit(double capital, VGSeritAPModel model, int tipoCobranca) throws Exception {

		if(model.getSeritModuloCobertura().equals("Não Contratada")) return;
		if(model.getSeritModuloCobertura().equals("Não Contratado")) return;

		int idade = model.getIdade();
		if (idade == 0) {
			idade = Util.calcAge(model.getDataNascimento());
		}

		if (idade > 65) {
			new AlertDialog(activity, "Não é permitido selecionar um Módulo da Cobertura Unimed SERIT Modular quando a idade é superior a 65 anos", activity.getString(R.string.seguros_unimed)).show();
			throw new LimitException();
		}

		VgSeritApCalc itemCalcSerit = new VgSeritApCalc(activity, model);

		// calcMaxSerit returns a result code: 1 means income is below SERIT + DIT, 2 means the
		// 1/360 limit is exceeded, 3 means the 30,000 combined cap is exceeded. Any other value
		// goes on to the profession and age checks.
		switch (itemCalcSerit.calcMaxSerit()){
			case 1: {
				new AlertDialog(activity, "O valor da renda deve ser igual ou superior ao capital de SERIT + DIT", activity.getString(R.string.seguros_unimed)).show();
				throw new LimiteMaximoSeritDitException();
			}
			case 2: {
				new AlertDialog(activity, "O limite de 1/360 do capital SERIT Modular foi excedido", activity.getString(R.string.seguros_unimed)).show();
				throw new LimiteMaximoSeritDitException();
			}
			case 3: {
				new AlertDialog(activity, "O limite máximo para contratação de SERIT + DIT é de R$ 30.000,00", activity.getString(R.string.seguros_unimed)).show();
				throw new LimiteMaximoSeritDitException();
			}
			default:{

				ItemProfissao itemProfissao = model.getItemProfissao();

						if (itemProfissao == null) {
							new AlertDialog( activity,"A profissão deve ser preenchida na tela \"Dados Proponente\".", activity.getString(R.string.seguros_unimed)).show();
							throw new Exception();
						}

						double limiteCapitalProfissao = itemProfissao.getLimit(tipoCobranca);

						// Same limit rules as VG: negative means unlimited, zero forbids SERIT, a
						// positive value caps the capital with a ProfissaoMaxSeritException.
						if (limiteCapitalProfissao >= 0 && limiteCapitalProfissao < capital) {

							if (limiteCapitalProfissao > 0) {
								new AlertDialog( activity,"Capital máximo de " + Mask.maskMoney(limiteCapitalProfissao) + " para a profissão escolhida.", activity.getString(R.string.seguros_unimed)).show();
								throw new ProfissaoMaxSeritException();
							}

							new AlertDialog( activity,"SERIT Modular não permitido para a profissão selecionada: " + itemProfissao.getDisplayText(), activity.getString(R.string.seguros_unimed)).show();
							throw new LimitException();
						} else {
							// SERIT bands are 14–50, 51–60 and 61–70. On failure the model is
							// changed before the throw: VG capital is set to the band cap and AP
							// capital to 0, so the caller sees the adjusted values even though the
							// check failed.
							if ((idade >= 14 && idade <= 50) && capital > 2000000) {
								new AlertDialog(activity, "Capital máximo para a idade:\n" + Mask.maskMoney(2000000) + ".", activity.getString(R.string.seguros_unimed)).show();
							model.setVidaGrupoCapitalSegurado(2000000);
							model.setAcidentesPessoaisCapitalSegurado(0);
							throw new Exception();
						}
							if ((idade > 50 && idade <= 60) && capital > 1500000) {
								new AlertDialog(activity, "Capital máximo para a idade:\n" + Mask.maskMoney(1500000) + ".", activity.getString(R.string.seguros_unimed)).show();
							model.setVidaGrupoCapitalSegurado(1500000);
							model.setAcidentesPessoaisCapitalSegurado(0);
							throw new Exception();
						}
							if ((idade > 60 && idade <= 70) && capital > 1000000) {
								new AlertDialog(activity, "Capital máximo para a idade:\n" + Mask.maskMoney(1000000) + ".", activity.getString(R.string.seguros_unimed)).show();
							model.setVidaGrupoCapitalSegurado(1000000);
							model.setAcidentesPessoaisCapitalSegurado(0);
							throw new Exception();
						}
						}
			}
		}
	}

	/**
	 * Null, empty and "R$0,00" all count as missing; any other text passes without being parsed.
	 */
	public void checkCapitalSerit(String capital) throws Exception {
		if ((capital == null) || capital.isEmpty() || capital.equals("R$0,00")) {
			new AlertDialog( activity,"Capital Segurado (SERIT Modular) é obrigatório quando o módulo está selecionado.", activity.getString(R.string.seguros_unimed)).show();
			throw new MandatoryException() ;
		}
	}

	/**
	 * Parses the money string and delegates to the numeric overload, which does all the checks.
	 */
	public void checkCapitalSerit(String capital, VGSeritAPModel model, int tipoCobranca) throws Exception {
		checkCapitalSerit(Util.smoneyToDouble(capital), model, tipoCobranca);
	}

	/**
	 * Checks only that the field is present; the value itself is judged by the model overload.
	 */
	public void checkPercentualRendaSemVinculo(String valor) throws Exception {
		if(valor == null || valor.isEmpty()){
			new AlertDialog( activity,"O campo \"" + activity.getString(R.string.hint_percentual_renda_proveniente) + "\" é obrigatório.", activity.getString(R.string.seguros_unimed)).show();
			throw new MandatoryException() ;
		}
	}

	public void checkPercentualRendaSemVinculo(VGSeritAPModel model) throws Exception {
		// The ceiling is percentual × renda / 100, passed to Formatter.truncateRoundPrevidencia
		// with 2 decimals. Example: 30% of an income of 5,000 gives 1,500.00; a SERIT capital of
		// 1,500.00 passes and 1,500.01 fails.
		boolean isCapitalSeritMenorQuePercTotalRenda = model.getSeritCapitalSegurado() <= Formatter.truncateRoundPrevidencia((model.getPercentualRendaSemVinculo() * model.getRenda()) / 100.0, 2);
		if(!isCapitalSeritMenorQuePercTotalRenda){
			new AlertDialog(activity, activity.getString(R.string.msg_percentual_renda_sem_vinculo), activity.getString(R.string.seguros_unimed)).show();
			throw new MandatoryException() ;
		}
	}

	/**
	 * calcMaxDit result codes: 1 reports the limit from getLimiteDit and leaves the capital as it
	 * is; 2 (income below SERIT + DIT) and 3 (over 1/360 of the basic capital) set the DIT capital
	 * to 0 before throwing. Any other code goes on to the profession check. There is no age rule
	 * for DIT.
	 */
	public void checkCapitalDit(double capital, VGSeritAPModel model, int tipoCobranca) throws Exception {

		VgSeritApCalc itemDit = new VgSeritApCalc(activity, model);

		switch (itemDit.calcMaxDit()) {
			case 1:
				new AlertDialog(activity, "O limite de importância segurada para DIT é " + Formatter.currency(itemDit.getLimiteDit()), activity.getString(R.string.seguros_unimed))
						.show();
				throw new DitException();
			case 2:
				model.setDitCapitalSegurado(0d);
				new AlertDialog(activity, "O valor da renda deve ser igual ou superior ao capital de SERIT + DIT", activity.getString(R.string.seguros_unimed))
						.show();
				throw new DitException();
			case 3:
				model.setDitCapitalSegurado(0d);
				new AlertDialog(activity, "A importância segurada DIT estará limitada a 1/360 (um trezentos e sessenta avos) do Capital Segurado contratado para a Garantia"
						+ " Básica (Morte Acidental)", activity.getString(R.string.seguros_unimed)).show();
				throw new DitException();
			default:{
				ItemProfissao itemProfissao = model.getItemProfissao();

				if (itemProfissao == null) {
					new AlertDialog( activity,"A profissão deve ser preenchida na tela \"Dados Proponente\".", activity.getString(R.string.seguros_unimed)).show();
					throw new Exception();
				}

				double limiteCapitalProfissao = itemProfissao.getLimit(tipoCobranca);

				if (limiteCapitalProfissao >= 0 && limiteCapitalProfissao < capital) {

					if (limiteCapitalProfissao > 0) {
						new AlertDialog( activity,"Capital máximo de DIT " + Mask.maskMoney(limiteCapitalProfissao) + " para a profissão escolhida.", activity.getString(R.string.seguros_unimed)).show();
						throw new ProfissaoMaxDitException();
					}

					new AlertDialog( activity,"DIT não permitido para a profissão selecionada: " + itemProfissao.getDisplayText(), activity.getString(R.string.seguros_unimed)).show();
					throw new LimitException() ;
				}
			}
		}
	}

	/**
	 * Runs whether or not an AP plan is chosen, so a missing profession fails here even for
	 * VG-only proposals. Order: profession present, absolute cap, age bands, profession limit.
	 */
	public void checkCapitalAP(double capital, VGSeritAPModel model, int tipoCobranca) throws Exception {

		ItemProfissao itemProfissao = model.getItemProfissao();

		if (itemProfissao == null) {
			new AlertDialog( activity,"A profissão deve ser preenchida na tela \"Dados Proponente\".", activity.getString(R.string.seguros_unimed)).show();
			throw new Exception();
		}

		if (capital > 2000000) {
			new AlertDialog( activity,"Capital Segurado deve ser menor do que o valor R$ 2.000.000,00.", activity.getString(R.string.seguros_unimed)).show();
			// The exception type tells callers why it failed: PARA_PROFISSAO for the absolute cap
			// and for a positive profession limit, PARA_IDADE for the age bands. A profession with
			// a zero limit throws LimitException instead.
			throw new LimiteMaximoAPException(LimiteMaximoAPException.Type.PARA_PROFISSAO);
		}

		// Checks limit by age
		int idade = model.getIdade();
		// An age of 0 is treated as unset and recomputed from the birth date, so the age bands
		// still apply.
		if (idade == 0) {
			idade = Util.calcAge(model.getDataNascimento());
		}

		if ((idade >= 14 && idade <= 50) && capital > 2000000) {
			new AlertDialog(activity, "Capital máximo para a idade:\n" + Mask.maskMoney(2000000) + ".", activity.getString(R.string.seguros_unimed)).show();
			throw new LimiteMaximoAPException(LimiteMaximoAPException.Type.PARA_IDADE);
		}
		if ((idade > 50 && idade <= 60) && capital > 1500000) {
			new AlertDialog(activity, "Capital máximo para a idade:\n" + Mask.maskMoney(1500000) + ".", activity.getString(R.string.seguros_unimed)).show();
			throw new LimiteMaximoAPException(LimiteMaximoAPException.Type.PARA_IDADE);
		}
		if ((idade > 60 && idade <= 70) && capital > 1000000) {
			new AlertDialog(activity, "Capital máximo para a idade:\n" + Mask.maskMoney(1000000) + ".", activity.getString(R.string.seguros_unimed)).show();
			throw new LimiteMaximoAPException(LimiteMaximoAPException.Type.PARA_IDADE);
		}

		double limiteCapitalProfissao = itemProfissao.getLimit(tipoCobranca);

		if (limiteCapitalProfissao >= 0 && limiteCapitalProfissao < capital) {

			if (limiteCapitalProfissao > 0) {
				new AlertDialog( activity,"Capital máximo de " + Mask.maskMoney(limiteCapitalProfissao) + " para a profissão escolhida.", activity.getString(R.string.seguros_unimed)).show();

				LimiteMaximoAPException _throw = new LimiteMaximoAPException();
				_throw.setType(LimiteMaximoAPException.Type.PARA_PROFISSAO);

				throw _throw;
			}

			new AlertDialog( activity,"Não é permitido selecionar um plano (Unimed Acidentes Pessoais Premiável) para a profissão selecionada: " + itemProfissao.getDisplayText(), activity.getString(R.string.seguros_unimed)).show();
			throw new LimitException() ;
		}
	}

	public void checkCapitalAP(String capital, VGSeritAPModel model, int tipoCobranca) throws Exception {
		checkCapitalAP(Util.smoneyToDouble(capital), model, tipoCobranca);
	}		

	/**
	 * Expects day/month/year separated by "/"; the month is shifted to the zero-based Calendar
	 * field, so "15/03/2020" becomes index 2. Returns true for a date after now, false for today
	 * or earlier. Any parse failure (null, fewer than three parts, non-numeric parts) also returns
	 * true.
	 */
	public boolean checkDocDataExpedicao(String dataExpedicao) {
		try {
			String[] dataExp = dataExpedicao.split("/");
			Calendar expDate = Calendar.getInstance();
			// The time of day is not cleared, so expDate keeps the time at which it was created.
			// Because today is read afterwards, a date equal to today is never after it.
			expDate.set(Integer.parseInt(dataExp[2]), Integer.parseInt(dataExp[1]) - 1, Integer.parseInt(dataExp[0]));
			Calendar today = Calendar.getInstance();
			today.setTimeInMillis(System.currentTimeMillis());
			return expDate.after(today);
		}
		catch (Exception ex) {
			return true;
		}
	}

	/**
	 * True when the sum is at most 30,000; exactly 30,000 is allowed.
	 */
	public boolean checkCapitalLimit(double capital, double dit) {
		return !(capital + dit > 30000);
	}
}
