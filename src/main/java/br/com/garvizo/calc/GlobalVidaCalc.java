/*
 * Computes the coverage rows and premium lines for a group life quote from the values held in a
 * GlobalVidaModel. The Cover enum pairs each coverage with a rate per thousand, a share of the
 * per-life capital, a label resource and a capital ceiling. calcItemsCobertura turns the model's
 * selected cover indices into ItemCobertura rows and then rewrites the child-cover premiums in two
 * passes. getItemsPremio always returns seven add-on lines, some of which read their base values
 * through SupportDbDao. calcPremioTotal adds the base premium, derived from the summed cover
 * rates, to the premiums already stored in the model.
 */
package br.com.garvizo.calc;

import android.content.Context;

import br.com.garvizo.R;
import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.model.GlobalVidaModel;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Mask;

import java.util.ArrayList;

public class GlobalVidaCalc {

	/**
	 * Key used to look up the assistance premium through SupportDbDao in
	 * calcPremioAssistCorporate.
	 */
	private static final String ASSIST_CORPORATE = "Unimed Assistência Corporate";
	GlobalVidaModel mModel;
	Context mContext;
	
	/**
	 * Ordinal order matters because calcItemsCobertura indexes values() with the integers stored
	 * in the model, so reordering or inserting constants changes which cover each stored index
	 * selects.
	 */
	public enum Cover {
		/**
		 * Arguments are rate per thousand of capital, share of the per-life capital, label
		 * resource and capital ceiling, which is not the order the fields are declared in.
		 */
		MORTE(0.1165, 1, R.string.hint_morte, 100000),
		MORTE_ACIDENTAL(0.0673, 1, R.string.hint_morte_acidental, 100000),
		IEA(0.0673, 1, R.string.hint_IEA, 100000),
		IPA(0.0437, 1, R.string.hint_IPA, 200000),
		IPA200(0.0873, 2, R.string.hint_IPA_200, 200000),
		IPDF(0.0175, 1, R.string.hint_IPDF, 100000),
		FILHOS_MORTE_10(0.0040, 0.1, R.string.hint_morte_filho_10, 10000),
		FILHOS_MORTE_25(0.01, 0.25, R.string.hint_morte_filho_25, 10000),
		CONJUGE_MORTE(0.0349, 0.5, R.string.hint_morte_conjuge_50, 100000),
		MORTE_ACIDENTAL_CONJUGE_50(0.0202, 0.5, R.string.hint_morte_acidental_conjuge_50, 100000),
		APC_FILHOS_MORTE_10(0.0061, 0.1, R.string.hint_morte_acidental_filho_10, 10000),
		APC_FILHOS_MORTE_25(0.0151, 0.25, R.string.hint_morte_acidental_filho_25, 10000),
		MORTE_ACIDENTAL_IPA(0.0437, 1, R.string.hint_apc_ipa, 200000);

		private double percentage;
		private int coverName;
		private double taxa;
		/**
		 * Ceiling on the per-cover capital, applied in getItemCobertura after the share is taken.
		 */
		private double max;//Importancia max segurada
		
		private Cover(double taxa, double percentage, int coverName, double max){
			this.percentage = percentage;
			this.taxa = taxa;
			this.coverName = coverName;
			this.max = max;
		}

		/**
		 * This constructor leaves taxa and max at zero, so a cover built with it would get a zero
		 * premium and have any positive capital clamped to zero.
		 */
		private Cover(double percentage, int coverName){
			this.percentage = percentage;
			this.coverName = coverName;
		}
		
		public double getTaxa(){
			return taxa;
		}
        
		public double getPercentage(){
			return percentage;
		}
		/**
		 * Método de tradução
		 */
		public String getCoverName(Context context){
			// The resolved label is also the identity key in calcCoberturaFilhoAP and
			// calcCoberturaFilhoVG, which compare these strings to find their rows.
			return context.getString(coverName);
		}

		
		public double getMax(){

			return max;
		}
	};
	
	public GlobalVidaCalc(Context context, GlobalVidaModel model){
		mModel = model;
		mContext = context;
	}
	
	/**
	 * Gerar um ArrayList de ItemCobertura 
	 */
	public ArrayList<ItemCobertura> calcItemsCobertura(){
		ArrayList<ItemCobertura> itemcob = new ArrayList<ItemCobertura>();
		// Each stored integer is used as an ordinal; a value outside 0..12 throws
		// ArrayIndexOutOfBoundsException.
		for(Integer i : mModel.getCoberturas()){
			itemcob.add(getItemCobertura(Cover.values()[i]));
		}

		// The VG pass runs before the AP pass; both change the list in place and return the same
		// list.
		itemcob = calcCoberturaFilhoAP(calcCoberturaFilhoVG(itemcob));
		return itemcob;
	}
	
	/**
	 * Devolve a lista de premios para uma composição
	 * @return - Lista de items de premio 
	 */
	public ArrayList<ItemPremio> getItemsPremio(){
		ArrayList<ItemPremio> items = new ArrayList<ItemPremio>();
		//Morte Complementar
		StringBuilder stringBuilder = new StringBuilder(mContext.getString(R.string.hint_morte_complementar));
		// The capital is appended to the label only when it is positive, and the full label is
		// also the key for the short-name lookup.
		if(mModel.getCapitalMorteComplementar() > 0){
			stringBuilder.append(" (");
			stringBuilder.append(Formatter.currency(mModel.getCapitalMorteComplementar()));
			stringBuilder.append(")");
		}
		String morteComplementar = stringBuilder.toString();
		items.add(new ItemPremio(stringBuilder.toString(),
				calcPremioMorteComplementar(), 
				getNomeReduzido(stringBuilder.toString())));
		//MA Complementar
		stringBuilder = new StringBuilder(mContext.getString(R.string.hint_morte_complementar_acidental));
		if(mModel.getCapitalMAComplementar() > 0){
			stringBuilder.append(" (");
			stringBuilder.append(Formatter.currency(mModel.getCapitalMAComplementar()));
			stringBuilder.append(")");
		}
		items.add(new ItemPremio(stringBuilder.toString(), 
				calcMAComplementar(), 
				getNomeReduzido(morteComplementar)));
		//Garantia FUNERAL
		stringBuilder = new StringBuilder(mContext.getString(R.string.hint_unimed_garantia_funeral));
		
		// When the plan equals the not-contracted text, the line is still added with a zero
		// premium, so the list length stays the same.
		if(!(mModel.getUnimedGarantFuneral()).equals(mContext.getString(R.string.nao_contratada))){
			stringBuilder.append(" (");
			stringBuilder.append(mModel.getUnimedGarantFuneral());
			stringBuilder.append(")");
			items.add(new ItemPremio(stringBuilder.toString(),
				calcPremioGarantFuneral(), 
				getNomeReduzido(stringBuilder.toString())));
		}else{
			items.add(new ItemPremio(stringBuilder.toString(),
					0, 
					getNomeReduzido(stringBuilder.toString())));
		}
		//Auxilio Funeral
		stringBuilder = new StringBuilder(mContext.getString(R.string.hint_aux_funeral));
		if(mModel.getCapitalAuxilioFuneral() > 0){
			stringBuilder.append(" (");
			stringBuilder.append(Mask.maskMoney(mModel.getCapitalAuxilioFuneral()));
			stringBuilder.append(")");
		}
		items.add(new ItemPremio(stringBuilder.toString(),
				calcAuxFuneral(),
				getNomeReduzido(stringBuilder.toString())));
		//Unimed Assistência Corporate
    	if(!mModel.getUnimedAssistCorporate().equals(mContext.getString(R.string.nao_contratada))){
		// Aggravation is applied here rather than inside calcPremioAssistCorporate, unlike the
		// other premium helpers.
		items.add(new ItemPremio(mContext.getString(R.string.hint_unimed_assist_corporate),
				calcPremioAssistCorporate() * mModel.getAgravacao(),
				getNomeReduzido(mContext.getString(R.string.hint_unimed_assist_corporate))));
    	} else items.add(new ItemPremio(mContext.getString(R.string.hint_unimed_assist_corporate),
				0,
				getNomeReduzido(mContext.getString(R.string.hint_unimed_assist_corporate))));
		//CESTA NATALIDADE 
		items.add(new ItemPremio(mContext.getString(R.string.hint_assist_unimed_cesta_nat),
				calcCestaNatalidade(), 
				getNomeReduzido(mContext.getString(R.string.hint_assist_unimed_cesta_nat))));
		//CESTA BASICA
		stringBuilder = new StringBuilder(mContext.getString(R.string.hint_unimed_cesta_bas));
		if(mModel.getCapitalCestaBasica() > 0){
			stringBuilder.append(" (");
			stringBuilder.append(mModel.getCestaBasica());
			stringBuilder.append(" ");
			stringBuilder.append(Mask.maskMoney(mModel.getCapitalCestaBasica()));
			stringBuilder.append(" qtd. ");
			stringBuilder.append(mModel.getQtdCestaBasica());
			stringBuilder.append(")");
		}
		// This line uses its own full label as the short name instead of the database lookup.
		items.add(new ItemPremio(stringBuilder.toString(),
				calcCestaBasica(), 
				stringBuilder.toString()));
		
		return items;
	}

	/**
	 * Calcula o prêmio do 'Unimed Assistência Corporate' a partir do prêmio cadastrado na base.
	 */
	private double calcPremioAssistCorporate() {
		if (mModel.getUnimedAssistCorporate().equals(mContext.getString(R.string.nao_contratada))){
			return 0.0;
		}
		double result = 0.0;
		SupportDbDao dbHelper = new SupportDbDao(mContext);
		double premio = dbHelper.retrievePremioAssitMultiVida(ASSIST_CORPORATE);
		dbHelper.close();
		int numerodeparcelas = mModel.getItemPeriodicidade().getValorPeriodicidade();
		// No lives factor is applied here: a premium of 10 with factor 1.05 and 12 installments
		// gives 10 × 1.05 × 12 = 126.
		result = (premio * mModel.getItemFator().getValorFator()) * numerodeparcelas;
		return result;
	}

	/**
	 * Auxílio funeral
	 */
	private double calcAuxFuneral(){
		if(mModel.getAuxilioFuneral().equals(mContext.getString(R.string.nao_contratada))){
			return 0.0;
		}
		// For example, 50 lives, factor 1, capital 3000, 12 installments and aggravation 1 give 50
		// × 0.1165 × 3 × 12 = 209.7.
		return mModel.getNumeroVidas() * 
				0.1165 * 
				mModel.getItemFator().getValorFator() *
				mModel.getCapitalAuxilioFuneral() / 1000.0 * 
				mModel.getItemPeriodicidade().getValorPeriodicidade() * 
				mModel.getAgravacao();
	}
	
	/**
	 * Morte acidental complementar
	 */
	private double calcMAComplementar(){
		if(mModel.getMAComplementar().equals(mContext.getString(R.string.nao_contratada))){
			return 0.0;
		}
		// Same shape as the funeral aid premium, but uses 0.0673, the same rate as the
		// MORTE_ACIDENTAL cover.
		return (mModel.getNumeroVidas() * 
				0.0673 * 
				mModel.getItemFator().getValorFator() *
				mModel.getCapitalMAComplementar() / 1000.0 *
				mModel.getItemPeriodicidade().getValorPeriodicidade() * 
				mModel.getAgravacao());
	}
	
	private double calcCestaBasica(){
		double premio = 0.0;
		if(mModel.getCestaBasica().equals(mContext.getString(R.string.nao_contratada))){
			return 0.0;
		}
		SupportDbDao dao = new SupportDbDao(mContext);
		// The rate comes from the database, keyed by basket quantity and capital, and is applied
		// per life with no division by 1000.
		premio = dao.getTaxaCestaBasicaGlobal(mModel.getQtdCestaBasica(), mModel.getCapitalCestaBasica());
		dao.close();
		return premio*  
				mModel.getNumeroVidas() * 
				mModel.getItemFator().getValorFator() * 
				mModel.getItemPeriodicidade().getValorPeriodicidade() * 
				mModel.getAgravacao();
	}

	private double calcCestaNatalidade(){
		
		if(mModel.getCestaNatalidade().equals(mContext.getString(R.string.nao_contratada))){
			return 0.0;
		}
		// Uses a fixed value of 1.72 per life; for example, 10 lives, factor 1 and 12 installments
		// give 206.4.
		return (mModel.getNumeroVidas() *
				1.72 *
				mModel.getItemFator().getValorFator() * 
				mModel.getItemPeriodicidade().getValorPeriodicidade() * 
				mModel.getAgravacao());
	}
		
		private double calcPremioMorteComplementar(){
			// Compares against a literal string rather than the resource, so it only matches when
			// the model holds exactly that text.
			if(mModel.getMorteComplementar().equals("Não Contratada")){
				return 0;
			} 
			return (mModel.getNumeroVidas() *
					0.1165 *
					mModel.getItemFator().getValorFator() *
					mModel.getCapitalMorteComplementar() / 1000.0 *
					mModel.getItemPeriodicidade().getValorPeriodicidade() * 
					mModel.getAgravacao());
		}
		
		public double calcPremioTotal(){
			double result = 0;
			double partial = 0;
			partial = calcPremio();
			result += partial;
			// An item whose premium read throws is left out of the sum instead of stopping the
			// total.
			for(ItemPremio item : mModel.getItemsPremio()){
				
				try{
					partial = Formatter.currency(Formatter.currency(item.getPremio()));
					result += partial; 
				}catch (Exception e) {
					//item.getPremio is null
				}
			}

			return result;
		}
		
		public double calcPremio(){
			//capitalSegurado * taxaseg * frac / 1000
			double dblPremio = 0;
			double cs = mModel.getCapitalSegurado();
			int frac = mModel.getItemPeriodicidade().getValorPeriodicidade();
			double tx = getTaxaComercial();
			// For example, capital 1,000,000, commercial rate 0.25 and 12 installments give
			// 1,000,000 × 0.25 × 12 / 1000 = 3000.
			dblPremio = cs*tx*frac/1000.0;
			

			return dblPremio;
		}

		
		public double getTaxa(){
			double taxa = 0;
			// Reads the cover rows stored in the model, not the list just built by
			// calcItemsCobertura, so the rows must be stored there first.
			for(ItemCobertura cob : mModel.getItemsCobertura()){
				try{
					taxa += cob.getTaxa();
				} catch(Exception e){
					
				}
			}
			return taxa;
		}
		
		/**
		 * Tx. Comercial = Agravação * Fator * Tx.
		 */
		public double getTaxaComercial(){
			// For example, a summed rate of 0.2 with aggravation 1.1 and factor 1.05 gives 0.231.
			return getTaxa() * mModel.getAgravacao() * mModel.getItemFator().getValorFator();
		}
		
		/**
		 * return the id from a planoList
		 */
		private int getPlanId(String plano){
			// Returns 0 when the plan is not found, which is the same as matching the first plan.
			int result = 0;
			ArrayList<String> plans = GlobalVidaModel.getPlanoList();
			for(int i=0; i < plans.size(); i++){
				if(plans.get(i).equals(plano)){
					result = i;
					break;
				}
			}
				
			return result;
		}

		private ItemCobertura getItemCobertura(Cover cover) {

			double capitaltit = mModel.getCapitalSegurado();
			
			// The per-life capital is truncated to two decimals: 1,000,000 over 20 lives gives
			// 50,000, and IPA200 at share 2 gives 100,000, below its 200,000 ceiling.
			double vt = Formatter.truncateRoundPrevidencia(capitaltit / mModel.getNumeroVidas(), 2);
			double capital = Formatter.truncateRoundPrevidencia(vt * cover.getPercentage(), 2);
			
			//O máximo é o limite de segurabilidade
			double max = cover.getMax();
			capital = capital > max ? max : capital;
			
			double premio_int = 0;
			double taxa = cover.getTaxa();
			// The premium is based on the total capital, not on the capped per-life capital:
			// 1,000,000 × 0.1165 / 1000 = 116.5, and times 12 installments gives 1398.
			premio_int = capitaltit * taxa * mModel.getAgravacao() * mModel.getItemFator().getValorFator() / 1000;
			// PREMIO DA COBERTURA
			double premio = premio_int * mModel.getItemPeriodicidade().getValorPeriodicidade();
			
			
			// Every row is tagged as TITULAR, including the spouse and child covers.
			return new ItemCobertura(cover.getCoverName(mContext), capital, premio, taxa, ItemCobertura.PersonType.TITULAR);
		}
		
		private ArrayList<ItemCobertura> calcCoberturaFilhoAP(ArrayList<ItemCobertura> list) {
			double capital = 0;
			double premio = 0;
			for(ItemCobertura i : list){
					// Takes 10% of the accidental-death capital, while the child premium comes
					// from the last APC child row found.
					if(i.getTipo().equals(Cover.MORTE_ACIDENTAL.getCoverName(mContext))){
						capital = i.getImportSegurada() * 0.1;
					
					} else if (i.getTipo().equals(Cover.APC_FILHOS_MORTE_10.getCoverName(mContext))) {
						premio = i.getPremio();
						
					} else if (i.getTipo().equals(Cover.APC_FILHOS_MORTE_25.getCoverName(mContext))) {
						premio = i.getPremio();
						
					}
			}
			
			// The first APC child row's premium becomes the smaller of the capped 10% and its
			// current premium: 80 against 300 sets 80, and 5000 against 300 leaves 300. With no
			// accidental-death row or no child row, capital ends at zero and nothing changes.
			capital = capital > 10000 ? 10000 : capital;
			
			if (!(capital < premio)) {
				capital = premio;
			}

			if (capital > 0) {
				int index = 0;
				for (ItemCobertura i : list) {
					if (i.getTipo().equals(Cover.APC_FILHOS_MORTE_10.getCoverName(mContext))) {
						list.get(index).setPremio(capital);
						break;
					} else if (i.getTipo().equals(Cover.APC_FILHOS_MORTE_25.getCoverName(mContext))) {
						list.get(index).setPremio(capital);
						break;
					}
					index++;
				}
			}
			return list;
		}

		private ArrayList<ItemCobertura> calcCoberturaFilhoVG(ArrayList<ItemCobertura> list) {
			
			double capital = 0;
			double premio = 0;
			for(ItemCobertura i : list){
					if(i.getTipo().equals(Cover.MORTE.getCoverName(mContext))){
						// Same rule as calcCoberturaFilhoAP, but it uses the MORTE capital and the
						// FILHOS_MORTE rows.
						capital = i.getImportSegurada() * 0.1;
					
					} else if (i.getTipo().equals(Cover.FILHOS_MORTE_10.getCoverName(mContext))) {
						premio = i.getPremio();
						
					} else if (i.getTipo().equals(Cover.FILHOS_MORTE_25.getCoverName(mContext))) {
						premio = i.getPremio();
						
					}
			}
			
			capital = capital > 10000 ? 10000 : capital;
			
			if (!(capital < premio)) {
				capital = premio;
			}

			if (capital > 0) {
				int index = 0;
				for (ItemCobertura i : list) {
					if (i.getTipo().equals(Cover.FILHOS_MORTE_10.getCoverName(mContext))) {
						list.get(index).setPremio(capital);
						break;
					} else if (i.getTipo().equals(Cover.FILHOS_MORTE_25.getCoverName(mContext))) {
						list.get(index).setPremio(capital);
						break;
					}
					index++;
				}
			}
			
			
			return list;
		}
		
		
		/**
		 * Cálculo do prêmio do 'Unimed Garantia Funeral' através do cálculo no nível por vida.
		 */
		private double calcPremioGarantFuneral() {
			String plano = mModel.getUnimedGarantFuneral();

			if (plano.equals("Não Contratada")){
				return 0;
			}
			
			SupportDbDao dbHelper = new SupportDbDao(mContext);
			double premio_vida = dbHelper.retrievePremioGarantiaFuneralGlobalVida(plano);
			dbHelper.close();
			long vidas = mModel.getNumeroVidas();
			int numerodeparcelas = mModel.getItemPeriodicidade().getValorPeriodicidade();
			double premioFinal;
			// Per-life premium × factor × lives × installments × aggravation, then rounded to two
			// decimals through Formatter.
			premioFinal = (premio_vida * mModel.getItemFator().getValorFator() * vidas * numerodeparcelas) * mModel.getAgravacao();
			premioFinal = Formatter.truncateRoundPrevidencia(premioFinal , 2);
			return premioFinal;
		}

		/**
		 * Buscar o nome reduzido na base
		 */
		private String getNomeReduzido(String string) {
			SupportDbDao dao = new SupportDbDao(mContext);
			// Looked up by the full display label, capital suffix included, with an empty second
			// argument.
			String result = dao.retrieveNomeReduzido(string, "");
			dao.close();
			return result;
		}

}
