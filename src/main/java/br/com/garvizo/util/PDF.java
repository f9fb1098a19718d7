/*
 * Helpers over the com.lowagie PDF library for building tables and bordered cells, and for cutting
 * text to fit a cell width.
 */
package br.com.garvizo.util;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

public class PDF {

	/**
	 * Column widths are relative weights, and tamanhoTabela is the table width as a percentage of
	 * the available width.
	 */
	public static PdfPTable CriaTabela(int qtdColunas, float[] tamanhosColunas, float tamanhoTabela) throws DocumentException {
		PdfPTable tabela = new PdfPTable(qtdColunas);
		tabela.setWidths(tamanhosColunas);
		tabela.setWidthPercentage(tamanhoTabela);
		return tabela;
		
	}

	public static PdfPTable CriaTabela(int qtdColunas, float tamanhoTabela) throws DocumentException {
		PdfPTable tabela = new PdfPTable(qtdColunas);
		tabela.setWidthPercentage(tamanhoTabela);
		return tabela;

	}

	/**
	 * borda is a border bitmask such as Rectangle.NO_BORDER.
	 */
	public static PdfPCell CriaCelulaVazia(int borda) {
		PdfPCell cell = new PdfPCell();
		cell.setBorder(borda);		
		return cell;		
	}

	public static PdfPCell CriaCelulaTexto(String texto, Font font, int borda) {
		PdfPCell cell = new PdfPCell(new Paragraph(texto, font));		
		cell.setBorder(borda);
		return cell;
	}

	/**
	 * Drops characters from the end one at a time until the text's width in points, measured with
	 * the font's base font at its calculated size, fits tamanhoCelula. No ellipsis is added.
	 */
	public static String TruncaTexto(String texto, Font font, float tamanhoCelula) {
		BaseFont bf = font.getCalculatedBaseFont(true);		
		String parteTexto = texto;
		float larguraTexto = bf.getWidthPoint(parteTexto, font.getCalculatedSize());

		while(larguraTexto > tamanhoCelula) {
			parteTexto = parteTexto.substring(0, parteTexto.length() - 1);
			larguraTexto = bf.getWidthPoint(parteTexto, font.getCalculatedSize());
		}		
		return parteTexto;
	}
}
