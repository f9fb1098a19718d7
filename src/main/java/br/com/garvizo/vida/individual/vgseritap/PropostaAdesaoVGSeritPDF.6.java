package br.com.garvizo.vida.individual.vgseritap;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Mask;
import br.com.garvizo.vida.VidaPDF;

import com.lowagie.text.BadElementException;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import java.io.IOException;
import java.net.MalformedURLException;

public class PropostaAdesaoVGSeritPDF extends VidaPDF<VGSeritAPModel> {

	Font microFont;
	Font microFontBold;
	private VGSeritAPModel proposta;
	Font tinyFont;
	Font tinyFont3;
	Font tinyFontBold;
	
	private PdfPCell getUnimedAssist(int optionSelected, double premio)
			throws MalformedURLException, IOException, DocumentException {

		PdfPTable unimedAssist = new PdfPTable(2);
		unimedAssist.setWidthPercentage(100);
		PdfPTable tableAssist = new PdfPTable(2);
		unimedAssist.setWidthPercentage(100);

		String[] planos = { "Assist Nacional", "Assist Internacional 5", "Assist Internacional 10", "Assist Internacional 30" };

		PdfPCell cell;
		// The loop is 1-based to match optionSelected. An optionSelected of 0 or above 4 leaves
		// every plan unticked. In the 2-column table, the four plans fill two rows.
		for (int i = 1; i <= planos.length; i++) {
			if (optionSelected == i) {
				cell = getCheckOption(true, planos[i - 1], tinyFont, Element.ALIGN_BASELINE);
			} else {
				cell = getCheckOption(false, planos[i - 1], tinyFont, Element.ALIGN_BASELINE);
			}
			cell.setBorder(Rectangle.NO_BORDER);
			// Negative top padding pulls the checkbox rows up against the row above.
			cell.setPaddingTop(-8);
			tableAssist.addCell(cell);
		}

		cell = new PdfPCell(tableAssist);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setColspan(2);
		unimedAssist.addCell(cell);



		Paragraph paragrahp = new Paragraph("(3)", tinyFont3);
		cell = new PdfPCell(paragrahp);
		paragrahp.setAlignment(Element.ALIGN_LEFT);
		cell.setPaddingLeft(35);
		cell.setBorder(Rectangle.NO_BORDER);
		unimedAssist.addCell(cell);

		// This empty cell fills the second column of the row that starts with the "(3)" label.
		paragrahp = new Paragraph("", tinyFont);
		cell = new PdfPCell(paragrahp);
		paragrahp.setAlignment(Element.ALIGN_LEFT);
		cell.setPaddingBottom(1);
		cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
		cell.setBorder(Rectangle.NO_BORDER);
		unimedAssist.addCell(cell);

		String premiostr = "R$   ";
		// A premium of zero or less leaves the amount blank after "R$". A positive premium has its
		// own "R$" removed so the symbol is not printed twice.
		if (premio > 0) {
			premiostr += Formatter.currency(premio).replace("R$", "");
		}

		paragrahp = new Paragraph("Prêmio:" + premiostr, tinyFont);
		cell = new PdfPCell(paragrahp);
		paragrahp.setAlignment(Element.ALIGN_LEFT);
		cell.setPaddingTop(-6);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setColspan(2);
		unimedAssist.addCell(cell);

		cell = new PdfPCell(unimedAssist);
		cell.setBorder(Rectangle.NO_BORDER);
		return cell;
	}
	
	private PdfPCell getAssistenciasPremios() throws DocumentException, MalformedURLException, IOException {

		double premioTotal = 0.0;
		// Group-life premiums are added as they are. Every other premium goes through
		// roundWithPlaces with 2 places before it is added.
		for (ItemCobertura itemCoberturaVidaGrupo : proposta.getItemsCoberturaVidaGrupo()) 
			premioTotal += itemCoberturaVidaGrupo.getPremio();
		for (ItemCobertura itemCoberturaAPP : proposta.getItemsCoberturaAPP()) 
			premioTotal += Formatter.roundWithPlaces(itemCoberturaAPP.getPremio(), 2);
		for(ItemPremio itemSeguroDITSerit : proposta.getItemsDitSerit())
			premioTotal += Formatter.roundWithPlaces(itemSeguroDITSerit.getPremio(), 2);
		for(ItemPremio itemFzPremio : proposta.getItemsUnimedAssist())
			premioTotal += Formatter.roundWithPlaces(itemFzPremio.getPremio(), 2);

		// The four columns hold the total, the periodicity options, the due day and the table.
		// Widths are relative.
		PdfPTable itemTable = new PdfPTable(4);
		itemTable.setWidthPercentage(100);
		itemTable.setWidths(new float[] { 0.9f, 2.1f, 1f, 0.5f });

		PdfPTable internalTable = new PdfPTable(2);
		internalTable.setWidthPercentage(100);

		// This label lists the numbered parts whose sum is the total shown below.
		Paragraph paragraph = new Paragraph("(1)+(2)+(3)+(4)+(5)+(6)+(7)+(8)+(9)", tinyFont3);
		PdfPCell cell = new PdfPCell(paragraph);
		cell.setColspan(2);
		cell.setPaddingLeft(45);
		cell.setPaddingTop(2);
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
		cell.setBorder(Rectangle.NO_BORDER);
		internalTable.addCell(cell);

		paragraph = new Paragraph("Prêmio Total:", tinyFont);
		cell = new PdfPCell(paragraph);
		cell.setPaddingTop(-5);
		cell.setBorder(Rectangle.NO_BORDER);
		internalTable.addCell(cell);

		// The total is truncated to 2 places, not rounded, before it is masked for display.
		double valorTruncado = Formatter.truncate(premioTotal, 2);
		paragraph = new Paragraph(Mask.maskMoney(valorTruncado), tinyFontBold);
		cell = new PdfPCell(paragraph);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cell.setBorder(Rectangle.NO_BORDER);
		internalTable.addCell(cell);

		cell = new PdfPCell(internalTable);
		cell.setBorder(Rectangle.RIGHT);
		itemTable.addCell(cell);

		cell = getPeriodicidadeCobranca(proposta.getItemPeriodicidade().getNomePeriodicidade());
		cell.setBorder(Rectangle.RIGHT);
		itemTable.addCell(cell);


		cell = new PdfPCell();
		cell.setBorder(Rectangle.RIGHT);
		cell.setPaddingBottom(2);
		cell.setPaddingTop(-2);
		cell.addElement(new Paragraph("Dia de Vencimento (demais parcelas)",tinyFont));
		cell.addElement(new Paragraph(proposta.getDiaVencimento()+"",microFont));
		itemTable.addCell(cell);

		cell = new PdfPCell();
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setPaddingBottom(2);
		cell.setPaddingTop(-2);
		cell.addElement(new Paragraph("Tabela",tinyFont));
		cell.addElement(new Paragraph(proposta.getItemFator().getDisplayText(),microFont));
		itemTable.addCell(cell);


		cell = new PdfPCell(itemTable);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setBorderWidthBottom(1);
		return cell;
	}
	private PdfPCell getPeriodicidadeCobranca(String nomePeriodicidade) throws DocumentException, MalformedURLException, IOException {
		PdfPTable periodicidadeTable = new PdfPTable(6);
		periodicidadeTable.setWidthPercentage(100);
		// There is one relative width per periodicity, in the same order as the periodicidades
		// array. The title cell spans all six columns as the first row.
		periodicidadeTable.setWidths(new float[] { 0.1387f, 0.1656f, 0.1656f, 0.2215f, 0.1718f, 0.1283f });

		PdfPCell cell = new PdfPCell(new Paragraph("Periodicidade para Cobrança Individual", tinyFont));
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setColspan(6);
		periodicidadeTable.addCell(cell);

		String[] periodicidades = { "Mensal", "Bimestral", "Trimestral", "Quadrimestral", "Semestral", "Anual" };

		// Adiciona opções de confirmação no PDF
		for (int i = 1; i <= periodicidades.length; i++) {
			// The match is exact and case-sensitive, so an unknown name ticks nothing. A null name
			// throws.
			if (nomePeriodicidade.equals(periodicidades[i - 1])) {
				cell = getCheckOption(true, periodicidades[i - 1], tinyFont, Element.ALIGN_BASELINE);
			} else {
				cell = getCheckOption(false, periodicidades[i - 1], tinyFont, Element.ALIGN_BASELINE);
			}
			cell.setBorder(Rectangle.NO_BORDER);
			cell.setPaddingTop(-10);
			periodicidadeTable.addCell(cell);
		}

		cell = new PdfPCell(periodicidadeTable);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setPaddingBottom(2);
		return cell;
	}

	private PdfPCell getDebitoAutomatico() throws MalformedURLException, IOException, DocumentException {
		PdfPTable debitoAutomaticoTable = new PdfPTable(3);
		debitoAutomaticoTable.setWidthPercentage(100);
		// Row 1 is the title. Row 2 holds the banks, the agency and the account. Row 3 is the
		// boleto question spanning all three columns.
		debitoAutomaticoTable.setWidths(new float[] { 0.75f, 0.10f, 0.15f });

		PdfPCell cell = new PdfPCell();
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setBorderWidthBottom(1);
		cell.setColspan(3);
		cell.addElement(new Paragraph("Débito Automático em C/C (Cobrança Individual)",microFontBold));
		cell.setPaddingBottom(3.5f);
		debitoAutomaticoTable.addCell(cell);

		String bancoSelecionado =  proposta.getBanco();

		// A última regra que casar define a opção
		int option = 0;
		
		// Each option number is the 1-based position of the bank in arrBancos inside getBancos, so
		// a match here ticks arrBancos[option - 1]. For example, 6 ticks "341 Banco Itaú". A bank
		// that matches no rule keeps 0, and then no box is ticked. A null bank name throws here.
		if (bancoSelecionado.startsWith("001 - Banco do Brasil")) {
			option = 1; // Banco do Brasil
		}
		if (bancoSelecionado.startsWith("033")) {
			option = 2; // Santander
		}
		if (bancoSelecionado.startsWith("041 - Banco Estadual do RS")) {
			option = 3; // Banrisul
		}
		if (bancoSelecionado.startsWith("237 - Bradesco")) {
			option = 4; // Bradesco
		}
		if (bancoSelecionado.contains("Unicred")) {
			option = 5; // Unicred
		}
		if (bancoSelecionado.startsWith("341 - Itaú Unibanco")) {
			option = 6; // Itaú
		}
		if (bancoSelecionado.startsWith("399 - HSBC Bank")) {
			option = 7; // HSBC
		}
		if (bancoSelecionado.startsWith("748 - Sicredi")) {
			option = 8; // Sicredi
		}
		if (bancoSelecionado.startsWith("756 - Banco Cooperativo Brasil")) {
			option = 9; // Bancoob
		}
		if (bancoSelecionado.contains("Uniprime")) {
			option = 10; // Uniprime
		}

		PdfPCell internaltableCell = getBancos(option);

		internaltableCell.setBorderWidthLeft(0);
		internaltableCell.setBorderWidthTop(0);
		internaltableCell.setPaddingTop(-2);
		internaltableCell.setPaddingBottom(2);
		debitoAutomaticoTable.addCell(internaltableCell);

		internaltableCell = new PdfPCell();
		internaltableCell.setBorderWidthLeft(0);
		internaltableCell.setBorderWidthTop(0);
		internaltableCell.setPaddingTop(-4);
		internaltableCell.setPaddingBottom(2);
		internaltableCell.addElement(new Paragraph("Nº da Agência",tinyFont));
		internaltableCell.addElement(new Paragraph(proposta.getAgencia(),microFont));
		debitoAutomaticoTable.addCell(internaltableCell);

		String dadosBanco = " ";
		
		// The account stays blank only when both payment ids are 25. A value of 100 still prints
		// the account, even though getBancos leaves the bank box unticked for it.
		if (!(proposta.getIdFormaPagamentoPrimeiraParcela() == 25 && proposta.getIdFormaPagamentoParcelas() == 25)) {
			dadosBanco = proposta.getContaCorrente() + "-" + proposta.getDigito();
		}
		
		internaltableCell = new PdfPCell();
		internaltableCell.setBorderWidthLeft(0);
		internaltableCell.setBorderWidthTop(0);
		internaltableCell.setBorderWidthRight(0);
		internaltableCell.setPaddingTop(-4);
		internaltableCell.setPaddingBottom(2);
		internaltableCell.addElement(new Paragraph("Nº Conta Corrente/Dígito",tinyFont));
		internaltableCell.addElement(new Paragraph(dadosBanco,microFont));
		debitoAutomaticoTable.addCell(internaltableCell);

		internaltableCell = getOpcaoBoleto(false);
		internaltableCell.setBorderWidthLeft(0);
		internaltableCell.setBorderWidthTop(0);
		internaltableCell.setPaddingTop(-2);
		internaltableCell.setPaddingBottom(2);
		internaltableCell.setColspan(3);
		debitoAutomaticoTable.addCell(internaltableCell);

		internaltableCell = new PdfPCell(debitoAutomaticoTable);
		internaltableCell.setBorder(Rectangle.NO_BORDER);
		internaltableCell.setBorderWidthBottom(1);
		return internaltableCell;
	}

	private PdfPCell getBancos(int optionSelected) throws BadElementException, IOException {
		// Ten banks in five columns make two rows, so arrBancos must stay a multiple of five or
		// the last row is left incomplete.
		PdfPTable bancosTable = new PdfPTable(5);
		bancosTable.setWidthPercentage(100);

		String[] arrBancos = { 
				"001 Banco do Brasil", "033 Santander", "041 Banrisul", "237 Bradesco", "Unicred ", 
				"341 Banco Itaú", "399 HSBC", "748 Bansicredi", "756 Bancoob", "Uniprime" 
				};

		PdfPCell cell;

		String banco = "";
		// Only Unicred and Uniprime show a code next to their box: the first three characters of
		// the bank name, padded with spaces. Rule 5 matches on contains("Unicred") and rule 10 on
		// contains("Uniprime"), so the name is always longer than three characters here.
		if (optionSelected == 10 || optionSelected == 5) {
			String bancoSelecionado = 	proposta.getBanco();
			
			banco = "  " + bancoSelecionado.substring(0,3) + "            ";
		}

		for (int i = 1; i <= arrBancos.length; i++) {
			// The selected bank is ticked only if the first-installment and the later-installment
			// payment ids are not both in {25, 100}. Otherwise every bank is drawn unticked.
			if (optionSelected == i && !((proposta.getIdFormaPagamentoPrimeiraParcela() == 25 || proposta.getIdFormaPagamentoPrimeiraParcela() == 100)
					&& (proposta.getIdFormaPagamentoParcelas() == 25 || proposta.getIdFormaPagamentoParcelas() == 100))) 
			{
				cell = getCheckOptionBank(true, arrBancos[i - 1], tinyFont, Element.ALIGN_BASELINE, banco, i);
			} else 
			{
				// Unticked banks get a run of blanks in place of a code.
				cell = getCheckOptionBank(false, arrBancos[i - 1], tinyFont, Element.ALIGN_BASELINE,"                    ",i);
			}
			cell.setPaddingTop(-8);
			cell.setPaddingBottom(1);
			cell.setBorder(Rectangle.NO_BORDER);
			bancosTable.addCell(cell);
		}

		cell = new PdfPCell(bancosTable);
		cell.setBorderWidthTop(0);
		cell.setBorderWidthLeft(0);
		return cell;
	}
	private PdfPCell getOpcaoBoleto(boolean isColspan) throws DocumentException, MalformedURLException, IOException {
		PdfPTable boleto = new PdfPTable(4);
		boleto.setWidthPercentage(100);
		boleto.setWidths(new float[] { 0.2f, 0.05f, 0.05f, 0.6f });

		PdfPCell cell = new PdfPCell();
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setPaddingTop(0);
		cell.setPaddingBottom(2);
		cell.addElement(new  Paragraph("Deseja receber seu boleto por e-mail?", tinyFont));
		boleto.addCell(cell);

		// Both "Sim" and "Não" are always drawn unticked, so the answer is left to be marked on
		// paper.
		cell = getCheckOptionAlign(false, "Sim", tinyFont, Element.ALIGN_BASELINE);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setPaddingTop(-6);
		cell.setPaddingBottom(-1);
		boleto.addCell(cell);

		cell = getCheckOptionAlign(false, "Não", tinyFont, Element.ALIGN_BASELINE);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setPaddingTop(-6);
		cell.setPaddingBottom(-1);
		boleto.addCell(cell);

		cell = new PdfPCell();
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setPaddingTop(0);
		cell.setPaddingBottom(4);
		boleto.addCell(cell);

		cell = new PdfPCell(boleto);
		cell.setBorder(Rectangle.NO_BORDER);

		return cell;

	}

}
