/*
 * Maps the resource ids of form views to the title text shown for each one. Every string is
 * resolved once from a Context while the map is built. The constructor fills a SparseArray from
 * string resources, and getInstance hands out one shared copy that is created lazily. Both
 * getTitle overloads look up a view's id or a raw id and return an empty string when nothing is
 * mapped. Some titles are composed from two resources and one is literal text, so a title is not
 * always a single string resource.
 */
package br.com.garvizo.dialogs;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import br.com.garvizo.R;

public class DialogTitles {

    /**
     * Lazily created shared instance. Once set it is never replaced, so every later getInstance
     * call returns the titles resolved with the first caller's Context and its language.
     */
    private static DialogTitles instance = null;

    /**
     * Keys are view resource ids and values are finished titles. SparseArray keeps the int keys
     * unboxed, and its get returns null for an id with no entry, which getTitle turns into an
     * empty string.
     */
    private final SparseArray<String> title = new SparseArray<String>();

    /**
     * Resolves every title eagerly with ctx.getString, so a language change after construction is
     * not reflected in this object. The Context is used only here and is not stored, so an
     * instance holds nothing but strings. put replaces any value already held for the same id, so
     * when an id appears more than once the last put decides its title. Because the constructor is
     * public, callers can also build separate instances that bypass the shared one.
     */
    public DialogTitles(Context ctx) {
        // Several ids share one string resource, such as both UF fields, both issuing-body
        // document fields and the three participacao fields.
        title.put(R.id.idadeEditText, ctx.getString(R.string.hint_idade));
        title.put(R.id.sexoEditText, ctx.getString(R.string.hint_sexo));
        title.put(R.id.rendaMensalEditText, ctx.getString(R.string.hint_renda_mensal));
        title.put(R.id.reversivelBenefSexoBenefEditText, ctx.getString(R.string.hint_sexo_benef));
        title.put(R.id.matriculaEditText, ctx.getString(R.string.hint_matricula));
        title.put(R.id.mensalTemporariaAnosEditText, ctx.getString(R.string.hint_anos));
        title.put(R.id.nomeTitularEditText, ctx.getString(R.string.hint_nome_titular));
        title.put(R.id.aportePortabilidadeEditText, ctx.getString(R.string.hint_aporte_portabilidade));
        title.put(R.id.atividadeEditText, ctx.getString(R.string.hint_atividade));
        title.put(R.id.formaPagamentoEditText, ctx.getString(R.string.hint_forma_de_pagamento));
        title.put(R.id.profissaoEditText, ctx.getString(R.string.hint_profissao));
        title.put(R.id.relacionamentoUnimedEditText, ctx.getString(R.string.hint_relacionamento_unimed));
        title.put(R.id.dataNascimentoEditText, ctx.getString(R.string.nascimento));
        title.put(R.id.tipoCobrancaEditText, ctx.getString(R.string.hint_tipo_cobranca));
        title.put(R.id.responsavelEditText, ctx.getString(R.string.hint_responsavel));
        title.put(R.id.dataNascimentoResponsavelEditText, ctx.getString(R.string.hint_nascimento_responsavel));
        title.put(R.id.documentoTipoEditText, ctx.getString(R.string.hint_tipo_documento));
        title.put(R.id.periodicidadeEditText, ctx.getString(R.string.hint_periodicidade));
        title.put(R.id.fatorEditText, ctx.getString(R.string.hint_fator));
        title.put(R.id.unimedAssistCorporateEditText, ctx.getString(R.string.hint_unimed_assist_corporate));
        title.put(R.id.unimedAssistMicroEditText, ctx.getString(R.string.hint_unimed_assist_microcomputador));
        title.put(R.id.unimedAssistResidencialEditText, ctx.getString(R.string.hint_unimed_assist_residencial));
        title.put(R.id.unimedGarantFuneralEditText, ctx.getString(R.string.hint_unimed_garantia_funeral));
        title.put(R.id.unimedAssistTorcedorEditText, ctx.getString(R.string.hint_unimed_assist_torcedor));
        title.put(R.id.unimedAssistCorredorEditText, ctx.getString(R.string.hint_unimed_assist_corredor));
        title.put(R.id.pagamentoEditText, ctx.getString(R.string.hint_pagamento));
        title.put(R.id.codigoNomeGrupoEditText, ctx.getString(R.string.hint_codigo_nome_grupo));
        // Composite title that joins hint_capital and hint_morte_complementar with the literal "
        // da ". The connector comes from code rather than resources, so it does not change with
        // the app's locale.
        title.put(R.id.capitalMorteCompEditText, ctx.getString(R.string.hint_capital) +
                " da " + ctx.getString(R.string.hint_morte_complementar));
        title.put(R.id.codigoOrgaoClasseEditText, ctx.getString(R.string.hint_codigo_orgao_classe));
        title.put(R.id.documentoOrgaoExpEditText, ctx.getString(R.string.hint_orgao_expedidor));
        title.put(R.id.documentoOrgaoExpedidorEditText, ctx.getString(R.string.hint_orgao_expedidor));
        title.put(R.id.documentoNumeroEditText, ctx.getString(R.string.hint_numero_documento));
        title.put(R.id.documentoUfEditText, ctx.getString(R.string.hint_uf));
        title.put(R.id.documentoExpedicaoEditText, ctx.getString(R.string.hint_expedicao));
        title.put(R.id.endUfEditText, ctx.getString(R.string.hint_uf));
        title.put(R.id.endCepEditText, ctx.getString(R.string.hint_cep));
        title.put(R.id.endBairroEditText, ctx.getString(R.string.hint_bairro));
        title.put(R.id.endCidadeEditText, ctx.getString(R.string.hint_cidade));
        title.put(R.id.endEnderecoEditText, ctx.getString(R.string.hint_endereco));
        title.put(R.id.endNumeroEditText, ctx.getString(R.string.hint_numero));
        title.put(R.id.estadoCivilEditText, ctx.getString(R.string.hint_estado_civil));
        title.put(R.id.naturezaOcupacaoEditText, ctx.getString(R.string.hint_natureza_ocupacao));
        title.put(R.id.ocupacaoEditText, ctx.getString(R.string.hint_ocupacao));
        title.put(R.id.planoEditText, ctx.getString(R.string.hint_plano));
        title.put(R.id.planoMorteCompEditText, ctx.getString(R.string.hint_morte_complementar));
        title.put(R.id.hipoteseRentabilidadeText, ctx.getString(R.string.hint_hipotese_rentabilidade));
        title.put(R.id.tipoRendaEditText, ctx.getString(R.string.tipo_renda_aposentadoria));
        title.put(R.id.nomeProponenteEditText, ctx.getString(R.string.hint_nome_do_proponente));
        title.put(R.id.nomeDaProponenteEditText, ctx.getString(R.string.hint_nome_da_proponente));
        title.put(R.id.pensaoConjugeEditText, ctx.getString(R.string.hint_pensao_conjuge_companheiro));
        title.put(R.id.peculioMorteEditText, ctx.getString(R.string.hint_peculio_morte));
        title.put(R.id.pensaoConjugeEditText, ctx.getString(R.string.hint_pensao_conjuge_companheiro));
        title.put(R.id.pensaoMenoresEditText, ctx.getString(R.string.hint_pensao_menores));
        title.put(R.id.rendaInvalidezEditText, ctx.getString(R.string.hint_renda_invalidez));
        title.put(R.id.periodicidadeEditText, ctx.getString(R.string.hint_periodicidade));
        title.put(R.id.unimedGarantFuneralEditText, ctx.getString(R.string.hint_unimed_garantia_funeral));
        title.put(R.id.emailEditText, ctx.getString(R.string.hint_email));
        title.put(R.id.participantesEditText, ctx.getString(R.string.hint_numero_participantes));
        title.put(R.id.cnaeEditText, ctx.getString(R.string.hint_CNAE));
        title.put(R.id.razaoSocialEditText, ctx.getString(R.string.hint_razao_social));
        title.put(R.id.ceiEditText, ctx.getString(R.string.hint_CEI));
        title.put(R.id.ramoAtividadeEditText, ctx.getString(R.string.hint_ramo_atividade));
        title.put(R.id.diaVencimentoEditText, ctx.getString(R.string.hint_dia_vencimento));
        title.put(R.id.primParcelaFormaPagEditText, ctx.getString(R.string.hint_prim_parcela));
        title.put(R.id.demaisParcelasEditText, ctx.getString(R.string.hint_demais_parcelas));
        title.put(R.id.codigoNomeGrupoEditText, ctx.getString(R.string.hint_codigo_nome_grupo));
        title.put(R.id.capitalSeguradoEditText, ctx.getString(R.string.hint_capital_segurado));
        title.put(R.id.capitalSeguradoTotalEditText, ctx.getString(R.string.hint_capital_segurado_total));
		title.put(R.id.capitalUniformeTextEdit, ctx.getString(R.string.valor_capital_uniforme));
        title.put(R.id.multiploEditText, ctx.getString(R.string.hint_multiplo));
        // The agency and broker participation fields show the same hint_participacao title, and
        // participacaoEditText at the end of the constructor maps to it as well.
        title.put(R.id.participacaoAgencEditText, ctx.getString(R.string.hint_participacao));
        title.put(R.id.participacaoCorretorEditText, ctx.getString(R.string.hint_participacao));
        title.put(R.id.cpfMfEditText, ctx.getString(R.string.hint_cpf_mf));
        title.put(R.id.nomeConjugeEditText, ctx.getString(R.string.hint_nome_do_conjuge));
        title.put(R.id.capitalEditText, ctx.getString(R.string.hint_capital));
        title.put(R.id.moduloCoberturaEditText, ctx.getString(R.string.hint_modulo_cobertura));
        // titularNameEditText and nomeTitularEditText are distinct ids that both show the
        // hint_nome_titular text.
        title.put(R.id.titularNameEditText, ctx.getString(R.string.hint_nome_titular));
        title.put(R.id.premioMensalEditText, ctx.getString(R.string.hint_premio_mensal));
        title.put(R.id.codCorretorEditText, ctx.getString(R.string.hint_cod_corretor));
        title.put(R.id.codSusepEditText, ctx.getString(R.string.hint_cod_susep));
        title.put(R.id.tipoCorretorEditText, ctx.getString(R.string.hint_tipo_corretor));
        title.put(R.id.cpfCnpjEditText, ctx.getString(R.string.hint_cpf_cnpj));
        // Some entries use strings without the hint_ prefix, such as CNPJ here and date_fin and
        // data_ini below; the lookup treats them like any other entry.
        title.put(R.id.cnpjEditText, ctx.getString(R.string.CNPJ));
        title.put(R.id.idadeSaidaEditText, ctx.getString(R.string.hint_idade_saida));
        title.put(R.id.nmCorretorEditText, ctx.getString(R.string.hint_nm_corretor));
        title.put(R.id.codEREditText, ctx.getString(R.string.hint_cod_er));
        title.put(R.id.nmEREditText, ctx.getString(R.string.hint_nm_er));
        title.put(R.id.nmExecutivoEditText, ctx.getString(R.string.hint_nm_executivo));
        title.put(R.id.finalDateEditText, ctx.getString(R.string.date_fin));
        title.put(R.id.inicialDateEditText, ctx.getString(R.string.data_ini));
        title.put(R.id.proposalNumberEditText, ctx.getString(R.string.hint_numero_proposta));
        title.put(R.id.agenciamentoEditText, ctx.getString(R.string.agenciamento));
        title.put(R.id.corretagemEditText, ctx.getString(R.string.corretagem));
        title.put(R.id.signatureDateEditText, ctx.getString(R.string.hint_data_assinatura));
        title.put(R.id.codPrimAgenciadorEditText, ctx.getString(R.string.hint_cod_prim_agenciador));
        title.put(R.id.codPrimCorretorEditText, ctx.getString(R.string.hint_cod_prim_corretor));
        title.put(R.id.nascimetoConjugeEditText, ctx.getString(R.string.hint_nascimento_conjuge_companheiro));
        title.put(R.id.nascimentoMenoresEditText, ctx.getString(R.string.hint_nascimento_menores));
        title.put(R.id.vidaGrupoEditText, ctx.getString(R.string.hint_vg));
        title.put(R.id.apcEditText, ctx.getString(R.string.hint_apc));
        title.put(R.id.maCompEditText, ctx.getString(R.string.hint_ma_complementar));
        title.put(R.id.unimedAssistCestaNatEditText, ctx.getString(R.string.hint_unimed_cesta_nat));
        title.put(R.id.cestaBasEditText, ctx.getString(R.string.hint_unimed_cesta_bas));
        // Composite title made of hint_qtd, a single space and hint_unimed_cesta_bas. The capital
        // entries just below are built the same way, except capitalMACompEditText, which uses " da
        // ".
        title.put(R.id.qtdCestaBasEditText, ctx.getString(R.string.hint_qtd) + " " + ctx.getString(R.string.hint_unimed_cesta_bas));
        title.put(R.id.auxFuneralEditText, ctx.getString(R.string.hint_aux_funeral));
        title.put(R.id.capitalAuxFuneralEditText, ctx.getString(R.string.hint_capital) + " " + ctx.getString(R.string.hint_aux_funeral));
        title.put(R.id.capitalCestaBasEditText, ctx.getString(R.string.hint_capital) + " " + ctx.getString(R.string.hint_unimed_cesta_bas));
        title.put(R.id.capitalMACompEditText, ctx.getString(R.string.hint_capital) + " da " + ctx.getString(R.string.hint_morte_complementar_acidental));
        // Keys need not be EditText ids: any view whose id is mapped here, including this
        // TextView, gets a title from getTitle(View).
        title.put(R.id.porMesesTextView, ctx.getString(R.string.hint_por_meses));
        title.put(R.id.menoresIndicadoEmPercentualEditText, ctx.getString(R.string.hint_percentual_reversivel));
        title.put(R.id.menoresSexoBenefEditText, ctx.getString(R.string.hint_sexo_benef));
        title.put(R.id.menoresDtNascBenefEditText, ctx.getString(R.string.hint_dt_nasc_benef));
        title.put(R.id.reversivelBenefIndicadoEmPercentualEditText, ctx.getString(R.string.hint_percentual_reversivel));
        title.put(R.id.pensaoPrazoCertoAnosEditText, ctx.getString(R.string.hint_por_anos));
        title.put(R.id.menoresDtNascFilhoEditText, ctx.getString(R.string.hint_dt_nascimento_filho));
        title.put(R.id.pensaoPrazoCertoEditText, ctx.getString(R.string.hint_pensao_prazo_certo_dialog));
        title.put(R.id.reversivelBenefDataNascimentoBenefEditText, ctx.getString(R.string.hint_dt_nasc_benef));
        title.put(R.id.relacionamentoUnimedOutroEditText, ctx.getString(R.string.hint_outro));
        title.put(R.id.naturezaOcupacaoOutrosEditText, ctx.getString(R.string.hint_outros));
        title.put(R.id.localAtividadeProfissionalEditText, ctx.getString(R.string.hint_local_exercicio_atividade_profissional));
        title.put(R.id.agenciaEditText, ctx.getString(R.string.hint_agencia));
        title.put(R.id.contaEditText, ctx.getString(R.string.hint_conta_corrente));
        title.put(R.id.digitoEditText, ctx.getString(R.string.hint_digito));
        // The only title given as literal text instead of a string resource, so it reads the same
        // in every locale.
        title.put(R.id.prazoCertoPorMesesEditText, "por Meses");
        title.put(R.id.escritorioRegionalEditText, ctx.getString(R.string.hint_escritorio_regional));
        title.put(R.id.nomeBeneficiarioEditText, ctx.getString(R.string.hint_beneficiario));
        title.put(R.id.parentescoEditText, ctx.getString(R.string.hint_parentesco));
        title.put(R.id.participacaoEditText, ctx.getString(R.string.hint_participacao));
    }

    /**
     * Lazy singleton: ctx is used only when no instance exists yet and is ignored on later calls.
     * Only strings are retained, so whether an Activity or an application Context is passed does
     * not change what stays in memory.
     */
    public static DialogTitles getInstance(Context ctx) {
        if(instance == null) {
            instance = new DialogTitles(ctx);
        }
        return instance;
    }

    /**
     * Looks up the view's id. A view without an id (View.NO_ID), or whose id has no entry, yields
     * an empty string rather than null, so the result can go straight into setText. A null view
     * throws NullPointerException.
     */
    public String getTitle (View view) {
        String text = title.get(view.getId());
        return (text == null ? "" : text);
    }

    /**
     * Same lookup for callers that have the resource id but not the view. For example,
     * getTitle(R.id.endUfEditText) and getTitle(R.id.documentoUfEditText) both return the hint_uf
     * text.
     */
    public String getTitle (int fieldId) {
        String text = title.get(fieldId);
        return (text == null ? "" : text);
    }
}
