/*
 * Reads reference data and rate tables from a local SQLite database and turns the rows into
 * display items or single numbers for the simulation and issuing screens. Most public methods run
 * one query on the shared db handle, copy columns from the cursor into new objects or a double,
 * close the cursor and return. When no row matches, a method returns a blank object, 0, an empty
 * string, null or an empty list, depending on the method. Create an instance, call lookups, then
 * call close once. The factor lookups come in emission/simulation pairs: emission reads fatores,
 * simulation reads fatores_simulacao, and the public dispatchers choose one by a flag or string.
 */
package br.com.garvizo.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.garvizo.SegUnimedApp;
import br.com.garvizo.dataitems.ItemAtividade;
import br.com.garvizo.dataitems.ItemBase;
import br.com.garvizo.dataitems.ItemCorretor;
import br.com.garvizo.dataitems.ItemDps;
import br.com.garvizo.dataitems.ItemFator;
import br.com.garvizo.dataitems.ItemFilial;
import br.com.garvizo.dataitems.ItemFormaPagamento;
import br.com.garvizo.dataitems.ItemHipRentabilidade;
import br.com.garvizo.dataitems.ItemPeriocididade;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.dataitems.ItemProfissao;
import br.com.garvizo.dataitems.ItemRamo;
import br.com.garvizo.model.Banco;
import br.com.garvizo.model.Corretor;
import br.com.garvizo.model.Grupo;
import br.com.garvizo.model.ItemAgendamento;
import br.com.garvizo.model.ItemGrupo;
import br.com.garvizo.util.StringUtils;

import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;

/**
 * All query methods use the single db handle opened in the constructor, so none of them may be
 * called after close().
 */
public class SupportDbDao {

    /**
     * Each constant carries, in its public name field, the label stored in tabua_fatores.name.
     * getFatorDx and getFatorNx put that field into their SQL, so AT200_3 matches rows named
     * 'AT-2000 3%'. Changing a label here changes which rows are found.
     */
    public enum EnumTipoFatores {
        AT49_3("AT-49 3%"), IAPB57_6("IAPB-57 6%"), AT200_3("AT-2000 3%");

        /**
         * This field is separate from Enum.name(): tipo.name gives the label such as 'AT-49 3%',
         * while tipo.name() gives the identifier AT49_3.
         */
        public String name;

        EnumTipoFatores(String name) {
            this.name = name;
        }
    }

    /**
     * Same pattern for tabua_juros: getJuros matches the name column against the label, so
     * CSO80_30 looks up rows named 'CSO-80 Carregamento 30%'.
     */
    public enum EnumTipoJuros {
        ALVARO_21("ALVARO VIN Carregamento 21%"),
        ALVARO_30("ALVARO VIN Carregamento 30%"),
        CSO80_30("CSO-80 Carregamento 30%"),
        AT49_30("AT-49 Carregamento 30%"),
        AT83_30("AT-83 Carregamento 30%");

        public String name;

        EnumTipoJuros(String name) {
            this.name = name;
        }
    }

    /**
     * Helper that opened the database; kept so close() can release it after the handle.
     */
    SupportDbHelper mHelper;
    /**
     * Handle shared by every query method, obtained once in the constructor.
     */
    SQLiteDatabase db;
    /**
     * Reference taken at construction. fetchFatoresEmissao and retrieveGrupos write its code into
     * their group filters. If the application later holds a different Corretor object, this
     * instance keeps using the old one.
     */
    Corretor corretorLogado;

    /**
     * Opens the database at once, so constructing this object does disk I/O. The context's
     * application object must be the app's own Application subclass, or the cast throws
     * ClassCastException.
     */
    public SupportDbDao(Context context) {
        mHelper = new SupportDbHelper(context);
        db = mHelper.getReadableDatabase();
        corretorLogado = ((SegUnimedApp) context.getApplicationContext()).getCorretor();
    }

    /**
     * Closes the handle before the helper that owns it. After this call, rawQuery on the closed
     * handle throws IllegalStateException, so the instance cannot be reused.
     */
    public void close() {
        if (db != null) {
            db.close();
        }
        if (mHelper != null) {
            mHelper.close();
        }
    }

    /**
     * Builds one ItemProfissao per activity name, each holding every Grupo row for that name. Only
     * rows with nr_grupo 11, 12, 13, 16 or 22 take part. The items are returned sorted by display
     * text.
     */
    public ArrayList<ItemBase> retrieveProfissoes() {

        ArrayList<ItemBase> profissoes = new ArrayList<>();
        ItemProfissao itemProfissao = null;
        Grupo grupo;

        // The merge below depends on this ORDER BY. Rows with the same name arrive one after
        // another, so comparing each name with the previous one is enough. Without the ordering,
        // one activity would be split into several items.
        String query = "SELECT * FROM profissoes where nr_grupo in (11, 12, 13, 16, 22) ORDER BY nm_ramo_atividade ASC;";
        Cursor cursor = db.rawQuery(query, null);
        // Empty start value, so the first row with a non-empty name always opens a new item.
        String currentRamoAtividadeName = "";
        if (null != cursor) {

            // The key list keeps every display text for sorting, and the map finds the item again.
            // If two items share a display text, the map keeps the later one, and that item is
            // added once for each time the key appears in the list.
            Map<String, ItemProfissao> distinctValues = new HashMap<>();
            List<String> distinctValuesKeys = new ArrayList<>();

            while (cursor.moveToNext()) {

                String ramoAtividadeName = cursor.getString(cursor.getColumnIndex("nm_ramo_atividade"));

                // Same name as the previous row: only a further Grupo (group number, acceptance
                // flag, maximum capital) is appended to the open item. Minimum capital and
                // class-body fields keep the values from the item's first row. Example: rows
                // (A,11), (A,12), (B,13) give A with groups 11 and 12, and B with group 13.
                if (currentRamoAtividadeName.equals(ramoAtividadeName)) {
                    int nrGrupo = cursor.getInt(cursor.getColumnIndex("nr_grupo"));
                    int dvAceita = cursor.getInt(cursor.getColumnIndex("dv_aceita"));
                    double capitalMaximo = cursor.getDouble(cursor.getColumnIndex("vl_capital_max"));

                    grupo = new Grupo(nrGrupo, dvAceita, capitalMaximo);
                    itemProfissao.getGrupos().add(grupo);

                } else {
                    // New name: open a new item. Its single-valued fields come only from this
                    // first row of the run.
                    itemProfissao = new ItemProfissao();
                    currentRamoAtividadeName = ramoAtividadeName;

                    itemProfissao.setIdRamoAtividade(cursor.getInt(cursor.getColumnIndex("id_ramo_atividade")));
                    itemProfissao.setNomeRamoAtividade(cursor.getString(cursor.getColumnIndex("nm_ramo_atividade")));

                    int nrGrupo = cursor.getInt(cursor.getColumnIndex("nr_grupo"));
                    int dvAceita = cursor.getInt(cursor.getColumnIndex("dv_aceita"));
                    double capitalMaximo = cursor.getDouble(cursor.getColumnIndex("vl_capital_max"));

                    grupo = new Grupo(nrGrupo, dvAceita, capitalMaximo);
                    itemProfissao.getGrupos().add(grupo);

                    itemProfissao.setValorCapitalMin(cursor.getDouble(cursor.getColumnIndex("vl_capital_min")));
                    itemProfissao.setCodOrgaoClasse(cursor.getInt(cursor.getColumnIndex("cd_orgao_classe")));
                    itemProfissao.setNomeOrgaoClasse(cursor.getString(cursor.getColumnIndex("nm_orgao_classe")));

                    // The key is registered only when the item is created, so later Grupo
                    // additions do not change it.
                    distinctValuesKeys.add(itemProfissao.getDisplayText());
                    distinctValues.put(itemProfissao.getDisplayText(), itemProfissao);
                }
            }

            // Collator.getInstance() follows the default locale, so accented names sort next to
            // their unaccented forms. Plain String order would place them after 'z'.
            Collections.sort(distinctValuesKeys, Collator.getInstance());

            for (String key : distinctValuesKeys) {
                profissoes.add(distinctValues.get(key));
            }
        }
        // Cursors hold database resources until closed. The null and isClosed checks turn this
        // cleanup into a no-op when no cursor was returned.
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return profissoes;
    }

    /**
     * Bank numbers are stored as zero-padded text: 1 becomes '001', 237 stays '237' and 1234
     * becomes '1234'. Returns a Banco with no fields set when no row matches.
     */
    public Banco getBanco(int nrBanco) {
        Banco bank = new Banco();
        String sql = "SELECT * FROM bancos WHERE nr_banco = " + "'" + String.format("%03d", nrBanco) + "'";

        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            bank.setNome(cursor.getString(cursor.getColumnIndex("nm_banco")));
            bank.setNumero(cursor.getString(cursor.getColumnIndex("nr_banco")));
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return bank;
    }

    /**
     * Returns active commission factors for the person type. GROUP BY without aggregates makes
     * SQLite return one row per nm_fator_comissao, with the other columns taken from one row of
     * that group. So the id, group and value of each item come from a single representative row.
     */
    public ArrayList<ItemBase> retrieveFatores(int id_grp_tabela_comissao, String tipo_pessoa) {
        ArrayList<ItemBase> fatores = new ArrayList<>();

        // Base query for default items
        String query = "SELECT * FROM comissoes WHERE tipo_pessoa = ? AND dv_ativo = 1 GROUP BY nm_fator_comissao;";

        Cursor cursor = db.rawQuery(query, new String[]{tipo_pessoa});
        if (null != cursor) {
            while (cursor.moveToNext()) {
                // Here 'F' selects the individual type and every other value the legal-entity
                // type. Most other methods in this class test for 'J' instead, so a code such as
                // 'X' counts as legal entity here but as individual elsewhere.
                ItemBase.DataItemType type = tipo_pessoa.equals("F") ? ItemBase.DataItemType.ITEM_FATOR_FISICA : ItemBase.DataItemType.ITEM_FATO_JURIDICO;
                ItemFator itemFator = new ItemFator(type);
                itemFator.setIdProdutoTabComissao(cursor.getInt(cursor.getColumnIndex("id_produto_tab_comissao")));
                itemFator.setNomeFatorComissao(cursor.getString(cursor.getColumnIndex("nm_fator_comissao")));
                itemFator.setTipoPessoa(cursor.getString(cursor.getColumnIndex("tipo_pessoa")));
                itemFator.setIdGrpTabelaComissao(cursor.getInt(cursor.getColumnIndex("id_grp_tabela_comissao")));
                itemFator.setNomeGrpTabelaComissao(cursor.getString(cursor.getColumnIndex("nm_grp_tabela_comissao")));
                itemFator.setCodTabComissao(cursor.getInt(cursor.getColumnIndex("cd_tp_comissao")));
                itemFator.setDvAtivo(cursor.getInt(cursor.getColumnIndex("dv_ativo")));
                itemFator.setValorFator(cursor.getDouble(cursor.getColumnIndex("vl_fator")));
                itemFator.setPercentual(cursor.getDouble(cursor.getColumnIndex("percentual")));

                fatores.add(itemFator);

            }
        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return fatores;
    }

    /**
     * All periods, in table order. Unlike the premiavel subset, the item id is left unset.
     */
    public ArrayList<ItemBase> retrievePeriodicidades() {
        ArrayList<ItemBase> periodicidades = new ArrayList<>();

        Cursor cursor = db.rawQuery("SELECT * FROM periodicidade", null);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                ItemPeriocididade itemPeriocididade = new ItemPeriocididade();

                itemPeriocididade.setCodPeriodo(cursor.getInt(cursor.getColumnIndex("cod_periodo")));
                itemPeriocididade.setNomePeriodicidade(cursor.getString(cursor.getColumnIndex("periodicidade")));
                // The calculo column is read as an int and stored as the period's value.
                itemPeriocididade.setValorPeriodicidade(cursor.getInt(cursor.getColumnIndex("calculo")));

                periodicidades.add(itemPeriocididade);
            }
        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return periodicidades;
    }

    /**
     * Fallback release when an instance is garbage-collected without close(). The collector
     * decides the timing, so callers still need to close explicitly. This means close() can run a
     * second time on objects already closed.
     */
    @Override
    protected void finalize() throws Throwable {
        this.close();
        super.finalize();
    }

    /**
     * Periods with codes 1, 3, 4, 5, 6 and 7. The code is copied into both id and codPeriodo, so
     * consumers that key on the ItemBase id see the period code.
     */
    public ArrayList<ItemBase> retrievePeriodicidadesPremiavel() {
        ArrayList<ItemBase> periodicidades = new ArrayList<>();

        String query = "SELECT * FROM periodicidade WHERE cod_periodo IN (1, 3, 4, 5, 6, 7)";

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                ItemPeriocididade itemPeriocididade = new ItemPeriocididade();

                itemPeriocididade.setId(cursor.getInt(cursor.getColumnIndex("cod_periodo")));
                itemPeriocididade.setCodPeriodo(cursor.getInt(cursor.getColumnIndex("cod_periodo")));
                itemPeriocididade.setNomePeriodicidade(cursor.getString(cursor.getColumnIndex("periodicidade")));
                itemPeriocididade.setValorPeriodicidade(cursor.getInt(cursor.getColumnIndex("calculo")));

                periodicidades.add(itemPeriocididade);
            }
        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return periodicidades;
    }

    /**
     * Only period codes 1 and 7, with the id left unset as in the full list.
     */
    public ArrayList<ItemBase> retrievePeriodicidadesRenda() {
        ArrayList<ItemBase> periodicidades = new ArrayList<>();

        String query = "SELECT * FROM periodicidade WHERE cod_periodo IN (1, 7)";

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                ItemPeriocididade itemPeriocididade = new ItemPeriocididade();

                itemPeriocididade.setCodPeriodo(cursor.getInt(cursor.getColumnIndex("cod_periodo")));
                itemPeriocididade.setNomePeriodicidade(cursor.getString(cursor.getColumnIndex("periodicidade")));
                itemPeriocididade.setValorPeriodicidade(cursor.getInt(cursor.getColumnIndex("calculo")));

                periodicidades.add(itemPeriocididade);
            }
        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return periodicidades;
    }

    /**
     * Codes 1, 3, 4, 6, 7 and 9. Code 9 appears only in this subset, and code 5 is left out,
     * unlike the premiavel list.
     */
    public ArrayList<ItemBase> retrievePeriodicidadesPrevidencia() {
        ArrayList<ItemBase> periodicidades = new ArrayList<>();

        String query = "SELECT * FROM periodicidade WHERE cod_periodo IN (1, 3, 4, 6, 7, 9)";

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                ItemPeriocididade itemPeriocididade = new ItemPeriocididade();

                itemPeriocididade.setCodPeriodo(cursor.getInt(cursor.getColumnIndex("cod_periodo")));
                itemPeriocididade.setNomePeriodicidade(cursor.getString(cursor.getColumnIndex("periodicidade")));
                itemPeriocididade.setValorPeriodicidade(cursor.getInt(cursor.getColumnIndex("calculo")));

                periodicidades.add(itemPeriocididade);
            }
        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return periodicidades;
    }

    /**
     * Active branches (dv_ativo = 1), ordered by branch number. Each is labelled like '12 - Name'
     * for pickers.
     */
    public ArrayList<ItemBase> retrieveFiliais() {
        ArrayList<ItemBase> filiais = new ArrayList<>();

        String query = "select * from filiais where dv_ativo = 1 order by nr_filial ASC";

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                ItemFilial item = new ItemFilial();
                item.setCodFilial(cursor.getInt(cursor.getColumnIndex("cd_filial")));
                item.setNumeroFilial(cursor.getInt(cursor.getColumnIndex("nr_filial")));
                item.setNomeFilial(cursor.getString(cursor.getColumnIndex("nm_filial")));
                item.setIdResponsavel(cursor.getInt(cursor.getColumnIndex("id_pessoa_responsavel")));
                item.setNomeResponsavel(cursor.getString(cursor.getColumnIndex("nm_responsavel")));
                item.setDvAtivo(cursor.getInt(cursor.getColumnIndex("dv_ativo")));
                item.setDisplayText(item.getNumeroFilial() + " - " + item.getNomeFilial());
                filiais.add(item);
            }
        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return filiais;
    }

    /**
     * Looks up a branch, active or not, whose nr_filial equals the argument. Returns a blank
     * ItemFilial when none matches. Unlike the list version, it sets no display text.
     */
    public ItemFilial retrieveFiliais(long codFilial) {
        Cursor cursor = db.rawQuery("SELECT * FROM filiais WHERE nr_filial = " + codFilial, null);
        ItemFilial itemFilial = new ItemFilial();
        if (null != cursor && cursor.moveToFirst()) {
            itemFilial.setCodFilial(cursor.getInt(cursor.getColumnIndex("cd_filial")));
            itemFilial.setNumeroFilial(cursor.getInt(cursor.getColumnIndex("nr_filial")));
            itemFilial.setNomeFilial(cursor.getString(cursor.getColumnIndex("nm_filial")));
            itemFilial.setIdResponsavel(cursor.getInt(cursor.getColumnIndex("id_pessoa_responsavel")));
            itemFilial.setNomeResponsavel(cursor.getString(cursor.getColumnIndex("nm_responsavel")));
            itemFilial.setDvAtivo(cursor.getInt(cursor.getColumnIndex("dv_ativo")));
        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return itemFilial;
    }

    /**
     * Active brokers have dv_ativo equal to the letter 'A', while filiais use the number 1, so the
     * flag has different types in the two tables.
     */
    public ArrayList<ItemBase> retrieveCorretores() {
        ArrayList<ItemBase> corretores = new ArrayList<>();

        String query = "SELECT * FROM corretores WHERE dv_ativo = 'A'";

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                ItemCorretor item = new ItemCorretor();
                item.setCodCorretor(cursor.getString(cursor.getColumnIndex("cd_corretor")));
                item.setNomeCorretor(cursor.getString(cursor.getColumnIndex("nm_pessoa")));
                item.setCodTipoPessoa(cursor.getInt(cursor.getColumnIndex("cd_tp_pessoa")));
                item.setDvAtivo(cursor.getString(cursor.getColumnIndex("dv_ativo")));
                corretores.add(item);
            }
        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return corretores;
    }

    /**
     * Prefills the requested code so the caller gets it back even when no row exists; the other
     * fields then stay at their defaults.
     */
    public ItemCorretor retrieveCorretor(String codCorretor) {

        Cursor cursor = db.rawQuery("SELECT * FROM corretores WHERE cd_corretor = ?", new String[]{codCorretor});
        ItemCorretor itemCorretor = new ItemCorretor();
        itemCorretor.setCodCorretor(codCorretor);

        if (null != cursor && cursor.moveToNext()) {
            itemCorretor.setCodCorretor(cursor.getString(cursor.getColumnIndex("cd_corretor")));
            // cd_susepe and cpf_cnpj are copied only when not null, so a null column leaves the
            // ItemCorretor default in place.
            if (cursor.getString(cursor.getColumnIndex("cd_susepe")) != null)
                itemCorretor.setCodSusepe(cursor.getString(cursor.getColumnIndex("cd_susepe")));
            if (cursor.getString(cursor.getColumnIndex("cpf_cnpj")) != null)
                itemCorretor.setCpfCnpj(cursor.getString(cursor.getColumnIndex("cpf_cnpj")));
            itemCorretor.setNomeCorretor(cursor.getString(cursor.getColumnIndex("nm_pessoa")));
            itemCorretor.setCodTipoPessoa(cursor.getInt(cursor.getColumnIndex("cd_tp_pessoa")));
            itemCorretor.setDvAtivo(cursor.getString(cursor.getColumnIndex("dv_ativo")));
        }

        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return itemCorretor;
    }

    /**
     * A null user skips the query and returns an empty Corretor. Otherwise the id is preset, then
     * replaced, along with the name and SUSEP code, when the broker row exists.
     */
    public Corretor retrieveCorretorLogado(String mLoggedUser) {

        Corretor logged = new Corretor();

        if (mLoggedUser != null) {
            String query = "SELECT * FROM corretores WHERE cd_corretor = ?";
            String[] queryArgs = {mLoggedUser};

            Cursor cursor = db.rawQuery(query, queryArgs);

            logged.setLoggedUserId(mLoggedUser);

            if (null != cursor && cursor.moveToNext()) {
                logged.setLoggedUserId(cursor.getString(cursor.getColumnIndex("cd_corretor")));
                if (cursor.getString(cursor.getColumnIndex("cd_susepe")) != null)
                    logged.setLoggedUserSUSEP(cursor.getString(cursor.getColumnIndex("cd_susepe")));
                logged.setloggedUserName(cursor.getString(cursor.getColumnIndex("nm_pessoa")));
            }

            if (null != cursor && !cursor.isClosed())
                cursor.close();
        }

        return logged;
    }

    /**
     * Matches the item's display text exactly against grupos.nm_grupo. Only dv_matricula_loja
     * equal to 1 gives true. A 0, any other number, or no matching row (dvMatricula stays -1)
     * gives false, so the boxed result is never null.
     */
    public Boolean selectedGroupNeedMatricula(ItemBase selectedGroup) {

        boolean needMatricula = true;
        int dvMatricula = -1;

        String query = "SELECT * FROM grupos where nm_grupo = ?";
        String[] queryArgs = {selectedGroup.getDisplayText()};
        Cursor cursor = db.rawQuery(query, queryArgs);

        if (null != cursor && cursor.moveToFirst()) {
            dvMatricula = cursor.getInt(cursor.getColumnIndex("dv_matricula_loja"));
        }

        if (null != cursor && !cursor.isClosed())
            cursor.close();

        if (dvMatricula != 1) {
            needMatricula = false;
        }

        return needMatricula;
    }


    /**
     * Ages under 30 share rows. With ultimaIdade true they read the row for 29, otherwise the row
     * for 30. Example: 25 with true reads 29, 25 with false reads 30, and 45 reads 45 either way.
     * Returns 0 when the age has no row.
     */
    public double retrieveTaxaMorteVG(int idade, boolean ultimaIdade) {

        double taxa = 0;

        if (idade < 30) {
            if (ultimaIdade) {
                idade = 29;
            } else {
                idade = 30;
            }
        }

        String query = "SELECT taxa FROM taxas_vg_idade_morte WHERE idade = " + idade;

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                taxa = cursor.getDouble(cursor.getColumnIndex("taxa"));
            }
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return taxa;

    }

    /**
     * Exact match on the coverage code in the VG table; 0 when absent.
     */
    public double retrieveTaxaCoberturaVG(String cobertura) {

        double taxa = 0;
        String query = "SELECT taxa FROM taxas_vg_cobertura WHERE cobertura = ?";
        String[] queryArgs = {cobertura};

        Cursor cursor = db.rawQuery(query, queryArgs);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                taxa = cursor.getDouble(cursor.getColumnIndex("taxa"));
            }
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return taxa;

    }

    /**
     * Same lookup against the AP coverage table.
     */
    public double retrieveTaxaCoberturaAP(String cobertura) {

        double taxa = 0;
        String query = "SELECT taxa FROM taxas_ap_cobertura WHERE cobertura = ?";
        String[] queryArgs = {cobertura};

        Cursor cursor = db.rawQuery(query, queryArgs);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                taxa = cursor.getDouble(cursor.getColumnIndex("taxa"));
            }
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return taxa;

    }

    /**
     * Ages under 30 are raised to 30. Only the exact text 'Carnê / Débito' selects 'Carne'; every
     * other payment text, including a bare 'Carnê', selects 'DF'. The capital must fall inside
     * [min_capital, max_capital], with both ends inclusive, and the first matching row's rate is
     * returned, or 0.
     */
    public double retrieveTaxaCoberturaSerit(int idade, String modulo, String formaPagamento, double capital) {

        if (idade < 30)  idade = 30;

        String forma = (formaPagamento.equals("Carnê / Débito") ? "Carne" : "DF");
        // Locale.US forces a dot as decimal separator, so capital 1500.5 is written as 1500.50.
        // Under a comma locale it would become 1500,50, which SQL would not read as one number.
        // The module is bound as a parameter, while age, form and capital are formatted into the
        // text.
        String query = String.format(Locale.US, "SELECT taxa FROM taxas_serit WHERE idade = '%s' AND nm_modulo = ? AND tipo_pagamento = '%s' AND min_capital <= %.2f AND max_capital >= %.2f; ", idade, forma, capital, capital);
        double taxa = 0;
        Cursor cursor = db.rawQuery(query, new String[]{modulo});

        if (null != cursor) {
            if (cursor.moveToNext()) {
                taxa = cursor.getDouble(cursor.getColumnIndex("taxa"));
            }
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return taxa;
    }

    /**
     * Same clamp as VG, but without the last-age option: every age under 30 reads the row for 30.
     */
    public double retrieveTaxaMorteMulher(int idade) {

        double taxa = 0;

        if (idade < 30) {
            idade = 30;
        }

        String query = "SELECT taxa FROM taxas_mulher_idade_morte WHERE idade = " + idade;

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                taxa = cursor.getDouble(cursor.getColumnIndex("taxa"));
            }
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return taxa;

    }

    /**
     * Ages under 30 read the row for 30. The age is bound as text, so 30 is passed as '30'.
     */
    public double retrieveTaxaIDCMulher(int idade) {

        double taxa = 0;

        if (idade < 30) {
            idade = 30;
        }

        String query = "SELECT taxa FROM taxas_mulher_idc WHERE idade = ?";
        String[] queryArgs = {String.valueOf(idade)};

        Cursor cursor = db.rawQuery(query, queryArgs);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                taxa = cursor.getDouble(cursor.getColumnIndex("taxa"));
            }
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return taxa;

    }

    /**
     * Fixed lookup of the IPA coverage in the women's table; 0 when absent.
     */
    public double retrieveTaxaIPAMulher() {

        double taxa = 0;

        String query = "SELECT taxa FROM taxas_mulher_cobertura WHERE cobertura = 'IPA'";

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                taxa = cursor.getDouble(cursor.getColumnIndex("taxa"));
            }
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return taxa;

    }

    /**
     * Monthly premium of an assistance in the premiavel table, by exact name; 0 when missing.
     */
    public double retrievePremioAssitVidaPremiavel(String assistencia) {

        double premio = 0;

        String query = "SELECT * FROM premios_assistencias_vida_premiavel WHERE assistencia = ?";
        String[] queryArgs = {assistencia};

        Cursor cursor = db.rawQuery(query, queryArgs);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                premio = cursor.getDouble(cursor.getColumnIndex("premio_mensal"));
            }
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return premio;

    }

    /**
     * Retorna o valor da coluna informada para a assistência.
     *
     * @param assistencia
     * @param coluna
     * @return
     */
    public String retrieveNomeReduzido(String assistencia, String coluna) {

        // The column name comes from the caller and is read from the first matching row, so any
        // column of premios_assistencias_vida_premiavel can be fetched this way. Returns null when
        // no row matches.
        String nmReduzido = null;

        String query = "SELECT * FROM premios_assistencias_vida_premiavel WHERE assistencia = ?";
        String[] queryArgs = {assistencia};

        Cursor cursor = db.rawQuery(query, queryArgs);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                nmReduzido = cursor.getString(cursor.getColumnIndex(coluna));
            }
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return nmReduzido;

    }

    /**
     * Substring match: the argument is wrapped in %, so 'X' matches any stored assistencia
     * containing X, and the first row returned wins. A % or _ inside the argument also acts as a
     * wildcard, and SQLite LIKE ignores ASCII case by default.
     */
    public String retrieveNomeReduzidoGarantiaFuneral(String assistencia) {

        String nmReduzido = null;

        String query = "SELECT * FROM premios_garantia_funeral_vida_premiavel WHERE assistencia LIKE ?";
        String[] queryArgs = {"%" + assistencia + "%"};

        Cursor cursor = db.rawQuery(query, queryArgs);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                nmReduzido = cursor.getString(cursor.getColumnIndex("nm_reduzido"));
            }
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return nmReduzido;

    }

    /**
     * Returns the coverage id as text for a product code and short name, or null when none exists.
     * The product code is written into the SQL and the name is bound. If several ids qualify, the
     * first returned is used.
     */
    public String retrieveIdProdutoAssistenciaPorNomeReduzido(String nomeTResumidoAssistencia, long cdProduto) {

        String idProduto = null;

        String query = "SELECT DISTINCT p.id_produto_cobertura FROM produtos p WHERE p.cd_produto = " + cdProduto + " AND p.nm_reduzido = ?";
        String[] queryArgs = {nomeTResumidoAssistencia};

        Cursor cursor = db.rawQuery(query, queryArgs);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                idProduto = cursor.getString(cursor.getColumnIndex("id_produto_cobertura"));
            }
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return idProduto;

    }

    /**
     * Exact-name counterpart of the LIKE lookups on the same funeral table; 0 when absent.
     */
    public double retrievePremioGarantiaFuneralVidaPremiavel(String assistencia) {

        double premio = 0;

        String query = "SELECT * FROM premios_garantia_funeral_vida_premiavel WHERE assistencia = ?";
        String[] queryArgs = {assistencia};

        Cursor cursor = db.rawQuery(query, queryArgs);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                premio = cursor.getDouble(cursor.getColumnIndex("premio_mensal"));
            }
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return premio;

    }

    /**
     * Returns every assistencia name, one per row in query order, so a name stored on several rows
     * appears several times. Rows are sorted by a leading slice of the name (descending), then by
     * insured amount.
     */
    public ArrayList<String> retrieveGarantiaFuneral() {

        String query = "SELECT * FROM premios_garantia_funeral_vida_premiavel order by substr(assistencia,0,5) desc, " +
                "importancia_segurada";

        Cursor cursor = db.rawQuery(query, null);
        List<ItemPremio> premiosAssistencias = new ArrayList<>();
        ArrayList<String> assistenciasList = new ArrayList<>();

        while (null != cursor && cursor.moveToNext()) {

            ItemPremio itemPremio;

            String assistencia = cursor.getString(cursor.getColumnIndex("assistencia"));
            double premio = cursor.getDouble(cursor.getColumnIndex("premio_mensal"));
            String nomeReduzido = cursor.getString(cursor.getColumnIndex("nm_reduzido"));

            double importancia = cursor.getDouble(cursor.getColumnIndex("importancia_segurada"));

            itemPremio = new ItemPremio(assistencia, premio, nomeReduzido);
            premiosAssistencias.add(itemPremio);

            double taxa = cursor.getDouble(cursor.getColumnIndex("taxa"));

            itemPremio = new ItemPremio(assistencia, premio, nomeReduzido, importancia, taxa);
            premiosAssistencias.add(itemPremio);

            assistenciasList.add(assistencia);
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return assistenciasList;
    }

    /**
     * Fuzzy match like retrieveNomeReduzidoGarantiaFuneral, but returns a full ItemPremio from the
     * first matching row, with assistencia replaced by the stored full name. Returns null when
     * nothing matches, so callers must check. The cursor is closed on each exit because the early
     * return skips any shared cleanup.
     */
    public ItemPremio retrieveAssistenciaGarantiaFuneralVidaPremiavel(String assistencia) {

        double premio = 0;
        double importancia = 0;
        double taxa = 0;
        String nmReduzido = "";

        String query = "SELECT * FROM premios_garantia_funeral_vida_premiavel WHERE assistencia LIKE ?";
        String[] queryArgs = {"%" + assistencia + "%"};

        Cursor cursor = db.rawQuery(query, queryArgs);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                assistencia = cursor.getString(cursor.getColumnIndex("assistencia"));
                premio = cursor.getDouble(cursor.getColumnIndex("premio_mensal"));
                nmReduzido = cursor.getString(cursor.getColumnIndex("nm_reduzido"));
                importancia = cursor.getDouble(cursor.getColumnIndex("importancia_segurada"));
                taxa = cursor.getDouble(cursor.getColumnIndex("taxa"));

                ItemPremio itemPremio = new ItemPremio(assistencia, premio, nmReduzido, importancia, taxa);

                cursor.close();
                return itemPremio;

            }
            cursor.close();
        }

        return null;

    }

    /**
     * Distinct names in whatever order SQLite returns them, since no ORDER BY is given.
     */
    public List<String> retrieveAssistenciasGarantiaFuneralVidaPremiavel() {

        List<String> listAssistencias = new ArrayList<>();

        String query = "SELECT DISTINCT assistencia FROM premios_garantia_funeral_vida_premiavel";

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                String assistencia = cursor.getString(cursor.getColumnIndex("assistencia"));
                listAssistencias.add(assistencia);
            }
            cursor.close();
        }
        return listAssistencias;
    }

    /**
     * Multi vida assistance premium by exact name; 0 when absent.
     */
    public double retrievePremioAssitMultiVida(String assistencia) {

        double premio = 0;

        String query = "SELECT * FROM premios_assistencias_multi_vida WHERE assistencia = ?";
        String[] queryArgs = {assistencia};

        Cursor cursor = db.rawQuery(query, queryArgs);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                premio = cursor.getDouble(cursor.getColumnIndex("premio_mensal"));
            }
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return premio;

    }

    /**
     * Multi vida funeral premium by exact name; 0 when absent.
     */
    public double retrievePremioGarantiaFuneralMultiVida(String assistencia) {

        double premio = 0;

        String query = "SELECT * FROM premios_garantia_funeral_multi_vida WHERE assistencia = ?";
        String[] queryArgs = {assistencia};

        Cursor cursor = db.rawQuery(query, queryArgs);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                premio = cursor.getDouble(cursor.getColumnIndex("premio_mensal"));
            }
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return premio;

    }

    /**
     * Plan rate keyed by the table's numeric id; 0 for an unknown plan.
     */
    public double retrieveTaxaPlanoMultiVida(int plano) {

        double taxa = 0;

        String query = "SELECT * FROM taxas_plano_multi_vida WHERE id = " + plano;

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                taxa = cursor.getDouble(cursor.getColumnIndex("taxa"));
            }
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return taxa;

    }

    /**
     * Global vida funeral premium by exact name; 0 when absent.
     */
    public double retrievePremioGarantiaFuneralGlobalVida(String assistencia) {

        double premio = 0;

        String query = "SELECT * FROM premios_garantia_funeral_global_vida WHERE assistencia = ?";
        String[] queryArgs = {assistencia};

        Cursor cursor = db.rawQuery(query, queryArgs);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                premio = cursor.getDouble(cursor.getColumnIndex("premio_mensal"));
            }
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return premio;

    }

    /**
     * Global vida plan rate by row id; 0 for an unknown plan.
     */
    public double retrieveTaxaPlanoGlobalVida(int plano) {

        double taxa = 0;

        String query = "SELECT * FROM taxas_plano_global_vida WHERE id = " + plano;

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                taxa = cursor.getDouble(cursor.getColumnIndex("taxa"));
            }
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return taxa;

    }

    /**
     * Rate-of-return options sorted by annual interest, lowest first, each carrying its label.
     */
    public ArrayList<ItemBase> retrieveHipoteseRentabilidadeOptions() {
        ArrayList<ItemBase> options = new ArrayList<>();

        String query = "SELECT * FROM simul_prev_hipotese_rentabilidade ORDER BY vl_juros_anual ASC";

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                ItemHipRentabilidade item = new ItemHipRentabilidade();
                item.setPercentage(cursor.getDouble(cursor.getColumnIndex("vl_juros_anual")));
                item.setNomeHipotese(cursor.getString(cursor.getColumnIndex("nm_hipotese")));
                options.add(item);
            }
        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return options;
    }

    /**
     * Both keys are concatenated into the SQL, and the double is printed with Double.toString:
     * 0.06 stays 0.06 and 6 becomes 6.0. The stored vl_juros_anual must compare equal to that
     * literal, or the result is 0.
     */
    public double retrieveTaxaPorFrequenciaPagamento(int qtd_mes, double rentab_anual) {
        double value = 0;

        String query = "SELECT vl_taxa FROM simul_prev_taxa WHERE nr_mes = " + qtd_mes + " AND vl_juros_anual = " + rentab_anual;

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                value = cursor.getDouble(cursor.getColumnIndex("vl_taxa"));
            }
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return value;
    }

    /**
     * Table rule: exactly 'Masculino', or null, selects the male table. Any other text, including
     * lower-case 'masculino' or 'Feminino', selects the female table. The month count is matched
     * against meses, and 0 is returned when absent.
     */
    public double retrieveValorNXTabuaRenda(int mes, String sexo) {
        double value = 0;

        String table;

        if (sexo != null) {
            if (sexo.equals("Masculino")) {
                table = "prev_tabua_at_duzentos_male";
            } else {
                table = "prev_tabua_at_duzentos_female";
            }
        } else {
            table = "prev_tabua_at_duzentos_male";
        }

        String query = "SELECT nNx FROM " + table + " WHERE meses = " + mes;

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                value = cursor.getDouble(cursor.getColumnIndex("nNx"));
            }
        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return value;
    }

    /**
     * Same table rule as the nNx lookup, reading dDx by meses.
     */
    public double retrieveValorDXTabuaRenda(int mes, String sexo) {
        double value = 0;

        String table;

        if (sexo != null) {
            if (sexo.equals("Masculino")) {
                table = "prev_tabua_at_duzentos_male";
            } else {
                table = "prev_tabua_at_duzentos_female";
            }
        } else {
            table = "prev_tabua_at_duzentos_male";
        }

        String query = "SELECT dDx FROM " + table + " WHERE meses = " + mes;

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                value = cursor.getDouble(cursor.getColumnIndex("dDx"));
            }
        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return value;
    }

    /**
     * Same table rule, but qx is read by the id column, so the argument is a row id rather than a
     * meses value.
     */
    public double retrieveValorQXTabuaRenda(int meses, String sexo) {
        double value = 0;
        String table;
        if (sexo != null) {
            if (sexo.equals("Masculino")) {
                table = "prev_tabua_at_duzentos_male";
            } else {
                table = "prev_tabua_at_duzentos_female";
            }
        } else {
            table = "prev_tabua_at_duzentos_male";
        }
        String query = "SELECT qx FROM " + table + " WHERE id = " + meses;
        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                value = cursor.getDouble(cursor.getColumnIndex("qx"));
            }
        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return value;
    }

    /**
     * Yearly factor from the qxcs80 table; 0 if the year is missing.
     */
    public double retrieveFatorTabuaQXCS080(int nr_ano) {
        double value = 0;

        String query = "SELECT vl_fator FROM simul_prev_tabua_qxcs80 WHERE nr_ano = " + nr_ano;

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                value = cursor.getDouble(cursor.getColumnIndex("vl_fator"));
            }
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return value;
    }

    /**
     * Spouse-coverage nx by month count; 0 when absent.
     */
    public double retrieveFatorNXCoberturaConjuge(int qt_meses) {
        double value = 0;

        String query = "SELECT vl_nx FROM simul_prev_cobertura_conjuge WHERE qtd_mes = " + qt_meses;

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                value = cursor.getDouble(cursor.getColumnIndex("vl_nx"));
            }
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return value;
    }

    /**
     * Spouse-coverage dx by month count; 0 when absent.
     */
    public double retrieveFatorDXCoberturaConjuge(int qt_meses) {
        double value = 0;

        String query = "SELECT vl_dx FROM simul_prev_cobertura_conjuge WHERE qtd_mes = " + qt_meses;

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                value = cursor.getDouble(cursor.getColumnIndex("vl_dx"));
            }
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return value;
    }

    /**
     * Yearly factor from the AT-49 table; 0 if the year is missing.
     */
    public double retrieveFatorTabuaAT49(int nr_ano) {
        double value = 0;

        String query = "SELECT vl_fator FROM simul_prev_tabua_at49 WHERE nr_ano = " + nr_ano;

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                value = cursor.getDouble(cursor.getColumnIndex("vl_fator"));
            }
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return value;
    }

    public double retrieveFatorTabuaAT83(int nr_ano) {
        double value = 0;

        String query = "SELECT vl_fator FROM simul_prev_tabua_at49 WHERE nr_ano = " + nr_ano;

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                value = cursor.getDouble(cursor.getColumnIndex("vl_fator"));
            }
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return value;
    }

    public double retrieveFatorTabuaAlvaro(int nr_ano, int sexo) {
        double value = 0;

        String query = "SELECT vl_fator FROM simul_prev_tabua_at49 WHERE nr_ano = " + nr_ano;

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                value = cursor.getDouble(cursor.getColumnIndex("vl_fator"));
            }
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return value;
    }

    /**
     * Monthly disability-income factor by month count; 0 when absent.
     */
    public double retrieveFatorRendaInvalidez(int qt_meses) {
        double value = 0;

        String query = "SELECT vl_mensal FROM simul_prev_cobertura_invalidez WHERE qtd_mes = " + qt_meses;

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                value = cursor.getDouble(cursor.getColumnIndex("vl_mensal"));
            }
        }

        if (cursor != null && !cursor.isClosed())
            cursor.close();

        return value;
    }

    /**
     * Parses each dt_feriado as yyyy-MM-dd in the default time zone, giving midnight DateTime
     * values. SimpleDateFormat is lenient by default, so out-of-range days roll over instead of
     * failing. Parsing is all or nothing: one ParseException clears the list, so the caller gets
     * no holidays rather than a partial set.
     */
    public List<DateTime> retrieveHolidays() {
        Cursor cursor = db.rawQuery("SELECT dt_feriado FROM feriados", null);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        List<DateTime> feriados = new ArrayList<>();
        try {
            while (cursor != null && cursor.moveToNext()) {
                String feriado = cursor.getString(cursor.getColumnIndex("dt_feriado"));
                feriados.add(new DateTime(dateFormat.parse(feriado)));
            }
        } catch (ParseException e) {
            feriados.clear();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return feriados;
    }

    /**
     * Lists distinct fator_crt values from the simulation table for a person type, a derived group
     * label and an agency value, sorted ascending. The first argument is compared with fator_agc.
     * The results are ItemAgendamento objects, typed by person.
     */
    public ArrayList<ItemBase> fetchFatoresCorretagemSimulacao(String percentCorretagem, String tipoCobranca, String tipoPessoa, String grupo, String produto) {
        String fatorCobranca = "CARNE";

        // Null, empty or any text starting with 'C' means CARNE; anything else means DF. Example:
        // 'Carnê / Débito' gives CARNE and 'DF' gives DF.
        if (tipoCobranca == null || tipoCobranca.isEmpty() || tipoCobranca.startsWith("C")) {
            fatorCobranca = "CARNE";
        } else {
            fatorCobranca = "DF";
        }

        // Product to group label: MULHER and VP have fixed labels, and VG splits into 'Desconto em
        // Folha' for DF or 'Clube de Seguros' for CARNE. Every other product falls back to
        // 'Coletivo'. Example: VG with 'DF' gives 'Desconto em Folha'.
        String fatorGrupo = produto.equals("MULHER") ? "Unimed Mulher" : "Coletivo";
        fatorGrupo = produto.equals("VP") ? "VG PREMIAVEL" : fatorGrupo;
        fatorGrupo = produto.equals("VG") ? fatorCobranca.startsWith("DF") ? "Desconto em Folha" : "Clube de Seguros" : fatorGrupo;

        String query = "SELECT * FROM fatores_simulacao WHERE fator_pessoa = ? AND fator_grupo = ? AND fator_agc = ? GROUP BY fator_crt ORDER BY fator_crt ASC";
        Cursor cursor = db.rawQuery(query, new String[]{tipoPessoa, fatorGrupo, percentCorretagem});

        ArrayList<ItemBase> fatores = new ArrayList<>();

        if (null != cursor) {
            while (cursor.moveToNext()) {
                ItemAgendamento itemAgendamento = new ItemAgendamento(tipoPessoa.equals("J") ? ItemBase.DataItemType.ITEM_FATO_JURIDICO : ItemBase.DataItemType.ITEM_FATOR_FISICA);
                itemAgendamento.setPercentual(cursor.getDouble(cursor.getColumnIndex("fator_crt")));
                // The display text is Double.toString of the stored value, so 3 shows as 3.0 and
                // 2.5 as 2.5.
                itemAgendamento.setDisplayText(String.valueOf(cursor.getDouble(cursor.getColumnIndex("fator_crt"))));
                fatores.add(itemAgendamento);
            }
            cursor.close();
        }
        return fatores;
    }

    /**
     * Emission counterpart: reads distinct percentCorretagem values from fatores, limited to
     * commission-table ids linked to the group in fatores_grupo. The subquery text is spliced into
     * the outer query, so its placeholders come after the outer ones, and queryArgs must list the
     * values in that combined order.
     */
    public ArrayList<ItemBase> fetchFatoresCorretagemEmissao
            (String percentCorretagem, String tipoCobranca, String tipoPessoa, String grupo, String produto) {
        String fatorCobranca = "CARNE";

        // Here only text starting with 'DF' means DF; null, empty or anything else is CARNE.
        if (tipoCobranca == null || tipoCobranca.isEmpty() || !tipoCobranca.startsWith("DF")) {
            fatorCobranca = "CARNE";
        } else {
            fatorCobranca = "DF";
        }

        String query = "SELECT id_produto_tab_comissao FROM fatores_grupo WHERE nr_grupo = ?";
        // Bound in order to percentAgenciamento, tpPessoa and nr_grupo.
        String[] queryArgs = {percentCorretagem, tipoPessoa, grupo};

        // Group '0' widens the filter to every group whose grupos row has the given
        // id_classe_sub_estipulante and ds_produto. The four values then bind to
        // percentAgenciamento, tpPessoa, id_classe_sub_estipulante and ds_produto, with the
        // collection code filling id_classe_sub_estipulante.
        if (grupo.equals("0")) {
            query = "SELECT id_produto_tab_comissao FROM fatores_grupo WHERE nr_grupo IN (SELECT nr_grupo FROM grupos WHERE id_classe_sub_estipulante = ? AND ds_produto = ?)";
            queryArgs = new String[]{percentCorretagem, tipoPessoa, fatorCobranca, produto};
        }

        String nView = "SELECT * FROM fatores WHERE percentAgenciamento = ? AND tpPessoa = ? " +
                "AND id_produto_tab_comissao IN (" + query + ") GROUP BY percentCorretagem ORDER BY percentCorretagem ASC";

        Cursor cursor = db.rawQuery(nView, queryArgs);

        ArrayList<ItemBase> fatores = new ArrayList<>();

        if (null != cursor) {
            while (cursor.moveToNext()) {
                ItemFator itemFator = new ItemFator(tipoPessoa.equals("J") ? ItemBase.DataItemType.ITEM_FATO_JURIDICO : ItemBase.DataItemType.ITEM_FATOR_FISICA);
                itemFator.setPercentual(cursor.getDouble(cursor.getColumnIndex("percentCorretagem")));
                itemFator.setDisplayText(String.valueOf(cursor.getDouble(cursor.getColumnIndex("percentCorretagem"))));
                fatores.add(itemFator);
            }
        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return fatores;
    }

    /**
     * Lists distinct fator_agc values for a person type and derived group label, ascending.
     * Collection and product only shape the label.
     */
    public ArrayList<ItemBase> fetchFatoresAgenciamentoSimulacao(String tipoCobranca, String tipoPessoa, String grupo, String produto) {
        String fatorCobranca = "CARNE";

        if (tipoCobranca == null || tipoCobranca.isEmpty() || tipoCobranca.startsWith("C")) {
            fatorCobranca = "CARNE";
        } else {
            fatorCobranca = "DF";
        }

        String fatorGrupo = produto.equals("MULHER") ? "Unimed Mulher" : "Coletivo";
        fatorGrupo = produto.equals("VP") ? "VG PREMIAVEL" : fatorGrupo;
        fatorGrupo = produto.equals("VG") ? fatorCobranca.startsWith("DF") ? "Desconto em Folha" : "Clube de Seguros" : fatorGrupo;

        String query = "SELECT * FROM fatores_simulacao WHERE fator_pessoa = ? AND fator_grupo = ? GROUP BY fator_agc ORDER BY fator_agc ASC";
        Cursor cursor = db.rawQuery(query, new String[]{tipoPessoa, fatorGrupo});

        ArrayList<ItemBase> fatores = new ArrayList<>();

        if (null != cursor) {
            while (cursor.moveToNext()) {
                ItemFator itemFator = new ItemFator(tipoPessoa.equals("J") ? ItemBase.DataItemType.ITEM_FATO_JURIDICO : ItemBase.DataItemType.ITEM_FATOR_FISICA);
                itemFator.setPercentual(cursor.getDouble(cursor.getColumnIndex("fator_agc")));
                itemFator.setDisplayText(String.valueOf(cursor.getDouble(cursor.getColumnIndex("fator_agc"))));
                fatores.add(itemFator);
            }
            cursor.close();
        }
        return fatores;
    }

    /**
     * Emission counterpart over fatores. Here a collection text is CARNE when it starts with
     * 'Carnê' or is null or empty, and DF otherwise, so an unaccented 'Carne' counts as DF.
     */
    public ArrayList<ItemBase> fetchFatoresAgenciamentoEmissao(String tipoCobranca, String tipoPessoa, String grupo, String produto) {
        String fatorCobranca = "CARNE";
        if (tipoCobranca == null || tipoCobranca.isEmpty() || tipoCobranca.startsWith("Carnê")) {
            fatorCobranca = "CARNE";
        } else {
            fatorCobranca = "DF";
        }

        String query = "SELECT id_produto_tab_comissao FROM fatores_grupo WHERE nr_grupo = ?";
        // Two placeholders, tpPessoa then nr_grupo. The group '0' branch below replaces them with
        // three values: tpPessoa, id_classe_sub_estipulante and ds_produto.
        String[] queryArgs = {tipoPessoa, grupo};

        if (grupo.equals("0")) {
            query = "SELECT id_produto_tab_comissao FROM fatores_grupo WHERE nr_grupo IN (SELECT nr_grupo FROM grupos WHERE id_classe_sub_estipulante = ? AND ds_produto = ?)";
            queryArgs = new String[]{tipoPessoa, fatorCobranca, produto};
        }

        String nView = "SELECT * FROM fatores WHERE tpPessoa = ? AND id_produto_tab_comissao IN (" + query + ") GROUP BY percentAgenciamento ORDER BY percentAgenciamento ASC";

        Cursor cursor = db.rawQuery(nView, queryArgs);

        ArrayList<ItemBase> fatores = new ArrayList<>();

        if (null != cursor) {
            while (cursor.moveToNext()) {
                ItemFator itemFator = new ItemFator(tipoPessoa.equals("J") ? ItemBase.DataItemType.ITEM_FATO_JURIDICO : ItemBase.DataItemType.ITEM_FATOR_FISICA);
                itemFator.setPercentual(cursor.getDouble(cursor.getColumnIndex("percentAgenciamento")));
                itemFator.setDisplayText(String.valueOf(cursor.getDouble(cursor.getColumnIndex("percentAgenciamento"))));
                fatores.add(itemFator);
            }
        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();

        return fatores;
    }

    /**
     * Single entry point: true routes to the fatores lookup and false to the simulation table.
     */
    public ItemFator fetchAjuda(String cobranca, String tipo_pessoa, String fator, String grupo, boolean emissao) {
        return emissao ? fetchAjudaEmissao(cobranca, tipo_pessoa, fator, grupo) : fetchAjudaSimulacao(cobranca, tipo_pessoa, fator, grupo);
    }

    /**
     * Finds the first simulation row whose fator_nome equals the given factor for the person type,
     * and copies only its brokerage and agency percentages. A blank ItemFator comes back when none
     * matches.
     */
    private ItemFator fetchAjudaSimulacao(String cobranca, String tipo_pessoa, String fator, String grupo) {
        String fatorCobranca = "CARNE";
        if (cobranca == null || cobranca.isEmpty() || cobranca.startsWith("Carnê")) {
            fatorCobranca = "CARNE";
        } else {
            fatorCobranca = "DF";
        }

        ItemBase.DataItemType type = (tipo_pessoa.equals("J") ? ItemBase.DataItemType.ITEM_FATO_JURIDICO : ItemBase.DataItemType.ITEM_FATOR_FISICA);
        ItemFator itemFator = new ItemFator(type);

        String query = "SELECT * FROM fatores_simulacao WHERE fator_nome = ?" + " AND fator_pessoa = ?" + " ORDER BY fator_nome ASC";
        String[] queryArgs = {fator, tipo_pessoa};
        Cursor cursor = db.rawQuery(query, queryArgs);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                itemFator.setPercentualCorretagem(cursor.getDouble(cursor.getColumnIndex("fator_crt")));
                itemFator.setPercentualAgenciamento(cursor.getDouble(cursor.getColumnIndex("fator_agc")));

            }
            cursor.close();
        }

        return itemFator;
    }

    /**
     * Chooses the fatorDF or fatorCarne column from the collection text, then finds the first
     * fatores row whose value in that column equals the factor name. Column names cannot be bound
     * as parameters, which is why fName is concatenated while the values are bound.
     */
    private ItemFator fetchAjudaEmissao(String cobranca, String tipo_pessoa, String fator, String grupo) {
        String fatorCobranca;
        String fName = "fatorCarne";
        if (cobranca == null || cobranca.isEmpty() || cobranca.startsWith("Carnê")) {
            fatorCobranca = "CARNE";
            fName = "fatorCarne";
        } else {
            fatorCobranca = "DF";
            fName = "fatorDF";
        }

        if (fatorCobranca.startsWith("DF")) {
            fName = "fatorDF";
        } else {
            fName = "fatorCarne";
        }

        ItemBase.DataItemType type = (tipo_pessoa.equals("J") ? ItemBase.DataItemType.ITEM_FATO_JURIDICO : ItemBase.DataItemType.ITEM_FATOR_FISICA);
        ItemFator itemFator = new ItemFator(type);

        String query = "SELECT * FROM fatores WHERE " + fName + " = ? AND tpPessoa = ? ORDER BY " + fName + " ASC";
        String[] queryArgs = {fator, tipo_pessoa};
        Cursor cursor = db.rawQuery(query, queryArgs);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                itemFator.setPercentualCorretagem(cursor.getDouble(cursor.getColumnIndex("percentCorretagem")));
                itemFator.setPercentualAgenciamento(cursor.getDouble(cursor.getColumnIndex("percentAgenciamento")));

            }
            cursor.close();
        }
        return itemFator;
    }

    /**
     * Resolves the full factor (name, person type, multiplier, commission id, brokerage
     * percentage) for an agency/brokerage pair. Emission reads fatores through the group filter,
     * and simulation reads fatores_simulacao. Only the first row in factor-column order is used,
     * and a blank ItemFator results when nothing matches.
     */
    public ItemFator fetchFatoresHelp(String percentAgenciamento, String percentCorretagem, String tipo_pessoa, String grupo, String cobranca, String produto, String emissao) {

        String fatorCobranca = "CARNE";
        if (cobranca == null || cobranca.isEmpty() || !cobranca.startsWith("DF")) {
            fatorCobranca = "CARNE";
        } else {
            fatorCobranca = "DF";
        }

        ItemBase.DataItemType type = (tipo_pessoa.equals("J") ? ItemBase.DataItemType.ITEM_FATO_JURIDICO : ItemBase.DataItemType.ITEM_FATOR_FISICA);
        ItemFator itemFator = new ItemFator(type);

        Cursor cursor;
        // Factor column to read. It is also used as an alias in the simulation query, so both
        // branches expose the same column names.
        String fatorCarne = fatorCobranca.startsWith("DF") ? "fatorDF" : "fatorCarne";

        String queryComissao = "AND id_produto_tab_comissao IN (SELECT id_produto_tab_comissao from fatores_grupo WHERE nr_grupo = ?)";
        // Emission binding order: percentCorretagem, percentAgenciamento, tpPessoa, then the group
        // value or values.
        String[] emissaoArgs = {percentCorretagem, percentAgenciamento, tipo_pessoa, grupo};

        if (grupo.equals("0")) {
            queryComissao = "AND id_produto_tab_comissao IN (SELECT id_produto_tab_comissao from fatores_grupo WHERE nr_grupo IN (SELECT nr_grupo from grupos WHERE id_classe_sub_estipulante = ? AND ds_produto = ?))";
            emissaoArgs = new String[]{percentCorretagem, percentAgenciamento, tipo_pessoa, fatorCobranca, produto};
        }

        // Produtos sem grupo próprio mantêm o número do grupo recebido
        String tipoGrupo = produto.equals("Coletivo") ? "Coletivo" : grupo;
        // Same product-to-label mapping as the simulation list methods, except that products other
        // than Coletivo, MULHER, VP and VG keep the raw group number. Example: produto 'X' with
        // grupo '15' matches fator_grupo '15'.
        tipoGrupo = produto.equals("MULHER") ? "Unimed Mulher" : tipoGrupo;
        tipoGrupo = produto.equals("VP") ? "VG PREMIAVEL" : tipoGrupo;
        tipoGrupo = produto.equals("VG") ? fatorCobranca.startsWith("DF") ? "Desconto em Folha" : "Clube de Seguros" : tipoGrupo;

        /* Verificar se estamos emitindo ou simulando
         *  Emitir = true
         *  Simulando = false
         *  */

        if (Boolean.parseBoolean(emissao)) {
            // Runs only when emissao parses as true, which Boolean.parseBoolean accepts in any
            // case. Null, '1' or any other text goes to the simulation branch.
            String query = "SELECT * FROM fatores WHERE percentCorretagem = ? AND percentAgenciamento = ? AND tpPessoa = ? " + queryComissao + " ORDER BY " + fatorCarne + " ASC";

            cursor = db.rawQuery(query, emissaoArgs);
        } else {
            // Aliases rename fatores_simulacao columns to the fatores names (the factor column,
            // tpPessoa, fator, id_produto_tab_comissao, percentCorretagem), so the single reading
            // block below serves both branches. Dropping an alias makes getColumnIndex return -1
            // for that name.
            String query = "SELECT fator_nome AS " + fatorCarne + ", fator_pessoa AS tpPessoa, fator_mult AS fator, fator_id_comissao AS id_produto_tab_comissao, fator_crt AS percentCorretagem FROM fatores_simulacao WHERE fator_pessoa = ?" + " AND fator_agc = ? AND fator_crt = ? AND fator_grupo = ? ORDER BY " + fatorCarne + " ASC";

            cursor = db.rawQuery(query, new String[]{tipo_pessoa, percentAgenciamento, percentCorretagem, tipoGrupo});
        }

        if (null != cursor && cursor.moveToFirst()) {
            itemFator.setNomeFatorComissao(cursor.getString(cursor.getColumnIndex(fatorCarne)));
            itemFator.setTipoPessoa(cursor.getString(cursor.getColumnIndex("tpPessoa")));
            itemFator.setValorFator(cursor.getDouble(cursor.getColumnIndex("fator")));
            itemFator.setIdProdutoTabComissao(cursor.getInt(cursor.getColumnIndex("id_produto_tab_comissao")));
            itemFator.setPercentual(cursor.getDouble(cursor.getColumnIndex("percentCorretagem")));
        }
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        return itemFator;
    }

    /*
     *   VERIFICAR OS FATORES DE COMISSÂO
     * */
    public ItemFator fetchHelpFatorFromPercent(float fatorPercentAgc, float fatorPercentCrt, String tipoPessoa, String grupo, String cobranca, String produto, boolean emissao) {
        // Routes to the fatores lookup when emissao is true, otherwise to fatores_simulacao.
        return emissao ? fetchHelpFatorFromPercentEmissao(fatorPercentAgc, fatorPercentCrt, tipoPessoa, grupo, cobranca, produto)
                : fetchHelpFatorFromPercentSimulacao(fatorPercentAgc, fatorPercentCrt, tipoPessoa, grupo, cobranca, produto);
    }

    /**
     * Float percentages are bound as text through String.valueOf, so 2.5f becomes '2.5' and 3f
     * becomes '3.0'. The method fills commission data and both percentages from the first row in
     * factor-column order.
     */
    private ItemFator fetchHelpFatorFromPercentEmissao(float fatorPercentAgc, float fatorPercentCrt, String tipoPessoa, String grupo, String cobranca, String
            produto) {
        String fatorCobranca = "CARNE";
        if (cobranca == null || cobranca.isEmpty() || cobranca.startsWith("Carnê")) {
            fatorCobranca = "CARNE";
        } else {
            fatorCobranca = "DF";
        }
        String column = "fatorCarne";
        if (fatorCobranca.startsWith("DF")) {
            column = "fatorDF";
        } else {
            column = "fatorCarne";
        }

        Cursor cursor;
        // Group '0' filters by sub-estipulante class and product, as in the list methods;
        // otherwise by the group number directly.
        if (grupo.equals("0")) {
            cursor = db.rawQuery("SELECT * FROM fatores WHERE percentCorretagem = ? AND percentAgenciamento = ? AND tpPessoa = ? AND id_produto_tab_comissao IN (SELECT id_produto_tab_comissao FROM fatores_grupo WHERE nr_grupo IN (SELECT nr_grupo FROM grupos WHERE id_classe_sub_estipulante = ? AND ds_produto = ?)) ORDER BY " + column + " ASC", new String[]{String.valueOf(fatorPercentCrt), String.valueOf(fatorPercentAgc), tipoPessoa, fatorCobranca, produto});
        } else {
            cursor = db.rawQuery("SELECT * FROM fatores WHERE percentCorretagem = ? AND percentAgenciamento = ? AND tpPessoa = ? AND id_produto_tab_comissao IN (SELECT id_produto_tab_comissao FROM fatores_grupo WHERE nr_grupo = ? ) ORDER BY " + column + " ASC", new String[]{String.valueOf(fatorPercentCrt), String.valueOf(fatorPercentAgc), tipoPessoa, grupo});
        }
        ItemBase.DataItemType type = (tipoPessoa.equals("J") ? ItemBase.DataItemType.ITEM_FATO_JURIDICO : ItemBase.DataItemType.ITEM_FATOR_FISICA);
        ItemFator itemFator = new ItemFator(type);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                itemFator.setNomeFatorComissao(cursor.getString(cursor.getColumnIndex(column)));
                itemFator.setTipoPessoa(cursor.getString(cursor.getColumnIndex("tpPessoa")));
                itemFator.setIdProdutoTabComissao(cursor.getInt(cursor.getColumnIndex("id_produto_tab_comissao")));
                itemFator.setValorFator(cursor.getDouble(cursor.getColumnIndex("fator")));

                itemFator.setPercentualCorretagem(cursor.getDouble(cursor.getColumnIndex("percentCorretagem")));
                itemFator.setPercentualAgenciamento(cursor.getDouble(cursor.getColumnIndex("percentAgenciamento")));

                // percentual repeats the brokerage percentage, so code that reads percentual sees
                // the same value.
                itemFator.setPercentual(cursor.getDouble(cursor.getColumnIndex("percentCorretagem")));
            }
            cursor.close();
        }
        return itemFator;
    }

    /**
     * The label defaults to 'Coletivo' for any product not mapped. The row must also match the
     * collection code, CARNE or DF, in fator_cobranca, and it must match both percentages as text.
     */
    private ItemFator fetchHelpFatorFromPercentSimulacao(float fatorPercentAgc, float
            fatorPercentCrt, String tipoPessoa, String grupo, String cobranca, String
                                                                 produto) {
        String fatorCobranca = "CARNE";
        // Null, empty or text starting with 'Carnê' means CARNE; DF otherwise.
        if (cobranca == null || cobranca.isEmpty() || cobranca.startsWith("Carnê")) {
            fatorCobranca = "CARNE";
        } else {
            fatorCobranca = "DF";
        }

        String tipoGrupo = "Coletivo";
        tipoGrupo = produto.equals("MULHER") ? "Unimed Mulher" : tipoGrupo;
        tipoGrupo = produto.equals("VP") ? "VG PREMIAVEL" : tipoGrupo;
        tipoGrupo = produto.equals("VG") ? fatorCobranca.startsWith("DF") ? "Desconto em Folha" : "Clube de Seguros" : tipoGrupo;

        ItemBase.DataItemType type = (tipoPessoa.equals("J") ? ItemBase.DataItemType.ITEM_FATO_JURIDICO : ItemBase.DataItemType.ITEM_FATOR_FISICA);
        ItemFator itemFator = new ItemFator(type);

        Cursor cursor = db.rawQuery("SELECT * FROM fatores_simulacao WHERE fator_pessoa = ? AND fator_cobranca = ? AND fator_agc = ? AND fator_crt = ? AND fator_grupo = ? ORDER BY fator_nome ASC", new String[]{tipoPessoa, fatorCobranca, String.valueOf(fatorPercentAgc), String.valueOf(fatorPercentCrt), tipoGrupo});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                itemFator.setIdProdutoTabComissao(cursor.getInt(cursor.getColumnIndex("fator_id_comissao")));
                itemFator.setNomeFatorComissao(cursor.getString(cursor.getColumnIndex("fator_nome")));
                itemFator.setNomeGrpTabelaComissao(cursor.getString(cursor.getColumnIndex("fator_grupo")));
                itemFator.setValorFator(cursor.getDouble(cursor.getColumnIndex("fator_mult")));
                itemFator.setPercentualAgenciamento(cursor.getDouble(cursor.getColumnIndex("fator_agc")));
                itemFator.setPercentualCorretagem(cursor.getDouble(cursor.getColumnIndex("fator_crt")));
                itemFator.setPercentual(cursor.getDouble(cursor.getColumnIndex("fator_crt")));
            }
            cursor.close();
        }
        return itemFator;
    }

    /*
     *   VERIFICAR OS FATORES DE COMISSÂO
     * */
    public ArrayList<ItemBase> fetchFatores(String cobranca, String tipoPessoa, String grupo, String type, String produto, boolean emissao) {
        // Chooses the emission or simulation list by the flag; both return ItemFator objects typed
        // by person.
        return emissao ? fetchFatoresEmissao(cobranca, tipoPessoa, grupo, type, produto) : fetchFatoresSimulacao(cobranca, tipoPessoa, grupo, type, produto);
    }

    /**
     * Lists every factor row for a person type within the group's commission tables, ordered by
     * the chosen factor column. A type of 'C' puts percentCorretagem into percentual; any other
     * type puts percentAgenciamento.
     */
    public ArrayList<ItemBase> fetchFatoresEmissao(String cobranca, String tipoPessoa, String grupo, String type, String produto) {
        String fatorCobranca;
        String fName;
        // CARNE only when the text starts with the full 'Carnê / Débito', or is null or empty; a
        // shorter 'Carnê' counts as DF here.
        if (cobranca == null || cobranca.isEmpty() || cobranca.startsWith("Carnê / Débito")) {
            fatorCobranca = "CARNE";
            fName = "fatorCarne";
        } else {
            fatorCobranca = "DF";
            fName = "fatorDF";
        }
        if (fatorCobranca.startsWith("DF")) {
            fName = "fatorDF";
        } else {
            fName = "fatorCarne";
        }

        String queryComissao = "AND id_produto_tab_comissao IN (SELECT id_produto_tab_comissao from fatores_grupo WHERE nr_grupo = ?)";
        String[] queryArgs = {tipoPessoa, grupo};

        if (grupo.equals("0")) {
            // For group '0', the subquery also limits fatores_grupo to broker code 0 or the logged
            // broker, and to commission types 0 or 2. The broker code is written into the SQL
            // text, so it must be numeric for the IN list to parse.
            queryComissao = "AND id_produto_tab_comissao IN (SELECT id_produto_tab_comissao FROM fatores_grupo WHERE cd_corretor IN (0, " + corretorLogado.getCodCorretor() + ") AND cd_tp_comissao IN (0,2) AND nr_grupo IN (SELECT nr_grupo from grupos WHERE id_classe_sub_estipulante = ? AND ds_produto = ?))";
            queryArgs = new String[]{tipoPessoa, fatorCobranca, produto};
        }

        String nView = "SELECT * FROM fatores WHERE tpPessoa = ? " + queryComissao + " ORDER BY " + fName + " ASC";

        Cursor cursor = db.rawQuery(nView, queryArgs);

        ArrayList<ItemBase> fatores = new ArrayList<>();
        if (null != cursor) {
            while (cursor.moveToNext()) {
                ItemBase.DataItemType type2 = (tipoPessoa.equals("J") ? ItemBase.DataItemType.ITEM_FATO_JURIDICO : ItemBase.DataItemType.ITEM_FATOR_FISICA);
                ItemFator itemFator = new ItemFator(type2);
                itemFator.setNomeFatorComissao(cursor.getString(cursor.getColumnIndex(fName)));
                itemFator.setTipoPessoa(cursor.getString(cursor.getColumnIndex("tpPessoa")));
                itemFator.setIdProdutoTabComissao(cursor.getInt(cursor.getColumnIndex("id_produto_tab_comissao")));
                itemFator.setValorFator(cursor.getDouble(cursor.getColumnIndex("fator")));
                itemFator.setPercentual(cursor.getDouble(cursor.getColumnIndex(type.equals("C") ? "percentCorretagem" : "percentAgenciamento")));
                fatores.add(itemFator);
            }
        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return fatores;
    }

    /**
     * Simulation list from fatores_simulacao, filtered by person, derived group label and
     * collection code, and ordered by factor name. A type of 'C' selects fator_crt as percentual;
     * anything else selects fator_agc.
     */
    public ArrayList<ItemBase> fetchFatoresSimulacao(String cobranca, String tipoPessoa, String grupo, String type, String produto) {
        String fatorCobranca = "CARNE";
        if (cobranca == null || cobranca.isEmpty() || cobranca.startsWith("C")) {
            fatorCobranca = "CARNE";
        } else {
            fatorCobranca = "DF";
        }

        String fatorGrupo = produto.equals("MULHER") ? "Unimed Mulher" : "Coletivo";
        fatorGrupo = produto.equals("VP") ? "VG PREMIAVEL" : fatorGrupo;
        fatorGrupo = produto.equals("VG") ? fatorCobranca.startsWith("DF") ? "Desconto em Folha" : "Clube de Seguros" : fatorGrupo;

        String query = "SELECT * FROM fatores_simulacao WHERE fator_pessoa = ? AND fator_grupo = ? and fator_cobranca = ? ORDER BY fator_nome ASC";
        Cursor cursor = db.rawQuery(query, new String[]{tipoPessoa, fatorGrupo, fatorCobranca});

        ArrayList<ItemBase> fatores = new ArrayList<>();

        if (null != cursor) {
            while (cursor.moveToNext()) {
                ItemBase.DataItemType type2 = (tipoPessoa.equals("J") ? ItemBase.DataItemType.ITEM_FATO_JURIDICO : ItemBase.DataItemType.ITEM_FATOR_FISICA);
                ItemFator itemFator = new ItemFator(type2);
                itemFator.setNomeFatorComissao(cursor.getString(cursor.getColumnIndex("fator_nome")));
                itemFator.setTipoPessoa(cursor.getString(cursor.getColumnIndex("fator_pessoa")));
                itemFator.setIdProdutoTabComissao(cursor.getInt(cursor.getColumnIndex("fator_id_comissao")));
                itemFator.setValorFator(cursor.getDouble(cursor.getColumnIndex("fator_mult")));
                itemFator.setPercentual(cursor.getDouble(cursor.getColumnIndex(type.equals("C") ? "fator_crt" : "fator_agc")));
                fatores.add(itemFator);
            }
            cursor.close();
        }
        return fatores;
    }

    /*
     *   VERIFICAR OS FATORES DE COMISSÂO
     * */

    public ArrayList<ItemBase> retrieveFatores(String id_grp_tabela_comissao, String tipo_pessoa) {
        // Active commission factors with cd_tp_comissao 'C' for one group id and person type. The
        // id is concatenated as written, so it must be a valid SQL value such as a number. There
        // is no GROUP BY, so every matching row becomes an item.
        ArrayList<ItemBase> fatores = new ArrayList<>();

        // Base query for default items
        String query = "select * from comissoes where id_grp_tabela_comissao = " + id_grp_tabela_comissao + " AND cd_tp_comissao = 'C' and tipo_pessoa = ? AND dv_ativo = 1;";

        Cursor cursor = db.rawQuery(query, new String[]{tipo_pessoa});
        if (null != cursor) {
            while (cursor.moveToNext()) {
                ItemBase.DataItemType type = tipo_pessoa.equals("F") ? ItemBase.DataItemType.ITEM_FATOR_FISICA : ItemBase.DataItemType.ITEM_FATO_JURIDICO;
                ItemFator itemFator = new ItemFator(type);
                itemFator.setIdProdutoTabComissao(cursor.getInt(cursor.getColumnIndex("id_produto_tab_comissao")));
                itemFator.setNomeFatorComissao(cursor.getString(cursor.getColumnIndex("nm_fator_comissao")));
                itemFator.setTipoPessoa(cursor.getString(cursor.getColumnIndex("tipo_pessoa")));
                itemFator.setIdGrpTabelaComissao(cursor.getInt(cursor.getColumnIndex("id_grp_tabela_comissao")));
                itemFator.setNomeGrpTabelaComissao(cursor.getString(cursor.getColumnIndex("nm_grp_tabela_comissao")));
                itemFator.setCodTabComissao(cursor.getInt(cursor.getColumnIndex("cd_tp_comissao")));
                itemFator.setDvAtivo(cursor.getInt(cursor.getColumnIndex("dv_ativo")));
                itemFator.setValorFator(cursor.getDouble(cursor.getColumnIndex("vl_fator")));
                itemFator.setPercentual(cursor.getDouble(cursor.getColumnIndex("percentual")));

                fatores.add(itemFator);

            }
        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return fatores;
    }

    /**
     * Returns every activity row, sorted by display text with the locale Collator. No product
     * filter is applied in SQL; the globalvida and multivida flags are copied onto each item for
     * the caller.
     */
    public ArrayList<ItemBase> retrieveAtividadesGlobalVida() {
        ArrayList<ItemBase> formas = new ArrayList<>();

        String query = "select * from atividades order by atividade ASC";

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {

            Map<String, ItemAtividade> distinctValues = new HashMap<>();
            List<String> distinctValuesKeys = new ArrayList<>();

            while (cursor.moveToNext()) {
                ItemAtividade item = new ItemAtividade(0, null, null);
                item.setCNAE(cursor.getString(cursor.getColumnIndex("cnae")));
                item.setAtividade(cursor.getString(cursor.getColumnIndex("atividade")));
                item.setAceitacao(cursor.getString(cursor.getColumnIndex("aceitacao")));
                item.setGlobalVida(cursor.getString(cursor.getColumnIndex("globalvida")));
                item.setMultiVida(cursor.getString(cursor.getColumnIndex("multivida")));
                distinctValuesKeys.add(item.getDisplayText());
                distinctValues.put(item.getDisplayText(), item);
            }

            Collections.sort(distinctValuesKeys, Collator.getInstance());

            for (String key : distinctValuesKeys) {
                formas.add(distinctValues.get(key));
            }

        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return formas;
    }

    /**
     * Same query, mapping and duplicate-key behaviour as retrieveAtividadesGlobalVida.
     */
    public ArrayList<ItemBase> retrieveAtividadesMultiVida() {
        ArrayList<ItemBase> formas = new ArrayList<>();

        String query = "select * from atividades order by atividade ASC";

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {

            Map<String, ItemAtividade> distinctValues = new HashMap<>();
            List<String> distinctValuesKeys = new ArrayList<>();

            while (cursor.moveToNext()) {
                ItemAtividade item = new ItemAtividade(0, null, null);
                item.setCNAE(cursor.getString(cursor.getColumnIndex("cnae")));
                item.setAtividade(cursor.getString(cursor.getColumnIndex("atividade")));
                item.setAceitacao(cursor.getString(cursor.getColumnIndex("aceitacao")));
                item.setGlobalVida(cursor.getString(cursor.getColumnIndex("globalvida")));
                item.setMultiVida(cursor.getString(cursor.getColumnIndex("multivida")));
                distinctValuesKeys.add(item.getDisplayText());
                distinctValues.put(item.getDisplayText(), item);
            }

            Collections.sort(distinctValuesKeys, Collator.getInstance());

            for (String key : distinctValuesKeys) {
                formas.add(distinctValues.get(key));
            }

        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return formas;
    }

    /**
     * Activity branches with their agravo value, sorted by display text. If a display text
     * repeats, the map keeps the last item, and that item appears once for each time the key
     * repeats.
     */
    public ArrayList<ItemBase> retrieveRamoAtividades() {
        ArrayList<ItemBase> ramos = new ArrayList<>();

        String query = "select * from ramo_atividades order by ramo ASC";

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {

            Map<String, ItemRamo> distinctValues = new HashMap<>();
            List<String> distinctValuesKeys = new ArrayList<>();

            while (cursor.moveToNext()) {
                ItemRamo item = new ItemRamo(0, null, null);
                item.setRamo(cursor.getString(cursor.getColumnIndex("ramo")));
                item.setAgravo(cursor.getDouble(cursor.getColumnIndex("agravo")));

                distinctValuesKeys.add(item.getDisplayText());
                distinctValues.put(item.getDisplayText(), item);
            }

            Collections.sort(distinctValuesKeys, Collator.getInstance());

            for (String key : distinctValuesKeys) {
                ramos.add(distinctValues.get(key));
            }

        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return ramos;
    }

    /**
     * Null or empty collection returns an empty list without querying.
     */
    public ArrayList<ItemBase> retrieveGrupos(String cobranca, String produto) {
        ArrayList<ItemBase> grupos = new ArrayList<>();

        /*
         * Grupos do produto comercial (VG, MULHER ou VP) liberados para o corretor logado
         */

        if (!StringUtils.isNullOrEmpty(cobranca)) {
            // Collection normalised to DF when it starts with 'DF', CARNE otherwise.
            cobranca = cobranca.startsWith("DF") ? "DF" : "CARNE";
            String codCorretor = corretorLogado.getCodCorretor();
            String produtoForQuery = produto;
            // Maps product codes to quoted commercial-name literals for the PRODUTOS subquery,
            // with VG split by collection. Any other produto is inserted unchanged, so it must
            // already be a quoted literal or a valid SQL expression.
            switch (produto) {
                case "VG":
                    produtoForQuery = cobranca.equals("DF") ? "'Desconto em Folha'" : "'Clube de Seguros'";
                    break;
                case "MULHER":
                    produtoForQuery = "'Unimed Mulher'";
                    break;
                case "VP":
                    produtoForQuery = "'VG PREMIAVEL'";
                    break;
            }

            // Keeps groups whose product has the commercial name and that have a fatores_grupo row
            // for broker code 0 or the logged broker, with commission type 0 or 2. Results are
            // ordered by group number.
            String query = "SELECT G.NM_GRUPO, G.NR_GRUPO, G.ID_SUB, G.NR_DIA_VENCIMENTO, G.CD_PRODUTO " +
                    "FROM GRUPOS G " +
                    "WHERE 1 = 1 " +
                    "AND G.CD_PRODUTO IN " +
                    "(SELECT CD_PRODUTO FROM PRODUTOS P WHERE P.NM_PRODUTO_COMERCIAL = " + produtoForQuery + ") " +
                    " AND G.NR_GRUPO IN " +
                    "(SELECT FG.NR_GRUPO FROM FATORES_GRUPO FG WHERE FG.CD_CORRETOR IN (0, " + codCorretor + ") " +
                    "AND FG.CD_TP_COMISSAO IN (0,2)) " +
                    "ORDER BY G.NR_GRUPO ASC";

            Cursor cursor = db.rawQuery(query, null);
            if (null != cursor) {
                while (cursor.moveToNext()) {
                    // The group number becomes the item id and the group name its display text;
                    // id_sub is read as a long.
                    ItemGrupo item = new ItemGrupo(0, null, ItemBase.DataItemType.ITEM_GRUPOS);
                    item.setId(cursor.getInt(cursor.getColumnIndex("nr_grupo")));
                    item.setDisplayText(cursor.getString(cursor.getColumnIndex("nm_grupo")));
                    item.setIdSub(cursor.getLong(cursor.getColumnIndex("id_sub")));
                    item.setNrDiaVencimento(cursor.getInt(cursor.getColumnIndex("nr_dia_vencimento")));
                    item.setCdProduto(cursor.getInt(cursor.getColumnIndex("cd_produto")));
                    grupos.add(item);
                }
            }
            if (null != cursor && !cursor.isClosed())
                cursor.close();

        }
        return grupos;
    }

    /**
     * Minimum premium for a rule and payment form. The bound order is regra then pagamento, the
     * reverse of the parameter list. Returns 0 when no rule matches.
     */
    public double fetchPremioMinimo(String pagamento, String regra) {

        String query = "select valor_minimo from premio_minimo where desc_regra = ? AND " +
                "forma_pagamento = ?";

        Cursor cursor = db.rawQuery(query, new String[]{regra, pagamento});

        double premioMinimo = 0;
        if (null != cursor && cursor.moveToFirst()) {
            premioMinimo = cursor.getDouble(cursor.getColumnIndex("valor_minimo"));
        }

        if (null != cursor && !cursor.isClosed())
            cursor.close();

        return premioMinimo;

    }

    /**
     * Cesta basica premium for the GLOBAL product.
     */
    public double getTaxaCestaBasicaGlobal(int qtd, double capital) {
        return getTaxaCestaBasica(qtd, capital, "GLOBAL");
    }

    /**
     * Cesta basica premium for the MULTI product.
     */
    public double getTaxaCestaBasicaMulti(int qtd, double capital) {
        return getTaxaCestaBasica(qtd, capital, "MULTI");
    }

    /**
     * capital is truncated to an int before matching, so 1500.99 matches capital '1500'. Product,
     * capital and quantity are all written as quoted text, and 0 is returned when no row matches.
     */
    private double getTaxaCestaBasica(int qtd, double capital, String produto) {

        String query = "select premio from premios_cesta_basica where produto = '" + produto + "' AND capital = '" + ((int) capital) + "' AND qtd = '" + qtd + "'";

        Cursor cursor = db.rawQuery(query, null);

        double premio = 0;
        if (null != cursor && cursor.moveToFirst()) {
            premio = cursor.getDouble(cursor.getColumnIndex("premio"));
        }

        if (null != cursor && !cursor.isClosed())
            cursor.close();

        return premio;
    }

    /**
     * Reads every row with the given cnae into the same item, so with several matches the last one
     * wins. A blank item is returned for an unknown code.
     */
    public ItemAtividade fetchAtividade(String cnae) {
        ItemAtividade item = new ItemAtividade(0, null, null);
        Cursor cursor = db.rawQuery("select * from atividades where cnae = ?", new String[]{cnae});
        if (null != cursor) {
            while (cursor.moveToNext()) {
                item.setCNAE(cursor.getString(cursor.getColumnIndex("cnae")));
                item.setAtividade(cursor.getString(cursor.getColumnIndex("atividade")));
                item.setAceitacao(cursor.getString(cursor.getColumnIndex("aceitacao")));
                item.setGlobalVida(cursor.getString(cursor.getColumnIndex("globalvida")));
                item.setMultiVida(cursor.getString(cursor.getColumnIndex("multivida")));
            }
        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return item;
    }

    /**
     * Same sex-to-table rule as the tabua lookups, reading lx by meses; 0 when absent.
     */
    public double retrieveLx(int meses, String sexo) {
        double value = 0;

        String table;

        if (sexo != null) {
            if (sexo.equals("Masculino")) {
                table = "prev_tabua_at_duzentos_male";
            } else {
                table = "prev_tabua_at_duzentos_female";
            }
        } else {
            table = "prev_tabua_at_duzentos_male";
        }
        String query = "SELECT lx FROM " + table + " WHERE meses = " + meses;

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                value = cursor.getDouble(cursor.getColumnIndex("lx"));
            }
        }

        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return value;
    }

    public double retrieveLy(int meses, String sexo) {
        double value = 0;

        String table;

        if (sexo != null) {
            if (sexo.equals("Masculino")) {
                table = "prev_tabua_at_duzentos_male";
            } else {
                table = "prev_tabua_at_duzentos_female";
            }
        } else {
            table = "prev_tabua_at_duzentos_male";
        }
        String query = "SELECT lx FROM " + table + " WHERE meses = " + meses;

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                value = cursor.getDouble(cursor.getColumnIndex("lx"));
            }
        }

        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return value;
    }

    /**
     * Same as the nNx tabua lookup: the ano argument is matched against meses.
     */
    public double retrieveNx(int ano, String sexo) {
        double value = 0;

        String table;

        if (sexo != null) {
            if (sexo.equals("Masculino")) {
                table = "prev_tabua_at_duzentos_male";
            } else {
                table = "prev_tabua_at_duzentos_female";
            }
        } else {
            table = "prev_tabua_at_duzentos_male";
        }
        String query = "SELECT nNx FROM " + table + " WHERE meses = " + ano;

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                value = cursor.getDouble(cursor.getColumnIndex("nNx"));
            }
        }

        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return value;
    }

    /**
     * Same as the dDx tabua lookup: the ano argument is matched against meses.
     */
    public double retrieveDx(int ano, String sexo) {
        double value = 0;

        String table;

        if (sexo != null) {
            if (sexo.equals("Masculino")) {
                table = "prev_tabua_at_duzentos_male";
            } else {
                table = "prev_tabua_at_duzentos_female";
            }
        } else {
            table = "prev_tabua_at_duzentos_male";
        }
        String query = "SELECT dDx FROM " + table + " WHERE meses = " + ano;

        Cursor cursor = db.rawQuery(query, null);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                value = cursor.getDouble(cursor.getColumnIndex("dDx"));
            }
        }

        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return value;
    }

    /**
     * Builds a fixed 1428-slot table by joining male and female lx on the month. Each row holds
     * {male lx, female lx, 0, month}. Slots past the number of returned rows stay null, so callers
     * must not assume all 1428 are filled.
     */
    public double[][] retrieveLxTable() {
        double[][] table = new double[1428][];
        double lx, ly, months;
        int count = 0;
        Cursor cursor = db.rawQuery("SELECT m.lx, f.lx, m.meses FROM prev_tabua_at_duzentos_male m, prev_tabua_at_duzentos_female f WHERE m.meses = f.meses LIMIT 1428", null);
        // Values are read by position, so the SELECT list order (m.lx, f.lx, m.meses) must stay as
        // is. The two lx columns share a name and could not be told apart by getColumnIndex.
        cursor.moveToFirst();

        lx = cursor.getDouble(0);
        ly = cursor.getDouble(1);
        months = cursor.getDouble(2);
        table[0] = new double[]{lx, ly, 0, months};
        count++;
        while (cursor.moveToNext()) {
            lx = cursor.getDouble(0);
            ly = cursor.getDouble(1);
            months = cursor.getDouble(2);
            table[count] = new double[]{lx, ly, 0, months};
            count++;
        }
        cursor.close();

        return table;
    }

    /**
     * Payment forms of a product, each left-joined to its bank. Multiplying both nr_banco sides by
     * 1 compares them as numbers, so '1' matches '001'. order by 1 sorts by the first selected
     * column, cd_forma_pagamento.
     */
    public ArrayList<ItemBase> getFormasPagamentoFromProduto(int codProduto) {
        ArrayList<ItemBase> formas = new ArrayList<>();

        String query = "select distinct p.cd_forma_pagamento, p.nm_forma_pagamento, p.dv_ficha_comp, b.* from produtos p left join bancos b on p.nr_banco *1 = b.nr_banco *1 where 1=1 and p.cd_produto = ? order by 1";
        String[] queryArgs = {String.valueOf(codProduto)};

        Cursor cursor = db.rawQuery(query, queryArgs);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                ItemFormaPagamento item = new ItemFormaPagamento(0, null, null);
                item.setId(cursor.getInt(cursor.getColumnIndex("cd_forma_pagamento")));
                // Form 25 is labelled with its own name. Every other form takes the joined bank
                // name, which is null when no bank matched.
                if (cursor.getInt(cursor.getColumnIndex("cd_forma_pagamento")) == 25) {
                    item.setDisplayText(cursor.getString(cursor.getColumnIndex("nm_forma_pagamento")));
                } else {
                    item.setDisplayText(cursor.getString(cursor.getColumnIndex("nm_banco")));
                }
                // This nr_banco is the bank table's column from b.*, null when the join found no
                // bank. Integer.parseInt turns '001' into 1.
                if (!cursor.isNull(cursor.getColumnIndex("nr_banco")))
                    item.setNrBanco(Integer.parseInt(cursor.getString(cursor.getColumnIndex("nr_banco"))));
                item.setTipoPagamento(cursor.getInt(cursor.getColumnIndex("dv_ficha_comp")));
                item.setType(ItemBase.DataItemType.ITEM_FORMA_PAGAMENTO);
                formas.add(item);
            }
        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return formas;
    }

    /**
     * All distinct payment forms except code 998, read through the structured query API with
     * distinct set to true.
     */
    public ArrayList<ItemBase> retrieveFormaPagamento() {
        ArrayList<ItemBase> formas = new ArrayList<>();

        String[] fieldNames = {"cd_forma_pagamento", "nm_forma_pagamento", "nr_banco"};
        String selectClause = "cd_forma_pagamento <> ?";
        String[] selectArgs = {String.valueOf(998)};

        Cursor cursor = db.query(true, "formas_pagamento", fieldNames, selectClause, selectArgs, null, null, null,
                null);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                ItemFormaPagamento item = new ItemFormaPagamento(0, null, null);
                item.setId(cursor.getInt(cursor.getColumnIndex("cd_forma_pagamento")));
                item.setDisplayText(cursor.getString(cursor.getColumnIndex("nm_forma_pagamento")));
                item.setNrBanco(cursor.getInt(cursor.getColumnIndex("nr_banco")));
                item.setType(ItemBase.DataItemType.ITEM_FORMA_PAGAMENTO);
                formas.add(item);
            }
        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return formas;
    }

    /**
     * Fills the item only when the product has exactly one distinct payment form. With none, or
     * with several (for example two), a blank item is returned.
     */
    public ItemFormaPagamento retrieveFormaPagamento(int i, int cdProduto) {
        ItemFormaPagamento item = new ItemFormaPagamento(0, null, null);
        Cursor cursor = db.rawQuery("SELECT distinct cd_forma_pagamento, nm_forma_pagamento, nr_banco FROM produtos WHERE cd_produto = " + cdProduto, null);
        if (null != cursor) {
            if (cursor.getCount() == 1) {
                if (cursor.moveToFirst()) {
                    item.setId(cursor.getInt(cursor.getColumnIndex("cd_forma_pagamento")));
                    item.setDisplayText(cursor.getString(cursor.getColumnIndex("nm_forma_pagamento")));
                    item.setNrBanco(cursor.getInt(cursor.getColumnIndex("nr_banco")));
                    item.setType(ItemBase.DataItemType.ITEM_FORMA_PAGAMENTO);
                }
            }
        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return item;
    }

    /**
     * The argument is matched against grupos.nr_grupo, and the branch of that group is returned,
     * first match only. Display text like '12 - Name' is set when found.
     */
    public ItemFilial retrieveFilial(int codFilial) {

        Cursor cursor = db.rawQuery("SELECT * FROM filiais where cd_filial IN(select cd_filial from grupos where nr_grupo = " + codFilial + ") limit 1", null);
        ItemFilial itemFilial = new ItemFilial();
        if (cursor.moveToFirst()) {
            itemFilial.setCodFilial(cursor.getInt(cursor.getColumnIndex("cd_filial")));
            itemFilial.setNumeroFilial(cursor.getInt(cursor.getColumnIndex("nr_filial")));
            itemFilial.setNomeFilial(cursor.getString(cursor.getColumnIndex("nm_filial")));
            itemFilial.setIdResponsavel(cursor.getInt(cursor.getColumnIndex("id_pessoa_responsavel")));
            itemFilial.setNomeResponsavel(cursor.getString(cursor.getColumnIndex("nm_responsavel")));
            itemFilial.setDvAtivo(cursor.getInt(cursor.getColumnIndex("dv_ativo")));
            itemFilial.setDisplayText(itemFilial.getNumeroFilial() + " - " + itemFilial.getNomeFilial());
        }
        cursor.close();
        return itemFilial;
    }

    /**
     * Branch by exact name; a blank item with no display text when none matches.
     */
    public ItemFilial retrieveFilial(String codFilial) {

        Cursor cursor = db.rawQuery("SELECT * FROM filiais where nm_filial = ?", new String[]{codFilial});
        ItemFilial itemFilial = new ItemFilial();
        if (cursor.moveToFirst()) {
            itemFilial.setCodFilial(cursor.getInt(cursor.getColumnIndex("cd_filial")));
            itemFilial.setNumeroFilial(cursor.getInt(cursor.getColumnIndex("nr_filial")));
            itemFilial.setNomeFilial(cursor.getString(cursor.getColumnIndex("nm_filial")));
            itemFilial.setIdResponsavel(cursor.getInt(cursor.getColumnIndex("id_pessoa_responsavel")));
            itemFilial.setNomeResponsavel(cursor.getString(cursor.getColumnIndex("nm_responsavel")));
            itemFilial.setDvAtivo(cursor.getInt(cursor.getColumnIndex("dv_ativo")));
            itemFilial.setDisplayText(itemFilial.getNumeroFilial() + " - " + itemFilial.getNomeFilial());
        }
        cursor.close();
        return itemFilial;
    }

    /**
     * Uses the enum's label field in the SQL, so AT49_3 matches name 'AT-49 3%', and the argument
     * is matched against meses. Returns 0 when absent.
     */
    public double getFatorDx(int ano, EnumTipoFatores tipo) {
        double dx = 0;
        Cursor cursor = db.rawQuery("SELECT dDx FROM tabua_fatores " +
                "WHERE name = '" + tipo.name + "' AND meses = " + ano, null);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                dx = cursor.getDouble(cursor.getColumnIndex("dDx"));
            }
        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return dx;
    }

    /**
     * Same lookup for nNx; the idade argument is matched against meses.
     */
    public double getFatorNx(int idade, EnumTipoFatores tipo) {
        double nx = 0;
        Cursor cursor = db.rawQuery("SELECT nNx FROM tabua_fatores " +
                "WHERE name = '" + tipo.name + "' AND meses = " + idade, null);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                nx = cursor.getDouble(cursor.getColumnIndex("nNx"));
            }
        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return nx;
    }

    /**
     * tarifa by interest label and age, using the EnumTipoJuros label; 0 if missing.
     */
    public double getJuros(int idade, EnumTipoJuros tipo) {
        Cursor cursor = db.rawQuery("SELECT tarifa FROM tabua_juros " +
                "WHERE name = '" + tipo.name + "' AND idade = " + idade, null);
        double juros = 0;
        if (null != cursor) {
            if (cursor.moveToNext()) {
                juros = cursor.getDouble(cursor.getColumnIndex("tarifa"));
            }
        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return juros;
    }

    /**
     * Active broker linked to the group through a fatores_grupo row with commission type 2 and its
     * cd_corretor. LIMIT 1 picks one link if several exist. A blank ItemCorretor means no active
     * broker was found.
     */
    public ItemCorretor getCorretorFromGroup(int nrGrupo) {

        Cursor cursor = db.rawQuery("SELECT * FROM corretores WHERE dv_ativo = 'A' AND cd_corretor = " +
                "(SELECT cd_corretor FROM fatores_grupo where nr_grupo = " + nrGrupo + " and cd_tp_comissao = 2 limit 1)", null);
        ItemCorretor itemCorretor = new ItemCorretor();

        if (null != cursor && cursor.moveToNext()) {
            itemCorretor.setCodCorretor(cursor.getString(cursor.getColumnIndex("cd_corretor")));
            if (cursor.getString(cursor.getColumnIndex("cd_susepe")) != null)
                itemCorretor.setCodSusepe(cursor.getString(cursor.getColumnIndex("cd_susepe")));
            if (cursor.getString(cursor.getColumnIndex("cpf_cnpj")) != null)
                itemCorretor.setCpfCnpj(cursor.getString(cursor.getColumnIndex("cpf_cnpj")));
            itemCorretor.setNomeCorretor(cursor.getString(cursor.getColumnIndex("nm_pessoa")));
            itemCorretor.setCodTipoPessoa(cursor.getInt(cursor.getColumnIndex("cd_tp_pessoa")));
            itemCorretor.setDvAtivo(cursor.getString(cursor.getColumnIndex("dv_ativo")));
        }

        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return itemCorretor;

    }

    /**
     * Agency counterpart: commission type 1, with the cd_agenciamento column supplying the broker
     * code.
     */
    public ItemCorretor getAgenciadorFromGroup(int nrGrupo) {

        Cursor cursor = db.rawQuery("SELECT * FROM corretores WHERE dv_ativo = 'A' AND cd_corretor = " +
                "(SELECT cd_agenciamento FROM fatores_grupo where nr_grupo = " + nrGrupo + " and cd_tp_comissao = 1 limit 1)", null);
        ItemCorretor itemCorretor = new ItemCorretor();

        if (null != cursor && cursor.moveToNext()) {
            itemCorretor.setCodCorretor(cursor.getString(cursor.getColumnIndex("cd_corretor")));
            if (cursor.getString(cursor.getColumnIndex("cd_susepe")) != null)
                itemCorretor.setCodSusepe(cursor.getString(cursor.getColumnIndex("cd_susepe")));
            if (cursor.getString(cursor.getColumnIndex("cpf_cnpj")) != null)
                itemCorretor.setCpfCnpj(cursor.getString(cursor.getColumnIndex("cpf_cnpj")));
            itemCorretor.setNomeCorretor(cursor.getString(cursor.getColumnIndex("nm_pessoa")));
            itemCorretor.setCodTipoPessoa(cursor.getInt(cursor.getColumnIndex("cd_tp_pessoa")));
            itemCorretor.setDvAtivo(cursor.getString(cursor.getColumnIndex("dv_ativo")));
        }

        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return itemCorretor;

    }

    /**
     * A negative group or factor skips the query and returns false. Otherwise returns true when at
     * least one fatores_grupo row links the two.
     */
    public boolean retrieveFatorInGrupo(int nrGrupo, int selectedFator) {
        boolean toReturn = false;
        if (nrGrupo >= 0 && selectedFator >= 0) {
            String query = "SELECT count() val FROM fatores_grupo WHERE nr_grupo = ? AND id_produto_tab_comissao = ?";

            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(nrGrupo), String.valueOf(selectedFator)});
            if (cursor.moveToFirst()) {
                toReturn = cursor.getInt(cursor.getColumnIndex("val")) != 0;
            }
            cursor.close();
        }

        return toReturn;
    }

    /**
     * True when the group has a fatores_grupo row with the given commission type and broker code 0
     * or the given broker.
     */
    public boolean retrieveValidGroup(int nrGrupo, String cdCorretor, int cdTpcomissao) {
        boolean val = false;
        String query;
        Cursor cursor;
        query = "SELECT count(1) val FROM grupos g INNER JOIN fatores_grupo fg ON fg.nr_grupo = g.nr_grupo WHERE 1 = 1 AND g.nr_grupo = " + nrGrupo + " AND fg.cd_tp_comissao = " + cdTpcomissao + " AND fg.cd_corretor IN (0, ?)";

        cursor = db.rawQuery(query, new String[]{cdCorretor});
        if (cursor != null && cursor.moveToNext()) {
            val = cursor.getInt(cursor.getColumnIndex("val")) != 0;
        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return val;
    }

    /**
     * Payment-form code looked up by its name; an empty string when unknown.
     */
    public String retrieveIdPgto(String formaPagamento) {
        String idPgto = "";
        String query = "SELECT DISTINCT cd_forma_pagamento FROM produtos p WHERE 1 = 1 AND p.nm_forma_pagamento = ?";
        Cursor cursor = db.rawQuery(query, new String[]{formaPagamento});
        if (cursor != null && cursor.moveToNext()) {
            idPgto = cursor.getString(cursor.getColumnIndex("cd_forma_pagamento"));
        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return idPgto;
    }

    /**
     * DPS questions of a product in table order, with the product code quoted as text in the SQL.
     */
    public ArrayList<ItemDps> retrieveQuestoesDPSProduto(int codProduto) {
        ArrayList<ItemDps> questions = new ArrayList<>();

        String query = "SELECT * FROM dps WHERE cd_produto = '" + codProduto + "' ;";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ItemDps dps = new ItemDps(0, null, ItemBase.DataItemType.ITEM_DPS);
                dps.setCdProduto(cursor.getString(cursor.getColumnIndex("Cd_produto")));
                dps.setIdQuestao(cursor.getString(cursor.getColumnIndex("id_questao")));
                dps.setNrQuestao(cursor.getString(cursor.getColumnIndex("nr_questao")));
                dps.setDsQuestao(cursor.getString(cursor.getColumnIndex("ds_questao")));
                dps.setDvExigeRespostaSePositivo(cursor.getString(cursor.getColumnIndex("dv_exige_resposta_se_positivo")));
                dps.setDvExigeRespostaSeNegativo(cursor.getString(cursor.getColumnIndex("dv_exige_resposta_se_negativo")));
                questions.add(dps);
            }
        }
        if (null != cursor && !cursor.isClosed())
            cursor.close();
        return questions;
    }
}
