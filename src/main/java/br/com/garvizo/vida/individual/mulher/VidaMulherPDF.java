/*
 * Renders an insurance quote as a PDF with the com.lowagie (iText) table API. getInstance stores
 * the Android context and the model on a shared singleton and inserts two zero-premium assistance
 * rows into the model. generatePDF is called afterwards with an open Document and writes every
 * section in order: header, proponent data, coverages, assistances, payment totals, notes, broker
 * and footer. Each section is a full-width PdfPTable added to the document, and the grey title
 * bars come from getTitle. The coverage and assistance premium sums computed while drawing feed
 * the payment table further down.
 */
package br.com.garvizo.vida.individual.mulher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import br.com.garvizo.R;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Mask;
import br.com.garvizo.vida.VidaPDF;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import harmony.java.awt.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

/**
 * The proposal is typed as the base Proposta, so getProposta casts it back to VidaMulherModel.
 * That cast holds because getInstance only ever stores a VidaMulherModel.
 */
public class VidaMulherPDF extends VidaPDF<VidaMulherModel> {
	/**
	 * The two assistance names double as match keys. They are compared by equals in generatePDF,
	 * so those rows are shown even when their premium is zero.
	 */
	private static final String ASSISTENCIA_UNIMED_BEAUTY = "Unimed Beauty";
	private static final String ASSISTENCIA_UNIMED_ASSISTENCIA_RESIDENCIAL = "Unimed Assistência Residencial";
	/**
	 * Created eagerly, so the constructor runs once when the class loads. Every caller of
	 * getInstance receives this same object.
	 */
	private static VidaMulherPDF instance = new VidaMulherPDF();
	/**
	 * Static and overwritten on each getInstance call, so the most recent caller's context is the
	 * one used for loading resources.
	 */
	private static Context sContext;
	private Proposta proposta;

	/**
	 * Loads the bold and regular Arial faces from assets with Identity-H encoding and embeds them,
	 * then builds every inherited font field from these two faces. titleFont is assigned twice,
	 * and the second assignment (10 pt) is the one that stays.
	 */
	private VidaMulherPDF() {
		// Any exception from loading the fonts is caught below, so creating the singleton itself
		// never fails.
		try {
			BaseFont bf = BaseFont.createFont("assets/fonts/arialboldmt.ttf",
					BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
			BaseFont bf2 = BaseFont.createFont("assets/fonts/arialmt.ttf",
					BaseFont.IDENTITY_H, BaseFont.EMBEDDED);

			microFont = new Font(bf2, 5, Font.NORMAL);
			microFont4 = new Font(bf2, 4, Font.NORMAL);
			microFont6 = new Font(bf2, 6, Font.NORMAL);
			microFontUnderFont = new Font(bf2, 5, Font.UNDERLINE);

			smallFont = new Font(bf2, 8, Font.NORMAL);
			smallFont7 = new Font(bf2, 7, Font.NORMAL);
			smallFontBold = new Font(bf, 8, Font.NORMAL);

			titleFont = new Font(bf, 12, Font.BOLD);
			titleFont = new Font(bf, 10, Font.NORMAL);

			smallFont9Bold = new Font(bf, 9, Font.NORMAL);
			smallFont9 = new Font(bf2, 9, Font.NORMAL);
			smallFont8Bold = new Font(bf, 8, Font.BOLD);
			microFont6 = new Font(bf2, 6, Font.NORMAL);
			mainTitle = new Font(bf, 14, Font.NORMAL);
			smallFont10 = new Font(bf2, 10, Font.NORMAL);

			// borderWidth is the line width for every boxed or separated cell below. leadingTitulo
			// is the leading the two-argument getTitle passes on.
			borderWidth = 0.8f;
			leadingTitulo = 11.0f;
		} catch (Exception e) {
		}
	}

	/**
	 * Stores the context and model on the singleton and returns it, so only one proposal is
	 * rendered at a time. The last call decides what generatePDF draws.
	 */
	public static VidaMulherPDF getInstance(Context context,
			VidaMulherModel vidaMulherModel) {
		sContext = context;

		// Inserts at index 0, then at index 3 of the list that has already grown by one. The
		// original list therefore needs at least two items, or add(3) throws
		// IndexOutOfBoundsException. With items A and B, the result is Beauty, A, B, Residential.
		ArrayList<ItemPremio> itemsUnimedAssist = vidaMulherModel
				.getItemsUnimedAssist();
		itemsUnimedAssist.add(0, new ItemPremio(ASSISTENCIA_UNIMED_BEAUTY,
				0.0D, getNomeReduzido(ASSISTENCIA_UNIMED_BEAUTY)));
		itemsUnimedAssist.add(3, new ItemPremio(
				ASSISTENCIA_UNIMED_ASSISTENCIA_RESIDENCIAL, 0.0D,
				getNomeReduzido(ASSISTENCIA_UNIMED_ASSISTENCIA_RESIDENCIAL)));
		// Writes the modified list back to the model, so the inserted rows are what the assistance
		// loop in generatePDF iterates over.
		vidaMulherModel.setItemsUnimedAssist(itemsUnimedAssist);

		instance.proposta = vidaMulherModel;
		return instance;
	}

	/**
	 * Returns "mulher" for every argument; the parameter is not read.
	 */
	private static String getNomeReduzido(String nomeAssistencia) {
		return "mulher";
	}

	@Override
	protected Context getContext() {
		return sContext;
	}

	@Override
	protected VidaMulherModel getProposta() {
		return (VidaMulherModel) proposta;
	}

	/**
	 * Builds a one-column, full-width table holding one borderless grey cell of fixed height
	 * altura, with the title centered inside. Before it there is 10 pt of spacing, which callers
	 * often override. The leading controls where the text sits vertically inside that fixed
	 * height.
	 */
	protected PdfPTable getTitle(String title, Font font, float altura,
			float leading) {
		PdfPTable table = new PdfPTable(1);
		table.setSpacingBefore(10.0f);
		table.setSpacingAfter((0.0f));
		table.setWidthPercentage(100);

		Paragraph parag = new Paragraph(title, font);
		parag.setLeading(leading);
		parag.setAlignment(Paragraph.ALIGN_CENTER);

		PdfPCell cell = new PdfPCell();
		cell.setBorder(0);
		cell.setBorderWidth(0);
		cell.setBorderWidthTop(0);
		cell.setPadding(0);
		cell.setPaddingTop(0);
		cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
		cell.setBackgroundColor(Color.decode("#C0C0C0"));
		cell.setFixedHeight(altura);
		// addElement puts the cell in composite mode, so the paragraph's own center alignment and
		// leading govern the text, not the cell's settings.
		cell.addElement(parag);

		table.addCell(cell);

		return table;
	}

	@Override
	protected PdfPTable getTitle(String title, Font font) {
		// Uses the inherited alturaTitulo together with leadingTitulo, which the constructor sets
		// to 11.
		return getTitle(title, font, alturaTitulo, leadingTitulo);
	}

	@Override
	public void generatePDF(PdfWriter writer, Document doc) {
		try {
			// Must be assigned before addHeader. The header, broker and footer helpers write to
			// the document field, not to the doc parameter.
			document = doc;
			addHeader();

			VidaMulherModel vidaMulher = getProposta();

			PdfPTable tabelaGeral = getTitle("DADOS DA PROPONENTE", titleFont);
			tabelaGeral.setSpacingBefore(26f);
			doc.add(tabelaGeral);

			PdfPTable dadosProponente = new PdfPTable(3);
			dadosProponente.setSpacingBefore(14f);
			dadosProponente.setWidthPercentage(100);
			// The relative widths give the name column about 60% and the date and age columns the
			// rest. The label row and the value row below share these columns.
			dadosProponente.setWidths(new float[] { 0.6f, 0.26f, 0.142f });

			Paragraph titleNome = new Paragraph("Nome Completo", smallFont);
			PdfPCell cellNome = new PdfPCell(titleNome);
			cellNome.setBorder(0);
			cellNome.setPaddingLeft(5f);
			dadosProponente.addCell(cellNome);

			Paragraph titleSimulacao = new Paragraph("Data da simulação",
					smallFont);
			PdfPCell cellTitleSimulacao = new PdfPCell(titleSimulacao);
			cellTitleSimulacao.setBorder(0);
			cellTitleSimulacao.setPaddingLeft(5f);
			dadosProponente.addCell(cellTitleSimulacao);

			Paragraph dataNascimento = new Paragraph("Idade", smallFont);
			PdfPCell cellDtCalculo = new PdfPCell(dataNascimento);
			cellDtCalculo.setBorder(0);
			cellDtCalculo.setPaddingLeft(4f);
			dadosProponente.addCell(cellDtCalculo);

			// The value cells draw only the left and bottom borders, since top and right widths
			// are zeroed. Neighbouring cells then form one continuous underline with separators
			// between them.
			PdfPCell cellNomeProponente = new PdfPCell(new Paragraph(
					vidaMulher.getProponente(), smallFont10));
			cellNomeProponente.setBorderWidth(borderWidth);
			cellNomeProponente.setBorderWidthTop(0);
			cellNomeProponente.setBorderWidthRight(0);
			cellNomeProponente.setPaddingBottom(6f);
			cellNomeProponente.setPaddingLeft(5f);
			dadosProponente.addCell(cellNomeProponente);

			PdfPCell cellDadosProponente = new PdfPCell(new Paragraph(
					proposta.getDtCalculo(), smallFont10));
			cellDadosProponente.setBorderWidth(borderWidth);
			cellDadosProponente.setBorderWidthTop(0);
			cellDadosProponente.setBorderWidthRight(0);
			cellDadosProponente.setPaddingBottom(6f);
			cellDadosProponente.setPaddingLeft(5f);
			dadosProponente.addCell(cellDadosProponente);

			String idade;
			// Any age of 30 or less prints as a band rather than the exact number. An age of 25
			// prints "Até 30 anos", while 31 prints "31 anos".
			if (proposta.getIdade() <= 30) {
				idade = String.format("%s %d anos", "Até", 30);
			} else {
				idade = String.format("%d anos", proposta.getIdade());
			}

			PdfPCell cellDtNascimento = new PdfPCell(new Paragraph(idade,
					smallFont10));
			cellDtNascimento.setBorderWidth(borderWidth);
			cellDtNascimento.setBorderWidthTop(0);
			// setBorder(BOX) turns all four sides back on after the top width was zeroed, so this
			// last cell closes the row on the right.
			cellDtNascimento.setBorder(PdfPCell.BOX);
			cellDtNascimento.setPaddingTop(2f);
			cellDtNascimento.setPaddingBottom(3f);
			cellDtNascimento.setPaddingLeft(4f);
			cellDtNascimento.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
			dadosProponente.addCell(cellDtNascimento);

			doc.add(dadosProponente);
			PdfPTable dadosCooperada = new PdfPTable(3);
			dadosCooperada.setSpacingBefore(7f);
			dadosCooperada.setWidthPercentage(100);
			// A narrow column for the cooperated flag, a wide empty spacer and a profession
			// column. Both the label row and the value row need three cells each to stay aligned.
			dadosCooperada.setWidths(new float[] { 0.104f, 0.574f, 0.319f });

			Paragraph titleCooperada = new Paragraph("Cooperada", smallFont);
			PdfPCell cellCooperada = new PdfPCell(titleCooperada);
			cellCooperada.setTop(5f);
			cellCooperada.setBorder(0);
			cellCooperada.setPaddingLeft(5f);
			dadosCooperada.addCell(cellCooperada);
			// This blank cell fills the middle column of the label row, so "Profissão" lands in
			// the third column.
			cellCooperada = new PdfPCell();
			cellCooperada.setTop(5f);
			cellCooperada.setBorder(0);
			cellCooperada.setPaddingLeft(6f);
			dadosCooperada.addCell(cellCooperada);

			Paragraph titleProfissao = new Paragraph("Profissão", smallFont);
			PdfPCell cellProfissao = new PdfPCell(titleProfissao);
			cellProfissao.setTop(5f);
			cellProfissao.setBorder(0);
			cellProfissao.setPaddingLeft(6f);
			dadosCooperada.addCell(cellProfissao);

			// Prints "Sim" only when the relationship text equals "Cooperada" exactly, and "Não"
			// for any other value.
			PdfPCell cellDadosCooperada = new PdfPCell(new Paragraph(
					vidaMulher.getRelacionamentoUnimed().equals("Cooperada") ? "Sim"
							: "Não", smallFont10));
			cellDadosCooperada.setBorderWidth(borderWidth);
			cellDadosCooperada.setBorderWidthTop(0);
			cellDadosCooperada.setBorderWidthRight(0);
			cellDadosCooperada.setPaddingBottom(6f);
			cellDadosCooperada.setPaddingLeft(5f);
			dadosCooperada.addCell(cellDadosCooperada);

			// An empty value cell for the spacer column, keeping the underline continuous between
			// the first and third columns.
			cellDadosCooperada = new PdfPCell();
			cellDadosCooperada.setBorderWidth(borderWidth);
			cellDadosCooperada.setBorderWidthTop(0);
			cellDadosCooperada.setBorderWidthRight(0);

			cellDadosCooperada.setPaddingBottom(6f);
			cellDadosCooperada.setPaddingLeft(5f);
			dadosCooperada.addCell(cellDadosCooperada);

			String tagRamo = vidaMulher.getItemProfissao().getNomeRamoAtividade();
			String ramoAtividade = tagRamo;
			// Cuts the branch name to its first 26 characters to fit the column. A 40-character
			// name keeps characters 0 to 25, while a name of 26 characters or fewer is printed
			// whole.
			if (tagRamo.length() > 26)
				ramoAtividade = tagRamo.substring(0, 26);

			cellProfissao = new PdfPCell(new Paragraph(ramoAtividade,
					smallFont10));
			cellProfissao.setBorderWidth(borderWidth);
			cellProfissao.setBorderWidthTop(0);
			cellProfissao.setPaddingBottom(6f);
			cellProfissao.setPaddingLeft(6f);
			cellProfissao.setBorderWidth(borderWidth);
			dadosCooperada.addCell(cellProfissao);

			doc.add(dadosCooperada);
			PdfPTable coberturas = getTitle("COBERTURAS", titleFont);
			coberturas.setSpacingBefore(4f);
			doc.add(coberturas);

			PdfPTable cobertura = new PdfPTable(3);
			cobertura.setSpacingBefore(2f);
			cobertura.setWidthPercentage(100);
			// A 3:1:1 width split gives the coverage description three fifths of the row. Capital
			// and premium each take one fifth and are right-aligned.
			cobertura.setWidths(new float[] { 3f, 1f, 1f });

			Paragraph title = new Paragraph("Cobertura(s)", smallFont9Bold);
			PdfPCell cellTitle = new PdfPCell(title);
			cellTitle.setBorder(0);
			cobertura.addCell(cellTitle);

			title = new Paragraph("Capital Segurado", smallFont9Bold);
			cellTitle = new PdfPCell(title);
			cellTitle.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			cellTitle.setBorder(0);
			cobertura.addCell(cellTitle);

			title = new Paragraph("Prêmio", smallFont9Bold);
			cellTitle = new PdfPCell(title);
			cellTitle.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			cellTitle.setBorder(0);
			cellTitle.setPaddingRight(8f);
			cobertura.addCell(cellTitle);

			double totalCobertura = 0;
			PdfPCell cellCobertura;
			// Each coverage adds exactly three cells (name, insured amount, premium), which keeps
			// the three-column table in step.
			for (ItemCobertura itemCobertura : vidaMulher.getItemsCobertura()) {
				cellCobertura = new PdfPCell(new Paragraph(
						itemCobertura.getTipoExtenso(), smallFont9));
				cellCobertura.setBorderWidthTop(0);
				cellCobertura.setBorderWidthRight(0);
				cellCobertura.setBorder(0);
				cobertura.addCell(cellCobertura);

				cellCobertura = new PdfPCell(new Paragraph(
						Mask.maskMoney(itemCobertura.getImportSegurada()),
						smallFont9));
				cellCobertura.setBorderWidthTop(0);
				cellCobertura.setBorderWidthRight(0);
				cellCobertura.setBorder(0);
				cellCobertura.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
				cobertura.addCell(cellCobertura);

				cellCobertura = new PdfPCell(new Paragraph(
						Mask.maskMoney(itemCobertura.getPremio()), smallFont9));
				cellCobertura.setBorder(0);
				cellCobertura.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
				cellCobertura.setPaddingRight(8f);
				cobertura.addCell(cellCobertura);

				// Each premium goes through Mask.maskMoney and then Formatter.currency before
				// being added. The net total is therefore built from the masked form of each
				// value, not from the raw double.
				totalCobertura += Formatter.currency(Mask.maskMoney(itemCobertura.getPremio()));
			}

			doc.add(cobertura);

			PdfPTable assistencias = getTitle("ASSISTÊNCIAS", titleFont);
			assistencias.setSpacingAfter(0f);
			doc.add(assistencias);

			double totalAssistencia = 0;
			PdfPCell cellAssistencia;
			// Rows are gathered in this two-column table and later wrapped in a single boxed cell.
			// They are not added to the document directly.
			PdfPTable table = new PdfPTable(2);
			table.setWidthPercentage(100);
			table.setWidths(new float[] { 5f, 1f });

			PdfPCell cell;
			Paragraph temp = new Paragraph("Prêmio", smallFont9Bold);
			temp.setSpacingBefore(0f);
			temp.setSpacingAfter(5f);
			temp.setAlignment(Paragraph.ALIGN_RIGHT);

			// A separate borderless one-column table carries the right-aligned "Prêmio" heading
			// above the boxed assistance list.
			PdfPTable assistencias2 = new PdfPTable(1);
			assistencias2.setWidthPercentage(100);

			cell = new PdfPCell(temp);
			cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			cell.setBorder(0);
			cell.setPaddingRight(6f);
			cell.setPaddingTop(0f);
			cell.setPaddingBottom(4f);
			assistencias2.addCell(cell);
			doc.add(assistencias2);

			String tipoAssist;

			// Assistências sem prêmio só aparecem quando são Beauty ou Residencial
			for (ItemPremio itemPremio : vidaMulher.getItemsUnimedAssist()) {
				// A row is drawn when its premium is positive or when its type equals one of the
				// two constant names. Only those two can appear with a zero premium.
				if ((itemPremio.getPremio() > 0)
						|| (itemPremio.getTipo().equals(
								ASSISTENCIA_UNIMED_BEAUTY))
						|| (itemPremio
								.getTipo()
								.equals(ASSISTENCIA_UNIMED_ASSISTENCIA_RESIDENCIAL))) {

					tipoAssist = itemPremio.getTipo();
					// The prefix tested here is 23 characters long, so inserting at index 23
					// places the colon right after it. A type equal to the bare prefix gets the
					// colon appended at the end.
					if (itemPremio.getTipo().startsWith("Unimed Garantia Funeral")) {
						tipoAssist = new StringBuilder(tipoAssist).insert(23, ":").toString();
					}

					temp = new Paragraph(tipoAssist, smallFont);
					cell = new PdfPCell(temp);
					cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
					cell.setBorder(0);
					table.addCell(cell);

					// The premium cell stays empty for the zero-premium rows, while the row still
					// has two cells for the table layout.
					temp = new Paragraph("", smallFont);
					if (itemPremio.getPremio() > 0) {
						temp = new Paragraph(
								Mask.maskMoney(itemPremio.getPremio()), smallFont);
					}

					cell = new PdfPCell(temp);
					cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
					cell.setBorder(0);
					cell.setPaddingRight(3f);
					table.addCell(cell);

					// Added for every drawn row, so the assistance total in the payment table
					// covers exactly the rows listed above.
					totalAssistencia += Formatter.currency(Mask.maskMoney(itemPremio.getPremio()));
				}
			}

			PdfPTable outterTable = new PdfPTable(1);
			outterTable.setSpacingBefore(2f);
			outterTable.setWidthPercentage(100);

			// Nesting the row table in one boxed cell draws a single frame around all assistance
			// rows, not borders per row.
			cellAssistencia = new PdfPCell();
			cellAssistencia.setBorderWidth(borderWidth);
			cellAssistencia.setBorder(PdfPCell.BOX);
			cellAssistencia.addElement(table);
			cellAssistencia.setPaddingRight(3);
			cellAssistencia.setPaddingBottom(5);
			outterTable.addCell(cellAssistencia);

			doc.add(outterTable);

			// Fim da assistência

			doc.add(getTitle("DADOS DO PAGAMENTO DO SEGURO", titleFont));

			// Five columns: periodicity, net coverage premium, net assistance premium, IOF and
			// total. Each value cell except the last draws a right border that acts as a column
			// separator.
			PdfPTable dadosTotal = new PdfPTable(5);
			dadosTotal.setWidthPercentage(100);
			dadosTotal.setWidths(new float[] { 0.2024f, 0.2392f, 0.2559f,
					0.0911f, 0.212f });
			Paragraph t1 = new Paragraph("Periodicidade de Pagamento",
					smallFont);
			PdfPCell c1 = new PdfPCell(t1);
			c1.setBorder(0);
			c1.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			c1.setPaddingRight(6f);
			dadosTotal.addCell(c1);

			t1 = new Paragraph("Prêmio Líquido do Seguro", smallFont);
			c1 = new PdfPCell(t1);
			c1.setBorder(0);
			c1.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			c1.setPaddingRight(16f);
			c1.setPaddingBottom(2f);
			dadosTotal.addCell(c1);

			t1 = new Paragraph("Prêmio Líquido das Assistências", smallFont);
			c1 = new PdfPCell(t1);
			c1.setBorder(0);
			c1.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			c1.setPaddingRight(14f);
			c1.setPaddingBottom(2f);
			dadosTotal.addCell(c1);

			t1 = new Paragraph("IOF", smallFont);
			c1 = new PdfPCell(t1);
			c1.setBorder(0);
			c1.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			c1.setPaddingRight(14.5f);
			c1.setPaddingBottom(2f);
			dadosTotal.addCell(c1);

			t1 = new Paragraph("Prêmio Total do Seguro", smallFont);
			c1 = new PdfPCell(t1);
			c1.setBorder(0);
			c1.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			c1.setPaddingRight(13f);
			c1.setPaddingBottom(2f);
			dadosTotal.addCell(c1);

			// ---------------------------------------------------------------------------

			t1 = new Paragraph(vidaMulher.getItemPeriodicidade()
					.getDisplayText(), smallFont9);
			c1 = new PdfPCell(t1);
			c1.setBorder(0);
			c1.setBorderWidthRight(borderWidth);
			c1.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
			c1.setPaddingRight(5f);
			c1.setPaddingBottom(4f);
			c1.setPaddingLeft(4f);
			dadosTotal.addCell(c1);

			// totalCobertura comes from the coverage loop above. With no coverages it stays 0 and
			// is printed through Mask.maskMoney.
			t1 = new Paragraph(Mask.maskMoney(totalCobertura), smallFont9);
			c1 = new PdfPCell(t1);
			c1.setBorder(0);
			c1.setBorderWidthRight(borderWidth);
			c1.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			c1.setPaddingRight(16f);
			c1.setPaddingBottom(4f);
			dadosTotal.addCell(c1);

			t1 = new Paragraph(Mask.maskMoney(totalAssistencia), smallFont9);
			c1 = new PdfPCell(t1);
			c1.setBorder(0);
			c1.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			c1.setBorderWidthRight(borderWidth);
			c1.setPaddingRight(14f);
			c1.setPaddingBottom(4f);
			dadosTotal.addCell(c1);

			// Printed as fixed text; it does not come from the model and is not added into the
			// total beside it.
			t1 = new Paragraph("0,0038", smallFont9);
			c1 = new PdfPCell(t1);
			c1.setBorder(0);
			c1.setBorderWidthRight(borderWidth);
			c1.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
			c1.setPaddingRight(7f);
			c1.setPaddingBottom(4f);
			dadosTotal.addCell(c1);

			// The total is the sum of the two net totals computed earlier in this method.
			t1 = new Paragraph(
					Mask.maskMoney(totalAssistencia + totalCobertura),
					smallFont9);
			c1 = new PdfPCell(t1);
			c1.setBorder(0);
			c1.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			c1.setPaddingRight(13f);
			c1.setPaddingBottom(4f);
			dadosTotal.addCell(c1);

			// Holds the billing type and the commission factor on one line, under a top border
			// that separates it from the totals.
			PdfPTable tabelaFator = new PdfPTable(2);
			tabelaFator.setWidthPercentage(100);
			tabelaFator.setWidths(new float[] { 0.336f, 0.664f });

			Phrase p1 = new Phrase();
			p1.add(new Chunk("Tipo de Cobrança: ", smallFont));
			p1.add(new Chunk(vidaMulher.getTipoCobranca(), smallFont9));
			PdfPCell cellFatorComposite = new PdfPCell(p1);
			cellFatorComposite.setBorder(0);
			cellFatorComposite.setBorderWidthTop(borderWidth);
			cellFatorComposite.setBorderWidthRight(borderWidth);
			cellFatorComposite.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
			cellFatorComposite.setPaddingLeft(4f);
			cellFatorComposite.setPaddingTop(4f);
			cellFatorComposite.setPaddingBottom(8f);
			tabelaFator.addCell(cellFatorComposite);

			p1 = new Phrase();
			p1.add(new Chunk("Fatcom: ", smallFont));
			p1.add(new Chunk(proposta.getItemFator()
					.getNomeFatorComissao(), smallFont9));
			cellFatorComposite = new PdfPCell(p1);
			cellFatorComposite.setBorder(0);
			cellFatorComposite.setBorderWidthTop(borderWidth);
			cellFatorComposite.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
			cellFatorComposite.setPaddingRight(2f);
			cellFatorComposite.setPaddingTop(4f);
			cellFatorComposite.setPaddingBottom(8f);
			tabelaFator.addCell(cellFatorComposite);

			// One boxed outer cell wraps both the totals table and the factor table, so they
			// appear inside a single frame.
			cellTitle = new PdfPCell();
			PdfPTable tableFatcom = new PdfPTable(1);
			tableFatcom.setWidthPercentage(100);

			cellTitle.setBorder(PdfPCell.BOX);
			cellTitle.setPadding(0f);
			cellTitle.setPaddingTop(2f);
			cellTitle.setBorderWidth(borderWidth);
			cellTitle.addElement(dadosTotal);
			cellTitle.addElement(tabelaFator);
			tableFatcom.addCell(cellTitle);
			doc.add(tableFatcom);

			// Calls the four-argument form directly to get a 12.5 pt bar with 10 pt leading
			// instead of the default title size.
			PdfPTable informacoes = getTitle("INFORMAÇÕES ADICIONAIS", titleFont, 12.5f, 10f);
			informacoes.setSpacingBefore(8f);
			doc.add(informacoes);

			PdfPTable tabelaStipulante = new PdfPTable(1);
			tabelaStipulante.setWidthPercentage(100);

			PdfPCell info = new PdfPCell();
			info.setBorderWidth(borderWidth);
			info.setBorder(PdfPCell.BOX);
			// Each call adds one paragraph, and longer sentences are split across calls, so each
			// call is one printed line.
			CriaLinhaInfoAdicionais("O valor mínimo para cobrança individual é de R$ 30,00.",
					info);
			CriaLinhaInfoAdicionais("Os prêmios com cobrança através de carnê, débito em conta corrente e desconto em folha estão sujeitos a reenquadramento",
					info);
			CriaLinhaInfoAdicionais("anual por alteração de idade, conforme disposto nas Condições Gerais do seguro.",
					info);
			CriaLinhaInfoAdicionais("Este documento refere-se apenas a um orçamento, posteriormente deverá ser enviada proposta de adesão e DPS para a",
					info);
			CriaLinhaInfoAdicionais("devida análise.", info);
			CriaLinhaInfoAdicionais("O valor do prêmio informado neste orçamento corresponde a idade da proponente calculada com base na data da simulação e",
					info);
			CriaLinhaInfoAdicionais("até o momento da contratação estará sujeito a alteração caso atinja uma nova idade.",
					info);

			info.setPaddingBottom(10f);
			info.setPaddingLeft(4f);
			tabelaStipulante.addCell(info);
			doc.add(tabelaStipulante);

			// Broker and footer come last, after the notes; both write to the document field set
			// at the start.
			addCorretor();
			addFooter();
		} catch (Exception e) {
			// Any failure in building the page is logged and rethrown unchecked, so the caller
			// sees it as a RuntimeException.
			Log.e("HTML parse", String.valueOf(e.getMessage()), e);
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void addCorretor() throws DocumentException {
		// Uses the default title height but a 9.6 pt leading, which sits the text slightly
		// differently from the other bars.
		PdfPTable tabela = getTitle("CORRETOR", titleFont, alturaTitulo, 9.6f);
		tabela.setSpacingBefore(7f);
		document.add(tabela);

		PdfPTable table = new PdfPTable(3);

		table.setSpacingBefore(0f);
		table.setWidthPercentage(100);
		// Code and SUSEP columns take roughly 17% and 19%, and the broker name takes the remaining
		// 64%.
		table.setWidths(new float[] { 0.1716f, 0.1882f, 0.6401f });

		Paragraph temp = new Paragraph("Código Corretor", smallFont);
		PdfPCell cell = new PdfPCell(temp);
		cell.setBorder(0);
		cell.setPaddingTop(5f);
		cell.setPaddingLeft(5f);
		table.addCell(cell);

		temp = new Paragraph("SUSEP Corretor", smallFont);
		cell = new PdfPCell(temp);
		cell.setBorder(0);
		cell.setPaddingTop(5f);
		cell.setPaddingLeft(8f);
		table.addCell(cell);

		temp = new Paragraph("Nome Corretor", smallFont);
		cell = new PdfPCell(temp);
		cell.setBorder(0);
		cell.setPaddingTop(5f);
		cell.setPaddingLeft(5f);
		table.addCell(cell);

		// String.valueOf prints the codes as text whatever their type. A null code prints as
		// "null".
		temp = new Paragraph(String.valueOf(getProposta().getCorretor()
				.getCodCorretor()), smallFont);
		cell = new PdfPCell(temp);
		cell.setBorder(0);
		cell.setBorderWidthRight(borderWidth);
		cell.setBorderWidthTop(0f);
		cell.setPaddingTop(4f);
		cell.setPaddingBottom(8f);
		cell.setPaddingLeft(5f);
		table.addCell(cell);

		temp = new Paragraph(String.valueOf(getProposta().getCorretor()
				.getCodSusep()), smallFont);
		cell = new PdfPCell(temp);
		cell.setBorder(0);
		cell.setBorderWidthRight(borderWidth);
		cell.setBorderWidthTop(0f);
		cell.setPaddingTop(4f);
		cell.setPaddingBottom(8f);
		cell.setPaddingLeft(8f);
		table.addCell(cell);

		String nomeCorretor = getProposta().getCorretor()
				.getNomeCorretor();
		// Only names ending in a space and a period are changed, and then every period in the name
		// is removed, not just the last one. "X. Y ." becomes "X Y ".
		if (nomeCorretor.endsWith(" .")) {
			nomeCorretor = nomeCorretor.replace(".", "");
		}

		temp = new Paragraph(nomeCorretor, smallFont);
		cell = new PdfPCell(temp);
		cell.setBorder(0);
		cell.setBorderWidthTop(0f);
		cell.setPaddingTop(4f);
		cell.setPaddingBottom(8f);
		cell.setPaddingLeft(5f);
		table.addCell(cell);

		// One boxed cell wraps the broker table so the three columns share a frame. The 17 pt
		// spacing after separates it from the footer.
		PdfPTable outterTable = new PdfPTable(1);
		outterTable.setSpacingAfter(17);
		outterTable.setWidthPercentage(100);

		PdfPCell pCell = new PdfPCell();
		pCell.setBorder(PdfPCell.BOX);
		pCell.setBorderWidth(borderWidth);
		pCell.setPaddingBottom(0f);
		pCell.addElement(table);
		outterTable.addCell(pCell);
		document.add(outterTable);
	}

	@Override
	protected void addFooter() throws DocumentException {
		// Five right-aligned lines in microFont6 with a fixed 6.8 pt leading, added straight to
		// the document.
		Paragraph footer = new Paragraph(6.8f,
				"Companhia Exemplo S.A. - CNPJ/MF 00.000.000/0000-00",
				microFont6);
		footer.setAlignment(Paragraph.ALIGN_RIGHT);
		document.add(footer);

		footer = new Paragraph(6.8f,
				"Avenida Exemplo, 100 - Bairro Exemplo - CEP 00000-000 - Cidade Exemplo - XX",
				microFont6);
		footer.setAlignment(Paragraph.ALIGN_RIGHT);
		document.add(footer);

		footer = new Paragraph(6.8f, "Atendimento Nacional: 0800 000 0000",
				microFont6);
		footer.setAlignment(Paragraph.ALIGN_RIGHT);
		document.add(footer);

		footer = new Paragraph(6.8f,
				"Atendimento ao Deficiente Auditivo: 0800 000 0001", microFont6);
		footer.setAlignment(Paragraph.ALIGN_RIGHT);
		document.add(footer);

		footer = new Paragraph(6.8f, "www.companhia-exemplo.example", microFont6);
		footer.setAlignment(Paragraph.ALIGN_RIGHT);
		document.add(footer);
	}

	@Override
	protected void addHeader() throws MalformedURLException, IOException,
			DocumentException {
		// Decodes the app's logo drawable into a bitmap and re-encodes it as PNG at quality 100 in
		// memory. The PDF library then loads the image from those bytes.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		BitmapFactory
				.decodeResource(getContext().getResources(),
						R.drawable.main_logo).compress(Bitmap.CompressFormat.PNG, 100,
						stream);
		Image image = Image.getInstance((stream.toByteArray()));
		// Scales proportionally so the logo fits inside 62 by 66 points.
		image.scaleToFit(62.0f, 66.0f);
		PdfPTable table = new PdfPTable(3);
		table.setWidthPercentage(100);
		// The logo and info columns are each 1.2 parts of 7.3, and the title gets 4.9 parts in the
		// middle.
		table.setWidths(new float[] { 1.2f, 4.9f, 1.2f });

		PdfPCell cellImage = new PdfPCell(image);
		cellImage.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
		cellImage.setBorder(0);
		cellImage.setPaddingTop(5f);
		cellImage.setPaddingLeft(5.2f * 1);
		table.addCell(cellImage);

		Paragraph p = new Paragraph(18.8f, this.getTitle(),
				mainTitle);
		p.setAlignment(Paragraph.ALIGN_CENTER);

		PdfPCell titleCell = new PdfPCell(p);
		titleCell.setPaddingTop((15f));
		titleCell.setBorder(0);
		titleCell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
		titleCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
		// The paragraph is passed both to the constructor and to addElement. addElement switches
		// the cell to composite mode, so only the added element is rendered, centered by its own
		// alignment.
		titleCell.addElement(p);
		table.addCell(titleCell);

		// número simulação

		Paragraph numeroSimulacao;
		Paragraph dataSimulacao;
		Paragraph validadeOrcamento;
		Paragraph versao;

		// The local variable shadows the field with the same value, fetched through getProposta.
		Proposta proposta = getProposta();
		numeroSimulacao = new Paragraph("SIMULAÇÃO Nº: " + proposta.getId(),
				microFont6);
		numeroSimulacao.setAlignment(Paragraph.ALIGN_LEFT);

		dataSimulacao = new Paragraph("DATA CÁLCULO: " + proposta.getDtCalculo(),
				microFont6);
		dataSimulacao.setAlignment(Paragraph.ALIGN_LEFT);

		validadeOrcamento = new Paragraph("VALIDADE DE 30 DIAS", microFont6);
		validadeOrcamento.setAlignment(Paragraph.ALIGN_LEFT);

		versao = new Paragraph("VERSÃO: 1.3.2", microFont6);
		versao.setAlignment(Paragraph.ALIGN_LEFT);

		// The cell variable is reused for the right-hand column. It gets content only when the
		// proposal has a version; otherwise it stays empty but still fills the third column.
		cellImage = new PdfPCell();
		if (proposta.getVersao() != null) {
			cellImage.addElement(numeroSimulacao);
			cellImage.addElement(dataSimulacao);
			cellImage.addElement(validadeOrcamento);
			cellImage.addElement(versao);

			cellImage.setPaddingTop(10f);
		}
		cellImage.setBorder(0);
		cellImage.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
		table.addCell(cellImage);

		document.add(table);
	}

	/**
	 * Appends one line to the notes cell using the bold 8 pt font with 10 pt leading. The cell's
	 * padding is set by the caller after all lines are added.
	 */
	private void CriaLinhaInfoAdicionais(String texto, PdfPCell info) {
		Paragraph p = new Paragraph(10f, texto, smallFontBold);
		info.addElement(p);
	}

	@Override
	protected String getTitle() {
		return "UNIMED MULHER";
	}
}
