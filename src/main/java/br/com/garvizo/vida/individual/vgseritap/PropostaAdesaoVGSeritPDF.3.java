package br.com.garvizo.vida.individual.vgseritap;

import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.PDF;
import br.com.garvizo.vida.VidaPDF;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Builds the cells of the VG Serit membership proposal PDF. The fonts and proposta must be
 * assigned before any builder below runs, since each one reads them.
 */
public class PropostaAdesaoVGSeritPDF extends VidaPDF<VGSeritAPModel> {

	Font microFont;
	Font microFontBold;
	Font smallFont6;
	Font tinyFont;
	private VGSeritAPModel proposta;

	/**
	 * Codes 1 to 4 check "CLT", "Profissional Liberal", "Servidor Público" and "Outra" in that
	 * order. Any other value leaves all four unchecked.
	 */
	private PdfPCell getNaturezaOcupacao(long natureza) throws MalformedURLException, IOException, DocumentException {

		String[] opcoes = {"CLT", "Profissional Liberal", "Servidor Público", "Outra"};

		// There are four option columns plus one for the "Outra" free text, so the widths array
		// must hold exactly five entries.
		PdfPTable table = new PdfPTable((opcoes.length + 1));
		table.setWidthPercentage(100);
		table.setWidths(new float[]{0.5f, 1.5f, 1.2f, 0.57f, 1.58f});

		PdfPCell tituloCell = new PdfPCell(new Paragraph("Natureza da Ocupação", tinyFont));
		tituloCell.setBorder(PdfPCell.NO_BORDER);
		tituloCell.setColspan(opcoes.length + 1);

		table.addCell(tituloCell);

		String textoOutros = "";
		PdfPCell radioCell;
		PdfPCell cell;

		for (int i = 1;i<=opcoes.length;i++) {
			if (natureza == i) {
				radioCell = getCheckOption(true, opcoes[i - 1], tinyFont, 7);
			} else {
				radioCell = getCheckOption(false, opcoes[i - 1], tinyFont, 7);
			}
			// The negative top padding pulls each check box up toward the title row.
			radioCell.setPaddingTop(-10f);
			table.addCell(radioCell);

			// The free text is filled only for code 4. Otherwise the underlined blank stays empty.
			// The text is cut to fit 86.15001 points in microFont.
			if (natureza == 4) {
				textoOutros = PDF.TruncaTexto(this.proposta.getNaturezaOcupacaoOutros(), microFont, 86.15001f);
			}
		}

		Paragraph textoOutros2 = new Paragraph(textoOutros, microFont);

		cell = new PdfPCell(textoOutros2);
		cell.setPaddingBottom(2f);
		cell.setPaddingLeft(0);
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.setBorderWidthBottom(0.5f);

		PdfPTable t = new PdfPTable(1);
		t.setWidthPercentage(100);
		t.addCell(cell);


		// This is the fifth cell of the option row. It sits beside the "Outra" box as its
		// underlined answer line.
		cell = new PdfPCell(t);
		cell.setBorderWidthTop(0);
		cell.setBorderWidthLeft(0);
		cell.setBorderWidthRight(0);
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.setPaddingBottom(2f);
		table.addCell(cell);

		cell = new PdfPCell(new Paragraph("", microFont));
		cell.setRowspan(2);
		cell.setBorder(PdfPCell.NO_BORDER);
		table.addCell(cell);

		cell = new PdfPCell(table);
		cell.setBorder(PdfPCell.NO_BORDER);

		return cell;
	}
	/**
	 * The value must not be null, because equals is called on it.
	 */
	private PdfPCell getTableEstadoCivil(String estadoCivil) throws MalformedURLException, IOException, DocumentException {
		String[] opcoes = {"Casado", "Solteiro", "Viúvo", "Divorciado", "Outros"};

		PdfPTable table = new PdfPTable(opcoes.length);
		table.setWidths(new float[]{0.8f, 0.8f, 0.6f, 1f, 0.9f});

		PdfPCell tituloCell = new PdfPCell(new Paragraph("Estado Civil", tinyFont));
		tituloCell.setBorder(PdfPCell.NO_BORDER);
		tituloCell.setColspan(opcoes.length);

		table.addCell(tituloCell);

		boolean foiMarcadoOutros = false;
		// "Amasiado" and "Separado" have no box of their own, so they check "Outros" together with
		// "Outros" itself.
		if (estadoCivil.equals("Outros") || estadoCivil.equals("Amasiado") || estadoCivil.equals("Separado")) {
			foiMarcadoOutros = true;
		}

		PdfPCell radioCell;

		for(int i=1;i<=opcoes.length;i++) {
			boolean teste = estadoCivil.equals(opcoes[i-1]);
			// The fifth box ignores the exact match and uses the grouped flag, so all three values
			// above mark it.
			if(i==5) {
				teste = foiMarcadoOutros;
			}
			radioCell = getCheckOption(teste, opcoes[i-1], tinyFont, 7);
			radioCell.setPaddingTop(-10f);
			table.addCell(radioCell);
		}

		PdfPCell cell = new PdfPCell(table);
		cell.setBorder(PdfPCell.NO_BORDER);

		return cell;
	}
	/**
	 * The value must not be null, because equals is called on it.
	 */
	private PdfPCell getRelacionamentoUnimed(String relacionamento) throws MalformedURLException, IOException, DocumentException {
		String[] opcoes = {"Cooperado", "Cliente", "Funcionário", "Outro"};

		PdfPTable table = new PdfPTable(opcoes.length + 1);
		table.setWidths(new float[]{0.9f, 0.7f, 0.9f, 0.55f, 1.85f});

		PdfPCell tituloCell = new PdfPCell(new Paragraph("Relacionamento com o Sistema Unimed", tinyFont));
		tituloCell.setBorder(PdfPCell.NO_BORDER);
		tituloCell.setColspan(opcoes.length + 1);
		table.addCell(tituloCell);

		String tipo = relacionamento;

		// The stored value "Funcionário Unimed" is shown on the shorter "Funcionário" label.
		if (relacionamento.equals("Funcionário Unimed")) {
			tipo = "Funcionário";
		}

		PdfPCell radioCell;
		PdfPCell cell;
		String textoOutros = "";

		for(int i=1;i<=opcoes.length;i++) {

			if (tipo.equals(opcoes[i-1])) {
				radioCell = getCheckOption(true, opcoes[i-1], tinyFont, 7);
			} else {
				radioCell = getCheckOption(false, opcoes[i-1], tinyFont, 7);
			}

			radioCell.setPaddingTop(-10f);
			table.addCell(radioCell);

			// Only "Outro" fills the free-text line. That text is cut to 99.48001 points in
			// microFont.
			if(tipo.equals("Outro")) {
				textoOutros = PDF.TruncaTexto(this.proposta.getRelacionamentoUnimedOutros(), microFont, 99.48001f);
			}
		}

		Paragraph textoOutros2 = new Paragraph(textoOutros, microFont);

		cell = new PdfPCell(textoOutros2);
		cell.setPaddingBottom(2f);
		cell.setPaddingLeft(0);
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.setBorderWidthBottom(0.5f);

		PdfPTable t = new PdfPTable(1);
		t.setWidthPercentage(100f);
		t.addCell(cell);


		cell = new PdfPCell(t);
		cell.setBorderWidthTop(0);
		cell.setBorderWidthLeft(0);
		cell.setBorderWidthRight(0);
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.setPaddingBottom(2f);
		table.addCell(cell);

		cell = new PdfPCell(new Paragraph("", microFont));
		cell.setRowspan(2);
		cell.setBorder(PdfPCell.NO_BORDER);
		table.addCell(cell);

		cell = new PdfPCell(table);
		cell.setBorder(PdfPCell.NO_BORDER);

		return cell;
	}
	/**
	 * Every row must add up to 29 columns. The first row is Nome 20 + CPF 9. The second is 5 + 6 +
	 * 6 + 5 + 1 + 6.
	 */
	private PdfPCell getDadosConjuge() throws DocumentException, MalformedURLException, IOException {

		int colspan = 29;
		PdfPTable table = new PdfPTable(colspan);
		table.setWidthPercentage(100);

		PdfPCell cell = new PdfPCell(new Paragraph("Dados do Cônjuge", microFontBold));
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.setBorderWidthBottom(1f);
		cell.setPaddingBottom(3.5f);
		cell.setColspan(colspan);
		table.addCell(cell);

		cell = new PdfPCell();
		cell.setColspan(20);
		cell.setBorder(PdfPCell.RIGHT);
		cell.setBorderWidthBottom(0.5f);
		cell.setPaddingBottom(2f);
		cell.setPaddingTop(-2f);
		cell.addElement(new Paragraph("Nome", tinyFont));
		cell.addElement(new Paragraph(this.proposta.getNomeConjuge(), smallFont6));
		table.addCell(cell);

		cell = new PdfPCell();
		cell.setColspan(9);
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.setBorderWidthBottom(0.5f);
		cell.setPaddingBottom(2f);
		cell.setPaddingTop(-2f);
		cell.addElement(new Paragraph("CPF / MF", tinyFont));
		cell.addElement(new Paragraph(this.proposta.getCpfMfConjuge(), smallFont6));
		table.addCell(cell);

		cell = new PdfPCell();
		cell.setColspan(5);
		cell.setBorder(PdfPCell.RIGHT);
		cell.setBorderWidthBottom(0.5f);
		cell.setPaddingBottom(2f);
		cell.setPaddingTop(-2f);
		cell.addElement(new Paragraph("Data de Nascimento", tinyFont));
		String data = this.proposta.getDataNascimentoConjuge();
		// An absent or empty birth date becomes a single space, so the value line still takes
		// space like its neighbours.
		if (data == null || "".equals(data)) {
			data = " ";
		}
		cell.addElement(new Paragraph(data, smallFont6));
		table.addCell(cell);

		cell = new PdfPCell();
		cell.setColspan(6);
		cell.setBorder(PdfPCell.RIGHT);
		cell.setBorderWidthBottom(0.5f);
		cell.setPaddingBottom(2f);
		cell.setPaddingTop(-2f);
		cell.addElement(new Paragraph("Documento de Identificação / Tipo", tinyFont));
		cell.addElement(new Paragraph(this.proposta.getDocTipoConjuge(), smallFont6));
		table.addCell(cell);

		cell = new PdfPCell();
		cell.setColspan(6);
		cell.setBorder(PdfPCell.RIGHT);
		cell.setBorderWidthBottom(0.5f);
		cell.setPaddingBottom(2f);
		cell.setPaddingTop(-2f);
		cell.addElement(new Paragraph("Número", tinyFont));
		cell.addElement(new Paragraph(this.proposta.getDocNumeroConjuge(), smallFont6));
		table.addCell(cell);

		cell = new PdfPCell();
		cell.setColspan(5);
		cell.setBorder(PdfPCell.RIGHT);
		cell.setBorderWidthBottom(0.5f);
		cell.setPaddingBottom(2f);
		cell.setPaddingTop(-2f);
		cell.addElement(new Paragraph("Órgão Expedidor", tinyFont));
		cell.addElement(new Paragraph(this.proposta.getDocOrgaoExpedidorConjuge(), smallFont6));
		table.addCell(cell);

		cell = new PdfPCell();
		cell.setColspan(1);
		cell.setBorder(PdfPCell.RIGHT);
		cell.setBorderWidthBottom(0.5f);
		cell.setPaddingBottom(2f);
		cell.setPaddingTop(-2f);
		cell.addElement(new Paragraph("UF", tinyFont));
		cell.addElement(new Paragraph(this.proposta.getDocUfConjuge(), smallFont6));
		table.addCell(cell);

		cell = new PdfPCell();
		cell.setColspan(6);
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.setBorderWidthBottom(0.5f);
		cell.setPaddingBottom(2f);
		cell.setPaddingTop(-2f);
		cell.addElement(new Paragraph("Data de Expedição", tinyFont));
		cell.addElement(new Paragraph(this.proposta.getDocExpedicaoConjuge(), smallFont6));
		table.addCell(cell);

		PdfPCell dadosTable = new PdfPCell(table);
		dadosTable.setBorder(PdfPCell.NO_BORDER);
		dadosTable.setBorderWidthBottom(1f);

		return dadosTable;
	}
}
