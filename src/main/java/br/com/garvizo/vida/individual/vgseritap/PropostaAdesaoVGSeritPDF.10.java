package br.com.garvizo.vida.individual.vgseritap;

import br.com.garvizo.model.DpsPergunta;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.vida.VidaPDF;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

/**
 * Builds the tables of the adesão proposal PDF from a VGSeritAPModel. Every answer is read by
 * fixed position from getDpsPerguntas(), so reordering that list changes which question feeds each
 * box.
 */
public class PropostaAdesaoVGSeritPDF extends VidaPDF<VGSeritAPModel> {

	private VGSeritAPModel proposta;
	
	Font smallFont10 ;
	Font smallFont9 ;
	Font smallFont960;
	
	/**
	 * Builds the pregnancy line. Labels alternate with bordered value boxes, and every value comes
	 * from the auxiliary fields of question 6.
	 */
	public PdfPTable getTableNumGestacoes() throws DocumentException{
		PdfPTable table = new PdfPTable(11);
		table.setWidthPercentage(100f);
		// There must be exactly 11 widths, one per column, or setWidths throws a
		// DocumentException. The 0.5 columns are the narrow value boxes.
		table.setWidths(new float[] { 2.1f, 0.5f, 1.8f, 0.5f, 1.00f, 0.5f, 1.5f, 0.5f, 2.0f, 0.5f, 3.0f });
		PdfPCell c1 = new PdfPCell(new Paragraph("Nº de gestações", smallFont10));
		c1.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c1);
		
		// Values start empty, so a field that fails the check below prints as an empty box rather
		// than as text.
		String titular = "";
		String c_partos = "";
		String c_cesarianas = "";
		String p_normais = "";
		String abortos = "";

		// String.valueOf yields the literal "null" when the field is null
		if(String.valueOf(((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoAuxi1)!="null") {
			titular = ((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoAuxi1.toString();
		}
		
		if(titular.equals("0")) {
			titular="0";
		}
		 
		PdfPCell c2 = new PdfPCell(new Paragraph(titular, smallFont10));
		c2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
		c2.setBorderWidthTop(1);
		c2.setBorderWidthRight(1);
		c2.setBorderWidthLeft(1);
		c2.setBorderWidthBottom(1);
		table.addCell(c2);
		PdfPCell c3 = new PdfPCell(new Paragraph(", nº de partos", smallFont10));
		c3.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c3);
		
		if(String.valueOf(((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoAuxi2)!="null") {
			// When the number of gestações is "0", this count prints as "0" whatever value is
			// stored. The same rule applies to cesarianas, partos normais and abortos.
			if(titular.equals("0")) {
				c_partos = "0";
			}else {
				c_partos = ((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoAuxi2.toString();
			}
		}else {
			c_partos = "";
		}
		
		PdfPCell cC = new PdfPCell(new Paragraph(c_partos, smallFont10));
		cC.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
		cC.setBorderWidthTop(1);
		cC.setBorderWidthRight(1);
		cC.setBorderWidthLeft(1);
		cC.setBorderWidthBottom(1);
		table.addCell(cC);
		
		PdfPCell c5 = new PdfPCell(new Paragraph(", sendo", smallFont10));
		c5.setBorder(PdfPCell.NO_BORDER);
		c5.setBorderWidthTop(0);
		c5.setBorderWidthLeft(0);
		c5.setBorderWidthRight(0);
		table.addCell(c5);
		
		if(String.valueOf(((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoAuxi3)!="null") {
			if(titular.equals("0")) {
				c_cesarianas = "0";
			}else {
				c_cesarianas = ((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoAuxi3.toString();
			}
		}
		
		PdfPCell c6 = new PdfPCell(new Paragraph(c_cesarianas, smallFont10));
		c6.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
		c6.setBorderWidthTop(1);
		c6.setBorderWidthRight(1);
		c6.setBorderWidthLeft(1);
		c6.setBorderWidthBottom(1);
		table.addCell(c6);
		PdfPCell c7 = new PdfPCell(new Paragraph("cesarianas,", smallFont10));
		c7.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c7);
		
		if(String.valueOf(((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoAuxi4)!="null") {
			if(titular.equals("0")) {
				p_normais = "0";
			}else {
				p_normais = ((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoAuxi4.toString();
			}
		}
		
		PdfPCell c8 = new PdfPCell(new Paragraph(p_normais, smallFont10));
		c8.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
		c8.setBorderWidthTop(1);
		c8.setBorderWidthRight(1);
		c8.setBorderWidthLeft(1);
		c8.setBorderWidthBottom(1);
		table.addCell(c8);
		PdfPCell c9 = new PdfPCell(new Paragraph("partos normais,", smallFont10));
		c9.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c9);
		
		if(String.valueOf(((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoAuxi5)!="null") {
			if(titular.equals("0")) {
				abortos="0";
			}else {
				abortos =  ((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoAuxi5.toString();
			}
		}
		
		PdfPCell c10 = new PdfPCell(new Paragraph(abortos, smallFont10));
		c10.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
		c10.setBorderWidthTop(1);
		c10.setBorderWidthRight(1);
		c10.setBorderWidthLeft(1);
		c10.setBorderWidthBottom(1);
		table.addCell(c10);
		PdfPCell c11 = new PdfPCell(new Paragraph("abortos. Indique as datas", smallFont10));
		c11.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c11);
		
		String descricaoConjuge = "";
		if(String.valueOf(((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoConjuge)!="null") {
			descricaoConjuge = ((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoConjuge.toString();
		}
		
		String descricaoTB = "";
		if(String.valueOf(((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoTitular)!="null") {
			descricaoTB = ((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoTitular.toString();
		}
		descricaoTB = descricaoTB + descricaoConjuge;	
		
		String txtInformacoesPessoais = "das gestações e se ocorreram problemas em alguma delas. Especifique.";
		PdfPCell c12 = new PdfPCell(new Paragraph(txtInformacoesPessoais, smallFont10));
		c12.setBorder(PdfPCell.NO_BORDER);
		// The eleven cells added above (c1 to c11) fill the first row exactly. Spanning all 11
		// columns puts this sentence on its own full row.
		c12.setColspan(11);
		table.addCell(c12);
		return table;
		
	}

	/**
	 * Builds the pathology, exam and smoking checklist for one participant. "Titular" reads
	 * respostas index 1 and any other value reads index 0, so the respostas of each question must
	 * hold both entries. A null tipoParticipante throws.
	 */
	public PdfPTable getTableItem9(String tipoParticipante) throws DocumentException {
		int participante = tipoParticipante.equals("Titular")?1:0;
		
		PdfPTable tabItem9 = new PdfPTable(4);
		tabItem9.setWidthPercentage(100f);

		tabItem9.setWidths(new float[] {  0.241f, 0.1967f, 0.1677f, 0.3913f});
		PdfPCell c1 = new PdfPCell(new Paragraph(tipoParticipante+":", smallFont10));
		c1.setBorder(PdfPCell.NO_BORDER);
		c1.setColspan(4);
		tabItem9.addCell(c1);

		PdfPCell c2 = new PdfPCell(new Paragraph("Tem, ou teve, alguma das seguintes patologias:", smallFont10));
		c2.setBorder(PdfPCell.NO_BORDER);
		c2.setColspan(4);
		tabItem9.addCell(c2);
		
		// A box is checked only when the answer's string form is exactly "true". Anything else,
		// including "TRUE", leaves it unchecked.
		boolean chkHipertensao = ((DpsPergunta)this.proposta.getDpsPerguntas().get(8)).respostas.get(participante).resposta.toString().equals("true")?true:false;
		PdfPCell c3 = new PdfPCell(getCheckOptionAlign(chkHipertensao, "Hipertensão", smallFont10,8));
		c3.setBorder(PdfPCell.NO_BORDER);
		// The negative top padding raises the check option by 6 points. The same adjustment is
		// repeated on every check cell.
		c3.setPaddingTop(-6);
		tabItem9.addCell(c3);
		
		boolean chkDiabetes = ((DpsPergunta)this.proposta.getDpsPerguntas().get(11)).respostas.get(participante).resposta.toString().equals("true")?true:false;
		PdfPCell c4 = new PdfPCell(getCheckOptionAlign(chkDiabetes, "Diabetes", smallFont10,8));
		c4.setBorder(PdfPCell.NO_BORDER);
		c4.setPaddingTop(-6);
		tabItem9.addCell(c4);
		
		boolean chkCancer = ((DpsPergunta)this.proposta.getDpsPerguntas().get(12)).respostas.get(participante).resposta.toString().equals("true")?true:false;
		PdfPCell c5 = new PdfPCell(getCheckOptionAlign(chkCancer, "Câncer", smallFont10,8));
		c5.setBorder(PdfPCell.NO_BORDER);
		c5.setPaddingTop(-6);
		tabItem9.addCell(c5);

		boolean chkAIDS = ((DpsPergunta)this.proposta.getDpsPerguntas().get(13)).respostas.get(participante).resposta.toString().equals("true")?true:false;
		PdfPCell c6 = new PdfPCell(getCheckOptionAlign(chkAIDS, "AIDS", smallFont10,8));
		c6.setBorder(PdfPCell.NO_BORDER);
		c6.setPaddingTop(-6);
		tabItem9.addCell(c6);
		
		// This is a separate 4-column table, so the "Doenças:" row can use column widths different
		// from the outer row. It is added back as a single cell spanning all 4 outer columns.
		PdfPTable tableDoencas = new PdfPTable(4);
		tableDoencas.setWidthPercentage(100);
		tableDoencas .setWidths(new float[] { 0.16f, 0.2087f, 0.2683f, 0.3546f });
		
		PdfPCell labelCell = new PdfPCell(new Paragraph("Doenças:",smallFont960));
		labelCell.setBorder(PdfPCell.NO_BORDER);
		labelCell.setPaddingRight(0);
		tableDoencas.addCell(labelCell);
		
		boolean chkCardiacas = ((DpsPergunta)this.proposta.getDpsPerguntas().get(9)).respostas.get(participante).resposta.toString().equals("true")?true:false;
		PdfPCell celula1 = new PdfPCell(getCheckOptionAlign(chkCardiacas, "Cardíacas", smallFont960,8));
		celula1.setBorder(PdfPCell.NO_BORDER);
		celula1.setPaddingTop(-6);
		celula1.setPaddingRight(0);
		tableDoencas .addCell(celula1);
		
		boolean chkRespiratorias = ((DpsPergunta)this.proposta.getDpsPerguntas().get(10)).respostas.get(participante).resposta.toString().equals("true")?true:false;
		PdfPCell celula2 = new PdfPCell(getCheckOptionAlign(chkRespiratorias,"Respiratórias",smallFont960,8));
		celula2.setBorder(PdfPCell.NO_BORDER);
		celula2.setPaddingTop(-6);
		tableDoencas .addCell(celula2);
		
		boolean chkOsteomusculares = ((DpsPergunta)this.proposta.getDpsPerguntas().get(22)).respostas.get(participante).resposta.toString().equals("true")?true:false;
		PdfPCell celula3 = new PdfPCell(getCheckOptionAlign(chkOsteomusculares, "Osteomusculares", smallFont960,8));
		celula3.setBorder(PdfPCell.NO_BORDER);
		celula3.setPaddingTop(-6);
		tableDoencas .addCell(celula3);
		PdfPCell celulaDoencas = new PdfPCell(tableDoencas);
		celulaDoencas.setBorder(PdfPCell.NO_BORDER);
		celulaDoencas .setColspan(4);
		tabItem9.addCell(celulaDoencas);
		
		// "Outras" has no yes/no answer. It is checked when this participant's free text for
		// question 14 is non-empty. Both texts must be non-null, because isEmpty is called on
		// each.
		boolean chkOutrasPato;
		if (((DpsPergunta)this.proposta.getDpsPerguntas().get(14)).esclarecimentoTitular.isEmpty() && ((DpsPergunta)this.proposta.getDpsPerguntas().get(14)).esclarecimentoConjuge.isEmpty()) {
			chkOutrasPato = false;
		}else if (participante==1) {
			chkOutrasPato = ((DpsPergunta)this.proposta.getDpsPerguntas().get(14)).esclarecimentoTitular.isEmpty()?false:true;
		}else {
			chkOutrasPato = ((DpsPergunta)this.proposta.getDpsPerguntas().get(14)).esclarecimentoConjuge.isEmpty()?false:true;
		}
		// The first two cells span all 3 columns, so the three exam options below share one row.
		PdfPTable tableExameOutras = new PdfPTable(3);
		tableExameOutras.setWidthPercentage(100);
		tableExameOutras.setWidths(new float[] { 0.2457f, 0.2310f, 0.5290f});
		PdfPCell celula4 = new PdfPCell(getCheckOption(chkOutrasPato, "Outras: _________________________________?", smallFont9,8));
		celula4.setBorder(PdfPCell.NO_BORDER);
		celula4.setColspan(3);
		celula4.setPaddingTop(-6);
		tableExameOutras.addCell(celula4);

		PdfPCell celula5 = new PdfPCell(new Paragraph("Já foi submetido à exames especializados, como por exemplo:", smallFont10));
		celula5.setBorder(PdfPCell.NO_BORDER);
		celula5.setColspan(3);
		tableExameOutras.addCell(celula5);
		
		boolean chkCateterismo = ((DpsPergunta)this.proposta.getDpsPerguntas().get(15)).respostas.get(participante).resposta.toString().equals("true")?true:false;
		PdfPCell celula6 = new PdfPCell(getCheckOptionAlign(chkCateterismo, "Cateterismo", smallFont10,8));
		celula6.setBorder(PdfPCell.NO_BORDER);
		celula6.setPaddingTop(-6);
		tableExameOutras.addCell(celula6);

		boolean chkTomografia = ((DpsPergunta)this.proposta.getDpsPerguntas().get(16)).respostas.get(participante).resposta.toString().equals("true")?true:false;
		PdfPCell celula7 = new PdfPCell(getCheckOptionAlign(chkTomografia, "Tomografia", smallFont10,8));
		celula7.setBorder(PdfPCell.NO_BORDER);
		celula7.setPaddingTop(-6);
		tableExameOutras.addCell(celula7);
		
		boolean chkRessonancia = ((DpsPergunta)this.proposta.getDpsPerguntas().get(17)).respostas.get(participante).resposta.toString().equals("true")?true:false;
		PdfPCell celula8 = new PdfPCell(getCheckOptionAlign(chkRessonancia, "Ressonância", smallFont10,8));
		celula8.setBorder(PdfPCell.NO_BORDER);
		celula8.setPaddingTop(-6);
		// The extra left padding applies only to this option, which shifts it right within its
		// column.
		celula8.setPaddingLeft(10);
		tableExameOutras.addCell(celula8);
		
		PdfPCell celula9 = new PdfPCell(new Paragraph("Em caso afirmativo, anexar os resultados dos exames.", smallFont10));
		celula9.setBorder(PdfPCell.NO_BORDER);
		celula9.setColspan(3);
		tableExameOutras.addCell(celula9);
		
		boolean chkFumante = ((DpsPergunta)this.proposta.getDpsPerguntas().get(18)).respostas.get(participante).resposta.toString().equals("true")?true:false;
		PdfPCell celula10 = new PdfPCell(getCheckOptionAlign(chkFumante, "Fumante", smallFont10,8));
		celula10.setBorder(PdfPCell.NO_BORDER);
		celula10.setPaddingTop(-6);
		tableExameOutras.addCell(celula10);
		
		boolean chkNaoFumante = ((DpsPergunta)this.proposta.getDpsPerguntas().get(19)).respostas.get(participante).resposta.toString().equals("true")?true:false;
		PdfPCell celula11 = new PdfPCell(getCheckOptionAlign(chkNaoFumante, "Não fumante", smallFont10,8));
		celula11.setBorder(PdfPCell.NO_BORDER);
		celula11.setColspan(3);
		celula11.setPaddingTop(-6);
		tableExameOutras.addCell(celula11);

		// This one-column wrapper stacks the checklist table and the exam table. Zero padding
		// keeps both inner tables flush with the outer width.
		PdfPTable tableItem9 = new PdfPTable(1);
		tableItem9.setWidthPercentage(100f);
		
		PdfPCell celulaItem9 = new PdfPCell(tabItem9);
		celulaItem9.setBorder(PdfPCell.NO_BORDER);
		celulaItem9.setPadding(0);
		tableItem9.addCell(celulaItem9);
		
		PdfPCell celulaExame = new PdfPCell(tableExameOutras);
		celulaExame.setBorder(PdfPCell.NO_BORDER);
		celulaExame.setPadding(0);
		tableItem9.addCell(celulaExame);
		
		return tableItem9;
	}
	
	/**
	 * Builds the weight and height line for one participant. Weight comes from question 20 and
	 * height from question 21, using the titular or cônjuge text depending on tipoParticipante.
	 */
	public PdfPTable getTableItem10(String tipoParticipante) throws DocumentException {
		boolean titular = tipoParticipante.equals("Titular");
		PdfPTable table = new PdfPTable(3);
		table.setWidthPercentage(100f);
		table.setWidths(new float[] { 2.2f, 2.2f, 2.2f });

		PdfPCell c1 = new PdfPCell(new Paragraph(tipoParticipante + ":", smallFont9));
		c1.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c1);
		
		String peso;
		if (titular) {
			peso = ((DpsPergunta)this.proposta.getDpsPerguntas().get(20)).esclarecimentoTitular;
		}else {
			peso = ((DpsPergunta)this.proposta.getDpsPerguntas().get(20)).esclarecimentoConjuge;
		}
		
		// A null or empty value is replaced by a blank line to be filled in by hand. For example,
		// a value of "72" prints "Peso: 72", while null prints "Peso: __________".
		String novaPeso = (peso==null || peso.equals(""))? "__________":"";
		PdfPCell c2 = new PdfPCell(new Paragraph("Peso: " + novaPeso + (peso == null ? "" : peso), smallFont9));
		c2.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c2);
		
		String altura;
		if (titular) {
			altura = ((DpsPergunta)this.proposta.getDpsPerguntas().get(21)).esclarecimentoTitular;
		}else {
			altura = ((DpsPergunta)this.proposta.getDpsPerguntas().get(21)).esclarecimentoConjuge;
		}
		
		String novaAltura = (altura==null || altura.equals(""))? "__________":"";
		PdfPCell c3 = new PdfPCell(new Paragraph("Altura: " + novaAltura + (altura == null ? "" : altura), smallFont9));
		c3.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c3);
		
		return table;
	}

}
