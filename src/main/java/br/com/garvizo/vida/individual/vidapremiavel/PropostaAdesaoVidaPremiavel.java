/*
 * Builds a two-page VG Premiável adhesion form as a PDF for one VidaPremModel, using the
 * com.lowagie (iText) table API on Android. generatePDF calls the section builders in a fixed
 * order and adds each returned borderless PdfPCell to one single-column outer table. The order of
 * those addCell calls is the order of the sections on paper. The builders read the proposal kept
 * in the shared instance and tick checkboxes by matching proposal strings or numeric codes against
 * fixed option lists. The checkboxes are PNG drawables placed as inline image chunks. getInstance
 * must run before generatePDF, because it stores the context, proposal and DAO that every builder
 * reads.
 */
package br.com.garvizo.vida.individual.vidapremiavel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import br.com.garvizo.R;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.dataitems.ItemBeneficiario;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.model.VidaPremModel;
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
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

/**
 * Renders the VG Premiável proposal on top of VidaPDF. The fonts assigned in the constructor but
 * not declared below (microFont, smallFont9, mainTitle and the rest), along with borderWidth and
 * document, come from VidaPDF, and the builders here only read them.
 */
public class PropostaAdesaoVidaPremiavel extends VidaPDF<VidaPremModel> {

    /**
     * One eagerly built object that every getInstance call returns. The fonts are loaded once in
     * its constructor and reused on every render; only the proposal, context and DAO are swapped
     * per call.
     */
    private static PropostaAdesaoVidaPremiavel instance = new PropostaAdesaoVidaPremiavel();

    /**
     * Static, so it is shared by every render. getContext, the resource lookups for drawables and
     * string arrays, and getResolucao all read it.
     */
    private static Context mContext;

    /**
     * The proposal being drawn. getInstance overwrites it, so a second getInstance call before
     * generatePDF finishes changes what the remaining builders read.
     */
    private VidaPremModel proposta;

    /**
     * Rebuilt on each getInstance call from the new context. Only getAssinatura uses it, to read
     * the stored signature date for the proposal id.
     */
    private static PropostasDbDao mPropostasDbDao;

    /**
     * Screen-size bucket set by getResolucao: 1 for a smallest width under 600dp, 2 otherwise. It
     * keeps its default of 0 until then, and getAssinatura treats 0 like 2.
     */
    private int res;

    /**
     * Loads the two Arial TrueType files from the APK assets and derives every sized Font from
     * them. The plain faces use arial and the bold ones use arialBold, with Font.NORMAL style,
     * because the weight comes from the font file and not from a style flag.
     */
    public PropostaAdesaoVidaPremiavel() {
        try {
            // IDENTITY_H with embedding set to true embeds the glyphs, so accented Portuguese
            // labels such as "Órgão" and "Prêmio" render without relying on fonts installed on the
            // device.
            arial = BaseFont.createFont("assets/fonts/arialmt.ttf", BaseFont.IDENTITY_H, true);
            arialBold = BaseFont.createFont("assets/fonts/arialboldmt.ttf", BaseFont.IDENTITY_H, true);

            microFont = new Font(arial, 7f, Font.NORMAL);

            microFontBold = new Font(arialBold, 7f, Font.NORMAL);
            microFont4 = new Font(arialBold, 4f, Font.NORMAL);
            microFont6 = new Font(arialBold, 6f, Font.NORMAL);
            microFontUnderFont = new Font(arialBold, 5f, Font.UNDERLINE | Font.NORMAL);
            smallFont = new Font(arial, 8f, Font.NORMAL);
            smallFont7 = new Font(arialBold, 7f, Font.NORMAL);
            smallFontBold = new Font(arialBold, 9f, Font.NORMAL);
            titleFont = new Font(arial, 9f, Font.NORMAL);
            smallFont9Bold = new Font(arialBold, 9f, Font.NORMAL);
            smallFont9 = new Font(arial, 9f, Font.NORMAL);
            smallFont8 = new Font(arial, 8.8f, Font.NORMAL);
            smallFont8Bold = new Font(arialBold, 7f, Font.NORMAL);

            microFont6 = new Font(arialBold, 6f, Font.NORMAL);
            mainTitle = new Font(arialBold, 14f, Font.NORMAL);
            smallFont10 = new Font(arial, 10f, Font.NORMAL);
            font12 = new Font(arial, 12f, Font.NORMAL);
            font12Bold = new Font(arialBold, 12f, Font.NORMAL);
            font12BoldTitulo = new Font(arialBold, 12f, Font.NORMAL);

            // Hairline width used for the inner grid rules, for example in the coverage grid, the
            // periodicity block and the checkbox tables. Heavier section separators pass 1f
            // directly.
            borderWidth = 0.5f;
        } catch (Exception ex) {
        }
    }


    protected Font smallFont8;
    BaseFont arialBold;
    protected Font microFontBold;
    BaseFont arial;

    /**
     * Built from a standard Type 1 font instead of the loaded Arial files, so it exists even
     * before the constructor body runs.
     */
    protected Font miniFont = new Font(Font.HELVETICA, 6f, Font.NORMAL);


    protected Font font12Bold;
    protected Font font12BoldTitulo;
    protected Font font12;

    /**
     * Replaces the static context, the instance's proposal and the DAO, then returns the same
     * instance. Any two callers get one shared object, so renders must not overlap.
     */
    public static PropostaAdesaoVidaPremiavel getInstance(Context context, VidaPremModel proposta) {
        PropostaAdesaoVidaPremiavel.mContext = context;
        PropostaAdesaoVidaPremiavel.instance.proposta = proposta;
        PropostaAdesaoVidaPremiavel.mPropostasDbDao = new PropostasDbDao(PropostaAdesaoVidaPremiavel.mContext);
        return PropostaAdesaoVidaPremiavel.instance;
    }

    /**
     * Buckets the device by smallestScreenWidthDp, 1 below 600 and 2 at 600 or more. Only the
     * signature padding in getAssinatura depends on the result.
     */
    public void getResolucao() {
        if (mContext.getResources().getConfiguration().smallestScreenWidthDp < 600) {
            this.res = 1;
        } else if (mContext.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            this.res = 2;
        }
    }

    @Override
    protected Context getContext() {
        return mContext;
    }

    @Override
    protected VidaPremModel getProposta() {
        return this.proposta;
    }

    @Override
    public void generatePDF(PdfWriter pdfWriter, Document pdfDocument) {
        this.document = pdfDocument;
        PdfContentByte cb;

        // Must run before getAssinatura is reached below, because that method chooses its top
        // padding from res.
        getResolucao();

        try {
            float[] fWidth = new float[1];
            fWidth[0] = 1.0f;

            PdfPTable table = new PdfPTable(fWidth.length);
            table.setWidthPercentage(100.0f);

            PdfPCell cellHeader = getHeader(this.proposta.getNumProposta());

            table.addCell(cellHeader);

            //Opções de Pagamento
            PdfPCell cellOpcaoPagto = getOpcaoPagto(this.proposta.getTipoCobranca());
            table.addCell(cellOpcaoPagto);

            PdfPCell cellDadosEstipulante = getDadosEstipulante(this.proposta.getCodigoNomeGrupo(), this.proposta.getCodNomeGrupo());

            table.addCell(cellDadosEstipulante);

            //Dados do Proponente
            PdfPCell cellDadosProponente = getDadosProponente();
            table.addCell(cellDadosProponente);

            // Especificacao de Coberturas
            int faixaSelecionada = getLineCoberturas();

            // faixaSelecionada is 1 to 10 for a recognised age band, or 0. With 0, the grid shows
            // no ticked row and no amounts. The premium and capital doubles are narrowed to float
            // here and printed with maskMoney later.
            PdfPCell cellCoberturas = getEspecificacaoCoberturas(faixaSelecionada, (float) this.proposta.getPremioMensal(), (float) this.proposta.getCapitalSegurado());
            table.addCell(cellCoberturas);

            //Assistências
            PdfPCell cellAssistencia = getAssistencias();
            table.addCell(cellAssistencia);

            // Débito Automático
            PdfPCell cellDebitoAutomatico = getDebitoAutomatico();
            table.addCell(cellDebitoAutomatico);

            PdfPCell cellBeneficiario = getBeneficiarios(this.proposta.getBeneficiarios());
            table.addCell(cellBeneficiario);

            // getTableDadosEscritorio returns a table, not a cell, so it is wrapped here with no
            // border to fit the outer single-column table.
            PdfPTable tableDadosEscritorio = getTableDadosEscritorio();
            PdfPCell cellDadosEscritorio = new PdfPCell(tableDadosEscritorio);
            cellDadosEscritorio.setBorder(0);
            table.addCell(cellDadosEscritorio);

            // First-page signature block: the date and signature image, then the caption lines in
            // the 8pt font. The same pair is repeated after the declaration in the 10pt font.
            PdfPCell cellData = getAssinatura();
            table.addCell(cellData);

            PdfPCell assinaturaLinha = getAssinaturaLinha(smallFont8);
            table.addCell(assinaturaLinha);

            PdfPCell footer = getFooter();
            table.addCell(footer);

            //Proxima Página
            PdfPCell cellDeclaracaoProponente = getDeclaracaoProponente();
            table.addCell(cellDeclaracaoProponente);

            PdfPCell cellData2 = getAssinatura();
            table.addCell(cellData2);

            PdfPCell assinaturaLinha2 = getAssinaturaLinha(smallFont10);
            table.addCell(assinaturaLinha2);

            // Text written to the direct content goes onto whatever page is open at this moment.
            // Because this runs before document.add(table), the "1/2" label lands on the first
            // page.
            cb = pdfWriter.getDirectContent();
            cb.beginText();
            cb.setFontAndSize(arial, 6.5f);

            // The final argument rotates the text 90 degrees, so the registration line runs up the
            // left margin from x=45, y=90. The leading spaces push "Calcule Mobile 1/2" along that
            // vertical line.
            cb.showTextAligned(PdfContentByte.ALIGN_LEFT, "                         Calcule Mobile 1/2                                                 Registro SUSEP N\u00ba: VG Premi\u00e1vel \u2013 Cont. Individual: 15414.000134/2011-05 - VG Premi\u00e1vel \u2013 Cont. Coletiva: 15414.000135/2011-41 - GF Ind. 15414.101039/2002-29, GF Col. 15414.002969/2006-24", 45, 90, 90);

            cb.endText();

            // Closing note placed last in the table. Its 125pt top padding pushes it down the
            // second page below the second signature block.
            Paragraph paragraph = new Paragraph("*Icatu Capitalização S/A; inscrita no CNPJ/MF 74267170/0001-73", smallFont9);

            PdfPCell assinaturaLinha3 = new PdfPCell(paragraph);
            assinaturaLinha3.setPaddingTop(125);
            assinaturaLinha3.setBorder(0);
            assinaturaLinha3.setPaddingBottom((float) 4.0);

            table.addCell(assinaturaLinha3);

            // The table is added in one call and iText splits it across pages by rows. The
            // declaration cell, with its 24pt top padding, ends up on the second page.
            document.add(table);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // This sits outside the try and after document.add, so the 2/2 label goes on the page
        // where the table ended. It is drawn only when building the table succeeded. cb is assigned
        // again here because the earlier assignment is inside the try.
        cb = pdfWriter.getDirectContent();
        cb.beginText();
        cb.setFontAndSize(arial, 6.5f);

        cb.showTextAligned(PdfContentByte.ALIGN_LEFT, "                                                        Calcule Mobile 2/2                                                                                    Registro SUSEP N\u00ba: VG Premi\u00e1vel \u2013 Cont. Individual: 15414.000134/2011-05 - VG Premi\u00e1vel \u2013 Cont. Coletiva: 15414.000135/2011-41 - GF Ind. 15414.101039/2002-29, GF Col. 15414.002969/2006-24", 45, 85, 90);
        cb.endText();

    }


    /**
     * Maps the proposal's age-band text to the 1-based row of the coverage grid. For example, "De
     * 45 a 49 anos" loses "De " and becomes "45 a 49 anos", which starts with "45 a 49" and gives
     * 4. Any text matching no band gives 0, which ticks no row.
     */
    private int getLineCoberturas() {
        int faixaSelecionada = 0;

        // Only the leading "De " is stripped and startsWith is used, so suffixes such as " anos"
        // do not matter. The bands must still use the same "a" separator.
        String faixaEtaria = this.proposta.getFaixaEtaria().replace("De ", "");

        if (faixaEtaria.startsWith("14 a 34")) {
            faixaSelecionada = 1;
        } else if (faixaEtaria.startsWith("35 a 39")) {
            faixaSelecionada = 2;
        } else if (faixaEtaria.startsWith("40 a 44")) {
            faixaSelecionada = 3;
        } else if (faixaEtaria.startsWith("45 a 49")) {
            faixaSelecionada = 4;
        } else if (faixaEtaria.startsWith("50 a 54")) {
            faixaSelecionada = 5;
        } else if (faixaEtaria.startsWith("55 a 59")) {
            faixaSelecionada = 6;
        } else if (faixaEtaria.startsWith("60 a 64")) {
            faixaSelecionada = 7;
        } else if (faixaEtaria.startsWith("65 a 69")) {
            faixaSelecionada = 8;
        } else if (faixaEtaria.startsWith("70 a 74")) {
            faixaSelecionada = 9;
        } else if (faixaEtaria.startsWith("75 a 80")) {
            faixaSelecionada = 10;
        }

        return faixaSelecionada;
    }

    /**
     * Two columns split 70/30. On the left, the form title and "Nº <number>" in the 14pt bold
     * face. On the right, the logo, right-aligned.
     */
    private PdfPCell getHeader(String numeroProposta) throws DocumentException, MalformedURLException,
            IOException {

        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100.0f);
        table.setWidths(new float[]{0.70f, 0.30f});

        PdfPCell textCell = new PdfPCell();
        textCell.setPaddingLeft(0);
        textCell.setBorder(0);
        textCell.addElement(new Paragraph(this.getTitle(), this.mainTitle));
        String n = "Nº " + numeroProposta;
        textCell.addElement(new Paragraph(n, this.mainTitle));
        table.addCell(textCell);

        // The drawable is decoded to a Bitmap and re-encoded as PNG bytes, because
        // Image.getInstance takes encoded image bytes, not an Android Bitmap. scaleToFit keeps the
        // aspect ratio within 110 by 54 points.
        ByteArrayOutputStream bytearrayoutputstream1 = new ByteArrayOutputStream();
        Bitmap bitmap1 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.main_logo);
        bitmap1.compress(Bitmap.CompressFormat.PNG, 100, bytearrayoutputstream1);
        Image image1 = Image.getInstance(bytearrayoutputstream1.toByteArray());
        image1.scaleToFit(110f, 54f);

        PdfPCell imageCell = new PdfPCell(image1);
        imageCell.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
        imageCell.setPaddingTop(8f);
        imageCell.setPaddingBottom(7f);
        imageCell.setBorder(0);
        table.addCell(imageCell);

        PdfPCell cell = new PdfPCell(table);
        cell.setBorder(0);

        return cell;
    }

    /**
     * Three payment options across one row, with rules above and below. The tipoCobranca prefix
     * decides the tick: "DF" ticks the first option, "Carnê" ticks the second. The third option is
     * passed false and so is never ticked.
     */
    private PdfPCell getOpcaoPagto(String checkOpcaoPagtoSelected) throws MalformedURLException, IOException, DocumentException {
        String[] opcoesPagto = {
                "Desconto na Produção / Folha",
                "Boleto ou Débito em Conta",
                "Subsídio (não contributário)"
        };

        PdfPTable table = new PdfPTable(3);
        table.setWidthPercentage(100f);
        float[] columnWidths = {(float).21470, (float).19920, (float).580};
        table.setWidths(columnWidths);

        // Uses the 10x10 checkbox with a -0.6 vertical offset. The other two options use -1, and
        // this first one also has no left padding, so it sits flush with the cell edge.
        PdfPCell cellOption = getCheckOption(checkOpcaoPagtoSelected.startsWith("DF"), opcoesPagto[0], this.microFont, 10, 10, -3, (float) -0.6);
        cellOption.setBorder(0);
        cellOption.setPaddingTop(0f);
        cellOption.setPaddingBottom(7f);
        cellOption.setPaddingLeft(0f);
        table.addCell(cellOption);

        cellOption = getCheckOption(checkOpcaoPagtoSelected.startsWith("Carnê"), opcoesPagto[1], this.microFont, 10, 10, -3, -1);
        cellOption.setBorder(0);
        cellOption.setPaddingTop(0f);
        cellOption.setPaddingBottom(7f);
        table.addCell(cellOption);

        cellOption = getCheckOption(false, opcoesPagto[2], this.microFont, 10, 10, -3, -1);
        cellOption.setBorder(0);
        cellOption.setPaddingTop(0f);
        cellOption.setPaddingBottom(7f);
        table.addCell(cellOption);
        // Célula vazia para casar o último
        cellOption = new PdfPCell();
        cellOption.setBorder(0);
        table.addCell(cellOption);

        PdfPCell cell = new PdfPCell(table);
        cell.setBorder(0);
        cell.setBorderWidthTop(1f);
        cell.setBorderWidthBottom(1f);
        cell.setPaddingLeft(4);

        return cell;
    }

    /**
     * Group section: a bold title spanning both columns over a 77/23 row. The row holds the name
     * on the left, divided by a right rule, and the group code on the right. Each value comes from
     * CriaParagrafoDado, so it is indented 5pt under its small label.
     */
    private PdfPCell getDadosEstipulante(String nomeEstipulante, String codigoEstipulante) throws DocumentException {
        PdfPTable tableDados;
        PdfPCell cell;

        tableDados = new PdfPTable(2);
        tableDados.setWidthPercentage(100f);

        float[] columnWidths = {(float).77, (float).23};
        tableDados.setWidths(columnWidths);

        cell = new PdfPCell(new Paragraph("Dados do Estipulante", smallFontBold));
        cell.setBorder(0);
        cell.setBorderWidthBottom(1f);
        cell.setPaddingBottom(4);
        cell.setPaddingTop(0);
        cell.setColspan(2);
        tableDados.addCell(cell);

        // A negative top padding pulls the label up into the cell, which keeps the rows tight
        // under the title rule. The same trick recurs throughout the applicant section.
        cell = new PdfPCell();
        cell.setBorder(Rectangle.RIGHT);
        cell.setVerticalAlignment(Element.ALIGN_TOP);
        cell.setPaddingBottom(3);
        cell.setPaddingTop(-4);

        Paragraph p = new Paragraph("Nome do Estipulante", this.microFont);
        cell.addElement(p);

        p = CriaParagrafoDado(nomeEstipulante);
        cell.addElement(p);

        tableDados.addCell(cell);

        cell = new PdfPCell();
        cell.setBorder(0);
        cell.setVerticalAlignment(Element.ALIGN_TOP);
        cell.setPaddingBottom(3);
        cell.setPaddingTop(-4);

        p = new Paragraph("Código do Grupo", this.microFont);
        cell.addElement(p);

        p = CriaParagrafoDado(codigoEstipulante);
        cell.addElement(p);

        tableDados.addCell(cell);

        cell = new PdfPCell(tableDados);
        cell.setBorder(0);
        cell.setBorderWidthBottom(1f);
        return cell;
    }

    /**
     * Shared label-over-value cell for the applicant grid: a hairline at the bottom and right,
     * with the small label above the value. A title equal to "UF" gets the unindented value
     * paragraph, because the UF column is only about 3.5% wide and a 5pt indent would crowd out
     * the two letters.
     */
    private PdfPCell CriaCelulaDadosProponente(String titulo, String valor) {
        PdfPCell cell;
        cell = new PdfPCell();
        cell.setBorder(0);
        cell.setBorderWidthBottom(0.5f);
        cell.setBorderWidthRight(0.5f);
        cell.setPaddingRight(0f);
        cell.setPaddingBottom(3.0f);
        cell.setPaddingTop(-2.0f);

        cell.addElement(new Paragraph(titulo, this.microFont));
        if (titulo.equals("UF"))
            cell.addElement(CriaParagrafoDadoSemIdent(valor));
        else
            cell.addElement(CriaParagrafoDado(valor));
        return cell;
    }

    /**
     * Same cell with the right rule removed, used for the last cell of a row so the form does not
     * get a double border against the outer edge.
     */
    private PdfPCell CriaCelulaDadosProponenteRight(String titulo, String valor) {
        PdfPCell cell = CriaCelulaDadosProponente(titulo, valor);
        cell.setBorderWidthRight(0f);
        return cell;
    }

    /**
     * Stacks several independent tables into one cell, one table per visual row, so each row can
     * have its own column widths. Row order: name/CPF, identity document, civil
     * state/sex/relationship, profession/occupation/nature and income, street/number, complement
     * through CEP plus e-mail, then phones.
     */
    private PdfPCell getDadosProponente() throws DocumentException, MalformedURLException,
            IOException {

        PdfPCell mainCell = new PdfPCell();
        mainCell.setBorder(0);
        mainCell.setPadding(0);
        mainCell.setBorderWidthBottom(1f);

        PdfPCell cell = new PdfPCell();

        PdfPTable ESA;

        float[] ESAWidths = {(float) .77, (float) .23};

        // PDF.CriaTabela takes a column count, relative widths and a width percentage, so
        // 0.77/0.23 gives the name about three quarters of the line.
        ESA = PDF.CriaTabela(2, ESAWidths, 100f);
        cell = PDF.CriaCelulaTexto("Dados do Proponente", smallFontBold, 0);
        cell.setBorderWidthBottom(1f);
        cell.setPaddingTop(0f);
        cell.setPaddingBottom(4);
        cell.setColspan(2);
        ESA.addCell(cell);

        cell = CriaCelulaDadosProponente("Nome", this.proposta.getProponente());
        ESA.addCell(cell);

        cell = CriaCelulaDadosProponenteRight("CPF / MF", this.proposta.getCPF());
        ESA.addCell(cell);

        mainCell.addElement(ESA);

        // Six columns: birth date, document type, number, issuer, UF and issue date. The .0348
        // slot is the narrow UF column that CriaCelulaDadosProponente prints without indent.
        ESAWidths = new float[]{(float) .1489, (float) .2354, (float) .2852, (float) .1334, (float) .0348, (float) .1605};
        ESA = PDF.CriaTabela(6, ESAWidths, 100f);

        cell = CriaCelulaDadosProponente("Data de Nascimento", this.proposta.getDataNascimento());
        ESA.addCell(cell);

        cell = CriaCelulaDadosProponente("Documento de Identificação / Tipo", this.proposta.getDocTipo());
        ESA.addCell(cell);

        cell = CriaCelulaDadosProponente("Número", this.proposta.getDocNumero());
        ESA.addCell(cell);

        cell = CriaCelulaDadosProponente("Órgão Expedidor", this.proposta.getDocOrgao());
        ESA.addCell(cell);

        cell = CriaCelulaDadosProponente("UF", this.proposta.getDocUF());
        ESA.addCell(cell);

        cell = CriaCelulaDadosProponenteRight("Data de Expedição", this.proposta.getDocExpedicao());
        ESA.addCell(cell);

        mainCell.addElement(ESA);

        ESAWidths = new float[]{(float) .3704, (float) .1344, (float) .4951};
        ESA = PDF.CriaTabela(3, ESAWidths, 100f);

        // The three option groups build their own nested tables. Their borders are reset here so
        // each shows only the right separator and bottom hairline that the grid needs.
        cell = getEstadoCivil(this.proposta.getEstadoCivil());
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingTop(-2f);
        ESA.addCell(cell);

        // Only the exact value "Masculino" selects index 0. Any other value, including an empty
        // string, passes 1 and ticks "Fem.".
        boolean mSexo = this.proposta.getSexo().equals("Masculino");
        cell = getSexo(mSexo ? 0 : 1);
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingTop(-2f);

        ESA.addCell(cell);

        cell = getRelacionamentoUnimed(this.proposta.getRelacionamentoUnimed());
        cell.setColspan(20);
        cell.setBorder(0);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingTop(-2f);
        ESA.addCell(cell);

        mainCell.addElement(ESA);

        ESAWidths = new float[]{(float) .218, (float) .2771, (float) .5077, (float) .2000};
        ESA = PDF.CriaTabela(4, ESAWidths, 100f);

        cell = new PdfPCell();
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(1f);
        cell.setPaddingTop(-3.5f);
        cell.addElement(new Paragraph("Profissão", this.microFont));
        // Profession and occupation text go through PDF.TruncaTexto with a width limit set for
        // their column. The fixed height and noWrap also keep the profession cell to one line.
        Paragraph p = CriaParagrafoDado(PDF.TruncaTexto(this.proposta.getItemProfissao().getDisplayText(), this.microFont, 70.406006f));
        p.setSpacingBefore(2.5f);
        cell.addElement(p);

        cell.setFixedHeight(15);
        cell.setNoWrap(true);
        ESA.addCell(cell);

        cell = new PdfPCell();
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(1f);
        cell.setPaddingTop(-3.5f);

        cell.addElement(new Paragraph("Especifique a Ocupação", this.microFont));
        p = CriaParagrafoDado(PDF.TruncaTexto(this.proposta.getOcupacao(), this.microFont, 90.25081f));
        p.setSpacingBefore(2.5f);
        cell.addElement(p);
        ESA.addCell(cell);

        cell = getNaturezaOcupacao(this.proposta.getIdNaturezaOcupacao());
        cell.setBorder(0);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2f);
        cell.setPaddingTop(-2f);
        ESA.addCell(cell);

        mainCell.addElement(ESA);

        PdfPTable table1;

        cell = new PdfPCell();
        cell.setBorder(Rectangle.LEFT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(0f);
        cell.setPaddingTop(-3.5f);
        cell.addElement(new Paragraph("Renda Mensal - R$", this.microFont));

        String mRenda = "";
        // A positive income is formatted with maskMoney and its "R$ " prefix removed, because the
        // label already says "R$". Zero or negative income prints a single space, so the cell
        // keeps its line height.
        if (this.proposta.getRenda() > 0) {
            mRenda = (String) Mask.maskMoney(this.proposta.getRenda()).replace("R$ ", "");
        } else {
            mRenda = " ";
        }
        p = new Paragraph(mRenda, this.microFont);
        p.setSpacingBefore(2f);
        cell.addElement(p);
        ESA.addCell(cell);

        cell = new PdfPCell();
        cell.setColspan(29);
        cell.setBorder(0);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2f);
        cell.setPaddingTop(-2f);
        ESA.addCell(cell);

        // Address line: street takes about 81% and number the rest. From here on the rows use the
        // local table1 variable instead of ESA.
        ESAWidths = new float[]{(float) .8081, (float) .1918};
        table1 = PDF.CriaTabela(2, ESAWidths, 100f);

        cell = new PdfPCell();
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(3f);
        cell.setPaddingTop(-2.0f);
        cell.addElement(new Paragraph("Endereço para Correspondência (Rua, Av., Trav.)", this.microFont));
        p = CriaParagrafoDado(this.proposta.getAddrRua());
        cell.addElement(p);
        table1.addCell(cell);

        cell = new PdfPCell();
        cell.setBorder(0);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(3f);
        cell.setPaddingTop(-2.0f);
        cell.addElement(new Paragraph("Número", this.microFont));
        p = CriaParagrafoDado(this.proposta.getAddrNumero());
        cell.addElement(p);
        table1.addCell(cell);

        mainCell.addElement(table1);

        // Complement, district, city, UF and CEP. The UF value again uses the unindented paragraph
        // to fit the narrow .0348 column.
        ESAWidths = new float[]{(float) .1753, (float) .2073, (float) .4350, (float) .0348, (float) .1521};
        table1 = PDF.CriaTabela(5, ESAWidths, 100f);

        cell = new PdfPCell();
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(3f);
        cell.setPaddingTop(-2.0f);
        cell.addElement(new Paragraph("Complemento (Bl., Conj.)", this.microFont));
        p = CriaParagrafoDado(PDF.TruncaTexto(this.proposta.getAddrComplemento(), this.microFont, 65.744f));
        cell.addElement(p);
        table1.addCell(cell);

        cell = new PdfPCell();
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(3f);
        cell.setPaddingTop(-2.0f);
        cell.addElement(new Paragraph("Bairro", this.microFont));
        p = CriaParagrafoDado(PDF.TruncaTexto(this.proposta.getAddrBairro(), this.microFont, 79.73f));
        cell.addElement(p);
        cell.setFixedHeight(15);
        cell.setNoWrap(true);
        table1.addCell(cell);

        cell = new PdfPCell();
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(3f);
        cell.setPaddingTop(-2.0f);
        cell.addElement(new Paragraph("Cidade", this.microFont));
        p = CriaParagrafoDado(this.proposta.getAddrCidade());
        cell.addElement(p);
        table1.addCell(cell);

        cell = new PdfPCell();
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(3f);
        cell.setPaddingTop(-2.0f);
        cell.addElement(new Paragraph("UF", this.microFont));
        p = CriaParagrafoDadoSemIdent(this.proposta.getAddrUF());
        cell.addElement(p);
        table1.addCell(cell);

        cell = new PdfPCell();
        cell.setBorder(0);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(3f);
        cell.setPaddingTop(-2.0f);
        cell.addElement(new Paragraph("CEP", this.microFont));
        p = CriaParagrafoDado(this.proposta.getAddrCEP());
        cell.addElement(p);
        table1.addCell(cell);

        mainCell.addElement(table1);

        // Spans all five columns, so the e-mail gets a full-width row in the same table as the
        // address parts. A trailing space is appended to the value.
        cell = new PdfPCell();
        cell.setColspan(5);
        cell.setBorder(0);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(3f);
        cell.setPaddingTop(-2.0f);
        cell.addElement(new Paragraph("E-mail", this.microFont));
        p = CriaParagrafoDado(this.proposta.getEmail() + " ");
        cell.addElement(p);
        table1.addCell(cell);

        // Two equal halves for landline and mobile. Each value also gets a trailing space before
        // being passed to CriaParagrafoDado.
        ESAWidths = new float[]{(float) .5, (float) .5};
        table1 = PDF.CriaTabela(2, ESAWidths, 100f);

        cell = new PdfPCell();
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(3f);
        cell.setPaddingTop(-2.0f);
        cell.addElement(new Paragraph("DDD - Telefone Fixo", this.microFont));
        p = CriaParagrafoDado(this.proposta.getPhoneNumber() + " ");
        cell.addElement(p);
        table1.addCell(cell);

        cell = new PdfPCell();
        cell.setBorder(0);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(3f);
        cell.setPaddingTop(-2.0f);
        cell.addElement(new Paragraph("DDD - Celular", this.microFont));
        p = CriaParagrafoDado(this.proposta.getCelphoneNumber() + " ");
        cell.addElement(p);
        table1.addCell(cell);

        mainCell.addElement(table1);

        return mainCell;
    }

    /**
     * Two-column table: a "Sexo" label spanning both columns, then the two small checkboxes.
     * selected is an index into the arrays, so 0 ticks "Masc." and 1 ticks "Fem.".
     */
    private PdfPCell getSexo(int selected) throws BadElementException, MalformedURLException, IOException {

        String[] sexosCode = {"M", "F"};
        String[] sexos = {"Masc.", "Fem."};
        PdfPCell cellOption;
        PdfPTable table = new PdfPTable(sexosCode.length);
        table.setWidthPercentage(100);

        cellOption = new PdfPCell();
        cellOption.setBorder(0);
        cellOption.setColspan(2);
        cellOption.setPaddingTop(0f);
        cellOption.setPaddingLeft(-3.5f);
        cellOption.addElement(new Paragraph("Sexo", this.microFont));
        table.addCell(cellOption);

        // Loops over the two codes but prints the abbreviated labels. The negative top padding
        // lifts the boxes to sit right under the label.
        for (int i = 0; i < sexosCode.length; ++i) {
            boolean bSelected = selected == i ? true : false;
            cellOption = getCheckOptionMenor(bSelected, sexos[i], this.microFont);
            cellOption.setBorder(0);
            cellOption.setPaddingTop(-6f);
            table.addCell(cellOption);
        }

        PdfPCell cell = new PdfPCell(table);
        cell.setBorder(0);
        cell.setPaddingBottom(1.5f);
        cell.setPaddingLeft(8);

        return cell;
    }

    /**
     * Five-column table whose column widths follow the label lengths. An "Estado Civil" label
     * spans the table, with one small checkbox per listed state below it.
     */
    private PdfPCell getEstadoCivil(String selected) throws BadElementException, MalformedURLException,
            IOException, DocumentException {

        String[] estadoCivis = {"Solteiro", "Casado", "Viúvo", "Divorciado", "Outros"};
        PdfPCell cellOption;
        PdfPTable table = new PdfPTable(estadoCivis.length);
        float[] columnWidths = {(float) .2036, (float) .1827, (float) .1671, (float) .2532, (float) .1984};
        table.setWidths(columnWidths);
        table.setWidthPercentage(100);

        cellOption = new PdfPCell(new Paragraph("Estado Civil", this.microFont));
        cellOption.setBorder(0);
        cellOption.setColspan(estadoCivis.length);
        cellOption.setPaddingLeft(-2f);
        cellOption.setPaddingTop(4.0f);
        table.addCell(cellOption);

        boolean found;
        // "Outros" also covers the states not listed on the form
        boolean misc = selected.equals("Outros") || selected.equals("Amasiado") || selected.equals("Separado");
        // The loop is 1-based and indexes with i - 1. For the first four boxes the stored value
        // must equal the label exactly. For example, "Viúvo" ticks the third box, while "Separado"
        // matches none of them and instead turns on misc, which ticks box 5.
        for (int i = 1; i <= estadoCivis.length; ++i) {
            found = selected.equals(estadoCivis[i - 1]);
            if (i == 5)
                found = misc;
            cellOption = getCheckOptionMenorPadrao(found, estadoCivis[i - 1], this.microFont);
            cellOption.setPaddingTop(-6);
            table.addCell(cellOption);
        }

        PdfPCell cell = new PdfPCell(table);
        cell.setBorder(0);
        cell.setPaddingBottom(1.5f);
        cell.setPaddingLeft(4);

        return cell;
    }

    /**
     * Five columns: four relationship options plus a last cell holding the free-text "other"
     * detail, which is truncated to fit its width. The label spans all five.
     */
    private PdfPCell getRelacionamentoUnimed(String selected) throws BadElementException, MalformedURLException, IOException, DocumentException {

        String[] relacionamentoUnimeds = {"Cooperado", "Cliente", "Funcionário", "Outro"};
        PdfPCell cellOption;
        PdfPTable table = new PdfPTable(relacionamentoUnimeds.length + 1);
        float[] columnWidths = {(float) .1809, (float) .1498, (float) .2023, (float) .1000, (float) .3400};
        table.setWidths(columnWidths);
        table.setWidthPercentage(100);

        cellOption = new PdfPCell(new Paragraph("Relacionamento com o Sistema Exemplo", this.microFont));
        cellOption.setBorder(0);
        cellOption.setColspan(relacionamentoUnimeds.length + 1);
        cellOption.setPaddingLeft(-2.0f);
        cellOption.setPaddingTop(4.0f);
        table.addCell(cellOption);

        boolean found = false;
        // Labels are compared for exact equality, except the "Funcionário" box. That box is ticked
        // only when the stored value equals a fixed longer label starting with "Funcionário", so a
        // bare "Funcionário" leaves it unticked.
        for (int i = 1; i <= relacionamentoUnimeds.length; ++i) {
            found = selected.equals(relacionamentoUnimeds[i - 1]);
            if (relacionamentoUnimeds[i - 1].startsWith("Funcionário"))
                found = selected.equals("Funcionário Unimed");
            cellOption = getCheckOptionMenorPadrao(found, relacionamentoUnimeds[i - 1], this.microFont);
            cellOption.setPaddingTop(-6);
            table.addCell(cellOption);
        }
        String relacionamentoUnimedOutros = PDF.TruncaTexto(this.proposta.getRelacionamentoUnimedOutros(), this.microFont, 88.7250f);
        cellOption = new PdfPCell(new Paragraph(relacionamentoUnimedOutros, this.microFont));
        cellOption.setBorder(0);
        cellOption.setPaddingLeft(0);
        cellOption.setPaddingBottom(0);
        cellOption.setPaddingRight(0f);
        cellOption.setPaddingTop(3);
        table.addCell(cellOption);

        PdfPCell cell = new PdfPCell(table);
        cell.setPaddingLeft(5);
        cell.setBorder(0);
        return cell;
    }

    /**
     * Occupation-nature selector driven by a numeric id. Ids 1 to 4 tick CLT, Profissional
     * Liberal, Servidor Público and Outra in that order, and any other id ticks none. The fifth
     * column holds the free text for "Outra".
     */
    private PdfPCell getNaturezaOcupacao(long naturezaOcupacao) throws MalformedURLException, IOException, DocumentException {

        String[] naturezaOcupacoes = {"CLT", "Profissional Liberal", "Servidor Público", "Outra:"};
        PdfPCell cellOption;
        PdfPTable table = new PdfPTable(naturezaOcupacoes.length + 1);
        table.setWidthPercentage(100.0f);

        float[] columnWidths = {(float) .50, (float) 1.45, (float) 1.25, (float) .55, (float) .85};
        table.setWidths(columnWidths);

        cellOption = new PdfPCell(new Paragraph("Natureza da Ocupação", this.microFont));
        cellOption.setBorder(0);
        cellOption.setColspan(naturezaOcupacoes.length + 1);
        cellOption.setPaddingLeft(-2.0f);
        table.addCell(cellOption);

        // Each pass builds a trailing text cell, but only the cell left over after the loop is
        // added below. With id 4 that cell holds the truncated free text; with any other id it
        // holds a single space.
        for (int i = 1; i <= naturezaOcupacoes.length; ++i) {
            boolean found;
            found = naturezaOcupacao == i;
            cellOption = getCheckOptionMenorPadrao(found, naturezaOcupacoes[i - 1], this.microFont);
            cellOption.setPaddingTop(-6);
            table.addCell(cellOption);

            if (naturezaOcupacao == 4) {
                String naturezaOcupacaoOutros = PDF.TruncaTexto(this.proposta.getNaturezaOcupacaoOutros(), this.microFont, 38.92002f);
                cellOption = new PdfPCell(new Paragraph(naturezaOcupacaoOutros, this.microFont));
                cellOption.setBorder(0);
                cellOption.setPaddingLeft(0);
                cellOption.setPaddingRight(0f);
                cellOption.setPaddingBottom(0);
                cellOption.setPaddingTop(3);
            } else {
                cellOption = new PdfPCell(new Paragraph(" ", this.microFont));
                cellOption.setBorder(0);
            }
        }
        table.addCell(cellOption);

        PdfPCell cell = new PdfPCell(table);
        cell.setBorder(0);
        cell.setPaddingLeft(4);

        return cell;
    }

    /**
     * Four-column grid for the billing period. The title spans the grid. Mensal through
     * Quadrimestral fill the first row; Semestral and Anual, with Anual spanning three columns,
     * fill the second. An option is ticked when its name equals the passed text exactly.
     */
    private PdfPCell getPeriodicidadeCobrancaIndividual(String selectedPeriodicidadeCobranca) throws BadElementException, MalformedURLException, IOException, DocumentException {
        String[] itemsPeriodicidade = {"Mensal", "Bimestral", "Trimestral", "Quadrimestral", "Semestral", "Anual"};

        PdfPCell cellOption;
        PdfPTable table = new PdfPTable(4);
        float[] columnWidths = {(float) .2118, (float) .2351, (float) .2532, (float) .3049};
        table.setWidths(columnWidths);
        table.setWidthPercentage(100);
        cellOption = new PdfPCell(new Paragraph("Periodicidade para Cobrança Individual", this.microFont));
        cellOption.setBorder(0);
        cellOption.setColspan(4);
        cellOption.setPaddingLeft(0.0f);
        cellOption.setPaddingBottom(2.0f);
        cellOption.setPaddingTop(0.5f);
        table.addCell(cellOption);

        // i > 4 marks the second row, which drops its bottom padding so the block ends tight
        // against the rule below.
        for (int i = 1; i <= itemsPeriodicidade.length; ++i) {
            boolean found;
            found = selectedPeriodicidadeCobranca.equals(itemsPeriodicidade[i - 1]);
            cellOption = getCheckOptionMenorPadrao(found, itemsPeriodicidade[i - 1], this.microFont);
            cellOption.setPaddingTop(-8f);
            cellOption.setPaddingBottom(2.0f);
            if (i == itemsPeriodicidade.length)
                cellOption.setColspan(3);
            if (i > 4)
                cellOption.setPaddingBottom(0f);
            table.addCell(cellOption);
        }

        PdfPCell cell = new PdfPCell(table);
        cell.setBorder(0);
        cell.setPaddingBottom(1.5f);
        cell.setBorderWidthBottom(this.borderWidth);
        cell.setPaddingLeft(4);
        cell.setPaddingBottom(0);

        return cell;
    }


    /**
     * Second-page declaration. Each clause comes from the string-array resource and is added as
     * its own justified 12pt paragraph with 14pt leading and 6pt space after, under a centred,
     * ruled title.
     */
    private PdfPCell getDeclaracaoProponente() {

        String[] declaracoes = mContext.getResources().getStringArray(R.array.clausulas_VGPremiavel);

        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100);

        PdfPCell mainCell = new PdfPCell(new Paragraph("Declaração do Proponente", this.font12BoldTitulo));
        mainCell.setBorderWidthTop(1f);
        mainCell.setBorderWidthBottom(1f);

        mainCell.setBorderWidthLeft(0f);
        mainCell.setBorderWidthRight(0f);
        mainCell.setColspan(2);
        mainCell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        mainCell.setPadding(0f);
        mainCell.setPaddingBottom(4f);
        mainCell.setPaddingTop(0.5f);

        table.addCell(mainCell);

        PdfPCell cell1 = new PdfPCell();
        cell1.setPadding(0);
        cell1.setBorder(0);
        cell1.setColspan(2);
        cell1.setPaddingTop(6f);

        for (int i = 0; i < declaracoes.length; ++i) {
            String single = declaracoes[i];

            Paragraph p = new Paragraph(14, single, this.font12);

            // Clauses 3, 5, 6, 7 and 8 are split at fixed character offsets into regular and bold
            // chunks, so the offsets depend on the exact wording in the resource. If a clause is
            // shorter than an offset, substring throws, and generatePDF rethrows that as
            // RuntimeException.
            if (single.startsWith("3.")) {
                p = new Paragraph(14);
                p.add(new Chunk(single.substring(0, 23), this.font12));
                p.add(new Chunk(single.substring(23, 185), this.font12Bold));
                p.add(new Chunk(single.substring(185, 234), this.font12));
                p.add(new Chunk(single.substring(234, 326), this.font12Bold));
            } else if (single.startsWith("5.")) {
                p = new Paragraph(14);
                p.add(new Chunk(single.substring(0, 23), this.font12));
                p.add(new Chunk(single.substring(23, single.length()), this.font12Bold));
            } else if (single.startsWith("6.")) {
                p = new Paragraph(14);
                p.add(new Chunk(single.substring(0, 23), this.font12));
                p.add(new Chunk(single.substring(23, single.length()), this.font12Bold));
            } else if (single.startsWith("7.")) {
                p = new Paragraph(14);
                p.add(new Chunk(single.substring(0, 37), this.font12));
                p.add(new Chunk(single.substring(37, 93), this.font12Bold));
                p.add(new Chunk(single.substring(93, 244), this.font12));
                p.add(new Chunk(single.substring(244, single.length()), this.font12Bold));
            } else if (single.startsWith("8.")) {
                p = new Paragraph(14);
                p.add(new Chunk(single.substring(0, 20), this.font12));
                p.add(new Chunk(single.substring(20, single.length()), this.font12Bold));
            } else if (declaracoes[i].startsWith("9") || declaracoes[i].startsWith("10") || declaracoes[i].startsWith("11")) {
                p = new Paragraph(14, declaracoes[i], this.font12Bold);
            }
            p.setAlignment(Paragraph.ALIGN_JUSTIFIED);
            // The third entry of the array, at index 2, is centred instead of justified, whatever
            // its text.
            if (i == 2)
                p.setAlignment(Paragraph.ALIGN_CENTER);
            p.setSpacingAfter(6.0f);
            cell1.addElement(p);
        }

        table.addCell(cell1);

        PdfPCell cell = new PdfPCell(table);
        cell.setBorder(0);
        cell.setPaddingTop(24f);

        return cell;
    }

    /**
     * Coverage grid with four columns: age band with checkbox, multiplier, monthly premium and
     * insured capital. There are ten band rows, and only the row equal to faixaSelecionada gets a
     * tick and the two amounts. A line with the summed coverage premium, tagged (1), closes the
     * block.
     */
    private PdfPCell getEspecificacaoCoberturas(int faixaSelecionada, float premioMensal, float capitalSegurado) throws MalformedURLException, IOException, DocumentException {

        PdfPTable table = new PdfPTable(4);
        table.setWidthPercentage(100);

        float[] columnWidths = {(float) .1812, (float) .1812, (float) .3207, (float) .3178};
        table.setWidths(columnWidths);

        PdfPCell cell = new PdfPCell(new Paragraph("Especificação das Coberturas, Capitais e Prêmios - R$", this.smallFontBold));
        cell.setBorder(0);
        cell.setBorderWidthBottom(1f);
        cell.setColspan(4);
        cell.setPaddingBottom(4);
        cell.setPaddingTop(0.0f);
        table.addCell(cell);

        Paragraph paragraph = new Paragraph("Faixa Etária do Segurado", this.smallFont7);
        paragraph.setAlignment(Element.ALIGN_CENTER);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        cell.setPaddingTop(-2);
        cell.setPaddingBottom(2);
        table.addCell(cell);

        paragraph = new Paragraph("Múltiplo (A)", this.smallFont7);
        paragraph.setAlignment(Element.ALIGN_CENTER);
        cell = new PdfPCell(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        cell.setPaddingTop(-2);
        cell.setPaddingBottom(2);
        table.addCell(cell);

        cell = new PdfPCell();
        paragraph = new Paragraph("PRÊMIO MENSAL (B)", this.smallFont7);
        paragraph.setAlignment(Element.ALIGN_CENTER);
        cell.addElement(paragraph);
        paragraph = new Paragraph("mínimo de R$30,00 e máximo de R$200,00", this.smallFont7);
        paragraph.setAlignment(Element.ALIGN_CENTER);
        paragraph.setLeading(11);
        cell.addElement(paragraph);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        cell.setPaddingTop(-2);
        cell.setPaddingBottom(4);
        table.addCell(cell);

        cell = new PdfPCell();
        paragraph = new Paragraph("CAPITAL SEGURADO (C = A x B)", this.smallFont7);
        paragraph.setAlignment(Element.ALIGN_CENTER);
        cell.addElement(paragraph);
        paragraph = new Paragraph("(Morte e Invalidez Permanente Total por Acidente)", this.smallFont7);
        paragraph.setAlignment(Element.ALIGN_CENTER);
        cell.addElement(paragraph);

        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthBottom(this.borderWidth);
        cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
        cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
        cell.setPaddingTop(-2);
        cell.setPaddingBottom(4);
        table.addCell(cell);

        // These two arrays are parallel to the 1-to-10 codes of getLineCoberturas. Row 5 pairs "50
        // a 54 anos" with "500 X", so a proposal in that band shows its amounts on that row.
        String[] faixaEtaria = {"14 a 34 anos", "35 a 39 anos", "40 a 44 anos", "45 a 49 anos", "50 a 54 anos", "55 a 59 anos",
                "60 a 64 anos", "65 a 69 anos", "70 a 74 anos", "75 a 80 anos"};

        String[] multiplo = {"2000 X", "1500 X", "1000 X", "750 X", "500 X", "250 X", "150 X", "100 X", "50 X", "25 X"};

        // The loop is 1-based so i can be compared directly with faixaSelecionada. Only the tenth
        // band cell draws a bottom hairline, which closes the band column at the foot of the grid.
        for (int i = 1; i <= 10; ++i) {
            cell = new PdfPCell();
            PdfPTable table1 = getTableBoxItem(faixaEtaria[i - 1], faixaSelecionada == i);
            table1.setWidthPercentage(100);

            table1.setWidths(new float[]{(float) .2513, (float) .7486});

            cell.addElement(table1);
            cell.setBorderWidth(this.borderWidth);
            cell.setBorderWidthTop(0);
            cell.setBorderWidthLeft(0);
            cell.setBorderWidthRight(0);
            cell.setBorderWidthBottom(i == 10 ? this.borderWidth : 0f);
            cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
            cell.setPadding(0f);

            table.addCell(cell);

            paragraph = new Paragraph(multiplo[i - 1], this.microFont);
            paragraph.setAlignment(Element.ALIGN_CENTER);
            cell = new PdfPCell(paragraph);
            cell.addElement(paragraph);
            cell.setBorderWidthTop(0);
            cell.setBorderWidthLeft(0);
            cell.setPaddingTop(-0.5f);
            cell.setPaddingBottom(2f);
            table.addCell(cell);

            cell = new PdfPCell();
            // Amounts appear only on the selected row; the other rows get empty paragraphs so the
            // grid stays uniform. The capital is printed as stored; the "C = A x B" heading is not
            // computed here.
            if (faixaSelecionada == i)
                paragraph = new Paragraph(Mask.maskMoney((double) premioMensal), this.microFont);
            else
                paragraph = new Paragraph();
            paragraph.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(paragraph);
            cell.setBorderWidthTop(0);
            cell.setBorderWidthLeft(0);
            cell.setPaddingTop(-0.5f);
            cell.setPaddingBottom(2f);
            table.addCell(cell);

            cell = new PdfPCell();
            if (faixaSelecionada == i)
                paragraph = new Paragraph(Mask.maskMoney((double) capitalSegurado), this.microFont);
            else
                paragraph = new Paragraph();
            paragraph.setAlignment(Element.ALIGN_CENTER);
            cell.addElement(paragraph);
            cell.setPaddingTop(-0.5f);
            cell.setBorderWidthLeft(0);
            cell.setBorderWidthRight(0);
            cell.setBorderWidthTop(0);
            cell.setBorderWidth(this.borderWidth);
            cell.setPaddingBottom(2f);
            table.addCell(cell);
        }

        // The premium tagged (1) is the plain sum of getPremio over the coverage items. The 0.38%
        // IOF in the sentence is printed text only and is not added to the amount.
        double vPremioTotal = 0;
        for (ItemCobertura itemCobertura : this.proposta.getItemsCobertura()) {
            vPremioTotal += itemCobertura.getPremio();
        }

        String noPremio = "No valor do prêmio mensal informado acima deverá ser acrescido 0,38% de IOF: Prêmio:";
        Chunk p2 = new Chunk(noPremio, this.microFont);
        Chunk p3 = new Chunk("(1)", this.microFont4);
        Chunk p4 = new Chunk(Formatter.currency(vPremioTotal), this.smallFont9);

        p3.setTextRise(6f);

        Phrase phrase = new Phrase(p2);
        phrase.add(p3);
        phrase.add(p4);

        cell = new PdfPCell(phrase);
        cell.setBorder(0);
        cell.setColspan(4);
        cell.setPaddingTop(4);
        cell.setPaddingBottom(6f);
        table.addCell(cell);

        cell = new PdfPCell(table);
        cell.setBorder(0);
        cell.setBorderWidthBottom(1f);
        cell.setPaddingLeft(0);

        return cell;
    }

    /**
     * Assistances section in two columns: funeral guarantee on the left, with a right rule, and
     * the travel-assistance block on the right. Below them, a full-width row with the residential
     * and computer premiums and the final total.
     */
    private PdfPCell getAssistencias() throws MalformedURLException, DocumentException, IOException {
        PdfPTable table = new PdfPTable(2);
        table.setWidths(new float[]{(float) .4796, (float) .5203});
        table.setWidthPercentage(100);

        PdfPCell cell = new PdfPCell(new Paragraph("Assistências", this.smallFontBold));
        cell.setBorder(0);
        cell.setBorderWidthBottom(1f);
        cell.setColspan(2);
        cell.setPaddingBottom(4f);
        table.addCell(cell);

        // The funeral text is read by prefix for the type: "Individual" gives 1, "Familiar" gives
        // 2, anything else gives 0. It is then read by suffix for the amount.
        int tipoAssistGarantiaFuneral = this.proposta.getUnimedGarantiaFuneral().startsWith("Individual") ? 1 : this.proposta.getUnimedGarantiaFuneral().startsWith("Familiar") ? 2 : 0;
        // The amount codes follow the print order in getGarantiaFuneral, not the amount order. "R$
        // 1.500,00" gives 1, "R$ 2.500,00" gives 2, "R$ 5.000,00" gives 3, "R$ 2.000,00" gives 4
        // and "R$ 3.000,00" gives 5, so "Familiar R$ 2.000,00" ticks Familiar and the first box of
        // the third row.
        int valorAssistGarantiaFuneral = this.proposta.getUnimedGarantiaFuneral().endsWith("R$ 1.500,00") ? 1 : this.proposta.getUnimedGarantiaFuneral().endsWith("R$ 2.000,00") ? 4 : this.proposta.getUnimedGarantiaFuneral().endsWith("R$ 2.500,00") ? 2 : this.proposta.getUnimedGarantiaFuneral().endsWith("R$ 3.000,00") ? 5 : this.proposta.getUnimedGarantiaFuneral().endsWith("R$ 5.000,00") ? 3 : 0;
        float premio = (float) this.proposta.getPremioFuneral();
        cell = getGarantiaFuneral(tipoAssistGarantiaFuneral, valorAssistGarantiaFuneral, premio);
        cell.setBorder(Rectangle.RIGHT);

        table.addCell(cell);

        // Called with index 0 and premium 0, so no assistance box is ticked and the (3) premium
        // line shows its label with no amount.
        cell = getUnimedAssist(0, 0);
        table.addCell(cell);

        cell = getAssistenciasPremios();

        cell.setColspan(2);
        // Border value 1 is Rectangle.TOP, so the premiums row draws only a rule above it,
        // separating it from the two blocks.
        cell.setBorder(1);
        table.addCell(cell);

        cell = new PdfPCell(table);
        cell.setBorder(0);
        cell.setBorderWidthBottom(1f);

        return cell;
    }

    /**
     * Builds "label + raised marker + amount". The marker, for example "(2)", uses the 4pt font
     * raised 6pt like a footnote reference. The amount is appended only when premio is above zero,
     * so zero leaves just the label and marker.
     */
    private Phrase getTextoPremio(String txtPremio, String broken, double premio) {
        Phrase phrase = new Phrase(new Chunk(txtPremio, this.microFont));
        Chunk c = new Chunk(broken, this.microFont4);
        c.setTextRise(6f);

        String strPremio = Mask.maskMoney(premio);
        Chunk p3 = new Chunk(strPremio, this.smallFont9);

        phrase.add(c);
        if (premio > 0)
            phrase.add(p3);
        return phrase;
    }

    /**
     * Four-column table. Row 1: the label, Individual, Familiar and a blank. Row 2: 1.500, 2.500,
     * 5.000 and a blank. Row 3: 2.000, 3.000, a blank and the (2) premium. The blank cells exist
     * only to complete each row of four.
     */
    private PdfPCell getGarantiaFuneral(int tipoAssistGarantiaFuneral, int valorAssistGarantiaFuneral, float premiomensal) throws DocumentException, MalformedURLException, IOException {
        PdfPTable table;
        PdfPCell cellOption;

        table = new PdfPTable(4);
        table.setWidthPercentage(100);

        float[] ESAWidths = {(float) .2464, (float) .2202, (float) .2262, (float) .3111};
        table.setWidths(ESAWidths);

        cellOption = new PdfPCell(new Paragraph("Garantia Funeral", this.microFont));
        cellOption.setBorder(0);
        cellOption.setPaddingBottom(4f);
        cellOption.setPaddingLeft(2f);
        table.addCell(cellOption);

        int lin = 0;

        String[] garantia = {"Individual", "Familiar"};
        // lin converts the 1-based i to an array index. The tick compares i with the type code, so
        // code 0 leaves both boxes empty.
        for (int i = 1; i <= 2; ++i) {
            lin = i - 1;
            boolean found = tipoAssistGarantiaFuneral == i;
            cellOption = getCheckOptionMenorAssist(found, garantia[lin], this.microFont);
            cellOption.setBorder(0);
            cellOption.setPaddingTop(-7f);
            cellOption.setPaddingBottom(4f);
            cellOption.setPaddingLeft(0);
            table.addCell(cellOption);
        }

        cellOption = new PdfPCell(new Paragraph("", this.microFont));
        cellOption.setBorder(0);
        cellOption.setPaddingBottom(4f);
        table.addCell(cellOption);

        // The array order matches the amount codes built in getAssistencias. padLeft gives 6pt
        // only to the first column, which holds 1.500 and 2.000, so those align under the label.
        String[] valores = {"R$ 1.500,00", "R$ 2.500,00", "R$ 5.000,00", "R$ 2.000,00", "R$ 3.000,00"};
        float[] padLeft = {6, 0, 0, 6, 0};
        for (int i = 1; i <= 5; ++i) {
            lin = i - 1;
            boolean found = valorAssistGarantiaFuneral == i;
            cellOption = getCheckOptionMenorAssist(found, valores[lin], this.microFont);
            cellOption.setBorder(0);
            cellOption.setPaddingTop(-10f);
            cellOption.setPaddingBottom(4f);
            cellOption.setPaddingLeft(padLeft[lin]);
            table.addCell(cellOption);

            if (i == 3) {
                cellOption = new PdfPCell(new Paragraph("", this.microFont));
                cellOption.setBorder(0);
                cellOption.setPaddingBottom(4f);
                table.addCell(cellOption);
            }

        }

        cellOption = new PdfPCell(new Paragraph("", this.microFont));
        cellOption.setBorder(0);
        cellOption.setPaddingBottom(4f);
        table.addCell(cellOption);

        // The premium sits in the last column of the third row. A negative top padding lifts it
        // level with the 2.000 and 3.000 boxes.
        cellOption = new PdfPCell();
        cellOption.setPaddingTop(-10.5f);
        String broken = "(2)";
        Phrase ph = getTextoPremio("Prêmio:", broken, premiomensal);
        cellOption.addElement(ph);
        cellOption.setBorder(0);
        cellOption.setPaddingBottom(4f);
        table.addCell(cellOption);

        PdfPCell cell = new PdfPCell(table);
        cell.setBorder(0);

        return cell;
    }

    /**
     * Three-column layout. Row 1: Nacional, Internacional 10 and a blank. Row 2: Internacional 5,
     * Internacional 30 and the (3) premium. The box whose 1-based position equals
     * indexAssistSelected is ticked.
     */
    private PdfPCell getUnimedAssist(int indexAssistSelected, float fPremio) throws MalformedURLException, IOException, DocumentException {
        PdfPCell cellOption;

        PdfPTable table = PDF.CriaTabela(3, new float[]{(float) .3084, (float) .3807, (float) .3184}, 100);

        String[] assists = {"Assist Nacional", "Assist Internacional 10", "Assist Internacional 5", "Assist Internacional 30"};

        int lin = 0;

        // The blank inserted after the second option forces Internacional 5 onto the next row.
        // Without it, the premium cell would shift out of the last column.
        for (int i = 1; i <= assists.length; ++i) {
            lin = i - 1;
            boolean found = indexAssistSelected == i;
            cellOption = getCheckOptionMenorAssist(found, assists[lin], this.microFont);
            cellOption.setBorder(0);
            cellOption.setPaddingTop(-6f);
            cellOption.setPaddingBottom(5f);
            cellOption.setPaddingRight(0);
            cellOption.setPaddingLeft(0);
            cellOption.setPaddingRight(0);
            table.addCell(cellOption);

            if (i == 2) {
                cellOption = new PdfPCell(new Paragraph("", this.microFont));
                cellOption.setBorder(0);
                cellOption.setPaddingTop(3f);
                cellOption.setPaddingBottom(0);
                table.addCell(cellOption);
            }
        }

        cellOption = new PdfPCell();
        cellOption.setPaddingTop(-4.5f);
        String broken = "(3)";
        Phrase ph = getTextoPremio("Prêmio:", broken, fPremio);

        cellOption.setBorder(0);
        cellOption.addElement(ph);
        table.addCell(cellOption);

        cellOption = new PdfPCell(table);
        cellOption.setBorder(0);
        cellOption.setPaddingTop(3f);
        cellOption.setPaddingLeft(12f);

        return cellOption;
    }

    /**
     * Two stacked full-width rows: the assistance name, then "Prêmio:" with the footnote marker
     * and amount from getTextoPremio. A space is added after the marker so it does not touch the
     * amount.
     */
    private PdfPTable CriaTabelaAsistenciaPremio(String strTipoAssist, double premio, String broken) {
        Boolean mAssistenciaContratada = false;

        PdfPTable mTable = new PdfPTable(2);
        mTable.setWidthPercentage(100);

        if (this.proposta.getUnimedAssistResidencial().equals("Não Contratada") != true) {
            mAssistenciaContratada = true;
            Log.v("Teste", "Assistencia Res." + this.proposta.getUnimedAssistResidencial());
        }

        PdfPCell cellOption = new PdfPCell(new Paragraph(strTipoAssist, this.microFont));
        cellOption.setBorder(0);
        cellOption.setColspan(2);
        mTable.addCell(cellOption);
        Phrase ph = getTextoPremio("Prêmio:", broken + " ", premio);
        cellOption = new PdfPCell(ph);
        cellOption.setBorder(0);
        cellOption.setColspan(2);
        mTable.addCell(cellOption);

        return mTable;
    }

    /**
     * Three-column row: residential premium (4) and computer premium (5), each with a right rule,
     * then the final total. The total comes straight from getPremioTotal and is not summed from
     * the parts here.
     */
    private PdfPCell getAssistenciasPremios() throws BadElementException, MalformedURLException, IOException {
        PdfPTable table = new PdfPTable(3);
        table.setWidthPercentage(100);

        Phrase ph;
        PdfPCell cellOption;

        PdfPTable tableAssistRes = CriaTabelaAsistenciaPremio("Residencial", this.proposta.getPremioResidencial(), "(4)");

        cellOption = new PdfPCell(tableAssistRes);
        cellOption.setBorder(0);
        cellOption.setBorderWidthRight(0.5f);
        cellOption.setPaddingBottom(2f);
        table.addCell(cellOption);

        PdfPTable tableAssistMicro = CriaTabelaAsistenciaPremio("Microcomputador", this.proposta.getPremioMicro(), "(5)");

        cellOption = new PdfPCell(tableAssistMicro);
        cellOption.setBorder(0);
        cellOption.setBorderWidthRight(0.5f);
        cellOption.setPaddingBottom(2f);
        table.addCell(cellOption);

        // The marker spells the sum the total stands for, (1)+(2)+(3)+(4)+(5), and is raised like
        // the other footnote markers.
        ph = getTextoPremio("Prêmio Total Final:", "(1)+(2)+(3)+(4)+(5)", this.proposta.getPremioTotal());
        cellOption = new PdfPCell(ph);
        cellOption.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);

        cellOption.setBorder(0);
        cellOption.setPaddingTop(7);
        cellOption.setPaddingBottom(2f);
        table.addCell(cellOption);

        PdfPCell cell = new PdfPCell(table);
        cell.setBorder(0);

        return cell;
    }

    /**
     * Bank debit section. The first table holds bank number, bank name, branch and account/digit.
     * The second holds the billing period, due day, the rate-table selector and the list of
     * partner banks. Both tables go into one borderless cell.
     */
    private PdfPCell getDebitoAutomatico() throws BadElementException, MalformedURLException, IOException, DocumentException {
        PdfPTable ESA = PDF.CriaTabela(4, new float[]{(float) .1394, (float) .4482, (float) .1683, (float) .2480}, 100);

        PdfPCell cellOption = new PdfPCell(new Paragraph("Débito Automático em C/C (Cobrança Individual)", this.smallFontBold));
        cellOption.setBorder(0);
        cellOption.setBorderWidthBottom(1f);
        cellOption.setPaddingBottom(4);
        cellOption.setPaddingTop(0);
        cellOption.setColspan(4);
        ESA.addCell(cellOption);

        cellOption = new PdfPCell();
        cellOption.setBorderWidthLeft(0f);
        cellOption.setBorderWidthTop(0f);
        cellOption.setPaddingTop(-2);
        cellOption.setPaddingBottom(2.0f);
        cellOption.addElement(new Paragraph("Nº Banco", this.microFont));
        Paragraph p = new Paragraph("", this.smallFont9);
        // getBanco is read as "number-name". The part before the first '-' is printed as the bank
        // number here, and the second '-' segment is printed as the name below, so a name
        // containing '-' is cut at it. The number is left blank only when both payment form ids
        // are 25.
        if (this.proposta.getIdFormaPagamentoParcelas() != 25 || this.proposta.getIdFormaPagamentoPrimeiraParcela() != 25) {
            p = new Paragraph(this.proposta.getBanco().split("-")[0], this.smallFont9);
        }
        p.setIndentationLeft(5);
        p.setLeading(10f);
        cellOption.addElement(p);
        ESA.addCell(cellOption);

        cellOption = new PdfPCell();
        cellOption.setBorderWidthLeft(0f);
        cellOption.setBorderWidthTop(0f);
        cellOption.setPaddingTop(-2);
        cellOption.setPaddingBottom(3);
        String banco;
        String agencia;
        String contaCorrente;
        // When both payment ids are 25, the branch and account print as single spaces, matching
        // the blank bank number and name. Otherwise the account is shown as "<account>-<digit>".
        if (this.proposta.getIdFormaPagamentoPrimeiraParcela() == 25 && this.proposta.getIdFormaPagamentoParcelas() == 25) {
            banco = " ";
            agencia = " ";
            contaCorrente = " ";
        } else {
            banco = this.proposta.getBanco();
            agencia = this.proposta.getAgencia();
            contaCorrente = this.proposta.getContaCorrente() + "-" + this.proposta.getDigito();
        }
        cellOption.addElement(new Paragraph("Nome do Banco", this.microFont));
        p = new Paragraph("", this.smallFont9);
        if (this.proposta.getIdFormaPagamentoParcelas() != 25 || this.proposta.getIdFormaPagamentoPrimeiraParcela() != 25) {
            p = new Paragraph(banco.split("-")[1], this.smallFont9);
        }
        p.setIndentationLeft(5);
        p.setLeading(10f);
        cellOption.addElement(p);
        ESA.addCell(cellOption);

        cellOption = new PdfPCell();
        cellOption.setBorderWidthLeft(0f);
        cellOption.setBorderWidthTop(0f);
        cellOption.setPaddingTop(-2);
        cellOption.setPaddingBottom(3);
        cellOption.addElement(new Paragraph("Nº da Agência", this.microFont));
        p = new Paragraph(10, agencia, this.smallFont9);

        p.setIndentationLeft(5);
        cellOption.addElement(p);
        ESA.addCell(cellOption);

        cellOption = new PdfPCell();
        cellOption.setBorderWidthLeft(0f);
        cellOption.setBorderWidthTop(0f);
        cellOption.setBorderWidthRight(0f);
        cellOption.setPaddingTop(-2);
        cellOption.setPaddingBottom(3);
        cellOption.addElement(new Paragraph("Nº da Conta Corrente / Dígito", this.microFont));
        p = new Paragraph(10, contaCorrente, this.smallFont9);

        p.setIndentationLeft(5);
        cellOption.addElement(p);
        ESA.addCell(cellOption);

        PdfPTable table = PDF.CriaTabela(3, new float[]{(float) .3750, (float) .3139, (float) .3129}, 100);
        // The billing-period block is built by getPeriodicidadeCobrancaIndividual, which ticks the
        // option whose name equals getNomePeriodicidade exactly.
        PdfPCell cell = new PdfPCell(getPeriodicidadeCobrancaIndividual(this.proposta.getItemPeriodicidade().getNomePeriodicidade()));
        cell.setPaddingBottom(0f);
        table.addCell(cell);

        cell = new PdfPCell();
        cell.setBorderWidthTop(0f);
        cell.setPaddingTop(-2);
        cell.setPaddingBottom(2);
        cell.addElement(new Paragraph("Dia de Vencimento (Demais parcelas)", this.microFont));
        p = new Paragraph(19, this.proposta.getDiaVencimento(), this.smallFont9);
        p.setIndentationLeft(6);
        cell.addElement(p);
        table.addCell(cell);

        int selected = 0;
        // The factor's display text picks the table. For example, "118-C I" gives 3 and ticks the
        // third box. Any other text keeps 0 and goes to the String overload, which prints that
        // text as a ticked extra option.
        String tabela_inicial = this.proposta.getItemFator().getDisplayText();
        switch (tabela_inicial) {
            case "118-A I":
                selected = 1;
                break;
            case "118-B I":
                selected = 2;
                break;
            case "118-C I":
                selected = 3;
                break;
            case "118-D I":
                selected = 4;
                break;
            case "118-E I":
                selected = 5;
                break;
            case "118-F I":
                selected = 6;
                break;
        }

        // Both overloads return a single cell that spans two columns here, with only a bottom
        // hairline.
        if (selected != 0)
            cell = getTabelas(selected);
        else
            cell = getTabelas(this.proposta.getItemFator().getDisplayText());

        cell.setColspan(2);
        cell.setBorderWidthLeft(0f);
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthRight(0f);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingTop(-2.0f);
        cell.setPaddingBottom(2);
        table.addCell(cell);

        // A bold lead-in chunk followed by the fixed list of partner banks. It spans all three
        // columns and closes the section with a 1pt rule.
        Phrase ph = new Phrase(new Chunk("Bancos Conveniados: ", this.microFontBold));
        ph.add(new Chunk("001 Banco do Brasil; 033 Santander; 041 Banrisul; 237 Bradesco; 341 Itaú; 399 HSBC; 748 Bansicredi; 756 Bancoob; Unicred; Uniprime", this.microFont));
        cell = new PdfPCell(ph);
        cell.setBorderWidthLeft(0f);
        cell.setBorderWidthRight(0f);
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthBottom(1f);
        cell.setPaddingTop(1.0f);
        cell.setColspan(3);
        cell.setPaddingBottom(7.0f);
        table.addCell(cell);

        PdfPCell ESAcell = new PdfPCell();
        ESAcell.addElement(ESA);
        ESAcell.addElement(table);
        ESAcell.setBorder(0);
        ESAcell.setPadding(0);

        return ESAcell;
    }

    /**
     * Four-column grid. The title spans it. 118-A to 118-D fill row 1; 118-E, 118-F and a blank
     * underscored slot spanning two columns fill row 2. The box whose position equals selected is
     * ticked.
     */
    private PdfPCell getTabelas(int selected) throws BadElementException, MalformedURLException, IOException {
        String[] tabelas = {"118-A", "118-B", "118-C", "118-D", "118-E", "118-F"};
        PdfPCell cellOption;

        PdfPTable table = new PdfPTable(4);
        table.setWidthPercentage(100);
        cellOption = new PdfPCell(new Paragraph("Tabela", this.microFont));
        cellOption.setBorder(0);
        cellOption.setColspan(4);
        cellOption.setPaddingBottom(3f);
        cellOption.setPaddingLeft(-3f);

        table.addCell(cellOption);

        int lin = 0;
        // i > 4 marks the second row, which gets less bottom padding so the section ends close to
        // its rule.
        for (int i = 1; i <= tabelas.length; ++i) {
            lin = i - 1;
            boolean found = selected == i;
            cellOption = getCheckOptionMenorPadrao(found, tabelas[lin], this.microFont);
            cellOption.setPaddingTop(-9f);
            cellOption.setPaddingBottom(4f);
            if (i > 4)
                cellOption.setPaddingBottom(2f);
            table.addCell(cellOption);
        }
        cellOption = getCheckOptionMenorPadrao(false, "_______________", this.microFont);
        cellOption.setBorder(0);
        cellOption.setColspan(2);
        cellOption.setPaddingTop(-9f);
        cellOption.setPaddingBottom(0f);
        table.addCell(cellOption);

        PdfPCell cell = new PdfPCell(table);
        cell.setBorder(0);
        cell.setPaddingBottom(4f);
        cell.setPaddingLeft(4f);

        return cell;
    }

    // Used when the factor is not one of the listed tables: it is shown checked in the free slot
    private PdfPCell getTabelas(String outraTabela) throws BadElementException, MalformedURLException, IOException {
        String[] tabelas = {"118-A", "118-B", "118-C", "118-D", "118-E", "118-F"};
        PdfPCell cellOption;

        PdfPTable table = new PdfPTable(4);
        table.setWidthPercentage(100);
        cellOption = new PdfPCell(new Paragraph("Tabela", this.microFont));
        cellOption.setBorder(0);
        cellOption.setColspan(4);
        cellOption.setPaddingBottom(2f);

        table.addCell(cellOption);

        for (int i = 1; i <= tabelas.length; ++i) {
            cellOption = getCheckOptionMenor(false, tabelas[i - 1], this.microFont);
            cellOption.setPaddingTop(-9f);
            cellOption.setPaddingBottom(4f);
            table.addCell(cellOption);
        }
        // Here the six standard tables are drawn unticked with getCheckOptionMenor. The factor
        // text fills the free slot, ticked, where the int overload draws an unticked underscore
        // line.
        cellOption = getCheckOptionMenor(true, outraTabela, this.microFont);
        cellOption.setBorder(0);
        cellOption.setColspan(2);
        cellOption.setPaddingTop(-9f);
        cellOption.setPaddingBottom(0f);
        table.addCell(cellOption);

        PdfPCell cell = new PdfPCell(table);
        cell.setBorder(0);
        cell.setPaddingBottom(2f);

        return cell;
    }

    /**
     * Beneficiary table in three columns (name, relationship, share). It has a header row, one row
     * per beneficiary, blank rows up to four, and a total row. A null list is handled like an
     * empty one.
     */
    private PdfPCell getBeneficiarios(ArrayList<ItemBeneficiario> items) throws DocumentException, IOException {
        PdfPCell cell;

        if (items == null)
            items = new ArrayList<ItemBeneficiario>();

        PdfPTable table = new PdfPTable(3);
        table.setWidthPercentage(100);
        float[] columnWidths = {(float) .60, (float) .20, (float) .20};

        table.setWidths(columnWidths);

        cell = new PdfPCell(new Paragraph("Dados do(s) Beneficiário(s)", this.smallFontBold));
        cell.setBorder(0);
        cell.setBorderWidthBottom(1f);
        cell.setPaddingTop(0);
        cell.setPaddingBottom(4);
        cell.setColspan(3);
        table.addCell(cell);

        cell = new PdfPCell(new Paragraph("Nome", this.microFont));
        cell.setBorder(0);
        cell.setBorderWidthRight(0.5f);
        cell.setPaddingTop(0.5f);
        table.addCell(cell);
        cell = new PdfPCell(new Paragraph("Grau de Parentesco", this.microFont));
        cell.setBorder(0);
        cell.setBorderWidthRight(0.5f);
        cell.setPaddingTop(0.5f);
        table.addCell(cell);
        cell = new PdfPCell(new Paragraph("% de Participação", this.microFont));
        cell.setBorder(0);
        cell.setPaddingTop(0.5f);
        table.addCell(cell);

        int nCount;
        // After this loop nCount equals items.size(), and the padding loop starts one past it.
        // With 2 beneficiaries it runs for 3 and 4, adding two blank rows. With 0 it adds four.
        // With 4 or more it adds none, so the table shows max(size, 4) rows.
        for (nCount = 0; nCount < items.size(); ++nCount) {
            ItemBeneficiario item = items.get(nCount);

            cell = new PdfPCell(new Paragraph(item.getNomeBeneficiario(), this.microFont));
            cell.setBorder(0);
            cell.setBorderWidthBottom(0.5f);
            cell.setBorderWidthRight(0.5f);
            cell.setPaddingTop(0.5f);
            table.addCell(cell);
            cell = new PdfPCell(new Paragraph(item.getGrauParentesco(), this.microFont));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBorder(0);
            cell.setBorderWidthBottom(0.5f);
            cell.setBorderWidthRight(0.5f);
            cell.setPaddingTop(0.5f);
            table.addCell(cell);
            // The share is passed through FormataPercentagem and centred in its column.
            cell = new PdfPCell(new Paragraph(this.FormataPercentagem(item.getPorcentagemParticipacao()), this.microFont));
            cell.setBorder(0);
            cell.setBorderWidthBottom(0.5f);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setPaddingTop(0.5f);
            table.addCell(cell);
        }

        // Blank rows so the form always shows at least four beneficiary lines
        for (nCount = nCount + 1; nCount <= 4; ++nCount) {
            cell = new PdfPCell(new Paragraph(" ", this.microFont));
            cell.setBorder(0);
            cell.setBorderWidthBottom(0.5f);
            cell.setBorderWidthRight(0.5f);
            table.addCell(cell);
            cell = new PdfPCell(new Paragraph(" ", this.microFont));
            cell.setBorder(0);
            cell.setBorderWidthBottom(0.5f);
            cell.setBorderWidthRight(0.5f);
            table.addCell(cell);
            cell = new PdfPCell(new Paragraph(" ", this.microFont));
            cell.setBorder(0);
            cell.setBorderWidthBottom(0.5f);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cell);
        }

        // Total row: an empty first column, then "Total" followed by the arrow image, shifted 36pt
        // right as an inline chunk, and then "100%".
        cell = new PdfPCell(new Paragraph(" ", this.microFont));
        cell.setBorder(0);
        table.addCell(cell);
        Image seta = this.getSeta();
        seta.scaleToFit(25f, 10f);

        Chunk chunkSeta = new Chunk(seta, 36f, -1f);
        Chunk chunk = new Chunk("Total", this.microFont);
        Paragraph pg = new Paragraph(chunk);
        pg.add(chunkSeta);

        cell = new PdfPCell(pg);
        cell.setBorder(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_TOP);
        cell.setPaddingTop(0);
        cell.setPaddingLeft(24f);
        cell.setPaddingBottom(3);
        table.addCell(cell);
        // The total is the fixed text "100%"; the individual shares are not summed here.
        cell = new PdfPCell(new Paragraph("100%", this.microFont));
        cell.setBorder(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_TOP);
        cell.setPaddingTop(0);
        cell.setPaddingBottom(3);
        table.addCell(cell);

        cell = new PdfPCell(table);
        cell.setBorder(0);
        cell.setBorderWidthBottom(1f);
        return cell;
    }

    /**
     * Two columns. The left one holds the signature date from the DAO, centred with 38pt top
     * padding. The right one holds the signature image added by addSignature. The right cell's
     * padding depends on whether anything was added, so the caption line below stays in place.
     */
    private PdfPCell getAssinatura() {
        PdfPTable tableAssinatura = new PdfPTable(2);
        tableAssinatura.setWidthPercentage(100);
        // A phone (res 1) gets 10pt above the signature image and a tablet gets 28pt. The default
        // res of 0 also falls to 28.
        float topPadding = res == 1 ? 10.0f : 28.0f;

        PdfPCell cellTexto = new PdfPCell();
        cellTexto.setPaddingTop(38f);
        cellTexto.setBorder(0);

        // Each call reads the signature date for the proposal id from the database, so the two
        // signature blocks read it twice.
        String mDate = DateUtil.getStringDate(mPropostasDbDao.getSignatureDate(this.proposta.getId()));

        Paragraph p = new Paragraph(mDate, this.smallFont8);

        p.setAlignment(Paragraph.ALIGN_CENTER);
        cellTexto.addElement(p);
        tableAssinatura.addCell(cellTexto);

        PdfPCell cellData = new PdfPCell();
        cellData.setBorder(0);
        try {
            addSignature(cellData);
        } catch (Exception e) {
        }
        // getCompositeElements stays null until something is added with addElement. No image
        // therefore means a 53pt blank, which keeps the same vertical space as a signed form.
        if (cellData.getCompositeElements() != null) {
            cellData.setPaddingTop(topPadding);
        } else {
            cellData.setPaddingTop(53);
        }
        tableAssinatura.addCell(cellData);

        PdfPCell cell = new PdfPCell(tableAssinatura);
        cell.setBorder(0);
        cell.setPaddingTop(0f);
        return cell;
    }

    /**
     * Two columns, each with an underscore line above its centred caption: "Local e Data" on the
     * left, and the applicant-signature caption with the sign-front-and-back note on the right.
     * The caption font is passed in, so the two pages can differ (8pt, then 10pt).
     */
    private PdfPCell getAssinaturaLinha(Font fontUsada) {
        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100);

        Paragraph p = new Paragraph("________________________________________________________________", this.microFont);
        p.setAlignment(Element.ALIGN_LEFT);

        PdfPCell cellAssinaturaLinha = new PdfPCell();
        cellAssinaturaLinha.setBorder(0);
        cellAssinaturaLinha.setPaddingTop(-10f);
        cellAssinaturaLinha.addElement(p);
        p = new Paragraph("Local e Data", fontUsada);
        p.setAlignment(Element.ALIGN_CENTER);
        cellAssinaturaLinha.addElement(p);
        table.addCell(cellAssinaturaLinha);

        p = new Paragraph("________________________________________________________________", this.microFont);
        p.setAlignment(Element.ALIGN_RIGHT);
        cellAssinaturaLinha = new PdfPCell();
        cellAssinaturaLinha.setBorder(0);
        cellAssinaturaLinha.addElement(p);
        cellAssinaturaLinha.setPaddingTop(-10f);
        p = new Paragraph("Assinatura do Proponente", fontUsada);
        p.setAlignment(Element.ALIGN_CENTER);
        cellAssinaturaLinha.addElement(p);
        p = new Paragraph("(favor assinar frente e verso da Proposta)", fontUsada);
        p.setAlignment(Element.ALIGN_CENTER);
        cellAssinaturaLinha.addElement(p);
        table.addCell(cellAssinaturaLinha);

        PdfPCell cell = new PdfPCell(table);
        cell.setBorder(0);
        cell.setPaddingTop(0f);

        return cell;
    }

    /**
     * Office and agent block, returned as a one-column table holding two nested tables. The first
     * is a three-column agent table (regional office code, agent code and name, agent share). The
     * second is a four-column broker table (code and name, CPF/CNPJ, SUSEP number, brokerage
     * share), each with a primary and a secondary row.
     */
    public PdfPTable getTableDadosEscritorio() throws DocumentException {
        PdfPCell cell;
        PdfPTable ESA;
        float[] ESAWidths = null;

        PdfPTable tableFooter = new PdfPTable(1);
        tableFooter.setWidthPercentage(100f);

        ESAWidths = new float[]{(float) .2248, (float) .6201, (float) .1579};
        ESA = PDF.CriaTabela(3, ESAWidths, 100);

        cell = new PdfPCell(new Phrase("Dados do Escritório Regional / Agenciador / Corretor", this.smallFontBold));
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(1);
        cell.setColspan(3);
        cell.setPaddingTop(0);
        cell.setPaddingBottom(4.0f);
        ESA.addCell(cell);

        cell = new PdfPCell(new Paragraph("Código do E.R.", this.microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);
        cell.setPaddingTop(0);
        cell.setPaddingBottom(4.0f);
        ESA.addCell(cell);
        cell = new PdfPCell(new Paragraph("Código e Nome completo do Agenciador", this.microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthRight(0);
        cell.setPaddingTop(0);
        cell.setPaddingBottom(4.0f);
        ESA.addCell(cell);
        cell = new PdfPCell(new Paragraph("% sobre agenciamento", this.microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthBottom(0);
        cell.setBorderWidthRight(0);
        cell.setPaddingTop(0);
        cell.setPaddingBottom(4.0f);
        ESA.addCell(cell);
        // The regional-office column shows the branch number converted with String.valueOf,
        // indented 5pt like the other values.
        cell = new PdfPCell(new Paragraph(String.valueOf(this.proposta.getItemFilial().getNumeroFilial()), this.microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthBottom(0);
        cell.setPaddingTop(0);
        cell.setPaddingBottom(3.0f);
        cell.setPaddingLeft(5);
        ESA.addCell(cell);
        cell = new PdfPCell(new Paragraph(this.proposta.getItemPrimAgenciador().getCodCorretor() + " - " + this.proposta.getItemPrimAgenciador().getNomeCorretor(), this.microFont));
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setPaddingTop(-2.0f);
        cell.setPaddingBottom(1.0f);
        cell.setPaddingLeft(5);
        ESA.addCell(cell);
        // The primary agent's share is 100 minus getParticipacaoAgenciador, and the secondary
        // agent shows that participation itself. For example, 30 prints 70 on the first row and 30
        // on the second. The first row prints 70 even when there is no secondary agent.
        cell = new PdfPCell(new Paragraph(this.FormataPercentagem(100 - this.proposta.getParticipacaoAgenciador()), this.microFont));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthRight(0);
        cell.setPaddingTop(-2.0f);
        cell.setPaddingBottom(3.0f);
        ESA.addCell(cell);

        // The secondary agent row starts with an empty office-code cell. Its name and share cells
        // print a single space when the secondary code is blank, judged by Util.isEmpty with true.
        // The 18.5pt fixed height keeps the row size the same either way.
        String codCorretorSeg = this.proposta.getItemSegAgenciador().getCodCorretor();
        cell = new PdfPCell();
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setFixedHeight(18.5f);
        ESA.addCell(cell);
        if (Util.isEmpty(codCorretorSeg, true)) {
            cell = new PdfPCell(new Paragraph(" ", this.microFont));
        } else {
            cell = new PdfPCell(new Paragraph(this.proposta.getItemSegAgenciador().getCodCorretor() + " - " + this.proposta.getItemSegAgenciador().getNomeCorretor(), this.microFont));
        }
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthLeft(0);
        cell.setBorderWidthRight(0);
        cell.setFixedHeight(18.5f);
        cell.setPaddingLeft(5);
        ESA.addCell(cell);
        if (Util.isEmpty(codCorretorSeg, true)) {
            cell = new PdfPCell(new Paragraph(" ", this.microFont));
        } else {
            cell = new PdfPCell(new Paragraph(this.FormataPercentagem(this.proposta.getParticipacaoAgenciador()), this.microFont));
        }
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorderWidthTop(0);
        cell.setBorderWidthRight(0);
        cell.setFixedHeight(18.5f);
        ESA.addCell(cell);

        cell = new PdfPCell();
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthRight(0f);
        cell.setPaddingTop(-2.0f);
        cell.setFixedHeight(18.5f);
        cell.setBorderWidth(this.borderWidth);
        ESA.addCell(cell);

        PdfPCell table1cell = new PdfPCell();
        table1cell.setBorder(0);
        table1cell.setPadding(0);
        table1cell.addElement(ESA);
        tableFooter.addCell(table1cell);

        ESAWidths = new float[]{(float) .4370, (float) .1889, (float) .2189, (float) .1579};
        ESA = PDF.CriaTabela(4, ESAWidths, 100);

        cell = new PdfPCell(new Paragraph("Código e Nome Completo do Corretor", this.microFont));
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthLeft(0f);
        cell.setBorderWidthBottom(0f);
        cell.setPaddingTop(0f);
        cell.setPaddingBottom(4.0f);
        ESA.addCell(cell);
        cell = new PdfPCell(new Paragraph("CNPJ ou CPF/MF do Corretor", this.microFont));
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthLeft(0f);
        cell.setBorderWidthBottom(0f);
        cell.setPaddingTop(0f);
        cell.setPaddingBottom(4.0f);
        ESA.addCell(cell);
        cell = new PdfPCell(new Paragraph("Nº de Registro na SUSEP", this.microFont));
        cell.setBorderWidthTop(-4f);
        cell.setBorderWidthLeft(0f);
        cell.setBorderWidthBottom(0f);
        cell.setBorderWidthRight(0f);
        cell.setPaddingTop(0);
        cell.setPaddingBottom(4.0f);
        ESA.addCell(cell);
        cell = new PdfPCell(new Paragraph("% sobre corretagem", this.microFont));
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthBottom(0f);
        cell.setBorderWidthRight(0f);
        cell.setPaddingTop(0f);
        cell.setPaddingBottom(4.0f);
        ESA.addCell(cell);
        // Primary broker row: "code - name", then the CPF or CNPJ masked according to
        // getCodTipoPessoa, then the SUSEP code and the broker share.
        cell = new PdfPCell(new Paragraph(this.proposta.getItemPrimCorretor().getCodCorretor() + " - " + this.proposta.getItemPrimCorretor().getNomeCorretor(), this.microFont));
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthLeft(0f);
        cell.setPaddingTop(-2.0f);
        cell.setPaddingLeft(5);
        ESA.addCell(cell);
        int tipoCpfCnpj = this.proposta.getItemPrimCorretor().getCodTipoPessoa();
        String cpfCnpjStr = Mask.setMaskCnpjCpf(this.proposta.getItemPrimCorretor().getCpfCnpj(), tipoCpfCnpj);
        cell = new PdfPCell(new Paragraph(cpfCnpjStr, this.microFont));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthLeft(0f);
        cell.setPaddingTop(-2.0f);
        cell.setPaddingBottom(3.0f);
        ESA.addCell(cell);
        cell = new PdfPCell(new Paragraph(String.valueOf(this.proposta.getItemPrimCorretor().getCodSusepe()), this.microFont));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthLeft(0f);
        cell.setBorderWidthRight(0f);
        cell.setPaddingTop(-2.0f);
        cell.setPaddingBottom(3.0f);
        ESA.addCell(cell);
        // Same split as the agents: the primary broker gets 100 minus getParticipacaoCorretor, and
        // the secondary row gets the participation value.
        cell = new PdfPCell(new Paragraph(this.FormataPercentagem(100 - this.proposta.getParticipacaoCorretor()), this.microFont));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthRight(0f);
        cell.setPaddingTop(-2.0f);
        cell.setPaddingBottom(3.0f);
        ESA.addCell(cell);

        // The secondary broker's name and share are blanked when its code is empty. The CPF/CNPJ
        // and SUSEP cells below are filled from the secondary broker item either way, and every
        // cell in this row closes with a 1pt bottom rule.
        codCorretorSeg = this.proposta.getItemSegCorretor().getCodCorretor();
        if (Util.isEmpty(codCorretorSeg, true)) {
            cell = new PdfPCell(new Paragraph(" ", this.microFont));
        } else {
            cell = new PdfPCell(new Paragraph(this.proposta.getItemSegCorretor().getCodCorretor() + " - " + this.proposta.getItemSegCorretor().getNomeCorretor(), this.microFont));
        }
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthLeft(0f);
        cell.setBorderWidthBottom(1f);
        cell.setFixedHeight(18.5f);
        cell.setPaddingBottom(3.0f);
        cell.setPaddingLeft(5);
        ESA.addCell(cell);

        tipoCpfCnpj = this.proposta.getItemSegCorretor().getCodTipoPessoa();
        cpfCnpjStr = Mask.setMaskCnpjCpf(this.proposta.getItemSegCorretor().getCpfCnpj(), tipoCpfCnpj);
        cell = new PdfPCell(new Paragraph(cpfCnpjStr, this.microFont));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthLeft(0f);
        cell.setBorderWidthBottom(1f);
        cell.setFixedHeight(18.5f);
        cell.setPaddingBottom(3.0f);
        ESA.addCell(cell);
        cell = new PdfPCell(new Paragraph(this.proposta.getItemSegCorretor().getCodSusepe(), this.microFont));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthLeft(0f);
        cell.setBorderWidthRight(0f);
        cell.setBorderWidthBottom(1f);
        cell.setFixedHeight(18.5f);
        cell.setPaddingBottom(3.0f);
        ESA.addCell(cell);

        if (Util.isEmpty(codCorretorSeg, true)) {
            cell = new PdfPCell(new Paragraph(" ", this.microFont));
        } else {
            cell = new PdfPCell(new Paragraph(this.FormataPercentagem(this.proposta.getParticipacaoCorretor()), this.microFont));
        }
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthBottom(1f);
        cell.setBorderWidthRight(0f);
        cell.setFixedHeight(18.5f);
        cell.setPaddingBottom(3.0f);
        ESA.addCell(cell);

        table1cell = new PdfPCell();
        table1cell.setBorder(0);
        table1cell.setPadding(0);
        table1cell.addElement(ESA);
        tableFooter.addCell(table1cell);
        return tableFooter;
    }

    /**
     * One borderless cell of contact lines in the 7pt bold face, wrapped in a one-column table and
     * then in another borderless cell.
     */
    private PdfPCell getFooter() {
        PdfPTable tableFooter = new PdfPTable(1);
        tableFooter.setWidthPercentage(100f);

        // Cria célula única e seta borda vazia
        PdfPCell tableFooterCell1 = new PdfPCell();
        tableFooterCell1.setBorder(Rectangle.NO_BORDER);
        tableFooterCell1.setBorderWidth(0.0f);
        tableFooterCell1.setPaddingTop(8);
        tableFooterCell1.setPaddingLeft(4);

        Paragraph p;

        // Each line has a fixed 12pt leading. The -2pt spacing before every line after the first
        // packs the block tighter than the leading alone would.
        p = new Paragraph(12.0f, "Companhia Exemplo | CNPJ/MF: 92.863.505/0001-06 | Reg. SUSEP 694-7", this.smallFont8Bold);
        p.setSpacingAfter(0f);
        p.setSpacingBefore(0f);
        tableFooterCell1.addElement(p);

        p = new Paragraph(12.0f, "Rua Exemplo, 100 - Centro | CEP: 00000-000 | Cidade Exemplo - UF", this.smallFont8Bold);
        p.setSpacingAfter(0f);
        p.setSpacingBefore(-2.0f);
        tableFooterCell1.addElement(p);

        p = new Paragraph(12.0f, "Atendimento Nacional: 0800 000 0001", this.smallFont8Bold);
        p.setSpacingAfter(0f);
        p.setSpacingBefore(-2.0f);
        tableFooterCell1.addElement(p);

        p = new Paragraph(12.0f, "Atendimento ao Deficiente Auditivo: 0800 000 0002", this.smallFont8Bold);
        p.setSpacingAfter(0f);
        p.setSpacingBefore(-2.0f);
        tableFooterCell1.addElement(p);

        p = new Paragraph(12.0f, "Ouvidoria: acesse www.exemplo.example/ouvidoria ou ligue 0800 000 0003", this.smallFont8Bold);
        p.setSpacingAfter(0f);
        p.setSpacingBefore(-2.0f);
        tableFooterCell1.addElement(p);

        p = new Paragraph(12.0f, "www.exemplo.example", this.smallFont8Bold);
        p.setSpacingBefore(-2.0f);
        tableFooterCell1.addElement(p);

        tableFooter.addCell(tableFooterCell1);

        // Cria célula necessária para colocar a tabela interna na tabela externa
        PdfPCell tableCellEx = new PdfPCell(tableFooter);
        tableCellEx.setBorder(Rectangle.NO_BORDER);
        tableCellEx.setBorderWidth(0.0f);

        return tableCellEx;
    }

    /**
     * Default check option: a 10x10 box with a -3 horizontal offset and no vertical offset.
     */
    private PdfPCell getCheckOption(boolean checked, String text, Font font) throws BadElementException, MalformedURLException, IOException {
        return getCheckOption(checked, text, font, 10, 10, -3, 0);
    }

    /**
     * Builds a cell holding one paragraph: the checkbox image as an inline chunk, followed by the
     * label. The stamp size sets the box's absolute size in points. The offsets shift the image
     * against the text baseline, which is why callers pass small negative values to line the box
     * up with the label.
     */
    private PdfPCell getCheckOption(boolean checked, String text, Font font, float stampWidth, float stampHeight, float offsetX, float offsetY) throws BadElementException, MalformedURLException, IOException {
        PdfPCell cell = new PdfPCell();
        cell.setPaddingTop(0);
        cell.setBottom(4);
        cell.setPaddingLeft(0);
        cell.setPaddingRight(0);
        cell.setBorder(0);

        Paragraph p = new Paragraph();
        p.setIndentationLeft(0f);

        Image check;
        if (checked)
            check = this.getCheckboxChecked();
        else
            check = this.getCheckboxUnchecked();

        // scaleAbsolute changes the image object. Each call gets a freshly decoded Image from
        // getCheckboxChecked or getCheckboxUnchecked, so resizing one box never affects another.
        check.scaleAbsolute(stampWidth, stampHeight);
        p.add(new Chunk(check, offsetX, offsetY));
        p.add(new Chunk(text, font));
        cell.addElement(p);

        return cell;
    }

    /**
     * 6.5pt box with a -3 horizontal offset and no vertical shift. It is used by the sex options
     * and the String overload of getTabelas.
     */
    private PdfPCell getCheckOptionMenor(boolean checked, String text, Font font) throws BadElementException, MalformedURLException, IOException {
        return getCheckOption(checked, text, font, (float) 6.5, (float) 6.5, -3, (float) 0.0);
    }

    /**
     * 6.5pt box moved 1.5pt left and 0.5pt down. Most of the small option groups use it: civil
     * state, relationship, occupation nature, billing period and the numbered tables.
     */
    private PdfPCell getCheckOptionMenorPadrao(boolean checked, String text, Font font) throws BadElementException, MalformedURLException, IOException {
        return getCheckOption(checked, text, font, (float) 6.5, (float) 6.5, -1.5f, (float) -0.5);
    }

    /**
     * Like the MenorPadrao variant but without the vertical shift. The funeral and
     * travel-assistance options use it.
     */
    private PdfPCell getCheckOptionMenorAssist(boolean checked, String text, Font font) throws BadElementException, MalformedURLException, IOException {
        return getCheckOption(checked, text, font, (float) 6.5, (float) 6.5, -1.5f, 0);
    }

    /**
     * Stand-alone variant that builds its own cell: a 10x10 box dropped 5pt below the baseline,
     * with 6pt padding above and below.
     */
    private PdfPCell getCheckOptionGrade(boolean checked, String text, Font font) throws BadElementException, MalformedURLException, IOException {
        Paragraph p = new Paragraph();
        p.setIndentationLeft(0f);

        Image check;
        if (checked)
            check = getCheckboxChecked();
        else
            check = getCheckboxUnchecked();

        check.scaleAbsolute(10, 10);
        p.add(new Chunk(check, -3f, -5f));
        p.add(new Chunk(text, font));

        PdfPCell cell = new PdfPCell();
        cell.setPaddingTop(6);
        cell.setPaddingBottom(6);
        cell.setPaddingLeft(0f);
        cell.setPaddingRight(0f);
        cell.setBorder(0);
        cell.addElement(p);

        return cell;
    }

    /**
     * Decodes the unchecked drawable and re-encodes it as PNG bytes for Image.getInstance. A new
     * Image is returned on every call.
     */
    private Image getCheckboxUnchecked() throws BadElementException, MalformedURLException, IOException {
        ByteArrayOutputStream bytearrayoutputstream1 = new ByteArrayOutputStream();
        Bitmap bitmap1 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.checkbox_unchecked2);
        bitmap1.compress(Bitmap.CompressFormat.PNG, 100, bytearrayoutputstream1);
        Image image1 = Image.getInstance(bytearrayoutputstream1.toByteArray());
        return image1;
    }

    /**
     * Same decode and encode as the unchecked box, for the checked drawable.
     */
    private Image getCheckboxChecked() throws BadElementException, MalformedURLException, IOException {
        ByteArrayOutputStream bytearrayoutputstream1 = new ByteArrayOutputStream();
        Bitmap bitmap1 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.checkbox_checked2);
        bitmap1.compress(Bitmap.CompressFormat.PNG, 100, bytearrayoutputstream1);
        Image image1 = Image.getInstance(bytearrayoutputstream1.toByteArray());
        return image1;
    }

    /**
     * Arrow image used after "Total" in the beneficiary table, decoded fresh on each call like the
     * checkboxes.
     */
    private Image getSeta() throws BadElementException, MalformedURLException, IOException {
        ByteArrayOutputStream bytearrayoutputstream1 = new ByteArrayOutputStream();
        Bitmap bitmap1 = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.seta);
        bitmap1.compress(Bitmap.CompressFormat.PNG, 100, bytearrayoutputstream1);
        Image image1 = Image.getInstance(bytearrayoutputstream1.toByteArray());
        return image1;
    }

    /**
     * Two-cell row for one age band: the 10x10 checkbox on the left with a right hairline, and the
     * band text centred on the right. Both cells are fixed at 15.8pt tall, so the ten band rows
     * line up with the multiplier and amount cells beside them. The caller sets the 25/75 column
     * widths.
     */
    public PdfPTable getTableBoxItem(String text, boolean checked) throws DocumentException, IOException {
        Image check;
        if (checked)
            check = this.getCheckboxChecked();
        else
            check = this.getCheckboxUnchecked();

        check.scaleAbsolute(10f, 10f);

        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100.0f);

        PdfPCell cellCheckOption = new PdfPCell(check);
        Paragraph p = new Paragraph(text, this.microFont);
        PdfPCell cellTexto = new PdfPCell(p);

        cellTexto.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellTexto.setVerticalAlignment(Element.ALIGN_TOP);
        cellTexto.setPaddingTop(3);

        cellCheckOption.setBorderWidth(this.borderWidth);
        cellCheckOption.setBorderWidthLeft(0);
        cellCheckOption.setBorderWidthTop(0);
        cellCheckOption.setBorderWidthBottom(0);
        cellCheckOption.setPaddingBottom(1f);
        cellCheckOption.setPadding(2);
        cellCheckOption.setPaddingLeft(6.0f);
        cellCheckOption.setPaddingTop(3.0f);
        // The checkbox cell is fixed at 15.8pt tall, the same as the text cell.
        cellCheckOption.setFixedHeight(15.8f);

        cellTexto.setFixedHeight(15.8f);

        cellTexto.setBorderWidthLeft(0f);
        cellTexto.setBorderWidthRight(this.borderWidth);
        cellTexto.setBorderWidthTop(0f);
        cellTexto.setBorderWidthBottom(this.borderWidth);
        cellTexto.setBorderWidth(0f);

        table.addCell(cellCheckOption);
        table.addCell(cellTexto);

        return table;
    }

    /**
     * Formats a percentage by passing the value through Formatter.truncate with 2 decimals and
     * then through Mask.maskDecimal. The beneficiary shares and the agent and broker splits all go
     * through it.
     */
    private String FormataPercentagem(double n) {
        return Mask.maskDecimal(Formatter.truncate(n, 2));
    }

    /**
     * Standard value paragraph for data cells: smallFont8 with 10pt leading and a 5pt left indent,
     * so the value sits slightly inside the label printed above it.
     */
    private Paragraph CriaParagrafoDado(String str) {
        Paragraph p = new Paragraph(10, str, this.smallFont8);
        p.setIndentationLeft(5);
        return p;
    }

    /**
     * Same paragraph as CriaParagrafoDado with the indent reset to zero, for the narrow UF
     * columns.
     */
    private Paragraph CriaParagrafoDadoSemIdent(String str) {
        Paragraph p = CriaParagrafoDado(str);
        p.setIndentationLeft(0);
        return p;
    }

    /**
     * First heading line in getHeader, printed above the proposal number.
     */
    @Override
    protected String getTitle() {
        return "Proposta de Adesão VG Premiável";
    }
}
