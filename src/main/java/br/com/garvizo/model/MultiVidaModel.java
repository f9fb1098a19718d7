/*
 * Holds the inputs and derived values of a collective model on top of ColetivoModel: option
 * strings, capital amounts, a list of chosen coverage ordinals and a list of ItemCobertura
 * entries. Derived values are computed when asked for. getCapitalSegurado chooses between the
 * uniform and the scaled capital, getAgravacao builds a factor from the activity and branch, and
 * somaValorPremio writes the total of the rounded premiums into the inherited valorPremio.
 * refreshCalculo stamps date, version and proponent and then serializes the whole object with
 * Gson, so it must run after every field the JSON should carry has been set.
 */
package br.com.garvizo.model;

import br.com.garvizo.calc.MultiVidaCalc;
import br.com.garvizo.dataitems.ItemAtividade;
import br.com.garvizo.dataitems.ItemBase;
import br.com.garvizo.dataitems.ItemBeneficiario;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.dataitems.ItemCorretor;
import br.com.garvizo.dataitems.ItemFilial;
import br.com.garvizo.dataitems.ItemPeriocididade;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.util.DateUtil;
import br.com.garvizo.util.Formatter;

import com.google.gson.Gson;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;

public class MultiVidaModel extends ColetivoModel {

	public enum TypeCapital{
		UNIFORME,
		ESCALONADO,
		MULTIPLO_SALARIO
	}

	private String plano;
	private String unimedGarantFuneral;
	private String unimedAssistResidencial;
	private String unimedAssistCorporate;
	private String unimedAssistViagens;
	private String morteComplementar;
	private String planoMAComplementar;
	private String auxilioFuneral;
	private String cestaBasica;
	private String cestaNatalidade;
	private String mAComplementar;
	/**
	 * Entries are read as ordinals of MultiVidaCalc.Cover by hasAPCVG, so changing that enum's
	 * order changes what stored values mean.
	 */
	private ArrayList<Integer> coberturas = new ArrayList<Integer>();
	private double capitalMorteComplementar;
	private int qtdCestaBasica;
	private double capitalCestaBasica;
	private double capitalAuxilioFuneral;
	private double capitalMAComplementar;
	/**
	 * A capitalUniforme above zero takes precedence over capitalEscalonado in getCapitalSegurado.
	 */
	private double capitalUniforme;
	private double capitalEscalonado;
	private double premio;
	private ArrayList<ItemCobertura> itemsCobertura;
	private int numeroVidas;
	private TypeCapital tipoCapital;
	private int multiploSalarial;
	public ItemPeriocididade getmItemPeriodicidade() {
		return mItemPeriodicidade;
	}

	/**
	 * CNPJ and CEI start as empty strings, so getAgravacao can call length() on CEI straight after
	 * construction. The activity item starts with code 0 and no name, and the coverage items start
	 * as an empty list.
	 */
	public MultiVidaModel(){
		CNPJ = new String();
		CEI = new String();
		mItemPeriodicidade = new ItemPeriocididade();
		mItemAtividade = new ItemAtividade(0, null, ItemBase.DataItemType.ITEM_ATIVIDADE);
		itemsCobertura = new ArrayList<ItemCobertura>();

	}

	public String getPlanoMAComplementar() {
		return planoMAComplementar;
	}

	public String getCestaBasica() {
		return cestaBasica;
	}

	public int getQtdCestaBasica() { return qtdCestaBasica; }

	public double getCapitalCestaBasica() {
		return capitalCestaBasica;
	}

	public String getCestaNatalidade() {return cestaNatalidade; }

	public String getAuxilioFuneral() {
		return auxilioFuneral;
	}

	public double getCapitalAuxilioFuneral() {
		return capitalAuxilioFuneral;
	}

	@Override
	public String getRazaoSocial() {
		return razaoSocial;
	}

	@Override
	public void setRazaoSocial(String razaoSocial) {
		this.razaoSocial = razaoSocial;
	}

	@Override
	public String getCNPJ() {
		return CNPJ;
	}

	@Override
	public void setCNPJ(String CNPJ) {
		this.CNPJ = CNPJ;
	}

	@Override
	public String getCNAE() {
		return CNAE;
	}

	@Override
	public void setCNAE(String CNAE) {
		this.CNAE = CNAE;
	}

	@Override
	public String getCEI() {
		return CEI;
	}

	@Override
	public void setCEI(String CEI) {
		this.CEI = CEI;
	}

	@Override
	public String getAtividade() {
		return atividade;
	}

	@Override
	public void setAtividade(String atividade) {
		this.atividade = atividade;
	}

	@Override
	public String getRamoAtividade() {
		return ramoAtividade;
	}

	@Override
	public void setRamoAtividade(String ramoAtividade) {
		this.ramoAtividade = ramoAtividade;
	}

	public String getPlano() {
		return plano;
	}

	public void setPlano(String plano) {
		this.plano = plano;
	}

	public String getUnimedGarantFuneral() {
		return unimedGarantFuneral;
	}

	public void setUnimedGarantFuneral(String unimedGarantFuneral) {
		this.unimedGarantFuneral = unimedGarantFuneral;
	}

	public String getUnimedAssistResidencial() {
		return unimedAssistResidencial;
	}

	public void setUnimedAssistResidencial(String unimedAssistResidencial) {
		this.unimedAssistResidencial = unimedAssistResidencial;
	}

	public String getUnimedAssistCorporate() {
		return unimedAssistCorporate;
	}

	public void setUnimedAssistCorporate(String unimedAssistCorporate) {
		this.unimedAssistCorporate = unimedAssistCorporate;
	}

	/**
	 * An unset value reads as "Não Contratada". An empty string is not replaced, because only null
	 * is checked.
	 */
	public String getMorteComplementar() {
		return morteComplementar == null ? "Não Contratada" : morteComplementar;
	}

	public void setMorteComplementar(String morteComplementar) {
		this.morteComplementar = morteComplementar;
	}

	public double getCapitalMorteComplementar() {
		return capitalMorteComplementar;
	}

	public void setCapitalMorteComplementar(double capitalMorteComplementar) {
		this.capitalMorteComplementar = capitalMorteComplementar;
	}

	public double getCapitalMAComplementar() {
		return capitalMAComplementar;
	}

	public void setCapitalMAComplementar(double capitalMAComplementar) {
		this.capitalMAComplementar = capitalMAComplementar;
	}			

	public double getCapitalUniforme() {
		return capitalUniforme;
	}

	public void setCapitalUniforme(double capitalUniforme) {
		this.capitalUniforme = capitalUniforme;
	}

	/**
	 * Returns the uniform capital when it is above zero, and otherwise the scaled total spread
	 * over numeroVidas. For example, uniform 0, scaled 300000 and 10 lives give 30000. With zero
	 * lives the double division gives Infinity or NaN instead of throwing.
	 */
	public double getCapitalSegurado() {
		if(capitalUniforme > 0) {
			return capitalUniforme;
		}else{
			return capitalEscalonado / numeroVidas;
		}
	}

	public double getCapitalEscalonado() {
		return capitalEscalonado;
	}

	public void setCapitalEscalonado(double capitalEscalonado) {
		this.capitalEscalonado = capitalEscalonado;
	}

	public int getNumeroVidas() {
		return numeroVidas;
	}

	public void setNumeroVidas(int numeroVidas) {
		this.numeroVidas = numeroVidas;
	}

	public int getMultiploSalarial() {
		return multiploSalarial;
	}

	public void setMultiploSalarial(int multiploSalarial) {
		this.multiploSalarial = multiploSalarial;
	}

	public TypeCapital getTipoCapital() {
		return tipoCapital;
	}

	public void setTipoCapital(TypeCapital tipoCapital) {
		this.tipoCapital = tipoCapital;
	}

	/**
	 * Builds a new list of sixteen labels on each call, so changes a caller makes never reach
	 * later calls.
	 */
	public static ArrayList<String> getPlanoList(){
		ArrayList<String> plan = new ArrayList<String>();
		plan.add("Plano 1 ( Morte - IEA - IPA (200%)-IPDF-Cônj. Aut. 50% (Morte e IPA) - Filhos10% (Morte) )");
		plan.add("Plano 2 ( - Morte - IEA - IPA (100%) - IPDF )");
		plan.add("Plano 3 ( - Morte - IPA (100%) - IPDF )");
		plan.add("Plano 4 ( - Morte - IEA - IPA (100%) - IPDF - Cônj. Aut. 50% (Morte) - Filhos10% (Morte) )");
		plan.add("Plano 5 ( - Morte - IPA (100%) )");
		plan.add("Plano 6 ( - Morte Acidental - IPA (100%) )");
		plan.add("Plano 7 ( - Morte - IPA (100%) - IPDF - Cônj. Aut. 50% (Morte) )");
		plan.add("Plano 8 ( - Morte )");
		plan.add("Plano 9 ( - Morte - IEA - IPA (100%) )");
		plan.add("Plano 10 ( - Morte - IEA - IPA (200%) )");
		plan.add("Plano 11 (Morte, IPA (200%), Cônj. Aut. 50% (Morte) e Filhos 10% (Morte))");
		plan.add("Plano 12 (Morte, IPA (200%) e Cônj. Aut. 50% (Morte))");
		plan.add("Plano 13 (Morte, IEA, IPA (200%) e IPDF)");
		plan.add("Plano 14 (Morte, IPA (100%), Cônj. Aut. 50% (Morte) e Filhos 25% (Morte))");
		plan.add("Plano 15 (Morte, IEA, IPA (100%), IPDF, Cônj. Aut. 50% (Morte) e Filhos 25% )");
		plan.add("Plano 16 (Morte, IPA (100%), IPDF, Cônj. Aut. 50% (Morte) e Filhos 25% (Morte))");
		return plan;
	}

	public ArrayList<ItemCobertura> getItemsCobertura(){
		return itemsCobertura;
	}

	public void setItemsCobertura(ArrayList<ItemCobertura> itemsCobertura){
		this.itemsCobertura = itemsCobertura;
	}

	/**
	 * Builds a new list of five fixed labels on each call.
	 */
	public static ArrayList<String> getFatorList(){
		ArrayList<String> fator = new ArrayList<String>();
		fator.add("150-A C");
		fator.add("150-C C");
		fator.add("144-A C");
		fator.add("145-A C");
		fator.add("146-A C");
		return fator;
	}

	/**
	 * This override and the ones after it, up to getRenda, meet the inherited contract with null
	 * or zero and read no field.
	 */
	@Override
	public String getAgencia() {
		return null;
	}

	@Override
	public ArrayList<ItemBeneficiario> getBeneficiarios() {
		return null;
	}

	@Override
	public String getContaCorrente() {
		return null;
	}

	@Override
	public String getDiaVencimento() {
		return null;
	}

	@Override
	public String getDigito() {
		return null;
	}

	@Override
	public long getIdDocumentoIdentificacao() {
		return 0;
	}

	@Override
	public long getIdEstadoCivil() {
		return 0;
	}

	@Override
	public long getIdEstadoDocumento() {
		return 0;
	}

	@Override
	public int getIdFormaPagamentoParcelas() {
		return 0;
	}

	@Override
	public int getIdFormaPagamentoPrimeiraParcela() {
		return 0;
	}

	@Override
	public int getIdRelacionamentoUnimed() {
		return 0;
	}

	@Override
	public ItemFilial getItemFilial() {
		return null;
	}

	@Override
	public ItemCorretor getItemPrimAgenciador() {
		return null;
	}

	@Override
	public ItemCorretor getItemPrimCorretor() {
		return null;
	}

	@Override
	public ItemCorretor getItemSegAgenciador() {
		return null;
	}

	@Override
	public ItemCorretor getItemSegCorretor() {
		return null;
	}

	@Override
	public String getLocalAtividadeProfissional() {
		return null;
	}

	@Override
	public double getParticipacaoAgenciador() {
		return 0;
	}

	@Override
	public double getParticipacaoCorretor() {
		return 0;
	}

	@Override
	public double getRenda() {
		return 0;
	}

	/**
	 * The date is reset to today's midnight only on request. Version and proponent (here
	 * razaoSocial) are set before the Gson call, because the JSON captures fields as they stand at
	 * that moment.
	 */
	@Override
	public void refreshCalculo(boolean atualizarDtCalculo) {
		if(atualizarDtCalculo)
			setDtCalculo(DateUtil.getTimeInMillisecondsAtMidnight(Calendar.getInstance().getTimeInMillis()));
		setVersao("1.0");
		setProponente(razaoSocial);
		setJson(new Gson().toJson(this));
	}

	/**
	 * The form counts as complete once isFormChecked holds five or more entries.
	 */
	@Override
	public boolean isAllFormChecked() {
		return isFormChecked.size() >= 5;
	}

	public double getPremio() {
		return premio;
	}

	public void setPremio(double premio) {
		this.premio = premio;
	}

	/**
	 * Starts from a factor of 1. When CEI is empty and the activity's aceitacao is exactly
	 * "Agravar em 20%", the factor becomes 1.2. When a branch name is set and CNAE is empty, the
	 * branch item's getAgravo replaces the factor outright instead of multiplying it. For example,
	 * 1.2 followed by an agravo of 1.1 gives 1.1, not 1.32.
	 */
	public double getAgravacao() {
		double agravante = 1;

		if(this.getItemAtividade() != null) {
			if(this.getCEI().length() <=0 && this.getItemAtividade().getAceitacao() != null){
				String acceptanceType = this.getItemAtividade().getAceitacao();
				if(acceptanceType.equals("Agravar em 20%")) {
					agravante = 1.2;
				}
			}
		}

		if(this.getRamoAtividade() != null) {
			if(this.getCNAE().length() <=0) {
				agravante = this.getItemRamoAtividade().getAgravo();
			}
		}
		return agravante;
	}

	/**
	 * Duplicates are kept. hasAPCVG needs only contains, so repeated values do no harm there.
	 */
	public void addCobertura(int value){
		coberturas.add(value);
	}

	public ArrayList<Integer> getCoberturas(){
		return coberturas;
	}
	/**
	 * Replaces the list instead of clearing it, so a list that a caller took earlier from
	 * getCoberturas keeps its old entries.
	 */
	public void removeAllCobertura(){
		coberturas = new ArrayList<Integer>();
	}

	/**
	 * Writes planoMAComplementar, the same field that getPlanoMAComplementar reads. The
	 * mAComplementar field is left unchanged.
	 */
	public void setMAComplementar(String maComplementar){
		planoMAComplementar = maComplementar;
	}

	public String getMAComplementar(){
		return planoMAComplementar;
	}

	public void setCestaBasica(String cestaBasica){
		this.cestaBasica = cestaBasica;
	}

	public void setCapitalCestaBasica(double capital){
		capitalCestaBasica = capital;
	}

	public void setQtdCestaBasica(int qtd){
		qtdCestaBasica = qtd;
	}

	public void setCestaNatalidade(String cestaNatalidade){ this.cestaNatalidade = cestaNatalidade; }

	public void setAuxilioFuneral(String auxilioFuneral){
		this.auxilioFuneral = auxilioFuneral;
	}

	public void setCapitalAuxilioFuneral(double capital){
		capitalAuxilioFuneral = capital;
	}

	/**
	 * True when coberturas holds the ordinal of Cover.MORTE or of Cover.MORTE_ACIDENTAL. The
	 * ordinal is boxed, so contains compares Integer values.
	 */
	public boolean hasAPCVG(){
		return coberturas.contains(MultiVidaCalc.Cover.MORTE.ordinal()) ||
				coberturas.contains(MultiVidaCalc.Cover.MORTE_ACIDENTAL.ordinal());
	}

	/**
	 * Each premium is rounded to two places with HALF_DOWN before it is added, so the total is a
	 * sum of rounded parts, not a rounded sum. itemsCobertura must be non-null here, while a null
	 * itemsPremio is simply skipped.
	 */
	public void somaValorPremio() {
		double result = 0;
		for (ItemCobertura mItemCobertura : this.getItemsCobertura()) {
			result += Formatter.parametricRound(mItemCobertura.getPremio(), 2, RoundingMode.HALF_DOWN);
		}
		if (this.getItemsPremio() != null) {
			for (ItemPremio mItemPremio : this.getItemsPremio()) {
				result += Formatter.parametricRound(mItemPremio.getPremio(), 2, RoundingMode.HALF_DOWN);
			}
		}
		// Overwrites any earlier valorPremio instead of adding to it, so calling this again gives
		// the same total.
		this.setValorPremio(result);
	}
}
