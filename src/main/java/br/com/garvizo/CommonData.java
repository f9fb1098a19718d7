package br.com.garvizo;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fixed option lists of the forms, read from res/values/arrays.xml through the application set in
 * SegUnimedApp.onCreate. Several callers derive ids from an option's position, so the order of
 * each array matters.
 */
public class CommonData {

    private static final int ID_CONJUGE = 2;
    private static final int ID_COMPANHEIRO = 11;
    private static final int[] FAIXA_INICIO = {14, 35, 40, 45, 50, 55, 60, 65, 70, 75};
    private static final int[] FAIXA_MULTIPLO = {2000, 1500, 1000, 750, 500, 250, 150, 100, 50, 25};
    private static final int FAIXA_FIM = 80;

    private static SegUnimedApp sApp;

    public static void setsApp(SegUnimedApp app) {
        sApp = app;
    }

    private static ArrayList<String> getOptions(int arrayId) {
        return new ArrayList<>(Arrays.asList(sApp.getResources().getStringArray(arrayId)));
    }

    private static ArrayList<String> getModulosSerit(String tipo) {
        ArrayList<String> options = new ArrayList<>();
        for (String modulo : getOptions(R.array.modulos_serit)) {
            if (modulo.contains(tipo)) {
                options.add(modulo);
            }
        }
        return options;
    }

    public static ArrayList<String> getContratoOptions() {
        return getOptions(R.array.contrato);
    }

    public static ArrayList<String> getAssistFuneralOptions() {
        return getOptions(R.array.assist_funeral);
    }

    /**
     * Global Vida offers only the individual funeral plans.
     */
    public static ArrayList<String> getGarantiaFuneralGlobalOptions() {
        ArrayList<String> options = getAssistFuneralOptions();
        for (int i = options.size() - 1; i >= 0; i--) {
            if (options.get(i).startsWith("Familiar")) {
                options.remove(i);
            }
        }
        return options;
    }

    public static ArrayList<String> getEstadoCivilOptions() {
        return getOptions(R.array.estado_civil);
    }

    public static ArrayList<String> getEstadoCivilMulherOptions() {
        return getOptions(R.array.estado_civil_mulher);
    }

    /**
     * R.array.relacionamento_unimed holds the general options in its first half and the Mulher
     * options in the second, in the same order.
     */
    public static ArrayList<String> getRelacionamentoUnimedOptions() {
        ArrayList<String> options = getOptions(R.array.relacionamento_unimed);
        return new ArrayList<>(options.subList(0, options.size() / 2));
    }

    public static ArrayList<String> getRelacionamentoUnimedMulherOptions() {
        ArrayList<String> options = getOptions(R.array.relacionamento_unimed);
        return new ArrayList<>(options.subList(options.size() / 2, options.size()));
    }

    public static ArrayList<String> getTipoCobrancaOptions() {
        return getOptions(R.array.tipo_cobranca);
    }

    public static ArrayList<String> getFormaPagamento() {
        return getOptions(R.array.forma_pagamento_coletivo);
    }

    public static ArrayList<String> getNaturezaOcupacaoOptions() {
        return getOptions(R.array.natureza_ocupacao);
    }

    public static ArrayList<String> getSexoOption() {
        return getOptions(R.array.sexo);
    }

    public static ArrayList<String> getTipoDocumentoOptions() {
        return getOptions(R.array.tipo_documento);
    }

    public static ArrayList<String> getUfOptions() {
        return getOptions(R.array.uf);
    }

    public static ArrayList<String> getIdadeOptions() {
        ArrayList<String> options = new ArrayList<>();
        for (int i = 14; i <= 70; i++) {
            options.add(String.valueOf(i));
        }
        return options;
    }

    /**
     * Keys are the relationship ids sent with the beneficiaries. Without a spouse, "Cônjuge" and
     * "Companheiro(a)" are left out.
     */
    public static SparseArray<String> getGrauParentescoOptions(boolean allowConjuge) {
        String[] graus = sApp.getResources().getStringArray(R.array.grau_parentesco);
        SparseArray<String> options = new SparseArray<>();
        for (int i = 0; i < graus.length; i++) {
            int id = i + 1;
            if (allowConjuge || (id != ID_CONJUGE && id != ID_COMPANHEIRO)) {
                options.put(id, graus[i]);
            }
        }
        return options;
    }

    /**
     * Index 0 is "Não Contratado"; index N is "Plano N (...)".
     */
    public static ArrayList<String> getPlanoVidaGrupoOptions() {
        return getOptions(R.array.planos_vida_grupo);
    }

    public static ArrayList<String> getPlanoAcidentesPessoaisOptions() {
        return getOptions(R.array.planos_acidentes_pessoais);
    }

    /**
     * The plan number, which is its position in the AP options; 0 when not contracted or unknown.
     */
    public static int getIdPlanoAcidentePessoal(String plano) {
        return Math.max(0, getPlanoAcidentesPessoaisOptions().indexOf(plano));
    }

    /**
     * "Não Contratado" first, then the modules that depend on VG and on AP when those capitals
     * are contracted.
     */
    public static ArrayList<String> getModuloCoberturaSERITOptions(boolean contratouVG, boolean contratouAP) {
        ArrayList<String> options = new ArrayList<>();
        options.add(sApp.getString(R.string.nao_contratado));
        if (contratouVG) {
            options.addAll(getModuloCoberturaSERITVGOptions());
        }
        if (contratouAP) {
            options.addAll(getModuloCoberturaSERITAPOptions());
        }
        return options;
    }

    public static ArrayList<String> getModuloCoberturaSERITVGOptions() {
        return getModulosSerit("VG");
    }

    public static ArrayList<String> getModuloCoberturaSERITAPOptions() {
        return getModulosSerit("AP");
    }

    /**
     * The Vida Premiável age band for the age, or null outside 14 to 80.
     */
    public static VidaPremFaixaEtaria getFaixaEtaria(int idade) {
        if (idade < FAIXA_INICIO[0] || idade > FAIXA_FIM) {
            return null;
        }
        int i = FAIXA_INICIO.length - 1;
        while (idade < FAIXA_INICIO[i]) {
            i--;
        }
        int fim = i + 1 < FAIXA_INICIO.length ? FAIXA_INICIO[i + 1] - 1 : FAIXA_FIM;
        return new VidaPremFaixaEtaria("De " + FAIXA_INICIO[i] + " a " + fim + " anos", FAIXA_MULTIPLO[i]);
    }

    /**
     * An age band and the multiple of the monthly premium that gives its insured capital.
     */
    public static class VidaPremFaixaEtaria {
        private final String text;
        private final int multiplier;

        VidaPremFaixaEtaria(String text, int multiplier) {
            this.text = text;
            this.multiplier = multiplier;
        }

        public String getText() {
            return text;
        }

        public int getMultiplier() {
            return multiplier;
        }
    }
}
