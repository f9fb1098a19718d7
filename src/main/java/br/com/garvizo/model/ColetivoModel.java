/*
 * Abstract Proposta subtype that holds the data shared by collective models: company identifiers,
 * activity and periodicity selections, a premium total, a commercial rate, a list of premium items
 * and a payment form. Fields are protected so subclasses such as GlobalVidaModel can assign
 * defaults directly in their constructors. The commercial rate is stored unrounded and rounded
 * only when read. isPrevModel is fixed to false for every subclass.
 */
package br.com.garvizo.model;

import br.com.garvizo.dataitems.ItemAtividade;
import br.com.garvizo.dataitems.ItemPeriocididade;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.dataitems.ItemRamo;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

abstract public class ColetivoModel extends Proposta{
    /**
     * Subclass constructors may leave these null; GlobalVidaModel sets defaults for the activity
     * and periodicity items but not for mItemRamoAtividade.
     */
    protected ItemAtividade mItemAtividade;
    protected ItemPeriocididade mItemPeriodicidade;
    protected ItemRamo mItemRamoAtividade;

	/**
	 * GlobalVidaModel.getAgravacao calls length() on CEI and CNAE, so those two must be non-null
	 * by the time it runs.
	 */
	protected String CEI;
	protected String CNAE;
	protected String CNPJ;
	protected String razaoSocial;
	protected String atividade;
    protected String ramoAtividade;
	private double premioTotal;
	private double taxaComercial;
	/**
	 * Starts as an empty list, but the setter accepts any reference, so
	 * GlobalVidaModel.somaValorPremio guards against null before iterating.
	 */
	private ArrayList<ItemPremio> itemsPremio = new ArrayList<>();
	protected String formaPagamento;

    public void setItemAtividade(ItemAtividade itemAtividade){this.mItemAtividade = itemAtividade;}
	public ItemAtividade getItemAtividade(){return mItemAtividade;}

	public double getPremioTotal() {
		return premioTotal;
	}

	public void setPremioTotal(double premioTotal) {
		this.premioTotal = premioTotal;
	}

	/**
	 * Rounds to at most four decimals, half-up, by formatting and reparsing; for example 0.123456
	 * becomes "0.1235" and then 0.1235, while 0.00004 becomes "0" and then 0.0.
	 */
	public double getTaxaComercial() {

		DecimalFormat df = new DecimalFormat("#.####");
		df.setMaximumFractionDigits(4);
		df.setRoundingMode(RoundingMode.HALF_UP);
		String s = df.format(taxaComercial);
		// DecimalFormat uses the default locale's decimal separator, which may be a comma; the
		// "#.####" pattern has no grouping, so any comma is the decimal mark and Double.valueOf
		// needs a dot.
		s = s.replaceAll(",",".");
		return Double.valueOf(s);

	}

	public void setTaxaComercial(double taxaComercial) {
		this.taxaComercial = taxaComercial;
	}

	public String getFormaPagamento() {return formaPagamento;}

	public void setFormaPagamento(String formaPagamento){ this.formaPagamento = formaPagamento; }

    /**
     * Fixed to false for all collective models, so callers branching on this never treat them as
     * the other kind.
     */
    @Override
    public boolean isPrevModel() { return false; }

	@Override
	public ItemPeriocididade getItemPeriodicidade() {
		return mItemPeriodicidade;
	}

	public void setItemPeriodicidade(ItemPeriocididade itemPeriodicidade) {
		this.mItemPeriodicidade = itemPeriodicidade;
	}

    public ItemRamo getItemRamoAtividade() {
        return mItemRamoAtividade;
    }

    public void setItemRamoAtividade(ItemRamo mItemRamoAtividade) {
        this.mItemRamoAtividade = mItemRamoAtividade;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public String getCNPJ() {
        return CNPJ;
    }

    public void setCNPJ(String CNPJ) {
        this.CNPJ = CNPJ;
    }

    public String getCNAE() {
        return CNAE;
    }

    public void setCNAE(String CNAE) {
        this.CNAE = CNAE;
    }

    public String getCEI() {
        return CEI;
    }

    public void setCEI(String CEI) {
        this.CEI = CEI;
    }

    public String getAtividade() {
        return atividade;
    }

    public void setAtividade(String atividade) {
        this.atividade = atividade;
    }

    public String getRamoAtividade() {
        return ramoAtividade;
    }

    public void setRamoAtividade(String ramoAtividade){
        this.ramoAtividade = ramoAtividade;
    }

    /**
     * Returns the live list, so callers' additions and removals change the model directly.
     */
    public ArrayList<ItemPremio> getItemsPremio() {
		return itemsPremio;
	}

	public void setItemsPremio(ArrayList<ItemPremio> itemsPremio) {
		this.itemsPremio = itemsPremio;
	}
}
