package br.com.garvizo.vida.individual.vgseritap;

import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.vida.VidaPDF;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

// PDF builder for the VGSeritAP proposal. Lays out the assistance block (residential, corridor,
// fan, microcomputer, birth basket and funeral options) and the basic food basket table,
// reading premium values from the proposal model.
public class PropostaAdesaoVGSeritPDF extends VidaPDF<VGSeritAPModel> {

	Font tinyFont;
    Font tinyFont3;
    Font microFontBold;
    /**
     * Dereferenced without a null check in getAssistencias, so it must be set before that method
     * runs.
     */
    private VGSeritAPModel proposta;

    /**
     * Builds the assistance block as one cell wrapping a 7-column table: a title row spanning all
     * 7 columns, then one row of seven blocks. Only the residential, corridor, fan and
     * microcomputer premiums and the assist type and premium come from the model. The birth basket
     * and funeral blocks always print blank amounts and unchecked boxes.
     */
    private PdfPCell getAssistencias() throws Exception {
        double vResidencial = 0;
        int vTipoUnimedAssist = 0;
        double vUnimedAssist = 0;
        double vCorredor = 0;
        double vTorcedor = 0;
        double vMicrocomputador = 0;

        // Items whose type matches none of the branches are ignored. If two items share a type,
        // the later one overwrites the earlier premium. The tipo of each item must be non-null,
        // since equals is called on it.
        for (ItemPremio item : proposta.getItemsUnimedAssist()) {
            if(item.getTipo().equals("Unimed Assistência Residencial")) {
                vResidencial = item.getPremio();
            }else if(item.getTipo().equals("Unimed Assistência Microcomputador")) {
                vMicrocomputador = item.getPremio();
            }else if(item.getTipo().equals("Unimed Assistência Torcedor")) {
                vTorcedor = item.getPremio();
            }else if(item.getTipo().equals("Unimed Assistência Corredor")) {
                vCorredor = item.getPremio();
            }else if(item.getTipo().startsWith("Unimed Assist")) {
            	// Each contains check keeps the previous code unless it matches, so the last
            	// matching check wins: a type containing both "Internacional 5" and "Internacional
            	// 10" ends as 3. With no match the code stays 0, but the premium is still taken.
            	vTipoUnimedAssist = item.getTipo().contains("Assist Nacional") ? 1 : vTipoUnimedAssist;
            	vTipoUnimedAssist = item.getTipo().contains("Internacional 5") ? 2 : vTipoUnimedAssist;
            	vTipoUnimedAssist = item.getTipo().contains("Internacional 10") ? 3 : vTipoUnimedAssist;
            	vTipoUnimedAssist = item.getTipo().contains("Internacional 30") ? 4 : vTipoUnimedAssist;
            	vUnimedAssist = item.getPremio();
            }
        }

        // Exactly seven block cells follow the title row; adding or removing one shifts every
        // block into the wrong column.
        PdfPTable table = new PdfPTable(7);
        // Relative widths sum to 12, so the second column, which holds the assist block, gets
        // 3.6/12 = 30% of the row.
        table.setWidths(new float[] { 1, 3.6f, .9f, 1F, 1.3f, 1.5f, 2.7f });
        table.setWidthPercentage(100f);

        PdfPCell celulaTitulo = new PdfPCell(new Paragraph("Assistências", microFontBold));
        celulaTitulo.setBorder(PdfPCell.NO_BORDER);
        celulaTitulo.setBorderWidthBottom(1);
        celulaTitulo.setPaddingBottom(3.5f);
        celulaTitulo.setColspan(7);
        table.addCell(celulaTitulo);

        PdfPTable tabelaRes = new PdfPTable(1);
        tabelaRes.setWidthPercentage(100);
        Paragraph parTituloRes = new Paragraph("Residencial", tinyFont);
        PdfPCell celulaTituloRes = new PdfPCell(parTituloRes);
        celulaTituloRes.setBorder(0);
        tabelaRes.addCell(celulaTituloRes);
        Paragraph parPremioRes = new Paragraph("Prêmio:", tinyFont);
        PdfPCell celulaPremioRes = new PdfPCell(parPremioRes);
        celulaPremioRes.setBorder(0);
        // Negative top padding pulls the "Prêmio:" label up against the title. The -9 on the value
        // row does the same for the amount.
        celulaPremioRes.setPaddingTop(-1);
        tabelaRes.addCell(celulaPremioRes);
        Paragraph parCodigoRes = new Paragraph("(2)", tinyFont3);
        PdfPCell celulaCodigoRes = new PdfPCell(parCodigoRes);
        celulaCodigoRes.setPaddingLeft(11);
        celulaCodigoRes.setPaddingTop(6);
        celulaCodigoRes.setBorder(0);
        tabelaRes.addCell(celulaCodigoRes);
        // Zero or negative premiums print only the "R$  " prefix, leaving space to fill in by
        // hand. The formatter's own currency symbol is stripped so every block shows the same "R$
        // " prefix. For example, a formatted "R$ 12,50" prints as "R$   12,50".
        String textoRes = (vResidencial > 0) ? "R$  " + Formatter.currency(vResidencial).replace("R$", "")
        		: "R$  ";
        Paragraph parValorRes = new Paragraph(textoRes, tinyFont);
        PdfPCell celulaValorRes = new PdfPCell();
        celulaValorRes.setBorder(0);
        celulaValorRes.setPaddingTop(-9);
        celulaValorRes.addElement(parValorRes);
        tabelaRes.addCell(celulaValorRes);
        PdfPCell celulaBlocoRes = new PdfPCell(tabelaRes);
        celulaBlocoRes.setBorder(0);
        celulaBlocoRes.setBorderWidthRight(0.5f);
        table.addCell(celulaBlocoRes);

        // The border is reset to the right edge only, matching the 0.5 divider the other blocks
        // draw.
        PdfPCell unimedAssist = getUnimedAssist(vTipoUnimedAssist, vUnimedAssist);
        unimedAssist.setBorder(PdfPCell.RIGHT);
        table.addCell(unimedAssist);

        PdfPTable tabelaCor = new PdfPTable(1);
        tabelaCor.setWidthPercentage(100);
        Paragraph parTituloCor = new Paragraph("Corredor", tinyFont);
        PdfPCell celulaTituloCor = new PdfPCell(parTituloCor);
        celulaTituloCor.setBorder(0);
        tabelaCor.addCell(celulaTituloCor);
        Paragraph parPremioCor = new Paragraph("Prêmio:", tinyFont);
        PdfPCell celulaPremioCor = new PdfPCell(parPremioCor);
        celulaPremioCor.setBorder(0);
        celulaPremioCor.setPaddingTop(-1);
        tabelaCor.addCell(celulaPremioCor);
        Paragraph parCodigoCor = new Paragraph("(4)", tinyFont3);
        PdfPCell celulaCodigoCor = new PdfPCell(parCodigoCor);
        celulaCodigoCor.setPaddingLeft(11);
        celulaCodigoCor.setPaddingTop(6);
        celulaCodigoCor.setBorder(0);
        tabelaCor.addCell(celulaCodigoCor);
        String textoCor = (vCorredor > 0) ? "R$  " + Formatter.currency(vCorredor).replace("R$", "")
        		: "R$  ";
        Paragraph parValorCor = new Paragraph(textoCor, tinyFont);
        PdfPCell celulaValorCor = new PdfPCell();
        celulaValorCor.setBorder(0);
        celulaValorCor.setPaddingTop(-9);
        celulaValorCor.addElement(parValorCor);
        tabelaCor.addCell(celulaValorCor);
        PdfPCell celulaBlocoCor = new PdfPCell(tabelaCor);
        celulaBlocoCor.setBorder(0);
        celulaBlocoCor.setBorderWidthRight(0.5f);
        table.addCell(celulaBlocoCor);

        PdfPTable tabelaTor = new PdfPTable(1);
        tabelaTor.setWidthPercentage(100);
        Paragraph parTituloTor = new Paragraph("Torcedor", tinyFont);
        PdfPCell celulaTituloTor = new PdfPCell(parTituloTor);
        celulaTituloTor.setBorder(0);
        tabelaTor.addCell(celulaTituloTor);
        Paragraph parPremioTor = new Paragraph("Prêmio:", tinyFont);
        PdfPCell celulaPremioTor = new PdfPCell(parPremioTor);
        celulaPremioTor.setBorder(0);
        celulaPremioTor.setPaddingTop(-1);
        tabelaTor.addCell(celulaPremioTor);
        Paragraph parCodigoTor = new Paragraph("(5)", tinyFont3);
        PdfPCell celulaCodigoTor = new PdfPCell(parCodigoTor);
        celulaCodigoTor.setPaddingLeft(11);
        celulaCodigoTor.setPaddingTop(6);
        celulaCodigoTor.setBorder(0);
        tabelaTor.addCell(celulaCodigoTor);
        String textoTor = (vTorcedor > 0) ? "R$  " + Formatter.currency(vTorcedor).replace("R$", "")
        		: "R$  ";
        Paragraph parValorTor = new Paragraph(textoTor, tinyFont);
        PdfPCell celulaValorTor = new PdfPCell();
        celulaValorTor.setBorder(0);
        celulaValorTor.setPaddingTop(-9);
        celulaValorTor.addElement(parValorTor);
        tabelaTor.addCell(celulaValorTor);
        PdfPCell celulaBlocoTor = new PdfPCell(tabelaTor);
        celulaBlocoTor.setBorder(0);
        celulaBlocoTor.setBorderWidthRight(0.5f);
        table.addCell(celulaBlocoTor);

        PdfPTable tabelaMic = new PdfPTable(1);
        tabelaMic.setWidthPercentage(100);
        Paragraph parTituloMic = new Paragraph("Microcomputador", tinyFont);
        PdfPCell celulaTituloMic = new PdfPCell(parTituloMic);
        celulaTituloMic.setBorder(0);
        tabelaMic.addCell(celulaTituloMic);
        Paragraph parPremioMic = new Paragraph("Prêmio:", tinyFont);
        PdfPCell celulaPremioMic = new PdfPCell(parPremioMic);
        celulaPremioMic.setBorder(0);
        celulaPremioMic.setPaddingTop(-1);
        tabelaMic.addCell(celulaPremioMic);
        Paragraph parCodigoMic = new Paragraph("(6)", tinyFont3);
        PdfPCell celulaCodigoMic = new PdfPCell(parCodigoMic);
        celulaCodigoMic.setPaddingLeft(11);
        celulaCodigoMic.setPaddingTop(6);
        celulaCodigoMic.setBorder(0);
        tabelaMic.addCell(celulaCodigoMic);
        String textoMic = (vMicrocomputador > 0) ? "R$  " + Formatter.currency(vMicrocomputador).replace("R$", "")
        		: "R$  ";
        Paragraph parValorMic = new Paragraph(textoMic, tinyFont);
        PdfPCell celulaValorMic = new PdfPCell();
        celulaValorMic.setBorder(0);
        celulaValorMic.setPaddingTop(-9);
        celulaValorMic.addElement(parValorMic);
        tabelaMic.addCell(celulaValorMic);
        PdfPCell celulaBlocoMic = new PdfPCell(tabelaMic);
        celulaBlocoMic.setBorder(0);
        // The extra bottom padding applies only to this block.
        celulaBlocoMic.setPaddingBottom(2);
        celulaBlocoMic.setBorderWidthRight(0.5f);
        table.addCell(celulaBlocoMic);

        PdfPTable tabelaNat = new PdfPTable(1);
        tabelaNat.setWidthPercentage(100);
        Paragraph parTituloNat = new Paragraph("Cesta Natalidade", tinyFont);
        PdfPCell celulaTituloNat = new PdfPCell(parTituloNat);
        celulaTituloNat.setBorder(0);
        tabelaNat.addCell(celulaTituloNat);
        Paragraph parSubNat = new Paragraph("(contrat. coletiva)", tinyFont);
        PdfPCell celulaSubNat = new PdfPCell(parSubNat);
        celulaSubNat.setBorder(0);
        tabelaNat.addCell(celulaSubNat);
        Paragraph parCodigoNat = new Paragraph("(7)", tinyFont3);
        PdfPCell celulaCodigoNat = new PdfPCell(parCodigoNat);
        celulaCodigoNat.setPaddingLeft(38);
        celulaCodigoNat.setPaddingTop(6);
        celulaCodigoNat.setBorder(0);
        tabelaNat.addCell(celulaCodigoNat);
        Paragraph parValorNat = new Paragraph("Prêmio: R$ ", tinyFont);
        PdfPCell celulaValorNat = new PdfPCell();
        celulaValorNat.setBorder(0);
        celulaValorNat.setPaddingTop(-9);
        celulaValorNat.addElement(parValorNat);
        tabelaNat.addCell(celulaValorNat);
        PdfPCell celulaBlocoNat = new PdfPCell(tabelaNat);
        celulaBlocoNat.setBorder(0);
        celulaBlocoNat.setBorderWidthRight(0.5f);
        table.addCell(celulaBlocoNat);

        PdfPTable tabelaFun = new PdfPTable(1);
        tabelaFun.setWidthPercentage(100);
        Paragraph parTituloFun = new Paragraph("Assistência Funeral (cont. coletiva)", tinyFont);
        PdfPCell celulaTituloFun = new PdfPCell(parTituloFun);
        celulaTituloFun.setBorder(0);
        tabelaFun.addCell(celulaTituloFun);
        PdfPTable tabelaOpcoesFun = new PdfPTable(2);
        tabelaFun.setWidthPercentage(100);
        // Both funeral options are always unchecked; nothing from the model selects them.
        PdfPCell celulaIndividual
                = getCheckOption(Boolean.valueOf(false), "Individual", tinyFont, 7);
        celulaIndividual.setBorder(0);
        tabelaOpcoesFun.addCell(celulaIndividual);
        PdfPCell celulaFamiliar
                = getCheckOption(Boolean.valueOf(false), "Familiar", tinyFont, 7);
        celulaFamiliar.setBorder(0);
        tabelaOpcoesFun.addCell(celulaFamiliar);
        PdfPCell celulaOpcoesFun = new PdfPCell(tabelaOpcoesFun);
        celulaOpcoesFun.setBorder(0);
        celulaOpcoesFun.setPaddingTop(-12);
        tabelaFun.addCell(celulaOpcoesFun);
        Paragraph parCodigoFun = new Paragraph("(8)", tinyFont3);
        PdfPCell celulaCodigoFun = new PdfPCell(parCodigoFun);
        celulaCodigoFun.setPaddingLeft(98);
        celulaCodigoFun.setPaddingTop(6);
        celulaCodigoFun.setBorder(0);
        tabelaFun.addCell(celulaCodigoFun);
        // The runs of spaces reserve blank room after each label for handwritten values.
        Paragraph parValorFun = new Paragraph("Capital: R$             Prêmio: R$      ", tinyFont);
        PdfPCell celulaValorFun = new PdfPCell();
        celulaValorFun.setBorder(0);
        celulaValorFun.setPaddingTop(-9);
        celulaValorFun.addElement(parValorFun);
        tabelaFun.addCell(celulaValorFun);
        PdfPCell celulaBlocoFun = new PdfPCell(tabelaFun);
        celulaBlocoFun.setBorder(0);
        // The last column draws no right divider, since the outer cell closes the row.
        table.addCell(celulaBlocoFun);

        PdfPCell celulaTabela = new PdfPCell(table);
        celulaTabela.setBorder(0);
        celulaTabela.setBorderWidthBottom(0.5f);
        return celulaTabela;
    }

    /**
     * Builds the basic food basket row. Every option is passed false, so all boxes print empty
     * regardless of the proposal.
     */
    private PdfPCell getTableCestaBasica() throws DocumentException {
        // Exactly 15 cells follow and fill a single row: six value options, the "Quantidade"
        // label, four quantities, the "Tipo" label, two types and the "(9)" code. An extra or
        // missing cell would start or leave a partial second row.
        PdfPTable table = new PdfPTable(15);

        // Widths sum to 17.2, so the last column holding "(9)" is 0.2/17.2, about 1% of the row.
        // Its -5 left padding lets the text reach back into the preceding column.
        table.setWidths(new float[]{2.2f, 1, 1, 1, 1, 1, 1.4f, .5f, .5f, .5f
                , .7f, .8f, 2.1f, 3.3f, 0.2f});

        table.setWidthPercentage(100f);

        PdfPCell celulaCestaBasica
                = getCheckOptionAlign(false, "Cesta Básica (CB)"
                , tinyFont, 6);
        celulaCestaBasica.setPaddingTop(-10);
        celulaCestaBasica.setPaddingBottom(1);
        table.addCell(celulaCestaBasica);
        PdfPCell celulaR100 = getCheckOptionAlign(false, "R$100", tinyFont, 6);
        celulaR100.setPaddingTop(-10);
        celulaR100.setPaddingBottom(1);
        table.addCell(celulaR100);
        PdfPCell celulaR150 = getCheckOptionAlign(false, "R$150", tinyFont, 6);
        celulaR150.setPaddingTop(-10);
        celulaR150.setPaddingBottom(1);
        table.addCell(celulaR150);
        PdfPCell celulaR200 = getCheckOption(Boolean.valueOf(false), "R$200", tinyFont, 6);
        celulaR200.setPaddingTop(-10);
        celulaR200.setPaddingBottom(1);
        table.addCell(celulaR200);
        PdfPCell celulaR250 = getCheckOptionAlign(false, "R$250", tinyFont, 6);
        celulaR250.setPaddingTop(-10);
        celulaR250.setPaddingBottom(1);
        table.addCell(celulaR250);
        PdfPCell celulaR300 = getCheckOptionAlign(false, "R$300", tinyFont, 6);
        celulaR300.setPaddingTop(-10);
        celulaR300.setPaddingBottom(1);
        table.addCell(celulaR300);
        Paragraph parQuantidade = new Paragraph("| Quantidade:", tinyFont);
        PdfPCell celulaQuantidade = new PdfPCell(parQuantidade);
        celulaQuantidade.setBorder(0);
        celulaQuantidade.setPaddingBottom(3);
        table.addCell(celulaQuantidade);
        PdfPCell celulaQtd3 = getCheckOptionAlign(false, "3", tinyFont, 6);
        celulaQtd3.setPaddingTop(-10);
        celulaQtd3.setPaddingBottom(1);
        table.addCell(celulaQtd3);
        PdfPCell celulaQtd6 = getCheckOptionAlign(false, "6", tinyFont, 6);
        celulaQtd6.setPaddingTop(-10);
        celulaQtd6.setPaddingBottom(1);
        table.addCell(celulaQtd6);
        PdfPCell celulaQtd9 = getCheckOptionAlign(false, "9", tinyFont, 6);
        celulaQtd9.setPaddingTop(-10);
        celulaQtd9.setPaddingBottom(1);
        table.addCell(celulaQtd9);
        PdfPCell celulaQtd12 = getCheckOptionAlign(false, "12", tinyFont, 6);
        celulaQtd12.setPaddingTop(-10);
        celulaQtd12.setPaddingBottom(1);
        table.addCell(celulaQtd12);
        Paragraph parTipo = new Paragraph("| Tipo:", tinyFont);
        PdfPCell celulaTipo = new PdfPCell(parTipo);
        celulaTipo.setBorder(0);
        celulaTipo.setPaddingBottom(3);
        table.addCell(celulaTipo);
        PdfPCell celulaAlimentacao = getCheckOptionAlign(false
                , "Cesta Alimentícia", tinyFont, 6);
        celulaAlimentacao.setPaddingTop(-10);
        celulaAlimentacao.setPaddingBottom(1);
        table.addCell(celulaAlimentacao);
        PdfPCell celulaCartao = getCheckOptionAlign(false
                , "Cartão Magnético - Prêmio:R$ ", tinyFont, 6);
        celulaCartao.setPaddingTop(-10);
        celulaCartao.setPaddingBottom(1);
        table.addCell(celulaCartao);
        Paragraph parCodigo = new Paragraph("(9)", tinyFont3);
        PdfPCell celulaCodigo = new PdfPCell(parCodigo);
        celulaCodigo.setBorder(0);
        celulaCodigo.setPaddingBottom(3);
        celulaCodigo.setPaddingLeft(-5);
        table.addCell(celulaCodigo);

        // Top, right and left are zeroed, so only the bottom border of the wrapping cell is drawn.
        PdfPCell celulaTabela = new PdfPCell(table);
        celulaTabela.setBorderWidthTop(0);
        celulaTabela.setBorderWidthRight(0);
        celulaTabela.setBorderWidthLeft(0);
        return celulaTabela;
    }

}
