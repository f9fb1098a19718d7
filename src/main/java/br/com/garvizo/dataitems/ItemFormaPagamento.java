/*
 * Holds a payment-method list item with its bank number and a numeric payment type. The type
 * starts as TIPO_PAGAMENTO_INVALIDO until set. The two boolean helpers read that type to say
 * whether it is debit and whether any type was chosen.
 */
package br.com.garvizo.dataitems;

public class ItemFormaPagamento extends ItemBase {
	
	public static final int TIPO_PAGAMENTO_INVALIDO = -1;
	
	private int nrBanco;
	/**
	 * Starts as TIPO_PAGAMENTO_INVALIDO, so until setTipoPagamento is called an item counts as not
	 * defined.
	 */
	private int tipoPagamento = TIPO_PAGAMENTO_INVALIDO;
	
	public ItemFormaPagamento(int id, String displayText, DataItemType dataItemType) {
		super(id, displayText, dataItemType);
	}
	
	public void setNrBanco(int nrBanco) {
		this.nrBanco = nrBanco;
	}
	
	public int getNrBanco() {
		return nrBanco;
	}
	
	/**
	 * Only type 0 counts as debit, so an undefined type (-1) or any other code returns false.
	 */
	public boolean ehDebito() {
		return tipoPagamento == 0;
	}
	
	/**
	 * Becomes true as soon as any value other than -1 is set, including codes this class gives no
	 * meaning to.
	 */
	public boolean tipoPagamentoEstaDefinido() {
		return tipoPagamento != TIPO_PAGAMENTO_INVALIDO;
	}

	public int getTipoPagamento() {
		return tipoPagamento;
	}

	public void setTipoPagamento(int tipoPagamento) {
		this.tipoPagamento = tipoPagamento;
	}

}
