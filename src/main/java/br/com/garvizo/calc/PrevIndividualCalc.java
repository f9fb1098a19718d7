/*
 * Supplies the individual-plan factors and also estimates an income-tax saving. The factor methods
 * follow the corporate pattern with different tables: CSO80_30 for fixed term and death, AT49_30
 * for spouse and minors, and ALVARO_30 for disability. calcValorBeneficioFiscal caps the
 * contribution with calcMaxContribuicao. It then compares the tax on yearly income before and
 * after deducting that contribution, using the IRFaixas bands.
 */
package br.com.garvizo.calc;

import android.content.Context;

import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.model.PrevIndividualModel;
import br.com.garvizo.model.PrevModel;
import br.com.garvizo.model.PrevType;
import br.com.garvizo.util.DateUtil;
import br.com.garvizo.util.Formatter;

import java.util.Calendar;

/**
 * T does not limit the model to PrevIndividualModel. The tax methods cast to it and throw
 * ClassCastException for any other model.
 */
public class PrevIndividualCalc<T extends PrevModel> extends PrevCalc {

    public PrevIndividualCalc(Context context, T model) {
        super(context, model);
    }

    @Override
    public double getFatorPrazoCerto() {
        Calendar dataBase = mModel.getDataBase();
        Calendar dataNascimentoUsada = mModel.getTipoPrev().equals(PrevType.PFPGBL) || mModel.getTipoPrev().equals(PrevType.PFVGBL) 
                ? DateUtil.parseToCalendar(mModel.getDataNascimentoResponsavel()) : mModel.getDataNascimentoTitularCalendar();
                
        int idadeAnos = DateUtil.getIdadeAnos(dataNascimentoUsada, dataBase);

        SupportDbDao dao = new SupportDbDao(mContext);
        double juros = dao.getJuros(idadeAnos, SupportDbDao.EnumTipoJuros.CSO80_30);
        dao.close();

        return juros;
    }

    @Override
    public double getFatorPeculioMorte() {
        Calendar dataBase = mModel.getDataBase();
        Calendar dataNascimentoUsada = mModel.getTipoPrev().equals(PrevType.PFPGBL) || mModel.getTipoPrev().equals(PrevType.PFVGBL) 
                ? DateUtil.parseToCalendar(mModel.getDataNascimentoResponsavel()) : mModel.getDataNascimentoTitularCalendar();
                
        int idadeAnos = DateUtil.getIdadeAnos(dataNascimentoUsada, dataBase);

        SupportDbDao dao = new SupportDbDao(mContext);
        double juros = dao.getJuros(idadeAnos, SupportDbDao.EnumTipoJuros.CSO80_30);
        dao.close();

        return juros;
    }

    public SupportDbDao.EnumTipoJuros getTabelaJurosRendaInvalidez() {
        return SupportDbDao.EnumTipoJuros.ALVARO_30;
    }
    
    @Override
    public SupportDbDao.EnumTipoJuros getTabelaJurosPensaoConjugeCompanheiro() {
        return SupportDbDao.EnumTipoJuros.AT49_30;
    }

    @Override
    public double getFatorPensaoMenores() {
        Calendar dataBase = mModel.getDataBase();
        Calendar dataNascimentoUsada = mModel.getTipoPrev().equals(PrevType.PFPGBL) || mModel.getTipoPrev().equals(PrevType.PFVGBL) 
                ? DateUtil.parseToCalendar(mModel.getDataNascimentoResponsavel()) : mModel.getDataNascimentoTitularCalendar();
        int idadeAnos = DateUtil.getIdadeAnos(dataNascimentoUsada, dataBase);

        SupportDbDao dao = new SupportDbDao(mContext);
        double juros = dao.getJuros(idadeAnos, SupportDbDao.EnumTipoJuros.AT49_30);
        dao.close();

        return juros;
    }

    /**
     * The cap is 12% of yearly income, where yearly income is gross income times the number of
     * income periods per year (12 divided by the periodicity value). Income 5000 with periodicity
     * value 1 gives 12 × 5000 × 0.12 = 7200.
     */
    public double calcMaxContribuicao() {
        final double teto = (((PrevIndividualModel) mModel)
                .getValorRendaBruta());
        final int qtdPeriodicidadeRenda = (12 / ((PrevIndividualModel) mModel)
                .getItemPeriodicidadeRenda().getValorPeriodicidade());
        double valorFinal;

        if (qtdPeriodicidadeRenda == 1) {
            valorFinal = 0.12 * teto;
        } else{
            valorFinal = (qtdPeriodicidadeRenda * teto * 0.12);
        }

        return valorFinal;
    }
    
	public double calcValorBeneficioFiscal() {
        // Integer division: a periodicity value above 12 gives 0 periods and so a base of 0, and a
        // value of 0 throws ArithmeticException.
        final int qtdPeriodicidadeRenda = 12 / ((PrevIndividualModel) mModel).getItemPeriodicidadeRenda().getValorPeriodicidade();
        
    	double dblBaseDeCalculo = ((PrevIndividualModel)mModel).getValorRendaBruta() * qtdPeriodicidadeRenda;
    	double dblValorContribuicao = ((PrevIndividualModel) mModel).getValorInvestimento();
    	
    	final double max = calcMaxContribuicao();
    	
    	if (dblValorContribuicao > max) {
    		dblValorContribuicao = max;
    	}
    	
    	final double dblDeducaoFaixaAtual = getDeducaoAtual(dblBaseDeCalculo);
    	final double dblPercentualIrFaixaAtual = getPercentAtual(dblBaseDeCalculo);
    	final double dblBaseDeCalculoReduzida = dblBaseDeCalculo - dblValorContribuicao;
    	final double dblDeducaoNovaFaixa = getDeducaoAtual(dblBaseDeCalculoReduzida);
    	final double dblPercentualIrNovaFaixa = getPercentAtual(dblBaseDeCalculoReduzida);
    	
    	// A base of 60000 falls in FIVE: 0.275 × 60000 − 10432.32 = 6067.68. After a 7200
    	// contribution, the reduced base of 52800 falls in FOUR: 0.225 × 52800 − 7633.51 =
    	// 4246.49, so the saving is 1821.19.
    	final double dblImpostoAtual = (dblBaseDeCalculo * dblPercentualIrFaixaAtual) - dblDeducaoFaixaAtual;
    	final double dblImpostoComDeducao = (dblBaseDeCalculoReduzida * dblPercentualIrNovaFaixa) - dblDeducaoNovaFaixa;
    	
    	double dblResultado;
    	
    	// A reduced tax of exactly 0 returns the full current tax.
    	if (dblImpostoComDeducao == 0d) {
    		// Band ONE has both rate and deduction 0, so any reduced base up to 22847.76 makes the
    		// reduced tax exactly 0.
    		dblResultado = dblImpostoAtual;
    	}
    	else {
        	dblResultado = dblImpostoAtual - dblImpostoComDeducao;
    	}
    	
    	return Formatter.truncateRound(dblResultado, 8);
	}

	// Faixas do imposto de renda: aliquota, limite da faixa e parcela a deduzir
	private enum IRFaixas
	{
		/**
		 * Each constant holds the rate, the upper band limit and the deduction. FIVE's limit is
		 * never read because FIVE is the fallback for bases above FOUR's limit.
		 */
		ONE(0d, 22847.76, 0d),
	    TWO(0.075, 33919.8, 1713.58),
	    THREE(0.15, 45012.6, 4257.57),
	    FOUR(0.225, 55976.16, 7633.51),
	    FIVE(0.275, 0d, 10432.32);

		private final double ir;
		private final double valor;
		private final double deducao;

		IRFaixas(double _ir, double _valor, double _deducao){
			this.ir = _ir;
			this.valor = _valor;
			this.deducao = _deducao;
		}
	}

	/**
	 * Each upper limit is inclusive: a base of exactly 33919.8 takes TWO's deduction of 1713.58.
	 * The checks must stay in ascending order of limit.
	 */
	private double getDeducaoAtual(double base) {
		return base <= IRFaixas.ONE.valor
					? IRFaixas.ONE.deducao
					: base <= IRFaixas.TWO.valor
				?  IRFaixas.TWO.deducao
				: base <= IRFaixas.THREE.valor
				?  IRFaixas.THREE.deducao
				: base <= IRFaixas.FOUR.valor
				?  IRFaixas.FOUR.deducao
				: IRFaixas.FIVE.deducao;
	}

	/**
	 * Makes the same band choice as getDeducaoAtual but returns the rate. The two must stay in
	 * step so that the rate and the deduction come from one band.
	 */
	private double getPercentAtual(double base) {
		return base <= IRFaixas.ONE.valor
					? IRFaixas.ONE.ir
					: base <= IRFaixas.TWO.valor
				?  IRFaixas.TWO.ir
				: base <= IRFaixas.THREE.valor
				?  IRFaixas.THREE.ir
				: base <= IRFaixas.FOUR.valor
				?  IRFaixas.FOUR.ir
				: IRFaixas.FIVE.ir;
	}

}
