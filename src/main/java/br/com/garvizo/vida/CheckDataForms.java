package br.com.garvizo.vida;

import android.app.Activity;

import br.com.garvizo.R;
import br.com.garvizo.dataitems.ItemBeneficiario;
import br.com.garvizo.dataitems.ItemProfissao;
import br.com.garvizo.dialogs.AlertDialog;
import br.com.garvizo.exceptions.CapitalSeguradoException;
import br.com.garvizo.exceptions.DitException;
import br.com.garvizo.exceptions.MandatoryException;
import br.com.garvizo.exceptions.ProfissaoAPException;
import br.com.garvizo.exceptions.ProfissaoUnimedMulherException;
import br.com.garvizo.exceptions.ProfissaoVidaGrupoException;
import br.com.garvizo.exceptions.ProfissaoVidaPremiavelException;
import br.com.garvizo.interfaces.DadosBancariosValidator;
import br.com.garvizo.model.Grupo;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.util.DadosBancariosValidatorFactory;
import br.com.garvizo.util.Mask;
import br.com.garvizo.util.StringMatcher;
import br.com.garvizo.util.StringUtils;
import br.com.garvizo.util.Util;
import br.com.garvizo.util.ValidadorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Perform a checks out on all values fields and validation methods are responsible for performing these checks
*
 */
public abstract class CheckDataForms {

	/**
	 * Sentinel for "age not provided". -1 can never be a real age.
	 */
	public final static int IDADE_NAO_FORNECIDA = -1;

	/**
	 * Must be set before any check runs. Every check uses it to build its dialog and to read
	 * string resources.
	 */
	protected Activity activity;

	/**
	 * Shows the alert before throwing, so the user sees the message even if the caller only
	 * catches and stops. Only the title appears in the message.
	 */
	protected void invalidValueTitle(String field, String title) throws Exception {
		AlertDialog dialog = new AlertDialog(activity, "Campo \"" + title + "\" n\u00e3o \u00e9 v\u00e1lido.", activity.getString(R.string.seguros_unimed));
		dialog.show();
		throw new Exception();
	}

	/**
	 * Validator method that checks the field and displays the informed title.
	 *
	 * Enforces a field can not be null or empty.
	 *
	 * @param field
	 * @param title
	 * @throws Exception
	 */
	public void checkMandatory(String field, String title) throws Exception {
		// Only null or "" fail. A whitespace-only value passes, because isEmpty does not trim.
		if (field == null || field.isEmpty()) {
			AlertDialog dialog = new AlertDialog(activity, "O campo \"" + title + "\" \u00e9 obrigat\u00f3rio.", activity.getString(R.string.seguros_unimed));
			dialog.show();
			throw new Exception();
		}
	}

	/**
	 * Validator method that checks a field and displays a personalized custom message.
	 *
	 * Enforces a field can not be null or empty.
	 *
	 * @param field
	 * @param customMessage
	 * @throws Exception
	 */
	public void checkCustomMandatory(String field, String customMessage) throws Exception {
		if ((field == null) || field.isEmpty()) {
			AlertDialog dialog = new AlertDialog(activity, customMessage, activity.getString(R.string.seguros_unimed));
			dialog.show();
			throw new Exception();
		}
	}

	/**
	 * Validator method that checks a field to zero value.
	 *
	 * Enforces a value can not be empty or zero.
	 *
	 * @param value
	 * @param customMessage
	 * @throws Exception
	 */
	public void checkMonetaryValueMandatory(String value, String customMessage) throws Exception {

		// Zero is rendered with the same money mask and all whitespace removed. A value only fails
		// if it matches that exact text, so a zero with spaces or in another format passes.
		final String valorMinimo = Mask.maskMoney(0.0).replaceAll("\\s+", "");

		if ((value == null) || value.isEmpty() || value.equals(valorMinimo)) {
			AlertDialog dialog = new AlertDialog(activity, customMessage, activity.getString(R.string.seguros_unimed));
			dialog.show();
			// A dedicated exception type, so callers can tell a missing monetary value apart from
			// other validation failures.
			throw new MandatoryException();
		}

	}

	/**
	 * Same zero or empty rule as checkMonetaryValueMandatory, but throws CapitalSeguradoException
	 * so AP callers can react to it specifically.
	 */
	public void checkMonetaryValueMandatoryForAP(String value, String customMessage) throws Exception {

		final String valorMinimo = Mask.maskMoney(0.0).replaceAll("\\s+", "");

		if ((value == null) || value.isEmpty() || value.equals(valorMinimo)) {
			AlertDialog dialog = new AlertDialog(activity, customMessage, activity.getString(R.string.seguros_unimed));
			dialog.show();
			throw new CapitalSeguradoException();
		}
	}



	/**
	 * Shared by the phone checks. Always throws after the dialog is shown.
	 */
	protected void incompleteValue() throws Exception {
		AlertDialog dialog = new AlertDialog(activity, "Valor incompleto.", activity.getString(R.string.seguros_unimed));
		dialog.show();
		throw new Exception();
	}

	/**
	 * Validator method to ensure a field has been filled.
	 *
	 * @param nomeProponente
	 * @param title
	 * @throws Exception
	 */
	public void checkNomeProponente(String nomeProponente, String title) throws Exception {
		checkMandatory(nomeProponente, title);
	}

	/**
	 * Validator method to ensure a field has been filled.
	 *
	 * @param idade
	 * @param title
	 * @throws Exception
	 */
	public void checkIdade(String idade, String title) throws Exception {
		checkMandatory(idade, title);
	}

	/**
	 * Validator method to ensure a field has been filled.
	 *
	 * @param periodicidade
	 * @param title
	 * @throws Exception
	 */
	public void checkPeriodicidade(String periodicidade, String title) throws Exception {
		checkMandatory(periodicidade, title);
	}

	/**
	 * Validator method to ensure a field has been filled.
	 *
	 * @param title
	 * @throws Exception
	 */
	public void checkRelacionamentoUnimed(String relacionamento, String title) throws Exception {
		checkMandatory(relacionamento, title);
	}

	/**
	 * Validator method to ensure a field has been filled.
	 *
	 * @param title
	 * @throws Exception
	 */
	public void checkTipoCobranca(String cobranca, String title) throws Exception {
		checkMandatory(cobranca, title);
	}

	/**
	 * Validator method to ensure a field has been filled.
	 *
	 * @throws Exception
	 */
	public void checkProfissao(String profissao, String title) throws Exception {
		checkMandatory(profissao, title);
	}

	/**
	 * Validator method for the plan selected against the profession's group.
	 *
	 * @param profissao
	 * @param grupoSelecionado
	 * @param plano
	 * @throws Exception
	 */

    public void checkProfissao(ItemProfissao profissao, int grupoSelecionado, String plano) throws Exception{


        // Only a group with the selected number and getDvAceita() == 0 restricts the plan. If no
        // group matches, or plano is null, the method returns without error.
        for(Grupo grupo:profissao.getGrupos()){

			if(grupo.getNumeroGrupo() == grupoSelecionado  && grupo.getDvAceita() == 0){

			//A seleção do  Plano é validada somente para os Grupos não aceitos
				if(plano != null) {

					// Plan names come from string resources, so plano must hold the same localized
					// resource text to match.
					String unimedMulher = this.activity.getString(R.string.unimed_mulher);
					String unimedVidaEmGrupo = this.activity.getString(R.string.unimed_vida_em_grupo);
					String unimedAcidentesPessoais = this.activity.getString(R.string.unimed_acidentes_pessoais);
					String unimedVidaPremiavel = this.activity.getString(R.string.unimed_vida_premiavel);
					String unimedSeritModular = this.activity.getString(R.string.unimed_serit_modular);

					if (plano.equals(unimedMulher)) {
						AlertDialog dialog = new AlertDialog(activity, "Não é permitido selecionar um plano (Unimed Mulher) para a profissão selecionada." , activity.getString(R.string.seguros_unimed));
						dialog.show();
						throw new ProfissaoUnimedMulherException();
					} else if (plano.equals(unimedVidaEmGrupo)) {
						AlertDialog dialog = new AlertDialog(activity, "Não é permitido selecionar um plano (Unimed Vida em Grupo) para a profissão selecionada: " + profissao.getNomeRamoAtividade(), activity.getString(R.string.seguros_unimed));
						dialog.show();
						throw new ProfissaoVidaGrupoException();
					} else if (plano.equals(unimedAcidentesPessoais)) {
						// For Acidentes Pessoais only groups 12 and 22 are rejected. Any other
						// group passes.
						if (grupoSelecionado == 12) {
							AlertDialog dialog = new AlertDialog(activity, "Não é permitido selecionar um plano (Unimed Acidentes Pessoais Premiável) para a profissão selecionada: " + profissao.getNomeRamoAtividade(), activity.getString(R.string.seguros_unimed));
							dialog.show();
							throw new ProfissaoAPException();
						}
						else if (grupoSelecionado == 22) {
							AlertDialog dialog = new AlertDialog(activity, "DIT não permitido para a profissão selecionada: "+profissao.getDisplayText() , activity.getString(R.string.seguros_unimed));
							dialog.show();
							throw new DitException();
						}
					}else if (plano.equals(unimedVidaPremiavel)) {
						AlertDialog dialog = new AlertDialog(activity, "Não é permitido selecionar a Profissão para o produto 'Vida Premiável'" , activity.getString(R.string.seguros_unimed));
						dialog.show();
						throw new ProfissaoVidaPremiavelException();
					} else if (plano.equals(unimedSeritModular)) {
						AlertDialog dialog = new AlertDialog(activity, "SERIT Modular não permitido para a profissão selecionada: "+profissao.getDisplayText(), activity.getString(R.string.seguros_unimed));
						dialog.show();
						// Unlike the other branches, this throws a plain Exception, so callers
						// cannot distinguish this case by type.
						throw new Exception();
					}
				}
			}
		}
	}

	/**
	 * Validator method for the FATOR.
	 *
	 * @param fator
	 * @param title
	 * @throws Exception
	 */
	public void checkFator(String fator, String title) throws Exception {
		checkMandatory(fator, title);
	}

	/**
	 * Validator method for the e-mail.
	 *
	 * @param email
	 * @throws Exception
	 */
	public void checkEmail(String email) throws Exception {
		// An empty e-mail is accepted as "not informed". Only non-empty values are
		// pattern-checked. The argument must be non-null.
		if (email.length() > 0) {
			if (!StringMatcher.isEmail(email)) {
				AlertDialog dialog = new AlertDialog(activity, activity.getString(R.string.invalid_mail), activity.getString(R.string.seguros_unimed));
				dialog.show();
				throw new Exception();
			}
		}
	}

	/**
	 * Validator method to check the date of birth.
	 *
	 * @param data_nascimento
	 * @throws Exception
	 */
	public void checkNascimento(final String data_nascimento, final Proposta proposta) throws Exception {
		// Bounds are inclusive: ages 14 and 70 pass, 13 and 71 fail.
		if (Util.calcAge(data_nascimento) < 14 || Util.calcAge(data_nascimento) > 70) {
			AlertDialog dialog = new AlertDialog(activity, "Idade deve estar entre 14 e 70 anos.", activity.getString(R.string.seguros_unimed));
			dialog.show();
			throw new Exception();
		}
	}

	/**
	 * Validator method for CPF field.
	 *
	 * @param cpf
	 * @throws Exception
	 */
	public void checkCPF(final String cpf) throws Exception {
		if (! ValidadorUtil.validaCPF(cpf)) {
			AlertDialog dialog = new AlertDialog(activity, "O campo \"CPF/MF\" do Proponente n\u00e3o \u00e9 v\u00e1lido.", activity.getString(R.string.seguros_unimed));
			dialog.show();
			throw new Exception();
		}
	}

	/**
	 * Validator method for CPF field.
	 *
	 * @param cpfConjuge
	 * @throws Exception
	 */
	public void checkConjugeCPF(final String cpfConjuge) throws Exception {
		if (! ValidadorUtil.validaCPF(cpfConjuge)) {
			AlertDialog dialog = new AlertDialog(activity, "O campo \"CPF/MF do C\u00f4njuge\" n\u00e3o \u00e9 v\u00e1lido.", activity.getString(R.string.seguros_unimed));
			dialog.show();
			throw new Exception();
		}
	}

	/**
	 * Validator method for CPF fields of holder and spouse.
	 *
	 * @param cpfTitular
	 * @param cpfConjuge
	 * @throws Exception
	 */
	public void checkCpfIguais(final String cpfTitular, final String cpfConjuge) throws Exception {
		// The comparison runs only when a spouse CPF is given. In that case cpfTitular must be
		// non-null. The match is exact text, so the same digits with different formatting are not
		// equal.
		if (StringUtils.isNullOrEmpty(cpfConjuge) == false) {

				if (cpfTitular.equals(cpfConjuge)) {
					AlertDialog dialog = new AlertDialog(activity, "O CPF do cônjuge não pode ser igual ao CPF do titular. Por favor, corrija os dados da proposta.", activity.getString(R.string.seguros_unimed));
					dialog.show();
					throw new Exception();
			}
		}
	}

	/**
	 * Validator method for mobile phone field.
	 *
	 * @param celular
	 * @throws Exception
	 */
	public void checkCelular(String celular) throws Exception {
		// Empty means "not informed" and passes. Otherwise at least 14 characters are required,
		// counting any mask characters.
		if (celular.length() > 0) {
			if (celular.length() < 14) {
				this.incompleteValue();
			}
		}
	}

	/**
	 * Validator method for telephone field.
	 *
	 * @param telefone
	 * @throws Exception
	 */
	public void checkTelefone(String telefone) throws Exception {
		// Same rule as checkCelular: empty passes, otherwise at least 14 characters.
		if (telefone.length() > 0) {
			if (telefone.length() < 14) {
				this.incompleteValue();
			}
		}
	}

	/**
	 * Validator method for the second agent field.
	 *
	 * @param participacao
	 * @param agenciador
	 * @throws Exception
	 */
	public void checkPartAgenciador(String participacao, String agenciador) throws Exception {
		// An unparseable percentage stays 0.0 and so fails the "greater than 0%" rule below.
		double dPart = 0.0;
		try {
			dPart = Util.SDecimalToDouble(participacao);
		} catch (Exception e) {
		}
		// Range checks run only when Util.isEmpty(agenciador, false) is true. The accepted range
		// is open: 0 < dPart < 100.
		if (Util.isEmpty(agenciador, false)) {
			if (dPart <= 0.0) {
				AlertDialog dialog = new AlertDialog(activity, "Percentual do Segundo Agenciador deve ser maior que 0%.", activity.getString(R.string.alert_title));
				dialog.show();
				throw new Exception();
			} else if (dPart >= 100.0) {
				AlertDialog dialog = new AlertDialog(activity, "Percentual do Segundo Agenciador deve ser menor que 100%.", activity.getString(R.string.alert_title));
				dialog.show();
				throw new Exception();
			}
		}
	}

	/**
	 * Validator method for the second broker field.
	 *
	 * @param participacao
	 * @param corretor
	 * @throws Exception
	 */
	public void checkPartCorretor(String participacao, String corretor) throws Exception {
		// An unparseable percentage stays 0.0 and fails the "greater than 0%" rule.
		double dPart = 0.0;
		try {
			dPart = Util.SDecimalToDouble(participacao);
		} catch (Exception e) {
		}
		// Runs only when Util.isEmpty(corretor, false) is true. The accepted range is 0 < dPart <
		// 100, both ends excluded.
		if (Util.isEmpty(corretor, false)) {
			if (dPart <= 0.0) {
				AlertDialog dialog = new AlertDialog(activity, "Percentual do Segundo Corretor deve ser maior que 0%." , activity.getString(R.string.seguros_unimed));
				dialog.show();
				throw new Exception();
			} else if (dPart >= 100.0) {
				AlertDialog dialog = new AlertDialog(activity, "Percentual do Segundo Corretor deve ser menor que 100%.", activity.getString(R.string.seguros_unimed));
				dialog.show();
				throw new Exception();
			}
		}
	}

	/**
	 * Checks if the percentage sum of the beneficiaries is 100%.
	 *
	 * @param beneficiarios
	 * @throws Exception
	 */
	public void checkBeneficiarios(ArrayList<ItemBeneficiario> beneficiarios) throws Exception {
		double percentt = 0.0;
		for(ItemBeneficiario benef: beneficiarios){
			double d = benef.getPorcentagemParticipacao();
			percentt += d;
		}
		// The 0.001 tolerance absorbs floating-point error. For example, 33.33 + 33.33 + 33.34
		// sums to 100.00000000000001 and still passes. An empty list sums to 0 and fails.
		if (Math.abs(percentt - 100.0) >= 0.001) {
			AlertDialog dialog = new AlertDialog(activity, "A somatória de percentuais dos beneficiários deve ser 100%", activity.getString(R.string.seguros_unimed));
			dialog.show();
			throw new Exception();
		}
	}

	/**
	 * Validator method for a payday field.
	 *
	 * @param diavencimento
	 * @param title
	 * @throws Exception
	 */
	public void checkDiaVencimento(String diavencimento, String title) throws Exception {
		this.checkMandatory(diavencimento, title);
		// A non-numeric day is left at 0 and gets the "greater than 0" message. Negative days get
		// the "≤ 30" message. Only 1 to 30 is accepted, so 31 fails.
		int dia = 0;
		try {
			dia = Integer.parseInt(diavencimento);
		} catch (Exception ex) {
		}
		if (dia == 0) {
			AlertDialog dialog = new AlertDialog(activity, "Campo \"" + title + "\" deve ser maior que 0.", activity.getString(R.string.seguros_unimed));
			dialog.show();
			throw new Exception();
		} else {
			if (dia < 1 || dia > 30) {
				AlertDialog dialog = new AlertDialog(activity, "O campo \"" + title + "\" deve ser menor ou igual a 30.", activity.getString(R.string.seguros_unimed));
				dialog.show();
				throw new Exception();
			}
		}
	}

	/**
	 * Validator method for billing field.
	 *
	 * @param cod_prim
	 * @param cod_demais
	 * @param cod_unica
	 * @throws Exception
	 */
	public void checkFormasPagamento(String cod_prim, String cod_demais, String cod_unica) throws Exception {

		// Bank codes are compared as exact strings ("001" does not match "1"). If either code is
		// outside this list, the first-versus-other-installments rule is skipped.
		List<String> lCods = Arrays.asList(new String[] { "341", "1", "399", "41", "33", "237", "748", "756", "84", "90", "47"});
		if ((lCods.contains(cod_prim)) && (lCods.contains(cod_demais)) && (!cod_prim.equals(cod_demais))) {
			AlertDialog dialog = new AlertDialog(activity, activity.getString(R.string.error_primeira_parcela_diferente_demais_parcelas), activity.getString(R.string.seguros_unimed));
			dialog.show();
			throw new Exception();
		}
	}

	/**
	 * Validator method for certifying that the fields of bank and agency are filled.
	 *
	 * @param cod_banco
	 * @param title
	 * @throws Exception
	 */
	public void checkBancoAgencia(String cod_banco, String title) throws Exception {
		this.checkMandatory(cod_banco, title);
	}

	/**
	 * Validator method for checking information from an account verifier.
	 *
	 * @param cod_banco
	 * @param agencia
	 * @param conta
	 * @param digitoConta
	 * @param digitoAgencia
	 * @throws Exception
	 */
	public void checkDigitoVerificador(String cod_banco, String agencia, String conta, String digitoConta, String digitoAgencia) throws Exception {
		// The last matching bank code prefix decides which validator is used
		DadosBancariosValidator validador = null;
		// cod_banco must be non-null; leading zeros ("001") are dropped first. A code matching
		// none of these prefixes leaves validador null, so callers must pass only the listed codes.
		cod_banco = StringUtils.removeLeadingZeros(cod_banco);
		if (cod_banco.startsWith("748")) {
			validador = DadosBancariosValidatorFactory.getInstance().createValidator(0);
		}
		if (cod_banco.startsWith("756")) {
			validador = DadosBancariosValidatorFactory.getInstance().createValidator(1);
		}
		if (cod_banco.startsWith("1")) {
			validador = DadosBancariosValidatorFactory.getInstance().createValidator(2);
		}
		if (cod_banco.startsWith("33")) {
			validador = DadosBancariosValidatorFactory.getInstance().createValidator(8);
		}
		if (cod_banco.startsWith("41")) {
			validador = DadosBancariosValidatorFactory.getInstance().createValidator(4);
		}
		if (cod_banco.startsWith("84")) {
			validador = DadosBancariosValidatorFactory.getInstance().createValidator(7);
		}
		if (cod_banco.startsWith("90")) {
			validador = DadosBancariosValidatorFactory.getInstance().createValidator(6);
		}
		if (cod_banco.startsWith("237")) {
			validador = DadosBancariosValidatorFactory.getInstance().createValidator(3);
		}
		if (cod_banco.startsWith("341")) {
			validador = DadosBancariosValidatorFactory.getInstance().createValidator(9);
		}
		if (cod_banco.startsWith("399")) {
			validador = DadosBancariosValidatorFactory.getInstance().createValidator(5);
		}
		if (cod_banco.startsWith("47")) {
			validador = DadosBancariosValidatorFactory.getInstance().createValidator(10);
		}

		// The verifier digit is computed first. A digit longer than one character is rejected
		// afterwards, except for HSBC (399), whose verifier has two digits.
		boolean digitoContaValido = validador.validaDVConta(agencia, conta, digitoConta);

		if (!digitoContaValido) {
			AlertDialog dialog = new AlertDialog(activity, "Dígito da conta inválido", activity.getString(R.string.seguros_unimed));
			dialog.show();
			throw new Exception();
		} else {
			if (digitoConta.length() > 1 && !cod_banco.startsWith("399")) {
				AlertDialog dialog = new AlertDialog(activity, "Dígito da conta inválido", activity.getString(R.string.seguros_unimed));
				dialog.show();
				throw new Exception();
			}
		}
	}

	/**
	 * Validation method that checks if the date of birth is later than the date of issue.
	 *
	 * @param birthDate
	 * @param emissionDate
	 * @throws Exception
	 */
	public void checkDataNascimentoEmissao(String birthDate, String emissionDate) throws Exception {
		// Day totals from Util.getTotalDays are compared, so both strings must be in the format
		// that method parses.
		if(Util.getTotalDays(birthDate) < Util.getTotalDays(emissionDate)){
			AlertDialog alertDialog = new AlertDialog(activity, "Data de Nascimento maior que a de Expedição do Documento.", "Seguros Unimed");
			alertDialog.show();
			throw new Exception();
		}
	}


	/**
	 * Performs the minimum premium validation.
	 *
	 * @param propostaSelecionada
	 * @throws Exception
	 */
	public abstract void checkPremioMinimo(Proposta propostaSelecionada) throws Exception;

	/**
	 * Variant that receives the minimum premium already computed. Its rule is defined by each
	 * subclass.
	 */
	public abstract void checkPremioMinimo(double minimo) throws Exception;

}
