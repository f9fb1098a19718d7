/*
 * Extends PrevModel with a proponent name and a list of ItemPremio entries, and answers the
 * remaining inherited getters with null or zero. The constructor creates empty ItemPeriocididade
 * and ItemHipRentabilidade items. refreshCalculo stamps date and version, copies nomeProponente
 * into the proponent and stores a Gson snapshot. copy builds an independent object through a Gson
 * round trip.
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

public class PrevCorporateModel extends PrevModel {

	private String nomeProponente;

	/**
	 * Starts as an empty list, and the setter replaces it as a whole.
	 */
	ArrayList<ItemPremio> itemsAposentadoria = new ArrayList<ItemPremio>();

	public PrevCorporateModel() {
		mItemPeriodicidade = new ItemPeriocididade();
		mItemHipRentabilidade = new ItemHipRentabilidade();
	}

	@Override
	public PrevType getTipoPrev() {
		return mTipoPrev;
	}

	@Override
	public void setTipoPrev(PrevType tipoPrev) {
		this.mTipoPrev = tipoPrev;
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

	/**
	 * Complete only when the type is PGBL, PFPGBL, VGBL or PFVGBL and isFormChecked holds exactly
	 * four entries. Three or five entries, or any other type, give false.
	 */
	@Override
	public boolean isAllFormChecked() {
		if ((mTipoPrev == PrevType.PGBL || mTipoPrev == PrevType.PFPGBL) && isFormChecked.size()==4){
			return true;
		}else if((mTipoPrev == PrevType.VGBL || mTipoPrev == PrevType.PFVGBL) && isFormChecked.size()==4){
			return true;
		}
		return false;
	}

	/**
	 * The proponent is taken from nomeProponente before serializing, so the stored JSON carries
	 * it.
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
	public PrevCorporateModel copy() {
		return new Gson().fromJson(new Gson().toJson(this), PrevCorporateModel.class);
	}

}
