package br.com.garvizo.vida.individual.vgseritap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import br.com.garvizo.R;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.vida.VidaPDF;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Chunk;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Builds the PDF sections of a VGSeritAPModel proposal on top of VidaPDF; section content lives in
 * the base document and the string-array resources.
 */
public class PropostaAdesaoVGSeritPDF extends VidaPDF<VGSeritAPModel> {
    /**
     * Starts as null; getDeclaracaoProponente dereferences it, so it must be set before
     * generateSecondPartPDF runs.
     */
    private VGSeritAPModel proposta = null;
    Font smallFontBold5;
    Font smallFontBold;
    Font microFontBold;
    Font declaracaoFont;
    Font declaracaoFontBold;

    /**
     * Static, so one Context is shared by every instance; getDeclaracaoProponente reads it instead
     * of getContext() and fails if it was never assigned.
     */
    private static Context mContext;

    /**
     * The negative spacingBefore of -2 on each line after the first pulls the five footer lines
     * tighter than the font's normal leading; only the last line keeps 6 points below it.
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

        // Wrapped in an outer borderless cell so the whole footer block can be placed as one cell
        // in the caller's table.
        PdfPCell cell2 = new PdfPCell(table);
        cell2.setBorder(0);
        cell2.setPaddingTop(4);

        return cell2;
    }

    /**
     * Builds one checkbox with its label as a borderless cell; the icon is redecoded from
     * resources on every call.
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
        // Scaled to 6x6 points so the box matches the small label text; the chunk offsets -3 and
        // -1 then nudge it left and below the baseline.
        check.scaleAbsolute(6, 6);

        Chunk chunkImage = new Chunk(check, -3, -1);
        paragraph.add(chunkImage);

        Chunk chunkText = new Chunk(text, font);
        paragraph.add(chunkText);

        cell.addElement(paragraph);

        return cell;
    }

    private Image getCheckboxUnchecked() throws BadElementException, MalformedURLException, IOException {

        // convert resource to bitmap
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.checkbox_unchecked);

        // convert bitmap to byte array
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; if decodeResource could not
        // decode the drawable it returns null and this line throws.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] imageBytes = stream.toByteArray();


        // return checkbox
        return Image.getInstance(imageBytes);
    }

    private Image getCheckboxChecked() throws BadElementException, MalformedURLException, IOException {

        // convert resource to bitmap
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.checkbox_checked);

        // convert bitmap to byte array
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Same decode and re-encode path as the unchecked box, with the same null risk if the
        // drawable cannot be decoded.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] imageBytes = stream.toByteArray();

        // return checkbox
        return Image.getInstance(imageBytes);
    }


    /**
     * Cells are added in page order. The table reaches the document only at the end, so any
     * exception in a section drops this whole part and is only logged.
     */
    public void generateSecondPartPDF() {
        try {

            // Default return table
            PdfPTable table = new PdfPTable(1);
            table.setWidthPercentage(100.0f);

            //Tabela Declaracao Pessoal
            PdfPCell cell;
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
            // String.valueOf turns a null exception message into "null" before it is logged.
            Log.e("HTML parse", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Needs at least 28 entries (indices 0 to 27) in clausulas_Adesao_Seguro_Coletivos; a shorter
     * array throws ArrayIndexOutOfBoundsException, which the caller catches.
     */
    private PdfPCell getDeclaracaoProponente() throws DocumentException {
        String[] text2 = mContext.getResources().getStringArray(R.array.clausulas_Adesao_Seguro_Coletivos);
        // Default return table

        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100.0f);

        PdfPTable tableCapasMortais = new PdfPTable(2);
        // Relative widths: 2.8 / (2.8 + 11.3) gives about 19.9% for the first column. The heading
        // cell below spans both columns.
        tableCapasMortais.setWidths(new float[]{2.8f, 11.3f});
        tableCapasMortais.setWidthPercentage(100.0f);

        Paragraph paragraph = new Paragraph("Declaração do Proponente", microFontBold);
        // The leading spaces push the subtitle to the right of the title on the same line.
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

        // Exact, case-sensitive match. Any other value counts as a changed plan, and a null plan
        // string throws.
        boolean alterouVidaEmGrupo = !(proposta.getVidaGrupoPlano().equals("Não Contratado"));
        boolean alterouAcidentesPessoais = !(proposta.getAcidentesPessoaisPlano().equals("Não Contratado"));
        // Substring match, so any module text that contains "AP" anywhere counts.
        boolean alterouSenT = proposta.getSeritModuloCobertura().contains("AP");

        Paragraph p = new Paragraph(text2[0], declaracaoFont);
        p.setAlignment(Paragraph.ALIGN_JUSTIFIED);
        // Leading is a fixed 10 points plus 0.1 times the font size; a 7-point font gives 10 + 0.7
        // = 10.7.
        p.setLeading(10, 0.1f);
        vidaGrupoCell.addElement(p);
        // The trailing space keeps consecutive chunks from running together when normal and bold
        // text alternate.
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

        vidaGrupoCell.addElement(CriaVersaoDeclaracaoProponente(alterouVidaEmGrupo, alterouAcidentesPessoais, alterouSenT));

        PdfPTable tableEntendeu = new PdfPTable(2);
        tableEntendeu.setWidthPercentage(100.0f);
        PdfPCell cellOptions = new PdfPCell();
        vidaGrupoCell.addElement(tableEntendeu);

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
        // Justifies the last line too, so this closing line is stretched to the full width.
        p.setAlignment(Paragraph.ALIGN_JUSTIFIED_ALL);
        vidaGrupoCell.addElement(p);

        vidaGrupoCell.setPaddingRight(5);

        capasMortais.addCell(vidaGrupoCell);
        cell = new PdfPCell(capasMortais);
        cell.setBorder(0);
        table.addCell(cell);

        PdfPCell cnpjCell = new PdfPCell();
        cnpjCell.setBorder(0);
        PdfPTable tableTexto = new PdfPTable(1);
        tableTexto.setWidthPercentage(100.0f);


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

        // Leaves 35 points of blank space below the last clause before the cell ends.
        cnpjCell.setPaddingBottom(35);
        cnpjCell.setPaddingLeft(7);
        tableTexto.addCell(cnpjCell);

        cell = new PdfPCell(tableTexto);
        cell.setBorder(0);
        table.addCell(cell);

        PdfPCell finalcell = new PdfPCell(table);

        finalcell.setBorder(0);
        // The bottom rule closes the declaration section; the heading cell draws the top rule.
        finalcell.setBorderWidthBottom(1);

        return finalcell;
    }

}
