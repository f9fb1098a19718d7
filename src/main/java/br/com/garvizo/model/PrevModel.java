package br.com.garvizo.model;

import br.com.garvizo.calc.ProvisaoAcumuladoCalc;
import br.com.garvizo.dataitems.ItemHipRentabilidade;
import br.com.garvizo.dataitems.ItemPeriocididade;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.util.Formatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Base model class for all prev types.
 */
public abstract class PrevModel extends Proposta {
	
	private String dataNascimentoTitular;
    private String dataNascimentoFilho;
    private String dataNascimentoConjuge;

    private String dataNascimentoMenor;

    /**
     * Coverages for prev
     */
    protected ArrayList<ItemPremio> itemsCoberturaRisco = new ArrayList<ItemPremio>();
    private String periodicidade;
    private String sexoTitular;
    
    private String sexoBeneficiario;
    private String dataNascimentoBeneficiario;
    private double indiceReversao;
    private String nomeResponsavel;
    protected String dataNascimentoResponsavel;
    
    private String formaPagamento;
    private double valorContribuicao;
	private int tipoRendaAposentadoria;
	private int anosRendaTemporaria;
	private int anosRendaVitalicia;
	private int anosPensaoPrazoCerto;
	
	
	private double valorBeneficio;
	private double valorPeculioMorte;
	private double valorPensaoConjuge;
    private double valorPensaoPrazoCerto;
	private double valorRendaInvalidez;
	private double valorPensaoMenores;
	
    protected int idadeSaida;

    protected double fatorRendaTabua;

    protected PrevType mTipoPrev;
    protected int percentAno;
    protected double valorAportePortabilidade;
    
    protected double provisao;
    
    private int mesesPrazoMinimo;
    
    private int mesesPrazoCerto;
    
    protected Calendar dataBase;
    
    
	protected ItemPeriocididade mItemPeriodicidade = new ItemPeriocididade();
    
    ItemHipRentabilidade mItemHipRentabilidade;
    
    public PrevType getTipoPrev() {
		return mTipoPrev;
	}

	public void setTipoPrev(PrevType tipoPrev) {
		this.mTipoPrev = tipoPrev;
	}

	
	public String getFormaPagamento() {
		return formaPagamento;
	}

	public void setFormaPagamento(String formaPagamento) {
		this.formaPagamento = formaPagamento;
	}

	public double getValorBeneficio() {
		return valorBeneficio;
	}

	public void setValorBeneficio(double valorBeneficio) {
		this.valorBeneficio = valorBeneficio;
	}

	public double getValorPeculioMorte() {
		return valorPeculioMorte;
	}

	public void setValorPeculioMorte(double valorPeculioMorte) {
		this.valorPeculioMorte = valorPeculioMorte;
	}

	public double getValorPensaoConjuge() {
		return valorPensaoConjuge;
	}

	public void setValorPensaoConjuge(double valorPensaoConjuge) {
		this.valorPensaoConjuge = valorPensaoConjuge;
	}

	public double getValorPensaoPrazoCerto() {
		return valorPensaoPrazoCerto;
	}

	public void setValorPensaoPrazoCerto(double valorPensaoPrazoCerto) {
		this.valorPensaoPrazoCerto = valorPensaoPrazoCerto;
	}

	public double getValorRendaInvalidez() {
		return valorRendaInvalidez;
	}

	public void setValorRendaInvalidez(double valorRendaInvalidez) {
		this.valorRendaInvalidez = valorRendaInvalidez;
	}

	public double getValorPensaoMenores() {
		return valorPensaoMenores;
	}

	public void setValorPensaoMenores(double valorPensaoMenores) {
		this.valorPensaoMenores = valorPensaoMenores;
	}

	public ItemHipRentabilidade getItemHipRentabilidade() {
		// Created on first access, so this never returns null, even after
		// setItemHipRentabilidade(null).
		if (this.mItemHipRentabilidade == null) {
    		mItemHipRentabilidade = new ItemHipRentabilidade();
    	}
    	return mItemHipRentabilidade;
	}
	
    @Override
    public ItemPeriocididade getItemPeriodicidade() {
    	// The field starts initialised, but the setter may store null. This getter then replaces
    	// it with a new empty item.
    	if (this.mItemPeriodicidade == null) {
    		mItemPeriodicidade = new ItemPeriocididade();
    	}
		return mItemPeriodicidade;
	}

	public void setItemPeriodicidade(ItemPeriocididade mItemPeriodicidade) {
		this.mItemPeriodicidade = mItemPeriodicidade;
	}
    
	public void setItemHipRentabilidade(ItemHipRentabilidade mItemHipRentabilidade) {
		this.mItemHipRentabilidade = mItemHipRentabilidade;
	}

	/**
	 * @return the dataNascimentoResponsavel
	 */
	public String getDataNascimentoResponsavel() {
		return dataNascimentoResponsavel;
	}

	/**
	 * @param dataNascimentoResponsavel the dataNascimentoResponsavel to set
	 */
	public void setDataNascimentoResponsavel(String dataNascimentoResponsavel) {
		this.dataNascimentoResponsavel = dataNascimentoResponsavel;
	}

	/**
	 * @return the indiceReversao
	 */
	public double getIndiceReversao() {
		return indiceReversao;
	}

	/**
	 * @param indiceReversao the indiceReversao to set
	 */
	public void setIndiceReversao(double indiceReversao) {
		this.indiceReversao = indiceReversao;
	}

	/**
	 * @return the sexoBeneficiario
	 */
	public String getSexoBeneficiario() {
		return sexoBeneficiario;
	}

	/**
	 * @param sexoBeneficiario the sexoBeneficiario to set
	 */
	public void setSexoBeneficiario(String sexoBeneficiario) {
		this.sexoBeneficiario = sexoBeneficiario;
	}

	/**
	 * @return the dataNascimentoBeneficiario
	 */
	public String getDataNascimentoBeneficiario() {
		return dataNascimentoBeneficiario;
	}

	/**
	 * @param dataNascimentoBeneficiario the dataNascimentoBeneficiario to set
	 */
	public void setDataNascimentoBeneficiario(String dataNascimentoBeneficiario) {
		this.dataNascimentoBeneficiario = dataNascimentoBeneficiario;
	}

	/**
	 * @return the valorAportePortabilidade
	 */
	public double getValorAportePortabilidade() {
		return valorAportePortabilidade;
	}

	/**
	 * @param valorAportePortabilidade the valorAportePortabilidade to set
	 */
	public void setValorAportePortabilidade(double valorAportePortabilidade) {
		this.valorAportePortabilidade = valorAportePortabilidade;
	}

	/**
	 * @return the nomeResponsavel
	 */
	public String getNomeResponsavel() {
		return nomeResponsavel;
	}

	/**
	 * @param nomeResponsavel the nomeResponsavel to set
	 */
	public void setNomeResponsavel(String nomeResponsavel) {
		this.nomeResponsavel = nomeResponsavel;
	}

	/**
     * @return a data de nascimento do conjuge
     */
    public String getDataNascimentoConjuge() {
        return dataNascimentoConjuge;
    }

    /**
     * Atribui a data de nascimento do conjuge.
     *
     * @param dataNascimentoConjuge data de nascimento do conjuge
     */
    public void setDataNascimentoConjuge(String dataNascimentoConjuge) {
        this.dataNascimentoConjuge = dataNascimentoConjuge;
    }

    /**
     * @return data de nascimento do menor
     */

    public String getDataNascimentoMenor() {
        return dataNascimentoMenor;
    }

    /**
     * Metodo que atribui a data de nascimento do menor
     *
     * @param dataNascimentoMenor data de nascimento do menor
     */
    public void setDataNascimentoMenor(String dataNascimentoMenor) {
        this.dataNascimentoMenor = dataNascimentoMenor;
    }

    /**
     * Metodo para alteracao da periodicidade da Prev
     *
     * @param periodicidade periodicidade a ser setado na prev
     */
    public void setPeriodicidade(String periodicidade) {
        this.periodicidade = periodicidade;
    }


    /**
     * @return the periodicidade
     */
    public String getPeriodicidade() {
        return this.periodicidade;
    }

    /**
     * The int field is widened to float, so whole percentages only.
     */
    public float getPercentAno() {
        return percentAno;
    }

    public void setPercentAno(int percentAno) {
        this.percentAno = percentAno;
    }

    /**
     * @return the sexoTitular
     */
    public String getSexoTitular() {
        return sexoTitular;
    }

    public void setSexoTitular(String sexoTitular) {
        this.sexoTitular = sexoTitular;
    }

    public String getDataNascimentoFilho() {
        return dataNascimentoFilho;
    }

    /**
     * Seta a data de nascimento do filho.
     *
     * @param dataNascimentoFilho data de nascimento do filho.
     */
    public void setDataNascimentoFilho(String dataNascimentoFilho) {
        this.dataNascimentoFilho = dataNascimentoFilho;
    }

    /**
     * Retorna o tempo de contribuicao (prazo de diferimento).
     *
     * @return tempo de contribuicao
     */
    public int getTempoContribuicao() {
        // The result depends on the holder's birth date string, the base date and idadeSaida. When
        // no base date is set it is measured from the current moment, so it can change between
        // calls.
        ProvisaoAcumuladoCalc prazoDiferimentoCalc = new ProvisaoAcumuladoCalc();
        return prazoDiferimentoCalc.calcPrazoDiferimento(getDataNascimentoTitular(),
                getDataBase().getTimeInMillis(), getIdadeSaida());
    }

    public void setProvisao(double provisao) {
        this.provisao = provisao;
    }

    /**
     * Retorna o valor da provisao.
     *
     * @return valor da provisao.
     */
    public double getProvisao() {
        return provisao;
    }

    /**
     * Seta o fator de renda da tabua.
     */
    public void setFatorRenda(double fatorRendaTabua) {
        this.fatorRendaTabua = fatorRendaTabua;
    }

    /**
     * Retorna o valor do fator truncado em 8 casas.
     *
     * @return valor do fator
     */
    public double getFatorCalc() {
        // The field keeps full precision. Only this getter returns the value truncated to 8
        // decimals.
        return Formatter.truncate(fatorRendaTabua, 8);
    }

    /**
     * Converte a data de nascimento do titular (dd/MM/yyyy) em Calendar.
     *
     * @return Data em Calendar.
     */
    public Calendar getDataNascimentoTitularCalendar() {
        // Expects the "dd/MM/yyyy" format. A null or unparseable date yields the current moment,
        // so callers cannot tell a missing date from today. A new SimpleDateFormat is built on
        // each call because instances are not thread-safe to share. It is lenient by default, so a
        // date like 31/02 rolls into March instead of failing.
        try {
            if (getDataNascimentoTitular() == null) {
                return Calendar.getInstance();
            }
            Date dataNascimento = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(getDataNascimentoTitular());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dataNascimento.getTime());
            return calendar;
        }catch (ParseException e){
            return Calendar.getInstance();
        }
    }
    
    /**
     * Retorna o valor total da contribuicao.
     *
     * @return valor total da contribuicao.
     */
    public double getTotalContribuicao() {
        // Adds only positive premiums to the regular contribution, so zero or negative items are
        // ignored. A null list leaves just the contribution. For example, a contribution of 100
        // with premiums 20, 0 and -5 gives 120.
        double totalContribuicao = 0;
        totalContribuicao += getValorContribuicao();
        if (getItemsCoberturaRisco() != null) {
            for (ItemPremio item : getItemsCoberturaRisco()) {
                if (item.getPremio() > 0) {
                    totalContribuicao += item.getPremio();
                }
            }
        }
        return totalContribuicao;
    }
    
    /**
     * Retorna a lista de itens de premios adicionados
     *
     * @return lita de itens de premio
     */
    public ArrayList<ItemPremio> getItemsCoberturaRisco() {
        return itemsCoberturaRisco;
    }

    /**
     * Seta a lista de itens de premios
     *
     * @param listaCoberturas lisa de coberturas de risco
     */
    public void setItemsCoberturaRisco(ArrayList<ItemPremio> listaCoberturas) {
        this.itemsCoberturaRisco = listaCoberturas;
    }

    /**
     * Retorna o valor de contribuicao.
     *
     * @return valor da contribuicao.
     */
    public double getValorContribuicao() {
        return valorContribuicao;
    }

    /**
     * Seta o valor de contribuicao.
     *
     * @param valorContribuicao valor da contribuicao regular
     */
    public void setValorContribuicao(double valorContribuicao) {
        this.valorContribuicao = valorContribuicao;
    }

    public String getDataNascimentoTitular() {
        return dataNascimentoTitular;
    }

    public void setDataNascimentoTitular(String dataNascimentoTitular) {
        this.dataNascimentoTitular = dataNascimentoTitular;
    }

    public int getIdadeSaida() {
        return idadeSaida;
    }

    public void setIdadeSaida(int idadeSaida) {
        this.idadeSaida = idadeSaida;
    }

    /**
     * Payments per year for the chosen periodicity, read from mItemPeriodicidade's display text
     * and not from the periodicidade string. For example, "Bimestral" (every two months) gives 6
     * and "Trimestral" gives 4. Any text not listed falls back to 12, the same as "Mensal". This
     * reads the item through getItemPeriodicidade, so a default item is created when the field
     * is null.
     */
    public int getQtdPeriodicidade() {
		String peridiocidade = getItemPeriodicidade().getDisplayText();
		if (peridiocidade.equals("Mensal"))
			return 12;
		else if (peridiocidade.equals("Anual"))
			return 1;
		else if (peridiocidade.equals("Semestral"))
			return 2;
		else if (peridiocidade.equals("Bimestral"))
			return 6;
		else if (peridiocidade.equals("Trimestral"))
			return 4;
		else
			return 12;
	}

	public int getTipoRendaAposentadoria() {
		return tipoRendaAposentadoria;
	}

	public void setTipoRendaAposentadoria(int tipoRendaAposentadoria) {
		this.tipoRendaAposentadoria = tipoRendaAposentadoria;
	}

	public int getAnosRendaTemporaria() {
		return anosRendaTemporaria;
	}

	public void setAnosRendaTemporaria(int anosRendaTemporaria) {
		this.anosRendaTemporaria = anosRendaTemporaria;
	}

	public int getAnosRendaVitalicia() {
		return anosRendaVitalicia;
	}

	public void setAnosRendaVitalicia(int anosRendaVitalicia) {
		this.anosRendaVitalicia = anosRendaVitalicia;
	}

	public int getAnosPensaoPrazoCerto() {
		return anosPensaoPrazoCerto;
	}

	public void setAnosPensaoPrazoCerto(int anosPensaoPrazoCerto) {
		this.anosPensaoPrazoCerto = anosPensaoPrazoCerto;
	}

	public int getMesesPrazoMinimo() {
		return mesesPrazoMinimo;
	}

	public void setMesesPrazoMinimo(int mesesPrazoMinimo) {
		this.mesesPrazoMinimo = mesesPrazoMinimo;
	}

	/**
	 * Distinct int codes 0 to 5. Any code already stored or compared elsewhere depends on these
	 * exact values.
	 */
	public final static int VITALICIA = 0;
	public final static int TEMPORARIA = 1;
	public final static int VITALICIA_PRAZO_MINIMO = 2;
	public final static int VITALICIA_REVERSIVEL = 3;
	public final static int VITALICIA_MENORES = 4;
	public final static int PRAZO_CERTO = 5;
	
	public void setMesesPrazoCerto(int meses) {
		this.mesesPrazoCerto = meses;
	}
	
	public int getMesesPrazoCerto() {
		return this.mesesPrazoCerto;
	}
	
	
	public void setDataBase(Calendar dataBase) {
	    this.dataBase = dataBase;
	}

	public Calendar getDataBase() {
	    // When unset, this returns a fresh Calendar for "now" on every call without storing it.
	    // Repeated calls can therefore differ, and changes made to the returned instance are lost.
	    return dataBase == null ? Calendar.getInstance() : dataBase;
	}
	
	/**
	 * Always true here. PropostaWrapper returns false, and this is how the two kinds of Proposta
	 * are told apart.
	 */
	@Override
	public boolean isPrevModel() {
		return true;
	}
	
	
}
