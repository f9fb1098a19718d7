/*
 * Prices the coverages of a group-life, accidental-death, SERIT, DIT and assistance quote held in
 * one VGSeritAPModel, and turns the chosen plans into the item lists shown to the user. Each
 * premium method reads the insured capital, age, factor and periodicity from the model and, in
 * most cases, a rate looked up through a short-lived SupportDbDao that is opened and closed inside
 * the call. The list builders map the plan picked in the model to a plan index and call the
 * matching premium methods, adding holder items before spouse items. calcPremioTotal then sums the
 * lists the model holds. getItemsAssist also writes each computed assistance premium back into the
 * model, so the model is state shared with callers.
 */
package br.com.garvizo.calc;

import android.content.Context;

import br.com.garvizo.CommonData;
import br.com.garvizo.R;
import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.dataitems.ItemProfissao;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Mask;

import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * Has no state of its own beyond the context and model given at construction, so every result
 * reflects the model's values at the moment of the call. A new instance is not needed after the
 * model changes.
 */
public class VgSeritApCalc {
	/**
	 * Coverage codes passed as lookup keys to SupportDbDao and, for several items, used as the
	 * short label of an ItemCobertura. Changing a value changes both the rate row that is read and
	 * the label shown.
	 */
	public static final String COBERTURA_MA = "MA";
	public static final String COBERTURA_IPA = "IPA";
	public static final String COBERTURA_IPAM = "IPAM";
	public static final String COBERTURA_IEA = "IEA";
	public static final String COBERTURA_IPDF = "IPDF";
	public static final String COBERTURA_DIT = "DIT";

	/**
	 * Ceiling for the DIT capital alone, checked in calcMaxDit and exposed through getLimiteDit.
	 */
	private final double LIMITE_DIT = 30000;
	/**
	 * Ceiling for the SERIT plus DIT capitals together, checked first in calcMaxSerit.
	 */
	private final double LIMITE_SERIT = 30000;
	/**
	 * Needed to open SupportDbDao and to read string and array resources; the calculator never
	 * replaces it.
	 */
	Context mContext;

	/**
	 * Source of every input and, in getItemsAssist, the target of the computed assistance
	 * premiums.
	 */
	VGSeritAPModel mModel;

	/**
	 * Stores the references as given. Nothing is computed here, so a model filled in later is
	 * still read correctly.
	 */
	public VgSeritApCalc(Context context, VGSeritAPModel model) {
		mModel = model;
		mContext = context;
	}

    /**
     * Monthly rate is the looked-up annual rate over 12, scaled by the capital, divided by 0.49,
     * raised by 1.0038 and multiplied by the plan factor and periodicity. Example: capital 100000
     * and rate 0.0012 give 100000 × 0.0001 = 10, then 10 / 0.49 ≈ 20.4082 and × 1.0038 ≈ 20.4857,
     * before factor and periodicity. The result is not rounded here.
     */
    public double calcPremioMorteBasic() {
        SupportDbDao supportDb = new SupportDbDao(mContext);
        // The false flag selects the holder's rate row; calcPremioMorteConjuge passes true for the
        // spouse.
        double taxa = supportDb.retrieveTaxaMorteVG(mModel.getIdade(), false);
        supportDb.close();
		return
				mModel.getVidaGrupoCapitalSegurado() *
						(taxa / 12.0) / 0.49 * 1.0038 *
						mModel.getItemFator().getValorFator() *
						mModel.getItemPeriodicidade().getValorPeriodicidade();
    }

	/**
	 * Same formula as the basic death premium but with the flat IEA rate, which does not depend on
	 * age.
	 */
	public double calcPremioIEA() {
		SupportDbDao supportDb = new SupportDbDao(mContext);
		double taxa = supportDb.retrieveTaxaCoberturaVG(COBERTURA_IEA);
		supportDb.close();
		return
				mModel.getVidaGrupoCapitalSegurado() *
						(taxa / 12.0) / 0.49 * 1.0038 *
						mModel.getItemFator().getValorFator() *
						mModel.getItemPeriodicidade().getValorPeriodicidade();
	}

	/**
	 * Flat IPA rate on the full group-life capital, unrounded; calcPremioIPA200 builds on this
	 * value.
	 */
	public double calcPremioIPA() {
		SupportDbDao supportDb = new SupportDbDao(mContext);
		double taxa = supportDb.retrieveTaxaCoberturaVG(COBERTURA_IPA);
		supportDb.close();
		return
				mModel.getVidaGrupoCapitalSegurado() *
						(taxa / 12.0) / 0.49 * 1.0038 *
						mModel.getItemFator().getValorFator() *
						mModel.getItemPeriodicidade().getValorPeriodicidade();
	}

	/**
	 * Doubles the unrounded IPA premium, matching the doubled capital that the IPA 200% items
	 * show.
	 */
	public double calcPremioIPA200() {
		return calcPremioIPA() * 2.0;
	}

	/**
	 * Same formula on the IPAM rate, but, unlike the IEA and IPA methods, rounded to two places
	 * before returning.
	 */
	public double calcPremioIPAM() {
    	SupportDbDao supportDb = new SupportDbDao(mContext);
    	double taxa = supportDb.retrieveTaxaCoberturaVG(COBERTURA_IPAM);
    	supportDb.close();

		double retorno =
				mModel.getVidaGrupoCapitalSegurado() *
						(taxa / 12.0) / 0.49 * 1.0038 *
						mModel.getItemFator().getValorFator() *
						mModel.getItemPeriodicidade().getValorPeriodicidade();
		// Rounding here means IPAM items carry a two-decimal premium while most other group-life
		// items carry the full double.
		return Formatter.truncateRound(retorno, 2);
    }

	/**
	 * Reads the IPAM rate again instead of calling calcPremioIPAM, so the doubling is applied to
	 * the unrounded value.
	 */
	public double calcPremioIPAM200() {
		SupportDbDao supportDb = new SupportDbDao(mContext);
		double taxa = supportDb.retrieveTaxaCoberturaVG(COBERTURA_IPAM);
		supportDb.close();

		// The factor 2 is applied before rounding, so the result can differ by a cent from
		// doubling calcPremioIPAM's rounded result.
		double retorno =
				mModel.getVidaGrupoCapitalSegurado() *
						(taxa / 12.0) / 0.49 * 1.0038 *
						mModel.getItemFator().getValorFator() *
						mModel.getItemPeriodicidade().getValorPeriodicidade() *
						2;
		return Formatter.truncateRound(retorno, 2);
	}

	/**
	 * Combines the age-based death rate with the flat IPDF rate and, unlike the other group-life
	 * methods, rounds in several fixed steps. The order of the truncations and roundings
	 * determines the final cent, so the steps must not be merged into one expression.
	 */
	public double calcPremioIPDF() {
		SupportDbDao supportDb = new SupportDbDao(mContext);
		double taxaInvalidez = supportDb.retrieveTaxaCoberturaVG(COBERTURA_IPDF);
		double taxaMorte = supportDb.retrieveTaxaMorteVG(mModel.getIdade(), false);
		supportDb.close();

		// Product of the two rates over 12 times the capital. Example: capital 100000, death rate
		// 0.0012 and IPDF rate 0.5 give 100000 × 0.0006 / 12 = 5 at this point.
		double retorno =
				mModel.getVidaGrupoCapitalSegurado() *
						(taxaMorte * taxaInvalidez) / 12.0;
		// First cut to 8 decimal places, done before dividing by 0.49.
		retorno = Formatter.truncate(retorno, 8);

		// The division is cut to 8 places again, so rounding error cannot build up before the
		// multipliers are applied.
		retorno = Formatter.truncate(retorno / 0.49, 8);

		// Applies 1.0038, the plan factor and the periodicity to the already reduced value.
		retorno =
				retorno * 1.0038 *
						mModel.getItemFator().getValorFator() *
						mModel.getItemPeriodicidade().getValorPeriodicidade();
		// HALF_EVEN to 8 places first, then HALF_UP to 2 below; doing only the second step can
		// change a value that sits on a half-cent boundary.
		retorno = Formatter.parametricRound(retorno, 8, RoundingMode.HALF_EVEN);

		// Final two-place value returned to the item list.
		retorno = Formatter.parametricRound(retorno, 2, RoundingMode.HALF_UP);

		return retorno;
	}

	/**
	 * Spouse death premium, following the same step-by-step rounding as calcPremioIPDF.
	 */
	public double calcPremioMorteConjuge() {
		SupportDbDao supportDb = new SupportDbDao(mContext);
		// Looks up the rate for one year less than the holder's age, with the spouse flag set to
		// true.
		double taxa = supportDb.retrieveTaxaMorteVG(mModel.getIdade() - 1, true);
		supportDb.close();

		// O capital do cônjuge corresponde a 50% do capital da vida grupo
		double capitalConjuge = mModel.getVidaGrupoCapitalSegurado() * 0.5;

		// Monthly premium before the 0.49 and 1.0038 steps. Example: holder capital 100000 becomes
		// 50000, and with rate 0.0012 this gives 50000 × 0.0012 / 12 = 5.
		double retorno =
                capitalConjuge *
						taxa / 12.0;
		// Cut to 8 places before and after the division, in the same order as for IPDF.
		retorno = Formatter.truncate(retorno, 8);

		retorno = Formatter.truncate(retorno / 0.49, 8);

		retorno =
				retorno * 1.0038 *
						mModel.getItemFator().getValorFator() *
						mModel.getItemPeriodicidade().getValorPeriodicidade();
		// Two-stage rounding: 8 places HALF_EVEN, then 2 places HALF_UP.
		retorno = Formatter.parametricRound(retorno, 8, RoundingMode.HALF_EVEN);

		retorno = Formatter.parametricRound(retorno, 2, RoundingMode.HALF_UP);

		return retorno;
    }

	/**
	 * Flat IEA rate on half the group-life capital, left unrounded like the holder's IEA premium.
	 */
	public double calcPremioIEAConjuge() {
		SupportDbDao supportDb = new SupportDbDao(mContext);
		double taxa = supportDb.retrieveTaxaCoberturaVG(COBERTURA_IEA);
		supportDb.close();

		return
				(mModel.getVidaGrupoCapitalSegurado() * 0.5) *
						(taxa / 12.0) / 0.49 * 1.0038 *
						mModel.getItemFator().getValorFator() *
						mModel.getItemPeriodicidade().getValorPeriodicidade();
	}

	/**
	 * Flat IPA rate on half the group-life capital. The spouse IPA 200% items double this value,
	 * which matches a premium on the full capital.
	 */
	public double calcPremioIPAConjuge() {
		SupportDbDao supportDb = new SupportDbDao(mContext);
		double taxa = supportDb.retrieveTaxaCoberturaVG(COBERTURA_IPA);
		supportDb.close();

		return
				(mModel.getVidaGrupoCapitalSegurado() * 0.5) *
						(taxa / 12.0) / 0.49 * 1.0038 *
						mModel.getItemFator().getValorFator() *
						mModel.getItemPeriodicidade().getValorPeriodicidade();
	}

	/**
	 * Accidental-death premium priced on the AP capital with the AP rate table, using the same 12,
	 * 0.49 and 1.0038 steps as the group-life methods.
	 */
	public double calcPremioApMorteAcidental() {
		SupportDbDao supportDb = new SupportDbDao(mContext);
		// The AP lookup takes the coverage code only, so the premium does not depend on age.
		double taxa = supportDb.retrieveTaxaCoberturaAP(COBERTURA_MA);
		supportDb.close();
		return
				mModel.getAcidentesPessoaisCapitalSegurado() *
						(taxa / 12.0) / 0.49 * 1.0038 *
						mModel.getItemFator().getValorFator() *
						mModel.getItemPeriodicidade().getValorPeriodicidade();
	}

	/**
	 * IPA premium for the AP product, unrounded; getItemsAPP doubles it for the 200% plan.
	 */
	public double calcPremioApIPA() {
		SupportDbDao supportDb = new SupportDbDao(mContext);
		double taxa = supportDb.retrieveTaxaCoberturaAP(COBERTURA_IPA);
		supportDb.close();
		return
				mModel.getAcidentesPessoaisCapitalSegurado() *
						(taxa / 12.0) / 0.49 * 1.0038 *
						mModel.getItemFator().getValorFator() *
						mModel.getItemPeriodicidade().getValorPeriodicidade();
	}

	/**
	 * IPAM premium for the AP product, rounded to two places like its group-life counterpart.
	 */
	public double calcPremioApIPAM() {
		SupportDbDao supportDb = new SupportDbDao(mContext);
		double taxa = supportDb.retrieveTaxaCoberturaAP(COBERTURA_IPAM);
		supportDb.close();
		double retorno =
				mModel.getAcidentesPessoaisCapitalSegurado() *
						(taxa / 12.0) / 0.49 * 1.0038 *
						mModel.getItemFator().getValorFator() *
						mModel.getItemPeriodicidade().getValorPeriodicidade();
		return Formatter.truncateRound(retorno, 2);
	}

	/**
	 * Doubles before rounding, for the same reason as calcPremioIPAM200.
	 */
	public double calcPremioApIPAM200() {
		SupportDbDao supportDb = new SupportDbDao(mContext);
		double taxa = supportDb.retrieveTaxaCoberturaAP(COBERTURA_IPAM);
		supportDb.close();
		double retorno =
				mModel.getAcidentesPessoaisCapitalSegurado() *
						(taxa / 12.0) / 0.49 * 1.0038 *
						mModel.getItemFator().getValorFator() *
						mModel.getItemPeriodicidade().getValorPeriodicidade() *
						2;
		return Formatter.truncateRound(retorno, 2);
	}

	/**
	 * Uses a fixed monthly rate with no table lookup, no division by 12 and no age input. Example:
	 * capital 1000 gives 1000 × 0.0025662867 ≈ 2.5663, / 0.49 ≈ 5.2373 and × 1.0038 ≈ 5.2572,
	 * before factor and periodicity.
	 */
	public double calcPremioDIT() {
		// Used as a monthly rate already, which is why the formula below does not divide by 12.
		double taxa = 0.002566286666666667;
		return
				mModel.getDitCapitalSegurado() *
						taxa / 0.49 * 1.0038 *
						mModel.getItemFator().getValorFator() *
						mModel.getItemPeriodicidade().getValorPeriodicidade();
	}

	/**
	 * SERIT premium from a rate that depends on age, module letter, billing type and capital, with
	 * an extra multiplier when getDesconto holds.
	 */
	public double calcPremioSERIT() {
		// Takes the character at index 7 of the module text; for "Módulo A" this is "A". A module
		// string shorter than eight characters throws StringIndexOutOfBoundsException, so the
		// module must be set before this runs.
		String modalidade = mModel.getSeritModuloCobertura().substring(7, 8);
		int idade = mModel.getIdade();
		double capital = mModel.getSeritCapitalSegurado();
		// Holds the same value as capital; the lookup uses one and the formula uses the other.
		double capitalCalculo = mModel.getSeritCapitalSegurado();
		double fator = mModel.getItemFator().getValorFator();
		double periodicidade = mModel.getItemPeriodicidade().getValorPeriodicidade();
		String tipoCobranca = mModel.getTipoCobranca();
		SupportDbDao supportDbDao = new SupportDbDao(mContext);
		// The capital is part of the lookup key, so the rate may change by capital band as well as
		// by age.
		double taxa = supportDbDao.retrieveTaxaCoberturaSerit(idade, modalidade, tipoCobranca, capital);
		supportDbDao.close();

		// Desconto para associados da Unimed com convenção de código 225
		if (getDesconto()) {
			// Discounted path multiplies by 0.8696 as well. Example: capital 2000 and rate 0.01
			// give 2000 × 0.01 / 0.49 × 1.0038 ≈ 40.9714, and with the discount ≈ 35.6288, before
			// factor and periodicity.
			return capitalCalculo * taxa / 0.49 * 1.0038 * fator * 0.8696 * periodicidade;
		}
		return capitalCalculo * taxa / 0.49 * 1.0038 * fator * periodicidade;
	}
	
	/**
	 * Checks the SERIT capital against its limits and returns a code: 3 when SERIT plus DIT
	 * exceeds LIMITE_SERIT, 2 when SERIT exceeds a twelfth of the linked AP or VG capital, 1 when
	 * the sum exceeds the income, otherwise 0. The checks run in that order, so only the first
	 * failing rule is reported.
	 */
	public int calcMaxSerit(){
		double renda = mModel.getRenda();
		double valorSerit = mModel.getSeritCapitalSegurado();
		double valorDit = mModel.getDitCapitalSegurado();
		double valorAP = mModel.getAcidentesPessoaisCapitalSegurado();
		double valorVG = mModel.getVidaGrupoCapitalSegurado();
		// The combined SERIT and DIT capital feeds both the limit check and the income check.
		double valorSomatorio = valorSerit + valorDit;
		// Example: SERIT 20000 and DIT 15000 give 35000, above 30000, so 3 is returned without
		// checking the other rules.
		if (valorSomatorio > LIMITE_SERIT)  
			return 3;
		// A module containing "AP" is compared with the AP capital; the VG branch is tried only
		// when "AP" is absent. A module with neither skips this rule.
		if(mModel.getSeritModuloCobertura().contains("AP")) {
			// The value / 360 × 30 equals one twelfth of the capital. Example: AP capital 100000
			// allows about 8333.33, so SERIT 10000 returns 2.
			if ((valorSerit > Formatter.truncateRoundPrevidencia(valorAP / 360 * 30,2)))
				return 2;
			
		} else if(mModel.getSeritModuloCobertura().contains("VG")) {
			// Same one-twelfth rule applied to the group-life capital.
			if ((valorSerit > Formatter.truncateRoundPrevidencia(valorVG / 360 * 30,2))) 
				return 2;
		}
		
		// The sum is cut to two places before being compared with the income.
		if (Formatter.truncate(valorSomatorio, 2) > renda)
			return 1;
		// Zero means every SERIT rule passed.
		return 0;
	}
	
	/**
	 * Returns codes in a different order from calcMaxSerit: 1 when DIT alone exceeds LIMITE_DIT, 2
	 * when SERIT plus DIT exceeds the income, 3 when DIT exceeds a twelfth of the AP capital,
	 * otherwise 0. Callers must read each method's codes separately because the same number means
	 * different rules.
	 */
	public int calcMaxDit(){
		double renda = mModel.getRenda();
		double valorSerit = mModel.getSeritCapitalSegurado();
		double valorDit = mModel.getDitCapitalSegurado();
		double valorAP = mModel.getAcidentesPessoaisCapitalSegurado();
		// Example: DIT 31000 returns 1 even if the income would also be exceeded.
		if (valorDit > LIMITE_DIT) 
			return 1;
		// Uses the same two-place cut as the income check in calcMaxSerit.
		if (Formatter.truncate(valorSerit+valorDit,2) > renda) 
			return 2;
		// Unlike calcMaxSerit, DIT is always compared with the AP capital, whatever the module.
		if (valorDit > Formatter.truncateRoundPrevidencia(valorAP / 360 * 30,2)) 
			return 3;
		return 0;
	}

    /**
     * Converts the plan text held in the model into its position in the options list, which is the
     * index used by the switch statements in getItemsCoberturaVG. The options list is fetched
     * again on each pass of the loop.
     */
    public int getIdPlanoVidaGrupo() {
        String plano = mModel.getVidaGrupoPlano();
        for (int i = 0; i < CommonData.getPlanoVidaGrupoOptions().size(); i++) {
            String n = CommonData.getPlanoVidaGrupoOptions().get(i);
            // Exact, case-sensitive match; the first equal entry wins.
            if (n.equals(plano)) return i;
        }
        // A plan that is not in the list falls back to 0, the same index as the first option, and
        // getItemsCoberturaVG then produces no items.
        return 0;
    }

    /**
     * Same lookup as getIdPlanoVidaGrupo over the accidental-personal plan options; 0 is returned
     * both for the first option and for no match.
     */
    public int getIdPlanoAPP() {
        String plano = mModel.getAcidentesPessoaisPlano();
        for (int i = 0; i < CommonData.getPlanoAcidentesPessoaisOptions().size(); i++) {
            String n = CommonData.getPlanoAcidentesPessoaisOptions().get(i);
            if (n.equals(plano)) return i;
        }
        return 0;
    }

	/**
	 * Builds the group-life items: basic death first, then the holder's extras for the plan index,
	 * then spouse death and the spouse's extras. The plan index is recomputed for each check.
	 * Premiums are computed on every call, so each call runs new database lookups.
	 */
	public ArrayList<ItemCobertura> getItemsCoberturaVG() {
		ArrayList<ItemCobertura> itens = new ArrayList<>();

		// Spouse items need both the permission flag and the contract flag; either alone adds
		// none.
		boolean contratouVgParaConjuge = mModel.isAllowConjuge() && mModel.contratouVidaGrupoParaConjuge();
		double vidaGrupoCapitalSegurado = mModel.getVidaGrupoCapitalSegurado();


		// Index 0 returns an empty list, so even basic death is left out.
		if(getIdPlanoVidaGrupo() == 0) {
			return itens;
		}

        // Basic death is added for every nonzero plan index, including those the switch below does
        // not list.
        ItemCobertura itemCobertura = new ItemCobertura("Morte (Básica)", vidaGrupoCapitalSegurado, calcPremioMorteBasic(), ItemCobertura.PersonType.TITULAR);
        itemCobertura.setTipoExtenso("Morte (Básica)");
        itens.add(itemCobertura);

        // Indices 1 to 17 each add a fixed set of extras; any other index adds none and falls
        // through with only basic death.
        switch (getIdPlanoVidaGrupo()) {
            // Plan 1 has basic death only.
            case 1:
                break;
            case 2:
                itemCobertura = new ItemCobertura(VgSeritApCalc.COBERTURA_IPA, vidaGrupoCapitalSegurado, calcPremioIPA(), ItemCobertura.PersonType.TITULAR);
                itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA)");
            	itens.add(itemCobertura);
                break;
            case 3:
                itemCobertura = new ItemCobertura(VgSeritApCalc.COBERTURA_IEA, vidaGrupoCapitalSegurado, calcPremioIEA(), ItemCobertura.PersonType.TITULAR);
                itemCobertura.setTipoExtenso("Indenização Especial por Morte Acidental (IEA)");
            	itens.add(itemCobertura);
                itemCobertura = new ItemCobertura(VgSeritApCalc.COBERTURA_IPA, vidaGrupoCapitalSegurado, calcPremioIPA(), ItemCobertura.PersonType.TITULAR);
                itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA)");
            	itens.add(itemCobertura);
                break;
            case 4:
                // The 200% items show twice the capital together with the doubled IPA premium from
                // calcPremioIPA200.
                itemCobertura = new ItemCobertura("IPA 200%", vidaGrupoCapitalSegurado * 2, calcPremioIPA200(), ItemCobertura.PersonType.TITULAR);
                itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA) 200%");
            	itens.add(itemCobertura);
                break;
            case 5:
                itemCobertura = new ItemCobertura(VgSeritApCalc.COBERTURA_IPA, vidaGrupoCapitalSegurado, calcPremioIPA(), ItemCobertura.PersonType.TITULAR);
                itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA)");
            	itens.add(itemCobertura);
                itemCobertura = new ItemCobertura(VgSeritApCalc.COBERTURA_IPDF, vidaGrupoCapitalSegurado, calcPremioIPDF(), ItemCobertura.PersonType.TITULAR);
                itemCobertura.setTipoExtenso("Invalidez Funcional Permanente Total por Doença (IPDF)");
            	itens.add(itemCobertura);
                break;
            case 6:
            	itemCobertura = new ItemCobertura(VgSeritApCalc.COBERTURA_IEA, vidaGrupoCapitalSegurado, calcPremioIEA(), ItemCobertura.PersonType.TITULAR);
            	itemCobertura.setTipoExtenso("Indenização Especial por Morte Acidental (IEA)");
            	itens.add(itemCobertura);
            	itemCobertura = new ItemCobertura(VgSeritApCalc.COBERTURA_IPA, vidaGrupoCapitalSegurado, calcPremioIPA(), ItemCobertura.PersonType.TITULAR);
            	itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA)");
            	itens.add(itemCobertura);
            	itemCobertura = new ItemCobertura(VgSeritApCalc.COBERTURA_IPDF, vidaGrupoCapitalSegurado, calcPremioIPDF(), ItemCobertura.PersonType.TITULAR);
            	itemCobertura.setTipoExtenso("Invalidez Funcional Permanente Total por Doença (IPDF)");
            	itens.add(itemCobertura);
            	break;
            case 7:
                itemCobertura = new ItemCobertura(VgSeritApCalc.COBERTURA_IEA, vidaGrupoCapitalSegurado, calcPremioIEA(), ItemCobertura.PersonType.TITULAR);
                itemCobertura.setTipoExtenso("Indenização Especial por Morte Acidental (IEA)");
                itens.add(itemCobertura);
                itemCobertura = new ItemCobertura("IPA 200%", vidaGrupoCapitalSegurado * 2, calcPremioIPA200(), ItemCobertura.PersonType.TITULAR);
                itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA) 200%");
                itens.add(itemCobertura);
                itemCobertura = new ItemCobertura(VgSeritApCalc.COBERTURA_IPDF, vidaGrupoCapitalSegurado, calcPremioIPDF(), ItemCobertura.PersonType.TITULAR);
                itemCobertura.setTipoExtenso("Invalidez Funcional Permanente Total por Doença (IPDF)");
                itens.add(itemCobertura);
                break;
            case 8:
                itemCobertura = new ItemCobertura("IPA 200%", vidaGrupoCapitalSegurado * 2, calcPremioIPA200(), ItemCobertura.PersonType.TITULAR);
                itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA) 200%");
                itens.add(itemCobertura);
                itemCobertura = new ItemCobertura(VgSeritApCalc.COBERTURA_IPDF, vidaGrupoCapitalSegurado, calcPremioIPDF(), ItemCobertura.PersonType.TITULAR);
                itemCobertura.setTipoExtenso("Invalidez Funcional Permanente Total por Doença (IPDF)");
                itens.add(itemCobertura);
                break;
            case 9:
                itemCobertura = new ItemCobertura("IPA 200%", vidaGrupoCapitalSegurado * 2, calcPremioIPA200(), ItemCobertura.PersonType.TITULAR);
                itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA) 200%");
                itens.add(itemCobertura);
                itemCobertura = new ItemCobertura("IPAM 200%", vidaGrupoCapitalSegurado * 2, calcPremioIPAM200(), ItemCobertura.PersonType.TITULAR);
                itemCobertura.setTipoExtenso("Invalidez Permanente por Acidente Majorada (IPAM 200%)");
                itens.add(itemCobertura);
                break;
            case 10:
                itemCobertura = new ItemCobertura("IPA 200%", vidaGrupoCapitalSegurado * 2, calcPremioIPA200(), ItemCobertura.PersonType.TITULAR);
                itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA) 200%");
                itens.add(itemCobertura);
                itemCobertura = new ItemCobertura(VgSeritApCalc.COBERTURA_IPDF, vidaGrupoCapitalSegurado, calcPremioIPDF(), ItemCobertura.PersonType.TITULAR);
                itemCobertura.setTipoExtenso("Invalidez Funcional Permanente Total por Doença (IPDF)");
                itens.add(itemCobertura);
                itemCobertura = new ItemCobertura("IPAM 200%", vidaGrupoCapitalSegurado * 2, calcPremioIPAM200(), ItemCobertura.PersonType.TITULAR);
                itemCobertura.setTipoExtenso("Invalidez Permanente por Acidente Majorada (IPAM 200%)");
                itens.add(itemCobertura);
                break;
            case 11:
            	itemCobertura = new ItemCobertura(COBERTURA_IEA, vidaGrupoCapitalSegurado, calcPremioIEA(), ItemCobertura.PersonType.TITULAR);
            	itemCobertura.setTipoExtenso("Indenização Especial por Morte Acidental (IEA)");
            	itens.add(itemCobertura);
            	itemCobertura = new ItemCobertura("IPA 200%", vidaGrupoCapitalSegurado * 2, calcPremioIPA200(), ItemCobertura.PersonType.TITULAR);
            	itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA) 200%");
            	itens.add(itemCobertura);
            	itemCobertura = new ItemCobertura(COBERTURA_IPDF, vidaGrupoCapitalSegurado, calcPremioIPDF(), ItemCobertura.PersonType.TITULAR);
            	itemCobertura.setTipoExtenso("Invalidez Funcional Permanente Total por Doença (IPDF)");
            	itens.add(itemCobertura);
            	itemCobertura = new ItemCobertura("IPAM 200%", vidaGrupoCapitalSegurado * 2, calcPremioIPAM200(), ItemCobertura.PersonType.TITULAR);
            	itemCobertura.setTipoExtenso("Invalidez Permanente por Acidente Majorada (IPAM 200%)");
            	itens.add(itemCobertura);
            	break;
            case 12:
            	itemCobertura = new ItemCobertura(VgSeritApCalc.COBERTURA_IPA, vidaGrupoCapitalSegurado, calcPremioIPA(), ItemCobertura.PersonType.TITULAR);
            	itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA)");
            	itens.add(itemCobertura);
            	itemCobertura = new ItemCobertura(VgSeritApCalc.COBERTURA_IPDF, vidaGrupoCapitalSegurado, calcPremioIPDF(), ItemCobertura.PersonType.TITULAR);
            	itemCobertura.setTipoExtenso("Invalidez Funcional Permanente Total por Doença (IPDF)");
            	itens.add(itemCobertura);
            	itemCobertura = new ItemCobertura(VgSeritApCalc.COBERTURA_IPAM, vidaGrupoCapitalSegurado, calcPremioIPAM(), ItemCobertura.PersonType.TITULAR);
            	itemCobertura.setTipoExtenso("Invalidez Permanente por Acidente Majorada (IPAM)");
            	itens.add(itemCobertura);
            	break;
            case 13:
            	itemCobertura = new ItemCobertura(COBERTURA_IEA, vidaGrupoCapitalSegurado, calcPremioIEA(), ItemCobertura.PersonType.TITULAR);
            	itemCobertura.setTipoExtenso("Indenização Especial por Morte Acidental (IEA)");
            	itens.add(itemCobertura);
            	itemCobertura = new ItemCobertura("IPA 200%", vidaGrupoCapitalSegurado * 2, calcPremioIPA200(), ItemCobertura.PersonType.TITULAR);
            	itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA) 200%");
            	itens.add(itemCobertura);
            	break;
            case 14:
            	itemCobertura = new ItemCobertura(COBERTURA_IEA, vidaGrupoCapitalSegurado, calcPremioIEA(), ItemCobertura.PersonType.TITULAR);
            	itemCobertura.setTipoExtenso("Indenização Especial por Morte Acidental (IEA)");
            	itens.add(itemCobertura);
            	break;
            case 15:
            	itemCobertura = new ItemCobertura(COBERTURA_IEA, vidaGrupoCapitalSegurado, calcPremioIEA(), ItemCobertura.PersonType.TITULAR);
            	itemCobertura.setTipoExtenso("Indenização Especial por Morte Acidental (IEA)");
            	itens.add(itemCobertura);
            	itemCobertura = new ItemCobertura(COBERTURA_IPA, vidaGrupoCapitalSegurado, calcPremioIPA(), ItemCobertura.PersonType.TITULAR);
            	itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA)");
            	itens.add(itemCobertura);
            	itemCobertura = new ItemCobertura(COBERTURA_IPDF, vidaGrupoCapitalSegurado, calcPremioIPDF(), ItemCobertura.PersonType.TITULAR);
            	itemCobertura.setTipoExtenso("Invalidez Funcional Permanente Total por Doença (IPDF)");
            	itens.add(itemCobertura);
            	itemCobertura = new ItemCobertura(COBERTURA_IPAM, vidaGrupoCapitalSegurado, calcPremioIPAM(), ItemCobertura.PersonType.TITULAR);
            	itemCobertura.setTipoExtenso("Invalidez Permanente por Acidente Majorada (IPAM)");
            	itens.add(itemCobertura);
            	break;
            case 16:
            	itemCobertura = new ItemCobertura(COBERTURA_IEA, vidaGrupoCapitalSegurado, calcPremioIEA(), ItemCobertura.PersonType.TITULAR);
            	itemCobertura.setTipoExtenso("Indenização Especial por Morte Acidental (IEA)");
            	itens.add(itemCobertura);
            	itemCobertura = new ItemCobertura(COBERTURA_IPA, vidaGrupoCapitalSegurado, calcPremioIPA(), ItemCobertura.PersonType.TITULAR);
            	itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA)");
            	itens.add(itemCobertura);
            	itemCobertura = new ItemCobertura(COBERTURA_IPAM, vidaGrupoCapitalSegurado, calcPremioIPAM(), ItemCobertura.PersonType.TITULAR);
            	itemCobertura.setTipoExtenso("Invalidez Permanente por Acidente Majorada (IPAM)");
            	itens.add(itemCobertura);
            	break;
            case 17:
            	itemCobertura = new ItemCobertura(VgSeritApCalc.COBERTURA_IPA, vidaGrupoCapitalSegurado, calcPremioIPA(), ItemCobertura.PersonType.TITULAR);
            	itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA)");
            	itens.add(itemCobertura);
            	itemCobertura = new ItemCobertura(COBERTURA_IPAM, vidaGrupoCapitalSegurado, calcPremioIPAM(), ItemCobertura.PersonType.TITULAR);
            	itemCobertura.setTipoExtenso("Invalidez Permanente por Acidente Majorada (IPAM)");
                itens.add(itemCobertura);
                break;
        }

        // Spouse death is added before the spouse extras so that it heads the spouse part of the
        // list.
        if (contratouVgParaConjuge) {
			itemCobertura = new ItemCobertura("Morte Cônjuge", vidaGrupoCapitalSegurado * 0.5, calcPremioMorteConjuge(), ItemCobertura.PersonType.CONJUGE);
			itemCobertura.setTipoExtenso("Morte - Cônjuge");
			itens.add(itemCobertura);
        }

        // Second pass over the same indices for the spouse extras. Plan 1 again adds nothing, and
        // an index outside 1 to 17 adds only spouse death.
        switch (getIdPlanoVidaGrupo()) {
            case 1:
                break;
            case 2:
                if (contratouVgParaConjuge) {
					itemCobertura = new ItemCobertura("IPA - Cônjuge", vidaGrupoCapitalSegurado * 0.5, calcPremioIPAConjuge(), ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA) - Cônjuge");
					itens.add(itemCobertura);
                }
                break;
            case 3:
                if (contratouVgParaConjuge) {
					itemCobertura = new ItemCobertura("IEA - Cônjuge", vidaGrupoCapitalSegurado * 0.5, calcPremioIEAConjuge(), ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Indenização Especial por Morte Acidental (IEA) - Cônjuge");
					itens.add(itemCobertura);
					itemCobertura = new ItemCobertura("IPA - Cônjuge", vidaGrupoCapitalSegurado * 0.5, calcPremioIPAConjuge(), ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA) - Cônjuge");
					itens.add(itemCobertura);
                }
                break;
            case 4:
                if (contratouVgParaConjuge) {
					// The spouse 200% item shows the full group-life capital, which is twice the
					// spouse half, and doubles the spouse IPA premium to match.
					itemCobertura = new ItemCobertura("IPA 200% - Cônjuge", vidaGrupoCapitalSegurado, calcPremioIPAConjuge() * 2, ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA 200%) - Cônjuge\n");
					itens.add(itemCobertura);
                }
                break;
            case 5:
                if (contratouVgParaConjuge) {
					itemCobertura = new ItemCobertura("IPA - Cônjuge", vidaGrupoCapitalSegurado * 0.5, calcPremioIPAConjuge(), ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA) - Cônjuge");
					itens.add(itemCobertura);
                }
                break;
            case 6:
                if (contratouVgParaConjuge) {
					itemCobertura = new ItemCobertura("IEA - Cônjuge", vidaGrupoCapitalSegurado * 0.5, calcPremioIEAConjuge(), ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Indenização Especial por Morte Acidental (IEA) - Cônjuge");
					itens.add(itemCobertura);
                    itemCobertura = new ItemCobertura("IPA - Cônjuge", vidaGrupoCapitalSegurado * 0.5, calcPremioIPAConjuge(), ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA) - Cônjuge");
					itens.add(itemCobertura);
                }
                break;
            case 7:
                if (contratouVgParaConjuge) {
					itemCobertura = new ItemCobertura("IEA - Cônjuge", vidaGrupoCapitalSegurado * 0.5, calcPremioIEAConjuge(), ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Indenização Especial por Morte Acidental (IEA) - Cônjuge");
					itens.add(itemCobertura);
					itemCobertura = new ItemCobertura("IPA 200% - Cônjuge", vidaGrupoCapitalSegurado, calcPremioIPAConjuge() * 2, ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA 200%) - Cônjuge");
					itens.add(itemCobertura);
                }
                break;
            case 8:
                if (contratouVgParaConjuge) {
					itemCobertura = new ItemCobertura("IPA 200% - Cônjuge", vidaGrupoCapitalSegurado, calcPremioIPAConjuge() * 2, ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA 200%) - Cônjuge");
					itens.add(itemCobertura);
                }
                break;
            case 9:
                if (contratouVgParaConjuge) {
					itemCobertura = new ItemCobertura("IPA 200% - Cônjuge", vidaGrupoCapitalSegurado, calcPremioIPAConjuge() * 2, ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA 200%) - Cônjuge");
					itens.add(itemCobertura);
                }
                break;
            case 10:
                if (contratouVgParaConjuge) {
					itemCobertura = new ItemCobertura("IPA 200% - Cônjuge", vidaGrupoCapitalSegurado, calcPremioIPAConjuge() * 2, ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA 200%) - Cônjuge");
					itens.add(itemCobertura);
                }
                break;
            case 11:
                if (contratouVgParaConjuge) {
					itemCobertura = new ItemCobertura("IEA - Cônjuge", vidaGrupoCapitalSegurado * 0.5, calcPremioIEAConjuge(), ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Indenização Especial por Morte Acidental (IEA) - Cônjuge");
					itens.add(itemCobertura);
                    itemCobertura = new ItemCobertura("IPA 200% - Cônjuge", vidaGrupoCapitalSegurado, calcPremioIPAConjuge() * 2, ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA 200%) - Cônjuge");
					itens.add(itemCobertura);
                }
                break;
            case 12:
                if (contratouVgParaConjuge) {
					itemCobertura = new ItemCobertura("IPA - Cônjuge", vidaGrupoCapitalSegurado * 0.5, calcPremioIPAConjuge(), ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA) - Cônjuge");
					itens.add(itemCobertura);
                }
                break;
            case 13:
                if (contratouVgParaConjuge) {
					itemCobertura = new ItemCobertura("IEA - Cônjuge", vidaGrupoCapitalSegurado * 0.5, calcPremioIEAConjuge(), ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Indenização Especial por Morte Acidental (IEA) - Cônjuge");
					itens.add(itemCobertura);
					itemCobertura = new ItemCobertura("IPA 200% - Cônjuge", vidaGrupoCapitalSegurado, calcPremioIPAConjuge() * 2, ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA 200%) - Cônjuge");
					itens.add(itemCobertura);
                }
                break;
            case 14:
                if (contratouVgParaConjuge) {
					itemCobertura = new ItemCobertura("IEA - Cônjuge", vidaGrupoCapitalSegurado * 0.5, calcPremioIEAConjuge(), ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Indenização Especial por Morte Acidental (IEA) - Cônjuge");
					itens.add(itemCobertura);
                }
                break;
            case 15:
                if (contratouVgParaConjuge) {
					itemCobertura = new ItemCobertura("IEA - Cônjuge", vidaGrupoCapitalSegurado * 0.5, calcPremioIEAConjuge(), ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Indenização Especial por Morte Acidental (IEA) - Cônjuge");
					itens.add(itemCobertura);
					itemCobertura = new ItemCobertura("IPA - Cônjuge", vidaGrupoCapitalSegurado * 0.5, calcPremioIPAConjuge(), ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA) - Cônjuge");
					itens.add(itemCobertura);
                }
                break;
            case 16:
                if (contratouVgParaConjuge) {
					itemCobertura = new ItemCobertura("IEA - Cônjuge", vidaGrupoCapitalSegurado * 0.5, calcPremioIEAConjuge(), ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Indenização Especial por Morte Acidental (IEA) - Cônjuge");
					itens.add(itemCobertura);
                    itemCobertura = new ItemCobertura("IPA - Cônjuge", vidaGrupoCapitalSegurado * 0.5, calcPremioIPAConjuge(), ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA) - Cônjuge");
					itens.add(itemCobertura);
                }
                break;
            case 17:
                if (contratouVgParaConjuge) {
                    itemCobertura = new ItemCobertura("IPA - Cônjuge", vidaGrupoCapitalSegurado * 0.5, calcPremioIPAConjuge(), ItemCobertura.PersonType.CONJUGE);
                    itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA) - Cônjuge");
					itens.add(itemCobertura);
                }
                break;
        }
        return itens;
    }

    /**
     * Builds the accidental-personal items for plan indices 1 to 4. Holder items are added first
     * and spouse items after, with labels taken from string resources. Any other index yields an
     * empty list.
     */
    public ArrayList<ItemCobertura> getItemsAPP() {
		ArrayList<ItemCobertura> itens = new ArrayList<>();

		// Unlike the group-life list, no permission flag is checked here, only the contract flag.
		boolean contratouAPParaConjuge = mModel.contratouAcidentesPessoaisParaConjuge();
		double capsAP = mModel.getAcidentesPessoaisCapitalSegurado();

		// Index 0 returns an empty list before any database lookup runs.
		if(getIdPlanoAPP() == 0) {
			return itens;
		}
		ItemCobertura itemCobertura;
        // Plans build on each other: 1 has accidental death, 2 adds IPA, 3 adds IPAM and 4 uses
        // the 200% versions of IPA and IPAM.
        switch (getIdPlanoAPP()) {
            case 1:
                itemCobertura = new ItemCobertura(mContext.getString(R.string.morte_acidental_basica), capsAP, calcPremioApMorteAcidental(), ItemCobertura.PersonType.TITULAR);
                itemCobertura.setTipoExtenso("Morte Acidental (Básica) (MA)");
				itens.add(itemCobertura);
                break;
            case 2:
                itemCobertura = new ItemCobertura(mContext.getString(R.string.morte_acidental_basica), capsAP, calcPremioApMorteAcidental(), ItemCobertura.PersonType.TITULAR);
                itemCobertura.setTipoExtenso("Morte Acidental (Básica) (MA)");
				itens.add(itemCobertura);
                itemCobertura = new ItemCobertura(mContext.getString(R.string.ipa_ap), capsAP, calcPremioApIPA(), ItemCobertura.PersonType.TITULAR);
                itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA - AP)");
				itens.add(itemCobertura);
                break;
            case 3:
                itemCobertura = new ItemCobertura(mContext.getString(R.string.morte_acidental_basica), capsAP, calcPremioApMorteAcidental(), ItemCobertura.PersonType.TITULAR);
                itemCobertura.setTipoExtenso("Morte Acidental (Básica) (MA)");
				itens.add(itemCobertura);
                itemCobertura = new ItemCobertura(mContext.getString(R.string.ipa_ap), capsAP, calcPremioApIPA(), ItemCobertura.PersonType.TITULAR);
                itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA - AP)");
				itens.add(itemCobertura);
                itemCobertura = new ItemCobertura(mContext.getString(R.string.ipam), capsAP, calcPremioApIPAM(), ItemCobertura.PersonType.TITULAR);
                itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente Majorada (IPAM - AP)");
				itens.add(itemCobertura);
                break;
            case 4:
                itemCobertura = new ItemCobertura(mContext.getString(R.string.morte_acidental_basica), capsAP, calcPremioApMorteAcidental(), ItemCobertura.PersonType.TITULAR);
                itemCobertura.setTipoExtenso("Morte Acidental (Básica) (MA)");
				itens.add(itemCobertura);
                // Doubles the unrounded AP IPA premium here, while the IPAM line below uses the
                // rounded 200% method.
                itemCobertura = new ItemCobertura(mContext.getString(R.string.ipa_200_ap), capsAP * 2, calcPremioApIPA() * 2, ItemCobertura.PersonType.TITULAR);
                itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA - AP 200%)");
				itens.add(itemCobertura);
                itemCobertura = new ItemCobertura(mContext.getString(R.string.ipam_200_ap), capsAP * 2, calcPremioApIPAM200(), ItemCobertura.PersonType.TITULAR);
                itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente Majorada (IPAM - AP 200%)");
				itens.add(itemCobertura);
                break;
        }

        // Spouse items reuse the holder's capital and premium methods, so each spouse line repeats
        // the holder's values rather than a halved capital.
        switch (getIdPlanoAPP()) {
            case 1:
                if (contratouAPParaConjuge) {
                    // Plan 1 adds only the spouse accidental-death line.
                    itemCobertura = new ItemCobertura(mContext.getString(R.string.morte_acidental_conjuge), capsAP, calcPremioApMorteAcidental(), ItemCobertura.PersonType.CONJUGE);
                    itemCobertura.setTipoExtenso("Morte Acidental - Cônjuge");
					itens.add(itemCobertura);
                }
                break;
            case 2:
                if (contratouAPParaConjuge) {
					itemCobertura = new ItemCobertura(mContext.getString(R.string.morte_acidental_conjuge), capsAP, calcPremioApMorteAcidental(), ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Morte Acidental - Cônjuge");
					itens.add(itemCobertura);
					itemCobertura = new ItemCobertura(mContext.getString(R.string.ipa_ap_conjuge), capsAP, calcPremioApIPA(), ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA - AP) Cônjuge");
					itens.add(itemCobertura);
                }
                break;
            case 3:
                if (contratouAPParaConjuge) {
					itemCobertura = new ItemCobertura(mContext.getString(R.string.morte_acidental_conjuge), capsAP, calcPremioApMorteAcidental(), ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Morte Acidental - Cônjuge");
					itens.add(itemCobertura);
					itemCobertura = new ItemCobertura(mContext.getString(R.string.ipa_ap_conjuge), capsAP, calcPremioApIPA(), ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA - AP) Cônjuge");
					itens.add(itemCobertura);
                }
                break;
            case 4:
                if (contratouAPParaConjuge) {
					itemCobertura = new ItemCobertura(mContext.getString(R.string.morte_acidental_conjuge), capsAP, calcPremioApMorteAcidental(), ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Morte Acidental - Cônjuge");
					itens.add(itemCobertura);
					itemCobertura = new ItemCobertura(mContext.getString(R.string.ipa_200_ap_conjuge), capsAP * 2, calcPremioApIPA() * 2, ItemCobertura.PersonType.CONJUGE);
					itemCobertura.setTipoExtenso("Invalidez Permanente Total ou Parcial por Acidente (IPA - AP 200%) Cônjuge");
					itens.add(itemCobertura);
                }
                break;
        }
        return itens;
    }

	/**
	 * Returns exactly two entries, SERIT then DIT, each with its capital, premium and short name.
	 * Computing the SERIT premium calls calcPremioSERIT, which needs a module of at least eight
	 * characters.
	 */
	public ArrayList<ItemPremio> getItemsSeritDit() {
		ArrayList<ItemPremio> list = new ArrayList<>();
		String mod = "";

		// The module text is used in the label only when it mentions module A or B; otherwise the
		// label ends with a trailing space.
		if (String.valueOf(mModel.getSeritModuloCobertura()).contains("Módulo B") ||
				String.valueOf(mModel.getSeritModuloCobertura()).contains("Módulo A")) {
			mod = String.valueOf(mModel.getSeritModuloCobertura());
		}
		// The same label is used for display and as the key for the short-name lookup, so changing
		// the label text changes which name is found.
		ItemPremio premio =
				new ItemPremio("Unimed SERIT " + mod,
						mModel.getSeritCapitalSegurado(),
						calcPremioSERIT(),
                        getNomeReduzido("Unimed SERIT " + mod, mModel.getTipoCobranca()));

		list.add(premio);
		premio = new ItemPremio("Unimed DIT",
				mModel.getDitCapitalSegurado(),
				calcPremioDIT(),
                getNomeReduzido("Unimed DIT", mModel.getTipoCobranca()));
		list.add(premio);
		return list;
	}

	/**
	 * Returns five assistance entries in a fixed order: microcomputer, residential, funeral,
	 * supporter and runner. For every entry except funeral it writes the premium back into the
	 * model, and funeral is written only when contracted.
	 */
	public ArrayList<ItemPremio> getItemsAssist() {
		ArrayList<ItemPremio> lista = new ArrayList<>();
		ItemPremio premio;
		double valorCalculadoAssist;

		valorCalculadoAssist = calcPremioAssitMicro(mModel);
		// Stored in the model as a side effect, so any later reader of the model sees the value
		// from the most recent call.
		mModel.setPremioMicro(valorCalculadoAssist);
		premio =
				new ItemPremio(mContext.getString(R.string.hint_unimed_assist_microcomputador),
						valorCalculadoAssist,
                        getNomeReduzido(mContext.getString(R.string.hint_unimed_assist_microcomputador), mModel.getTipoCobranca()));
		lista.add(premio);

		valorCalculadoAssist = calcPremioAssistResidencial(mModel);
		mModel.setPremioResidencial(valorCalculadoAssist);
		premio = new ItemPremio(mContext.getString(R.string.hint_unimed_assist_residencial),
				valorCalculadoAssist,
                getNomeReduzido(mContext.getString(R.string.hint_unimed_assist_residencial), mModel.getTipoCobranca()));
		lista.add(premio);

		valorCalculadoAssist = calcPremioGarantiaFuneral(mModel);
		// A funeral option that is present and not the "not contracted" resource is stored in the
		// model and labelled with the option's name.
		if (mModel.getUnimedGarantiaFuneral() != null && !mModel.getUnimedGarantiaFuneral().equals(mContext.getString(R.string.nao_contratada))) {
			mModel.setPremioFuneral(valorCalculadoAssist);
			premio = new ItemPremio(
                    mContext.getString(R.string.hint_unimed_garantia_funeral) + ": " + mModel.getUnimedGarantiaFuneral(),
                    valorCalculadoAssist,
                    getNomeReduzidoGarantiaFuneral(mModel.getUnimedGarantiaFuneral()));
			lista.add(premio);
		} else {
			// The uncontracted case still adds an item, with the generic label and the computed
			// value, and leaves the model's funeral premium unchanged.
			premio = new ItemPremio(mContext.getString(R.string.hint_unimed_garantia_funeral),
                    valorCalculadoAssist,
                    getNomeReduzidoGarantiaFuneral(mModel.getUnimedGarantiaFuneral()));
			lista.add(premio);
		}

		valorCalculadoAssist = calcPremioTorcedor(mModel);
		mModel.setPremioTorcedor(valorCalculadoAssist);
		premio = new ItemPremio(mContext.getString(R.string.hint_unimed_assist_torcedor),
				valorCalculadoAssist,
                getNomeReduzido(mContext.getString(R.string.hint_unimed_assist_ao_torcedor), mModel.getTipoCobranca()));
		lista.add(premio);

		valorCalculadoAssist = calcPremioCorredor(mModel);
		mModel.setPremioCorredor(valorCalculadoAssist);
		premio = new ItemPremio(mContext.getString(R.string.hint_unimed_assist_corredor),
				valorCalculadoAssist,
                getNomeReduzido(mContext.getString(R.string.hint_unimed_assist_ao_corredor), mModel.getTipoCobranca()));
		lista.add(premio);

		return lista;
	}

	/**
	 * Returns 0 for a null or "Não Contratada" choice without opening the database. Otherwise it
	 * takes the fixed premium for this assistance and scales it by the plan factor and
	 * periodicity.
	 */
	private double calcPremioAssitMicro(VGSeritAPModel model) {
		// The null check comes first, so equals is never called on null.
		if (model.getUnimedAssistMicro() == null || model.getUnimedAssistMicro().equals("Não Contratada")) {
			return 0.00;
		} else {
			SupportDbDao supportDb = new SupportDbDao(mContext);
			double premio = supportDb.retrievePremioAssitVidaPremiavel("Unimed Assistência Microcomputador");
			supportDb.close();
			return premio * model.getItemFator().getValorFator() * model.getItemPeriodicidade().getValorPeriodicidade();
		}
	}

	private double calcPremioAssistResidencial(VGSeritAPModel model) {
		if (model.getUnimedAssistResidencial() == null || model.getUnimedAssistResidencial().equals("Não Contratada")) {
			return 0.00;
		} else {
			SupportDbDao supportDb = new SupportDbDao(mContext);
			double premio = supportDb.retrievePremioAssitVidaPremiavel("Unimed Assistência Residencial");
			supportDb.close();
			return premio * model.getItemFator().getValorFator() * model.getItemPeriodicidade().getValorPeriodicidade();
		}
	}

	/**
	 * Same contract check as the other assistance methods, but the amount comes from an ItemPremio
	 * row for the chosen funeral option.
	 */
	private double calcPremioGarantiaFuneral(VGSeritAPModel model) {
		if (model.getUnimedGarantiaFuneral() == null || model.getUnimedGarantiaFuneral().equals("Não Contratada")) {
			return 0.00;
		} else {
			SupportDbDao supportDb = new SupportDbDao(mContext);
			ItemPremio premio = supportDb.retrieveAssistenciaGarantiaFuneralVidaPremiavel(model.getUnimedGarantiaFuneral());
			supportDb.close();

			// The pricing itself is done by Calculo.calcularGarantiaFuneral with the model's
			// periodicity and factor items.
			return Calculo.calcularGarantiaFuneral(premio, model.getItemPeriodicidade(), model.getItemFator());
		}
	}

	/**
	 * Same pattern as the microcomputer assistance, using the supporter assistance premium.
	 */
	private double calcPremioTorcedor(VGSeritAPModel model) {
		if (model.getUnimedTorcedor() == null || model.getUnimedTorcedor().equals("Não Contratada")) {
			return 0.00;
		} else {
			SupportDbDao supportDb = new SupportDbDao(mContext);
			double premio = supportDb.retrievePremioAssitVidaPremiavel("Unimed Assistência ao Torcedor");
			supportDb.close();
			return premio * model.getItemFator().getValorFator() * model.getItemPeriodicidade().getValorPeriodicidade();
		}
	}

	/**
	 * Same pattern, using the runner assistance premium.
	 */
	private double calcPremioCorredor(VGSeritAPModel model) {
		if (model.getUnimedCorredor() == null || model.getUnimedCorredor().equals("Não Contratada")) {
			return 0.00;
		} else {
			SupportDbDao supportDb = new SupportDbDao(mContext);
			double premio = supportDb.retrievePremioAssitVidaPremiavel("Unimed Assistência ao Corredor");
			supportDb.close();
			return premio * model.getItemFator().getValorFator() * model.getItemPeriodicidade().getValorPeriodicidade();
		}
	}

	/**
	 * All three rules below must hold for calcPremioSERIT to apply its discount; the first rule
	 * that fails returns false. The resource arrays are read on each call.
	 */
	public boolean getDesconto() {
		ItemProfissao profissao = mModel.getItemProfissao();
		// Only the first entry of the resource array is compared, so the order of that array
		// decides which billing type gets the discount.
		String[] associacao = mContext.getResources().getStringArray(R.array.tipo_cobranca);

		//	1.	Somente o primeiro tipo de cobrança tem desconto.
		if (!mModel.getTipoCobranca().equals(associacao[0])) {
			// Checked before the profession, so a non-matching billing type never reads the
			// profession code.
			return false;
		}
		//	2.	A convenção precisa ter o código 225.
		if (profissao.getCodOrgaoClasse() != 225) {
			return false;
		}

		//	3.	Somente o primeiro tipo de relacionamento com a Unimed tem desconto.
		String[] relacionamento = mContext.getResources().getStringArray(R.array.relacionamento_unimed);
		// Compared against the first entry of the relationship array, as with the billing type.
		if (!mModel.getRelacionamentoUnimed().equals(relacionamento[0])) {
			return false;
		}

		return true;
	}

    /**
     * Looks up a short display name for a coverage in one of two tables. The billing type picks
     * the table, and each call opens and closes its own SupportDbDao.
     */
    private String getNomeReduzido(String nomeCobertura, String tipoCobranca) {
        SupportDbDao supportDbDao = new SupportDbDao(mContext);
        // A billing type beginning with "DF" reads vgserit_df; every other value reads
        // vgserit_carne.
        String defaultTable = tipoCobranca.startsWith("DF") ? "vgserit_df" : "vgserit_carne";
        String reduzido = supportDbDao.retrieveNomeReduzido(nomeCobertura, defaultTable);
        supportDbDao.close();
        return reduzido;
    }

    /**
     * Short-name lookup keyed by the funeral option text; the table is not chosen by billing type.
     */
    private String getNomeReduzidoGarantiaFuneral(String garantiaFuneral) {
        SupportDbDao supportDbDao = new SupportDbDao(mContext);
        String reduzido = supportDbDao.retrieveNomeReduzidoGarantiaFuneral(garantiaFuneral);
        supportDbDao.close();
        return reduzido;
    }

    /**
     * Adds up the premiums in the four item lists held by the model, not the lists built by this
     * class, so the total reflects whatever lists were last stored there. Holder and spouse
     * amounts are kept apart but returned as one sum.
     */
    public double calcPremioTotal() {
        double valorTotalTitular = 0.0;
        double valorTotalConjuge = 0.0;
        // Itens com prêmio inválido são ignorados
        for (ItemCobertura item : mModel.getItemsCoberturaVidaGrupo()) {
            try {
                if (item.getPersonType() == ItemCobertura.PersonType.TITULAR) {
                    // Each premium is formatted by Mask.maskMoney and read back with
                    // Formatter.currency, so the sum is built from display-formatted amounts.
                    valorTotalTitular += Formatter.currency(Mask.maskMoney(item.getPremio()));
                } else {
                    valorTotalConjuge += Formatter.currency(Mask.maskMoney(item.getPremio()));
                }
            } catch (Exception e) {
            }
        }
        for (ItemCobertura item : mModel.getItemsCoberturaAPP()) {
            try {
                if (item.getPersonType() == ItemCobertura.PersonType.TITULAR) {
                    valorTotalTitular += Formatter.currency(Mask.maskMoney(item.getPremio()));
                } else {
                    valorTotalConjuge += Formatter.currency(Mask.maskMoney(item.getPremio()));
                }
            } catch (Exception e) {
            }
        }
        // SERIT, DIT and assistance entries have no person type, so they all count toward the
        // holder.
        for (ItemPremio item : mModel.getItemsDitSerit()) {
            try {
                valorTotalTitular += Formatter.currency(Mask.maskMoney(item.getPremio()));
            } catch (Exception e) {
            }
        }
        for (ItemPremio item : mModel.getItemsUnimedAssist()) {
            try {
                valorTotalTitular += Formatter.currency(Mask.maskMoney(item.getPremio()));
            } catch (Exception e) {
            }
        }
        // Returns the holder subtotal plus the spouse subtotal; an empty model returns 0.0.
        return valorTotalTitular + valorTotalConjuge;
    }

	/**
	 * Gives callers the DIT ceiling that calcMaxDit checks against.
	 */
	public double getLimiteDit() {
		return LIMITE_DIT;
	}
}
