/*
 * Computes monthly income factors for pension plans. Most methods return 1 divided by an annuity
 * value and pass it through `Formatter.truncateRoundPrevidencia` with the caller's format. The
 * annuity values are built from Nx/Dx values read from `SupportDbDao` by age in months and sex,
 * and for reversible plans also from a joint-life table of the holder and the beneficiary. The
 * reversible variants add the holder's annuity to the beneficiary's part weighted by the reversion
 * index or the annual percentage. The "Otimizado" variants build the joint table in memory from
 * one `retrieveLxTable` read; the other path runs one query per row. Each `SupportDbDao` opened
 * here is closed after its reads.
 */
package br.com.garvizo.calc;

import android.content.Context;

import br.com.garvizo.calc.tabelas.AT200;
import br.com.garvizo.database.SupportDbDao;
import br.com.garvizo.model.PrevModel;
import br.com.garvizo.util.DateUtil;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FatorAtuarialCalc {

  /**
   * The factor is 1/(Nx/Dx). For example, Nx 200 and Dx 10 give an annuity of 20 and a factor of
   * 0.05 before formatting.
   */
  public double calcRendaMensalVitalicia(double Nx, double Dx, int format) {
    return Formatter.truncateRoundPrevidencia((1 / (this.getAx(Nx,Dx))),format);
  }

  /**
   * Uses the temporary annuity (NxTitular − NxPrazo)/Dx. For example, (200 − 80)/10 = 12 gives a
   * factor of 1/12.
   */
  public double calcRendaMensalTemporaria(double NxTitular, double NxPrazo , double Dx, int format) {
    return Formatter.truncateRoundPrevidencia((1 / (((NxTitular - NxPrazo) / Dx))),format);
  }

  /**
   * Adds the minimum-term months to Nx/Dx. For example, Nx 200, Dx 10 and 60 months give 1/(20 +
   * 60) = 0.0125.
   */
  public double calcRendaMensalVitaliciaPrazoMinimo(int idadeEmMeses, int quantidadeMesesPrazoMinimo, double Nx, double Dx, int format) {
    return Formatter.truncateRoundPrevidencia(1 / ((((Nx / Dx)) + quantidadeMesesPrazoMinimo)),format);
  }
  /**
   * Walks `listDxy` from last to first. `ay` sums `dx` of every row except index 0, and `nxy` ends
   * holding row 0's `dx`. For example, `dx` values [4, 2, 1] give ay 3, nxy 4 and a ratio of 0.75.
   * An empty list leaves 0/0, which is NaN.
   */
  public double calcRendaMensalVitaliciaReversivelBenef(PrevModel prevModel, ArrayList<AT200> listDxy, double NxTitular, double DxTitular, double NxBeneficiario, double DxBeneficiario, int format){
    FatorAtuarialCalc f = new FatorAtuarialCalc();
    double Axt = f.getAx(NxTitular,DxTitular);
    double Axn = f.getAx(NxBeneficiario, DxBeneficiario);
    int index = listDxy.size() - 1;
    double ay = 0.0;
    double nxy = 0.0;
    for(; index >= 0; index--) {
      AT200 v = listDxy.get(index);
      if(index > 0) {
        ay = ay + v.dx;
      }
      nxy = v.dx;
    }
    double r = 1/(Axt + (prevModel.getIndiceReversao() * (Axn - ay/nxy)));
    return Formatter.truncateRoundPrevidencia(r,format);
  }
  /**
   * The holder's age is the exit age in years times 12. The beneficiary's age is their months of
   * age at the data base plus the contribution time. In both cases Nx is read one month past the
   * age and Dx at the age itself.
   */
  public double calcRendaMensalVitaliciaReversivelBenefOtimizado(Context context, PrevModel prevModel, int prazo, int format){
    int idadeTitularMeses = prevModel.getIdadeSaida()*12;
    int idadeBeneficiarioMeses = DateUtil.getIdadeMeses(DateUtil.parseToCalendar(prevModel.getDataNascimentoBeneficiario()),prevModel.getDataBase()) + prevModel.getTempoContribuicao();

    SupportDbDao support = new SupportDbDao(context);

    double NxTitular = support.retrieveNx((idadeTitularMeses + 1), prevModel.getSexoTitular());
    double DxTitular = support.retrieveDx((idadeTitularMeses), prevModel.getSexoTitular());

    double NxBeneficiario = support.retrieveNx((idadeBeneficiarioMeses + 1),prevModel.getSexoBeneficiario());
    double DxBeneficiario = support.retrieveDx((idadeBeneficiarioMeses), prevModel.getSexoBeneficiario());

    support.close();

    double Axt = getAx(NxTitular, DxTitular);
    double Axn = getAx(NxBeneficiario, DxBeneficiario);

    // Sex becomes a column index in the lx table: "Masculino" maps to 0 and any other value maps
    // to 1.
    double[][] listDxy = getLxLyDxyTable(
            context
            ,idadeTitularMeses
            ,idadeBeneficiarioMeses
            ,!(prevModel.getSexoTitular().equals("Masculino")) ? 1 : 0
            ,!(prevModel.getSexoBeneficiario().equals("Masculino")) ? 1 : 0
    );

    // Sums column 2 over rows 1 to the end, excluding row 0.
    double nxy = calcSomaNxyDaTabela(listDxy); // soma dos nxy da tabela

    double ay = Axn - (nxy / listDxy[0][2]); // o 2 é a posição do valor a ser considerado nxy na matriz

    // For example, Axt 150, ay 30 and reversion index 0.6 give 1/(150 + 18) = 1/168.
    double r = 1/(Axt + (prevModel.getIndiceReversao() * ay));

    return Formatter.truncateRoundPrevidencia(r, format);
  }
  /**
   * Non-optimized version. The deferment is measured to the calculation date, and the joint table
   * comes from the deprecated per-row query path.
   */
  public double calcRendaMensalVitaliciaRevConjContMenores(Context context, PrevModel prevModel, int format){
    ProvisaoAcumuladoCalc provAcCalc = new ProvisaoAcumuladoCalc();

    int prazoDiferimento = provAcCalc.calcPrazoDiferimento(prevModel.getDataNascimentoTitular(),prevModel.getDtCalculoMillis(),prevModel.getIdadeSaida());

    int idadeFilhosEmMeses = Util.getTotalMonths(prevModel.getDataNascimentoFilho());

    int idadeSaidaTitularMeses = (prevModel.getIdadeSaida()*12);
    int idadeBeneficiarioProjetadaPosDiferimento = Util.getTotalMonths(prevModel.getDataNascimentoBeneficiario()) + prazoDiferimento;

    // número de meses de pagamento de prazo certo para filhos
    int idadeFilhoEmMesesProjetadaPosDiferimento = prazoDiferimento + idadeFilhosEmMeses;
    // Children receive certain-term payments up to 252 months of age. A child projected at 200
    // months gives a `prazoFilho` of 52; 252 or more gives 0.
    int prazoFilho = (idadeFilhoEmMesesProjetadaPosDiferimento > 252) ? 0 : 252 - idadeFilhoEmMesesProjetadaPosDiferimento ;

    SupportDbDao support = new SupportDbDao(context);

    double NxTitular = support.retrieveNx( // Nx x idadeSaida
            (idadeSaidaTitularMeses+1)
            , prevModel.getSexoTitular());

    double DxTitular = support.retrieveDx( // Dx x idadeSaida
            (idadeSaidaTitularMeses)
            , prevModel.getSexoTitular());

    // Shifting Nx by `prazoFilho` splits the holder's annuity in two. `parcelaTitular` uses the
    // shifted Nx, and `parcelaDiferida` takes the remainder, so their sum equals
    // NxTitular/DxTitular.
    double NxTitularPrazoCerto = support.retrieveNx( // Nx x idadeSaidaProjetada
            (idadeSaidaTitularMeses+1) + prazoFilho
            , prevModel.getSexoTitular());

    double NxBeneficiarioMaiorIdade = support.retrieveNx( // Nx x idadeBeneficiarioProjetada
             idadeBeneficiarioProjetadaPosDiferimento + 1 + prazoFilho
            , prevModel.getSexoBeneficiario());

    double DxBeneficiario = support.retrieveDx( // Dx x idadeBeneficiarioProjetada
            (idadeBeneficiarioProjetadaPosDiferimento)
            , prevModel.getSexoBeneficiario());

    support.close();

    // The deprecated builder issues two queries per row for 1392 rows.
    ArrayList<AT200> listDxy = getDxyTable(
            context
            ,idadeSaidaTitularMeses
            ,idadeBeneficiarioProjetadaPosDiferimento
            ,prevModel.getSexoTitular()
            ,prevModel.getSexoBeneficiario()
    );

    // percentual anual / 100
    float i = prevModel.getPercentAno() / 100f;

    // R.: parcela do titular
    double parcelaTitular = Formatter.truncate((NxTitularPrazoCerto / DxTitular), format);
    // R.: parcela deferida
    double parcelaDiferida = Formatter.truncate(((NxTitular - NxTitularPrazoCerto) / DxTitular), format);
    // When `prazoFilho` is 0 the numerator is 1 − 1, so this term becomes 0. Otherwise it grows
    // with `prazoFilho`.
    double parcelaPrazoCerto = ((1 - (prazoFilho==0?1:Math.pow(0.9975398, prazoFilho)))/0.00246627);
    // R.: parcela do beneficiário
    double parcelaBeneficiario = Formatter.truncate((NxBeneficiarioMaiorIdade / DxBeneficiario), format);
    // R.: cálculo Nxy
    int index = listDxy.size() - 1;
    // Unlike the loop in `calcRendaMensalVitaliciaReversivelBenef`, row 0 is added to `ay` too,
    // and `nxy` ends as row 0's `dx`. So (ay − nxy)/nxy is again the later rows' sum over the
    // first.
    double ay = 0.0;
    double nxy = 0.0;
    for(; index >= 0; index--) {
      AT200 v = listDxy.get(index);
      ay = ay + v.dx;
      nxy = v.dx;
    }

    // The holder part counts in full. The deferred part is weighted by (1 − i), and the
    // certain-term and beneficiary parts by i. For example, a 60% annual percentage gives i = 0.6.
    double calc = 0d;

    // R.: = Parcela titular + deferida + Fator Prazo Certo + Parcela Beneficiário
    calc = parcelaTitular + ((1-i) * parcelaDiferida) + (i * parcelaPrazoCerto) + (i * (parcelaBeneficiario - ((ay-nxy)/nxy)));

    double r = 1/(calc);

    return Formatter.truncateRoundPrevidencia(r, format);
  }
  public double calcRendaMensalVitaliciaRevConjContMenoresOtimizado(Context context, PrevModel mPrev, int format){
    ProvisaoAcumuladoCalc provAcCalc = new ProvisaoAcumuladoCalc();

    // Deferment is measured to the data base here, whereas the non-optimized version uses the
    // calculation date. `calcIdadeEmMeses` takes the data base as a dd/MM/yyyy string.
    int prazoDiferimento = provAcCalc.calcPrazoDiferimento(mPrev.getDataNascimentoTitular(),mPrev.getDataBase().getTimeInMillis(),mPrev.getIdadeSaida());

    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
    String dataBaseString = sdf.format(mPrev.getDataBase().getTime());

    int idadeTitularEmMeses = mPrev.getIdadeSaida()*12;
    int idadeBeneficiarioEmMeses = provAcCalc.calcIdadeEmMeses(mPrev.getDataNascimentoBeneficiario(),dataBaseString) + prazoDiferimento;
    // The child's age already includes the deferment, so the projected value below is the same
    // number.
    int idadeFilhosEmMeses = prazoDiferimento + provAcCalc.calcIdadeEmMeses(mPrev.getDataNascimentoFilho(),dataBaseString);

    // número de meses de pagamento de prazo certo para filhos
    int idadeFilhoEmMesesProjetadaPosDiferimento = idadeFilhosEmMeses;
    int prazoFilho = (idadeFilhoEmMesesProjetadaPosDiferimento > 252) ? 0 : 252 - idadeFilhoEmMesesProjetadaPosDiferimento;

    int idadeSaidaTitularMeses = idadeTitularEmMeses;

    int idadeBeneficiarioProjetadaPosDiferimento = idadeBeneficiarioEmMeses;

    double[][] listDxy = this.getLxLyDxyTable(
            context
            ,idadeSaidaTitularMeses
            ,idadeBeneficiarioProjetadaPosDiferimento
            ,!(mPrev.getSexoTitular().equals("Masculino")) ? 1 : 0
            ,!(mPrev.getSexoBeneficiario().equals("Masculino")) ? 1 : 0
    );

    SupportDbDao support = new SupportDbDao(context);

    // R.: pagamento de prazo certo
    double NxTitularPrazoCerto = support.retrieveNx(
            (idadeSaidaTitularMeses +1) + prazoFilho
            ,mPrev.getSexoTitular()
    );

    double NxTitular = support.retrieveNx(
            (idadeSaidaTitularMeses+1)
            ,mPrev.getSexoTitular()
    );

    double DxTitular = support.retrieveDx(
            idadeSaidaTitularMeses
            ,mPrev.getSexoTitular()
    );

    // R.: pagamento de prazo certo para o beneficiário
    double NxBeneficiarioMaiorIdade = support.retrieveNx(
           (idadeBeneficiarioProjetadaPosDiferimento + 1 + prazoFilho)
            ,mPrev.getSexoBeneficiario()
    );

    double DxBeneficiario = support.retrieveDx(
            (idadeBeneficiarioProjetadaPosDiferimento)
            ,mPrev.getSexoBeneficiario()
    );

    support.close();

    // percentual anual / 100
    float i = mPrev.getPercentAno();
    i = i/100f;

    // R.: parcela do titular
    double parcelaTitular = NxTitularPrazoCerto / DxTitular;
    // R.: parcela da pensão deferida para o titular
    double parcelaDiferida = (NxTitular - NxTitularPrazoCerto)/DxTitular;
    // R.: parcela do beneficiário
    double parcelaBeneficiario = NxBeneficiarioMaiorIdade/DxBeneficiario;
    // R.: cálculo Nxy
    double nxy = calcSomaNxyDaTabelaComLimite(listDxy,idadeSaidaTitularMeses + prazoFilho + 1);
    nxy = nxy/listDxy[0][2]; // o 2 é a posição do valor a ser considerado nxy na matriz

    // The certain-term part here is `prazoFilho` × i, not the discounted factor used in the
    // non-optimized version. For example, 52 months and i 0.6 give 31.2.
    double calc = 0;

    // R.: = Parcela titular + deferida + Fator Prazo Certo + Parcela Beneficiário
    calc = parcelaTitular + ((1f-i) * parcelaDiferida) + (prazoFilho * (double) i) + (i * (parcelaBeneficiario -nxy));
    double r = 1/(calc);

    return Formatter.truncateRoundPrevidencia(r, format);
  }

  /**
   * Fills one row per lx row except the last (count < length − 1), so the final result row stays
   * at zero. Each row reads lx at holder age + count and at beneficiary age + count, clamped to
   * the table's last row. For example, with 100 rows, age 97 at count 5 gives 102 ≥ 99 and reads
   * row 99.
   */
  private double[][] getLxLyDxyTable(Context context, int idadeTitularMeses, int idadeBeneficiarioMeses, int indiceLxTitular, int indiceLxy){
    int count = 0;
    SupportDbDao support = new SupportDbDao(context);
    double[][] listLx = support.retrieveLxTable();
    support.close();

    // `Math.pow(1, …)` evaluates to 1.0, so column 2 is just the product of the two lx values.
    double tuv = Math.pow(1,idadeTitularMeses + idadeBeneficiarioMeses/2);
    double[][] listLxLyDxy = new double[listLx.length][4];
    // coluna [0] = lx titular
    // coluna [1] = lx menor idade
    // coluna [2] = lxy
    // coluna [3] = coluna 3 da tabela lx na idade do titular
    while(count < (listLx.length-1)){
      double lxTitular;
      int proximaIdadeTitular = idadeTitularMeses + count;
      if(proximaIdadeTitular >= (listLx.length-1)){
        lxTitular = listLx[listLx.length-1][indiceLxTitular];
      }else{
        lxTitular = listLx[proximaIdadeTitular][indiceLxTitular];
      }

      double lxBeneficiario;
      int proximaIdadeBeneficiario = idadeBeneficiarioMeses + count;
      if(proximaIdadeBeneficiario >= (listLx.length-1)){
        lxBeneficiario = listLx[listLx.length-1][indiceLxy];
      }else {
        lxBeneficiario = listLx[proximaIdadeBeneficiario][indiceLxy];
      }

      // R.: obtem o valor de Tuv com proximaIdadeTitular e verifica com o maximo permitido
      double Tuv = (proximaIdadeTitular >= (listLx.length-1)) ? listLx[(listLx.length-1)][3] : listLx[proximaIdadeTitular][3];

      listLxLyDxy[count][0] = lxTitular;
      listLxLyDxy[count][1] = lxBeneficiario;
      listLxLyDxy[count][2] = lxTitular * lxBeneficiario * tuv;
      listLxLyDxy[count][3] = Tuv;
      count++;

    }
    return listLxLyDxy;
  }

  /**
   * An empty array throws on the `[0]` access below.
   */
  private double calcSomaNxyDaTabela(double[][] listDxy){
    double r = 0;
    for (int i = 0; i < listDxy.length ; i ++){
      r = r + listDxy[i][2];
    }
    // desconsidera a primeira linha da tabela
    r = r - listDxy[0][2];
    return r;
  }
  /**
   * Walks from the last row down to row 1 and never reads row 0. Each row is added before the
   * test, so the matching row is included. The test uses exact equality, and with no match the
   * result is the sum of rows 1 to the end.
   */
  private double calcSomaNxyDaTabelaComLimite(double[][] listNxy,int limite){
    double soma = 0;
    int i = listNxy.length -1;
    for (; i > 0 ; i --){ // deve ser a partir da segunda posição
      soma = soma + listNxy [i][2];
      if(listNxy[i][3] == limite){ // o 3 é a posição da idade da matriz
        break;
      }
    }
    return soma;
  }
  /**
   * Builds 1392 rows (count 0 to 1391), clamping both ages to 1391. `dx` is lx × ly × 1, since
   * `Math.pow(1, expo)` is 1.
   */
  @Deprecated
  private ArrayList<AT200> getDxyTable(Context context, int idadeTitularMeses, int idadeBeneficiarioMeses, String sexoTitular, String sexoBeneficiario){
    int count = 0;
    SupportDbDao support = new SupportDbDao(context);

    ArrayList<AT200> listDxy = new ArrayList<>();

    while(count <= 1391){
      int xu = idadeTitularMeses + count;
      int xv = idadeBeneficiarioMeses + count;

      xu = xu > 1391 ? 1391 : xu;
      xv = xv > 1391 ? 1391 : xv;

      AT200 v = new AT200();

      v.x = xu;
      v.y = xv;

      v.lx = support.retrieveLx(xu,sexoTitular);
      v.ly = support.retrieveLy(xv,sexoBeneficiario);
      v.expo = (v.x + v.y)/2.0;
      v.pow = Math.pow(1,v.expo);

      v.dx = ( v.lx * v.ly * (v.pow));
      listDxy.add(v);
      count++;
    }
    support.close();
    return listDxy;
  }
  /**
   * Returns 1 over the certain-term months, rounded to 8 places; for example, 120 months gives
   * 0.00833333. The cast to double makes 0 months give Infinity instead of throwing.
   */
  public double calcRendaMensalPrazoCerto(Context context, PrevModel mPrev,int format){
    double r = 1d / (double)mPrev.getMesesPrazoCerto();
    r = Double.valueOf(Formatter.roundWithPlaces(r,8));

    return r;
  }

  /**
   * A Dx of 0 gives Infinity, or NaN when Nx is also 0.
   */
  public double getAx(double Nx, double Dx) {
    return Nx/Dx;
  }

  /**
   * Adds 1 to Ny before dividing. For example, Ny 199 and Dx 10 give 20.
   */
  public double getAy(double Ny, double Dx){
    return (Ny+1)/Dx;
  }
}
