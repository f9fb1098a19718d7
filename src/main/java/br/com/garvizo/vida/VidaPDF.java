/*
 * Base class for the product-specific life-insurance PDF builders, using the lowagie PDF API.
 * Subclasses supply the title, proposal, context and the full generatePDF layout, and call the
 * protected helpers to add the header, broker block, signature, section titles and footer. Every
 * helper writes to the protected document field, so a subclass must assign it before calling any
 * of them. Fonts are built once in the constructor from one embedded Arial file. The signature
 * bytes are cached in a field, filled either through setSignature or from the database on first
 * use.
 */
package br.com.garvizo.vida;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import br.com.garvizo.R;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.model.Proposta;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import harmony.java.awt.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

public abstract class VidaPDF<V extends Proposta> {

	/**
	 * Target of every add* helper; nothing in this class assigns it.
	 */
	protected Document document;
	/**
	 * Sizes are in points; for example microFont is 5 pt normal and titleFont is 12 pt bold, all
	 * on the same embedded base font.
	 */
	protected Font 
		microFont,
		microFont4,
		microFont6,
		microFontUnderFont, 
		smallFont,
		smallFont7,
		smallFont8Bold,
		smallFont9,
		smallFont9Bold,
		smallFont10,
		smallFontBold,
		titleFont,
		mainTitle;

	protected float borderWidth = 0.7F;
	protected float alturaTitulo = 15f;
	protected float leadingTitulo = 9;
	/**
	 * Shared by both addSignature overloads. Once it is filled, the database is not queried again
	 * for this instance.
	 */
	private byte[] mSignatureStream;
	
	
	protected VidaPDF(){
		BaseFont bf = null;
		try {
			// Identity-H encoding with embedding on lets accented Portuguese text, such as
			// "Código", render with the bundled font.
			bf = BaseFont.createFont("assets/fonts/arialmt.ttf", BaseFont.IDENTITY_H, true);
			microFont = new Font(bf, 5, Font.NORMAL);
			microFont4 = new Font(bf, 4, Font.NORMAL);
			microFont6 = new Font(bf, 6, Font.NORMAL);
			microFontUnderFont = new Font(bf, 5, Font.UNDERLINE);
			smallFont = new Font(bf, 8, Font.NORMAL);
			smallFont7 = new Font(bf, 7, Font.NORMAL);
			smallFontBold = new Font(bf, 7, Font.BOLD);
			titleFont = new Font(bf, 12, Font.BOLD);
		} catch (IOException | DocumentException e) {
		}
	}
	
	public abstract void generatePDF(PdfWriter writer, Document document);

	protected abstract String getTitle();

	protected abstract V getProposta();

	protected abstract Context getContext();
	
	public Document getStyledDocument() {
		throw new RuntimeException("Not implemented yet");
	}

	/**
	 * Builds a three-column header row: logo, centred title, and right-aligned simulation details.
	 * With widths 1:5:1 at full width, the outer columns each get 1/7 (about 14.3%) and the title
	 * 5/7 (about 71.4%).
	 */
	protected void addHeader() throws MalformedURLException, IOException,
			DocumentException {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The drawable is decoded and re-encoded as PNG so its bytes can become a PDF image; PNG
		// ignores the quality value of 100.
		BitmapFactory.decodeResource(getContext().getResources(), R.drawable.main_logo)
				 .compress(Bitmap.CompressFormat.PNG, 100, stream);
		
		Image img = Image.getInstance(stream.toByteArray());
		// Keeps the aspect ratio inside a 70 x 75 pt box.
		img.scaleToFit(70f, 75f);
		
		PdfPTable parentTable = new PdfPTable(3);
		parentTable.setWidthPercentage(100);

		parentTable.setWidths(new float[] { 1f, 5f, 1f });

		PdfPCell  cell = new PdfPCell(img);
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
		cell.setBorder(0);
		parentTable.addCell(cell);

		Phrase title = new Phrase(getTitle(), new Font(Font.HELVETICA, 15, Font.BOLD));
		
		cell = new PdfPCell(title);
		cell.setBorder(0);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		parentTable.addCell(cell);

		V proposta = getProposta();
		Paragraph parg = new Paragraph("SIMULAÇÃO Nº" + proposta.getId(), microFont);
		parg.setAlignment(Element.ALIGN_RIGHT);

		Paragraph parg2 = new Paragraph("DATA CÁLCULO: " + proposta.getDtCalculo(), microFont);
		parg2.setAlignment(Element.ALIGN_RIGHT);

		Paragraph parg3 = new Paragraph("VALIDADE DE 30 DIAS", microFont);
		parg3.setAlignment(Element.ALIGN_RIGHT);

		Paragraph parg4 = new Paragraph("VERSÃO: 1.3.2", microFont);
		parg4.setAlignment(Element.ALIGN_RIGHT);
		
		// The details are added only when the proposal has a version. Otherwise the cell stays
		// empty but is still added, so the three-column row is complete.
		cell = new PdfPCell();
		if (proposta.getVersao() != null) {
			cell.addElement(parg);
			cell.addElement(parg2);
			cell.addElement(parg3);
			cell.addElement(parg4);
		}
		cell.setBorder(0);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		parentTable.addCell(cell);
		
		document.add(parentTable);
	}

	/**
	 * Adds a grey "DADOS DO CORRETOR" bar, then a bordered box holding a label row and a value
	 * row. Column widths 1:1.2:3 sum to 5.2, so the name column takes about 57.7% of the row.
	 */
	protected void addCorretor() throws DocumentException {
		PdfPTable innerTable;
		PdfPTable parentTable;
		PdfPCell cell;
		
		parentTable = getTitle("DADOS DO CORRETOR", titleFont);
		document.add(parentTable);
		
		innerTable = new PdfPTable(3);
		innerTable.setWidthPercentage(100);
		
		innerTable.setWidths(new float[] { 1f, 1.2f, 3f });

		Paragraph parg = new Paragraph("Código Corretor", smallFont);
		cell = new PdfPCell(parg);
		cell.setBorder(0);
		innerTable.addCell(cell);
		
		parg = new Paragraph("SUSEP Corretor", smallFont);
		
		cell = new PdfPCell(parg);
		cell.setBorder(0);
		innerTable.addCell(cell);
		
		parg = new Paragraph("Nome Corretor", smallFont);
		
		cell = new PdfPCell(parg);
		cell.setBorder(0);
		innerTable.addCell(cell);

		parg = new Paragraph(String.valueOf(getProposta().getCorretor().getCodCorretor()), smallFont);
		cell = new PdfPCell(parg);
		cell.setBorder(0);
		// Setting a right border width after clearing all borders draws a thin divider after only
		// the code and SUSEP values.
		cell.setBorderWidthRight(0.5F);
		innerTable.addCell(cell);
		
		parg = new Paragraph(String.valueOf(getProposta().getCorretor().getCodSusep()), smallFont);
		cell = new PdfPCell(parg);
		cell.setBorder(0);
		cell.setBorderWidthRight(0.5F);
		innerTable.addCell(cell);
		
		parg = new Paragraph(getProposta().getCorretor().getNomeCorretor(), smallFont);
		cell = new PdfPCell(parg);
		cell.setBorder(0);
		innerTable.addCell(cell);
		
		parentTable = new PdfPTable(1);
		parentTable.setSpacingBefore(2f);
		parentTable.setSpacingAfter(20f);
		parentTable.setWidthPercentage(100);
		
		cell = new PdfPCell();
		cell.setBorder(Rectangle.LEFT | Rectangle.TOP | Rectangle.RIGHT | Rectangle.BOTTOM);
		cell.addElement(innerTable);
		parentTable.addCell(cell);
		
		document.add(parentTable);
	}

	/**
	 * Places the signature at absolute page coordinates (origin at bottom-left), fitted into a 160
	 * pt square and keeping its aspect ratio.
	 */
	protected void addSignature(int x, int y) throws MalformedURLException, IOException,
		DocumentException {
		if (mSignatureStream == null) {
			PropostasDbDao db = new PropostasDbDao(getContext());
			mSignatureStream = db.retrieveSignatureStream(getProposta().getId());
			db.close();
		}
		
		Image signature = Image.getInstance(mSignatureStream);
		signature.scaleToFit(160f, 160f);
		signature.setAbsolutePosition(x, y);
			
		document.add(signature);
	}

	/**
	 * Same cached signature, placed centred inside the given cell and fitted to 130 pt; the caller
	 * must still add the cell to a table.
	 */
	protected void addSignature(PdfPCell cell) throws MalformedURLException, IOException,
			DocumentException {
		if (mSignatureStream == null) {
			PropostasDbDao db = new PropostasDbDao(getContext());
			mSignatureStream = db.retrieveSignatureStream(getProposta().getId());
			db.close();
		}
		
		Image signature = Image.getInstance(mSignatureStream);
		signature.scaleToFit(130f, 130f);
		signature.setAlignment(Element.ALIGN_CENTER);

		cell.addElement(signature);
	}

	/**
	 * Adds five right-aligned 5 pt lines at the current position in the document, in a fixed
	 * order.
	 */
	protected void addFooter() throws DocumentException {
		Paragraph footer2 = new Paragraph("Exemplo Companhia S.A. - CNPJ/MF 00.000.000/0000-00", microFont);
		footer2.setAlignment(Element.ALIGN_RIGHT);
		document.add(footer2);

		footer2 = new Paragraph("Rua Exemplo, 100 - Centro - CEP 00000-000 - Cidade Exemplo - UF", microFont);        						
		footer2.setAlignment(Element.ALIGN_RIGHT);
		document.add(footer2);

		footer2 = new Paragraph("Atendimento Nacional: 0800 000 0000", microFont);        						
		footer2.setAlignment(Element.ALIGN_RIGHT);
		document.add(footer2);

		footer2 = new Paragraph("Atendimento ao Deficiente Auditivo: 0800 000 0001", microFont);        						
		footer2.setAlignment(Element.ALIGN_RIGHT);
		document.add(footer2);

		footer2 = new Paragraph("www.companhia.example", microFont);        						
		footer2.setAlignment(Element.ALIGN_RIGHT);
		document.add(footer2);
	}
	
	/**
	 * Returns the same phrase so it can be styled inline, for example when passed to a cell
	 * constructor.
	 */
	public Phrase setFont(Phrase ph, Font f) {
		ph.setFont(f);
		return ph;
	}

	/**
	 * A single-cell, full-width table with no border and a #dcdcdc background, 15 pt below the
	 * previous content and with 5 pt of padding text spacing above and below.
	 */
	protected PdfPTable getTitle(String title, Font font) {
		PdfPTable parentTable;
		PdfPCell cell;
		
		parentTable = new PdfPTable(1);
		parentTable.setSpacingBefore(15f);
		parentTable.setWidthPercentage(100);
		
		Paragraph parg = new Paragraph(title, font);
		parg.setAlignment(Element.ALIGN_CENTER);
		parg.setSpacingBefore(5f);
		parg.setSpacingAfter(5f);
		
		cell = new PdfPCell(parg);
		cell.setBorder(0);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setBackgroundColor(Color.decode("#dcdcdc"));
		parentTable.addCell(cell);
		
		return parentTable;
	}
	
	/**
	 * Identical to getTitle except that the cell draws a 1 pt border on all four sides.
	 */
	protected PdfPTable getTitleWithBorder(String title, Font font) {
		PdfPTable parentTable;
		PdfPCell cell;
		
		parentTable = new PdfPTable(1);
		parentTable.setSpacingBefore(15f);
		parentTable.setWidthPercentage(100);

		Paragraph parg = new Paragraph(title, font);
		parg.setAlignment(Element.ALIGN_CENTER);
		parg.setSpacingBefore(5f);
		parg.setSpacingAfter(5f);
		cell = new PdfPCell(parg);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setBorderWidthTop(1f);
		cell.setBorderWidthRight(1f);
		cell.setBorderWidthLeft(1f);
		cell.setBorderWidthBottom(1f);
		cell.setBackgroundColor(Color.decode("#dcdcdc"));

		parentTable.addCell(cell);
		
		return parentTable;
	}
    
	/**
	 * A null argument is ignored, so an earlier signature is kept. Setting the signature before
	 * generation avoids the database lookup in addSignature.
	 */
	public void setSignature(byte[] stream) {
		if (stream != null) {
			mSignatureStream = stream;
		}
	}
}
