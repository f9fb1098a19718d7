/*
 * Builds a string-keyed map of a proposal's fields, meant to be sent as a request body. It holds
 * plain values, nested lists of maps for beneficiaries, brokers and health questions, and the
 * proposal's generated PDF as bytes. The constructor does all the work at once: it calls the
 * private set* methods in a fixed order, each writing its own keys, and getPropostaDictionary then
 * returns the filled map. The type flags on Proposta (VG Serit, Mulher, Vida Premiável) pick which
 * values are written. Some steps read the local database through SupportDbDao, read the logged-in
 * user from Singleton, or write and read back a PDF file.
 */
package br.com.garvizo.rest.model;

import android.content.Context;

import br.com.garvizo.CommonData;
import br.com.garvizo.R;
import br.com.garvizo.Singleton;
import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dataitems.ItemBeneficiario;
import br.com.garvizo.dataitems.ItemCorretor;
import br.com.garvizo.dataitems.ItemFator;
import br.com.garvizo.dataitems.ItemFilial;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.model.DpsPergunta;
import br.com.garvizo.model.ItemGrupo;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.model.VidaPremModel;
import br.com.garvizo.service.PDFPropostaStorageService;
import br.com.garvizo.util.DateUtil;
import br.com.garvizo.util.ISO8601;
import br.com.garvizo.util.StringUtils;
import br.com.garvizo.util.Util;
import br.com.garvizo.vida.VidaPDF;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * PropostaMapping
 */
public class PropostaMapping {

    /**
     * Values written as IdTipoProposta by getIdTipoProposta: 1 for VG Serit with non-"DF" billing,
     * 2 for VG Serit with "DF" billing, 3 for Mulher, 8 for Vida Premiável. Any other proposal
     * gets 0.
     */
    private final int ID_TIPO_PROPOSTA_VG_SERIT_CARNE = 1;
    private final int ID_TIPO_PROPOSTA_VG_SERIT_DESCONTO_EM_FOLHA = 2;
    private final int ID_TIPO_PROPOSTA_MULHER = 3;
    private final int ID_TIPO_PROPOSTA_AP = 8;

    /**
     * Maps the relationship label chosen for a beneficiary to its numeric id. A key only matches
     * its exact text, including accents and the "(a)"/"(o)" suffixes, so a label that differs in
     * any character has no id.
     */
    @SuppressWarnings("serial")
	private final HashMap<String, Integer> idGrauParentescoDictionary = new HashMap<String, Integer>() {
        {
            put ("Avô/Avó", 1);
            put ("Cônjuge", 2);
            put ("Filho(a)", 3);
            put ("Irmã(o)", 4);
            put ("Mãe", 5);
            put ("Neto(a)", 6);
            put ("Outros", 7);
            put ("Pai", 8);
            put ("Sobrinho(a)", 9);
            put ("Tio(a)", 10);
            put ("Companheiro(a)", 11);
        }
    };

    /**
     * Used to open SupportDbDao, to read the assistance names from string resources, and to
     * generate and read the PDF.
     */
    private Context context;
    /**
     * Filled only by the constructor's set* calls. A later put with the same key replaces the
     * earlier value, so the order of those calls decides the final content.
     */
    private HashMap<String, Object> propostaDictionary;

    /**
     * The order of calls matters. setStatusProposta computes the type id that also sets IdClasse.
     * setDadosEstipulante runs after setDadosProponente, so its MatriculaProponente replaces the
     * earlier value. setPdf runs last and does database and file work inside the constructor.
     */
    public PropostaMapping(Context context, Proposta proposta) {
        this.context = context;

        propostaDictionary = new HashMap<>();

        setStatusProposta(proposta);
        setDadosProponente(proposta);
        setVidaEmGrupo(proposta);
        setCarregamento(proposta);
        // The three steps below cast the proposal to VGSeritAPModel unchecked. They rely on
        // isEmissaoVGSerit() being true only for that subtype, or a ClassCastException ends the
        // constructor.
        if (proposta.isEmissaoVGSerit()) {
            setDadosConjuge(proposta);
            setDit(proposta);
            setAcidentesPessoaisPremiavel(proposta);
        }
        setBeneficiarios(proposta);
        setCorretoresAgenciadores(proposta);
        setDadosCobranca(proposta);
        setDadosEstipulante(proposta);
        setAssistencias(proposta);
        setDps(proposta);
        setCamposComplementares(proposta);
        setPdf(proposta);
    }

    /**
     * Returns the same map instance the constructor filled, not a copy, so a caller's changes are
     * seen by every later caller.
     */
    public HashMap<String, Object> getPropostaDictionary() {
        return this.propostaDictionary;
    }

    //region Private methods
    private void setStatusProposta(Proposta proposta) {
        // IdProposta
        propostaDictionary.put("IdProposta", 0);

        // IdTipoProposta
        int idTipoProposta = getIdTipoProposta(proposta);
        // Example: a VG Serit proposal whose billing type starts with "DF" gets 2 here, and
        // IdClasse below becomes 1.
        propostaDictionary.put("IdTipoProposta", idTipoProposta);

        // NumeroProposta
        String numeroProposta = proposta.getNumProposta();
        propostaDictionary.put("NumeroProposta", numeroProposta);

        // Dac
        String dac = "";
        // Sent as an empty string rather than left out, so the key is always in the payload.
        propostaDictionary.put("Dac", dac);

        // Competencia
        String competencia = "";
        propostaDictionary.put("Competencia", competencia);

        // DataAssinatura
        String dataAssinatura = ISO8601.fromDate(new Date());
        // DataAssinatura and DataProtocolo both take the clock at construction time, so they hold
        // nearly the same instant in ISO 8601 text.
        propostaDictionary.put("DataAssinatura", dataAssinatura);

        // DataProtocolo
        String dataProtocolo = ISO8601.fromDate(new Date());
        propostaDictionary.put("DataProtocolo", dataProtocolo);

        // CdUsuarioLogado
        String cdUsuarioLogado = Singleton.getInstance().getCorretorLogado().getLoggedUserId();
        // The logged broker is read from the shared Singleton and dereferenced directly, so a
        // broker must be logged in before a mapping is built.
        propostaDictionary.put("CdUsuarioLogado", cdUsuarioLogado);

        // IdClasse
        int idTipoClasse = idTipoProposta == ID_TIPO_PROPOSTA_VG_SERIT_DESCONTO_EM_FOLHA ? 1 : 4;
        // Only payroll-deduction VG Serit (type 2) gets class 1. Every other type, including the
        // fallback 0, gets 4.
        propostaDictionary.put("IdClasse", idTipoClasse);

        // DvSistemaCalcule
        propostaDictionary.put("DvSistemaCalcule", true);

    }

    private void setDadosProponente(Proposta proposta) {

        // IdPessoaProponente
        int idPessoa = 0;
        propostaDictionary.put("IdPessoaProponente", idPessoa);

        // Matricula
        String matricula = "";
        if (proposta.isEmissaoVGSerit()) {
            VGSeritAPModel psv = (VGSeritAPModel) proposta;
            matricula = psv.getMatricula();
        }
        // Empty string for non-VG Serit proposals. For VGSeritAPModel instances
        // setDadosEstipulante writes this key again later.
        propostaDictionary.put("MatriculaProponente", matricula);

        // Nome
        String nome = proposta.getProponente();
        propostaDictionary.put("Nome", nome);

        // CPF
        String cpf = proposta.getCPF().replace(".","").replace("-","");
        propostaDictionary.put("CPF", cpf);

        // DataNascimento
        String dataNascimento = proposta.getDataNascimentoProposta();
        propostaDictionary.put("DataNascimento", dataNascimento);

        // RendaMediaMensal
        double rendaMediaMensal = proposta.getRenda();
        propostaDictionary.put("RendaMediaMensal", rendaMediaMensal);

        // RelacionamentoSistemaUnimed
        int idRelacionamentoSistemaUnimed = proposta.getIdRelacionamentoUnimed();
        propostaDictionary.put("IdRelacionamentoSistemaUnimed", idRelacionamentoSistemaUnimed);

        // RelacionamentoSistemaUnimedOutros
        String relacionamentoSistemaUnimedOutros = proposta.getRelacionamentoUnimedOutros();
        propostaDictionary.put("RelacionamentoSistemaUnimedOutros", relacionamentoSistemaUnimedOutros);

        // OrgaoExpedidor
        String orgaoExpedidor = proposta.getDocOrgao();
        propostaDictionary.put("OrgaoExpedidor", orgaoExpedidor);

        // IDDocumentoIdentificacao
        long idDocumentoIdentificacao = proposta.getIdDocumentoIdentificacao();
        propostaDictionary.put("IdDocumentoIdentificacao", idDocumentoIdentificacao);

        // NumeroDocumento
        String numeroDocumento = proposta.getDocNumero();
        propostaDictionary.put("NumeroDocumento", numeroDocumento);

        // IDEstado
        long idEstadoDocumento = proposta.getIdEstadoDocumento();
        propostaDictionary.put("IdEstadoDocumento", idEstadoDocumento);

        // DataExpedicao
        String dataExpedicao = proposta.getDocTDataExpedissao();
        propostaDictionary.put("DataExpedicao", dataExpedicao);

        // EstadoCivil
        String estadoCivil = String.valueOf(proposta.getIdEstadoCivil());
        // The numeric ids for marital status and sex are sent as their decimal text, not as
        // numbers.
        propostaDictionary.put("EstadoCivil", estadoCivil);

        // Sexo
        String sexo = String.valueOf(proposta.getIdSexo());
        propostaDictionary.put("Sexo", sexo);

        // Profissao
        int idProfissao = proposta.getItemProfissao().getIdRamoAtividade();
        // This key and idNaturezaOcupacao start in lowercase, unlike the others; the exact casing
        // is what ends up in the payload.
        propostaDictionary.put("idProfissao", idProfissao);

        // Ocupacao
        String ocupacao = proposta.getOcupacao();
        propostaDictionary.put("Ocupacao", ocupacao);

        // NomeOrgaoClasse
        String nomeOrgaoClasse = proposta.getNomeOrgaoClasse();
        propostaDictionary.put("NomeOrgaoClasse", nomeOrgaoClasse);

        // CodigoOrgaoClasse
        String codigoOrgaoClasse = proposta.getCodOrgaoClasse();
        propostaDictionary.put("CodigoOrgaoClasse", codigoOrgaoClasse);

        // NaturezaOcupacao
        long idNaturezaOcupacao = proposta.getIdNaturezaOcupacao();
        propostaDictionary.put("idNaturezaOcupacao", idNaturezaOcupacao);

        // NaturezaOcupacaoOutros
        String naturezaOcupacaoOutros = proposta.getNaturezaOcupacaoOutros();
        propostaDictionary.put("NaturezaOcupacaoOutros", naturezaOcupacaoOutros);

        // LocaisExercicio
        String locaisExercicio = proposta.getLocalAtividadeProfissional();
        propostaDictionary.put("LocaisExercicio", locaisExercicio);

        // Endereco
        String endereco = proposta.getAddrRua();
        propostaDictionary.put("Endereco", endereco);

        // CEP
        String cep = proposta.getAddrCEP().replace("-","");
        // Only the dash is removed, so "12345-678" becomes "12345678".
        propostaDictionary.put("CEP", cep);

        // IdEndereco
        int idEndereco = 0;
        propostaDictionary.put("IdEndereco", idEndereco);

        // Numero
        String numero = proposta.getAddrNumero();
        propostaDictionary.put("Numero", numero);

        // Complemento
        String complemento = proposta.getAddrComplemento();
        propostaDictionary.put("Complemento", complemento);

        // Bairro
        String bairro = proposta.getAddrBairro();
        propostaDictionary.put("Bairro", bairro);

        // IDEstado
        long idEstadoEndereco = proposta.getAddrIdEstado();
        propostaDictionary.put("IdEstado", idEstadoEndereco);

        // IDCidade
        int idCidadeEndereco = proposta.getAddrIdCidade();
        propostaDictionary.put("IdCidade", idCidadeEndereco);

        // Email
        String email = proposta.getEmail();
        propostaDictionary.put("Email", email);

        // TelefoneDDD & Telefone
        String fone = proposta.getPhoneNumber();
        String celular = proposta.getCelphoneNumber();
        String DDDFone = null;
        String DDDCelular = null;

        // Assumes the "(DD)" format with a two-digit area code in the first four characters. For
        // "(11)9999-9999" the DDD is "11", the rest is "9999-9999", and it is sent as "99999999".
        // Numbers of four characters or fewer are sent as they are, with a null DDD.
        if (fone != null && fone.length() > 4) {
            DDDFone = fone.substring(fone.indexOf("(") + 1, fone.indexOf(")"));
            fone = fone.substring(4);
        }
        if (celular != null && celular.length() > 4) {
            DDDCelular = celular.substring(celular.indexOf("(") + 1, celular.indexOf(")"));
            celular = celular.substring(4);
        }

        if (DDDFone == null) {
            propostaDictionary.put("TelefoneDDD", DDDFone);
        } else {
            // The DDD goes out as an Integer, or null when it was not parsed. Non-digit text
            // between the parentheses makes parseInt throw NumberFormatException.
            propostaDictionary.put("TelefoneDDD", Integer.parseInt(DDDFone));
        }
        propostaDictionary.put("Telefone", fone == null ? null : fone.replace("-", ""));

        // CelularDDD & Celular
        if (DDDCelular == null) {
            propostaDictionary.put("CelularDDD", DDDCelular);
        } else {
            propostaDictionary.put("CelularDDD", Integer.parseInt(DDDCelular));
        }
        propostaDictionary.put("Celular", celular == null ? null : celular.replace("-",""));

    }

    private void setVidaEmGrupo(Proposta proposta) {

        // -1 marks "no group life plan" when the proposal is none of the three handled types.
        int idPlanoTitularVG = -1;
        double capitalSeguradoVG = -1;

        if (proposta.isEmissaoVGSerit()) {
            VGSeritAPModel psv = (VGSeritAPModel) proposta;
            idPlanoTitularVG = (int)psv.getIdPlanoTitularVG();
            capitalSeguradoVG = psv.getVidaGrupoCapitalSegurado();
        }

        // The checks run in sequence and each overwrites the previous one, so for Mulher or Vida
        // Premiável the plan id is fixed at 1. For Vida Premiável the monthly premium is sent as
        // CapitalVG.
        if (proposta.isEmissaoMulher()) {
            capitalSeguradoVG = ((VidaMulherModel)proposta).getCapitalSegurado();
            idPlanoTitularVG = 1;
        }
        if (proposta.isEmissaoVidaPremiavel()) {
            capitalSeguradoVG = ((VidaPremModel)proposta).getPremioMensal();
            idPlanoTitularVG = 1;
        }

        // Vida Grupo Titular
        propostaDictionary.put("IdPlanoTitularVG", idPlanoTitularVG);
        propostaDictionary.put("CapitalVG", capitalSeguradoVG);

        // Vida Grupo Conjuge
        try {
            VGSeritAPModel psv = (VGSeritAPModel) proposta;
            if (psv.contratouVidaGrupoParaConjuge()) {
                propostaDictionary.put("IdPlanoConjugeVg", idPlanoTitularVG);
            } else {
                propostaDictionary.put("IdPlanoConjugeVg", 0);
            }
        } catch (ClassCastException e) {
            propostaDictionary.put("IdPlanoConjugeVg", 0);
        }
    }

    private void setCarregamento(Proposta proposta) {
        // Both items are dereferenced without checks, so every proposal must carry a factor and a
        // branch.
        ItemFator itemFator = proposta.getItemFator();
        ItemFilial itemFilial = proposta.getItemFilial();

        // Tabela Comercial
        int idTabelaComercial = itemFator.getIdProdutoTabComissao();
        propostaDictionary.put("IdTabelaComercial", idTabelaComercial);

        // EscritorioRegional
        int IdEscritorioRegional = itemFilial.getCodFilial();
        propostaDictionary.put("IdEscritorioRegional", IdEscritorioRegional);
    }

    private void setDadosConjuge(Proposta proposta) {
        VGSeritAPModel psv = (VGSeritAPModel) proposta;

        // NomeConjuge
        String conjugeNome = psv.getNomeConjuge();
        propostaDictionary.put("ConjugeNome", conjugeNome);

        // CPFConjuge
        String cpfConjuge = null;
        // A missing or empty spouse CPF is sent as null rather than an empty string. Otherwise the
        // same dot and dash stripping as the titular's CPF applies.
        if (!StringUtils.isNullOrEmpty(psv.getCpfMfConjuge())) {
            cpfConjuge = psv.getCpfMfConjuge().replace(".", "").replace("-", "");
        }
        propostaDictionary.put("ConjugeCPF", cpfConjuge);

        // ConjugeDataNascimento
        String dataNascimentoConjuge = null;
        if (!Util.isNullOrEmpty(psv.getDataNascimentoConjuge())) {
            // Converts the "dd/MM/yyyy" text the form keeps into ISO 8601, so "05/03/1980" is
            // parsed to that calendar day before formatting.
            Date data = DateUtil.getDate(psv.getDataNascimentoConjuge(), "dd/MM/yyyy");
            dataNascimentoConjuge = ISO8601.fromDate(data);
        }
        propostaDictionary.put("ConjugeDataNascimento", dataNascimentoConjuge);

        // ConjugeIDDocumentoIdentificacao
        long idDocumentoIdConjuge = psv.getConjugeIDDocumentoIdentificacao();
        propostaDictionary.put("ConjugeIDDocumentoIdentificacao", idDocumentoIdConjuge);

        // ConjugeNumeroDocumento
        String docNumeroConjuge = psv.getDocNumeroConjuge();
        propostaDictionary.put("ConjugeNumeroDocumento", docNumeroConjuge);

        // ConjugeOrgaoExpedidor
        String docOrgaoExpedidorConjuge = psv.getDocOrgaoExpedidorConjuge();
        propostaDictionary.put("ConjugeOrgaoExpedidor", docOrgaoExpedidorConjuge);

        // ConjugeIDEstado
        long idEstadoConjuge = psv.getIdEstadoConjuge();
        propostaDictionary.put("ConjugeIDEstado", idEstadoConjuge);

        // ConjugeDataExpedicao
        String docDataExpedissaoConjuge = psv.getDocTDataExpedissaoConjuge();
        propostaDictionary.put("ConjugeDataExpedicao", docDataExpedissaoConjuge);

        // ConjugeUF
        String docUfConjuge = psv.getDocUfConjuge();
        propostaDictionary.put("ConjugeUF", docUfConjuge);

        // ConjugeSexo
        String idSexoConjuge = String.valueOf(psv.getIdSexoConjuge());
        propostaDictionary.put("ConjugeSexo", idSexoConjuge);
    }

    private void setDit(Proposta proposta) {
        VGSeritAPModel psv = (VGSeritAPModel) proposta;
        ItemGrupo itemGrupo = psv.getItemGrupo();

        // IdPlanoTitularDit
        boolean oDitFoiContratado = psv.getDitCapitalSegurado() > 0;
        // DIT counts as contracted only when its capital is positive. At 0 or below IdDit is null,
        // while CapitalDit below is still sent as it is.
        if (oDitFoiContratado) {
            // The DIT id lookup receives the accident plan name, not a DIT-specific field. It uses
            // that name only to decide between null and the "DIT" product lookup.
            String idPlanoDit = getIdProdutoDitCobertura(context, psv.getAcidentesPessoaisPlano(), itemGrupo.getCdProduto());
            propostaDictionary.put("IdDit", idPlanoDit);
        } else {
            propostaDictionary.put("IdDit", null);
        }

        // CapitalDit
        double capitalDit = psv.getDitCapitalSegurado();
        propostaDictionary.put("CapitalDit", capitalDit);
    }

    private void setAcidentesPessoaisPremiavel(Proposta proposta) {
         VGSeritAPModel psv = (VGSeritAPModel) proposta;

        // IdPlanoTitularAP
        int idPlanoAcidentePessoalTitular = CommonData.getIdPlanoAcidentePessoal(psv.getAcidentesPessoaisPlano());
        propostaDictionary.put("IdPlanoTitularAP", idPlanoAcidentePessoalTitular);

        // CapitalAP
        double capitalSeguradoAcidentesPessoais = psv.getAcidentesPessoaisCapitalSegurado();
        propostaDictionary.put("CapitalAP", capitalSeguradoAcidentesPessoais);

        // IdPlanoConjugeAp
        if (psv.contratouAcidentesPessoaisParaConjuge()) {
            int idPlanoConjugePremiavel = CommonData.getIdPlanoAcidentePessoal(psv.getAcidentesPessoaisPlano());
            propostaDictionary.put("IdPlanoConjugeAp", idPlanoConjugePremiavel);
        } else {
            propostaDictionary.put("IdPlanoConjugeAp", 0);
        }
    }

    private void setBeneficiarios(Proposta proposta) {
        // Builds one map per beneficiary in the order the proposal lists them. An empty list is
        // still sent as an empty array.
        List<HashMap<String,Object>> beneficiariosList = new ArrayList<>();

        // Cria os beneficiarios e salva num array para adicionar ao propostaDictionary
        for (ItemBeneficiario beneficiario : proposta.getBeneficiarios() ) {
            HashMap<String,Object> beneficiarioDictionary = new HashMap<>();

            beneficiarioDictionary.put("GrauParentesco", beneficiario.getGrauParentesco());
            beneficiarioDictionary.put("Nome", beneficiario.getNomeBeneficiario());
            // The percentage is passed through unchanged; nothing here checks that the shares add
            // up to 100.
            beneficiarioDictionary.put("PorcentoParticipacao", beneficiario.getPorcentagemParticipacao());
            // esse campo deve ter o Id do Grau de Parentesco selecionado, porem como a lista de parentescos ja foi filtrada,
            // pegamos o Id dele através do dicionario idGrauParentesco
            beneficiarioDictionary.put("IdGrauParentesco",getIdGrauParentesco(beneficiario.getGrauParentesco()));

            beneficiariosList.add(beneficiarioDictionary);
        }

        // adiciona o array de beneficiarios criados ao propostaDictionary
        propostaDictionary.put("Beneficiarios", beneficiariosList);
    }

    private void setCorretoresAgenciadores(Proposta proposta) {

        List<HashMap<String,Object>> corretoresAgenciadoresList = new ArrayList<>();

        // The proposal's share belongs to the auxiliary person and the leader gets the rest. With
        // a broker share of 30, the second broker gets 30 and the leader 70. The same split
        // applies to agents.
        double percentualCorretor01 = proposta.getParticipacaoCorretor();; // Auxiliar
        double percentualCorretor02 = 100.00 - percentualCorretor01;  // Principal

        double percentualAgenciador01 = proposta.getParticipacaoAgenciador();; // Auxiliar
        double percentualAgenciador02 = 100.00 - percentualAgenciador01; // Principal

        ItemCorretor corretor01 = null;
        ItemCorretor corretor02 = null;
        ItemCorretor agenciador01 = null;
        ItemCorretor agenciador02 = null;

        SupportDbDao dao = new SupportDbDao(context);

        // Each broker and agent is reloaded from the local database by code, and the database
        // record's fields fill the payload. A code with no record gives null, and that person is
        // left out of the list.
        corretor01 = dao.retrieveCorretor(proposta.getItemPrimCorretor().getCodCorretor());

        String codCorretor = proposta.getItemSegCorretor().getCodCorretor();
        // The secondary broker and secondary agent are looked up only when Util.isEmpty(code,
        // false) returns true. Otherwise they stay null and are left out.
        if (Util.isEmpty(codCorretor,false)) {
            corretor02 = dao.retrieveCorretor(codCorretor);
        }

        agenciador01 = dao.retrieveCorretor(proposta.getItemPrimAgenciador().getCodCorretor());

        String secondaryBrokerId = proposta.getItemSegAgenciador().getCodCorretor();
        if (Util.isEmpty(secondaryBrokerId,false)) {
            agenciador02 = dao.retrieveCorretor(secondaryBrokerId);
        }

        // List order is lead broker, second broker, lead agent, second agent, skipping any that
        // are null. Only the two leaders get "Líder" as TipoRegistro; the others get null.
        if (corretor01 != null) {
            HashMap<String,Object> map = getCorretoresAgenciadoresPropertiesDictionary(corretor01, "Líder", "Corretor", percentualCorretor02);
            corretoresAgenciadoresList.add(map);
        }

        if (corretor02 != null) {
            HashMap<String,Object> map = getCorretoresAgenciadoresPropertiesDictionary(corretor02, null, "Corretor", percentualCorretor01);
            corretoresAgenciadoresList.add(map);
        }

        if (agenciador01 != null) {
            HashMap<String,Object> map = getCorretoresAgenciadoresPropertiesDictionary(agenciador01, "Líder", "Agenciador", percentualAgenciador02);
            corretoresAgenciadoresList.add(map);
        }

        if (agenciador02 != null) {
            HashMap<String,Object> map = getCorretoresAgenciadoresPropertiesDictionary(agenciador02, null, "Agenciador", percentualAgenciador01);
            corretoresAgenciadoresList.add(map);
        }

        propostaDictionary.put("CorretoresAgenciadores", corretoresAgenciadoresList);
    }

    private void setDadosCobranca(Proposta proposta) {

        // DataPagamento
        Date dataPagamento = DateUtil.getDate(proposta.getDataPagamento(), "dd/MM/yyyy");
        propostaDictionary.put("DataPagamento", ISO8601.fromDate(dataPagamento));

        // DiaVencimentoParcelas
        int diaVencimento = Integer.parseInt(proposta.getDiaVencimento());
        propostaDictionary.put("DiaVencimentoParcelas", diaVencimento);

        // IdFormaPagamentoPrimeiraParcela
        if (proposta.getIdFormaPagamentoPrimeiraParcela() == 0) {
            propostaDictionary.put("IdFormaPagamentoPrimeiraParcela", 25);
        } else {
            propostaDictionary.put("IdFormaPagamentoPrimeiraParcela", proposta.getIdFormaPagamentoPrimeiraParcela());
        }

        // IdFormaPagamentoParcelas
        if (proposta.getIdFormaPagamentoParcelas() == 0) {
            propostaDictionary.put("IdFormaPagamentoParcelas", 25);
        } else {
            propostaDictionary.put("IdFormaPagamentoParcelas", proposta.getIdFormaPagamentoParcelas());
        }

        // Agencia
        String agencia = proposta.getAgencia();
        propostaDictionary.put("Agencia", agencia);

        // ContaCorrente
        String contaCorrente = proposta.getContaCorrente();
        propostaDictionary.put("ContaCorrente", contaCorrente);

        // ContaCorrenteDigito
        String digito = proposta.getDigito();
        propostaDictionary.put("ContaCorrenteDigito", digito);

        // IdPeriodicidadeCobranca
        int idPeriocidade = proposta.getItemPeriodicidade().getId();
        // Requires a periodicity item to be set; its id is sent as it is.
        propostaDictionary.put("IdPeriodicidadeCobranca", idPeriocidade);

    }

    private void setDadosEstipulante(Proposta proposta) {
        // IdEstipulante
        long idSub = proposta.getItemGrupo().getIdSub();
        // The stipulant id is the sub id of the proposal's group item.
        propostaDictionary.put("IdEstipulante", idSub);

        // MatriculaProponente
        if (proposta instanceof VGSeritAPModel) {
            VGSeritAPModel psv = (VGSeritAPModel) proposta;

            String matricula = psv.getMatricula();
            propostaDictionary.put("MatriculaProponente", matricula);
        }
    }

    private void setAssistencias(Proposta proposta) {
        ItemGrupo itemGrupo = proposta.getItemGrupo(); // n pode ser null.
        SupportDbDao dao = new SupportDbDao(context); // Classe para select no banco.

        // Separa assistencias em diferentes "casas" para mais facilidade na hora de adicionar no dicionario.
        ArrayList<ItemPremio> assistenciasContratadasArray = proposta.getAssistenciasContratadas();

        // The contracted assistances are picked by the text of string resources matched against
        // each item's type. If a resource's text changes, the matching changes with it.
        ItemPremio unimedAssist = getAssistencia(assistenciasContratadasArray, context.getString(R.string.unimed_assist));
        ItemPremio microcomputador = getAssistencia(assistenciasContratadasArray, context.getString(R.string.hint_unimed_assist_microcomputador));
        ItemPremio garantiaFuneral = getAssistencia(assistenciasContratadasArray, context.getString(R.string.hint_unimed_garantia_funeral));

        // Mulher and Vida Premiável send assistance ids as the database's string value or null.
        // The other products, below, send Long ids with 0 for "not contracted". Unimed Assist is
        // null in both branches.
        if (proposta.isEmissaoMulher() || proposta.isEmissaoVidaPremiavel()) {
            propostaDictionary.put("IdAssistenciaUnimedAssist", null);

            // An assistance counts as contracted only if it is found and its premium is positive.
            // Its id is then looked up by short name within the group's product code.
            if (microcomputador == null || microcomputador.getPremio() <= 0) {
                propostaDictionary.put("IdAssistenciaMicrocomputador", null);
            } else {
                String idMicrocomputador = dao.retrieveIdProdutoAssistenciaPorNomeReduzido(microcomputador.getNomeReduzido(), itemGrupo.getCdProduto());
                propostaDictionary.put("IdAssistenciaMicrocomputador", idMicrocomputador);
            }

            if (garantiaFuneral == null || garantiaFuneral.getPremio() <= 0) {
                propostaDictionary.put("IdPlanoTitularGf", null);
            } else {
                String idGarantiaFuneral = dao.retrieveIdProdutoAssistenciaPorNomeReduzido(garantiaFuneral.getNomeReduzido(), itemGrupo.getCdProduto());
                propostaDictionary.put("IdPlanoTitularGf", idGarantiaFuneral);
            }

            // Only Vida Premiável sends the residential assistance key in this branch; Mulher
            // leaves it out of the map.
            if (proposta.isEmissaoVidaPremiavel()) {
                ItemPremio residencialPremiavel = getAssistencia(assistenciasContratadasArray, context.getString(R.string.hint_unimed_assist_residencial));
                if (residencialPremiavel == null || residencialPremiavel.getPremio() <= 0) {
                    propostaDictionary.put("IdAssistenciaResidencial", null);
                } else {
                    String idAssistenciaResidencial = dao.retrieveIdProdutoAssistenciaPorNomeReduzido(residencialPremiavel.getNomeReduzido(), itemGrupo.getCdProduto());
                    propostaDictionary.put("IdAssistenciaResidencial", idAssistenciaResidencial);
                }
            }

        } else {

            // Residential, fan and runner assistances are looked up only for the other products.
            ItemPremio residencial = getAssistencia(assistenciasContratadasArray, context.getString(R.string.hint_unimed_assist_residencial));
            ItemPremio torcedor = getAssistencia(assistenciasContratadasArray, context.getString(R.string.hint_unimed_assist_torcedor));
            ItemPremio corredor = getAssistencia(assistenciasContratadasArray, context.getString(R.string.hint_unimed_assist_corredor));

            if (garantiaFuneral != null && garantiaFuneral.getPremio() > 0) {
                dao.retrieveIdProdutoAssistenciaPorNomeReduzido(garantiaFuneral.getNomeReduzido(), itemGrupo.getCdProduto());
            }

            propostaDictionary.put("IdAssistenciaUnimedAssist", null);

            // Nos demais produtos os Ids das assistencias vao como numero, 0 quando nao contratada.
            String idMicrocomputador = null;
            if (microcomputador != null && microcomputador.getPremio() > 0) {
                idMicrocomputador = dao.retrieveIdProdutoAssistenciaPorNomeReduzido(microcomputador.getNomeReduzido(), itemGrupo.getCdProduto());
            }
            // The database id must be numeric text; otherwise Long.parseLong throws
            // NumberFormatException. The same holds for the residential, fan and runner ids below.
            propostaDictionary.put("IdAssistenciaMicrocomputador", idMicrocomputador == null ? 0L : Long.parseLong(idMicrocomputador));

            String idResidencial = null;
            if (residencial != null && residencial.getPremio() > 0) {
                idResidencial = dao.retrieveIdProdutoAssistenciaPorNomeReduzido(residencial.getNomeReduzido(), itemGrupo.getCdProduto());
            }

            // Unlike the other assistances in this branch, the funeral plan id stays a string, or
            // null when not contracted.
            if (garantiaFuneral == null || garantiaFuneral.getPremio() <= 0) {
                propostaDictionary.put("IdPlanoTitularGf", null);
            } else {
                String idGarantiaFuneral = dao.retrieveIdProdutoAssistenciaPorNomeReduzido(garantiaFuneral.getNomeReduzido(), itemGrupo.getCdProduto());
                propostaDictionary.put("IdPlanoTitularGf", idGarantiaFuneral);
            }

            propostaDictionary.put("IdAssistenciaResidencial", idResidencial == null ? 0L : Long.parseLong(idResidencial));

            String idTorcedor = null;
            if (torcedor != null && torcedor.getPremio() > 0) {
                idTorcedor = dao.retrieveIdProdutoAssistenciaPorNomeReduzido(torcedor.getNomeReduzido(), itemGrupo.getCdProduto());
            }
            propostaDictionary.put("IdAssistenciaTorcedor", idTorcedor == null ? 0L : Long.parseLong(idTorcedor));

            String idCorredor = null;
            if (corredor != null && corredor.getPremio() > 0) {
                idCorredor = dao.retrieveIdProdutoAssistenciaPorNomeReduzido(corredor.getNomeReduzido(), itemGrupo.getCdProduto());
            }
            propostaDictionary.put("IdAssistenciaCorredor", idCorredor == null ? 0L : Long.parseLong(idCorredor));

        }
    }

    private void setDps(Proposta proposta) {
        // Adiciona o array de DPS, montado a partir das perguntas da classe "DpsPergunta".
        List<HashMap<String,Object>> dpsList = new ArrayList<>();
        // One map per question in the proposal's order. The titular and spouse answers and up to
        // five auxiliary clarifications are copied field by field, along with the question id, its
        // parent id and its number.
        for (DpsPergunta dps : proposta.getDpsPerguntas()) {
            HashMap<String, Object> dpsMap = new HashMap<>();
            dpsMap.put("Conjuge", dps.conjuge);
            dpsMap.put("TitularEsclarecimento", dps.esclarecimentoTitular);
            dpsMap.put("ConjugeEsclarecimento", dps.esclarecimentoConjuge);
            dpsMap.put("EsclarecimentoAux1", dps.esclarecimentoAuxi1);
            dpsMap.put("EsclarecimentoAux2", dps.esclarecimentoAuxi2);
            dpsMap.put("EsclarecimentoAux3", dps.esclarecimentoAuxi3);
            dpsMap.put("EsclarecimentoAux4", dps.esclarecimentoAuxi4);
            dpsMap.put("EsclarecimentoAux5", dps.esclarecimentoAuxi5);
            dpsMap.put("ID", dps.ID);
            dpsMap.put("IDPai", dps.IDPai);
            dpsMap.put("Titular", dps.titular);
            dpsMap.put("nrQuestao", dps.nrQuestao);

            dpsList.add(dpsMap);
        }

        propostaDictionary.put("dps", dpsList);
    }

    private void setCamposComplementares(Proposta proposta) {

        // Only VG Serit proposals send the Serit plan and capital. For the other products these
        // keys are missing from the map rather than null.
        if (proposta.isEmissaoVGSerit()) {
            VGSeritAPModel psv = (VGSeritAPModel) proposta;
            ItemGrupo itemGrupo = psv.getItemGrupo();

            // PlanoSeritTitular
            String idPlanoSeritFinal = getIdProdutoSeritCobertura(context, psv.getSeritModuloCobertura(), itemGrupo.getCdProduto());
            propostaDictionary.put("IdPlanoTitularSerit", idPlanoSeritFinal);

            // CapitalSerit
            double capitalSerit = psv.getSeritCapitalSegurado();
            propostaDictionary.put("CapitalSerit", capitalSerit);

        }

        // EmiteBoleto
        propostaDictionary.put("EmiteBoleto", false);

        // ErroPreenchimento
        propostaDictionary.put("ErroPreenchimento", false);

        // IdContratoCc, NrPrefixoCc, NrSufixoCc
        propostaDictionary.put("IdContratoCc", 0);
        propostaDictionary.put("NrPrefixoCc", 0);
        propostaDictionary.put("NrSufixoCc", 0);
    }

    private void setPdf(Proposta proposta) {
        PDFPropostaStorageService storageService = new PDFPropostaStorageService();
        // The PDF generator is picked from the proposal's product code and renders this proposal.
        VidaPDF vidaPdf = storageService.getPdfGenerator(context, proposta.getCdProduto(), proposta);
        // A random UUID as file name keeps one proposal's PDF from overwriting another's in
        // storage.
        final String filename = UUID.randomUUID().toString();
        storageService.createPDF(context, vidaPdf, filename);
        // Must come after createPDF, since it reads back the file just written under the same
        // name. The raw bytes are stored under DocumentoData.
        byte[] pdfAsByte = storageService.getFileAsBytes(context, filename);
        propostaDictionary.put("DocumentoData", pdfAsByte);
    }
    //endregion

    //region Helper methods
    private int getIdTipoProposta(Proposta proposta) {
        // The checks run in order, and each later match overwrites the earlier one, so Vida
        // Premiável wins over Mulher, and Mulher over VG Serit. A proposal with no flag set keeps
        // 0.
        int idTipoProposta = 0;

        if (proposta.isEmissaoVGSerit()) {
            VGSeritAPModel psv = (VGSeritAPModel) proposta;
            // Billing types starting with "DF" count as payroll deduction. Any other value, such
            // as carnê, gives type 1. A null billing type throws here.
            if (psv.getTipoCobranca().startsWith("DF")) {
                idTipoProposta = ID_TIPO_PROPOSTA_VG_SERIT_DESCONTO_EM_FOLHA;
            } else {
                idTipoProposta = ID_TIPO_PROPOSTA_VG_SERIT_CARNE;
            }
        }

        if (proposta.isEmissaoMulher()) {
            idTipoProposta = ID_TIPO_PROPOSTA_MULHER;
        }

        if (proposta.isEmissaoVidaPremiavel()) {
            idTipoProposta = ID_TIPO_PROPOSTA_AP;
        }

        return idTipoProposta;
    }

    /**
     * Retorna o Id do grau de parentesco a partir do nome selecionado, usando o dicionario idGrauParentescoDictionary.
     */
    private int getIdGrauParentesco(String grauParentesco){
        // The int return unboxes the map's result, so a label that is not a key returns null from
        // get and throws NullPointerException.
        return idGrauParentescoDictionary.get(grauParentesco);
    }

    /**
     * Builds one broker or agent entry from the database record. The percentage is sent as
     * dot-decimal text; TipoRegistro is "Líder" or null.
     */
    private HashMap<String,Object> getCorretoresAgenciadoresPropertiesDictionary(ItemCorretor corretor, String tipoRegistro, String tipoPessoa, double percentualParticipacao) {
        HashMap<String,Object> dictionary = new HashMap<>();

        dictionary.put("Codigo", corretor.getCodCorretor());
        dictionary.put("Nome", corretor.getNomeCorretor());
        dictionary.put("NumeroSusepe", corretor.getCodSusepe());

        // PercentualParticipacao
        String percentualParticipacaoString = Util.DoubleToSDecimal(percentualParticipacao).replace(",", ".");
        // The formatted value has commas turned into dots and is cut to at most five characters,
        // so "33.3333" would become "33.33".
        dictionary.put("PercentualParticipacao", percentualParticipacaoString.length() > 5 ? percentualParticipacaoString.substring(0, 5) : percentualParticipacaoString);
        dictionary.put("TipoPessoa", tipoPessoa);
        dictionary.put("TipoRegistro", tipoRegistro);

        return dictionary;
    }

    private ItemPremio getAssistencia(ArrayList<ItemPremio> assistencias, String name) {
        // Returns the first item whose type contains the name as a substring, or null. A later
        // item of the same kind is never returned.
        for (ItemPremio item : assistencias) {
            if (item.getTipo().contains(name)) {
                // Plain substring matching would let "Unimed Assistência ..." items match the name
                // "Unimed Assist". When that exact name is searched, such items are skipped.
                if (item.getTipo().startsWith("Unimed Assistência") && (name.equals("Unimed Assist"))) {
                    continue;
                }
                return item;
            }
        }
        return null;
    }

    /**
     * Retorna o Id do produto da cobertura Serit selecionada, filtrado pelo CdProduto.
     *
     * @param coberturaName nome da cobertura.
     * @return Id associado da cobertura com base no selecionado na opção, ou null se não contratada.
     */
    private String getIdProdutoSeritCobertura(Context context, String coberturaName, long cdProduto) {
        SupportDbDao dao = new SupportDbDao(context);
        String codigoCobertura;

        // Both spellings, feminine and masculine, mean not contracted. The four module labels map
        // to fixed short codes, and any other label gives a null code.
        if (coberturaName.equals("Não Contratada") || coberturaName.equals("Não Contratado")) {
            return null;
        } else if (coberturaName.equals("Módulo A - VG")) {
            codigoCobertura = "SERIT-A-VG";
        } else if (coberturaName.equals("Módulo B - VG")) {
            codigoCobertura = "SERIT-B-VG";
        } else if (coberturaName.equals("Módulo A - AP")) {
            codigoCobertura = "SERIT-A-AP";
        } else if (coberturaName.equals("Módulo B - AP")) {
            codigoCobertura = "SERIT-B-AP";
        } else {
            codigoCobertura = null;
        }

        // The short code is resolved per product, so the same module can have different ids under
        // different product codes.
        return dao.retrieveIdProdutoAssistenciaPorNomeReduzido(codigoCobertura, cdProduto);
    }

    /**
     * Retorna o Id do produto DIT, ou null se o plano informado não foi contratado.
     */
    private String getIdProdutoDitCobertura(Context context, String name, long cdProduto) {
        SupportDbDao dao = new SupportDbDao(context);

        // Only the masculine "Não Contratado" counts here. Every contracted plan maps to the
        // single "DIT" code.
        if (name.equals("Não Contratado")) {
            return null;
        }

        // The id comes only from the "DIT" short code and the product code, so every contracted
        // plan under one product gets the same DIT id.
        return dao.retrieveIdProdutoAssistenciaPorNomeReduzido("DIT", cdProduto);
    }
    //endregion
}
