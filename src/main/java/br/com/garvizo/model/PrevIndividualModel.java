/*
 * Extends PrevModel with a proponent name, three double values that are set and read separately, a
 * renda periodicity and a list of ItemPremio entries. The constructor creates empty
 * ItemPeriocididade and ItemHipRentabilidade items, while the renda periodicity is filled in
 * lazily with a "Mensal" default on first read. isAllFormChecked treats the PGBL and VGBL families
 * differently when counting checked steps. refreshCalculo stamps date and version, copies
 * nomeProponente into the proponent and stores a Gson snapshot. copy makes an independent object
 * through a Gson round trip.
 */
package br.com.garvizo.model;

import br.com.garvizo.dataitems.ItemBeneficiario;
import br.com.garvizo.dataitems.ItemCorretor;
import br.com.garvizo.dataitems.ItemFilial;
import br.com.garvizo.dataitems.ItemHipRentabilidade;
import br.com.garvizo.dataitems.ItemPeriocididade;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.util.DateUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

public class PrevIndividualModel extends PrevModel {

	private String nomeProponente;

	private double valorRendaBruta;
	private double valorInvestimento;
	private double valorBeneficioFiscal;

	/**
	 * Stays null until it is set or first read through its getter.
	 */
	private ItemPeriocididade itemPeriodicidadeRenda;

	/**
	 * Starts as an empty list, and the setter replaces it as a whole.
	 */
	ArrayList<ItemPremio> itemsAposentadoria = new ArrayList<ItemPremio>();

	public PrevIndividualModel() {
		mItemPeriodicidade = new ItemPeriocididade();
		mItemHipRentabilidade = new ItemHipRentabilidade();
	}

	public String getNomeProponente() {
		return nomeProponente;
	}

	public void setNomeProponente(String nomeProponente) {
		this.nomeProponente = nomeProponente;
	}

	public ArrayList<ItemPremio> getItemsAposentadoria() {
		return itemsAposentadoria;
	}

	public void setItemsAposentadoria(ArrayList<ItemPremio> itemsAposentadoria) {
		this.itemsAposentadoria = itemsAposentadoria;
	}

	@Override
	public boolean isAllFormChecked() {
		// PGBL and PFPGBL accept four or more checked entries, while VGBL and PFVGBL need exactly
		// four. For example, five entries pass for PGBL but fail for VGBL. Any other type gives
		// false.
		if ((mTipoPrev == PrevType.PGBL || mTipoPrev == PrevType.PFPGBL) && isFormChecked.size()>=4){
			return true;
		}else if((mTipoPrev == PrevType.VGBL || mTipoPrev == PrevType.PFVGBL) && isFormChecked.size()==4){
			return true;
		}
		return false;
	}

	/**
	 * The date is reset to today's midnight only on request. The proponent comes from
	 * nomeProponente and is set before serializing, so the JSON includes it.
	 */
	@Override
	public void refreshCalculo(boolean atualizarDtCalculo) {
    	if(atualizarDtCalculo)
		    setDtCalculo(DateUtil.getTimeInMillisecondsAtMidnight(Calendar.getInstance().getTimeInMillis()));
	    setVersao("1.0");
		setProponente(nomeProponente);
		setJson(new Gson().toJson(this));
	}

	/**
	 * These three setters only store their values. Nothing here derives one value from another.
	 */
	public void setValorRendaBruta(double valor) {
		valorRendaBruta = valor;
	}

	public void setValorInvestimento(double valor) {
		valorInvestimento = valor;
	}

	public void setValorBeneficioFiscal(double valor) {
		valorBeneficioFiscal = valor;
	}

	public double getValorRendaBruta() {
		return valorRendaBruta;
	}

	public double getValorInvestimento() {
		return valorInvestimento;
	}

	public double getValorBeneficioFiscal() {
		return valorBeneficioFiscal;
	}

	public void setItemPeriodicidadeRenda(ItemPeriocididade itemPeriodicidade) {
		itemPeriodicidadeRenda = itemPeriodicidade;
	}

	/**
	 * On a read with nothing set, creates a periodicity showing "Mensal" and keeps it, so this
	 * getter never returns null and a later Gson snapshot includes the default. Setting null
	 * brings the default back on the next read.
	 */
	public ItemPeriocididade getItemPeriodicidadeRenda() {
		if (itemPeriodicidadeRenda == null) {
			itemPeriodicidadeRenda = new ItemPeriocididade();
			itemPeriodicidadeRenda.setDisplayText("Mensal");
		}

		return itemPeriodicidadeRenda;
	}

	/**
	 * This override and those after it return null or zero without reading any state.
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

	@Override
	public String getUnimedAssistMicro() {
		return null;
	}

	/**
	 * Serializes to JSON and parses it back, so the copy shares no lists or items with this
	 * object, and fields Gson skips come back at their defaults.
	 */
	public PrevIndividualModel copy() {
		return new Gson().fromJson(new Gson().toJson(this), PrevIndividualModel.class);
	}
}
