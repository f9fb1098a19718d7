/*
 * Renders an insurance adhesion proposal held in a VGSeritAPModel as a two-part PDF, using the
 * lowagie iText API on Android. generatePDF loads an embedded TrueType font and builds every Font
 * field from it. It then stacks the first-part sections as rows of a one-column table; each
 * private builder returns a borderless PdfPCell that wraps its own nested PdfPTable. Rotated
 * registration text is drawn straight onto the page through PdfContentByte, before and after the
 * tables are added. generateSecondPartPDF appends the health declaration, the clarifications, the
 * declaration text, the signature rows and a footer. All builders read the proposta field, the
 * static Context and DAO set by getInstance, the res value set by getResolucao and the fonts, so
 * getInstance must come first and no builder can run before generatePDF has set the fonts.
 */
package br.com.garvizo.vida.individual.vgseritap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import br.com.garvizo.R;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.dataitems.ItemBeneficiario;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.DateUtil;
import br.com.garvizo.vida.VidaPDF;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.RectangleReadOnly;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import br.com.garvizo.util.Mask;
import com.lowagie.text.BadElementException;
import br.com.garvizo.util.PDF;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.util.Formatter;
import com.lowagie.text.Chunk;
import harmony.java.awt.Color;
import java.math.RoundingMode;
import java.util.Iterator;
import br.com.garvizo.util.Util;
import com.lowagie.text.Phrase;
import java.text.DecimalFormat;
import br.com.garvizo.model.DpsPergunta;
import com.lowagie.text.List;
import com.lowagie.text.ListItem;
import br.com.garvizo.util.StringUtils;



/**
 * Subclass of VidaPDF for this model type. It supplies the context, the model, the page geometry,
 * the title and the whole generatePDF body, and it uses the inherited document field and the
 * inherited addSignature method. Each section has its own builder method. The shared look comes
 * from the Font fields and from the checkbox helpers near the end of the class, so a change to a
 * helper's offsets moves every box that uses it.
 */
public class PropostaAdesaoVGSeritPDF extends VidaPDF<VGSeritAPModel> {
    /**
     * The Font fields are null until generatePDF assigns them from baseFont. Their names do not
     * match their sizes. tinyFont and smallFont are both 7 pt, smallFont10 and smallFont960 are
     * both 8 pt, and smallFontBold9 is 10.9 pt. Pick a font by the size assigned in generatePDF,
     * not by its name.
     */
    Font tinyFontBold;
    Font tinyFont;
    Font microFont;
    Font microFontBold;
    Font smallFont;
    Font smallFont6;
    Font smallFontBold;
    Font smallFontBold8;
    Font smallFontBold9;
    Font titleFont;
    Font tinyFont3;
    Font microFont4;
    Font declaracaoFont;
    Font declaracaoFontBold;
    Font smallFont9;
    Font smallFont960;
    Font smallFont10;
    Font smallFontUnderline;
    Font smallFontBold7;
    Font smallFontBold5;

    /**
     * Screen class: 1 when the device's smallest width is under 600 dp, 2 otherwise. getResolucao
     * sets it at the start of generatePDF, and only getAssinaturaLinha reads it, to pick the
     * signature-line padding. Before generatePDF runs it is 0, which getAssinaturaLinha treats the
     * same as 2.
     */
    private int res;

    /**
     * Model being rendered; getInstance sets it and nearly every builder reads it. Many builders
     * call methods directly on its strings, lists and nested items, so those values must be filled
     * before rendering. Examples are the email, phone numbers, occupation, sex, bank name,
     * profession item and the DPS question list.
     */
    private VGSeritAPModel proposta;

    /**
     * Created eagerly when the class loads. getInstance does not hand this object out; it creates
     * a new one on every call.
     */
    private static PropostaAdesaoVGSeritPDF instance = new PropostaAdesaoVGSeritPDF();
    /**
     * Static, so one Context serves every instance, and each getInstance call replaces it.
     * getContext, the image loaders, getResolucao and getDeclaracaoProponente all read it. A
     * document built after another getInstance call therefore uses the newest context.
     */
    private static Context mContext;
    /**
     * Static DAO, recreated from the same context on every getInstance call. getOpcoesTopo and
     * getAssinatura use it to look up the signature date by proposal id.
     */
    private static PropostasDbDao mPropostasDbDao;
    /**
     * Embedded font loaded in generatePDF. Besides backing the Font fields, it is used by
     * getCheckOptionAlignVersao and getCheckOptionBank, which build a white 10 pt font from it on
     * each call. Those helpers therefore also need generatePDF to have run.
     */
    private BaseFont baseFont;


    /**
     * Factory that builds a new instance bound to model, then overwrites the static context and
     * DAO. The returned object is ready for generatePDF, which must run before any builder because
     * only it creates the fonts.
     */
    public static PropostaAdesaoVGSeritPDF getInstance(Context context, VGSeritAPModel model) {
        PropostaAdesaoVGSeritPDF pdf = new PropostaAdesaoVGSeritPDF();
        mContext = context;
        pdf.proposta=model;
        mPropostasDbDao=new PropostasDbDao(mContext);
        return pdf;
    }

    /**
     * Classifies the screen by Configuration.smallestScreenWidthDp. A phone at 411 dp gives res 1
     * and a tablet at 800 dp gives 2. Exactly 600 dp also gives 2, because the test is strictly
     * less than.
     */
    public void getResolucao(){
        if(mContext.getResources().getConfiguration().smallestScreenWidthDp < 600){
            res=1;
        }else {
            res=2;
        }
    }

    /**
     * Returns the static context, so every instance reports the context of the latest getInstance
     * call.
     */
    @Override
    protected Context getContext() {
        return mContext;
    }

    /**
     * Hands the model to VidaPDF; it is the same object the builders read through the field.
     */
    @Override
    protected VGSeritAPModel getProposta() {
        return proposta;
    }

    /**
     * Page of 638 by 1120 points, with margins in the Document constructor's order: left 34, right
     * 33, top 16 and bottom 16. Every full-width table below spans the 571 points left between the
     * side margins.
     */
    @Override
    public Document getStyledDocument() {
        return new Document(new RectangleReadOnly(638, 1120),34F, 33F, 16F, 16F);
    }


    /**
     * Builds the whole PDF into document. The first part is assembled in one outer table and added
     * once. Only after that add does generateSecondPartPDF append its own table. Sections must be
     * added in page order: moving a call moves that section on the sheet.
     */
    @Override
    public void generatePDF(PdfWriter writer, Document document) {

        // Stored in the inherited field because generateSecondPartPDF adds its table through
        // this.document and takes no parameter.
        this.document = document;
        // Must run before the builders, because getAssinaturaLinha, which both parts reach, reads
        // res for its padding.
        getResolucao();

        try {
            // Every Font below wraps this one BaseFont. Identity-H encoding with embedding lets
            // iText draw any character the font file contains, which the Portuguese labels with ç,
            // ã and º need. If the asset cannot be read, createFont throws and the catch below
            // turns the error into a RuntimeException.
            baseFont = BaseFont.createFont("assets/fonts/arialmt.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);

            // Sizes are in points. Bold and underline come from the style flag on the single
            // regular face. Several fields share a size and style, so a change to one does not
            // reach the others.
            microFontBold = new Font(baseFont, 7f, Font.BOLD);
            tinyFontBold = new Font(baseFont, 6f, Font.BOLD);
            tinyFont3 = new Font(baseFont, 3f, Font.NORMAL);
            tinyFont = new Font(baseFont, 7f, Font.NORMAL);
            microFont = new Font(baseFont, 5f, Font.NORMAL);
            smallFont = new Font(baseFont, 7f, Font.NORMAL);
            smallFontUnderline = new Font(baseFont, 7f, Font.UNDERLINE);
            smallFont6 = new Font(baseFont, 6f, Font.NORMAL);
            smallFontBold = new Font(baseFont, 6f, Font.BOLD);
            smallFontBold5 = new Font(baseFont, 5.5f, Font.BOLD);
            smallFontBold7 = new Font(baseFont, 7f, Font.BOLD);
            // 11 pt bold font, used by getHeader for both the title and the proposal number.
            titleFont = new Font(baseFont, 11f, Font.BOLD);
            smallFont9 = new Font(baseFont, 9f, Font.NORMAL);
            // 10.9 pt bold despite the name; only the heading of the health declaration uses it.
            smallFontBold9 = new Font(baseFont, 10.9f, Font.BOLD);
            smallFontBold8 = new Font(baseFont, 8.5f, Font.BOLD);
            smallFont960 = new Font(baseFont, 8f, Font.NORMAL);
            smallFont10 = new Font(baseFont, 8f, Font.NORMAL);
            microFont4 = new Font(baseFont, 3f, Font.NORMAL);
            declaracaoFont = new Font(baseFont, 10f, Font.NORMAL);
            declaracaoFontBold = new Font(baseFont, 9f, Font.BOLD);

            // One column at full width. Every section below becomes one full-width row in the
            // order it is added, and the table reaches the page only at the document.add call
            // further down.
            PdfPTable mouterTable = new PdfPTable(1);
            mouterTable.setWidthPercentage(100);

            // Header row with the title, the proposal number and the logo. The number that appears
            // on the page is read from the model field inside the builder.
            mouterTable.addCell(getHeader(proposta.getNumProposta()));

            // Row with the type and payment options, the competence month and the certificate
            // number. It reads the signature date from the database through the static DAO.
            mouterTable.addCell(getOpcoesTopo());

            // Arguments follow the parameter order (nome, ccg, matricula): the group name comes
            // from getCodigoNomeGrupo and the group code from getCodNomeGrupo.
            mouterTable.addCell(getDadosEstipulante(proposta.getCodigoNomeGrupo(), proposta.getCodNomeGrupo(), proposta.getMatricula()));

            // Proponent block, laid out on a 29-column grid.
            mouterTable.addCell(getDadosProponente());

            // Spouse block. It prints whatever the spouse fields hold; only the birth date is
            // guarded against null.
            mouterTable.addCell(getDadosConjuge());

            // Coverage grid, the densest section. It reads the model's VG, AP, DIT/Serit and
            // assistance item lists.
            mouterTable.addCell(getEspecificacaoCoberturas());

            // Next come the assistance strip, the basic-basket strip, the premium summary and the
            // direct-debit block, in that order, each as one row.
            mouterTable.addCell(getAssistencias());

            mouterTable.addCell(getTableCestaBasica());

            mouterTable.addCell(getAssistenciasPremios());

            mouterTable.addCell(getDebitoAutomatico());

            // Direct content draws on the current page outside the table flow. The outer table has
            // not been added yet, so the three strings below land on the first page.
            PdfContentByte cbFoot = writer.getDirectContent();
            cbFoot.beginText();
            // BaseFont.createFont() with no arguments gives the built-in Helvetica at 5 pt, not
            // the embedded font. Each string sits inside its own beginText/endText pair because
            // text operators are only valid inside a text block.
            cbFoot.setFontAndSize(BaseFont.createFont(), 5);
            // Rotation 90 makes the line read from bottom to top, and ALIGN_CENTER centres it on
            // the point x 24, y 600. The next line sits at x 30, centred at y 474. The two
            // therefore run side by side near the left edge, with different centres.
            cbFoot.showTextAligned(Element.ALIGN_CENTER, "Reg. SUSEP Nº: VG Col. Multivida 15414.002953/2006-11, AP Premiável Col. – Contrat. Ind.15414.002584/2008-29, AP Premiável Col. – Contrat. Col. 15414.002583/2008-84, AP Col. Multivida 15414.002938/2006-73, GF Ind. 15414.101039/2002-29, GF Col. 15414.002969/2006-24,", 24, 600, 90);
            cbFoot.endText();

            cbFoot.beginText();
            cbFoot.setFontAndSize(BaseFont.createFont(), 5);
            // Second registration line, 6 points to the right of the first, so the pair reads as
            // two stacked vertical lines.
            cbFoot.showTextAligned(Element.ALIGN_CENTER, "VG e SERIT Ind. 15414.002443/2007-25, VG e Serit Col 15414.002442/2007-81, SERIT Modular Ind. 15414.004877/2007-60, SERIT Modular Col. 15414.004722/2007-23", 30, 474, 90);
            cbFoot.endText();

            cbFoot.beginText();
            cbFoot.setFontAndSize(BaseFont.createFont(), 5);
            // Sheet label for page one, centred lower at y 200 and on the same x as the first
            // line.
            cbFoot.showTextAligned(Element.ALIGN_CENTER, "Calcule Mobile – Folha 1/2", 24, 200, 90);
            cbFoot.endText();
            // getBeneficiarios takes an array, so the list is copied element by element. An empty
            // list yields a zero-length array, and the section then shows four blank rows.
            ArrayList<ItemBeneficiario> beneficiarios = proposta.getBeneficiarios();
            ItemBeneficiario[] beneficiariosArray = new ItemBeneficiario[beneficiarios.size()];

            for (int i = 0; i < beneficiariosArray.length; i++) {
                beneficiariosArray[i] = beneficiarios.get(i);
            }


            // The rows after the beneficiaries are the office and broker data, the date and
            // signature row, the signature lines and the company footer.
            mouterTable.addCell(getBeneficiarios(beneficiariosArray));

            mouterTable.addCell(getTableDadosEscritorio());

            mouterTable.addCell(getAssinatura());

            mouterTable.addCell(getAssinaturaLinha());

            mouterTable.addCell(getFooter());


            // Adds the finished first part. All the cells built above are laid out at this point,
            // not earlier.
            document.add(mouterTable);

            // Must follow the add above: the second part is another table on the same document and
            // flows after the first.
            generateSecondPartPDF();



            // Runs after both tables are in the document, so these strings go on whatever page is
            // current by then, the last one. This pair sits at y 700 and y 634, and its list of
            // registrations differs from the one on page one.
            cbFoot.beginText();
            cbFoot.setFontAndSize(BaseFont.createFont(), 5);
            cbFoot.showTextAligned(Element.ALIGN_CENTER, "Reg. SUSEP Nº: VG Col. Multivida 15414.002953/2006-11, AP Premiável Col. – Contrat. Ind.15414.002584/2008-29, AP Premiável Col. – Contrat. Col. 15414.002583/2008-84, AP Col. Multivida 15414.002938/2006-73, SERIT Mais Ind. 10.005592/99-22, SERIT Mais Col. 15414.003036/2006-54, ", 24, 700, 90);
            cbFoot.endText();

            cbFoot.beginText();
            cbFoot.setFontAndSize(BaseFont.createFont(), 5);
            cbFoot.showTextAligned(Element.ALIGN_CENTER, "GF Ind. 15414.101039/2002-29, GF Col. 15414.002969/2006-24, VG e SERIT Ind. 15414.002443/2007-25, VG e Serit Col 15414.002442/2007-81, SERIT Modular Ind. 15414.004877/2007-60, SERIT Modular Col. 15414.004722/2007-23", 30, 634, 90);
            cbFoot.endText();

            cbFoot.beginText();
            cbFoot.setFontAndSize(BaseFont.createFont(), 5);
            // Sheet label for the second page, in the same position as the first page's label.
            cbFoot.showTextAligned(Element.ALIGN_CENTER, "Calcule Mobile – Folha 2/2", 24, 200, 90);
            cbFoot.endText();

        } catch (Exception e) {
            // Any failure is logged and rethrown, so the caller does not take a partial document
            // as complete.
            Log.v("teste", "Erro " + e.getMessage());
            throw new RuntimeException(e);
        }

    }


        /**
         * The left cell holds the title and the proposal number as two 11 pt paragraphs; the right
         * cell holds the logo. The number shown comes from the model field.
         */
        private PdfPCell getHeader(String numProposta) throws DocumentException, MalformedURLException, IOException {

            PdfPTable mouterTable = new PdfPTable(2);

            mouterTable.setWidthPercentage(100);

            // Relative widths 0.7 and 0.3, so the logo column takes 30 percent of the row.
            float[] larguraTabela = { .7f, .3f };
            mouterTable.setWidths(larguraTabela);

            PdfPCell cell = new PdfPCell();

            cell.setBorder(Rectangle.NO_BORDER);

            cell.addElement(new Paragraph(getTitle(), titleFont));

            // A null proposal number prints as "Nº 0". Otherwise "Nº " is followed by the number,
            // so "12345" gives "Nº 12345".
            String proposta = "Nº 0";
            if (this.proposta.getNumProposta() != null) {
                proposta = "Nº " + this.proposta.getNumProposta();
            }

            cell.addElement(new Paragraph(proposta, titleFont));

            mouterTable.addCell(cell);

            //INSERE AS IMAGENS-------------------------------------------------------------------

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // The logo drawable is decoded to a Bitmap and re-encoded as PNG into memory, because
            // iText's Image.getInstance takes encoded bytes, not an Android Bitmap.
            Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(),
                    R.drawable.main_logo);

            // PNG is lossless, so the quality value 100 has no effect on the bytes written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

            //CAIXA EXTERNA DO CANTO DIREITO-----------------------------------------------------------------
            Image image = Image.getInstance(stream.toByteArray());
            image.setAlignment(Element.ALIGN_RIGHT);
            // scaleToFit keeps the aspect ratio inside a 120 by 60 box, so a 480 by 120 logo
            // becomes 120 by 30.
            image.scaleToFit(120, 60);

            // add the image
            PdfPCell cellImg = new PdfPCell();
            // The logo cell has no border and 10 points of bottom padding under the image.
            cellImg.setBorder(Rectangle.NO_BORDER);

            cellImg.addElement(image);

            cellImg.setPaddingBottom(10);

            mouterTable.addCell(cellImg);


            // Wrapped in a borderless cell so the outer table can take the two-column header as
            // one row.
            PdfPCell outerCell = new PdfPCell(mouterTable);

            outerCell.setBorder(PdfPCell.NO_BORDER);

            return outerCell;

        }

    /**
     * Row under the header with four columns: new insurance versus capital change (always "Seguro
     * Novo"), the payment method, the month and year of the signature date, and the certificate
     * number. Top and bottom borders of 1 point frame the row.
     */
    private PdfPCell getOpcoesTopo() throws DocumentException, MalformedURLException, IOException {

        PdfPTable mouterTable = new PdfPTable(4);

        mouterTable.setWidthPercentage(100);

        // Relative widths 1, 2.2, 0.35 and 0.35 out of 3.9. The payment choices take about 56
        // percent and each small field about 9 percent.
        float[] larguraTabela = { 1f, 2.2f, .35f, .35f};
        mouterTable.setWidths(larguraTabela);

        // Option 1 is fixed, so the first label is always the checked one.
        PdfPCell cell = getOpcaoTipo(1);

        cell.setBorder(PdfPCell.RIGHT);

        mouterTable.addCell(cell);

        int opcao;
        // A billing type starting with "DF" checks the first payment label; any other value checks
        // the second. This call never selects the third option.
        if (proposta.getTipoCobranca().startsWith("DF"))
            opcao=1;
        else
            opcao=2;

        // The cell with the three payment choices gets a right rule, which separates it from the
        // competence field.
        PdfPCell cell1 = getOpcaoPagto(opcao);

        cell1.setBorder(PdfPCell.RIGHT);

        mouterTable.addCell(cell1);


        PdfPCell cell2 = new PdfPCell();

        cell2.setBorder(PdfPCell.RIGHT);

        cell2.setPaddingBottom(2);

        cell2.setPaddingTop(-1);

        cell2.addElement(new Paragraph("Competência", tinyFont));

        // The signature date is fetched from the database by proposal id and formatted by
        // DateUtil.
        String data = DateUtil.getStringDate(mPropostasDbDao.getSignatureDate(proposta.getId()));
        // substring(3) drops the first three characters, so a dd/MM/yyyy string leaves MM/yyyy. A
        // string shorter than three characters throws StringIndexOutOfBoundsException.
        data = data.substring(3);

        cell2.addElement(new Paragraph(data, smallFont6));

        mouterTable.addCell(cell2);


        PdfPCell cell3 = new PdfPCell();

        cell3.setBorder(PdfPCell.NO_BORDER);

        cell3.setPaddingBottom(2);

        cell3.setPaddingTop(-1);

        cell3.addElement(new Paragraph("Certificado Nº", tinyFont));

        // Same fallback as the header but without the "Nº" prefix: a null number prints "0".
        String certificado = (this.proposta.getNumProposta() != null) ? this.proposta.getNumProposta() : "0";

        cell3.addElement(new Paragraph(certificado, smallFont6));

        mouterTable.addCell(cell3);


        PdfPCell outerCell = new PdfPCell(mouterTable);

        outerCell.setBorder(PdfPCell.NO_BORDER);

        // 1-point top and bottom rules frame this row between the header and the stipulant block.
        outerCell.setBorderWidthTop(1f);

        outerCell.setBorderWidthBottom(1f);

        return outerCell;

    }

    /**
     * Three payment options, checked by 1-based position, so opcao 2 checks "Boleto ou Débito em
     * Conta". A value outside 1 to 3 leaves every box unchecked.
     */
    private PdfPCell getOpcaoPagto(int opcao) throws MalformedURLException, IOException, DocumentException {

        String[] opcoes = new String[] {"Desconto na Produção / Folha",
                "Boleto ou Débito em Conta",
                "Subsídio (não contributário)"
        };

        PdfPTable mouterTable = new PdfPTable(3);

        float[] larguraTabela = { 1.2f, 1.1f, 1.1f };
        mouterTable.setWidths(larguraTabela);

        mouterTable.setWidthPercentage(100);

        for (int i = 1; i <= opcoes.length; i++) {

            // Both branches call the same helper, in tinyFont with 9 pt checkboxes; only the
            // checked flag differs.
            PdfPCell cell = (opcao == i) ? getCheckOption(true, opcoes[i - 1], tinyFont, 9) : getCheckOption(false, opcoes[i - 1], tinyFont, 9);


            cell.setBorder(PdfPCell.NO_BORDER);
            // Negative top padding pulls each option line up toward the top edge of its cell.
            cell.setPaddingTop(-8);
            cell.setPaddingBottom(4);

            mouterTable.addCell(cell);

        }

        PdfPCell cell1 = new PdfPCell();
        cell1.setBorder(PdfPCell.NO_BORDER);
        mouterTable.addCell(cell1);


        PdfPCell outerCell = new PdfPCell(mouterTable);

        outerCell.setBorder(PdfPCell.NO_BORDER);

        outerCell.setBorderWidthTop(1f);

        outerCell.setBorderWidthBottom(1f);

        return outerCell;

    }

    /**
     * Two options checked by 1-based position; the only caller passes 1.
     */
    private PdfPCell getOpcaoTipo(int opcao) throws MalformedURLException, IOException, DocumentException {

        String[] opcoes = new String[]{"Seguro Novo", "Alteração de Capital"};

        PdfPTable mouterTable = new PdfPTable(2);

        float[] larguraTabela = { .7f, 1f };
        mouterTable.setWidths(larguraTabela);

        mouterTable.setWidthPercentage(100);

        // Same loop shape as the payment options: position i checks opcoes[i-1] when it equals
        // opcao.
        for (int i = 1; i <= opcoes.length; i++) {
            PdfPCell cell = (opcao == i) ? getCheckOption(true, opcoes[i - 1], tinyFont, 9) : getCheckOption(false, opcoes[i - 1], tinyFont, 9);
            cell.setBorder(PdfPCell.NO_BORDER);
            cell.setPaddingTop(-8);
            cell.setPaddingBottom(4);

            mouterTable.addCell(cell);
        }

        PdfPCell outerCell = new PdfPCell(mouterTable);

        outerCell.setBorder(PdfPCell.NO_BORDER);

        return outerCell;

    }

    /**
     * Stipulant block: a bold title row over three label/value cells. Widths 0.6, 0.1 and 0.1 give
     * the name 75 percent of the row and the group code and registration 12.5 percent each.
     */
    private PdfPCell getDadosEstipulante(String nome, String ccg, String matricula) throws DocumentException {
        PdfPTable outerTable = new PdfPTable(3);

        outerTable.setWidthPercentage(100);

        float[] larguraTabela = { .6f, .1f, .1f };
        outerTable.setWidths(larguraTabela);

        PdfPCell cell = new PdfPCell(new Paragraph("Dados do Estipulante", microFontBold));

        cell.setBorder(PdfPCell.NO_BORDER);

        cell.setBorderWidthBottom(1f);

        cell.setPaddingBottom(3.5f);

        // Colspan 3 puts the title alone on the first row, with a 1-point rule beneath it.
        cell.setColspan(3);

        outerTable.addCell(cell);

        PdfPCell cell1 = new PdfPCell();

        cell1.setBorder(PdfPCell.RIGHT);

        cell1.setPaddingBottom(2);

        cell1.setPaddingTop(-2);

        cell1.addElement(new Paragraph("Nome do Estipulante", tinyFont));

        // The name uses the 5 pt microFont, smaller than the 6 pt used for the other two values.
        cell1.addElement(new Paragraph(nome, microFont));

        outerTable.addCell(cell1);

        PdfPCell cell2 = new PdfPCell();

        cell2.setBorder(PdfPCell.RIGHT);

        cell2.setPaddingBottom(2);

        cell2.setPaddingTop(-2);

        cell2.addElement(new Paragraph("Código do Grupo", tinyFont));

        cell2.addElement(new Paragraph(ccg, smallFont6));

        outerTable.addCell(cell2);

        PdfPCell cell3 = new PdfPCell();

        cell3.setBorder(PdfPCell.NO_BORDER);

        cell3.setPaddingBottom(2);

        cell3.setPaddingTop(-2);

        cell3.addElement(new Paragraph("Matrícula", tinyFont));

        cell3.addElement(new Paragraph(matricula, smallFont6));

        outerTable.addCell(cell3);

        PdfPCell outerCell = new PdfPCell(outerTable);

        outerCell.setBorder(PdfPCell.NO_BORDER);

        outerCell.setBorderWidthBottom(1f);

        return outerCell;

    }


    
    
    /**
     * Proponent block on a 29-column grid. Each row is made of cells whose colspans add up to 29.
     * For example, name 23 plus CPF 6 is one row. Date 5, document type 7, number 9, issuer 3,
     * state 1 and issue date 4 make the next. Widening one cell means narrowing a neighbour in the
     * same row; otherwise cells shift into the next row.
     */
    private PdfPCell getDadosProponente() throws DocumentException, MalformedURLException, IOException {

        PdfPTable table = new PdfPTable(29);
        table.setWidthPercentage(100);

        PdfPCell header = new PdfPCell(new Paragraph("Dados do Proponente", this.microFontBold));
        header.setBorder(Rectangle.NO_BORDER);
        header.setBorderWidthBottom(1);
        header.setPaddingBottom(3.5f);
        // The title spans all 29 columns, so it takes a row to itself.
        header.setColspan(29);
        table.addCell(header);

        // Standard field cell: a tinyFont label over a smallFont6 value, a half-point bottom rule,
        // a right rule except on the last cell of a row, and -2 top padding that tightens the
        // label against the rule above.
        PdfPCell cell = new PdfPCell();
        cell.setColspan(23);
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-2);
        cell.addElement(new Paragraph("Nome", this.tinyFont));
        cell.addElement(new Paragraph(this.proposta.getProponente(), this.smallFont6));

        table.addCell(cell);

        cell = new PdfPCell();
        cell.setColspan(6);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-2);
        cell.addElement(new Paragraph("CPF / MF", this.tinyFont));
        cell.addElement(new Paragraph(this.proposta.getCPF(), this.smallFont6));

        table.addCell(cell);

        // Second row of the grid: birth date, document type, number, issuer, state and issue date,
        // which fill 5 + 7 + 9 + 3 + 1 + 4 = 29 columns.
        cell = new PdfPCell();
        cell.setColspan(5);
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-2);
        cell.addElement(new Paragraph("Data de Nascimento", this.tinyFont));
        cell.addElement(new Paragraph(this.proposta.getDataNascimento(), this.smallFont6));

        table.addCell(cell);

        cell = new PdfPCell();
        cell.setColspan(7);
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-2);
        cell.addElement(new Paragraph("Documento de Identificação / Tipo", this.tinyFont));
        cell.addElement(new Paragraph(this.proposta.getDocTipo(), smallFont6));

        table.addCell(cell);

        cell = new PdfPCell();
        cell.setColspan(9);
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-2);
        cell.addElement(new Paragraph("Número", this.tinyFont));
        cell.addElement(new Paragraph(this.proposta.getDocNumero(), this.smallFont6));

        table.addCell(cell);

        cell = new PdfPCell();
        cell.setColspan(3);
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-2);
        cell.addElement(new Paragraph("Órgão Expedidor", this.tinyFont));
        cell.addElement(new Paragraph(this.proposta.getDocOrgao(), this.smallFont6));

        table.addCell(cell);

        cell = new PdfPCell();
        cell.setColspan(1);
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-2);
        cell.addElement(new Paragraph("UF", this.tinyFont));
        cell.addElement(new Paragraph(this.proposta.getDocUF(), this.smallFont6));

        table.addCell(cell);

        cell = new PdfPCell();
        cell.setColspan(4);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-2);
        cell.addElement(new Paragraph("Data de Expedição", this.tinyFont));
        cell.addElement(new Paragraph(this.proposta.getDocExpedicao(), this.smallFont6));

        table.addCell(cell);

        // Only the exact text "Masculino" checks the first box. Any other value, including a
        // different spelling or case, checks "Fem.".
        cell = this.getSexo(this.proposta.getSexo().equals("Masculino") ? 0 : 1);
        cell.setColspan(4);
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-2);

        table.addCell(cell);

        cell = this.getTableEstadoCivil(this.proposta.getEstadoCivil());
        cell.setColspan(11);
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-2);

        table.addCell(cell);

        // Relationship options with a free-text field for "Outro"; the builder decides which box
        // is checked.
        cell = this.getRelacionamentoUnimed(this.proposta.getRelacionamentoUnimed());
        cell.setColspan(15);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-2);

        table.addCell(cell);

        cell = new PdfPCell();
        cell.setColspan(7);
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-2);
        cell.addElement(new Paragraph("PROFISSÃO", this.tinyFont));
        // getItemProfissao must be set, because its display text is read without a null check.
        cell.addElement(new Paragraph(this.proposta.getItemProfissao().getDisplayText(), this.smallFont6));

        table.addCell(cell);

        cell = new PdfPCell();
        cell.setColspan(7);
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-2);
        cell.addElement(new Paragraph("ESPECIFIQUE A OCUPAÇÃO", this.tinyFont));
        String ocupacao = this.proposta.getOcupacao();

        // The occupation is cut to 27 characters, so a 35-character entry keeps only its first 27.
        if (ocupacao.length() > 27)
        	ocupacao = this.proposta.getOcupacao().substring(0, 27);

        cell.addElement(new Paragraph(ocupacao, this.smallFont6));
        table.addCell(cell);

        // Occupation nature takes the remaining 15 columns of the row after profession and
        // occupation, which take 7 each.
        cell = this.getNaturezaOcupacao(this.proposta.getIdNaturezaOcupacao());
        cell.setColspan(15);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-2);
        table.addCell(cell);

        // The workplace question spans all 29 columns; its answer prints in full and wraps inside
        // the cell when long.
        cell = new PdfPCell();
        cell.setColspan(29);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-2);
        cell.addElement(new Paragraph("Quais os locais de exercícios das suas principais atividades profissionais? "+
                "(Endereço, cidade, estado, DDD e telefone)", this.tinyFont));
        cell.addElement(new Paragraph(this.proposta.getLocalAtividadeProfissional(), this.smallFont6));
        table.addCell(cell);

        // Address row: street 25 plus number 4. The following row holds complement 5, district 7,
        // city 11, state 1 and postal code 5.
        cell = new PdfPCell();
        cell.setColspan(25);
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-2);
        cell.addElement(new Paragraph("Endereço para Correspondência (Rua, Av., Trav.)", this.tinyFont));
        cell.addElement(new Paragraph(this.proposta.getAddrRua(), this.smallFont6));
        table.addCell(cell);

        cell = new PdfPCell();
        cell.setColspan(4);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-2);
        cell.addElement(new Paragraph("Número", this.tinyFont));
        cell.addElement(new Paragraph(this.proposta.getAddrNumero(), this.smallFont6));

        table.addCell(cell);

        cell = new PdfPCell();
        cell.setColspan(5);
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-2);
        cell.addElement(new Paragraph("Complemento (Bl., Conj.)", this.tinyFont));
        String complemento = this.proposta.getAddrComplemento();
        // The complement is cut to 15 characters, so "Bloco B Apartamento 12" keeps "Bloco B
        // Apartam".
        if (complemento.length() > 15)
            complemento = this.proposta.getAddrComplemento().substring(0, 15);

        cell.addElement(new Paragraph(complemento, this.smallFont6));

        table.addCell(cell);

        cell = new PdfPCell();
        cell.setColspan(7);
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-2);
        cell.addElement(new Paragraph("Bairro", this.tinyFont));
        cell.addElement(new Paragraph(this.proposta.getAddrBairro(), this.smallFont6));

        table.addCell(cell);

        cell = new PdfPCell();
        cell.setColspan(11);
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-2);
        cell.addElement(new Paragraph("Cidade", this.tinyFont));
        cell.addElement(new Paragraph(this.proposta.getAddrCidade(), this.smallFont6));

        table.addCell(cell);

        cell = new PdfPCell();
        cell.setColspan(1);
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-2);
        cell.addElement(new Paragraph("UF", this.tinyFont));
        cell.addElement(new Paragraph(this.proposta.getAddrUF(), this.smallFont6));

        table.addCell(cell);

        cell = new PdfPCell();
        cell.setColspan(5);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-2);
        cell.addElement(new Paragraph("CEP", this.tinyFont));
        cell.addElement(new Paragraph(this.proposta.getAddrCEP(), this.smallFont6));

        table.addCell(cell);

        cell = new PdfPCell();
        cell.setColspan(29);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-2);
        cell.addElement(new Paragraph("E-MAIL", this.tinyFont));
        // An empty email is replaced by one space, so the value line still has text and the cell
        // keeps its height.
        String email = (this.proposta.getEmail().length() > 0) ? this.proposta.getEmail() : " ";
        cell.addElement(new Paragraph(email, this.smallFont6));
        table.addCell(cell);

        cell = new PdfPCell();
        cell.setColspan(6);
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-3);
        cell.addElement(new Paragraph("DDD – Telefone Fixo", this.tinyFont));
        // An empty phone number prints the placeholder "(  )" followed by spaces instead of an
        // empty value. The mobile field below uses the same rule.
        String ddd = (this.proposta.getPhoneNumber().length() > 0)? this.proposta.getPhoneNumber():"(  )         ";
        // The float argument fixes the leading of the value line at 9 points.
        cell.addElement(new Paragraph(9f, ddd, this.smallFont6));
        cell.setPaddingBottom(3);
        table.addCell(cell);

        cell = new PdfPCell();
        cell.setColspan(12);
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-3);
        cell.addElement(new Paragraph("DDD - CELULAR", this.tinyFont));
        String celular = (this.proposta.getCelphoneNumber().length() > 0) ? this.proposta.getCelphoneNumber() : "(  )         ";
        cell.addElement(new Paragraph(9f,celular, this.smallFont6));
        cell.setPaddingBottom(3);
        table.addCell(cell);

        cell = new PdfPCell();
        cell.setColspan(11);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-3);
        cell.addElement(new Paragraph("Renda Mensal (R$)", this.tinyFont));
        // Income is formatted as money text by Mask.maskMoney from the model's renda.
        cell.addElement(new Paragraph(9f,Mask.maskMoney(this.proposta.getRenda()), this.smallFont6));
        cell.setPaddingBottom(3);
        table.addCell(cell);

        // Wraps the whole grid in one borderless cell with a 1-point bottom rule separating it
        // from the spouse block.
        PdfPCell main = new PdfPCell(table);
        main.setBorder(Rectangle.NO_BORDER);
        main.setBorderWidthBottom(1);
        return main;
    }

    /**
     * Two-option sex picker: 0 checks "Masc." and 1 checks "Fem.". The header spans both columns.
     * The first option gets 8 points of left padding, and both options are pulled up 8 points.
     */
    private PdfPCell getSexo(int sexo) throws BadElementException, MalformedURLException, IOException {
        String[] valores = {"Masc.", "Fem."};

        // The table has one column per option, here two.
        PdfPTable table = new PdfPTable(valores.length);
        table.setWidthPercentage(100);

        PdfPCell header = new PdfPCell();
        header.setBorder(Rectangle.NO_BORDER);
        header.setColspan(2);
        header.setPaddingBottom(-0);
        header.setPaddingTop(0);
        header.addElement(new Paragraph("Sexo", this.tinyFont));
        table.addCell(header);

        for (int i = 0; i < valores.length; i++) {
            PdfPCell cell;
            
            if (sexo == i) {
                cell = this.getCheckOption(true, valores[i], this.tinyFont, 7);

            } else {
                cell = this.getCheckOption(false, valores[i], this.tinyFont, 7);
            }
            cell.setBorder(Rectangle.NO_BORDER);
            if (i == 0)
                cell.setPaddingLeft(8);
            cell.setPaddingTop(-8);
            table.addCell(cell);
        }

        PdfPCell main = new PdfPCell(table);
        main.setBorder(Rectangle.NO_BORDER);
        return main;
    }

    /**
     * Marital-status picker with five options and relative widths 1.0, 0.9, 0.8, 1.3 and 1. The
     * first four options are checked only on an exact match. "Casado", for example, checks the
     * second box and leaves "Outros" clear.
     */
    private PdfPCell getEstadoCivil(String estado) throws MalformedURLException, IOException, DocumentException {
        String[] valores = new String[5];
        valores[0] = "Solteiro";
        valores[1] = "Casado";
        valores[2] = "Viúvo";
        valores[3] = "Divorciado";
        valores[4] = "Outros";

        PdfPTable table = new PdfPTable(valores.length);
        table.setWidthPercentage(100);
        table.setWidths(new float[]{1.0f, .9f, .8f, 1.3f, 1f});

        PdfPCell header = new PdfPCell();
        header.setBorder(Rectangle.NO_BORDER);
        header.setColspan(valores.length);
        header.setPaddingBottom(-0);
        header.setPaddingTop(0);
        header.addElement(new Paragraph("Estado Civil", this.tinyFont));
        table.addCell(header);

        // "Outros" also covers "Amasiado" and "Separado"
        boolean outros = estado.equals("Outros") || estado.equals("Amasiado") || estado.equals("Separado");

        // The loop index is 1-based: valores[i-1] is the option, and i == 5 is the "Outros" slot,
        // whose state comes from the grouped test above.
        for (int i = 1; i <= valores.length; i++) {
            boolean marcado = estado.equals(valores[i-1]);
            if (i == 5)
               marcado = outros;

            PdfPCell cell = this.getCheckOption(marcado, valores[i-1], this.tinyFont, 7);
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setPaddingTop(-8);
            table.addCell(cell);
        }

        PdfPCell main = new PdfPCell(table);
        main.setBorder(Rectangle.NO_BORDER);
        return main;
    }



	/**
	 * Occupation-nature picker: four options chosen by 1-based code, plus a fifth column for the
	 * free text of "Outra". Code 2 checks "Profissional Liberal", and 0 or any value above 4
	 * checks none. The free text appears only for code 4.
	 */
	private PdfPCell getNaturezaOcupacao(long natureza) throws MalformedURLException, IOException, DocumentException {

		String[] opcoes = {"CLT", "Profissional Liberal", "Servidor Público", "Outra"};

		// Five columns for four options: the extra one holds the underlined free-text cell that
		// completes the option row.
		PdfPTable table = new PdfPTable((opcoes.length + 1));
		table.setWidthPercentage(100);
		table.setWidths(new float[]{0.5f, 1.5f, 1.2f, 0.57f, 1.58f});

		// The title spans all five columns, so the options start on the second row.
		PdfPCell tituloCell = new PdfPCell(new Paragraph("Natureza da Ocupação", tinyFont));
		tituloCell.setBorder(PdfPCell.NO_BORDER);
		tituloCell.setColspan(opcoes.length + 1);

		table.addCell(tituloCell);

		String textoOutros = "";
		PdfPCell radioCell;
		PdfPCell cell;

		// The four option cells fill columns 1 to 4 of the option row; the text cell added after
		// the loop is the fifth.
		for (int i = 1;i<=opcoes.length;i++) {
			if (natureza == i) {
				radioCell = getCheckOption(true, opcoes[i - 1], tinyFont, 7);
			} else {
				radioCell = getCheckOption(false, opcoes[i - 1], tinyFont, 7);
			}
			radioCell.setPaddingTop(-10f);
			table.addCell(radioCell);

			if (natureza == 4) {
				// The free text is passed through PDF.TruncaTexto with microFont and 86.15 points
				// as the width limit. The assignment repeats on each pass with the same result.
				textoOutros = PDF.TruncaTexto(this.proposta.getNaturezaOcupacaoOutros(), microFont, 86.15001f);
			}
		}

		Paragraph textoOutros2 = new Paragraph(textoOutros, microFont);

		// The underline is the bottom border of a cell inside a one-column nested table, so it
		// spans the whole fifth column whatever the length of the text.
		cell = new PdfPCell(textoOutros2);
		cell.setPaddingBottom(2f);
		cell.setPaddingLeft(0);
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.setBorderWidthBottom(0.5f);

		PdfPTable t = new PdfPTable(1);
		t.setWidthPercentage(100);
		t.addCell(cell);


		cell = new PdfPCell(t);
		cell.setBorderWidthTop(0);
		cell.setBorderWidthLeft(0);
		cell.setBorderWidthRight(0);
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.setPaddingBottom(2f);
		table.addCell(cell);

		cell = new PdfPCell(new Paragraph("", microFont));
		cell.setRowspan(2);
		cell.setBorder(PdfPCell.NO_BORDER);
		table.addCell(cell);

		cell = new PdfPCell(table);
		cell.setBorder(PdfPCell.NO_BORDER);

		return cell;
	}
	/**
	 * Marital-status picker used by the proponent block. The options run in the order Casado,
	 * Solteiro, Viúvo, Divorciado, Outros, with widths 0.8, 0.8, 0.6, 1 and 0.9. The five radio
	 * cells keep their default cell border.
	 */
	private PdfPCell getTableEstadoCivil(String estadoCivil) throws MalformedURLException, IOException, DocumentException {
		String[] opcoes = {"Casado", "Solteiro", "Viúvo", "Divorciado", "Outros"};

		PdfPTable table = new PdfPTable(opcoes.length);
		table.setWidths(new float[]{0.8f, 0.8f, 0.6f, 1f, 0.9f});

		PdfPCell tituloCell = new PdfPCell(new Paragraph("Estado Civil", tinyFont));
		tituloCell.setBorder(PdfPCell.NO_BORDER);
		tituloCell.setColspan(opcoes.length);

		table.addCell(tituloCell);

		boolean foiMarcadoOutros = false;
		// Grouped values: "Outros", "Amasiado" or "Separado" each mark the fifth box. For
		// "Separado", none of the first four boxes matches and the fifth is checked.
		if (estadoCivil.equals("Outros") || estadoCivil.equals("Amasiado") || estadoCivil.equals("Separado")) {
			foiMarcadoOutros = true;
		}

		PdfPCell radioCell;

		// At index 5 the grouped flag replaces the exact-match result, so "Outros" is checked only
		// through foiMarcadoOutros.
		for(int i=1;i<=opcoes.length;i++) {
			boolean teste = estadoCivil.equals(opcoes[i-1]);
			if(i==5) {
				teste = foiMarcadoOutros;
			}
			radioCell = getCheckOption(teste, opcoes[i-1], tinyFont, 7);
			radioCell.setPaddingTop(-10f);
			table.addCell(radioCell);
		}

		PdfPCell cell = new PdfPCell(table);
		cell.setBorder(PdfPCell.NO_BORDER);

		return cell;
	}
	/**
	 * Relationship picker: four options plus a fifth column for the "Outro" text, with widths 0.9,
	 * 0.7, 0.9, 0.55 and 1.85. The model value is compared by exact string equality after one
	 * normalisation.
	 */
	private PdfPCell getRelacionamentoUnimed(String relacionamento) throws MalformedURLException, IOException, DocumentException {
		String[] opcoes = {"Cooperado", "Cliente", "Funcionário", "Outro"};

		PdfPTable table = new PdfPTable(opcoes.length + 1);
		table.setWidths(new float[]{0.9f, 0.7f, 0.9f, 0.55f, 1.85f});

		PdfPCell tituloCell = new PdfPCell(new Paragraph("Relacionamento com o Sistema Unimed", tinyFont));
		tituloCell.setBorder(PdfPCell.NO_BORDER);
		tituloCell.setColspan(opcoes.length + 1);
		table.addCell(tituloCell);

		String tipo = relacionamento;

		// The model's longer employee label is mapped to the short option text "Funcionário", so
		// the equality test below can match it. Every other value is used as it is.
		if (relacionamento.equals("Funcionário Unimed")) {
			tipo = "Funcionário";
		}

		PdfPCell radioCell;
		PdfPCell cell;
		String textoOutros = "";

		for(int i=1;i<=opcoes.length;i++) {

			if (tipo.equals(opcoes[i-1])) {
				radioCell = getCheckOption(true, opcoes[i-1], tinyFont, 7);
			} else {
				radioCell = getCheckOption(false, opcoes[i-1], tinyFont, 7);
			}

			radioCell.setPaddingTop(-10f);
			table.addCell(radioCell);

			// The free text is read only when the value is "Outro", and it is passed through
			// PDF.TruncaTexto with microFont and a limit of 99.48 points.
			if(tipo.equals("Outro")) {
				textoOutros = PDF.TruncaTexto(this.proposta.getRelacionamentoUnimedOutros(), microFont, 99.48001f);
			}
		}

		Paragraph textoOutros2 = new Paragraph(textoOutros, microFont);

		cell = new PdfPCell(textoOutros2);
		cell.setPaddingBottom(2f);
		cell.setPaddingLeft(0);
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.setBorderWidthBottom(0.5f);

		PdfPTable t = new PdfPTable(1);
		t.setWidthPercentage(100f);
		t.addCell(cell);


		cell = new PdfPCell(t);
		cell.setBorderWidthTop(0);
		cell.setBorderWidthLeft(0);
		cell.setBorderWidthRight(0);
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.setPaddingBottom(2f);
		table.addCell(cell);

		cell = new PdfPCell(new Paragraph("", microFont));
		cell.setRowspan(2);
		cell.setBorder(PdfPCell.NO_BORDER);
		table.addCell(cell);

		cell = new PdfPCell(table);
		cell.setBorder(PdfPCell.NO_BORDER);

		return cell;
	}
	/**
	 * Spouse block on the same 29-column grid as the proponent block. Name 20 plus CPF 9 form one
	 * row. Date 5, document type 6, number 6, issuer 5, state 1 and issue date 6 form the next.
	 */
	private PdfPCell getDadosConjuge() throws DocumentException, MalformedURLException, IOException {

		int colspan = 29;
		PdfPTable table = new PdfPTable(colspan);
		table.setWidthPercentage(100);

		PdfPCell cell = new PdfPCell(new Paragraph("Dados do Cônjuge", microFontBold));
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.setBorderWidthBottom(1f);
		cell.setPaddingBottom(3.5f);
		cell.setColspan(colspan);
		table.addCell(cell);

		// The same field-cell pattern as the proponent block: a tinyFont label over a smallFont6
		// value, with a half-point bottom rule.
		cell = new PdfPCell();
		cell.setColspan(20);
		cell.setBorder(PdfPCell.RIGHT);
		cell.setBorderWidthBottom(0.5f);
		cell.setPaddingBottom(2f);
		cell.setPaddingTop(-2f);
		cell.addElement(new Paragraph("Nome", tinyFont));
		cell.addElement(new Paragraph(this.proposta.getNomeConjuge(), smallFont6));
		table.addCell(cell);

		cell = new PdfPCell();
		cell.setColspan(9);
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.setBorderWidthBottom(0.5f);
		cell.setPaddingBottom(2f);
		cell.setPaddingTop(-2f);
		cell.addElement(new Paragraph("CPF / MF", tinyFont));
		cell.addElement(new Paragraph(this.proposta.getCpfMfConjuge(), smallFont6));
		table.addCell(cell);

		cell = new PdfPCell();
		cell.setColspan(5);
		cell.setBorder(PdfPCell.RIGHT);
		cell.setBorderWidthBottom(0.5f);
		cell.setPaddingBottom(2f);
		cell.setPaddingTop(-2f);
		cell.addElement(new Paragraph("Data de Nascimento", tinyFont));
		String data = this.proposta.getDataNascimentoConjuge();
		// A null or empty spouse birth date prints a single space, so the value line keeps its
		// height.
		if (data == null || "".equals(data)) {
			data = " ";
		}
		cell.addElement(new Paragraph(data, smallFont6));
		table.addCell(cell);

		cell = new PdfPCell();
		cell.setColspan(6);
		cell.setBorder(PdfPCell.RIGHT);
		cell.setBorderWidthBottom(0.5f);
		cell.setPaddingBottom(2f);
		cell.setPaddingTop(-2f);
		cell.addElement(new Paragraph("Documento de Identificação / Tipo", tinyFont));
		cell.addElement(new Paragraph(this.proposta.getDocTipoConjuge(), smallFont6));
		table.addCell(cell);

		cell = new PdfPCell();
		cell.setColspan(6);
		cell.setBorder(PdfPCell.RIGHT);
		cell.setBorderWidthBottom(0.5f);
		cell.setPaddingBottom(2f);
		cell.setPaddingTop(-2f);
		cell.addElement(new Paragraph("Número", tinyFont));
		cell.addElement(new Paragraph(this.proposta.getDocNumeroConjuge(), smallFont6));
		table.addCell(cell);

		cell = new PdfPCell();
		cell.setColspan(5);
		cell.setBorder(PdfPCell.RIGHT);
		cell.setBorderWidthBottom(0.5f);
		cell.setPaddingBottom(2f);
		cell.setPaddingTop(-2f);
		cell.addElement(new Paragraph("Órgão Expedidor", tinyFont));
		cell.addElement(new Paragraph(this.proposta.getDocOrgaoExpedidorConjuge(), smallFont6));
		table.addCell(cell);

		cell = new PdfPCell();
		cell.setColspan(1);
		cell.setBorder(PdfPCell.RIGHT);
		cell.setBorderWidthBottom(0.5f);
		cell.setPaddingBottom(2f);
		cell.setPaddingTop(-2f);
		cell.addElement(new Paragraph("UF", tinyFont));
		cell.addElement(new Paragraph(this.proposta.getDocUfConjuge(), smallFont6));
		table.addCell(cell);

		cell = new PdfPCell();
		cell.setColspan(6);
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.setBorderWidthBottom(0.5f);
		cell.setPaddingBottom(2f);
		cell.setPaddingTop(-2f);
		cell.addElement(new Paragraph("Data de Expedição", tinyFont));
		cell.addElement(new Paragraph(this.proposta.getDocExpedicaoConjuge(), smallFont6));
		table.addCell(cell);

		PdfPCell dadosTable = new PdfPCell(table);
		dadosTable.setBorder(PdfPCell.NO_BORDER);
		dadosTable.setBorderWidthBottom(1f);

		return dadosTable;
	}




	/**
	 * Coverage table. First it copies capital and premium from the model's item lists into a 17 by
	 * 8 matrix. Then it draws a nine-column grid: a label column plus four capital/premium pairs
	 * for VG holder, VG spouse, AP holder and AP spouse. Matrix column c prints in grid column
	 * c+1. A zero means nothing was found and prints blank.
	 */
	private PdfPCell getEspecificacaoCoberturas()
			throws MalformedURLException, IOException, DocumentException {

		// Row indexes used below: 0 death, 3 IEA, 4 IPDF, 5 accidental death, 6 IPA, 7 IPAM, 8
		// ILPD, 9 DIT, 10 DMH, 12 funeral guarantee, 13 Serit, 14 funeral aid, 15 congenital
		// diseases, 16 contract termination. No loop writes rows 1, 2 and 11.
		int maxRows = 17;
		int maxColumns = 8;
		// Columns 0 and 1 hold VG holder capital and premium, 2 and 3 the VG spouse, 4 and 5 the
		// AP holder, and 6 and 7 the AP spouse. A new Java array starts at 0.0, which the printing
		// code treats as empty.
		double[][] matrizCoberturaValores = new double[maxRows][maxColumns];

		// VG items fill columns 0 to 3. The tests are independent ifs, so an item that matches two
		// tests writes two cells, and a later item of the same type overwrites an earlier one.
		for (Iterator<ItemCobertura> it = proposta.getItemsCoberturaVidaGrupo().iterator(); it.hasNext();) {
			ItemCobertura item = it.next();

			// MORTE
			if (item.getTipo().equals("Morte (Básica)")) {
				// Matched by exact type text; a type that differs in spacing or accents is not
				// recognised and its row stays blank.
				matrizCoberturaValores[0][0] = item.getImportSegurada();
				matrizCoberturaValores[0][1] = item.getPremio();
			}

			// The spouse's basic death cover goes to the VG spouse pair of the same row 0.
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
				// Holder IPA: the type must contain "IPA" but neither "Cônjuge" nor "IPAM". "IPA"
				// lands here, an IPAM type goes to row 7, and a spouse IPA goes to columns 2 and
				// 3.
				matrizCoberturaValores[6][0] = item.getImportSegurada();
				matrizCoberturaValores[6][1] = item.getPremio();
			}

			// IPA Conjuge
			if (item.getTipo().contains("IPA") && item.getTipo().contains("Cônjuge")) {
				// The spouse IPA test matches any type containing both "IPA" and "Cônjuge",
				// including one that also contains "IPAM".
				matrizCoberturaValores[6][2] = item.getImportSegurada();
				matrizCoberturaValores[6][3] = item.getPremio();
			}

			// IPAM
			if (item.getTipo().startsWith("IPAM")) {
				// Holder IPAM is matched by prefix rather than equality, so any suffix after
				// "IPAM" still counts.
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

		// AP items fill columns 4 to 7 of rows 5, 6, 7 and 10, with the same independent-if
		// matching as the VG loop.
		for (Iterator<ItemCobertura> it = proposta.getItemsCoberturaAPP().iterator(); it.hasNext();) {
			ItemCobertura item = it.next();

			// Morte Acidental
			if (item.getTipo().equals("Morte Acidental (Básica)")) {
				// Basic accidental death goes to the AP holder pair of row 5, and its spouse
				// variant to the AP spouse pair.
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
				// Holder IPA in the AP columns uses the same test as the VG loop and does not
				// require "AP" in the type.
				matrizCoberturaValores[6][4] = item.getImportSegurada();
				matrizCoberturaValores[6][5] = item.getPremio();
			}

			// IPA Conjuge
			if (item.getTipo().contains("IPA") && item.getTipo().contains("AP")
					&& item.getTipo().contains("Cônjuge")) {
				// The spouse IPA in the AP columns also needs "AP" somewhere in the type text.
				matrizCoberturaValores[6][6] = item.getImportSegurada();
				matrizCoberturaValores[6][7] = item.getPremio();
			}

			// IPAM
			if (item.getTipo().contains("IPAM") && item.getTipo().contains("AP")) {
				// AP IPAM matches when the type contains both "IPAM" and "AP", not by prefix as in
				// the VG loop.
				matrizCoberturaValores[7][4] = item.getImportSegurada();
				matrizCoberturaValores[7][5] = item.getPremio();
			}

			// DMH
			if (item.getTipo().equals("Despesas Médicas e Hospitalares")) {
				// Medical and hospital expenses are matched by exact text into the AP holder pair
				// of row 10.
				matrizCoberturaValores[10][4] = item.getImportSegurada();
				matrizCoberturaValores[10][5] = item.getPremio();
			}

		}

		// The DIT/Serit list fills row 13 for Serit and row 9 for DIT. For both, the capital comes
		// from the model's own capital field and only the premium comes from the item.
		for (Iterator<ItemPremio> it = proposta.getItemsDitSerit().iterator(); it.hasNext();) {
			ItemPremio item = it.next();

			// Serit
			if (item.getTipo().startsWith("Unimed SERIT")) {
				// Serit capital and premium go to the AP holder columns when the chosen module
				// text contains "AP", and to the VG holder columns otherwise, i.e. [13][4]/[13][5]
				// or [13][0]/[13][1].
				if (proposta.getSeritModuloCobertura().contains("AP")) {
					matrizCoberturaValores[13][4] = proposta.getSeritCapitalSegurado();
					matrizCoberturaValores[13][5] = item.getPremio();

				} else {
					matrizCoberturaValores[13][0] = proposta.getSeritCapitalSegurado();
					matrizCoberturaValores[13][1] = item.getPremio();

				}
			}

			// Dit
			if (item.getTipo().equals("Unimed DIT")) {
				// DIT always lands in the AP holder columns of row 9.
				matrizCoberturaValores[9][4] = proposta
						.getDitCapitalSegurado();
				matrizCoberturaValores[9][5] = item.getPremio();
			}
		}

		// Flags for the funeral-guarantee checkboxes drawn later: whether the guarantee was
		// contracted at all, and whether the family plan was chosen.
		boolean isAssistContratado = false;
		boolean isFamiliar = false;
		// Scans the assistance items a second time; the amounts of the other assistances are
		// printed later by getAssistencias, not here.
		for (Iterator<ItemPremio> it = proposta.getItemsUnimedAssist().iterator(); it.hasNext();) {
			ItemPremio item = it.next();

			// Counts only items of the funeral-guarantee type, and only when the model's
			// funeral-guarantee choice is not "Não Contratada".
			if (item.getTipo().startsWith("Unimed Garantia Funeral")
					&& !proposta.getUnimedGarantiaFuneral().equals(
							"Não Contratada")) {
				isAssistContratado = true;
				
				
				//Capital Funeral
				if(item.getTipo().contains("Familiar")) {
					// A type containing "Familiar" checks the family box; otherwise the individual
					// box is checked later.
					isFamiliar=true;					
				}
				
				double capitalFuneral = 0;
				// The capital is parsed out of the type text. The substring starts one character
				// before the first "$", at the "R" of "R$", so a type ending in "R$ 5.000,00"
				// passes "R$ 5.000,00" to Formatter.currency.
				int indexStartFineral = item.getTipo().indexOf("$");
				String valCapitalSegurado = item.getTipo().substring(
						indexStartFineral - 1);
				
				// A failed parse is ignored and the capital stays 0, so the capital prints blank
				// while the premium still prints.
				try {
					capitalFuneral = Formatter.currency(valCapitalSegurado);
				} catch (Exception e) {
				}				
					
				// With a VG plan the funeral guarantee goes to the VG holder columns; without one
				// it goes to the AP holder columns.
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
		// Nine relative widths: the label column is 1.85 and each value column 0.90. Out of 9.05,
		// the label takes about 20 percent and each value column about 10 percent.
		table.setWidths(new float[] { 1.85f, 0.90f, 0.90f, 0.90f, 0.90f, 0.90f, 0.90f, 0.90f, 0.90f });
	

		// CABEÇALHO
		Chunk espCob = new Chunk("Especificação das Coberturas, Capitais e Prêmios - R$",microFontBold);
		Chunk hatchedFields = new Chunk("(Os campos hachurados não devem ser preenchidos)", tinyFont);
		
		Paragraph pHeader = new Paragraph();
		pHeader.add(espCob);
		pHeader.add(hatchedFields);
		
		PdfPCell cellHeader = new PdfPCell();
		cellHeader.addElement(pHeader);
		cellHeader.setBorder(0);
		cellHeader.setPaddingTop(-6);
		cellHeader.setBorderWidthBottom(1);
		cellHeader.setPaddingBottom(3.5f);
		cellHeader.setColspan(10);

		table.addCell(cellHeader);


		// ********* REGISTRA CELULAS DO COLS 1,3  ***********
		Paragraph p = new Paragraph("Coberturas", tinyFont);
		p.setAlignment(Element.ALIGN_CENTER);
		PdfPCell cellCoberturas = new PdfPCell(p);		
		cellCoberturas.setBorderWidthTop(0);
		cellCoberturas.setBorderWidthLeft(0);
		cellCoberturas.setBorderWidthRight(2);
		cellCoberturas.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellCoberturas.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellCoberturas.setPaddingTop(0);
		cellCoberturas.setPaddingBottom(2);
		// The "Coberturas" heading spans the three header rows (plan boxes, holder/spouse,
		// capital/premium), so each of those rows carries eight cells instead of nine.
		cellCoberturas.setRowspan(3);
		table.addCell(cellCoberturas);

		// ********* REGISTRA CELULAS DO COL 2/4  ***********
		PdfPTable tableTit = new PdfPTable(2);

		// The VG box is checked whenever the VG plan is anything other than "Não Contratado". The
		// "VG Multivida Empresa" box beside it is always unchecked.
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
		// The VG group spans the four VG columns. Its 2-point right border is the heavy divider
		// between the VG and AP halves.
		cell.setColspan(4);
		cell.setBorderWidthRight(2);
		table.addCell(cell);


		// ********* REGISTRA CELULAS DO COL 5/6  ***********
		PdfPTable tableAcident = new PdfPTable(3);

		PdfPCell cell8 = getCheckOption(false, "AP (Subsídio)", tinyFont, 7);
		cell8.setPaddingLeft(5);
		cell8.setPaddingTop(-8);
		tableAcident.addCell(cell8);

		// Of the three AP options, only "AP Premiável" can be checked, when the AP plan is not
		// "Não Contratado". The other two are fixed unchecked, and their negative paddings only
		// shift them sideways.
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
		cell.setColspan(4);
		// The AP group spans the last four columns and has no right border, because it ends at the
		// table's edge.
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
		// The holder and spouse headings each span one capital/premium pair. A 2-point right
		// border closes each pair, except the last heading, which ends at the table's edge.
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
		// Capital cells keep the default thin right border, while premium cells get 2 points, so
		// the heavy lines fall after each premium column.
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
		// Every coverage row from here on covers nine columns: the label, then eight value cells
		// or hatched blocks (light grey, colspan 2) for pairs that must not be filled. A row is
		// complete only when its colspans add up to nine.
		cellMortePremio.setBorderWidthTop(0);
		cellMortePremio.setBorderWidthLeft(0);
		cellMortePremio.setBorderWidthRight(2);
		cellMortePremio.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellMortePremio.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellMortePremio.setPaddingTop(0);
		cellMortePremio.setPaddingBottom(2);
		table.addCell(cellMortePremio);

		// A zero prints as an empty string; any other amount goes through Formatter.currency.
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

		// Spouse capitals are first rounded half-up to two decimals by Formatter.parametricRound,
		// so 1234.567 prints as the currency form of 1234.57.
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


		// The death row has no AP values: the AP holder pair and the AP spouse pair are each a
		// single hatched block of colspan 2.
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
		// The LIGHT_GRAY background marks the hatched fields that the table heading tells the
		// reader not to fill.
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
		// "Morte Complementar" row: a blank VG holder pair, then hatched blocks for the VG spouse,
		// AP holder and AP spouse pairs. No matrix value is printed on this row.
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
		// Accidental complementary death: both VG pairs are hatched, the AP holder pair is two
		// blank cells, and the AP spouse pair is hatched.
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

		// IEA fills only the VG pairs, from row 3, columns 0 to 3. Both AP pairs are hatched.
		String msgTitularIEAValCapital = ((matrizCoberturaValores[3][0] != 0) ? Formatter.currency(matrizCoberturaValores[3][0]) : "");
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
		// IPDF has only the VG holder pair, from row 4; the spouse pair and both AP pairs are
		// hatched.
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
		// Accidental death is an AP-only line: both VG pairs are hatched, and the AP holder and
		// spouse pairs come from row 5.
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
		// IPA is the only line with all eight value cells, taken from matrix row 6 in column order
		// 0 to 7. The local names that mention DMH or product still hold IPA values.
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
		// IPAM: the VG holder pair comes from row 7, the VG spouse is hatched, the AP holder pair
		// comes from row 7 columns 4 and 5, and the AP spouse is hatched.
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

		// Unlike its neighbours, this zero test passes the premium through
		// Formatter.roundWithPlaces with one decimal place, so a premium that rounds to 0.0 at one
		// place is left blank.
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
		// ILPD: the VG holder pair comes from row 8, and the other three pairs are hatched.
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
		// DIT: both VG pairs are hatched, the AP holder pair comes from row 9, and the AP spouse
		// pair is hatched.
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
		// DMH has the same shape as DIT, with the AP holder pair taken from row 10.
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
		// DMHO keeps the DIT shape, but no loop writes row 11, so its AP holder cells print blank.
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

		
		String msgFamiliaCapitalDMHO = ((matrizCoberturaValores[11][4] != 0) ? Formatter.currency(matrizCoberturaValores[11][4]) : "");	
		cellDMHODados = new PdfPCell(new Paragraph(msgFamiliaCapitalDMHO, tinyFont));
		cellDMHODados.setBorderWidthTop(0);
		cellDMHODados.setBorderWidthLeft(0);			
		cellDMHODados.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellDMHODados.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDMHODados.setPaddingTop(0);
		cellDMHODados.setPaddingBottom(2);		
		table.addCell(cellDMHODados);

		
		String msgFamiliaPremioDMHO = ((matrizCoberturaValores[11][5] != 0) ? Formatter.currency(matrizCoberturaValores[11][5]) : "");		
		cellDMHODados = new PdfPCell(new Paragraph(msgFamiliaPremioDMHO, tinyFont));
		cellDMHODados.setBorderWidthTop(0);
		cellDMHODados.setBorderWidthLeft(0);
		cellDMHODados.setBorderWidthRight(2);		
		cellDMHODados.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellDMHODados.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDMHODados.setPaddingTop(0);
		cellDMHODados.setPaddingBottom(2);		
		table.addCell(cellDMHODados);

		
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
		// The label cell of this row is itself a small two-column table: the title on top, with
		// the Individual and Familiar boxes below it.
		PdfPCell cellGarantiaFuneral = new PdfPCell(new Paragraph("Garantia Funeral", tinyFont));
		cellGarantiaFuneral.setColspan(2);
		cellGarantiaFuneral.setBorder(0);
		cellGarantiaFuneral.setPaddingTop(0);
		cellGarantiaFuneral.setPaddingBottom(0);		
		tableAuxGarantFun.addCell(cellGarantiaFuneral);

		// Individual is checked when a funeral guarantee was found and it is not the family plan;
		// Familiar is checked when it is. With no such item, both stay unchecked.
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



		// Funeral-guarantee row: the VG holder pair comes from row 12, the VG spouse is hatched,
		// the AP holder pair comes from row 12 columns 4 and 5, and the AP spouse is hatched.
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
		// The VG premium is cleared again when no VG plan was contracted; in that case the loop
		// above already wrote the amounts to the AP columns.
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
		// Module B is chosen by a "B" anywhere in the module text, and any other contracted module
		// checks "Módulo A". "Não Contratado" checks neither.
		boolean moduloB = proposta.getSeritModuloCobertura().contains("B");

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
		// Serit row: the VG holder pair comes from row 13, the VG spouse is hatched, the AP holder
		// pair comes from row 13 columns 4 and 5, and the AP spouse is hatched. Only one of the
		// two holder pairs can be non-zero, as chosen earlier.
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
		// Funeral aid: the VG holder pair comes from row 14, and the other three pairs are
		// hatched.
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
		// Congenital diseases: the VG holder pair comes from row 15, followed by hatched blocks
		// for the VG spouse and AP holder pairs.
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


		// Despite its name, this hatched block closes the congenital-diseases row as the AP spouse
		// pair.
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
		// Contract termination: the VG holder pair comes from row 16, and the other pairs are
		// hatched.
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
		// Serious diseases have no matrix row: both VG holder cells always hold empty strings, and
		// the other three pairs are hatched.
		cellDGTitular.setBorderWidthTop(0);
		cellDGTitular.setBorderWidthLeft(0);
		cellDGTitular.setBorderWidthRight(2);
		cellDGTitular.setHorizontalAlignment(Element.ALIGN_LEFT);
		cellDGTitular.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cellDGTitular.setPaddingTop(0);
		cellDGTitular.setPaddingBottom(2);		
		table.addCell(cellDGTitular);

		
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
		// Label cell of the totals row: "Prêmio" beside the tiny "(1)" marker that the
		// total-premium formula refers to.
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
		cellPrem.setBorderWidthBottom(1);
		table.addCell(cellPrem);



		// Totals row: each pair becomes a hatched capital cell followed by that pair's premium
		// total, with a 1-point bottom rule under the whole row.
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
		// Running sums for the AP holder and AP spouse premium columns. The VG holder sum uses
		// totalDoPremio and the VG spouse sum uses totalCell2.
		double totalDoPremio3 = 0;
		double totalDoPremio4 = 0;
		double totalColuna = 0;

		// TOTAL DO PREMIO 1
		for (double[] val : matrizCoberturaValores) {
			// Sums matrix column 1 over all 17 rows, passing each value through
			// Formatter.truncateRound at two places first; rows never filled add 0. A death
			// premium of 10.00 and an IEA premium of 2.50 show the currency form of 12.50.
			totalColuna = val[1];
			totalDoPremio += Formatter.truncateRound(totalColuna, 2);	
		}	

		// Blank when the sum is zero at two places; formatted otherwise.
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
			// VG spouse total from column 3. Each term goes through Formatter.roundWithPlaces at
			// two places, not the truncateRound helper used for column 1.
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
			// AP holder total from column 5, which gathers DIT, DMH, IPA, IPAM and accidental
			// death, plus the funeral guarantee and Serit when they were placed there.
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
			// AP spouse total from column 7, which only accidental death and spouse IPA ever fill.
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

		// Wraps the nine-column grid as one borderless row of the outer table.
		cell = new PdfPCell(table);
		//Added table in Cell
		cell.setBorder(0);
		return cell;
	}



    /**
     * Assistance strip: seven blocks side by side (residential, the travel-plan picker, runner,
     * supporter, computer, birth basket and funeral). Each block has a label, a "Prêmio:" line, a
     * tiny footnote number and an amount. Only the first five read item premiums; the birth-basket
     * and funeral blocks are fixed text with unchecked boxes.
     */
    private PdfPCell getAssistencias() throws Exception {
        double vResidencial = 0;
        int vTipoUnimedAssist = 0;
        double vUnimedAssist = 0;
        double vCorredor = 0;
        double vTorcedor = 0;
        double vMicrocomputador = 0;

        // Each named assistance is matched by exact type. Anything else starting with the
        // assistance prefix is the travel plan and sets its plan code. When two items have the
        // same kind, the later one overwrites the earlier.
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
            	// Plan code by substring: "Assist Nacional" gives 1, "Internacional 5" gives 2,
            	// "Internacional 10" gives 3 and "Internacional 30" gives 4. A type with none of
            	// these keeps the previous code, 0 at first, which checks no box.
            	vTipoUnimedAssist = item.getTipo().contains("Assist Nacional") ? 1 : vTipoUnimedAssist;
            	vTipoUnimedAssist = item.getTipo().contains("Internacional 5") ? 2 : vTipoUnimedAssist;
            	vTipoUnimedAssist = item.getTipo().contains("Internacional 10") ? 3 : vTipoUnimedAssist;
            	vTipoUnimedAssist = item.getTipo().contains("Internacional 30") ? 4 : vTipoUnimedAssist;
            	// The premium is taken for every travel-plan item, even when no plan code was
            	// recognised.
            	vUnimedAssist = item.getPremio();
            }
        }

        PdfPTable table = new PdfPTable(7);
        // Seven relative widths summing to 12; the travel-plan picker gets 3.6 of them, or 30
        // percent.
        table.setWidths(new float[] { 1, 3.6f, .9f, 1F, 1.3f, 1.5f, 2.7f });
        table.setWidthPercentage(100f);

        PdfPCell celulaTitulo = new PdfPCell(new Paragraph("Assistências", microFontBold));
        celulaTitulo.setBorder(PdfPCell.NO_BORDER);
        celulaTitulo.setBorderWidthBottom(1);
        celulaTitulo.setPaddingBottom(3.5f);
        celulaTitulo.setColspan(7);
        table.addCell(celulaTitulo);

        // Each simple assistance block is a one-column table of four rows: name, "Prêmio:",
        // footnote and amount.
        PdfPTable tabelaRes = new PdfPTable(1);
        tabelaRes.setWidthPercentage(100);
        Paragraph parTituloRes = new Paragraph("Residencial", tinyFont);
        PdfPCell celulaTituloRes = new PdfPCell(parTituloRes);
        celulaTituloRes.setBorder(0);
        tabelaRes.addCell(celulaTituloRes);
        Paragraph parPremioRes = new Paragraph("Prêmio:", tinyFont);
        PdfPCell celulaPremioRes = new PdfPCell(parPremioRes);
        celulaPremioRes.setBorder(0);
        celulaPremioRes.setPaddingTop(-1);
        tabelaRes.addCell(celulaPremioRes);
        // Footnote numbers (2) to (8), in the 3 pt font, tie each block to the "(1)+(2)+...+(9)"
        // total formula in the premium summary.
        Paragraph parCodigoRes = new Paragraph("(2)", tinyFont3);
        PdfPCell celulaCodigoRes = new PdfPCell(parCodigoRes);
        celulaCodigoRes.setPaddingLeft(11);
        celulaCodigoRes.setPaddingTop(6);
        celulaCodigoRes.setBorder(0);
        tabelaRes.addCell(celulaCodigoRes);
        // A positive premium prints "R$  " followed by the currency text with its own "R$"
        // removed; zero or negative leaves just "R$  ".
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

        // Travel-plan picker with its own premium line; its right border separates it from the
        // runner block.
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
        // The birth basket always prints the fixed text "Prêmio: R$ " with no amount.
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
        // The funeral-assistance boxes in this strip are always unchecked; the coverage grid
        // carries the funeral-guarantee boxes.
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
        // Capital and premium here are fixed placeholders with no amounts.
        Paragraph parValorFun = new Paragraph("Capital: R$             Prêmio: R$      ", tinyFont);
        PdfPCell celulaValorFun = new PdfPCell();
        celulaValorFun.setBorder(0);
        celulaValorFun.setPaddingTop(-9);
        celulaValorFun.addElement(parValorFun);
        tabelaFun.addCell(celulaValorFun);
        PdfPCell celulaBlocoFun = new PdfPCell(tabelaFun);
        celulaBlocoFun.setBorder(0);
        table.addCell(celulaBlocoFun);

        // The whole strip becomes one outer-table row with a half-point bottom rule.
        PdfPCell celulaTabela = new PdfPCell(table);
        celulaTabela.setBorder(0);
        celulaTabela.setBorderWidthBottom(0.5f);
        return celulaTabela;
    }

    /**
     * Basic-basket strip of fifteen cells, all unchecked: value options, quantity options, type
     * options and the "(9)" footnote marker. It reads no model data.
     */
    private PdfPCell getTableCestaBasica() throws DocumentException {
        PdfPTable table = new PdfPTable(15);

        // Fifteen widths, one per cell, so the strip is a single row.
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
        // This one option uses getCheckOption rather than getCheckOptionAlign, so its box image
        // sits 2 points lower than its neighbours' boxes.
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
        // The "|" at the start of the text is a printed separator between groups of options.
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
        // The "(9)" marker in the 3 pt font with -5 left padding, which pulls it back against the
        // previous label.
        Paragraph parCodigo = new Paragraph("(9)", tinyFont3);
        PdfPCell celulaCodigo = new PdfPCell(parCodigo);
        celulaCodigo.setBorder(0);
        celulaCodigo.setPaddingBottom(3);
        celulaCodigo.setPaddingLeft(-5);
        table.addCell(celulaCodigo);

        PdfPCell celulaTabela = new PdfPCell(table);
        celulaTabela.setBorderWidthTop(0);
        celulaTabela.setBorderWidthRight(0);
        celulaTabela.setBorderWidthLeft(0);
        return celulaTabela;
    }


	
	/**
	 * Travel-plan picker: four plans in a two-by-two grid, a "(3)" marker and the premium.
	 * optionSelected is the 1-based plan code from getAssistencias, and 0 checks none.
	 */
	private PdfPCell getUnimedAssist(int optionSelected, double premio)
			throws MalformedURLException, IOException, DocumentException {

		PdfPTable unimedAssist = new PdfPTable(2);
		unimedAssist.setWidthPercentage(100);
		PdfPTable tableAssist = new PdfPTable(2);
		unimedAssist.setWidthPercentage(100);

		// Positions 1 to 4 in this array match the plan codes that getAssistencias derives from
		// the item type.
		String[] planos = { "Assist Nacional", "Assist Internacional 5", "Assist Internacional 10", "Assist Internacional 30" };

		PdfPCell cell;
		for (int i = 1; i <= planos.length; i++) {
			if (optionSelected == i) {
				// Element.ALIGN_BASELINE is passed where the helper expects the checkbox size, so
				// the constant's integer value becomes the box size in points.
				cell = getCheckOption(true, planos[i - 1], tinyFont, Element.ALIGN_BASELINE);
			} else {
				cell = getCheckOption(false, planos[i - 1], tinyFont, Element.ALIGN_BASELINE);
			}
			cell.setBorder(Rectangle.NO_BORDER);
			cell.setPaddingTop(-8);
			tableAssist.addCell(cell);
		}

		cell = new PdfPCell(tableAssist);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setColspan(2);
		unimedAssist.addCell(cell);



		// The "(3)" marker sits 35 points in from the left, under the plan boxes.
		Paragraph paragrahp = new Paragraph("(3)", tinyFont3);
		cell = new PdfPCell(paragrahp);
		paragrahp.setAlignment(Element.ALIGN_LEFT);
		cell.setPaddingLeft(35);
		cell.setBorder(Rectangle.NO_BORDER);
		unimedAssist.addCell(cell);

		paragrahp = new Paragraph("", tinyFont);
		cell = new PdfPCell(paragrahp);
		paragrahp.setAlignment(Element.ALIGN_LEFT);
		cell.setPaddingBottom(1);
		cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
		cell.setBorder(Rectangle.NO_BORDER);
		unimedAssist.addCell(cell);

		// A zero premium leaves "Prêmio:R$   "; a positive one appends the currency text with its
		// own "R$" removed.
		String premiostr = "R$   ";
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
	
	/**
	 * Premium summary row: total premium, billing periodicity, due day and rate table. The total
	 * adds every premium of the four item lists. VG premiums are added as they are, the others are
	 * each rounded to two places first, and the sum is truncated to two places before display.
	 */
	private PdfPCell getAssistenciasPremios() throws DocumentException, MalformedURLException, IOException {

		double premioTotal = 0.0;
		for (ItemCobertura itemCoberturaVidaGrupo : proposta.getItemsCoberturaVidaGrupo()) 
			premioTotal += itemCoberturaVidaGrupo.getPremio();
		for (ItemCobertura itemCoberturaAPP : proposta.getItemsCoberturaAPP()) 
			premioTotal += Formatter.roundWithPlaces(itemCoberturaAPP.getPremio(), 2);
		for(ItemPremio itemSeguroDITSerit : proposta.getItemsDitSerit())
			premioTotal += Formatter.roundWithPlaces(itemSeguroDITSerit.getPremio(), 2);
		for(ItemPremio itemFzPremio : proposta.getItemsUnimedAssist())
			premioTotal += Formatter.roundWithPlaces(itemFzPremio.getPremio(), 2);

		// Four relative columns of 0.9, 2.1, 1 and 0.5: total, periodicity, due day and rate
		// table.
		PdfPTable itemTable = new PdfPTable(4);
		itemTable.setWidthPercentage(100);
		itemTable.setWidths(new float[] { 0.9f, 2.1f, 1f, 0.5f });

		PdfPTable internalTable = new PdfPTable(2);
		internalTable.setWidthPercentage(100);

		// Marker formula listing footnotes (1) to (9), which the strips above print beside their
		// amounts.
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

		// The total goes through Formatter.truncate at two places and then Mask.maskMoney. For
		// example, VG 10.00, AP 5.25 and assistance 3.10 sum to 18.35 and print in money form.
		double valorTruncado = Formatter.truncate(premioTotal, 2);
		paragraph = new Paragraph(Mask.maskMoney(valorTruncado), tinyFontBold);
		cell = new PdfPCell(paragraph);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cell.setBorder(Rectangle.NO_BORDER);
		internalTable.addCell(cell);

		cell = new PdfPCell(internalTable);
		cell.setBorder(Rectangle.RIGHT);
		itemTable.addCell(cell);

		// getItemPeriodicidade must be set, because its name picks the checked periodicity.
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
		// The rate-table value is the display text of the model's factor item, so getItemFator
		// must be set.
		cell.addElement(new Paragraph(proposta.getItemFator().getDisplayText(),microFont));
		itemTable.addCell(cell);


		cell = new PdfPCell(itemTable);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setBorderWidthBottom(1);
		return cell;
	}
	/**
	 * Six periodicities, checked by exact name: "Trimestral" checks the third, and an unknown or
	 * differently spelled name checks none. The widths sum to about 0.99, and iText uses them only
	 * as proportions.
	 */
	private PdfPCell getPeriodicidadeCobranca(String nomePeriodicidade) throws DocumentException, MalformedURLException, IOException {
		PdfPTable periodicidadeTable = new PdfPTable(6);
		periodicidadeTable.setWidthPercentage(100);
		periodicidadeTable.setWidths(new float[] { 0.1387f, 0.1656f, 0.1656f, 0.2215f, 0.1718f, 0.1283f });

		PdfPCell cell = new PdfPCell(new Paragraph("Periodicidade para Cobrança Individual", tinyFont));
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setColspan(6);
		periodicidadeTable.addCell(cell);

		String[] periodicidades = { "Mensal", "Bimestral", "Trimestral", "Quadrimestral", "Semestral", "Anual" };

		// Adiciona opções de confirmação no PDF
		for (int i = 1; i <= periodicidades.length; i++) {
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

	/**
	 * Direct-debit block: the bank picker, the agency, the account with its check digit, and the
	 * boleto-by-email question. getBancos maps the model's bank name to a 1-based position.
	 */
	private PdfPCell getDebitoAutomatico() throws MalformedURLException, IOException, DocumentException {
		PdfPTable debitoAutomaticoTable = new PdfPTable(3);
		debitoAutomaticoTable.setWidthPercentage(100);
		debitoAutomaticoTable.setWidths(new float[] { 0.75f, 0.10f, 0.15f });

		PdfPCell cell = new PdfPCell();
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setBorderWidthBottom(1);
		cell.setColspan(3);
		cell.addElement(new Paragraph("Débito Automático em C/C (Cobrança Individual)",microFontBold));
		cell.setPaddingBottom(3.5f);
		debitoAutomaticoTable.addCell(cell);

		// getBanco must be non-null, because every test below calls methods on it.
		String bancoSelecionado =  proposta.getBanco();

		// A última regra que casar define a opção
		int option = 0;
		
		// Example of the matching: a name containing "Uniprime" ends as 10 whatever its prefix. A
		// name that matches no test leaves 0, and no bank is checked.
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
		// Matched anywhere in the name, so the numeric prefix does not decide this entry;
		// getBancos prints the name's first three characters beside the label instead.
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
		// The agency prints as stored, in the 5 pt microFont.
		internaltableCell.addElement(new Paragraph(proposta.getAgencia(),microFont));
		debitoAutomaticoTable.addCell(internaltableCell);

		String dadosBanco = " ";
		
		// The account line is blank only when the first-instalment and later-instalment payment
		// ids are both 25. In every other case it prints the account, a hyphen and the digit, so
		// "12345" and "6" give "12345-6".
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

		// The boleto question always prints with both boxes unchecked and spans all three columns.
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

	/**
	 * Ten banks in a five-column table, so two rows of five. The underlined code line appears only
	 * on positions 5 and 10.
	 */
	private PdfPCell getBancos(int optionSelected) throws BadElementException, IOException {
		PdfPTable bancosTable = new PdfPTable(5);
		bancosTable.setWidthPercentage(100);

		// Labels are in position order: position n in this array is option n from
		// getDebitoAutomatico.
		String[] arrBancos = { 
				"001 Banco do Brasil", "033 Santander", "041 Banrisul", "237 Bradesco", "Unicred ", 
				"341 Banco Itaú", "399 HSBC", "748 Bansicredi", "756 Bancoob", "Uniprime" 
				};

		PdfPCell cell;

		String banco = "";
		// For positions 5 and 10, the first three characters of the model's bank name are shown
		// after the label, with two leading spaces and trailing spaces. A name beginning "136"
		// shows "  136" followed by blanks on the underline.
		if (optionSelected == 10 || optionSelected == 5) {
			String bancoSelecionado = 	proposta.getBanco();
			
			banco = "  " + bancoSelecionado.substring(0,3) + "            ";
		}

		for (int i = 1; i <= arrBancos.length; i++) {
			// A box is checked only when its position equals optionSelected and the two payment
			// ids are not both in {25, 100}. If the first-instalment id is 25 or 100 and the
			// later-instalment id is too, no box is checked.
			if (optionSelected == i && !((proposta.getIdFormaPagamentoPrimeiraParcela() == 25 || proposta.getIdFormaPagamentoPrimeiraParcela() == 100)
					&& (proposta.getIdFormaPagamentoParcelas() == 25 || proposta.getIdFormaPagamentoParcelas() == 100))) 
			{
				cell = getCheckOptionBank(true, arrBancos[i - 1], tinyFont, Element.ALIGN_BASELINE, banco, i);
			} else 
			{
				// Unchecked entries receive a run of spaces as the description. getCheckOptionBank
				// adds it only for positions 5 and 10, so those two show an empty underline.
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
	/**
	 * Boleto-by-email question with "Sim" and "Não", both always unchecked, followed by an empty
	 * fourth cell that completes the four-column row.
	 */
	private PdfPCell getOpcaoBoleto(boolean isColspan) throws DocumentException, MalformedURLException, IOException {
		PdfPTable boleto = new PdfPTable(4);
		boleto.setWidthPercentage(100);
		// Widths 0.2, 0.05, 0.05 and 0.6: the question takes about 22 percent, and the empty last
		// cell takes the remaining two thirds.
		boleto.setWidths(new float[] { 0.2f, 0.05f, 0.05f, 0.6f });

		PdfPCell cell = new PdfPCell();
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setPaddingTop(0);
		cell.setPaddingBottom(2);
		cell.addElement(new  Paragraph("Deseja receber seu boleto por e-mail?", tinyFont));
		boleto.addCell(cell);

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

	
	
	
	
	
	/**
	 * Beneficiary table: a header row, then data rows of name, relationship and participation
	 * padded with blank rows to exactly four, then a "Total" row showing 100%.
	 */
	private PdfPCell getBeneficiarios(ItemBeneficiario[] beneficiarios) throws DocumentException, IOException
	{
		// A null array is treated as an empty one.
		if(beneficiarios==null)
			beneficiarios=new ItemBeneficiario[0];
		
		PdfPTable table=new PdfPTable(3);
		table.setWidthPercentage(100f);
		// Name 60 percent, relationship 20 and participation 20.
		table.setWidths(new float[]{0.6f, 0.2f, 0.2f});
		PdfPCell cell=null;
		Paragraph paragraph=null;
		
		cell=new PdfPCell(new Paragraph("Dados do(s) Beneficiário(s)", microFontBold));
		cell.setBorder(0);
		cell.setBorderWidthBottom(1f);
		cell.setPaddingBottom(3.5f);
		cell.setColspan(3);
		table.addCell(cell);
		
		cell=new PdfPCell(new Paragraph("Nome", tinyFont));
		cell.setBorder(0);
		cell.setBorderWidthRight(0.5f);
		table.addCell(cell);
		
		cell=new PdfPCell(new Paragraph("Grau de Parentesco",tinyFont));
		cell.setBorder(0);
		cell.setBorderWidthRight(0.5f);
		table.addCell(cell);
		
		cell=new PdfPCell(new Paragraph("% de Participação", tinyFont));
		cell.setBorder(0);
		table.addCell(cell);
		
		// at most four beneficiaries are listed; the remaining rows are filled with blanks
		int iCell=4;
		// iCell starts at 4 and drops by one for each printed beneficiary. With two beneficiaries,
		// two blank rows follow; with six, four print and no blank row is added.
		for(int i=1; i<=beneficiarios.length && i<=4; i++)
		{
			ItemBeneficiario beneficiario=beneficiarios[i-1];
		    
			cell=new PdfPCell(new Paragraph(beneficiario.getNomeBeneficiario(), microFont));
			cell.setBorder(0);
			cell.setBorderWidthBottom(0.5f);
			cell.setBorderWidthRight(0.5f);
			table.addCell(cell);
			
			cell=new PdfPCell(new Paragraph(beneficiario.getGrauParentesco(), microFont));
			cell.setBorder(0);
			cell.setBorderWidthBottom(0.5f);
			cell.setBorderWidthRight(0.5f);
			table.addCell(cell);
			
			// DecimalFormat("0.00") always gives two decimals, using the default locale's
			// separator. 33.333 gives 33.33 (33,33 in a Portuguese locale), and 50 gives 50.00.
			DecimalFormat format=new DecimalFormat("0.00");
			String participacao=format.format(beneficiario.getPorcentagemParticipacao());
			
			cell=new PdfPCell(new Paragraph(participacao+"",microFont));
			cell.setBorder(0);
			cell.setBorderWidthBottom(0.5f);
			cell.setHorizontalAlignment(Chunk.ALIGN_CENTER);
			table.addCell(cell);
			iCell--;
		}
		
		// Each filler row has the same three cells and rules as a data row, holding a space, so
		// the grid keeps four equal rows.
		for(int i=0; i < iCell; i++)
		{
			cell=new PdfPCell(new Paragraph(" ", microFont));
			cell.setBorder(0);
			cell.setBorderWidthBottom(0.5f);
			cell.setBorderWidthRight(0.5f);
			table.addCell(cell);
			
			cell=new PdfPCell(new Paragraph(" ", microFont));
			cell.setBorder(0);
			cell.setBorderWidthBottom(0.5f);
			cell.setBorderWidthRight(0.5f);
			table.addCell(cell);
			
			cell=new PdfPCell(new Paragraph(" ", microFont));
			cell.setBorder(0);
			cell.setBorderWidthBottom(0.5f);
			cell.setHorizontalAlignment(Chunk.ALIGN_CENTER);
			table.addCell(cell);
		}
		
		cell=new PdfPCell(new Paragraph(" ", tinyFont));
		cell.setBorder(0);
		table.addCell(cell);
		
		// The arrow image is scaled to fit 45 by 6 points.
		Image seta = getSeta();
		seta.scaleToFit(45, 6);
		
		// The arrow is placed as an image chunk offset 52.5 points to the right and 0.5 down from
		// its place after the "Total" text.
		Chunk chunk=new Chunk(seta,52.5f,-0.5f);
		Chunk chunkTxt=new Chunk("Total", tinyFont);
		paragraph = new Paragraph(chunkTxt);
		paragraph.add(chunk);
		
		cell=new PdfPCell(paragraph);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setVerticalAlignment(Element.ALIGN_TOP);
		cell.setBorder(0);
		cell.setPaddingTop(0.5f);
		cell.setPaddingBottom(2.5f);
		table.addCell(cell);
		
		// The total is the fixed text "100%", not a sum of the printed shares.
		cell=new PdfPCell(new Paragraph("100%", tinyFont));
		cell.setBorder(0);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setVerticalAlignment(Element.ALIGN_TOP);
		cell.setPaddingTop(0.5f);
		cell.setPaddingBottom(2.5f);
		table.addCell(cell);
		
		cell = new PdfPCell(table);
		cell.setBorder(0);
		cell.setBorderWidthBottom(1f);
		return cell;
	}	
	
	/**
	 * Date and signature row, used on both pages. The left cell holds the signature date from the
	 * database; the right cell holds the signature added by the inherited addSignature.
	 */
	private PdfPCell getAssinatura()
	{
		PdfPTable table=new PdfPTable(2);
		table.setWidthPercentage(100f);
		
		PdfPCell cellDateSign=new PdfPCell();
		cellDateSign.setPaddingTop(10f);
		cellDateSign.setVerticalAlignment(Element.ALIGN_BOTTOM);
		
		// Queried on every call, so each page's copy reads the database again.
		String dataAssinatura=DateUtil.getStringDate(mPropostasDbDao.getSignatureDate(proposta.getId()));
		
		cellDateSign.setBorder(0);
		Paragraph paragraphDataAss = new Paragraph(dataAssinatura, smallFont);
		paragraphDataAss.setAlignment(Chunk.ALIGN_CENTER);
		cellDateSign.addElement(paragraphDataAss);
		
		table.addCell(cellDateSign);		
		
		PdfPCell cellAssinatura = new PdfPCell();
		// Any exception from addSignature is swallowed and the cell stays empty, so a failed
		// signature step does not stop the PDF.
		try {
			addSignature(cellAssinatura);
		} catch (Exception e) {}
		
		cellAssinatura.setBorder(0);
		table.addCell(cellAssinatura);
		
		PdfPCell mCell=new PdfPCell(table);
		mCell.setBorder(0);
		mCell.setPaddingTop(5f);
		return mCell;
	}
	
	/**
	 * Two captioned lines under the signature row: "Local e Data" on the left, and the proponent's
	 * signature with a reminder on the right.
	 */
	private PdfPCell getAssinaturaLinha()
	{
		PdfPTable table = new PdfPTable(2);
		table.setWidthPercentage(100f);
		
		// Negative top padding pulls the lines up under the signature row: -5 when res is 1, and
		// -8 otherwise.
		float paddingTop=(res == 1) ? -5f : -8f;
		PdfPCell cellLinha=new PdfPCell();
		cellLinha.setPaddingTop(paddingTop);
		cellLinha.setVerticalAlignment(Element.ALIGN_BOTTOM);
		
		cellLinha.setBorder(0);
		// A row of underscores in the 5 pt font forms the line above each caption.
		Paragraph paragraph=new Paragraph("_____________________________________________________________________________", microFont);
		paragraph.setAlignment(Chunk.ALIGN_CENTER);
		cellLinha.addElement(paragraph);
		
		Paragraph paragraph0=new Paragraph("Local e Data", smallFont6);
		paragraph0.setAlignment(Chunk.ALIGN_CENTER);
		cellLinha.addElement(paragraph0);
		
		cellLinha.setPaddingBottom(11f);
		table.addCell(cellLinha);		
		
		cellLinha = new PdfPCell();
		cellLinha.setPaddingTop(paddingTop);
		cellLinha.setVerticalAlignment(Element.ALIGN_BOTTOM);
		cellLinha.setBorder(0);
		Paragraph paragraph2=new Paragraph("_____________________________________________________________________________", microFont);
		paragraph2.setAlignment(Chunk.ALIGN_CENTER);
		cellLinha.addElement(paragraph2);
		
		Paragraph paragraph3 = new Paragraph("Assinatura do Proponente", smallFont6);
		paragraph3.setAlignment(Chunk.ALIGN_CENTER);
		cellLinha.addElement(paragraph3);
		
		Paragraph paragraph4 = new Paragraph("(favor assinar frente e verso da proposta)", smallFont6);
		paragraph4.setAlignment(Chunk.ALIGN_CENTER);
		cellLinha.addElement(paragraph4);
		
		table.addCell(cellLinha);
		
		PdfPCell mCell=new PdfPCell(table);
		mCell.setBorder(0);
		return mCell;
	}

	/**
	 * Office, agent and broker grid with five relative columns. Two agent rows and two broker rows
	 * each show a code and name and a percentage; the broker rows also show the masked CPF/CNPJ
	 * and the registration number. The second agent and the second broker print blanks when their
	 * code is empty.
	 */
	public PdfPCell getTableDadosEscritorio() throws DocumentException {
		PdfPTable table=new PdfPTable(5);
		table.setWidthPercentage(100f);
		// The widths sum to about 0.94, and iText uses them only as proportions.
		table.setWidths(new float[]{0.2194f, 0.2380f, 0.2065f, 0.1020f, 0.1716f});
		PdfPCell cell=null;
		
		cell=new PdfPCell(new Phrase("Dados do Escritório Regional / Agenciador / Corretor", microFontBold));
		cell.setBorderWidthLeft(0);
		cell.setBorderWidthRight(0);
		cell.setBorderWidthTop(0);
		cell.setBorderWidthBottom(1f);
		cell.setPaddingBottom(3.5f);
		cell.setColspan(5);
		table.addCell(cell);	
		
		cell=new PdfPCell(new Paragraph("Código do E.R.", microFont));
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		cell.setBorderWidthBottom(0f);
		table.addCell(cell);	
		
		cell=new PdfPCell(new Paragraph("Código e Nome completo do Agenciador", microFont));
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		cell.setBorderWidthBottom(0f);
		cell.setColspan(3);
		table.addCell(cell);	
		
		cell=new PdfPCell(new Paragraph("% sobre agenciamento", microFont));
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		cell.setBorderWidthBottom(0f);
		cell.setBorderWidthRight(0f);
		table.addCell(cell);
		
		// The office code is the branch number when the model has a branch item, and the broker's
		// own office code otherwise.
		int codigoER = 	(proposta.getItemFilial() != null && proposta.getItemFilial() != null) ? 
							proposta.getItemFilial().getNumeroFilial() : proposta.getCorretor().getCodER();
			
		cell=new PdfPCell(new Paragraph(String.valueOf(codigoER), microFont));
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		cell.setPaddingTop(-1f);
		// Rowspan 2 places the office code beside both agent rows.
		cell.setRowspan(2);
		table.addCell(cell);		

		cell=new PdfPCell(new Paragraph(proposta.getItemPrimAgenciador().getCodCorretor() + " - " + proposta.getItemPrimAgenciador().getNomeCorretor(), microFont));
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		cell.setColspan(3);
		table.addCell(cell);

		// The first agent gets 100 minus the second agent's share, formatted by
		// Formatter.formataComZerosADireita at two places. A share of 30 gives 70 for the first
		// agent, and the second row prints 30, so the two add to 100.
		cell=new PdfPCell(new Paragraph(""+Formatter.formataComZerosADireita(100.00-proposta.getParticipacaoAgenciador(), 2), microFont));
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		cell.setBorderWidthRight(0f);
		cell.setHorizontalAlignment(Chunk.ALIGN_CENTER);
		table.addCell(cell);
		
		String codCorretorSegAgenc = proposta.getItemSegAgenciador().getCodCorretor();
		
		// Util.isEmpty with true decides whether a second agent exists. If not, both its name cell
		// and its percentage cell hold a space.
		if(Util.isEmpty(codCorretorSegAgenc, true))
			cell=new PdfPCell(new Paragraph(" ", microFont));
		else
			cell=new PdfPCell(new Paragraph(codCorretorSegAgenc + " - " + proposta.getItemSegAgenciador().getNomeCorretor(), microFont));
		
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		cell.setColspan(3);
		table.addCell(cell);	
		
		if(Util.isEmpty(codCorretorSegAgenc, true))
			cell=new PdfPCell(new Paragraph(" ", microFont));
		else
			cell=new PdfPCell(new Paragraph(""+Formatter.formataComZerosADireita(proposta.getParticipacaoAgenciador(), 2), microFont));
		
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		cell.setBorderWidthRight(0f);
		cell.setHorizontalAlignment(Chunk.ALIGN_CENTER);
		table.addCell(cell);
		
		cell=new PdfPCell(new Paragraph("Código e Nome  do Corretor", microFont));
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		cell.setBorderWidthBottom(0f);
		cell.setColspan(2);
		table.addCell(cell);	
		
		cell=new PdfPCell(new Paragraph("CNPJ ou CPF/MF do Corretor", microFont));
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		cell.setBorderWidthBottom(0f);
		table.addCell(cell);	
		
		cell=new PdfPCell(new Paragraph("Nº de Registro na SUSEP", microFont));
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		cell.setBorderWidthBottom(0f);
		table.addCell(cell);
		
		cell=new PdfPCell(new Paragraph("% sobre corretagem", microFont));
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		cell.setBorderWidthBottom(0f);
		cell.setBorderWidthRight(0f);
		table.addCell(cell);	
		
		// The first broker's code and name span two columns. getItemPrimCorretor must be set,
		// because it is read without a check.
		cell=new PdfPCell(new Paragraph(proposta.getItemPrimCorretor().getCodCorretor() + " - " + proposta.getItemPrimCorretor().getNomeCorretor(), microFont));
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		cell.setPaddingBottom(-1f);
		cell.setColspan(2);
		table.addCell(cell);	
		
		int codTipoPessoaPrimCorretor = proposta.getItemPrimCorretor().getCodTipoPessoa(); 
		// Mask.setMaskCnpjCpf formats the document number according to the broker's person-type
		// code.
		cell=new PdfPCell(new Paragraph(Mask.setMaskCnpjCpf(proposta.getItemPrimCorretor().getCpfCnpj(), codTipoPessoaPrimCorretor), microFont));
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		table.addCell(cell);
		
		cell=new PdfPCell(new Paragraph(String.valueOf(proposta.getItemPrimCorretor().getCodSusepe()),microFont));
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		table.addCell(cell);
		
		// Brokers are split the same way as agents: the first gets 100 minus the second broker's
		// share.
		cell=new PdfPCell(new Paragraph(""+Formatter.formataComZerosADireita(100.00-proposta.getParticipacaoCorretor(), 2), microFont));
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		cell.setBorderWidthRight(0f);
		cell.setHorizontalAlignment(Chunk.ALIGN_CENTER);
		table.addCell(cell);
		
		
		// The second broker's code decides whether its name and its percentage print.
		String codCorretorSegCorret = proposta.getItemSegCorretor().getCodCorretor();
		
		if(Util.isEmpty(codCorretorSegCorret, true))
			cell = new PdfPCell(new Paragraph(" ", microFont));
		else
			cell = new PdfPCell(new Paragraph(proposta.getItemSegCorretor().getCodCorretor()+" - "+proposta.getItemSegCorretor().getNomeCorretor(), microFont));
		
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		cell.setBorderWidthBottom(1f);
		cell.setColspan(2);
		table.addCell(cell);	
		
		// The second broker's document and registration print even when its code is empty; only
		// its name and percentage are cleared.
		int codTipoPessoaSegCorretor = proposta.getItemSegCorretor().getCodTipoPessoa(); 
		String cnpjSegCorretor = Mask.setMaskCnpjCpf(proposta.getItemSegCorretor().getCpfCnpj(),codTipoPessoaSegCorretor);
		cell=new PdfPCell(new Paragraph(cnpjSegCorretor, microFont));
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		cell.setBorderWidthBottom(1f);
		table.addCell(cell);
		
		cell=new PdfPCell(new Paragraph(proposta.getItemSegCorretor().getCodSusepe(), microFont));
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		cell.setBorderWidthBottom(1f);
		table.addCell(cell);
		
		if(Util.isEmpty(codCorretorSegCorret, true))
			cell = new PdfPCell(new Paragraph(" ", microFont));
		else
			cell = new PdfPCell(new Paragraph(""+Formatter.formataComZerosADireita(proposta.getParticipacaoCorretor(), 2), microFont));
		
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		cell.setBorderWidthBottom(1f);
		cell.setBorderWidthRight(0f);
		cell.setHorizontalAlignment(Chunk.ALIGN_CENTER);
		table.addCell(cell);
		
		PdfPCell cellTabelaDados=new PdfPCell(table);
		cellTabelaDados.setBorderWidth(0f);
		return cellTabelaDados;
	}



    /**
     * Company footer of five bold 6 pt lines. Each line after the first has a spacing of -2 before
     * it, which pulls the lines together, and the last line adds 6 points after.
     */
    private PdfPCell getFooter() {
        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(100.0f);

        PdfPCell cell = new PdfPCell();
        cell.setBorder(0);
        cell.setPaddingTop(-4);
        cell.setPaddingLeft(4);

        Paragraph footer = new Paragraph("Companhia Exemplo S.A. |  CNPJ/MF: 00.000.000/0001-00 | Reg. SUSEP 000-0", smallFontBold);
        footer.setSpacingAfter(0);
        footer.setSpacingBefore(0);
        cell.addElement(footer);

        footer = new Paragraph("Rua Exemplo, 100 - Centro | CEP: 00000-000 | Cidade Exemplo - UF", smallFontBold);
        footer.setSpacingAfter(0);
        // Negative spacing before this paragraph tightens it against the one above; the same value
        // follows on the next lines.
        footer.setSpacingBefore(-2);
        cell.addElement(footer);

        footer = new Paragraph("Atendimento Nacional: 0800 000 0000 - Atendimento ao Deficiente Auditivo: 0800 000 0001", smallFontBold);
        footer.setSpacingAfter(0);
        footer.setSpacingBefore(-2);
        cell.addElement(footer);

        footer = new Paragraph("Ouvidoria: acesse www.companhia.example/ouvidoria ou ligue 0800 000 0002", smallFontBold);
        footer.setSpacingAfter(0);
        footer.setSpacingBefore(-2);
        cell.addElement(footer);

        footer = new Paragraph("www.companhia.example", smallFontBold);
        footer.setSpacingAfter(6);
        footer.setSpacingBefore(-2);
        cell.addElement(footer);
        table.addCell(cell);

        PdfPCell cell2 = new PdfPCell(table);
        cell2.setBorder(0);
        cell2.setPaddingTop(4);

        return cell2;
    }

    /**
     * Three-argument checkbox cell: a 6 by 6 point box, an image chunk shifted 3 points left and 1
     * down, and a 4-point left indent. Each call decodes the drawable again through the loaders
     * below.
     */
    private PdfPCell getCheckOption(boolean checked, String text, Font font) throws BadElementException, MalformedURLException, IOException {
        PdfPCell cell = new PdfPCell();
        cell.setPaddingTop(-4);
        cell.setBorder(0);

        Image check;

        Paragraph paragraph = new Paragraph();
        paragraph.setIndentationLeft(4);

        if (checked) {
            check = getCheckboxChecked();
        } else {
            check = getCheckboxUnchecked();
        }
        // scaleAbsolute forces 6 by 6 points whatever the drawable's pixel size.
        check.scaleAbsolute(6, 6);

        // The offsets move the box 3 points left and 1 down from where the text would start.
        Chunk chunkImage = new Chunk(check, -3, -1);
        paragraph.add(chunkImage);

        Chunk chunkText = new Chunk(text, font);
        paragraph.add(chunkText);

        cell.addElement(paragraph);

        return cell;
    }

    /**
     * Decodes the unchecked-checkbox drawable and re-encodes it as PNG bytes for iText. Nothing is
     * cached, so every checkbox costs one decode.
     */
    private Image getCheckboxUnchecked() throws BadElementException, MalformedURLException, IOException {

        // convert resource to bitmap
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.checkbox_unchecked);

        // convert bitmap to byte array
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG keeps the drawable's pixels exactly; the quality value does not apply to it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] imageBytes = stream.toByteArray();


        // return checkbox
        return Image.getInstance(imageBytes);
    }

    /**
     * Same as the unchecked loader, but for the checked drawable.
     */
    private Image getCheckboxChecked() throws BadElementException, MalformedURLException, IOException {

        // convert resource to bitmap
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.checkbox_checked);

        // convert bitmap to byte array
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] imageBytes = stream.toByteArray();

        // return checkbox
        return Image.getInstance(imageBytes);
    }


    /**
     * Cells are added in page order. The table reaches the document only at the end, so any
     * exception in a section drops this whole part; it is logged and rethrown.
     */
    public void generateSecondPartPDF() {
        try {

            // Default return table
            PdfPTable table = new PdfPTable(1);
            // A single column at full width: each section of the second part becomes one row.
            table.setWidthPercentage(100.0f);

            //Tabela Declaracao Pessoal
            PdfPCell cell;
            // getTableDeclaracaoPessoal and getTableEsclarecimentos return tables, which are
            // wrapped here in borderless cells; getDeclaracaoProponente already returns a cell.
            PdfPTable tabletmp = getTableDeclaracaoPessoal();
            cell = new PdfPCell(tabletmp);
            cell.setBorder(0);
            table.addCell(cell);

            //Tabela Esclarecimentos
            PdfPTable tabletmp2 = getTableEsclarecimentos();
            cell = new PdfPCell(tabletmp2);
            cell.setBorder(0);
            table.addCell(cell);

            //Tabela Declaracao do Proponente
            PdfPCell tabletmp3 = getDeclaracaoProponente();
            // Building a PdfPCell from another cell copies its settings; the border is then
            // cleared on the copy.
            cell = new PdfPCell(tabletmp3);
            cell.setBorder(0);
            table.addCell(cell);

            //Assinatura
            table.addCell(getAssinatura());

            //Assinatura Texto
            table.addCell(getAssinaturaLinha());

            //Ultimo Footer
            table.addCell(getLastFooter());

            // add the table
            document.add(table);

        } catch (Exception e) {
            // Logs under a fixed tag. String.valueOf turns a null message into "null", so building
            // the log text cannot fail.
            Log.e("HTML parse", String.valueOf(e.getMessage()));
            throw new RuntimeException(e);
        }
    }

    /**
     * Proponent declaration: a title row, then a two-column body. The left column holds text items
     * 0 to 18 of a string-array resource plus the plan-version checkboxes; the right column holds
     * items 19 to 27. Each paragraph mixes normal and bold chunks in a fixed pattern.
     */
    private PdfPCell getDeclaracaoProponente() throws DocumentException {
        // The array must hold at least 28 strings. Indices 0 to 27 are read directly, so a shorter
        // array throws ArrayIndexOutOfBoundsException.
        String[] text2 = mContext.getResources().getStringArray(R.array.clausulas_Adesao_Seguro_Coletivos);
        // Default return table

        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100.0f);

        PdfPTable tableCapasMortais = new PdfPTable(2);
        // Only the title row uses this inner table; the widths 2.8 and 11.3 apply to a row whose
        // single cell spans both columns.
        tableCapasMortais.setWidths(new float[]{2.8f, 11.3f});
        tableCapasMortais.setWidthPercentage(100.0f);

        Paragraph paragraph = new Paragraph("Declaração do Proponente", microFontBold);
        // The leading spaces in the chunk push the subtitle to the right of the bold title on the
        // same line.
        paragraph.add(new Chunk("               Por si e por seu cônjuge, se incluído no seguro.", smallFontBold5));
        PdfPCell cell = new PdfPCell(paragraph);
        cell.setColspan(2);
        cell.setBorder(0);
        cell.setBorderWidthTop(0.8f);
        cell.setBorderWidthBottom(1);
        cell.setPaddingBottom(4);

        tableCapasMortais.addCell(cell);

        cell = new PdfPCell(tableCapasMortais);
        cell.setBorder(0);
        cell.setColspan(2);

        table.addCell(cell);

        table.setWidthPercentage(100.0f);

        PdfPCell vidaGrupoCell = new PdfPCell();
        vidaGrupoCell.setBorder(0);

        //Ajustar estas Variaveis
        boolean contrataVidaEmGrupo = proposta.getVidaGrupoCapitalSegurado() > 0;
        boolean contrataAcidentesPessoais = proposta.getAcidentesPessoaisCapitalSegurado() > 0;
        boolean contrataSeritHospitalarEFinanceiro = proposta.getSeritCapitalSegurado() > 0;

        PdfPTable capasMortais = new PdfPTable(1);
        capasMortais.setWidthPercentage(100.0f);

        // Version checkboxes: VG when the VG plan is contracted, AP when the AP plan is, and the
        // Serit entry when the Serit module text contains "AP".
        boolean alterouVidaEmGrupo = !(proposta.getVidaGrupoPlano().equals("Não Contratado"));
        boolean alterouAcidentesPessoais = !(proposta.getAcidentesPessoaisPlano().equals("Não Contratado"));
        boolean alterouSenT = proposta.getSeritModuloCobertura().contains("AP");

        Paragraph p = new Paragraph(text2[0], declaracaoFont);
        p.setAlignment(Paragraph.ALIGN_JUSTIFIED);
        // setLeading(10, 0.1) means 10 points fixed plus 0.1 times the font size, which gives 11
        // points for the 10 pt declaration font.
        p.setLeading(10, 0.1f);
        vidaGrupoCell.addElement(p);
        // Each chunk gets a trailing space, so neighbouring normal and bold pieces do not run
        // together.
        Chunk cp1 = new Chunk(text2[1] + " ", declaracaoFont);
        Chunk cp2 = new Chunk(text2[2] + " ", declaracaoFontBold);
        Chunk cp3 = new Chunk(text2[3] + " ", declaracaoFont);
        p = new Paragraph();
        p.add(cp1);
        p.add(cp2);
        p.add(cp3);
        p.setLeading(10, 0.1f);
        p.setAlignment(Paragraph.ALIGN_JUSTIFIED);
        vidaGrupoCell.addElement(p);

        // The version checkboxes sit between the opening paragraphs and the rest of the left
        // column.
        vidaGrupoCell.addElement(CriaVersaoDeclaracaoProponente(alterouVidaEmGrupo, alterouAcidentesPessoais, alterouSenT));

        PdfPTable tableEntendeu = new PdfPTable(2);
        tableEntendeu.setWidthPercentage(100.0f);
        PdfPCell cellOptions = new PdfPCell();
        vidaGrupoCell.addElement(tableEntendeu);

        // The same pattern repeats: items 4 to 8 alternate normal and bold, so items 5 and 7 are
        // the bold parts of this paragraph.
        cp1 = new Chunk(text2[4] + " ", declaracaoFont);
        cp2 = new Chunk(text2[5] + " ", declaracaoFontBold);
        cp3 = new Chunk(text2[6] + " ", declaracaoFont);
        Chunk cp4 = new Chunk(text2[7] + " ", declaracaoFontBold);
        Chunk cp5 = new Chunk(text2[8] + " ", declaracaoFont);
        p = new Paragraph();
        p.add(cp1);
        p.add(cp2);
        p.add(cp3);
        p.add(cp4);
        p.add(cp5);
        p.setLeading(10, 0.1f);
        p.setAlignment(Paragraph.ALIGN_JUSTIFIED);
        vidaGrupoCell.addElement(p);

        cp1 = new Chunk(text2[9] + " ", declaracaoFont);
        cp2 = new Chunk(text2[10] + " ", declaracaoFontBold);
        cp3 = new Chunk(text2[11] + " ", declaracaoFont);
        cp4 = new Chunk(text2[12] + " ", declaracaoFontBold);

        p = new Paragraph();
        p.add(cp1);
        p.add(cp2);
        p.add(cp3);
        p.add(cp4);
        p.setLeading(10, 0.1f);
        p.setAlignment(Paragraph.ALIGN_JUSTIFIED);
        vidaGrupoCell.addElement(p);

        p = new Paragraph(text2[13], declaracaoFont);
        p.setAlignment(Paragraph.ALIGN_JUSTIFIED);
        p.setLeading(10, 0.1f);
        vidaGrupoCell.addElement(p);

        cp1 = new Chunk(text2[14] + " ", declaracaoFont);
        cp2 = new Chunk(text2[15] + " ", declaracaoFontBold);
        cp3 = new Chunk(text2[16] + " ", declaracaoFont);
        p = new Paragraph();
        p.add(cp1);
        p.add(cp2);
        p.add(cp3);
        p.setLeading(10, 0.1f);
        p.setAlignment(Paragraph.ALIGN_JUSTIFIED);
        vidaGrupoCell.addElement(p);

        cp1 = new Chunk(text2[17] + " ", declaracaoFont);
        cp2 = new Chunk(text2[18] + " ", declaracaoFontBold);
        p = new Paragraph();
        p.add(cp1);
        p.add(cp2);
        p.setLeading(10, 0.1f);
        // JUSTIFIED_ALL also stretches the last line, unlike the other paragraphs.
        p.setAlignment(Paragraph.ALIGN_JUSTIFIED_ALL);
        vidaGrupoCell.addElement(p);

        // Right padding of 5 points keeps the left column's text from touching the right column.
        vidaGrupoCell.setPaddingRight(5);

        capasMortais.addCell(vidaGrupoCell);
        cell = new PdfPCell(capasMortais);
        cell.setBorder(0);
        table.addCell(cell);

        PdfPCell cnpjCell = new PdfPCell();
        cnpjCell.setBorder(0);
        PdfPTable tableTexto = new PdfPTable(1);
        tableTexto.setWidthPercentage(100.0f);


        // The right column opens with a paragraph that is entirely bold, item 19.
        cp1 = new Chunk(text2[19] + " ", declaracaoFontBold);
        p = new Paragraph();
        p.add(cp1);
        p.setLeading(10, 0.1f);
        p.setAlignment(Paragraph.ALIGN_JUSTIFIED);
        cnpjCell.addElement(p);

        cp1 = new Chunk(text2[20] + " ", declaracaoFont);
        cp2 = new Chunk(text2[21] + " ", declaracaoFontBold);

        p = new Paragraph();
        p.add(cp1);
        p.add(cp2);
        p.setLeading(10, 0.1f);
        p.setAlignment(Paragraph.ALIGN_JUSTIFIED);
        cnpjCell.addElement(p);

        p = new Paragraph(text2[22], declaracaoFont);
        p.setAlignment(Paragraph.ALIGN_JUSTIFIED);
        p.setLeading(10, 0.1f);
        cnpjCell.addElement(p);

        cp1 = new Chunk(text2[23] + " ", declaracaoFont);
        cp2 = new Chunk(text2[24] + " ", declaracaoFontBold);

        p = new Paragraph();
        p.add(cp1);
        p.add(cp2);
        p.setLeading(10, 0.1f);
        p.setAlignment(Paragraph.ALIGN_JUSTIFIED);
        cnpjCell.addElement(p);

        p = new Paragraph(text2[25], declaracaoFontBold);
        p.setAlignment(Paragraph.ALIGN_JUSTIFIED);
        p.setLeading(10, 0.1f);
        cnpjCell.addElement(p);

        p = new Paragraph(text2[26], declaracaoFont);
        p.setAlignment(Paragraph.ALIGN_JUSTIFIED);
        p.setLeading(10, 0.1f);
        cnpjCell.addElement(p);

        p = new Paragraph(text2[27], declaracaoFont);
        p.setAlignment(Paragraph.ALIGN_JUSTIFIED);
        p.setLeading(10, 0.1f);
        cnpjCell.addElement(p);

        // Bottom padding of 35 points leaves space under the right column's last paragraph; a
        // 7-point left padding offsets it from the left column.
        cnpjCell.setPaddingBottom(35);
        cnpjCell.setPaddingLeft(7);
        tableTexto.addCell(cnpjCell);

        cell = new PdfPCell(tableTexto);
        cell.setBorder(0);
        table.addCell(cell);

        PdfPCell finalcell = new PdfPCell(table);

        finalcell.setBorder(0);
        finalcell.setBorderWidthBottom(1);

        return finalcell;
    }




    /**
     * Health and activity declaration grid with four columns: item number, question, holder answer
     * and spouse answer. Items 1 to 6 read DPS questions 0 to 5 as Sim/Não. Item 7 is the
     * pregnancy line from question 6, item 8 the income share from question 7, and items 9 and 10
     * the checkbox panels built from questions 8 to 22. The question list must therefore hold at
     * least 23 entries.
     */
    public PdfPTable getTableDeclaracaoPessoal() throws DocumentException {
        PdfPTable table = new PdfPTable(4);
        table.setWidthPercentage(100);
        // The question text takes 12.4 of the 14.05 total width; the answer columns take 0.6 each.
        table.setWidths(new float[]{0.45f, 12.4f, 0.60f, 0.6f});

        // The heading spans all four columns, with 1-point rules above and below.
        PdfPCell cell = new PdfPCell(new Phrase("Declaração Pessoal de Saúde e Atividades (preenchimento obrigatório e de próprio punho)", smallFontBold9));
        cell.setBorderWidthTop(1F);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthBottom(1F);
        cell.setPaddingBottom(4);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        cell.setColspan(4);
        table.addCell(cell);

        //Item
        cell = new PdfPCell(new Paragraph("Item", microFont6));
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        cell.setPaddingTop(20);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        // The "Item" heading and the attention box each span the two header rows; the fill-in
        // instruction and the Titular/Cônjuge headings fill the remaining two columns.
        cell.setRowspan(2);
        table.addCell(cell);

        //Atencao
        PdfPTable tableAtencao = new PdfPTable(1);
        tableAtencao.setWidthPercentage(100);
        cell = new PdfPCell();
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setPaddingTop(-4f);
        cell.addElement(new Phrase("ATENÇÃO:", smallFontBold8));
        List listaAtencao = new List();
        listaAtencao.setListSymbol("•");
        // Bullet list with a fixed 10-point leading. It tells the reader when to use the
        // clarification field and which items a stand-alone AP premium contract may skip.
        listaAtencao.add(new ListItem(10, " Quando a resposta da \"Declaração Pessoal de Saúde e Atividades\" do item 1 for negativa e dos itens 2 a 7 for afirmativa, detalhar no campo \"Esclarecimento(s) Obrigatório(s)\", abaixo. O não preenchimento implicará a não aceitação de sua proposta.", smallFontBold8));
        listaAtencao.add(new ListItem(10, " Para contratação exclusiva do Seguro de Acidentes Pessoais Premiável é dispensável o preenchimento dos itens 08 e 10.", smallFontBold8));
        cell.addElement(listaAtencao);
        tableAtencao.addCell(cell);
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
        // The fill-in instruction spans both answer columns above the Titular and Cônjuge
        // headings.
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
        // Each item reads its own index in the DPS list: item n uses index n-1, up to item 6.
        DpsPergunta dpsPergunta = proposta.getDpsPerguntas().get(0);

        // When the spouse flag is false, the spouse answer prints "Não" only if the proposal has a
        // spouse and is blank otherwise, so holder-only proposals leave the spouse column empty.
        String conjugeNA = "";
        if (proposta.hasConjuge())
            conjugeNA = "Não";

        // Holder answers always print "Sim" or "Não".
        cell = new PdfPCell(new Paragraph(dpsPergunta.titular ? "Sim" : "Não", smallFont10));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        table.addCell(cell);
        // A true spouse flag prints "Sim" even when hasConjuge is false.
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
        // Top padding of 20 lowers the answers toward the middle of item 2's long question; items
        // 4 and 6 use 10 and 15.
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
        cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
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
        // Item 7 spans the question column and both answer columns with the pregnancy-count table.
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

        // Item 8 takes the percentage from the holder clarification of question 7 and prints it on
        // an underline before " %".
        dpsPergunta = proposta.getDpsPerguntas().get(7);
        // Six trailing spaces follow the value, widening the underlined field past short entries.
        String item8 = String.format("%s      ", dpsPergunta.esclarecimentoTitular);
        PdfPTable tableItem8 = new PdfPTable(1);
        cell = new PdfPCell(new Phrase("Do total da sua renda mensal declarada nesta proposta, qual é o percentual de participação proveniente da atividade", smallFont9));
        cell.setBorder(0);
        cell.setColspan(3);
        cell.setPaddingBottom(0);
        tableItem8.addCell(cell);

        // PDF.CriaTabela is called with three columns, these relative widths and 100: text, value
        // and percent sign.
        PdfPTable tableitem8 = PDF.CriaTabela(3, new float[]{0.2860F, 0.0717F, 0.6423F}, 100);
        cell = new PdfPCell(new Phrase("profissional sem vínculo empregatício?", smallFont9));
        cell.setBorder(0);
        cell.setPadding(0);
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
        // A 0.7-point bottom border under the value is the line the percentage sits on.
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
        // Items 9 and 10 place a holder panel and a spouse panel side by side in a two-column
        // nested table.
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
        cell.setBorderWidthBottom(1);
        table.addCell(cell);
        PdfPTable tableItem10 = new PdfPTable(2);
        tableItem10.setWidthPercentage(100);
        // Item 10 repeats the side-by-side layout for weight and height, with a 1-point bottom
        // rule that closes the grid.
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


	
	
	/**
	 * Pregnancy line: eleven cells alternating labels and boxed values (gestations, births,
	 * caesareans, normal births and abortions), followed by a full-width closing sentence. The
	 * values come from the five auxiliary fields of DPS question 6.
	 */
	public PdfPTable getTableNumGestacoes() throws DocumentException{
		PdfPTable table = new PdfPTable(11);
		table.setWidthPercentage(100f);
		// Each value box gets 0.5 of the 13.9 total, and the last label takes 3.0.
		table.setWidths(new float[] { 2.1f, 0.5f, 1.8f, 0.5f, 1.00f, 0.5f, 1.5f, 0.5f, 2.0f, 0.5f, 3.0f });
		PdfPCell c1 = new PdfPCell(new Paragraph("Nº de gestações", smallFont10));
		c1.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c1);
		
		String titular = "";
		String c_partos = "";
		String c_cesarianas = "";
		String p_normais = "";
		String abortos = "";

		// String.valueOf yields the literal "null" when the field is null
		if(String.valueOf(((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoAuxi1)!="null") {
			// The gestation count is the first auxiliary field as text, and it stays empty when
			// absent.
			titular = ((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoAuxi1.toString();
		}
		
		if(titular.equals("0")) {
			titular="0";
		}
		 
		PdfPCell c2 = new PdfPCell(new Paragraph(titular, smallFont10));
		c2.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
		c2.setBorderWidthTop(1);
		c2.setBorderWidthRight(1);
		c2.setBorderWidthLeft(1);
		c2.setBorderWidthBottom(1);
		table.addCell(c2);
		PdfPCell c3 = new PdfPCell(new Paragraph(", nº de partos", smallFont10));
		c3.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c3);
		
		// Births are read from the second auxiliary field. The three fields after it follow the
		// same rule.
		if(String.valueOf(((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoAuxi2)!="null") {
			// When the gestation count is "0", births, caesareans, normal births and abortions
			// print "0" whatever their own fields hold. Gestations "0" and births "2", for
			// example, print births as 0.
			if(titular.equals("0")) {
				c_partos = "0";
			}else {
				c_partos = ((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoAuxi2.toString();
			}
		}else {
			c_partos = "";
		}
		
		PdfPCell cC = new PdfPCell(new Paragraph(c_partos, smallFont10));
		cC.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
		cC.setBorderWidthTop(1);
		cC.setBorderWidthRight(1);
		cC.setBorderWidthLeft(1);
		cC.setBorderWidthBottom(1);
		table.addCell(cC);
		
		PdfPCell c5 = new PdfPCell(new Paragraph(", sendo", smallFont10));
		c5.setBorder(PdfPCell.NO_BORDER);
		c5.setBorderWidthTop(0);
		c5.setBorderWidthLeft(0);
		c5.setBorderWidthRight(0);
		table.addCell(c5);
		
		if(String.valueOf(((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoAuxi3)!="null") {
			if(titular.equals("0")) {
				c_cesarianas = "0";
			}else {
				c_cesarianas = ((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoAuxi3.toString();
			}
		}
		
		PdfPCell c6 = new PdfPCell(new Paragraph(c_cesarianas, smallFont10));
		c6.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
		c6.setBorderWidthTop(1);
		c6.setBorderWidthRight(1);
		c6.setBorderWidthLeft(1);
		c6.setBorderWidthBottom(1);
		table.addCell(c6);
		PdfPCell c7 = new PdfPCell(new Paragraph("cesarianas,", smallFont10));
		c7.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c7);
		
		if(String.valueOf(((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoAuxi4)!="null") {
			if(titular.equals("0")) {
				p_normais = "0";
			}else {
				p_normais = ((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoAuxi4.toString();
			}
		}
		
		PdfPCell c8 = new PdfPCell(new Paragraph(p_normais, smallFont10));
		c8.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
		c8.setBorderWidthTop(1);
		c8.setBorderWidthRight(1);
		c8.setBorderWidthLeft(1);
		c8.setBorderWidthBottom(1);
		table.addCell(c8);
		PdfPCell c9 = new PdfPCell(new Paragraph("partos normais,", smallFont10));
		c9.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c9);
		
		if(String.valueOf(((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoAuxi5)!="null") {
			if(titular.equals("0")) {
				abortos="0";
			}else {
				abortos =  ((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoAuxi5.toString();
			}
		}
		
		PdfPCell c10 = new PdfPCell(new Paragraph(abortos, smallFont10));
		c10.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
		c10.setBorderWidthTop(1);
		c10.setBorderWidthRight(1);
		c10.setBorderWidthLeft(1);
		c10.setBorderWidthBottom(1);
		table.addCell(c10);
		PdfPCell c11 = new PdfPCell(new Paragraph("abortos. Indique as datas", smallFont10));
		c11.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c11);
		
		String descricaoConjuge = "";
		if(String.valueOf(((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoConjuge)!="null") {
			descricaoConjuge = ((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoConjuge.toString();
		}
		
		String descricaoTB = "";
		if(String.valueOf(((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoTitular)!="null") {
			descricaoTB = ((DpsPergunta)this.proposta.getDpsPerguntas().get(6)).esclarecimentoTitular.toString();
		}
		descricaoTB = descricaoTB + descricaoConjuge;	
		
		// The closing sentence spans all eleven columns, so it forms a row of its own.
		String txtInformacoesPessoais = "das gestações e se ocorreram problemas em alguma delas. Especifique.";
		PdfPCell c12 = new PdfPCell(new Paragraph(txtInformacoesPessoais, smallFont10));
		c12.setBorder(PdfPCell.NO_BORDER);
		c12.setColspan(11);
		table.addCell(c12);
		return table;
		
	}

	/**
	 * Item 9 panel for one person: a header, four condition boxes, a disease row, an "Outras" box,
	 * exam boxes and smoker boxes. Each box reads a fixed DPS question index and that person's
	 * entry in its respostas list.
	 */
	public PdfPTable getTableItem9(String tipoParticipante) throws DocumentException {
		// "Titular" maps to respostas index 1 and anything else to index 0, so index 0 holds the
		// spouse's answer.
		int participante = tipoParticipante.equals("Titular")?1:0;
		
		PdfPTable tabItem9 = new PdfPTable(4);
		tabItem9.setWidthPercentage(100f);

		tabItem9.setWidths(new float[] {  0.241f, 0.1967f, 0.1677f, 0.3913f});
		PdfPCell c1 = new PdfPCell(new Paragraph(tipoParticipante+":", smallFont10));
		c1.setBorder(PdfPCell.NO_BORDER);
		c1.setColspan(4);
		tabItem9.addCell(c1);

		PdfPCell c2 = new PdfPCell(new Paragraph("Tem, ou teve, alguma das seguintes patologias:", smallFont10));
		c2.setBorder(PdfPCell.NO_BORDER);
		c2.setColspan(4);
		tabItem9.addCell(c2);
		
		// A box is checked when the stored answer's text is exactly "true", which works for a
		// Boolean or a String answer. Index map: 8 hypertension, 11 diabetes, 12 cancer, 13 AIDS;
		// 9, 10 and 22 for the disease row; 15 to 17 for the exams; 18 and 19 for smoker and
		// non-smoker.
		boolean chkHipertensao = ((DpsPergunta)this.proposta.getDpsPerguntas().get(8)).respostas.get(participante).resposta.toString().equals("true")?true:false;
		PdfPCell c3 = new PdfPCell(getCheckOptionAlign(chkHipertensao, "Hipertensão", smallFont10,8));
		c3.setBorder(PdfPCell.NO_BORDER);
		c3.setPaddingTop(-6);
		tabItem9.addCell(c3);
		
		boolean chkDiabetes = ((DpsPergunta)this.proposta.getDpsPerguntas().get(11)).respostas.get(participante).resposta.toString().equals("true")?true:false;
		PdfPCell c4 = new PdfPCell(getCheckOptionAlign(chkDiabetes, "Diabetes", smallFont10,8));
		c4.setBorder(PdfPCell.NO_BORDER);
		c4.setPaddingTop(-6);
		tabItem9.addCell(c4);
		
		boolean chkCancer = ((DpsPergunta)this.proposta.getDpsPerguntas().get(12)).respostas.get(participante).resposta.toString().equals("true")?true:false;
		PdfPCell c5 = new PdfPCell(getCheckOptionAlign(chkCancer, "Câncer", smallFont10,8));
		c5.setBorder(PdfPCell.NO_BORDER);
		c5.setPaddingTop(-6);
		tabItem9.addCell(c5);

		boolean chkAIDS = ((DpsPergunta)this.proposta.getDpsPerguntas().get(13)).respostas.get(participante).resposta.toString().equals("true")?true:false;
		PdfPCell c6 = new PdfPCell(getCheckOptionAlign(chkAIDS, "AIDS", smallFont10,8));
		c6.setBorder(PdfPCell.NO_BORDER);
		c6.setPaddingTop(-6);
		tabItem9.addCell(c6);
		
		PdfPTable tableDoencas = new PdfPTable(4);
		tableDoencas.setWidthPercentage(100);
		tableDoencas .setWidths(new float[] { 0.16f, 0.2087f, 0.2683f, 0.3546f });
		
		PdfPCell labelCell = new PdfPCell(new Paragraph("Doenças:",smallFont960));
		labelCell.setBorder(PdfPCell.NO_BORDER);
		labelCell.setPaddingRight(0);
		tableDoencas.addCell(labelCell);
		
		// The disease row uses the 8 pt smallFont960, with its own four widths that start with the
		// "Doenças:" label.
		boolean chkCardiacas = ((DpsPergunta)this.proposta.getDpsPerguntas().get(9)).respostas.get(participante).resposta.toString().equals("true")?true:false;
		PdfPCell celula1 = new PdfPCell(getCheckOptionAlign(chkCardiacas, "Cardíacas", smallFont960,8));
		celula1.setBorder(PdfPCell.NO_BORDER);
		celula1.setPaddingTop(-6);
		celula1.setPaddingRight(0);
		tableDoencas .addCell(celula1);
		
		boolean chkRespiratorias = ((DpsPergunta)this.proposta.getDpsPerguntas().get(10)).respostas.get(participante).resposta.toString().equals("true")?true:false;
		PdfPCell celula2 = new PdfPCell(getCheckOptionAlign(chkRespiratorias,"Respiratórias",smallFont960,8));
		celula2.setBorder(PdfPCell.NO_BORDER);
		celula2.setPaddingTop(-6);
		tableDoencas .addCell(celula2);
		
		boolean chkOsteomusculares = ((DpsPergunta)this.proposta.getDpsPerguntas().get(22)).respostas.get(participante).resposta.toString().equals("true")?true:false;
		PdfPCell celula3 = new PdfPCell(getCheckOptionAlign(chkOsteomusculares, "Osteomusculares", smallFont960,8));
		celula3.setBorder(PdfPCell.NO_BORDER);
		celula3.setPaddingTop(-6);
		tableDoencas .addCell(celula3);
		PdfPCell celulaDoencas = new PdfPCell(tableDoencas);
		celulaDoencas.setBorder(PdfPCell.NO_BORDER);
		celulaDoencas .setColspan(4);
		tabItem9.addCell(celulaDoencas);
		
		boolean chkOutrasPato;
		// "Outras" is decided by text, not by respostas: the box is checked for a person when that
		// person's clarification on question 14 is non-empty. Both texts must be non-null, because
		// isEmpty is called on them.
		if (((DpsPergunta)this.proposta.getDpsPerguntas().get(14)).esclarecimentoTitular.isEmpty() && ((DpsPergunta)this.proposta.getDpsPerguntas().get(14)).esclarecimentoConjuge.isEmpty()) {
			chkOutrasPato = false;
		}else if (participante==1) {
			chkOutrasPato = ((DpsPergunta)this.proposta.getDpsPerguntas().get(14)).esclarecimentoTitular.isEmpty()?false:true;
		}else {
			chkOutrasPato = ((DpsPergunta)this.proposta.getDpsPerguntas().get(14)).esclarecimentoConjuge.isEmpty()?false:true;
		}
		PdfPTable tableExameOutras = new PdfPTable(3);
		tableExameOutras.setWidthPercentage(100);
		tableExameOutras.setWidths(new float[] { 0.2457f, 0.2310f, 0.5290f});
		// This box uses getCheckOption, whose image sits 2 points lower than the
		// getCheckOptionAlign boxes around it.
		PdfPCell celula4 = new PdfPCell(getCheckOption(chkOutrasPato, "Outras: _________________________________?", smallFont9,8));
		celula4.setBorder(PdfPCell.NO_BORDER);
		celula4.setColspan(3);
		celula4.setPaddingTop(-6);
		tableExameOutras.addCell(celula4);

		PdfPCell celula5 = new PdfPCell(new Paragraph("Já foi submetido à exames especializados, como por exemplo:", smallFont10));
		celula5.setBorder(PdfPCell.NO_BORDER);
		celula5.setColspan(3);
		tableExameOutras.addCell(celula5);
		
		boolean chkCateterismo = ((DpsPergunta)this.proposta.getDpsPerguntas().get(15)).respostas.get(participante).resposta.toString().equals("true")?true:false;
		PdfPCell celula6 = new PdfPCell(getCheckOptionAlign(chkCateterismo, "Cateterismo", smallFont10,8));
		celula6.setBorder(PdfPCell.NO_BORDER);
		celula6.setPaddingTop(-6);
		tableExameOutras.addCell(celula6);

		boolean chkTomografia = ((DpsPergunta)this.proposta.getDpsPerguntas().get(16)).respostas.get(participante).resposta.toString().equals("true")?true:false;
		PdfPCell celula7 = new PdfPCell(getCheckOptionAlign(chkTomografia, "Tomografia", smallFont10,8));
		celula7.setBorder(PdfPCell.NO_BORDER);
		celula7.setPaddingTop(-6);
		tableExameOutras.addCell(celula7);
		
		boolean chkRessonancia = ((DpsPergunta)this.proposta.getDpsPerguntas().get(17)).respostas.get(participante).resposta.toString().equals("true")?true:false;
		PdfPCell celula8 = new PdfPCell(getCheckOptionAlign(chkRessonancia, "Ressonância", smallFont10,8));
		celula8.setBorder(PdfPCell.NO_BORDER);
		celula8.setPaddingTop(-6);
		celula8.setPaddingLeft(10);
		tableExameOutras.addCell(celula8);
		
		PdfPCell celula9 = new PdfPCell(new Paragraph("Em caso afirmativo, anexar os resultados dos exames.", smallFont10));
		celula9.setBorder(PdfPCell.NO_BORDER);
		celula9.setColspan(3);
		tableExameOutras.addCell(celula9);
		
		// Smoker and non-smoker are separate questions, 18 and 19, so both, neither or one can be
		// checked, depending on the stored answers.
		boolean chkFumante = ((DpsPergunta)this.proposta.getDpsPerguntas().get(18)).respostas.get(participante).resposta.toString().equals("true")?true:false;
		PdfPCell celula10 = new PdfPCell(getCheckOptionAlign(chkFumante, "Fumante", smallFont10,8));
		celula10.setBorder(PdfPCell.NO_BORDER);
		celula10.setPaddingTop(-6);
		tableExameOutras.addCell(celula10);
		
		boolean chkNaoFumante = ((DpsPergunta)this.proposta.getDpsPerguntas().get(19)).respostas.get(participante).resposta.toString().equals("true")?true:false;
		PdfPCell celula11 = new PdfPCell(getCheckOptionAlign(chkNaoFumante, "Não fumante", smallFont10,8));
		celula11.setBorder(PdfPCell.NO_BORDER);
		celula11.setColspan(3);
		celula11.setPaddingTop(-6);
		tableExameOutras.addCell(celula11);

		// Stacks the condition table and the exam table in one column with zero padding.
		PdfPTable tableItem9 = new PdfPTable(1);
		tableItem9.setWidthPercentage(100f);
		
		PdfPCell celulaItem9 = new PdfPCell(tabItem9);
		celulaItem9.setBorder(PdfPCell.NO_BORDER);
		celulaItem9.setPadding(0);
		tableItem9.addCell(celulaItem9);
		
		PdfPCell celulaExame = new PdfPCell(tableExameOutras);
		celulaExame.setBorder(PdfPCell.NO_BORDER);
		celulaExame.setPadding(0);
		tableItem9.addCell(celulaExame);
		
		return tableItem9;
	}
	
	/**
	 * Item 10 panel: weight and height for the holder or the spouse, from DPS questions 20 and 21.
	 */
	public PdfPTable getTableItem10(String tipoParticipante) throws DocumentException {
		boolean titular = tipoParticipante.equals("Titular");
		PdfPTable table = new PdfPTable(3);
		table.setWidthPercentage(100f);
		table.setWidths(new float[] { 2.2f, 2.2f, 2.2f });

		PdfPCell c1 = new PdfPCell(new Paragraph(tipoParticipante + ":", smallFont9));
		c1.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c1);
		
		// The holder reads esclarecimentoTitular and the spouse reads esclarecimentoConjuge of the
		// same question.
		String peso;
		if (titular) {
			peso = ((DpsPergunta)this.proposta.getDpsPerguntas().get(20)).esclarecimentoTitular;
		}else {
			peso = ((DpsPergunta)this.proposta.getDpsPerguntas().get(20)).esclarecimentoConjuge;
		}
		
		// A null or empty value prints a row of underscores to write on. Otherwise the value
		// follows the label, so "72" gives "Peso: 72".
		String novaPeso = (peso==null || peso.equals(""))? "__________":"";
		PdfPCell c2 = new PdfPCell(new Paragraph("Peso: " + novaPeso + (peso == null ? "" : peso), smallFont9));
		c2.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c2);
		
		String altura;
		if (titular) {
			altura = ((DpsPergunta)this.proposta.getDpsPerguntas().get(21)).esclarecimentoTitular;
		}else {
			altura = ((DpsPergunta)this.proposta.getDpsPerguntas().get(21)).esclarecimentoConjuge;
		}
		
		String novaAltura = (altura==null || altura.equals(""))? "__________":"";
		PdfPCell c3 = new PdfPCell(new Paragraph("Altura: " + novaAltura + (altura == null ? "" : altura), smallFont9));
		c3.setBorder(PdfPCell.NO_BORDER);
		table.addCell(c3);
		
		return table;
	}




    /**
     * Title that getHeader prints at the top of page one.
     */
    @Override
    protected String getTitle() {
        return "Proposta de Adesão dos Seguros Coletivos";
    }

    /**
     * Clarification grid with four columns: item, person, and text spanning two. Each of the first
     * seven DPS questions adds a row when its answer needs clarifying. Filler rows then bring the
     * total to at least four.
     */
    public PdfPTable getTableEsclarecimentos() throws DocumentException {
        PdfPTable tableEsclarecimentos = new PdfPTable(4);
        tableEsclarecimentos.setWidthPercentage(100);
        // Row 1 is the title across three columns plus the instruction in the fourth. Row 2 holds
        // the headings, with "Esclarecimentos" spanning the last two columns.
        float[] widthsEsclarecimentos = new float[]{ 0.5f, 1.4f, 1.3f, 11f };
        tableEsclarecimentos.setWidths(widthsEsclarecimentos);

        PdfPCell celltitlepessoal = new PdfPCell(new Phrase("Esclarecimento(s) Obrigatório(s)", microFontBold));
        celltitlepessoal.setBorder(0);
        celltitlepessoal.setBorderWidthBottom(1);
        celltitlepessoal.setPaddingBottom(4);
        celltitlepessoal.setColspan(3);
        tableEsclarecimentos.addCell(celltitlepessoal);

        // The instruction sits in the widest column (11 of 14.2), aligned to the bottom under a
        // 1-point rule.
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
        tituloEsclarecimentos.setColspan(2);
        tableEsclarecimentos.addCell(tituloEsclarecimentos);

        // The model's own list; changes made below to its entries stay in the proposal.
        ArrayList<DpsPergunta> dpsPerguntas = proposta.getDpsPerguntas();
        int countlinhas = 0;
        int i = 0;
        // Only the first seven questions, items 1 to 7, are examined, so indexes 0 to 6 must
        // exist.
        for (; i < 7; i++) {

            // Read on each pass. hasConjuge decides both the skip rule and the wording for item 1.
            boolean temConjuge = proposta.hasConjuge();

            // sem cônjuge, pula a pergunta 1.00 marcada só para o titular
            if (!temConjuge && dpsPerguntas.get(i).titular && !dpsPerguntas.get(i).conjuge && dpsPerguntas.get(i).nrQuestao.equals("1.00")) { continue; }

            // flagEsclarecer 1 means this question adds a row.
            int flagEsclarecer = 0;
            DpsPergunta model = dpsPerguntas.get(i);

            // The item shown is the first character of nrQuestao, so "2.00" gives "2".
            String item = model.nrQuestao.substring(0,1);
            String responsavel = " ";
            String esclarecer = " ";
            // Item 1 asks whether the person is at work, so a false answer needs clarifying.
            if (item.equals("1")) {
                if (!(model.titular) || !(model.conjuge)) {
                    // With a spouse and both answers false, the row is for both. Otherwise it
                    // names the holder if the holder answered false, and the spouse if not.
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
                // For items 2 to 7 a true answer needs clarifying, read from the holder and spouse
                // flags.
                if (model.titular || model.conjuge || (item.equals("7") && !StringUtils.isNullOrEmpty(model.esclarecimentoTitular))) {
                    // item 7 com esclarecimento preenchido conta como resposta do titular
                    if (item.equals("7") && !StringUtils.isNullOrEmpty(model.esclarecimentoTitular)) {
                        // Sets titular on the shared model object, so the flag stays true in the
                        // proposal after this call.
                        model.titular = true;
                    }

                    // Both flags true gives "Titular/Cônjuge"; a single true flag names that
                    // person.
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

            // The text is always the holder clarification, even on a spouse-only row.
            if (!StringUtils.isNullOrEmpty(model.esclarecimentoTitular)) {
                esclarecer = model.esclarecimentoTitular;
            }

            // Only flagged questions add a row and count toward the four-row minimum.
            if (flagEsclarecer == 1) {
                addEsclarecimentoToGrid(tableEsclarecimentos, tituloEsclarecimentos, item, responsavel, esclarecer);
                countlinhas += 1;
            }
        }

        // completa a tabela até 4 linhas; a primeira linha extra traz os esclarecimentos da pergunta de índice 14
        int countAgregado = 1;

        // countlinhas counts question rows. When the seven questions already produced four or
        // more, this loop adds nothing and question 14's text never appears. With two flagged
        // questions, for example, it adds one question-14 row and one blank row.
        while(countlinhas < 4){
                if(countAgregado == 1) {

                    DpsPergunta model = dpsPerguntas.get(14);

                    // Both texts empty gives a blank row. Both filled gives "Titular/Cônjuge" with
                    // the two texts joined by a comma; otherwise only the one that has text is
                    // shown.
                    if(model.esclarecimentoTitular.equals("") && model.esclarecimentoConjuge.equals("")){
                        addEsclarecimentoToGrid(tableEsclarecimentos, tituloEsclarecimentos, " ", " ", " ");
                    }
                    else{
                        // o número do item vem da pergunta de índice 9
                        if(!model.esclarecimentoTitular.equals("") && !model.esclarecimentoConjuge.equals("")){
                            // substring(0,1) keeps the first character, so a number such as "9.01"
                            // shows "9".
                            String item = dpsPerguntas.get(9).nrQuestao;
                            item = item.substring(0,1);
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
                    // countAgregado drops to 0 after the first filler, so question 14 is used at
                    // most once.
                    countAgregado = 0;
                }
                else {
                    addEsclarecimentoToGrid(tableEsclarecimentos, tituloEsclarecimentos, " ", " ", " ");
                }
                // Every filler, blank or not, counts as a row.
                countlinhas += 1;
        }
        return  tableEsclarecimentos;
    }

    /**
     * Adds one row of the four-column grid: item and person in their own columns, and the text
     * across the last two. Every cell has a fixed height of 12 points.
     */
    private void addEsclarecimentoToGrid(PdfPTable table, PdfPCell tituloEsclarecimentos, String item, String responsavel, String esclarecer){

        PdfPCell left = new PdfPCell(new Phrase(item, microFont));
        left.setHorizontalAlignment(Element.ALIGN_CENTER);
        left.setBorderWidthLeft(0);
        left.setBorderWidthTop(0);
        // A fixed height keeps every row the same size whatever the text; iText clips content that
        // does not fit.
        left.setFixedHeight(12);
        table.addCell(left);

        PdfPCell right = new PdfPCell(new Phrase(responsavel, microFont));
        right.setHorizontalAlignment(Element.ALIGN_CENTER);
        right.setBorderWidthLeft(0);
        right.setBorderWidthTop(0);
        right.setFixedHeight(12);
        table.addCell(right);

        // The text is passed through PDF.TruncaTexto with microFont and a limit of 461.95 points,
        // to fit the single fixed-height line.
        PdfPCell centrem = new PdfPCell(new Phrase(PDF.TruncaTexto(esclarecer, microFont, 461.95004f), microFont));
        centrem.setBorderWidthLeft(0);
        centrem.setBorderWidthTop(0);
        centrem.setBorderWidthRight(0);
        centrem.setColspan(2);
        centrem.setFixedHeight(12);
        table.addCell(centrem);
    }

   /**
    * Checked-box image scaled to size by size points. Returns null when iText cannot build an
    * image from the bytes.
    */
   public Image getCheckBoxChecked(int size) {
        ByteArrayOutputStream imageFileStream = new ByteArrayOutputStream();
        Image data = null;
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.checkbox_checked);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, imageFileStream);
        try {
            data = Image.getInstance(imageFileStream.toByteArray());
            data.scaleAbsolute(size, size);
        } catch (Exception e) {
            return null;
        }
        return data;
    }


    /**
     * Second-page footer: one line in smallFont, padded the same way as getFooter.
     */
    protected PdfPCell getLastFooter() throws DocumentException {
        PdfPTable tableFooter = new PdfPTable(1);
        tableFooter.setWidthPercentage(100);
        PdfPCell footerInt = new PdfPCell();
        footerInt.setPaddingTop(-4);
        footerInt.setPaddingLeft(4);
        footerInt.setBorder(0);
        Paragraph p = new Paragraph("*Icatu Capitalização S/A, inscrita no CNPJ/MF 74267170/0001-73", smallFont);
        p.setSpacingAfter((float) 0.0);
        p.setSpacingBefore((float) 0.0);
        footerInt.addElement(p);
        tableFooter.addCell(footerInt);

        PdfPCell cellFooterint = new PdfPCell(tableFooter);
        cellFooterint.setBorder(0);
        cellFooterint.setPaddingTop(4);

        return cellFooterint;
    }


    /**
     * Unchecked twin of getCheckBoxChecked, with the same scaling and the same null return on
     * failure.
     */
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

    /**
     * Four-argument checkbox cell used by most pickers: a box of tamanhoCbx points, an image chunk
     * offset 2 points left and 2 down, then the text. checked is a Boolean that gets unboxed, so
     * null throws NullPointerException.
     */
    public PdfPCell getCheckOption(Boolean checked, String texto, Font tamanhoFonte, int tamanhoCbx) {
        PdfPCell celllinha = new PdfPCell();
        Image cbbox = getCheckBoxUnchecked(tamanhoCbx);
        // The unchecked image is always decoded first and is replaced when checked is true.
        if (checked)
            cbbox = getCheckBoxChecked(tamanhoCbx);
        // The -2 vertical offset is the only difference from getCheckOptionAlign.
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

    /**
     * Same as getCheckOption, except that the box image has no vertical offset and so sits 2
     * points higher.
     */
    public PdfPCell getCheckOptionAlign(Boolean checked, String texto, Font tamanhoFonte, int tamanhoCbx) {
        PdfPCell celllinha = new PdfPCell();
        Image cbbox = getCheckBoxUnchecked(tamanhoCbx);
        if (checked)
            cbbox = getCheckBoxChecked(tamanhoCbx);
        // The zero vertical offset keeps the box on the text baseline.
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
     * Checkbox with a version line: the box, the text, then versao1 and versao2 underlined with a
     * "/" between them, and a white period at the end. Only CriaVersaoDeclaracaoProponente calls
     * it.
     */
    public PdfPCell getCheckOptionAlignVersao(Boolean checked, String texto, String versao1, String versao2, Font tamanhoFonte, int tamanhoCbx, int align) {
        // Built from baseFont on each call and coloured white, so the final period takes up space
        // but does not show.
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

        // iText trims spaces at the end of a line, so the invisible period after versao2 keeps a
        // blank version's spaces from ending the line.
        Chunk chkPontoFinal = new Chunk(".", fontPontoFinal);
        chkVersao2.setUnderline(.8f, -1.8f);

        Paragraph pLinha = new Paragraph();
        pLinha.add(chkMarcado);
        pLinha.add(chkTexto);
        pLinha.add(chkVersao1);
        pLinha.add(chkSeparador);
        pLinha.add(chkVersao2);
        pLinha.add(chkPontoFinal);
        // align is passed straight to the paragraph; the caller uses ALIGN_LEFT for VG and AP and
        // ALIGN_CENTER for the Serit line.
        pLinha.setAlignment(align);
        pLinha.setIndentationLeft(2);
        celllinha.addElement(pLinha);
        celllinha.setHorizontalAlignment(Element.ALIGN_CENTER);
        celllinha.setVerticalAlignment(Element.ALIGN_MIDDLE);
        celllinha.setBorder(0);
        return celllinha;
    }

    /**
     * Bank checkbox: the box and label, plus an underlined description and an invisible period,
     * added only for positions 5 and 10.
     */
    public PdfPCell getCheckOptionBank(Boolean checked, String texto, Font tamanhoFonte, int tamanhoCbx, String descBank, int idBank) {
        Font fontPontoFinal = new Font(baseFont, 10, Font.NORMAL);
        fontPontoFinal.setColor(Color.white);
        PdfPCell celllinha = new PdfPCell();
        Image cbbox = getCheckBoxUnchecked(tamanhoCbx);
        if (checked)
            cbbox = getCheckBoxChecked(tamanhoCbx);
        Chunk chkMarcado = new Chunk(cbbox, -2, -2);
        Chunk chkTexto = new Chunk(texto, tamanhoFonte);

        // Underlined like the version fields: 0.8 points thick and 1.8 points below the baseline.
        Chunk chkDescrBank = new Chunk(descBank, tamanhoFonte);
        chkDescrBank.setUnderline(.8f, -1.8f);

        // The white period ends the line, so the description's trailing spaces keep their width
        // instead of being trimmed.
        Chunk chkPontoFinal = new Chunk(".", fontPontoFinal);
        chkPontoFinal.setUnderline(.8f, -1.8f);

        Paragraph pLinha = new Paragraph();
        pLinha.add(chkMarcado);
        pLinha.add(chkTexto);
        // Only the two entries whose code is printed from the model's bank name get the
        // description line.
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
     * Arrow image for the beneficiary total row, decoded and converted to PNG bytes on each call.
     */
    private Image getSeta() throws BadElementException, MalformedURLException, IOException {
        ByteArrayOutputStream imageFileStream = new ByteArrayOutputStream();
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.seta);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, imageFileStream);
        return Image.getInstance(imageFileStream.toByteArray());
    }

    /**
     * Plan-version checkboxes: VG and AP share one row, and the Serit line is centred across both
     * columns below them. Each box is checked by its flag, and a checked box gets its two version
     * numbers printed.
     */
    private PdfPTable CriaVersaoDeclaracaoProponente(boolean RadioVG, boolean RadioAP, boolean RadioSERIT) throws DocumentException {
        PdfPTable tableVersao = new PdfPTable(2);
        tableVersao.setWidthPercentage(100);
        float[] widthsVersao = new float[]{0.5f, 0.5f};
        tableVersao.setWidths(widthsVersao);
        // Four spaces by default, so an unchecked plan shows empty underlines instead of version
        // numbers.
        String VG1 = "    ";
        String VG2 = "    ";
        if (RadioVG) {
            VG1 = "12";
            VG2 = "16";
        }
        // A PdfPCell built from another copies its settings, so this cell keeps the helper's
        // border of 0; the AP and Serit cells set it again.
        tableVersao.addCell(new PdfPCell(getCheckOptionAlignVersao(RadioVG,"VG e SERIT versão ", VG1, VG2, declaracaoFont, 8,Element.ALIGN_LEFT)));

        String AP_V1 = "    ";
        String AP_V2 = "    ";
        if (RadioAP) {
            AP_V1 = "06";
            AP_V2 = "15";
        }
        // AP gets its own pair of version numbers when its flag is set.
        PdfPCell AP = new PdfPCell(getCheckOptionAlignVersao(RadioAP, "AP Premiável versão ", AP_V1, AP_V2, declaracaoFont, 8, Element.ALIGN_LEFT));
        AP.setBorder(0);
        tableVersao.addCell(AP);

        String SERIT_V1 = "    ";
        String SERIT_V2 = "    ";
        if (RadioSERIT) {
            SERIT_V1 = "12";
            SERIT_V2 = "16";
        }
        // The Serit line is centred twice: by the paragraph's alignment and by the cell's
        // horizontal alignment, across the two spanned columns.
        PdfPCell SERIT = new PdfPCell(getCheckOptionAlignVersao(RadioSERIT, "SERIT Modular versão ", SERIT_V1, SERIT_V2, declaracaoFont, 8, Element.ALIGN_CENTER));
        SERIT.setBorder(0);
        SERIT.setHorizontalAlignment(Element.ALIGN_CENTER);
        SERIT.setColspan(2);
        tableVersao.addCell(SERIT);

        return tableVersao;
    }
}
