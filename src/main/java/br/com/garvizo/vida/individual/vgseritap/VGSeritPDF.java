/*
 * Builds a PDF quote for an insurance proposal by adding iText tables to the document in a fixed
 * order: a header with logo and titles, proposer data, a coverage list, an optional assistance
 * block, a payment summary, fixed notes, a broker box and footer lines. One shared instance holds
 * the Android Context and the proposal model set by getInstance, and every part reads them through
 * getContext and getProposta. generatePDF stores the Document it receives in the inherited
 * document field before anything else, because addHeader and addFooter write to that field.
 * Premiums are summed while the coverage and assistance rows are built, and those running totals
 * fill the payment table.
 */
package br.com.garvizo.vida.individual.vgseritap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import br.com.garvizo.R;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Mask;
import br.com.garvizo.vida.VidaPDF;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.RectangleReadOnly;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import harmony.java.awt.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Representa o documento a ser gerado (PDF) de uma Proposta do produto VG e SERIT.
 *
 */
public class VGSeritPDF extends VidaPDF<VGSeritAPModel> {
	
	/**
	 * Static and shared by every caller: getInstance overwrites it on each call, so generation
	 * uses the context from the most recent call.
	 */
	private static Context sContext;
	/**
	 * Created when the class loads, so the font files are read once and every later getInstance
	 * call reuses this object and its fonts.
	 */
	private static VGSeritPDF instance = new VGSeritPDF();
	/**
	 * The proposal the body and header read from; getInstance replaces it on each call, so
	 * getInstance must run before generatePDF.
	 */
	private VGSeritAPModel proposta;

	/**
	 * Private so callers go through getInstance. It fills the font fields declared in the base
	 * class from two TrueType assets. Any exception is caught and discarded, so if loading fails,
	 * those fields keep whatever values they had before.
	 */
	private VGSeritPDF(){
		BaseFont helvetica;
		BaseFont helveticaBold;
		try {
			// Identity-H with embedding set to true embeds the font in the PDF and encodes text as
			// Unicode glyph ids, so accented Portuguese labels such as "Prêmio" render with the
			// bundled font.
			helveticaBold = BaseFont.createFont("assets/fonts/arialboldmt.ttf", "Identity-H", true);
			helvetica = BaseFont.createFont("assets/fonts/arialmt.ttf", "Identity-H", true);
			 
			microFont = new Font(helvetica, 5, Font.NORMAL);
			microFont4 = new Font(helvetica, 4, Font.NORMAL);
			microFont6 = new Font(helvetica, 6, Font.NORMAL);
			microFontUnderFont = new Font(helvetica, 5, Font.UNDERLINE);
			smallFont = new Font(helvetica, 8, Font.NORMAL);
			smallFont7 = new Font(helvetica, 7, Font.NORMAL);
			smallFontBold = new Font(helveticaBold, 8, Font.NORMAL);
			titleFont = new Font(helveticaBold, 12, Font.BOLD);
			titleFont = new Font(helveticaBold, 10, Font.NORMAL);
			smallFont9Bold = new Font(helveticaBold, 9, Font.NORMAL);
			smallFont9 = new Font(helvetica, 9, Font.NORMAL);
			smallFont8Bold = new Font(helveticaBold, 8, Font.BOLD);
		
		microFont6 = new Font(helvetica, 5.9f, Font.NORMAL);
		 
			mainTitle = new Font(helveticaBold,14,Font.NORMAL);
			smallFont10 = new Font(helvetica, 10, Font.NORMAL);
			// Line width used by every bordered cell and box in the body, so changing it thickens
			// all frames together.
			borderWidth = .8f;
			
			leadingTitulo = 11f;
		}catch(Exception e){
		
		}
	}
	

	/**
	 * Stores both arguments on the shared instance and returns it. Each call replaces the previous
	 * context and proposal, so two interleaved callers would see each other's values.
	 */
	public static VGSeritPDF getInstance( Context context, VGSeritAPModel proposta ) {
		sContext = context;
		instance.proposta = proposta;
		return instance;
	}
	
	@Override
	public Document getStyledDocument() {
		// Page of 595 by 1000 points, taller than A4. The four numbers are the left, right, top
		// and bottom margins, in that order.
		final Document document = new Document( new RectangleReadOnly(595, 1000), 18, 17, 16, 16);
		return document;
	}

	@Override
	protected Context getContext() {
		return sContext;
	}
	
	@Override
	protected VGSeritAPModel getProposta() {
		return proposta;
	}
	
	/**
	 * Returns a one-column, full-width table whose single borderless, gray-filled cell has the
	 * given fixed height and holds the centered title paragraph with the given leading. The
	 * default spacing before is 10, and callers such as generatePDF override it on the returned
	 * table.
	 */
	protected PdfPTable getTitle( String title, Font style, float fixedHeight, float leading){
		PdfPTable table = new PdfPTable(1);
		// Default gap above each section title; the "DADOS DO PROPONENTE" title replaces it with
		// 26 and the coverage title with 4.
		table.setSpacingBefore(10f);
		table.setSpacingAfter(0f);
		table.setWidthPercentage(100f);
		Paragraph text = new Paragraph(title, style);
		text.setLeading(leading);
		text.setAlignment(Element.ALIGN_CENTER);
		PdfPCell cell = new PdfPCell();
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.setBorderWidth(0f);
		cell.setBorderWidthTop(0f);
		cell.setPadding(0f);
		
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell.setBackgroundColor(Color.decode("#C0C0C0"));
		// A fixed height does not grow to fit the text, so a title needing more room than
		// fixedHeight is not given extra height.
		cell.setFixedHeight(fixedHeight);
		cell.addElement(text);
		table.addCell(cell);
		return table;
	}

	@Override
	protected PdfPTable getTitle( String title, Font style){
		// Uses the inherited alturaTitulo as the height and leadingTitulo as the leading; the
		// constructor sets leadingTitulo to 11.
		return getTitle(title, style, alturaTitulo, leadingTitulo);
	}
	
	@Override
	protected String getTitle() {
		// The title is non-empty only when the accident plan was contracted; otherwise the header
		// still adds an empty title paragraph.
		String title = "";
		if( getProposta().contratouPlanoAcidentesPessoais())
			title += "UNIMED ACIDENTES PESSOAIS PREMIÁVEL ";
		return title;
	}
	
	protected String getSubTitle() {
		// Non-empty only when the group life plan was contracted; addHeader adds it only in that
		// case.
		String title = "";
		if( getProposta().contratouPlanoVidaGrupo())
			title += "UNIMED VIDA EM GRUPO E SERIT";
		return title;
	}
	
	@Override
	public void generatePDF(PdfWriter writer, Document document) {
		try {
			
			// Must come first: addHeader, addFooter and the section code all add to this inherited
			// field.
			this.document = document;
			addHeader();
			
			PdfPTable table = getTitle("DADOS DO PROPONENTE", titleFont); 
			// 10+13+3 = 26 points above the first section title, which replaces getTitle's default
			// of 10.
			table.setSpacingBefore(10+13+3);
			document.add(table);
			
			table = new PdfPTable(3);
			table.setSpacingBefore(8+5+1);
			table.setWidthPercentage(100);
			 
			// Relative widths summing to 5.01, so the name takes about 60%, the date about 26% and
			// the age about 14% of the page width.
			table.setWidths(new float[] { 3f, 1.3f, .71f}); 
			 
			
			Paragraph texto = new Paragraph("Nome Completo", smallFont);
			PdfPCell cell = new PdfPCell(texto);
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setPaddingLeft(7f);
			table.addCell(cell);
			
			Paragraph texto2 = new Paragraph("Data da simulação", smallFont);
			cell = new PdfPCell(texto2);
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setPaddingLeft(5f);
			table.addCell(cell);
			
			Paragraph texto3 = new Paragraph("Idade", smallFont);
			cell = new PdfPCell(texto3);
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setPaddingLeft(4f);
			table.addCell(cell);
			
			
			// These value cells set the right border width to 0 and drop the top border, so each
			// field shows a left and bottom line; the age cell below closes the row with a full
			// box.
			cell = new PdfPCell(new Paragraph(proposta.getProponente(), smallFont10));		
			cell.setBorderWidth(borderWidth);
			cell.setBorderWidthTop(0.0f);
			cell.setBorderWidthRight(0f);
			cell.setPaddingBottom(6f);
			cell.setPaddingLeft(7f);
			table.addCell(cell);
			
			cell = new PdfPCell(new Paragraph(proposta.getDtCalculo(), smallFont10));
			cell.setBorderWidth(borderWidth);
			cell.setBorderWidthTop(0.0f);
			cell.setBorderWidthRight(0f);
			cell.setPaddingBottom(6f);
			cell.setPaddingLeft(5f);
			table.addCell(cell);
			
			// %d needs an integral value, so getIdade's number is printed as, for example, "42
			// anos".
			cell = new PdfPCell(new Paragraph(String.format("%d anos",proposta.getIdade()), smallFont10));
			cell.setBorderWidth(borderWidth);
			cell.setBorderWidthTop(0.0f);
			cell.setBorder(Rectangle.BOX);
			cell.setPaddingBottom(3f);
			cell.setPaddingLeft(4f);
			cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
			table.addCell(cell);
			
			 
			
			document.add(table); 
			
			
			table = new PdfPTable(4);
			table.setSpacingBefore(7f);
			table.setWidthPercentage(100);
			 
			// Widths sum to 0.997, giving about 10.4%, 42.8%, 14.7% and 32.0% for the member flag,
			// marital status, income and profession.
			table.setWidths(new float[] { .104f, .427f, .147f, .319f }); 
			 
			
			texto = new Paragraph("Cooperado(a)", smallFont);
			cell = new PdfPCell(texto);
			cell.setTop(5f);
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setPaddingLeft(7f);
			table.addCell(cell);
			
			texto2 = new Paragraph("Estado Civil:", smallFont);
			cell = new PdfPCell(texto2);
			cell.setTop(5f);
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setPaddingLeft(4f);
			table.addCell(cell);
			
			texto3 = new Paragraph("Renda Mensal", smallFont);
			cell = new PdfPCell(texto3);
			cell.setTop(5f);
			cell.setPaddingLeft(5f);
			cell.setBorder(PdfPCell.NO_BORDER);
			table.addCell(cell);
			
			Paragraph texto4 = new Paragraph("Profissão",smallFont);
			cell = new PdfPCell(texto4);
			cell.setTop(5f);
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setPaddingLeft(8f);
			table.addCell(cell);
			 
			// Prints "Sim" only when the relationship text equals "Cooperado" exactly; any other
			// text, including a different case, prints "Não".
			cell = new PdfPCell(new Paragraph(proposta.getRelacionamentoUnimed().equals("Cooperado") ? "Sim":"Não",smallFont10));
			cell.setBorderWidthTop(0);
			cell.setBorderWidthRight(0);
			cell.setPaddingBottom(6f);
			cell.setPaddingLeft(7f);
			cell.setBorderWidth(borderWidth);
			table.addCell(cell);
			 
			
			cell = new PdfPCell(new Paragraph(proposta.getEstadoCivil(), smallFont10));
			cell.setBorderWidthTop(0.0f);
			cell.setBorderWidthRight(0f);
			cell.setPaddingBottom(6f);
			cell.setPaddingLeft(4f);
			cell.setBorderWidth(borderWidth);
			table.addCell(cell); 
			 
			
			// The masked income is cut to its first 15 characters to fit the narrow column, so a
			// 17-character masked value loses its last two characters.
			String valor = Mask.maskMoney(proposta.getRenda());
			if (valor.length() > 15) 
				valor = valor.substring(0,15);
			cell = new PdfPCell(new Paragraph(valor, smallFont10));
			cell.setBorderWidthTop(0.0f);
			cell.setBorderWidthRight(0f);
			cell.setPaddingBottom(6f);
			cell.setPaddingLeft(5f);
			cell.setBorderWidth(borderWidth);
			table.addCell(cell);
			
			// The profession name is kept to 26 characters. The fixed height of 15 below keeps
			// this cell's height at 15 whatever its content needs.
			valor = proposta.getItemProfissao().getNomeRamoAtividade();
			if (valor.length() > 26) 
				valor = valor.substring(0,26);
			
			cell = new PdfPCell(new Paragraph( valor , smallFont10));
			cell.setBorderWidthTop(0.0f);
			cell.setPaddingBottom(6f);
			cell.setPaddingLeft(8f);
			cell.setBorderWidth(borderWidth);
			cell.setFixedHeight(15.0f);
			table.addCell(cell); 
			 
			
			document.add(table);
			
			
			/*
			 DETALHES DA COBERTURA 
			 
			 */
			
			table = getTitle("COBERTURAS", titleFont);
			table.setSpacingBefore(4f);
			document.add(table);
			 
			table = new PdfPTable(3);
			table.setSpacingBefore(2f);
			table.setWidthPercentage(100);
			// Relative widths of 3, 1 and 1 give the coverage name 60% and the insured capital and
			// premium 20% each.
			table.setWidths(new float[] { 3f, 1f, 1 });

			texto = new Paragraph("Cobertura(s)", smallFont9Bold);			
			cell = new PdfPCell(texto);
			cell.setBorder(PdfPCell.NO_BORDER);
			table.addCell(cell);
			
			texto = new Paragraph("Capital Segurado", smallFont9Bold);			
			cell = new PdfPCell(texto);
			cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			cell.setBorder(PdfPCell.NO_BORDER);
			table.addCell(cell);
			
			texto = new Paragraph("Prêmio", smallFont9Bold);			
			cell = new PdfPCell(texto);
			cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);			
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setPaddingRight(8f);
			table.addCell(cell);
			
			// Holder coverages come first, then spouse coverages, so holder rows are printed above
			// spouse rows.
			List<ItemCobertura> coberturas = new ArrayList<ItemCobertura>();
			coberturas.addAll( proposta.getItemsCobertura(proposta.getItemsCoberturaVidaGrupo(), ItemCobertura.PersonType.TITULAR ));
			coberturas.addAll( proposta.getItemsCobertura(proposta.getItemsCoberturaVidaGrupo(), ItemCobertura.PersonType.CONJUGE ));
			
			// The minimum-charge text used later in the notes. It becomes "30,00." whenever this
			// list is non-empty, even if every item in it has a zero premium and no row is
			// printed.
			String valorMinimo = "20,00.";
			if( coberturas.size() > 0)
				valorMinimo = "30,00.";

			double premioSeguro = 0;
			// Items with a premium of exactly 0 add no row and nothing to premioSeguro.
			for (ItemCobertura itemCobertura : coberturas) {
				if (itemCobertura.getPremio() == 0)
					continue;
				
				cell = new PdfPCell(new Paragraph(itemCobertura.getTipoExtenso(),smallFont9));
				cell.setBorderWidthTop(0.0f);
				cell.setBorderWidthRight(0.0f);
				cell.setBorder(PdfPCell.NO_BORDER);
				table.addCell(cell);

				cell = new PdfPCell(new Paragraph(Mask.maskMoney(itemCobertura.getImportSegurada()),smallFont9));
				cell.setBorderWidthTop(0.0f);
				cell.setBorderWidthRight(0f);
				cell.setBorder(PdfPCell.NO_BORDER);
				cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
				table.addCell(cell);
				
				cell = new PdfPCell(new Paragraph(Mask.maskMoney(itemCobertura.getPremio()),smallFont9));
				cell.setBorder(PdfPCell.NO_BORDER);
				cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
				cell.setPaddingRight(8f);
				table.addCell(cell);
				
				// Each shown premium goes through Formatter.truncateRound with 2 places before it
				// is added. The sum keeps growing through the next two loops and becomes the net
				// insurance premium in the payment table.
				premioSeguro += Formatter.truncateRound(itemCobertura.getPremio(), 2);
			}
			
			// Adds holder and then spouse items to the list returned for the APP coverages, and
			// adds the same cells and premiums to the same table as the loop above.
			coberturas = proposta.getItemsCobertura(proposta.getItemsCoberturaAPP(), ItemCobertura.PersonType.TITULAR );
			coberturas.addAll( proposta.getItemsCobertura(proposta.getItemsCoberturaAPP(), ItemCobertura.PersonType.CONJUGE ));
			 
			for (ItemCobertura itemCobertura : coberturas) {
				if (itemCobertura.getPremio() == 0)
					continue;

				cell = new PdfPCell(new Paragraph(itemCobertura.getTipoExtenso(),smallFont9));
				cell.setBorderWidthTop(0.0f);
				cell.setBorderWidthRight(0f);
				cell.setBorder(PdfPCell.NO_BORDER);
				table.addCell(cell);

				cell = new PdfPCell(new Paragraph(Mask.maskMoney(itemCobertura.getImportSegurada()),smallFont9));
				cell.setBorderWidthTop(0.0f);
				cell.setBorderWidthRight(0f);
				cell.setBorder(PdfPCell.NO_BORDER);
				cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
				table.addCell(cell);
				
				cell = new PdfPCell(new Paragraph(Mask.maskMoney(itemCobertura.getPremio()),smallFont9));
				cell.setBorder(PdfPCell.NO_BORDER);
				cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
				cell.setPaddingRight(8f);
				table.addCell(cell);
				
				premioSeguro += Formatter.truncateRound(itemCobertura.getPremio(), 2);
			}
			
			String tipoProduto, nomeModulo;
			// Per-item premium rows for the remaining products. Their capital does not come from
			// the item but from one of two fields on the proposal.
			List<ItemPremio> itemsDit = proposta.getItemsDitSerit();
			
			for (ItemPremio itemPremio : itemsDit) { 
				
				if (itemPremio.getPremio() == 0)
					continue;
				
				
				tipoProduto = itemPremio.getTipo();
				// Only this exact type text is replaced by its long label; any other text is kept
				// unless it matches the module prefix below.
				if( tipoProduto.equals("Unimed DIT")) {
					tipoProduto = "Unimed Diárias por Incapacidade Temporária por Acidente (DIT)";
				}
				// Rebuilds a module type as the modular label with a letter and a suffix. A prefix
				// followed by "A" gives A, anything else gives B. The suffix is AP or VG when the
				// type ends with it, otherwise nothing appears between " - " and ")". For example,
				// a module-A type ending in VG becomes "...(Módulo A - VG)".
				if( tipoProduto.startsWith("Unimed SERIT Módulo ")) {
					nomeModulo = "Unimed SERIT Modular (Módulo ";
					nomeModulo += tipoProduto.startsWith("Unimed SERIT Módulo A")? "A":"B";
					nomeModulo += " - ";
					if( tipoProduto.endsWith("AP"))
						nomeModulo += "AP";
					else if( tipoProduto.endsWith("VG"))
						nomeModulo += "VG";
					nomeModulo += ")";
					tipoProduto = nomeModulo;
				}

				cell = new PdfPCell(new Paragraph(tipoProduto,smallFont9));
				cell.setBorderWidthTop(0.0f);
				cell.setBorderWidthRight(0.0f);
				cell.setBorder(PdfPCell.NO_BORDER);
				table.addCell(cell);
				
				// Tests the original getTipo, not the renamed label, to choose between the two
				// capital values on the proposal.
				if( itemPremio.getTipo().startsWith("Unimed SERIT")){
					cell = new PdfPCell(new Paragraph(Mask.maskMoney(proposta.getSeritCapitalSegurado()),smallFont9));
				}else {
					cell = new PdfPCell(new Paragraph(Mask.maskMoney(proposta.getDitCapitalSegurado()),smallFont9));
				}
				cell.setBorderWidthTop(0.0f);
				cell.setBorderWidthRight(0.0f);
				cell.setBorder(PdfPCell.NO_BORDER);
				cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
				table.addCell(cell);
				
				cell = new PdfPCell(new Paragraph(Mask.maskMoney(itemPremio.getPremio()),smallFont9));
				cell.setBorder(PdfPCell.NO_BORDER);
				cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
				cell.setPaddingRight(8f);
				table.addCell(cell);
				
				premioSeguro += Formatter.truncateRound(itemPremio.getPremio(), 2);
			}		
			
			document.add(table);
			
			// This first pass sums the raw premiums only to decide whether the assistance section
			// appears at all.
			List<ItemPremio> itemsAssist = proposta.getItemsUnimedAssist();
			double premioAssist = 0;
			for (ItemPremio itemPremio : itemsAssist) {
				premioAssist += itemPremio.getPremio();
			}

			// A positive sum is required, so a list that is empty, all zero or nets to zero or
			// less omits the whole section.
			if( premioAssist > 0) {
				PdfPTable tableAssist = getTitle("ASSISTÊNCIAS", titleFont);
				tableAssist.setSpacingAfter(0f);
				document.add(tableAssist);
				
				tableAssist = new PdfPTable(1);
				tableAssist.setWidthPercentage(100);
				
				texto = new Paragraph("Prêmio", smallFont9Bold);			
				texto.setSpacingBefore(0f);
				texto.setSpacingAfter(5f);
				texto.setAlignment(PdfPCell.ALIGN_RIGHT);
				cell = new PdfPCell(texto);
				cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
				cell.setBorder(PdfPCell.NO_BORDER);
				cell.setPaddingRight(8f);
				cell.setPaddingTop(0f);
				cell.setPaddingBottom(4f);
				tableAssist.addCell(cell);
				
				document.add(tableAssist);
				
				tableAssist = new PdfPTable(2);
				tableAssist.setWidthPercentage(100);
				
				tableAssist.setWidths(new float[] { 5f, 1f });
				tableAssist.setSpacingAfter(0f);
				
				// Reset before the second pass, so the printed assistance total counts only items
				// with a positive premium, each passed through truncateRound with 2 places.
				premioAssist = 0;
				for (ItemPremio itemPremio : itemsAssist) {
					if (itemPremio.getPremio() > 0) {
						if (itemPremio.getTipo().startsWith("Unimed Garantia Funeral")) {
							tipoProduto = new String(itemPremio.getTipo());
						}else {
							tipoProduto = itemPremio.getTipo();
						}
						cell = new PdfPCell(new Paragraph(tipoProduto,smallFont));
						cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
						cell.setBorder(PdfPCell.NO_BORDER);
						tableAssist.addCell(cell);
						
						Paragraph pp = itemPremio.getPremio() <= 0 ? new Paragraph("",smallFont) : new Paragraph(Mask.maskMoney(itemPremio.getPremio()),smallFont);
						cell = new PdfPCell(pp);
						cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
						cell.setBorder(PdfPCell.NO_BORDER);
						cell.setPaddingRight(5);
						tableAssist.addCell(cell);
						
						premioAssist += Formatter.truncateRound(itemPremio.getPremio(), 2);
					}
				}
				
				table = new PdfPTable(1);
				table.setSpacingBefore(2f);
				table.setWidthPercentage(100);
				
				// The two-column assistance table is nested inside one boxed cell, so all its rows
				// share a single outer frame.
				cell = new PdfPCell();
				cell.setBorderWidth(borderWidth);
			    cell.setBorder(PdfPCell.BOX);
			    cell.addElement(tableAssist);
			    cell.setPaddingRight(5f);
			    cell.setPaddingBottom(5f);
				table.addCell(cell);
				
				document.add(table);
			} else {
				// When the section is omitted, the payment table shows 0 for assistances even if
				// the raw premiums summed below zero.
				premioAssist = 0;
			}
			
			document.add(getTitle("DADOS DO PAGAMENTO DO SEGURO", titleFont));
			
			table = new PdfPTable(5);
			table.setWidthPercentage(100);
			 
			// Five columns of about 20.2%, 23.9%, 25.6%, 9.1% and 21.2%: period, net insurance
			// premium, net assistance premium, IOF and total.
			table.setWidths(new float[] { .2024f, .2392f, .2559f, .0911f, .212f});

			texto = new Paragraph("Periodicidade de Pagamento", smallFont);			
			cell = new PdfPCell(texto);
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			cell.setPaddingRight(6f);
			table.addCell(cell);

			texto = new Paragraph("Prêmio Líquido do Seguro", smallFont);			
			cell = new PdfPCell(texto);
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			cell.setPaddingRight(16f);
			cell.setPaddingBottom(2f);
			table.addCell(cell);
			
			texto = new Paragraph("Prêmio Líquido das Assistências", smallFont);			
			cell = new PdfPCell(texto);
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			cell.setPaddingRight(14f);
			cell.setPaddingBottom(2f);
			table.addCell(cell);
			
			texto = new Paragraph("IOF", smallFont);			
			cell = new PdfPCell(texto);
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			cell.setPaddingRight(13f);
			cell.setPaddingBottom(2f);
			table.addCell(cell);
			
			texto = new Paragraph("Prêmio Total do Seguro", smallFont);			
			cell = new PdfPCell(texto);
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			cell.setPaddingRight(13f);
			cell.setPaddingBottom(2f);
			table.addCell(cell);
			
			 
			
			 
			cell = new PdfPCell(new Paragraph(proposta.getItemPeriodicidade().getDisplayText(),smallFont));
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setBorderWidthRight(borderWidth);
			cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);			
			
			
			cell.setPaddingRight(5f);
			cell.setPaddingBottom(4f);
			cell.setPaddingLeft(4f);
			table.addCell(cell);
			 
			// premioSeguro is the sum built across the coverage, APP and product loops above.
			cell = new PdfPCell(new Paragraph(Mask.maskMoney(premioSeguro),smallFont9));
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setBorderWidthRight(borderWidth);
			cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			cell.setPaddingRight(16f);
			cell.setPaddingBottom(4f);
			table.addCell(cell);
			
			cell = new PdfPCell(new Paragraph(Mask.maskMoney(premioAssist),smallFont9));
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			cell.setBorderWidthRight(borderWidth);
			cell.setPaddingRight(14f);
			cell.setPaddingBottom(4f);
			table.addCell(cell);
			
			// Printed as fixed text and not derived from any premium or added to the total.
			cell = new PdfPCell(new Paragraph("0,0038",smallFont9));
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setBorderWidthRight(borderWidth);
			cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
			cell.setPaddingRight(4.5f);
			cell.setPaddingBottom(4f);
			table.addCell(cell);
			
			// The total is the sum of the two net amounts; for example, 45.30 of insurance and
			// 12.00 of assistances print as 57.30.
			cell = new PdfPCell(new Paragraph(Mask.maskMoney(premioAssist+premioSeguro),smallFont9));
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
			cell.setPaddingRight(13f);
			cell.setPaddingBottom(4f);
			table.addCell(cell);
			
			// Second row of the payment box, with 0.84 to 1.66 widths (about one third and two
			// thirds) for the billing type and the commission factor.
			PdfPTable tableAux = new PdfPTable(2);
			tableAux.setWidthPercentage(100);
			tableAux.setWidths(new float[] {.84f, 1.66f});
			
			Phrase frase = new Phrase();
			frase.add(new Chunk("Tipo de Cobrança: ", smallFont));
			frase.add(new Chunk(proposta.getTipoCobranca(), smallFont9));
			
			cell = new PdfPCell(frase);
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setBorderWidthTop(borderWidth);
			cell.setBorderWidthRight(borderWidth);
			cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
			cell.setPaddingLeft(4f);
			cell.setPaddingTop(4f);
			cell.setPaddingBottom(8f);
			tableAux.addCell(cell);

			Phrase frase2 = new Phrase();
			frase2.add(new Chunk("Fatcom: ", smallFont));
			frase2.add(new Chunk(proposta.getItemFator().getNomeFatorComissao(), smallFont9));
			
			cell = new PdfPCell(frase2);
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setBorderWidthTop(borderWidth);
			
			cell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
			cell.setPaddingRight(2f);
			cell.setPaddingTop(4f);
			cell.setPaddingBottom(8f);
			tableAux.addCell(cell);
			

			// Both payment tables are added as elements of one boxed cell, so the five-column
			// table and the row below share one outer border.
			PdfPTable bigboxtable = new PdfPTable(1);
			bigboxtable.setWidthPercentage(100);
			
			PdfPCell bigboxcell = new PdfPCell();
		    bigboxcell.setBorder(PdfPCell.BOX);
		    bigboxcell.setPadding(0f);
		    bigboxcell.setPaddingTop(2f);
		    bigboxcell.setBorderWidth(borderWidth);
		    bigboxcell.addElement(table);
		    bigboxcell.addElement(tableAux);
		    
			bigboxtable.addCell(bigboxcell);
			
			document.add(bigboxtable);

			/*
			 Informações Adicionais
			 */
			
			PdfPTable tableInfo = getTitle("INFORMAÇÕES ADICIONAIS", titleFont, 10f+2.5f, 10f);
			// 6+2 = 8 points above this title, which is also given a height of 12.5 and a leading
			// of 10 instead of the inherited defaults.
			tableInfo.setSpacingBefore(6f+2f);
			document.add(tableInfo);
			
			tableInfo = new PdfPTable(1);
			tableInfo.setWidthPercentage(100);
			
			// These labels are substituted into the notes below. nomePlano changes only when the
			// group life plan is contracted.
			String nomePlano="SERIT", nomeModular="SERIT Modular";
			if( getProposta().contratouPlanoVidaGrupo()){
				nomePlano = "VG e SERIT";
			}
			if( getProposta().contratouPlanoVidaGrupo() && ! getProposta().contratouPlanoSerit())  {
				if( getProposta().contratouPlanoAcidentesPessoais()) {
					nomeModular = "SERIT Modular";
				}
			}
			// When the accident plan is contracted, this sets nomeModular last, so it overrides
			// the value from the branch above.
			if( getProposta().contratouPlanoAcidentesPessoais()) {
				nomeModular = "DIT e SERIT Modular";
			}
			
			String format = "";
			
			cell = new PdfPCell();
			// BOX already combines all four sides, so OR-ing RIGHT, LEFT and BOTTOM into it leaves
			// a full box.
			cell.setBorder(PdfPCell.BOX | PdfPCell.RIGHT | PdfPCell.LEFT | PdfPCell.BOTTOM);
			cell.setBorderWidth(borderWidth);
			// 5+5+1 = 11 points of space below the last note line.
			cell.setPaddingBottom(5f+5f+1f);
			cell.setPaddingLeft(4f);
			cell.setPaddingTop(6f);
			
			// Uses the value picked after the coverage list was read: "20,00." when that list was
			// empty, "30,00." otherwise.
			format = "O valor mínimo para cobrança individual é de R$ "+valorMinimo;
			CriaLinhaInfoAdicionais(format, cell);
			
			// With the group life plan, a newline is inserted before "Gerais", so the sentence
			// with the longer plan label wraps at that point; %s is then replaced by nomePlano.
			format = "Os prêmios %s estão sujeitos a reenquadramento anual por alteração de idade, conforme disposto nas Condições ";
			if( getProposta().contratouPlanoVidaGrupo()) {
				format += "\n";
			}
			format += "Gerais do produto.";
			format = String.format(format,nomePlano);
			CriaLinhaInfoAdicionais(format, cell);
			
			CriaLinhaInfoAdicionais("As Assistências somente poderão ser comercializadas agregadas aos produtos AP, VG e SERIT Modular. ", cell);
			
			format = "As coberturas de %s somente poderão ser ofertadas para o titular.";
			format = String.format(format,nomeModular);
			CriaLinhaInfoAdicionais(format, cell);
			
			// This sentence ends with "da " and continues in the next call, so the two calls print
			// as consecutive lines.
			format = "Atenção: Para contratação do SERIT Módulo A ou Módulo B";
			if( getProposta().contratouPlanoAcidentesPessoais()) {
				format += " e DIT";
			}
			format += ", de R$ 20 mil até R$ 30 mil é obrigatório o envio da cópia da ";
			CriaLinhaInfoAdicionais(format, cell);
			
			CriaLinhaInfoAdicionais("última declaração do Imposto de Renda ou DECORE.", cell);
			
			CriaLinhaInfoAdicionais("Este documento refere-se apenas a um orçamento, posteriormente deverá ser enviada proposta de adesão e DPS para a devida ", cell);
			CriaLinhaInfoAdicionais("análise.", cell);
			
			CriaLinhaInfoAdicionais("O valor do prêmio informado neste orçamento corresponde a idade do proponente calculada com base na data da simulação e", cell);
			CriaLinhaInfoAdicionais("até o momento da contratação estará sujeito a alteração caso atinja uma nova idade. ", cell);
			
			CriaLinhaInfoAdicionais("A aceitação está sujeita a análise da proposta de adesão e DPS. ", cell);
			
			// The draw line is added only when the accident plan is contracted, the same condition
			// that makes the header title non-empty.
			if( getProposta().contratouPlanoAcidentesPessoais()) {
				CriaLinhaInfoAdicionais("- Sorteio R$ 10.000,00 bruto, no último sábado de cada mês, pela loteria federal", cell);
			}
			
			tableInfo.addCell(cell);
			document.add(tableInfo);
			
			// Built here but added later inside the keep-together box, so the broker title stays
			// on the same page as the broker data.
			PdfPTable tableTitCorretor = getTitle("CORRETOR", titleFont); 
			
			/*
			 Sobre o corretor
			 */
			
			table = new PdfPTable(3);
			table.setSpacingBefore(0);
			table.setWidthPercentage(100);
			// Widths of about 17%, 19% and 64% for the two codes and the broker name.
			table.setWidths(new float[] {.1716f, .1882f, .6401f});
			
			texto = new Paragraph("Código Corretor", smallFont);			
			cell = new PdfPCell(texto);
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setPaddingTop(5f);
			cell.setPaddingLeft(5f);
			
			table.addCell(cell);

			texto2 = new Paragraph("SUSEP Corretor", smallFont);			
			cell = new PdfPCell(texto2);
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setPaddingTop(5f);
			cell.setPaddingLeft(8f);
			table.addCell(cell);
			
			texto3 = new Paragraph("Nome Corretor", smallFont);			
			cell = new PdfPCell(texto3);
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setPaddingTop(5f);
			cell.setPaddingLeft(5f);
			table.addCell(cell);
			
			
			// String.valueOf turns each code into text whatever its declared type.
			cell = new PdfPCell(new Paragraph(String.valueOf(proposta.getCorretor().getCodCorretor()),smallFont));
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setBorderWidthRight(borderWidth);
			cell.setBorderWidthTop(0.0f);
			cell.setPaddingTop(4f);
			cell.setPaddingBottom(8f);
			cell.setPaddingLeft(5f);
			table.addCell(cell);
			
			cell = new PdfPCell(new Paragraph(String.valueOf(proposta.getCorretor().getCodSusep()), smallFont));
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setBorderWidthRight(borderWidth);
			cell.setBorderWidthTop(0.0f);
			cell.setPaddingTop(4f);
			cell.setPaddingBottom(8f);
			cell.setPaddingLeft(8f);
			table.addCell(cell);
			
			// When the name ends with " .", every period in it is removed, not just the last one;
			// for example, "A. B ." becomes "A B ", with the trailing space kept.
			String nome = getProposta().getCorretor().getNomeCorretor();
			if( nome.endsWith(" .")) {
				nome = nome.replace(".", "");
			}
			cell = new PdfPCell(new Paragraph(nome , smallFont));
			cell.setBorder(PdfPCell.NO_BORDER);
			cell.setBorderWidthTop(0.0f);
			cell.setPaddingTop(4f);
			cell.setPaddingBottom(8f);
			cell.setPaddingLeft(5f);
			table.addCell(cell);
			
			bigboxtable = new PdfPTable(1);
			bigboxtable.setSpacingAfter(20f);
			bigboxtable.setWidthPercentage(100);
			
			bigboxcell = new PdfPCell();
			bigboxcell.setBorder(PdfPCell.BOX);
			bigboxcell.setBorderWidth(this.borderWidth);
		    bigboxcell.setPaddingBottom(0f);
		    bigboxcell.addElement(table);
			bigboxtable.addCell(bigboxcell);
			
			PdfPTable bigbox = new PdfPTable(1);
			bigbox.setSpacingBefore(7f);
			bigbox.setWidthPercentage(100);
			// keepTogether keeps the single row, holding the broker title and the broker box, from
			// being split across pages; if it doesn't fit, it moves to the next page.
			bigbox.setKeepTogether(true);

			PdfPCell bigcell = new PdfPCell();
			bigcell.setBorder(PdfPCell.NO_BORDER);
		    bigcell.setPadding(0f);
		    bigcell.addElement(tableTitCorretor);
		    bigcell.addElement(bigboxtable);
		    
			bigbox.addCell(bigcell);
			
			document.add(bigbox);
			  
			// The footer is added to the body flow after the broker box, so it follows the content
			// instead of being fixed to the page bottom.
			addFooter();
		} catch (Exception e) {
			// Every failure while building the body is logged with its stack trace and then
			// rethrown unchecked, so the caller sees the original exception as the cause.
			Log.e("HTML parse", String.valueOf(e.getMessage()), e);
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Adds one paragraph with a leading of 10 in the bold small font to the shared notes cell;
	 * each call starts a new line in the box, in call order.
	 */
	private void CriaLinhaInfoAdicionais( String info, PdfPCell cell ) {
		Paragraph para = new Paragraph(10f,info, smallFontBold);
		cell.addElement( para );
	}

	@Override
	protected void addHeader() throws MalformedURLException, IOException, DocumentException {
		 

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Decodes the logo drawable with the stored context, which must have been set through
		// getInstance, into a Bitmap.
		Bitmap planoDeSaude = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.main_logo );
		// Re-encodes the bitmap as PNG into memory so iText can build an Image from the bytes;
		// Android ignores the quality argument of 100 for PNG.
		planoDeSaude.compress(Bitmap.CompressFormat.PNG, 100, stream);
		Image logoUnimed = Image.getInstance(stream.toByteArray());
		// Scales to fit within 62 by 66 points while keeping the aspect ratio.
		logoUnimed.scaleToFit(62f, 66f);	

		PdfPTable table = new PdfPTable(3);
		table.setWidthPercentage(100);
		// Widths of 1.5, 4.5 and 1.2 sum to 7.2, giving about 21% for the logo, 62.5% for the
		// titles and 17% for the simulation details.
		table.setWidths( new float[] { 1.5f, 4.5f, 1.2f });			
		PdfPCell cell = new PdfPCell(logoUnimed);
		cell.setHorizontalAlignment(Paragraph.ALIGN_LEFT);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setPaddingTop(5f);
		cell.setPaddingLeft(4f-0.2f);
		table.addCell(cell);

		String title = getTitle();
		// Both title lines use a leading of 18.8 and the 14-point mainTitle font.
		Paragraph content1 = new Paragraph(18.8f, title, mainTitle);
		content1.setAlignment(Paragraph.ALIGN_CENTER);


		String subtitle = getSubTitle();
		Paragraph content2 = new Paragraph(18.8f, subtitle, mainTitle);
		content2.setAlignment(Paragraph.ALIGN_CENTER);

		
		cell = new PdfPCell(content1);
		cell.setPaddingTop(15f);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell.addElement(content1);
		
		// The subtitle is added only when non-empty, while the title paragraph is always added,
		// even when it is empty.
		if( subtitle.length() > 0 ) {
			cell.addElement(content2);
		}
		
		table.addCell(cell);
		
		Proposta proposta = getProposta();
		
		cell = new PdfPCell();
		// The right-hand column shows the proposal id, calculation date, validity and version as
		// four left-aligned lines in the 5.9-point font.
		Paragraph texto = new Paragraph("SIMULAÇÃO Nº: "+proposta.getId(), microFont6);
		texto.setAlignment(Paragraph.ALIGN_LEFT);
		cell.addElement(texto);
		texto = new Paragraph("DATA CÁLCULO: "+proposta.getDtCalculo(), microFont6);
		texto.setAlignment(Paragraph.ALIGN_LEFT);
		cell.addElement(texto);
		texto = new Paragraph("VALIDADE DE 30 DIAS", microFont6);
		texto.setAlignment(Paragraph.ALIGN_LEFT);
		cell.addElement(texto);
		
		texto = new Paragraph("VERSÃO: 1.3.2", microFont6);
		texto.setAlignment(Paragraph.ALIGN_LEFT);
		cell.addElement(texto);
		
		cell.setPaddingTop(10f);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setHorizontalAlignment(Paragraph.ALIGN_RIGHT);
		table.addCell(cell);
		  
		// The header goes into the document flow as a normal table at the top of the body, not as
		// a repeating page header.
		document.add(table);
	}
	
	@Override
	protected void addFooter() throws DocumentException {
		  
		// Adds five right-aligned lines with a leading of 6.8 in the smallest font, one
		// document.add call per line.
		final Paragraph content1 = new Paragraph(6.8f, "Empresa Exemplo S/A - CNPJ/MF 00.000.000/0000-00", microFont6);
		content1.setAlignment(Paragraph.ALIGN_RIGHT);
		document.add(content1);
		final Paragraph content2 = new Paragraph(6.8f, "Rua Exemplo, 100 - Bairro Exemplo - CEP 00000-000 - Cidade Exemplo - UF", microFont6);
		content2.setAlignment(Paragraph.ALIGN_RIGHT);
		document.add(content2);
		final Paragraph content3 = new Paragraph(6.8f, "Atendimento Nacional: 0800 000 0000", microFont6);
		content3.setAlignment(Paragraph.ALIGN_RIGHT);
		document.add(content3);
		
		final Paragraph content4 = new Paragraph(6.8f, "Atendimento ao Deficiente Auditivo: 0800 000 0001", microFont6);
		content4.setAlignment(Paragraph.ALIGN_RIGHT);
		document.add(content4);
		
		final Paragraph content5 = new Paragraph(6.8f, "www.seguradora.example", microFont6);
		content5.setAlignment(Paragraph.ALIGN_RIGHT);
		document.add(content5);
		 
	}
	
}
