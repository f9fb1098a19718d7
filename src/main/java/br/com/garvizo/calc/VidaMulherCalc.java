/*
 * Computes premiums for the basic, IPA and IDC modules. Each reads a rate through SupportDbDao,
 * takes the monthly part of it over the insured capital, and divides by a fixed loading (0.49 or
 * 0.44). The result is then multiplied by 1.0038, by the model's factor and periodicity, and by
 * 0.8696 when getDesconto is true. The premium methods use their Context and model parameters, but
 * getDesconto reads the constructor's mContext and mModel. So the discount follows the
 * constructor's model even when another model is passed.
 */
package br.com.garvizo.calc;

import android.content.Context;

import br.com.garvizo.R;
import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dataitems.ItemProfissao;
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.util.Formatter;

public class VidaMulherCalc {

    private VidaMulherModel mModel;
    private Context mContext;

    /**
     * Both values are kept only for getDesconto.
     */
    public VidaMulherCalc(Context context, VidaMulherModel m) {
        mModel = m;
        mContext = context;
    }

//---------------------------------------------------------------------------------------------------------------------------
//* Vida Mulher Basic

    /**
     * Método responsável por calcular o Prêmio do Módulo Básico.
     */
    public double calcMorteBasic(Context c, VidaMulherModel m) {

        SupportDbDao db = new SupportDbDao(c);
        double mmc = db.retrieveTaxaMorteMulher(m.getIdade());
        db.close();

        // Nothing here is truncated, unlike calcIDC. Example: capital 100000 and mmc 0.0012 give
        // 10 / 0.49 ≈ 20.408, times 1.0038 ≈ 20.486, before factor, discount and periodicity.
        double premio = (((m.getCapitalSegurado() * (mmc / 12)) / 0.49 * 1.0038) * m.getItemFator().getValorFator() * (getDesconto()? 0.8696:1)*  m.getItemPeriodicidade().getValorPeriodicidade());

        return premio;
    }

//---------------------------------------------------------------------------------------------------------------------------
//* Vida Mulher IPA
    public double calcIPA(Context c, VidaMulherModel m) {

        SupportDbDao db = new SupportDbDao(c);
        double taxaIPA = db.retrieveTaxaIPAMulher();
        db.close();

        // Uses a single rate that does not depend on age.
        double premio = (((m.getCapitalSegurado() * (taxaIPA / 12)) / 0.44 * 1.0038) * m.getItemFator().getValorFator() * (getDesconto()? 0.8696:1)* m.getItemPeriodicidade().getValorPeriodicidade());

        return premio;
    }

//---------------------------------------------------------------------------------------------------------------------------
//* Vida Mulher Câncer de Mama

    /**
     * Método responsável por calcular o Prêmio do Módulo Câncer de Mama.
     */
    public double calcIDC(Context c, VidaMulherModel m) {

        SupportDbDao db = new SupportDbDao(c);
        double mmc = db.retrieveTaxaIDCMulher(m.getIdade());
        db.close();

        // The capital is first reduced by calcCapitalIDC, and each step is truncated and rounded
        // to 8 decimals. The result can therefore differ in its last digits from the unrounded
        // chain used by the other modules.
        double idc = Formatter.truncateRoundPrevidencia(calcCapitalIDC(m.getCapitalSegurado()) * (mmc / 12) / 0.44, 8);
        double a = Formatter.truncateRoundPrevidencia(idc * 1.0038,8);
        double b = Formatter.truncateRoundPrevidencia(a * m.getItemFator().getValorFator(),8);

        double d = Formatter.truncateRoundPrevidencia(b * (getDesconto()? 0.8696:1) * m.getItemPeriodicidade().getValorPeriodicidade(),8);


        return d;
    }

//---------------------------------------------------------------------------------------------------------------------------
//* Capital Mama

    /**
     * Método responsável por calcular o valor do Capital Segurado do Módulo Câncer de Mama.
     * @param capitalMorte Capital Segurado Total.
     * @return 40% do capital segurado, limitado a R$ 40.000,00.
     */
    public double calcCapitalIDC(double capitalMorte) {

        // Example: 150000 gives 60000, which is capped to 40000; 50000 gives 20000.
        Double capital = capitalMorte * 0.4;

        if(capital > 40000) {
            capital = 40000.00;
        }

        return capital;
    }

    /**
     * The discount applies only when the relationship equals the fifth entry of
     * R.array.relacionamento_unimed and the activity branch name contains one of the listed terms.
     * The contains checks are case-sensitive, and the profession and relationship must be non-null
     * or a NullPointerException is thrown.
     */
    public boolean getDesconto(){
        boolean isDesconto = false;

        ItemProfissao itemProfissao = mModel.getItemProfissao();
        String[] array_relacionamento = mContext.getResources().getStringArray(R.array.relacionamento_unimed);
        String relacionamentoUnimed = mModel.getRelacionamentoUnimed();
        String cooperado = array_relacionamento[4];

        if (relacionamentoUnimed.equals(cooperado) == true && ( itemProfissao.getNomeRamoAtividade().contains("MÉDICO") ||
                                                                itemProfissao.getNomeRamoAtividade().contains("DENTISTA") ||
                                                                itemProfissao.getNomeRamoAtividade().contains("PSICÓLOGO") ||
                                                                itemProfissao.getNomeRamoAtividade().contains("PSICÓLOGO(A)") ||
                                                                itemProfissao.getNomeRamoAtividade().contains("PSIQUIATRA / PSICOLOGO"))){

            isDesconto = true;
        }


        return isDesconto;
    }


}
