package br.com.garvizo.vida.individual.vgseritap;

import br.com.garvizo.model.DpsPergunta;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.PDF;
import br.com.garvizo.vida.VidaPDF;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.List;
import com.lowagie.text.ListItem;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

/**
 * Builds the "Declaração Pessoal de Saúde e Atividades" block of the VGSeritAP proposal PDF from
 * the proposal held in proposta.
 */
public class PropostaAdesaoVGSeritPDF extends VidaPDF<VGSeritAPModel> {

    /**
     * Must be set before getTableDeclaracaoPessoal runs, because that method dereferences it
     * without a null check.
     */
    private VGSeritAPModel proposta;

    /**
     * Fontes
     */
    Font smallFont9;
    /**
     * All of these fonts are passed straight into cells, so they must be assigned before the table
     * is built.
     */
    Font smallFont10;
    Font smallFontBold;
    Font smallFontBold9;
    Font smallFontBold8;

    /**
     * Builds a four-column table with these columns: item number, question text, Titular answer
     * and Cônjuge answer. getDpsPerguntas() must hold at least eight entries, because indexes 0 to
     * 5 and 7 are read; a shorter list throws IndexOutOfBoundsException partway through the build.
     * Index 6 is never read here. Item 7 is drawn by getTableNumGestacoes instead.
     */
    public PdfPTable getTableDeclaracaoPessoal() throws DocumentException {
        PdfPTable table = new PdfPTable(4);
        table.setWidthPercentage(100);
        // These are relative widths that sum to 14.05. The question column gets 12.4/14.05 ≈ 88%,
        // the item column ≈ 3.2%, and each answer column ≈ 4.3%.
        table.setWidths(new float[]{0.45f, 12.4f, 0.60f, 0.6f});

        PdfPCell cell = new PdfPCell(new Phrase("Declaração Pessoal de Saúde e Atividades (preenchimento obrigatório e de próprio punho)", smallFontBold9));
        // Throughout the grid each cell zeroes its top and left borders and keeps only its right
        // and bottom ones, so no line is drawn twice. Cells in the last column also zero the right
        // border, leaving the outer sides open. The 1-point top and bottom here, together with the
        // 1-point bottom on item 10, frame the whole block.
        cell.setBorderWidthTop(1F);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthBottom(1F);
        cell.setPaddingBottom(4);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        // The title spans all four columns, so it fills the first row by itself.
        cell.setColspan(4);
        table.addCell(cell);

        //Item
        cell = new PdfPCell(new Paragraph("Item", microFont6));
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        cell.setPaddingTop(20);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        // "Item" and the ATENÇÃO cell both span two rows. That lets the second header row hold
        // only Titular and Cônjuge in columns 3 and 4. Cells must be added in this order, because
        // PdfPTable fills slots left to right, skipping those covered by a rowspan.
        cell.setRowspan(2);
        table.addCell(cell);

        //Atencao
        PdfPTable tableAtencao = new PdfPTable(1);
        tableAtencao.setWidthPercentage(100);
        cell = new PdfPCell();
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        // The negative top padding pulls the ATENÇÃO heading up toward the header's top edge.
        cell.setPaddingTop(-4f);
        cell.addElement(new Phrase("ATENÇÃO:", smallFontBold8));
        List listaAtencao = new List();
        listaAtencao.setListSymbol("•");
        listaAtencao.add(new ListItem(10, " Quando a resposta da \"Declaração Pessoal de Saúde e Atividades\" do item 1 for negativa e dos itens 2 a 7 for afirmativa, detalhar no campo \"Esclarecimento(s) Obrigatório(s)\", abaixo. O não preenchimento implicará a não aceitação de sua proposta.", smallFontBold8));
        listaAtencao.add(new ListItem(10, " Para contratação exclusiva do Seguro de Acidentes Pessoais Premiável é dispensável o preenchimento dos itens 08 e 10.", smallFontBold8));
        cell.addElement(listaAtencao);
        tableAtencao.addCell(cell);
        // The notice list is wrapped in a one-column table so that it can sit in a single cell
        // spanning both header rows.
        PdfPCell cellAtencao = new PdfPCell(tableAtencao);
        cellAtencao.setBorder(Rectangle.NO_BORDER);
        cellAtencao.setBorderWidthLeft(0);
        cellAtencao.setBorderWidthTop(0);
        cellAtencao.setRowspan(2);
        table.addCell(cellAtencao);

        //Preencher
        PdfPCell cellPreencher = new PdfPCell();
        Paragraph txtPreencher = new Paragraph("Preencher", smallFontBold);
        txtPreencher.setAlignment(Paragraph.ALIGN_CENTER);
        cellPreencher.addElement(txtPreencher);
        txtPreencher = new Paragraph("por extenso", smallFontBold);
        txtPreencher.setAlignment(Paragraph.ALIGN_CENTER);
        cellPreencher.addElement(txtPreencher);
        txtPreencher = new Paragraph("SIM ou NÃO", smallFontBold);
        txtPreencher.setAlignment(Paragraph.ALIGN_CENTER);
        cellPreencher.addElement(txtPreencher);
        cellPreencher.setBorderWidthTop(0);
        cellPreencher.setBorderWidthLeft(0);
        cellPreencher.setBorderWidthRight(0);
        // The "Preencher por extenso SIM ou NÃO" cell spans both answer columns and completes the
        // first header row. That row holds 1 + 1 + 2 = 4 cells.
        cellPreencher.setColspan(2);
        cellPreencher.setPaddingBottom(4);
        cellPreencher.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        table.addCell(cellPreencher);

        cell = new PdfPCell(new Paragraph("Titular", microFont6));
        cell.setPadding(0);
        cell.setPaddingBottom(2);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        table.addCell(cell);
        cell = new PdfPCell(new Paragraph("Cônjuge", microFont6));
        cell.setPadding(0);
        cell.setPaddingBottom(2);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        table.addCell(cell);

        //Item 1
        cell = new PdfPCell(new Paragraph("1", smallFont10));
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        cell.setPaddingTop(1);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        table.addCell(cell);

        cell = new PdfPCell(new Paragraph("Encontra-se atualmente em plena atividade de trabalho? Em caso negativo, especifique o motivo.", smallFont10));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setPaddingBottom(4);
        table.addCell(cell);
        DpsPergunta dpsPergunta = proposta.getDpsPerguntas().get(0);

        // When there is no spouse, a false answer in the Cônjuge column prints as an empty string
        // rather than "Não". A true answer still prints "Sim" whether or not hasConjuge() is true.
        String conjugeNA = "";
        if (proposta.hasConjuge())
            conjugeNA = "Não";

        // The Titular column is never blank: true prints "Sim" and false prints "Não".
        cell = new PdfPCell(new Paragraph(dpsPergunta.titular ? "Sim" : "Não", smallFont10));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        table.addCell(cell);
        cell = new PdfPCell(new Paragraph(dpsPergunta.conjuge ? "Sim" : conjugeNA, smallFont10));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        table.addCell(cell);

        //Item 2
        cell = new PdfPCell(new Paragraph("2", smallFont10));
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        table.addCell(cell);
        cell = new PdfPCell(new Paragraph("Apresenta ou apresentou alguma doença que o tenha obrigado a usar medicamento de forma rotineira ou hospitalizar-se ou submeter-se a tratamentos especializados (radioterapia, quimioterapia) ou intervenções cirúrgicas (inclusive biopsia), ou ainda a afastar-se de suas atividades normais de trabalho? (em caso positivo, informe o período de tratamento, os respectivos diagnósticos e medicamentos). Está atualmente com sinais ou sintomas clínicos que" + " estão sendo investigados?", smallFont10));
        cell.setBorderWidthTop(0);
        cell.setPaddingBottom(4);
        cell.setHorizontalAlignment(Paragraph.ALIGN_JUSTIFIED);
        cell.setBorderWidthLeft(0);
        table.addCell(cell);

        dpsPergunta = proposta.getDpsPerguntas().get(1);
        cell = new PdfPCell(new Paragraph(dpsPergunta.titular ? "Sim" : "Não", smallFont10));
        // The answer cells set no vertical alignment. This top padding lowers "Sim"/"Não" next to
        // item 2's long, multi-line question. Items 4 and 6 do the same with 10 and 15 points.
        cell.setPaddingTop(20f);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        table.addCell(cell);
        cell = new PdfPCell(new Paragraph(dpsPergunta.conjuge ? "Sim" : conjugeNA, smallFont10));
        cell.setPaddingTop(20f);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        table.addCell(cell);

        //Item 3
        cell = new PdfPCell(new Paragraph("3", smallFont10));
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setPaddingBottom(4);
        table.addCell(cell);
        cell = new PdfPCell(new Paragraph("Tem alguma deficiência de órgãos, membros ou sentidos? Cite-os indicando o grau de redução funcional e sua causa.", smallFont10));
        cell.setBorderWidthTop(0);
        cell.setPaddingBottom(4);
        cell.setBorderWidthLeft(0);
        table.addCell(cell);

        dpsPergunta = proposta.getDpsPerguntas().get(2);
        cell = new PdfPCell(new Paragraph(dpsPergunta.titular ? "Sim" : "Não", smallFont10));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        table.addCell(cell);
        cell = new PdfPCell(new Paragraph(dpsPergunta.conjuge ? "Sim" : conjugeNA, smallFont10));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        table.addCell(cell);

        //Item 4
        cell = new PdfPCell(new Paragraph("4", smallFont10));
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        table.addCell(cell);
        cell = new PdfPCell(new Paragraph("Tem outros seguros pessoais em vigor nesta data ou depende de aceitação? Já teve alguma proposta pessoal recusada? Em caso afirmativo, cite as seguradoras, datas de contratação, capitais segurados e se houve negativa, o motivo.", smallFont10));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setPaddingBottom(4);
        table.addCell(cell);

        dpsPergunta = proposta.getDpsPerguntas().get(3);
        cell = new PdfPCell(new Paragraph(dpsPergunta.titular ? "Sim" : "Não", smallFont10));
        cell.setPaddingTop(10F);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        table.addCell(cell);
        cell = new PdfPCell(new Paragraph(dpsPergunta.conjuge ? "Sim" : conjugeNA, smallFont10));
        cell.setPaddingTop(10F);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        table.addCell(cell);

        //Item 5
        cell = new PdfPCell(new Paragraph("5", smallFont10));
        cell.setPaddingBottom(4);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        table.addCell(cell);
        cell = new PdfPCell(new Paragraph("Já recebeu indenização por acidente ou doença? Em caso afirmativo cite a seguradora e o motivo da indenização.", smallFont10));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setPaddingBottom(4);
        table.addCell(cell);

        dpsPergunta = proposta.getDpsPerguntas().get(4);
        cell = new PdfPCell(new Paragraph(dpsPergunta.titular ? "Sim" : "Não", smallFont10));
        cell.setPaddingBottom(4);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        table.addCell(cell);
        cell = new PdfPCell(new Paragraph(dpsPergunta.conjuge ? "Sim" : conjugeNA, smallFont10));
        cell.setPaddingBottom(4);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        table.addCell(cell);

        //Item 6
        cell = new PdfPCell(new Paragraph("6", smallFont10));
        cell.setPaddingTop(15);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        cell.setVerticalAlignment(PdfPCell.ALIGN_CENTER);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        table.addCell(cell);
        cell = new PdfPCell(new Paragraph("É tripulante de qualquer aeronave ou exerce alguma atividade profissional a bordo? Pratica com regularidade algum esporte em nível de competição ou passatempos perigosos, tais como: automobilismo, mergulho, voo livre, montanhismo, paraquedismo ou algum outro esporte considerado de risco? De forma amadora ou profissional? Esclareça e especifique qualquer item afirmativo.", smallFont10));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setPaddingBottom(4);
        table.addCell(cell);

        dpsPergunta = proposta.getDpsPerguntas().get(5);
        cell = new PdfPCell(new Paragraph(dpsPergunta.titular ? "Sim" : "Não", smallFont10));
        cell.setPaddingTop(15);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        table.addCell(cell);
        cell = new PdfPCell(new Paragraph(dpsPergunta.conjuge ? "Sim" : conjugeNA, smallFont10));
        cell.setPaddingTop(15);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        table.addCell(cell);

        //Item 7
        cell = new PdfPCell(new Paragraph("7", smallFont10));
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        table.addCell(cell);
        // Item 7 spans columns 2 to 4. getTableNumGestacoes therefore draws both the question and
        // the answers, and no DpsPergunta is read for this row.
        cell = new PdfPCell(getTableNumGestacoes());
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(1);
        cell.setColspan(3);
        table.addCell(cell);

        //Item 8
        cell = new PdfPCell(new Paragraph("8", smallFont9));
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        table.addCell(cell);

        // Item 8 uses the fifth-through-eighth entry at index 7 and shows only the titular's
        // esclarecimento text, with no Cônjuge answer.
        dpsPergunta = proposta.getDpsPerguntas().get(7);
        String item8 = String.format("%s      ", dpsPergunta.esclarecimentoTitular);
        PdfPTable tableItem8 = new PdfPTable(1);
        cell = new PdfPCell(new Phrase("Do total da sua renda mensal declarada nesta proposta, qual é o percentual de participação proveniente da atividade", smallFont9));
        cell.setBorder(0);
        cell.setColspan(3);
        cell.setPaddingBottom(0);
        tableItem8.addCell(cell);

        // These widths sum to 1.0. The columns hold the end of the question (28.6%), the value
        // (7.17%) and the "%" sign with the remaining space (64.23%).
        PdfPTable tableitem8 = PDF.CriaTabela(3, new float[]{0.2860F, 0.0717F, 0.6423F}, 100);
        cell = new PdfPCell(new Phrase("profissional sem vínculo empregatício?", smallFont9));
        cell.setBorder(0);
        cell.setPadding(0);
        // The negative top padding pulls this second line up against the first, so the two read as
        // one sentence.
        cell.setPaddingTop(-1f);
        tableitem8.addCell(cell);
        cell = new PdfPCell(new Phrase(" " + item8, smallFont9));
        cell.setBorder(0);
        cell.setPadding(0);
        cell.setPaddingTop(-1f);
        cell.setPaddingLeft(2f);
        cell.setPaddingBottom(3f);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthRight(0);
        // The value cell's bottom border alone draws the fill-in underline beneath the percentage.
        cell.setBorderWidthBottom(0.7f);
        tableitem8.addCell(cell);
        cell = new PdfPCell(new Phrase(" %", smallFont9));
        cell.setBorder(0);
        cell.setPadding(0);
        cell.setPaddingTop(-1f);
        tableitem8.addCell(cell);
        cell = new PdfPCell();
        cell.setBorder(0);
        cell.setColspan(3);
        cell.addElement(tableitem8);
        tableItem8.addCell(cell);

        // The nested item 8 table spans columns 2 to 4, so this row has no separate answer cells.
        cell = new PdfPCell(tableItem8);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setPaddingBottom(2);
        cell.setColspan(3);
        table.addCell(cell);

        //Item 9
        cell = new PdfPCell(new Phrase("9", smallFont10));
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        table.addCell(cell);
        PdfPTable tableItem9 = new PdfPTable(2);
        tableItem9.setWidthPercentage(100);
        // Item 9 is split into two side-by-side halves, Titular then Cônjuge. Each half is built
        // by getTableItem9 with its own label. Only the Cônjuge half zeroes its right border,
        // which leaves a single divider between them.
        cell = new PdfPCell(getTableItem9("Titular"));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);
        cell.setPadding(2);
        tableItem9.addCell(cell);
        cell = new PdfPCell(getTableItem9("Cônjuge"));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthRight(0);
        cell.setPadding(2);
        tableItem9.addCell(cell);
        cell = new PdfPCell(tableItem9);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setColspan(3);
        table.addCell(cell);

        //Item 10
        cell = new PdfPCell(new Paragraph("10", smallFont10));
        cell.setPaddingBottom(5);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        // This is the last row, so its 1-point bottom border closes the frame opened by the title
        // row.
        cell.setBorderWidthBottom(1);
        table.addCell(cell);
        PdfPTable tableItem10 = new PdfPTable(2);
        tableItem10.setWidthPercentage(100);
        // Item 10 follows the same Titular/Cônjuge split as item 9, using getTableItem10.
        cell = new PdfPCell(getTableItem10("Titular"));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);
        cell.setPadding(2);
        tableItem10.addCell(cell);
        cell = new PdfPCell(getTableItem10("Cônjuge"));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthRight(0);
        cell.setPadding(2);
        tableItem10.addCell(cell);
        cell = new PdfPCell(tableItem10);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthBottom(1);
        cell.setColspan(3);
        table.addCell(cell);

        cell = new PdfPCell(table);
        return table;

    }

}
