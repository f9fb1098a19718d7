/*
 * Builds a company group-life insurance proposal as a PDF by stacking tables onto an iText
 * Document, filling each cell from one GlobalVidaModel. Callers get the single shared instance
 * from getInstance, which stores the Context in a static field and the proposal in that instance,
 * and only then call generatePDF, since every section and every checkbox image reads that state.
 * generatePDF sets the inherited document field and calls addHeader. It then adds the sections top
 * to bottom in code order and finishes with addFooter, which writes through the same field.
 * Checkboxes are drawable bitmaps re-encoded as PNG, and getClause pairs a number and a checkbox
 * with one plan description from getClauseStrings.
 */
package br.com.garvizo.vida.coletivo.globalvida;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import br.com.garvizo.R;
import br.com.garvizo.model.GlobalVidaModel;
import br.com.garvizo.util.Mask;
import br.com.garvizo.vida.VidaPDF;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

public class GlobalVidaEmpresaPDF extends VidaPDF<GlobalVidaModel> {
    /**
     * Static, so one value is shared by every caller and replaced on each getInstance call;
     * getContext hands it out for loading the checkbox drawables.
     */
    private static Context mContext;
    /**
     * Created once when the class loads; getInstance returns this same object every time instead
     * of building a new generator.
     */
    private static GlobalVidaEmpresaPDF instance = new GlobalVidaEmpresaPDF();
    /**
     * Proposal read by every section of generatePDF; it is only assigned through getInstance, so
     * it is null until that has run.
     */
    private GlobalVidaModel proposta;

    /**
     * Rebinds the shared instance to the given context and proposal and returns it; a second call
     * replaces both values for any holder of an earlier result, so generatePDF renders whichever
     * proposal was set last.
     */
    public static GlobalVidaEmpresaPDF getInstance(Context context, GlobalVidaModel proposta) {
        GlobalVidaEmpresaPDF.mContext = context;
        instance.proposta = proposta;
        return instance;
    }

    @Override
    protected Context getContext() {
        // Null until getInstance has been called, and getCheckboxChecked and getCheckboxUnchecked
        // dereference it to reach the resources.
        return mContext;
    }

    @Override
    protected GlobalVidaModel getProposta() {
        return proposta;
    }

    @Override
    protected String getTitle() {
        return "Zeta GlobalVida Empresa";
    }

    @Override
    public void generatePDF(PdfWriter writer, Document document) {
        try {

            // addFooter adds its table through this inherited field, not through the parameter, so
            // the assignment has to come before any section or footer is written.
            this.document = document;
            addHeader();

            // Dados do Estipulante
            PdfPTable table = new PdfPTable(2);
            // Two columns split 70/30; the heading spans both, then two rows put company name and
            // activity on the left and tax id and activity code on the right.
            table.setWidthPercentage(100.0f);
            table.setWidths(new float[]{0.7f, 0.3f});
            table.setSpacingBefore(28);
            table.setSpacingAfter(0);

            Paragraph paragraphEstipulante = new Paragraph("Dados do Estipulante", smallFontBold);
            PdfPCell cellEstipulante = new PdfPCell(paragraphEstipulante);
            cellEstipulante.setColspan(2);
            // A single BOTTOM border leaves only a rule under the section heading; the other
            // heading cells in this method use the same setting.
            cellEstipulante.setBorder(PdfPCell.BOTTOM);
            table.addCell(cellEstipulante);

            PdfPCell cellRazaoSocial = new PdfPCell();
            cellRazaoSocial.addElement(new Paragraph("Razão Social", smallFont));
            cellRazaoSocial.addElement(new Paragraph(proposta.getProponente(), smallFont));
            // Dropping the top and left borders leaves the right and bottom lines, which draw the
            // column divider and the row rule; right-column cells also drop the right border, so
            // the table has no outer right edge.
            cellRazaoSocial.setBorderWidthTop(0.0f);
            cellRazaoSocial.setBorderWidthLeft(0.0f);
            table.addCell(cellRazaoSocial);

            PdfPCell cellCNPJ = new PdfPCell();
            cellCNPJ.addElement(new Paragraph("CNPJ / CEI", smallFont));
            // The CNPJ is shown whenever it is not null, even if it is an empty string; the CEI
            // appears only when the CNPJ is null.
            cellCNPJ.addElement(new Paragraph((proposta.getCNPJ() != null ? proposta.getCNPJ() : proposta.getCEI()), smallFont));
            cellCNPJ.setBorderWidthTop(0.0f);
            cellCNPJ.setBorderWidthLeft(0.0f);
            cellCNPJ.setBorderWidthRight(0.0f);
            table.addCell(cellCNPJ);

            PdfPCell cellAtividade = new PdfPCell();
            cellAtividade.addElement(new Paragraph("Atividade", smallFont));
            cellAtividade.addElement(new Paragraph(proposta.getAtividade(), smallFont));
            cellAtividade.setBorderWidthTop(0.0f);
            cellAtividade.setBorderWidthLeft(0.0f);
            table.addCell(cellAtividade);

            PdfPCell cellCAtividade = new PdfPCell();
            cellCAtividade.addElement(new Paragraph("Código de Atividade", smallFont));
            cellCAtividade.addElement(new Paragraph(proposta.getCNAE(), smallFont));
            cellCAtividade.setBorderWidthTop(0.0f);
            cellCAtividade.setBorderWidthLeft(0.0f);
            cellCAtividade.setBorderWidthRight(0.0f);
            table.addCell(cellCAtividade);

            document.add(table);

            // Dados do Plano/Garantias
            table = new PdfPTable(2);
            // Two equal columns: the heading spans both, and the next row holds one nested table
            // with clauses 1 to 9 on the left and one with the remaining clauses on the right.
            table.setWidthPercentage(100.0f);
            table.setSpacingAfter(0);

            Paragraph paragraphGarantias = new Paragraph("Dados do Plano / Garantias", smallFontBold);
            cellEstipulante = new PdfPCell(paragraphGarantias);
            cellEstipulante.setBorder(PdfPCell.BOTTOM);
            cellEstipulante.setColspan(2);
            table.addCell(cellEstipulante);

            // position of the selected plan; equals the list size when none matches
            int i = 0;
            // Linear scan with equals, so the first matching entry wins; for example, a plan equal
            // to the third list entry leaves i at 2. Clauses are matched by position, so
            // getPlanoList and getClauseStrings must list the plans in the same order.
            for (String s : GlobalVidaModel.getPlanoList()) {
                if (s.equals(proposta.getPlano())) {
                    break;
                }
                i++;
            }

            PdfPTable garantiasTable1 = new PdfPTable(1);
            // 95% of the enclosing cell's width, leaving a small margin inside the left column.
            garantiasTable1.setWidthPercentage(95.0f);

            String[] clausulas = getClauseStrings();

            // The left column is fixed at the first nine clauses; with the sixteen strings from
            // getClauseStrings, the second loop puts clauses 10 to 16 on the right.
            for (int idx = 0; idx < 9; idx++) {
                PdfPCell cell = new PdfPCell();
                // idx + 1 is the printed 1-based clause number, while idx == i compares the
                // zero-based plan position; for example, i = 2 checks the box beside clause 3.
                // When i equals the list size, no clause is checked.
                PdfPTable temp = getClause(idx + 1, clausulas[idx], (idx == i));
                // The 8/92 split has to match the two columns that getClause creates, with the
                // narrow column holding the number and the checkbox.
                temp.setWidths(new float[]{0.08f, 0.92f});
                cell.addElement(temp);
                cell.setBorder(0);
                garantiasTable1.addCell(cell);
            }

            PdfPCell cell = new PdfPCell();
            cell.addElement(garantiasTable1);
            // The nested table is wrapped in a cell so that it sits inside one column of the outer
            // table, and the cell's bottom border closes the section.
            cell.setBorder(PdfPCell.BOTTOM);
            table.addCell(cell);

            PdfPTable garantiasTable2 = new PdfPTable(1);
            garantiasTable2.setWidthPercentage(95.0f);

            for (int idx = 9; idx < clausulas.length; idx++) {
                PdfPCell cell2 = new PdfPCell();
                PdfPTable temp = getClause(idx + 1, clausulas[idx], (idx == i));
                // The number column here is 12% instead of 8%, which gives the two-digit numbers
                // 10 to 16 more room beside their checkbox.
                temp.setWidths(new float[]{0.12f, 0.88f});
                cell2.addElement(temp);
                cell2.setBorder(0);
                garantiasTable2.addCell(cell2);
            }
            PdfPCell cell2 = new PdfPCell();
            cell2.addElement(garantiasTable2);
            cell2.setBorder(PdfPCell.BOTTOM);
            table.addCell(cell2);

            document.add(table);

            // Prêmio
            table = new PdfPTable(7);
            table.setWidthPercentage(100.0f);
            // Seven columns, the first twice as wide as the rest. Row one is the instruction cell
            // spanning 6 plus the premium label. Row two is the funeral title, five amount boxes
            // and the premium value. Row three is the rider box, its capital, the note spanning 4
            // and the capital, which makes 1+1+4+1.
            table.setWidths(new float[]{2, 1, 1, 1, 1, 1, 1});

            PdfPCell cellCoberturas = new PdfPCell();
            cellCoberturas.addElement(new Paragraph("Marque com um \"X\" a(s) cobertura(s) adicional(is):", smallFont));
            cellCoberturas.setColspan(6);
            cellCoberturas.setBorder(PdfPCell.RIGHT);
            table.addCell(cellCoberturas);

            PdfPCell cellPremio = new PdfPCell();
            Paragraph paragraphPremio = new Paragraph("Prêmio", smallFont);
            paragraphPremio.setAlignment(PdfPTable.ALIGN_RIGHT);
            cellPremio.addElement(paragraphPremio);
            cellPremio.setBorder(PdfPCell.BOTTOM);
            table.addCell(cellPremio);

            PdfPCell celTitle = new PdfPCell();
            celTitle.addElement(new Paragraph("Garantia Funeral Individual", smallFont));
            celTitle.setBorder(PdfPCell.BOTTOM);
            table.addCell(celTitle);

            PdfPCell celCheck = new PdfPCell();
            // The funeral option is matched by its trailing amount, so any text before the amount
            // is ignored. The five endings differ, so at most one box is checked, and none when
            // the value ends otherwise. A null value throws and ends the whole generation.
            Image checkbox = (proposta.getUnimedGarantFuneral().endsWith("R$ 1.500,00") ? getCheckboxChecked()
                    : getCheckboxUnchecked());
            // scaleAbsolute forces 10 by 10 points whatever the bitmap size; each getCheckbox call
            // decodes a new Image, so scaling this one does not change the others.
            checkbox.scaleAbsolute(10.0f, 10.0f);
            // The offsets shift the image 2 points left and 2 down relative to the text baseline,
            // which lines the box up with the label added after it.
            Phrase phrase = new Phrase(new Chunk(checkbox, -2, -2));
            Paragraph paragraph = new Paragraph("R$ 1.500,00", smallFont);
            paragraph.setAlignment(Element.ALIGN_TOP);
            phrase.add(paragraph);
            celCheck.addElement(phrase);
            celCheck.setBorder(PdfPCell.BOTTOM);
            table.addCell(celCheck);

            celCheck = new PdfPCell();
            checkbox = (proposta.getUnimedGarantFuneral().endsWith("R$ 2.000,00") ? getCheckboxChecked()
                    : getCheckboxUnchecked());
            checkbox.scaleAbsolute(10.0f, 10.0f);
            phrase = new Phrase(new Chunk(checkbox, -2, -2));
            paragraph = new Paragraph("R$ 2.000,00", smallFont);
            paragraph.setAlignment(Element.ALIGN_TOP);
            phrase.add(paragraph);
            celCheck.addElement(phrase);
            celCheck.setBorder(PdfPCell.BOTTOM);
            table.addCell(celCheck);

            celCheck = new PdfPCell();
            checkbox = (proposta.getUnimedGarantFuneral().endsWith("R$ 2.500,00") ? getCheckboxChecked()
                    : getCheckboxUnchecked());
            checkbox.scaleAbsolute(10.0f, 10.0f);
            phrase = new Phrase(new Chunk(checkbox, -2, -2));
            paragraph = new Paragraph("R$ 2.500,00", smallFont);
            paragraph.setAlignment(Element.ALIGN_TOP);
            phrase.add(paragraph);
            celCheck.addElement(phrase);
            celCheck.setBorder(PdfPCell.BOTTOM);
            table.addCell(celCheck);

            celCheck = new PdfPCell();
            checkbox = (proposta.getUnimedGarantFuneral().endsWith("R$ 3.000,00") ? getCheckboxChecked()
                    : getCheckboxUnchecked());
            checkbox.scaleAbsolute(10.0f, 10.0f);
            phrase = new Phrase(new Chunk(checkbox, -2, -2));
            paragraph = new Paragraph("R$ 3.000,00", smallFont);
            paragraph.setAlignment(Element.ALIGN_TOP);
            phrase.add(paragraph);
            celCheck.addElement(phrase);
            celCheck.setBorder(PdfPCell.BOTTOM);
            table.addCell(celCheck);

            celCheck = new PdfPCell();
            checkbox = (proposta.getUnimedGarantFuneral().endsWith("R$ 5.000,00") ? getCheckboxChecked()
                    : getCheckboxUnchecked());
            checkbox.scaleAbsolute(10.0f, 10.0f);
            phrase = new Phrase(new Chunk(checkbox, -2, -2));
            paragraph = new Paragraph("R$ 5.000,00", smallFont);
            paragraph.setAlignment(Element.ALIGN_TOP);
            phrase.add(paragraph);
            celCheck.addElement(phrase);
            // The last amount keeps its right and bottom borders instead of only a bottom one,
            // drawing the divider before the premium column.
            celCheck.setBorderWidthLeft(0.0f);
            celCheck.setBorderWidthTop(0.0f);
            table.addCell(celCheck);

            PdfPCell cellValorPremio = new PdfPCell();
            Paragraph paragraphValorPremio = new Paragraph(Mask.maskMoney(proposta.getPremio()), smallFont);
            paragraphValorPremio.setAlignment(PdfPTable.ALIGN_RIGHT);
            cellValorPremio.addElement(paragraphValorPremio);
            cellValorPremio.setBorder(PdfPCell.BOTTOM);
            table.addCell(cellValorPremio);

            PdfPCell cellMorteComplementar = new PdfPCell();
            // Only the exact, case-sensitive value "Contratada" checks the rider box; anything
            // else shows it unchecked.
            Image imageMC = (proposta.getMorteComplementar().equals("Contratada") ? getCheckboxChecked()
                    : getCheckboxUnchecked());
            imageMC.scaleAbsolute(10.0f, 10.0f);
            Phrase phraseMC = new Phrase(new Chunk(imageMC, -2, -2));
            Paragraph paragraphMC = new Paragraph("Morte Complementar", smallFont);
            paragraphMC.setAlignment(Element.ALIGN_TOP);
            phraseMC.add(paragraphMC);
            cellMorteComplementar.addElement(phraseMC);
            cellMorteComplementar.setBorder(PdfPCell.BOTTOM);
            table.addCell(cellMorteComplementar);

            PdfPCell cellCapitalMorteComplementar = new PdfPCell();
            cellCapitalMorteComplementar.addElement(new Paragraph(Mask.maskMoney(proposta.getCapitalMorteComplementar()),
                    smallFont));
            cellCapitalMorteComplementar.setBorder(PdfPCell.BOTTOM);
            table.addCell(cellCapitalMorteComplementar);

            PdfPCell cellObservacao = new PdfPCell();
            cellObservacao.addElement(new Paragraph("(10% da garantia básica limitado a R$2.000,00 por segurado)",
                    smallFont));
            cellObservacao.setColspan(4);
            cellObservacao.setBorderWidthLeft(0.0f);
            cellObservacao.setBorderWidthTop(0.0f);
            table.addCell(cellObservacao);

            PdfPCell cellCapitalFuneral = new PdfPCell();
            Paragraph paragraphCapitalFuneral = new Paragraph(
                    Mask.maskMoney(proposta.getCapitalSegurado()), smallFont);
            paragraphCapitalFuneral.setAlignment(Element.ALIGN_RIGHT);
            cellCapitalFuneral.addElement(paragraphCapitalFuneral);
            cellCapitalFuneral.setBorder(PdfPCell.BOTTOM);
            table.addCell(cellCapitalFuneral);

            document.add(table);

            // Taxa
            table = new PdfPTable(5);
            table.setWidthPercentage(100.0f);
            // Five columns split 30/10/10/30/20, each cell stacking a label paragraph above its
            // value paragraph.
            table.setWidths(new float[]{0.3f, 0.1f, 0.1f, 0.3f, 0.2f});

            PdfPCell cellTaxaComercial = new PdfPCell();

            Paragraph paragraphTaxaComercial = new Paragraph("Taxa Mensal Comercial do Plano por Mil", smallFont);
            paragraphTaxaComercial.setAlignment(Element.ALIGN_LEFT);
            cellTaxaComercial.addElement(paragraphTaxaComercial);

            // String.format uses the default locale, so the four-decimal rate uses that locale's
            // separator; for example, 0.35 prints as "0.3500" or "0,3500".
            paragraphTaxaComercial = new Paragraph(String.format("%.4f",
                    proposta.getTaxaComercial()), smallFont);
            paragraphTaxaComercial.setAlignment(Element.ALIGN_LEFT);
            cellTaxaComercial.addElement(paragraphTaxaComercial);

            cellTaxaComercial.setBorderWidthLeft(0.0f);
            cellTaxaComercial.setBorderWidthTop(0.0f);
            table.addCell(cellTaxaComercial);

            PdfPCell cellFator = new PdfPCell();
            Paragraph paragraphFator = new Paragraph("Fator", smallFont);
            paragraphFator.setAlignment(Element.ALIGN_CENTER);
            cellFator.addElement(paragraphFator);

            paragraphFator = new Paragraph(proposta.getItemFator().getDisplayText(), smallFont);
            paragraphFator.setAlignment(Element.ALIGN_CENTER);
            cellFator.addElement(paragraphFator);

            cellFator.setBorderWidthLeft(0.0f);
            cellFator.setBorderWidthTop(0.0f);
            table.addCell(cellFator);

            PdfPCell cellNVidas = new PdfPCell();
            Paragraph paragraphNVidas = new Paragraph("Nº de Vidas", smallFont);
            paragraphNVidas.setAlignment(Element.ALIGN_CENTER);
            cellNVidas.addElement(paragraphNVidas);

            // String.valueOf turns the number of lives into text for the paragraph.
            paragraphNVidas = new Paragraph(String.valueOf(proposta.getNumeroVidas()), smallFont);
            paragraphNVidas.setAlignment(Element.ALIGN_CENTER);
            cellNVidas.addElement(paragraphNVidas);

            cellNVidas.setBorderWidthLeft(0.0f);
            cellNVidas.setBorderWidthTop(0.0f);
            table.addCell(cellNVidas);

            PdfPCell cellCapitalSeguradoGlobal = new PdfPCell();

            Paragraph paragraphCapitalSeguradoGlobal = new Paragraph("Capital Segurado Global", smallFont);
            paragraphCapitalSeguradoGlobal.setAlignment(Element.ALIGN_RIGHT);
            cellCapitalSeguradoGlobal.addElement(paragraphCapitalSeguradoGlobal);

            paragraphCapitalSeguradoGlobal = new Paragraph(Mask.maskMoney(proposta.getCapitalSegurado()),
                    smallFont);
            paragraphCapitalSeguradoGlobal.setAlignment(Element.ALIGN_RIGHT);
            cellCapitalSeguradoGlobal.addElement(paragraphCapitalSeguradoGlobal);

            cellCapitalSeguradoGlobal.setBorderWidthLeft(0.0f);
            cellCapitalSeguradoGlobal.setBorderWidthTop(0.0f);
            table.addCell(cellCapitalSeguradoGlobal);

            PdfPCell cellPremioTotal = new PdfPCell();

            Paragraph paragraphPremioTotal = new Paragraph("Prêmio Total Global", smallFont);
            paragraphPremioTotal.setAlignment(Element.ALIGN_RIGHT);
            cellPremioTotal.addElement(paragraphPremioTotal);

            paragraphPremioTotal = new Paragraph(Mask.maskMoney(proposta.getPremioTotal()), smallFont);
            paragraphPremioTotal.setAlignment(Element.ALIGN_RIGHT);
            cellPremioTotal.addElement(paragraphPremioTotal);

            cellPremioTotal.setBorderWidthLeft(0.0f);
            cellPremioTotal.setBorderWidthTop(0.0f);
            // The last cell also drops its right border, so the row ends without an outer edge,
            // like the other right-hand cells in this method.
            cellPremioTotal.setBorderWidthRight(0.0f);
            table.addCell(cellPremioTotal);

            document.add(table);

            // Dados de Cobrança
            table = new PdfPTable(9);
            table.setWidthPercentage(100.0f);
            // Nine columns. After the heading, the second row is the periodicity label spanning 6,
            // the payment label spanning 2 and the email label, which makes nine. The third row is
            // six periodicity boxes, two payment boxes and the email value.
            table.setWidths(new float[]{0.8f, 0.8f, 0.8f, 1.0f, 0.8f, 0.8f, 1.0f, 1.0f, 2f});

            PdfPCell celCobranca = new PdfPCell();
            celCobranca.addElement(new Paragraph("Dados de Cobrança", smallFontBold));
            celCobranca.setColspan(10);
            celCobranca.setBorder(PdfPCell.BOTTOM);
            table.addCell(celCobranca);

            PdfPCell celPeriodoCobranca = new PdfPCell();
            celPeriodoCobranca.addElement(new Paragraph("Periodicidade para Cobrança", smallFont));
            celPeriodoCobranca.setColspan(6);
            celPeriodoCobranca.setBorder(PdfPCell.RIGHT);
            table.addCell(celPeriodoCobranca);

            PdfPCell celPagto = new PdfPCell();
            celPagto.addElement(new Paragraph("Forma de Pagamento", smallFont));
            celPagto.setColspan(2);
            celPagto.setBorder(0);
            table.addCell(celPagto);

            PdfPCell celSubtitle = new PdfPCell();
            celSubtitle.addElement(new Paragraph("Email", smallFont));
            celSubtitle.setBorder(0);
            table.addCell(celSubtitle);

            PdfPCell celPeriod = new PdfPCell();
            // Each periodicity box compares the display text exactly, so one box is checked when
            // the text is one of the six names, and none otherwise.
            Image img = (proposta.getItemPeriodicidade().getDisplayText().equals("Mensal") ? getCheckboxChecked()
                    : getCheckboxUnchecked());
            img.scaleAbsolute(10.0f, 10.0f);
            phrase = new Phrase(new Chunk(img, -2, -2));
            paragraph = new Paragraph("Mensal", microFont);
            paragraph.setAlignment(Element.ALIGN_TOP);
            phrase.add(paragraph);
            celPeriod.addElement(phrase);
            celPeriod.setBorder(PdfPCell.BOTTOM);
            table.addCell(celPeriod);

            celPeriod = new PdfPCell();
            img = (proposta.getItemPeriodicidade().getDisplayText().equals("Bimestral") ? getCheckboxChecked()
                    : getCheckboxUnchecked());
            img.scaleAbsolute(10.0f, 10.0f);
            phrase = new Phrase(new Chunk(img, -2, -2));
            paragraph = new Paragraph("Bimestral", microFont);
            paragraph.setAlignment(Element.ALIGN_TOP);
            phrase.add(paragraph);
            celPeriod.addElement(phrase);
            celPeriod.setBorder(PdfPCell.BOTTOM);
            table.addCell(celPeriod);

            celPeriod = new PdfPCell();
            img = (proposta.getItemPeriodicidade().getDisplayText().equals("Trimestral") ? getCheckboxChecked()
                    : getCheckboxUnchecked());
            img.scaleAbsolute(10.0f, 10.0f);
            phrase = new Phrase(new Chunk(img, -2, -2));
            paragraph = new Paragraph("Trimestral", microFont);
            paragraph.setAlignment(Element.ALIGN_TOP);
            phrase.add(paragraph);
            celPeriod.addElement(phrase);
            celPeriod.setBorder(PdfPCell.BOTTOM);
            table.addCell(celPeriod);

            celPeriod = new PdfPCell();
            img = (proposta.getItemPeriodicidade().getDisplayText().equals("Quadrimestral") ? getCheckboxChecked()
                    : getCheckboxUnchecked());
            img.scaleAbsolute(10.0f, 10.0f);
            phrase = new Phrase(new Chunk(img, -2, -2));
            paragraph = new Paragraph("Quadrimestral", microFont);
            paragraph.setAlignment(Element.ALIGN_TOP);
            phrase.add(paragraph);
            celPeriod.addElement(phrase);
            celPeriod.setBorder(PdfPCell.BOTTOM);
            table.addCell(celPeriod);

            celPeriod = new PdfPCell();
            img = (proposta.getItemPeriodicidade().getDisplayText().equals("Semestral") ? getCheckboxChecked()
                    : getCheckboxUnchecked());
            img.scaleAbsolute(10.0f, 10.0f);
            phrase = new Phrase(new Chunk(img, -2, -2));
            paragraph = new Paragraph("Semestral", microFont);
            paragraph.setAlignment(Element.ALIGN_TOP);
            phrase.add(paragraph);
            celPeriod.addElement(phrase);
            celPeriod.setBorder(PdfPCell.BOTTOM);
            table.addCell(celPeriod);

            celPeriod = new PdfPCell();
            img = (proposta.getItemPeriodicidade().getDisplayText().equals("Anual") ? getCheckboxChecked()
                    : getCheckboxUnchecked());
            img.scaleAbsolute(10.0f, 10.0f);
            phrase = new Phrase(new Chunk(img, -2, -2));
            paragraph = new Paragraph("Anual", microFont);
            paragraph.setAlignment(Element.ALIGN_TOP);
            phrase.add(paragraph);
            celPeriod.addElement(phrase);
            // The last periodicity box keeps its right border, separating the periodicity group
            // from the payment options.
            celPeriod.setBorderWidthLeft(0.0f);
            celPeriod.setBorderWidthTop(0.0f);
            table.addCell(celPeriod);

            PdfPCell celCorreios = new PdfPCell();
            // The comparison strings, not the printed labels, must match the model value; here the
            // model text is "Fatura via correio" in lower case while the label reads "Correio".
            img = (proposta.getFormaPagamento().equals("Fatura via correio") ? getCheckboxChecked()
                    : getCheckboxUnchecked());
            img.scaleAbsolute(10.0f, 10.0f);
            phrase = new Phrase(new Chunk(img, -2, -2));
            paragraph = new Paragraph("Fatura via Correio", microFont);
            paragraph.setAlignment(Element.ALIGN_TOP);
            phrase.add(paragraph);
            celCorreios.addElement(phrase);
            celCorreios.setBorder(PdfPCell.BOTTOM);
            table.addCell(celCorreios);

            PdfPCell celEmail = new PdfPCell();
            img = (proposta.getFormaPagamento().equals("Fatura via e-mail") ? getCheckboxChecked()
                    : getCheckboxUnchecked());
            img.scaleAbsolute(10.0f, 10.0f);
            phrase = new Phrase(new Chunk(img, -2, -2));
            paragraph = new Paragraph("Fatura via Email", microFont);
            paragraph.setAlignment(Element.ALIGN_TOP);
            phrase.add(paragraph);
            celEmail.addElement(phrase);
            celEmail.setBorder(PdfPCell.BOTTOM);
            table.addCell(celEmail);

            PdfPCell celEmailPreenchido = new PdfPCell();
            phrase = new Phrase(new Chunk(img, -2, -2));
            // The email is printed as stored, in the last column under the "Email" label.
            celEmailPreenchido.addElement(new Paragraph(proposta.getEmail(), microFont));
            celEmailPreenchido.setBorder(PdfPCell.BOTTOM);
            table.addCell(celEmailPreenchido);

            document.add(table);

            // Observações
            table = new PdfPTable(2);
            // Two equal columns: the heading spans both, notes 1 to 4 fill the left cell and notes
            // 5 to 7 the right.
            table.setWidthPercentage(100.0f);

            PdfPCell cellObs = new PdfPCell();
            cellObs.addElement(new Paragraph("Observações Importantes", smallFontBold));
            cellObs.setColspan(2);
            cellObs.setBorder(PdfPCell.BOTTOM);
            table.addCell(cellObs);

            cellObs = new PdfPCell();
            cellObs.addElement(new Paragraph("1 - Aceitação sujeita à análise prévia da Zeta Seguros.",
                    microFont));
            cellObs.addElement(new Paragraph("2 - O Capital Segurado Global será dividido pelo total dos funcionários " +
                    "constantes na GFIP (Guia de Recolhimento do FGTS e Informações à Previdência Social) ou SEFIP " +
                    "(Sistema Empresa de Recolhimento do FGTS e Informações à Previdência) e estagiários " +
                    "relacionados e com termo de compromisso devidamente firmado, no mês da ocorrência de um dos " +
                    "eventos cobertos.",
                    microFont));
            cellObs.addElement(new Paragraph("3 - O valor máximo do capital segurado individual é de R$ 100.000,00 " +
                    "para a garantia básica.",
                    microFont));
            cellObs.addElement(new Paragraph("4 - O percentual de funcionários com idade superior a 60 anos está " +
                    "limitado a 10% do grupo, observando o limite etário máximo de cada produto.",
                    microFont));
            cellObs.setBorder(PdfPCell.BOTTOM);
            table.addCell(cellObs);

            cellObs = new PdfPCell();
            cellObs.addElement(new Paragraph("5 - Quando contratado, o início de vigência do plano será a partir " +
                    "do 1º (primeiro) dia do mês subsequente ao da inclusão dos funcionários na apólice.",
                    microFont));
            cellObs.addElement(new Paragraph("6 - Na ocorrência de evento em que o sinistrado seja o estagiário, " +
                    "além dos documentos básicos listados nas Condiçẽos Gerais - item Pagamento do Capital Segurado, " +
                    "também serão necessários: - cópia do termo de compromisso devidamente firmado pelo estagiário e" +
                    " pelos representantes legais da parte concedente e da instituição de ensino;" +
                    "- cópia autenticada da Carteira de Trabalho - página de qualificação civil;" +
                    "- cópia autenticada da Carteira de Trabalho - página de Anotações Gerais (admissão do contrato" +
                    " de estágio).",
                    microFont));
            cellObs.addElement(new Paragraph("7 - O prêmio mínimo para envio de fatura por Email é de R$ 35,00.",
                    microFont));
            cellObs.setBorder(PdfPCell.BOTTOM);
            table.addCell(cellObs);

            document.add(table);

            // Corretor
            table = new PdfPTable(3);
            table.setWidthPercentage(100.0f);
            // Three columns split 15/25/60: a label row separated by right borders, then a value
            // row beneath it.
            table.setWidths(new float[]{0.15f, 0.25f, 0.6f});

            PdfPCell celDadosCorretor = new PdfPCell();
            celDadosCorretor.addElement(new Paragraph("Dados do Corretor", smallFontBold));
            celDadosCorretor.setColspan(3);
            celDadosCorretor.setBorder(PdfPCell.BOTTOM);
            table.addCell(celDadosCorretor);

            PdfPCell celCodCorretor = new PdfPCell();
            celCodCorretor.addElement(new Paragraph("Código Corretor", smallFont));
            celCodCorretor.setBorder(PdfPCell.RIGHT);
            table.addCell(celCodCorretor);

            PdfPCell celCodSUSEP = new PdfPCell();
            celCodSUSEP.addElement(new Paragraph("SUSEP Corretor", smallFont));
            celCodSUSEP.setBorder(PdfPCell.RIGHT);
            table.addCell(celCodSUSEP);

            PdfPCell celNomeCorretor = new PdfPCell();
            celNomeCorretor.addElement(new Paragraph("Nome Corretor", smallFont));
            celNomeCorretor.setBorder(0);
            table.addCell(celNomeCorretor);

            PdfPCell celCodCorretorPreenchido = new PdfPCell();
            // The broker object is read three times below, so every value in this row comes from
            // the same getCorretor result.
            celCodCorretorPreenchido.addElement(new Paragraph(String.valueOf(proposta.getCorretor()
                    .getCodCorretor()), smallFont));
            celCodCorretorPreenchido.setBorderWidthLeft(0.0f);
            celCodCorretorPreenchido.setBorderWidthTop(0.0f);
            table.addCell(celCodCorretorPreenchido);

            PdfPCell celCodSUSEPPreenchido = new PdfPCell();
            celCodSUSEPPreenchido.addElement(new Paragraph(String.valueOf(proposta.getCorretor().getCodSusep()),
                    smallFont));
            celCodSUSEPPreenchido.setBorderWidthLeft(0.0f);
            celCodSUSEPPreenchido.setBorderWidthTop(0.0f);
            table.addCell(celCodSUSEPPreenchido);

            PdfPCell celNomeCorretorPreenchido = new PdfPCell();
            celNomeCorretorPreenchido.addElement(new Paragraph(proposta.getCorretor().getNomeCorretor(), smallFont));
            celNomeCorretorPreenchido.setBorder(PdfPCell.BOTTOM);
            table.addCell(celNomeCorretorPreenchido);

            document.add(table);

            // Rodapé
            addFooter();

        } catch (Exception dex) {
            // Catches every exception, including DocumentException from setWidths or document.add
            // and a NullPointerException from a null proposal field, and rethrows it unchecked, so
            // the method declares no checked exceptions and stops at the first failing section.
            throw new RuntimeException(dex);
        }
    }

    /**
     * Decodes the unchecked drawable into a Bitmap, writes it as PNG bytes into memory and builds
     * an iText Image from those bytes. If iText raises one of the three caught exceptions, the
     * stack trace is printed and null is returned.
     */
    private Image getCheckboxUnchecked() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.checkbox_unchecked);
        // PNG keeps the pixels exactly, so the quality argument has no effect; the byte stream
        // exists only because iText reads an encoded image, not an Android Bitmap.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        try {
            return Image.getInstance(stream.toByteArray());
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same steps as getCheckboxUnchecked but with the checked drawable; each call decodes and
     * encodes again, so every checkbox in the document is its own Image object.
     */
    private Image getCheckboxChecked() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.checkbox_checked);
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        try {
            return Image.getInstance(stream.toByteArray());
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns a two-column row table: the first cell holds the clause number followed by a checked
     * or unchecked box, and the second holds the clause text. Callers set the column widths after
     * this returns.
     */
    private PdfPTable getClause(int index, String text, boolean active) {

        Image image = (active ? getCheckboxChecked() : getCheckboxUnchecked());
        // scaleToFit keeps the aspect ratio within 10 by 10 points, unlike the scaleAbsolute calls
        // in generatePDF, which may stretch the image.
        image.scaleToFit(10, 10);

        PdfPTable clause = new PdfPTable(2);
        clause.setWidthPercentage(100.0f);

        PdfPCell cell = new PdfPCell();
        Chunk chunk = new Chunk(Integer.toString(index), microFont);
        // The offsets push the box 3 points right of the number and 3 points down so that it sits
        // on the number's line.
        Chunk chunkImage = new Chunk(image, 3, -3);
        Phrase p = new Phrase(chunk);
        p.add(chunkImage);
        cell.addElement(p);
        cell.setBorder(0);
        clause.addCell(cell);

        cell = new PdfPCell();
        Paragraph paragraph = new Paragraph(text, microFont);
        cell.addElement(paragraph);
        cell.setBorder(0);
        clause.addCell(cell);

        return clause;
    }

    /**
     * Builds a new array of sixteen plan descriptions on each call. Position k is printed as
     * clause k + 1 and is checked when k equals the plan's position in getPlanoList.
     */
    private String[] getClauseStrings() {
        String[] clauses = new String[] {
        "Morte, IEA, 100% Invalidez Permanente Total ou Parcial por Acidente, " +
        "100% Invalidez Funcional Permanente Total por Doença",
        "Morte, 100% Invalidez Permanente Total ou Parcial por Acidente, " +
        "100% Invalidez Funcional Permanente Total por Doença",
        "Morte, IEA, 100% Invalidez Permanente Total ou Parcial por Acidente",
        "Morte, IEA",
        "Morte",
        "Morte, IEA, 100% Invalidez Permanente Total ou Parcial por Acidente, " +
        "100% Invalidez Funcional Permanente Total por Doença, " +
        "Cônjuge aut. (50% de morte) e Filhos (10% de morte)",
        "Morte, IEA, 100% Invalidez Permanente Total ou Parcial por Acidente, " +
        "100% Invalidez Funcional Permanente Total por Doença, " +
        "Cônjuge aut. (50% de morte)",
        "100% Morte Acidental, " +
        "100% Invalidez Permanente Total ou Parcial por Acidente",
        "100% Morte Acidental, " +
        "100% Invalidez Permanente Total ou Parcial por Acidente " +
        "Cônjuge aut (50% de morte acidental)",
        "Morte, " +
        "100% Invalidez Permanente Total ou Parcial por Acidente",
        "Morte, " +
        "200% Invalidez Permanente Total ou Parcial por Acidente, " +
        "Cônjuge aut. (50% de morte) e Filhos (10% de morte)",
        "Morte, " +
        "200% Invalidez Permanente Total ou Parcial por Acidente, " +
        "Cônjuge aut. (50% de morte)",
        "Morte, IEA, 200% Invalidez Permanente Total ou Parcial por Acidente, " +
        "100% Invalidez Funcional Permanente Total por Doença",
        "Morte, 100% Invalidez Permanente Total ou Parcial por Acidente, " +
        "Cônjuge aut. (50% de morte) e Filhos (25% de morte)",
        "Morte, IEA, 100% Invalidez Permanente Total ou Parcial por Acidente, " +
        "100% Invalidez Funcional Permanente Total por Doença, " +
        "Cônjuge aut. (50% de morte) e Filhos (25% de morte)",
        "Morte, 100% Invalidez Permanente Total ou Parcial por Acidente, " +
        "100% Invalidez Funcional Permanente Total por Doença, " +
        "Cônjuge aut. (50% de morte) e Filhos (25% de morte)"
        };
        return clauses;
    }

    @Override
    protected void addFooter() throws DocumentException {
        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100.0f);

        PdfPCell cell = new PdfPCell();
        cell.addElement(new Paragraph(new Phrase("Reg. SUSEP VG: 15414.004330/2006-83, APC: 15414.004329/2006-59",
                microFont)));
        cell.setBorder(0);
        table.addCell(cell);

        cell = new PdfPCell();
        Paragraph paragraph = new Paragraph("Zeta Seguros S.A. - CNPJ/MF 00.000.000/0001-00", microFont);
        // Each right-cell paragraph sets ALIGN_RIGHT on its own, because alignment belongs to the
        // paragraph, not the cell.
        paragraph.setAlignment(PdfPTable.ALIGN_RIGHT);
        cell.addElement(paragraph);

        paragraph = new Paragraph(new Phrase("Reg. SUSEP VG: 15414.004330/2006-83, APC: 15414.004329/2006-59",
                microFont));
        paragraph.setAlignment(PdfPTable.ALIGN_RIGHT);
        cell.addElement(paragraph);

        paragraph = new Paragraph("Rua Exemplo, 100 - Centro - CEP 00000-000 - " +
                "Cidade Exemplo - SP", microFont);
        paragraph.setAlignment(PdfPTable.ALIGN_RIGHT);
        cell.addElement(paragraph);

        paragraph = new Paragraph("Atendimento Nacional: 0800 000 0000 ", microFont);
        paragraph.setAlignment(PdfPTable.ALIGN_RIGHT);
        cell.addElement(paragraph);

        paragraph = new Paragraph("Atendimento ao Deficiente Auditivo: 0800 000 0001", microFont);
        paragraph.setAlignment(PdfPTable.ALIGN_RIGHT);
        cell.addElement(paragraph);

        paragraph = new Paragraph("www.zetaseguros.example", microFont);
        paragraph.setAlignment(PdfPTable.ALIGN_RIGHT);
        cell.addElement(paragraph);

        // Border 0 on both cells leaves the footer without lines, setting it apart from the ruled
        // sections above.
        cell.setBorder(0);
        table.addCell(cell);

        document.add(table);
    }
}
