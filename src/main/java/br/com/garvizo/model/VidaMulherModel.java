/*
 * Holds the answers of one insurance proposal with idTipoProposta 3, on top of the inherited
 * Proposta state, plus a few values derived from them. Some setters derive codes as they store:
 * the charge type picks the class id, and the later-installment text picks a payment-form id. The
 * premium helpers add the coverage items to the separate assistance, funeral and micro amounts.
 * The lookup methods turn chosen option strings into numeric ids by their position in CommonData
 * lists. refreshCalculo should run after the fields are filled, because it serializes the whole
 * object into the JSON snapshot.
 */
package br.com.garvizo.model;

import br.com.garvizo.CommonData;
import br.com.garvizo.dataitems.ItemBeneficiario;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.dataitems.ItemCorretor;
import br.com.garvizo.dataitems.ItemFilial;
import br.com.garvizo.dataitems.ItemPeriocididade;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.util.DateUtil;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Mask;
import br.com.garvizo.util.StringUtils;

import com.google.gson.Gson;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;

public class VidaMulherModel extends Proposta {
    private String nomeProponente;
    private String tipoCobranca;
    private Double capitalSegurado;
    private String docTipo;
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
    private double participacaoAgenciador;
    private double participacaoCorretor;
    private double premioMicro;
    private double premioFuneral;
    private double premioAssistencia;
    /**
     * These item holders are package-private, unlike most fields. The constructor gives each one
     * an empty object, so the getters return non-null before any form step sets them.
     */
    ItemPeriocididade mItemPeriodicidade;
    ItemFilial mItemFilial;
    ItemCorretor mItemPrimCorretor;
    ItemCorretor mItemSegCorretor;
    ItemCorretor mItemPrimAgenciador;
    ItemCorretor mItemSegAgenciador;
    private ArrayList<ItemBeneficiario> beneficiarios;
    private ArrayList<ItemCobertura> itemsCobertura;



    public VidaMulherModel() {
        super();

        // Marks this model as proposal type 3. The inherited Unimed strings start empty and the
        // capital starts at 0.0, so reads before any input give blanks and zeros instead of null.
        idTipoProposta = 3;
        nomeProponente = new String();
        unimedAssist = new String();
        unimedAssistMicro = new String();
        unimedFuneral = new String();
        capitalSegurado = 0.0;
        idade = 0;
        mItemPeriodicidade = new ItemPeriocididade();
        mItemFilial = new ItemFilial();
        mItemPrimCorretor = new ItemCorretor();
        mItemSegCorretor = new ItemCorretor();
        mItemPrimAgenciador = new ItemCorretor();
        mItemSegAgenciador = new ItemCorretor();
        beneficiarios = new ArrayList<>();
        itemsCobertura = new ArrayList<>();
        itemsUnimedAssist = new ArrayList<>();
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

    public String getNomeProponente() {
        return nomeProponente;
    }

    public void setNomeProponente(String nomeProponente) {
        this.nomeProponente = nomeProponente;
    }

    public String getTipoCobranca() {
        return tipoCobranca;
    }

    public void setTipoCobranca(String tipoCobranca) {
        this.tipoCobranca = tipoCobranca;
        // A value starting with "DF" gives class id 1 and any other value gives 4. The argument
        // must be non-null, because startsWith is called after the field has already been stored.
        if (tipoCobranca.startsWith("DF"))
            setIdClasse(1);
        else
            setIdClasse(4);
    }

    public Double getCapitalSegurado() {
        return capitalSegurado;
    }

    public void setCapitalSegurado(Double capitalSegurado) {
        this.capitalSegurado = capitalSegurado;
    }

    @Override
    public int getIdade() {
        return idade;
    }

    @Override
    public void setIdade(int idade) {
        this.idade = idade;
    }

    public String getDocTipo() {
        return docTipo;
    }

    public void setDocTipo(String docTipo) {
        this.docTipo = docTipo;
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
    public ArrayList<ItemBeneficiario> getBeneficiarios() {
        return beneficiarios;
    }

    public void setBeneficiarios(ArrayList<ItemBeneficiario> beneficiarios) {
        this.beneficiarios = beneficiarios;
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
            // 100. The test is case-sensitive, so a lowercase "d" gives 100. A null argument is
            // stored but keeps the previous id.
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

    public String getNrBancoDemaisParcelas() {
        return nrBancoDemaisParcelas;
    }

    public void setNrBancoDemaisParcelas(String nrBancoDemaisParcelas) {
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

    public ArrayList<ItemCobertura> getItemsCobertura() {
        return itemsCobertura;
    }

    public void setItemsCobertura(ArrayList<ItemCobertura> itemsCobertura) {
        this.itemsCobertura = itemsCobertura;
    }

    /**
     * Builds the age choices as a first entry "Até 30" followed by "31" through "65", 36 strings
     * in all. A new list is built on every call, so callers may change it freely.
     */
    public ArrayList<String> getIdadeOptions() {
        ArrayList<String> options = new ArrayList<>();
        String base = "At\u00e9 30";
        options.add(base);
        for (int i = 31; i <= 65; i++) {
            options.add(String.valueOf(i));
        }
        return options;
    }

    @Override
    public void refreshCalculo(boolean b) {
        if (b) {
            // When b is true, the calculation date is set to today's midnight in milliseconds;
            // when false, the earlier date is kept.
            setDtCalculo(DateUtil.getTimeInMillisecondsAtMidnight(Calendar.getInstance().getTimeInMillis()));
        }
        // The proponent name and version are copied into the inherited fields before Gson runs, so
        // the snapshot passed to setJson contains them. Calling this before the form fields are
        // set stores whatever values they hold at that moment.
        setProponente(nomeProponente);
        setVersao("1.0");

        Gson g = new Gson();
        setJson(g.toJson((this)));
    }

    @Override
    public boolean isAllFormChecked() {
        // Product 101 counts as complete with exactly 3 checked forms. Any product, 101 included,
        // is also complete with exactly 8, so product 101 with 5 entries gives false.
        if (getCdProduto() == 101 && isFormChecked.size() == 3) {
            return true;

        } else return isFormChecked.size() == 8;
    }

    public void setPremioMicro(double premioMicro) {
        this.premioMicro = premioMicro;
    }
    public void setPremioFuneral(double premioFuneral){
        this.premioFuneral = premioFuneral;
    }

    public double getPremioFuneral() {
        return premioFuneral;
    }

    public double getPremioMicro() {
        return premioMicro;
    }

    public double getPremioTotal() {
        double result = 0;
        for (ItemCobertura item : itemsCobertura) {
            try {
                // Each coverage premium is passed through Mask.maskMoney and parsed back with
                // Formatter.currency. If either call throws, the stack trace is printed and that
                // item adds nothing, so the total leaves it out without failing.
                result += Formatter.currency(Mask.maskMoney(item.getPremio()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The three separate premiums are each rounded to 2 places before adding, while the
        // coverage sum is added as parsed. For example, funeral 12.5, micro 3.25, assistance 0 and
        // items totalling 40 give 55.75.
        return Formatter.roundWithPlaces(premioAssistencia, 2)
                + Formatter.roundWithPlaces(premioFuneral, 2)
                + Formatter.roundWithPlaces(premioMicro, 2)
                + result;
    }

    public boolean isDF(){
        // Uses the same "DF" prefix test as setTipoCobranca, so it agrees with class id 1.
        // tipoCobranca must already be set, because a null value throws here.
        return getTipoCobranca().startsWith("DF");
    }

    @Override
    public long getIdDocumentoIdentificacao() {
        // Maps the document type to 4 for "RG" and 5 for "CNH". The match is exact and
        // case-sensitive, and null, empty or any other value gives 0.
        String type = getDocTipo();
        if(!StringUtils.isNullOrEmpty(type)){
            switch (type){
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
        // Returns the 1-based position of estadoCivil in CommonData.getEstadoCivilMulherOptions(),
        // so the third entry gives 3. With no match, the loop runs to the end and the result
        // equals the list size, the same id as the last entry. estadoCivil must be non-null.
        long id = 0;
        for(String individual : CommonData.getEstadoCivilMulherOptions()){
            id++;
            if(estadoCivil.equals(individual))
                break;
        }

        return id;
    }

    @Override
    public int getIdRelacionamentoUnimed() {
        // Uses the same positional lookup for relacionamentoUnimed over the Mulher relationship
        // list. The result is 1-based, equals the list size when nothing matches, and requires a
        // non-null value.
        int index = 0;
        for(String individual : CommonData.getRelacionamentoUnimedMulherOptions()){
            index++;
            if(relacionamentoUnimed.equals(individual))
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
        // No professional-activity location is kept for this model, so the empty string is
        // returned instead of null.
        return "";
    }

    /**
     * Adds the coverage premiums and the inherited Unimed assistance premiums, each rounded to 2
     * places with HALF_DOWN, and stores the sum through setValorPremio. A null list is skipped.
     * Unlike getPremioTotal, it does not add the funeral, micro or assistance fields, so the two
     * totals can differ.
     */
    public void calcValorPremio(){
        ArrayList<ItemCobertura> items = getItemsCobertura();
        double result = 0;
        if(items != null){
            for(ItemCobertura item : getItemsCobertura()){
                result += Formatter.parametricRound(item.getPremio(), 2, RoundingMode.HALF_DOWN);
            }
        }
        if(getItemsUnimedAssist() != null){
            for(ItemPremio item : getItemsUnimedAssist()){
                result += Formatter.parametricRound(item.getPremio(), 2, RoundingMode.HALF_DOWN);
            }
        }

        setValorPremio(result);
    }
}
