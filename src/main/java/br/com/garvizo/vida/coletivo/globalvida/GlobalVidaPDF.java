/*
 * Builds a group life insurance proposal or simulation as a PDF with the iText (com.lowagie)
 * layout API, drawing every value from a GlobalVidaModel. getInstance stores the context and
 * proposal on one shared static instance, so it must run before generatePDF, and each call
 * replaces whatever the previous caller stored. generatePDF adds a header, then bordered tables
 * for the policyholder, coverages and premiums, billing and notes, and adds authorization, broker
 * and footer tables only when the proposal is an issuance. Helper methods return nested tables of
 * checkbox cells made by getCheckOption, ticked from coberturasMap (rebuilt at the start of
 * generatePDF) or from proposal fields directly.
 */
package br.com.garvizo.vida.coletivo.globalvida;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import br.com.garvizo.R;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.dataitems.ItemPremio;
import br.com.garvizo.model.GlobalVidaModel;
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
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * Specializes VidaPDF for Proposta: the overrides supply the title, context, proposal and footer,
 * and generatePDF lays out the page body using the helper tables defined further down.
 */
public class GlobalVidaPDF extends VidaPDF<Proposta> {

    /**
     * Static, so one value is shared by all uses of the class; getInstance sets it and getContext
     * returns it whenever string resources, the logo or the checkbox drawables are read.
     */
    private static Context mContext;
    /**
     * Created eagerly once; getInstance hands back this same object every time after overwriting
     * its proposal, so consecutive documents reuse the same instance, fonts and coverage map
     * field.
     */
    private static GlobalVidaPDF instance = new GlobalVidaPDF();
    /**
     * Typed as GlobalVidaModel and widened to Proposta only by getProposta; it stays null until
     * getInstance runs, and every builder method below dereferences it.
     */
    private GlobalVidaModel proposta;

    /**
     * Sizes are in points: 6 pt for headings of nested tables and the two-choice rows, 5 pt for
     * most checkbox labels, and 4.5 pt for the food-basket block, where five options share narrow
     * columns.
     */
    private Font smallFont = new Font(FontFactory.getFont("Arial").getBaseFont(), 6f);
    private Font microFont = new Font(FontFactory.getFont("Arial").getBaseFont(), 5f);
    private Font smallFont2 = new Font(FontFactory.getFont("Arial").getBaseFont(), 4.5f);

    /**
     * Used as a set of coverage type names: each type maps to itself, so only containsKey matters
     * and duplicate types collapse into a single key. Rebuilt at the start of each generatePDF
     * before any helper that reads it.
     */
    private HashMap<String, String> coberturasMap;

    /**
     * The proposal must be a GlobalVidaModel; any other Proposta subtype fails this cast with
     * ClassCastException before anything is drawn. Context and proposal are written before
     * returning, so generatePDF sees the latest pair.
     */
    public static GlobalVidaPDF getInstance(Context context, Proposta proposta) {
        mContext = context;
        instance.proposta = (GlobalVidaModel) proposta;
        return instance;
    }

    @Override
    protected String getTitle() {
        // Issuance proposals get the contracting title and everything else the simulation title;
        // the same isEmissao flag later decides whether the header shows date and validity and
        // whether the signature, broker and footer tables are added.
        return ((GlobalVidaModel) this.proposta).isEmissao() ? "Proposta de Contratação Globalvida" : "Simulação Globalvida";
    }

    /**
     * Reads the static field, so every instance returns the context from the most recent
     * getInstance call.
     */
    @Override
    protected Context getContext() {
        return mContext;
    }

    /**
     * Returns the model stored by getInstance; null if getInstance was never called.
     */
    @Override
    protected Proposta getProposta() {
        return proposta;
    }

    /**
     * Lays out the document in a fixed top-to-bottom order, adding each finished table to the
     * document before building the next, so reordering blocks here reorders them on the page. The
     * writer is used only for the rotated direct-content line near the end.
     */
    @Override
    public void generatePDF(PdfWriter writer, Document document) {
        try {

            // Stored on the inherited field because addFooter and addSpaces take no document
            // argument and add to this field.
            this.document = document;

            // Must be rebuilt before any getTable* helper runs, since the Titular, APC, Cônjuge
            // and Filhos tables read it; a fresh map per call keeps coverages from an earlier
            // proposal out of this document.
            coberturasMap = new HashMap<>();
            for (ItemCobertura itemCobertura : proposta.getItemsCobertura()) {
                coberturasMap.put(itemCobertura.getTipo(), itemCobertura.getTipo());
            }

            // Local fonts: 13 pt bold for the header title and number, 11 pt for the date lines, 9
            // pt bold for section titles, 7 pt for long texts, and two 6 pt fonts, one for
            // captions and one for filled values.
            Font tituloPrincipalFont = new Font(FontFactory.getFont("Arial").getBaseFont(), 13f, Font.BOLD);
            Font mediumFont = new Font(FontFactory.getFont("Arial").getBaseFont(), 11f);
            Font tableCorpoFont = new Font(FontFactory.getFont("Arial").getBaseFont(), 6f);
            Font tableFont = new Font(FontFactory.getFont("Arial").getBaseFont(), 6f);
            Font tituloFont = new Font(FontFactory.getFont("Arial").getBaseFont(), 9f, Font.BOLD);
            Font textFont = new Font(FontFactory.getFont("Arial").getBaseFont(), 7f);

            StringBuilder sb = new StringBuilder();

            // Two columns with relative widths 8 and 2, so the title text takes 80% of the page
            // width and the logo the remaining 20%.
            PdfPTable headerTable = new PdfPTable(2);
            headerTable.setWidthPercentage(100);
            headerTable.setWidths(new float[]{8, 2});
            headerTable.setSpacingAfter(6);

            Paragraph headerTitle = new Paragraph(getTitle(), tituloPrincipalFont);

            // The proposal number is getId appended to the prefix; the calculation date below is
            // shown exactly as getDtCalculo returns it.
            Paragraph headerNumber = new Paragraph("Nº " + ((GlobalVidaModel) proposta).getId(), tituloPrincipalFont);

            Paragraph headerDate = new Paragraph("Data do Cálculo: " + ((GlobalVidaModel) proposta).getDtCalculo(), mediumFont);

            Paragraph headerValidity = new Paragraph("Validade de 60 dias ", mediumFont);

            PdfPCell headerTextCell = new PdfPCell();
            headerTextCell.setBorderWidth(0);

            headerTextCell.addElement(headerTitle);
            headerTextCell.addElement(headerNumber);
            // Only simulations show the calculation date and the fixed sixty-day validity line;
            // issued proposals show just title and number.
            if (!((GlobalVidaModel) proposta).isEmissao()) {
                headerTextCell.addElement(headerDate);
                headerTextCell.addElement(headerValidity);
            }

            PdfPCell headerImageCell;

            // Agregando header
            headerTable.addCell(headerTextCell);


            // Decodes the logo drawable to a Bitmap and re-encodes it as PNG at quality 100 into
            // memory, because Image.getInstance takes encoded image bytes rather than an Android
            // Bitmap.
            Bitmap bmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.main_logo);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());
            // scaleToFit keeps the aspect ratio, so the logo is shrunk or grown until it fits
            // inside a 60 by 60 point box.
            image.scaleToFit(60, 60);
            headerImageCell = new PdfPCell(image);
            headerImageCell.setBorderWidth(0);
            headerImageCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            headerImageCell.setPaddingTop(10);
            headerImageCell.setPaddingRight(16);
            headerTable.addCell(headerImageCell);

            document.add(headerTable);

            // Bloco Comercial
            PdfPTable table = new PdfPTable(10);
            // The policyholder block is a ten-column grid whose rows always sum to ten: title 10,
            // then 2+8, 6+4, 3+5+2, 9+1 and 3+3+1+1+2, each as a caption row and a value row. A
            // new cell must keep its row at ten, or every later cell shifts into the wrong row.
            table.setWidthPercentage(100);

            // Dados do Estipulante
            Paragraph title0 = new Paragraph("Dados do Estipulante", tituloFont);
            PdfPCell p0 = new PdfPCell(title0);
            p0.setBorderWidth(0);
            p0.setColspan(10);
            // Every cell starts with border width 0 and then gets selected sides; section titles
            // get a top and bottom rule, and this pattern is repeated throughout to draw the
            // form's lines.
            p0.setBorderWidthTop(0.7f);
            p0.setBorderWidthBottom(0.7f);
            table.addCell(p0);
            Paragraph codGrupo = new Paragraph("Código do Grupo", tableFont);
            PdfPCell cell0 = new PdfPCell(codGrupo);
            cell0.setColspan(2);
            cell0.setBorderWidth(0);
            // The 0.7 pt right border on caption and value cells draws the vertical dividers
            // between fields, and the bottom border on value cells closes each caption-value pair.
            cell0.setBorderWidthRight(0.7f);
            cell0.setPaddingTop(0);
            table.addCell(cell0);

            Paragraph contratacaoTipoT = new Paragraph("Contratação", tableFont);
            cell0 = new PdfPCell(contratacaoTipoT);
            cell0.setColspan(8);
            cell0.setBorderWidth(0);
            cell0.setPaddingTop(0);
            table.addCell(cell0);
            Paragraph c = new Paragraph(proposta.getCodigoNomeGrupo(), tableCorpoFont);
            cell0 = new PdfPCell(c);
            cell0.setColspan(2);
            cell0.setBorderWidth(0);
            cell0.setBorderWidthBottom(0.7f);
            cell0.setBorderWidthRight(0.7f);
            table.addCell(cell0);

            // Called with 0, so the Nova box is always ticked and the transfer box left blank,
            // whatever the proposal contains.
            cell0 = new PdfPCell(getTableContratacao(0));
            cell0.setPaddingLeft(24);
            cell0.setPaddingTop(0);
            cell0.setPaddingBottom(1);
            cell0.setBorderWidth(0);
            cell0.setBorderWidthBottom(0.7f);
            cell0.setColspan(8);
            table.addCell(cell0);
            Paragraph razaoSocial = new Paragraph("Razão Social", tableFont);
            cell0 = new PdfPCell(razaoSocial);
            cell0.setBorderWidth(0);
            cell0.setBorderWidthRight(0.7f);
            cell0.setPaddingTop(0);
            cell0.setColspan(6);
            table.addCell(cell0);
            Paragraph cnpj = new Paragraph("CNPJ / MF ou CEI", tableFont);
            cell0 = new PdfPCell(cnpj);
            cell0.setBorderWidth(0);
            cell0.setPaddingTop(0);
            cell0.setColspan(4);
            table.addCell(cell0);
            Paragraph razaoSocialDesc = new Paragraph(proposta.getRazaoSocial(), tableCorpoFont);
            cell0 = new PdfPCell(razaoSocialDesc);
            cell0.setBorderWidth(0);
            cell0.setBorderWidthBottom(0.7f);
            cell0.setBorderWidthRight(0.7f);
            cell0.setColspan(6);
            table.addCell(cell0);
            // When the CNPJ is an empty string the CEI is printed in this column instead, e.g.
            // CNPJ "" with a CEI value shows the CEI.
            Paragraph cnpjVal = proposta.getCNPJ().equals("") ? new Paragraph(proposta.getCEI(), tableCorpoFont) : new Paragraph(proposta.getCNPJ(), tableCorpoFont);
            cell0 = new PdfPCell(cnpjVal);
            cell0.setBorderWidth(0);
            cell0.setBorderWidthBottom(0.7f);
            cell0.setColspan(4);
            table.addCell(cell0);
            Paragraph email = new Paragraph("E-mail", tableFont);
            cell0 = new PdfPCell(email);
            cell0.setBorderWidth(0);
            cell0.setBorderWidthRight(0.7f);
            cell0.setPaddingTop(0);
            cell0.setColspan(3);
            table.addCell(cell0);
            Paragraph ramoAtividade = new Paragraph("Ramo de Atividade", tableFont);
            cell0 = new PdfPCell(ramoAtividade);
            cell0.setBorderWidth(0);
            cell0.setBorderWidthRight(0.7f);
            cell0.setPaddingTop(0);
            cell0.setColspan(5);
            table.addCell(cell0);
            Paragraph codAtividade = new Paragraph("Código por Atividade", tableFont);
            cell0 = new PdfPCell(codAtividade);
            cell0.setBorderWidth(0);
            cell0.setPaddingTop(0);
            cell0.setColspan(2);
            table.addCell(cell0);
            Paragraph emailVal = new Paragraph(proposta.getEmail(), tableCorpoFont);
            cell0 = new PdfPCell(emailVal);
            cell0.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell0.setBorderWidth(0);
            cell0.setBorderWidthBottom(0.7f);
            cell0.setBorderWidthRight(0.7f);
            cell0.setColspan(3);
            table.addCell(cell0);
            // The same empty-CNPJ test chooses the activity text: getRamoAtividade when the CNPJ
            // is empty, getAtividade otherwise; the code column always shows getCNAE.
            Paragraph ramoAtividadeVal = proposta.getCNPJ().equals("") ? new Paragraph(proposta.getRamoAtividade(), tableCorpoFont) : new Paragraph(proposta.getAtividade(), tableCorpoFont);
            cell0 = new PdfPCell(ramoAtividadeVal);
            cell0.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell0.setBorderWidth(0);
            cell0.setBorderWidthRight(0.7f);
            cell0.setBorderWidthBottom(0.7f);
            cell0.setColspan(5);
            table.addCell(cell0);
            Paragraph codAtividadeVal = new Paragraph(proposta.getCNAE(), tableCorpoFont);
            cell0 = new PdfPCell(codAtividadeVal);
            cell0.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell0.setBorderWidth(0);
            cell0.setBorderWidthBottom(0.7f);
            cell0.setColspan(2);
            table.addCell(cell0);
            Paragraph endereco = new Paragraph("Endereço (Rua, Av., Trav.)", tableFont);
            cell0 = new PdfPCell(endereco);
            cell0.setBorderWidth(0);
            cell0.setBorderWidthRight(0.7f);
            cell0.setPaddingTop(0);
            cell0.setColspan(9);
            table.addCell(cell0);
            Paragraph numero = new Paragraph("Número", tableFont);
            cell0 = new PdfPCell(numero);
            cell0.setBorderWidth(0);
            cell0.setPaddingTop(0);
            cell0.setColspan(1);
            table.addCell(cell0);
            // Address, number, neighbourhood, city, state, postal code and phone values are single
            // spaces, leaving bordered blank boxes to be filled in by hand.
            Paragraph enderecoVal = new Paragraph(" ", tableCorpoFont);
            cell0 = new PdfPCell(enderecoVal);
            cell0.setBorderWidth(0);
            cell0.setBorderWidthBottom(0.7f);
            cell0.setBorderWidthRight(0.7f);
            cell0.setColspan(9);
            table.addCell(cell0);
            Paragraph numeroVal = new Paragraph(" ", tableCorpoFont);
            cell0 = new PdfPCell(numeroVal);
            cell0.setBorderWidth(0);
            cell0.setBorderWidthBottom(0.7f);
            cell0.setColspan(1);
            table.addCell(cell0);
            Paragraph bairro = new Paragraph("Bairro", tableFont);
            cell0 = new PdfPCell(bairro);
            cell0.setBorderWidth(0);
            cell0.setBorderWidthRight(0.7f);
            cell0.setPaddingTop(0);
            cell0.setColspan(3);
            table.addCell(cell0);
            Paragraph cidade = new Paragraph("Cidade", tableFont);
            cell0 = new PdfPCell(cidade);
            cell0.setBorderWidth(0);
            cell0.setBorderWidthRight(0.7f);
            cell0.setPaddingTop(0);
            cell0.setColspan(3);
            table.addCell(cell0);
            Paragraph uf = new Paragraph("UF", tableFont);
            cell0 = new PdfPCell(uf);
            cell0.setBorderWidth(0);
            cell0.setBorderWidthRight(0.7f);
            cell0.setPaddingTop(0);
            cell0.setColspan(1);
            table.addCell(cell0);
            Paragraph cep = new Paragraph("CEP", tableFont);
            cell0 = new PdfPCell(cep);
            cell0.setBorderWidth(0);
            cell0.setBorderWidthRight(0.7f);
            cell0.setPaddingTop(0);
            cell0.setColspan(1);
            table.addCell(cell0);
            Paragraph ddd = new Paragraph("DDD Telefone Fixo / Celular", tableFont);
            cell0 = new PdfPCell(ddd);
            cell0.setBorderWidth(0);
            cell0.setPaddingTop(0);
            cell0.setColspan(2);
            table.addCell(cell0);
            Paragraph bairroVal = new Paragraph(" ", tableCorpoFont);
            cell0 = new PdfPCell(bairroVal);
            cell0.setBorderWidth(0);
            cell0.setBorderWidthBottom(0.7f);
            cell0.setBorderWidthRight(0.7f);
            cell0.setColspan(3);
            table.addCell(cell0);
            Paragraph cidadeVal = new Paragraph(" ", tableCorpoFont);
            cell0 = new PdfPCell(cidadeVal);
            cell0.setBorderWidth(0);
            cell0.setBorderWidthBottom(0.7f);
            cell0.setBorderWidthRight(0.7f);
            cell0.setColspan(3);
            table.addCell(cell0);
            Paragraph ufVal = new Paragraph(" ", tableCorpoFont);
            cell0 = new PdfPCell(ufVal);
            cell0.setBorderWidth(0);
            cell0.setBorderWidthBottom(0.7f);
            cell0.setBorderWidthRight(0.7f);
            cell0.setColspan(1);
            table.addCell(cell0);
            Paragraph cepVal = new Paragraph(" ", tableCorpoFont);
            cell0 = new PdfPCell(cepVal);
            cell0.setBorderWidth(0);
            cell0.setBorderWidthBottom(0.7f);
            cell0.setBorderWidthRight(0.7f);
            cell0.setColspan(1);
            table.addCell(cell0);
            Paragraph dddVal = new Paragraph(" ", tableCorpoFont);
            cell0 = new PdfPCell(dddVal);
            cell0.setBorderWidth(0);
            cell0.setBorderWidthBottom(0.7f);
            cell0.setColspan(2);
            table.addCell(cell0);
//		AFASTADOS DO MERCADO DE TRABALHO POR DOENÇA
            Paragraph afastadosPorDoenca = new Paragraph("Existem pessoas afastadas do trabalho para tratamento de doenças?", tableFont);
            cell0 = new PdfPCell(afastadosPorDoenca);
            cell0.setBorderWidth(0);
            cell0.setPaddingTop(0);
            cell0.setColspan(10);
            table.addCell(cell0);
            // Called with 2, which matches neither the val == 0 test nor the val == 1 test in the
            // helper, so both the Não and Sim boxes print unticked.
            cell0 = new PdfPCell(getTablePessoasAfastadas(2));
            cell0.setBorderWidth(0);
            cell0.setPaddingBottom(1);
            cell0.setBorderWidthBottom(0.7f);
            cell0.setColspan(10);
            table.addCell(cell0);
            // TRANSFERENCIA DE OUTRA SEGURADORA
            Paragraph transferencia = new Paragraph("Trata-se de transferência de outra Seguradora? Sujeito à análise e aceitação pela Acme Vida.", tableFont);
            cell0 = new PdfPCell(transferencia);
            cell0.setBorderWidth(0);
            cell0.setPaddingTop(0);
            cell0.setColspan(10);
            table.addCell(cell0);
            // Also called with 2, so both transfer answers stay unticked; this last row has no
            // bottom border because the next section title draws a top rule.
            cell0 = new PdfPCell(getTableTransferencia(2));
            cell0.setBorderWidth(0);
            cell0.setPaddingBottom(1);
            cell0.setColspan(10);
            table.addCell(cell0);
            // The finished policyholder table is added now because the table variable is
            // reassigned to a new grid for the coverage block right after.
            document.add(table);

            // Bloco Técnico
            table = new PdfPTable(12);
            // The coverage block uses twelve columns: the top row splits 4 + 5 + 3 among holder
            // options, spouse and children options, and the factor stack, and every option row
            // below splits 9 + 3 between the option and its premium.
            table.setWidthPercentage(100);

            // Dados da Especificação das Coberturas
            Paragraph title1 = new Paragraph("Especificação das Coberturas, Capitais e Prêmios (R$)", tituloFont);
            p0 = new PdfPCell(title1);
            p0.setBorderWidth(0);
            p0.setColspan(12);
            p0.setBorderWidthTop(0.7f);
            p0.setBorderWidthBottom(0.7f);
            table.addCell(p0);
            // A one-column wrapper stacks the holder VG options above the holder APC options, so
            // both fit into a single four-column cell of the outer grid.
            PdfPTable vgTable = new PdfPTable(1);
            vgTable.setWidthPercentage(100);
            p0 = new PdfPCell(getTableTitularVg());
            p0.setPaddingBottom(4);
            p0.setBorderWidth(0);
            p0.setBorderWidthBottom(0.7f);
            vgTable.addCell(p0);
            p0 = new PdfPCell(getTableTitularAPC());
            p0.setBorderWidth(0);
            vgTable.addCell(p0);
            p0 = new PdfPCell(vgTable);
            p0.setBorderWidth(0);
            p0.setBorderWidthRight(0.7f);
            p0.setBorderWidthBottom(0.7f);
            p0.setColspan(4);
            table.addCell(p0);
            // Same stacking for the middle five columns: spouse options above children options.
            PdfPTable conjugeTable = new PdfPTable(1);
            conjugeTable.setWidthPercentage(100);
            p0 = new PdfPCell(getTableConjugeVg());
            p0.setBorderWidth(0);
            p0.setBorderWidthBottom(0.7f);
            conjugeTable.addCell(p0);
            p0 = new PdfPCell(getTableFilhos());
            p0.setBorderWidth(0);
            conjugeTable.addCell(p0);
            p0 = new PdfPCell(conjugeTable);
            p0.setBorderWidth(0);
            p0.setBorderWidthRight(0.7f);
            p0.setBorderWidthBottom(0.7f);
            p0.setColspan(5);
            table.addCell(p0);

            // A one-column stack of caption and value pairs (factor, monthly commercial rate per
            // thousand, number of lives, global insured capital) placed in the rightmost three
            // columns.
            PdfPTable fatorTable = new PdfPTable(1);
            fatorTable.setWidthPercentage(100);

            Paragraph fator = new Paragraph("Fator", tableFont);
            p0 = new PdfPCell(fator);
            p0.setBorderWidth(0);
            p0.setPaddingTop(0);
            p0.setColspan(1);
            fatorTable.addCell(p0);

            // getItemFator must return an object; its display text is printed as is.
            Paragraph fatorVal = new Paragraph(proposta.getItemFator().getDisplayText(), tableCorpoFont);
            p0 = new PdfPCell(fatorVal);
            p0.setBorderWidth(0);
            p0.setPaddingTop(0);
            p0.setPaddingBottom(5);
            p0.setBorderWidthBottom(0.7f);
            p0.setHorizontalAlignment(Element.ALIGN_CENTER);
            p0.setColspan(1);
            fatorTable.addCell(p0);

            Paragraph taxaComercial = new Paragraph("Taxa Mensal Comercial por Mil", tableFont);
            p0 = new PdfPCell(taxaComercial);
            p0.setBorderWidth(0);
            p0.setPaddingTop(0);
            p0.setColspan(1);
            fatorTable.addCell(p0);

            // The rate is formatted by Mask.maskDecimal and, further down, the capital by
            // Mask.maskMoney, both taking the raw model values.
            Paragraph taxaComercialVal = new Paragraph(Mask.maskDecimal(proposta.getTaxaComercial()), tableCorpoFont);
            p0 = new PdfPCell(taxaComercialVal);
            p0.setBorderWidth(0);
            p0.setPaddingTop(0);
            p0.setPaddingBottom(3);
            p0.setBorderWidthBottom(0.7f);
            p0.setHorizontalAlignment(Element.ALIGN_CENTER);
            p0.setColspan(1);
            fatorTable.addCell(p0);

            Paragraph numeroVidas = new Paragraph("Nº de Vidas", microFont);
            p0 = new PdfPCell(numeroVidas);
            p0.setBorderWidth(0);
            p0.setBorderWidthBottom(0f);
            p0.setColspan(1);
            fatorTable.addCell(p0);

            Paragraph numeroVidasVal = new Paragraph(String.valueOf(proposta.getNumeroVidas()), tableCorpoFont);
            p0 = new PdfPCell(numeroVidasVal);
            p0.setBorderWidth(0);
            p0.setBorderWidthBottom(0.7f);
            p0.setPaddingTop(0);
            p0.setPaddingBottom(4);
            p0.setColspan(1);
            p0.setHorizontalAlignment(Element.ALIGN_CENTER);
            fatorTable.addCell(p0);

            Paragraph capitalSegurado = new Paragraph("Capital Segurado Global VG e/ou APC", microFont);
            p0 = new PdfPCell(capitalSegurado);
            p0.setBorderWidth(0);
            p0.setBorderWidthBottom(0f);
            p0.setColspan(1);
            fatorTable.addCell(p0);

            Paragraph capitalSeguradoVal = new Paragraph(Mask.maskMoney(proposta.getCapitalSegurado()), tableCorpoFont);
            p0 = new PdfPCell(capitalSeguradoVal);
            p0.setBorderWidth(0);
            p0.setHorizontalAlignment(Element.ALIGN_CENTER);
            p0.setPaddingTop(0);
            p0.setPaddingTop(0);
            p0.setPaddingBottom(3);
            p0.setColspan(1);
            fatorTable.addCell(p0);

            p0 = new PdfPCell(fatorTable);
            p0.setBorderWidth(0);
            p0.setBorderWidthBottom(0.7f);
            p0.setColspan(3);
            table.addCell(p0);


            // Caption row for the options list, split 9 + 3 like every option row below so the
            // premium values line up under the Prêmio heading.
            Paragraph marque = new Paragraph("Marque com um \"x\"a(s) Cobertura(s) e Assistência(s) desejada(s) - Capitais e Prêmios - R$", tableFont);
            p0 = new PdfPCell(marque);
            p0.setBorderWidth(0);
            p0.setBorderWidthRight(0.7f);
            p0.setPaddingTop(0);
            p0.setColspan(9);
            table.addCell(p0);
            Paragraph premio = new Paragraph("Prêmio", tableFont);
            p0 = new PdfPCell(premio);
            p0.setBorderWidth(0);
            p0.setPaddingTop(0);
            p0.setColspan(3);
            table.addCell(p0);
//		GARANTIA FUNERAL INDIVIDUAL
            p0 = new PdfPCell(getTableGarantiaFuneralIndiv());
            p0.setBorderWidth(0);
            p0.setBorderWidthBottom(0.7f);
            p0.setBorderWidthRight(0.7f);
            p0.setColspan(9);
            p0.setPaddingTop(-2);
            p0.setPaddingBottom(3);
            table.addCell(p0);
            // Defaults to a single space so the premium cell stays blank when no premium item
            // matches.
            String premioTotalGarantiaFuneralIndiv = " ";
            // Scans every premium item; a match needs the literal individual funeral prefix and a
            // strictly positive premium. If several match, the last in list order wins, e.g.
            // matching items with premiums 10, 0 and 25 print 25, since 0 is skipped.
            for (ItemPremio itemPremio : proposta.getItemsPremio()) {
                if (itemPremio.getTipo().startsWith("Unimed Garantia Funeral (Individual") && itemPremio.getPremio() > 0) {
                    premioTotalGarantiaFuneralIndiv = Mask.maskMoney(itemPremio.getPremio());
                }
            }
            Paragraph premioGarantiaFuneralIndiv = new Paragraph(premioTotalGarantiaFuneralIndiv, tableCorpoFont);
            p0 = new PdfPCell(premioGarantiaFuneralIndiv);
            p0.setBorderWidth(0);
            p0.setBorderWidthBottom(0.7f);
            p0.setHorizontalAlignment(Element.ALIGN_CENTER);
            p0.setColspan(3);
            table.addCell(p0);
//		MORTE COMPLEMENTAR
            p0 = new PdfPCell(getTableMorteComplementar());
            p0.setBorderWidth(0);
            p0.setBorderWidthBottom(0.7f);
            p0.setBorderWidthRight(0.7f);
            p0.setColspan(9);
            p0.setPaddingTop(-2);
            p0.setPaddingBottom(2);
            table.addCell(p0);
            String premioMorteComplementar = " ";
            for (ItemPremio itemPremio : proposta.getItemsPremio()) {
                // Here the prefix comes from a string resource instead of a literal, so editing
                // that resource changes which premium items feed this cell.
                if (itemPremio.getTipo().startsWith(getContext().getString(R.string.hint_morte_complementar))
                        && itemPremio.getPremio() > 0) {
                    premioMorteComplementar = Mask.maskMoney(itemPremio.getPremio());
                }
            }
            Paragraph premioGarantiaMorteComplementar = new Paragraph(premioMorteComplementar, tableCorpoFont);
            p0 = new PdfPCell(premioGarantiaMorteComplementar);
            p0.setBorderWidth(0);
            p0.setBorderWidthBottom(0.7f);
            p0.setHorizontalAlignment(Element.ALIGN_CENTER);
            p0.setColspan(3);
            table.addCell(p0);
//		MORTE ACIDENTAL COMPLEMENTAR
            p0 = new PdfPCell(getTableMorteAcidentalComplementar());
            p0.setBorderWidth(0);
            p0.setBorderWidthBottom(0.7f);
            p0.setBorderWidthRight(0.7f);
            p0.setColspan(9);
            p0.setPaddingTop(-2);
            p0.setPaddingBottom(2);
            table.addCell(p0);
            String premioMorteAcidentalComplementar = " ";
            for (ItemPremio itemPremio : proposta.getItemsPremio()) {
                // Both complementary-death lookups use startsWith, so if one resource text begins
                // with the other, items of the longer kind also match the shorter prefix and can
                // fill both cells.
                if (itemPremio.getTipo().startsWith(getContext().getString(R.string.hint_morte_complementar_acidental))
                        && itemPremio.getPremio() > 0) {
                    premioMorteAcidentalComplementar = Mask.maskMoney(itemPremio.getPremio());
                }
            }
            Paragraph premioGarantiaMorteAcidentalComplementar = new Paragraph(premioMorteAcidentalComplementar, tableCorpoFont);
            p0 = new PdfPCell(premioGarantiaMorteAcidentalComplementar);
            p0.setBorderWidth(0);
            p0.setBorderWidthBottom(0.7f);
            p0.setHorizontalAlignment(Element.ALIGN_CENTER);
            p0.setColspan(3);
            table.addCell(p0);
//		CESTA BASICA
            p0 = new PdfPCell(getTableCestaBasica());
            p0.setBorderWidth(0);
            p0.setBorderWidthBottom(0.7f);
            p0.setBorderWidthRight(0.7f);
            p0.setColspan(9);
            table.addCell(p0);
            String premioTotalCestaBasica = " ";
            for (ItemPremio itemPremio : proposta.getItemsPremio()) {
                if (itemPremio.getTipo().startsWith(getContext().getString(R.string.hint_unimed_cesta_bas))
                        && itemPremio.getPremio() > 0) {
                    premioTotalCestaBasica = Mask.maskMoney(itemPremio.getPremio());
                }
            }
            Paragraph premioCestaBasica = new Paragraph(premioTotalCestaBasica, tableCorpoFont);
            p0 = new PdfPCell(premioCestaBasica);
            p0.setBorderWidth(0);
            p0.setBorderWidthBottom(0.7f);
            p0.setHorizontalAlignment(Element.ALIGN_CENTER);
            p0.setColspan(3);
            table.addCell(p0);
//		DMHO
            p0 = new PdfPCell(getCheckOption(false, "Despesas Médicas, Hospitalares e Odontológicas (DMHO) - R$___________", microFont));
            p0.setBorderWidth(0);
            p0.setBorderWidthBottom(0.7f);
            p0.setBorderWidthRight(0.7f);
            p0.setColspan(9);
            p0.setPaddingTop(-8);
            p0.setPaddingBottom(5);
            table.addCell(p0);
            Paragraph premioTotalDMHO = new Paragraph(" ", tableCorpoFont);
            p0 = new PdfPCell(premioTotalDMHO);
            p0.setBorderWidth(0);
            p0.setBorderWidthBottom(0.7f);
            p0.setHorizontalAlignment(Element.ALIGN_CENTER);
            p0.setPaddingBottom(5);
            p0.setColspan(3);
            table.addCell(p0);
//		DOENCAS CONGENITAS
            p0 = new PdfPCell(getCheckOption(false, "Doenças Congênitas (DC) - ", microFont));
            p0.setBorderWidth(0);
            p0.setBorderWidthBottom(0.7f);
            p0.setBorderWidthRight(0.7f);
            p0.setPaddingBottom(5);
            p0.setColspan(9);
            p0.setPaddingTop(-8);
            table.addCell(p0);
            Paragraph premioTotalDC = new Paragraph(" ", tableCorpoFont);
            p0 = new PdfPCell(premioTotalDC);
            p0.setBorderWidth(0);
            p0.setBorderWidthBottom(0.7f);
            p0.setPaddingBottom(5);
            p0.setHorizontalAlignment(Element.ALIGN_CENTER);
            p0.setColspan(3);
            table.addCell(p0);
//		AUXILIO FUNERAL
            String capitalAuxilioFuneralStr = proposta.getCapitalAuxilioFuneral() > 0 ? Mask.maskMoney(proposta.getCapitalAuxilioFuneral()) : " - ";
            p0 = new PdfPCell(getCheckOption(proposta.getAuxilioFuneral().equals("Contratada"), "Auxílio Funeral (AF) " + capitalAuxilioFuneralStr, microFont));
            p0.setBorderWidth(0);
            p0.setBorderWidthBottom(0.7f);
            p0.setBorderWidthRight(0.7f);
            p0.setPaddingBottom(5);
            p0.setColspan(9);
            p0.setPaddingTop(-8);
            table.addCell(p0);
            String premioTotalAuxFuneral = " ";
            for (ItemPremio itemPremio : proposta.getItemsPremio()) {
                if (itemPremio.getTipo().startsWith(getContext().getString(R.string.hint_aux_funeral))
                        && itemPremio.getPremio() > 0) {
                    premioTotalAuxFuneral = Mask.maskMoney(itemPremio.getPremio());
                }
            }
            Paragraph premioAuxFuneral = new Paragraph(premioTotalAuxFuneral, tableCorpoFont);
            p0 = new PdfPCell(premioAuxFuneral);
            p0.setBorderWidth(0);
            p0.setBorderWidthBottom(0.7f);
            p0.setPaddingBottom(5);
            p0.setHorizontalAlignment(Element.ALIGN_CENTER);
            p0.setColspan(3);
            table.addCell(p0);
//		RESCISAO CONTRATUAL
            p0 = new PdfPCell(getCheckOption(false, "Rescisão Contratual (RC) - ", microFont));
            p0.setBorderWidth(0);
            p0.setBorderWidthBottom(0.7f);
            p0.setBorderWidthRight(0.7f);
            p0.setPaddingBottom(5);
            p0.setColspan(9);
            p0.setPaddingTop(-8);
            table.addCell(p0);
            Paragraph premioTotalRC = new Paragraph(" ", tableCorpoFont);
            p0 = new PdfPCell(premioTotalRC);
            p0.setBorderWidth(0);
            p0.setBorderWidthBottom(0.7f);
            p0.setPaddingBottom(5);
            p0.setHorizontalAlignment(Element.ALIGN_CENTER);
            p0.setColspan(3);
            table.addCell(p0);
//		ASSIST CORPORATE
            p0 = new PdfPCell(getCheckOption(proposta.getUnimedAssistCorporate().equals("Contratada"), "Assist Corporate", microFont));
            p0.setBorderWidth(0);
            p0.setBorderWidthBottom(0.7f);
            p0.setBorderWidthRight(0.7f);
            p0.setPaddingBottom(5);
            p0.setColspan(9);
            p0.setPaddingTop(-8);
            table.addCell(p0);
            String premioTotalAssistCorp = " ";
            for (ItemPremio itemPremio : proposta.getItemsPremio()) {
                if (itemPremio.getTipo().startsWith(getContext().getString(R.string.hint_unimed_assist_corporate))
                        && itemPremio.getPremio() > 0) {
                    premioTotalAssistCorp = Mask.maskMoney(itemPremio.getPremio());
                }
            }
            Paragraph premioAsssistCorp = new Paragraph(premioTotalAssistCorp, tableCorpoFont);
            p0 = new PdfPCell(premioAsssistCorp);
            p0.setBorderWidth(0);
            p0.setBorderWidthBottom(0.7f);
            p0.setPaddingBottom(5);
            p0.setHorizontalAlignment(Element.ALIGN_CENTER);
            p0.setColspan(3);
            table.addCell(p0);
//		CESTA DE NATALIDADE
            p0 = new PdfPCell(getCheckOption(proposta.getCestaNatalidade().equals("Contratada"), "Cesta Natalidade", microFont));
            p0.setBorderWidth(0);
            p0.setBorderWidthBottom(0.7f);
            p0.setBorderWidthRight(0.7f);
            p0.setPaddingBottom(5);
            p0.setColspan(9);
            p0.setPaddingTop(-8);
            table.addCell(p0);
            String premioTotalCestaNat = " ";
            for (ItemPremio itemPremio : proposta.getItemsPremio()) {
                if (itemPremio.getTipo().startsWith(getContext().getString(R.string.hint_assist_unimed_cesta_nat))
                        && itemPremio.getPremio() > 0) {
                    premioTotalCestaNat = Mask.maskMoney(itemPremio.getPremio());
                }
            }
            Paragraph premioCestaNat = new Paragraph(premioTotalCestaNat, tableCorpoFont);
            p0 = new PdfPCell(premioCestaNat);
            p0.setBorderWidth(0);
            p0.setBorderWidthBottom(0.7f);
            p0.setPaddingBottom(5);
            p0.setHorizontalAlignment(Element.ALIGN_CENTER);
            p0.setColspan(3);
            table.addCell(p0);
            // The note takes nine columns with a right border and the total caption three; the
            // next row pairs a blank nine-column cell with the formatted total, so the total sits
            // under its caption in the premium column.
            Paragraph obs = new Paragraph("Obs.: O percentual definido para as garantias de Cônjuge e Filhos será aplicado sobre as garantias dos funcionários, sócios, diretores, estagiários e prestadores de serviços.", tableFont);
            p0 = new PdfPCell(obs);
            p0.setBorderWidth(0);
            p0.setBorderWidthRight(0.7f);
            // Negative bottom padding tightens this row so the note and the total below sit closer
            // together.
            p0.setPaddingBottom(-10);
            p0.setColspan(9);
            table.addCell(p0);
            Paragraph premioTotal = new Paragraph("Prêmio Total Global", microFont);
            p0 = new PdfPCell(premioTotal);
            p0.setBorderWidth(0);
            p0.setColspan(3);
            table.addCell(p0);
            Paragraph left = new Paragraph(" ", textFont);
            p0 = new PdfPCell(left);
            p0.setBorderWidth(0);
            p0.setBorderWidthRight(0.7f);
            p0.setColspan(9);
            table.addCell(p0);
            // The total is read from getPremioTotal on the model rather than summed from the
            // per-option premium cells above.
            Paragraph tPremioTotal = new Paragraph(Mask.maskMoney(proposta.getPremioTotal()), tableCorpoFont);
            p0 = new PdfPCell(tPremioTotal);
            p0.setBorderWidth(0);
            p0.setPaddingBottom(-10);
            p0.setColspan(3);
            p0.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(p0);

            document.add(table);

            // Bloco Cobrança
            table = new PdfPTable(10);
            // Billing block on ten columns: captions split 2 + 3 + 3 + 2, and the value row
            // repeats those spans with a blank start date, then payment form, billing period and
            // payment day as nested option tables.
            table.setWidthPercentage(100);
            // Dados de Cobrança
            Paragraph title2 = new Paragraph("Dados de Cobrança", tituloFont);
            p0 = new PdfPCell(title2);
            p0.setBorderWidth(0);
            p0.setColspan(10);
            p0.setBorderWidthTop(0.7f);
            p0.setBorderWidthBottom(0.7f);
            table.addCell(p0);
            Paragraph inicioVigencia = new Paragraph("Início de Vigência", tableFont);
            p0 = new PdfPCell(inicioVigencia);
            p0.setBorderWidth(0);
            p0.setBorderWidthRight(0.7f);
            p0.setPaddingTop(0);
            p0.setColspan(2);
            table.addCell(p0);
            Paragraph formaPagamento = new Paragraph("Forma de Pagamento", tableFont);
            p0 = new PdfPCell(formaPagamento);
            p0.setBorderWidth(0);
            p0.setBorderWidthRight(0.7f);
            p0.setPaddingTop(0);
            p0.setColspan(3);
            table.addCell(p0);
            Paragraph periodicidade = new Paragraph("Periodicidade para Cobrança", tableFont);
            p0 = new PdfPCell(periodicidade);
            p0.setBorderWidth(0);
            p0.setBorderWidthRight(0.7f);
            p0.setColspan(3);
            table.addCell(p0);
            Paragraph diaPagamento = new Paragraph("Dia do Pagamento", tableFont);
            p0 = new PdfPCell(diaPagamento);
            p0.setBorderWidth(0);
            p0.setColspan(2);
            table.addCell(p0);
            Paragraph tIniciovigencia = new Paragraph(" ", tableCorpoFont);
            p0 = new PdfPCell(tIniciovigencia);
            p0.setBorderWidth(0);
            p0.setBorderWidthRight(0.7f);
            p0.setColspan(2);
            table.addCell(p0);
            p0 = new PdfPCell(getTableFormaPagamento());
            p0.setBorderWidth(0);
            p0.setBorderWidthRight(0.7f);
            p0.setColspan(3);
            table.addCell(p0);
            p0 = new PdfPCell(getTablePeriodicidadeCobranca());
            p0.setBorderWidth(0);
            p0.setBorderWidthRight(0.7f);
            p0.setColspan(3);
            table.addCell(p0);
            p0 = new PdfPCell(getTableDiaPagamento());
            p0.setBorderWidth(0);
            p0.setColspan(2);
            table.addCell(p0);
            document.add(table);

            //Observações Importantes
            table = new PdfPTable(3);
            // Three columns with widths 4.9, 0.2 and 4.9: notes 1 to 4 go on the left, notes 5 to
            // 7 on the right, with a narrow empty gutter cell between them.
            table.setWidths(new float[]{4.9f, 0.2f, 4.9f});
            table.setWidthPercentage(100);

            // Observacoes Importantes
            Paragraph title6 = new Paragraph("Observações Importantes", tituloFont);
            p0 = new PdfPCell(title6);
            p0.setBorderWidth(0);
            p0.setColspan(3);
            p0.setBorderWidthTop(0.7f);
            p0.setBorderWidthBottom(0.7f);
            table.addCell(p0);

            Paragraph p2 = new Paragraph();
            p2.add(new Chunk("1. Aceitação sujeita à análise prévia da Acme Vida.", textFont));

            Paragraph p4 = new Paragraph();
            p4.add(new Chunk("2. O Capital Segurado Global será dividido pelo total dos funcionários, sócios, diretores, estagiários e prestadores de serviços constantes na GFIP (Guia de Recolhimento do FGTS e Informações à Previdência Social) ou SEFIP (Sistema Empresa de Recolhimento do FGTS e Informações à Previdência) e estagiários relacionados e com termo de compromisso devidamente firmado no mês da ocorrência de um dos eventos cobertos.",
                    textFont));

            Paragraph p5 = new Paragraph();
            p5.add(new Chunk("3. O valor máximo do capital segurado individual é de R$ 100.000,00 para a garantia básica.",
                    textFont));

            Paragraph p6 = new Paragraph();
            p6.add(new Chunk(
                    "4. O percentual de funcionários, sócios, diretores, estagiários e prestadores de serviços com idade superior a 60 anos está limitado a 10% do grupo, observado o limite etário máximo de cada produto.",
                    textFont));
            Paragraph p7 = new Paragraph();
            p7.add(new Chunk(
                    "5. Quando contratado, o início de vigência do seguro será a partir do 1°(primeiro) dia do mês subsequente ao da inclusão dos funcionários na apólice.", textFont));
            Paragraph p8 = new Paragraph();
            p8.add(new Chunk("6. O prêmio mínimo para envio de fatura por E-mail é de R$ 35,00.",
                    textFont));
            Paragraph p9 = new Paragraph();
            p9.add(new Chunk("7. A Assistência Corporate é exclusiva para o estipulante.", textFont));

            Paragraph p_ = new Paragraph(" ", tituloFont);
            // setLeading(7f, .10f) gives a fixed 7 points plus 0.1 times the font size, so with
            // the 7 pt text font each line takes 7 + 0.7 = 7.7 points.
            p2.setLeading(7f, .10f);
            p2.setAlignment(Paragraph.ALIGN_JUSTIFIED);
            p0 = new PdfPCell(p2);
            p0.addElement(p2);
            p4.setLeading(7f, .10f);
            p4.setAlignment(Paragraph.ALIGN_JUSTIFIED);
            p0.addElement(p4);
            p5.setLeading(7f, .10f);
            p5.setAlignment(Paragraph.ALIGN_JUSTIFIED);
            p0.addElement(p5);
            p6.setLeading(7f, .10f);
            p6.setAlignment(Paragraph.ALIGN_JUSTIFIED);
            p0.addElement(p6);
            p0.setBorderWidth(0);
            p0.setHorizontalAlignment(Paragraph.ALIGN_JUSTIFIED);
            p6.setLeading(7f, .10f);
            table.addCell(p0);

            // The gutter holds only a blank line in the title font and no border, keeping the two
            // note columns apart.
            PdfPCell spaceCell = new PdfPCell(p_);
            spaceCell.setBorder(Rectangle.NO_BORDER);
            table.addCell(spaceCell);

            p0 = new PdfPCell();
            p7.setLeading(7f, .10f);
            p7.setAlignment(Paragraph.ALIGN_JUSTIFIED);
            p0.addElement(p7);
            p8.setLeading(7f, .10f);
            p8.setAlignment(Paragraph.ALIGN_JUSTIFIED);
            p0.addElement(p8);
            p9.setLeading(7f, .10f);
            p9.setAlignment(Paragraph.ALIGN_JUSTIFIED);
            p0.addElement(p9);
            p0.setBorderWidth(0);
            p0.setPaddingLeft(5);
            p0.setHorizontalAlignment(Paragraph.ALIGN_JUSTIFIED);
            table.addCell(p0);
            document.add(table);


            // Everything inside this branch is printed only for issuance proposals; simulations
            // skip the signature, broker and in-table footer blocks.
            if (((GlobalVidaModel) proposta).isEmissao()) {

                // Bloco Autorização
                table = new PdfPTable(2);
                // Two columns filled left to right, row by row: authorization items 1 and 2 beside
                // items 3 and 4, then a signature line under each, then their captions.
                table.setWidthPercentage(100);

                Paragraph title7 = new Paragraph("Autorização", tituloFont);
                p0 = new PdfPCell(title7);
                p0.setBorderWidth(0);
                p0.setColspan(2);
                p0.setBorderWidthTop(0.7f);
                p0.setBorderWidthBottom(0.7f);
                table.addCell(p0);

                // Newlines inside the built string break lines within one paragraph; the two
                // bracketed lines are empty marks for choosing the general-conditions versions by
                // hand.
                StringBuilder autorizacao = new StringBuilder();
                autorizacao.append("1. Autorizo a inclusão de meus funcionários, estagiários, dirigentes, sócios e diretores nas Apólices de Vida em Grupo e / ou Acidentes Pessoais Coletivo.\n");
                autorizacao.append("2. Declaro que tenho ciência de que as Condições Gerais do(s) seguro(s) contratado(s) encontram-se disponíveis no site da Acme Vida\n");
                autorizacao.append("www.acmevida.example/condicoesgerais.\n");
                autorizacao.append("  [  ] Vida em Grupo - versão _______ / ________\n");
                autorizacao.append("  [  ] Acidentes Pessoais - versão _______ / ________\n");
                Paragraph p1 = new Paragraph(autorizacao.toString(), textFont);

                autorizacao = new StringBuilder();
                autorizacao.append("3. Declaro ainda que todos os funcionários, estagiários, dirigentes, sócios e diretores se encontram em perfeitas condições de saúde e em plena atividade profissional.\n");
                autorizacao.append("4. As condições contratuais/regulamento deste produto protocolizadas pela sociedade/entidade junto à Susep poderão ser consultadas no endereço eletrônico www.susep.gov.br, de acordo com o número de processo constante na apólice/proposta.\n");
                Paragraph p2b = new Paragraph(autorizacao.toString(), textFont);
                // The five leading newlines leave vertical room to sign above the underline; the
                // same Paragraph object is placed in both signature columns.
                Paragraph linhaAssinatura = new Paragraph("\n\n\n\n\n_____________________________________________", textFont);
                Paragraph assinatura = new Paragraph("Local e Data", textFont);
                Paragraph assinaturaCliente = new Paragraph("Assinatura", textFont);

                p0 = new PdfPCell(p1);
                p0.setBorderWidth(0);
                table.addCell(p0);

                p0 = new PdfPCell(p2b);
                p0.setBorderWidth(0);
                table.addCell(p0);

                p0 = new PdfPCell(linhaAssinatura);
                p0.setBorderWidth(0);
                p0.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                table.addCell(p0);

                p0 = new PdfPCell(linhaAssinatura);
                p0.setBorderWidth(0);
                p0.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                table.addCell(p0);

                p0 = new PdfPCell(assinatura);
                p0.setBorderWidth(0);
                p0.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                table.addCell(p0);

                p0 = new PdfPCell(assinaturaCliente);
                p0.setBorderWidth(0);
                p0.setHorizontalAlignment(Paragraph.ALIGN_CENTER);
                table.addCell(p0);
                document.add(table);

                // Bloco Regional
                table = new PdfPTable(10);
                // Broker block on ten columns: a caption row and three blank value rows, each
                // split 2 + 6 + 2 for regional office, agent and percentage, then a caption row
                // and a blank row split 4 + 3 + 3 for broker name, tax id and registration number.
                table.setWidthPercentage(100);
                // Dados do Escritorio Regional
                Paragraph title13 = new Paragraph("Dados do Escritório Regional / Agenciador / Corretor", tituloFont);
                p0 = new PdfPCell(title13);
                p0.setBorderWidth(0);
                p0.setColspan(10);
                p0.setBorderWidthTop(0.7f);
                p0.setBorderWidthBottom(0.7f);
                table.addCell(p0);
                Paragraph codER = new Paragraph("Código do E.R.", tableFont);
                p0 = new PdfPCell(codER);
                p0.setBorderWidth(0);
                p0.setBorderWidthRight(0.7f);
                p0.setColspan(2);
                table.addCell(p0);
                Paragraph codigoNomeAgenciador = new Paragraph("Código e nome completo do Agenciador", tableFont);
                p0 = new PdfPCell(codigoNomeAgenciador);
                p0.setBorderWidth(0);
                p0.setBorderWidthRight(0.7f);
                p0.setColspan(6);
                table.addCell(p0);
                Paragraph agenciadorPercentual = new Paragraph("% sobre agenciamento", tableFont);
                p0 = new PdfPCell(agenciadorPercentual);
                p0.setBorderWidth(0);
                p0.setColspan(2);
                table.addCell(p0);
                Paragraph tCodER = new Paragraph(" ", tableCorpoFont);
                p0 = new PdfPCell(tCodER);
                p0.setBorderWidth(0);
                p0.setBorderWidthRight(0.7f);
                p0.setColspan(2);
                table.addCell(p0);
                Paragraph tCodigoNomeAgenciador = new Paragraph(" ", tableCorpoFont);
                p0 = new PdfPCell(tCodigoNomeAgenciador);
                p0.setBorderWidth(0);
                p0.setBorderWidthBottom(0.7f);
                p0.setBorderWidthRight(0.7f);
                p0.setColspan(6);
                table.addCell(p0);
                Paragraph tAgenciadorPercentual = new Paragraph(" ", tableCorpoFont);
                p0 = new PdfPCell(tAgenciadorPercentual);
                p0.setBorderWidth(0);
                p0.setBorderWidthBottom(0.7f);
                p0.setColspan(2);
                table.addCell(p0);
                Paragraph agenciadorNomeCodigo = new Paragraph(" ", tableFont);
                p0 = new PdfPCell(agenciadorNomeCodigo);
                p0.setBorderWidth(0);
                p0.setBorderWidthRight(0.7f);
                p0.setColspan(2);
                table.addCell(p0);
                Paragraph tAgenciadorNomeCodigo = new Paragraph(" ", tableFont);
                p0 = new PdfPCell(tAgenciadorNomeCodigo);
                p0.setBorderWidth(0);
                p0.setBorderWidthRight(0.7f);
                p0.setColspan(6);
                table.addCell(p0);
                Paragraph tAgenciadorPercentual2 = new Paragraph(" ", tableFont);
                p0 = new PdfPCell(tAgenciadorPercentual2);
                p0.setBorderWidth(0);
                p0.setColspan(2);
                table.addCell(p0);
                Paragraph tCodER2 = new Paragraph(" ", tableCorpoFont);
                p0 = new PdfPCell(tCodER2);
                p0.setBorderWidth(0);
                p0.setBorderWidthBottom(0.7f);
                p0.setBorderWidthRight(0.7f);
                p0.setColspan(2);
                table.addCell(p0);
                Paragraph tCodigoNomeAgenciador2 = new Paragraph(" ", tableCorpoFont);
                p0 = new PdfPCell(tCodigoNomeAgenciador2);
                p0.setBorderWidth(0);
                p0.setBorderWidthBottom(0.7f);
                p0.setBorderWidthRight(0.7f);
                p0.setColspan(6);
                table.addCell(p0);
                Paragraph tAgenciadorPercentual3 = new Paragraph(" ", tableCorpoFont);
                p0 = new PdfPCell(tAgenciadorPercentual3);
                p0.setBorderWidth(0);
                p0.setBorderWidthBottom(0.7f);
                p0.setColspan(2);
                table.addCell(p0);

                Paragraph nomeCodigoCorretor = new Paragraph("Código e Nome Completo do Corretor", tableFont);
                p0 = new PdfPCell(nomeCodigoCorretor);
                p0.setBorderWidth(0);
                p0.setBorderWidthRight(0.7f);
                p0.setColspan(4);
                table.addCell(p0);
                Paragraph cnpjMF = new Paragraph("CNPJ ou CPF / MF do Corretor", tableFont);
                p0 = new PdfPCell(cnpjMF);
                p0.setBorderWidth(0);
                p0.setBorderWidthRight(0.7f);
                p0.setColspan(3);
                table.addCell(p0);
                Paragraph numRegistroSusep = new Paragraph("Nº de Registro na SUSEP", tableFont);
                p0 = new PdfPCell(numRegistroSusep);
                p0.setBorderWidth(0);
                p0.setColspan(3);
                table.addCell(p0);
                Paragraph tNomeCodigoCorretor = new Paragraph(" ", tableCorpoFont);
                p0 = new PdfPCell(tNomeCodigoCorretor);
                p0.setBorderWidth(0);
                p0.setBorderWidthRight(0.7f);
                p0.setColspan(4);
                table.addCell(p0);
                Paragraph tCnpjMF = new Paragraph(" ", tableCorpoFont);
                p0 = new PdfPCell(tCnpjMF);
                p0.setBorderWidth(0);
                p0.setBorderWidthRight(0.7f);
                p0.setColspan(3);
                table.addCell(p0);
                Paragraph tNumRegistroSusep = new Paragraph(" ", tableCorpoFont);
                p0 = new PdfPCell(tNumRegistroSusep);
                p0.setBorderWidth(0);
                p0.setColspan(3);
                table.addCell(p0);
                document.add(table);

                //Rodapé
                table = new PdfPTable(1);
                // One-column footer table whose top border separates the contact lines from the
                // broker block; it is added only for issuances.
                table.setWidthPercentage(100);

                StringBuilder rodape = new StringBuilder();
                rodape.append("Acme Vida S.A. | CNPJ/MF: 92.863.505/0001-06 | Reg. SUSEP 694-7\n");
                rodape.append("Rua Exemplo, 100 - Centro - CEP 00000-000 - Cidade Exemplo - SP\n");
                rodape.append("Atendimento Nacional: 0800 000 0001\n");
                rodape.append("Atendimento ao Deficiente Auditivo: 0800 000 0002\n");
                rodape.append("Ouvidoria: acesse www.acmevida.example/ouvidoria ou ligue 0800 000 0003\n");
                rodape.append("www.acmevida.example\n");
                Paragraph p1b = new Paragraph(rodape.toString(), textFont);

                p0 = new PdfPCell(p1b);
                p0.setBorderWidth(0);
                p0.setBorderWidthTop(0.7f);
                table.addCell(p0);

                document.add(table);
            }

            // Direct content draws on the current page at absolute coordinates, independently of
            // the flowing tables, so this line does not move when tables grow or shrink.
            PdfContentByte cb = writer.getDirectContent();
            cb.beginText();

            // BaseFont.createFont() with no arguments gives the standard non-embedded Helvetica,
            // which is enough for the plain text drawn here.
            BaseFont bf = BaseFont.createFont();
            cb.setFontAndSize(bf, 6);

            // Centred on x 16, y 480 and rotated 90 degrees, so the registration line runs
            // vertically up the left margin instead of across the page.
            cb.showTextAligned(PdfContentByte.ALIGN_CENTER, "Calcule - Reg. SUSEP VG: 15414.004330/2006-83, APC: 15414.004329/2006-59", 16, 480, 90.0f);

            cb.endText();

            // Each call adds a two-cell blank table with 20 points of spacing before it, so four
            // calls push the footer lines well below the last block.
            addSpaces();
            addSpaces();
            addSpaces();
            addSpaces();

            // addFooter runs for both simulations and issuances; on issued proposals the contact
            // lines therefore appear both in the bordered footer table and here.
            addFooter();

        } catch (Exception e) {
            // Any exception anywhere in the layout lands here, is logged and is rethrown unchecked,
            // so the caller does not treat a partially built document as complete. The
            // fallback text covers exceptions with no message, such as NullPointerException.
            Log.e("HTML parse", e.getMessage() != null ? e.getMessage() : "Erro Generico");
            throw new RuntimeException(e);
        }

    }

    /**
     * Builds a two-option row: val 0 ticks Nova, val 1 ticks Transferência, and any other value
     * ticks neither. Widths 0.5 and 4 give the first option about 11% of the row (0.5 / 4.5).
     */
    public PdfPTable getTableContratacao(int val) {
        PdfPTable temp = new PdfPTable(2);
        temp.setWidthPercentage(100);
        try {
            // setWidths throws DocumentException when the number of widths differs from the column
            // count; here two widths match two columns, and a failure would only be printed.
            temp.setWidths(new float[]{0.5f, 4f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        boolean chosen = (val == 1);

        PdfPCell p;
        p = getCheckOption(val == 0, "Nova", smallFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -8.0);
        p.setPaddingLeft(8);
        temp.addCell(p);

        p = getCheckOption(chosen, " Transferência (Será necessário anexar a última relação de pessoas e cópia da apólice)", smallFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -8.0);
        temp.addCell(p);

        PdfPCell aux = new PdfPCell(temp);
        aux.setBorder(Rectangle.NO_BORDER);
        return temp;
    }

    /**
     * Same two-option scheme as the contracting row with widths 1 and 4, so Não takes 20% of the
     * row: val 0 ticks Não, val 1 ticks Sim, anything else neither.
     */
    public PdfPTable getTablePessoasAfastadas(int val) {
        PdfPTable temp = new PdfPTable(2);
        temp.setWidthPercentage(100);
        try {
            temp.setWidths(new float[]{1f, 4f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        boolean chosen = (val == 1);

        PdfPCell p;
        p = getCheckOption(val == 0, "Não", smallFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -8.0);
        p.setPaddingLeft(8);
        temp.addCell(p);

        p = getCheckOption(chosen, "Sim (nesse caso será necessário anexar relação nominal, com data de nascimento, de afastamento e o diagnóstico da doença)", smallFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -8.0);
        p.setPaddingLeft(8);
        temp.addCell(p);

        PdfPCell aux = new PdfPCell(temp);
        aux.setBorder(Rectangle.NO_BORDER);
        return temp;
    }

    /**
     * Identical scheme to the absent-workers row, with the transfer wording; generatePDF passes 2,
     * leaving both boxes blank.
     */
    public PdfPTable getTableTransferencia(int val) {
        PdfPTable temp = new PdfPTable(2);
        temp.setWidthPercentage(100);
        try {
            temp.setWidths(new float[]{1f, 4f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        boolean chosen = (val == 1);

        PdfPCell p;
        p = getCheckOption(val == 0, "Não", smallFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -8.0);
        p.setPaddingLeft(8);
        temp.addCell(p);

        p = getCheckOption(chosen, "Sim (nesse caso será necessário anexar a última relação de segurados e cópia da apólice)", smallFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -8.0);
        p.setPaddingLeft(8);
        temp.addCell(p);

        PdfPCell aux = new PdfPCell(temp);
        aux.setBorder(Rectangle.NO_BORDER);
        return temp;
    }

    /**
     * Four columns 1:3:3:3. Row one is the Titular heading across all four; the VG label spans
     * rows two and three in column one, so Morte, IEA and IPDF fill row two and the IPA cell with
     * colspan 3 fills row three beside the label.
     */
    public PdfPTable getTableTitularVg() {
        PdfPTable temp = new PdfPTable(4);
        temp.setWidthPercentage(100);
        temp.setSpacingBefore(0);
        temp.setSpacingAfter(0);
        try {
            temp.setWidths(new float[]{1f, 3f, 3f, 3f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        Paragraph title = new Paragraph(" Titular", smallFont);
        PdfPCell p = new PdfPCell(title);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPadding(0);
        p.setPaddingBottom(5);
        p.setPaddingLeft(20);
        p.setColspan(4);
        temp.addCell(p);

        title = new Paragraph(" VG", microFont);
        p = new PdfPCell(title);
        p.setBorder(Rectangle.NO_BORDER);
        p.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        p.setPadding(0);
        p.setPaddingTop(8);
        p.setRowspan(2);
        temp.addCell(p);

        // Ticks come from exact key lookups in coberturasMap, so the coverage type strings must
        // equal these literals exactly, accents, spaces and parentheses included.
        p = getCheckOption(coberturasMap.containsKey("Morte (Básica)"), "Morte", microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPadding(0);
        p.setPaddingTop((float) -8.0);
        temp.addCell(p);

        p = getCheckOption(coberturasMap.containsKey("IEA"), "IEA", microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPadding(0);
        p.setPaddingTop((float) -8.0);
        temp.addCell(p);

        p = getCheckOption(coberturasMap.containsKey("IPDF"), "IPDF 100%", microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPadding(0);
        p.setPaddingTop((float) -8.0);
        temp.addCell(p);

        // The 100% key wins: if both IPA keys are present the label ends in 100%; with neither,
        // the box is unticked and the suffix is a single space.
        boolean ipa100 = coberturasMap.containsKey("IPA (100%)");
        boolean ipa = coberturasMap.containsKey("IPA (200%)");
        String ipa_val = " ";
        boolean chosen = false;
        if (ipa100) {
            ipa_val = " 100%";
            chosen = true;
        } else if (ipa) {
            ipa_val = " 200%";
            chosen = true;
        }

        // IPA Total ou Parcial
        p = getCheckOption(chosen, "IPA (Total ou Parcial)" + ipa_val, microFont);
        p.setPadding(0);
        p.setPaddingTop((float) -11.0);
        p.setColspan(3);
        p.setBorder(Rectangle.NO_BORDER);
        temp.addCell(p);

        // This later call replaces the zero spacing set at the top, so the table ends with 8
        // points of spacing after it.
        temp.setSpacingAfter(8);

        return temp;
    }

    /**
     * Two columns 1:9: a blank heading row for alignment with the VG block, then the APC label
     * with Morte Acidental, then an empty label cell beside the IPA 100% option, each ticked by
     * its APC key.
     */
    public PdfPTable getTableTitularAPC() {
        PdfPTable temp = new PdfPTable(2);
        temp.setWidthPercentage(100);
        temp.setSpacingBefore(0);
        temp.setSpacingAfter(0);
        try {
            temp.setWidths(new float[]{1f, 9f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        Paragraph title = new Paragraph(" ", smallFont);
        PdfPCell p = new PdfPCell(title);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPadding(0);
        p.setPaddingBottom(4);
        p.setColspan(2);
        temp.addCell(p);

        title = new Paragraph("APC", microFont);
        p = new PdfPCell(title);
        p.setBorder(Rectangle.NO_BORDER);
        p.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        p.setPadding(0);
        p.setPaddingTop(8);
        temp.addCell(p);

        p = getCheckOption(coberturasMap.containsKey("Morte Acidental - APC"), "Morte Acidental", microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPadding(0);
        p.setPaddingTop((float) -8.0);
        temp.addCell(p);

        title = new Paragraph(" ", microFont);
        p = new PdfPCell(title);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPadding(0);
        temp.addCell(p);

        p = getCheckOption(coberturasMap.containsKey("IPA 100% - APC"), "IPA (Total ou Parcial) 100%", microFont);
        p.setPadding(0);
        p.setPaddingTop((float) -14.0);
        p.setBorder(Rectangle.NO_BORDER);
        temp.addCell(p);

        temp.setSpacingAfter(6);

        return temp;
    }

    /**
     * Four columns 1:5:1:5 place VG and APC side by side under the fixed 50% heading. Row two
     * holds the VG label (rowspan 2), Morte, the APC label and Morte Acidental; the VG label's
     * rowspan covers column one of row three, so three blank cells complete that row. Left borders
     * on the APC-side cells draw the divider between halves.
     */
    public PdfPTable getTableConjugeVg() throws DocumentException {
        PdfPTable temp = new PdfPTable(4);
        temp.setWidthPercentage(100);
        temp.setSpacingBefore(0);
        temp.setSpacingAfter(4);
        try {
            temp.setWidths(new float[]{1f, 5f, 1f, 5f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        Paragraph title = new Paragraph("Cônjuge 50%", smallFont);
        PdfPCell p = new PdfPCell(title);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPadding(0);
        p.setPaddingBottom(10);
        p.setPaddingLeft(2);
        p.setColspan(4);
        temp.addCell(p);

        title = new Paragraph(" VG", microFont);
        p = new PdfPCell(title);
        p.setBorder(Rectangle.NO_BORDER);
        p.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        p.setPadding(0);
        p.setRowspan(2);
        temp.addCell(p);

        p = getCheckOption(coberturasMap.containsKey("Cônj. Aut. 50% (Morte)"), "Morte", microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPadding(0);
        p.setPaddingBottom(10);
        p.setPaddingTop((float) -11.0);
        temp.addCell(p);

        title = new Paragraph("APC", microFont);
        p = new PdfPCell(title);
        p.setBorder(Rectangle.NO_BORDER);
        p.setBorderWidthLeft((float) 0.7);
        p.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        p.setPadding(0);
        temp.addCell(p);

        p = getCheckOption(coberturasMap.containsKey("MA Cônjuge 50% - APC"), "Morte Acidental", microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPadding(0);
        p.setPaddingBottom(10);
        p.setPaddingTop((float) -11.0);
        temp.addCell(p);

        title = new Paragraph(" ", microFont);
        p = new PdfPCell(title);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPadding(0);
        p.setPaddingTop((float) -12.0);
        p.setPaddingBottom(3);
        temp.addCell(p);

        title = new Paragraph(" ", microFont);
        p = new PdfPCell(title);
        p.setBorder(Rectangle.NO_BORDER);
        p.setBorderWidthLeft((float) 0.7);
        p.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        p.setPadding(0);
        p.setPaddingTop((float) -4.0);
        temp.addCell(p);

        title = new Paragraph(" ", microFont);
        p = new PdfPCell(title);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPadding(0);
        p.setPaddingTop((float) -4.0);
        temp.addCell(p);

        return temp;
    }

    public PdfPTable getTableFilhos() {
        PdfPTable temp = new PdfPTable(4);
        temp.setWidthPercentage(100);
        temp.setSpacingBefore(0);
        temp.setSpacingAfter(4);
        try {
            temp.setWidths(new float[]{1f, 5f, 1f, 5f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        // The heading shows 25% when either 25% key is present and 10% otherwise, including when
        // no child coverage exists at all.
        String filho = coberturasMap.containsKey("MA Filho 25% - APC") || coberturasMap.containsKey("Filhos 25% (Morte)") ? "25%" : "10%";
        Paragraph title = new Paragraph("Filhos " + filho + " (Só quando houver inclusão de Cônjuge - Limitado até R$10.000)", smallFont);
        PdfPCell p = new PdfPCell(title);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPadding(0);
        p.setPaddingBottom(10);
        p.setPaddingLeft(2);
        p.setColspan(4);
        temp.addCell(p);

        title = new Paragraph(" VG", microFont);
        p = new PdfPCell(title);
        p.setBorder(Rectangle.NO_BORDER);
        p.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        p.setPadding(0);
        p.setPaddingTop(4);
        temp.addCell(p);

        // Morte ticks for either percentage variant; the heading's percentage comes from the
        // separate check above, not from this box.
        p = getCheckOption(coberturasMap.containsKey("Filhos 25% (Morte)") || coberturasMap.containsKey("Filhos 10% (Morte)"), "Morte", microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPadding(0);
        p.setPaddingTop((float) -12.0);
        temp.addCell(p);

        title = new Paragraph("APC", microFont);
        p = new PdfPCell(title);
        p.setBorder(Rectangle.NO_BORDER);
        p.setBorderWidthLeft((float) 0.7);
        p.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        p.setPadding(0);
        p.setPaddingTop(4);
        temp.addCell(p);

        boolean chosen = coberturasMap.containsKey("MA Filho 10% - APC") || coberturasMap.containsKey("MA Filho 25% - APC");
        p = getCheckOption(chosen, "Morte Acidental", microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPadding(0);
        p.setPaddingTop((float) -12.0);
        temp.addCell(p);

        return temp;
    }

    /**
     * Six columns with the first twice as wide. The first box ticks for any value starting with
     * Individual; each amount box ticks only on an exact match, e.g. "Individual - R$ 2.000,00"
     * ticks the first box and R$ 2.000 only. A null value leaves all six blank.
     */
    public PdfPTable getTableGarantiaFuneralIndiv() {
        PdfPTable temp = new PdfPTable(6);
        temp.setWidthPercentage(100);
        try {
            temp.setWidths(new float[]{2f, 1f, 1f, 1f, 1f, 1f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        PdfPCell p;

        p = getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().startsWith("Individual"),
                "Garantia Funeral Individual", microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -6.0);
        temp.addCell(p);

        p = getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().equals("Individual - R$ 1.500,00"), "R$ 1.500", microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -6.0);
        temp.addCell(p);

        p = getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().equals("Individual - R$ 2.000,00"), "R$ 2.000", microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -6.0);
        temp.addCell(p);

        p = getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().equals("Individual - R$ 2.500,00"), "R$ 2.500", microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -6.0);
        temp.addCell(p);

        p = getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().equals("Individual - R$ 3.000,00"), "R$ 3.000", microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -6.0);
        temp.addCell(p);

        p = getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().equals("Individual - R$ 5.000,00"), "R$ 5.000", microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -6.0);
        temp.addCell(p);

        return temp;
    }

    /**
     * Three columns 3.5:1.5:5 hold the option with its capital, a blank spacer and the limit note.
     * The capital is appended only when positive, otherwise a space, and the tick needs
     * getMorteComplementar to equal Contratada exactly.
     */
    public PdfPTable getTableMorteComplementar() {
        PdfPTable temp = new PdfPTable(3);
        temp.setWidthPercentage(100);
        try {
            temp.setWidths(new float[]{3.5f, 1.5f, 5});
        } catch (Exception e) {
        }

        PdfPCell p;

        String morteComplMoney = "Morte Complementar (MC) - " + (proposta.getCapitalMorteComplementar() > 0 ? Mask.maskMoney(proposta.getCapitalMorteComplementar()) : " ");

        p = getCheckOption(proposta.getMorteComplementar().equals("Contratada"), morteComplMoney, microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -6.0);
        temp.addCell(p);

        p = new PdfPCell(new Paragraph(" ", smallFont));
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop(6);
        temp.addCell(p);

        p = new PdfPCell(new Paragraph("(10% da garantia básica limitada a R$2.000,00 por segurado)", microFont));
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop(6);
        temp.addCell(p);

        return temp;
    }

    /**
     * Same layout and rules as the complementary death row, using the accidental-death capital and
     * status getters.
     */
    public PdfPTable getTableMorteAcidentalComplementar() {
        PdfPTable temp = new PdfPTable(3);
        temp.setWidthPercentage(100);
        try {
            temp.setWidths(new float[]{3.5f, 1.5f, 5});
        } catch (Exception e) {
        }

        PdfPCell p;

        String morteComplMoney = "Morte Acidental Complementar (MAC) - " + (proposta.getCapitalMAComplementar() > 0 ? Mask.maskMoney(proposta.getCapitalMAComplementar()) : " ");

        p = getCheckOption(proposta.getMAComplementar().equals("Contratada"), morteComplMoney, microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -6.0);
        temp.addCell(p);

        p = new PdfPCell(new Paragraph(" ", smallFont));
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop(6);
        temp.addCell(p);

        p = new PdfPCell(new Paragraph("(10% da garantia básica limitada a R$2.000,00 por segurado)", microFont));
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop(6);
        temp.addCell(p);

        return temp;
    }

    /**
     * Ticks use case-sensitive contains checks, so a value holding both correio and e-mail ticks
     * both. The postal option spans two columns while a blank cell spans three rows in column
     * three; row two pairs the e-mail option with a cell whose 0.5 pt bottom border draws a short
     * underline; row three is a blank two-column cell.
     */
    public PdfPTable getTableFormaPagamento() throws DocumentException {
        PdfPTable temp = new PdfPTable(3);
        temp.setWidthPercentage(100);
        temp.setWidths(new float[]{1, 1.6f, 0.2f});

        boolean chosenPostal = proposta.getFormaPagamento() != null && proposta.getFormaPagamento().contains("correio");
        boolean chosenEmail = proposta.getFormaPagamento() != null && proposta.getFormaPagamento().contains("e-mail");

        PdfPCell p;
        p = getCheckOption(chosenPostal, "Fatura - via Correio", microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -8.0);
        p.setColspan(2);
        temp.addCell(p);


        p = new PdfPCell(new Paragraph("", microFont));
        p.setBorder(Rectangle.NO_BORDER);
        p.setRowspan(3);
        temp.addCell(p);

        p = getCheckOption(chosenEmail, "Fatura - via e-mail ", microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -8.0);
        temp.addCell(p);

        p = new PdfPCell(new Paragraph("", microFont));
        p.setBorder(Rectangle.NO_BORDER);
        p.setBorderWidthBottom(0.5f);
        p.setPaddingBottom(-1);
        temp.addCell(p);

        p = new PdfPCell(new Paragraph("", microFont));
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -1.0);
        p.setColspan(2);
        temp.addCell(p);

        return temp;
    }

    /**
     * Three columns, six options filling two rows. The display text is compared exactly with each
     * period name, so at most one box ticks and any other text leaves all six blank; left padding
     * 12 indents the first option of each row.
     */
    public PdfPTable getTablePeriodicidadeCobranca() {
        PdfPTable temp = new PdfPTable(3);
        temp.setWidthPercentage(100);

        boolean chosenMonthly = proposta.getItemPeriodicidade().getDisplayText().equals("Mensal");
        boolean chosenBimonthly = proposta.getItemPeriodicidade().getDisplayText().equals("Bimestral");
        boolean chosenTrimonthly = proposta.getItemPeriodicidade().getDisplayText().equals("Trimestral");
        boolean chosenQuadrimonthly = proposta.getItemPeriodicidade().getDisplayText().equals("Quadrimestral");
        boolean chosenSemestral = proposta.getItemPeriodicidade().getDisplayText().equals("Semestral");
        boolean chosenAnual = proposta.getItemPeriodicidade().getDisplayText().equals("Anual");

        PdfPCell p;
        p = getCheckOption(chosenMonthly, "Mensal", microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -8.0);
        p.setPaddingLeft(12);
        temp.addCell(p);

        p = getCheckOption(chosenBimonthly, "Bimestral", microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -8.0);
        temp.addCell(p);

        p = getCheckOption(chosenTrimonthly, "Trimestral", microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -8.0);
        temp.addCell(p);

        p = getCheckOption(chosenQuadrimonthly, "Quadrimestral", microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -8.0);
        p.setPaddingLeft(12);
        temp.addCell(p);

        p = getCheckOption(chosenSemestral, "Semestral", microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -8.0);
        temp.addCell(p);

        p = getCheckOption(chosenAnual, "Anual", microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -8.0);
        temp.addCell(p);

        return temp;
    }

    /**
     * Four payment-day options, always passed false, so the day is marked by hand on the printed
     * form.
     */
    public PdfPTable getTableDiaPagamento() {
        PdfPTable temp = new PdfPTable(4);
        temp.setWidthPercentage(100);

        PdfPCell p;
        p = getCheckOption(false, "05", microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -8.0);
        p.setPaddingLeft(4);
        temp.addCell(p);

        p = getCheckOption(false, "15", microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -8.0);
        temp.addCell(p);

        p = getCheckOption(false, "25", microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -8.0);
        temp.addCell(p);

        p = getCheckOption(false, "30", microFont);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -8.0);
        temp.addCell(p);

        return temp;
    }

    /**
     * Four columns 15:40:28:17. The main tick depends on a positive basket capital, while the
     * value, quantity and type tables receive the raw proposal fields and decide their own ticks.
     */
    private PdfPTable getTableCestaBasica() {
        PdfPTable temp = new PdfPTable(4);
        temp.setWidthPercentage(100);
        try {
            temp.setWidths(new float[]{15, 40f, 28f, 17f});
        } catch (Exception e) {
        }

        PdfPCell p;

        boolean chosen = proposta.getCapitalCestaBasica() > 0;
        p = getCheckOption(chosen, "Cesta Básica (CB)", smallFont2);
        p.setBorder(Rectangle.NO_BORDER);
        p.setPaddingTop((float) -12.0);
        temp.addCell(p);

        PdfPCell aux = new PdfPCell(getTableValorCestaBasica(proposta.getCapitalCestaBasica()));
        aux.setBorder(Rectangle.NO_BORDER);
        temp.addCell(aux);

        PdfPCell aux2 = new PdfPCell(getTableQuantidadeCestasBasicas(proposta.getQtdCestaBasica()));
        aux2.setBorder(Rectangle.NO_BORDER);
        temp.addCell(aux2);

        // Maps the basket type text to the index getTableTipoCestaBasica expects: 0 for the food
        // basket, 1 for the magnetic card, and 2 for any other text, which ticks neither option.
        int cb = 2;
        if (proposta.getCestaBasica().equals("Cesta Alimentícia")) {
            cb = 0;
        } else if (proposta.getCestaBasica().equals("Cartão Magnético")) {
            cb = 1;
        }
        PdfPCell aux3 = new PdfPCell(getTableTipoCestaBasica(cb));
        aux3.setBorder(Rectangle.NO_BORDER);
        aux3.setPaddingTop((float) -2.0);
        aux3.setPaddingBottom(2);
        temp.addCell(aux3);

        return temp;
    }

    /**
     * Exact double comparisons against 100, 150, 200, 250 and 300: a capital of 150.0 ticks R$150,
     * while 175 or 149.99 tick nothing.
     */
    public PdfPTable getTableValorCestaBasica(double val) {
        PdfPTable temp = new PdfPTable(5);
        temp.setWidthPercentage(100);

        PdfPCell p;

        boolean chosen = val == 100;
        p = getCheckOption(chosen, "R$100", smallFont2);
        p.setPaddingTop(-12);
        p.setBorder(Rectangle.NO_BORDER);
        temp.addCell(p);

        chosen = val == 150;
        p = getCheckOption(chosen, "R$150", smallFont2);
        p.setPaddingTop(-12);
        p.setBorder(Rectangle.NO_BORDER);
        temp.addCell(p);

        chosen = val == 200;
        p = getCheckOption(chosen, "R$200", smallFont2);
        p.setPaddingTop(-12);
        p.setBorder(Rectangle.NO_BORDER);
        temp.addCell(p);

        chosen = val == 250;
        p = getCheckOption(chosen, "R$250", smallFont2);
        p.setPaddingTop(-12);
        p.setBorder(Rectangle.NO_BORDER);
        temp.addCell(p);

        chosen = val == 300;
        p = getCheckOption(chosen, "R$300", smallFont2);
        p.setPaddingTop(-12);
        p.setBorder(Rectangle.NO_BORDER);
        temp.addCell(p);

        return temp;
    }

    /**
     * Eighty percent width with a wider label column (1.2 against 0.8 for each option); quantities
     * 3, 6, 9 and 12 tick only on an exact match, and setNoWrap keeps each label on a single line.
     */
    public PdfPTable getTableQuantidadeCestasBasicas(int val) {
        PdfPTable temp = new PdfPTable(5);
        temp.setWidthPercentage(80);
        try {
            temp.setWidths(new float[]{1.2f, .8f, .8f, .8f, .8f});
        } catch (Exception e) {
        }

        PdfPCell p;

        p = new PdfPCell(new Paragraph("/ Quantidade:", smallFont2));
        p.setNoWrap(true);
        p.setPaddingTop(5);
        p.setBorder(Rectangle.NO_BORDER);
        temp.addCell(p);

        boolean chosen = val == 3;
        p = getCheckOption(chosen, "3", smallFont2);
        p.setNoWrap((true));
        p.setPaddingTop(-12);
        p.setBorder(Rectangle.NO_BORDER);
        temp.addCell(p);

        chosen = val == 6;
        p = getCheckOption(chosen, "6", smallFont2);
        p.setNoWrap(true);
        p.setPaddingTop(-12);
        p.setBorder(Rectangle.NO_BORDER);
        temp.addCell(p);

        chosen = val == 9;
        p = getCheckOption(chosen, "9", smallFont2);
        p.setPaddingTop(-12);
        p.setBorder(Rectangle.NO_BORDER);
        p.setNoWrap(true);
        temp.addCell(p);

        chosen = val == 12;
        p = getCheckOption(chosen, "12", smallFont2);
        p.setPaddingTop(-12);
        p.setBorder(Rectangle.NO_BORDER);
        p.setNoWrap(true);
        temp.addCell(p);

        return temp;
    }

    /**
     * The label spans both rows in the narrow column, with the food basket option above the card
     * option in the wider one; val 0 or 1 ticks one of them, any other value ticks neither.
     */
    public PdfPTable getTableTipoCestaBasica(int val) {
        PdfPTable temp = new PdfPTable(2);
        temp.setWidthPercentage(100);
        try {
            temp.setWidths(new float[]{1.2f, 3.8f});
        } catch (Exception e) {
        }

        PdfPCell p;

        p = new PdfPCell(new Paragraph("/ Tipo:", smallFont2));
        p.setPaddingTop(4);
        p.setBorderWidth(0);
        p.setRowspan(2);
        p.setVerticalAlignment(Element.ALIGN_MIDDLE);
        temp.addCell(p);

        boolean chosen = val == 0;
        p = getCheckOption(chosen, "Cesta Alimentícia", smallFont2);
        p.setBorderWidth(0);
        p.setPadding(0);
        p.setPaddingTop((float) -7);
        temp.addCell(p);

        chosen = val == 1;
        p = getCheckOption(chosen, "Cartão Magnético", smallFont2);
        p.setBorderWidth(0);
        p.setPadding(0);
        p.setPaddingTop((float) -8.0);
        temp.addCell(p);

        return temp;
    }

    /**
     * Decodes the checked drawable and re-encodes it as PNG on every call, once per checked box
     * drawn, then scales it to exactly 7 by 7 points regardless of aspect ratio. Any exception
     * from Image.getInstance makes the method return null.
     */
    public Image getCheckBoxChecked() {

        Bitmap bmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.checkbox_checked);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);

        try {
            Image image = Image.getInstance(stream.toByteArray());
            image.scaleAbsolute((float) 7, (float) 7);
            return image;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same path as the checked variant with the unchecked drawable, also 7 by 7 points and null on
     * failure.
     */
    public Image getCheckBoxUnchecked() {

        Bitmap bmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.checkbox_unchecked);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);

        try {
            Image image = Image.getInstance(stream.toByteArray());
            image.scaleAbsolute((float) 7, (float) 7);
            return image;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds one cell whose paragraph holds the checkbox image followed by the label. Chunk
     * offsets of -1 and -1 shift the image one point left and one point down, the paragraph is
     * indented 4 points, and setNoWrap keeps the label on one line; callers then strip borders and
     * adjust padding.
     */
    public PdfPCell getCheckOption(Boolean isChecked, String text, Font style) {

        PdfPCell p = new PdfPCell();

        Image checkBox = isChecked ? getCheckBoxChecked() : getCheckBoxUnchecked();
        Chunk imageChunk = new Chunk(checkBox, -1, -1);
        Chunk nome = new Chunk(text, style);

        Paragraph para = new Paragraph();
        para.add(imageChunk);
        para.add(nome);
        para.setIndentationLeft(4);


        p.setNoWrap(true);
        p.addElement(para);
        p.setVerticalAlignment(Element.ALIGN_MIDDLE);

        return p;
    }

    /**
     * Adds six left-aligned 5 pt contact lines as ordinary flowing paragraphs, so they follow the
     * last spacer table rather than sitting at a fixed page position. A DocumentException from
     * document.add propagates to the handler in generatePDF.
     */
    @Override
    protected void addFooter() throws DocumentException {

        Paragraph p = new Paragraph("Acme Vida S.A. | CNPJ/MF 92.863.505/0001-06 | Reg. SUSEP 694-7", microFont);
        p.setAlignment(Paragraph.ALIGN_LEFT);
        this.document.add(p);

        p = new Paragraph("Rua Exemplo, 100 - Centro | CEP 00000-000 | Cidade Exemplo-SP", microFont);
        p.setAlignment(Paragraph.ALIGN_LEFT);
        this.document.add(p);

        p = new Paragraph("Atendimento Nacional: 0800 000 0001", microFont);
        p.setAlignment(Paragraph.ALIGN_LEFT);
        this.document.add(p);

        p = new Paragraph("Atendimento ao Deficiente Auditivo: 0800 000 0002", microFont);
        p.setAlignment(Paragraph.ALIGN_LEFT);
        this.document.add(p);

        p = new Paragraph("Ouvidoria: acesse www.acmevida.example/ouvidoria ou ligue 0800 000 0003", microFont);
        p.setAlignment(Paragraph.ALIGN_LEFT);
        this.document.add(p);

        p = new Paragraph("www.acmevida.example", microFont);
        p.setAlignment(Paragraph.ALIGN_LEFT);
        this.document.add(p);
    }

    /**
     * Adds a borderless two-cell table of blank 6 pt lines with 20 points of spacing before it. A
     * DocumentException is printed and ignored, so generation continues without that spacer.
     */
    private void addSpaces() {

        // This will create an empty space
        PdfPTable temp = new PdfPTable(2);
        temp.setWidthPercentage(100);
        temp.setSpacingBefore(20);

        Paragraph spacing = new Paragraph(" ", smallFont);
        PdfPCell p = new PdfPCell(spacing);
        p.setBorder(Rectangle.NO_BORDER);
        temp.addCell(p);

        Paragraph spacing2 = new Paragraph(" ", smallFont);
        p = new PdfPCell(spacing2);
        p.setBorder(Rectangle.NO_BORDER);
        temp.addCell(p);

        try {
            this.document.add(temp);
        } catch (DocumentException e) {
            e.printStackTrace();
        }

    }


}
