/*
 * Holds one proposal's form data on top of the fields inherited from Proposta: holder, spouse,
 * chosen plans and coverages, broker and agent split, payment and beneficiaries. Many setters take
 * the text shown on screen and derive a numeric id in the same call, for document type, sex, plan
 * number, assistance options, instalment payment form and charge type. Each of those ids is only
 * current when its matching setter was the last to run. Premium totals are summed from the three
 * coverage lists, the DitSerit list and the inherited Unimed assistance list. refreshCalculo
 * stamps version and proposer name and then serializes the whole object with Gson into the
 * inherited json field, so it belongs after all other setters.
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VGSeritAPModel extends Proposta {

    //Proponente
    private String            nomeTitular;
    private String            tipoCobranca;
    private String            docTipo;
    /**
     * Derived by setDocTipo: 0 when the type is null or empty, 4 for "RG", 5 for any other type;
     * there is no setter for it.
     */
    private long              idDocumentoIdentificacao;
    private String            locaisExercicio;

    //Conjuge
    private String     nomeConjuge;
    private String     cpfMfConjuge;
    private String     dataNascimentoConjuge;
    private String     docTipoConjuge;
    /**
     * Derived the same way as idDocumentoIdentificacao, but from setDocTipoConjuge; unlike its
     * neighbours it is protected.
     */
    protected int conjugeIDDocumentoIdentificacao;
    private String     docNumeroConjuge;
    private String     docOrgaoExpedidorConjuge;
    private String     docUfConjuge;
    private String     docExpedicaoConjuge;
    private String     sexoConjuge;
    /**
     * Written only by setSexoConjuge and stays 0 until a non-null sex is given.
     */
    private long       idSexoConjuge;
    private long       conjugeIDEstado;

    //Plano
    private String planoTitularVG;
    /**
     * Derived by setVidaGrupoPlano from the plan description; 0 means no plan or "Não Contratado".
     */
    private long   idPlanoTitularVG;
    private String mSeritModuloCobertura;
    private String acidentesPessoaisPlano;
    private double acidentesPessoaisCapitalSegurado;
    private double ditCapitalSegurado;
    /**
     * Plain flags from the form; contratouCoberturaParaConjuge only honours them when
     * isAllowConjuge is true.
     */
    private boolean vidaGrupoContrataConjuge;
    private boolean acidentesPessoaisContrataConjuge;
    private double capitalSERIT;
    private double capitalVG;
    private double percentualRendaSemVinculo;
    /**
     * Premium rows with no person type, so getPremioTotal credits all of them to the holder.
     */
    private ArrayList<ItemPremio> itemsDitSerit;
    private ArrayList<ItemCobertura> itemsCoberturaVidaGrupo;
    private ArrayList<ItemCobertura> itemsCoberturaAPP;

    private String unimedAssistResidencial;
    private String unimedTorcedor;
    private String unimedCorredor;
    private double premioMicro;
    private double premioFuneral;
    private double premioResidencial;
    private double premioTorcedor;
    private double premioCorredor;
    private double premioAssistencia;

    //Beneficiarios
    private ArrayList<ItemBeneficiario> beneficiarios = new ArrayList<>();

    //Assistências Unimed
    private int idAssistenciaResidencial;
    private int idAssistenciaTorcedor;
    private int idAssistenciaCorredor;

    //Participação
    private double participacaoCorretor;
    private double participacaoAgenciador;
    /**
     * Cached complements written only by setParticipacaoCorretor and setParticipacaoAgenciador.
     */
    private double porcentoCorretagem;
    private double porcentoAgenciamento;

    //Pagamento
    private String primParcela;
    private String demaisParcelas;
    private String nrBanco;
    private String nrBancoDemaisParcelas;
    private String banco;
    private String agencia;
    private String contaCorrente;
    private String digito;
    private String diaVencimentoParcelas;
    private ItemPeriocididade itemPeriodicidade;
    /**
     * Copied from itemPeriodicidade.getCodPeriodo() in setItemPeriodicidade; the default item
     * created in the constructor does not set it.
     */
    private int idPeriodicidadeCobranca;
    private int idFormaPagamentoPrimeiraParcela;
    private int idFormaPagamentoParcelas;

    //Root
    private ItemFilial     itemFilial;
    private ItemCorretor   itemPrimCorretor;
    private ItemCorretor   itemSegCorretor;
    private ItemCorretor   itemPrimAgenciador;
    private ItemCorretor   itemSegAgenciador;

    //Sistema
    private String matriculaProponente;

    /**
     * Creates every list and item object up front, so getters and getPremioTotal can iterate and
     * read without null checks. Tipo proposta starts at 1 and the proposal number at "0" until
     * setTipoCobranca or a saved number changes them.
     */
    public VGSeritAPModel(){
        super();
        idTipoProposta = 1;
        itemsCoberturaVidaGrupo = new ArrayList<>();
        itemsCoberturaAPP = new ArrayList<>();
        itemsDitSerit = new ArrayList<>();
        itemFilial = new ItemFilial();
        itemPeriodicidade = new ItemPeriocididade();
        itemPrimCorretor = new ItemCorretor();
        itemSegCorretor = new ItemCorretor();
        itemPrimAgenciador = new ItemCorretor();
        itemSegAgenciador = new ItemCorretor();
        setNumProposta("0");
    }

    public String getNomeTitular() {
        return nomeTitular;
    }

    public void setNomeTitular(String nomeTitular) {
        this.nomeTitular = nomeTitular;
    }

    @Override
    public int getIdade() {
        return idade;
    }

    @Override
    public void setIdade(int idade) {
        this.idade = idade;
    }

    public String getTipoCobranca() {
        return tipoCobranca;
    }

    public void setTipoCobranca(String tipoCobranca) {
        this.tipoCobranca = tipoCobranca;
        // Charge types starting with "DF" give class 1 and tipo proposta 2; anything else gives
        // class 4 and tipo 1, the same tipo the constructor set. A null argument throws on
        // startsWith.
        if (tipoCobranca.startsWith("DF")) {
            this.setIdClasse(1);
            this.idTipoProposta = 2;
        } else {
            this.setIdClasse(4);
            this.idTipoProposta = 1;
        }
    }

    public String getDocTipo() {
        return docTipo;
    }

    public void setDocTipo(String docTipo) {
        this.docTipo = docTipo;

        if (StringUtils.isNullOrEmpty(docTipo)) {
            idDocumentoIdentificacao = 0;
        } else {
            // getDocTipo() returns the value just stored; the comparison is case-sensitive, so
            // "rg" gives 5.
            idDocumentoIdentificacao = getDocTipo().equals("RG") ? 4 : 5;
        }
    }

    @Override
    public String getLocalAtividadeProfissional() {
        // Returns "" instead of null or empty, so callers can use the value directly.
        return locaisExercicio != null && locaisExercicio.length() > 0 ? locaisExercicio : "";
    }

    public void setLocalAtividadeProfissional(String locaisExercicio) {
        this.locaisExercicio = locaisExercicio;
    }

    public String getNomeConjuge() {
        return nomeConjuge;
    }

    public void setNomeConjuge(String nomeConjuge) {
        this.nomeConjuge = nomeConjuge;
    }

    /**
     * A spouse counts as present only when the name is non-empty; the other spouse fields are not
     * checked.
     */
    public boolean hasConjuge() {
        return nomeConjuge != null && nomeConjuge.length() > 0;
    }

    public String getCpfMfConjuge() {
        return cpfMfConjuge;
    }

    public void setCpfMfConjuge(String cpfMfConjuge) {
        this.cpfMfConjuge = cpfMfConjuge;
    }

    public String getDataNascimentoConjuge() {
        return dataNascimentoConjuge;
    }

    public void setDataNascimentoConjuge(String dataNascimentoConjuge) {
        this.dataNascimentoConjuge = dataNascimentoConjuge;
    }

    public String getDocTipoConjuge() {
        return docTipoConjuge;
    }

    public void setDocTipoConjuge(String docTipoConjuge) {
        this.docTipoConjuge = docTipoConjuge;

        if (StringUtils.isNullOrEmpty(docTipoConjuge)) {
            conjugeIDDocumentoIdentificacao = 0;
        } else {
            conjugeIDDocumentoIdentificacao = docTipoConjuge.equals("RG") ? 4 : 5;
        }
    }

    public String getDocNumeroConjuge() {
        return docNumeroConjuge;
    }

    public void setDocNumeroConjuge(String docNumeroConjuge) {
        this.docNumeroConjuge = docNumeroConjuge;
    }

    public String getDocOrgaoExpedidorConjuge() {
        return docOrgaoExpedidorConjuge;
    }

    public void setDocOrgaoExpedidorConjuge(String docOrgaoExpedidorConjuge) {
        this.docOrgaoExpedidorConjuge = docOrgaoExpedidorConjuge;
    }

    public String getDocUfConjuge() {
        return docUfConjuge;
    }

    public void setDocUfConjuge(String docUfConjuge) {
        this.docUfConjuge = docUfConjuge;
    }

    public String getDocExpedicaoConjuge() {
        return docExpedicaoConjuge;
    }

    public void setDocExpedicaoConjuge(String docExpedicaoConjuge) {
        this.docExpedicaoConjuge = docExpedicaoConjuge;
    }

    public String getSexoConjuge() {
        return sexoConjuge;
    }

    public void setSexoConjuge(String sexoConjuge) {
        this.sexoConjuge = sexoConjuge;
        // Null keeps the previous idSexoConjuge, so cleanConjuge does not reset it. Exactly
        // "Masculino" gives 1; any other text, including other spellings or case, gives 2.
        if (sexoConjuge != null) {
            idSexoConjuge = sexoConjuge.equals("Masculino") ? 1 : 2;
        }
    }

    /**
     * Null reads as "Não Contratado", the text contratouPlanoVidaGrupo compares against.
     */
    public String getVidaGrupoPlano() { return planoTitularVG == null ? "Não Contratado" : planoTitularVG;}

    public void setVidaGrupoPlano(String planoTitularVG) {
        this.planoTitularVG = planoTitularVG;
        // Example "Plano 12 (R$ 50.000)": first space at 5, "(" at 9, so substring(6, 8) gives
        // "12". Text lacking a space or "(", or with non-digits in that span, throws from
        // substring or parseLong.
        if (planoTitularVG != null && !planoTitularVG.equals("Não Contratado")) {
            // O número do plano fica entre o primeiro espaço e o " (" da descrição
            idPlanoTitularVG = Long.parseLong(planoTitularVG.substring(planoTitularVG.indexOf(" ") + 1, planoTitularVG.indexOf("(") - 1));
        } else {
            idPlanoTitularVG = 0;
        }
    }

    public boolean contratouPlanoVidaGrupo(){
        return !getVidaGrupoPlano().equals("Não Contratado");
    }

    public long getIdPlanoTitularVG() {
        return idPlanoTitularVG;
    }

    /**
     * Same null-to-"Não Contratado" rule as the group-life plan; contratouPlanoSerit depends on
     * it.
     */
    public String getSeritModuloCobertura() {return mSeritModuloCobertura == null ? "Não Contratado" : mSeritModuloCobertura;}

    public void setSeritModuloCobertura(String mSeritModuloCobertura) {
        this.mSeritModuloCobertura = mSeritModuloCobertura;
    }

    public String getAcidentesPessoaisPlano() {return acidentesPessoaisPlano == null ? "Não Contratado" : acidentesPessoaisPlano;}

    public void setAcidentesPessoaisPlano(String plano) {
        acidentesPessoaisPlano = plano;
    }

    /**
     * Based on the plan text, while hasAcidentesPessoais looks at the insured capital, so the two
     * can disagree when only one of them was set.
     */
    public boolean contratouPlanoAcidentesPessoais(){
        return !getAcidentesPessoaisPlano().equals("Não Contratado");
    }

    public double getVidaGrupoCapitalSegurado() {
        return capitalVG;
    }

    public void setVidaGrupoCapitalSegurado(double capitalVG) { this.capitalVG = capitalVG; }

    public double getSeritCapitalSegurado() {
        return capitalSERIT;
    }

    public void setSeritCapitalSegurado(double capitalSERIT) {
        this.capitalSERIT = capitalSERIT;
    }

    public double getPercentualRendaSemVinculo() {
        return percentualRendaSemVinculo;
    }

    public void setPercentualRendaSemVinculo(double percentualRendaSemVinculo) {
        this.percentualRendaSemVinculo = percentualRendaSemVinculo;
    }

    public boolean contratouPlanoSerit() {return !getSeritModuloCobertura().equals("Não Contratado");}

    public double getAcidentesPessoaisCapitalSegurado() {
        return acidentesPessoaisCapitalSegurado;
    }

    public void setAcidentesPessoaisCapitalSegurado(double acidentesPessoaisCapitalSegurado) {
        this.acidentesPessoaisCapitalSegurado = acidentesPessoaisCapitalSegurado;
    }

    public double getDitCapitalSegurado() {
        return ditCapitalSegurado;
    }

    public void setDitCapitalSegurado(double ditCapitalSegurado) {
        this.ditCapitalSegurado = ditCapitalSegurado;
    }

    public boolean contratouVidaGrupoParaConjuge() {
        return vidaGrupoContrataConjuge;
    }

    public void setVidaGrupoContrataConjuge(boolean isAllowConjugeChecked) { vidaGrupoContrataConjuge = isAllowConjugeChecked; }

    public boolean contratouAcidentesPessoaisParaConjuge() {
        return acidentesPessoaisContrataConjuge;
    }

    /**
     * DIT counts as contracted by capital alone; there is no plan text for it.
     */
    public boolean contratouDit() { return getDitCapitalSegurado() > 0; }

    public void setAcidentesPessoaisContrataConjuge(boolean isAllowConjugeChecked) { acidentesPessoaisContrataConjuge = isAllowConjugeChecked; }

    public boolean contratouCoberturaParaConjuge(){
        // Both spouse flags are ignored unless the inherited isAllowConjuge is true.
        return isAllowConjuge() && (contratouVidaGrupoParaConjuge() || contratouAcidentesPessoaisParaConjuge());
    }

    @Override
    public double getParticipacaoCorretor() {
        return participacaoCorretor;
    }

    public void setParticipacaoCorretor(double participacaoCorretor) {
        // Example: 30 here stores 70 in porcentoCorretagem. Call this before setItemPrimCorretor
        // and setItemSegCorretor, which read the current value when they run.
        this.participacaoCorretor = participacaoCorretor;
        this.porcentoCorretagem = getPorcentoCorretagem();
    }

    @Override
    public double getParticipacaoAgenciador() {
        return participacaoAgenciador;
    }

    public void setParticipacaoAgenciador(double participacaoAgenciador) {
        this.participacaoAgenciador = participacaoAgenciador;
        this.porcentoAgenciamento = getPorcentoAgenciador();
    }

    @Override
    public ItemFilial getItemFilial() {
        return itemFilial;
    }

    public void setItemFilial(ItemFilial itemFilial) {
        this.itemFilial = itemFilial;
    }

    @Override
    public ItemCorretor getItemPrimCorretor() {
        return itemPrimCorretor;
    }

    public void setItemPrimCorretor(ItemCorretor itemPrimCorretor) {
        this.itemPrimCorretor = itemPrimCorretor;
        // The first broker gets the complement of participacaoCorretor and the second
        // (setItemSegCorretor) the value itself; with 30 they receive 70 and 30. The passed object
        // is modified in place, and null throws.
        this.itemPrimCorretor.setPercentualParticipacao(getPorcentoCorretagem());
    }

    @Override
    public ItemCorretor getItemSegCorretor() {
        return itemSegCorretor;
    }

    public void setItemSegCorretor(ItemCorretor itemSegCorretor) {
        this.itemSegCorretor = itemSegCorretor;
        this.itemSegCorretor.setPercentualParticipacao(getParticipacaoCorretor());
    }

    @Override
    public ItemCorretor getItemPrimAgenciador() {
        return itemPrimAgenciador;
    }

    public void setItemPrimAgenciador(ItemCorretor itemPrimAgenciador) {
        this.itemPrimAgenciador = itemPrimAgenciador;
        // Same split as for brokers: with participacaoAgenciador 25 the first agent gets 75 and
        // the second, via setItemSegAgenciador, 25.
        this.itemPrimAgenciador.setPercentualParticipacao(getPorcentoAgenciador());
    }

    @Override
    public ItemCorretor getItemSegAgenciador() {
        return itemSegAgenciador;
    }

    public void setItemSegAgenciador(ItemCorretor itemSegAgenciador) {
        this.itemSegAgenciador = itemSegAgenciador;
        this.itemSegAgenciador.setPercentualParticipacao(getParticipacaoAgenciador());
    }

    public String getUnimedAssistResidencial() {
        return unimedAssistResidencial;
    }

    public void setUnimedAssistResidencial(String unimedAssistResidencial) {
        this.unimedAssistResidencial = unimedAssistResidencial;
        // Text starting with "Não" selects the first code and any other non-null text the second.
        // Null leaves the id as it was, which is 0 if never set. The torcedor and corredor setters
        // below follow the same pattern with their own codes.
        if (unimedAssistResidencial != null) {
            if (unimedAssistResidencial.startsWith("Não")) {
                idAssistenciaResidencial = 9300900;
            } else {
                idAssistenciaResidencial = 9300901;
            }
        }
    }

    public String getUnimedTorcedor() {
        return unimedTorcedor;
    }

    public void setUnimedTorcedor(String unimedTorcedor) {
        this.unimedTorcedor = unimedTorcedor;
        if (unimedTorcedor != null){
            if (unimedTorcedor.startsWith("Não")) {
                idAssistenciaTorcedor = 9303000;
            } else {
                idAssistenciaTorcedor = 9303001;
            }
        }
    }

    public String getUnimedCorredor() {
        return unimedCorredor;
    }

    public void setUnimedCorredor(String unimedCorredor) {
        this.unimedCorredor = unimedCorredor;
        if (unimedCorredor != null){
            if (unimedCorredor.startsWith("Não")) {
                idAssistenciaCorredor = 9303100;
            } else {
                idAssistenciaCorredor = 9303101;
            }
        }
    }

    @Override
    public ArrayList<ItemBeneficiario> getBeneficiarios() {
        return beneficiarios;
    }

    public void setBeneficiarios(ArrayList<ItemBeneficiario> beneficiarios) {
        this.beneficiarios = beneficiarios;
    }

    @Override
    public ItemPeriocididade getItemPeriodicidade() {
        return itemPeriodicidade;
    }

    public void setItemPeriodicidade(ItemPeriocididade itemPeriodicidade) {
        this.itemPeriodicidade = itemPeriodicidade;
        // The code is copied at set time, so later changes to the item's period are not reflected;
        // a null argument throws.
        this.idPeriodicidadeCobranca = itemPeriodicidade.getCodPeriodo();
    }

    public void setPagamento(String formaPagamento) {
        // Stores the argument in the inherited dataPagamento field; no payment-form id is derived
        // here.
        this.dataPagamento = formaPagamento;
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
        // Text starting with "D" sets payment form 756 and other non-null text 100; null leaves
        // the previous id. The first-instalment id has no such derivation and comes only from
        // setIdFormaPagamentoPrimeiraParcela.
        if (demaisParcelas != null){
            setIdFormaPagamentoParcelas(demaisParcelas.startsWith("D") ? 756 : 100);
        }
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

    public String getBancoDemaisParcelas() {
        // Reads nrBancoDemaisParcelas, not banco.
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
    public String getDiaVencimento() {
        return diaVencimentoParcelas;
    }

    public void setDiaVencimento(String diaVencimentoParcelas) {
        this.diaVencimentoParcelas = diaVencimentoParcelas;
    }

    public ArrayList<ItemCobertura> getItemsCoberturaVidaGrupo() {
        return itemsCoberturaVidaGrupo;
    }

    public void setItemsCoberturaVidaGrupo(ArrayList<ItemCobertura> itemsCobertura) {
        this.itemsCoberturaVidaGrupo = itemsCobertura;
    }

    public ArrayList<ItemCobertura> getItemsCoberturaAPP() { return itemsCoberturaAPP; }

    public void setItemsCoberturaAPP(ArrayList<ItemCobertura> itemsCobertura) {
        this.itemsCoberturaAPP = itemsCobertura;
    }

    /**
     * Builds a new list of the items whose person type is the given enum constant, in input order.
     * The input list is left unchanged, and an empty input gives an empty list.
     */
    public List<ItemCobertura> getItemsCobertura(List<ItemCobertura> list, ItemCobertura.PersonType personType){
        List<ItemCobertura> listaCobertura = new ArrayList<>();
        for (ItemCobertura cobertura : list) {
            if (cobertura.getPersonType() == personType){
                listaCobertura.add(cobertura);
            }
        }
        return listaCobertura;
    }

    public ArrayList<ItemPremio> getItemsDitSerit() { return itemsDitSerit; }

    public void setItemsDitSerit(ArrayList<ItemPremio> itemsCobertura) {
        this.itemsDitSerit = itemsCobertura;
    }

    @Override
    public void refreshCalculo(boolean refreshDate){
        if (refreshDate) {
            // Resets the calculation date to midnight of today by the device clock; with false the
            // stored date is kept.
            this.setDtCalculo(DateUtil.getTimeInMillisecondsAtMidnight(Calendar.getInstance().getTimeInMillis()));
        }
        setVersao("1.0");
        setProponente(nomeTitular);
        // Serialization runs last so the version and proposer name set just above are part of the
        // JSON. Gson writes this object's fields, including the item lists.
        setJson(new Gson().toJson(this));
    }


    @Override
    public boolean isAllFormChecked() {
        // Only products 100 and 20 can be complete, needing exactly 6 and 11 checked entries; any
        // other product code returns false.
        return (getCdProduto().longValue() == 100L && isFormChecked.size() == 6)
                || (getCdProduto().longValue() == 20L && isFormChecked.size() == 11);
    }

    @Override
    public boolean isPrevModel(){
        return false;
    }

    public void setPremioAssist(double premio){ this.premioAssistencia = premio; }

    /**
     * Each item's premium text goes through Mask.maskMoney and then Formatter.currency to become a
     * number. Titular and spouse amounts are summed separately and added at the end. An exception
     * on any item skips only that item, so a bad value lowers the total instead of failing the
     * call. The lists are not null-checked here, unlike in calcValorPremio.
     */
    public double getPremioTotal(){
        double premioTitular = 0.0;
        double premioConjuge = 0.0;

        for (ItemCobertura item:getItemsCoberturaVidaGrupo()){
            try {
                // Any person type other than TITULAR is added to the spouse subtotal.
                if (item.getPersonType() == ItemCobertura.PersonType.TITULAR) {
                    premioTitular = premioTitular + Formatter.currency(Mask.maskMoney(item.getPremio()));
                } else {
                    premioConjuge = premioConjuge + Formatter.currency(Mask.maskMoney(item.getPremio()));
                }
            } catch (Exception ex){}
        }

        for (ItemCobertura item:getItemsCoberturaAPP()){
            try {
                if (item.getPersonType() == ItemCobertura.PersonType.TITULAR) {
                    premioTitular = premioTitular + Formatter.currency(Mask.maskMoney(item.getPremio()));
                } else {
                    premioConjuge = premioConjuge + Formatter.currency(Mask.maskMoney(item.getPremio()));
                }
            } catch (Exception ex){}
        }

        // DitSerit and Unimed assistance rows have no person type and all count toward the
        // titular.
        for (ItemPremio item:getItemsDitSerit()){
            try {
                premioTitular = premioTitular + Formatter.currency(Mask.maskMoney(item.getPremio()));
            } catch (Exception ex){}
        }

        for (ItemPremio item:getItemsUnimedAssist()){
            try {
                premioTitular = premioTitular + Formatter.currency(Mask.maskMoney(item.getPremio()));
            } catch (Exception ex){}
        }

        return premioConjuge + premioTitular;
    }

    public void setPremioMicro(double premio) { this.premioMicro = premio; }
    public void setPremioFuneral(double premio) { this.premioFuneral = premio; }
    public void setPremioResidencial(double premio) { this.premioResidencial = premio; }
    public void setPremioTorcedor(double premio) { this.premioTorcedor = premio; }
    public void setPremioCorredor(double premio) { this.premioCorredor = premio; }

    public String getTDataNascimentoConjuge() {
        // Example "05/03/1980" becomes "1980-03-05T00:00:00", and unparseable text is returned
        // unchanged. Parsing is lenient, so "31/02/1980" rolls over to 1980-03-02.
        Date d;
        try {
            d = new SimpleDateFormat("dd/MM/yyyy").parse(getDataNascimentoConjuge());
        } catch (ParseException e) {
            return getDataNascimentoConjuge();
        }
        return new SimpleDateFormat("yyyy-MM-dd'T'00:00:00").format(d);
    }

    public String getDocTDataExpedissaoConjuge() {
        // Same conversion as the spouse birth date, except that a null expedition date returns ""
        // instead of propagating the exception.
        Date d;
        try {
            d = new SimpleDateFormat("dd/MM/yyyy").parse(getDocExpedicaoConjuge());
        } catch (ParseException e) {
            return getDocExpedicaoConjuge();
        } catch (NullPointerException e) {
            return "";
        }

        return new SimpleDateFormat("yyyy-MM-dd'T'00:00:00").format(d);
    }

    public long getIdSexoConjuge() {
        return idSexoConjuge;
    }

    public long getConjugeIDDocumentoIdentificacao() {
        return conjugeIDDocumentoIdentificacao;
    }

    @Override
    public long getIdDocumentoIdentificacao() {
        return idDocumentoIdentificacao;
    }

    @Override
    public long getIdEstadoCivil() {
        // Returns the 1-based position of estadoCivil in CommonData.getEstadoCivilOptions(), so
        // the third option gives 3. When nothing matches, the loop runs to the end and returns the
        // option count, the same as the last option; an empty list gives 0.
        long index = 0;
        for (String s : CommonData.getEstadoCivilOptions()) {
            index++;
            if (estadoCivil.equals(s)) {
                break;
            }
        }
        return index;
    }

    @Override
    public int getIdRelacionamentoUnimed() {
        // Same 1-based position lookup, over the Unimed relationship options and
        // relacionamentoUnimed.
        int index = 0;
        for (String s : CommonData.getRelacionamentoUnimedOptions()) {
            index++;
            if (relacionamentoUnimed.equals(s)) {
                break;
            }
        }
        return index;
    }

    public void setMatricula(String matriculaProponente){ this.matriculaProponente = matriculaProponente; }
    public String getMatricula(){ return matriculaProponente; }

    /**
     * Goes through the setters, so setDocTipoConjuge also resets the spouse document id to 0.
     * setSexoConjuge(null) leaves idSexoConjuge unchanged, and conjugeIDEstado and the spouse
     * coverage flags are not touched.
     */
    public void cleanConjuge(){
        setNomeConjuge(null);
        setCpfMfConjuge(null);
        setDataNascimentoConjuge(null);
        setDocTipoConjuge(null);
        setDocNumeroConjuge(null);
        setDocOrgaoExpedidorConjuge(null);
        setDocUfConjuge(null);
        setDocExpedicaoConjuge(null);
        setSexoConjuge(null);
    }

    @Override
    public int getIdFormaPagamentoPrimeiraParcela() {
        return idFormaPagamentoPrimeiraParcela;
    }

    public void setIdFormaPagamentoPrimeiraParcela(int idFormaPagamentoPrimeiraParcela) {
        this.idFormaPagamentoPrimeiraParcela = idFormaPagamentoPrimeiraParcela;
    }

    @Override
    public int getIdFormaPagamentoParcelas() {
        return idFormaPagamentoParcelas;
    }

    public void setIdFormaPagamentoParcelas(int idFormaPagamentoParcelas) {
        this.idFormaPagamentoParcelas = idFormaPagamentoParcelas;
    }

    public long getIdEstadoConjuge() {
        return conjugeIDEstado;
    }

    public void setIdEstadoConjuge(long conjugeIDEstado) {
        this.conjugeIDEstado = conjugeIDEstado;
    }

    /**
     * Complement of the broker share on a scale of 100, so participacaoCorretor 30 gives 70;
     * computed live, unlike the cached porcentoCorretagem field.
     */
    public double getPorcentoCorretagem(){
        return 100-participacaoCorretor;
    }

    public double getPorcentoAgenciador(){
        return 100-participacaoAgenciador;
    }

    public boolean hasAcidentesPessoais(){
        return getAcidentesPessoaisCapitalSegurado() > 0;
    }

    public String getNomeReduzido() {
        return nomeReduzido;
    }

    public void setNomeReduzido(String nomeReduzido) {
        this.nomeReduzido = nomeReduzido;
    }

    /**
     * Covers the same four lists as getPremioTotal, but passes each raw premium to
     * Formatter.parametricRound with 2 places and HALF_DOWN, without Mask or Formatter.currency.
     * Titular and spouse amounts are not split, and a null list is skipped. The sum is stored
     * through setValorPremio rather than returned.
     */
    public void calcValorPremio() {

        double premio = 0; 

        ArrayList<ItemCobertura> cobs = getItemsCoberturaVidaGrupo();
        
        if (cobs != null) {
            for (ItemCobertura item : getItemsCoberturaVidaGrupo()) { 
                // Calcula Premio para Vida Grupo.
                premio += Formatter.parametricRound(item.getPremio(), 2, RoundingMode.HALF_DOWN);
            }
        } 
        
        if (getItemsDitSerit() != null) { 
            for (ItemPremio item : getItemsDitSerit()) { 
                // Calcula Premio para DitSerit.
                premio += Formatter.parametricRound(item.getPremio(), 2, RoundingMode.HALF_DOWN);
            }
        } 
        
        if (getItemsCoberturaAPP() != null) {
            for (ItemCobertura item : getItemsCoberturaAPP()) { 
                // Calcula Premio para APP.
                premio += Formatter.parametricRound(item.getPremio(), 2, RoundingMode.HALF_DOWN);
            }
        }
        
        if (getItemsUnimedAssist() != null) {
            for (ItemPremio item : getItemsUnimedAssist()) {
                // Calcula Premio para Unimed Assistência.
                premio += Formatter.parametricRound(item.getPremio(), 2, RoundingMode.HALF_DOWN);
            }
        }

        // Overwrites any earlier valor premio, storing 0 when every list is empty or null.
        setValorPremio(premio);
    }
}
