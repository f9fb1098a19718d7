/*
 * Concrete collective model that adds a plan, optional add-on selections with their capital
 * values, a number of lives and a list of selected cover ordinals to ColetivoModel. Several string
 * add-on getters return "Não Contratada" when unset, and two static methods build fresh option
 * lists. Many Proposta members are overridden to return null or 0 because this model keeps no
 * state for them. refreshCalculo stamps metadata and serializes the whole object with Gson;
 * getAgravacao derives a surcharge factor from activity data; somaValorPremio totals cover and
 * premium items into the inherited valorPremio.
 */
package br.com.garvizo.model;

import br.com.garvizo.calc.GlobalVidaCalc;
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
import java.util.Iterator;

public class GlobalVidaModel extends ColetivoModel {

	private String plano;
	private String planoMAComplementar;
	private String auxilioFuneral;
	private String cestaNatalidade;
    private String cestaBasica;
	private String unimedGarantFuneral;
	private String unimedAssistCorporate;
	private String morteComplementar;
	private double capitalSegurado;
	private long numeroVidas;
	private double capitalMorteComplementar;
	private double capitalMAComplementar;
	private double capitalAuxilioFuneral;
	private double premio;
	private ArrayList<ItemCobertura> itemsCobertura;
    private int qtdCestaBasica;
    private double capitalCestaBasica;
    private double capitalEscalonado;
    private double capitalUniforme;

	/**
	 * Sets CNPJ and CEI to empty strings so the length() checks in getAgravacao work on a fresh
	 * model; CNAE gets no default here. The activity item starts with 0 and null, so its aceitacao
	 * may be null, which getAgravacao checks.
	 */
	public GlobalVidaModel(){
		super();
		this.CNPJ = new String();
		this.CEI = new String();
        this.mItemPeriodicidade = new ItemPeriocididade();
		this.mItemAtividade = new ItemAtividade(0,null, ItemBase.DataItemType.ITEM_ATIVIDADE);
    }
	
	/**
	 * Java runs field initializers before the constructor body whatever their position, so this
	 * list exists once construction finishes. hasAPCVG compares entries with GlobalVidaCalc.Cover
	 * ordinals, so entries are expected to be ordinals.
	 */
	private ArrayList<Integer> coberturas = new ArrayList<Integer>();
	
	/**
	 * Reads the same field as getMAComplementar but without the "Não Contratada" default, so it
	 * can return null.
	 */
	public String getPlanoMAComplementar() {
		return planoMAComplementar;
	}

	/**
	 * Returns the "Não Contratada" label when unset; the same pattern is used by the funeral,
	 * morte, corporate and MA complementar getters.
	 */
	public String getCestaBasica(){
        if(cestaBasica == null) return "Não Contratada";
        else return cestaBasica;
    }

    public int getQtdCestaBasica(){
        return qtdCestaBasica;
    }

    public double getCapitalCestaBasica(){
        return capitalCestaBasica;
    }

	/**
	 * Unlike most sibling getters, returns the raw value, possibly null, with no default label.
	 */
	public String getCestaNatalidade(){ return cestaNatalidade; }

	public String getAuxilioFuneral() { if(auxilioFuneral == null) return "Não Contratada";
										else return auxilioFuneral; }

	public double getCapitalAuxilioFuneral(){ return capitalAuxilioFuneral; }

	public String getPlano() {
		return plano;
	}

	public void setPlano(String plano) {
		this.plano = plano;
	}

	public String getUnimedGarantFuneral() {
		if(unimedGarantFuneral == null) return "Não Contratada";
		else return unimedGarantFuneral; }

	public void setUnimedGarantFuneral(String unimedGarantFuneral) {
		this.unimedGarantFuneral = unimedGarantFuneral;
	}

	public String getMorteComplementar() {
		if(morteComplementar == null) return "Não Contratada";
		else return morteComplementar;
	}

	public void setMorteComplementar(String morteComplementar) {
		this.morteComplementar = morteComplementar;
	}

	public double getCapitalSegurado() {
		return capitalSegurado;
	}

	public void setCapitalSegurado(double capitalSegurado) {
		this.capitalSegurado = capitalSegurado;
	}

	public long getNumeroVidas() {
		return this.numeroVidas;
	}

	public void setNumeroVidas(long numeroVidas) {
		this.numeroVidas = numeroVidas;
	}

	public double getCapitalMorteComplementar() {
		return capitalMorteComplementar;
	}

	public void setCapitalMorteComplementar(double capitalMorteComplementar) {
		this.capitalMorteComplementar = capitalMorteComplementar;
	}

	public ArrayList<ItemCobertura> getItemsCobertura() {
		return itemsCobertura;
	}

	public void setItemsCobertura(ArrayList<ItemCobertura> itemsCobertura) {
		this.itemsCobertura = itemsCobertura;
	}

	/**
	 * Builds a new 16-entry list on each call, so callers may modify it without affecting later
	 * calls; the order is the plan order shown in any picker.
	 */
	public static ArrayList<String> getPlanoList() {
		ArrayList<String> list = new ArrayList<String>();
        list.add("Plano 1 ( - Morte - IEA - IPA (100%) - IPDF )");
        list.add("Plano 2 ( - Morte - IPA (100%) - IPDF )");
        list.add("Plano 3 ( - Morte - IEA - IPA (100%) )");
        list.add("Plano 4 ( - Morte - IEA )");
        list.add("Plano 5 ( - Morte )");
        list.add("Plano 6 ( - Morte - IEA - IPA (100%) - IPDF - Cônj. Aut. 50% (Morte) - Filhos10% (Morte) )");
        list.add("Plano 7 ( - Morte - IEA - IPA (100%) - IPDF - Cônj. Aut. 50% (Morte) )");
        list.add("Plano 8 ( - MA - IPA (100%) )");
        list.add("Plano 9 ( - MA - IPA (100%) - Cônj. Aut. 50% (MA) )");
        list.add("Plano 10 ( - Morte - IPA (100%) )");
        list.add("Plano 11 (Morte, IPA (200%), Cônj. Aut. 50% (Morte) e Filhos 10% (Morte))");
        list.add("Plano 12 (Morte, IPA (200%) e Cônj. Aut. 50% (Morte))");
        list.add("Plano 13 (Morte, IEA, IPA (200%) e IPDF)");
        list.add("Plano 14 (Morte, IPA (100%), Cônj. Aut. 50% (Morte) e Filhos 25% (Morte))");
        list.add("Plano 15 (Morte, IEA, IPA (100%), IPDF, Cônj. Aut. 50% (Morte) e Filhos 25% (Morte))");
        list.add("Plano 16 (Morte, IPA (100%), IPDF, Cônj. Aut. 50% (Morte) e Filhos 25% (Morte))");
		return list;
	}

	/**
	 * The first of the 15 options is the same "Não Contratada" text the getters return for unset
	 * values, so a stored selection and the default compare equal.
	 */
	public static ArrayList<String> getAssistFuneralOptions(){
		ArrayList<String> opcoes = new ArrayList<>();
        opcoes.add("Não Contratada");
		opcoes.add("Individual - R$ 2.000,00");
		opcoes.add("Individual - R$ 3.000,00");
		opcoes.add("Individual - R$ 5.000,00");
		opcoes.add("Individual - R$ 7.000,00");
		opcoes.add("Individual - R$ 10.000,00");
		opcoes.add("Individual - R$ 15.000,00");
		opcoes.add("Individual - R$ 20.000,00");
		opcoes.add("Familiar - R$ 2.000,00");
		opcoes.add("Familiar - R$ 3.000,00");
		opcoes.add("Familiar - R$ 5.000,00");
		opcoes.add("Familiar - R$ 7.000,00");
		opcoes.add("Familiar - R$ 10.000,00");
		opcoes.add("Familiar - R$ 15.000,00");
		opcoes.add("Familiar - R$ 20.000,00");

		return opcoes;
	}

	/**
	 * This and the overrides that follow, down to getIdRelacionamentoUnimed, return null or 0, so
	 * callers working through Proposta must handle those values for this model.
	 */
	@Override
	public ArrayList<ItemBeneficiario> getBeneficiarios() {
		return null;
	}

	@Override
	public String getUnimedAssistMicro() {
		return null;
	}


	/**
	 * Stamps the calculation date only when statusCalculo is true, using today's midnight in
	 * milliseconds; the other metadata is always refreshed.
	 */
	@Override
	public void refreshCalculo(boolean statusCalculo) {

		if(statusCalculo)
			setDtCalculo(DateUtil.getTimeInMillisecondsAtMidnight(Calendar.getInstance().getTimeInMillis()));

		setVersao("1.0");
		setProponente(razaoSocial);
		Gson json = new Gson();
		// Serialization comes last, so the JSON carries the updated date, version and proponente;
		// proponente is copied from razaoSocial at this point.
		setJson(json.toJson(this));
	}

	@Override
	public String getLocalAtividadeProfissional() {
		return null;
	}

	@Override
	public long getIdDocumentoIdentificacao() {
		return 0;
	}

	@Override
	public ItemCorretor getItemSegCorretor() {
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
	public ItemCorretor getItemPrimAgenciador() {
		return null;
	}

	@Override
	public ItemFilial getItemFilial() {
		return null;
	}

	@Override
	public int getIdFormaPagamentoPrimeiraParcela() {
		return 0;
	}

	@Override
	public int getIdFormaPagamentoParcelas() {
		return 0;
	}

	@Override
	public String getDiaVencimento() {
		return null;
	}

	@Override
	public double getParticipacaoCorretor() {
		return 0;
	}

	@Override
	public double getParticipacaoAgenciador() {
		return 0;
	}

	@Override
	public long getIdEstadoCivil() {
		return 0;
	}

	/**
	 * True only when isFormChecked holds exactly five entries; four or six both give false.
	 */
	@Override
	public boolean isAllFormChecked() {

		return isFormChecked.size() == 5;

	}

	@Override
	public double getRenda() {
		return 0;
	}

	@Override
	public long getIdEstadoDocumento() {
		return 0;
	}

	@Override
	public String getAgencia() {
		return null;
	}

	@Override
	public String getContaCorrente() {
		return null;
	}

	@Override
	public String getDigito() {
		return null;
	}

	@Override
	public int getIdRelacionamentoUnimed() {
		return 0;
	}

	/**
	 * This premio field is separate from premioTotal and from the valorPremio that somaValorPremio
	 * writes.
	 */
	public double getPremio() {
		return premio;
	}

	public void setPremio(double premio) {
		this.premio = premio;
	}

	/**
	 * Starts from a neutral factor of 1.0, which an agravo from the activity branch item may
	 * replace, as traced below.
	 */
	public double getAgravacao(){

		double fatorAgravoAceitacao = 1D;

		// A null activity item or a non-empty CEI keeps 1.0; otherwise an aceitacao of exactly
		// "Agravar em 20%" gives 1.2. CEI must be non-null here.
		if(getItemAtividade() == null || (getCEI().length() > 0)){
			fatorAgravoAceitacao = 1D;

		} else if(getItemAtividade().getAceitacao() != null && getItemAtividade().getAceitacao().equals("Agravar em 20%")) {
			fatorAgravoAceitacao = 1.2D;

		}

		// The activity branch factor, when applicable, replaces the acceptance factor
		if(getRamoAtividade() == null || getCNAE().length() > 0){
			// Example: CEI "", aceitacao "Agravar em 20%" and ramoAtividade null returns 1.2; the
			// same with CNAE "123" also returns 1.2.
			return fatorAgravoAceitacao;
		}

		// Reached only when the ramoAtividade string is set and CNAE is empty; the value comes
		// from the separate mItemRamoAtividade field, so both must be set together or this
		// dereferences null.
		return getItemRamoAtividade().getAgravo();
	}

    public String getUnimedAssistCorporate() {
        if(unimedAssistCorporate == null) return "Não Contratada";
        else return unimedAssistCorporate;
    }

    public void setUnimedAssistCorporate(String unimedAssistCorporate) {
        this.unimedAssistCorporate = unimedAssistCorporate;
    }

    /**
     * Duplicates are allowed; nothing checks whether the value is already present.
     */
    public void addCobertura(int cobertura){ coberturas.add(cobertura); }

    public ArrayList<Integer> getCoberturas(){ return coberturas; }

    /**
     * Replaces the list instead of clearing it, so a list obtained earlier from getCoberturas
     * keeps its old contents.
     */
    public void removeAllCobertura(){ coberturas = new ArrayList<Integer>(); }

    public void setCoberturas(ArrayList<Integer> coberturas) { this.coberturas = coberturas; }

    public void setMAComplementar(String planoComplementar){ this.planoMAComplementar = planoComplementar; }

    public String getMAComplementar(){
        if(planoMAComplementar == null) return "Não Contratada";
        else return planoMAComplementar;
    }

    public void setCestaBasica(String valorCesta){ this.cestaBasica = valorCesta; }

    public void setCapitalCestaBasica(double capitalCestaBasica) { this.capitalCestaBasica = capitalCestaBasica; }

    public void setQtdCestaBasica(int qtdCestaBasica){this.qtdCestaBasica = qtdCestaBasica; }

    public double getCapitalMAComplementar() {
        return capitalMAComplementar;
    }

    public void setCapitalMAComplementar(double capitalMAComplementar) {
        this.capitalMAComplementar = capitalMAComplementar;
    }

	public void setCestaNatalidade(String valorCesta){ this.cestaNatalidade = valorCesta; }

	public void setAuxilioFuneral(String valorAuxilio){ this.auxilioFuneral = valorAuxilio; }

	public void setCapitalAuxilioFuneral(double valor) { this.capitalAuxilioFuneral = valor; }

    /**
     * True if either the MORTE or the MORTE_ACIDENTAL ordinal was added.
     */
    public boolean hasAPCVG() { return (coberturas.contains(GlobalVidaCalc.Cover.MORTE.ordinal()) || coberturas.contains(GlobalVidaCalc.Cover.MORTE_ACIDENTAL.ordinal())); }

    /**
     * Each item's premium goes through Formatter.parametricRound with 2 and HALF_DOWN before it is
     * added, so the total is built from per-item results rather than from one raw sum.
     */
    public void somaValorPremio(){

        double premio = 0;

        // itemsCobertura has no initializer and no null check here, so setItemsCobertura must be
        // called first; itemsPremio, by contrast, is guarded below.
        Iterator<ItemCobertura> it1 = getItemsCobertura().iterator();

        while (it1.hasNext()) {
            ItemCobertura item = it1.next();
            premio += Formatter.parametricRound(item.getPremio(), 2, RoundingMode.HALF_DOWN);
        }

        if (getItemsPremio() != null) {
            Iterator<ItemPremio> it2 = getItemsPremio().iterator();
            while (it2.hasNext()) {
                ItemPremio item = it2.next();
                premio += Formatter.parametricRound(item.getPremio(), 2, RoundingMode.HALF_DOWN);
            }
        }

        // The total goes to the inherited valorPremio, not to this class's premio field or to
        // premioTotal.
        setValorPremio(premio);

     }
}
