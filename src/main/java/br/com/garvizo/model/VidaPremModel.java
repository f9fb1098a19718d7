/*
 * Holds the answers of a proposal with idTipoProposta 8, adding age-band, monthly premium, draw
 * and residential-assistance data to the inherited Proposta state. Setters derive codes as they
 * store: the class id from the charge type, the payment-form id from the later-installment text,
 * and the residential-assistance id from its option text. Capital insured and the period premium
 * are not stored; they are computed on each read from the monthly premium. Lookup methods map
 * chosen option strings to 1-based positions in CommonData lists. refreshCalculo, run after the
 * fields are set, serializes the object to JSON.
 */
package br.com.garvizo.model;

import br.com.garvizo.CommonData;
import br.com.garvizo.dataitems.ItemBeneficiario;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.dataitems.ItemCorretor;
import br.com.garvizo.dataitems.ItemFilial;
import br.com.garvizo.dataitems.ItemPeriocididade;
import br.com.garvizo.util.DateUtil;
import br.com.garvizo.util.StringUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

public class VidaPremModel extends Proposta {
    private String nomeTitular;
    private String tipoCobranca;
    private String docTipo;
    private double participacaoCorretor;
    private double participacaoAgenciador;
    private String diaVencimento;
    private String primParcela;
    private String demaisParcelas;
    private int idFormaPagamentoParcelas;
    private int idFormaPagamentoPrimeiraParcela;
    private String banco;
    private String nrBanco;
    private String nrBancoDemaisParcelas;
    private String agencia;
    private String contaCorrente;
    private String digito;
    private String faixaEtaria;
    private int faixaEtariaMult;
    private double premioMicro;
    private double premioFuneral;
    private double premioAssistencia;
    private String unimedAssistResidencial;
    private int idAssistenciaResidencial;
    private double premioResidencial;
    /**
     * These two fields are package-private. premioMensal feeds both getCapitalSegurado and
     * getPremioPeriodicidade, so changing it changes both derived values.
     */
    double premioMensal;
    double sorteio;
    ArrayList<ItemCobertura> itemsCobertura;
    private ArrayList<ItemBeneficiario> beneficiarios;
    ItemPeriocididade mItemPeriodicidade;
    ItemFilial mItemFilial;
    ItemCorretor mItemPrimCorretor;
    ItemCorretor mItemSegCorretor;
    ItemCorretor mItemPrimAgenciador;
    ItemCorretor mItemSegAgenciador;


    public VidaPremModel() {
        super();

        // Marks this model as proposal type 3's sibling type 8. The lists and item holders start
        // empty and non-null, and isEmissao defaults to false.
        idTipoProposta = 8;
        itemsCobertura = new ArrayList<>();
        beneficiarios = new ArrayList<>();
        mItemPeriodicidade = new ItemPeriocididade();
        mItemFilial = new ItemFilial();
        mItemPrimCorretor = new ItemCorretor();
        mItemSegCorretor = new ItemCorretor();
        mItemPrimAgenciador = new ItemCorretor();
        mItemSegAgenciador = new ItemCorretor();
        isEmissao = false;
    }

    public VidaPremModel(boolean isEmissao){
        // this() runs first so every list and item holder exists; only then is the emission flag
        // overridden with the argument.
        this();
        this.isEmissao = isEmissao;
    }

    public String getNomeTitular() {
        return nomeTitular;
    }

    public void setNomeTitular(String nomeTitualar) {
        this.nomeTitular = nomeTitualar;
    }

    public String getTipoCobranca() {
        return tipoCobranca;
    }

    public void setTipoCobranca(String tipoCobranca) {
        this.tipoCobranca = tipoCobranca;
        // A value starting with "DF" gives class id 1 and any other value gives 4. The argument
        // must be non-null, because the field is stored before startsWith is called.
        if(tipoCobranca.startsWith("DF"))
            setIdClasse(1);
        else
            setIdClasse(4);
    }

    @Override
    public ItemPeriocididade getItemPeriodicidade() {
        return mItemPeriodicidade;
    }

    public void setItemPeriodicidade(ItemPeriocididade mItemPeriodicidade) {
        this.mItemPeriodicidade = mItemPeriodicidade;
    }

    @Override
    public ItemFilial getItemFilial() {
        return mItemFilial;
    }

    public void setItemFilial(ItemFilial mItemFilial) {
        this.mItemFilial = mItemFilial;
    }

    @Override
    public ItemCorretor getItemPrimCorretor() {
        return mItemPrimCorretor;
    }

    public void setItemPrimCorretor(ItemCorretor mItemPrimCorretor) {
        this.mItemPrimCorretor = mItemPrimCorretor;
    }

    @Override
    public ItemCorretor getItemSegCorretor() {
        return mItemSegCorretor;
    }

    public void setItemSegCorretor(ItemCorretor mItemSegCorretor) {
        this.mItemSegCorretor = mItemSegCorretor;
    }

    @Override
    public ItemCorretor getItemPrimAgenciador() {
        return mItemPrimAgenciador;
    }

    public void setItemPrimAgenciador(ItemCorretor mItemPrimAgenciador) {
        this.mItemPrimAgenciador = mItemPrimAgenciador;
    }

    @Override
    public ItemCorretor getItemSegAgenciador() {
        return mItemSegAgenciador;
    }

    public void setItemSegAgenciador(ItemCorretor mItemSegAgenciador) {
        this.mItemSegAgenciador = mItemSegAgenciador;
    }

    public String getFaixaEtaria() {
        return faixaEtaria;
    }

    public void setFaixaEtaria(String faixaEtaria) {
        this.faixaEtaria = faixaEtaria;
    }

    public int getFaixaEtariaMult() {
        return faixaEtariaMult;
    }

    public void setFaixaEtariaMult(int faixaEtaria) {
        this.faixaEtariaMult = faixaEtaria;
    }

    public String getDocTipo() {
        return docTipo;
    }

    public void setDocTipo(String docTipo) {
        this.docTipo = docTipo;
    }

    public String getUnimedAssistResidencial() {
        return unimedAssistResidencial;
    }

    public void setUnimedAssistResidencial(String unimedAssistResidencial) {
        this.unimedAssistResidencial = unimedAssistResidencial;
        if (unimedAssistResidencial != null) {
            // A value starting with "Não" gives assistance id 9300900 and any other value gives
            // 9300901. The test is case- and accent-sensitive, so "Nao" without the tilde gives
            // 9300901. A null argument is stored but keeps the previous id.
            if (unimedAssistResidencial.startsWith("Não"))
                idAssistenciaResidencial = 9300900;
            else
                idAssistenciaResidencial = 9300901;
        }
    }

    public double getPremioMensal() {
        return premioMensal;
    }

    public void setPremioMensal(double premioPessoal) {
        this.premioMensal = premioPessoal;
    }

    public double getSorteio() {
        return sorteio;
    }

    public void setSorteio(double sorteio) {
        this.sorteio = sorteio;
    }

    @Override
    public double getParticipacaoAgenciador() {
        return participacaoAgenciador;
    }

    public void setParticipacaoAgenciador(double participacaoAgenciador) {
        this.participacaoAgenciador = participacaoAgenciador;
    }

    @Override
    public double getParticipacaoCorretor() {
        return participacaoCorretor;
    }

    public void setParticipacaoCorretor(double participacaoCorretor) {
        this.participacaoCorretor = participacaoCorretor;
    }

    @Override
    public String getDiaVencimento() {
        return diaVencimento;
    }

    public void setDiaVencimento(String diaVencimento) {
        this.diaVencimento = diaVencimento;
    }

    public String getPrimParcela() {
        return primParcela;
    }

    public void setPrimParcela(String primParcela) {
        this.primParcela = primParcela;
    }

    public String getDemaisParcelas() {
        return demaisParcelas;
    }

    public void setDemaisParcelas(String demaisParcelas) {
        this.demaisParcelas = demaisParcelas;
        if (demaisParcelas != null) {
            // A value starting with "D" selects payment-form id 756 and any other value selects
            // 100. A null argument is stored but leaves the previous id unchanged.
            setIdFormaPagamentoParcelas(demaisParcelas.startsWith("D") ? 756 : 100);
        }
    }

    @Override
    public int getIdFormaPagamentoParcelas() {
        return idFormaPagamentoParcelas;
    }

    public void setIdFormaPagamentoParcelas(int idFormaPagamentoParcelas) {
        this.idFormaPagamentoParcelas = idFormaPagamentoParcelas;
    }

    @Override
    public int getIdFormaPagamentoPrimeiraParcela() {
        return idFormaPagamentoPrimeiraParcela;
    }

    public void setIdFormaPagamentoPrimeiraParcela(int idFormaPagamentoPrimeiraParcela) {
        this.idFormaPagamentoPrimeiraParcela = idFormaPagamentoPrimeiraParcela;
    }

    public String getBanco() {
        return banco;
    }

    public void setBanco(String banco) {
        this.banco = banco;
    }

    public String getNrBanco() {
        return nrBanco;
    }

    public void setNrBanco(String nrBanco) {
        this.nrBanco = nrBanco;
    }

    /**
     * This accessor pair reads and writes the nrBancoDemaisParcelas field.
     */
    public String getBancoDemaisParcelas() {
        return nrBancoDemaisParcelas;
    }

    public void setBancoDemaisParcelas(String nrBancoDemaisParcelas) {
        this.nrBancoDemaisParcelas = nrBancoDemaisParcelas;
    }

    @Override
    public String getAgencia() {
        return agencia;
    }

    public void setAgencia(String agencia) {
        this.agencia = agencia;
    }

    @Override
    public String getContaCorrente() {
        return contaCorrente;
    }

    public void setContaCorrente(String contaCorrente) {
        this.contaCorrente = contaCorrente;
    }

    @Override
    public String getDigito() {
        return digito;
    }

    public void setDigito(String digito) {
        this.digito = digito;
    }

    @Override
    public ArrayList<ItemBeneficiario> getBeneficiarios() {
        return beneficiarios;
    }

    public void setBeneficiarios(ArrayList<ItemBeneficiario> beneficiarios) {
        this.beneficiarios = beneficiarios;
    }

    public ArrayList<ItemCobertura> getItemsCobertura() {
        return itemsCobertura;
    }

    public void setItemsCobertura(ArrayList<ItemCobertura> itemsCobertura) {
        this.itemsCobertura = itemsCobertura;
    }

    /**
     * Returns a new list with three fixed factor labels on every call, so callers may change it.
     */
    public static ArrayList<String> getFatorList() {
        ArrayList<String> fatores = new ArrayList<>();
        fatores.add("424-A C");
        fatores.add("424-B C");
        fatores.add("424-C C");

        return fatores;
    }

    public static double getFatorValue(String fator) {
        // Returns 1 for any label, null included, so multiplying a value by the result leaves it
        // unchanged.
        return 1;
    }

    /**
     * Static age choices from "14" to "80" inclusive, 67 strings, built fresh on each call.
     */
    public static ArrayList<String> getIdadeOptions() {
        ArrayList<String> options = new ArrayList<>();
        for (int i = 14; i <= 80; i++) {
            options.add(String.valueOf(i));
        }
        return options;
    }

    @Override
    public void refreshCalculo(boolean b) {
        if (b) {
            // When b is true, the calculation date is set to today's midnight in milliseconds;
            // otherwise the earlier date stays.
            setDtCalculo(DateUtil.getTimeInMillisecondsAtMidnight(Calendar.getInstance().getTimeInMillis()));
        }
        setVersao("1.0");
        // The version and titular name are copied into the inherited fields before Gson serializes
        // the object, so the JSON passed to setJson includes them.
        setProponente(nomeTitular);

        Gson g = new Gson();
        setJson(g.toJson((this)));
    }

    @Override
    public boolean isAllFormChecked() {
        // The form counts as complete only when product 102 has exactly 4 checked forms or product
        // 22 has exactly 8. Any other product code gives false, and so does any count other than
        // the target, including a higher one.
        if (getCdProduto() == 102 && isFormChecked.size() == 4) {
            return true;
        } else if (getCdProduto() == 22 && isFormChecked.size() == 8) {
            return true;
        }
        return false;
    }

    public double getPremioPeriodicidade() {
        // Computed on each call as premioMensal times the periodicity's valorPeriodicidade; for
        // example, 50.0 with a factor of 3 gives 150.0. The periodicity holder is non-null after
        // construction unless a caller set it to null.
        return getPremioMensal() * getItemPeriodicidade().getValorPeriodicidade();
    }

    public double getPremioFuneral() {
        return premioFuneral;
    }

    public double getPremioResidencial() {
        return premioResidencial;
    }

    public double getPremioMicro() {
        return premioMicro;
    }

    public double getPremioTotal() {
        double result = 0;
        // Adds each coverage premium directly, with no parsing or rounding. itemsCobertura must
        // not be null, because it is iterated without a check.
        for (ItemCobertura item : itemsCobertura)
            result += item.getPremio();

        // The four separate premiums are added unrounded to the coverage sum. For example, items
        // 20 and 30 with funeral 5 and residencial 2.5 give 57.5.
        return premioAssistencia
                + premioFuneral
                + premioMicro
                + premioResidencial
                + result;
    }

    public double getCapitalSegurado() {
        // Derived and not stored: faixaEtariaMult times premioMensal, so 100 and 25.0 give 2500.0.
        // The value changes as soon as either field is set, and it is 0 until both are set.
        return getFaixaEtariaMult() * getPremioMensal();
    }

    public void setPremioMicro(double premioMicro) {
        this.premioMicro = premioMicro;
    }

    public void setPremioFuneral(double premioFuneral) {
        this.premioFuneral = premioFuneral;
    }

    public void setPremioResidencial(double premioResidencial) {
        this.premioResidencial = premioResidencial;
    }

    @Override
    public long getIdDocumentoIdentificacao() {
        // Maps the document type to 4 for "RG" and 5 for "CNH". The match is exact and
        // case-sensitive, and null, empty or any other value gives 0.
        String type = getDocTipo();
        if (!StringUtils.isNullOrEmpty(type)) {
            switch (type) {
                case "RG":
                    return 4;
                case "CNH":
                    return 5;
            }
        }

        return 0;
    }

    @Override
    public long getIdEstadoCivil() {
        // Returns the 1-based position of estadoCivil in the general CommonData marital-status
        // list, so the second entry gives 2. With no match, the result equals the list size.
        // estadoCivil must be non-null.
        long id = 0;
        for (String individual : CommonData.getEstadoCivilOptions()) {
            id++;
            if (estadoCivil.equals(individual))
                break;
        }

        return id;
    }

    @Override
    public int getIdRelacionamentoUnimed() {
        // Uses the same positional lookup for relacionamentoUnimed over the general relationship
        // list: 1-based, list size when nothing matches, and a non-null value required.
        int index = 0;
        for (String individual : CommonData.getRelacionamentoUnimedOptions()) {
            index++;
            if (relacionamentoUnimed.equals(individual))
                break;
        }

        return index;
    }

    public String getNomeReduzido() {
        return nomeReduzido;
    }

    public void setNomeReduzido(String nomeReduzido) {
        this.nomeReduzido = nomeReduzido;
    }

    @Override
    public boolean isPrevModel() {
        return false;
    }

    @Override
    public String getLocalAtividadeProfissional() {
        // No professional-activity location is kept here, so callers receive the empty string
        // instead of null.
        return "";
    }
}
