/*
 * Prices a pension plan from one PrevModel. It projects the accumulated reserve and turns it into
 * a periodic benefit through an actuarial annuity factor, which is chosen by the model's
 * income-type code. Each add-on coverage is priced as a factor times the periodicity value times
 * its insured amount, and a result below zero becomes 0. Subclasses supply the interest tables and
 * factors that differ per plan family. Table lookups go through SupportDbDao, which each method
 * opens and closes itself. calcValorContribuicao runs the benefit path backwards to find the
 * contribution needed for a target benefit.
 */
package br.com.garvizo.calc;

import android.content.Context;

import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dataitems.ItemPeriocididade;
import br.com.garvizo.model.PrevModel;
import br.com.garvizo.util.DateUtil;
import br.com.garvizo.util.Formatter;

import java.util.Calendar;

public abstract class PrevCalc {

    /**
     * Package-private so that subclass factor methods can read the model and open SupportDbDao
     * with this context.
     */
    Context mContext;
    PrevModel mModel;

    public PrevCalc(Context context, PrevModel model) {
        this.mModel = model;
        this.mContext = context;
    }

    /**
     * Uses the model's own periodicity item, which only matters when the income type is the
     * reversible one (code 3).
     */
    public double calcValorBeneficio(double valorRedutor) {
        ItemPeriocididade itemPeriocididadeDeValorBeneficio = mModel
                .getItemPeriodicidade();
        return calcValorBeneficio(itemPeriocididadeDeValorBeneficio,
                valorRedutor);
    }

    /**
     * The projected reserve passes through Formatter.truncateRoundPrevidencia at precision 2
     * before it is multiplied by the annuity factor, and the product is reduced again at precision
     * 2. Changing this order can shift the result in the last cent.
     */
    private double calcValorBeneficio(
            ItemPeriocididade itemPeriodicidadeDeValorBeneficio,
            double valorRedutor) {
        double fatorRendaTabuaBeneficio;
        double calcValorBeneficio;

        fatorRendaTabuaBeneficio = getFatorRendaTabua(itemPeriodicidadeDeValorBeneficio
                .getValorPeriodicidade());

        calcValorBeneficio = calcProvisao(valorRedutor);
        
        double truncateRoundPrevidencia = Formatter.truncateRoundPrevidencia(Formatter.truncateRoundPrevidencia(calcValorBeneficio, 2) * fatorRendaTabuaBeneficio, 2);
        return truncateRoundPrevidencia;
    }

    /**
     * Codes 0 to 5 each map to one factor method below, and any other code falls back to the same
     * method as code 0. Only code 3 uses valorPeriodicidadeBeneficio.
     */
    public double getFatorRendaTabua(int valorPeriodicidadeBeneficio) {
        double fatorRenda = 0;
        
        switch (mModel.getTipoRendaAposentadoria()) {
            case 0:
                fatorRenda = calcFatorTabuaRendaVitalicia();
                break;
            case 1:
                fatorRenda = calcFatorTabuaRendaTemporaria();
                break;
            case 2:
                fatorRenda = calcFatorTabuaRendaVitaliciaPrazo();
                break;
            case 3:
                fatorRenda = calcFatorTabuaRendaVitaliciaReversivel(valorPeriodicidadeBeneficio);
                break;
            case 4:
                fatorRenda = calcRendaMensalVitaliciaMenores();
                break;
            case 5:
                fatorRenda = calcFatorTabuaPrazoCerto();
                break;
            
            default:
                fatorRenda = calcFatorTabuaRendaVitalicia();
                break;
        }

        return fatorRenda;
    }

    /**
     * Every input except the reducer is read from the model: birth date, base date, exit age,
     * contribution frequency, return assumption and portability amount. The projected amount is
     * then reduced at precision 2.
     */
    public double calcProvisao(double valorRedutor) {
        return Formatter.truncateRoundPrevidencia(new ProvisaoAcumuladoCalc()
                .calcMontanteAcumulado(mModel.getDataNascimentoTitular(), mModel
                        .getDataBase().getTimeInMillis(), mModel
                        .getIdadeSaida(), mModel.getQtdPeriodicidade(),
                        mModel.getItemHipRentabilidade(), valorRedutor,
                        mModel.getValorAportePortabilidade(), mModel
                                .getDataBase(), 8), 2);
    }

    private double calcRendaMensalVitaliciaMenores() {
        double renda;
        FatorAtuarialCalc fatorAtuarialCalc;

        fatorAtuarialCalc = new FatorAtuarialCalc();
        renda = fatorAtuarialCalc
                .calcRendaMensalVitaliciaRevConjContMenoresOtimizado(mContext,
                        mModel, 8);

        return renda;
    }

    private double calcFatorTabuaPrazoCerto() {
        return new FatorAtuarialCalc().calcRendaMensalPrazoCerto(mContext, mModel, 8);
    }

    /**
     * Ages are indexed in months, so the exit age in years is multiplied by 12. For example, exit
     * age 60 reads Nx at month 721 and Dx at month 720 for the holder's sex. The DAO is closed
     * right after both lookups, before the factor is computed.
     */
    private double calcFatorTabuaRendaVitalicia() {
        double renda;
        FatorAtuarialCalc fatorAtuarialCalc;
        ProvisaoAcumuladoCalc provisaoAcumuladoCalc;
        SupportDbDao supportDbDao;
        String sexoTitular;
        int idadeSaida;

        fatorAtuarialCalc = new FatorAtuarialCalc();
        provisaoAcumuladoCalc = new ProvisaoAcumuladoCalc();
        sexoTitular = mModel.getSexoTitular();
        supportDbDao = new SupportDbDao(mContext);
        idadeSaida = mModel.getIdadeSaida() * 12;
        renda = fatorAtuarialCalc.calcRendaMensalVitalicia(supportDbDao
                .retrieveNx((idadeSaida) + 1, sexoTitular), supportDbDao
                .retrieveDx(idadeSaida, sexoTitular), 8);
        supportDbDao.close();

        return renda;
    }

    /**
     * Uses the same month indexing as the life case but through the TabuaRenda lookups, with a
     * second Nx at the end of the payment term. Exit age 60 with a 10-year term reads Nx at 721
     * and 841 and Dx at 720.
     */
    private double calcFatorTabuaRendaTemporaria() {
        double renda;
        FatorAtuarialCalc fatorAtuarialCalc;
        SupportDbDao supportDbDao;
        String sexoTitular;
        int idadeSaida;
        int prazoRendaTemporizada;

        double nx_idadeSaida1;
        double nx;
        double dx;

        idadeSaida = mModel.getIdadeSaida() * 12;
        prazoRendaTemporizada = mModel.getAnosRendaTemporaria() * 12;
        sexoTitular = mModel.getSexoTitular();

        supportDbDao = new SupportDbDao(mContext);
        nx_idadeSaida1 = supportDbDao.retrieveValorNXTabuaRenda(
                (idadeSaida) + 1, sexoTitular);
        nx = supportDbDao.retrieveValorNXTabuaRenda((prazoRendaTemporizada)
                + idadeSaida + 1, sexoTitular);
        dx = supportDbDao.retrieveValorDXTabuaRenda(idadeSaida, sexoTitular);
        supportDbDao.close();

        fatorAtuarialCalc = new FatorAtuarialCalc();
        renda = fatorAtuarialCalc.calcRendaMensalTemporaria(nx_idadeSaida1, nx,
                dx, 8);

        return renda;
    }

    /**
     * Nx is read at the end of the minimum term rather than just after the exit age, so age 60
     * with 15 years reads month 901. The deferral in months from the base date to the exit age is
     * passed along with the term.
     */
    private double calcFatorTabuaRendaVitaliciaPrazo() {
        double rendaMensalVitaliciaPrazoMinimo;
        int prazoDiferimento;
        double rendaVitaliciaPrazoMinimo;
        double nx;
        double dx;
        FatorAtuarialCalc fatorAtuarialCalc;
        ProvisaoAcumuladoCalc provisaoAcumuladoCalc;
        SupportDbDao supportDbDao;
        String sexoTitular;
        int idadeSaida;
        int prazoRendaVitalicia;

        fatorAtuarialCalc = new FatorAtuarialCalc();
        provisaoAcumuladoCalc = new ProvisaoAcumuladoCalc();
        sexoTitular = mModel.getSexoTitular();
        supportDbDao = new SupportDbDao(mContext);
        idadeSaida = mModel.getIdadeSaida() * 12;
        prazoRendaVitalicia = mModel.getAnosRendaVitalicia() * 12;
        nx = supportDbDao.retrieveNx((idadeSaida + prazoRendaVitalicia) + 1,
                sexoTitular);

        dx = supportDbDao.retrieveDx(idadeSaida, sexoTitular);
        supportDbDao.close();

        prazoDiferimento = provisaoAcumuladoCalc.calcPrazoDiferimento(mModel
                .getDataNascimentoTitular(), mModel.getDataBase()
                .getTimeInMillis(), mModel.getIdadeSaida());

        rendaVitaliciaPrazoMinimo = fatorAtuarialCalc
                .calcRendaMensalVitaliciaPrazoMinimo(prazoDiferimento,
                        prazoRendaVitalicia, nx, dx, 8);
        rendaMensalVitaliciaPrazoMinimo = rendaVitaliciaPrazoMinimo;

        return rendaMensalVitaliciaPrazoMinimo;
    }

    private double calcFatorTabuaRendaVitaliciaReversivel(
            int valorPeriodicidadeBeneficio) {
        double renda;
        FatorAtuarialCalc fatorAtuarialCalc;

        fatorAtuarialCalc = new FatorAtuarialCalc();
        renda = fatorAtuarialCalc.calcRendaMensalVitaliciaReversivelBenefOtimizado(
                mContext, mModel, valorPeriodicidadeBeneficio, 
                8);

        return renda;
    }

    /**
     * The subclass factor is reduced at precision 8 and scaled by the periodicity value. A
     * negative product gives 0; otherwise the product times getValorPeculioMorte is returned at
     * precision 2.
     */
    public double calcPeculioMorte() {
        double peculioMorte = mModel.getValorPeculioMorte();
        double fatorPeculioMorte = getFatorPeculioMorte();
        
        fatorPeculioMorte = Formatter.truncateRoundPrevidencia(fatorPeculioMorte, 8) * mModel.getItemPeriodicidade().getValorPeriodicidade();
        
        if (fatorPeculioMorte < 0)
        	return 0d;
        else {
            double peculio = peculioMorte * fatorPeculioMorte;
            return Formatter.truncateRoundPrevidencia(peculio, 2);
        }
        
    }

    public abstract double getFatorPeculioMorte();
    
    public double calcPensaoPrazoCerto() {
        // Turns a 3% annual rate into a monthly one with the exponent 0.08333333, close to 1/12,
        // which gives about 0.002466.
        double taxa = Math.pow(1 + 0.03, 0.08333333) - 1;
        // The term is in months. For 10 years, nper is 120 and the annuity factor below comes to
        // about 103.78. The zero-rate branch would return nper itself.
        int nper = mModel.getAnosPensaoPrazoCerto() * 12;
        // Fator de valor presente de uma renda de nper parcelas
        double acumulado = (taxa == 0 ? nper : (1 - Math.pow((1 / (1 + taxa)), nper)) / taxa);
        
        double fatorPensaoPrazoCerto = getFatorPrazoCerto();

        // Uses the same precision-8 scaling and negative-to-zero rule as calcPeculioMorte, applied
        // to getValorPensaoPrazoCerto.
        acumulado = Formatter.truncateRoundPrevidencia(acumulado * fatorPensaoPrazoCerto, 8) * mModel.getItemPeriodicidade().getValorPeriodicidade();
        
        if (acumulado < 0)
        	return 0d;
        else {
            double pensao = acumulado * mModel.getValorPensaoPrazoCerto();
            return Formatter.truncateRoundPrevidencia(pensao, 2);
        }	
    }

    public abstract double getFatorPrazoCerto();

    /**
     * Computes Nx(m+1)/Dx(m) on the IAPB57_6 table at the holder's age in months m on the base
     * date. It multiplies this by the interest value from the subclass table at the holder's age
     * in whole years and reduces the result at precision 8.
     */
    private double getFatorRendaInvalidez() {
        Calendar dataBase = mModel.getDataBase();
        Calendar dataNascimento = mModel.getDataNascimentoTitularCalendar();
        int idadeMesDataBase = DateUtil.getIdadeMeses(dataNascimento, dataBase);
        	    	
        int idadeAnos = DateUtil.getIdadeAnos(dataNascimento, dataBase);

        SupportDbDao dao = new SupportDbDao(mContext);
        double rx = dao.getFatorNx(idadeMesDataBase + 1, SupportDbDao.EnumTipoFatores.IAPB57_6)
                / dao.getFatorDx(idadeMesDataBase, SupportDbDao.EnumTipoFatores.IAPB57_6);
        double juros = dao.getJuros(idadeAnos, getTabelaJurosRendaInvalidez());
        dao.close();
        
        double fator = rx * juros;
        return Formatter.truncateRoundPrevidencia(fator, 8);
    }

	public abstract SupportDbDao.EnumTipoJuros getTabelaJurosRendaInvalidez();

	/**
	 * Follows the same scaling and zero floor as the other coverages, using
	 * getValorRendaInvalidez.
	 */
	public double calcRendaInvalidez() {
		double rendaInvalidez = mModel.getValorRendaInvalidez();
		double fatorRendaInvalidez= getFatorRendaInvalidez();
		
		fatorRendaInvalidez = Formatter.truncateRoundPrevidencia(fatorRendaInvalidez, 8) * mModel.getItemPeriodicidade().getValorPeriodicidade();
		
		if (fatorRendaInvalidez < 0)
		   return 0d;
		else {
            double invalidez = fatorRendaInvalidez * rendaInvalidez;
            return Formatter.truncateRoundPrevidencia(invalidez, 2);
        }
	}

    /**
     * The mortality part uses the spouse's age in months on the AT200_3 table, but the interest
     * lookup uses the holder's age in years. The two birth dates therefore feed different parts of
     * the factor.
     */
    private double getFatorPensaoConjugeCompanheiro() {
        Calendar dataBase = mModel.getDataBase();
        Calendar dataNascimentoConjuge = DateUtil.parseToCalendar(mModel.getDataNascimentoConjuge());
        int idadeMesDataNascimentoConjuge = DateUtil.getIdadeMeses(dataNascimentoConjuge, dataBase);

        Calendar dataNascimentoTitular = mModel.getDataNascimentoTitularCalendar();
        int idadeAnosDataNascimentoTitular = DateUtil.getIdadeAnos(dataNascimentoTitular, dataBase);

        SupportDbDao dao = new SupportDbDao(mContext);
        double mx = dao.getFatorNx(idadeMesDataNascimentoConjuge + 1, SupportDbDao.EnumTipoFatores.AT200_3) / dao.getFatorDx(idadeMesDataNascimentoConjuge, SupportDbDao.EnumTipoFatores.AT200_3);
        
        double juros = dao.getJuros(idadeAnosDataNascimentoTitular, getTabelaJurosPensaoConjugeCompanheiro());
        dao.close();
        double fator = mx * juros;

        return Formatter.truncateRoundPrevidencia(fator, 8);
    }

	public abstract SupportDbDao.EnumTipoJuros getTabelaJurosPensaoConjugeCompanheiro();
	
	public double calcPensaoConjugeCompanheiro() {
        double pensaoConjugeCompanheiro = mModel.getValorPensaoConjuge();
        double fatorPensaoConjugeCompanheiro = getFatorPensaoConjugeCompanheiro();

        fatorPensaoConjugeCompanheiro = Formatter.truncateRoundPrevidencia(fatorPensaoConjugeCompanheiro, 8) * mModel.getItemPeriodicidade().getValorPeriodicidade();
        
        if (fatorPensaoConjugeCompanheiro < 0)
        	return 0d;
        else{
            double pensaoConjugue = pensaoConjugeCompanheiro * fatorPensaoConjugeCompanheiro;
            return Formatter.truncateRoundPrevidencia(pensaoConjugue, 2);	
        }
        
    }

    public double calcPensaoMenores() {
        Calendar dataBase = mModel.getDataBase();
        // With a zero annual rate the monthly rate is exactly 0, so the taxa == 0 branch always
        // runs and the accumulated value is just nper.
        double taxa = Math.pow(1 + 0d, 0.08333333) - 1;

        Calendar dataNascimentoMenor = DateUtil.parseToCalendar(mModel.getDataNascimentoMenor());

        // Counts the months left until the child reaches 21 years, which is 252 months; a
        // 5-year-old (60 months) gives 192. A child past 21 gives a negative nper, which ends in 0
        // when the factor and periodicity are positive.
        int nper = 21 * 12 - DateUtil.getIdadeMeses(dataNascimentoMenor, dataBase);

        double acumulado = (taxa == 0 ? nper : (1 - Math.pow((1 / (1 + taxa)), nper)) / taxa);
        
        double fatorPensaoMenores = getFatorPensaoMenores();

        acumulado = Formatter.truncateRoundPrevidencia(acumulado * fatorPensaoMenores, 8) * mModel.getItemPeriodicidade().getValorPeriodicidade();
        
        if (acumulado < 0)
        	return 0d;
        else {
            double pensao = acumulado * mModel.getValorPensaoMenores();
            return Formatter.truncateRoundPrevidencia(pensao, 2);
        }
	}

	public abstract double getFatorPensaoMenores();

	/**
	 * Inverts the benefit path. The target benefit divided by the annuity factor gives the reserve
	 * needed, and portability money grown to the exit date is subtracted. The rest is divided by
	 * the accumulation factor of one contribution per period.
	 */
	public double calcValorContribuicao(double beneficio) {
		double contribuicao = 0;
		double fatorBeneficio = 0;
		double montanteFinanceiro = 0;
        double montanteAcumulado = 0;
        
        ProvisaoAcumuladoCalc provisaoAcumuladoCalc = new ProvisaoAcumuladoCalc();
        int prazoDiferimento = provisaoAcumuladoCalc.calcPrazoDiferimento(mModel.getDataNascimentoTitular(), mModel.getDataBase().getTimeInMillis(), mModel.getIdadeSaida());
        int prazoDiferimentoDecorrido = provisaoAcumuladoCalc.calcPrazoDiferimentoDecorrido(mModel.getDataBase().getTimeInMillis(), mModel.getDataBase());
        int periodicidadeContribuicao = mModel.getQtdPeriodicidade();
        // The effective per-period rate and its discount factor feed calcMontanteFinanceiro,
        // together with the total and elapsed deferral in months.
        double jurosEfetivo = provisaoAcumuladoCalc.calcTaxaJurosEfetiva(mModel.getQtdPeriodicidade(), mModel.getItemHipRentabilidade(), 8);
        double fatorDesconto = provisaoAcumuladoCalc.calcFatorDesconto(jurosEfetivo, 8);

        montanteFinanceiro = provisaoAcumuladoCalc.calcMontanteFinanceiro(mModel.getQtdPeriodicidade(), jurosEfetivo, fatorDesconto, 
                							prazoDiferimento, prazoDiferimentoDecorrido, 8);
                
        montanteAcumulado = mModel.getValorAportePortabilidade();
        
        fatorBeneficio = beneficio/getFatorRendaTabua(mModel.getItemPeriodicidade().getValorPeriodicidade());
        
        if (montanteAcumulado > 0) {
            // The exponent uses integer division: remaining months divided by months per period.
            // Monthly frequency (12) grows the amount over every remaining month, while annual
            // frequency (1) with 125 months left grows it over 10 periods. Here a frequency of 0
            // or above 12 makes 12/periodicidadeContribuicao throw ArithmeticException.
            fatorBeneficio = fatorBeneficio - (montanteAcumulado * 1) * Math.pow((1 + jurosEfetivo), ((prazoDiferimento - prazoDiferimentoDecorrido)/(12/periodicidadeContribuicao)));
        }

        // A zero accumulation factor leaves the contribution at 0 instead of dividing by zero.
        if (montanteFinanceiro != 0) {
        	contribuicao = fatorBeneficio/(montanteFinanceiro * 1);
        }
        
        return Formatter.truncateRoundPrevidencia(contribuicao, 2);
	}  
}
