package br.com.garvizo.vida.individual.vgseritap;

import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.Mask;
import br.com.garvizo.vida.VidaPDF;
import com.lowagie.text.BadElementException;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import java.io.IOException;
import java.net.MalformedURLException;

// Builds the PDF of the VGSerit AP membership proposal.
public class PropostaAdesaoVGSeritPDF extends VidaPDF<VGSeritAPModel> {

	private VGSeritAPModel proposta;
    
    Font smallFont6;
    Font tinyFont;
    Font microFontBold;
    
    private PdfPCell getDadosProponente() throws DocumentException, MalformedURLException, IOException {

        // All cells are laid out on a 29-column grid, and most rows below add their colspans up to
        // 29, e.g. 23 + 6 and 5 + 7 + 9 + 3 + 1 + 4. Changing one width means changing a neighbour
        // in the same row.
        PdfPTable table = new PdfPTable(29);
        table.setWidthPercentage(100);

        PdfPCell header = new PdfPCell(new Paragraph("Dados do Proponente", this.microFontBold));
        header.setBorder(Rectangle.NO_BORDER);
        header.setBorderWidthBottom(1);
        header.setPaddingBottom(3.5f);
        header.setColspan(29);
        table.addCell(header);

        PdfPCell cell = new PdfPCell();
        cell.setColspan(23);
        cell.setBorder(Rectangle.RIGHT);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        // The negative top padding pulls the label up against the row border to keep the form
        // compact. Every field cell repeats it so the rows line up.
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

        // Any value other than exactly "Masculino" (case included) marks "Fem."; a null sex throws
        // here. The index 0/1 follows the order of the values array in getSexo.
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
        // The profession item must be set, since getDisplayText() is called on it directly.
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

        // Occupation is cut to its first 27 characters so it fits the 7-column cell. A
        // 30-character text shows only its first 27. A null occupation throws.
        if (ocupacao.length() > 27)
        	ocupacao = this.proposta.getOcupacao().substring(0, 27);

        cell.addElement(new Paragraph(ocupacao, this.smallFont6));
        table.addCell(cell);

        cell = this.getNaturezaOcupacao(this.proposta.getIdNaturezaOcupacao());
        cell.setColspan(15);
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setBorderWidthBottom(0.5f);
        cell.setPaddingBottom(2);
        cell.setPaddingTop(-2);
        table.addCell(cell);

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
        // Complement is cut to its first 15 characters to fit the 5-column cell. A null value
        // throws.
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
        // An empty e-mail is replaced by a single space so the cell still gets a value line. A
        // null e-mail throws.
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
        // An empty phone prints a blank "(  )" template to be filled in by hand.
        String ddd = (this.proposta.getPhoneNumber().length() > 0)? this.proposta.getPhoneNumber():"(  )         ";
        // The 9-point leading keeps the value tight under the label in this last row.
        cell.addElement(new Paragraph(9f, ddd, this.smallFont6));
        // This replaces the padding of 2 set above, so the effective bottom padding is 3. The same
        // holds for the next two cells.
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
        // The 6 + 12 + 11 colspans of this row fill the 29 columns.
        cell.addElement(new Paragraph(9f,Mask.maskMoney(this.proposta.getRenda()), this.smallFont6));
        cell.setPaddingBottom(3);
        table.addCell(cell);

        // The whole grid is wrapped in one borderless cell with a heavier bottom rule that closes
        // the section.
        PdfPCell main = new PdfPCell(table);
        main.setBorder(Rectangle.NO_BORDER);
        main.setBorderWidthBottom(1);
        return main;
    }

    /**
     * Builds the "Sexo" checkbox pair. The value 0 checks "Masc." and 1 checks "Fem."; any other
     * value leaves both unchecked.
     */
    private PdfPCell getSexo(int sexo) throws BadElementException, MalformedURLException, IOException {
        String[] valores = {"Masc.", "Fem."};

        PdfPTable table = new PdfPTable(valores.length);
        table.setWidthPercentage(100);

        PdfPCell header = new PdfPCell();
        header.setBorder(Rectangle.NO_BORDER);
        // The header spans both option columns, so it must match the number of values.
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
            // Only the first option is indented, shifting the pair right under the label.
            if (i == 0)
                cell.setPaddingLeft(8);
            // The negative top padding lifts the options up to sit close under the "Sexo" header.
            cell.setPaddingTop(-8);
            table.addCell(cell);
        }

        PdfPCell main = new PdfPCell(table);
        main.setBorder(Rectangle.NO_BORDER);
        return main;
    }

    /**
     * Builds the marital status checkboxes with at most one box checked. A null status throws. A
     * status that matches none of the values and none of the "Outros" aliases leaves every box
     * unchecked.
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
        // There must be exactly one relative width per value. iText throws DocumentException when
        // the count differs from the column count, so adding a status means adding a width here
        // too.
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

        // The loop counts from 1, so values[i-1] is the current option and i == 5 is "Outros".
        for (int i = 1; i <= valores.length; i++) {
            boolean marcado = estado.equals(valores[i-1]);
            // "Outros" ignores its own exact match and uses the combined flag instead, so
            // "Amasiado" and "Separado" check it too.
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
}
