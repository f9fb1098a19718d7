package br.com.garvizo.vida.individual.vgseritap;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import br.com.garvizo.R;
import br.com.garvizo.model.DpsPergunta;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.PDF;
import br.com.garvizo.util.StringUtils;
import br.com.garvizo.vida.VidaPDF;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Chunk;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import harmony.java.awt.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

public class PropostaAdesaoVGSeritPDF extends VidaPDF<VGSeritAPModel> {

    private BaseFont  baseFont;
    private VGSeritAPModel proposta;
    Font microFont;
    Font microFontBold;
    Font smallFont;
    Font smallFontBold5;
    Font declaracaoFont;

    /**
     * This instance is created eagerly when the class loads and is shared through the static
     * field.
     */
    private static PropostaAdesaoVGSeritPDF instance = new PropostaAdesaoVGSeritPDF();

    @Override
    protected String getTitle() {
        return "Proposta de Adesão dos Seguros Coletivos";
    }

    /**
     * Builds the "Esclarecimentos" grid from the proposal's DPS questions. It reads the proposta
     * field, so that field must be set before this is called.
     */
    public PdfPTable getTableEsclarecimentos() throws DocumentException {
        PdfPTable tableEsclarecimentos = new PdfPTable(4);
        tableEsclarecimentos.setWidthPercentage(100);
        // The widths are relative, with a total of 14.2. The last column gets 11/14.2, about 77%
        // of the width.
        float[] widthsEsclarecimentos = new float[]{ 0.5f, 1.4f, 1.3f, 11f };
        tableEsclarecimentos.setWidths(widthsEsclarecimentos);

        PdfPCell celltitlepessoal = new PdfPCell(new Phrase("Esclarecimento(s) Obrigatório(s)", microFontBold));
        celltitlepessoal.setBorder(0);
        celltitlepessoal.setBorderWidthBottom(1);
        celltitlepessoal.setPaddingBottom(4);
        // The title spans 3 columns, and the following instruction cell fills the 4th, completing
        // the row.
        celltitlepessoal.setColspan(3);
        tableEsclarecimentos.addCell(celltitlepessoal);

        PdfPCell left = new PdfPCell(new Phrase("Utilizar este campo para detalhar os itens de 1 a 9, se necessário, conforme solicitado no próprio item.", smallFontBold5));
        left.setVerticalAlignment(Element.ALIGN_BOTTOM);
        left.setBorder(0);
        left.setBorderWidthBottom(1);
        left.setPaddingLeft(0);
        left.setPaddingBottom(5);
        tableEsclarecimentos.addCell(left);

        PdfPCell itemCell = new PdfPCell(new Phrase("Item", smallFont));
        itemCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        itemCell.setBorderWidthBottom(0);
        itemCell.setBorderWidthLeft(0);
        itemCell.setBorderWidthTop(0);
        tableEsclarecimentos.addCell(itemCell);

        PdfPCell tipo = new PdfPCell(new Phrase("Titular/Cônjuge", smallFont));
        tipo.setHorizontalAlignment(Element.ALIGN_CENTER);
        tipo.setBorderWidthBottom(0);
        tipo.setBorderWidthLeft(0);
        tipo.setBorderWidthTop(0);
        tableEsclarecimentos.addCell(tipo);

        PdfPCell tituloEsclarecimentos = new PdfPCell(new Phrase("Esclarecimentos", smallFont));
        tituloEsclarecimentos.setBorder(0);
        // "Item", "Titular/Cônjuge" and this 2-column cell together fill the 4 columns of the
        // header row.
        tituloEsclarecimentos.setColspan(2);
        tableEsclarecimentos.addCell(tituloEsclarecimentos);

        ArrayList<DpsPergunta> dpsPerguntas = proposta.getDpsPerguntas();
        int countlinhas = 0;
        int i = 0;
        // Only indices 0 to 6 are scanned, so the list needs at least 7 entries. Whenever padding
        // runs, it must also reach index 14.
        for (; i < 7; i++) {

            boolean temConjuge = proposta.hasConjuge();

            // sem cônjuge, pula a pergunta 1.00 marcada só para o titular
            if (!temConjuge && dpsPerguntas.get(i).titular && !dpsPerguntas.get(i).conjuge && dpsPerguntas.get(i).nrQuestao.equals("1.00")) { continue; }

            int flagEsclarecer = 0;
            DpsPergunta model = dpsPerguntas.get(i);

            // The item label is the first character of nrQuestao, so "1.00" becomes "1". nrQuestao
            // must be non-empty.
            String item = model.nrQuestao.substring(0,1);
            String responsavel = " ";
            String esclarecer = " ";
            // Item 1 questions add a row when an answer is missing (titular or cônjuge false).
            // Every other item adds a row when an answer is present. Example: titular=true and
            // conjuge=false gives "Cônjuge". With no spouse and both false, the label is
            // "Titular".
            if (item.equals("1")) {
                if (!(model.titular) || !(model.conjuge)) {
                    if (temConjuge && !model.titular && !model.conjuge) {
                        responsavel = "Titular/Cônjuge";
                    }
                    else {
                        if (!model.titular) {
                            responsavel = "Titular";
                        }
                        else if (!model.conjuge) {
                            responsavel = "Cônjuge";
                        }
                    }
                    flagEsclarecer = 1;
                }

            }else {
                if (model.titular || model.conjuge || (item.equals("7") && !StringUtils.isNullOrEmpty(model.esclarecimentoTitular))) {
                    // item 7 com esclarecimento preenchido conta como resposta do titular
                    if (item.equals("7") && !StringUtils.isNullOrEmpty(model.esclarecimentoTitular)) {
                        // This writes back into the model held by the proposta, so the flag stays
                        // set after the PDF is built.
                        model.titular = true;
                    }

                    if (model.titular && model.conjuge) {
                        responsavel = "Titular/Cônjuge";
                    }
                    else if (!model.titular || !model.conjuge) {
                        if (model.titular) {
                            responsavel = "Titular";
                        }
                        else if (model.conjuge) {
                            responsavel = "Cônjuge";
                        }
                    }
                    flagEsclarecer = 1;
                }
            }

            // The text column always takes esclarecimentoTitular, even on rows labelled "Cônjuge"
            // or "Titular/Cônjuge".
            if (!StringUtils.isNullOrEmpty(model.esclarecimentoTitular)) {
                esclarecer = model.esclarecimentoTitular;
            }

            if (flagEsclarecer == 1) {
                addEsclarecimentoToGrid(tableEsclarecimentos, tituloEsclarecimentos, item, responsavel, esclarecer);
                countlinhas += 1;
            }
        }

        // completa a tabela até 4 linhas; a primeira linha extra traz os esclarecimentos da pergunta de índice 14
        int countAgregado = 1;

        // Pads the grid to at least four rows. Only the first padded row reads the question at
        // index 14; the rest are blank. For example, if the loop added two rows, row 3 shows index
        // 14's clarification and row 4 is blank. If the loop already produced four or more rows,
        // index 14 is never read.
        while(countlinhas < 4){
                if(countAgregado == 1) {

                    DpsPergunta model = dpsPerguntas.get(14);

                    // Both clarification fields are compared with equals, so they must be non-null
                    // here. Only the empty string counts as "no clarification".
                    if(model.esclarecimentoTitular.equals("") && model.esclarecimentoConjuge.equals("")){
                        addEsclarecimentoToGrid(tableEsclarecimentos, tituloEsclarecimentos, " ", " ", " ");
                    }
                    else{
                        // o número do item vem da pergunta de índice 9
                        if(!model.esclarecimentoTitular.equals("") && !model.esclarecimentoConjuge.equals("")){
                            // The padded row labels itself with the item number of the question at
                            // index 9, not index 14.
                            String item = dpsPerguntas.get(9).nrQuestao;
                            item = item.substring(0,1);
                            // When both texts are present they share one row, joined as "titular,
                            // cônjuge".
                            addEsclarecimentoToGrid(tableEsclarecimentos, tituloEsclarecimentos, item, "Titular/Cônjuge", model.esclarecimentoTitular + ", " + model.esclarecimentoConjuge);
                        }else{
                            if(!model.esclarecimentoTitular.equals("")) {
                                String item = dpsPerguntas.get(9).nrQuestao;
                                item = item.substring(0,1);
                                String responsavel = "Titular";
                                addEsclarecimentoToGrid(tableEsclarecimentos, tituloEsclarecimentos, item, responsavel, model.esclarecimentoTitular);
                            }else if(!model.esclarecimentoConjuge.equals("")){
                                String item = dpsPerguntas.get(9).nrQuestao;
                                item = item.substring(0,1);
                                String responsavel = "Cônjuge";
                                addEsclarecimentoToGrid(tableEsclarecimentos, tituloEsclarecimentos, item, responsavel, model.esclarecimentoConjuge);
                            }
                        }
                    }
                    countAgregado = 0;
                }
                else {
                    addEsclarecimentoToGrid(tableEsclarecimentos, tituloEsclarecimentos, " ", " ", " ");
                }
                countlinhas += 1;
        }
        return  tableEsclarecimentos;
    }

    /**
     * Each call adds one full row: item, responsible and a text cell spanning 2 columns, filling
     * all 4 columns.
     */
    private void addEsclarecimentoToGrid(PdfPTable table, PdfPCell tituloEsclarecimentos, String item, String responsavel, String esclarecer){

        PdfPCell left = new PdfPCell(new Phrase(item, microFont));
        left.setHorizontalAlignment(Element.ALIGN_CENTER);
        left.setBorderWidthLeft(0);
        left.setBorderWidthTop(0);
        left.setFixedHeight(12);
        table.addCell(left);

        PdfPCell right = new PdfPCell(new Phrase(responsavel, microFont));
        right.setHorizontalAlignment(Element.ALIGN_CENTER);
        right.setBorderWidthLeft(0);
        right.setBorderWidthTop(0);
        right.setFixedHeight(12);
        table.addCell(right);

        // The text is cut to 461.95 points in microFont so it fits on one line. The cell has a
        // fixed height of 12, so it can't grow to show wrapped text.
        PdfPCell centrem = new PdfPCell(new Phrase(PDF.TruncaTexto(esclarecer, microFont, 461.95004f), microFont));
        centrem.setBorderWidthLeft(0);
        centrem.setBorderWidthTop(0);
        centrem.setBorderWidthRight(0);
        centrem.setColspan(2);
        centrem.setFixedHeight(12);
        table.addCell(centrem);
    }

   /**
    * Returns null when the encoded bitmap can't be turned into an iText Image or scaled.
    */
   public Image getCheckBoxChecked(int size) {
        ByteArrayOutputStream imageFileStream = new ByteArrayOutputStream();
        Image data = null;
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.checkbox_checked);
        // Image.getInstance needs encoded bytes, so the drawable is re-encoded as PNG. The quality
        // value 100 has no effect for lossless PNG.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, imageFileStream);
        try {
            data = Image.getInstance(imageFileStream.toByteArray());
            data.scaleAbsolute(size, size);
        } catch (Exception e) {
            return null;
        }
        return data;
    }


    protected PdfPCell getLastFooter() throws DocumentException {
        PdfPTable tableFooter = new PdfPTable(1);
        tableFooter.setWidthPercentage(100);
        PdfPCell footerInt = new PdfPCell();
        // The negative top padding pulls the footer text up, closer to the cell's top edge.
        footerInt.setPaddingTop(-4);
        footerInt.setPaddingLeft(4);
        footerInt.setBorder(0);
        Paragraph p = new Paragraph("*Icatu Capitalização S/A, inscrita no CNPJ/MF 74267170/0001-73", smallFont);
        // Zero spacing keeps the paragraph from adding vertical space inside the footer cell.
        p.setSpacingAfter((float) 0.0);
        p.setSpacingBefore((float) 0.0);
        footerInt.addElement(p);
        tableFooter.addCell(footerInt);

        // The one-column table is wrapped in a borderless cell so the caller can place it in its
        // own layout as a single cell.
        PdfPCell cellFooterint = new PdfPCell(tableFooter);
        cellFooterint.setBorder(0);
        cellFooterint.setPaddingTop(4);

        return cellFooterint;
    }


    public Image getCheckBoxUnchecked(int size) {
        ByteArrayOutputStream imageFileStream = new ByteArrayOutputStream();
        Image data = null;
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.checkbox_unchecked);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, imageFileStream);
        try {
            data = Image.getInstance(imageFileStream.toByteArray());
            data.scaleAbsolute(size, size);
        } catch (Exception e) {
            return null;
        }
        return data;
    }

    public PdfPCell getCheckOption(Boolean checked, String texto, Font tamanhoFonte, int tamanhoCbx) {
        PdfPCell celllinha = new PdfPCell();
        Image cbbox = getCheckBoxUnchecked(tamanhoCbx);
        if (checked)
            cbbox = getCheckBoxChecked(tamanhoCbx);
        // The -2/-2 offset moves the checkbox left and down relative to the text baseline.
        Chunk chkMarcado = new Chunk(cbbox, -2, -2);
        Chunk chkTexto = new Chunk(texto, tamanhoFonte);
        Paragraph pLinha = new Paragraph();
        pLinha.add(chkMarcado);
        pLinha.add(chkTexto);
        pLinha.setAlignment(6);
        pLinha.setIndentationLeft(2);
        celllinha.addElement(pLinha);
        celllinha.setVerticalAlignment(Element.ALIGN_MIDDLE);
        celllinha.setBorder(0);
        return celllinha;
    }

    public PdfPCell getCheckOptionAlign(Boolean checked, String texto, Font tamanhoFonte, int tamanhoCbx) {
        PdfPCell celllinha = new PdfPCell();
        Image cbbox = getCheckBoxUnchecked(tamanhoCbx);
        if (checked)
            cbbox = getCheckBoxChecked(tamanhoCbx);
        // Unlike getCheckOption, the offset here is -2/0, so the checkbox stays on the baseline.
        Chunk chkMarcado = new Chunk(cbbox, -2, 0);
        Chunk chkTexto = new Chunk(texto, tamanhoFonte);
        Paragraph pLinha = new Paragraph();
        pLinha.add(chkMarcado);
        pLinha.add(chkTexto);
        pLinha.setAlignment(6);
        pLinha.setIndentationLeft(2);
        celllinha.addElement(pLinha);
        celllinha.setVerticalAlignment(Element.ALIGN_MIDDLE);
        celllinha.setBorder(0);
        return celllinha;
    }

    /**
     * Builds a checkbox line of the form text, version1, "/", version2, each version underlined,
     * with a trailing "." drawn in white.
     */
    public PdfPCell getCheckOptionAlignVersao(Boolean checked, String texto, String versao1, String versao2, Font tamanhoFonte, int tamanhoCbx, int align) {
        Font fontPontoFinal = new Font(baseFont, 10, Font.NORMAL);
        fontPontoFinal.setColor(Color.white);
        PdfPCell celllinha = new PdfPCell();
        Image cbbox = getCheckBoxUnchecked(tamanhoCbx);
        if (checked)
            cbbox = getCheckBoxChecked(tamanhoCbx);
        Chunk chkMarcado = new Chunk(cbbox, -2, 0);
        Chunk chkTexto = new Chunk(texto, tamanhoFonte);

        Chunk chkVersao1 = new Chunk(versao1, tamanhoFonte);
        chkVersao1.setUnderline(.8f, -1.8f);

        Chunk chkSeparador = new Chunk("/", tamanhoFonte);

        Chunk chkVersao2 = new Chunk(versao2, tamanhoFonte);
        chkVersao2.setUnderline(.8f, -1.8f);

        Chunk chkPontoFinal = new Chunk(".", fontPontoFinal);
        chkVersao2.setUnderline(.8f, -1.8f);

        Paragraph pLinha = new Paragraph();
        pLinha.add(chkMarcado);
        pLinha.add(chkTexto);
        pLinha.add(chkVersao1);
        pLinha.add(chkSeparador);
        pLinha.add(chkVersao2);
        pLinha.add(chkPontoFinal);
        pLinha.setAlignment(align);
        pLinha.setIndentationLeft(2);
        celllinha.addElement(pLinha);
        celllinha.setHorizontalAlignment(Element.ALIGN_CENTER);
        celllinha.setVerticalAlignment(Element.ALIGN_MIDDLE);
        celllinha.setBorder(0);
        return celllinha;
    }

    public PdfPCell getCheckOptionBank(Boolean checked, String texto, Font tamanhoFonte, int tamanhoCbx, String descBank, int idBank) {
        Font fontPontoFinal = new Font(baseFont, 10, Font.NORMAL);
        fontPontoFinal.setColor(Color.white);
        PdfPCell celllinha = new PdfPCell();
        Image cbbox = getCheckBoxUnchecked(tamanhoCbx);
        if (checked)
            cbbox = getCheckBoxChecked(tamanhoCbx);
        Chunk chkMarcado = new Chunk(cbbox, -2, -2);
        Chunk chkTexto = new Chunk(texto, tamanhoFonte);

        Chunk chkDescrBank = new Chunk(descBank, tamanhoFonte);
        chkDescrBank.setUnderline(.8f, -1.8f);

        Chunk chkPontoFinal = new Chunk(".", fontPontoFinal);
        chkPontoFinal.setUnderline(.8f, -1.8f);

        Paragraph pLinha = new Paragraph();
        pLinha.add(chkMarcado);
        pLinha.add(chkTexto);
        // The underlined bank description and its trailing period appear only when idBank is 5 or
        // 10.
        if (idBank == 5 || idBank == 10) {
            pLinha.add(chkDescrBank);
            pLinha.add(chkPontoFinal);
        }
        pLinha.setAlignment(6);
        pLinha.setIndentationLeft(2);
        celllinha.addElement(pLinha);
        celllinha.setVerticalAlignment(Element.ALIGN_MIDDLE);
        celllinha.setBorder(0);
        return celllinha;
    }

    /**
     * Unlike the checkbox helpers, this method propagates failures instead of returning null.
     */
    private Image getSeta() throws BadElementException, MalformedURLException, IOException {
        ByteArrayOutputStream imageFileStream = new ByteArrayOutputStream();
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.seta);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, imageFileStream);
        return Image.getInstance(imageFileStream.toByteArray());
    }

    private PdfPTable CriaVersaoDeclaracaoProponente(boolean RadioVG, boolean RadioAP, boolean RadioSERIT) throws DocumentException {
        PdfPTable tableVersao = new PdfPTable(2);
        tableVersao.setWidthPercentage(100);
        float[] widthsVersao = new float[]{0.5f, 0.5f};
        tableVersao.setWidths(widthsVersao);
        String VG1 = "    ";
        String VG2 = "    ";
        // The version numbers are filled in only when the option is selected. Otherwise four
        // spaces are passed.
        if (RadioVG) {
            VG1 = "12";
            VG2 = "16";
        }
        tableVersao.addCell(new PdfPCell(getCheckOptionAlignVersao(RadioVG,"VG e SERIT versão ", VG1, VG2, declaracaoFont, 8,Element.ALIGN_LEFT)));

        String AP_V1 = "    ";
        String AP_V2 = "    ";
        if (RadioAP) {
            AP_V1 = "06";
            AP_V2 = "15";
        }
        PdfPCell AP = new PdfPCell(getCheckOptionAlignVersao(RadioAP, "AP Premiável versão ", AP_V1, AP_V2, declaracaoFont, 8, Element.ALIGN_LEFT));
        AP.setBorder(0);
        tableVersao.addCell(AP);

        String SERIT_V1 = "    ";
        String SERIT_V2 = "    ";
        if (RadioSERIT) {
            SERIT_V1 = "12";
            SERIT_V2 = "16";
        }
        PdfPCell SERIT = new PdfPCell(getCheckOptionAlignVersao(RadioSERIT, "SERIT Modular versão ", SERIT_V1, SERIT_V2, declaracaoFont, 8, Element.ALIGN_CENTER));
        SERIT.setBorder(0);
        SERIT.setHorizontalAlignment(Element.ALIGN_CENTER);
        // SERIT spans both columns, so it sits alone and centred on a second row below VG and AP.
        SERIT.setColspan(2);
        tableVersao.addCell(SERIT);

        return tableVersao;
    }
}
