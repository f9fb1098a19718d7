/*
 * Renders a group life proposal, or its simulation, as a PDF with iText, building each section as
 * a PdfPTable and adding it to the document in order. getInstance stores the context and proposal
 * on one shared instance. generatePDF then fills coberturasMap from the proposal's coverage items
 * and builds the header, stipulant, coverage, billing and notes sections, adding the authorization
 * and broker block only for emission proposals. It finishes with a rotated side line on the direct
 * content, spacers and footer paragraphs. The helper tables read the proposal and coberturasMap,
 * and every checkbox is a getCheckOption cell built from a decoded drawable.
 */
package br.com.garvizo.vida.coletivo.multivida;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import br.com.garvizo.R;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.model.MultiVidaModel;
import br.com.garvizo.model.Proposta;
import br.com.garvizo.util.Mask;
import br.com.garvizo.vida.VidaPDF;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * One instance serves every caller. getInstance replaces the static context and the instance's
 * proposal, and generatePDF overwrites document and coberturasMap, so a second getInstance call
 * made before a generation finishes changes what that generation reads.
 */
public class MultiVidaPDF extends VidaPDF<Proposta> {

    /**
     * Created eagerly when the class loads, so the three font fields below are built then, before
     * any context has been set.
     */
    private static MultiVidaPDF instance = new MultiVidaPDF();
    /**
     * Static, so it outlives any single generation. It is set by getInstance and read both through
     * getContext and directly by the mContext.getString lookups that match premium items.
     */
    private static Context mContext;

    /**
     * The proposal being rendered, already cast to MultiVidaModel by getInstance; every section
     * and helper reads its values from here.
     */
    private MultiVidaModel proposta;
    /**
     * Rebuilt at the start of each generatePDF call from the proposal's coverage items, keyed by
     * coverage type with the masked premium as the value. The titular, spouse and children helpers
     * test membership with exact keys such as "IEA" or "IPA (100%)", so a type spelled any other
     * way leaves its box unchecked.
     */
    private HashMap<String, String> coberturasMap;
    /**
     * Instance fonts for the helper tables, which don't see generatePDF's local fonts: 6 pt for
     * option tables and block headers, and 5 pt for the densest checkbox labels.
     */
    private Font smallFont = new Font(FontFactory.getFont("Arial").getBaseFont(), 6);
    private Font microFont = new Font(FontFactory.getFont("Arial").getBaseFont(), 5);
    /**
     * Same 5 pt size as microFont but a separate object, used for the coverage note and the
     * basic-basket option tables.
     */
    private Font smallFont2 = new Font(FontFactory.getFont("Arial").getBaseFont(), 5);

    /**
     * Private, so instances come only from getInstance.
     */
    private MultiVidaPDF() {
    }

    /**
     * Must be called before generatePDF. It stores the context used for resources and string
     * lookups, and its cast throws ClassCastException for any Proposta that is not a
     * MultiVidaModel.
     */
    public static MultiVidaPDF getInstance(Context context, Proposta proposta) {
        mContext = context;
        instance.proposta = (MultiVidaModel) proposta;
        return instance;
    }

    @Override
    protected String getTitle() {
        // Emission proposals get the contract title. Anything else is rendered as a simulation,
        // which also adds the calculation date and validity lines to the header.
        return proposta.isEmissao() ? "Proposta de Contratação Multivida" : "Simulação Multivida";
    }

    @Override
    protected Context getContext() {
        // Returns the static context from the latest getInstance call; the logo and checkbox
        // images are decoded through its resources.
        return mContext;
    }

    @Override
    protected Proposta getProposta() {
        // Exposes the same MultiVidaModel object typed as a Proposta.
        return proposta;
    }

    @Override
    public void generatePDF(PdfWriter writer, Document document) {
        try {
            // Stored in the field first because addSpaces and addFooter write through
            // this.document rather than through the parameter.
            this.document = document;
            coberturasMap = new HashMap<>();
            // Rebuilt per call so coverages from an earlier proposal never carry over. When two
            // items share a type, the later item's premium replaces the earlier entry.
            for (ItemCobertura cobertura : proposta.getItemsCobertura())
                coberturasMap.put(cobertura.getTipo(), Mask.maskMoney(cobertura.getPremio()));

            // Section fonts are local to this call and passed on to carregaAutorizacao: 13 pt bold
            // title, 11 pt header text, 9 pt bold section headings, 8 pt values, 7 pt for the long
            // notes and 6 pt for field labels.
            Font fontTitle = new Font(FontFactory.getFont("Arial").getBaseFont(), 13, Font.BOLD);
            Font fontText = new Font(FontFactory.getFont("Arial").getBaseFont(), 11);
            Font fontSmall = new Font(FontFactory.getFont("Arial").getBaseFont(), 6);
            Font fontNormal = new Font(FontFactory.getFont("Arial").getBaseFont(), 8);
            // Plain 7.5 pt with no bold style, used for the premium values in several coverage
            // rows.
            Font fontNormalBold = new Font(FontFactory.getFont("Arial").getBaseFont(), 7.5f);
            Font fontSectionTitle = new Font(FontFactory.getFont("Arial").getBaseFont(), 9, Font.BOLD);
            Font fontAuthPay = new Font(FontFactory.getFont("Arial").getBaseFont(), 7);

            // Header row: relative widths of 8:2 give the title block 80% of the page width and
            // the logo 20%.
            PdfPTable tableHeader = new PdfPTable(2);
            tableHeader.setWidthPercentage(100);
            tableHeader.setWidths(new float[]{8, 2});
            tableHeader.setSpacingAfter(6f);

            PdfPCell cell1;
            Paragraph cellText;

            cellText = new Paragraph(getTitle(), fontTitle);
            // Title, number and, for simulations, the date and validity lines are stacked in one
            // cell through addElement. This puts the cell in composite mode, so each paragraph
            // keeps its own line.
            cell1 = new PdfPCell();
            cell1.setBorderWidth(0);
            cell1.addElement(cellText);

            cellText = new Paragraph("Nº " + proposta.getId(), fontTitle);
            cell1.addElement(cellText);

            // Simulations only; emission proposals show just the title and the number.
            if (!proposta.isEmissao()) {

                cellText = new Paragraph("Data do Cálculo: " + proposta.getDtCalculo(), fontText);
                cell1.addElement(cellText);

                cellText = new Paragraph("Validade de 60 dias ", fontText);
                cell1.addElement(cellText);
            }
            tableHeader.addCell(cell1);

            // The logo drawable is decoded to a Bitmap and re-encoded as PNG into memory because
            // iText's Image is built from encoded bytes. The quality argument of 100 has no effect
            // on lossless PNG.
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            BitmapFactory.decodeResource(getContext().getResources(), R.drawable.main_logo).compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());
            // Scaled to fit inside 60x60 points while keeping its aspect ratio.
            image.scaleToFit(60, 60);
            cell1 = new PdfPCell(image);
            cell1.setBorderWidth(0);
            cell1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell1.setPaddingTop(10f);
            cell1.setPaddingRight(16f);

            tableHeader.addCell(cell1);

            // Each table added to the document is laid out immediately in call order, so the
            // header stays above every later section.
            document.add(tableHeader);

            PdfPCell cell;
            // Stipulant section on a ten-column grid. Every row's colspans add up to 10 (2+8, 6+4,
            // 4+6, 9+1, 3+3+1+1+2, 10). A row that falls short of 10 would push the next cells
            // into its gaps and shift every field below.
            PdfPTable tableEstipulante = new PdfPTable(10);
            tableEstipulante.setWidthPercentage(100);

            cellText = new Paragraph("Dados do Estipulante", fontSectionTitle);
            // The section heading spans all ten columns and is framed by rules above and below;
            // every section opens with the same pattern.
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setColspan(10);
            cell.setBorderWidthTop(0.7f);
            cell.setBorderWidthBottom(0.7f);
            tableEstipulante.addCell(cell);

            // line 1
            cellText = new Paragraph("Código do Grupo", fontSmall);
            // Field boxes come in pairs of rows: a small-font label row with zero top padding and
            // a right rule between fields, then a value row whose bottom rule closes the box.
            cell = new PdfPCell(cellText);
            cell.setColspan(2);
            cell.setBorderWidth(0);
            cell.setBorderWidthRight(0.7f);
            cell.setPaddingTop(0);
            tableEstipulante.addCell(cell);

            cellText = new Paragraph("Contratação", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setColspan(8);
            cell.setBorderWidth(0);
            cell.setPaddingTop(0);
            tableEstipulante.addCell(cell);

            // line 2
            cellText = new Paragraph(proposta.getCodigoNomeGrupo(), fontNormal);
            // Value row for the group code; the contract-type value beside it is a nested checkbox
            // table rather than text.
            cell = new PdfPCell(cellText);
            cell.setColspan(2);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setPaddingBottom(3);
            tableEstipulante.addCell(cell);

            // getTableContratacao always marks the new-contract box, so every document prints that
            // choice whatever the proposal holds.
            cell = new PdfPCell(getTableContratacao());
            cell.setPaddingLeft(24);
            // Negative top padding lifts the nested checkbox table up into line with the group
            // code beside it.
            cell.setPaddingTop(-2f);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setPaddingBottom(3);
            cell.setColspan(8);
            tableEstipulante.addCell(cell);

            // line 3
            cellText = new Paragraph("Razão Social", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthRight(0.7f);
            cell.setPaddingTop(0);
            cell.setColspan(6);
            tableEstipulante.addCell(cell);

            cellText = new Paragraph("CNPJ / MF ou CEI", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setPaddingTop(0);
            cell.setColspan(4);
            tableEstipulante.addCell(cell);

            // line 4
            cellText = new Paragraph(proposta.getRazaoSocial(), fontNormal);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(6);
            tableEstipulante.addCell(cell);

            // When getCNPJ returns an empty string, the CEI is printed instead, so one identifier
            // fills this box. The activity field below uses the same test.
            cellText = new Paragraph(proposta.getCNPJ().equals("") ? proposta.getCEI() : proposta.getCNPJ(), fontNormal);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setColspan(4);
            tableEstipulante.addCell(cell);

            // line 5
            cellText = new Paragraph("E-mail", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthRight(0.7f);
            cell.setPaddingTop(0);
            cell.setColspan(4);
            tableEstipulante.addCell(cell);

            cellText = new Paragraph("Ramo de Atividade", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setPaddingTop(0);
            cell.setColspan(6);
            tableEstipulante.addCell(cell);

            // line 6
            cellText = new Paragraph(proposta.getEmail(), fontNormal);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(4);
            tableEstipulante.addCell(cell);

            // The choice follows the CNPJ test, not the activity values themselves: a proposal
            // without a CNPJ shows getRamoAtividade, and one with a CNPJ shows getAtividade.
            String atividade = proposta.getCNPJ().equals("") ? proposta.getRamoAtividade() : proposta.getAtividade();

            cellText = new Paragraph(atividade, fontNormal);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setColspan(6);
            tableEstipulante.addCell(cell);

            // line 7
            cellText = new Paragraph("Endereço (Rua, Av., Trav.)", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthRight(0.7f);
            cell.setPaddingTop(0);
            cell.setColspan(9);
            tableEstipulante.addCell(cell);

            cellText = new Paragraph("Número", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setPaddingTop(0);
            cell.setColspan(1);
            tableEstipulante.addCell(cell);

            // line 8
            cellText = new Paragraph(" ", fontNormal);
            // Address, number and the location fields below print a single space. The box is left
            // for hand filling, and the space gives the paragraph one line of height so the box
            // keeps its size.
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(9);
            tableEstipulante.addCell(cell);

            cellText = new Paragraph(" ", fontNormal);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setColspan(1);
            tableEstipulante.addCell(cell);

            // line 9
            cellText = new Paragraph("Bairro", fontSmall);
            // Five fields share this row with widths of 3+3+1+1+2 columns, matching the blank
            // value row below cell for cell.
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthRight(0.7f);
            cell.setPaddingTop(0);
            cell.setColspan(3);
            tableEstipulante.addCell(cell);

            cellText = new Paragraph("Cidade", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthRight(0.7f);
            cell.setPaddingTop(0);
            cell.setColspan(3);
            tableEstipulante.addCell(cell);

            cellText = new Paragraph("UF", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthRight(0.7f);
            cell.setPaddingTop(0);
            cell.setColspan(1);
            tableEstipulante.addCell(cell);

            cellText = new Paragraph("CEP", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthRight(0.7f);
            cell.setPaddingTop(0);
            cell.setColspan(1);
            tableEstipulante.addCell(cell);

            cellText = new Paragraph("DDD Telefone Fixo / Celular", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setPaddingTop(0);
            cell.setColspan(2);
            tableEstipulante.addCell(cell);

            // line 10
            cellText = new Paragraph(" ", fontNormal);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(3);
            tableEstipulante.addCell(cell);

            cellText = new Paragraph(" ", fontNormal);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(3);
            tableEstipulante.addCell(cell);

            cellText = new Paragraph(" ", fontNormal);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(1);
            tableEstipulante.addCell(cell);

            cellText = new Paragraph(" ", fontNormal);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(1);
            tableEstipulante.addCell(cell);

            cellText = new Paragraph(" ", fontNormal);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setColspan(2);
            tableEstipulante.addCell(cell);

            // line 11
            cellText = new Paragraph("Forma de Custeio", fontSmall);
            // Full-width label; its option table follows in the next row.
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setPaddingTop(0);
            cell.setColspan(10);
            tableEstipulante.addCell(cell);

            // line 12
            cell = new PdfPCell(getTableFormaCusteio(2));
            cell.setBorderWidth(0);
            cell.setPaddingBottom(1f);
            cell.setBorderWidthBottom(0.7f);
            cell.setColspan(10);
            tableEstipulante.addCell(cell);

            // line 13
            cellText = new Paragraph("Existem pessoas afastadas do trabalho para tratamento de doenças?", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setPaddingTop(0);
            cell.setColspan(10);
            tableEstipulante.addCell(cell);

            // line 14
            cell = new PdfPCell(getTablePessoasAfastadas(2));
            cell.setBorderWidth(0);
            cell.setPaddingBottom(1f);
            cell.setBorderWidthBottom(0.7f);
            cell.setColspan(10);
            tableEstipulante.addCell(cell);

            // line 15
            cellText = new Paragraph("Trata-se de transferência de outra Seguradora? Sujeito à análise e aceitação pela Companhia Exemplo.", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setPaddingTop(0);
            cell.setColspan(10);
            tableEstipulante.addCell(cell);

            // line 16
            cell = new PdfPCell(getTableTransferencia(2));
            // The last stipulant row has no bottom rule; the next section's heading draws its own
            // top rule.
            cell.setBorderWidth(0);
            cell.setPaddingBottom(1f);
            cell.setColspan(10);
            tableEstipulante.addCell(cell);

            // end
            document.add(tableEstipulante);

            // Coverage section on a twelve-column grid. After the heading and rate rows, the body
            // has three stacked-table columns (5+4+3). Then comes a series of rows, each made of a
            // 9-column option cell, a 1-column premium cell and a 2-column cell on the right.
            // Those right-hand cells alternate label and value to form the lives, total premium
            // and total capital boxes.
            PdfPTable tableCoberturas = new PdfPTable(12);
            tableCoberturas.setWidthPercentage(100);

            cellText = new Paragraph("Especificação das Coberturas, Capitais e Prêmios (R$)", fontSectionTitle);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setColspan(12);
            cell.setBorderWidthTop(0.7f);
            cell.setBorderWidthBottom(0.7f);
            tableCoberturas.addCell(cell);

            // line 2
            cellText = new Paragraph("Taxa Mensal Comercial por Mil", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthRight(0.7f);
            cell.setPaddingTop(0);
            cell.setColspan(4);
            tableCoberturas.addCell(cell);

            cellText = new Paragraph("Fator", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthRight(0.7f);
            cell.setPaddingTop(0);
            cell.setColspan(1);
            tableCoberturas.addCell(cell);

            // The note cell spans 7 columns and 2 rows. Its first row is 4+1+7, and the next row
            // needs only the 4+1 rate and factor values because this cell still occupies the
            // remaining 7.
            cellText = new Paragraph("Obs.: O percentual definido para as garantias de Cônjuge e Filhos será aplicado sobre as garantias dos funcionários, sócios,\ndiretores, estagiários e prestadores de serviços. Contratação de seguro para filho(s), somente quando houver inclusão de cônjuge e\no capital será limitado até R$ 10.000.", smallFont2);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setPaddingTop(0);
            cell.setColspan(7);
            cell.setRowspan(2);
            tableCoberturas.addCell(cell);

            // line 3
            cellText = new Paragraph(String.format("%.4f", proposta.getTaxaComercial()), fontNormal);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
            cell.setColspan(4);
            tableCoberturas.addCell(cell);

            // The factor is shown as the display text of the proposal's factor item.
            cellText = new Paragraph(proposta.getItemFator().getDisplayText(), fontNormal);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(1);
            tableCoberturas.addCell(cell);

            // end
            cellText = new Paragraph(" ", fontSmall);
            // Empty full-width row closing the rate block; its bottom rule separates it from the
            // coverage columns.
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setColspan(12);
            tableCoberturas.addCell(cell);

            // Begin table column 1
            PdfPTable tableCol1Coberturas = new PdfPTable(1);
            tableCol1Coberturas.setWidthPercentage(100);

            // begin titular
            cell = new PdfPCell(getTableTitularVg());
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            tableCol1Coberturas.addCell(cell);

            cell = new PdfPCell(getTableTitularAPC());
            cell.setBorderWidth(0);
            tableCol1Coberturas.addCell(cell);

            // Wraps the stacked column into one 5-column cell of the outer table. With the spouse
            // column (4) and the capital column (3), the row totals 12.
            cell = new PdfPCell(tableCol1Coberturas);
            cell.setBorderWidth(0);
            cell.setBorderWidthRight(0.7f);
            cell.setBorderWidthBottom(0.7f);
            cell.setColspan(5);
            tableCoberturas.addCell(cell);
            // end titular

            // Begin table column 2
            PdfPTable tableCol2Coberturas = new PdfPTable(1);
            // Column two: the spouse table over the children table, built the same way as column
            // one.
            tableCol2Coberturas.setWidthPercentage(100);

            // begin conjuge
            cell = new PdfPCell(getTableConjugeVg());
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            tableCol2Coberturas.addCell(cell);

            cell = new PdfPCell(getTableFilhos());
            cell.setBorderWidth(0);
            tableCol2Coberturas.addCell(cell);

            cell = new PdfPCell(tableCol2Coberturas);
            cell.setBorderWidth(0);
            cell.setBorderWidthRight(0.7f);
            cell.setBorderWidthBottom(0.7f);
            cell.setColspan(4);
            tableCoberturas.addCell(cell);
            // end conjuge

            // capital segurado
            cell = new PdfPCell(getTableCapitalSegurado());
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setColspan(3);
            tableCoberturas.addCell(cell);

            // line 5
            cellText = new Paragraph("Marque com um \"x\" a(s) Cobertura(s) e Assistência(s) desejada(s) - Capitais e Prêmios - R$", fontSmall);
            // The option label spans 9 columns and the premium header 1. The blank 2-column cell
            // added next completes this 12-column row, not the row after it.
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthRight(0.7f);
            cell.setPaddingTop(0);
            cell.setColspan(9);
            tableCoberturas.addCell(cell);

            cellText = new Paragraph("Prêmio", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthRight(0.7f);
            cell.setPaddingTop(0);
            cell.setColspan(1);
            tableCoberturas.addCell(cell);

            // line 6
            cellText = new Paragraph(" ", fontSmall);
            // Right-hand cell that completes the header row started by the option label (9+1+2).
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setPaddingTop(0);
            cell.setColspan(2);
            tableCoberturas.addCell(cell);

            // Each option row has the same shape: a 9-column checkbox cell, a 1-column premium,
            // and a 2-column cell that closes the row.
            cell = new PdfPCell(getTableGarantiaFuneralIndiv());
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(9);
            cell.setPaddingTop(-2f);
            cell.setPaddingBottom(2f);
            tableCoberturas.addCell(cell);
            // get premio
            String premio = " ";
            // Premium lookup: scans every premium item and keeps the last one whose type starts
            // with the prefix. A missing item, or a premium of zero or less, leaves a single space
            // so the cell keeps its height. Order matters: matching items with premiums 12.5 then
            // 0 print a space, while 0 then 12.5 print the masked 12.5. The same loop repeats for
            // each paid option below.
            for (ItemPremio item : proposta.getItemsPremio()) {
                if (item.getTipo().startsWith("Unimed Garantia Funeral (Individual"))
                    premio = (item.getPremio() > 0) ? Mask.maskMoney(item.getPremio()) : " ";
            }
            // Value
            cellText = new Paragraph(premio, fontNormal);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(1);
            tableCoberturas.addCell(cell);

            cellText = new Paragraph(" ", fontSmall);
            // Blank right-hand cell completing the individual funeral row.
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setPaddingTop(0);
            cell.setColspan(2);
            tableCoberturas.addCell(cell);

            cell = new PdfPCell(getTableGarantiaFuneralFamil());
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(9);
            cell.setPaddingTop(-2f);
            cell.setPaddingBottom(2f);
            tableCoberturas.addCell(cell);
            // get premio
            premio = " ";
            for (ItemPremio item : proposta.getItemsPremio()) {
                if (item.getTipo().startsWith("Unimed Garantia Funeral (Familiar"))
                    premio = (item.getPremio() > 0) ? Mask.maskMoney(item.getPremio()) : " ";
            }
            // Value
            cellText = new Paragraph(premio, fontNormalBold);
            // Added through addElement with noWrap so the 7.5 pt amount stays on one line inside
            // the narrow single-column cell.
            cell = new PdfPCell();
            cell.addElement(cellText);
            cell.setNoWrap(true);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(1);
            tableCoberturas.addCell(cell);

            cellText = new Paragraph(" ", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setPaddingTop(0);
            cell.setColspan(2);
            tableCoberturas.addCell(cell);

            // Checked only when the assistance field equals "Contratada" exactly. The -10 top
            // padding pulls the checkbox paragraph up within the cell.
            cell = new PdfPCell(getCheckOption(proposta.getUnimedAssistResidencial().equals("Contratada"), "Assistência Residencial", microFont));
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(9);
            cell.setPaddingTop(-10f);
            tableCoberturas.addCell(cell);
            // get premio
            premio = " ";
            for (ItemPremio item : proposta.getItemsPremio()) {
                if (item.getTipo().startsWith("Unimed Assistência Residencial"))
                    premio = (item.getPremio() > 0) ? Mask.maskMoney(item.getPremio()) : " ";
            }
            // Value
            cellText = new Paragraph(premio, fontNormalBold);
            cell = new PdfPCell();
            cell.addElement(cellText);
            cell.setNoWrap(true);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(1);
            tableCoberturas.addCell(cell);

            cellText = new Paragraph(" ", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setPaddingTop(0);
            cell.setColspan(2);
            tableCoberturas.addCell(cell);

            cell = new PdfPCell(getCheckOption(proposta.getUnimedAssistMicro().equals("Contratada"), "Assistência Microcomputador", microFont));
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(9);
            cell.setPaddingTop(-10f);
            tableCoberturas.addCell(cell);
            // get premio
            premio = " ";
            for (ItemPremio item : proposta.getItemsPremio()) {
                if (item.getTipo().startsWith("Unimed Assistência Microcomputador"))
                    premio = (item.getPremio() > 0) ? Mask.maskMoney(item.getPremio()) : " ";
            }
            // Value
            cellText = new Paragraph(premio, fontNormalBold);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setNoWrap(true);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(1);
            tableCoberturas.addCell(cell);

            cellText = new Paragraph(" ", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setPaddingTop(0);
            cell.setColspan(2);
            tableCoberturas.addCell(cell);

            // Complementary death row: its capital is shown inside the option table, and its
            // premium in the next cell.
            cell = new PdfPCell(getTableMorteComplementar());
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(9);
            cell.setPaddingTop(-2f);
            cell.setPaddingBottom(2f);
            tableCoberturas.addCell(cell);
            // get premio
            premio = " ";
            for (ItemPremio item : proposta.getItemsPremio()) {
                // The prefix comes from a string resource through the static context, so editing
                // that resource changes which premium item matches.
                if (item.getTipo().startsWith(mContext.getString(R.string.hint_morte_complementar)))
                    premio = (item.getPremio() > 0) ? Mask.maskMoney(item.getPremio()) : " ";
            }
            // Value
            cellText = new Paragraph(premio, fontNormalBold);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setNoWrap(true);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(1);
            tableCoberturas.addCell(cell);

            cellText = new Paragraph(" ", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setPaddingTop(0);
            cell.setColspan(2);
            tableCoberturas.addCell(cell);

            cell = new PdfPCell(getTableMorteAcidentalComplementar());
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(9);
            cell.setPaddingTop(-2f);
            cell.setPaddingBottom(2f);
            tableCoberturas.addCell(cell);
            // get premio
            premio = " ";
            for (ItemPremio item : proposta.getItemsPremio()) {
                if (item.getTipo().startsWith(mContext.getString(R.string.hint_morte_complementar_acidental)))
                    premio = (item.getPremio() > 0) ? Mask.maskMoney(item.getPremio()) : " ";
            }
            // Value
            cellText = new Paragraph(premio, fontNormalBold);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setNoWrap(true);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(1);
            tableCoberturas.addCell(cell);

            cellText = new Paragraph(" ", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setPaddingTop(0);
            cell.setColspan(2);
            tableCoberturas.addCell(cell);

            // Basic-basket row with nested value, quantity and type options. It is the only option
            // row here without a top-padding offset on its cell.
            cell = new PdfPCell(getTableCestaBasica());
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(9);
            tableCoberturas.addCell(cell);
            // get premio
            premio = " ";
            for (ItemPremio item : proposta.getItemsPremio()) {
                if (item.getTipo().startsWith(mContext.getString(R.string.hint_unimed_cesta_bas)))
                    premio = (item.getPremio() > 0) ? Mask.maskMoney(item.getPremio()) : " ";
            }
            // Value
            cellText = new Paragraph(premio, fontNormalBold);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setNoWrap(true);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(1);
            tableCoberturas.addCell(cell);

            cellText = new Paragraph(" ", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setPaddingTop(0);
            cell.setColspan(2);
            tableCoberturas.addCell(cell);

            // The medical-expense options always print unchecked with a blank premium; the
            // underscores leave the amount to be written by hand.
            cell = new PdfPCell(getCheckOption(false, "Despesas Médicas e Hospitalares (DMH) - R$__________", microFont));
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(9);
            cell.setPaddingTop(-10f);
            tableCoberturas.addCell(cell);
            // Value
            cellText = new Paragraph(" ", fontNormal);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(1);
            tableCoberturas.addCell(cell);

            cellText = new Paragraph(" ", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setPaddingTop(0);
            cell.setColspan(2);
            tableCoberturas.addCell(cell);

            cell = new PdfPCell(getCheckOption(false, "Despesas Médicas, Hospitalares e Odontológicas (DMHO) - R$__________", microFont));
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(9);
            cell.setPaddingTop(-10f);
            tableCoberturas.addCell(cell);
            // Value
            cellText = new Paragraph(" ", fontNormal);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(1);
            tableCoberturas.addCell(cell);

            cellText = new Paragraph("Total de Vidas", microFont);
            // First right-hand label/value pair: this label closes the DMHO row, and the lives
            // count under it closes the next row.
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0f);
            cell.setColspan(2);
            tableCoberturas.addCell(cell);

            cell = new PdfPCell(getCheckOption(false, "Doenças Congênitas (DC) - ", microFont));
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(9);
            cell.setPaddingTop(-10f);
            tableCoberturas.addCell(cell);
            // Value
            cellText = new Paragraph(" ", fontNormal);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(1);
            tableCoberturas.addCell(cell);

            // Value Total vidas
            cellText = new Paragraph(String.valueOf(proposta.getNumeroVidas()), fontNormal);
            // Number of lives as plain text, centered in the two right-hand columns.
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setColspan(2);
            cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
            tableCoberturas.addCell(cell);

            // premio first holds the funeral-aid capital for the option label, and is reset just
            // below to hold its premium.
            premio = proposta.getCapitalAuxilioFuneral() > 0 ? Mask.maskMoney(proposta.getCapitalAuxilioFuneral()) : " ";
            cell = new PdfPCell(getCheckOption(proposta.getAuxilioFuneral().equals("Contratada"), "Auxílio Funeral (AF) - " + premio, microFont));
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(9);
            cell.setPaddingTop(-10f);
            tableCoberturas.addCell(cell);

            // get premio
            premio = " ";
            for (ItemPremio item : proposta.getItemsPremio()) {
                if (item.getTipo().startsWith(mContext.getString(R.string.hint_aux_funeral)))
                    premio = (item.getPremio() > 0) ? Mask.maskMoney(item.getPremio()) : " ";
            }
            // Value
            cellText = new Paragraph(premio, fontNormal);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(1);
            tableCoberturas.addCell(cell);

            cellText = new Paragraph("Prêmio Total", microFont);
            // This label closes the funeral-aid row; the total premium value sits under it in the
            // next row.
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0f);
            cell.setColspan(2);
            tableCoberturas.addCell(cell);

            cell = new PdfPCell(getCheckOption(false, "Rescisão Contratual (RC) - ", microFont));
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(9);
            cell.setPaddingTop(-10f);
            tableCoberturas.addCell(cell);
            // Value
            cellText = new Paragraph(" ", fontNormal);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(1);
            tableCoberturas.addCell(cell);

            // Value Total premio
            cellText = new Paragraph(Mask.maskMoney(proposta.getPremioTotal()), fontNormal);
            // The total premium is always masked, even when it is zero, unlike the per-option
            // premiums that fall back to a space.
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setColspan(2);
            cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
            tableCoberturas.addCell(cell);

            cell = new PdfPCell(getCheckOption(proposta.getUnimedAssistCorporate().equals("Contratada"), "Assist Corporate", microFont));
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(9);
            cell.setPaddingTop(-10f);
            tableCoberturas.addCell(cell);
            // get premio
            premio = " ";
            for (ItemPremio item : proposta.getItemsPremio()) {
                if (item.getTipo().startsWith(mContext.getString(R.string.hint_unimed_assist_corporate)))
                    premio = (item.getPremio() > 0) ? Mask.maskMoney(item.getPremio()) : " ";
            }
            // Value
            cellText = new Paragraph(premio, fontNormal);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0.7f);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(1);
            tableCoberturas.addCell(cell);

            cellText = new Paragraph("Capital Segurado Total:", microFont);
            // Label for the derived total capital, which is printed under it in the last row.
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthBottom(0f);
            cell.setColspan(2);
            tableCoberturas.addCell(cell);

            // The last option row has no bottom rule; the next section's heading provides the
            // separating line.
            cell = new PdfPCell(getCheckOption(proposta.getCestaNatalidade().equals("Contratada"), "Cesta Natalidade", microFont));
            cell.setBorderWidth(0);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(9);
            cell.setPaddingTop(-10f);
            tableCoberturas.addCell(cell);
            // get premio
            premio = " ";
            for (ItemPremio item : proposta.getItemsPremio()) {
                // Accepts either of two type prefixes, so an item named either way fills this
                // premium.
                if (item.getTipo().startsWith("Unimed Cesta Natalidade") || item.getTipo().startsWith("Cesta Natalidade"))
                    premio = (item.getPremio() > 0) ? Mask.maskMoney(item.getPremio()) : " ";
            }
            // Value
            cellText = new Paragraph(premio, fontNormal);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(1);
            tableCoberturas.addCell(cell);

            // Total capital is derived as lives times insured capital. For example, 25 lives at
            // 20000 each gives 500000 before masking.
            cellText = new Paragraph(Mask.maskMoney(proposta.getNumeroVidas() * proposta.getCapitalSegurado()), fontNormal);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setColspan(2);
            cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
            tableCoberturas.addCell(cell);

            // end
            document.add(tableCoberturas);

            // Table pagamentos
            PdfPTable tablePagamentos = new PdfPTable(10);
            tablePagamentos.setWidthPercentage(100);

            cellText = new Paragraph("Dados de Cobrança", fontSectionTitle);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setColspan(10);
            cell.setBorderWidthTop(0.7f);
            cell.setBorderWidthBottom(0.7f);
            tablePagamentos.addCell(cell);

            // line 2
            cellText = new Paragraph("Início de Vigência", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthRight(0.7f);
            cell.setPaddingTop(0);
            cell.setColspan(2);
            tablePagamentos.addCell(cell);

            cellText = new Paragraph("Forma de Pagamento", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthRight(0.7f);
            cell.setPaddingTop(0);
            cell.setColspan(3);
            tablePagamentos.addCell(cell);

            cellText = new Paragraph("Periodicidade para Cobrança", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(3);
            tablePagamentos.addCell(cell);

            cellText = new Paragraph("Dia do Pagamento", fontSmall);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setColspan(2);
            tablePagamentos.addCell(cell);

            // line 3
            cellText = new Paragraph(" ", fontNormal);
            // The start-of-coverage value is blank, left to be filled in by hand.
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(2);
            tablePagamentos.addCell(cell);

            // Payment form, billing period and payment day are nested checkbox tables sized to
            // their label columns.
            cell = new PdfPCell(getTableFormaPagamento());
            cell.setBorderWidth(0);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(3);
            tablePagamentos.addCell(cell);

            cell = new PdfPCell(getTablePeriodicidadeCobranca());
            cell.setBorderWidth(0);
            cell.setBorderWidthRight(0.7f);
            cell.setColspan(3);
            tablePagamentos.addCell(cell);

            cell = new PdfPCell(getTableDiaPagamento());
            cell.setBorderWidth(0);
            cell.setColspan(2);
            tablePagamentos.addCell(cell);

            // end pagamentos
            document.add(tablePagamentos);

            // Notes are split into two columns: items 1 to 4 on the left and 5 to 9 on the right.
            PdfPTable tableFAQ = new PdfPTable(2);
            tableFAQ.setWidthPercentage(100);

            cellText = new Paragraph("Observações Importantes", fontSectionTitle);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setColspan(2);
            cell.setBorderWidthTop(0.7f);
            cell.setBorderWidthBottom(0.7f);
            tableFAQ.addCell(cell);

            // Items are joined with newlines into a single paragraph, so each column is one
            // justified cell.
            StringBuilder faq = new StringBuilder();
            faq.append("1. Aceitação sujeita à análise prévia da Companhia Exemplo.").append("\n")
                    .append("2. Poderá ser segurado toda pessoa física que esteja em plena atividade laborativa e que tenha vínculo empregatício com a empresa (funcionários, sócios, diretores, estagiários e prestadores de serviços).").append("\n")
                    .append("3. Os proponentes deverão preencher a proposta de adesão individual quando o seguro for parcialmente contributário e/ou quando o capital contratado for igual ou superior a R$100.000,00. Para os demais, enviar arquivo de movimentação contendo: nome, CPF, sexo, data de nascimento e Capital Segurado de todos os funcionários, sócios, diretores, estagiários e prestadores de serviços.").append("\n")
                    .append("4. No caso de capital segurado escalonado, o maior capital segurado do grupo não poderá superar o menor em mais de 10 vezes.").append("\n");

            cellText = new Paragraph(faq.toString(), fontAuthPay);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            tableFAQ.addCell(cell);

            faq = new StringBuilder();
            faq.append("5. O percentual de funcionários, sócios, diretores, estagiários e prestadores de serviços com idade superior a 65 anos está limitado a 10% do grupo, observado o limite etário máximo de cada produto.").append("\n")
                    .append("6. Quando contratado, o início de vigência do seguro será a partir do 1º (primeiro) dia do mês subsequente ao da inclusão dos funcionários, sócios, diretores, estagiários e prestadores de serviços na apólice.").append("\n")
                    .append("7. A Assistência Corporate é exclusiva para o Estipulante.").append("\n")
                    .append("8. O prêmio mínimo para envio de fatura por E-mail é de R$ 35,00.").append("\n")
                    .append("9. O Capital Segurado Individual está limitado até 60 anos - R$ 400.000,00 e acima de 60 anos até 70 anos - R$ 150.000,00.").append("\n\n");

            // Left padding of 10 separates the right column from the left one. The trailing blank
            // line adds space before the next section.
            cellText = new Paragraph(faq.toString(), fontAuthPay);
            cell = new PdfPCell(cellText);
            cell.setBorderWidth(0);
            cell.setPaddingLeft(10f);
            cell.setHorizontalAlignment(Element.ALIGN_JUSTIFIED);
            tableFAQ.addCell(cell);

            // End faq
            document.add(tableFAQ);

            // Authorization, broker data and the company block appear only for emission proposals;
            // simulations go straight to the side text.
            if (proposta.isEmissao())
                carregaAutorizacao(document, fontSmall, fontNormal, fontSectionTitle, fontAuthPay);

            // Writes on the writer's direct content layer, outside the flow layout, so this line
            // doesn't move with the tables. It lands on whichever page is current when this runs.
            PdfContentByte cb = writer.getDirectContent();
            cb.beginText();
            // BaseFont.createFont() with no arguments gives iText's default Helvetica. beginText
            // must come before setFontAndSize and showTextAligned, and endText must follow them.
            BaseFont bf = BaseFont.createFont();
            cb.setFontAndSize(bf, 6);
            // Centered on the point (16, 480) and rotated 90 degrees, so the 6 pt text runs up the
            // left edge of the page.
            cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "Calcule Mobile - Reg. SUSEP VG: 15414.002953/2006-11, APC: 15414.002938/2006-73, GF 15414.002969/2006-24", 16, 480, 90);
            cb.endText();

            // Two spacer tables, each with 20 points of space before it, push the footer
            // paragraphs down before addFooter appends them.
            addSpaces();
            addSpaces();
            addFooter();

        } catch (Exception e) {
            // Any failure is logged with its message, or with a generic text when the message is
            // null. It is then rethrown unchecked with the original exception as its cause.
            Log.e("HTML parse", (e.getMessage() != null) ? e.getMessage() : "Erro Generico");
            throw new RuntimeException(e);
        }
    }

    /**
     * Adds the authorization clauses with signature lines, the broker data box and the company
     * block. A DocumentException from any add propagates to generatePDF's catch.
     */
    private void carregaAutorizacao(Document document, Font fontSmall, Font fontNormal, Font fontSectionTitle, Font fontAuthPay) throws DocumentException {

        Paragraph cellText;
        PdfPCell cell;

        // Two columns: clauses 1 to 3 on the left and 4 to 7 on the right, followed by signature
        // and caption rows.
        PdfPTable tableAuth = new PdfPTable(2);
        tableAuth.setWidthPercentage(100);

        cellText = new Paragraph("Autorização", fontSectionTitle);
        cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        cell.setColspan(2);
        cell.setBorderWidthTop(0.7f);
        cell.setBorderWidthBottom(0.7f);
        tableAuth.addCell(cell);

        // line 1
        StringBuilder cellTextAuth = new StringBuilder();
        // The bracketed lines leave the product versions to be marked and written by hand.
        cellTextAuth.append("1. Autorizo a inclusão de meus funcionários, sócios e diretores, bem como a de seus dependentes, caso haja essa contratação, nas Apólices de Vida em Grupo e/ou Acidentes Pessoais Coletivos.").append("\n")
                .append("2. Declaro que tencho ciência de que as Condições Gerais do(s) seguro(s) contratado(s) encontra(m)-se disponíveis no site da Companhia Exemplo").append("\n")
                .append("www.companhia-exemplo.example/condicoesgerais.").append("\n")
                .append("  [  ] Vida em Grupo - versão _______ / ________").append("\n")
                .append("  [  ] Acidentes Pessoais - versão _______ / ________").append("\n")
                .append("3. Declaro ainda que todos os funcionários, sócios e diretores se encontram em perfeitas condições de saúde e em plena atividade profissional.").append("\n");

        cellText = new Paragraph(cellTextAuth.toString(), fontAuthPay);
        cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        tableAuth.addCell(cell);

        cellTextAuth = new StringBuilder();
        // Clauses 4 to 7 fill the right cell; this text ends without a trailing newline.
        cellTextAuth.append("4. Estou ciente de que o registro deste seguro na SUSEP não implica, por parte dessa autarquia, incentivo ou recomendação à sua comercialização.").append("\n")
                .append("5. Estou ciente de que poderei consultar a situação cadastral do meu corretor de seguros no site www.susep.gov.br, por meio do seu número de registro na SUSEP, nome completo, CNPJ ou CPF.").append("\n")
                .append("6. Estou ciente, ainda, de que este seguro é por prazo determinado, tendo a seguradora a faculdade de não renová-lo na data de vencimento, sem devolução dos prêmios pagos nos termos das condições contratuais.").append("\n")
                .append("7. As condições contratuais/regulamento deste produto protocolizadas pela sociedade/entidade junto à Susep poderão ser consultadas no endereço eletrônico www.susep.gov.br, de acordo com o número de processo constante na apólice/proposta.");

        cellText = new Paragraph(cellTextAuth.toString(), fontAuthPay);
        cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        tableAuth.addCell(cell);

        // Three blank lines above the rule leave room for writing above it.
        cellText = new Paragraph("\n\n\n_____________________________________________", fontAuthPay);
        cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        tableAuth.addCell(cell);

        // Adding the same cell a second time repeats it in the second column, so both captions
        // below get their own line.
        tableAuth.addCell(cell); // signature line in both columns

        cellText = new Paragraph("Local e Data", fontAuthPay);
        cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        tableAuth.addCell(cell);

        cellText = new Paragraph("Assinatura", fontAuthPay);
        cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        tableAuth.addCell(cell);

        // end auth
        document.add(tableAuth);

        // begin salescontact table
        PdfPTable tableSales = new PdfPTable(10);
        tableSales.setWidthPercentage(100);

        cellText = new Paragraph("Dados do Escritório Regional / Agenciador / Corretor", fontSectionTitle);
        cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        cell.setColspan(10);
        cell.setBorderWidthTop(0.7f);
        cell.setBorderWidthBottom(0.7f);
        tableSales.addCell(cell);

        // line 2
        cellText = new Paragraph("Código do E.R.", fontSmall);
        cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        cell.setBorderWidthRight(0.7f);
        cell.setColspan(2);
        tableSales.addCell(cell);

        cellText = new Paragraph("Código e nome completo do Agenciador", fontSmall);
        cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        cell.setBorderWidthRight(0.7f);
        cell.setColspan(6);
        tableSales.addCell(cell);

        cellText = new Paragraph("% sobre agenciamento", fontSmall);
        cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        cell.setColspan(2);
        tableSales.addCell(cell);

        // line 3
        cellText = new Paragraph(" ", fontNormal);
        // The value rows are blank; the alternating ruled and unruled rows leave writing space
        // under each label.
        cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        cell.setBorderWidthRight(0.7f);
        cell.setColspan(2);
        tableSales.addCell(cell);

        cellText = new Paragraph(" ", fontNormal);
        cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        cell.setBorderWidthBottom(0.7f);
        cell.setBorderWidthRight(0.7f);
        cell.setColspan(6);
        tableSales.addCell(cell);

        cellText = new Paragraph(" ", fontNormal);
        cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        cell.setBorderWidthBottom(0.7f);
        cell.setColspan(2);
        tableSales.addCell(cell);

        // line 4
        cellText = new Paragraph(" ", fontSmall);
        // Unruled spacer row that keeps the same column split, so the boxes stay aligned.
        cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        cell.setBorderWidthRight(0.7f);
        cell.setColspan(2);
        tableSales.addCell(cell);

        cellText = new Paragraph(" ", fontSmall);
        cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        cell.setBorderWidthRight(0.7f);
        cell.setColspan(6);
        tableSales.addCell(cell);

        cellText = new Paragraph(" ", fontSmall);
        cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        cell.setColspan(2);
        tableSales.addCell(cell);

        // line 5
        cellText = new Paragraph(" ", fontNormal);
        cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        cell.setBorderWidthBottom(0.7f);
        cell.setBorderWidthRight(0.7f);
        cell.setColspan(2);
        tableSales.addCell(cell);

        cellText = new Paragraph(" ", fontNormal);
        cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        cell.setBorderWidthBottom(0.7f);
        cell.setBorderWidthRight(0.7f);
        cell.setColspan(6);
        tableSales.addCell(cell);

        cellText = new Paragraph(" ", fontNormal);
        cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        cell.setBorderWidthBottom(0.7f);
        cell.setColspan(2);
        tableSales.addCell(cell);

        // line 6
        cellText = new Paragraph("Código e Nome Completo do Corretor", fontSmall);
        cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        cell.setBorderWidthRight(0.7f);
        cell.setColspan(4);
        tableSales.addCell(cell);

        cellText = new Paragraph("CNPJ ou CPF / MF do Corretor", fontSmall);
        cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        cell.setBorderWidthRight(0.7f);
        cell.setColspan(3);
        tableSales.addCell(cell);

        cellText = new Paragraph("Nº de Registro na SUSEP", fontSmall);
        cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        cell.setColspan(3);
        tableSales.addCell(cell);

        // line 7
        cellText = new Paragraph(" ", fontNormal);
        cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        cell.setBorderWidthRight(0.7f);
        cell.setColspan(4);
        tableSales.addCell(cell);

        cellText = new Paragraph(" ", fontNormal);
        cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        cell.setBorderWidthRight(0.7f);
        cell.setColspan(3);
        tableSales.addCell(cell);

        cellText = new Paragraph(" ", fontNormal);
        cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        cell.setColspan(3);
        tableSales.addCell(cell);

        // end salescontact
        document.add(tableSales);

        // Company block as a single full-width cell with a top rule, shown only on emission
        // proposals. addFooter later prints similar lines as loose paragraphs on every document.
        PdfPTable tableFooter = new PdfPTable(1);
        StringBuilder text = new StringBuilder();
        tableFooter.setWidthPercentage(100);

        text.append("Companhia Exemplo S.A. | CNPJ/MF: 92.863.505/0001-06 | Reg. SUSEP 694-7").append("\n")
                .append("Rua Exemplo, 100 - Centro | CEP: 00000-000 | Cidade Exemplo - UF").append("\n")
                .append("Atendimento Nacional: 0800 000 0001").append("\n")
                .append("Atendimento ao Deficiente Auditivo: 0800 000 0002").append("\n")
                .append("Ouvidoria: acesse www.companhia-exemplo.example/ouvidoria ou ligue 0800 000 0003").append("\n")
                .append("www.companhia-exemplo.example").append("\n")
        ;

        cellText = new Paragraph(text.toString(), fontAuthPay);
        cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        cell.setBorderWidthTop(0.7f);
        tableFooter.addCell(cell);

        // End footer
        document.add(tableFooter);
    }

    /**
     * Contract-type options: the new-contract box is always checked and the transfer box never is,
     * whatever the proposal holds. Widths of .5:4 give the first option about 11% of the row.
     */
    public PdfPTable getTableContratacao() {
        PdfPTable tableCont = new PdfPTable(2);
        tableCont.setWidthPercentage(100f);
        try {
            // A width array whose length doesn't match the column count raises DocumentException.
            // Here the exception is only printed, and the table keeps equal widths.
            tableCont.setWidths(new float[]{.5f, 4.0f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        // Cells from getCheckOption get border 0 and a negative top padding to lift the checkbox
        // line.
        PdfPCell cell = getCheckOption(true, "Nova", smallFont);
        cell.setBorder(0);
        cell.setPaddingTop(-8);
        cell.setPaddingLeft(8);
        tableCont.addCell(cell);

        cell = getCheckOption(false, " Transferência (Será necessário anexar a última relação de pessoas e cópia de apólice)", smallFont);
        cell.setBorder(0);
        cell.setPaddingTop(-8);
        tableCont.addCell(cell);

        cell = new PdfPCell(tableCont);
        cell.setBorder(0);

        return tableCont;
    }

    /**
     * value selects the checked box: 0 marks the non-contributory option and 1 the contributory
     * one. Any other number, such as the 2 passed from generatePDF, leaves both unchecked.
     */
    public PdfPTable getTableFormaCusteio(int value) {
        PdfPTable tableCont = new PdfPTable(2);
        tableCont.setWidthPercentage(100f);
        try {
            tableCont.setWidths(new float[]{1.0f, 4.0f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        boolean check2 = (value == 1);

        PdfPCell cell = getCheckOption(value == 0, "Não Contributário", smallFont);
        cell.setBorder(0);
        cell.setPaddingTop(-8);
        cell.setPaddingLeft(8);
        tableCont.addCell(cell);

        cell = getCheckOption(check2, "Contributário ___ % pago pelos funcionários, sócios, diretores, estagiários e prestadores de serviços ___ % pago pelo Estipulante.", smallFont);
        cell.setBorder(0);
        cell.setPaddingTop(-8);
        cell.setPaddingLeft(8);
        tableCont.addCell(cell);

        cell = new PdfPCell(tableCont);
        cell.setBorder(0);

        return tableCont;
    }

    /**
     * Same 0/1/other rule for the question about people on leave: 0 checks Não and 1 checks Sim.
     */
    public PdfPTable getTablePessoasAfastadas(int value) {
        PdfPTable tableCont = new PdfPTable(2);
        tableCont.setWidthPercentage(100f);
        try {
            tableCont.setWidths(new float[]{1.0f, 4.0f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        boolean check2 = (value == 1);

        PdfPCell cell = getCheckOption(value == 0, "Não", smallFont);
        cell.setBorder(0);
        cell.setPaddingTop(-8);
        cell.setPaddingLeft(8);
        tableCont.addCell(cell);

        cell = getCheckOption(check2, "Sim (nesse caso será necessário anexar relação nominal, com data de nascimento, de afastamento e o diagnóstico da doença)", smallFont);
        cell.setBorder(0);
        cell.setPaddingTop(-8);
        cell.setPaddingLeft(8);
        tableCont.addCell(cell);

        cell = new PdfPCell(tableCont);
        cell.setBorder(0);

        return tableCont;
    }

    /**
     * Same 0/1/other rule for the transfer question.
     */
    public PdfPTable getTableTransferencia(int value) {
        PdfPTable tableCont = new PdfPTable(2);
        tableCont.setWidthPercentage(100f);
        try {
            tableCont.setWidths(new float[]{1.0f, 4.0f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        boolean check2 = (value == 1);

        PdfPCell cell = getCheckOption(value == 0, "Não", smallFont);
        cell.setBorder(0);
        cell.setPaddingTop(-8);
        cell.setPaddingLeft(8);
        tableCont.addCell(cell);

        cell = getCheckOption(check2, "Sim (nesse caso será necessário anexar a última relação de segurados e cópia da apólice)", smallFont);
        cell.setBorder(0);
        cell.setPaddingTop(-8);
        cell.setPaddingLeft(8);
        tableCont.addCell(cell);

        cell = new PdfPCell(tableCont);
        cell.setBorder(0);

        return tableCont;
    }

    /**
     * Titular VG block read from coberturasMap. The map is null before the first generatePDF call,
     * so this needs generatePDF to have filled it. On widths 1:3:3:3, a header spans all four
     * columns. Then the VG label spans two rows in column one, with Morte, IEA and IPDF beside it
     * and IPA across the remaining three columns below.
     */
    public PdfPTable getTableTitularVg() {

        PdfPTable tableVg = new PdfPTable(4);
        Paragraph cellText;
        PdfPCell cell;

        tableVg.setWidthPercentage(100f);
        tableVg.setSpacingBefore(0f);
        tableVg.setSpacingAfter(0f);
        try {
            tableVg.setWidths(new float[]{1f, 3f, 3f, 3f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        // begin text header
        cellText = new Paragraph(" Titular", smallFont);
        cell = new PdfPCell(cellText);
        cell.setBorder(0);
        cell.setPadding(0);
        cell.setPaddingLeft(5);
        cell.setColspan(4);
        tableVg.addCell(cell);

        // line 1
        cellText = new Paragraph(" VG", microFont);
        cell = new PdfPCell(cellText);
        cell.setBorder(0);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setPadding(0);
        cell.setPaddingTop(8);
        cell.setRowspan(2);
        tableVg.addCell(cell);

        // Each option here is checked only when coberturasMap holds that exact type key.
        cell = getCheckOption(coberturasMap.containsKey("Morte (Básica)"), "Morte", microFont);
        cell.setBorder(0);
        cell.setPadding(0);
        cell.setPaddingTop(-8);
        tableVg.addCell(cell);

        cell = getCheckOption(coberturasMap.containsKey("IEA"), "IEA", microFont);
        cell.setBorder(0);
        cell.setPadding(0);
        cell.setPaddingTop(-8);
        tableVg.addCell(cell);

        cell = getCheckOption(coberturasMap.containsKey("IPDF"), "IPDF 100%", microFont);
        cell.setBorder(0);
        cell.setPadding(0);
        cell.setPaddingTop(-8);

        tableVg.addCell(cell);

        // ipa titular
        String opcao = " (Total ou Parcial)";
        // The 100% key is tested first, so if both keys exist the label reads 100%. With neither
        // key, the box is unchecked and the label stays "IPA (Total ou Parcial)".
        boolean isChecked = false;
        if (coberturasMap.containsKey("IPA (100%)")) {
            opcao += " 100%";
            isChecked = true;
        } else if (coberturasMap.containsKey("IPA (200%)")) {
            opcao += " 200%";
            isChecked = true;
        }

        cell = getCheckOption(isChecked, "IPA" + opcao, microFont);
        cell.setPadding(0);
        cell.setPaddingTop(-11f);
        cell.setColspan(3);
        cell.setBorder(0);
        tableVg.addCell(cell);

        // Replaces the zero spacing set above, leaving 8 points under this table inside column
        // one.
        tableVg.setSpacingAfter(8f);

        return tableVg;
    }

    /**
     * Titular APC block on widths 1:9. It has a blank spacer row, then the APC label with the
     * accidental-death box, then an empty label cell with the IPA 100% box; the keys come from
     * coberturasMap.
     */
    public PdfPTable getTableTitularAPC() {

        PdfPTable tableTitAPC = new PdfPTable(2);
        Paragraph cellText;
        PdfPCell cell;

        tableTitAPC.setWidthPercentage(100f);
        tableTitAPC.setSpacingBefore(0f);
        tableTitAPC.setSpacingAfter(0f);
        try {
            tableTitAPC.setWidths(new float[]{1f, 9f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        // begin text header
        cellText = new Paragraph(" ", smallFont);
        cell = new PdfPCell(cellText);
        cell.setBorder(0);
        cell.setPadding(0);
        cell.setPaddingBottom(-2f);
        cell.setColspan(2);
        tableTitAPC.addCell(cell); // line 1 ends

        cellText = new Paragraph("APC", microFont);
        cell = new PdfPCell(cellText);
        cell.setBorder(0);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setPadding(0);
        cell.setPaddingTop(5);
        tableTitAPC.addCell(cell);

        cell = getCheckOption(coberturasMap.containsKey("Morte Acidental - APC"), "Morte Acidental", microFont);
        cell.setBorder(0);
        cell.setPadding(0);
        cell.setPaddingTop(-8);
        cell.setPaddingBottom(2);
        tableTitAPC.addCell(cell); // line 2 ends

        // empty label column
        cellText = new Paragraph(" ", microFont);
        cell = new PdfPCell(cellText);
        cell.setBorder(0);
        cell.setPadding(0);
        tableTitAPC.addCell(cell);

        cell = getCheckOption(coberturasMap.containsKey("IPA 100% - APC"), "IPA (Total ou Parcial) 100%", microFont);
        cell.setPadding(0);
        cell.setPaddingTop(-12);
        cell.setBorder(0);
        tableTitAPC.addCell(cell); // line 3 ends

        // Sets 6 points of space after the table, overriding the zero set at the start.
        tableTitAPC.setSpacingAfter(6f);

        return tableTitAPC;
    }

    /**
     * Spouse block on widths 1:5:1:5, with VG options in the left pair and APC options in the
     * right pair. The VG label spans two rows, so the second row starts in column two with IPA,
     * then a blank left-ruled label and a blank option. The declared DocumentException never
     * escapes, because setWidths is caught inside.
     */
    public PdfPTable getTableConjugeVg() throws DocumentException {
        PdfPTable tableConjuge = new PdfPTable(4);
        Paragraph cellText;
        PdfPCell cell;

        tableConjuge.setWidthPercentage(100f);
        tableConjuge.setSpacingBefore(0f);
        tableConjuge.setSpacingAfter(4f);
        try {
            tableConjuge.setWidths(new float[]{1f, 5f, 1f, 5f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        // begin text header
        cellText = new Paragraph("Cônjuge 50%", smallFont);
        cell = new PdfPCell(cellText);
        cell.setBorder(0);
        cell.setPadding(0);
        cell.setPaddingBottom(1f);
        cell.setPaddingLeft(2);
        cell.setColspan(4);
        tableConjuge.addCell(cell); // line 1 ends

        cellText = new Paragraph(" VG", microFont);
        cell = new PdfPCell(cellText);
        cell.setBorder(0);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setPadding(0);
        cell.setPaddingTop(5);
        cell.setRowspan(2);
        tableConjuge.addCell(cell);

        // Exact key for the spouse's death coverage; the spouse's accidental death and IPA use
        // their own keys.
        cell = getCheckOption(coberturasMap.containsKey("Cônj. Aut. 50% (Morte)"), "Morte", microFont);
        cell.setBorder(0);
        cell.setPadding(0);
        cell.setPaddingTop(-11);
        tableConjuge.addCell(cell);

        // apc
        cellText = new Paragraph("APC", microFont);
        cell = new PdfPCell(cellText);
        cell.setBorder(0);
        // The left rule separates the VG half from the APC half; the blank left-ruled cell in the
        // next row carries the rule down.
        cell.setBorderWidthLeft(0.7f);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setPadding(0);
        cell.setPaddingTop(4);
        tableConjuge.addCell(cell);

        cell = getCheckOption(coberturasMap.containsKey("MA Cônjuge 50% - APC"), "Morte Acidental", microFont);
        cell.setBorder(0);
        cell.setPadding(0);
        cell.setPaddingTop(-7);
        tableConjuge.addCell(cell);

        cell = getCheckOption(coberturasMap.containsKey("IPA - Cônjuge"), "IPA (Total ou Parcial)", microFont);
        cell.setBorder(0);
        cell.setPadding(0);
        cell.setPaddingTop(-12);
        cell.setPaddingBottom(3);
        tableConjuge.addCell(cell);

        cell = new PdfPCell(new Paragraph(" ", microFont));
        cell.setBorder(0);
        cell.setBorderWidthLeft(0.7f);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setPadding(0);
        cell.setPaddingTop(-4);
        tableConjuge.addCell(cell);

        cellText = new Paragraph(" ", microFont);
        cell = new PdfPCell(cellText);
        cell.setBorder(0);
        cell.setPadding(0);
        cell.setPaddingTop(-4);
        tableConjuge.addCell(cell);

        return tableConjuge;
    }

    /**
     * Children block. The header reads 25% when either 25% key is present and 10% otherwise, so a
     * proposal with no children coverage still shows 10%. Four cells fill one row: the VG label,
     * the death box, the APC label with a left rule, and the accidental-death box.
     */
    public PdfPTable getTableFilhos() {
        PdfPTable tableFilhos = new PdfPTable(4);
        Paragraph cellText;
        PdfPCell cell;

        tableFilhos.setWidthPercentage(100f);
        tableFilhos.setSpacingBefore(0f);
        tableFilhos.setSpacingAfter(4f);
        try {
            tableFilhos.setWidths(new float[]{1f, 5f, 1f, 5f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        // begin text header
        String filho = (coberturasMap.containsKey("MA Filho 25% - APC") || coberturasMap.containsKey("Filhos 25% (Morte)")) ? "25%" : "10%";
        cellText = new Paragraph("Filhos " + filho + " (Só quando houver inclusão de Cônjuge - Limitado até R$10.000)", smallFont);
        cell = new PdfPCell(cellText);
        cell.setBorder(0);
        cell.setPadding(0);
        cell.setPaddingBottom(2f);
        cell.setPaddingLeft(2);
        cell.setColspan(4);
        tableFilhos.addCell(cell); // line 1 ends

        cellText = new Paragraph(" VG", microFont);
        cell = new PdfPCell(cellText);
        cell.setBorder(0);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setPadding(0);
        cell.setPaddingTop(4);

        tableFilhos.addCell(cell);

        // Checked for either percentage variant of the children's death coverage.
        cell = getCheckOption(coberturasMap.containsKey("Filhos 25% (Morte)") || coberturasMap.containsKey("Filhos 10% (Morte)"), "Morte", microFont);
        cell.setBorder(0);
        cell.setPadding(0);
        cell.setPaddingTop(-12);

        tableFilhos.addCell(cell);

        // apc
        cellText = new Paragraph("APC", microFont);
        cell = new PdfPCell(cellText);
        cell.setBorder(0);
        cell.setBorderWidthLeft(0.7f);
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell.setPadding(0);
        cell.setPaddingTop(4);
        tableFilhos.addCell(cell);

        // Checked for either percentage variant of the children's accidental death coverage.
        cell = getCheckOption(coberturasMap.containsKey("MA Filho 10% - APC") || coberturasMap.containsKey("MA Filho 25% - APC"), "Morte Acidental", microFont);
        cell.setBorder(0);
        cell.setPadding(0);
        cell.setPaddingTop(-12);
        tableFilhos.addCell(cell);

        return tableFilhos;
    }

    /**
     * Insured-capital options on two columns. One of Uniforme, Múltiplo and Escalonado is checked
     * when getTipoCapital matches it, and none otherwise. Uniforme and Múltiplo carry their value
     * in the right column; Escalonado spans both columns with only its label.
     */
    public PdfPTable getTableCapitalSegurado() {
        PdfPTable tableCapit = new PdfPTable(2);
        Paragraph cellText;
        PdfPCell cell;

        tableCapit.setWidthPercentage(100f);

        // begin text header
        cellText = new Paragraph("Capital Segurado", microFont);
        cell = new PdfPCell(cellText);
        cell.setBorder(0);
        cell.setPadding(0);
        cell.setPaddingBottom(2f);
        cell.setPaddingLeft(2);
        cell.setColspan(2);
        tableCapit.addCell(cell); // line 1 ends

        boolean isUniforme = proposta.getTipoCapital() == MultiVidaModel.TypeCapital.UNIFORME;
        // A uniform capital of 50000 prints Mask.maskMoney(50000) beside the checked box; any
        // other type prints a space.
        String capitalUniforme = (isUniforme) ? Mask.maskMoney(proposta.getCapitalUniforme()) : " ";
        cell = getCheckOption(isUniforme, "Uniforme", microFont);
        cell.setBorder(0);
        cell.setPadding(0);
        cell.setPaddingTop(-8);
        tableCapit.addCell(cell);

        cellText = new Paragraph(capitalUniforme, microFont);
        cell = new PdfPCell(cellText);
        cell.setPaddingTop(3);
        cell.setBorder(0);
        tableCapit.addCell(cell);

        boolean isMultiplo = proposta.getTipoCapital() == MultiVidaModel.TypeCapital.MULTIPLO_SALARIO;
        // For a salary multiple of 12, the right cell reads "12 x Salário"; any other type leaves
        // a blank before " x Salário".
        String multiplo = (isMultiplo) ? String.valueOf(proposta.getMultiploSalarial()) : " ";

        cell = getCheckOption(isMultiplo, "Múltiplo", microFont);
        cell.setBorder(0);
        cell.setPadding(0);
        cell.setPaddingTop(-4);
        tableCapit.addCell(cell);

        cellText = new Paragraph(multiplo + " x Salário", microFont);
        cell = new PdfPCell(cellText);
        cell.setPaddingTop(9);
        cell.setBorder(0);

        tableCapit.addCell(cell);

        boolean isEscalonado = proposta.getTipoCapital() == MultiVidaModel.TypeCapital.ESCALONADO;
        String escalonado = (isEscalonado) ? Mask.maskMoney(proposta.getCapitalEscalonado()) : " ";

        cell = getCheckOption(isEscalonado, "Escalonado (Informar o critério de escalonamento)", microFont);
        cell.setBorder(0);
        cell.setPadding(0);
        cell.setPaddingTop(-8);
        cell.setColspan(2);
        tableCapit.addCell(cell);

        return tableCapit;
    }

    /**
     * Individual funeral options on widths 2:1:1:1:1:1. The first box is checked when the funeral
     * value starts with "Individual", and each amount box needs an exact match, so "Individual -
     * R$ 2.000,00" checks the first box and R$ 2.000. A null value leaves all six unchecked, and
     * an unlisted amount checks only the first box.
     */
    public PdfPTable getTableGarantiaFuneralIndiv() {
        PdfPTable tableGF = new PdfPTable(6);
        tableGF.setWidthPercentage(100f);
        try {
            tableGF.setWidths(new float[]{2f, 1f, 1f, 1f, 1f, 1f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        PdfPCell cell = getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().startsWith("Individual"), "Garantia Funeral Individual", microFont);
        cell.setBorder(0);
        cell.setPaddingTop(-6);
        tableGF.addCell(cell);

        cell = getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().equals("Individual - R$ 1.500,00"), "R$ 1.500", microFont);
        cell.setBorder(0);
        cell.setPaddingTop(-6);
        tableGF.addCell(cell);

        cell = getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().equals("Individual - R$ 2.000,00"), "R$ 2.000", microFont);
        cell.setBorder(0);
        cell.setPaddingTop(-6);
        tableGF.addCell(cell);

        cell = getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().equals("Individual - R$ 2.500,00"), "R$ 2.500", microFont);
        cell.setBorder(0);
        cell.setPaddingTop(-6);
        tableGF.addCell(cell);

        cell = getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().equals("Individual - R$ 3.000,00"), "R$ 3.000", microFont);
        cell.setBorder(0);
        cell.setPaddingTop(-6);
        tableGF.addCell(cell);

        cell = getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().equals("Individual - R$ 5.000,00"), "R$ 5.000", microFont);
        cell.setBorder(0);
        cell.setPaddingTop(-6);
        tableGF.addCell(cell);

        return tableGF;
    }

    /**
     * Same rule for the family variant, keyed on the "Familiar" prefix. Since one field holds the
     * choice, at most one of the two funeral rows has checked boxes.
     */
    public PdfPTable getTableGarantiaFuneralFamil() {
        PdfPTable tableGF = new PdfPTable(6);
        tableGF.setWidthPercentage(100f);
        try {
            tableGF.setWidths(new float[]{2f, 1f, 1f, 1f, 1f, 1f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        PdfPCell cell = getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().startsWith("Familiar"), "Garantia Funeral Familiar", microFont);
        cell.setBorder(0);
        cell.setPaddingTop(-6);
        tableGF.addCell(cell);

        cell = getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().equals("Familiar - R$ 1.500,00"), "R$ 1.500", microFont);
        cell.setBorder(0);
        cell.setPaddingTop(-6);
        tableGF.addCell(cell);

        cell = getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().equals("Familiar - R$ 2.000,00"), "R$ 2.000", microFont);
        cell.setBorder(0);
        cell.setPaddingTop(-6);
        tableGF.addCell(cell);

        cell = getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().equals("Familiar - R$ 2.500,00"), "R$ 2.500", microFont);
        cell.setBorder(0);
        cell.setPaddingTop(-6);
        tableGF.addCell(cell);

        cell = getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().equals("Familiar - R$ 3.000,00"), "R$ 3.000", microFont);
        cell.setBorder(0);
        cell.setPaddingTop(-6);
        tableGF.addCell(cell);

        cell = getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().equals("Familiar - R$ 5.000,00"), "R$ 5.000", microFont);
        cell.setBorder(0);
        cell.setPaddingTop(-6);
        tableGF.addCell(cell);

        return tableGF;
    }

    /**
     * Travel-assistance options on widths 1.5:1:1:1.4, all printed unchecked.
     */
    public PdfPTable getTableAssistViagem() {
        PdfPTable tableViagem = new PdfPTable(4);
        tableViagem.setWidthPercentage(100f);
        try {
            tableViagem.setWidths(new float[]{1.5f, 1.0f, 1.0f, 1.4f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        PdfPCell cell = getCheckOption(false, "Assistência em Viagem Nacional", microFont);
        cell.setBorder(0);
        cell.setPaddingTop(-6);
        tableViagem.addCell(cell);

        cell = getCheckOption(false, "Internacional 5", microFont);
        cell.setBorder(0);
        cell.setPaddingTop(-6);
        tableViagem.addCell(cell);

        cell = getCheckOption(false, "Internacional 10", microFont);
        cell.setBorder(0);
        cell.setPaddingTop(-6);
        tableViagem.addCell(cell);

        cell = getCheckOption(false, "Internacional 30", microFont);
        cell.setBorder(0);
        cell.setPaddingTop(-6);
        tableViagem.addCell(cell);

        return tableViagem;
    }

    /**
     * Complementary death on widths 2:3:5. The box is checked and the masked capital shown when
     * the capital is above zero; otherwise the box is unchecked and the amount cell holds an empty
     * string.
     */
    public PdfPTable getTableMorteComplementar() {
        PdfPTable tableCompl = new PdfPTable(3);
        tableCompl.setWidthPercentage(100f);
        try {
            tableCompl.setWidths(new float[]{2.0f, 3.0f, 5.0f});
        } catch (Exception e) {
        }

        Boolean opcao = proposta.getCapitalMorteComplementar() > 0;
        PdfPCell cell = new PdfPCell(getCheckOption(opcao, "Morte Complementar (MC) - ", microFont));
        cell.setBorder(0);
        cell.setPaddingTop(-6);
        tableCompl.addCell(cell);

        String premio = (opcao) ? Mask.maskMoney(proposta.getCapitalMorteComplementar()) : "";
        cell = new PdfPCell(new Paragraph(premio, smallFont));
        cell.setBorder(0);
        cell.setPaddingTop(6);
        tableCompl.addCell(cell);

        cell = new PdfPCell(new Paragraph("(10% da garantia básica limitada a R$2.000,00 por segurado)", microFont));
        cell.setBorder(0);
        cell.setPaddingTop(6);
        tableCompl.addCell(cell);

        return tableCompl;
    }

    /**
     * Same layout as the complementary death row, on widths 3.5:1.5:5, but falling back to a
     * single space when the capital is zero or less.
     */
    public PdfPTable getTableMorteAcidentalComplementar() {
        PdfPTable tableCompl = new PdfPTable(3);
        tableCompl.setWidthPercentage(100f);
        try {
            tableCompl.setWidths(new float[]{3.5f, 1.5f, 5f});
        } catch (Exception e) {
        }

        Boolean opcao = proposta.getCapitalMAComplementar() > 0;
        PdfPCell cell = new PdfPCell(getCheckOption(opcao, "Morte Acidental Complementar (MAC) - ", microFont));
        cell.setBorder(0);
        cell.setPaddingTop(-6);
        tableCompl.addCell(cell);

        String premio = (proposta.getCapitalMAComplementar() > 0) ? Mask.maskMoney(proposta.getCapitalMAComplementar()) : " ";
        cell = new PdfPCell(new Paragraph(premio, smallFont));
        cell.setBorder(0);
        cell.setPaddingTop(6);
        tableCompl.addCell(cell);

        cell = new PdfPCell(new Paragraph("(10% da garantia básica limitada a R$2.000,00 por segurado)", microFont));
        cell.setBorder(0);
        cell.setPaddingTop(6);
        tableCompl.addCell(cell);

        return tableCompl;
    }

    /**
     * Payment form on widths 1:1.6:.2, so column three is about 7% of the width. Correio is
     * checked when the form text contains "correio", and e-mail when it contains "e-mail"; both
     * tests are case-sensitive, and a null form leaves both unchecked. Correio spans two columns
     * beside a blank that spans three rows, then e-mail sits beside a thin-ruled blank.
     */
    public PdfPTable getTableFormaPagamento() throws DocumentException{
        PdfPTable tablePag = new PdfPTable(3);
        tablePag.setWidthPercentage(100f);
        tablePag.setWidths(new float[]{1.0f, 1.6f, .2f});
        String pag = proposta.getFormaPagamento();

        Boolean opcao1 = pag != null && pag.contains("correio");
        Boolean opcao2 = pag != null && pag.contains("e-mail");

        PdfPCell cell = new PdfPCell(getCheckOption(opcao1, "Fatura - via Correio", microFont));
        cell.setBorder(0);
        cell.setPaddingTop(-8);
        cell.setColspan(2);
        tablePag.addCell(cell);

        cell = new PdfPCell(new Paragraph("", microFont));
        cell.setBorder(0);
        cell.setRowspan(3);
        tablePag.addCell(cell);

        cell = new PdfPCell(getCheckOption(opcao2, "Fatura - via e-mail ", microFont));
        cell.setBorder(0);
        cell.setPaddingTop(-8);
        tablePag.addCell(cell);

        cell = new PdfPCell(new Paragraph("", microFont));
        cell.setBorder(0);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(-1);
        tablePag.addCell(cell);

        cell = new PdfPCell(new Paragraph("", microFont));
        cell.setBorder(0);
        cell.setPaddingTop(-1);
        cell.setColspan(2);
        tablePag.addCell(cell);

        return tablePag;
    }

    /**
     * Billing period: six options fill a three-column table in two rows, each checked on an exact
     * display-text match. The left padding of 12 is set only on the first cell of each row, Mensal
     * and Quadrimestral.
     */
    public PdfPTable getTablePeriodicidadeCobranca() {
        PdfPTable tablePeriodicidade = new PdfPTable(3);
        tablePeriodicidade.setWidthPercentage(100f);

        boolean opcao1 = proposta.getmItemPeriodicidade().getDisplayText().equals("Mensal"),
                opcao2 = proposta.getmItemPeriodicidade().getDisplayText().equals("Bimestral"),
                opcao3 = proposta.getmItemPeriodicidade().getDisplayText().equals("Trimestral"),
                opcao4 = proposta.getmItemPeriodicidade().getDisplayText().equals("Quadrimestral"),
                opcao5 = proposta.getmItemPeriodicidade().getDisplayText().equals("Semestral"),
                opcao6 = proposta.getmItemPeriodicidade().getDisplayText().equals("Anual");

        PdfPCell cell = new PdfPCell(getCheckOption(opcao1, "Mensal", microFont));
        cell.setBorder(0);
        cell.setPaddingTop(-8);
        cell.setPaddingLeft(12);
        tablePeriodicidade.addCell(cell);

        cell = new PdfPCell(getCheckOption(opcao2, "Bimestral", microFont));
        cell.setBorder(0);
        cell.setPaddingTop(-8);

        tablePeriodicidade.addCell(cell);

        cell = new PdfPCell(getCheckOption(opcao3, "Trimestral", microFont));
        cell.setBorder(0);
        cell.setPaddingTop(-8);

        tablePeriodicidade.addCell(cell);

        cell = new PdfPCell(getCheckOption(opcao4, "Quadrimestral", microFont));
        cell.setBorder(0);
        cell.setPaddingTop(-8);
        cell.setPaddingLeft(12);

        tablePeriodicidade.addCell(cell);

        cell = new PdfPCell(getCheckOption(opcao5, "Semestral", microFont));
        cell.setBorder(0);
        cell.setPaddingTop(-8);

        tablePeriodicidade.addCell(cell);

        cell = new PdfPCell(getCheckOption(opcao6, "Anual", microFont));
        cell.setBorder(0);
        cell.setPaddingTop(-8);
        tablePeriodicidade.addCell(cell);

        return tablePeriodicidade;
    }

    /**
     * Payment-day options 05, 15, 25 and 30, always unchecked, so the day is left to be marked by
     * hand.
     */
    public PdfPTable getTableDiaPagamento() {
        PdfPTable tablePagamento = new PdfPTable(4);
        tablePagamento.setWidthPercentage(100f);

        PdfPCell cell = new PdfPCell(getCheckOption(false, "05", microFont));
        cell.setBorder(0);
        cell.setPaddingTop(-8);
        cell.setPaddingLeft(4);
        tablePagamento.addCell(cell);

        cell = new PdfPCell(getCheckOption(false, "15", microFont));
        cell.setBorder(0);
        cell.setPaddingTop(-8);

        tablePagamento.addCell(cell);

        cell = new PdfPCell(getCheckOption(false, "25", microFont));
        cell.setBorder(0);
        cell.setPaddingTop(-8);

        tablePagamento.addCell(cell);

        cell = new PdfPCell(getCheckOption(false, "30", microFont));
        cell.setBorder(0);
        cell.setPaddingTop(-8);

        tablePagamento.addCell(cell);

        return tablePagamento;
    }

    /**
     * Basic-basket row on widths 15:40:28:17. The main box is checked when the basket capital is
     * above zero, followed by nested value, quantity and type tables that each check their own
     * matching option.
     */
    private PdfPTable getTableCestaBasica() {

        PdfPTable table = new PdfPTable(4);
        table.setWidthPercentage(100f);
        try {
            table.setWidths(new float[]{15f, 40f, 28f, 17f});
        } catch (Exception e) {
        }

        boolean checked = proposta.getCapitalCestaBasica() > 0;
        PdfPCell cell = new PdfPCell(getCheckOption(checked, "Cesta Básica (CB)", smallFont2));
        cell.setBorder(0);
        cell.setPaddingTop(-12);
        table.addCell(cell);

        cell = new PdfPCell(getTableValorCestaBasica(proposta.getCapitalCestaBasica()));
        cell.setBorder(0);
        table.addCell(cell);

        cell = new PdfPCell(getTableQuantidadeCestasBasicas(proposta.getQtdCestaBasica()));
        cell.setBorder(0);
        table.addCell(cell);

        // 0 = cesta alimentícia, 1 = cartão magnético, 2 = nenhum
        int tipo = 2;
        String c = proposta.getCestaBasica();
        if (c.equals("Cesta Alimentícia"))
            tipo = 0;
        else if (c.equals("Cartão Magnético"))
            tipo = 1;

        cell = new PdfPCell(getTableTipoCestaBasica(tipo));
        cell.setBorder(0);
        cell.setPaddingTop(-2);
        cell.setPaddingBottom(2);
        table.addCell(cell);

        return table;
    }

    /**
     * Checks a value box only on exact equality, so 150.0 checks R$150, while 175 or 150.01 check
     * none.
     */
    public PdfPTable getTableValorCestaBasica(double capitalCestaBasica) {
        PdfPTable table = new PdfPTable(5);
        table.setWidthPercentage(100f);

        PdfPCell cell = new PdfPCell(getCheckOption((capitalCestaBasica == 100), "R$100", smallFont2));
        cell.setPaddingTop(-12);
        cell.setBorder(0);
        table.addCell(cell);

        cell = new PdfPCell(getCheckOption((capitalCestaBasica == 150), "R$150", smallFont2));
        cell.setPaddingTop(-12);
        cell.setBorder(0);
        table.addCell(cell);

        cell = new PdfPCell(getCheckOption((capitalCestaBasica == 200), "R$200", smallFont2));
        cell.setPaddingTop(-12);
        cell.setBorder(0);
        table.addCell(cell);

        cell = new PdfPCell(getCheckOption((capitalCestaBasica == 250), "R$250", smallFont2));
        cell.setPaddingTop(-12);
        cell.setBorder(0);
        table.addCell(cell);

        cell = new PdfPCell(getCheckOption((capitalCestaBasica == 300), "R$300", smallFont2));
        cell.setPaddingTop(-12);
        cell.setBorder(0);
        table.addCell(cell);

        return table;
    }

    /**
     * Quantity options 3, 6, 9 and 12, each checked on an exact match. The table takes 80% of its
     * cell, and the label column gets 1.2 of the 4.4 width parts.
     */
    public PdfPTable getTableQuantidadeCestasBasicas(int quantidade) {
        PdfPTable table = new PdfPTable(5);
        table.setWidthPercentage(80f);
        try {
            table.setWidths(new float[]{1.2f, 0.8f, 0.8f, 0.8f, 0.8f});
        } catch (Exception e) {
        }
        PdfPCell cell = new PdfPCell(new Paragraph("/ Quantidade:", smallFont2));
        cell.setPaddingTop(4);
        cell.setNoWrap(true);
        cell.setBorder(0);
        table.addCell(cell);

        cell = new PdfPCell(getCheckOption(quantidade == 3, "3", smallFont2));
        cell.setPaddingTop(-12);
        cell.setNoWrap(true);
        cell.setBorder(0);
        table.addCell(cell);

        cell = new PdfPCell(getCheckOption(quantidade == 6, "6", smallFont2));
        cell.setPaddingTop(-12);
        cell.setNoWrap(true);
        cell.setBorder(0);
        table.addCell(cell);

        cell = new PdfPCell(getCheckOption(quantidade == 9, "9", smallFont2));
        cell.setPaddingTop(-12);
        cell.setBorder(0);
        cell.setNoWrap(true);
        table.addCell(cell);

        cell = new PdfPCell(getCheckOption(quantidade == 12, "12", smallFont2));
        cell.setPaddingTop(-12);
        cell.setBorder(0);
        cell.setNoWrap(true);
        table.addCell(cell);

        return table;
    }

    /**
     * Type options on widths 1.1:3.9, with the label spanning both rows and centered vertically.
     * Cesta Alimentícia is checked for 0 and Cartão Magnético for 1; any other code leaves both
     * unchecked.
     */
    public PdfPTable getTableTipoCestaBasica(int tipocesta) {
        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100f);
        try {
            table.setWidths(new float[]{1.1f, 3.9f});
        } catch (Exception e) {
        }

        Paragraph cellText = new Paragraph("/ Tipo:", smallFont2);
        PdfPCell cell = new PdfPCell(cellText);
        cell.setBorderWidth(0);
        cell.setPadding(0);
        cell.setRowspan(2);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        table.addCell(cell);

        cell = getCheckOption(tipocesta == 0, "Cesta Alimentícia", smallFont2);
        cell.setBorderWidth(0);
        cell.setPadding(0);
        cell.setPaddingTop(-7);

        table.addCell(cell);

        cell = getCheckOption(tipocesta == 1, "Cartão Magnético", smallFont2);
        cell.setBorderWidth(0);
        cell.setPadding(0);
        cell.setPaddingTop(-8);

        table.addCell(cell);

        return table;
    }

    /**
     * Decodes the checked drawable on every call and wraps it as a 7x7 point image, returning null
     * when iText can't build the image. Every checked box in the document repeats this decode.
     */
    public Image getCheckBoxChecked() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        BitmapFactory.decodeResource(getContext().getResources(), R.drawable.checkbox_checked).compress(Bitmap.CompressFormat.PNG, 100, stream);
        try {
            Image image = Image.getInstance(stream.toByteArray());
            image.scaleAbsolute(7, 7);
            return image;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Unchecked counterpart of getCheckBoxChecked, with the same decoding, size and null result on
     * failure.
     */
    public Image getCheckBoxUnchecked() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        BitmapFactory.decodeResource(getContext().getResources(), R.drawable.checkbox_unchecked).compress(Bitmap.CompressFormat.PNG, 100, stream);
        try {
            Image image = Image.getInstance(stream.toByteArray());
            image.scaleAbsolute(7, 7);
            return image;
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Builds one checkbox cell: the box image as a chunk offset by -1 point on both axes, then the
     * label in the given font, indented 4 points. checked is unboxed, so it must not be null.
     * addElement puts the cell in composite mode, where the cell's horizontal alignment is
     * ignored, so placement comes from the indent and the callers' paddings; noWrap keeps the
     * label on one line.
     */
    public PdfPCell getCheckOption(Boolean checked, String text, Font font) {
        PdfPCell option = new PdfPCell();
        Image img = (checked) ? getCheckBoxChecked() : getCheckBoxUnchecked();
        Chunk chunkImg = new Chunk(img, -1, -1);
        Chunk paragraph = new Chunk(text, font);

        Paragraph p = new Paragraph();
        p.add(chunkImg);
        p.add(paragraph);
        p.setIndentationLeft(4);

        option.setNoWrap(true);
        option.addElement(p);
        option.setVerticalAlignment(Element.ALIGN_MIDDLE);

        return option;
    }

    /**
     * Appends a two-column table of blank cells with 20 points of space before it, giving vertical
     * room in the flow. A DocumentException is printed and not rethrown.
     */
    private void addSpaces() {
        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100);
        table.setSpacingBefore(20f);

        Paragraph cellText = new Paragraph(" ", smallFont);
        PdfPCell cell = new PdfPCell(cellText);
        cell.setBorder(0);
        table.addCell(cell);

        cellText = new Paragraph(" ", smallFont);
        cell = new PdfPCell(cellText);
        cell.setBorder(0);
        table.addCell(cell);

        try {
            document.add(table);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void addFooter() throws DocumentException {

        Paragraph footer1 = new Paragraph("Companhia Exemplo S.A. | CNPJ/MF 92.863.505/0001-06 | Reg. SUSEP 694-7", microFont);
        footer1.setAlignment(Paragraph.ALIGN_LEFT);
        document.add(footer1);

        Paragraph footer2 = new Paragraph("Rua Exemplo, 100 - Centro | CEP 00000-000 | Cidade Exemplo - UF", microFont);
        footer2.setAlignment(Paragraph.ALIGN_LEFT);
        document.add(footer2);

        Paragraph footer3 = new Paragraph("Atendimento Nacional: 0800 000 0001", microFont);
        footer3.setAlignment(Paragraph.ALIGN_LEFT);
        document.add(footer3);

        Paragraph footer4 = new Paragraph("Atendimento ao Deficiente Auditivo: 0800 000 0002", microFont);
        footer4.setAlignment(Paragraph.ALIGN_LEFT);
        document.add(footer4);

        Paragraph footer5 = new Paragraph("Ouvidoria: acesse www.companhia-exemplo.example/ouvidoria ou ligue 0800 000 0003", microFont);
        footer5.setAlignment(Paragraph.ALIGN_LEFT);
        document.add(footer5);

        Paragraph footer6 = new Paragraph("www.companhia-exemplo.example", microFont);
        footer6.setAlignment(Paragraph.ALIGN_LEFT);
        document.add(footer6);
    }
}
