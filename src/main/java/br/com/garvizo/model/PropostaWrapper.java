/*
 * Concrete Proposta whose getters return fixed empty values: null for objects and strings, zero
 * for numbers and false for both flags, while refreshCalculo does nothing.
 */
package br.com.garvizo.model;

import br.com.garvizo.dataitems.ItemBeneficiario;
import br.com.garvizo.dataitems.ItemCorretor;
import br.com.garvizo.dataitems.ItemFilial;
import br.com.garvizo.dataitems.ItemPeriocididade;

import java.util.ArrayList;

/**
 * Proposta with empty default values.
 */
public class PropostaWrapper extends Proposta {

	/**
	 * Returns false where PrevModel returns true for the same check.
	 */
	public boolean isPrevModel() {
		return false;
	}

	public boolean isAllFormChecked() {
		return false;
	}

	/**
	 * sourceIsTabela is ignored; no calculation state is held to refresh.
	 */
	public void refreshCalculo(boolean sourceIsTabela) {
	}

	/**
	 * Returns null rather than an empty list, so a loop over the result needs a null check first.
	 */
	public ArrayList<ItemBeneficiario> getBeneficiarios() {
		return null;
	}

	public String getContaCorrente() {
		return null;
	}

	public String getDiaVencimento() {
		return null;
	}

	public String getDigito() {
		return null;
	}

	public long getIdDocumentoIdentificacao() {
		return 0;
	}

	public long getIdEstadoCivil() {
		return 0;
	}

	public int getIdFormaPagamentoParcelas() {
		return 0;
	}

	public int getIdFormaPagamentoPrimeiraParcela() {
		return 0;
	}

	public int getIdRelacionamentoUnimed() {
		return 0;
	}

	public ItemFilial getItemFilial() {
		return null;
	}

	/**
	 * Returns null, whereas PrevModel's override creates a default item when its field is null, so
	 * code reading periodicity from this object must handle null.
	 */
	public ItemPeriocididade getItemPeriodicidade() {
		return null;
	}

	public ItemCorretor getItemPrimAgenciador() {
		return null;
	}

	public ItemCorretor getItemPrimCorretor() {
		return null;
	}

	public ItemCorretor getItemSegAgenciador() {
		return null;
	}

	public ItemCorretor getItemSegCorretor() {
		return null;
	}

	public String getLocalAtividadeProfissional() {
		return null;
	}

	public double getParticipacaoAgenciador() {
		return 0;
	}

	public double getParticipacaoCorretor() {
		return 0;
	}

	public String getUnimedAssistMicro() {
		return null;
	}

	public long getIdEstadoDocumento() {
		return 0;
	}

	@Override
	public String getAgencia() {
		return null;
	}

	@Override
	public double getRenda() {
		return 0;
	}

}
