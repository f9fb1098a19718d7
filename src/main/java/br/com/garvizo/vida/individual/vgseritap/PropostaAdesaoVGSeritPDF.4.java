package br.com.garvizo.vida.individual.vgseritap;

import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.vida.VidaPDF;
import com.lowagie.text.Chunk;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import harmony.java.awt.Color;
import java.io.IOException;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.util.Iterator;

/**
 * Builds the grid of coverages, capitals and premiums for proposta as one PDF cell. proposta,
 * microFontBold, tinyFont and tinyFont3 are read without checks, so they must be set before
 * getEspecificacaoCoberturas runs.
 */
public class PropostaAdesaoVGSeritPDF extends VidaPDF<VGSeritAPModel> {
	Font microFontBold;

	Font tinyFont;
	Font tinyFont3;
	private VGSeritAPModel proposta;


	private PdfPCell getEspecificacaoCoberturas()
			throws MalformedURLException, IOException, DocumentException {

		// 17 rows cover indices 0 to 16 used below, and 8 columns are the four capital/premium
		// pairs. Adding a coverage needs a new row here, a matching table row, and a check that
		// the total loops still include it.
		int maxRows = 17;
		int maxColumns = 8;
		// Matrix of amounts, one row per coverage line, eight columns in four capital/premium
		// pairs: 0-1 VG titular, 2-3 VG cônjuge, 4-5 AP titular, 6-7 AP cônjuge. Rows written
		// below: 0 Morte, 3 IEA, 4 IPDF, 5 Morte Acidental, 6 IPA, 7 IPAM, 8 ILPD, 9 DIT, 10 DMH,
		// 12 Garantia Funeral, 13 SERIT, 14 Auxílio Funeral, 15 Doenças Congênitas, 16 Rescisão
		// Contratual. A cell left at 0 means nothing to print.
		double[][] matrizCoberturaValores = new double[maxRows][maxColumns];

		// The branches are separate ifs, not else-ifs, so one tipo can fill more than one row. A
		// later item with the same tipo overwrites the earlier values. Matching is exact and case-
		// and accent-sensitive, and getTipo must not return null.
		for (Iterator<ItemCobertura> it = proposta.getItemsCoberturaVidaGrupo().iterator(); it.hasNext();) {
			ItemCobertura item = it.next();

			// MORTE
			if (item.getTipo().equals("Morte (Básica)")) {
				matrizCoberturaValores[0][0] = item.getImportSegurada();
				matrizCoberturaValores[0][1] = item.getPremio();
			}

			if (item.getTipo().equals("Morte Cônjuge")) {
				matrizCoberturaValores[0][2] = item.getImportSegurada();
				matrizCoberturaValores[0][3] = item.getPremio();
			}

			// IEA
			if (item.getTipo().equals("IEA")) {
				matrizCoberturaValores[3][0] = item.getImportSegurada();
				matrizCoberturaValores[3][1] = item.getPremio();
			}

			// IEA Conjuge
			if (item.getTipo().equals("IEA - Cônjuge")) {
				matrizCoberturaValores[3][2] = item.getImportSegurada();
				matrizCoberturaValores[3][3] = item.getPremio();
			}

			// IPDF
			if (item.getTipo().equals("IPDF")) {
				matrizCoberturaValores[4][0] = item.getImportSegurada();
				matrizCoberturaValores[4][1] = item.getPremio();
			}

			// IPA
			if (item.getTipo().contains("IPA") && !item.getTipo().contains("Cônjuge")
					&& !item.getTipo().contains("IPAM")) {
				// Substring match: any tipo containing "IPA" counts unless it also contains
				// "Cônjuge" or "IPAM". The IPAM exclusion keeps IPAM items out of row 6.
				matrizCoberturaValores[6][0] = item.getImportSegurada();
				matrizCoberturaValores[6][1] = item.getPremio();
			}

			// IPA Conjuge
			if (item.getTipo().contains("IPA") && item.getTipo().contains("Cônjuge")) {
				// Any tipo containing both "IPA" and "Cônjuge" lands here, including one that also
				// contains "IPAM".
				matrizCoberturaValores[6][2] = item.getImportSegurada();
				matrizCoberturaValores[6][3] = item.getPremio();
			}

			// IPAM
			if (item.getTipo().startsWith("IPAM")) {
				// Uses startsWith rather than contains, so "IPAM" must open the tipo to reach row
				// 7.
				matrizCoberturaValores[7][0] = item.getImportSegurada();
				matrizCoberturaValores[7][1] = item.getPremio();
			}

			// ILPD
			if (item.getTipo().equals("ILPD")) {
				matrizCoberturaValores[8][0] = item.getImportSegurada();
				matrizCoberturaValores[8][1] = item.getPremio();
			}

			// Auxilio Funeral
			if (item.getTipo().equals("Auxílio Funeral")) {
				matrizCoberturaValores[14][0] = item.getImportSegurada();
				matrizCoberturaValores[14][1] = item.getPremio();
			}

			// Doenças Congênitas
			if (item.getTipo().equals("Doenças Congênitas")) {
				matrizCoberturaValores[15][0] = item.getImportSegurada();
				matrizCoberturaValores[15][1] = item.getPremio();
			}

			// Rescisao Contratual
			if (item.getTipo().equals("Rescisão Contratual")) {
				matrizCoberturaValores[16][0] = item.getImportSegurada();
				matrizCoberturaValores[16][1] = item.getPremio();
			}

		}

		for (Iterator<ItemCobertura> it = proposta.getItemsCoberturaAPP().iterator(); it.hasNext();) {
			// Items from getItemsCoberturaAPP only ever write the AP columns 4 to 7.
			ItemCobertura item = it.next();

			// Morte Acidental
			if (item.getTipo().equals("Morte Acidental (Básica)")) {
				matrizCoberturaValores[5][4] = item.getImportSegurada();
				matrizCoberturaValores[5][5] = item.getPremio();
			}

			// Morte Acidental Conjuge
			if (item.getTipo().equals("Morte Acidental - Cônjuge")) {
				matrizCoberturaValores[5][6] = item.getImportSegurada();
				matrizCoberturaValores[5][7] = item.getPremio();
			}

			// IPA
			if (item.getTipo().contains("IPA") && !item.getTipo().contains("Cônjuge")
					&& !item.getTipo().contains("IPAM")) {
				// Same IPA titular rule as the VG loop, written into the AP titular pair of row 6.
				matrizCoberturaValores[6][4] = item.getImportSegurada();
				matrizCoberturaValores[6][5] = item.getPremio();
			}

			// IPA Conjuge
			if (item.getTipo().contains("IPA") && item.getTipo().contains("AP")
					&& item.getTipo().contains("Cônjuge")) {
				// Unlike the VG loop, the AP cônjuge IPA also needs "AP" in the tipo. A cônjuge
				// IPA item without it matches neither this branch nor the titular one above, which
				// excludes Cônjuge.
				matrizCoberturaValores[6][6] = item.getImportSegurada();
				matrizCoberturaValores[6][7] = item.getPremio();
			}

			// IPAM
			if (item.getTipo().contains("IPAM") && item.getTipo().contains("AP")) {
				// Needs both "IPAM" and "AP" anywhere in the tipo. There is no AP cônjuge IPAM
				// branch, so row 7 columns 6 and 7 stay 0.
				matrizCoberturaValores[7][4] = item.getImportSegurada();
				matrizCoberturaValores[7][5] = item.getPremio();
			}

			// DMH
			if (item.getTipo().equals("Despesas Médicas e Hospitalares")) {
				matrizCoberturaValores[10][4] = item.getImportSegurada();
				matrizCoberturaValores[10][5] = item.getPremio();
			}

		}

		for (Iterator<ItemPremio> it = proposta.getItemsDitSerit().iterator(); it.hasNext();) {
			ItemPremio item = it.next();

			// Serit
			if (item.getTipo().startsWith("Unimed SERIT")) {
				if (proposta.getSeritModuloCobertura().contains("AP")) {
					// The capital comes from proposta, not from the item; only the premium is per
					// item. A module string containing "AP" sends SERIT to the AP titular pair,
					// any other string to the VG titular pair. getSeritModuloCobertura must not be
					// null.
					matrizCoberturaValores[13][4] = proposta.getSeritCapitalSegurado();
					matrizCoberturaValores[13][5] = item.getPremio();

				} else {
					matrizCoberturaValores[13][0] = proposta.getSeritCapitalSegurado();
					matrizCoberturaValores[13][1] = item.getPremio();

				}
			}

			// Dit
			if (item.getTipo().equals("Unimed DIT")) {
				// DIT always goes to the AP titular pair. Its capital comes from
				// getDitCapitalSegurado rather than from the item.
				matrizCoberturaValores[9][4] = proposta
						.getDitCapitalSegurado();
				matrizCoberturaValores[9][5] = item.getPremio();
			}
		}

		// Both flags start false, so an empty assist list leaves the Individual and Familiar boxes
		// unticked.
		boolean isAssistContratado = false;
		boolean isFamiliar = false;
		for (Iterator<ItemPremio> it = proposta.getItemsUnimedAssist().iterator(); it.hasNext();) {
			ItemPremio item = it.next();

			if (item.getTipo().startsWith("Unimed Garantia Funeral")
					&& !proposta.getUnimedGarantiaFuneral().equals(
							"Não Contratada")) {
				// Counts only when getUnimedGarantiaFuneral is not exactly "Não Contratada", which
				// is feminine, unlike the "Não Contratado" tests elsewhere in this method. A
				// matching item alone does not tick a box.
				isAssistContratado = true;
				
				
				//Capital Funeral
				if(item.getTipo().contains("Familiar")) {
					// Once any contracted funeral item contains "Familiar", the flag stays true,
					// even if a later item does not.
					isFamiliar=true;					
				}
				
				double capitalFuneral = 0;
				// The funeral capital is read from the item's tipo text, starting one character
				// before the first "$". For example "... Individual R$ 5.000,00" yields "R$
				// 5.000,00". The tipo must contain a "$" that is not its first character,
				// otherwise substring throws, and that call sits before the try.
				int indexStartFineral = item.getTipo().indexOf("$");
				String valCapitalSegurado = item.getTipo().substring(
						indexStartFineral - 1);
				
				// Any exception from Formatter.currency leaves capitalFuneral at 0. The capital
				// cell then prints blank while the premium still prints.
				try {
					capitalFuneral = Formatter.currency(valCapitalSegurado);
				} catch (Exception e) {
				}				
					
				// With a VG plan the funeral goes to the VG titular pair, otherwise to the AP
				// titular pair. If several items match, the last one wins.
				if (proposta.contratouPlanoVidaGrupo()) {
					matrizCoberturaValores[12][0] = capitalFuneral;
					matrizCoberturaValores[12][1] = item.getPremio();
				} else {
					matrizCoberturaValores[12][4] = capitalFuneral;
					matrizCoberturaValores[12][5] = item.getPremio();
				}

			}
		}

		// Cria a tabela principal
		PdfPTable table = new PdfPTable(9);
		
		table.setWidthPercentage(100);
		// Column arithmetic the whole layout rests on: one label column at 1.85, then eight value
		// columns at 0.90 that print matrix columns 0 to 7 in order. Every body row below must add
		// up to nine columns, a label plus cells whose colspans sum to 8. One missing or extra
		// cell shifts every later cell into the wrong column.
		table.setWidths(new float[] { 1.85f, 0.90f, 0.90f, 0.90f, 0.90f, 0.90f, 0.90f, 0.90f, 0.90f });
	

		// CABEÇALHO
		Chunk espCob = new Chunk("Especificação das Coberturas, Capitais e Prêmios - R$",microFontBold);
		// The note refers to the grey LIGHT_GRAY cells below, which are the hatched fields of the
		// form.
		Chunk hatchedFields = new Chunk("(Os campos hachurados não devem ser preenchidos)", tinyFont);
		
		Paragraph pHeader = new Paragraph();
		pHeader.add(espCob);
		pHeader.add(hatchedFields);
		
		PdfPCell cellHeader = new PdfPCell();
		cellHeader.addElement(pHeader);
		cellHeader.setBorder(0);
		// The negative top padding pulls the title up into the cell.
		cellHeader.setPaddingTop(-6);
		// Order matters here: setBorder(0) clears every side, and this call then turns the bottom
		// edge back on as the rule under the title. Swapping the two removes the rule.
		cellHeader.setBorderWidthBottom(1);
		cellHeader.setPaddingBottom(3.5f);
		cellHeader.setColspan(10);

		table.addCell(cellHeader);


		// ********* REGISTRA CELULAS DO COLS 1,3  ***********
		Paragraph p = new Paragraph("Coberturas", tinyFont);
		p.setAlignment(Element.ALIGN_CENTER);
		PdfPCell cellCoberturas = new PdfPCell(p);		
		// Cells zero their top and left widths, which turns those sides off, so each cell draws
		// only its right and bottom edges and no shared line is drawn twice. A right width of 2
		// marks the end of a Titular/Cônjuge or VG/AP group. A width of 0 is used on the last
		// column.
		cellCoberturas.setBorderWidthTop(0);
		cellCoberturas.setBorderWidthLeft(0);
		cellCoberturas.setBorderWidthRight(2);
		cellCoberturas.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellCoberturas.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellCoberturas.setPaddingTop(0);
		cellCoberturas.setPaddingBottom(2);
		// Spans the three header rows, so each of those rows supplies cells for the eight value
		// columns only.
		cellCoberturas.setRowspan(3);
		table.addCell(cellCoberturas);

		// ********* REGISTRA CELULAS DO COL 2/4  ***********
		PdfPTable tableTit = new PdfPTable(2);

		// Passes true whenever getVidaGrupoPlano is not exactly "Não Contratado". VG Multivida
		// Empresa, AP (Subsídio) and AP Multivida Empresa are always passed false. The paddings
		// are hand-set offsets for this short header row and the size 7 passed to getCheckOption.
		PdfPCell ckVgCadeiaAlimentar  = getCheckOption((!proposta.getVidaGrupoPlano().equals("Não Contratado")), "VG", tinyFont, 7);
		ckVgCadeiaAlimentar.setPaddingLeft(70);
		ckVgCadeiaAlimentar.setPaddingTop(-8);		
		tableTit.addCell(ckVgCadeiaAlimentar);		

		PdfPCell ckVgMultivida = getCheckOption(false, "VG Multivida Empresa", tinyFont, 7);
		ckVgMultivida.setPaddingLeft(-15);
		ckVgMultivida.setPaddingTop(-8);
		tableTit.addCell(ckVgMultivida);	

		PdfPCell cell = new PdfPCell(tableTit);
		cell.setBorderWidthTop(0);
		cell.setBorderWidthLeft(0);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell.setPaddingTop(0);
		cell.setPaddingBottom(2);
		// Spans matrix columns 0 to 3, the VG titular and cônjuge pairs.
		cell.setColspan(4);
		cell.setBorderWidthRight(2);
		table.addCell(cell);


		// ********* REGISTRA CELULAS DO COL 5/6  ***********
		PdfPTable tableAcident = new PdfPTable(3);

		PdfPCell cell8 = getCheckOption(false, "AP (Subsídio)", tinyFont, 7);
		cell8.setPaddingLeft(5);
		cell8.setPaddingTop(-8);
		tableAcident.addCell(cell8);

		// Passes true whenever getAcidentesPessoaisPlano is not exactly "Não Contratado".
		PdfPCell cell9 = getCheckOption((!proposta.getAcidentesPessoaisPlano().equals("Não Contratado")),"AP Premiável", tinyFont, 7);
		cell9.setPaddingTop(-8);
		tableAcident.addCell(cell9);

		PdfPCell cell10 = getCheckOption(false, "AP Multivida Empresa", tinyFont, 7);
		cell10.setPaddingLeft(-10);
		cell10.setPaddingTop(-8);
		tableAcident.addCell(cell10);

		cell = new PdfPCell(tableAcident);
		cell.setBorderWidthTop(0);
		cell.setBorderWidthLeft(0);
		cell.setBorderWidthRight(0);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);		
		cell.setPaddingTop(0);
		cell.setPaddingBottom(2);
		// Spans matrix columns 4 to 7, the AP half. Right width 0 because it ends the row.
		cell.setColspan(4);
		table.addCell(cell);



		// ********* Titular e Conjugue ***********
		PdfPCell cellTit = new PdfPCell(new Paragraph("Titular", tinyFont));
		cellTit.setBorderWidthTop(0);
		cellTit.setBorderWidthLeft(0);
		cellTit.setBorderWidthRight(2);
		cellTit.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellTit.setPaddingTop(0);
		cellTit.setPaddingBottom(2);	
		cellTit.setColspan(2);
		table.addCell(cellTit);

		PdfPCell cellSpouse = new PdfPCell(new Paragraph("Cônjuge", tinyFont));
		cellSpouse.setBorderWidthTop(0);
		cellSpouse.setBorderWidthLeft(0);
		cellSpouse.setBorderWidthRight(2);
		cellSpouse.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellSpouse.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellSpouse.setPaddingTop(0);
		cellSpouse.setPaddingBottom(2);	
		cellSpouse.setColspan(2);
		table.addCell(cellSpouse);


		// Titular e Conjuge
		cellTit = new PdfPCell(new Paragraph("Titular", tinyFont));
		cellTit.setBorderWidthTop(0);
		cellTit.setBorderWidthLeft(0);
		cellTit.setBorderWidthRight(2);
		cellTit.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellTit.setPaddingTop(0);
		cellTit.setPaddingBottom(2);	
		cellTit.setColspan(2);
		table.addCell(cellTit);

		cellSpouse = new PdfPCell(new Paragraph("Cônjuge", tinyFont));
		cellSpouse.setBorderWidthTop(0);
		cellSpouse.setBorderWidthLeft(0);
		cellSpouse.setBorderWidthRight(0);
		cellSpouse.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellSpouse.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellSpouse.setPaddingTop(0);
		cellSpouse.setPaddingBottom(2);	
		cellSpouse.setColspan(2);
		table.addCell(cellSpouse);



		// ********* Capital e premio ***********
		PdfPCell cellCapital = new PdfPCell(new Paragraph("Capital", tinyFont));
		cellCapital.setBorderWidthTop(0);
		cellCapital.setBorderWidthLeft(0);
		cellCapital.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellCapital.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellCapital.setPaddingTop(0);
		cellCapital.setPaddingBottom(2);		
		table.addCell(cellCapital);

		PdfPCell cellPremio = new PdfPCell(new Paragraph("Prêmio", tinyFont));
		cellPremio.setBorderWidthTop(0);
		cellPremio.setBorderWidthLeft(0);
		cellPremio.setBorderWidthRight(2);
		cellPremio.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellPremio.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellPremio.setPaddingTop(0);
		cellPremio.setPaddingBottom(2);
		table.addCell(cellPremio);



		cellCapital = new PdfPCell(new Paragraph("Capital", tinyFont));
		cellCapital.setBorderWidthTop(0);
		cellCapital.setBorderWidthLeft(0);
		cellCapital.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellCapital.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellCapital.setPaddingTop(0);
		cellCapital.setPaddingBottom(2);				
		table.addCell(cellCapital);

		cellPremio = new PdfPCell(new Paragraph("Prêmio", tinyFont));
		cellPremio.setBorderWidthTop(0);
		cellPremio.setBorderWidthLeft(0);
		cellPremio.setBorderWidthRight(2);
		cellPremio.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellPremio.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellPremio.setPaddingTop(0);
		cellPremio.setPaddingBottom(2);
		table.addCell(cellPremio);



		cellCapital = new PdfPCell(new Paragraph("Capital", tinyFont));
		cellCapital.setBorderWidthTop(0);
		cellCapital.setBorderWidthLeft(0);
		cellCapital.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellCapital.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellCapital.setPaddingTop(0);
		cellCapital.setPaddingBottom(2);				
		table.addCell(cellCapital);

		cellPremio = new PdfPCell(new Paragraph("Prêmio", tinyFont));
		cellPremio.setBorderWidthTop(0);
		cellPremio.setBorderWidthLeft(0);
		cellPremio.setBorderWidthRight(2);
		cellPremio.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellPremio.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellPremio.setPaddingTop(0);
		cellPremio.setPaddingBottom(2);
		table.addCell(cellPremio);



		cellCapital = new PdfPCell(new Paragraph("Capital", tinyFont));
		cellCapital.setBorderWidthTop(0);
		cellCapital.setBorderWidthLeft(0);		
		cellCapital.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellCapital.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellCapital.setPaddingTop(0);
		cellCapital.setPaddingBottom(2);				
		table.addCell(cellCapital);

		cellPremio = new PdfPCell(new Paragraph("Prêmio", tinyFont));
		cellPremio.setBorderWidthTop(0);
		cellPremio.setBorderWidthLeft(0);
		cellPremio.setBorderWidthRight(0);
		cellPremio.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellPremio.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellPremio.setPaddingTop(0);
		cellPremio.setPaddingBottom(2);
		table.addCell(cellPremio);




		// Morte
		PdfPCell cellMortePremio = new PdfPCell(new Paragraph("Morte", tinyFont));
		cellMortePremio.setBorderWidthTop(0);
		cellMortePremio.setBorderWidthLeft(0);
		cellMortePremio.setBorderWidthRight(2);
		cellMortePremio.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellMortePremio.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellMortePremio.setPaddingTop(0);
		cellMortePremio.setPaddingBottom(2);
		table.addCell(cellMortePremio);

		// Every value cell prints blank when its matrix cell is 0. A coverage with a real zero
		// amount therefore looks the same as one that is not contracted.
		String msgTitularValCapital = ((matrizCoberturaValores[0][0] != 0) ? Formatter.currency(matrizCoberturaValores[0][0]) : "");
		cellCapital = new PdfPCell(new Paragraph(msgTitularValCapital, tinyFont));		
		cellCapital.setBorderWidthTop(0);
		cellCapital.setBorderWidthLeft(0);	
		cellCapital.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellCapital.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellCapital.setPaddingTop(0);
		cellCapital.setPaddingBottom(2);		
		table.addCell(cellCapital);

		String msgTitularValPremio = ((matrizCoberturaValores[0][1] != 0) ? Formatter.currency(matrizCoberturaValores[0][1]) : "");
		cellPremio = new PdfPCell(new Paragraph(msgTitularValPremio, tinyFont));
		cellPremio.setBorderWidthTop(0);
		cellPremio.setBorderWidthLeft(0);
		cellPremio.setBorderWidthRight(2);
		cellPremio.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellPremio.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellPremio.setPaddingTop(0);
		cellPremio.setPaddingBottom(2);
		table.addCell(cellPremio);

		// The cônjuge capitals here and in the IEA and IPA rows are rounded to 2 places with
		// HALF_UP before formatting; other cells are formatted as stored. For example 2500.125
		// becomes 2500.13.
		String msgSpouseValCapital = ((matrizCoberturaValores[0][2] != 0) ? Formatter.currency(Formatter.parametricRound(matrizCoberturaValores[0][2], 2, RoundingMode.HALF_UP)) : "");		
		cellCapital = new PdfPCell(new Paragraph(msgSpouseValCapital, tinyFont));
		cellCapital.setBorderWidthTop(0);
		cellCapital.setBorderWidthLeft(0);			
		cellCapital.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellCapital.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellCapital.setPaddingTop(0);
		cellCapital.setPaddingBottom(2);		
		table.addCell(cellCapital);

		String msgSpouseValPremio = ((matrizCoberturaValores[0][3] != 0) ? Formatter.currency(matrizCoberturaValores[0][3]) : "");
		cellPremio = new PdfPCell(new Paragraph(msgSpouseValPremio, tinyFont));
		cellPremio.setBorderWidthTop(0);
		cellPremio.setBorderWidthLeft(0);
		cellPremio.setBorderWidthRight(2);
		cellPremio.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellPremio.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellPremio.setPaddingTop(0);
		cellPremio.setPaddingBottom(2);
		table.addCell(cellPremio);


		// Grey cells with bottom width 0 merge visually with the grey cell below, because that
		// cell's top edge is also off.
		PdfPCell cellMorteCompensatoria = new PdfPCell(new Paragraph(" ", tinyFont));
		cellMorteCompensatoria.setBorderWidthTop(0);
		cellMorteCompensatoria.setBorderWidthLeft(0);
		cellMorteCompensatoria.setBorderWidthBottom(0);		
		cellMorteCompensatoria.setBorderWidthRight(2);
		cellMorteCompensatoria.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellMorteCompensatoria.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellMorteCompensatoria.setPaddingTop(0);
		cellMorteCompensatoria.setPaddingBottom(2);
		cellMorteCompensatoria.setColspan(2);	
		cellMorteCompensatoria.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellMorteCompensatoria);

		PdfPCell celMorteCompensatoriaConjuge = new PdfPCell(new Paragraph(" ", tinyFont));
		celMorteCompensatoriaConjuge.setBorderWidthTop(0);
		celMorteCompensatoriaConjuge.setBorderWidthLeft(0);
		celMorteCompensatoriaConjuge.setBorderWidthBottom(0);	
		celMorteCompensatoriaConjuge.setBorderWidthRight(0);
		celMorteCompensatoriaConjuge.setHorizontalAlignment(Element.ALIGN_LEFT);
		celMorteCompensatoriaConjuge.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celMorteCompensatoriaConjuge.setPaddingTop(0);
		celMorteCompensatoriaConjuge.setPaddingBottom(2);
		celMorteCompensatoriaConjuge.setColspan(2);	
		celMorteCompensatoriaConjuge.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(celMorteCompensatoriaConjuge);

		// Morte Complementar
		cellMorteCompensatoria = new PdfPCell(new Paragraph("Morte Complementar", tinyFont));
		cellMorteCompensatoria.setBorderWidthTop(0);
		cellMorteCompensatoria.setBorderWidthLeft(0);
		cellMorteCompensatoria.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellMorteCompensatoria.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellMorteCompensatoria.setPaddingTop(0);
		cellMorteCompensatoria.setPaddingBottom(2);
		cellMorteCompensatoria.setBorderWidthRight(2);
		table.addCell(cellMorteCompensatoria);

		cellMorteCompensatoria = new PdfPCell(new Paragraph(" ", tinyFont));
		cellMorteCompensatoria.setBorderWidthTop(0);
		cellMorteCompensatoria.setBorderWidthLeft(0);
		cellMorteCompensatoria.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellMorteCompensatoria.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellMorteCompensatoria.setPaddingTop(0);
		cellMorteCompensatoria.setPaddingBottom(2);			
		table.addCell(cellMorteCompensatoria);

		cellMorteCompensatoria = new PdfPCell(new Paragraph(" ", tinyFont));
		cellMorteCompensatoria.setBorderWidthTop(0);
		cellMorteCompensatoria.setBorderWidthLeft(0);
		cellMorteCompensatoria.setBorderWidthRight(2);		
		cellMorteCompensatoria.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellMorteCompensatoria.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellMorteCompensatoria.setPaddingTop(0);
		cellMorteCompensatoria.setPaddingBottom(2);			
		table.addCell(cellMorteCompensatoria);

		cellMorteCompensatoria = new PdfPCell(new Paragraph(" ", tinyFont));
		cellMorteCompensatoria.setBorderWidthTop(0);
		cellMorteCompensatoria.setBorderWidthLeft(0);
		cellMorteCompensatoria.setBorderWidthBottom(0);		
		cellMorteCompensatoria.setBorderWidthRight(2);
		cellMorteCompensatoria.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellMorteCompensatoria.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellMorteCompensatoria.setPaddingTop(0);
		cellMorteCompensatoria.setPaddingBottom(2);
		cellMorteCompensatoria.setColspan(2);	
		cellMorteCompensatoria.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellMorteCompensatoria);

		PdfPCell celMorteCompensatoriaAcidConjuge = new PdfPCell(new Paragraph(" ", tinyFont));
		celMorteCompensatoriaAcidConjuge.setBorderWidthTop(0);
		celMorteCompensatoriaAcidConjuge.setBorderWidthLeft(0);	
		celMorteCompensatoriaAcidConjuge.setBorderWidthRight(2);		
		celMorteCompensatoriaAcidConjuge.setHorizontalAlignment(Element.ALIGN_LEFT);
		celMorteCompensatoriaAcidConjuge.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celMorteCompensatoriaAcidConjuge.setPaddingTop(0);
		celMorteCompensatoriaAcidConjuge.setPaddingBottom(2);
		celMorteCompensatoriaAcidConjuge.setColspan(2);	
		celMorteCompensatoriaAcidConjuge.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(celMorteCompensatoriaAcidConjuge);

		cellMorteCompensatoria = new PdfPCell(new Paragraph(" ", tinyFont));
		cellMorteCompensatoria.setBorderWidthTop(0);
		cellMorteCompensatoria.setBorderWidthLeft(0);
		cellMorteCompensatoria.setBorderWidthRight(0);
		cellMorteCompensatoria.setBorderWidthBottom(0);
		cellMorteCompensatoria.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellMorteCompensatoria.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellMorteCompensatoria.setPaddingTop(0);
		cellMorteCompensatoria.setPaddingBottom(2);
		cellMorteCompensatoria.setColspan(2);	
		cellMorteCompensatoria.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellMorteCompensatoria);


		// Morte Acidental Complementar
		cellMorteCompensatoria = new PdfPCell(new Paragraph("Morte Acidental Complementar", tinyFont));
		cellMorteCompensatoria.setBorderWidthTop(0);
		cellMorteCompensatoria.setBorderWidthLeft(0);
		cellMorteCompensatoria.setBorderWidthRight(2);
		cellMorteCompensatoria.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellMorteCompensatoria.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellMorteCompensatoria.setPaddingTop(0);
		cellMorteCompensatoria.setPaddingBottom(2);
		table.addCell(cellMorteCompensatoria);

		cellMorteCompensatoria = new PdfPCell(new Paragraph(" ", tinyFont));
		cellMorteCompensatoria.setBorderWidthTop(0);
		cellMorteCompensatoria.setBorderWidthLeft(0);	
		cellMorteCompensatoria.setBorderWidthRight(2);		
		cellMorteCompensatoria.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellMorteCompensatoria.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellMorteCompensatoria.setColspan(2);	
		cellMorteCompensatoria.setBackgroundColor(Color.LIGHT_GRAY);
		cellMorteCompensatoria.setPaddingTop(0);
		cellMorteCompensatoria.setPaddingBottom(2);
		table.addCell(cellMorteCompensatoria);

		cellMorteCompensatoria = new PdfPCell(new Paragraph(" ", tinyFont));
		cellMorteCompensatoria.setBorderWidthTop(0);
		cellMorteCompensatoria.setBorderWidthLeft(0);	
		cellMorteCompensatoria.setBorderWidthRight(2);		
		cellMorteCompensatoria.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellMorteCompensatoria.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellMorteCompensatoria.setColspan(2);	
		cellMorteCompensatoria.setBackgroundColor(Color.LIGHT_GRAY);
		cellMorteCompensatoria.setPaddingTop(0);
		cellMorteCompensatoria.setPaddingBottom(2);
		table.addCell(cellMorteCompensatoria);

		cellMorteCompensatoria = new PdfPCell(new Paragraph(" ", tinyFont));
		cellMorteCompensatoria.setBorderWidthTop(0);
		cellMorteCompensatoria.setBorderWidthLeft(0);	
		cellMorteCompensatoria.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellMorteCompensatoria.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellMorteCompensatoria.setPaddingTop(0);
		cellMorteCompensatoria.setPaddingBottom(2);
		table.addCell(cellMorteCompensatoria);

		cellMorteCompensatoria = new PdfPCell(new Paragraph(" ", tinyFont));
		cellMorteCompensatoria.setBorderWidthTop(0);
		cellMorteCompensatoria.setBorderWidthLeft(0);		
		cellMorteCompensatoria.setBorderWidthRight(2);		
		cellMorteCompensatoria.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellMorteCompensatoria.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellMorteCompensatoria.setPaddingTop(0);
		cellMorteCompensatoria.setPaddingBottom(2);			
		table.addCell(cellMorteCompensatoria);

		cellMorteCompensatoria = new PdfPCell(new Paragraph(" ", tinyFont));
		cellMorteCompensatoria.setBorderWidthTop(0);
		cellMorteCompensatoria.setBorderWidthLeft(0);	
		cellMorteCompensatoria.setBorderWidthRight(0);	
		cellMorteCompensatoria.setBorderWidthBottom(0);	
		cellMorteCompensatoria.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellMorteCompensatoria.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellMorteCompensatoria.setColspan(2);	
		cellMorteCompensatoria.setBackgroundColor(Color.LIGHT_GRAY);
		cellMorteCompensatoria.setPaddingTop(0);
		cellMorteCompensatoria.setPaddingBottom(2);
		table.addCell(cellMorteCompensatoria);


		// IEA
		PdfPCell celIEA = new PdfPCell(new Paragraph("Indenização Especial por Morte Acidental - I.E.A", tinyFont));
		celIEA.setBorderWidthTop(0);
		celIEA.setBorderWidthLeft(0);
		celIEA.setBorderWidthRight(2);
		celIEA.setHorizontalAlignment(Element.ALIGN_LEFT);
		celIEA.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celIEA.setPaddingTop(0);
		celIEA.setPaddingBottom(2);		
		table.addCell(celIEA);

		// The IEA row fills both VG pairs from row 3 and hatches the AP half.
		String msgTitularIEAValCapital = ((matrizCoberturaValores[3][0] != 0) ? Formatter.currency(matrizCoberturaValores[3][0]) : "");
		// Column placement comes only from the order of addCell calls. The reused variables here
		// (cellMortePremio for the IEA capital, cellCapital for its premium) do not say which
		// column they hold.
		cellMortePremio = new PdfPCell(new Paragraph(msgTitularIEAValCapital, tinyFont));
		cellMortePremio.setBorderWidthTop(0);
		cellMortePremio.setBorderWidthLeft(0);
		cellMortePremio.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellMortePremio.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellMortePremio.setPaddingTop(0);
		cellMortePremio.setPaddingBottom(2);
		table.addCell(cellMortePremio);


		String msgTitularIEAPremio = ((matrizCoberturaValores[3][1] != 0) ? Formatter.currency(matrizCoberturaValores[3][1]) : "");
		cellCapital = new PdfPCell(new Paragraph(msgTitularIEAPremio, tinyFont));
		cellCapital.setBorderWidthTop(0);
		cellCapital.setBorderWidthLeft(0);
		cellCapital.setBorderWidthRight(2);
		cellCapital.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellCapital.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellCapital.setPaddingTop(0);
		cellCapital.setPaddingBottom(2);
		table.addCell(cellCapital);

		String msgSpouseIEAValCapital = ((matrizCoberturaValores[3][2] != 0) ? Formatter.currency(Formatter.parametricRound(matrizCoberturaValores[3][2], 2, RoundingMode.HALF_UP)) : "");		
		cellCapital = new PdfPCell(new Paragraph(msgSpouseIEAValCapital, tinyFont));
		cellCapital.setBorderWidthTop(0);
		cellCapital.setBorderWidthLeft(0);	
		cellCapital.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellCapital.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellCapital.setPaddingTop(0);
		cellCapital.setPaddingBottom(2);		
		table.addCell(cellCapital);

		String msgSpouseIEAValPremio = ((matrizCoberturaValores[3][3] != 0) ? Formatter.currency(matrizCoberturaValores[3][3]) : "");
		cellPremio = new PdfPCell(new Paragraph(msgSpouseIEAValPremio, tinyFont));
		cellPremio.setBorderWidthTop(0);
		cellPremio.setBorderWidthLeft(0);
		cellPremio.setBorderWidthRight(2);		
		cellPremio.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellPremio.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellPremio.setPaddingTop(0);
		cellPremio.setPaddingBottom(2);		
		table.addCell(cellPremio);


		cellCapital = new PdfPCell(new Paragraph(" ", tinyFont));
		cellCapital.setBorderWidthTop(0);
		cellCapital.setBorderWidthLeft(0);
		cellCapital.setBorderWidthBottom(0);		
		cellCapital.setBorderWidthRight(2);
		cellCapital.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellCapital.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellCapital.setPaddingTop(0);
		cellCapital.setPaddingBottom(2);
		cellCapital.setColspan(2);	
		cellCapital.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellCapital);

		cellCapital = new PdfPCell(new Paragraph(" ", tinyFont));
		cellCapital.setBorderWidthTop(0);
		cellCapital.setBorderWidthLeft(0);	
		cellCapital.setBorderWidthRight(0);		
		cellCapital.setBorderWidthBottom(0);		
		cellCapital.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellCapital.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellCapital.setColspan(2);	
		cellCapital.setBackgroundColor(Color.LIGHT_GRAY);
		cellCapital.setPaddingTop(0);
		cellCapital.setPaddingBottom(2);
		table.addCell(cellCapital);

		// IPDF Funcional Permanente Total por Doenca
		cellCapital = new PdfPCell(new Paragraph("Invalidez Funcional Permanente Total por Doença - I.P.D.F", tinyFont));
		cellCapital.setBorderWidthTop(0);
		cellCapital.setBorderWidthLeft(0);
		cellCapital.setBorderWidthRight(2);
		cellCapital.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellCapital.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellCapital.setPaddingTop(0);
		cellCapital.setPaddingBottom(2);
		table.addCell(cellCapital);

		String msgTitularIPDFValCapital = ((matrizCoberturaValores[4][0] != 0) ? Formatter.currency(matrizCoberturaValores[4][0]) : "");
		cellCapital = new PdfPCell(new Paragraph(msgTitularIPDFValCapital, tinyFont));
		cellCapital.setBorderWidthTop(0);
		cellCapital.setBorderWidthLeft(0);			
		cellCapital.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellCapital.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellCapital.setPaddingTop(0);
		cellCapital.setPaddingBottom(2);		
		table.addCell(cellCapital);

		String msgTitularIPDFValPremio = ((matrizCoberturaValores[4][1] != 0) ? Formatter.currency(matrizCoberturaValores[4][1]) : "");
		cellPremio = new PdfPCell(new Paragraph(msgTitularIPDFValPremio, tinyFont));
		cellPremio.setBorderWidthTop(0);
		cellPremio.setBorderWidthLeft(0);
		cellPremio.setBorderWidthRight(2);		
		cellPremio.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellPremio.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellPremio.setPaddingTop(0);
		cellPremio.setPaddingBottom(2);		
		table.addCell(cellPremio);


		PdfPCell celPremAcidente = new PdfPCell(new Paragraph(" ", tinyFont));
		celPremAcidente.setBorderWidthTop(0);
		celPremAcidente.setBorderWidthLeft(0);
		celPremAcidente.setBorderWidthBottom(0);		
		celPremAcidente.setBorderWidthRight(2);
		celPremAcidente.setHorizontalAlignment(Element.ALIGN_LEFT);
		celPremAcidente.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celPremAcidente.setPaddingTop(0);
		celPremAcidente.setPaddingBottom(2);
		celPremAcidente.setColspan(2);	
		celPremAcidente.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(celPremAcidente);

		celPremAcidente = new PdfPCell(new Paragraph(" ", tinyFont));
		celPremAcidente.setBorderWidthTop(0);
		celPremAcidente.setBorderWidthLeft(0);		
		celPremAcidente.setBorderWidthRight(2);		
		celPremAcidente.setHorizontalAlignment(Element.ALIGN_LEFT);
		celPremAcidente.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celPremAcidente.setColspan(2);	
		celPremAcidente.setBackgroundColor(Color.LIGHT_GRAY);
		celPremAcidente.setPaddingTop(0);
		celPremAcidente.setPaddingBottom(2);
		table.addCell(celPremAcidente);

		celPremAcidente = new PdfPCell(new Paragraph(" ", tinyFont));
		celPremAcidente.setBorderWidthTop(0);
		celPremAcidente.setBorderWidthLeft(0);		
		celPremAcidente.setBorderWidthRight(0);		
		celPremAcidente.setHorizontalAlignment(Element.ALIGN_LEFT);
		celPremAcidente.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celPremAcidente.setPaddingTop(0);
		celPremAcidente.setPaddingBottom(2);
		celPremAcidente.setColspan(2);	
		celPremAcidente.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(celPremAcidente);

		// MORTE ACIDENTAL
		cellCapital = new PdfPCell(new Paragraph("Morte Acidental", tinyFont));
		cellCapital.setBorderWidthTop(0);
		cellCapital.setBorderWidthLeft(0);
		cellCapital.setBorderWidthRight(2);
		cellCapital.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellCapital.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellCapital.setPaddingTop(0);
		cellCapital.setPaddingBottom(2);
		table.addCell(cellCapital);

		cellCapital = new PdfPCell(new Paragraph(" ", tinyFont));
		cellCapital.setBorderWidthTop(0);
		cellCapital.setBorderWidthLeft(0);	
		cellCapital.setBorderWidthRight(2);		
		cellCapital.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellCapital.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellCapital.setPaddingTop(0);
		cellCapital.setPaddingBottom(2);
		cellCapital.setColspan(2);	
		cellCapital.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellCapital);

		cellCapital = new PdfPCell(new Paragraph(" ", tinyFont));
		cellCapital.setBorderWidthTop(0);
		cellCapital.setBorderWidthLeft(0);	
		cellCapital.setBorderWidthRight(2);		
		cellCapital.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellCapital.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellCapital.setPaddingTop(0);
		cellCapital.setPaddingBottom(2);
		cellCapital.setColspan(2);	
		cellCapital.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellCapital);

		String msgTitularMorteAcidValCapital = ((matrizCoberturaValores[5][4] != 0) ? Formatter.currency(matrizCoberturaValores[5][4]) : "");
		cellCapital = new PdfPCell(new Paragraph(msgTitularMorteAcidValCapital, tinyFont));
		cellCapital.setBorderWidthTop(0);
		cellCapital.setBorderWidthLeft(0);			
		cellCapital.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellCapital.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellCapital.setPaddingTop(0);
		cellCapital.setPaddingBottom(2);		
		table.addCell(cellCapital);

		String msgTitularMorteAcidValPremio = ((matrizCoberturaValores[5][5] != 0) ? Formatter.currency(matrizCoberturaValores[5][5]) : "");
		cellPremio = new PdfPCell(new Paragraph(msgTitularMorteAcidValPremio, tinyFont));
		cellPremio.setBorderWidthTop(0);
		cellPremio.setBorderWidthLeft(0);
		cellPremio.setBorderWidthRight(2);		
		cellPremio.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellPremio.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellPremio.setPaddingTop(0);
		cellPremio.setPaddingBottom(2);		
		table.addCell(cellPremio);


		String msgSpouseMorteAcidValCapital = ((matrizCoberturaValores[5][6] != 0) ? Formatter.currency(matrizCoberturaValores[5][6]) : "");
		cellCapital = new PdfPCell(new Paragraph(msgSpouseMorteAcidValCapital, tinyFont));
		cellCapital.setBorderWidthTop(0);
		cellCapital.setBorderWidthLeft(0);		
		cellCapital.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellCapital.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellCapital.setPaddingTop(0);
		cellCapital.setPaddingBottom(2);		
		table.addCell(cellCapital);

		String msgSpouseMorteAcidValPremio = ((matrizCoberturaValores[5][7] != 0) ? Formatter.currency(matrizCoberturaValores[5][7]) : "");		
		cellPremio = new PdfPCell(new Paragraph(msgSpouseMorteAcidValPremio, tinyFont));
		cellPremio.setBorderWidthTop(0);
		cellPremio.setBorderWidthLeft(0);
		cellPremio.setBorderWidthRight(0);		
		cellPremio.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellPremio.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellPremio.setPaddingTop(0);
		cellPremio.setPaddingBottom(2);		
		table.addCell(cellPremio);



		// IPA
		PdfPCell celValPremiavelTitular = new PdfPCell(new Paragraph("Invalidez Permanente Total ou Parcial por Acidente - I.P.A.", tinyFont));
		celValPremiavelTitular.setBorderWidthTop(0);
		celValPremiavelTitular.setBorderWidthLeft(0);
		celValPremiavelTitular.setBorderWidthRight(2);
		celValPremiavelTitular.setHorizontalAlignment(Element.ALIGN_LEFT);
		celValPremiavelTitular.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celValPremiavelTitular.setPaddingTop(0);
		celValPremiavelTitular.setPaddingBottom(2);		
		table.addCell(celValPremiavelTitular);

		String msgTitularValPremiavel = ((matrizCoberturaValores[6][0] != 0) ? Formatter.currency(matrizCoberturaValores[6][0]) : "");
		celValPremiavelTitular = new PdfPCell(new Paragraph(msgTitularValPremiavel, tinyFont));
		celValPremiavelTitular.setBorderWidthTop(0);
		celValPremiavelTitular.setBorderWidthLeft(0);			
		celValPremiavelTitular.setHorizontalAlignment(Element.ALIGN_CENTER);
		celValPremiavelTitular.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celValPremiavelTitular.setPaddingTop(0);
		celValPremiavelTitular.setPaddingBottom(2);		
		table.addCell(celValPremiavelTitular);

		String msgTitularPremioPremiavel = ((matrizCoberturaValores[6][1] != 0) ? Formatter.currency(matrizCoberturaValores[6][1]) : "");
		celValPremiavelTitular = new PdfPCell(new Paragraph(msgTitularPremioPremiavel, tinyFont));
		celValPremiavelTitular.setBorderWidthTop(0);
		celValPremiavelTitular.setBorderWidthLeft(0);
		celValPremiavelTitular.setBorderWidthRight(2);		
		celValPremiavelTitular.setHorizontalAlignment(Element.ALIGN_CENTER);
		celValPremiavelTitular.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celValPremiavelTitular.setPaddingTop(0);
		celValPremiavelTitular.setPaddingBottom(2);		
		table.addCell(celValPremiavelTitular);

		String msgCapitalSeguradoTitularIPA = ((matrizCoberturaValores[6][2] != 0) ? Formatter.currency(Formatter.parametricRound(matrizCoberturaValores[6][2], 2, RoundingMode.HALF_UP)) : "");
		celValPremiavelTitular = new PdfPCell(new Paragraph(msgCapitalSeguradoTitularIPA, tinyFont));
		celValPremiavelTitular.setBorderWidthTop(0);
		celValPremiavelTitular.setBorderWidthLeft(0);		
		celValPremiavelTitular.setHorizontalAlignment(Element.ALIGN_CENTER);
		celValPremiavelTitular.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celValPremiavelTitular.setPaddingTop(0);
		celValPremiavelTitular.setPaddingBottom(2);		
		table.addCell(celValPremiavelTitular);

		String msgCapitalSeguradoSpouseMorteAcidValPremio = ((matrizCoberturaValores[6][3] != 0) ? Formatter.currency(matrizCoberturaValores[6][3]) : "");		
		celValPremiavelTitular = new PdfPCell(new Paragraph(msgCapitalSeguradoSpouseMorteAcidValPremio, tinyFont));
		celValPremiavelTitular.setBorderWidthTop(0);
		celValPremiavelTitular.setBorderWidthLeft(0);
		celValPremiavelTitular.setBorderWidthRight(2);		
		celValPremiavelTitular.setHorizontalAlignment(Element.ALIGN_CENTER);
		celValPremiavelTitular.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celValPremiavelTitular.setPaddingTop(0);
		celValPremiavelTitular.setPaddingBottom(2);		
		table.addCell(celValPremiavelTitular);

		// Despite the DMH and Produto names, these four cells read the AP titular and AP cônjuge
		// columns of row 6 (IPA).
		String msgFamiliaCapitalDMH = ((matrizCoberturaValores[6][4] != 0) ? Formatter.currency(matrizCoberturaValores[6][4]) : "");		
		celValPremiavelTitular = new PdfPCell(new Paragraph(msgFamiliaCapitalDMH, tinyFont));
		celValPremiavelTitular.setBorderWidthTop(0);
		celValPremiavelTitular.setBorderWidthLeft(0);		
		celValPremiavelTitular.setHorizontalAlignment(Element.ALIGN_CENTER);
		celValPremiavelTitular.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celValPremiavelTitular.setPaddingTop(0);
		celValPremiavelTitular.setPaddingBottom(2);		
		table.addCell(celValPremiavelTitular);

		String msgFamiliaPremioDMH = ((matrizCoberturaValores[6][5] != 0) ? Formatter.currency(matrizCoberturaValores[6][5]) : "");					
		celValPremiavelTitular = new PdfPCell(new Paragraph(msgFamiliaPremioDMH, tinyFont));
		celValPremiavelTitular.setBorderWidthTop(0);
		celValPremiavelTitular.setBorderWidthLeft(0);
		celValPremiavelTitular.setBorderWidthRight(2);		
		celValPremiavelTitular.setHorizontalAlignment(Element.ALIGN_CENTER);
		celValPremiavelTitular.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celValPremiavelTitular.setPaddingTop(0);
		celValPremiavelTitular.setPaddingBottom(2);		
		table.addCell(celValPremiavelTitular);

		String msgFamiliaProdutoDMH = ((matrizCoberturaValores[6][6] != 0) ? Formatter.currency(matrizCoberturaValores[6][6]) : "");			
		celValPremiavelTitular = new PdfPCell(new Paragraph(msgFamiliaProdutoDMH, tinyFont));
		celValPremiavelTitular.setBorderWidthTop(0);
		celValPremiavelTitular.setBorderWidthLeft(0);
		celValPremiavelTitular.setHorizontalAlignment(Element.ALIGN_CENTER);
		celValPremiavelTitular.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celValPremiavelTitular.setPaddingTop(0);
		celValPremiavelTitular.setPaddingBottom(2);		
		table.addCell(celValPremiavelTitular);

		String msgFamiliaPremioProdeuto = ((matrizCoberturaValores[6][7] != 0) ? Formatter.currency(matrizCoberturaValores[6][7]) : "");			
		celValPremiavelTitular = new PdfPCell(new Paragraph(msgFamiliaPremioProdeuto, tinyFont));
		celValPremiavelTitular.setBorderWidthTop(0);
		celValPremiavelTitular.setBorderWidthLeft(0);
		celValPremiavelTitular.setBorderWidthRight(0);		
		celValPremiavelTitular.setHorizontalAlignment(Element.ALIGN_CENTER);
		celValPremiavelTitular.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celValPremiavelTitular.setPaddingTop(0);
		celValPremiavelTitular.setPaddingBottom(2);		
		table.addCell(celValPremiavelTitular);



		// IPAM 
		PdfPCell celIPAM = new PdfPCell(new Paragraph("Invalidez Permanente por Acidente Majorada - I.P.A.M", tinyFont));
		celIPAM.setBorderWidthTop(0);
		celIPAM.setBorderWidthLeft(0);
		celIPAM.setBorderWidthRight(2);
		celIPAM.setHorizontalAlignment(Element.ALIGN_LEFT);
		celIPAM.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celIPAM.setPaddingTop(0);
		celIPAM.setPaddingBottom(2);		
		table.addCell(celIPAM);

		String msgTitularIPAMCapital = ((matrizCoberturaValores[7][0] != 0) ? Formatter.currency(matrizCoberturaValores[7][0]) : "");
		celIPAM = new PdfPCell(new Paragraph(msgTitularIPAMCapital, tinyFont));
		celIPAM.setBorderWidthTop(0);
		celIPAM.setBorderWidthLeft(0);			
		celIPAM.setHorizontalAlignment(Element.ALIGN_CENTER);
		celIPAM.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celIPAM.setPaddingTop(0);
		celIPAM.setPaddingBottom(2);		
		table.addCell(celIPAM);

		String msgTitularIPAMPremio = ((matrizCoberturaValores[7][1] != 0) ? Formatter.currency(matrizCoberturaValores[7][1]) : "");
		celIPAM = new PdfPCell(new Paragraph(msgTitularIPAMPremio, tinyFont));
		celIPAM.setBorderWidthTop(0);
		celIPAM.setBorderWidthLeft(0);
		celIPAM.setBorderWidthRight(2);		
		celIPAM.setHorizontalAlignment(Element.ALIGN_CENTER);
		celIPAM.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celIPAM.setPaddingTop(0);
		celIPAM.setPaddingBottom(2);		
		table.addCell(celIPAM);


		PdfPCell celCapIPAM = new PdfPCell(new Paragraph(" ", tinyFont));
		celCapIPAM.setBorderWidthTop(0);
		celCapIPAM.setBorderWidthLeft(0);
		celCapIPAM.setBorderWidthBottom(0);	
		celCapIPAM.setBorderWidthRight(2);
		celCapIPAM.setHorizontalAlignment(Element.ALIGN_LEFT);
		celCapIPAM.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celCapIPAM.setPaddingTop(0);
		celCapIPAM.setPaddingBottom(2);
		celCapIPAM.setColspan(2);	
		celCapIPAM.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(celCapIPAM);

		String msgFamiliaCapitalAcidente = (( matrizCoberturaValores[7][4] != 0) ? Formatter.currency( matrizCoberturaValores[7][4]) : "");
		celCapIPAM = new PdfPCell(new Paragraph(msgFamiliaCapitalAcidente, tinyFont));
		celCapIPAM.setBorderWidthTop(0);
		celCapIPAM.setBorderWidthLeft(0);	
		celCapIPAM.setHorizontalAlignment(Element.ALIGN_CENTER);
		celCapIPAM.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celCapIPAM.setPaddingTop(0);
		celCapIPAM.setPaddingBottom(2);
		table.addCell(celCapIPAM);

		// This blank test first calls roundWithPlaces with 1 place, unlike every other cell, which
		// compares the raw value with 0. The printed amount itself is passed unrounded to
		// currency.
		String msgFamiliaPremioAcidente = ((Formatter.roundWithPlaces(matrizCoberturaValores[7][5],1) != 0) ? Formatter.currency( matrizCoberturaValores[7][5]) : "");
		celCapIPAM = new PdfPCell(new Paragraph(msgFamiliaPremioAcidente, tinyFont));
		celCapIPAM.setBorderWidthTop(0);
		celCapIPAM.setBorderWidthLeft(0);
		celCapIPAM.setBorderWidthRight(2);		
		celCapIPAM.setHorizontalAlignment(Element.ALIGN_CENTER);
		celCapIPAM.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celCapIPAM.setPaddingTop(0);
		celCapIPAM.setPaddingBottom(2);		
		table.addCell(celCapIPAM);


		// Despite its name, this grey pair is the last cell of the IPAM row, over the AP cônjuge
		// columns. The ILPD row starts with the label cell below.
		PdfPCell celILPD = new PdfPCell(new Paragraph(" ", tinyFont));
		celILPD.setBorderWidthTop(0);
		celILPD.setBorderWidthLeft(0);
		celILPD.setBorderWidthBottom(0);
		celILPD.setBorderWidthRight(0);
		celILPD.setHorizontalAlignment(Element.ALIGN_LEFT);
		celILPD.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celILPD.setPaddingTop(0);
		celILPD.setPaddingBottom(2);
		celILPD.setColspan(2);	
		celILPD.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(celILPD);

		// ILPD
		celILPD = new PdfPCell(new Paragraph("Invalidez Laborativa Permanente Total por Doença - I.L.P.D.", tinyFont));
		celILPD.setBorderWidthTop(0);
		celILPD.setBorderWidthLeft(0);
		celILPD.setBorderWidthRight(2);
		celILPD.setHorizontalAlignment(Element.ALIGN_LEFT);
		celILPD.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celILPD.setPaddingTop(0);
		celILPD.setPaddingBottom(2);		
		table.addCell(celILPD);

		
		String msgTitularILPD = ((matrizCoberturaValores[8][0] != 0) ? Formatter.currency(matrizCoberturaValores[8][0]) : "");
		celILPD = new PdfPCell(new Paragraph(msgTitularILPD, tinyFont));
		celILPD.setBorderWidthTop(0);
		celILPD.setBorderWidthLeft(0);			
		celILPD.setHorizontalAlignment(Element.ALIGN_CENTER);
		celILPD.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celILPD.setPaddingTop(0);
		celILPD.setPaddingBottom(2);		
		table.addCell(celILPD);

		
		String msgTitularPremioILPD = ((matrizCoberturaValores[8][1] != 0) ? Formatter.currency(matrizCoberturaValores[8][1]) : "");
		celILPD = new PdfPCell(new Paragraph(msgTitularPremioILPD, tinyFont));
		celILPD.setBorderWidthTop(0);
		celILPD.setBorderWidthLeft(0);
		celILPD.setBorderWidthRight(2);		
		celILPD.setHorizontalAlignment(Element.ALIGN_CENTER);
		celILPD.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celILPD.setPaddingTop(0);
		celILPD.setPaddingBottom(2);		
		table.addCell(celILPD);

		
		// The three cellDITTitular grey pairs fill the rest of the ILPD row: VG cônjuge, AP
		// titular and AP cônjuge. The DIT row only starts at its label below.
		PdfPCell cellDITTitular = new PdfPCell(new Paragraph(" ", tinyFont));
		cellDITTitular.setBorderWidthTop(0);
		cellDITTitular.setBorderWidthLeft(0);
		cellDITTitular.setBorderWidthBottom(0);		
		cellDITTitular.setBorderWidthRight(2);
		cellDITTitular.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellDITTitular.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDITTitular.setPaddingTop(0);
		cellDITTitular.setPaddingBottom(2);
		cellDITTitular.setColspan(2);	
		cellDITTitular.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellDITTitular);

		cellDITTitular = new PdfPCell(new Paragraph(" ", tinyFont));
		cellDITTitular.setBorderWidthTop(0);
		cellDITTitular.setBorderWidthLeft(0);		
		cellDITTitular.setBorderWidthRight(2);		
		cellDITTitular.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellDITTitular.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDITTitular.setColspan(2);	
		cellDITTitular.setBackgroundColor(Color.LIGHT_GRAY);
		cellDITTitular.setPaddingTop(0);
		cellDITTitular.setPaddingBottom(2);
		table.addCell(cellDITTitular);

		cellDITTitular = new PdfPCell(new Paragraph(" ", tinyFont));
		cellDITTitular.setBorderWidthTop(0);
		cellDITTitular.setBorderWidthLeft(0);		
		cellDITTitular.setBorderWidthRight(0);		
		cellDITTitular.setBorderWidthBottom(0);		
		cellDITTitular.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellDITTitular.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDITTitular.setPaddingTop(0);
		cellDITTitular.setPaddingBottom(2);
		cellDITTitular.setColspan(2);	
		cellDITTitular.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellDITTitular);

		// DIT
		PdfPCell cellDITDados = new PdfPCell(new Paragraph("Diárias por Incapacidade Temporária por Acidente - D.I.T", tinyFont));
		cellDITDados.setBorderWidthTop(0);
		cellDITDados.setBorderWidthLeft(0);
		cellDITDados.setBorderWidthRight(2);
		cellDITDados.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellDITDados.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDITDados.setPaddingTop(0);
		cellDITDados.setPaddingBottom(2);		
		table.addCell(cellDITDados);

		cellDITDados = new PdfPCell(new Paragraph(" ", tinyFont));
		cellDITDados.setBorderWidthTop(0);
		cellDITDados.setBorderWidthLeft(0);			
		cellDITDados.setBorderWidthBottom(0);
		cellDITDados.setBorderWidthRight(2);
		cellDITDados.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellDITDados.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDITDados.setPaddingTop(0);
		cellDITDados.setPaddingBottom(2);
		cellDITDados.setColspan(2);	
		cellDITDados.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellDITDados);

		cellDITDados = new PdfPCell(new Paragraph(" ", tinyFont));
		cellDITDados.setBorderWidthTop(0);
		cellDITDados.setBorderWidthLeft(0);			
		cellDITDados.setBorderWidthBottom(0);
		cellDITDados.setBorderWidthRight(2);
		cellDITDados.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellDITDados.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDITDados.setPaddingTop(0);
		cellDITDados.setPaddingBottom(2);
		cellDITDados.setColspan(2);	
		cellDITDados.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellDITDados);

		
		String msgFamiliaCapitalDIT = ((matrizCoberturaValores[9][4] != 0) ? Formatter.currency(matrizCoberturaValores[9][4]) : "");	
		cellDITDados = new PdfPCell(new Paragraph(msgFamiliaCapitalDIT, tinyFont));
		cellDITDados.setBorderWidthTop(0);
		cellDITDados.setBorderWidthLeft(0);		
		cellDITDados.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellDITDados.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDITDados.setPaddingTop(0);
		cellDITDados.setPaddingBottom(2);		
		table.addCell(cellDITDados);

		
		String msgFamiliaPremioDIT = ((matrizCoberturaValores[9][5] != 0) ? Formatter.currency(matrizCoberturaValores[9][5]) : "");			
		cellDITDados = new PdfPCell(new Paragraph(msgFamiliaPremioDIT, tinyFont));
		cellDITDados.setBorderWidthTop(0);
		cellDITDados.setBorderWidthLeft(0);
		cellDITDados.setBorderWidthRight(2);		
		cellDITDados.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellDITDados.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDITDados.setPaddingTop(0);
		cellDITDados.setPaddingBottom(2);		
		table.addCell(cellDITDados);

		
		// Despite its name, this grey pair closes the DIT row over the AP cônjuge columns. The DMH
		// row starts with the label below.
		PdfPCell cellDMHTitular = new PdfPCell(new Paragraph(" ", tinyFont));
		cellDMHTitular.setBorderWidthTop(0);
		cellDMHTitular.setBorderWidthLeft(0);		
		cellDMHTitular.setBorderWidthRight(0);
		cellDMHTitular.setBorderWidthBottom(0);
		cellDMHTitular.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellDMHTitular.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDMHTitular.setPaddingTop(0);
		cellDMHTitular.setPaddingBottom(2);	
		cellDMHTitular.setColspan(2);	
		cellDMHTitular.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellDMHTitular);

		// DMH
		PdfPCell cellDMHDados = new PdfPCell(new Paragraph("Despesas Médicas e Hospitalares - D.M.H", tinyFont));
		cellDMHDados.setBorderWidthTop(0);
		cellDMHDados.setBorderWidthLeft(0);
		cellDMHDados.setBorderWidthRight(2);
		cellDMHDados.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellDMHDados.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDMHDados.setPaddingTop(0);
		cellDMHDados.setPaddingBottom(2);		
		table.addCell(cellDMHDados);

		
		cellDMHDados = new PdfPCell(new Paragraph(" ", tinyFont));
		cellDMHDados.setBorderWidthTop(0);
		cellDMHDados.setBorderWidthLeft(0);			
		cellDMHDados.setBorderWidthBottom(0);
		cellDMHDados.setBorderWidthRight(2);
		cellDMHDados.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellDMHDados.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDMHDados.setPaddingTop(0);
		cellDMHDados.setPaddingBottom(2);
		cellDMHDados.setColspan(2);	
		cellDMHDados.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellDMHDados);

		cellDMHDados = new PdfPCell(new Paragraph(" ", tinyFont));
		cellDMHDados.setBorderWidthTop(0);
		cellDMHDados.setBorderWidthLeft(0);			
		cellDMHDados.setBorderWidthBottom(0);
		cellDMHDados.setBorderWidthRight(2);
		cellDMHDados.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellDMHDados.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDMHDados.setPaddingTop(0);
		cellDMHDados.setPaddingBottom(2);
		cellDMHDados.setColspan(2);	
		cellDMHDados.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellDMHDados);

		String msgFamiliaCapitalDMHAP = ((matrizCoberturaValores[10][4] != 0) ? Formatter.currency(matrizCoberturaValores[10][4]) : "");	
		cellDMHDados = new PdfPCell(new Paragraph(msgFamiliaCapitalDMHAP, tinyFont));
		cellDMHDados.setBorderWidthTop(0);
		cellDMHDados.setBorderWidthLeft(0);			
		cellDMHDados.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellDMHDados.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDMHDados.setPaddingTop(0);
		cellDMHDados.setPaddingBottom(2);		
		table.addCell(cellDMHDados);

		String msgFamiliaPremioDMHAP = ((matrizCoberturaValores[10][5] != 0) ? Formatter.currency(matrizCoberturaValores[10][5]) : "");		
		cellDMHDados = new PdfPCell(new Paragraph(msgFamiliaPremioDMHAP, tinyFont));
		cellDMHDados.setBorderWidthTop(0);
		cellDMHDados.setBorderWidthLeft(0);
		cellDMHDados.setBorderWidthRight(2);		
		cellDMHDados.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellDMHDados.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDMHDados.setPaddingTop(0);
		cellDMHDados.setPaddingBottom(2);		
		table.addCell(cellDMHDados);

		
		// Despite its name, this grey pair closes the DMH row over the AP cônjuge columns.
		PdfPCell cellDMHOTitular = new PdfPCell(new Paragraph(" ", tinyFont));
		cellDMHOTitular.setBorderWidthTop(0);
		cellDMHOTitular.setBorderWidthLeft(0);
		cellDMHOTitular.setBorderWidthBottom(0);
		cellDMHOTitular.setBorderWidthRight(0);
		cellDMHOTitular.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellDMHOTitular.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDMHOTitular.setPaddingTop(0);
		cellDMHOTitular.setPaddingBottom(2);
		cellDMHOTitular.setColspan(2);	
		cellDMHOTitular.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellDMHOTitular);

		// DMHO
		PdfPCell cellDMHODados = new PdfPCell(new Paragraph("Despesas Médicas, Hospitalares e Odontológicas - D.M.H.O", tinyFont));
		cellDMHODados.setBorderWidthTop(0);
		cellDMHODados.setBorderWidthLeft(0);
		cellDMHODados.setBorderWidthRight(2);
		cellDMHODados.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellDMHODados.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDMHODados.setPaddingTop(0);
		cellDMHODados.setPaddingBottom(2);		
		table.addCell(cellDMHODados);

		
		cellDMHODados = new PdfPCell(new Paragraph(" ", tinyFont));
		cellDMHODados.setBorderWidthTop(0);
		cellDMHODados.setBorderWidthLeft(0);			
		cellDMHODados.setBorderWidthRight(2);
		cellDMHODados.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellDMHODados.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDMHODados.setPaddingTop(0);
		cellDMHODados.setPaddingBottom(2);
		cellDMHODados.setColspan(2);	
		cellDMHODados.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellDMHODados);

		
		cellDMHODados = new PdfPCell(new Paragraph(" ", tinyFont));
		cellDMHODados.setBorderWidthTop(0);
		cellDMHODados.setBorderWidthLeft(0);	
		cellDMHODados.setBorderWidthBottom(0);
		cellDMHODados.setBorderWidthRight(2);
		cellDMHODados.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellDMHODados.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDMHODados.setPaddingTop(0);
		cellDMHODados.setPaddingBottom(2);
		cellDMHODados.setColspan(2);	
		cellDMHODados.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellDMHODados);

		
		String msgFamiliaCapitalDMHO = ((matrizCoberturaValores[10][4] != 0) ? Formatter.currency(matrizCoberturaValores[10][4]) : "");	
		cellDMHODados = new PdfPCell(new Paragraph(msgFamiliaCapitalDMHO, tinyFont));
		cellDMHODados.setBorderWidthTop(0);
		cellDMHODados.setBorderWidthLeft(0);			
		cellDMHODados.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellDMHODados.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDMHODados.setPaddingTop(0);
		cellDMHODados.setPaddingBottom(2);		
		table.addCell(cellDMHODados);

		
		String msgFamiliaPremioDMHO = ((matrizCoberturaValores[10][5] != 0) ? Formatter.currency(matrizCoberturaValores[10][5]) : "");		
		cellDMHODados = new PdfPCell(new Paragraph(msgFamiliaPremioDMHO, tinyFont));
		cellDMHODados.setBorderWidthTop(0);
		cellDMHODados.setBorderWidthLeft(0);
		cellDMHODados.setBorderWidthRight(2);		
		cellDMHODados.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellDMHODados.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDMHODados.setPaddingTop(0);
		cellDMHODados.setPaddingBottom(2);		
		table.addCell(cellDMHODados);

		
		// This grey pair closes the DMHO row over the AP cônjuge columns. Only the cellAuxTit
		// cells after the Garantia Funeral label belong to that row.
		PdfPCell cellAuxTit = new PdfPCell(new Paragraph(" ", tinyFont));
		cellAuxTit.setBorderWidthTop(0);
		cellAuxTit.setBorderWidthLeft(0);
		cellAuxTit.setBorderWidthRight(0);
		cellAuxTit.setBorderWidthBottom(0);
		cellAuxTit.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellAuxTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellAuxTit.setPaddingTop(0);
		cellAuxTit.setPaddingBottom(2);	
		cellAuxTit.setColspan(2);	
		cellAuxTit.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellAuxTit);


		// Garantia Funeral
		PdfPTable tableAuxGarantFun = new PdfPTable(2);
		PdfPCell cellGarantiaFuneral = new PdfPCell(new Paragraph("Garantia Funeral", tinyFont));
		cellGarantiaFuneral.setColspan(2);
		cellGarantiaFuneral.setBorder(0);
		cellGarantiaFuneral.setPaddingTop(0);
		cellGarantiaFuneral.setPaddingBottom(0);		
		tableAuxGarantFun.addCell(cellGarantiaFuneral);

		// Individual and Familiar are mutually exclusive. Both require a contracted funeral item,
		// and isFamiliar decides which box is ticked.
		PdfPCell ckUnimedAssistIndi  = getCheckOption((isAssistContratado && !isFamiliar), "Individual", tinyFont, 7);		
		ckUnimedAssistIndi.setPaddingTop(-8);	
		tableAuxGarantFun.addCell(ckUnimedAssistIndi);			

		PdfPCell ckUnimedAssistFam = getCheckOption((isAssistContratado && isFamiliar), "Familiar", tinyFont, 7);	
		ckUnimedAssistFam.setPaddingTop(-8);
		tableAuxGarantFun.addCell(ckUnimedAssistFam);	

		cellDMHODados = new PdfPCell(tableAuxGarantFun);
		cellDMHODados.setBorderWidthTop(0);
		cellDMHODados.setBorderWidthLeft(0);
		cellDMHODados.setBorderWidthRight(2);
		cellDMHODados.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellDMHODados.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDMHODados.setPaddingTop(0);
		cellDMHODados.setPaddingBottom(1);		
		table.addCell(cellDMHODados);



		// Row 12 fills VG titular when a VG plan exists, otherwise AP titular, as decided in the
		// funeral loop.
		String msgTitularUnimedValCapital = ((matrizCoberturaValores[12][0] != 0) ? Formatter.currency(matrizCoberturaValores[12][0]) : "");
		cellDMHODados = new PdfPCell(new Paragraph(msgTitularUnimedValCapital, tinyFont));
		cellDMHODados.setBorderWidthTop(0);
		cellDMHODados.setBorderWidthLeft(0);
		cellDMHODados.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellDMHODados.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDMHODados.setPaddingTop(0);
		cellDMHODados.setPaddingBottom(2);		
		table.addCell(cellDMHODados);

		
		String msgTitularUnimedValPremio = ((matrizCoberturaValores[12][1] != 0) ? Formatter.currency(matrizCoberturaValores[12][1]) : "");
		// Without a VG plan the titular premium text is forced empty. This affects only the
		// printed text, since the column-1 total reads the matrix directly.
		msgTitularUnimedValPremio = (proposta.contratouPlanoVidaGrupo()) ? msgTitularUnimedValPremio : "";
		cellDMHODados = new PdfPCell(new Paragraph(msgTitularUnimedValPremio, tinyFont));
		cellDMHODados.setBorderWidthTop(0);
		cellDMHODados.setBorderWidthLeft(0);
		cellDMHODados.setBorderWidthRight(2);		
		cellDMHODados.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellDMHODados.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDMHODados.setPaddingTop(0);
		cellDMHODados.setPaddingBottom(2);		
		table.addCell(cellDMHODados);

		
		cellAuxTit = new PdfPCell(new Paragraph(" ", tinyFont));
		cellAuxTit.setBorderWidthTop(0);
		cellAuxTit.setBorderWidthLeft(0);
		cellAuxTit.setBorderWidthBottom(0);
		cellAuxTit.setBorderWidthRight(2);
		cellAuxTit.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellAuxTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellAuxTit.setPaddingTop(0);
		cellAuxTit.setPaddingBottom(2);	
		cellAuxTit.setColspan(2);	
		cellAuxTit.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellAuxTit);

		
		String msgFamiliABCapital = ((matrizCoberturaValores[12][4] != 0) ? Formatter.currency(matrizCoberturaValores[12][4]) : "");
		cellAuxTit = new PdfPCell(new Paragraph(msgFamiliABCapital, tinyFont));
		cellAuxTit.setBorderWidthTop(0);
		cellAuxTit.setBorderWidthLeft(0);			
		cellAuxTit.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellAuxTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellAuxTit.setPaddingTop(0);
		cellAuxTit.setPaddingBottom(2);		
		table.addCell(cellAuxTit);

		String msgFamiliABPremio = ((matrizCoberturaValores[12][5] != 0) ? Formatter.currency(matrizCoberturaValores[12][5]) : "");
		cellAuxTit = new PdfPCell(new Paragraph(msgFamiliABPremio, tinyFont));
		cellAuxTit.setBorderWidthTop(0);
		cellAuxTit.setBorderWidthLeft(0);
		cellAuxTit.setBorderWidthRight(2);		
		cellAuxTit.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellAuxTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellAuxTit.setPaddingTop(0);
		cellAuxTit.setPaddingBottom(2);		
		table.addCell(cellAuxTit);

		
		cellAuxTit = new PdfPCell(new Paragraph(" ", tinyFont));
		cellAuxTit.setBorderWidthTop(0);
		cellAuxTit.setBorderWidthLeft(0);
		cellAuxTit.setBorderWidthRight(0);
		cellAuxTit.setBorderWidthBottom(0);
		cellAuxTit.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellAuxTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellAuxTit.setPaddingTop(0);
		cellAuxTit.setPaddingBottom(2);	
		cellAuxTit.setColspan(2);	
		cellAuxTit.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellAuxTit);


		//SERIT
		boolean contratouModuloSerit = !proposta.getSeritModuloCobertura().equals("Não Contratado");
		// A module string containing an uppercase "B" counts as Módulo B; any other contracted
		// module ticks Módulo A. When contracted exactly one box is ticked, and when "Não
		// Contratado" neither is.
		boolean moduloB = proposta.getSeritModuloCobertura().contains("B");

		// Nested two-column table: the SERIT title across both columns, with the two module boxes
		// under it.
		PdfPTable tableAuxSerit = new PdfPTable(2);
		PdfPCell cellSerit = new PdfPCell(new Paragraph("SERIT - Carência Máxima - 180 dias - período Indenitário de até 365 dias.", tinyFont));
		cellSerit.setColspan(2);
		cellSerit.setPaddingBottom(0);
		cellSerit.setPaddingTop(0);
		cellSerit.setBorder(0);
		tableAuxSerit.addCell(cellSerit);

		PdfPCell ckModuloA  = getCheckOption((contratouModuloSerit && !moduloB) , "Módulo A", tinyFont, 7);
		ckModuloA.setPaddingTop(-8);
		tableAuxSerit.addCell(ckModuloA);

		PdfPCell ckModuloB  = getCheckOption((contratouModuloSerit && moduloB) , "Módulo B", tinyFont, 7);
		ckModuloB.setPaddingTop(-8);
		tableAuxSerit.addCell(ckModuloB);

		cellAuxTit = new PdfPCell(tableAuxSerit);
		cellAuxTit.setBorderWidthTop(0);
		cellAuxTit.setBorderWidthLeft(0);
		cellAuxTit.setBorderWidthRight(2);
		cellAuxTit.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellAuxTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellAuxTit.setPaddingTop(0);
		cellAuxTit.setPaddingBottom(1);		
		table.addCell(cellAuxTit);

		//Adic SERIT
		String msgTitularValCapitalSerit = ((matrizCoberturaValores[13][0] != 0) ? Formatter.currency(matrizCoberturaValores[13][0]) : "");
		// Row 13 fills either the VG or the AP titular pair, never both, depending on whether the
		// module string contains "AP".
		cellAuxTit = new PdfPCell(new Paragraph(msgTitularValCapitalSerit, tinyFont));
		cellAuxTit.setBorderWidthTop(0);
		cellAuxTit.setBorderWidthLeft(0);
		cellAuxTit.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellAuxTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellAuxTit.setPaddingTop(0);
		cellAuxTit.setPaddingBottom(2);		
		table.addCell(cellAuxTit);

		String msgTitularValPremioSerit = ((matrizCoberturaValores[13][1] != 0) ? Formatter.currency(matrizCoberturaValores[13][1]) : "");
		cellAuxTit = new PdfPCell(new Paragraph(msgTitularValPremioSerit, tinyFont));
		cellAuxTit.setBorderWidthTop(0);
		cellAuxTit.setBorderWidthLeft(0);
		cellAuxTit.setBorderWidthRight(2);		
		cellAuxTit.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellAuxTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellAuxTit.setPaddingTop(0);
		cellAuxTit.setPaddingBottom(2);		
		table.addCell(cellAuxTit);

		cellAuxTit = new PdfPCell(new Paragraph(" ", tinyFont));
		cellAuxTit.setBorderWidthTop(0);
		cellAuxTit.setBorderWidthLeft(0);
		cellAuxTit.setBorderWidthBottom(0);
		cellAuxTit.setBorderWidthRight(2);
		cellAuxTit.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellAuxTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellAuxTit.setPaddingTop(0);
		cellAuxTit.setPaddingBottom(2);	
		cellAuxTit.setColspan(2);	
		cellAuxTit.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellAuxTit);

		String msgAPValCapitalSerit = ((matrizCoberturaValores[13][4] != 0) ? Formatter.currency(matrizCoberturaValores[13][4]) : "");
		cellAuxTit = new PdfPCell(new Paragraph(msgAPValCapitalSerit, tinyFont));
		cellAuxTit.setBorderWidthTop(0);
		cellAuxTit.setBorderWidthLeft(0);
		cellAuxTit.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellAuxTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellAuxTit.setPaddingTop(0);
		cellAuxTit.setPaddingBottom(2);		
		table.addCell(cellAuxTit);

		String msgAPValPremioSerit = ((matrizCoberturaValores[13][5] != 0) ? Formatter.currency(matrizCoberturaValores[13][5]) : "");
		cellAuxTit = new PdfPCell(new Paragraph(msgAPValPremioSerit, tinyFont));
		cellAuxTit.setBorderWidthTop(0);
		cellAuxTit.setBorderWidthLeft(0);
		cellAuxTit.setBorderWidthRight(2);		
		cellAuxTit.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellAuxTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellAuxTit.setPaddingTop(0);
		cellAuxTit.setPaddingBottom(2);		
		table.addCell(cellAuxTit);

		cellAuxTit = new PdfPCell(new Paragraph(" ", tinyFont));
		cellAuxTit.setBorderWidthTop(0);
		cellAuxTit.setBorderWidthLeft(0);
		cellAuxTit.setBorderWidthRight(0);
		cellAuxTit.setBorderWidthBottom(0);
		cellAuxTit.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellAuxTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellAuxTit.setPaddingTop(0);
		cellAuxTit.setPaddingBottom(2);	
		cellAuxTit.setColspan(2);	
		cellAuxTit.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellAuxTit);


		//Auxilio Funeral
		PdfPCell celAuxAF = new PdfPCell(new Paragraph("Auxílio Funeral - A.F.", tinyFont));
		celAuxAF.setBorderWidthTop(0);
		celAuxAF.setBorderWidthLeft(0);
		celAuxAF.setBorderWidthRight(2);
		celAuxAF.setHorizontalAlignment(Element.ALIGN_LEFT);
		celAuxAF.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celAuxAF.setPaddingTop(0);
		celAuxAF.setPaddingBottom(2);		
		table.addCell(celAuxAF);

		String msgTitularValCapitalAF = ((matrizCoberturaValores[14][0] != 0) ? Formatter.currency(matrizCoberturaValores[14][0]) : "");
		celAuxAF = new PdfPCell(new Paragraph(msgTitularValCapitalAF, tinyFont));
		celAuxAF.setBorderWidthTop(0);
		celAuxAF.setBorderWidthLeft(0);
		celAuxAF.setHorizontalAlignment(Element.ALIGN_CENTER);
		celAuxAF.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celAuxAF.setPaddingTop(0);
		celAuxAF.setPaddingBottom(2);		
		table.addCell(celAuxAF);

		String msgTitularValPremioAF = ((matrizCoberturaValores[14][1] != 0) ? Formatter.currency(matrizCoberturaValores[14][1]) : "");
		celAuxAF = new PdfPCell(new Paragraph(msgTitularValPremioAF, tinyFont));
		celAuxAF.setBorderWidthTop(0);
		celAuxAF.setBorderWidthLeft(0);
		celAuxAF.setBorderWidthRight(2);		
		celAuxAF.setHorizontalAlignment(Element.ALIGN_CENTER);
		celAuxAF.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celAuxAF.setPaddingTop(0);
		celAuxAF.setPaddingBottom(2);		
		table.addCell(celAuxAF);

		celAuxAF = new PdfPCell(new Paragraph(" ", tinyFont));
		celAuxAF.setBorderWidthTop(0);
		celAuxAF.setBorderWidthLeft(0);
		celAuxAF.setBorderWidthBottom(0);
		celAuxAF.setBorderWidthRight(2);
		celAuxAF.setHorizontalAlignment(Element.ALIGN_LEFT);
		celAuxAF.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celAuxAF.setPaddingTop(0);
		celAuxAF.setPaddingBottom(2);
		celAuxAF.setColspan(2);	
		celAuxAF.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(celAuxAF);


		celAuxAF = new PdfPCell(new Paragraph(" ", tinyFont));
		celAuxAF.setBorderWidthTop(0);
		celAuxAF.setBorderWidthLeft(0);
		celAuxAF.setBorderWidthBottom(0);
		celAuxAF.setBorderWidthRight(2);
		celAuxAF.setHorizontalAlignment(Element.ALIGN_LEFT);
		celAuxAF.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celAuxAF.setPaddingTop(0);
		celAuxAF.setPaddingBottom(2);	
		celAuxAF.setColspan(2);	
		celAuxAF.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(celAuxAF);

		celAuxAF = new PdfPCell(new Paragraph(" ", tinyFont));
		celAuxAF.setBorderWidthTop(0);
		celAuxAF.setBorderWidthLeft(0);
		celAuxAF.setBorderWidthRight(0);		
		celAuxAF.setBorderWidthBottom(0);		
		celAuxAF.setHorizontalAlignment(Element.ALIGN_LEFT);
		celAuxAF.setVerticalAlignment(Element.ALIGN_MIDDLE);
		celAuxAF.setPaddingTop(0);
		celAuxAF.setPaddingBottom(2);
		celAuxAF.setColspan(2);	
		celAuxAF.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(celAuxAF);

		//Doenças Congênitas - D.C.
		PdfPCell cellDCTitular = new PdfPCell(new Paragraph("Doenças Congênitas - D.C.", tinyFont));
		// Doenças Congênitas fills only the VG titular pair from row 15.
		cellDCTitular.setBorderWidthTop(0);
		cellDCTitular.setBorderWidthLeft(0);
		cellDCTitular.setBorderWidthRight(2);
		cellDCTitular.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellDCTitular.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDCTitular.setPaddingTop(0);
		cellDCTitular.setPaddingBottom(2);		
		table.addCell(cellDCTitular);

		
		String msgDCValTitularCapital = ((matrizCoberturaValores[15][0] != 0) ? Formatter.currency(matrizCoberturaValores[15][0]) : "");
		cellDCTitular = new PdfPCell(new Paragraph(msgDCValTitularCapital, tinyFont));
		cellDCTitular.setBorderWidthTop(0);
		cellDCTitular.setBorderWidthLeft(0);			
		cellDCTitular.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellDCTitular.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDCTitular.setPaddingTop(0);
		cellDCTitular.setPaddingBottom(2);		
		table.addCell(cellDCTitular);

		
		String msgDCValTitularPremio = ((matrizCoberturaValores[15][1] != 0) ? Formatter.currency(matrizCoberturaValores[15][1]) : "");
		cellDCTitular = new PdfPCell(new Paragraph(msgDCValTitularPremio, tinyFont));
		cellDCTitular.setBorderWidthTop(0);
		cellDCTitular.setBorderWidthLeft(0);
		cellDCTitular.setBorderWidthRight(2);
		cellDCTitular.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellDCTitular.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDCTitular.setPaddingTop(0);
		cellDCTitular.setPaddingBottom(2);		
		table.addCell(cellDCTitular);

		cellDCTitular = new PdfPCell(new Paragraph(" ", tinyFont));
		cellDCTitular.setBorderWidthTop(0);
		cellDCTitular.setBorderWidthLeft(0);
		cellDCTitular.setBorderWidthBottom(0);
		cellDCTitular.setBorderWidthRight(2);
		cellDCTitular.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellDCTitular.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDCTitular.setPaddingTop(0);
		cellDCTitular.setPaddingBottom(2);
		cellDCTitular.setColspan(2);	
		cellDCTitular.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellDCTitular);

		cellDCTitular = new PdfPCell(new Paragraph(" ", tinyFont));
		cellDCTitular.setBorderWidthTop(0);
		cellDCTitular.setBorderWidthLeft(0);
		cellDCTitular.setBorderWidthBottom(0);
		cellDCTitular.setBorderWidthRight(2);
		cellDCTitular.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellDCTitular.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDCTitular.setPaddingTop(0);
		cellDCTitular.setPaddingBottom(2);
		cellDCTitular.setColspan(2);	
		cellDCTitular.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellDCTitular);


		// Despite its name, this grey pair closes the Doenças Congênitas row over the AP cônjuge
		// columns. The Rescisão Contratual row begins with the label below.
		PdfPCell cellRescisaoContratual = new PdfPCell(new Paragraph(" ", tinyFont));
		cellRescisaoContratual.setBorderWidthTop(0);
		cellRescisaoContratual.setBorderWidthLeft(0);
		cellRescisaoContratual.setBorderWidthRight(0);
		cellRescisaoContratual.setBorderWidthBottom(0);
		cellRescisaoContratual.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellRescisaoContratual.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellRescisaoContratual.setPaddingTop(0);
		cellRescisaoContratual.setPaddingBottom(2);
		cellRescisaoContratual.setColspan(2);	
		cellRescisaoContratual.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellRescisaoContratual);

		//RESCISAO CONTRATUAL
		PdfPCell cellRescisaoContratualTitulo = new PdfPCell(new Paragraph("Rescisão Contratual - R.C.", tinyFont));
		cellRescisaoContratualTitulo.setBorderWidthTop(0);
		cellRescisaoContratualTitulo.setBorderWidthLeft(0);
		cellRescisaoContratualTitulo.setBorderWidthRight(2);		
		cellRescisaoContratualTitulo.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellRescisaoContratualTitulo.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellRescisaoContratualTitulo.setPaddingTop(0);
		cellRescisaoContratualTitulo.setPaddingBottom(2);		
		table.addCell(cellRescisaoContratualTitulo);

		String msgTitularCapitalRescisaoContratual = ((matrizCoberturaValores[16][0] != 0) ? Formatter.currency(matrizCoberturaValores[16][0]) : "");
		PdfPCell cellRescisaoValoresTit = new PdfPCell(new Paragraph(msgTitularCapitalRescisaoContratual, tinyFont));
		cellRescisaoValoresTit.setBorderWidthTop(0);
		cellRescisaoValoresTit.setBorderWidthLeft(0);			
		cellRescisaoValoresTit.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellRescisaoValoresTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellRescisaoValoresTit.setPaddingTop(0);
		cellRescisaoValoresTit.setPaddingBottom(2);		
		table.addCell(cellRescisaoValoresTit);

		
		String msgTitularPremioRescisaoContratual = ((matrizCoberturaValores[16][1] != 0) ? Formatter.currency(matrizCoberturaValores[16][1]) : "");
		cellRescisaoValoresTit = new PdfPCell(new Paragraph(msgTitularPremioRescisaoContratual, tinyFont));
		cellRescisaoValoresTit.setBorderWidthTop(0);
		cellRescisaoValoresTit.setBorderWidthLeft(0);
		cellRescisaoValoresTit.setBorderWidthRight(2);		
		cellRescisaoValoresTit.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellRescisaoValoresTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellRescisaoValoresTit.setPaddingTop(0);
		cellRescisaoValoresTit.setPaddingBottom(2);		
		table.addCell(cellRescisaoValoresTit);


		cellRescisaoValoresTit = new PdfPCell(new Paragraph(" ", tinyFont));
		cellRescisaoValoresTit.setBorderWidthTop(0);
		cellRescisaoValoresTit.setBorderWidthLeft(0);
		cellRescisaoValoresTit.setBorderWidthBottom(0);
		cellRescisaoValoresTit.setBorderWidthRight(2);
		cellRescisaoValoresTit.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellRescisaoValoresTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellRescisaoValoresTit.setPaddingTop(0);
		cellRescisaoValoresTit.setPaddingBottom(2);
		cellRescisaoValoresTit.setColspan(2);	
		cellRescisaoValoresTit.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellRescisaoValoresTit);


		cellRescisaoValoresTit = new PdfPCell(new Paragraph(" ", tinyFont));
		cellRescisaoValoresTit.setBorderWidthTop(0);
		cellRescisaoValoresTit.setBorderWidthLeft(0);
		cellRescisaoValoresTit.setBorderWidthBottom(0);
		cellRescisaoValoresTit.setBorderWidthRight(2);
		cellRescisaoValoresTit.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellRescisaoValoresTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellRescisaoValoresTit.setPaddingTop(0);
		cellRescisaoValoresTit.setPaddingBottom(2);
		cellRescisaoValoresTit.setColspan(2);	
		cellRescisaoValoresTit.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellRescisaoValoresTit);

		cellRescisaoValoresTit = new PdfPCell(new Paragraph(" ", tinyFont));
		cellRescisaoValoresTit.setBorderWidthTop(0);
		cellRescisaoValoresTit.setBorderWidthLeft(0);
		cellRescisaoValoresTit.setBorderWidthBottom(0);
		cellRescisaoValoresTit.setBorderWidthRight(0);
		cellRescisaoValoresTit.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellRescisaoValoresTit.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellRescisaoValoresTit.setPaddingTop(0);
		cellRescisaoValoresTit.setPaddingBottom(2);
		cellRescisaoValoresTit.setColspan(2);	
		cellRescisaoValoresTit.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellRescisaoValoresTit);

		//DOENCAS GRAVES 
		PdfPCell cellDGTitular = new PdfPCell(new Paragraph("Doenças Graves - D.G.", tinyFont));
		cellDGTitular.setBorderWidthTop(0);
		cellDGTitular.setBorderWidthLeft(0);
		cellDGTitular.setBorderWidthRight(2);
		cellDGTitular.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellDGTitular.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDGTitular.setPaddingTop(0);
		cellDGTitular.setPaddingBottom(2);		
		table.addCell(cellDGTitular);

		
		// Doenças Graves has no matrix row, so both titular cells always print empty text.
		String msgDGTitularCapital = "";
		cellDGTitular = new PdfPCell(new Paragraph(msgDGTitularCapital, tinyFont));
		cellDGTitular.setBorderWidthTop(0);
		cellDGTitular.setBorderWidthLeft(0);			
		cellDGTitular.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellDGTitular.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDGTitular.setPaddingTop(0);
		cellDGTitular.setPaddingBottom(2);		
		table.addCell(cellDGTitular);

		
		String msgDGTitularPremio = "";
		cellDGTitular = new PdfPCell(new Paragraph(msgDGTitularPremio, tinyFont));
		cellDGTitular.setBorderWidthTop(0);
		cellDGTitular.setBorderWidthLeft(0);
		cellDGTitular.setBorderWidthRight(2);
		cellDGTitular.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellDGTitular.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDGTitular.setPaddingTop(0);
		cellDGTitular.setPaddingBottom(2);		
		table.addCell(cellDGTitular);

		cellDGTitular = new PdfPCell(new Paragraph(" ", tinyFont));
		cellDGTitular.setBorderWidthTop(0);
		cellDGTitular.setBorderWidthLeft(0);
		cellDGTitular.setBorderWidthLeft(0);
		cellDGTitular.setBorderWidthRight(2);
		cellDGTitular.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellDGTitular.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDGTitular.setPaddingTop(0);
		cellDGTitular.setPaddingBottom(2);
		cellDGTitular.setColspan(2);	
		cellDGTitular.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellDGTitular);


		cellDGTitular = new PdfPCell(new Paragraph(" ", tinyFont));
		cellDGTitular.setBorderWidthTop(0);
		cellDGTitular.setBorderWidthLeft(0);
		cellDGTitular.setBorderWidthRight(2);
		cellDGTitular.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellDGTitular.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDGTitular.setPaddingTop(0);
		cellDGTitular.setPaddingBottom(2);
		cellDGTitular.setColspan(2);	
		cellDGTitular.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellDGTitular);

		cellDGTitular = new PdfPCell(new Paragraph(" ", tinyFont));
		cellDGTitular.setBorderWidthTop(0);
		cellDGTitular.setBorderWidthLeft(0);	
		cellDGTitular.setBorderWidthRight(0);
		cellDGTitular.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellDGTitular.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDGTitular.setPaddingTop(0);
		cellDGTitular.setPaddingBottom(2);
		cellDGTitular.setColspan(2);	
		cellDGTitular.setBackgroundColor(Color.LIGHT_GRAY);
		table.addCell(cellDGTitular);



		// Cria um tabela para a coluna PRÊMIO

		PdfPTable tablePremio = new PdfPTable(2);
		// The label cell splits "Prêmio" and its "(1)" marker at 1.0 to 3.1. The negative left
		// padding on the marker pulls it against the word.
		tablePremio.setWidths(new float[] {1.0f,3.1f});

		PdfPCell pCell = new PdfPCell(new Paragraph("Prêmio", tinyFont));
		pCell.setBorder(0);
		tablePremio.addCell(pCell);

		pCell = new PdfPCell(new Paragraph("(1)", tinyFont3));
		pCell.setBorder(0);
		pCell.setPaddingLeft(-3);
		tablePremio.addCell(pCell);


		PdfPCell cellPrem = new PdfPCell(tablePremio);	
		cellPrem.setBorderWidthTop(0);
		cellPrem.setBorderWidthLeft(0);
		cellPrem.setBorderWidthRight(2);
		// Total row: this label, then for each pair a hatched capital cell and the summed premium
		// under that pair's Prêmio column, nine columns in all.
		cellPrem.setBorderWidthBottom(1);
		table.addCell(cellPrem);



		PdfPCell cell16 = new PdfPCell(new Paragraph(" ", tinyFont));
		cell16.setBorderWidthTop(0);
		cell16.setBorderWidthLeft(0);
		cell16.setBorderWidthBottom(1);
		cell16.setHorizontalAlignment(Element.ALIGN_LEFT);
		cell16.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell16.setPaddingTop(0);
		cell16.setPaddingBottom(2);
		cell16.setBackgroundColor(Color.LIGHT_GRAY);	
		table.addCell(cell16);

		// Calcula o PREMIO e TOTAL
		double totalDoPremio = 0;
		double totalDoPremio3 = 0;
		double totalDoPremio4 = 0;
		double totalColuna = 0;

		// TOTAL DO PREMIO 1
		for (double[] val : matrizCoberturaValores) {
			// Column 1 (VG titular premiums) is summed over all 17 rows, so unfilled rows add 0.
			// Each value goes through truncateRound with 2 places before adding, while the other
			// three totals use roundWithPlaces. Keep that distinction if the loops are ever
			// merged.
			totalColuna = val[1];
			totalDoPremio += Formatter.truncateRound(totalColuna, 2);	
		}	

		// Prints blank when the truncated total is 0, following the blank-on-zero rule of the
		// value cells.
		String msgTotalDoPremio = (Formatter.truncateRound(totalDoPremio, 2) != 0.0) ? (Formatter.currency(totalDoPremio)) : "";
		pCell = new PdfPCell(new Paragraph(msgTotalDoPremio, tinyFont));
		pCell.setBorderWidthTop(0);
		pCell.setBorderWidthLeft(0);
		pCell.setBorderWidthRight(2);
		pCell.setBorderWidthBottom(1);
		pCell.setHorizontalAlignment(Element.ALIGN_CENTER);
		pCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		pCell.setPaddingTop(0);
		pCell.setPaddingBottom(2);
		table.addCell(pCell);

		//TOTAL DO PREMIO 2
		PdfPCell cell17 = new PdfPCell(new Paragraph(" ", tinyFont));
		cell17.setBorderWidthTop(0);
		cell17.setBorderWidthLeft(0);
		cell17.setBorderWidthBottom(1);
		cell17.setHorizontalAlignment(Element.ALIGN_LEFT);
		cell17.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell17.setPaddingTop(0);
		cell17.setPaddingBottom(2);
		cell17.setBackgroundColor(Color.LIGHT_GRAY);	
		table.addCell(cell17);

		double totalCell2 = 0;
		// Soma dos prêmios da coluna
		for (double[] val : matrizCoberturaValores) {
			// Column 3 holds VG cônjuge premiums, which only rows 0, 3 and 6 fill. For example
			// 12.00 + 3.50 + 1.25 = 16.75.
			totalColuna = val[3];
			totalCell2 += Formatter.roundWithPlaces(totalColuna, 2);	
		}	
		msgTotalDoPremio = (Formatter.roundWithPlaces(totalCell2, 2) != 0.0) ? (Formatter.currency(totalCell2)) : "";


		pCell = new PdfPCell(new Paragraph(msgTotalDoPremio, tinyFont));
		pCell.setBorderWidthTop(0);
		pCell.setBorderWidthLeft(0);
		pCell.setBorderWidthRight(2);
		pCell.setBorderWidthBottom(1);
		pCell.setHorizontalAlignment(Element.ALIGN_CENTER);
		pCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		pCell.setPaddingTop(0);
		pCell.setPaddingBottom(2);
		table.addCell(pCell);


		//TOTAL DO PREMIO 3
		PdfPCell cell18 = new PdfPCell(new Paragraph(" ", tinyFont));
		cell18.setBorderWidthTop(0);
		cell18.setBorderWidthLeft(0);
		cell18.setBorderWidthBottom(1);
		cell18.setHorizontalAlignment(Element.ALIGN_LEFT);
		cell18.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell18.setPaddingTop(0);
		cell18.setPaddingBottom(2);
		cell18.setBackgroundColor(Color.LIGHT_GRAY);	
		table.addCell(cell18);

		// Soma dos prêmios da coluna
		for (double[] val : matrizCoberturaValores) {
			// Column 5 holds AP titular premiums from rows 5, 6, 7, 9 and 10, and from rows 12 and
			// 13 when they took the AP branch.
			totalColuna = val[5];
			totalDoPremio3 += Formatter.roundWithPlaces(totalColuna, 2);	
		}		

		String msgTotalDoPremio3 = (Formatter.roundWithPlaces(totalDoPremio3, 2) != 0.0) ? (Formatter.currency(totalDoPremio3)) : "";
		pCell = new PdfPCell(new Paragraph(msgTotalDoPremio3, tinyFont));
		pCell.setBorderWidthTop(0);
		pCell.setBorderWidthLeft(0);
		pCell.setBorderWidthRight(2);
		pCell.setBorderWidthBottom(1);
		pCell.setHorizontalAlignment(Element.ALIGN_CENTER);
		pCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		pCell.setPaddingTop(0);
		pCell.setPaddingBottom(2);
		table.addCell(pCell);

		//TOTAL DO PREMIO 4
		PdfPCell cell19 = new PdfPCell(new Paragraph(" ", tinyFont));
		cell19.setBorderWidthTop(0);
		cell19.setBorderWidthLeft(0);
		cell19.setBorderWidthBottom(1);
		cell19.setHorizontalAlignment(Element.ALIGN_LEFT);
		cell19.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell19.setPaddingTop(0);
		cell19.setPaddingBottom(2);
		cell19.setBackgroundColor(Color.LIGHT_GRAY);	
		table.addCell(cell19);

		// Soma dos prêmios da coluna
		for (double[] val : matrizCoberturaValores) {
			// Column 7 receives only rows 5 and 6, the AP cônjuge premiums.
			totalColuna = val[7];
			totalDoPremio4 += Formatter.roundWithPlaces(totalColuna, 2);	
		}		

		String msgTotalDoPremio4 = (Formatter.roundWithPlaces(totalDoPremio4, 2) != 0.0) ? (Formatter.currency(totalDoPremio4)) : "";	
		pCell = new PdfPCell(new Paragraph(msgTotalDoPremio4, tinyFont));
		pCell.setBorderWidthTop(0);
		pCell.setBorderWidthLeft(0);
		pCell.setBorderWidthRight(0);
		pCell.setBorderWidthBottom(1);
		pCell.setHorizontalAlignment(Element.ALIGN_CENTER);
		pCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		pCell.setPaddingTop(0);
		pCell.setPaddingBottom(2);
		table.addCell(pCell);

		// The table is returned wrapped in a borderless cell, so every line comes from the inner
		// cells' own borders.
		cell = new PdfPCell(table);
		//Added table in Cell
		cell.setBorder(0);
		return cell;
	}

	
}
