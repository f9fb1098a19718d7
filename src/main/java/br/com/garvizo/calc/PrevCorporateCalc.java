/*
 * Supplies the corporate-plan factors and interest tables that PrevCalc leaves abstract. For plan
 * types PFPGBL and PFVGBL the factors use the responsible person's birth date; otherwise they use
 * the holder's. Each factor method opens SupportDbDao, reads one interest value at the age in
 * whole years on the base date, and closes the DAO.
 */
package br.com.garvizo.calc;

import android.content.Context;

import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.model.PrevModel;
import br.com.garvizo.model.PrevType;
import br.com.garvizo.util.DateUtil;

import java.util.Calendar;

public class PrevCorporateCalc extends PrevCalc {

	public PrevCorporateCalc(Context context, PrevModel model) {
		super(context, model);
	}
	
	@Override
	public double getFatorPrazoCerto() {
		
        Calendar dataBase = mModel.getDataBase();
        
        // parseToCalendar is applied only to the responsible person's stored date; the holder's
        // date already comes as a Calendar.
        Calendar dataNascimentoUsada = mModel.getTipoPrev().equals(PrevType.PFPGBL) || mModel.getTipoPrev().equals(PrevType.PFVGBL) 
                ? DateUtil.parseToCalendar(mModel.getDataNascimentoResponsavel()) : mModel.getDataNascimentoTitularCalendar();
        int idadeAnos = DateUtil.getIdadeAnos(dataNascimentoUsada, dataBase);

        SupportDbDao dao = new SupportDbDao(mContext);
        // The fixed-term factor is the only one here on AT49_30; the death, minors and spouse
        // lookups all use AT83_30.
        double juros = dao.getJuros(idadeAnos, SupportDbDao.EnumTipoJuros.AT49_30);
        dao.close();

		return juros;
		
	}

	@Override
	public double getFatorPeculioMorte() {
        Calendar dataBase = mModel.getDataBase();
        Calendar dataNascimentoUsada = mModel.getTipoPrev().equals(PrevType.PFPGBL) 
                || mModel.getTipoPrev().equals(PrevType.PFVGBL)
                ? DateUtil.parseToCalendar(mModel.getDataNascimentoResponsavel()) : mModel.getDataNascimentoTitularCalendar();
        int idadeAnos = DateUtil.getIdadeAnos(dataNascimentoUsada, dataBase);

        SupportDbDao dao = new SupportDbDao(mContext);
        double juros = dao.getJuros(idadeAnos, SupportDbDao.EnumTipoJuros.AT83_30);
        dao.close();

		return juros;

	}

	/**
	 * Disability uses ALVARO_30, the same table the individual calculator uses.
	 */
	public SupportDbDao.EnumTipoJuros getTabelaJurosRendaInvalidez() {
		return SupportDbDao.EnumTipoJuros.ALVARO_30;
	}
    
    @Override
    public SupportDbDao.EnumTipoJuros getTabelaJurosPensaoConjugeCompanheiro() {
        return SupportDbDao.EnumTipoJuros.AT83_30;
    }

	@Override
	public double getFatorPensaoMenores() {
        Calendar dataBase = mModel.getDataBase();
        Calendar dataNascimentoUsada = mModel.getTipoPrev().equals(PrevType.PFPGBL) || mModel.getTipoPrev().equals(PrevType.PFVGBL) 
                ? DateUtil.parseToCalendar(mModel.getDataNascimentoResponsavel()) : mModel.getDataNascimentoTitularCalendar();
        int idadeAnos = DateUtil.getIdadeAnos(dataNascimentoUsada, dataBase);

        SupportDbDao dao = new SupportDbDao(mContext);
        double juros = dao.getJuros(idadeAnos, SupportDbDao.EnumTipoJuros.AT83_30);
        dao.close();

		return juros;
	}
}
