/*
 * Abstract model of an insurance proposal that holds the proponent's personal, document, address,
 * product, signature and health-questionnaire (DPS) data, with subclasses supplying ids, payment,
 * broker, beneficiary and recalculation logic. Several string setters derive a numeric id at the
 * moment they are called: sex, marital status, relationship, occupation nature, funeral plan and
 * computer assistance. The stored ids therefore only reflect the last setter call, not later edits
 * made elsewhere. Date getters turn stored dd/MM/yyyy text into a yyyy-MM-dd'T'00:00:00 form and
 * fall back to the raw text when parsing fails. Product codes split products into emission and
 * simulation variants, and isEmissao() needs both the flag and an emission code.
 */
package br.com.garvizo.model;

import android.content.Context;

import br.com.garvizo.CommonData;
import br.com.garvizo.R;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.dataitems.ItemBase;
import br.com.garvizo.dataitems.ItemBeneficiario;
import br.com.garvizo.dataitems.ItemCorretor;
import br.com.garvizo.dataitems.ItemFator;
import br.com.garvizo.dataitems.ItemFilial;
import br.com.garvizo.dataitems.ItemPeriocididade;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.dataitems.ItemProfissao;
import br.com.garvizo.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public abstract class Proposta {

    /**
     * Raw emission flag. Callers should read it through isEmissao(), which also requires cdProduto
     * to be one of the emission codes.
     */
    protected boolean isEmissao;
    private boolean isJustSaving;

    /**
     * Active DPS question list. flushBufferDpsPerguntas can replace it with the staged buffer list
     * itself, not a copy.
     */
    private ArrayList<DpsPergunta> DPS = new ArrayList<DpsPergunta>();
    /**
     * Staging list for DPS questions. It becomes null after flushBufferDpsPerguntas, so
     * addDPSBufferPergunta needs setBufferDpsPerguntas to install a new list first.
     */
    private ArrayList<DpsPergunta> mBufferDPS = new ArrayList<DpsPergunta>();

    private ItemProfissao itemProfissao = new ItemProfissao();

    private long id;

    private String situacao, numeroProposta;
    /**
     * Calculation date in epoch milliseconds. Zero means unset, and getDtCalculo replaces zero
     * with today's midnight the first time it is called.
     */
    private long dtCalculo;
    /**
     * Save date in epoch milliseconds. Zero means never saved, and getDtGravacao then returns
     * null.
     */
    private long dtGravacao;
    private String versao;
    private long cdProduto;
    private int cdSituacao;
    private String codigoNomeGrupo;
    private String idCodNomeGrupo;
    private String CPF;
    private String dataNascimento;
    private double renda;

    private Corretor corretor;

    // assinatura
    private String dataAssinaturaProposta;

    // documentos
    private String docNumero;
    private String docOrgao;
    private String docExpedicao;
    private String docUf;

    private long idEstadoDocumento;

    // Sexo e Estado civil
    private String sexo;
    protected String estadoCivil;
    /**
     * Both ids are derived when setEstadoCivil and setSexo run, not computed on read.
     */
    private long idEstadoCivil, idSexo;

    // Relacionamento com a Unimed
    protected String relacionamentoUnimed;
    private String relacionamentoSistemaUnimedOutros;
    /**
     * Cached by setRelacionamentoUnimed through the subclass's getIdRelacionamentoUnimed().
     */
    private int idRelacionamentoUnimed;

    // Profissao
    private String ocupacao, naturezaOcupacao, naturezaOcupacaoOutros, codigoOrgaoClasse, nomeOrgaoClasse;
    protected long idNaturezaOcupacao;
    protected long idEstipulante;

    // endereço
    private String addrCEP;
    protected String dataPagamento;
    private String phoneNumber;
    private String celphoneNumber;
    private String email;
    private String addrRua;
    private String addrNumero;
    private String addrComplemento;
    private String addrBairro, addrCidade, addrUF;
    private int addrIdCidade;
    private long addrIdEstado;
    private int addrIdEndereco;

    protected boolean baseCalcVlBenef;

    protected String unimedFuneral;
    /**
     * Derived from the funeral option's position in setUnimedFuneral; it keeps its old value when
     * that setter gets null.
     */
    private long idPlanoTitularGF;
    protected String unimedAssist;
    protected String unimedAssistMicro;
    /**
     * Set only by setUnimedAssistMicro, to one of the two codes noted there.
     */
    private int idAssistenciaMicrocomputador;
    protected String nomeReduzido;
    private int idadeConjuge;

    // signature
    private long signatureDate;
    /**
     * Raw signature bytes. jaAssinada() treats null or zero length as not signed.
     */
    private byte[] mSignatureStream;

    public boolean isCalculated = false;

    /**
     * Returns false when the map is null or has no entry for idForm; otherwise it returns the
     * stored flag.
     */
    public boolean isFormChecked(int idForm) {
        if (isFormChecked == null) {
            return false;
        }

        if (!isFormChecked.containsKey(idForm)) {
            return false;
        }

        return isFormChecked.get(idForm);
    }

    /**
     * Form id to checked flag. The map is public and can be replaced, which is why the lookup
     * above guards against null.
     */
    public HashMap<Integer, Boolean> isFormChecked = new HashMap<Integer, Boolean>();

    public abstract boolean isAllFormChecked();

    public long getId() {
        return id;
    }

    /**
     * Has a side effect: when dtCalculo is 0 it stores today's midnight before formatting. So
     * getDtCalculoMillis returns 0 until this is first called.
     */
    public String getDtCalculo() {
        SimpleDateFormat dtFormatter = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        dtCalculo = (dtCalculo == 0 ? DateUtil.getTimeInMillisecondsAtMidnight(System.currentTimeMillis()) : dtCalculo);
        cal.setTimeInMillis(dtCalculo);
        return dtFormatter.format(cal.getTime());
    }

    public long getDtCalculoMillis() {
        return dtCalculo;
    }

    /**
     * Returns null rather than formatting epoch zero when no save date has been set.
     */
    public String getDtGravacao() {
        if (dtGravacao == 0) {
            return null;
        }
        SimpleDateFormat dtFormatter = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dtGravacao);
        return dtFormatter.format(cal.getTime());
    }

    public String getProponente() {
        return proponente;
    }

    public void setProponente(String proponente) {
        this.proponente = proponente;
    }

    public String getProduto() {
        return produto;
    }

    public void setProduto(String produto) {
        this.produto = produto;
    }

    public void setDtGravacao(long dataGravacao) {
        this.dtGravacao = dataGravacao;
    }

    private String proponente, produto;

    public boolean isEmitindo() {
        // True only for the "error while emitting" situation code; no other situation counts.
        return cdSituacao == PropostasDbDao.PROPOSTA_SIT_ERRO_AO_EMITIR;
    }

    /**
     * Only proposals still in simulation or emission situation may be deleted.
     */
    public boolean isDeletable() {
        return cdSituacao == PropostasDbDao.PROPOSTA_SIT_SIMULACAO || cdSituacao == PropostasDbDao.PROPOSTA_SIT_EMISSAO;
    }

    public String getSituacao() {
        return situacao;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    public String getNumProposta() {
        return numeroProposta;
    }

    public void setNumProposta(String numProp) {
        this.numeroProposta = numProp;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setDtCalculo(long dtCalculo) {
        this.dtCalculo = dtCalculo;
    }

    public void setJson(String json) {
        this.json = json;
    }

    transient private String json;

    public String getJson() {
        return json;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    /**
     * Returns a boxed Long. The product checks below unbox it, so == compares numeric values.
     */
    public Long getCdProduto() {
        return cdProduto;
    }

    public void setCdProduto(long cdProduto) {
        this.cdProduto = cdProduto;
    }

    public int getCdSituacao() {
        return cdSituacao;
    }

    public void setCdSituacao(int cdSituacao) {
        this.cdSituacao = cdSituacao;
    }

    /**
     * Maps each known situation code to its localized label through the given Context. Any other
     * code, including the default 0 unless a constant equals it, yields null.
     */
    public String getStatusSituacao(Context ctx) {
        if (cdSituacao == PropostasDbDao.PROPOSTA_SIT_SIMULACAO) {
            return ctx.getString(R.string.status_simulacao);
        } else if (cdSituacao == PropostasDbDao.PROPOSTA_SIT_EMISSAO) {
            return ctx.getString(R.string.status_emissao);
        } else if (cdSituacao == PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_ASSINATURA) {
            return ctx.getString(R.string.status_aguardando_assinatura);
        } else if (cdSituacao == PropostasDbDao.PROPOSTA_SIT_AGUARDANDO_TRANSMISSAO) {
            return ctx.getString(R.string.status_aguardando_transmissao);
        } else if (cdSituacao == PropostasDbDao.PROPOSTA_SIT_EMITIDA) {
            return ctx.getString(R.string.status_transmitida_emitida);
        } else if (cdSituacao == PropostasDbDao.PROPOSTA_SIT_ANALISE) {
            return ctx.getString(R.string.status_transmitida_em_analise);
        } else if (cdSituacao == PropostasDbDao.PROPOSTA_SIT_PENDENTE_NC) {
            return ctx.getString(R.string.status_pendente_nao_confirmavel);
        } else if (cdSituacao == PropostasDbDao.PROPOSTA_SIT_TRANSMITIDA_PENDENTE) {
            return ctx.getString(R.string.status_transmitida_pendente);
        } else if (cdSituacao == PropostasDbDao.PROPOSTA_SIT_ERRO_AO_CALCULAR) {
            return ctx.getString(R.string.status_erro_ao_calcular);
        } else if (cdSituacao == PropostasDbDao.PROPOSTA_SIT_ERRO_AO_EMITIR) {
            return ctx.getString(R.string.status_erro_ao_emitir);
        } else if (cdSituacao == PropostasDbDao.PROPOSTA_SIT_FALHA_TRANSMISSAO) {
            return ctx.getString(R.string.status_falha_transmissao);
        }

        return null;
    }

    public void setCorretor(Corretor corretor) {
        this.corretor = corretor;
    }

    public Corretor getCorretor() {
        return corretor;
    }

    public String getDataAssinaturaProposta() {
        // "31/12/1969" is how millisecond zero formats in time zones west of UTC, so that value is
        // reported as no signature date.
        if (dataAssinaturaProposta != null && dataAssinaturaProposta.equals("31/12/1969")) {
            return null;
        } else {
            return dataAssinaturaProposta;
        }
    }

    public void setDataAssinaturaProposta(String dtAssinaturaProposta) {
        this.dataAssinaturaProposta = dtAssinaturaProposta;
    }

    /**
     * Zero is ignored and leaves any earlier date in place. Other values are formatted in the
     * default locale and time zone.
     */
    public void setDataAssinaturaProposta(long millis) {
        if (millis == 0) {
            return;
        }

        SimpleDateFormat sf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Date date = new Date(millis);
        String strDate = sf.format(date);
        this.dataAssinaturaProposta = strDate;
    }

    /**
     * Reformats the signature date from dd/MM/yyyy to yyyy-MM-dd with a literal T00:00:00 time.
     * Text that throws ParseException is returned unchanged, and default lenient parsing rolls
     * out-of-range days over instead of failing.
     */
    public String getTDataAssinaturaProposta() {
        Date dateIni;
        try {
            SimpleDateFormat formatterSrc = new SimpleDateFormat("dd/MM/yyyy");
            dateIni = formatterSrc.parse(dataAssinaturaProposta);
        } catch (ParseException e) {
            return this.dataAssinaturaProposta;
        }

        // The time part is a quoted literal, so the output always shows midnight whatever the
        // parsed instant.
        SimpleDateFormat formatterDest = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00");
        String dtVencDest = formatterDest.format(dateIni);
        return dtVencDest;
    }

    public String getCodigoNomeGrupo() {
        return codigoNomeGrupo;
    }

    public void setCodigoNomeGrupo(String codigoNomeGrupo) {
        this.codigoNomeGrupo = codigoNomeGrupo;
        // Keeps the text before the first hyphen as the group code: "123-Grupo A" gives "123", and
        // a string without a hyphen is kept whole. A null argument would throw here.
        this.idCodNomeGrupo = getCodigoNomeGrupo().split("-")[0];
    }

    public String getCodNomeGrupo() {
        return this.idCodNomeGrupo;
    }

    public String getCPF() {
        return CPF;
    }

    public void setCPF(String cpf) {
        this.CPF = cpf;
    }

    public String getDataNascimento() {
        return dataNascimento;
    }

    /**
     * Same conversion as getTDataAssinaturaProposta, applied to the birth date.
     */
    public String getDataNascimentoProposta() {
        Date dateIni;
        try {
            SimpleDateFormat formatterSrc = new SimpleDateFormat("dd/MM/yyyy");
            dateIni = formatterSrc.parse(dataNascimento);
        } catch (ParseException e) {
            return this.dataNascimento;
        }

        SimpleDateFormat formatterDest = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00");
        String dtVencDest = formatterDest.format(dateIni);
        return dtVencDest;
    }

    public void setDataNascimento(String dataNascimento) {
        this.dataNascimento = dataNascimento;
    }

    public double getRenda() {
        return renda;
    }

    /**
     * Takes a boxed Double and unboxes it into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setRenda(Double renda) {
        this.renda = renda;
    }

    public long getIdEstadoDocumento() {
        return idEstadoDocumento;
    }

    public void setIdEstadoDocumento(long idEstadoDocumento) {
        this.idEstadoDocumento = idEstadoDocumento;
    }

    public String getDocNumero() {
        return docNumero;
    }

    public void setDocNumero(String docNumero) {
        this.docNumero = docNumero;
    }

    public String getDocOrgao() {
        return docOrgao;
    }

    public void setDocOrgao(String docOrgao) {
        this.docOrgao = docOrgao;
    }

    /**
     * Same dd/MM/yyyy to yyyy-MM-dd'T'00:00:00 conversion, applied to the document issue date,
     * with the raw text returned on a parse error.
     */
    public String getDocTDataExpedissao() {

        Date dateIni;
        try {
            SimpleDateFormat formatterSrc = new SimpleDateFormat("dd/MM/yyyy");
            dateIni = formatterSrc.parse(docExpedicao);
        } catch (ParseException e) {
            return this.docExpedicao;
        }

        SimpleDateFormat formatterDest = new SimpleDateFormat("yyyy-MM-dd'T'00:00:00");
        String dtVencDest = formatterDest.format(dateIni);
        return dtVencDest;
    }

    /** dd/MM/yyyy */
    public String getDocExpedicao() {
        return docExpedicao;
    }

    /** dd/MM/yyyy */
    public void setDocExpedicao(String docExpedicao) {
        this.docExpedicao = docExpedicao;
    }

    public String getEstadoCivil() {
        return estadoCivil;
    }

    public void setEstadoCivil(String estadoCivil) {
        this.estadoCivil = estadoCivil;
        // The field is assigned first so the subclass's getIdEstadoCivil() sees the new text when
        // computing the cached id.
        idEstadoCivil = getIdEstadoCivil();
    }

    public String getSexo() {
        return sexo;
    }

    public long getIdSexo() {
        return idSexo;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
        // Exactly "Masculino" gives 1 and any other non-null text gives 2. A null sex throws
        // NullPointerException.
        idSexo = ((sexo.equals("Masculino")) ? 1 : 2);
    }

    public void setRelacionamentoUnimed(String relacionamentoUnimed) {
        this.relacionamentoUnimed = relacionamentoUnimed;
        // Assigned before the abstract lookup so the subclass mapping reads the new value.
        idRelacionamentoUnimed = getIdRelacionamentoUnimed();
    }

    public String getRelacionamentoUnimed() {
        return relacionamentoUnimed;
    }

    public String getRelacionamentoUnimedOutros() {
        return relacionamentoSistemaUnimedOutros;
    }

    public void setRelacionamentoUnimedOutros(String relacionamentoSistemaUnimedOutros) {
        this.relacionamentoSistemaUnimedOutros = relacionamentoSistemaUnimedOutros;
    }

    public ItemProfissao getItemProfissao() {
        return itemProfissao;
    }

    public void setItemProfissao(ItemProfissao itemProfissao) {
        this.itemProfissao = itemProfissao;
    }

    public String getOcupacao() {
        return ocupacao;
    }

    public void setOcupacao(String ocupacao) {
        this.ocupacao = ocupacao;
    }

    public String getNaturezaOcupacao() {
        return naturezaOcupacao;
    }

    /**
     * Returns the 1-based position of the matching option. With options A, B, C, "B" gives 2. Text
     * that matches nothing gives the option count (3 here), the same as the last option, and an
     * empty list gives 0.
     */
    public long getIdNaturezaOcupacao() {
        long i = 0;
        for (String item : CommonData.getNaturezaOcupacaoOptions()) {
            i++;
            if (this.naturezaOcupacao.equals(item)) {
                break;
            }
        }
        return i;
    }

    public void setNaturezaOcupacao(String naturezaOcupacao) {
        this.naturezaOcupacao = naturezaOcupacao;
        // Caches the position computed above, so naturezaOcupacao must be non-null here unless the
        // option list is empty.
        idNaturezaOcupacao = getIdNaturezaOcupacao();
    }

    public String getNaturezaOcupacaoOutros() {
        return naturezaOcupacaoOutros;
    }

    public long getIdEstipulante() {
        return idEstipulante;
    }

    public void setIdEstipulante(long idEstipulante) {
        this.idEstipulante = idEstipulante;
    }

    public void setNaturezaOcupacaoOutros(String naturezaOcupacaoOutros) {
        this.naturezaOcupacaoOutros = naturezaOcupacaoOutros;
    }

    public String getCodOrgaoClasse() {
        return codigoOrgaoClasse;
    }

    public void setCodOrgaoClasse(String codigoOrgaoClasse) {
        this.codigoOrgaoClasse = codigoOrgaoClasse;
    }

    public String getNomeOrgaoClasse() {
        return nomeOrgaoClasse;
    }

    public void setNomeOrgaoClasse(String nomeOrgaoClasse) {
        this.nomeOrgaoClasse = nomeOrgaoClasse;
    }

    public String getAddrCEP() {
        return addrCEP;
    }

    public void setAddrCEP(String addrCEP) {
        this.addrCEP = addrCEP;
    }

    public String getAddrRua() {
        return addrRua;
    }

    public void setAddrRua(String addrRua) {
        this.addrRua = addrRua;
    }

    public String getAddrNumero() {
        return addrNumero;
    }

    public void setAddrNumero(String addrNumero) {
        this.addrNumero = addrNumero;
    }

    public String getAddrComplemento() {
        return addrComplemento;
    }

    public void setAddrComplemento(String addrComplemento) {
        this.addrComplemento = addrComplemento;
    }

    public String getAddrBairro() {
        return addrBairro;
    }

    public void setAddrBairro(String addrBairro) {
        this.addrBairro = addrBairro;
    }

    public String getAddrCidade() {
        return addrCidade;
    }

    public void setAddrCidade(String addrCidade) {
        this.addrCidade = addrCidade;
    }

    public String getDocUF() {
        return docUf;
    }

    public void setDocUF(String docUf) {
        this.docUf = docUf;
    }

    public String getAddrUF() {
        return addrUF;
    }

    public void setAddrUF(String addrUF) {
        this.addrUF = addrUF;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCelphoneNumber() {
        return celphoneNumber;
    }

    public void setCelphoneNumber(String celphoneNumber) {
        this.celphoneNumber = celphoneNumber;
    }

    public String getDataPagamento() {
        return dataPagamento;
    }

    public void setDataPagamento(String dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    public int getAddrIdCidade() {
        return addrIdCidade;
    }

    public void setAddrIdCidade(int addrIdCidade) {
        this.addrIdCidade = addrIdCidade;
    }

    public long getAddrIdEstado() {
        return addrIdEstado;
    }

    public void setAddrIdEstado(long addrIdEstado) {
        this.addrIdEstado = addrIdEstado;
    }

    public int getAddrIdEndereco() {
        return addrIdEndereco;
    }

    public void setAddrIdEndereco(int addrIdEndereco) {
        this.addrIdEndereco = addrIdEndereco;
    }

    public String getUnimedGarantiaFuneral() {
        return unimedFuneral;
    }

    public long getIdPlanoTitularGf() {
        return idPlanoTitularGF;
    }

    /**
     * A null argument stores null and leaves idPlanoTitularGF unchanged.
     */
    public void setUnimedFuneral(String unimedFuneral) {
        this.unimedFuneral = unimedFuneral;
        if (unimedFuneral != null) {

            int i = 0;
            // i ends as the 0-based index of the matching option, or as the option count when
            // nothing matches.
            for (String item : CommonData.getAssistFuneralOptions()) {
                if (unimedFuneral.equals(item)) {
                    break;
                }
                i++;
            }

            String codeProdutoPlanoTitularGF = "93010";
            // Pads the index to two digits: index 3 gives "9301003" and index 12 gives "9301012".
            // An index of 100 or more would add a third digit.
            if (i < 10) {
                codeProdutoPlanoTitularGF += "0";
            }

            // string + int
            codeProdutoPlanoTitularGF += String.valueOf(i);

            // Parsed as an Integer and widened to long; the seven-digit codes built above fit in
            // an int.
            this.idPlanoTitularGF = Integer.valueOf(codeProdutoPlanoTitularGF);
        }
    }

    public int getIdade() {
        return idade;
    }

    public void setIdade(int idade) {
        this.idade = idade;
    }

    public long getSignatureDate() {
        return signatureDate;
    }

    public void setSignatureDate(long startSignatureDate) {
        this.signatureDate = startSignatureDate;
    }

    public byte[] getSignature() {
        return mSignatureStream;
    }

    public void setSignature(byte[] newSignatureStream) {
        this.mSignatureStream = newSignatureStream;
    }

    public boolean jaAssinada() {
        // A signature counts as present only when the byte array exists and is non-empty.
        return mSignatureStream != null && mSignatureStream.length > 0;
    }

    public boolean isAllowConjuge() {
        // The prefixes match both gendered forms, for example "Casado" and "Casada". A null
        // marital status means no spouse allowed.
        return (getEstadoCivil() != null && (getEstadoCivil().startsWith("Casad") || getEstadoCivil().startsWith("Amasiad")));
    }

    public String getUnimedAssistMicro() {
        return unimedAssistMicro;
    }

    public int getIdAssistenciaMicrocomputador() {
        return idAssistenciaMicrocomputador;
    }

    public void setUnimedAssistMicro(String unimedAssistMicro) {
        this.unimedAssistMicro = unimedAssistMicro;
        // Null leaves the previous id. Any text not starting with "Não" selects the Sim code.
        if (unimedAssistMicro != null) {
            if (unimedAssistMicro.startsWith("Não")) {
                idAssistenciaMicrocomputador = 9300800;
            } else {
                idAssistenciaMicrocomputador = 9300801;
            }
        }

        // 9300800 (Não) ou 9300801 (Sim)
    }

    /**
     * Values below are set by subclasses or setters elsewhere in the class; idade is read through
     * getIdade.
     */
    protected int idTipoProposta;
    private Integer idAssistenciaUnimedAssist;
    private long idRequest;
    protected int idade;
    private double valorPremio;
    protected ArrayList<ItemPremio> itemsUnimedAssist;

    // DPS Perguntas
    public ArrayList<DpsPergunta> getDpsPerguntas() {
        return DPS;
    }

    public void setDpsPerguntas(ArrayList<DpsPergunta> pergunta) {
        this.DPS = pergunta;
    }

    public void addDpsPergunta(DpsPergunta pergunta) {
        this.DPS.add(pergunta);
    }

    /**
     * Moves the buffer list itself into DPS and then nulls the buffer, so a second call does
     * nothing. Afterwards existsBufferedDpsPerguntas returns false until a new buffer is set.
     */
    public void flushBufferDpsPerguntas() {
        if (mBufferDPS != null) {
            setDpsPerguntas(mBufferDPS);
            mBufferDPS = null;
        }
    }

    public ArrayList<DpsPergunta> getBufferDpsPerguntas() {
        return mBufferDPS;
    }

    public void setBufferDpsPerguntas(ArrayList<DpsPergunta> pergunta) {
        this.mBufferDPS = pergunta;
    }

    /**
     * False both when no buffer is installed and when the buffer is empty.
     */
    public boolean existsBufferedDpsPerguntas() {
        if (mBufferDPS != null && mBufferDPS.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Throws NullPointerException if the buffer was nulled by a flush and not reinstalled.
     */
    public void addDPSBufferPergunta(DpsPergunta pergunta) {
        this.mBufferDPS.add(pergunta);
    }

    /**
     * Product codes in emission and simulation pairs: 20 and 100, 21 and 101, 22 and 102. The
     * checks below compare cdProduto with them.
     */
    private final long EMIS_VGSERIT = 20;
    private final long SIMUL_VGSERIT = 100;
    private final long EMIS_MULHER = 21;
    private final long SIMUL_MULHER = 101;
    private final long EMIS_VIDA_PREMIAVEL = 22;
    private final long SIMUL_VIDA_PREMIAVEL = 102;

    public boolean isBenef() {
        return baseCalcVlBenef;
    }

    public void setBaseCalcVlBenef(boolean baseCalcVlBenef) {
        this.baseCalcVlBenef = baseCalcVlBenef;
    }

    /**
     * Placeholder group with id 0 and no name, so getItemGrupo never returns null unless a caller
     * sets null.
     */
    private ItemGrupo itemGrupo = new ItemGrupo(0, null, ItemBase.DataItemType.ITEM_GRUPOS);

    public void setItemGrupo(ItemGrupo itemGrupo) {
        this.itemGrupo = itemGrupo;
    }

    public ItemGrupo getItemGrupo() {
        return itemGrupo;
    }

    private int idClasse;

    public int getIdClasse() {
        return idClasse;
    }

    public void setIdClasse(int idClasse) {
        this.idClasse = idClasse;
    }

    private int idTabelaComercial;

    public int getIdTabelaComercial() {
        return idTabelaComercial;
    }

    public void setIdTabelaComercial(int idTabelaComercial) {
        this.idTabelaComercial = idTabelaComercial;
    }

    private ItemFator mItemFator = new ItemFator();

    public ItemFator getItemFator() {
        return mItemFator;
    }

    /**
     * Also copies the factor's commission-table product id into idTabelaComercial. A later
     * setIdTabelaComercial call overrides that copy.
     */
    public void setItemFator(ItemFator itemFator) {
        this.mItemFator = itemFator;
        idTabelaComercial = mItemFator.getIdProdutoTabComissao();
    }

    public void setIdRequest(long idRequest) {
        this.idRequest = idRequest;
    }

    public long getIdRequest() {
        return idRequest;
    }

    /**
     * True only for the three emission product codes (20, 21, 22).
     */
    public boolean hasEmissao() {
        return ((getCdProduto() == EMIS_VGSERIT) ||//
                (getCdProduto() == EMIS_MULHER) ||//
                (getCdProduto() == EMIS_VIDA_PREMIAVEL));
    }

    public boolean isVGSerit() {
        return ((getCdProduto() == EMIS_VGSERIT) ||//
                (getCdProduto() == SIMUL_VGSERIT));
    }

    public boolean isMulher() {
        return ((getCdProduto() == EMIS_MULHER) ||//
                (getCdProduto() == SIMUL_MULHER));
    }

    public boolean isVidaPremiavel() {
        return ((getCdProduto() == EMIS_VIDA_PREMIAVEL) ||//
                (getCdProduto() == SIMUL_VIDA_PREMIAVEL));
    }

    public abstract boolean isPrevModel();

    /**
     * Both conditions must hold: a flag of true with product code 100 still returns false.
     */
    public boolean isEmissao() {
        return isEmissao && hasEmissao();
    }

    public void setEmissao(boolean isEmissao) {
        this.isEmissao = isEmissao;
    }

    public boolean isJustSaving() {
        return this.isJustSaving;
    }

    public void setIsJustSaving(boolean isJustSaving) {
        this.isJustSaving = isJustSaving;
    }

    /**
     * The simulation checks look only at the product code, not at the emission flag.
     */
    public boolean isSimulacaoVGSerit() {
        return (getCdProduto() == SIMUL_VGSERIT);
    }

    /**
     * Uses isEmissao(), so the emission flag must be set as well as code 20.
     */
    public boolean isEmissaoVGSerit() {
        return ((isEmissao()) && (getCdProduto() == EMIS_VGSERIT));
    }

    public boolean isEmissaoMulher() {
        return ((isEmissao()) && (getCdProduto() == EMIS_MULHER));
    }

    public boolean isSimulacaoMulher() {
        return (getCdProduto() == SIMUL_MULHER);
    }

    public boolean isEmissaoVidaPremiavel() {
        return ((isEmissao()) && (getCdProduto() == EMIS_VIDA_PREMIAVEL));
    }

    public boolean isSimulacaoVidaPremiavel() {
        return getCdProduto() == SIMUL_VIDA_PREMIAVEL;
    }

    public abstract int getIdRelacionamentoUnimed();

    public abstract long getIdEstadoCivil();

    public abstract long getIdDocumentoIdentificacao();

    public abstract String getLocalAtividadeProfissional();

    public abstract double getParticipacaoAgenciador();

    public abstract double getParticipacaoCorretor();

    public abstract ArrayList<ItemBeneficiario> getBeneficiarios();

    public abstract ItemCorretor getItemPrimAgenciador();

    public abstract ItemCorretor getItemSegAgenciador();

    public abstract ItemCorretor getItemPrimCorretor();

    public abstract ItemCorretor getItemSegCorretor();

    public abstract ItemPeriocididade getItemPeriodicidade();

    public abstract String getAgencia();

    public abstract String getContaCorrente();

    public abstract String getDigito();

    public abstract String getDiaVencimento();

    public abstract ItemFilial getItemFilial();

    /**
     * Subclasses recompute the premium; the withCount argument is passed to the subclass
     * unchanged.
     */
    public abstract void refreshCalculo(boolean withCount);

    public ArrayList<ItemPremio> getItemsUnimedAssist() {
        return this.itemsUnimedAssist;
    }

    /**
     * Builds a new list with only the items whose premium is above zero. A null items list gives
     * an empty list, and the stored list is left unmodified.
     */
    public ArrayList<ItemPremio> getAssistenciasContratadas() {
        ArrayList<ItemPremio> mAssistContratadas = new ArrayList<ItemPremio>();
        if (itemsUnimedAssist != null) {
            Iterator itItensPremio = this.itemsUnimedAssist.iterator();
            while (itItensPremio.hasNext()) {
                ItemPremio itemPremio = (ItemPremio) itItensPremio.next();
                if (itemPremio.getPremio() > 0) {
                    mAssistContratadas.add(itemPremio);
                }
            }
        }
        return mAssistContratadas;
    }

    public void setItemsUnimedAssist(ArrayList<ItemPremio> itemsUnimedAssist) {
        this.itemsUnimedAssist = itemsUnimedAssist;
    }

    public double getValorPremio() {
        return valorPremio;
    }

    public void setValorPremio(double valorPremio) {
        this.valorPremio = valorPremio;
    }

    private int tipoPagamentoPrimeiraParcela;

    public int getTipoPagamentoPrimeiraParcela() {
        return this.tipoPagamentoPrimeiraParcela;
    }

    public void setTipoPagamentoPrimeiraParcela(int tipoPagamentoPrimeiraParcela) {
         this.tipoPagamentoPrimeiraParcela = tipoPagamentoPrimeiraParcela;
    }

    private int tipoPagamentoDemaisParcelas;

    public int getTipoPagamentoDemaisParcelas() {
        return this.tipoPagamentoDemaisParcelas;
    }

    public void setTipoPagamentoDemaisParcelas(int tipoPagamentoDemaisParcelas) {
         this.tipoPagamentoDemaisParcelas = tipoPagamentoDemaisParcelas;
    }

    /**
     * Subclasses return the payment-method id for the later installments;
     * getIdFormaPagamentoPrimeiraParcela does the same for the first one.
     */
    public abstract int getIdFormaPagamentoParcelas();

    public abstract int getIdFormaPagamentoPrimeiraParcela();
}
