/*
 * Lays out a group life insurance proposal for a company as one PDF page, filled from a
 * MultiVidaModel and drawn with checkbox images. generatePDF is the entry point. It stores the
 * document, adds the header, and indexes the proposal's coverage types into coberturasMap. It then
 * adds six full-width tables in order (stipulant data, plan data, coverage grid, billing,
 * important notes, broker data) and ends with the footer. The getTable methods each build a nested
 * PdfPTable that generatePDF wraps in a cell, and several of them read coberturasMap, so they
 * depend on generatePDF having filled it first. State lives in one shared instance whose context
 * and proposal are replaced by each getInstance call.
 */
package br.com.garvizo.vida.coletivo.multivida;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import br.com.garvizo.R;
import br.com.garvizo.dataitems.ItemCobertura;
import br.com.garvizo.model.MultiVidaModel;
import br.com.garvizo.util.Mask;
import br.com.garvizo.vida.VidaPDF;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * Fonts, the document field, addHeader and addFooter are not declared here and so come from
 * VidaPDF. This subclass supplies the context, the proposal and the title through the overridden
 * hooks, and builds the page body itself.
 */
public class MultiVidaEmpresaPDF extends VidaPDF<MultiVidaModel> {
    /**
     * Created once, when the class loads, and handed out by every getInstance call, so there is
     * exactly one builder. Whichever getInstance call ran last decides the context and proposal
     * that the next generatePDF reads.
     */
    private static MultiVidaEmpresaPDF instance = new MultiVidaEmpresaPDF();

    /**
     * Writes the context into the static field and the proposal into the shared instance before
     * returning it. Call this before generatePDF, because every table method reads proposta and
     * the checkbox loaders read the context's resources.
     */
    public static MultiVidaEmpresaPDF getInstance(Context context, MultiVidaModel proposta) {
        MultiVidaEmpresaPDF.mContext = context;
        instance.proposta = proposta;
        return instance;
    }

    /**
     * Static, so it is shared by all uses of the class. It is read only through getContext, whose
     * resources are needed to decode the checkbox drawables.
     */
    private static Context mContext;
    private MultiVidaModel proposta;

    /**
     * Both overrides just hand back what getInstance stored, so inherited code and the methods
     * here see the same context and proposal.
     */
    @Override
    protected Context getContext() {
        return mContext;
    }

    @Override
    protected MultiVidaModel getProposta() {
        return proposta;
    }

    /**
     * Used as a set: each coverage type string is both key and value, and the table methods only
     * call containsKey on it. It stays null until generatePDF fills it, so getTableTitularVg,
     * getTableConjugeVg, getTableTitularAPC or getTableFilhos called before that would throw a
     * NullPointerException.
     */
    private HashMap<String, String> coberturasMap;

    @Override
    public void generatePDF(PdfWriter writer, Document document) {
        // Any exception from here on stops the page after the last table already added to the
        // document. That includes a null field in the proposal or a short plan string. The footer
        // is then never added, and the error is logged and rethrown to the caller.
        try {
            // Assigned before addHeader so that any inherited code reading this field writes to
            // the page being built rather than a document from an earlier call.
            this.document = document;
            this.addHeader();

            // Rebuilt on every call so coverages from a previously rendered proposal cannot leave
            // boxes checked. Duplicate types collapse into one key: the items IEA, IPDF, IEA give
            // the keys {IEA, IPDF}.
            coberturasMap = new HashMap<String, String>();
            for (ItemCobertura item : proposta.getItemsCobertura()) {
                coberturasMap.put(item.getTipo(), item.getTipo());
            }

            // Two columns in a 2:1 ratio, so at 100% width the left column takes two thirds. Rows
            // are the title, the contract-type label, the nested contract options, then the label
            // and value rows for name and tax id, and the label and value rows for activity and
            // activity code.
            PdfPTable table1 = new PdfPTable(2);
            table1.setWidthPercentage(100);
            table1.setWidths(new float[]{2f, 1f});

            Paragraph dadosEstipulanteTitulo = new Paragraph("Dados do Estipulante", smallFontBold);
            PdfPCell dadosEstipulanteTituloCelula = new PdfPCell(dadosEstipulanteTitulo);
            dadosEstipulanteTituloCelula.setBorder(Rectangle.NO_BORDER);
            // In this PDF library a positive side width, set after setBorder(NO_BORDER), switches
            // on just that side. The order matters throughout the file: a setBorder call made
            // after the width calls would replace the enabled sides.
            dadosEstipulanteTituloCelula.setBorderWidthBottom(1);
            dadosEstipulanteTituloCelula.setColspan(2);

            table1.addCell(dadosEstipulanteTituloCelula);

            //Option to Contratação
            Paragraph contratacao = new Paragraph("Contratação", smallFont7);
            PdfPCell contratacaoCell = new PdfPCell(contratacao);
            contratacaoCell.setBorder(Rectangle.NO_BORDER);
            contratacaoCell.setColspan(2);
            table1.addCell(contratacaoCell);

            // Nested as a full-width cell so its own 1:3 columns do not have to line up with
            // table1's 2:1 grid.
            PdfPTable table1Row2 = this.getTableContratacao();
            table1Row2.setSpacingAfter(3);
            PdfPCell table1Row2Cell = new PdfPCell(table1Row2);
            table1Row2Cell.setBorder(PdfPCell.NO_BORDER);
            table1Row2Cell.setColspan(2);

            table1.addCell(table1Row2Cell);

            Paragraph razaoSocial = new Paragraph("Razão Social", smallFont7);
            PdfPCell razaoSocialCell = new PdfPCell(razaoSocial);
            razaoSocialCell.setBorder(Rectangle.NO_BORDER);
            razaoSocialCell.setBorderWidthTop(1);
            // The right border on each left-hand cell draws the vertical divider between the two
            // columns, and the top border separates this label row from the contract options
            // above.
            razaoSocialCell.setBorderWidthRight(1);

            table1.addCell(razaoSocialCell);

            Paragraph cnpjCei = new Paragraph("CNPJ / CEI", smallFont7);
            PdfPCell cnpjCeiCell = new PdfPCell(cnpjCei);
            cnpjCeiCell.setBorder(Rectangle.NO_BORDER);
            cnpjCeiCell.setBorderWidthTop(1);

            table1.addCell(cnpjCeiCell);

            //Values Razão Social
            Paragraph razaoSocialParagraph = new Paragraph(proposta.getProponente(), smallFont);
            PdfPCell razaoSocialCellValue = new PdfPCell(razaoSocialParagraph);
            razaoSocialCellValue.setBorder(Rectangle.NO_BORDER);
            razaoSocialCellValue.setBorderWidthRight(1);

            table1.addCell(razaoSocialCellValue);

            //Values CNPJ/CEI
            Paragraph cnpjCeiParagraph = new Paragraph(proposta.getCNPJ(), smallFont);
            PdfPCell cnpjCeiCellValue = new PdfPCell(cnpjCeiParagraph);
            cnpjCeiCellValue.setBorder(Rectangle.NO_BORDER);

            table1.addCell(cnpjCeiCellValue);

            //Atividade
            Paragraph atividade = new Paragraph("Atividade", smallFont7);
            PdfPCell atividadeCell = new PdfPCell(atividade);
            atividadeCell.setBorder(Rectangle.NO_BORDER);
            atividadeCell.setBorderWidthTop(1);
            atividadeCell.setBorderWidthRight(1);

            table1.addCell(atividadeCell);

            //Cod Atividade
            Paragraph codAtividade = new Paragraph("Código de Atividade", smallFont7);
            PdfPCell codAtividadeCell = new PdfPCell(codAtividade);
            codAtividadeCell.setBorder(Rectangle.NO_BORDER);
            codAtividadeCell.setBorderWidthTop(1);

            table1.addCell(codAtividadeCell);

            //Values Atividade
            Paragraph atividadeValues = new Paragraph(proposta.getAtividade(), smallFont);
            PdfPCell atividadeValuesCell = new PdfPCell(atividadeValues);
            atividadeValuesCell.setBorder(Rectangle.NO_BORDER);
            atividadeValuesCell.setBorderWidthRight(1);
            // The bottom borders on these last two value cells close the stipulant block before
            // table2 starts below it.
            atividadeValuesCell.setBorderWidthBottom(1);

            table1.addCell(atividadeValuesCell);

            //Values Cod Atividade
            Paragraph codAtividadeValues = new Paragraph(proposta.getCNAE(), smallFont);
            PdfPCell codAtividadeValuesCell = new PdfPCell(codAtividadeValues);
            codAtividadeValuesCell.setBorder(Rectangle.NO_BORDER);
            codAtividadeValuesCell.setBorderWidthBottom(1);

            table1.addCell(codAtividadeValuesCell);

            document.add(table1);

            // Weights 1, 3, 1.3 and 5.5 add up to 10.8, so the observation column gets 5.5/10.8,
            // about 51% of the width. Row one is the title spanning all four columns. Row two
            // holds three labels plus the observation box, and row three holds the three values
            // beside that box.
            PdfPTable table2 = new PdfPTable(4);
            table2.setWidthPercentage(100);
            table2.setWidths(new float[]{1f, 3f, 1.3f, 5.5f});

            Paragraph dadosPlanoTitulo = new Paragraph("Dados do Plano", smallFontBold);
            PdfPCell dadosPlanoTituloCelula = new PdfPCell(dadosPlanoTitulo);
            dadosPlanoTituloCelula.setBorder(Rectangle.NO_BORDER);
            dadosPlanoTituloCelula.setBorderWidthBottom(1);
            dadosPlanoTituloCelula.setColspan(4);

            table2.addCell(dadosPlanoTituloCelula);

            //Plano
            Paragraph plano = new Paragraph("Plano", smallFont7);
            PdfPCell planoCell = new PdfPCell(plano);
            planoCell.setBorder(Rectangle.NO_BORDER);
            planoCell.setBorderWidthRight(1);

            table2.addCell(planoCell);

            //Taxa Mensal Comercial do Plano por Mil
            Paragraph taxaMensalComercial = new Paragraph("Taxa Mensal Comercial do Plano por Mil", smallFont7);
            PdfPCell taxaMensalComercialCell = new PdfPCell(taxaMensalComercial);
            taxaMensalComercialCell.setBorder(Rectangle.NO_BORDER);
            taxaMensalComercialCell.setBorderWidthRight(1);

            table2.addCell(taxaMensalComercialCell);

            //Fator
            Paragraph fator = new Paragraph("Fator", smallFont7);
            PdfPCell fatorCell = new PdfPCell(fator);
            fatorCell.setBorder(Rectangle.NO_BORDER);
            fatorCell.setBorderWidthRight(1);

            table2.addCell(fatorCell);

            //Cell table Obs
            PdfPTable tableObs = new PdfPTable(1);
            // The note box is only 80% of its cell's width, and the spacing above pushes it down
            // beside the labels instead of against the title line.
            tableObs.setWidthPercentage(80);
            tableObs.setSpacingBefore(10);

            // Both note lines go into one cell through addElement, so each is laid out as its own
            // paragraph and wraps inside the 80% box.
            PdfPCell tableObCell = new PdfPCell();

            Paragraph obsParagraph1 = new Paragraph("Obs: O percentual definido para as garantias de Cônjuge e FIlhos será aplicado sobre as garantias dos", microFont);
            tableObCell.setBorder(Rectangle.NO_BORDER);
            tableObCell.addElement(obsParagraph1);

            Paragraph obsParagraph2 = new Paragraph("funcionários, sócios e diretores.", microFont);
            tableObCell.setBorder(Rectangle.NO_BORDER);
            tableObCell.addElement(obsParagraph2);

            tableObs.addCell(tableObCell);

            PdfPCell tableObsCell = new PdfPCell(tableObs);
            tableObsCell.setBorder(Rectangle.NO_BORDER);
            tableObsCell.setBorderWidthBottom(1);
            // The span of two rows keeps the fourth column occupied in the value row as well. The
            // value row below adds only three cells and relies on this span to fill its fourth
            // column.
            tableObsCell.setRowspan(2);

            table2.addCell(tableObsCell);

            //Plano Value
            Paragraph planoValue = new Paragraph(proposta.getPlano() != null ? proposta.getPlano().substring(6, 8) : "", smallFont);
            PdfPCell planoValueCell = new PdfPCell(planoValue);
            planoValueCell.setBorder(Rectangle.NO_BORDER);
            planoValueCell.setPaddingLeft(12);
            planoValueCell.setBorderWidthRight(1);
            planoValueCell.setBorderWidthBottom(1);

            table2.addCell(planoValueCell);

            //Taxa Mensal Comercial do Plano por Mil Value
            Paragraph taxaMensalComercialValue = new Paragraph(String.format("%.4f", proposta.getTaxaComercial()), smallFont);
            PdfPCell taxaMensalComercialValueCell = new PdfPCell(taxaMensalComercialValue);
            taxaMensalComercialValueCell.setBorder(Rectangle.NO_BORDER);
            taxaMensalComercialValueCell.setBorderWidthRight(1);
            taxaMensalComercialValueCell.setBorderWidthBottom(1);

            table2.addCell(taxaMensalComercialValueCell);

            //Fator Value
            Paragraph fatorValue = new Paragraph(proposta.getItemFator().getDisplayText(), smallFont);
            PdfPCell fatorValueCell = new PdfPCell(fatorValue);
            fatorValueCell.setBorder(Rectangle.NO_BORDER);
            fatorValueCell.setBorderWidthRight(1);
            fatorValueCell.setBorderWidthBottom(1);

            table2.addCell(fatorValueCell);

            document.add(table2);

            // Columns weighted 1.5:1:1. The capital cell spans three rows in column three. Row one
            // is titular VG and spouse. Row two is titular APC and children. Row three is the
            // coverage grid spanning columns one and two. Rows two and three therefore need only
            // two columns' worth of cells each.
            PdfPTable table3 = new PdfPTable(3);
            table3.setWidthPercentage(100);
            table3.setWidths(new float[]{1.5f, 1f, 1f});

            // Column 1
            PdfPCell table3Cell1 = new PdfPCell(this.getTableTitularVg());
            table3Cell1.setBorder(Rectangle.NO_BORDER);
            table3Cell1.setBorderWidthRight(1);

            table3.addCell(table3Cell1);

            //Column 2
            PdfPCell table3Cell2 = new PdfPCell(this.getTableConjugeVg());
            table3Cell2.setBorder(Rectangle.NO_BORDER);
            table3Cell2.setBorderWidthRight(1);
            // Zero widths disable the left and top sides, leaving only the right divider next to
            // the capital column.
            table3Cell2.setBorderWidthLeft(0);
            table3Cell2.setBorderWidthTop(0);

            table3.addCell(table3Cell2);

            //Column 3
            PdfPCell table3Cell3 = new PdfPCell(this.getTableCapitalSegurado());
            table3Cell3.setBorder(Rectangle.NO_BORDER);
            table3Cell3.setRowspan(3);
            table3Cell3.setBorderWidthBottom(1);

            table3.addCell(table3Cell3);

            //Titular APC
            PdfPCell table3Cell5 = new PdfPCell(this.getTableTitularAPC());
            table3Cell5.setBorder(Rectangle.NO_BORDER);
            table3Cell5.setBorderWidthRight(1);
            table3Cell5.setBorderWidthTop(1);

            table3.addCell(table3Cell5);

            //Column filhos
            PdfPCell table3Cell6 = new PdfPCell(this.getTableFilhos());
            table3Cell6.setBorder(Rectangle.NO_BORDER);
            table3Cell6.setBorderWidthRight(1);
            table3Cell6.setBorderWidthTop(1);

            table3.addCell(table3Cell6);

            //Column coberturas, with colspan 2 beside the rowspan of the third column
            PdfPCell table3Cell7 = new PdfPCell(this.getTableCoberturas());
            table3Cell7.setBorder(Rectangle.NO_BORDER);
            table3Cell7.setColspan(2);
            table3Cell7.setBorderWidthRight(1);
            table3Cell7.setBorderWidthTop(1);

            table3.addCell(table3Cell7);

            document.add(table3);

            // Two equal columns under a bold title spanning both. The periodicity block sits on
            // the left with a right divider, and the payment block on the right.
            PdfPTable table4 = new PdfPTable(2);
            table4.setWidthPercentage(100);

            //Dados de Cobrança, full width
            Paragraph dadosCobranca = new Paragraph(" Dados de Cobrança", smallFontBold);
            PdfPCell dadosCobrancaCell = new PdfPCell(dadosCobranca);
            dadosCobrancaCell.setBorder(Rectangle.NO_BORDER);
            dadosCobrancaCell.setPaddingBottom(4);
            dadosCobrancaCell.setBorderWidthBottom(1);
            dadosCobrancaCell.setColspan(2);

            table4.addCell(dadosCobrancaCell);

            //Table Periodicidade para cobrança
            PdfPCell tablePeriodiocidadeCell = new PdfPCell(this.getTablePeridiocidadeCobranca(3));
            tablePeriodiocidadeCell.setBorder(Rectangle.NO_BORDER);
            tablePeriodiocidadeCell.setBorderWidthRight(1);
            tablePeriodiocidadeCell.setBorderWidthBottom(1);

            table4.addCell(tablePeriodiocidadeCell);

            //Table Forma de pagamento
            PdfPCell tableFormaPagamentoCell = new PdfPCell(this.getTableFormaPagamento(2, "teste@teste.com"));
            tableFormaPagamentoCell.setBorder(Rectangle.NO_BORDER);
            tableFormaPagamentoCell.setBorderWidthBottom(1);

            table4.addCell(tableFormaPagamentoCell);

            document.add(table4);

            // Two equal columns: the title spans both, notes 1 to 3 go on the left and notes 4 to
            // 9 on the right, then two rows of blank cells follow.
            PdfPTable table5 = new PdfPTable(2);
            table5.setWidthPercentage(100);

            //Observações Importantes, full width
            PdfPCell obsImportCell = new PdfPCell();

            Paragraph obsImport = new Paragraph("Observações Importantes", smallFontBold);
            obsImportCell.addElement(obsImport);
            obsImportCell.setPaddingBottom(4);
            obsImportCell.setColspan(2);
            //Bottom border only
            obsImportCell.setBorder(PdfPCell.BOTTOM);
            obsImportCell.setBorderWidthBottom(1);

            table5.addCell(obsImportCell);

            //Left column
            PdfPCell obsLeftCell = new PdfPCell();

            Paragraph obsHeaderLeft1 = new Paragraph("1. Aceitação sujeita a análise prévia da Unimed Seguradora.", microFont);
            obsLeftCell.addElement(obsHeaderLeft1);

            Paragraph obsHeaderLeft2 = new Paragraph("2. Poderá ser segurado toda pessoa física que esteja em plena atividade laborativa e que tenha vínculo empregatício com a empresa (funcionários, sócios, diretores, estagiários e prestadores de serviços).", microFont);
            obsLeftCell.addElement(obsHeaderLeft2);

            Paragraph obsHeaderLeft3 = new Paragraph("3. Os proponentes deverão preencher a proposta de adesão individual quando o seguro for parcialmente contributário e/ou quando o capital contratado for igual ou superior a R$ 100.000,00. Para os demais, enviar arquivo de movimentação contendo: nome, CPF, sexo, data de nascimento e Capital Segurado de todos os funcionários, sócios, diretores, estagiários e prestadores de serviços.", microFont);
            obsLeftCell.addElement(obsHeaderLeft3);

            obsLeftCell.setBorder(Rectangle.NO_BORDER);
            // The large right padding narrows the text area inside each half, so the long notes
            // wrap well before the column edge.
            obsLeftCell.setPaddingRight(75);

            table5.addCell(obsLeftCell);

            //Rigth column
            PdfPCell obsRightCell = new PdfPCell();

            Paragraph obsHeaderRight1 = new Paragraph("4. No caso de capital segurado escalonado, o maior capital segurado do grupo não poderá superar o menor em mais de 10 vezes.", microFont);
            obsRightCell.addElement(obsHeaderRight1);

            Paragraph obsHeaderRight2 = new Paragraph("5. O percentual de funcionários, sócios, diretores, estagiários e prestadores de serviços com idade superior a 65 anos está limitado a 10% do grupo, observado o limite etário máximo de cada produto.", microFont);
            obsRightCell.addElement(obsHeaderRight2);

            Paragraph obsHeaderRight3 = new Paragraph("6. Quando contratado, o início de vigência do seguro será a partir do 1º (primeiro) dia do mês subsequente ao da inclusão dos funcionários, sócios, diretores, estagiários e prestadores de serviços na apólice.", microFont);
            obsRightCell.addElement(obsHeaderRight3);

            Paragraph obsHeaderRight4 = new Paragraph("7. A Assistência Corporate é exclusiva para o Estipulante.", microFont);
            obsRightCell.addElement(obsHeaderRight4);

            Paragraph obsHeaderRight5 = new Paragraph("8. O prêmio mínimo para envio de fatura por E-mail é de R$ 35,00.", microFont);
            obsRightCell.addElement(obsHeaderRight5);

            Paragraph obsHeaderRight6 = new Paragraph("9. O Capital Segurado Individual está limitado até 60 anos - R$ 400.000,00 e acima de 60 anos até 70 anos - R$ 150.000,00.", microFont);
            obsRightCell.addElement(obsHeaderRight6);

            obsRightCell.setBorder(Rectangle.NO_BORDER);
            obsRightCell.setPaddingRight(75);

            table5.addCell(obsRightCell);

            //Double column name spaces
            PdfPCell space1 = new PdfPCell();
            space1.addElement(new Paragraph(" ", microFont));
            space1.setBorder(Rectangle.NO_BORDER);

            table5.addCell(space1);

            PdfPCell space2 = new PdfPCell();
            space2.addElement(new Paragraph(" ", microFont));
            space2.setBorder(Rectangle.NO_BORDER);

            table5.addCell(space2);

            PdfPCell space3 = new PdfPCell();
            space3.addElement(new Paragraph(" ", microFont));
            space3.setBorder(Rectangle.BOTTOM);
            space3.setBorderWidthBottom(1);

            table5.addCell(space3);

            PdfPCell space4 = new PdfPCell();
            space4.addElement(new Paragraph(" ", microFont));
            space4.setBorder(Rectangle.BOTTOM);
            space4.setBorderWidthBottom(1);

            table5.addCell(space4);

            document.add(table5);

            // The weights add up to 1.0, so the broker code gets 15% of the width, the SUSEP
            // number 25% and the broker name 60%.
            PdfPTable table6 = new PdfPTable(3);
            table6.setWidthPercentage(100);
            table6.setWidths(new float[]{0.15f, 0.25f, 0.6f});

            PdfPCell dadosCorretorCell = new PdfPCell();

            Paragraph dadosCorretor = new Paragraph("Dados do Corretor", smallFontBold);
            dadosCorretorCell.addElement(dadosCorretor);
            dadosCorretorCell.setColspan(3);
            dadosCorretorCell.setBorder(Rectangle.NO_BORDER);
            dadosCorretorCell.setPaddingBottom(2);
            // This setBorder replaces the earlier NO_BORDER, so the header keeps only its bottom
            // line, and setBorderWidthBottom then sets its width.
            dadosCorretorCell.setBorder(Rectangle.BOTTOM);
            dadosCorretorCell.setBorderWidthBottom(1);

            table6.addCell(dadosCorretorCell);

            //Cod Corretor
            PdfPCell codCorretorLabelCell = new PdfPCell();

            Paragraph codCorretorLabel = new Paragraph("Código Corretor", smallFont7);
            codCorretorLabelCell.addElement(codCorretorLabel);
            codCorretorLabelCell.setBorder(Rectangle.NO_BORDER);
            codCorretorLabelCell.setPaddingLeft(5);
            codCorretorLabelCell.setBorder(Rectangle.RIGHT);
            codCorretorLabelCell.setBorderWidthRight(1);

            table6.addCell(codCorretorLabelCell);

            //Susep Corretor
            PdfPCell susepCorretorCell = new PdfPCell();

            Paragraph susepCorretor = new Paragraph("SUSEP Corretor", smallFont7);
            susepCorretorCell.addElement(susepCorretor);
            susepCorretorCell.setBorder(Rectangle.NO_BORDER);
            susepCorretorCell.setPaddingLeft(5);
            susepCorretorCell.setBorder(Rectangle.RIGHT);
            susepCorretorCell.setBorderWidthRight(1);

            table6.addCell(susepCorretorCell);

            //NOME CORRETOR
            PdfPCell nomeCorretorLabelCell = new PdfPCell();

            Paragraph nomeCorretorLabel = new Paragraph("Nome Corretor", smallFont7);
            nomeCorretorLabelCell.addElement(nomeCorretorLabel);
            nomeCorretorLabelCell.setBorder(Rectangle.NO_BORDER);
            nomeCorretorLabelCell.setPaddingLeft(5);

            table6.addCell(nomeCorretorLabelCell);

            //Cod Corretor values
            PdfPCell codCorretorCell = new PdfPCell();

            Paragraph codCorretorValue = new Paragraph("1", smallFont);
            codCorretorCell.addElement(codCorretorValue);
            codCorretorCell.setBorder(Rectangle.NO_BORDER);
            codCorretorCell.setPaddingLeft(5);
            // The negative top padding pulls each value up toward its label, and the bottom
            // padding leaves room above the closing line.
            codCorretorCell.setPaddingTop(-3);
            codCorretorCell.setPaddingBottom(4);
            codCorretorCell.setBorder(Rectangle.RIGHT);
            codCorretorCell.setBorderWidthRight(1);
            codCorretorCell.setBorderWidthBottom(1);

            table6.addCell(codCorretorCell);

            //Susep Corretor
            PdfPCell susepCorretorValueCell = new PdfPCell();

            Paragraph susepCorretorValue = new Paragraph("2", smallFont);
            susepCorretorValueCell.addElement(susepCorretorValue);
            susepCorretorValueCell.setBorder(Rectangle.NO_BORDER);
            susepCorretorValueCell.setPaddingLeft(5);
            susepCorretorValueCell.setPaddingTop(-3);
            susepCorretorValueCell.setPaddingBottom(4);
            susepCorretorValueCell.setBorderWidthRight(1);
            susepCorretorValueCell.setBorderWidthBottom(1);

            table6.addCell(susepCorretorValueCell);

            //NOME CORRETOR Value
            PdfPCell nomeCorretorValue = new PdfPCell();

            Paragraph nomeCorretorParagraph = new Paragraph("NOME CORRETOR", smallFont);
            nomeCorretorValue.addElement(nomeCorretorParagraph);
            nomeCorretorValue.setBorder(Rectangle.NO_BORDER);
            nomeCorretorValue.setPaddingLeft(5);
            nomeCorretorValue.setPaddingTop(-3);
            nomeCorretorValue.setPaddingBottom(4);
            nomeCorretorValue.setBorder(Rectangle.BOTTOM);
            nomeCorretorValue.setBorderWidthBottom(1);

            table6.addCell(nomeCorretorValue);

            document.add(table6);

            this.addFooter();
        } catch (Exception erro) {
            // Some exceptions carry no message, so a fallback text is logged instead of null,
            // which Log.e does not accept. The exception is then rethrown wrapped, so the caller
            // sees the failure with the original as its cause.
            Log.e("HTML parse", erro.getMessage() != null ? erro.getMessage() : "Erro Generico");
            throw new RuntimeException(erro);
        }
    }

    /**
     * Six period names in the order they appear on the form. getTablePeridiocidadeCobranca
     * compares each one, by exact and case-sensitive text, with the proposal's periodicity display
     * text.
     */
    private String[] getPeriodosCobranca() {
        String[] ret = {"Mensal", "Bimestral", "Trimestral", "Quadrimestral", "Semestral", "Anual"};
        return ret;
    }

    /**
     * Builds a six-column row: a header spanning all six columns, then one checkbox per period. At
     * most one box is checked, because the names are all different. A display text matching none
     * of them, such as a lower-case mensal, leaves every box empty.
     */
    private PdfPTable getTablePeridiocidadeCobranca(int marcado) {
        PdfPTable periodo = new PdfPTable(6);
        periodo.setWidthPercentage(100);

        try {
            // setWidths throws DocumentException only when the number of weights differs from the
            // column count. It is caught here so the table falls back to equal widths instead of
            // failing the page.
            periodo.setWidths(new float[]{0.8f, 1f, 1f, 1.3f, 1f, 0.8f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        PdfPCell header = new PdfPCell(new Phrase("Periodicidade para cobrança", smallFont7));
        header.setColspan(6);
        header.setBorder(Rectangle.NO_BORDER);

        periodo.addCell(header);

        PdfPCell check = null;
        String[] especificacoes = this.getPeriodosCobranca();
        for (int i = 1; i <= 6; i++) {
            // The loop counts from 1 to 6 while the array is indexed from 0, so i - 1 maps i = 1
            // to Mensal and i = 6 to Anual.
            if (proposta.getItemPeriodicidade().getDisplayText().equals(especificacoes[i - 1])) {
                check = this.getCheckOption(true, especificacoes[i - 1], microFont);
            } else {
                check = this.getCheckOption(false, especificacoes[i - 1], microFont);
            }
            check.setBorder(Rectangle.NO_BORDER);
            // The negative top padding tucks the row of options up under the header line.
            check.setPaddingTop(-7);
            periodo.addCell(check);
        }

        periodo.setSpacingAfter(6);

        return periodo;
    }

    /**
     * Three columns weighted 0.3, 0.3 and 0.4. The header fills two columns, and this library
     * trims a colspan to the columns left in the row, so the E-mail label falls into the third
     * column. It sits above the e-mail text that closes the next row, after the two invoice
     * options.
     */
    private PdfPTable getTableFormaPagamento(int marcado, String email) {
        PdfPTable pagamentoTable = new PdfPTable(3);
        pagamentoTable.setWidthPercentage(100);
        try {
            pagamentoTable.setWidths(new float[]{0.3f, 0.3f, 0.4f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        PdfPCell header = new PdfPCell(new Phrase("Forma de Pagamento", smallFont7));
        header.setColspan(2);
        header.setBorder(Rectangle.NO_BORDER);
        pagamentoTable.addCell(header);

        //Now detail email label
        PdfPCell emailLabel = new PdfPCell(new Phrase("E-mail", microFont));
        emailLabel.setColspan(2);
        emailLabel.setBorder(Rectangle.NO_BORDER);
        pagamentoTable.addCell(emailLabel);

        PdfPCell check = null;
        String[] especificacoes = {"Fatura via Correio", "Fatura via E-mail"};
        for (int i = 1; i <= 2; i++) {
            // The marked option is fixed by position: i == 2 checks the e-mail invoice and the
            // postal invoice is always unchecked, whatever the proposal holds.
            if (i == 2) {
                check = this.getCheckOption(true, especificacoes[i - 1], microFont);
            } else {
                check = this.getCheckOption(false, especificacoes[i - 1], microFont);
            }
            check.setBorder(Rectangle.NO_BORDER);
            check.setPaddingTop(-7);
            pagamentoTable.addCell(check);
        }

        PdfPCell emailCell = new PdfPCell(new Phrase(email, microFont));
        emailCell.setBorder(Rectangle.NO_BORDER);
        emailCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        pagamentoTable.addCell(emailCell);

        pagamentoTable.setSpacingAfter(6);

        return pagamentoTable;
    }

    /**
     * Two columns weighted 1:3 holding the new-contract option, always checked, and the transfer
     * option, always unchecked. The proposal is not read here.
     */
    public PdfPTable getTableContratacao() {

        //table with 2 cols
        PdfPTable daContratacao = new PdfPTable(2);
        daContratacao.setWidthPercentage(100);
        try {
            daContratacao.setWidths(new float[]{1f, 3f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        //nova marked
        PdfPCell pacNovaCell = this.getCheckOption(true, "Nova", smallFont);
        pacNovaCell.setBorder(Rectangle.NO_BORDER);
        pacNovaCell.setPaddingTop(-6);
        pacNovaCell.setPaddingLeft(8);
        daContratacao.addCell(pacNovaCell);

        //transferencia unmarked
        PdfPCell pacTransferenciaCell = this.getCheckOption(false, " Transferência (Será necessário anexar a última relação de pessoas e cópia de apólice)", smallFont);
        pacTransferenciaCell.setBorder(Rectangle.NO_BORDER);
        pacTransferenciaCell.setPaddingTop(-6);
        pacTransferenciaCell.setPaddingLeft(8);
        daContratacao.addCell(pacTransferenciaCell);

        //Transform this table into a cell
        PdfPCell table1Row2 = new PdfPCell(daContratacao);
        table1Row2.setBorder(Rectangle.NO_BORDER);

        return daContratacao;
    }

    /**
     * Four columns weighted 1:3:3:3. Row one is the label spanning all four columns. The VG cell
     * spans rows two and three in column one. Row two then holds the death, IEA and IPDF options
     * in columns two to four, and row three holds the IPA option spanning those three columns.
     */
    public PdfPTable getTableTitularVg() {
        //table with 4 cols
        PdfPTable titularVg = new PdfPTable(4);
        titularVg.setWidthPercentage(100);
        try {
            titularVg.setWidths(new float[]{1f, 3f, 3f, 3f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        //Titular label
        Paragraph titularP = new Paragraph(" Titular", smallFont);
        PdfPCell titularPCell = new PdfPCell(titularP);
        titularPCell.setBorder(Rectangle.NO_BORDER);
        titularPCell.setColspan(4);
        titularVg.addCell(titularPCell);

        //Second row
        Paragraph ref = new Paragraph(" VG", microFont);
        ref.setAlignment(Element.ALIGN_MIDDLE);
        PdfPCell refCell = new PdfPCell(ref);
        refCell.setBorder(Rectangle.NO_BORDER);
        refCell.setPaddingTop(-4);
        refCell.setRowspan(2);
        refCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        titularVg.addCell(refCell);

        // Each box is checked by an exact key lookup in coberturasMap. The key is the coverage
        // type text from the proposal items, which can differ from the label printed here, for
        // example a key with the suffix (Básica) printed as Morte.
        PdfPCell row2Cell1 = this.getCheckOption(coberturasMap.containsKey("Morte (Básica)"), "Morte", microFont);
        row2Cell1.setBorder(Rectangle.NO_BORDER);
        row2Cell1.setPaddingTop(-4);
        titularVg.addCell(row2Cell1);

        PdfPCell row2Cell2 = this.getCheckOption(coberturasMap.containsKey("IEA"), "IEA", microFont);
        row2Cell2.setBorder(Rectangle.NO_BORDER);
        row2Cell2.setPaddingTop(-4);
        titularVg.addCell(row2Cell2);

        PdfPCell row3Cell1 = this.getCheckOption(coberturasMap.containsKey("IPDF"), "IPDF 100%", microFont);
        row3Cell1.setBorder(Rectangle.NO_BORDER);
        row3Cell1.setPaddingTop(-4);
        titularVg.addCell(row3Cell1);

        // Either the plain IPA type or the 200% variant checks this box. getTableTitularAPC uses
        // the same two keys, so the VG and APC IPA boxes are always checked together.
        PdfPCell row3Cell2 = this.getCheckOption(coberturasMap.containsKey("IPA 200%") || coberturasMap.containsKey("IPA"), "IPA (Total ou Parcial) 100%", microFont);
        row3Cell2.setPaddingTop(-6);
        row3Cell2.setColspan(3);
        row3Cell2.setBorder(Rectangle.NO_BORDER);
        titularVg.addCell(row3Cell2);

        titularVg.setSpacingAfter(4);

        return titularVg;
    }

    /**
     * Two columns weighted 1:5.5. The spouse label spans both, the VG cell spans the next two rows
     * in column one, and the death and IPA options stack in column two.
     */
    public PdfPTable getTableConjugeVg() {
        //table with 2 columns
        PdfPTable conjugeVg = new PdfPTable(2);
        conjugeVg.setWidthPercentage(100);

        try {
            conjugeVg.setWidths(new float[]{1f, 5.5f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        //Conjuge label
        Paragraph conjugeP = new Paragraph(" Cônjuge", smallFont);
        PdfPCell conjugePCell = new PdfPCell(conjugeP);
        conjugePCell.setBorder(Rectangle.NO_BORDER);
        conjugePCell.setColspan(2);
        conjugeVg.addCell(conjugePCell);

        //Second row
        Paragraph ref2 = new Paragraph(" VG", microFont);
        ref2.setAlignment(Element.ALIGN_MIDDLE);
        PdfPCell refCell2 = new PdfPCell(ref2);
        refCell2.setBorder(Rectangle.NO_BORDER);
        refCell2.setPaddingTop(-4);
        refCell2.setRowspan(2);
        refCell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        conjugeVg.addCell(refCell2);

        PdfPCell row2Cell2Col1 = this.getCheckOption(coberturasMap.containsKey("Cônj. Aut. 50% (Morte)") || coberturasMap.containsKey("Cônj. Aut. 50% (Morte)"), "Morte", microFont);
        row2Cell2Col1.setBorder(Rectangle.NO_BORDER);
        row2Cell2Col1.setPaddingTop(-4);
        conjugeVg.addCell(row2Cell2Col1);

        //Row 3
        PdfPCell row3Cell3Col1 = this.getCheckOption(coberturasMap.containsKey("IPA Cônjuge"), "IPA (Total ou Parcial)", microFont);
        row3Cell3Col1.setPaddingTop(-6);
        row3Cell3Col1.setBorder(Rectangle.NO_BORDER);
        conjugeVg.addCell(row3Cell3Col1);

        conjugeVg.setSpacingAfter(4);

        return conjugeVg;
    }

    /**
     * Two columns weighted 1:9: the label row, then the APC cell spanning two rows beside the
     * accidental death and IPA options.
     */
    public PdfPTable getTableTitularAPC() {
        //table with 2 columns
        PdfPTable titularApc = new PdfPTable(2);
        titularApc.setWidthPercentage(100);

        try {
            titularApc.setWidths(new float[]{1f, 9f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        //Titular label
        Paragraph titularApcP = new Paragraph(" Titular", smallFont);
        PdfPCell titularApcPCell = new PdfPCell(titularApcP);
        titularApcPCell.setBorder(Rectangle.NO_BORDER);
        titularApcPCell.setColspan(4);
        titularApc.addCell(titularApcPCell);

        //Second row
        Paragraph ref3 = new Paragraph(" APC", microFont);
        ref3.setAlignment(Element.ALIGN_MIDDLE);
        PdfPCell refCell3 = new PdfPCell(ref3);
        refCell3.setBorder(Rectangle.NO_BORDER);
        refCell3.setPaddingTop(-4);
        refCell3.setRowspan(2);
        refCell3.setVerticalAlignment(Element.ALIGN_MIDDLE);
        titularApc.addCell(refCell3);

        PdfPCell row2Cell3Col1 = this.getCheckOption(coberturasMap.containsKey("Morte Acidental"), "Morte Acidental", microFont);
        row2Cell3Col1.setBorder(Rectangle.NO_BORDER);
        row2Cell3Col1.setPaddingTop(-4);
        titularApc.addCell(row2Cell3Col1);

        //Row 3
        PdfPCell row3Cell4Col1 = this.getCheckOption(coberturasMap.containsKey("IPA 200%") || coberturasMap.containsKey("IPA"), "IPA (Total ou Parcial) 100%", microFont);
        row3Cell4Col1.setPaddingTop(-6);
        row3Cell4Col1.setBorder(Rectangle.NO_BORDER);
        titularApc.addCell(row3Cell4Col1);

        titularApc.setSpacingAfter(4);

        return titularApc;
    }

    /**
     * Same 1:5.5 layout as the spouse block. The death box is checked when either the 25% or the
     * 10% children death type is in coberturasMap. Row three holds a plain note instead of a
     * checkbox.
     */
    public PdfPTable getTableFilhos() {
        //table with 2 columns
        PdfPTable filhos = new PdfPTable(2);
        filhos.setWidthPercentage(100);

        try {
            filhos.setWidths(new float[]{1f, 5.5f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        //Filhos label
        Paragraph filhosP = new Paragraph(" Filhos", smallFont);
        PdfPCell filhosPCell = new PdfPCell(filhosP);
        filhosPCell.setBorder(Rectangle.NO_BORDER);
        filhosPCell.setColspan(2);
        filhos.addCell(filhosPCell);

        //Second row
        Paragraph ref4 = new Paragraph(" VG", microFont);
        ref4.setAlignment(Element.ALIGN_MIDDLE);
        PdfPCell refCell4 = new PdfPCell(ref4);
        refCell4.setBorder(Rectangle.NO_BORDER);
        refCell4.setPaddingTop(-4);
        refCell4.setRowspan(2);
        refCell4.setVerticalAlignment(Element.ALIGN_MIDDLE);
        filhos.addCell(refCell4);

        //Row2
        PdfPCell row2Cell3Col1 = this.getCheckOption(coberturasMap.containsKey("Filhos 25% (Morte)") || coberturasMap.containsKey("Filhos 10% (Morte)"), "Morte", microFont);
        row2Cell3Col1.setBorder(Rectangle.NO_BORDER);
        row2Cell3Col1.setPaddingTop(-6);
        filhos.addCell(row2Cell3Col1);

        //Row 3
        Paragraph row3Cell3Col1Paragraph = new Paragraph("(Só quando houver inclusão de Cônjuge)", microFont);
        PdfPCell row3Cell3Col1 = new PdfPCell(row3Cell3Col1Paragraph);
        row3Cell3Col1.setBorder(Rectangle.NO_BORDER);
        row3Cell3Col1.setPaddingTop(0);
        // The left padding of 16 lines the note up under the option text rather than under the
        // checkbox image.
        row3Cell3Col1.setPaddingLeft(16);
        filhos.addCell(row3Cell3Col1);

        return filhos;
    }

    /**
     * Two columns weighted 6.8:1. The left column stacks the options behind a right divider, and
     * the right column is headed by the premium label, with a blank cell beside each option. The
     * layout has eight rows: header, individual funeral, family funeral, travel, complementary
     * death, residential, computer and corporate assistance. A value cell is checked only when its
     * proposal field equals Contratada exactly.
     */
    public PdfPTable getTableCoberturas() {
        //table with 2 columns
        PdfPTable coberturas = new PdfPTable(2);
        coberturas.setWidthPercentage(100);

        try {
            coberturas.setWidths(new float[]{6.8f, 1f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        //Coberturas label
        Paragraph marqueParagraph = new Paragraph(" Marque com um \"x\" a(s) Cobertura(s) e Assistência(s) desejada(s)", microFont);
        PdfPCell marqueCell = new PdfPCell(marqueParagraph);
        marqueCell.setBorder(Rectangle.NO_BORDER);
        marqueCell.setBorderWidthRight(1);
        coberturas.addCell(marqueCell);

        Paragraph premioParagraph = new Paragraph(" Prêmio", microFont);
        premioParagraph.setAlignment(Element.ALIGN_RIGHT);
        PdfPCell premioCell = new PdfPCell(premioParagraph);
        premioCell.setBorder(Rectangle.NO_BORDER);
        premioCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        coberturas.addCell(premioCell);

        //Second line
        PdfPCell row2Col1 = new PdfPCell(this.getTableGarantiaFuneralIndiv());
        row2Col1.setBorder(Rectangle.NO_BORDER);
        row2Col1.setBorderWidthRight(1);
        coberturas.addCell(row2Col1);

        Paragraph emptyParagraph = new Paragraph(" ", microFont);
        PdfPCell emptyCell = new PdfPCell(emptyParagraph);
        emptyCell.setBorder(Rectangle.NO_BORDER);
        coberturas.addCell(emptyCell);

        //third line
        PdfPCell row2Col2 = new PdfPCell(this.getTableGarantiaFuneralFamil());
        row2Col2.setBorder(Rectangle.NO_BORDER);
        row2Col2.setBorderWidthRight(1);
        coberturas.addCell(row2Col2);

        coberturas.addCell(emptyCell);

        //Fourth line
        PdfPCell row2Col3 = new PdfPCell(this.getTableAssistViagem());
        row2Col3.setBorder(Rectangle.NO_BORDER);
        row2Col3.setBorderWidthRight(1);
        coberturas.addCell(row2Col3);

        coberturas.addCell(emptyCell);

        // equals is called on the proposal's value, so any text other than Contratada, including a
        // different case, leaves the box unchecked.
        PdfPCell morteCompPacCell = this.getCheckOption(proposta.getMorteComplementar().equals("Contratada"), "Morte Complementar", microFont);
        morteCompPacCell.setPaddingTop(-6);
        morteCompPacCell.setBorder(Rectangle.NO_BORDER);
        morteCompPacCell.setBorderWidthRight(1);
        coberturas.addCell(morteCompPacCell);

        coberturas.addCell(emptyCell);

        PdfPCell assitResPacCell = this.getCheckOption(proposta.getUnimedAssistResidencial().equals("Contratada"), "Assistência Residencial", microFont);
        assitResPacCell.setPaddingTop(-6);
        assitResPacCell.setBorder(Rectangle.NO_BORDER);
        assitResPacCell.setBorderWidthRight(1);
        coberturas.addCell(assitResPacCell);

        coberturas.addCell(emptyCell);

        PdfPCell assitMicComPacCell = this.getCheckOption(proposta.getUnimedAssistMicro().equals("Contratada"), "Assistência Microcomputador", microFont);
        assitMicComPacCell.setPaddingTop(-6);
        assitMicComPacCell.setBorder(Rectangle.NO_BORDER);
        assitMicComPacCell.setBorderWidthRight(1);
        coberturas.addCell(assitMicComPacCell);

        coberturas.addCell(emptyCell);

        //Last row 2 cols
        PdfPCell assistCorpPacCell = this.getCheckOption(proposta.getUnimedAssistCorporate().equals("Contratada"), "Assitência Corporate", microFont);
        assistCorpPacCell.setPaddingTop(-6);
        assistCorpPacCell.setBorder(Rectangle.NO_BORDER);
        assistCorpPacCell.setBorderWidthRight(1);
        assistCorpPacCell.setBorderWidthBottom(1);
        coberturas.addCell(assistCorpPacCell);

        // addCell in this library stores a copy of the cell it is given. Changing emptyCell here
        // therefore affects only the last blank cell, which gets the bottom line under the
        // corporate assistance row; the earlier blanks keep no bottom border.
        emptyCell.setPaddingTop(-6);
        emptyCell.setBorderWidthBottom(1);

        coberturas.addCell(emptyCell);

        return coberturas;
    }

    /**
     * Six columns weighted 2:1:1:1:1:1, filled in one row. The title box is checked by a prefix
     * test and each amount box by an exact match. Example: the value Individual - R$ 2.000,00
     * checks the title and the R$ 2.000 box, while a Familiar value leaves this whole row empty. A
     * null value is guarded and unchecks everything.
     */
    public PdfPTable getTableGarantiaFuneralIndiv() {
        //table with 1 row and 6 columns
        PdfPTable garantiaFuneralIndiv = new PdfPTable(6);
        garantiaFuneralIndiv.setWidthPercentage(100);

        try {
            garantiaFuneralIndiv.setWidths(new float[]{2f, 1f, 1f, 1f, 1f, 1f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        //First line
        PdfPCell firstLine = this.getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().startsWith("Individual"), "Garantia Funeral Individual", microFont);
        firstLine.setBorder(Rectangle.NO_BORDER);
        firstLine.setPaddingTop(-6);
        garantiaFuneralIndiv.addCell(firstLine);

        //Second
        PdfPCell secondLine1500 = this.getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().equals("Individual - R$ 1.500,00"), "R$ 1.500", microFont);
        secondLine1500.setBorder(Rectangle.NO_BORDER);
        secondLine1500.setPaddingTop(-6);
        garantiaFuneralIndiv.addCell(secondLine1500);

        PdfPCell secondLine2000 = this.getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().equals("Individual - R$ 2.000,00"), "R$ 2.000", microFont);
        secondLine2000.setBorder(Rectangle.NO_BORDER);
        secondLine2000.setPaddingTop(-6);
        garantiaFuneralIndiv.addCell(secondLine2000);

        PdfPCell secondLine2500 = this.getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().equals("Individual - R$ 2.500,00"), "R$ 2.500", microFont);
        secondLine2500.setBorder(Rectangle.NO_BORDER);
        secondLine2500.setPaddingTop(-6);
        garantiaFuneralIndiv.addCell(secondLine2500);

        PdfPCell secondLine3000 = this.getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().equals("Individual - R$ 3.000,00"), "R$ 3.000", microFont);
        secondLine3000.setBorder(Rectangle.NO_BORDER);
        secondLine3000.setPaddingTop(-6);
        garantiaFuneralIndiv.addCell(secondLine3000);

        PdfPCell secondLine5000 = this.getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().equals("Individual - R$ 5.000,00"), "R$ 5.000", microFont);
        secondLine5000.setBorder(Rectangle.NO_BORDER);
        secondLine5000.setPaddingTop(-6);
        garantiaFuneralIndiv.addCell(secondLine5000);

        return garantiaFuneralIndiv;
    }

    /**
     * Mirrors the individual funeral row with the Familiar prefix. The two rows read the same
     * proposal field, so at most one of them can have boxes checked.
     */
    public PdfPTable getTableGarantiaFuneralFamil() {
        //table with 1 row and 6 columns
        PdfPTable garantiaFuneralFamil = new PdfPTable(6);
        garantiaFuneralFamil.setWidthPercentage(100);

        try {
            garantiaFuneralFamil.setWidths(new float[]{2f, 1f, 1f, 1f, 1f, 1f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        //First line
        PdfPCell firstLine = this.getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().startsWith("Familiar"), "Garantia Funeral Familiar", microFont);
        firstLine.setBorder(Rectangle.NO_BORDER);
        firstLine.setPaddingTop(-6);
        garantiaFuneralFamil.addCell(firstLine);

        //Second
        PdfPCell secondLine1500 = this.getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().equals("Familiar - R$ 1.500,00"), "R$ 1.500", microFont);
        secondLine1500.setBorder(Rectangle.NO_BORDER);
        secondLine1500.setPaddingTop(-6);
        garantiaFuneralFamil.addCell(secondLine1500);

        PdfPCell secondLine2000 = this.getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().equals("Familiar - R$ 2.000,00"), "R$ 2.000", microFont);
        secondLine2000.setBorder(Rectangle.NO_BORDER);
        secondLine2000.setPaddingTop(-6);
        garantiaFuneralFamil.addCell(secondLine2000);

        PdfPCell secondLine2500 = this.getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().equals("Familiar - R$ 2.500,00"), "R$ 2.500", microFont);
        secondLine2500.setBorder(Rectangle.NO_BORDER);
        secondLine2500.setPaddingTop(-6);
        garantiaFuneralFamil.addCell(secondLine2500);

        PdfPCell secondLine3000 = this.getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().equals("Familiar - R$ 3.000,00"), "R$ 3.000", microFont);
        secondLine3000.setBorder(Rectangle.NO_BORDER);
        secondLine3000.setPaddingTop(-6);
        garantiaFuneralFamil.addCell(secondLine3000);

        PdfPCell secondLine5000 = this.getCheckOption(proposta.getUnimedGarantFuneral() != null && proposta.getUnimedGarantFuneral().equals("Familiar - R$ 5.000,00"), "R$ 5.000", microFont);
        secondLine5000.setBorder(Rectangle.NO_BORDER);
        secondLine5000.setPaddingTop(-6);
        garantiaFuneralFamil.addCell(secondLine5000);

        return garantiaFuneralFamil;
    }

    /**
     * Four columns weighted 1.5:1:1:1.4. Every option is built with false, so these boxes are
     * always drawn unchecked whatever the proposal contains.
     */
    public PdfPTable getTableAssistViagem() {
        //table width 1 row and 4 column
        PdfPTable assistViagem = new PdfPTable(4);
        assistViagem.setWidthPercentage(100);

        try {
            assistViagem.setWidths(new float[]{1.5f, 1f, 1f, 1.4f});
        } catch (DocumentException e) {
            e.printStackTrace();
        }

        //First line
        PdfPCell firstCell = this.getCheckOption(false, "Assistência em Viagem Nacional", microFont);
        firstCell.setBorder(Rectangle.NO_BORDER);
        firstCell.setPaddingTop(-6);
        assistViagem.addCell(firstCell);

        //Second
        PdfPCell secondCell5 = this.getCheckOption(false, "Internacional 5", microFont);
        secondCell5.setBorder(Rectangle.NO_BORDER);
        secondCell5.setPaddingTop(-6);
        assistViagem.addCell(secondCell5);

        PdfPCell secondCell10 = this.getCheckOption(false, "Internacional 10", microFont);
        secondCell10.setBorder(Rectangle.NO_BORDER);
        secondCell10.setPaddingTop(-6);
        assistViagem.addCell(secondCell10);

        PdfPCell secondCell30 = this.getCheckOption(false, "Internacional 30", microFont);
        secondCell30.setBorder(Rectangle.NO_BORDER);
        secondCell30.setPaddingTop(-6);
        assistViagem.addCell(secondCell30);

        return assistViagem;
    }

    /**
     * A single column: the label, three capital type options, three underscore lines, and a nested
     * totals table. The option boxes compare getTipoCapital by enum identity, so a null type
     * leaves all three unchecked. The totals table prints the number of lives, the total premium
     * and a capital amount, with the money values formatted by Mask.maskMoney.
     */
    public PdfPTable getTableCapitalSegurado() {
        //table with 1 column
        PdfPTable capitalSegurado = new PdfPTable(1);
        capitalSegurado.setWidthPercentage(100);

        Paragraph capitalParagraph = new Paragraph("Capital Segurado", microFont);
        PdfPCell capitalParagraphCell = new PdfPCell(capitalParagraph);
        capitalParagraphCell.setBorder(Rectangle.NO_BORDER);
        capitalSegurado.addCell(capitalParagraphCell);

        //Second
        PdfPCell secondUniforme = this.getCheckOption(proposta.getTipoCapital() == MultiVidaModel.TypeCapital.UNIFORME, "Uniforme", microFont);
        secondUniforme.setBorder(Rectangle.NO_BORDER);
        capitalSegurado.addCell(secondUniforme);

        PdfPCell secondMultiplo = this.getCheckOption(proposta.getTipoCapital() == MultiVidaModel.TypeCapital.MULTIPLO_SALARIO, "Múltiplo X Salário", microFont);
        secondMultiplo.setBorder(Rectangle.NO_BORDER);
        capitalSegurado.addCell(secondMultiplo);

        PdfPCell secondEscalonado = this.getCheckOption(proposta.getTipoCapital() == MultiVidaModel.TypeCapital.ESCALONADO, "Escalonado (Informar o critério de escalonamento)", microFont);
        secondEscalonado.setBorder(Rectangle.NO_BORDER);
        capitalSegurado.addCell(secondEscalonado);

        //Third
        Paragraph linhas = new Paragraph("_______________________________", smallFont);
        PdfPCell linhas1 = new PdfPCell(linhas);
        linhas1.setBorder(Rectangle.NO_BORDER);
        linhas1.setPaddingLeft(6);
        linhas1.setPaddingTop(8);
        capitalSegurado.addCell(linhas1);

        PdfPCell linhas2 = new PdfPCell(linhas);
        linhas2.setBorder(Rectangle.NO_BORDER);
        linhas2.setPaddingLeft(6);
        capitalSegurado.addCell(linhas2);

        PdfPCell linhas3 = new PdfPCell(linhas);
        linhas3.setBorder(Rectangle.NO_BORDER);
        linhas3.setPaddingLeft(6);
        capitalSegurado.addCell(linhas3);

        //total vidas
        PdfPTable totalVidasTable = new PdfPTable(1);
        totalVidasTable.setWidthPercentage(100);

        Paragraph espacoTexto = new Paragraph(" ", microFont);
        PdfPCell espacoCell = new PdfPCell(espacoTexto);
        espacoCell.setBorder(Rectangle.NO_BORDER);
        totalVidasTable.addCell(espacoCell);

        PdfPCell espacoCell2 = new PdfPCell(espacoTexto);
        espacoCell2.setBorder(Rectangle.NO_BORDER);
        totalVidasTable.addCell(espacoCell2);

        //Row total de vidas
        Paragraph totalVidasParagraph = new Paragraph("Total de Vidas", microFont);
        PdfPCell totalVidasCell = new PdfPCell(totalVidasParagraph);
        totalVidasCell.setBorder(Rectangle.NO_BORDER);
        totalVidasCell.setBorderWidthTop(1);

        totalVidasTable.addCell(totalVidasCell);

        Paragraph totalVidasValue = new Paragraph(String.valueOf(proposta.getNumeroVidas()), smallFont);
        totalVidasValue.setAlignment(Element.ALIGN_CENTER);
        PdfPCell totalVidasValueCell = new PdfPCell(totalVidasValue);
        totalVidasValueCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        totalVidasValueCell.setBorder(Rectangle.NO_BORDER);
        totalVidasValueCell.setPaddingTop(-2);

        totalVidasTable.addCell(totalVidasValueCell);

        //Row premio total
        Paragraph premioTotalParagraph = new Paragraph("Prêmio Total", microFont);
        PdfPCell premioTotalCell = new PdfPCell(premioTotalParagraph);
        premioTotalCell.setBorder(Rectangle.NO_BORDER);
        premioTotalCell.setBorderWidthTop(1);

        totalVidasTable.addCell(premioTotalCell);

        Paragraph premioTotalValue = new Paragraph(Mask.maskMoney(proposta.getPremioTotal()), smallFont);
        PdfPCell premioTotalValueCell = new PdfPCell(premioTotalValue);
        premioTotalValueCell.setBorder(Rectangle.NO_BORDER);
        premioTotalValueCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        premioTotalValueCell.setPaddingTop(-2);

        totalVidasTable.addCell(premioTotalValueCell);

        //Row capital Seg total
        Paragraph capitalTotalParagraph = new Paragraph("Capital Segurado Total:", microFont);
        PdfPCell capitalTotalCell = new PdfPCell(capitalTotalParagraph);
        capitalTotalCell.setBorder(Rectangle.NO_BORDER);
        capitalTotalCell.setBorderWidthTop(1);

        totalVidasTable.addCell(capitalTotalCell);

        Paragraph capitalTotalValue = new Paragraph(Mask.maskMoney(proposta.getCapitalEscalonado()), smallFont);
        PdfPCell capitalTotalValueCell = new PdfPCell(capitalTotalValue);
        capitalTotalValueCell.setBorder(Rectangle.NO_BORDER);
        capitalTotalValueCell.setPaddingBottom(3);
        capitalTotalValueCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        capitalTotalValueCell.setPaddingTop(-2);

        totalVidasTable.addCell(capitalTotalValueCell);

        //Now add this table to inside of a cell
        PdfPCell insidePCell = new PdfPCell(totalVidasTable);
        insidePCell.setBorder(Rectangle.NO_BORDER);

        capitalSegurado.addCell(insidePCell);

        return capitalSegurado;
    }

    /**
     * Decodes the checked drawable with the context's resources and re-encodes it as PNG; the
     * quality argument has no effect for that lossless format. The bytes become a PDF Image scaled
     * to 10 by 10 points. Each call decodes again, and any failure in building the Image returns
     * null instead of throwing.
     */
    public Image getCheckBoxChecked() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bitmap = BitmapFactory.decodeResource(this.getContext().getResources(),
                R.drawable.checkbox_checked);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

        try {
            Image img = Image.getInstance(stream.toByteArray());
            img.scaleAbsolute(10, 10);

            return img;
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Same steps as getCheckBoxChecked, using the unchecked drawable resource.
     */
    public Image getCheckBoxUnchecked() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bitmap = BitmapFactory.decodeResource(this.getContext().getResources(),
                R.drawable.checkbox_unchecked);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

        try {
            Image img = Image.getInstance(stream.toByteArray());
            img.scaleAbsolute(10, 10);

            return img;
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Loads the unchecked image and swaps in the checked one when the flag is true, so a checked
     * box decodes two bitmaps. checked is a boxed Boolean, so passing null throws on unboxing. The
     * image Chunk is offset by -3 on both axes, moving it left and down beside the text. Image and
     * text share one Paragraph indented by 4 inside the cell.
     */
    public PdfPCell getCheckOption(Boolean checked, String text, Font fs) {
        PdfPCell cell = new PdfPCell();

        Image imgCheckbox = this.getCheckBoxUnchecked();
        if (checked) {
            imgCheckbox = this.getCheckBoxChecked();
        }

        Chunk cImg = new Chunk(imgCheckbox, -3, -3);
        Chunk cText = new Chunk(text, fs);

        Paragraph paragraph = new Paragraph();
        paragraph.add(cImg);
        paragraph.add(cText);

        paragraph.setIndentationLeft(4);

        cell.addElement(paragraph);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);

        return cell;
    }

    @Override
    protected String getTitle() {
        // Supplies the form's fixed title through the VidaPDF hook.
        return "Unimed Multivida Empresa";
    }
}
