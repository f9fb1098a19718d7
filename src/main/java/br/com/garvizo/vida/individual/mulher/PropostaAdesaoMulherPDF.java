/*
 * Builds a two-page PDF adhesion proposal for one VidaMulherModel by adding a fixed sequence of
 * com.lowagie tables to a Document, and draws rotated margin text on the writer's direct content.
 * A caller first gets the shared instance through getInstance, which stores the Android Context, a
 * PropostasDbDao and the proposal. The caller then calls generatePDF, which creates every font and
 * the screen-size flag before any builder runs. Each getTable method reads the proposal, formats
 * values with the Mask, Formatter and PDF helpers, and returns a table or cell that generatePDF
 * adds to the document in order. Checkbox and arrow images come from drawables, and the signature
 * date comes from the DAO by proposal id.
 */
package br.com.garvizo.vida.individual.mulher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import br.com.garvizo.R;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.dataitems.ItemBeneficiario;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.model.DpsPergunta;
import br.com.garvizo.model.VidaMulherModel;
import br.com.garvizo.util.DateUtil;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Mask;
import br.com.garvizo.util.PDF;
import br.com.garvizo.util.Util;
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
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

public class PropostaAdesaoMulherPDF extends VidaPDF<VidaMulherModel> {

    /**
     * Static, so every call to getInstance replaces them for the one shared instance. getContext,
     * getResolucao, the image loaders and both signature-date lookups read these statics rather
     * than anything passed to generatePDF.
     */
    private static Context mContext;
    private static PropostasDbDao mPropostasDbDao;


    /**
     * Created eagerly when the class loads. getInstance only overwrites its proposal and the
     * statics, so fonts and res from an earlier run stay on it until generatePDF recreates them.
     */
    private static PropostaAdesaoMulherPDF instance = new PropostaAdesaoMulherPDF();

    /**
     * Regular face that the assistance builders also use to create their tiny 2 and 4 point fonts
     * inline. Only generatePDF sets it, so those builders must run after that point.
     */
    private BaseFont baseFont;
    private Font mainTitleFont;
    private Font microFont;
    private Font microFontBold;
    private Font smallFontBold8;
    private Font smallFontBoldFooter;
    private Font declaracaoFont;
    private Font declaracaoFontPreencher;
    private Font declaracaoFontBold;
    private Font declaracaoFontDPS;
    private Font declaracaoFontItalico;
    /**
     * Screen-size class: 1 when the smallest screen width is below 600 dp, 2 otherwise.
     * getTableAssinatura uses it to choose how far the signature image is pulled up.
     */
    private int res;
    /**
     * The proposal being rendered. Every builder reads it directly, so it must be set through
     * getInstance before generatePDF runs.
     */
    private VidaMulherModel proposta;

    /**
     * Returns the one shared instance after pointing it at the given context and proposal and
     * opening a new PropostasDbDao on that context. Because the state is shared, a second call
     * made before the first document is finished switches the proposal that the remaining builders
     * read.
     */
    public static PropostaAdesaoMulherPDF getInstance(Context c, VidaMulherModel proposta) {
        mContext = c;
        instance.proposta = proposta;
        mPropostasDbDao = new PropostasDbDao(mContext);
        return instance;
    }

    /**
     * Stores the result in res instead of returning it. generatePDF calls it once, before the
     * header is built.
     */
    public void getResolucao() {

        // For example, a device reporting 411 dp gives 1 and one reporting 800 dp gives 2. The
        // comparison is strict, so exactly 600 gives 2.
        int sizeTemp = mContext.getResources().getConfiguration().smallestScreenWidthDp < 600 ? 1 : 2;

        res = sizeTemp;

    }

    @Override
    protected Context getContext() {
        return mContext;
    }

    @Override
    protected String getTitle() {
        return "Prsposta de Adesão Unimed Mulher";
    }

    @Override
    protected VidaMulherModel getProposta() {
        return proposta;
    }

    /**
     * Lays out the whole proposal into the given document in this order: fonts and res, header,
     * applicant block, coverage, premiums, assistances, direct debit, beneficiaries, declaration,
     * office data, footer, health declaration and explanations. Rotated margin text is drawn after
     * the coverage table and again at the end. The document field is assigned first so that
     * addTableHeader and the inherited helpers add to this same document.
     */
    @Override
    public void generatePDF(PdfWriter writer, Document document) {

        try {
            this.document = document;

            // Both faces are loaded with IDENTITY_H and with embedding turned on, so accented
            // Portuguese text is encoded through the font itself and the font is stored inside the
            // PDF. A missing asset throws here, before anything is added.
            BaseFont bfBold = BaseFont.createFont("assets/fonts/arialboldmt.ttf", BaseFont.IDENTITY_H, true);
            baseFont = BaseFont.createFont("assets/fonts/arialmt.ttf", BaseFont.IDENTITY_H, true);

            // Sizes are in points. The declaration fonts at 11.1 and 11.7 are much larger than the
            // 7 point micro fonts used in the form fields, because they carry the clauses and the
            // health questions.
            mainTitleFont = new Font(bfBold, 12, Font.NORMAL);
            microFont = new Font(baseFont, 7, Font.NORMAL);
            microFontBold = new Font(baseFont, 7, Font.BOLD);
            declaracaoFont = new Font(baseFont, (float) 11.1, Font.NORMAL);
            declaracaoFontPreencher = new Font(baseFont, 9, Font.NORMAL);
            declaracaoFontBold = new Font(baseFont, (float) 11.1, Font.BOLD);
            declaracaoFontDPS = new Font(baseFont, (float) 11.7, Font.NORMAL);

            declaracaoFontItalico = new Font(baseFont, 12, Font.BOLDITALIC);
            // smallFontBold and smallFont are not declared in this class, so they are inherited
            // from VidaPDF. They are set here, before any builder that reads them.
            smallFontBold = new Font(baseFont, 9, Font.BOLD);

            smallFontBold8 = new Font(baseFont, 8, Font.BOLD);
            smallFontBoldFooter = new Font(baseFont, 7.5f, Font.BOLD);
            smallFont = new Font(baseFont, 9, Font.NORMAL);
            // Must run before getTableAssinatura, which reads res when the declaration and
            // explanation tables are built.
            getResolucao();

            // addTableHeader adds its table to the document itself, so the header always comes
            // first. The tables below are added after it in the order written.
            addTableHeader();

            PdfPTable table;
            PdfPCell cell;
// 2 columns.
            table = new PdfPTable(2);
            // Relative widths: 4.9 and 5.1 out of 10 give the two columns 49% and 51% of the full
            // width set on the next line.
            float[] widths = {4.9f, 5.1f};
            table.setWidths(widths);
            table.setWidthPercentage(100);

            cell = new PdfPCell(getTableNomeProp());
            cell.setBorder(PdfPCell.NO_BORDER);
            cell.setColspan(2);
            table.addCell(cell);
            cell = new PdfPCell(getTableDataNasc());
            cell.setBorder(PdfPCell.NO_BORDER);
            cell.setColspan(2);
            table.addCell(cell);

            // inner table for marital status and relationship with the system

            PdfPTable formattedCellTable = new PdfPTable(2);
            // Nested so the two option groups get their own 45% and 55% split inside one
            // full-width outer row, independent of the outer 49/51 split.
            formattedCellTable.setWidthPercentage(100);
            widths = new float[]{.45f, .55f};
            formattedCellTable.setWidths(widths);
            cell = new PdfPCell(getTableEstCivil());
            cell.setBorder(PdfPCell.NO_BORDER);

            formattedCellTable.addCell(cell);
            cell = new PdfPCell(getTableRelacionSist());
            cell.setBorder(PdfPCell.NO_BORDER);
            formattedCellTable.addCell(cell);

            // Colspan 2 makes the nested table fill the whole outer row. Without it, the next cell
            // would share this row.
            cell = new PdfPCell(formattedCellTable);
            cell.setColspan(2);
            cell.setBorder(PdfPCell.NO_BORDER);
            table.addCell(cell);

            // These two cells have no colspan, so they share one row: profession on the 49% side
            // and occupation nature on the 51% side.
            cell = new PdfPCell(getTableProfissao());
            cell.setBorder(PdfPCell.NO_BORDER);
            table.addCell(cell);
            cell = new PdfPCell(getTableNaturezaOcupacao());
            cell.setBorder(PdfPCell.NO_BORDER);
            table.addCell(cell);

            cell = new PdfPCell(getTableEndereco());
            cell.setBorder(PdfPCell.NO_BORDER);
            cell.setColspan(2);
            table.addCell(cell);


            cell = new PdfPCell(getTableEmail());
            cell.setBorder(PdfPCell.NO_BORDER);
            cell.setColspan(2);
            table.addCell(cell);

            cell = new PdfPCell(getTableTelefone());
            cell.setBorder(PdfPCell.NO_BORDER);
            cell.setColspan(2);
            table.addCell(cell);


            // Nothing of the applicant block reaches the document before this line; until here the
            // tables exist only in memory.
            document.add(table);
            PdfContentByte canvas;
            // Coverage amounts come next. The margin text drawn right after this line lands on
            // whichever page is current once this table has been placed.
            document.add(new PdfPTable(getTableEspecificacoes()));

            // vertical page margin texts, first page

                canvas = writer.getDirectContent();
                // getDirectContent draws on the page that is current at this moment, so this block
                // marks the page reached after the coverage table; moving it below later tables
                // would put the text on a later page. Each showTextAligned call must sit between
                // beginText and endText.
                canvas.beginText();

                // The no-argument createFont returns the standard Helvetica base font, so the
                // margin lines use a built-in face at 6 points instead of the embedded asset
                // fonts.
                BaseFont smallFont = BaseFont.createFont();
                canvas.setFontAndSize(smallFont, 6);
                // showTextAligned centres the text on x 12, y 650 and rotates it 90 degrees, so it
                // reads bottom to top along the left edge. y is measured from the bottom of the
                // page.
                canvas.showTextAligned(Element.ALIGN_CENTER, "Reg.SUSEPNº: VG Mulher Ind. 15414.000859/2006-28, VG Mulher Col. 15414.000786/2006-74, GF Indiv. 15414.101039/2002-29", 12, 650, 90f);

                canvas.endText();

                canvas.beginText();

                smallFont = BaseFont.createFont();
                canvas.setFontAndSize(smallFont, 6);
                // Same x and rotation, but centred at y 150, lower on the same margin, so the page
                // label does not overlap the registration line.
                canvas.showTextAligned(Element.ALIGN_CENTER, "Calcule Mobile 1/2",12 , 150, 90);

                canvas.endText();


            // Premiums, assistances, direct debit and beneficiaries follow. The library's table
            // flow decides their page as each table is added; this code does not choose it.
            document.add(new PdfPTable(getTablePremios()));

            document.add(new PdfPTable(getTableAssistencias()));

            document.add(new PdfPTable(getTableDebitoAutomatico()));

            // getBeneficiarios may return null. getTableBeneficiarios replaces null with an empty
            // list, so the blank rows are still printed.
            document.add(new PdfPTable(getTableBeneficiarios(proposta.getBeneficiarios())));

            // The declaration comes back as a single cell, so it is wrapped in a one-column,
            // full-width table before it can be added.
            PdfPTable declaracao = new PdfPTable(1);
            declaracao.setWidthPercentage(100);
            declaracao.addCell(new PdfPCell(getDeclaracaoProponente()));

            document.add(declaracao);

            document.add(new PdfPTable(getTableDadosEscritorio()));

            declaracao = new PdfPTable(1);
            declaracao.setWidthPercentage(100);
            // getFooter also returns a cell and is wrapped the same way. The personal health
            // declaration starts right after it.
            declaracao.addCell(getFooter());

            document.add(declaracao);
            document.add(new PdfPTable(getTableDeclaracaoPessoal()));


            document.add(new PdfPTable(getTableEsclarecimentos()));

            // vertical page margin texts, second page

            canvas = writer.getDirectContent();
            // Taken again after the last table, so this second set of margin lines goes on the
            // page that is current at the end of the document.
            canvas.beginText();

            smallFont = BaseFont.createFont();
            canvas.setFontAndSize(smallFont, 6);
            canvas.showTextAligned(Element.ALIGN_CENTER, "Reg.SUSEPNº: VG Mulher Ind. 15414.000859/2006-28, VG Mulher Col. 15414.000786/2006-74, GF Indiv. 15414.101039/2002-29", 12, 650, 90);

            canvas.endText();

            canvas.beginText();

            smallFont = BaseFont.createFont();
            canvas.setFontAndSize(smallFont, 6);
            // Centred at y 340 this time rather than 150, so the page label sits at a different
            // height than on the earlier page.
            canvas.showTextAligned(Element.ALIGN_CENTER, "Calcule Mobile 2/2",12,340, 90);

            canvas.endText();

        } catch (Exception e) {

            // Any exception from a builder ends generation here, including a null field reached
            // through equals or startsWith, a short DPS list or a short clause array. Tables
            // already added stay in the document and nothing after the failing step is added. The
            // message is logged and the exception rethrown.
            Log.e("HTML parse", String.valueOf(e.getMessage()));
            // Wrapping in RuntimeException lets generatePDF keep a signature without checked
            // exceptions while the caller still sees the failure.
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds the heading table and adds it straight to the document instead of returning it. It
     * holds the title and proposal number beside the logo, a row of billing options and reference
     * fields, and then the policyholder name with a 1 point rule under it.
     */
    private void addTableHeader() throws DocumentException, MalformedURLException, IOException {

        PdfPTable table = new PdfPTable(2);
        PdfPCell cell;
        Paragraph paragraph;
        table.setWidthPercentage(100);
        float[] widths = {7.0f, 3.0f};
        table.setWidths(widths);

        // first cell is title and number
        cell = new PdfPCell();
        paragraph = new Paragraph("Proposta de Adesão Unimed Mulher", mainTitleFont);
        cell.addElement(paragraph);
        cell.setBorder(PdfPCell.NO_BORDER);
        String number = "";
        // A null number leaves the second paragraph empty rather than printing the prefix alone.
        if (proposta.getNumProposta() != null) {
            number = "Nº " + proposta.getNumProposta();
        }
        paragraph = new Paragraph(number, mainTitleFont);
        paragraph.setSpacingBefore(4f);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.addElement(paragraph);
        cell.setVerticalAlignment(Element.ALIGN_TOP);
        table.addCell(cell);

        // second cell is logo
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        // The drawable is decoded to a Bitmap and re-encoded as PNG at quality 100, because
        // Image.getInstance takes encoded image bytes, not an Android Bitmap.
        Bitmap logoBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.main_logo);
        logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        Image logoImage = Image.getInstance(o.toByteArray());
        // scaleToFit keeps the aspect ratio, so a wide logo ends up 60 points wide and less than
        // 60 tall.
        logoImage.scaleToFit(60f, 60f);
        cell = new PdfPCell(logoImage);
        // Spanning two rows keeps the logo in the right column beside both the title cell and the
        // empty spacer cell that follows.
        cell.setRowspan(2);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingBottom(5f);
        table.addCell(cell);

        // third cell, empty spacer
        cell = new PdfPCell();
        paragraph = new Paragraph("", smallFontBold);
        cell.addElement(paragraph);
        cell.setPaddingTop(5f);
        cell.setBorder(PdfPCell.NO_BORDER);
        table.addCell(cell);


        // Second row

        PdfPTable table2 = new PdfPTable(5);
        table2.setWidthPercentage(100);

        // Relative widths summing to 15.4. The first option, for example, gets 3.6 / 15.4, about
        // 23% of the row.
        float[] widths5Col = {3.6f, 3.5f, 2.5f, 2.5f, 3.3f};


        // --------------------------------------------
        table2.setWidths(widths5Col);
        // tipoCobranca must not be null, since startsWith is called on it. The two boxes test the
        // same prefix with opposite results, so exactly one is ticked: the first for a value
        // beginning with DF, the second for any other value.
        cell = new PdfPCell(getCheckOption(proposta.getTipoCobranca().startsWith("DF"), "Desconto na Produção / Folha", microFont, 10));
        cell.setBorder(PdfPCell.NO_BORDER);
        // Negative top padding pulls the checkbox and label up, so the row stays about as short as
        // the micro font allows.
        cell.setPaddingTop(-5f);
        cell.setPaddingBottom(4f);
        table2.addCell(cell);
        cell = new PdfPCell(getCheckOption(!proposta.getTipoCobranca().startsWith("DF"), "Cobrança Individual", microFont, 10));
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingTop(-5f);
        cell.setPaddingBottom(4f);

        table2.addCell(cell);

        // Each reference field is a one-column subtable with the label on top and the value
        // beneath, so label and value share one outer cell and one border.
        PdfPTable p = new PdfPTable(1);
        p.setWidthPercentage(100);
        paragraph = new Paragraph("Competência", microFont);
        cell = new PdfPCell(paragraph);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingBottom(-1f);
        cell.setPaddingTop(-.5f);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        p.addCell(cell);

        // month and year of the signature date
        String signDate = DateUtil.getStringDate(mPropostasDbDao.getSignatureDate(proposta.getId()));
        // Keeps the string from its fourth character onward; for a day-first form such as
        // dd/MM/yyyy, only MM/yyyy remains. A result shorter than three characters throws here,
        // and generatePDF stops.
        signDate = signDate.substring(3);
        paragraph = new Paragraph(signDate, microFont);
        cell.getFixedHeight();
        cell = new PdfPCell(paragraph);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setBorder(PdfPCell.NO_BORDER);
        p.addCell(cell);
        cell = new PdfPCell(p);
        cell.setBorderWidthBottom(0);
        table2.addCell(cell);

        p = new PdfPTable(1);
        p.setWidthPercentage(100);
        paragraph = new Paragraph("Código do Grupo", microFont);
        cell = new PdfPCell(paragraph);
        cell.setPaddingTop(-.5f);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingBottom(-1f);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        p.addCell(cell);

        // The group value is printed as stored, with no truncation, so a long value wraps inside
        // the narrow column.
        paragraph = new Paragraph(proposta.getCodNomeGrupo(), microFont);
        cell = new PdfPCell(paragraph);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        p.addCell(cell);

        cell = new PdfPCell(p);
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthLeft(0);
        table2.addCell(cell);

        p = new PdfPTable(1);
        p.setWidthPercentage(100);
        paragraph = new Paragraph("Certificado Nº ", microFont);
        cell = new PdfPCell(paragraph);
        cell.setPaddingTop(-.5f);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingBottom(-1f);
        p.addCell(cell);
        paragraph = new Paragraph(proposta.getNumProposta(), microFont);
        cell = new PdfPCell(paragraph);
        cell.setBorder(PdfPCell.NO_BORDER);
        p.addCell(cell);
        cell = new PdfPCell(p);
        cell.setBorder(PdfPCell.NO_BORDER);
        table2.addCell(cell);
        // add in to table

        // --------------------------------------------
        cell = new PdfPCell(table2);
        // Spanning both columns puts the reference row under the title and logo across the full
        // width. Only its left and right borders are removed, so the top and bottom rules stay.
        cell.setColspan(2);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        table.addCell(cell);
        // --------------------------------------------
        paragraph = new Paragraph("Nome do Estipulante", microFont);
        cell = new PdfPCell(paragraph);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setColspan(2);
        table.addCell(cell);

        // getCodigoNomeGrupo fills the policyholder line here, while getCodNomeGrupo fills the
        // group code field above.
        paragraph = new Paragraph(proposta.getCodigoNomeGrupo(), smallFont);
        cell = new PdfPCell(paragraph);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setBorderWidthBottom(1f);
        cell.setPaddingTop(-2f);
        cell.setColspan(2);
        table.addCell(cell);


        // Add heading table to document
        document.add(table);

    }

    /**
     * Two columns weighted 10 to 4.5 hold the section title, the name and CPF labels, and their
     * values. The title's 1 point bottom rule separates the section from the header.
     */
    private PdfPTable getTableNomeProp() throws DocumentException {
        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100);
        float[] widths = {10.0f, 4.5f};
        table.setWidths(widths);

        // title

        PdfPCell cell;
        cell = new PdfPCell(new Phrase("Dados da Proponente", smallFontBold));
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingTop(-1.5f);
        cell.setPaddingBottom(3.5f);
        cell.setBorderWidthBottom(1f);
        cell.setColspan(2);
        table.addCell(cell);

        // Borders are removed side by side so that only the right border of the left column
        // remains. This gives a vertical divider between name and CPF without drawing a full box.
        cell = new PdfPCell(new Phrase("Nome", microFont));
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);
        table.addCell(cell);
        cell = new PdfPCell(new Phrase("CPF / MF", microFont));
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthTop(0);
        table.addCell(cell);
        cell = new PdfPCell(new Phrase(proposta.getNomeProponente(), microFont));
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);
        cell.setPaddingTop(-2f);
        table.addCell(cell);
        cell = new PdfPCell(new Phrase(proposta.getCPF(), microFont));
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthTop(0);
        cell.setPaddingTop(-2f);
        table.addCell(cell);

        return table;

    }

    /**
     * Six columns, a label row over a value row, for birth date and identity document fields. The
     * relative widths sum to 14.9, so the document-type column gets 3.2 / 14.9, about 21%.
     */
    private PdfPTable getTableDataNasc() throws DocumentException {
        PdfPTable table = new PdfPTable(6);
        table.setWidthPercentage(100);
        float[] widths = {2.3f, 3.2f, 3.1f, 1.8f, 1.1f, 3.4f};
        table.setWidths(widths);


        PdfPCell cell;
        cell = new PdfPCell(new Phrase("Data de Nascimento", microFont));
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthLeft(0);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Documento de Identificação / Tipo", microFont));
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthLeft(0);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Número", microFont));
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthLeft(0);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Órgão Expedidor", microFont));
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthLeft(0);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("UF", microFont));
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthLeft(0);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Data de Expedição", microFont));
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        table.addCell(cell);


        // Values are shown as the model returns them, with no masking or date formatting. The -1
        // top padding tucks them under the labels.
        cell = new PdfPCell(new Phrase(proposta.getDataNascimento(), microFont));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);
        cell.setPaddingTop(-1f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(proposta.getDocTipo(), microFont));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);
        cell.setPaddingTop(-1f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(proposta.getDocNumero(), microFont));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);
        cell.setPaddingTop(-1f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(proposta.getDocOrgao(), microFont));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);
        cell.setPaddingTop(-1f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(proposta.getDocUF(), microFont));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);
        cell.setPaddingTop(-1f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(proposta.getDocExpedicao(), microFont));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthRight(0);
        cell.setPaddingTop(-1f);
        table.addCell(cell);

        return table;
    }

    /**
     * Five checkbox columns under one label. Each box is ticked by an exact, case-sensitive equals
     * on getEstadoCivil, which must not be null.
     */
    public PdfPTable getTableEstCivil() throws DocumentException {
        //EstadoCivil
        PdfPCell cell;
        PdfPTable table = new PdfPTable(5);
        table.setWidthPercentage(100);
        float[] widths = {2f, 2f, 2f, 2.4f, 3.1f};

        table.setWidths(widths);


        // first row: label

        cell = new PdfPCell(new Phrase("Estado Civil", microFont));
        cell.setColspan(5);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(0);

        table.addCell(cell);

        // second row: options

        cell = getCheckOption(proposta.getEstadoCivil().equals("Casada"), "Casada", microFont, 8);
        // The -8 top padding lifts the option row toward the label, and the 5 bottom padding keeps
        // it off the block below.
        cell.setPaddingBottom(5f);
        cell.setPaddingTop(-8f);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthRight(0);
        table.addCell(cell);

        cell = getCheckOption(proposta.getEstadoCivil().equals("Solteira"), "Solteira", microFont, 8);
        cell.setPaddingBottom(5f);
        cell.setPaddingTop(-8f);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthRight(0);

        table.addCell(cell);

        cell = getCheckOption(proposta.getEstadoCivil().equals("Viúva"), "Viúva", microFont , 8);
        cell.setPaddingBottom(5f);
        cell.setPaddingTop(-8f);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthRight(0);
        table.addCell(cell);

        cell = getCheckOption(proposta.getEstadoCivil().equals("Divorciada"), "Divorciada", microFont, 8);
        cell.setPaddingBottom(5f);
        cell.setPaddingTop(-8f);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthRight(0);
        table.addCell(cell);

        // The last box covers three stored values, so Outros, Separada and Amasiada all print as
        // Outros. A value matching none of the five tests leaves every box empty.
        cell = getCheckOption(proposta.getEstadoCivil().equals("Outros") || proposta.getEstadoCivil().equals("Separada") || proposta.getEstadoCivil().equals("Amasiada"), "Outros", microFont, 8);

        cell.setPaddingBottom(5f);
        cell.setPaddingTop(-8f);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);

        table.addCell(cell);

        return table;

    }

    /**
     * Six-column table: a label row, then four option boxes, an underlined box for the free text
     * of the other choice, and a trailing blank cell.
     */
    public PdfPTable getTableRelacionSist() throws DocumentException {
        PdfPCell p;
        Paragraph paragraph;
        PdfPCell cell, cellGlobal;
        PdfPTable table = new PdfPTable(6);

        table.setWidthPercentage(100);
        // The last column is only 0.2 wide. The text box's colspan 2 covers it together with the
        // fifth column, which completes the option row.
        float[] widths = {2.6f, 2f, 2.8f, 1.4f, 4.1f, .2f};
        table.setWidths(widths);
        // first row: label

        paragraph = new Paragraph("Relacionamento com o Sistema Unimed", microFont);
        cell = new PdfPCell(paragraph);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setColspan(6);
        cell.setPaddingLeft(4f);


        table.addCell(cell);

        // second row: options


        p = getCheckOption(proposta.getRelacionamentoUnimed().equals("Cooperada"), "Cooperada", microFont, 8);
        cell = new PdfPCell(p);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setPaddingBottom(5f);
        cell.setPaddingTop(-8f);
        cell.setPaddingLeft(4f);


        table.addCell(cell);

        p = getCheckOption(proposta.getRelacionamentoUnimed().equals("Cliente"), "Cliente", microFont, 8);
        cell = new PdfPCell(p);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setPaddingBottom(5f);
        cell.setPaddingTop(-8f);


        table.addCell(cell);

        // The stored value tested here is longer than the printed label, so a value equal to the
        // label alone leaves the box unticked.
        p = getCheckOption(proposta.getRelacionamentoUnimed().equals("Funcionária Unimed"), "Funcionária", microFont, 8);
        cell = new PdfPCell(p);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setPaddingBottom(5f);
        cell.setPaddingTop(-8f);
        cell.setPaddingLeft(4f);

        table.addCell(cell);

        boolean nestedOutro = proposta.getRelacionamentoUnimed().equals("Outro");

        p = getCheckOption(nestedOutro, "Outro", microFont, 8);
        cell = new PdfPCell(p);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setPaddingBottom(5f);
        cell.setPaddingTop(-8f);

        table.addCell(cell);
        // The free text is read only when the relationship is Outro. It is passed through
        // PDF.TruncaTexto with microFont and a limit of 150; for any other choice the underlined
        // box stays empty.
        String unformattedText = proposta.getRelacionamentoUnimed();
        String truncatedText = "";
        if (unformattedText.equals("Outro")) {
            unformattedText = proposta.getRelacionamentoUnimedOutros();
            truncatedText = PDF.TruncaTexto(unformattedText, microFont, 150);
        }

        PdfPTable innerTable = new PdfPTable(1); // 1 row
        innerTable.setWidthPercentage(100);
        paragraph = new Paragraph(truncatedText, microFont);
        cell = new PdfPCell(paragraph);
        cell.setPaddingBottom(-3f);
        cell.setFixedHeight(12f);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setBorderWidthBottom(.5f);
        cell.setPaddingRight(0);
        cell.setPaddingLeft(0);
        innerTable.addCell(cell);

        // The inner cell's fixed 12 point height stops the row from growing taller when the free
        // text is long.
        cellGlobal = new PdfPCell(innerTable);
        cellGlobal.setBorderWidthTop(0);
        cellGlobal.setBorderWidthLeft(0);
        cellGlobal.setBorderWidthRight(0);
        cellGlobal.setPaddingBottom(3f);
        cellGlobal.setPaddingTop(-1f);
        cellGlobal.setColspan(2);
        cellGlobal.setPaddingLeft(0);

        table.addCell(cellGlobal);

        paragraph = new Paragraph(" ", microFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setPaddingBottom(5f);
        cell.setRowspan(2);
        cell.setPaddingTop(-8f);
        cell.setPaddingLeft(4f);

        table.addCell(cell);

        return table;

    }

    /**
     * Two columns split 40/60: profession and occupation labels, then their truncated values. The
     * value cells keep their bottom border as the field underline.
     */
    public PdfPTable getTableProfissao() throws DocumentException {
        //Profissao
        PdfPCell cell;
        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100);
        float[] widths = {4f, 6f};

        table.setWidths(widths);


        // first row: labels

        cell = new PdfPCell(new Paragraph("Profissão", microFont));

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);


        table.addCell(cell);
        cell = new PdfPCell(new Paragraph("Especifique a Ocupação", microFont));

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);


        table.addCell(cell);

        // getItemProfissao must not be null. Its display text is cut by PDF.TruncaTexto against
        // microFont with a limit of 99.44, and the occupation below with 157.808, a larger limit
        // because the second column is wider.
        String profissao = PDF.TruncaTexto(proposta.getItemProfissao().getDisplayText(), microFont, 99.44f);

        cell = new PdfPCell(new Paragraph(profissao, microFont));

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setPaddingTop(2f);
        table.addCell(cell);

        String especificacao = PDF.TruncaTexto(proposta.getOcupacao(), microFont,  157.80801f);

        cell = new PdfPCell(new Paragraph(especificacao, microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setPaddingTop(2f);

        table.addCell(cell);

        return table;

    }

    /**
     * Same shape as the relationship table: a label row, four option boxes, an underlined box for
     * the other text and a thin sixth column.
     */
    public PdfPTable getTableNaturezaOcupacao() throws DocumentException {
        PdfPCell p;
        Paragraph paragraph;
        PdfPCell cell, cellFinal;
        PdfPTable table = new PdfPTable(6);

        table.setWidthPercentage(100);
        float[] widths = {1.1f, 2.6f, 2.5f, 1.1f, 1.6f, 0.1f};

        table.setWidths(widths);

        // first row: label

        paragraph = new Paragraph("Natureza da Ocupação", microFont);

        cell = new PdfPCell(paragraph);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setColspan(6);
        cell.setPaddingLeft(4f);


        table.addCell(cell);

        // second row: options

        p = getCheckOption(proposta.getNaturezaOcupacao().equals("CLT"), "CLT", microFont, 8);
        cell = new PdfPCell(p);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setPaddingTop(-9f);
        cell.setPaddingLeft(4f);
        cell.setPaddingBottom(5f);


        table.addCell(cell);

        p = getCheckOption(proposta.getNaturezaOcupacao().equals("Profissional Liberal"), "Profissional Liberal", microFont, 8);
        cell = new PdfPCell(p);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setPaddingTop(-9f);
        cell.setPaddingBottom(5f);

        table.addCell(cell);

        // The stored value is the abbreviation Serv. Público while the printed label is Servidora
        // Pública. In the same way, Outros is stored for the box labelled Outra.
        p = getCheckOption(proposta.getNaturezaOcupacao().equals("Serv. Público"), "Servidora Pública", microFont, 8);
        cell = new PdfPCell(p);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setPaddingTop(-9f);
        cell.setPaddingLeft(4f);
        cell.setPaddingBottom(5f);

        table.addCell(cell);


        boolean nestedOutro = proposta.getNaturezaOcupacao().equals("Outros");
        p = getCheckOption(nestedOutro, "Outra", microFont, 8);
        cell = new PdfPCell(p);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setPaddingTop(-9f);
        cell.setPaddingBottom(5f);

        table.addCell(cell);

        // text box for the "other" occupation nature
        String nomeOutro = "";
        if (nestedOutro) {
            // Truncated with a limit of 49.014004, far smaller than in the relationship table,
            // because the fifth column here is only 1.6 of 9.0 in width.
            nomeOutro = PDF.TruncaTexto(proposta.getNaturezaOcupacaoOutros(), microFont, 49.014004f);

        }


        paragraph = new Paragraph(nomeOutro, microFont);
        cell = new PdfPCell(paragraph);
        cell.setPaddingLeft(-2f);
        cell.setPaddingBottom(2f);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setBorderWidthBottom(.5f);
        cell.setPaddingRight(0);
        cell.setPaddingLeft(0);

        PdfPTable innerTable = new PdfPTable(1);
        innerTable.setWidthPercentage(100);
        innerTable.addCell(cell);
        cellFinal = new PdfPCell(innerTable);
        cellFinal.setBorderWidthTop(0);
        cellFinal.setBorderWidthLeft(0);
        cellFinal.setBorderWidthRight(0);
        cellFinal.setPaddingBottom(3f);
        table.addCell(cellFinal);

        // Fills the 0.1-wide sixth column, so the option row has six cells and is complete.
        cell = new PdfPCell(new Paragraph("", microFont));

        cell.setBorderWidthTop(0);
        cell.setRowspan(2);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);


        table.addCell(cell);

        return table;

    }

    /**
     * Five-column address block. A nested two-column table for street and number spans the first
     * row, then come labels and values for complement, district, city, state and postal code.
     */
    public PdfPTable getTableEndereco() throws DocumentException {

        PdfPCell cell, celltest;
        PdfPTable table = new PdfPTable(5);
        table.setWidthPercentage(100);
        float[] widths = {2f, 2f, 4.5f, .5f, 2.5f};
        table.setWidths(widths);

        PdfPTable streetTable = new PdfPTable(2);
        streetTable.setWidthPercentage(100);
        float[] widthsOuttest = {8.5f, 2f};
        streetTable.setWidths(widthsOuttest);
        cell = new PdfPCell(new Paragraph("Endereço para Correspondência (Rua, Av., Trav.)", microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);
        streetTable.addCell(cell);
        cell = new PdfPCell(new Paragraph("Número", microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthRight(0);

        streetTable.addCell(cell);
        String strNomeRua = proposta.getAddrRua();
        String strNomeRua110 = "";
        // Street names longer than 110 characters are cut to the first 110; a 125-character street
        // keeps characters 0 to 109. getAddrRua must not be null, because length is called on it.
        if (strNomeRua.length() >110){
            strNomeRua110 = strNomeRua.substring(0,110);
        } else{
            strNomeRua110 = strNomeRua;
        }
        cell = new PdfPCell(new Paragraph(strNomeRua110, microFont));

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setPaddingTop(-2f);
        streetTable.addCell(cell);
        cell = new PdfPCell(new Paragraph(proposta.getAddrNumero(), microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);

        cell.setPaddingTop(-2f);
        streetTable.addCell(cell);

        // first row: street and number

        celltest = new PdfPCell(streetTable);
        // The nested street table spans all five columns, so street and number can use their own
        // 8.5 to 2 split instead of the five-column widths.
        celltest.setBorder(PdfPCell.NO_BORDER);
        celltest.setColspan(5);
        table.addCell(celltest);

        // second row: labels

        cell = new PdfPCell(new Paragraph("Complemento (Bl., Conj.)", microFont));

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);

        table.addCell(cell);
        cell = new PdfPCell(new Paragraph("Bairro", microFont));

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);

        table.addCell(cell);

        cell = new PdfPCell(new Paragraph("Cidade", microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);

        table.addCell(cell);

        cell = new PdfPCell(new Paragraph("UF", microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);

        table.addCell(cell);

        cell = new PdfPCell(new Paragraph("CEP", microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthRight(0);


        table.addCell(cell);
        // truncate the complement to fit its column
        String complement = proposta.getAddrComplemento();

        // Only the complement is truncated, with a limit of 91.872. District, city, state and
        // postal code are printed whole and wrap if they are long.
        float alloted = 91.872f;
        complement = PDF.TruncaTexto(complement, microFont, alloted);
        cell = new PdfPCell(new Paragraph(complement, microFont));

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setPaddingTop(2f);

        table.addCell(cell);

        cell = new PdfPCell(new Paragraph(proposta.getAddrBairro(), microFont));

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setPaddingTop(2f);

        table.addCell(cell);

        cell = new PdfPCell(new Paragraph(proposta.getAddrCidade(), microFont));

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setPaddingTop(2f);
        cell.setPaddingBottom(4f);

        table.addCell(cell);

        cell = new PdfPCell(new Paragraph(proposta.getAddrUF(), microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        cell.setPaddingTop(2f);
        table.addCell(cell);

        cell = new PdfPCell(new Paragraph(proposta.getAddrCEP(), microFont));

        cell.setBorderWidthTop(0);

        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);

        cell.setPaddingTop(2f);
        table.addCell(cell);


        return table;

    }

    /**
     * One column: the E-mail label over the address, with only the bottom border kept as an
     * underline.
     */
    public PdfPTable getTableEmail() throws DocumentException {
        PdfPCell cell;
        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(100);

        cell = new PdfPCell(new Paragraph("E-mail", microFont));

        cell.setBorderWidthTop(0);

        cell.setBorderWidthLeft(0);

        cell.setBorderWidthRight(0);


        cell.setBorderWidthBottom(0);
        table.addCell(cell);

        String email = proposta.getEmail();

        // A null or empty address becomes a single space, so the value cell still holds one line
        // of text under the label.
        if (email == null || email.isEmpty()) {
            email = " ";
        }


        cell = new PdfPCell(new Paragraph(email, microFont));

        cell.setBorderWidthTop(0);

        cell.setBorderWidthLeft(0);

        cell.setBorderWidthRight(0);

        cell.setPaddingTop(-2f);


        table.addCell(cell);


        return table;

    }

    /**
     * Three columns weighted 2, 2 and 3 for landline, mobile and income. The values carry a 1
     * point bottom rule that closes the applicant block.
     */
    public PdfPTable getTableTelefone() throws DocumentException {

        PdfPCell cell;
        PdfPTable table = new PdfPTable(3);
        table.setWidthPercentage(100);
        float[] widths = {2f, 2f, 3f};
        table.setWidths(widths);


        // first row: labels

        cell = new PdfPCell(new Paragraph("DDD - Telefone Fixo", microFont));

        cell.setBorderWidthTop(0);

        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);


        table.addCell(cell);
        cell = new PdfPCell(new Paragraph("DDD - Celular", microFont));

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);


        table.addCell(cell);

        cell = new PdfPCell(new Paragraph("Renda Mensal (R$)", microFont));

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);

        cell.setBorderWidthRight(0);

        table.addCell(cell);

        cell = new PdfPCell(new Paragraph(proposta.getPhoneNumber(), microFont));

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(1f);
        cell.setPaddingTop(-1f);

        table.addCell(cell);

        cell = new PdfPCell(new Paragraph(proposta.getCelphoneNumber(), microFont));

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(1f);
        cell.setPaddingTop(-1f);


        table.addCell(cell);

        // monthly income without the currency symbol, blank when not informed
        double validateRenda = proposta.getRenda();
        // Only positive income is printed. Mask.maskMoney formats it, and any R$ followed by a
        // space is removed because the label already names the currency. Zero or a negative value
        // leaves a single space.
        if (validateRenda > 0){
            String maskedNumber = Mask.maskMoney(proposta.getRenda());

            maskedNumber = maskedNumber.replace("R$ ", "");

            cell = new PdfPCell(new Paragraph(maskedNumber, microFont));
        } else{

            cell = new PdfPCell(new Paragraph(" ", microFont));
        }

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthBottom(1f);

        cell.setPaddingTop(-1f);
        table.addCell(cell);

        return table;

    }

    /**
     * Three columns with the insured amounts for death, accident disability and cancer diagnosis,
     * taken from the proposal's coverage items and right-aligned as money.
     */
    public PdfPTable getTableEspecificacoes() throws DocumentException {

        PdfPCell cell;
        PdfPTable table = new PdfPTable(3);
        table.setWidthPercentage(100);

        float[] widths3Col = {3.8f, 4.1f, 4.9f};
        table.setWidths(widths3Col);

        // title

        cell = new PdfPCell(new Phrase("Especificação das Coberturas / Capitais - R$", smallFontBold));
        cell.setBorderWidthRight(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(1f);
        cell.setPaddingTop(-1.5f);
        cell.setPaddingBottom(3.5f);

        cell.setColspan(3);

        table.addCell(cell);

        // labels

        cell = new PdfPCell(new Phrase("Morte", microFont));
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);

        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Inv. Perm. Total ou Parcial p/ Acidente - IPA", microFont));
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);


        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Indenização Especial por Diagnóstico de Câncer - Carência 90 dias", microFont));
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthTop(0);


        table.addCell(cell);

        double valorMorte = 0;
        double valorIPA = 0;
        double valorIDC = 0;

        // Each item is matched on the prefix of its type. A later item with the same prefix
        // overwrites an earlier one, and a prefix that never appears leaves its amount at 0, which
        // is still masked and printed. getItemsCobertura and each getTipo must not be null.
        for (ItemCobertura i : proposta.getItemsCobertura()) {
            if (i.getTipo().startsWith("Morte")) {
                valorMorte = i.getImportSegurada();
            } else if (i.getTipo().startsWith("IPA")) {
                valorIPA = i.getImportSegurada();
            } else if (i.getTipo().startsWith("IDC")) {
                valorIDC = i.getImportSegurada();
            }
        }


        // Every amount goes through Mask.maskMoney as returned, so unlike the income field these
        // keep whatever currency text that helper adds.
        String maskedValueMorte = (Mask.maskMoney(valorMorte));
        String maskedValueIPA = (Mask.maskMoney(valorIPA));
        String maskedValueIDC = (Mask.maskMoney(valorIDC));

        cell = new PdfPCell(new Phrase(maskedValueMorte, microFont));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);

        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);

        cell.setPaddingTop(-1f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(maskedValueIPA, microFont));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);


        cell.setPaddingTop(-1f);
        table.addCell(cell);

        cell = new PdfPCell(new Phrase(maskedValueIDC, microFont));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthRight(0);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setPaddingTop(-1f);

        table.addCell(cell);


        return table;

    }

    /**
     * Six columns: the three per-cover premiums, their sum, the commission-factor name, and a
     * nested group of six periodicity boxes. The premium cells sit 10 points below their labels.
     */
    public PdfPTable getTablePremios() throws DocumentException {
        PdfPCell cell;
        PdfPTable table = new PdfPTable(6);
        table.setWidthPercentage(100);

        float[] widths5Col = {1.5f, 2.9f, 2.7f, 1.4f, 1.3f, 4f};
        table.setWidths(widths5Col);

        // title

        cell = new PdfPCell(new Phrase("Prêmios - R$", smallFontBold8));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthTop(0);
        cell.setColspan(6);

        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Morte", microFont));
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);

        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Inv. Perm. Total ou Parcial p/ Acid.", microFont));
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);


        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Inden. Esp. p/ Diagn. de Câncer", microFont));
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);

        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Prêmio (1)", microFont));
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);

        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Tab.", microFont));
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);

        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Periodicidade para Cobrança Individual", microFont));
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthRight(0);

        table.addCell(cell);
        double valorMorte = 0;
        double valorIPA = 0;
        double valorIDC = 0;

        // Same prefix matching as the coverage table, but reading getPremio instead of
        // getImportSegurada.
        for (ItemCobertura i : proposta.getItemsCobertura()) {
            if (i.getTipo().startsWith("Morte")) {
                valorMorte = i.getPremio();
            } else if (i.getTipo().startsWith("IPA")) {
                valorIPA = i.getPremio();
            } else if (i.getTipo().startsWith("IDC")) {
                valorIDC = i.getPremio();
            }
        }

        String maskedValueMorte = Mask.maskMoney(valorMorte);
        String maskedValueIPA = Mask.maskMoney(valorIPA);
        String maskedValueIDC = Mask.maskMoney(valorIDC);

        cell = new PdfPCell(new Phrase(maskedValueMorte, microFont));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setPaddingTop(10f);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(1f);




        table.addCell(cell);
        cell = new PdfPCell(new Phrase(maskedValueIPA, microFont));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setPaddingTop(10f);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(1f);

        table.addCell(cell);


        cell = new PdfPCell(new Phrase(maskedValueIDC, microFont));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setPaddingTop(10f);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(1f);

        table.addCell(cell);

        // Sum of the three premiums before masking. For example, 12.40, 3.10 and 4.50 give 20.00,
        // and a cover that is missing adds 0.
        cell = new PdfPCell(new Phrase(Mask.maskMoney(valorMorte + valorIDC + valorIPA), microFont));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setPaddingTop(10f);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(1f);

        table.addCell(cell);

        // getItemFator must not be null. The factor's name is printed as is, right-aligned, with 4
        // points of right padding.
        cell = new PdfPCell(new Phrase(proposta.getItemFator().getNomeFatorComissao(), microFont));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setPaddingTop(10f);
        cell.setPaddingRight(4f);

        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(1f);

        table.addCell(cell);


        // periodicity options in a nested table inside the last column
        PdfPTable nestedTable = new PdfPTable(3);
        nestedTable.setWidthPercentage(100);
        float[] widthsNested = {1.5f, 1.2f, 1.3f};
        nestedTable.setWidths(widthsNested);

        // Six boxes laid out three per row in the nested table. The name from getItemPeriodicidade
        // is compared by exact equals, so at most one box is ticked and an unknown name ticks
        // none. The last three boxes get 5 points of bottom padding to close the second row.
        cell = getCheckOption(proposta.getItemPeriodicidade().getNomePeriodicidade().equals("Mensal"), "Mensal", microFont, 7);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingTop(-9f);
        nestedTable.addCell(cell);

        cell = getCheckOption(proposta.getItemPeriodicidade().getNomePeriodicidade().equals("Bimestral"), "Bimestral", microFont, 7);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingTop(-9f);
        nestedTable.addCell(cell);

        cell = getCheckOption(proposta.getItemPeriodicidade().getNomePeriodicidade().equals("Trimestral"), "Trimestral", microFont, 7);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingTop(-9f);
        nestedTable.addCell(cell);

        cell = getCheckOption(proposta.getItemPeriodicidade().getNomePeriodicidade().equals("Quadrimestral"), "Quadrimestral", microFont, 7);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingTop(-9f);
        cell.setPaddingBottom(5f);
        nestedTable.addCell(cell);

        cell = getCheckOption(proposta.getItemPeriodicidade().getNomePeriodicidade().equals("Semestral"), "Semestral", microFont, 7);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingTop(-9f);
        cell.setPaddingBottom(5f);
        nestedTable.addCell(cell);

        cell = getCheckOption(proposta.getItemPeriodicidade().getNomePeriodicidade().equals("Anual"), "Anual", microFont, 7);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingTop(-9f);

        cell.setPaddingBottom(5f);
        nestedTable.addCell(cell);

        // add in to table

        // --------------------------------------------
        cell = new PdfPCell(nestedTable);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthBottom(1f);
        table.addCell(cell);

        return table;

    }

    /**
     * One column stacking a title, an instruction line and three sub-tables: funeral cover,
     * assistance options, and the microcomputer cover with the total premium.
     */
    public PdfPTable getTableAssistencias() throws DocumentException {

        Paragraph paragraph;
        PdfPCell cell;
        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(100);

        cell = new PdfPCell(new Phrase(" Assistências", smallFontBold));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(1f);
        cell.setPaddingTop(-1.5f);
        cell.setPaddingBottom(3.5f);

        table.addCell(cell);

        String nota = "Marque com um \"x\" a(s) Cobertura(s) e Assistência(s) desejada(s) - Capitais e Prêmios - R$";
        paragraph = new Paragraph(nota, microFontBold);
        cell = new PdfPCell(paragraph);
        cell.setBorder(PdfPCell.NO_BORDER);

        table.addCell(cell);

        // Each sub-table sits in a cell that keeps only its bottom border, which draws a
        // horizontal rule between the three bands. The last band's rule is 1 point thick to close
        // the section.
        PdfPTable table1 = new PdfPTable(getTableGarantiaFuneral());
        cell = new PdfPCell(table1);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthRight(0);
        cell.setPaddingBottom(2f);

        table.addCell(cell);

        PdfPTable table2 = new PdfPTable(getTableUnimedAssist());
        cell = new PdfPCell(table2);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthRight(0);
        cell.setPaddingBottom(2f);

        table.addCell(cell);


        PdfPTable table3 = new PdfPTable(getTableMicroComp());

        cell = new PdfPCell(table3);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(1f);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthRight(0);

        table.addCell(cell);


        return table;

    }

    /**
     * Ten columns: a tiny marker row, then the funeral box, the individual and family boxes, five
     * amount boxes, the premium label and its value.
     */
    public PdfPTable getTableGarantiaFuneral() throws DocumentException {

        PdfPCell cell;

        PdfPTable table = new PdfPTable(10);
        float[] widths10Col = {2.4f, 1.7f, 2.1f, 1.4f, 1.4f, 1.4f, 1.4f, 1.7f, 1.0f, 5f};
        table.setWidths(widths10Col);
        table.setWidthPercentage(100);

        // An empty cell in a 2 point font spanning nine columns pushes the (2) marker into the
        // tenth column. The marker's -20 left padding and -2 bottom padding shift it toward the
        // preceding cell.
        cell = new PdfPCell(new Phrase("", new Font(baseFont, 2, Font.NORMAL)));
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setColspan(9);

        table.addCell(cell);

        cell = new PdfPCell(new Phrase("(2)", new Font(baseFont, 4, Font.NORMAL)));
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setColspan(1);
        cell.setPaddingLeft(-20f);
        cell.setPaddingBottom(-2f);

        table.addCell(cell);

        // The funeral value must not be null. The main box is ticked for either plan prefix, so it
        // is ticked whenever the individual box or the family box is.
        Boolean optGarantiaFUNERAL = proposta.getUnimedGarantiaFuneral().startsWith("Individual") || proposta.getUnimedGarantiaFuneral().startsWith("Familiar");

        cell = getCheckOption(optGarantiaFUNERAL, "Garantia Funeral", microFont, 8);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingTop(-10f);

        table.addCell(cell);

        cell = getCheckOption(proposta.getUnimedGarantiaFuneral().startsWith("Individual"), "Individual", microFont, 8);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingTop(-10f);

        table.addCell(cell);

        cell = getCheckOption(proposta.getUnimedGarantiaFuneral().startsWith("Familiar"), "Familiar  (R$)", microFont, 8);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingTop(-10f);

        table.addCell(cell);

        // The amount boxes test the end of the same string against exact money text. A value
        // starting with Familiar and ending with R$ 2.000,00 ticks the main box, Familiar and
        // 2.000; any other ending ticks no amount.
        cell = getCheckOption(proposta.getUnimedGarantiaFuneral().endsWith("R$ 1.500,00"), "1.500", microFont, 8);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingTop(-10f);

        table.addCell(cell);

        cell = getCheckOption(proposta.getUnimedGarantiaFuneral().endsWith("R$ 2.000,00"), "2.000", microFont, 8);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingTop(-10f);

        table.addCell(cell);

        cell = getCheckOption(proposta.getUnimedGarantiaFuneral().endsWith("R$ 2.500,00"), "2.500", microFont, 8);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingTop(-10f);

        table.addCell(cell);

        cell = getCheckOption(proposta.getUnimedGarantiaFuneral().endsWith("R$ 3.000,00"), "3.000", microFont, 8);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingTop(-10f);

        table.addCell(cell);

        cell = getCheckOption(proposta.getUnimedGarantiaFuneral().endsWith("R$ 5.000,00"), "5.000 -", microFont, 8);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingTop(-10f);

        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Prêmio: ", microFont));
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingTop(-1f);
        cell.setPaddingLeft(-15f);

        table.addCell(cell);

        String value = "";
        double valorFuneral = proposta.getPremioFuneral();
        // The premium cell stays empty unless getPremioFuneral is above 0.
        if (valorFuneral > 0) {
            value = Mask.maskMoney(proposta.getPremioFuneral());
        }

        cell = new PdfPCell(new Phrase(value, microFont));
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingTop(-1f);
        cell.setPaddingLeft(-15f);

        cell.setHorizontalAlignment(Element.ALIGN_LEFT);

        table.addCell(cell);

        return table;

    }

    /**
     * Six columns holding four assistance boxes, a premium label and a fixed currency cell,
     * preceded by a marker row like the one in the funeral table.
     */
    public PdfPTable getTableUnimedAssist() throws DocumentException {

        PdfPCell cell;

        PdfPTable table = new PdfPTable(6);
        table.setWidthPercentage(100);

        float[] widths6Col = {1.6f, 2.1f, 2.3f, 2.3f, .9f, 5f};
        table.setWidths(widths6Col);

        cell = new PdfPCell(new Phrase("", new Font(baseFont, 2, Font.NORMAL)));
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setColspan(5);

        table.addCell(cell);

        cell = new PdfPCell(new Phrase("(3)", new Font(baseFont, 4, Font.NORMAL)));
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setColspan(1);
        cell.setPaddingLeft(-14f);

        cell.setPaddingBottom(-2f);

        table.addCell(cell);

        // national assistance
        cell = getCheckOption(false, "Assist Nacional", microFont, 8);
        // The condition is the literal false, so this box and the other three assistance boxes are
        // always printed unticked, whatever the proposal holds.
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingTop(-10f);
        table.addCell(cell);

        // international assistance 5
        cell = getCheckOption(false, "Assist Internacional 5", microFont, 8);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingTop(-10f);

        table.addCell(cell);

        // international assistance 10
        cell = getCheckOption(false, "Assist Internacional 10", microFont, 8);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingTop(-10f);

        table.addCell(cell);

        // international assistance 30
        cell = getCheckOption(false, "Assist Internacional 30 -", microFont, 8);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingTop(-10f);

        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Prêmio: ", microFont));
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingTop(-1f);
        cell.setPaddingLeft(-3f);

        table.addCell(cell);

        // Only the currency symbol is printed; no premium amount is read for this band.
        cell = new PdfPCell(new Phrase("R$", microFont));
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingTop(-1f);
        cell.setPaddingLeft(-9f);

        table.addCell(cell);

        return table;

    }

    /**
     * Three equal columns. The first holds a nested table with the microcomputer box and its
     * premium; the other two hold the total premium table.
     */
    public PdfPTable getTableMicroComp() throws DocumentException {

        PdfPCell cell;

        PdfPTable table = new PdfPTable(3);
        table.setWidthPercentage(100);

        float[] widths5Col = {2.0f, 2f, 2.0f};
        table.setWidths(widths5Col);

        // Nested for the first table in the column A
        PdfPTable nestedCol1 = new PdfPTable(3);
        nestedCol1.setWidthPercentage(100);

        float[] nestedWidths = {1.8f, .7f, 2f};
        nestedCol1.setWidths(nestedWidths);

        cell = new PdfPCell(new Phrase("", new Font(baseFont, 2, Font.NORMAL)));
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setColspan(2);
        nestedCol1.addCell(cell);
        cell = new PdfPCell(new Phrase("(4)", new Font(baseFont, 4, Font.NORMAL)));
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setColspan(1);
        cell.setPaddingLeft(-2f);
        cell.setPaddingBottom(-10f);

        nestedCol1.addCell(cell);

        // Ticked only when getPremioMicro is above 0. The same test decides whether the premium
        // value is printed.
        cell = getCheckOption(proposta.getPremioMicro() > 0, "Microcomputador -", microFont, 8);
        cell.setPaddingTop(-10f);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setBorder(PdfPCell.NO_BORDER);

        nestedCol1.addCell(cell);

        cell = new PdfPCell(new Phrase("Prêmio: ", microFont));

        cell.setBorder(PdfPCell.NO_BORDER);

        nestedCol1.addCell(cell);
        String prValue = "";
        double premioMicro = proposta.getPremioMicro();


        if (premioMicro > 0) {
             prValue = Mask.maskMoney(proposta.getPremioMicro());

        }

        cell = new PdfPCell(new Phrase(prValue, microFont));
        cell.setBorder(PdfPCell.NO_BORDER);

        cell.setPaddingLeft(2f);

        nestedCol1.addCell(cell);


        // Add nested column to the first column of the main table.

        cell = new PdfPCell(nestedCol1);
        cell.setBorder(PdfPCell.NO_BORDER);
        // The second setBorder replaces the first, leaving only a right border as the divider
        // between this box and the total.
        cell.setBorder(PdfPCell.RIGHT);
        table.addCell(cell);

        // Colspan 2 gives the total premium the last two thirds of the row.
        PdfPTable table3 = new PdfPTable(getTablePremioTotal());

        // --------------------------------------------
        cell = new PdfPCell(table3);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setColspan(2);
        table.addCell(cell);

        return table;

    }

    /**
     * Two columns weighted 1 to 5: a marker row with the formula reference, then the Prêmio Total
     * label and its value.
     */
    public PdfPTable getTablePremioTotal() throws DocumentException {
        PdfPCell cell;

        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100);

        float[] widths5Col = {1.0f, 5.0f};
        table.setWidths(widths5Col);

        cell = new PdfPCell(new Phrase("", new Font(baseFont, 2, Font.NORMAL)));
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setColspan(1);

        table.addCell(cell);

        cell = new PdfPCell(new Phrase("(1)+(2)+(3)+(4)", new Font(baseFont, 4, Font.NORMAL)));
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setColspan(1);
        cell.setPaddingLeft(-20f);
        cell.setPaddingBottom(-3f);


        table.addCell(cell);

        cell = new PdfPCell(new Phrase("Prêmio Total ", microFontBold));
        cell.setBorder(PdfPCell.NO_BORDER);

        table.addCell(cell);

        // The total comes from getPremioTotal and is not computed from the premiums shown above,
        // so it matches them only if the model keeps it consistent.
        cell = new PdfPCell(new Phrase(Mask.maskMoney(proposta.getPremioTotal()), microFont));
        cell.setBorder(PdfPCell.NO_BORDER);

        table.addCell(cell);

        return table;

    }

    /**
     * Three columns for bank, branch and account, as a label row and a value row, followed by a
     * full-width note listing the accepted banks.
     */
    public PdfPTable getTableDebitoAutomatico() throws DocumentException {
        PdfPCell cell;
        PdfPTable table = new PdfPTable(3);
        table.setWidthPercentage(100);


        float[] widths3Col = {8.6f, 1.5f, 3.3f};
        table.setWidths(widths3Col);

        // title

        cell = new PdfPCell(new Phrase("Débito Automático em C/C (Cobrança Individual)", smallFontBold));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(1f);
        cell.setPaddingTop(-1.5f);
        cell.setPaddingBottom(3.5f);

        cell.setColspan(3);

        table.addCell(cell);

        // labels

        cell = new PdfPCell(new Paragraph("Banco - Número e Nome", microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);


        table.addCell(cell);

        cell = new PdfPCell(new Paragraph("Agência Número", microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);


        table.addCell(cell);

        cell = new PdfPCell(new Paragraph("Conta Corrente Número", microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthRight(0);


        table.addCell(cell);

        String bank;
        String agency;
        String accountNumber;

        // payment form 25 for both first and following installments leaves the bank data blank
        if (proposta.getIdFormaPagamentoPrimeiraParcela() == 25 && proposta.getIdFormaPagamentoParcelas() == 25) {
            bank = " ";
            agency = " ";
            accountNumber = " ";

        } else {
            // In every other case, including when only one of the two payment forms is 25, the
            // bank data is printed from the proposal.
            bank = proposta.getBanco();
            agency = proposta.getAgencia();
            // Account and check digit are joined with a hyphen, so 12345 and 6 print as 12345-6.
            // String concatenation turns a null digit into the text null.
            accountNumber = proposta.getContaCorrente() + "-" + proposta.getDigito();
        }

        cell = new PdfPCell(new Paragraph(bank, microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(.5f);
        cell.setPaddingTop(-2f);

        table.addCell(cell);


        cell = new PdfPCell(new Paragraph(agency, microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(.5f);

        cell.setPaddingTop(-2f);

        table.addCell(cell);

        cell = new PdfPCell(new Paragraph(accountNumber, microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(.5f);

        cell.setPaddingTop(-2f);

        cell.setBorderWidthRight(0);

        table.addCell(cell);

        Phrase nota = new Phrase();
        nota.add(new Chunk("Bancos Conveniados: ", microFontBold));
        nota.add(new Chunk("001 Banco do Brasil; 033 Banco Santander; 041 Banrisul; 237 Bradesco; 341 Banco Itaú; 399 HSBC; 748 Bansicredi; 756 Bancoob", microFont));
        cell = new PdfPCell(nota);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(1f);
        cell.setPaddingTop(0f);
        cell.setColspan(3);

        table.addCell(cell);

        return table;
    }

    /**
     * Three columns for name, relationship and participation. Then come one row per beneficiary,
     * blank rows up to four in total, and a total row with an arrow image and a fixed 100%.
     */
    public PdfPTable getTableBeneficiarios(ArrayList<ItemBeneficiario> beneficiarios) throws DocumentException, IOException {

        PdfPCell cell;
        Paragraph paragraph;

        if (beneficiarios == null) {
            beneficiarios = new ArrayList<ItemBeneficiario>();
        }
        PdfPTable table = new PdfPTable(3);
        table.setWidthPercentage(100);

        float[] widths3Col = {10.1f, 1.6f, 1.6f};
        table.setWidths(widths3Col);

        // title

        cell = new PdfPCell(new Phrase("Beneficiários", smallFontBold));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(1f);
        cell.setPaddingTop(-1.5f);
        cell.setPaddingBottom(3.5f);

        cell.setColspan(3);

        table.addCell(cell);

        // labels

        cell = new PdfPCell(new Paragraph("Nome Completo", microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);


        table.addCell(cell);

        cell = new PdfPCell(new Paragraph("Grau de Parentesco", microFont));
        cell.setBorderWidthTop(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);


        table.addCell(cell);

        cell = new PdfPCell(new Paragraph("% Participação", microFont));
        cell.setBorderWidthTop(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthRight(0);


        table.addCell(cell);

        // the form always shows at least four beneficiary rows
        int beneficiariesEmptyRows = 4;

        // Each beneficiary decrements the blank-row counter. With 2 beneficiaries, 2 blank rows
        // follow; with 4 or more, the counter reaches 0 or below and none follow, so the table
        // grows with the list.
        for (ItemBeneficiario b : beneficiarios) {

            String beneficiaryName = b.getNomeBeneficiario();
            String beneficiaryTie = b.getGrauParentesco();
            double beneficiaryPercentage = b.getPorcentagemParticipacao();
            cell = new PdfPCell(new Paragraph(beneficiaryName, microFont));
            cell.setBorderWidthTop(0);
            cell.setBorderWidthLeft(0);

            table.addCell(cell);

            cell = new PdfPCell(new Paragraph(beneficiaryTie, microFont));
            cell.setBorderWidthTop(0);
            cell.setBorderWidthLeft(0);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);

            table.addCell(cell);

            // The percentage goes through Formatter.formataComZerosADireita with 2 as its second
            // argument and is centred under its label.
            String finalPercentageOutput = Formatter.formataComZerosADireita(beneficiaryPercentage, 2);
            cell = new PdfPCell(new Paragraph(finalPercentageOutput, microFont));
            cell.setBorderWidthTop(0);
            cell.setBorderWidthLeft(0);
            cell.setBorderWidthRight(0);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);

            table.addCell(cell);


            beneficiariesEmptyRows--;
        }

        for (int i = 0; i < beneficiariesEmptyRows; i++) {

            cell = new PdfPCell(new Paragraph(" ", microFont));
            cell.setBorderWidthTop(0);
            cell.setBorderWidthLeft(0);
            table.addCell(cell);

            cell = new PdfPCell(new Paragraph(" ", microFont));
            cell.setBorderWidthTop(0);
            cell.setBorderWidthLeft(0);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);

            table.addCell(cell);

            cell = new PdfPCell(new Paragraph(" ", microFont));
            cell.setBorderWidthTop(0);
            cell.setBorderWidthLeft(0);
            cell.setBorderWidthRight(0);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);

            table.addCell(cell);

        }

        // The first cell of the total row is blank and carries the 1 point rule that closes the
        // section.
        cell = new PdfPCell(new Paragraph(" ", microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthBottom(1f);
        table.addCell(cell);

        // scaleToFit keeps the arrow's ratio within 15 by 20 points. The chunk offsets of 25 and
        // -1 place it to the right of Total and slightly lower.
        Image arrowImage = getSeta();
        arrowImage.scaleToFit(15f, 20f);
        Chunk c = new Chunk(arrowImage, 25f, -1f);
        Chunk chunkRest = new Chunk("Total", microFont);
        paragraph = new Paragraph(chunkRest);
        paragraph.add(c);
        cell = new PdfPCell(paragraph);

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthBottom(1f);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_TOP);
        cell.setPaddingTop(-1f);

        table.addCell(cell);

        // The 100% is fixed text, not a sum of the printed percentages.
        cell = new PdfPCell(new Paragraph("100%", microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthBottom(1f);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_TOP);
        cell.setPaddingTop(-1f);

        table.addCell(cell);


        return table;
    }

    /**
     * Lays out the declaration clauses in two columns under a title, then the signature row and
     * signature lines. The whole table is returned wrapped in one cell with a 1 point bottom rule.
     */
    private PdfPCell getDeclaracaoProponente() {
        // The clause array must have at least 23 entries, indices 0 to 22. The text comes from
        // resources; this method only decides each entry's order, font and column.
        String[] fil = mContext.getResources().getStringArray(R.array.clausulas_Mulher);

        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100);


        PdfPCell cell = new PdfPCell(new Paragraph("Declaração da Proponente", smallFontBold));
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setBorderWidthBottom(1f);
        cell.setColspan(2);
        cell.setPaddingTop(-1.5f);
        cell.setPaddingBottom(3.5f);

        table.addCell(cell);

        // first column


        cell = new PdfPCell();
        cell.setBorder(PdfPCell.NO_BORDER);

        // This cell holds the first column's clauses. It is placed in a one-column inner table,
        // which then becomes the first cell of the two-column table.
        cell.setColspan(2);

        PdfPTable innerTable = new PdfPTable(1);
        innerTable.setWidthPercentage(100);

        Paragraph paragraph = new Paragraph(fil[0], declaracaoFont);

        paragraph.setAlignment(Element.ALIGN_JUSTIFIED);
        // setLeading(10, 0.1) sets line spacing to 10 plus 0.1 times the font size, so 11.1 point
        // text is spaced 11.11 points apart.
        paragraph.setLeading(10, (float) 0.1);
        cell.addElement(paragraph);
        paragraph = new Paragraph(fil[1], declaracaoFont);
        paragraph.setAlignment(Element.ALIGN_JUSTIFIED);
        paragraph.setLeading(10, (float) 0.1);
        cell.addElement(paragraph);

        PdfPTable cellversion = new PdfPTable(1);
        cellversion.setWidthPercentage(100);

        PdfPCell celltest = new PdfPCell();
        Paragraph paragraph5 = new Paragraph("Versão 04/15", declaracaoFont);
        paragraph5.setAlignment(Element.ALIGN_CENTER);

        celltest.addElement(paragraph5);
        celltest.setHorizontalAlignment(Element.ALIGN_RIGHT);
        celltest.setBorder(PdfPCell.NO_BORDER);
        celltest.setPaddingTop(-5f);

        cellversion.addCell(celltest);

        cell.addElement(cellversion);

        // Regular and bold chunks alternate within one paragraph. Each clause gets a trailing
        // space so that neighbouring chunks do not run together when joined.
        Chunk c1 = new Chunk(fil[2] + " ", declaracaoFont);
        Chunk c2 = new Chunk(fil[3] + " ", declaracaoFontBold);
        Chunk c3 = new Chunk(fil[4] + " ", declaracaoFont);
        Chunk c4 = new Chunk(fil[5] + " ", declaracaoFontBold);
        Chunk c5 = new Chunk(fil[6] + " ", declaracaoFont);

        paragraph = new Paragraph();

        paragraph.add(c1);
        paragraph.add(c2);
        paragraph.add(c3);
        paragraph.add(c4);
        paragraph.add(c5);

        paragraph.setLeading(10, (float) 0.1);

        paragraph.setAlignment(Element.ALIGN_JUSTIFIED);

        cell.addElement(paragraph);

        Chunk c6 = new Chunk(fil[7] + " ", declaracaoFont);
        Chunk c7 = new Chunk(fil[8] + " ", declaracaoFontBold);
        Chunk c8 = new Chunk(fil[9] + " ", declaracaoFont);
        Chunk c9 = new Chunk(fil[10] + " ", declaracaoFontBold);
        paragraph = new Paragraph();

        paragraph.add(c6);
        paragraph.add(c7);
        paragraph.add(c8);
        paragraph.add(c9);

        paragraph.setLeading(10, (float) 0.1);
        paragraph.setAlignment(Element.ALIGN_JUSTIFIED);

        cell.addElement(paragraph);
        paragraph = new Paragraph(fil[11], declaracaoFont);
        paragraph.setAlignment(Element.ALIGN_JUSTIFIED);
        paragraph.setLeading(10, (float) 0.1);
        cell.addElement(paragraph);
        c1 = new Chunk(fil[12] + " ", declaracaoFont);
        c2 = new Chunk(fil[13] + " ", declaracaoFontBold);

        paragraph = new Paragraph();

        paragraph.add(c1);
        paragraph.add(c2);

        paragraph.setLeading(10, (float) 0.1);
        paragraph.setAlignment(Element.ALIGN_JUSTIFIED);

        cell.addElement(paragraph);

        cell.setPaddingBottom(35f);

        // 35 points of bottom padding leave room between the clauses and the signature row below.
        innerTable.addCell(cell);
        cell = new PdfPCell(innerTable);
        cell.setBorder(PdfPCell.NO_BORDER);


        table.addCell(cell);

        // second column

        cell = new PdfPCell();
        cell.setBorder(PdfPCell.NO_BORDER);

        PdfPTable table3 = new PdfPTable(1);
        table3.setWidthPercentage(100);

        c1 = new Chunk(fil[14] + " ", declaracaoFontBold);

        paragraph = new Paragraph();

        paragraph.add(c1);
        // This single bold paragraph uses a 0.15 multiple, giving 10 + 0.15 × 11.1 = 11.665
        // points, slightly looser than the other clauses.
        paragraph.setLeading(10, (float) 0.15);

        paragraph.setAlignment(Element.ALIGN_JUSTIFIED);
        cell.addElement(paragraph);

        c1 = new Chunk(fil[15] + " ", declaracaoFont);
        c2 = new Chunk(fil[16] + " ", declaracaoFontBold);

        paragraph = new Paragraph();

        paragraph.add(c1);
        paragraph.add(c2);

        paragraph.setLeading(10, (float) 0.1);
        paragraph.setAlignment(Element.ALIGN_JUSTIFIED);

        cell.addElement(paragraph);

        c1 = new Chunk(fil[17] + " ", declaracaoFont);
        c2 = new Chunk(fil[18] + " ", declaracaoFontBold);
        paragraph = new Paragraph();

        paragraph.add(c1);
        paragraph.add(c2);

        paragraph.setLeading(10, (float) 0.1);
        paragraph.setAlignment(Element.ALIGN_JUSTIFIED);

        cell.addElement(paragraph);

        c1 = new Chunk(fil[19] + " ", declaracaoFont);
        c2 = new Chunk(fil[20] + " ", declaracaoFontBold);
        paragraph = new Paragraph();

        paragraph.add(c1);
        paragraph.add(c2);
        paragraph.setLeading(10, (float) 0.1);
        paragraph.setAlignment(Element.ALIGN_JUSTIFIED);

        cell.addElement(paragraph);

        // Clause 21 is set entirely in bold and clause 22 in the regular face; together they close
        // the second column.
        paragraph = new Paragraph(fil[21], declaracaoFontBold);
        paragraph.setAlignment(Element.ALIGN_JUSTIFIED);
        paragraph.setLeading(10, (float) 0.1);

        cell.addElement(paragraph);

        paragraph = new Paragraph(fil[22], declaracaoFont);
        paragraph.setAlignment(Element.ALIGN_JUSTIFIED);
        paragraph.setLeading(10, (float) 0.1);
        cell.addElement(paragraph);

        cell.setPaddingBottom(35f);
        // 7 points of left padding separate the second column's text from the first.
        cell.setPaddingLeft(7f);
        table3.addCell(cell);

        cell = new PdfPCell(table3);
        cell.setBorder(PdfPCell.NO_BORDER);

        table.addCell(cell);

        // Assinatura

        cell = new PdfPCell(getTableAssinatura());
        // The signature row and its lines span both columns below the clauses.
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setColspan(2);

        table.addCell(cell);

        cell = new PdfPCell(getTableAssinaturaLinha());
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setBorderWidthBottom(1f);
        cell.setColspan(2);

        table.addCell(cell);

        cell = new PdfPCell(table);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setBorderWidthBottom(1f);

        return cell;
    }

    /**
     * Five columns for the regional office code, the first and second agents with their shares,
     * and the first and second brokers with tax id, registration number and shares.
     */
    public PdfPTable getTableDadosEscritorio() throws DocumentException {


        PdfPCell cell;
        PdfPTable table = new PdfPTable(5);
        table.setWidthPercentage(100);

        float[] widths3Col = {1.7f, 4.3f, 3.2f, 2.6f, 2.1f};
        table.setWidths(widths3Col);

        // title

        cell = new PdfPCell(new Phrase("Dados do Escritório Regional / Agenciador / Corretor", smallFontBold));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(1f);
        cell.setPaddingTop(-1.5f);
        cell.setPaddingBottom(3.5f);

        cell.setColspan(5);

        table.addCell(cell);

        // labels

        cell = new PdfPCell(new Paragraph("Código do E.R.", microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);


        table.addCell(cell);
        cell = new PdfPCell(new Paragraph("Código e Nome completo do Agenciador", microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);
        cell.setColspan(3);


        table.addCell(cell);

        cell = new PdfPCell(new Paragraph("% sobre Agenciamento", microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);

        cell.setBorderWidthRight(0);


        table.addCell(cell);

        int codER = -1;
        // When getItemFilial is null, the office code comes from getCorretor().getCodER();
        // otherwise it comes from the branch number. Both branches overwrite the starting -1.
        if (proposta.getItemFilial() == null || proposta.getItemFilial() == null) {
            codER = proposta.getCorretor().getCodER();

        } else {
            codER = proposta.getItemFilial().getNumeroFilial();

        }


        cell = new PdfPCell(new Paragraph(String.valueOf(codER) , microFont) );
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setPaddingTop(3f);
        // Rowspan 2 keeps the office code beside both agent rows, so the second agent row starts
        // in column two.
        cell.setRowspan(2);

        table.addCell(cell);
        cell = new PdfPCell(new Paragraph(proposta.getItemPrimAgenciador().getCodCorretor() + " - " + proposta.getItemPrimAgenciador().getNomeCorretor() , microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setPaddingTop(-2f);

        cell.setColspan(3);

        table.addCell(cell);


        // The first agent's share is 100 minus the participation value, and the second agent's
        // share is the value itself. A participation of 30 prints 70 on the first line and 30 on
        // the second.
        String perc2Dec = Formatter.formataComZerosADireita( (100.0 - proposta.getParticipacaoAgenciador()), 2) + " ";



        cell = new PdfPCell(new Paragraph(perc2Dec, microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        cell.setPaddingTop(-2f);
        table.addCell(cell);

        // second agent, blank when not informed

        String secondAgenciador = proposta.getItemSegAgenciador().getCodCorretor();
        // Util.isEmpty with true decides whether a second agent exists. The same check runs again
        // for its share, so the name and the share are blank together.
        if (Util.isEmpty(secondAgenciador, true)){
           cell = new PdfPCell(new Paragraph(" ", microFont));
        } else{
            cell = new PdfPCell(new Paragraph(secondAgenciador + " - " + proposta.getItemSegAgenciador().getNomeCorretor(), microFont));
        }
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setColspan(3);
        table.addCell(cell);
        if (Util.isEmpty(secondAgenciador, true)){
            cell = new PdfPCell(new Paragraph(" ", microFont));
        } else{
            cell = new PdfPCell(new Paragraph(Formatter.formataComZerosADireita( (proposta.getParticipacaoAgenciador()), 2) + " ", microFont));
        }
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        cell.setBorderWidthRight(0);
        table.addCell(cell);

        cell = new PdfPCell(new Paragraph("Código e Nome do Corretor", microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);

        cell.setColspan(2);
        table.addCell(cell);

        cell = new PdfPCell(new Paragraph("CNPJ ou CPF/MF do Corretor", microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);


        table.addCell(cell);

        cell = new PdfPCell(new Paragraph("Nº de Registro na SUSEP", microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);


        table.addCell(cell);

        cell = new PdfPCell(new Paragraph("% sobre Corretagem", microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthRight(0);



        table.addCell(cell);
        cell = new PdfPCell(new Paragraph(proposta.getItemPrimCorretor().getCodCorretor() + " - " + proposta.getItemPrimCorretor().getNomeCorretor(), microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setPaddingTop(-2f);
        cell.setColspan(2);


        table.addCell(cell);

        // getCodTipoPessoa tells Mask.setMaskCnpjCpf which mask to apply to the broker's tax
        // number.
        int typeCpfCnpj = proposta.getItemPrimCorretor().getCodTipoPessoa();
        String cpfCnpjFinalPrCorretor = Mask.setMaskCnpjCpf(proposta.getItemPrimCorretor().getCpfCnpj(), typeCpfCnpj);

        cell = new PdfPCell(new Paragraph(cpfCnpjFinalPrCorretor, microFont));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setPaddingTop(-2f);

        table.addCell(cell);

        cell = new PdfPCell(new Paragraph(String.valueOf(proposta.getItemPrimCorretor().getCodSusepe()), microFont));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setPaddingTop(-2f);
        table.addCell(cell);


        // Same split as for the agents: the first broker gets 100 minus getParticipacaoCorretor,
        // and the second broker gets the value itself.
        perc2Dec = Formatter.formataComZerosADireita( (100.0 - proposta.getParticipacaoCorretor()), 2) + " ";

        cell = new PdfPCell(new Paragraph(perc2Dec, microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPaddingTop(-2f);

        table.addCell(cell);

        // second broker, blank when not informed
        String devFixHelper = proposta.getItemSegCorretor().getCodCorretor();
        // An empty second-broker code blanks both the name cell and the share cell.
        if (Util.isEmpty(devFixHelper,true)){
            cell = new PdfPCell(new Paragraph(" ", microFont));
        } else{
            cell = new PdfPCell(new Paragraph(proposta.getItemSegCorretor().getCodCorretor() + " - " + proposta.getItemSegCorretor().getNomeCorretor(), microFont));
        }
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);


        cell.setColspan(2);


        table.addCell(cell);

        typeCpfCnpj = proposta.getItemSegCorretor().getCodTipoPessoa();
        cpfCnpjFinalPrCorretor = Mask.setMaskCnpjCpf(proposta.getItemSegCorretor().getCpfCnpj(), typeCpfCnpj);

        cell = new PdfPCell(new Paragraph(cpfCnpjFinalPrCorretor, microFont));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        table.addCell(cell);

        cell = new PdfPCell(new Paragraph(proposta.getItemSegCorretor().getCodSusepe(), microFont));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        table.addCell(cell);

        if (Util.isEmpty(devFixHelper,true)){
            cell = new PdfPCell(new Paragraph(" ", microFont));
        } else{
            cell = new PdfPCell(new Paragraph(Formatter.formataComZerosADireita( (proposta.getParticipacaoCorretor()), 2) + " ", microFont));
        }
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        cell.setBorderWidthRight(0);
        table.addCell(cell);

        // A closing row of blank cells, the first spanning two columns, fills all five columns and
        // draws the 1 point bottom rule under the section.
        cell = new PdfPCell(new Paragraph(" ", microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(1f);
        cell.setColspan(2);


        table.addCell(cell);

        cell = new PdfPCell(new Paragraph(" ", microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(1f);

        table.addCell(cell);


        cell = new PdfPCell(new Paragraph(" ", microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(1f);

        table.addCell(cell);

        cell = new PdfPCell(new Paragraph(" ", microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(1f);
        cell.setBorderWidthRight(0);

        table.addCell(cell);

        return table;
    }

    /**
     * Five columns: the number, the question spanning three columns, and the answer. Answers come
     * from getDpsPerguntas by position (indices 0 to 13, 15 and 16), so the list must hold at
     * least 17 entries in the printed order.
     */
    public PdfPTable getTableDeclaracaoPessoal() throws DocumentException {
        Phrase p;
        Paragraph paragraph;
        PdfPCell cell;
        PdfPTable table = new PdfPTable(5);
        table.setWidthPercentage(100);

        // The widths sum to 14.6. The question area spans 3.5 + 1.5 + 7.1 = 12.1 of it, about 83%.
        float[] widths3Col = {1.0f, 3.5f, 1.5f, 7.1f, 1.5f};
        table.setWidths(widths3Col);

        // top spacing

        p = new Phrase(" ", smallFontBold);
        // Three full-width blank rows in the 9 point bold font push the health declaration down,
        // away from the footer, before the title.
        cell = new PdfPCell(p);
        cell.setBorder(PdfPCell.NO_BORDER);

        cell.setColspan(5);

        table.addCell(cell);

        p = new Phrase(" ", smallFontBold);
        cell = new PdfPCell(p);
        cell.setBorder(PdfPCell.NO_BORDER);

        cell.setColspan(5);

        table.addCell(cell);

        p = new Phrase(" ", smallFontBold);
        cell = new PdfPCell(p);
        cell.setBorder(PdfPCell.NO_BORDER);

        cell.setColspan(5);

        table.addCell(cell);

        paragraph = new Paragraph(" ", smallFont);
        cell = new PdfPCell(paragraph);
        cell.setBorder(PdfPCell.NO_BORDER);

        table.addCell(cell);


        // title
        p = new Phrase("Declaração Pessoal de Saúde e Atividades", declaracaoFontBold);
        // The title spans columns two to four between blank edge cells, which centres it over the
        // question area.
        cell = new PdfPCell(p);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        cell.setColspan(3);

        table.addCell(cell);

        paragraph = new Paragraph(" ", smallFont);
        cell = new PdfPCell(paragraph);
        cell.setBorder(PdfPCell.NO_BORDER);

        table.addCell(cell);

        paragraph = new Paragraph(" ", smallFont);
        cell = new PdfPCell(paragraph);
        cell.setBorder(PdfPCell.NO_BORDER);

        table.addCell(cell);

        p = new Phrase(" (preenchimento obrigatório e de próprio punho)", declaracaoFontItalico);
        cell = new PdfPCell(p);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(0);
        cell.setPaddingTop(-2f);

        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        cell.setColspan(3);

        table.addCell(cell);

        paragraph = new Paragraph(" ", smallFont);
        cell = new PdfPCell(paragraph);
        cell.setBorder(PdfPCell.NO_BORDER);

        table.addCell(cell);


        p = new Phrase(" ", smallFontBold);
        cell = new PdfPCell(p);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setColspan(5);

        table.addCell(cell);

        p = new Phrase(" ", smallFontBold);
        cell = new PdfPCell(p);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthLeft(0);

        table.addCell(cell);

        p = new Phrase("ATENÇÃO:", declaracaoFontBold);
        cell = new PdfPCell(p);

        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthLeft(0);


        cell.setColspan(3);

        table.addCell(cell);

        p = new Phrase(" ", smallFontBold);
        cell = new PdfPCell(p);
        cell.setBorder(PdfPCell.NO_BORDER);

        table.addCell(cell);

        paragraph = new Paragraph(" ", smallFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);

        table.addCell(cell);

        PdfPTable nestedTwo = new PdfPTable(2);

        // The instruction spans columns two to four with 40 points of right padding, leaving the
        // fifth column for the Sim ou Não heading.
        paragraph = new Paragraph("Quando a resposta da \"Declaração Pessoal de Saúde e Atividades\" do item 3 for negativa e dos itens 4 a 13 for afirmativa, detalhar no campo \"Esclarecimento(s) Obrigatório(s)\" abaixo. O não preenchimento implicará na não aceitação de sua proposta. ",
                    declaracaoFontBold);
        cell = new PdfPCell(paragraph);
        cell.setPaddingBottom(8f);
        cell.setPaddingRight(40f);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);

        cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);

        cell.setColspan(3);

        table.addCell(cell);

        // The answer column heading asks for the answer written out, and the answers printed below
        // are the words Sim or Não.
        paragraph = new Paragraph("Preencher por extenso\n\nSim ou Não", declaracaoFontPreencher);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        table.addCell(cell);

        // item 1
        paragraph = new Paragraph("1", declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPaddingTop(3f);

        cell.setBorderWidthLeft(0);

        table.addCell(cell);

        paragraph = new Paragraph("Apresenta ou apresentou diagnóstico de câncer?", declaracaoFontDPS);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);

        cell.setPaddingBottom(8f);

        cell.setColspan(3);

        table.addCell(cell);

        // Each answer is Sim when the question's titular flag is true and Não otherwise. Question
        // 1 is index 0, question 2 is index 1, and so on up to question 12 at index 11.
        String nestedTextOne = (proposta.getDpsPerguntas().get(0).titular ? "Sim" : "Não");
        paragraph = new Paragraph(nestedTextOne, declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);

        cell.setPaddingBottom(8f);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        table.addCell(cell);

        // item 2
        paragraph = new Paragraph("2", declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        cell.setPaddingTop(3f);

        table.addCell(cell);

        paragraph = new Paragraph("Apresenta ou apresentou sinais ou sintomas que levassem a hipótese de diagnóstico de câncer?", declaracaoFontDPS);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);

        cell.setColspan(3);

        table.addCell(cell);

        String nestedTextTwo = (proposta.getDpsPerguntas().get(1).titular ? "Sim" : "Não");
        paragraph = new Paragraph(nestedTextTwo, declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);

        cell.setPaddingBottom(8f);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        table.addCell(cell);

        // item 3
        paragraph = new Paragraph("3", declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPaddingTop(3f);

        cell.setBorderWidthLeft(0);

        table.addCell(cell);

        paragraph = new Paragraph("Encontra-se atualmente em plena atividade de trabalho? Em caso negativo, especifique o motivo.", declaracaoFontDPS);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);

        cell.setColspan(3);

        table.addCell(cell);

        String nestedTextThree = (proposta.getDpsPerguntas().get(2).titular ? "Sim" : "Não");
        paragraph = new Paragraph(nestedTextThree, declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);

        cell.setPaddingBottom(8f);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        table.addCell(cell);


        // item 4

        paragraph = new Paragraph("4", declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        // The number's top padding varies per item (19 here, and 14, 13, 9 or 8 elsewhere). It
        // lowers the number toward the middle of rows whose question text runs to more lines.
        cell.setPaddingTop(19f);

        cell.setBorderWidthLeft(0);

        table.addCell(cell);


        paragraph = new Paragraph("É portadora de alguma moléstia ou já apresentou algum episódio de patologia potencialmente recorrente (ex.: cólica nefrética, tendinite, transtornos articulares ou outros)? Possui alguma suspeita diagnóstica ou encontra-se em fase de investigação? Especifique exames, resultados e datas.", declaracaoFontDPS);
        cell = new PdfPCell(paragraph);
        cell.setPaddingRight(10);

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);

        cell.setPaddingBottom(8f);

        cell.setColspan(3);

        table.addCell(cell);

        // nestedTextTwo is reused to hold the answer for every item from 4 onward.
        nestedTextTwo = (proposta.getDpsPerguntas().get(3).titular ? "Sim" : "Não");
        paragraph = new Paragraph(nestedTextTwo, declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);

        cell.setPaddingBottom(8f);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        table.addCell(cell);

        // item 5
        paragraph = new Paragraph("5", declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPaddingTop(14f);

        cell.setBorderWidthLeft(0);

        table.addCell(cell);

        paragraph = new Paragraph("Foi submetida a tratamento médico em regime hospitalar ou a intervenção cirúrgica, inclusive biópsia? Informar diagnóstico, hospital e período de internação, bem como anexar laudo do exame anátomopatológico.", declaracaoFontDPS);
        cell = new PdfPCell(paragraph);
        cell.setPaddingRight(10);

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);

        cell.setPaddingBottom(8f);

        cell.setColspan(3);

        table.addCell(cell);

        nestedTextTwo = (proposta.getDpsPerguntas().get(4).titular ? "Sim" : "Não");
        paragraph = new Paragraph(nestedTextTwo, declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);

        cell.setPaddingBottom(8f);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        table.addCell(cell);

        // item 6

        paragraph = new Paragraph("6", declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPaddingTop(9f);

        cell.setBorderWidthLeft(0);

        table.addCell(cell);

        paragraph = new Paragraph("Já foi submetida a tratamento com radioterapia, quimioterapia ou a qualquer outro tratamento por período prolongado? Especifique e informe datas.", declaracaoFontDPS);
        cell = new PdfPCell(paragraph);
        cell.setPaddingRight(10);

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);

        cell.setPaddingBottom(8f);

        cell.setColspan(3);

        table.addCell(cell);

        nestedTextTwo = (proposta.getDpsPerguntas().get(5).titular ? "Sim" : "Não");
        paragraph = new Paragraph(nestedTextTwo, declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);

        cell.setPaddingBottom(8f);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        table.addCell(cell);

        // item 7
        paragraph = new Paragraph("7", declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPaddingTop(9f);

        cell.setBorderWidthLeft(0);

        table.addCell(cell);

        paragraph = new Paragraph("Tem alguma deficiência de órgãos, membros ou sentidos? Cite-os indicando o grau de redução funcional e sua causa.", declaracaoFontDPS);
        cell = new PdfPCell(paragraph);
        cell.setPaddingRight(10);

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);

        cell.setPaddingBottom(8f);

        cell.setColspan(3);

        table.addCell(cell);

        nestedTextTwo = (proposta.getDpsPerguntas().get(6).titular ? "Sim" : "Não");
        paragraph = new Paragraph(nestedTextTwo, declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);

        cell.setPaddingBottom(8f);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        table.addCell(cell);

        // item 8
        paragraph = new Paragraph("8", declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPaddingTop(8f);

        table.addCell(cell);

        paragraph = new Paragraph("Faz ou fez uso habitual de algum medicamento? Indicar o nome, dosagem, motivo e desde quando.", declaracaoFontDPS);
        cell = new PdfPCell(paragraph);
        cell.setPaddingRight(10);

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);

        cell.setPaddingBottom(8f);

        cell.setColspan(3);

        table.addCell(cell);

        nestedTextTwo = (proposta.getDpsPerguntas().get(7).titular ? "Sim" : "Não");
        paragraph = new Paragraph(nestedTextTwo, declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);

        cell.setPaddingBottom(8f);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        table.addCell(cell);

        // item 9
        paragraph = new Paragraph("9", declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPaddingTop(13f);

        table.addCell(cell);

        paragraph = new Paragraph("Já realizou exames laboratoriais para detecção de diabetes, câncer, AIDS, doenças renais ou hepáticas? Já foi submetido à exames especializados como teste ergométrico, cateterismo, tomografia computadorizada ou outros? Esclareça, informe datas e resultados.", declaracaoFontDPS);
        cell = new PdfPCell(paragraph);


        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);

        cell.setPaddingBottom(8f);

        cell.setColspan(3);

        table.addCell(cell);

        nestedTextTwo = (proposta.getDpsPerguntas().get(8).titular ? "Sim" : "Não");
        paragraph = new Paragraph(nestedTextTwo, declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);

        cell.setPaddingBottom(8f);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        table.addCell(cell);

        // item 10
        paragraph = new Paragraph("10", declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPaddingTop(14f);

        table.addCell(cell);

        paragraph = new Paragraph("Já teve alguma proposta de seguro pessoal recusada ou tem alguma proposta \npendente de aceitação em outras ou nesta Seguradora? Se afirmativo, informe em qual Seguradora, quando e qual motivo.", declaracaoFontDPS);
        cell = new PdfPCell(paragraph);


        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);

        cell.setPaddingBottom(8f);

        cell.setColspan(3);

        table.addCell(cell);

        nestedTextTwo = (proposta.getDpsPerguntas().get(9).titular ? "Sim" : "Não");
        paragraph = new Paragraph(nestedTextTwo, declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);

        cell.setPaddingBottom(8f);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        table.addCell(cell);

        // item 11
        paragraph = new Paragraph("11", declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPaddingTop(9f);

        table.addCell(cell);

        paragraph = new Paragraph("Já recebeu indenização por acidente ou doença? Em caso afirmativo, cite a Seguradora \ne motivo da indenização.", declaracaoFontDPS);
        cell = new PdfPCell(paragraph);

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);

        cell.setPaddingBottom(8f);

        cell.setColspan(3);

        table.addCell(cell);

        nestedTextTwo = (proposta.getDpsPerguntas().get(10).titular ? "Sim" : "Não");
        paragraph = new Paragraph(nestedTextTwo, declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);

        cell.setPaddingBottom(8f);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        table.addCell(cell);

        // item 12
        paragraph = new Paragraph("12", declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPaddingTop(9f);

        table.addCell(cell);

        paragraph = new Paragraph("Tem outros seguros pessoais em vigor nesta data? Se afirmativo, cite as Seguradoras, \ndatas de contratação e os capitais segurados.", declaracaoFontDPS);
        cell = new PdfPCell(paragraph);

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);

        cell.setPaddingBottom(8f);

        cell.setColspan(3);

        table.addCell(cell);

        nestedTextTwo = (proposta.getDpsPerguntas().get(11).titular ? "Sim" : "Não");
        paragraph = new Paragraph(nestedTextTwo, declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);

        cell.setPaddingBottom(8f);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);


        table.addCell(cell);


        // item 13

        paragraph = new Paragraph("13", declaracaoFont);
        cell = new PdfPCell(paragraph);
        // Item 13 uses two rows. The number and the answer span both; the first row holds the
        // question with the Amador and Profissional boxes, and the second holds the follow-up text
        // across three columns.
        cell.setRowspan(2);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPaddingTop(12f);

        table.addCell(cell);


        paragraph = new Paragraph("Pratica esporte de risco?", declaracaoFontDPS);
        cell = new PdfPCell(paragraph);
        cell.setBorder(PdfPCell.NO_BORDER);

        table.addCell(cell);

        int index = 12;
        DpsPergunta dpsPergunta = proposta.getDpsPerguntas().get(index);

        // The boxes read respostas entries 1 and 2 of question index 12 and cast them to Boolean.
        // Each box is ticked only when titular is also true, so with titular false both stay empty
        // whatever the entries hold.
        cell = getCheckOptionDPS(dpsPergunta.titular && (Boolean) dpsPergunta.respostas.get(1).resposta, "Amador", declaracaoFontDPS, 8);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setPaddingTop(-8f);
        table.addCell(cell);

        cell = getCheckOptionDPS(dpsPergunta.titular && (Boolean) dpsPergunta.respostas.get(2).resposta, "Profissional", declaracaoFontDPS, 8);

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);

        cell.setPaddingTop(-8f);

        table.addCell(cell);


        nestedTextTwo = (dpsPergunta.titular ? "Sim" : "Não");
        paragraph = new Paragraph(nestedTextTwo, declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);

        cell.setPaddingBottom(8f);
        // Spanning two rows keeps the Sim or Não beside both the question and its follow-up line.
        cell.setRowspan(2);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        table.addCell(cell);


        paragraph = new Paragraph("Se afirmativo, informe qual esporte e com que frequência.", declaracaoFontDPS);
        cell = new PdfPCell(paragraph);

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);

        cell.setPaddingBottom(8f);

        cell.setColspan(3);


        table.addCell(cell);

        // item 14

        paragraph = new Paragraph("14", declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPaddingTop(17f);

        table.addCell(cell);

        // pregnancy counts laid out in a nested table

        float[] widths8Col = {1.8f, 0.75f, 1.3f, 0.75f, 0.75f, 0.75f, 1.25f, 0.75f};

        // The eight columns alternate fixed words with underlined fields, so the pregnancy counts
        // read as a sentence with blanks.
        PdfPTable nestedTable8Col = new PdfPTable(8);
        nestedTable8Col.setWidthPercentage(100f);
        nestedTable8Col.setWidths(widths8Col);

        paragraph = new Paragraph("Nº de gestações", declaracaoFontDPS);

        cell = new PdfPCell(paragraph);

        cell.setBorder(PdfPCell.NO_BORDER);


        nestedTable8Col.addCell(cell);

        // Question index 13 carries the five counts in esclarecimentoAuxi1 to esclarecimentoAuxi5,
        // which are printed in smallFont. This table does not read index 14.
        dpsPergunta = proposta.getDpsPerguntas().get(13);

        String fillWith = dpsPergunta.esclarecimentoAuxi1;

        cell = new PdfPCell(new Paragraph(fillWith, smallFont));

        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(PdfPCell.NO_BORDER);

        // setBorder(BOTTOM) replaces the NO_BORDER set just before it, leaving only an underline
        // under each count.
        cell.setBorder(PdfPCell.BOTTOM);


        nestedTable8Col.addCell(cell);

        paragraph = new Paragraph("nº de partos", declaracaoFontDPS);

        cell = new PdfPCell(paragraph);

        cell.setBorder(PdfPCell.NO_BORDER);

        nestedTable8Col.addCell(cell);
        fillWith = dpsPergunta.esclarecimentoAuxi2;

        cell = new PdfPCell(new Paragraph(fillWith, smallFont));

        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(PdfPCell.NO_BORDER);

        cell.setBorder(PdfPCell.BOTTOM);


        nestedTable8Col.addCell(cell);

        paragraph = new Paragraph("sendo", declaracaoFontDPS);

        cell = new PdfPCell(paragraph);

        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);

        nestedTable8Col.addCell(cell);
        fillWith = dpsPergunta.esclarecimentoAuxi3;

        cell = new PdfPCell(new Paragraph(fillWith, smallFont));

        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(PdfPCell.NO_BORDER);

        cell.setBorder(PdfPCell.BOTTOM);

        nestedTable8Col.addCell(cell);

        paragraph = new Paragraph("cesarianas,", declaracaoFontDPS);

        cell = new PdfPCell(paragraph);

        cell.setBorder(PdfPCell.NO_BORDER);

        nestedTable8Col.addCell(cell);
        fillWith = dpsPergunta.esclarecimentoAuxi4;

        cell = new PdfPCell(new Paragraph(fillWith, smallFont));

        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(PdfPCell.NO_BORDER);

        cell.setBorder(PdfPCell.BOTTOM);

        nestedTable8Col.addCell(cell);

        paragraph = new Paragraph("partos normais,", declaracaoFontDPS);

        cell = new PdfPCell(paragraph);

        cell.setBorder(PdfPCell.NO_BORDER);

        nestedTable8Col.addCell(cell);
        fillWith = dpsPergunta.esclarecimentoAuxi5;

        cell = new PdfPCell(new Paragraph(fillWith, smallFont));

        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(PdfPCell.NO_BORDER);

        cell.setBorder(PdfPCell.BOTTOM);

        nestedTable8Col.addCell(cell);

        paragraph = new Paragraph("abortos. Indique as datas das gestações e se ocorreram ", declaracaoFontDPS);

        cell = new PdfPCell(paragraph);

        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setColspan(7);

        nestedTable8Col.addCell(cell);

        paragraph = new Paragraph("problemas em alguma delas. Especifique.", declaracaoFontDPS);

        cell = new PdfPCell(paragraph);

        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setColspan(8);

        nestedTable8Col.addCell(cell);

        cell = new PdfPCell(nestedTable8Col);
        // The nested sentence spans the question columns. The answer cell after it is a blank
        // space, because item 14 has no Sim or Não.
        cell.setColspan(3);

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);


        cell.setPaddingRight(10f);
        cell.setPaddingBottom(4f);


        table.addCell(cell);


        paragraph = new Paragraph(" ", smallFont);
        cell = new PdfPCell(paragraph);

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);


        table.addCell(cell);

        // item 15

        paragraph = new Paragraph("15", declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPaddingTop(6f);

        table.addCell(cell);

        paragraph = new Paragraph("Quais os locais de exercícios das suas principais atividades profissionais? (Endereço, \ncidade, estado, DDD e telefone)", declaracaoFontDPS);
        cell = new PdfPCell(paragraph);

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);

        cell.setPaddingBottom(8f);

        cell.setColspan(3);

        table.addCell(cell);


        paragraph = new Paragraph(" ", smallFont);
        cell = new PdfPCell(paragraph);

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);


        table.addCell(cell);

        // item 16: weight and height
        paragraph = new Paragraph("16", declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(1f);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setPaddingBottom(4f);

        table.addCell(cell);


        // Weight comes from the esclarecimentoTitular of index 15 and height from index 16. Each
        // is printed over a 1 point underline.
        dpsPergunta = proposta.getDpsPerguntas().get(15);

        PdfPTable nestedTab = new PdfPTable(5);
        nestedTab.setWidthPercentage(100);
        float []widths5elem = {1, 1.7f, 1.3f, 1.7f, 8.0f};
        nestedTab.setWidths(widths5elem);

        paragraph = new Paragraph("Peso:    ", declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorder(PdfPCell.NO_BORDER);
        nestedTab.addCell(cell);

        fillWith = dpsPergunta.esclarecimentoTitular;

        paragraph = new Paragraph(fillWith, declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setBorderWidthBottom(1f);
        cell.setPaddingBottom(4f);

        nestedTab.addCell(cell);

        dpsPergunta = proposta.getDpsPerguntas().get(16);

        paragraph = new Paragraph("Altura:", declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);

        nestedTab.addCell(cell);
        fillWith = dpsPergunta.esclarecimentoTitular;

        paragraph = new Paragraph(fillWith, declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingBottom(4f);


        cell.setBorderWidthBottom(1f);

        nestedTab.addCell(cell);

        paragraph = new Paragraph(" ", declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorder(PdfPCell.NO_BORDER);


        nestedTab.addCell(cell);

        cell = new PdfPCell(nestedTab);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setColspan(3);
        cell.setPaddingBottom(4f);

        // Right and bottom borders frame the weight and height line, closing the table's last row,
        // with the blank answer cell beside it.
        cell.setBorderWidthRight(.5f);


        cell.setBorderWidthBottom(1f);
        table.addCell(cell);

        paragraph = new Paragraph(" ", declaracaoFont);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setPaddingBottom(8f);
        cell.setBorderWidthBottom(1f);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cell);


        return table;
    }

    /**
     * Two columns, item number and text. The table holds a title, an instruction line, up to six
     * explanation rows padded with blanks, then the signature heading, the signature row and the
     * signature lines.
     */
    public PdfPTable getTableEsclarecimentos() throws DocumentException {
        Phrase p;
        PdfPCell cell;
        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100);

        float[] widths3Col = {1f, 13.6f};
        table.setWidths(widths3Col);

        // title

        p = new Phrase("Esclarecimento(s) Obrigatório(s)", smallFontBold);
        cell = new PdfPCell(p);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setBorderWidthBottom(1f);

        cell.setPaddingTop(-1.5f);
        cell.setPaddingBottom(3.5f);

        cell.setColspan(2);

        table.addCell(cell);

        p = new Phrase("Utilizar este campo para detalhar os itens de 3 a 13, se necessário, conforme solicitado no próprio item.", smallFontBold);
        cell = new PdfPCell(p);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setBorder(PdfPCell.BOTTOM);

        cell.setColspan(2);

        table.addCell(cell);

        p = new Phrase("Item", smallFont);
        cell = new PdfPCell(p);
        cell.setPaddingTop(1f);
        cell.setPaddingBottom(4f);
        cell.setBorderWidthLeft(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setBorderWidthTop(0);

        table.addCell(cell);

        p = new Phrase("Esclarecimentos", smallFont);
        cell = new PdfPCell(p);
        cell.setPaddingLeft(10f);
        cell.setPaddingTop(1f);
        cell.setPaddingBottom(4f);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthTop(0);
        table.addCell(cell);

        // up to six explanations: the last answer of each question up to item 15, when it is non-empty text
        ArrayList<DpsPergunta> dpsPerguntas = proposta.getDpsPerguntas();
        int dpsElems = 0;
        // Stops after six rows have been rendered. Questions skipped by the checks below do not
        // count toward the six.
        for (int i = 0; i < dpsPerguntas.size(); i++) {
            if (dpsElems >= 6) {break;}
            DpsPergunta dpsPergunta = dpsPerguntas.get(i);
            // nrQuestao must parse as a number; a non-numeric value throws here and generatePDF
            // stops. Questions numbered 16 and up are skipped, and 15 is kept.
            double position = Double.parseDouble(dpsPergunta.nrQuestao);
            if (position > 15){continue;}
            if (dpsPergunta.respostas == null || dpsPergunta.respostas.size() <= 0 ){continue;}
            // Only the last answer of a question is used, and only when that answer is a String;
            // any other type is skipped.
            if (dpsPergunta.respostas.get(dpsPergunta.respostas.size()-1).resposta == null || !(dpsPergunta.respostas.get(dpsPergunta.respostas.size()-1).resposta instanceof String)){ continue;}

            String valueToRender = dpsPergunta.respostas.get(dpsPergunta.respostas.size()-1).resposta.toString();
            if (valueToRender.length() == 0){continue;}
            // The item column prints the list position plus one, not nrQuestao. It matches the
            // printed question number only when the list is in question order with no gaps.
            cell = new PdfPCell(new Phrase((i + 1) + "", smallFont));
            cell.setPaddingTop(3f);

            cell.setBorderWidthLeft(0);
            cell.setBorderWidthTop(0);
            cell.setPaddingBottom(5f);

            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell);

            // Texts over 90 characters keep only the first 90, so a 130-character explanation
            // loses its last 40.
            if (valueToRender.length() > 90){ valueToRender = valueToRender.substring(0,90);}

            cell = new PdfPCell(new Phrase(valueToRender, smallFont));
            cell.setPaddingLeft(10f);

            cell.setBorderWidthLeft(0);
            cell.setBorderWidthTop(0);
            cell.setBorderWidthRight(0);
            cell.setPaddingBottom(5f);
            cell.setPaddingTop(3f);

            table.addCell(cell);

            dpsElems++;

        }
        // fill the remaining lines up to six
        if (dpsElems < 6) {
            // Pads to six rows in total. With 2 explanations rendered, 4 blank pairs follow; with
            // none, all six rows are blank.
            for (int i = dpsElems; i < 6; i++) {

               cell = new PdfPCell(new Phrase(" ", smallFont));

                cell.setBorderWidthLeft(0);
                cell.setBorderWidthTop(0);

                cell.setPaddingBottom(8f);

                table.addCell(cell);


                cell = new PdfPCell(new Phrase(" ", smallFont));

                cell.setBorderWidthLeft(0);
                cell.setBorderWidthTop(0);
                cell.setBorderWidthRight(0);

                cell.setPaddingBottom(8f);

                table.addCell(cell);


            }
        }

        p = new Phrase(" ", smallFontBold);
        cell = new PdfPCell(p);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setBorderWidthBottom(1f);

        cell.setColspan(2);

        table.addCell(cell);

        p = new Phrase("Assinatura da Proponente", smallFontBold);

        cell = new PdfPCell(p);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setBorderWidthBottom(1f);

        cell.setPaddingTop(-1.5f);
        cell.setPaddingBottom(3.5f);

        cell.setColspan(2);

        table.addCell(cell);



        // Last row

        cell= new PdfPCell(new Phrase(" ", smallFontBold));
        cell.setBorder(PdfPCell.NO_BORDER);

        // 50 points of bottom padding leave a blank band above the signature row for writing by
        // hand.
        cell.setPaddingBottom(50f);
        cell.setColspan(2);

        table.addCell(cell);

        // Reuses the same signature row and lines as the declaration, so the signature date and
        // image are drawn a second time here.
        cell = new PdfPCell(getTableAssinatura());
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setColspan(2);
        table.addCell(cell);


        cell = new PdfPCell(getTableAssinaturaLinha());
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setColspan(2);

        table.addCell(cell);

        return table;

    }

    /**
     * Two columns: the signature date centred on the left and the captured signature on the right,
     * pulled up by a padding that depends on res.
     */
    public PdfPTable getTableAssinatura() {

        PdfPCell cell;
        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100);

        // res 1, the smaller screen class, pulls the signature up by 25 points; any other value
        // pulls it up by 10.
        float paddingTopValue = -10f;
        // signature image offset depends on the screen size class

        if (res == 1) {
            paddingTopValue = -25f;
        }
        cell = new PdfPCell();
        // Looks up the signature date by proposal id through the DAO on every call and prints it
        // in full, unlike the header, which keeps only the part after the first three characters.
        String signDate = DateUtil.getStringDate(mPropostasDbDao.getSignatureDate(proposta.getId()));

        Paragraph paragraph = new Paragraph(signDate, smallFont);
        paragraph.setAlignment(Element.ALIGN_CENTER);
        paragraph.setSpacingAfter(0);
        cell.addElement(paragraph);
        cell.setBorder(PdfPCell.NO_BORDER);
        table.addCell(cell);


        cell = new PdfPCell();

            try {

                // addSignature is inherited. If it throws, the cell is added without a signature
                // and the table is still built.
                addSignature(cell);

            } catch (Exception e) {

            }
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingTop(paddingTopValue);
        table.addCell(cell);

    cell.setBorder(PdfPCell.NO_BORDER);

    table.addCell(cell);


        return table;

    }

    /**
     * Two columns of underscores with captions: place and date on the left, and on the right the
     * signature with the request to sign both sides. The -14 top padding pulls the lines up under
     * the signature row.
     */
    public PdfPTable getTableAssinaturaLinha() {

        PdfPCell cell;
        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100);

        cell = new PdfPCell();
        cell.setBorder(PdfPCell.NO_BORDER);
        Paragraph paragraph = new Paragraph("__________________________________________________________________", smallFont);
        paragraph.setAlignment(Element.ALIGN_CENTER);
        cell.addElement(paragraph);
        paragraph = new Paragraph("Local e Data", microFont);
        paragraph.setAlignment(Element.ALIGN_CENTER);
        cell.addElement(paragraph);
        cell.setPaddingTop(-14f);
        cell.setPaddingBottom(6f);
        table.addCell(cell);

        cell = new PdfPCell();
        cell.setPaddingTop(-14f);

        paragraph = new Paragraph("__________________________________________________________________", smallFont);
        cell.setBorder(PdfPCell.NO_BORDER);
        paragraph.setAlignment(Element.ALIGN_CENTER);

        cell.addElement(paragraph);
        paragraph = new Paragraph("Assinatura da Proponente", microFont);
        paragraph.setAlignment(Element.ALIGN_CENTER);

        cell.addElement(paragraph);
        cell.setPaddingBottom(6f);
        paragraph = new Paragraph("(favor assinar frente e verso desta proposta)", microFont);
        paragraph.setAlignment(Element.ALIGN_CENTER);

        cell.addElement(paragraph);
        table.addCell(cell);


        return table;

    }

    /**
     * Decodes the ticked checkbox drawable, re-encodes it as PNG and scales it to size by size
     * points, ignoring the aspect ratio. Returns null when Image.getInstance or the scaling
     * throws.
     */
    public Image getCheckBoxChecked(int size) {

        ByteArrayOutputStream o = new ByteArrayOutputStream();
        Bitmap logoBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.checkbox_checked);
        logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        Image logoImage = null;
        try {
            logoImage = Image.getInstance(o.toByteArray());
            logoImage.scaleAbsolute(size, size);

        } catch (Exception e) {
            return null;
        }


        return logoImage;

    }

    /**
     * A one-column table of five bold 7.5 point lines of contact text, wrapped in a borderless
     * cell with 20 points of top padding to separate it from the office data.
     */
    protected PdfPCell getFooter() throws DocumentException {

        PdfPTable table = new PdfPTable(1);
        table.setWidthPercentage(100);

        PdfPCell cell = new PdfPCell();
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingLeft(4);

        Paragraph paragraph = new Paragraph("Unimed Seguradora S.A. | CNPJ/MF 92.863.505/0001-06 | Reg. SUSEP 694-7", smallFontBoldFooter);
        paragraph.setSpacingAfter(0);
        paragraph.setSpacingBefore(0);
        cell.addElement(paragraph);
        paragraph = new Paragraph("Rua Exemplo, 100 - Bairro Exemplo | CEP 00000-000 | Cidade Exemplo - UF", smallFontBoldFooter);
        paragraph.setSpacingAfter(0);
        // Negative spacing before each later line pulls the lines closer together than the font's
        // leading would place them.
        paragraph.setSpacingBefore(-2);
        cell.addElement(paragraph);
        paragraph = new Paragraph("Atendimento Nacional: 0800-000-0000 | Atendimento ao Deficiente Auditivo: 0800-000-0001", smallFontBoldFooter);
        paragraph.setSpacingAfter(0);
        paragraph.setSpacingBefore(-2);
        cell.addElement(paragraph);
        paragraph = new Paragraph("Ouvidoria: acesse www.seguradora.example/ouvidoria ou ligue 0800 000 0002", smallFontBoldFooter);
        paragraph.setSpacingAfter(0);
        paragraph.setSpacingBefore(-2);
        cell.addElement(paragraph);
        paragraph = new Paragraph("www.seguradora.example", smallFontBoldFooter);
        paragraph.setSpacingAfter(6);
        paragraph.setSpacingBefore(-2f);
        cell.addElement(paragraph);
        table.addCell(cell);

        cell = new PdfPCell(table);

        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setPaddingTop(20f);

        return cell;
    }

    /**
     * Same as the ticked loader, but using the empty-box drawable.
     */
    public Image getCheckBoxUnchecked(int size) {

        ByteArrayOutputStream o = new ByteArrayOutputStream();
        Bitmap logoBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.checkbox_unchecked);
        logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        Image logoImage = null;
        try {
            logoImage = Image.getInstance(o.toByteArray());
            logoImage.scaleAbsolute(size, size);

        } catch (Exception e) {
            return null;
        }


        return logoImage;

    }

    /**
     * Builds one cell holding a checkbox image followed by the label. size is passed straight to
     * the image scaling, so 8 gives an 8 by 8 point box.
     */
    public PdfPCell getCheckOption(Boolean condition, String label, Font textFont, int size) {
        PdfPCell cell = new PdfPCell();

        Image unckeckedImg = getCheckBoxUnchecked(size);

        Image img = condition ? getCheckBoxChecked(size) : unckeckedImg;


        // Chunk offsets of -2 and -2 shift the image left and down so it lines up with the label's
        // baseline.
        Chunk c = new Chunk(img, -2f, -2f);
        Chunk chunkRest = new Chunk(label, textFont);
        Paragraph paragraph = new Paragraph();

        paragraph.add(c);
        paragraph.add(chunkRest);
        paragraph.setIndentationLeft(2f);
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);

        cell.addElement(paragraph);

        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);

        return cell;

    }

    /**
     * Variant for the health declaration: the image is shifted only to the left, not down, and -3
     * bottom padding tightens the cell against the larger question font.
     */
    public PdfPCell getCheckOptionDPS(Boolean condition, String label, Font textFont, int size) {
        PdfPCell cell = new PdfPCell();

        Image unckeckedImg = getCheckBoxUnchecked(size);

        Image img = condition ? getCheckBoxChecked(size) : unckeckedImg;


        Chunk c = new Chunk(img, -2f, 0f);
        Chunk chunkRest = new Chunk(label, textFont);
        Paragraph paragraph = new Paragraph();

        paragraph.add(c);
        paragraph.add(chunkRest);
        paragraph.setIndentationLeft(2f);
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cell.setPaddingBottom(-3);
        cell.addElement(paragraph);

        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);

        return cell;

    }

    /**
     * Loads the arrow drawable used in the beneficiaries total row, with the same Bitmap-to-PNG
     * conversion as the other images. Unlike the checkbox loaders, it lets failures propagate to
     * the caller.
     */
    private Image getSeta() throws BadElementException, MalformedURLException,
            IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        Bitmap logoBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.seta);
        logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        return Image.getInstance(o.toByteArray());
    }


}
