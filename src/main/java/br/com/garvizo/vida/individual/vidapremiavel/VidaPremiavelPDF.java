/*
 * Renders a life-insurance quote into an iText Document from a VidaPremModel proposal, drawing
 * every section as nested PdfPTables with checkbox images, grey title bars and money values
 * formatted by Mask. A single shared instance holds the proposal and an Android Context in fields
 * set by getInstance, so each render needs getInstance followed by generatePDF before any later
 * getInstance call replaces them. generatePDF stores the target Document and then adds, in order,
 * the header, applicant data, the age-bracket premium grid, the assistance options, the totals,
 * the extra notes, the broker block and the footer. The cell and title helpers are called from
 * that flow and read the fonts prepared once in the private constructor.
 */
package br.com.garvizo.vida.individual.vidapremiavel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import br.com.garvizo.R;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.model.VidaPremModel;
import br.com.garvizo.util.Mask;
import br.com.garvizo.vida.VidaPDF;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Chunk;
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

/**
 * Binds the parent VidaPDF to VidaPremModel; the overrides below supply the context, proposal,
 * header, title text, broker block and footer for this product.
 */
public class VidaPremiavelPDF<T extends Proposta> extends VidaPDF<VidaPremModel>{

    /**
     * Static, so one Context is shared by every caller; it is replaced on each getInstance call
     * and read through getContext whenever the checkbox and logo drawables are decoded.
     */
    private static Context mContext;
    /**
     * The only instance, created eagerly when the class loads, which runs the font-loading
     * constructor exactly once.
     */
    private static VidaPremiavelPDF<VidaPremModel> instance = new VidaPremiavelPDF<VidaPremModel>();
    /**
     * Bold face at 10 points with style 0, used for the grid header titles and the summed
     * "Prêmio:" line; it is assigned only in the constructor.
     */
    Font smallFont10Bold;
    /**
     * Set only by getInstance and read throughout generatePDF and through getProposta.
     */
    private VidaPremModel proposta;

    /**
     * Stores both arguments on the shared instance and returns it, with nothing copied. Example:
     * getInstance(ctx, a) followed by getInstance(ctx, b) leaves both returned references pointing
     * at the same object, which now renders b.
     */
    public static VidaPremiavelPDF<VidaPremModel> getInstance(Context context, VidaPremModel proposta) {
        VidaPremiavelPDF.mContext = context;
        VidaPremiavelPDF.instance.proposta = proposta;
        return VidaPremiavelPDF.instance;
    }

    /**
     * Loads the regular and bold faces from asset paths with Identity-H encoding and embedding on,
     * then derives every size used here. Where a field is assigned twice the later line wins:
     * titleFont ends as the bold face at 10 points, style 0, and microFont6 ends at 5.9 points. If
     * createFont throws, the empty catch swallows it and any font not yet reached is left
     * unassigned by this constructor.
     */
    private VidaPremiavelPDF() {
        try{
            BaseFont font1 = BaseFont.createFont("assets/fonts/arialboldmt.ttf", "Identity-H", true);
            BaseFont baseFont = BaseFont.createFont("assets/fonts/arialmt.ttf", "Identity-H", true);

            // Style numbers follow iText Font constants, where 0 is normal, 1 bold and 4
            // underline, so microFontUnderFont is a 5-point underlined face and smallFont8Bold
            // adds the bold style on top of the bold face.
            this.microFont = new Font(baseFont,5,0);
            this.microFont4 = new Font(baseFont,4,0);
            this.microFont6 = new Font(baseFont,6,0);
            this.microFontUnderFont = new Font(baseFont,5,4);
            this.smallFont = new Font(baseFont,8,0);
            this.smallFont7 = new Font(baseFont,7,0);
            this.smallFontBold = new Font(font1,8,0);
            this.titleFont = new Font(font1,12,Font.BOLD);
            this.titleFont = new Font(font1, 10, 0);
            this.smallFont9Bold = new Font(font1,9,0);
            this.smallFont9 = new Font(baseFont,9,0);
            this.smallFont8Bold = new Font(font1,8,1);

            this.microFont6 = new Font(baseFont,5.9f,0);
            this.mainTitle = new Font(font1,14,0);
            this.smallFont10 = new Font(baseFont,10,0);
            this.smallFont10Bold = new Font(font1,10,0);
            // Default fixed height used by getTitle(String, Font); the leadingTitulo it pairs with
            // is not set in this constructor.
            this.alturaTitulo = 14f;

        }catch (Exception e){}
    }

    @Override
    protected Context getContext() {
        // Returns the static context from the most recent getInstance call.
        return mContext;
    }

    @Override
    protected VidaPremModel getProposta() {
        return proposta;
    }

    /**
     * Decodes the unchecked drawable, re-encodes it as a PNG at quality 100 into memory and wraps
     * the bytes in an iText Image, so a new Image is built on each call and each cell scales its
     * own copy. On any caught exception the stack trace is printed and null is returned; callers
     * in this class use the result without a null check, so such a failure ends in an exception
     * inside generatePDF.
     */
    public Image getCheckboxUnchecked(){
        //Generate the image of checkbox
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bitmap = BitmapFactory.decodeResource(this.getContext().getResources(),R.drawable.checkbox_unchecked2);
        bitmap.compress(Bitmap.CompressFormat.PNG,100, stream);
        Image image = null;
        try{
            image = Image.getInstance(stream.toByteArray());
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Same steps as getCheckboxUnchecked, using the checked drawable.
     */
    public Image getCheckboxChecked(){
        //Generate the image of checkbox
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bitmap = BitmapFactory.decodeResource(this.getContext().getResources(),R.drawable.checkbox_checked2);
        bitmap.compress(Bitmap.CompressFormat.PNG,100, stream);
        Image image = null;
        try{
            image = Image.getInstance(stream.toByteArray());
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Builds an inline checkbox followed by its label: the boolean picks the checked or unchecked
     * image, which is shrunk to fit 8 by 8 points and placed in a Chunk offset by -1 horizontally
     * and -1.3 vertically, so it sits slightly below the baseline of the 7-point text. Used for
     * the funeral and assistance options.
     */
    public Phrase getBoxItem(String displayText, boolean isSelected){
        Image image = null;
        if(isSelected){
            image = getCheckboxChecked();
        }
        else{
            image = getCheckboxUnchecked();
        }

        image.scaleToFit(8f,8f);
        image.setSpacingAfter(0);
        image.setSpacingBefore(0);

        Chunk imageChunk = new Chunk(image, -1, -1.3f);
        Phrase pharse = new Phrase(imageChunk);
        // The label goes in as a Paragraph appended to the same Phrase, so it follows the image
        // chunk on one line in whichever cell receives the phrase.
        Paragraph para = new Paragraph(displayText, smallFont7);
        pharse.add(para);
        return pharse;
    }

    /**
     * Builds a two-column table holding the checkbox image, scaled to fit 15 by 16 points, and a
     * centred 10-point label, both cells fixed at 19 points high. CriaCelulaTableBox is the caller
     * for the age brackets and resets the column widths after this returns.
     */
    public PdfPTable getTableBoxItem(String displayText, boolean isSelected) throws DocumentException {
        Image image = null;
        if(isSelected){
            image = getCheckboxChecked();
        }
        else{
            image = getCheckboxUnchecked();
        }

        image.scaleToFit(15f, 16f);

        PdfPTable table  = new PdfPTable(2);
        table.setWidthPercentage(100);

        PdfPCell celUdoc = new PdfPCell(image);
        PdfPCell celLabel = new PdfPCell(new Paragraph(displayText, smallFont10));
        celLabel.setHorizontalAlignment(Element.ALIGN_CENTER);
        celLabel.setVerticalAlignment(Element.ALIGN_TOP);

        //Celula do checkbox
        celUdoc.setBorderWidth(borderWidth);
        celUdoc.setBorderWidthLeft(0);
        celUdoc.setBorderWidthTop(0);
        celUdoc.setBorderWidthBottom(0);
        celUdoc.setPadding(2f);
        celUdoc.setFixedHeight(19f);

        //Celula label
        celLabel.setFixedHeight(19f);
        celLabel.setBorderWidthLeft(0);
        celLabel.setBorderWidthRight(0);
        celLabel.setBorderWidthTop(0);
        celLabel.setBorderWidth(borderWidth);


        table.addCell(celUdoc);
        table.addCell(celLabel);

        return table;
    }

    /**
     * The document field must be set first because addHeader, addCorretor and addFooter write to
     * it. Any exception stops generation, is logged and is rethrown as a RuntimeException.
     * Whatever was already added stays.
     */
    @Override
    public  void generatePDF(PdfWriter writer, Document document){

        try{
            this.document = document;

            //Header txt
            addHeader();

            //Title 1
            PdfPTable title = getTitle("DADOS DO PROPONENTE", titleFont);
            // Thirty points before the first title bar separate it from the logo header, and 3.4
            // after leave a small gap above the applicant table.
            title.setSpacingAfter(3.40f);
            title.setSpacingBefore(30f);
            document.add(title);

            //Tabela 2
            PdfPTable table2 = new PdfPTable(2);
            table2.setWidthPercentage(100);
            // Relative weights summing to about 1, giving roughly 84% of the width to the name and
            // 16% to the calculation date.
            table2.setWidths(new float[]{0.8413f, 0.1586f});

            Paragraph aKey = new Paragraph("Nome Completo",smallFont);
            // Label cells carry no border and sit above value cells that carry the lines, so each
            // label and value pair reads as one boxed field.
            PdfPCell celula = new PdfPCell(aKey);
            celula.setBorder(Rectangle.NO_BORDER);
            celula.setBorderWidth(borderWidth);
            celula.setPaddingLeft(5);
            table2.addCell(celula);

            Paragraph aKey1 = new Paragraph("Data da simulação",smallFont);
            PdfPCell celula1 = new PdfPCell(aKey1);
            celula1.setBorder(Rectangle.NO_BORDER);
            celula1.setBorderWidth(borderWidth);
            celula1.setPaddingLeft(10);
            table2.addCell(celula1);


            // The name cell drops its top and right sides and the date cell only its top, so the
            // pair is framed by left, bottom and right lines with the date cell's left line as the
            // shared divider.
            PdfPCell celula3 = new PdfPCell(new Paragraph(proposta.getProponente(),smallFont10));
            celula3.setBorderWidthTop(0);
            celula3.setBorderWidthRight(0);
            celula3.setBorderWidth(borderWidth);
            celula3.setPaddingBottom(6.5f);
            celula3.setPaddingLeft(5f);
            table2.addCell(celula3);

            PdfPCell celula5 = new PdfPCell(new Paragraph(proposta.getDtCalculo(), smallFont10));
            celula5.setBorderWidthTop(0);
            celula5.setBorderWidth(borderWidth);
            celula5.setPaddingBottom(6.5f);
            celula5.setPaddingLeft(10);
            table2.addCell(celula5);

            document.add(table2);

            //Tabela 3
            PdfPTable table3 = new PdfPTable(4);
            table3.setSpacingBefore(3.5f);
            table3.setWidthPercentage(100);
            // Four columns for profession, payment periodicity, billing type and the factor; for
            // example 0.3931 gives the profession about 39% of the width.
            table3.setWidths(new float[]{0.3931f, 0.2583f, 0.2531f, 0.09544f});

            Paragraph p2 = new Paragraph("Profissão",smallFont);

            PdfPCell cel2 = new PdfPCell(p2);
            cel2.setTop(4.5f);
            cel2.setBorder(Rectangle.NO_BORDER);
            cel2.setPaddingLeft(5f);
            table3.addCell(cel2);

            Paragraph p_periodicidade = new Paragraph("Periodicidade de Pagamento",smallFont);
            PdfPCell cel_periodicidade = new PdfPCell(p_periodicidade);
            cel_periodicidade.setTop(4.5f);
            cel_periodicidade.setBorder(Rectangle.NO_BORDER);
            cel_periodicidade.setPaddingLeft(5f);
            table3.addCell(cel_periodicidade);

            Paragraph p_periodicidade2 = new Paragraph("Tipo de Cobrança",smallFont);
            PdfPCell cel_periodicidade2 = new PdfPCell(p_periodicidade2);
            cel_periodicidade2.setTop(4.5f);
            cel_periodicidade2.setBorder(Rectangle.NO_BORDER);
            cel_periodicidade2.setPaddingLeft(5f);
            table3.addCell(cel_periodicidade2);

            Paragraph p4 = new Paragraph("Fatcom",smallFont);
            PdfPCell cel4 = new PdfPCell(p4);
            cel4.setTop(4.5f);
            cel4.setBorder(Rectangle.NO_BORDER);
            cel4.setPaddingLeft(5f);
            table3.addCell(cel4);

            // Each value is a proposal item's display text; a null item throws here, which is
            // caught at the end of generatePDF and rethrown.
            PdfPCell cel5 = new PdfPCell(new Paragraph(proposta.getItemProfissao().getDisplayText(),smallFont10));
            cel5.setBorderWidth(borderWidth);
            cel5.setBorderWidthTop(0);
            cel5.setBorderWidthRight(0);
            cel5.setPaddingBottom(8f);
            cel5.setPaddingLeft(5);
            cel5.setFixedHeight(15f);
            table3.addCell(cel5);


            PdfPCell cel5_periodicidade = new PdfPCell(new Paragraph(proposta.getItemPeriodicidade().getDisplayText(),smallFont10));
            cel5_periodicidade.setBorderWidth(borderWidth);
            cel5_periodicidade.setBorderWidthTop(0);
            cel5_periodicidade.setBorderWidthRight(0);
            cel5_periodicidade.setPaddingBottom(8f);
            cel5_periodicidade.setPaddingLeft(5);

            table3.addCell(cel5_periodicidade);

            PdfPCell cel5_periodicidade2 = new PdfPCell(new Paragraph(proposta.getTipoCobranca(),smallFont10));
            cel5_periodicidade2.setBorderWidth(borderWidth);
            cel5_periodicidade2.setBorderWidthTop(0);
            cel5_periodicidade2.setBorderWidthRight(0);
            cel5_periodicidade2.setPaddingLeft(5);
            cel5_periodicidade2.setPaddingBottom(8f);
            table3.addCell(cel5_periodicidade2);

            PdfPCell cel7 = new PdfPCell(new Paragraph(proposta.getItemFator().getDisplayText(),smallFont10));
            cel7.setBorderWidth(borderWidth);
            cel7.setBorderWidthTop(0);
            cel7.setPaddingLeft(5);
            cel7.setPaddingBottom(8f);
            table3.addCell(cel7);

            document.add(table3);


            //Tabela 4
            PdfPTable title2 = getTitle("ESPECIFICAÇÃO DAS COBERTURAS, CAPITAIS E PRÊMIOS - R$", titleFont, 14.80f, 10f);
            title2.setSpacingBefore(4.5f);
            title2.setSpacingAfter(0);
            document.add(title2);

            PdfPTable tabela4 = new PdfPTable(4);
            tabela4.setWidthPercentage(100);
            // Columns for age bracket, multiplier, monthly premium and insured capital, about 24%,
            // 12%, 29% and 34% of the width.
            tabela4.setWidths(new float[]{0.2439f, 0.1205f, 0.2934f, 0.342f});

            //Header
            Paragraph gridT2_1 = new Paragraph("Faixa Etária do Segurado", smallFont10Bold);
            gridT2_1.setAlignment(Element.ALIGN_CENTER);
            // Header paragraphs enter through addElement, which puts the cell in composite mode,
            // so each paragraph's own centre alignment positions the text; like the rest of the
            // grid the cells drop their top and left sides.
            PdfPCell celulaT2_1 = new PdfPCell();
            celulaT2_1.addElement(gridT2_1);
            celulaT2_1.setBorderWidth(borderWidth);
            celulaT2_1.setBorderWidthTop(0);
            celulaT2_1.setBorderWidthLeft(0);
            celulaT2_1.setPaddingBottom(4.5f);
            celulaT2_1.setPaddingTop(0);

            tabela4.addCell(celulaT2_1);

            Paragraph gridT2_2 = new Paragraph("Múltiplo (A)", smallFont10Bold);
            gridT2_2.setAlignment(Element.ALIGN_CENTER);
            PdfPCell celulaT2_2 = new PdfPCell();
            celulaT2_2.addElement(gridT2_2);
            celulaT2_2.setBorderWidth(borderWidth);
            celulaT2_2.setBorderWidthTop(0);
            celulaT2_2.setBorderWidthLeft(0);
            celulaT2_2.setPaddingBottom(4.5f);
            celulaT2_2.setPaddingTop(0);
            tabela4.addCell(celulaT2_2);

            Paragraph gridT2_3 = new Paragraph("PRÊMIO MENSAL (B)", smallFont10Bold);
            gridT2_3.setAlignment(Element.ALIGN_CENTER);
            gridT2_3.setSpacingAfter(0f);
            PdfPCell celulaT2_3 = new PdfPCell();
            celulaT2_3.addElement(gridT2_3);


            // A second, smaller paragraph in the same cell with leading 11 and 3 points after
            // prints the premium limits under the heading.
            Paragraph gridT2_3_obs = new Paragraph("mínimo de R$30,00 e máximo de R$200,00", smallFont);
            gridT2_3_obs.setAlignment(Element.ALIGN_CENTER);
            gridT2_3_obs.setSpacingBefore(0f);
            gridT2_3_obs.setSpacingAfter(3f);
            gridT2_3_obs.setLeading(11f);
            celulaT2_3.addElement(gridT2_3_obs);
            celulaT2_3.setBorderWidth(borderWidth);
            celulaT2_3.setBorderWidthTop(0);
            celulaT2_3.setBorderWidthLeft(0);
            celulaT2_3.setPaddingBottom(4.5f);
            celulaT2_3.setPaddingTop(0);

            tabela4.addCell(celulaT2_3);

            Paragraph gridT2_4 = new Paragraph("CAPITAL SEGURADO (C = A x B)", smallFont10Bold);
            gridT2_4.setAlignment(Element.ALIGN_CENTER);
            gridT2_4.setSpacingAfter(0f);
            PdfPCell celulaT2_4 = new PdfPCell();
            celulaT2_4.addElement(gridT2_4);

            Paragraph gridT2_4_obs = new Paragraph("(Morte e Invalidez Permanente Total por Acidente)", smallFont);
            gridT2_4_obs.setAlignment(Element.ALIGN_CENTER);
            gridT2_4_obs.setSpacingBefore(0f);
            gridT2_4_obs.setSpacingAfter(3f);
            gridT2_4_obs.setLeading(11f);
            celulaT2_4.addElement(gridT2_4_obs);

            // The last header column also drops its right side, leaving the grid open at the right
            // edge as CriaCelulaTabela2Right does for the data rows.
            celulaT2_4.setBorderWidth(borderWidth);
            celulaT2_4.setBorderWidthTop(0);
            celulaT2_4.setBorderWidthLeft(0);
            celulaT2_4.setBorderWidthRight(0);
            celulaT2_4.setPaddingBottom(4.5f);
            celulaT2_4.setPaddingTop(0);

            tabela4.addCell(celulaT2_4);

            //Fim Header

            //14 a 34
            boolean isMarcado1 = proposta.getIdade() < 35;
            PdfPCell tabTable1Cell1 = CriaCelulaTableBox("14 a 34 anos", isMarcado1);

            tabela4.addCell(tabTable1Cell1);
            tabela4.addCell(CriaCelulaGrid("2000 X"));
            // Premium and capital are re-read for every row from the same getters, so the marked
            // row shows the proposal's own monthly premium and capital; the multiplier text is a
            // printed label and takes no part in any calculation here.
            double premio =proposta.getPremioMensal();
            tabela4.addCell(CriaCelulaGrid(isMarcado1 ? Mask.maskMoney(premio) : ""));
            double capital = proposta.getCapitalSegurado();
            tabela4.addCell(CriaCelulaTabela2Right(isMarcado1 ? Mask.maskMoney(capital) : ""));

            //35 a 39
            boolean isMarcado2 = proposta.getIdade() < 40 && proposta.getIdade() > 34;
            tabTable1Cell1 = CriaCelulaTableBox("35 a 39 anos", isMarcado2);

            tabela4.addCell(tabTable1Cell1);
            tabela4.addCell(CriaCelulaGrid("1500 X"));
            premio =proposta.getPremioMensal();
            tabela4.addCell(CriaCelulaGrid(isMarcado2 ? Mask.maskMoney(premio) : ""));
            capital = proposta.getCapitalSegurado();
            tabela4.addCell(CriaCelulaTabela2Right(isMarcado2 ? Mask.maskMoney(capital) : ""));

            //40 a 44
            boolean isMarcado3 = proposta.getIdade() < 45 && proposta.getIdade() > 39;
            tabTable1Cell1 = CriaCelulaTableBox("40 a 44 anos", isMarcado3);

            tabela4.addCell(tabTable1Cell1);
            tabela4.addCell(CriaCelulaGrid("1000 X"));
            premio =proposta.getPremioMensal();
            tabela4.addCell(CriaCelulaGrid(isMarcado3 ? Mask.maskMoney(premio) : ""));
            capital = proposta.getCapitalSegurado();
            tabela4.addCell(CriaCelulaTabela2Right(isMarcado3 ? Mask.maskMoney(capital) : ""));

            //45 a 49
            boolean isMarcado4 = proposta.getIdade() < 50 && proposta.getIdade() > 44;
            tabTable1Cell1 = CriaCelulaTableBox("45 a 49 anos", isMarcado4);

            tabela4.addCell(tabTable1Cell1);
            tabela4.addCell(CriaCelulaGrid("750 X"));
            premio =proposta.getPremioMensal();
            tabela4.addCell(CriaCelulaGrid(isMarcado4 ? Mask.maskMoney(premio) : ""));
            capital = proposta.getCapitalSegurado();
            tabela4.addCell(CriaCelulaTabela2Right(isMarcado4 ? Mask.maskMoney(capital) : ""));

            //50 a 54
            boolean isMarcado5 = proposta.getIdade() < 55 && proposta.getIdade() > 49;
            tabTable1Cell1 = CriaCelulaTableBox("50 a 54 anos", isMarcado5);

            tabela4.addCell(tabTable1Cell1);
            tabela4.addCell(CriaCelulaGrid("500 X"));
            premio =proposta.getPremioMensal();
            tabela4.addCell(CriaCelulaGrid(isMarcado5 ? Mask.maskMoney(premio) : ""));
            capital = proposta.getCapitalSegurado();
            tabela4.addCell(CriaCelulaTabela2Right(isMarcado5 ? Mask.maskMoney(capital) : ""));

            //55 a 59
            boolean isMarcado6 = proposta.getIdade() < 60 && proposta.getIdade() > 54;
            tabTable1Cell1 = CriaCelulaTableBox("55 a 59 anos", isMarcado6);

            tabela4.addCell(tabTable1Cell1);
            tabela4.addCell(CriaCelulaGrid("250 X"));
            premio =proposta.getPremioMensal();
            tabela4.addCell(CriaCelulaGrid(isMarcado6 ? Mask.maskMoney(premio) : ""));
            capital = proposta.getCapitalSegurado();
            tabela4.addCell(CriaCelulaTabela2Right(isMarcado6 ? Mask.maskMoney(capital) : ""));

            //60 a 64
            boolean isMarcado7 = proposta.getIdade() < 65 && proposta.getIdade() > 59;
            tabTable1Cell1 = CriaCelulaTableBox("60 a 64 anos", isMarcado7);

            tabela4.addCell(tabTable1Cell1);
            tabela4.addCell(CriaCelulaGrid("150 X"));
            premio =proposta.getPremioMensal();
            tabela4.addCell(CriaCelulaGrid(isMarcado7 ? Mask.maskMoney(premio) : ""));
            capital = proposta.getCapitalSegurado();
            tabela4.addCell(CriaCelulaTabela2Right(isMarcado7 ? Mask.maskMoney(capital) : ""));

            //65 a 69
            boolean isMarcado8 = proposta.getIdade() < 70 && proposta.getIdade() > 64;
            tabTable1Cell1 = CriaCelulaTableBox("65 a 69 anos", isMarcado8);

            tabela4.addCell(tabTable1Cell1);
            tabela4.addCell(CriaCelulaGrid("100 X"));
            premio =proposta.getPremioMensal();
            tabela4.addCell(CriaCelulaGrid(isMarcado8 ? Mask.maskMoney(premio) : ""));
            capital = proposta.getCapitalSegurado();
            tabela4.addCell(CriaCelulaTabela2Right(isMarcado8 ? Mask.maskMoney(capital) : ""));

            //70 a 74
            boolean isMarcado9 = proposta.getIdade() < 75 && proposta.getIdade() > 69;
            tabTable1Cell1 = CriaCelulaTableBox("70 a 74 anos", isMarcado9);

            tabela4.addCell(tabTable1Cell1);
            tabela4.addCell(CriaCelulaGrid("50 X"));
            premio =proposta.getPremioMensal();
            tabela4.addCell(CriaCelulaGrid(isMarcado9 ? Mask.maskMoney(premio) : ""));
            capital = proposta.getCapitalSegurado();
            tabela4.addCell(CriaCelulaTabela2Right(isMarcado9 ? Mask.maskMoney(capital) : ""));

            //75 a 80
            boolean isMarcado10 = proposta.getIdade() < 81 && proposta.getIdade() > 74;
            // CriaCelulaTableBoxUlt restores the outer bottom line that CriaCelulaTableBox
            // removes, closing the grid under the last bracket.
            tabTable1Cell1 = CriaCelulaTableBoxUlt("75 a 80 anos", isMarcado10);

            tabela4.addCell(tabTable1Cell1);

            //Ultima Linha
            tabela4.addCell(CriaCelulaGrid("25 X"));
            premio =proposta.getPremioMensal();
            tabela4.addCell(CriaCelulaGrid(isMarcado10 ? Mask.maskMoney(premio) : ""));
            capital = proposta.getCapitalSegurado();
            tabela4.addCell(CriaCelulaTabela2Right(isMarcado10 ? Mask.maskMoney(capital) : ""));

            document.add(tabela4);

            //tablea 5
            PdfPTable tabela5 = new PdfPTable(2);
            tabela5.setWidthPercentage(100);
            tabela5.setWidths(new float[]{0.6342f, 0.3657f});

            //Coluna 1
            Paragraph c1 = new Paragraph(" ", smallFont10);


            PdfPCell defaultCel = new PdfPCell(c1);
            defaultCel.setTop(0f);
            defaultCel.setBorder(Rectangle.NO_BORDER);
            defaultCel.setPaddingTop(0);
            defaultCel.setFixedHeight(9f);
            tabela5.addCell(defaultCel);

            //Coluna 2

            c1 = new Paragraph("                 (1)", microFont6);
            defaultCel = new PdfPCell(c1);
            defaultCel.setTop(0f);
            defaultCel.setPaddingTop(1);
            defaultCel.setBorder(Rectangle.NO_BORDER);
            defaultCel.setFixedHeight(9f);
            tabela5.addCell(defaultCel);

            //Coluna 3
            c1 = new Paragraph("No valor do prêmio mensal informado acima deverá ser acrescido 0,38% de IOF:", smallFont);
            defaultCel = new PdfPCell(c1);
            defaultCel.setBorder(Rectangle.NO_BORDER);
            defaultCel.setPaddingTop(0);
            defaultCel.setPaddingLeft(6);
            tabela5.addCell(defaultCel);

            //Coluna 4 reserva
            double premioNumero = 0.0d;
            for(ItemCobertura item : proposta.getItemsCobertura()){
                premioNumero += item.getPremio();
            }

            c1 = new Paragraph("Prêmio: "+Mask.maskMoney(premioNumero), smallFont10Bold);
            c1.setAlignment(Element.ALIGN_RIGHT);
            defaultCel = new PdfPCell(c1);
            defaultCel.setBorder(Rectangle.NO_BORDER);
            defaultCel.setPaddingLeft(0f);
            // Negative top padding pulls the right-aligned total up by one point relative to the
            // IOF note beside it.
            defaultCel.setPaddingTop(-1);
            tabela5.addCell(defaultCel);


            document.add(tabela5);

            //Tabela 6
            PdfPTable tabela6 = new PdfPTable(4);
            tabela6.setWidthPercentage(100);
            tabela6.setWidths(new float[]{0.2773f, 0.2373f, 0.2226f, 0.2647f});


            defaultCel = new PdfPCell(new Paragraph("Garantia Funeral", smallFont));
            defaultCel.setBorder(Rectangle.NO_BORDER);
            defaultCel.setPaddingLeft(-1);
            tabela6.addCell(defaultCel);

            // One funeral option string drives several checkboxes: its prefix selects the plan
            // type and its suffix the amount. For a string such as "Familiar R$ 2.500,00",
            // Familiar and R$ 2.500,00 are checked and the rest unchecked; a null string throws
            // and ends generation through the catch block.
            defaultCel = new PdfPCell(getBoxItem("Individual", proposta.getUnimedGarantiaFuneral().startsWith("Individual")));
            defaultCel.setBorder(Rectangle.NO_BORDER);
            defaultCel.setVerticalAlignment(Element.ALIGN_TOP);
            defaultCel.setPaddingTop(1.8f);
            tabela6.addCell(defaultCel);

            defaultCel = new PdfPCell(getBoxItem("Familiar", proposta.getUnimedGarantiaFuneral().startsWith("Familiar")));
            defaultCel.setBorder(Rectangle.NO_BORDER);
            // Colspan 2 lets Familiar fill the last two of the four columns, so each of the three
            // rows adds up to four columns.
            defaultCel.setColspan(2);
            defaultCel.setPaddingTop(1.8f);
            defaultCel.setPaddingLeft(2);
            tabela6.addCell(defaultCel);


            defaultCel = new PdfPCell(getBoxItem("R$ 1.500,00", proposta.getUnimedGarantiaFuneral().endsWith("R$ 1.500,00")));
            defaultCel.setBorder(Rectangle.NO_BORDER);
            defaultCel.setPaddingTop(3);
            defaultCel.setPaddingLeft(1f);
            tabela6.addCell(defaultCel);

            defaultCel = new PdfPCell(getBoxItem("R$ 2.500,00", proposta.getUnimedGarantiaFuneral().endsWith("R$ 2.500,00")));
            defaultCel.setBorder(Rectangle.NO_BORDER);
            defaultCel.setPaddingTop(3);
            defaultCel.setPaddingLeft(2f);
            tabela6.addCell(defaultCel);

            defaultCel = new PdfPCell(getBoxItem("R$ 5.000,00", proposta.getUnimedGarantiaFuneral().endsWith("R$ 5.000,00")));
            defaultCel.setBorder(Rectangle.NO_BORDER);
            defaultCel.setPaddingTop(3);
            defaultCel.setPaddingLeft(2f);
            defaultCel.setColspan(2);
            tabela6.addCell(defaultCel);

            //Segunda Linha

            defaultCel = new PdfPCell(getBoxItem("R$ 2.000,00", proposta.getUnimedGarantiaFuneral().endsWith("R$ 2.000,00")));
            defaultCel.setBorder(Rectangle.NO_BORDER);
            defaultCel.setPaddingLeft(1f);
            defaultCel.setPaddingTop(1f);
            defaultCel.setPaddingBottom(3.5f);
            tabela6.addCell(defaultCel);

            defaultCel = new PdfPCell(getBoxItem("R$ 3.000,00", proposta.getUnimedGarantiaFuneral().endsWith("R$ 3.000,00")));
            defaultCel.setBorder(Rectangle.NO_BORDER);
            defaultCel.setPaddingLeft(2f);
            defaultCel.setPaddingTop(1f);
            tabela6.addCell(defaultCel);

            // getTextoPremio appends the amount only when it is above zero; for zero or less only
            // "Prêmio:" and the raised "(2)" appear, and the 25 points of right padding set below
            // move that shorter right-aligned text in from the edge.
            Paragraph aux = new Paragraph(getTextoPremio("Prêmio:", "(2)  ", proposta.getPremioFuneral(), smallFontBold, smallFontBold));
            defaultCel = new PdfPCell(aux);
            defaultCel.setHorizontalAlignment(Element.ALIGN_RIGHT);
            defaultCel.setColspan(2);
            defaultCel.setBorder(Rectangle.NO_BORDER);
            defaultCel.setPaddingTop(-1.5f);

            if(proposta.getPremioFuneral() <=0) {
                defaultCel.setPaddingRight(25);
            }

            tabela6.addCell(defaultCel);

            defaultCel.setPaddingLeft(0f);

            PdfPCell tab6Cel2 = new PdfPCell(tabela6);
            tab6Cel2.setBorder(Rectangle.NO_BORDER);

            //Tabela 6.1
            PdfPTable tabela6_1 = new PdfPTable(3);
            tabela6_1.setWidthPercentage(100);
            tabela6_1.setWidths(new float[]{0.3642f, 0.4232f, 0.2209f});

            //Coluna 1, linha 1
            defaultCel = new PdfPCell(getBoxItem("Unimed Assist Nacional", false));
            defaultCel.setBorder(Rectangle.NO_BORDER);
            defaultCel.setPaddingTop(4);
            defaultCel.setPaddingLeft(3.5f);
            tabela6_1.addCell(defaultCel);

            //Coluna 2, linha 1
            defaultCel = new PdfPCell(getBoxItem("Unimed Assist Internacional 10", false));
            defaultCel.setBorder(Rectangle.NO_BORDER);
            defaultCel.setColspan(2);
            defaultCel.setPaddingTop(4);
            defaultCel.setPaddingLeft(6f);
            tabela6_1.addCell(defaultCel);

            //Coluna 1, linha 2
            defaultCel = new PdfPCell(getBoxItem("Unimed Assist Internacional 5", false));
            defaultCel.setBorder(Rectangle.NO_BORDER);
            defaultCel.setPaddingTop(6f);
            defaultCel.setPaddingLeft(3.5f);
            tabela6_1.addCell(defaultCel);

            //Coluna 2, linha 2
            defaultCel = new PdfPCell(getBoxItem("Unimed Assist Internacional 30", false));
            defaultCel.setBorder(Rectangle.NO_BORDER);
            defaultCel.setPaddingTop(6f);
            defaultCel.setPaddingLeft(6f);


            // The "(3)" premium is the literal 0.0, so getTextoPremio appends no amount and this
            // line prints only the label and its index; it is added with addElement, so its own
            // left alignment, leading of 12 and zero indents control its layout.
            Paragraph aux1 = new Paragraph(getTextoPremio("Prêmio :", "(3)", 0.0d, smallFontBold, smallFontBold));
            aux1.setIndentationRight(0f);
            aux1.setIndentationLeft(0f);
            aux1.setLeading(12f);
            aux1.setAlignment(Element.ALIGN_LEFT);
            aux1.setKeepTogether(true);
            defaultCel.setPaddingRight(0f);
            defaultCel.setHorizontalAlignment(Element.ALIGN_LEFT);
            defaultCel.addElement(aux1);
            defaultCel.setPaddingTop(3f);


            tabela6_1.addCell(defaultCel);

            PdfPCell tab6Cel3 = new PdfPCell(tabela6_1);
            tab6Cel3.setBorder(Rectangle.NO_BORDER);

            //Titulo ASSISTÊNCIAS
            PdfPTable tabela7 = getTitle("ASSISTÊNCIAS", titleFont, 14.8f, 10f);
            PdfPCell borderCell = tabela7.getRow(0).getCells()[0];
            borderCell.setBorder(Rectangle.BOX);
            borderCell.setBorderWidthRight(0);
            borderCell.setBorderWidthLeft(0);
            borderCell.setBorderWidthTop(0.4f);
            borderCell.setBorderWidthBottom(0.4f);
            borderCell.setBorderWidth(0.8f);
            tabela7.deleteRow(0);
            tabela7.addCell(borderCell);

            document.add(tabela7);

            //Tabela 8
            PdfPTable tabela8 = new PdfPTable(2);
            tabela8.setSpacingBefore(0f);
            tabela8.setWidthPercentage(100);
            tabela8.setWidths(new float[]{0.4440f, 0.5559f});

            //Coluna 1
            PdfPCell cel6 = new PdfPCell();
            cel6.addElement(tabela6);
            cel6.setBorderWidth(borderWidth);
            cel6.setBorderWidthTop(0f);
            cel6.setBorderWidthLeft(0);
            cel6.setPaddingTop(0);
            tabela8.addCell(cel6);

            //Coluna 2
            cel6 = new PdfPCell();
            cel6.addElement(tabela6_1);
            cel6.setBorderWidth(borderWidth);
            cel6.setBorderWidthTop(0f);
            cel6.setBorderWidthLeft(0);
            cel6.setBorderWidthRight(0);
            tabela8.addCell(cel6);

            document.add(tabela8);

            //Tabela 9
            PdfPTable tabela9 = new PdfPTable(3);

            tabela9.setSpacingBefore(0f);
            tabela9.setWidthPercentage(100);


            Paragraph a3 = new Paragraph("Residencial", smallFont);
            PdfPCell cel8 = new PdfPCell(a3);
            cel8.setColspan(2);
            cel8.setBorder(Rectangle.NO_BORDER);
            cel8.setPaddingBottom(4f);


            // tabela9_1 has two columns but both of its cells span two, so each fills a whole row,
            // label above and premium line below.
            PdfPTable tabela9_1 = new PdfPTable(2);
            tabela9_1.setWidthPercentage(100);
            tabela9_1.addCell(cel8);

            // The label is bold and the amount uses the regular smallFont, unlike the funeral
            // line, which uses bold for both; for zero or negative premiums the 25-point right
            // padding below shifts the shorter text left.
            Paragraph a4 = new Paragraph(getTextoPremio("Prêmio :", "(4)", proposta.getPremioResidencial(), smallFontBold, smallFont));
            a4.setAlignment(Element.ALIGN_RIGHT);

            cel8 = new PdfPCell(a4);
            cel8.setColspan(2);
            cel8.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cel8.setBorder(Rectangle.NO_BORDER);
            cel8.setPaddingTop(11.5f);


            if(proposta.getPremioResidencial() <= 0){
                cel8.setPaddingRight(25f);
            }


            tabela9_1.addCell(cel8);

            PdfPCell celTabela9 = new PdfPCell(tabela9_1);
            celTabela9.setBorderWidth(borderWidth);
            celTabela9.setBorderWidthLeft(0);
            celTabela9.setBorderWidthTop(0f);
            tabela9.addCell(celTabela9);


            //Celula coluna 2
            PdfPTable tabela9_2 = new PdfPTable(1);
            tabela9_2.setWidthPercentage(100);

            Paragraph a5 = new Paragraph("Microcomputador", smallFont);
            PdfPCell cel9 = new PdfPCell(a5);
            cel9.setBorder(Rectangle.NO_BORDER);
            cel9.setPaddingBottom(4f);

            tabela9_2.addCell(cel9);

            Paragraph a6 = new Paragraph(getTextoPremio("Prêmio :", "(5)", proposta.getPremioMicro(), smallFontBold, smallFont));
            a6.setAlignment(Element.ALIGN_RIGHT);

            cel9 = new PdfPCell(a6);
            cel9.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cel9.setBorder(Rectangle.NO_BORDER);
            // Right padding starts at 6 and is replaced by 25 when the premium is zero or less,
            // matching the residential column.
            cel9.setPaddingRight(6f);
            cel9.setPaddingBottom(8f);
            cel9.setPaddingTop(11.5f);

            if(proposta.getPremioMicro() <= 0){
                cel9.setPaddingRight(25f);
            }


            tabela9_2.addCell(cel9);

            celTabela9 = new PdfPCell(tabela9_2);
            celTabela9.setBorderWidth(borderWidth);
            celTabela9.setBorderWidthLeft(0f);
            celTabela9.setBorderWidthTop(0f);
            tabela9.addCell(celTabela9);


            //Terceira coluna
            PdfPTable tabela9_3 = new PdfPTable(2);
            tabela9_3.setWidthPercentage(100);

            Paragraph a7 = new Paragraph(" ", smallFont);
            PdfPCell cel10 = new PdfPCell(a7);
            cel10.setColspan(2);
            cel10.setBorder(Rectangle.NO_BORDER);
            cel10.setPaddingBottom(4f);

            tabela9_3.addCell(cel10);

            // A printed index formula naming the five marked amounts, indented 73 points inside
            // its full-width row.
            Paragraph a8 = new Paragraph("(1)+(2)+(3)+(4)+(5)", microFont6);

            cel10 = new PdfPCell(a8);
            cel10.setColspan(2);
            cel10.setHorizontalAlignment(Element.ALIGN_LEFT);
            cel10.setBorder(Rectangle.NO_BORDER);

            cel10.setPaddingLeft(73f);

            tabela9_3.addCell(cel10);

            // Without colspan, the total label and the amount sit side by side in the two columns
            // of tabela9_3, under the two full-width rows above.
            Paragraph a9 = new Paragraph("Prêmio Total Final:", smallFontBold);
            a9.setAlignment(Element.ALIGN_RIGHT);

            cel10 = new PdfPCell(a9);
            cel10.setBorder(Rectangle.NO_BORDER);

            cel10.setPaddingLeft(3f);
            cel10.setPaddingBottom(8f);
            tabela9_3.addCell(cel10);

            // The final total comes straight from getPremioTotal; it is not added up here from the
            // five indexed amounts or from premioNumero.
            Paragraph a10 = new Paragraph(Mask.maskMoney(proposta.getPremioTotal()), smallFont);
            a10.setAlignment(Element.ALIGN_RIGHT);

            cel10 = new PdfPCell(a10);
            cel10.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cel10.setBorder(Rectangle.NO_BORDER);
            cel10.setPaddingBottom(6f);
            tabela9_3.addCell(cel10);


            celTabela9 = new PdfPCell(tabela9_3);
            celTabela9.setBorderWidth(borderWidth);
            celTabela9.setBorderWidthLeft(0f);
            celTabela9.setBorderWidthTop(0f);
            celTabela9.setBorderWidthRight(0f);
            tabela9.addCell(celTabela9);

            document.add(tabela9);

            //Title 3
            PdfPTable title3 = getTitle("INFORMAÇÕES ADICIONAIS", titleFont, 12.5f, 10f);
            title3.setSpacingBefore(5);
            title3.setSpacingAfter(0f);
            document.add(title3);


            //Tabela com informacoes adicionais.
            PdfPTable tabelaInfo = new PdfPTable(1);
            tabelaInfo.setWidthPercentage(100);

            PdfPCell celulaInfoAdiciais = new PdfPCell();
            // Every line is its own Paragraph with a fixed leading of 8, and two sentences are
            // split by hand across consecutive paragraphs; the draw line embeds the proposal's
            // sorteio value formatted by Mask.maskMoney.
            celulaInfoAdiciais.addElement(new Paragraph(8f, "- O valor para cobrança individual do seguro é de R$30 a R$200* por mês.",smallFontBold));
            celulaInfoAdiciais.addElement(new Paragraph(8f, "- O capital segurado está sujeito a reenquadramento anual por alteração de idade, conforme disposto nas Condições Gerais do", smallFontBold));
            celulaInfoAdiciais.addElement(new Paragraph(8f, "seguro.",smallFontBold));
            celulaInfoAdiciais.addElement(new Paragraph(8f, "- As assistências somente poderão ser comercializadas agregadas ao produto Vida Premiável.", smallFontBold));
            celulaInfoAdiciais.addElement(new Paragraph(8f, "- Carência de 1 (um) ano para morte natural.", smallFontBold));
            celulaInfoAdiciais.addElement(new Paragraph(8f, "- Este documento refere-se apenas a um orçamento, posteriormente deverá ser enviada proposta de adesão e Declaração do ", smallFontBold));
            celulaInfoAdiciais.addElement(new Paragraph(8f, "Proponente, ou DPS se houver necessidade, para devida análise.", smallFontBold));
            celulaInfoAdiciais.addElement(new Paragraph(8f, "- Sorteio de "+Mask.maskMoney(proposta.getSorteio())+" bruto, nos 4 últimos sábados de cada mês, pela loteria federal.", smallFontBold));
            celulaInfoAdiciais.addElement(new Paragraph(8f, "*Anualmente corrigido pelo IPC-A.", smallFontBold));
            celulaInfoAdiciais.addElement(new Paragraph("", smallFontBold));
            celulaInfoAdiciais.setBorder(Rectangle.BOX);
            celulaInfoAdiciais.setBorderWidth(borderWidth);
            celulaInfoAdiciais.setPaddingLeft(5f);
            celulaInfoAdiciais.setPaddingTop(6f);
            celulaInfoAdiciais.setPaddingBottom(8f);

            tabelaInfo.addCell(celulaInfoAdiciais);

            document.add(tabelaInfo);

            // The broker block follows the notes and the footer lines come last, so changing the
            // order of these calls changes the page layout.
            addCorretor();

            addFooter();
        }
        catch (Exception e){
            Log.e("HTML parse", e.getMessage());
            throw new RuntimeException(e);
        }
    }


    /**
     * Draws the header row from three cells: the main_logo drawable converted to PNG and scaled to
     * fit 62 by 66 points, the product title from getTitle(), and a block with the proposal id,
     * calculation date and fixed validity and version lines. Unlike the checkbox helpers, image
     * errors here propagate to generatePDF.
     */
    @Override
    protected void addHeader() throws MalformedURLException, IOException, DocumentException {
        //add png header

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bitmap = BitmapFactory.decodeResource(this.getContext().getResources(),R.drawable.main_logo);
        bitmap.compress(Bitmap.CompressFormat.PNG,100, stream);
        Image image = Image.getInstance(stream.toByteArray());
        image.scaleToFit(62f,66f);

        PdfPTable table = new PdfPTable(3);

        table.setWidthPercentage(100);
        // The weights 1.15, 4.85 and 1.20 sum to 7.2, giving the logo about 16%, the title about
        // 67% and the info block about 17% of the width.
        table.setWidths(new float[] {1.15f, 4.85f, 1.20f});

        //Adiciona Logo

        PdfPCell cell = new PdfPCell(image);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setPaddingTop(5f);
        cell.setPaddingLeft(3.6f);
        table.addCell(cell);
        // The same paragraph is passed to the constructor and to addElement; addElement puts the
        // cell in composite mode, which drops the constructor's text, so the title is laid out
        // once and centred by its own alignment.
        Paragraph aKey = new Paragraph(18.8f, getTitle(), mainTitle);
        aKey.setAlignment(Element.ALIGN_CENTER);

        cell = new PdfPCell(aKey);
        cell.setPaddingTop(15f);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.addElement(aKey);

        table.addCell(cell);

        Proposta prop = this.getProposta();
        cell = new PdfPCell();
        // Each info line is a separate 5.9-point paragraph, microFont6 after the constructor's
        // second assignment, left-aligned in a cell with 14 points of top padding.
        Paragraph paral = new Paragraph("SIMULAÇÃO Nº: "+prop.getId(), microFont6);
        paral.setAlignment(Element.ALIGN_LEFT);
        cell.addElement(paral);
        paral = new Paragraph("DATA CÁLCULO: " +prop.getDtCalculo(), microFont6);
        paral.setAlignment(Element.ALIGN_LEFT);
        cell.addElement(paral);
        paral = new Paragraph("VALIDADE DE 30 DIAS", microFont6);
        paral.setAlignment(Element.ALIGN_LEFT);
        cell.addElement(paral);
        paral = new Paragraph("VERSÃO: 1.3.2", microFont6);
        paral.setAlignment(Element.ALIGN_LEFT);
        cell.addElement(paral);
        cell.setPaddingTop(14f);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        table.addCell(cell);

        document.add(table);
    }

    /**
     * Builds a full-width one-cell table whose cell has no border, zero padding, a fixed height
     * and a grey background, holding the centred title paragraph with the given leading. The
     * alturaTitulo parameter shadows the field of the same name, so the height passed in is the
     * one used; spacing before defaults to 10 and callers override it afterwards.
     */
    protected PdfPTable getTitle(String title, final Font font, float alturaTitulo, float lead) {
        PdfPTable table2 = new PdfPTable(1);
        table2.setSpacingBefore(10f);
        table2.setSpacingAfter(0f);
        table2.setWidthPercentage(100);

        Paragraph p = new Paragraph(title, font);
        p.setLeading(lead);
        p.setAlignment(Element.ALIGN_CENTER);

        PdfPCell cel = new PdfPCell();
        cel.setBorder(Rectangle.NO_BORDER);
        cel.setBorderWidth(borderWidth);
        cel.setBorderWidth(0f);
        cel.setBorderWidthTop(0f);
        cel.setPadding(0f);
        cel.setPaddingTop(0f);
        cel.setHorizontalAlignment(Element.ALIGN_CENTER);
        // Color.decode parses the hex string on every call, and every title bar built here shares
        // this background.
        cel.setBackgroundColor(Color.decode("#C0C0C0"));
        cel.setFixedHeight(alturaTitulo);
        cel.addElement(p);
        table2.addCell(cel);

        return table2;
    }

    /**
     * Delegates with the alturaTitulo field, 14 after the constructor, and the inherited
     * leadingTitulo, so every title built through this overload shares one height and leading.
     */
    @Override
    protected PdfPTable getTitle(String tittleName, Font font) {
        return getTitle(tittleName, font, alturaTitulo , leadingTitulo);
    }

    /**
     * Standard grid cell: centred 10-point text with 2 points above and 7 below and only bottom
     * and right lines, so neighbouring cells form dividers without doubled lines. An empty string
     * still yields a cell, which keeps the four-column row complete for unmarked brackets.
     */
    private PdfPCell CriaCelulaGrid(String conteudo){
        Paragraph a2 = new Paragraph(conteudo, smallFont10);
        a2.setAlignment(Element.ALIGN_CENTER);
        PdfPCell cel3 = new PdfPCell(a2);
        cel3.setBorderWidth(borderWidth);
        cel3.setBorderWidthTop(0f);
        cel3.setBorderWidthLeft(0);
        cel3.setPaddingTop(2f);
        cel3.setPaddingBottom(7f);
        cel3.setVerticalAlignment(Element.ALIGN_TOP);
        cel3.setHorizontalAlignment(Element.ALIGN_CENTER);
        return cel3;
    }

    /**
     * Used for the last grid column: it also drops the right side so the grid stays open at the
     * right edge.
     */
    private PdfPCell CriaCelulaTabela2Right(String conteudo){
        PdfPCell cel6 = CriaCelulaGrid(conteudo);
        cel6.setBorderWidthRight(0);
        return cel6;
    }

    /**
     * Wraps getTableBoxItem in a cell with zero padding and resets its columns to 14% checkbox and
     * 86% label. The outer cell keeps only its right side; the line under each bracket comes from
     * the inner label cell, which keeps only its bottom side.
     */
    PdfPCell CriaCelulaTableBox(String texto, boolean isMarcado) throws DocumentException {
        PdfPCell tabTable1Cell1 = new PdfPCell();
        PdfPTable tabTable1 = getTableBoxItem(texto, isMarcado);
        tabTable1.setWidthPercentage(100f);
        tabTable1.setWidths(new float[]{0.14f, 0.86f});



        tabTable1Cell1.addElement(tabTable1);
        tabTable1Cell1.setBorderWidth(borderWidth);
        tabTable1Cell1.setBorderWidthTop(0);
        tabTable1Cell1.setBorderWidthLeft(0);
        tabTable1Cell1.setBorderWidthBottom(0);
        tabTable1Cell1.setVerticalAlignment(Element.ALIGN_MIDDLE);

        tabTable1Cell1.setPadding(0f);

        return tabTable1Cell1;
    }

    /**
     * Adds the outer bottom line back for the final bracket row only.
     */
    PdfPCell CriaCelulaTableBoxUlt(String texto, boolean isMarcado) throws DocumentException {
        PdfPCell cel11 = CriaCelulaTableBox(texto, isMarcado);
        cel11.setBorderWidthBottom(borderWidth);
        return cel11;
    }


    /**
     * Appends five right-aligned 5.9-point lines with a fixed leading of 6.4 straight to the
     * document, after the broker block.
     */
    @Override
    protected void addFooter() throws DocumentException {

        Paragraph paral = new Paragraph(6.4f, "Exemplo Seguradora S.A. - CNPJ/MF 00.000.000/0000-00", microFont6);
        paral.setAlignment(Element.ALIGN_RIGHT);
        document.add(paral);
        paral = new Paragraph(6.4f, "Rua Exemplo, 100 - Bairro Exemplo - CEP 00000-000 - Cidade Exemplo - UF", microFont6);
        paral.setAlignment(Element.ALIGN_RIGHT);
        document.add(paral);
        paral = new Paragraph(6.4f, "Atendimento Nacional: 0800 000 0000", microFont6);
        paral.setAlignment(Element.ALIGN_RIGHT);
        document.add(paral);
        paral = new Paragraph(6.4f, "Atendimento ao Deficiente Auditivo: 0800 000 0001", microFont6);
        paral.setAlignment(Element.ALIGN_RIGHT);
        document.add(paral);
        paral = new Paragraph(6.4f, "www.seguradora.example", microFont6);
        paral.setAlignment(Element.ALIGN_RIGHT);
        document.add(paral);

    }

    @Override
    protected void addCorretor() throws DocumentException {
        // Adds a title bar with 7 points before, then a three-column table of labels over values,
        // about 17%, 19% and 64% wide, nested in one boxed cell of a one-column table so the outer
        // box frames both rows.
        PdfPTable title2 = getTitle("DADOS DO CORRETOR", titleFont);
        title2.setSpacingBefore(7f);
        document.add(title2);

        PdfPTable table3 = new PdfPTable(3);
        table3.setSpacingBefore(0f);
        table3.setWidthPercentage(100);
        table3.setWidths(new float[]{0.1716f, 0.1882f, 0.6401f});

        Paragraph aKey2 = new Paragraph("Código Corretor", smallFont);

        PdfPCell cel = new PdfPCell(aKey2);
        cel.setBorder(Rectangle.NO_BORDER);
        cel.setPaddingTop(5f);
        cel.setPaddingLeft(5f);
        table3.addCell(cel);

        Paragraph aKey3 = new Paragraph("SUSEP Corretor", smallFont);
        PdfPCell cel2 = new PdfPCell(aKey3);
        cel2.setBorder(Rectangle.NO_BORDER);
        cel2.setPaddingTop(5f);
        cel2.setPaddingLeft(8);
        table3.addCell(cel2);

        aKey3 = new Paragraph("Nome Corretor", smallFont);
        cel2 = new PdfPCell(aKey3);
        cel2.setBorder(Rectangle.NO_BORDER);
        cel2.setPaddingTop(5f);
        cel2.setPaddingLeft(5f);
        table3.addCell(cel2);

        //Segunda linha

        cel = new PdfPCell(new Paragraph(String.valueOf(this.getProposta().getCorretor().getCodCorretor()), smallFont));
        cel.setBorder(Rectangle.NO_BORDER);
        cel.setBorderWidthRight(borderWidth);
        cel.setBorderWidthTop(0f);
        cel.setPaddingTop(4);
        cel.setPaddingBottom(7f);
        cel.setPaddingLeft(5f);
        table3.addCell(cel);

        cel = new PdfPCell(new Paragraph(String.valueOf(this.getProposta().getCorretor().getCodSusep()), smallFont));
        cel.setBorder(Rectangle.NO_BORDER);
        cel.setBorderWidthRight(borderWidth);
        cel.setBorderWidthTop(0f);
        cel.setPaddingTop(4);
        cel.setPaddingBottom(7f);
        cel.setPaddingLeft(8f);
        table3.addCell(cel);

        // When the name ends with " ." every dot in it is removed, not only the last, and the
        // space before it stays: "A. B ." becomes "A B ". Names without that ending pass through
        // unchanged.
        String nomeCorretor = this.getProposta().getCorretor().getNomeCorretor();
        nomeCorretor = nomeCorretor.endsWith(" .") ? nomeCorretor.replace(".","") : nomeCorretor;

        cel = new PdfPCell(new Paragraph( nomeCorretor , smallFont));
        cel.setBorder(Rectangle.NO_BORDER);
        cel.setBorderWidthTop(0f);
        cel.setPaddingTop(4);
        cel.setPaddingBottom(7f);
        cel.setPaddingLeft(5f);
        table3.addCell(cel);

        PdfPTable table2 = new PdfPTable(1);
        table2.setSpacingAfter(5f);
        table2.setWidthPercentage(100);

        // Zero bottom padding keeps the box tight around the nested table, and the 5 points after
        // separate it from the footer.
        PdfPCell cell = new PdfPCell();
        cell.setBorder(Rectangle.BOX);
        cell.setBorderWidth(borderWidth);
        cell.setPaddingBottom(0f);

        cell.addElement(table3);
        table2.addCell(cell);

        document.add(table2);
    }

    // Texto do premio com indice sobrescrito; o valor so aparece quando maior que zero
    private Phrase getTextoPremio(String text, String superscripText, double premio, Font font, Font font2){
        // The index is a 5.9-point chunk raised 8 points above the baseline; the amount chunk is
        // always formatted but appended only when premio > 0, so zero, negative or NaN amounts
        // leave just label and index. Example: ("Prêmio :", "(4)", 0.0) yields the label followed
        // by a raised "(4)".
        Phrase phrase = new Phrase(new Chunk(text, font));

        Chunk superscipt = new Chunk(superscripText, microFont6);
        superscipt.setTextRise(8f);

        phrase.add(superscipt);

        String premioString = Mask.maskMoney(premio);

        Chunk aux = new Chunk(premioString, font2);

        if(premio > 0) {
            phrase.add(aux);
        }

        return phrase;
    }

    @Override
    protected String getTitle() {
        // Product name that addHeader centres in the middle header cell.
        return "VIDA PREMIÁVEL";
    }
}
