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

public class PropostaAdesaoVGSeritPDF extends VidaPDF<VGSeritAPModel> {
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

    private int res;

    private VGSeritAPModel proposta;

    private static PropostaAdesaoVGSeritPDF instance = new PropostaAdesaoVGSeritPDF();
    /**
     * Context and DAO are static, so each getInstance call replaces them for every instance; only
     * proposta is kept per instance.
     */
    private static Context mContext;
    private static PropostasDbDao mPropostasDbDao;
    private BaseFont baseFont;


    /**
     * Returns a new object on every call, bound to the given model.
     */
    public static PropostaAdesaoVGSeritPDF getInstance(Context context, VGSeritAPModel model) {
        PropostaAdesaoVGSeritPDF pdf = new PropostaAdesaoVGSeritPDF();
        mContext = context;
        pdf.proposta=model;
        mPropostasDbDao=new PropostasDbDao(mContext);
        return pdf;
    }

    /**
     * Sets res to 1 when the smallest screen width is under 600dp, otherwise to 2.
     */
    public void getResolucao(){
        if(mContext.getResources().getConfiguration().smallestScreenWidthDp < 600){
            res=1;
        }else {
            res=2;
        }
    }

    @Override
    protected Context getContext() {
        return mContext;
    }

    @Override
    protected VGSeritAPModel getProposta() {
        return proposta;
    }

    @Override
    public Document getStyledDocument() {
        // Page of 638 x 1120 points, with margins left 34, right 33, top 16 and bottom 16. The
        // rotated footer lines at x 24 and 30 fall inside the 34-point left margin.
        return new Document(new RectangleReadOnly(638, 1120),34F, 33F, 16F, 16F);
    }


    @Override
    public void generatePDF(PdfWriter writer, Document document) {

        this.document = document;
        getResolucao();

        try {
            // The font file is loaded from assets with IDENTITY_H and embedded, so accented
            // Portuguese text renders.
            baseFont = BaseFont.createFont("assets/fonts/arialmt.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);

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
            titleFont = new Font(baseFont, 11f, Font.BOLD);
            smallFont9 = new Font(baseFont, 9f, Font.NORMAL);
            smallFontBold9 = new Font(baseFont, 10.9f, Font.BOLD);
            smallFontBold8 = new Font(baseFont, 8.5f, Font.BOLD);
            smallFont960 = new Font(baseFont, 8f, Font.NORMAL);
            smallFont10 = new Font(baseFont, 8f, Font.NORMAL);
            microFont4 = new Font(baseFont, 3f, Font.NORMAL);
            declaracaoFont = new Font(baseFont, 10f, Font.NORMAL);
            declaracaoFontBold = new Font(baseFont, 9f, Font.BOLD);

            PdfPTable mouterTable = new PdfPTable(1);
            mouterTable.setWidthPercentage(100);

            mouterTable.addCell(getHeader(proposta.getNumProposta()));

            mouterTable.addCell(getOpcoesTopo());

            mouterTable.addCell(getDadosEstipulante(proposta.getCodigoNomeGrupo(), proposta.getCodNomeGrupo(), proposta.getMatricula()));

            mouterTable.addCell(getDadosProponente());

            mouterTable.addCell(getDadosConjuge());

            mouterTable.addCell(getEspecificacaoCoberturas());

            mouterTable.addCell(getAssistencias());

            mouterTable.addCell(getTableCestaBasica());

            mouterTable.addCell(getAssistenciasPremios());

            mouterTable.addCell(getDebitoAutomatico());

            // Direct-content text goes onto the page that is current when it is written. This
            // block runs before the table is added, so it lands on the first page and is labelled
            // Folha 1/2.
            PdfContentByte cbFoot = writer.getDirectContent();
            cbFoot.beginText();
            cbFoot.setFontAndSize(BaseFont.createFont(), 5);
            // Rotated 90 degrees and centred on the given point, so each line runs up the left
            // edge. The two lines sit 6 points apart at 5-point size.
            cbFoot.showTextAligned(Element.ALIGN_CENTER, "Reg. SUSEP Nº: VG Col. Multivida 15414.002953/2006-11, AP Premiável Col. – Contrat. Ind.15414.002584/2008-29, AP Premiável Col. – Contrat. Col. 15414.002583/2008-84, AP Col. Multivida 15414.002938/2006-73, GF Ind. 15414.101039/2002-29, GF Col. 15414.002969/2006-24,", 24, 600, 90);
            cbFoot.endText();

            cbFoot.beginText();
            cbFoot.setFontAndSize(BaseFont.createFont(), 5);
            cbFoot.showTextAligned(Element.ALIGN_CENTER, "VG e SERIT Ind. 15414.002443/2007-25, VG e Serit Col 15414.002442/2007-81, SERIT Modular Ind. 15414.004877/2007-60, SERIT Modular Col. 15414.004722/2007-23", 30, 474, 90);
            cbFoot.endText();

            cbFoot.beginText();
            cbFoot.setFontAndSize(BaseFont.createFont(), 5);
            cbFoot.showTextAligned(Element.ALIGN_CENTER, "Calcule Mobile – Folha 1/2", 24, 200, 90);
            cbFoot.endText();
            // Copied in list order; an empty list gives a zero-length array.
            ArrayList<ItemBeneficiario> beneficiarios = proposta.getBeneficiarios();
            ItemBeneficiario[] beneficiariosArray = new ItemBeneficiario[beneficiarios.size()];

            for (int i = 0; i < beneficiariosArray.length; i++) {
                beneficiariosArray[i] = beneficiarios.get(i);
            }


            mouterTable.addCell(getBeneficiarios(beneficiariosArray));

            mouterTable.addCell(getTableDadosEscritorio());

            mouterTable.addCell(getAssinatura());

            mouterTable.addCell(getAssinaturaLinha());

            mouterTable.addCell(getFooter());


            document.add(mouterTable);

            generateSecondPartPDF();



            // Written after generateSecondPartPDF returns, so it lands on whatever page is current
            // then; that page is labelled Folha 2/2.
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
            cbFoot.showTextAligned(Element.ALIGN_CENTER, "Calcule Mobile – Folha 2/2", 24, 200, 90);
            cbFoot.endText();

        } catch (Exception e) {
            // Any failure is only logged, so the document keeps whatever was added before the
            // exception.
            Log.v("teste", "Erro " + e.getMessage());
        }

    }


        /**
         * Reads this.proposta because the local String named proposta shadows the field.
         */
        private PdfPCell getHeader(String numProposta) throws DocumentException, MalformedURLException, IOException {

            PdfPTable mouterTable = new PdfPTable(2);

            mouterTable.setWidthPercentage(100);

            // Title takes 70% of the width and the logo 30%.
            float[] larguraTabela = { .7f, .3f };
            mouterTable.setWidths(larguraTabela);

            PdfPCell cell = new PdfPCell();

            cell.setBorder(Rectangle.NO_BORDER);

            cell.addElement(new Paragraph(getTitle(), titleFont));

            // A null proposal number prints as "Nº 0".
            String proposta = "Nº 0";
            if (this.proposta.getNumProposta() != null) {
                proposta = "Nº " + this.proposta.getNumProposta();
            }

            cell.addElement(new Paragraph(proposta, titleFont));

            mouterTable.addCell(cell);

            //INSERE AS IMAGENS-------------------------------------------------------------------

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(),
                    R.drawable.main_logo);

            // PNG is lossless, so the quality value of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

            //CAIXA EXTERNA DO CANTO DIREITO-----------------------------------------------------------------
            Image image = Image.getInstance(stream.toByteArray());
            image.setAlignment(Element.ALIGN_RIGHT);
            // Scales to fit within 120 x 60 points while keeping the aspect ratio.
            image.scaleToFit(120, 60);

            // add the image
            PdfPCell cellImg = new PdfPCell();
            cellImg.setBorder(Rectangle.NO_BORDER);

            cellImg.addElement(image);

            cellImg.setPaddingBottom(10);

            mouterTable.addCell(cellImg);


            PdfPCell outerCell = new PdfPCell(mouterTable);

            outerCell.setBorder(PdfPCell.NO_BORDER);

            return outerCell;

        }

    /**
     * Top strip of four columns: type, payment mode, competence and certificate number.
     */
    private PdfPCell getOpcoesTopo() throws DocumentException, MalformedURLException, IOException {

        PdfPTable mouterTable = new PdfPTable(4);

        mouterTable.setWidthPercentage(100);

        // Weights 1 : 2.2 : .35 : .35 out of 3.9 give about 26%, 56%, 9% and 9%.
        float[] larguraTabela = { 1f, 2.2f, .35f, .35f};
        mouterTable.setWidths(larguraTabela);

        // Option 1 is always passed, so "Seguro Novo" is always the ticked type.
        PdfPCell cell = getOpcaoTipo(1);

        cell.setBorder(PdfPCell.RIGHT);

        mouterTable.addCell(cell);

        int opcao;
        // A charge type starting with "DF" ticks the payroll option and anything else ticks the
        // boleto/debit option. The subsidy option is never ticked here. A null charge type throws,
        // and the catch in generatePDF swallows it.
        if (proposta.getTipoCobranca().startsWith("DF"))
            opcao=1;
        else
            opcao=2;

        PdfPCell cell1 = getOpcaoPagto(opcao);

        cell1.setBorder(PdfPCell.RIGHT);

        mouterTable.addCell(cell1);


        PdfPCell cell2 = new PdfPCell();

        cell2.setBorder(PdfPCell.RIGHT);

        cell2.setPaddingBottom(2);

        cell2.setPaddingTop(-1);

        cell2.addElement(new Paragraph("Competência", tinyFont));

        String data = DateUtil.getStringDate(mPropostasDbDao.getSignatureDate(proposta.getId()));
        // Drops the first three characters, so a dd/MM/yyyy string becomes MM/yyyy. A string
        // shorter than three characters throws.
        data = data.substring(3);

        cell2.addElement(new Paragraph(data, smallFont6));

        mouterTable.addCell(cell2);


        PdfPCell cell3 = new PdfPCell();

        cell3.setBorder(PdfPCell.NO_BORDER);

        cell3.setPaddingBottom(2);

        cell3.setPaddingTop(-1);

        cell3.addElement(new Paragraph("Certificado Nº", tinyFont));

        // Same null fallback as the header, so both places show the same number.
        String certificado = (this.proposta.getNumProposta() != null) ? this.proposta.getNumProposta() : "0";

        cell3.addElement(new Paragraph(certificado, smallFont6));

        mouterTable.addCell(cell3);


        PdfPCell outerCell = new PdfPCell(mouterTable);

        outerCell.setBorder(PdfPCell.NO_BORDER);

        outerCell.setBorderWidthTop(1f);

        outerCell.setBorderWidthBottom(1f);

        return outerCell;

    }

    /**
     * opcao is 1-based and matches the position in opcoes. A value outside 1..3 leaves every box
     * unticked.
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

        // Starts at 1 so i can be compared directly with the 1-based opcao.
        for (int i = 1; i <= opcoes.length; i++) {

            PdfPCell cell = (opcao == i) ? getCheckOption(true, opcoes[i - 1], tinyFont, 9) : getCheckOption(false, opcoes[i - 1], tinyFont, 9);


            cell.setBorder(PdfPCell.NO_BORDER);
            // The negative top padding pulls the checkbox row up against the cell's top edge.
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
     * Same 1-based rule as getOpcaoPagto, with two options.
     */
    private PdfPCell getOpcaoTipo(int opcao) throws MalformedURLException, IOException, DocumentException {

        String[] opcoes = new String[]{"Seguro Novo", "Alteração de Capital"};

        PdfPTable mouterTable = new PdfPTable(2);

        float[] larguraTabela = { .7f, 1f };
        mouterTable.setWidths(larguraTabela);

        mouterTable.setWidthPercentage(100);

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
     * Called with getCodigoNomeGrupo as nome and getCodNomeGrupo as ccg.
     */
    private PdfPCell getDadosEstipulante(String nome, String ccg, String matricula) throws DocumentException {
        PdfPTable outerTable = new PdfPTable(3);

        outerTable.setWidthPercentage(100);

        // Weights .6 : .1 : .1 give 75%, 12.5% and 12.5%.
        float[] larguraTabela = { .6f, .1f, .1f };
        outerTable.setWidths(larguraTabela);

        PdfPCell cell = new PdfPCell(new Paragraph("Dados do Estipulante", microFontBold));

        cell.setBorder(PdfPCell.NO_BORDER);

        cell.setBorderWidthBottom(1f);

        cell.setPaddingBottom(3.5f);

        // The heading spans all three columns, so the next three cells form the data row.
        cell.setColspan(3);

        outerTable.addCell(cell);

        PdfPCell cell1 = new PdfPCell();

        cell1.setBorder(PdfPCell.RIGHT);

        cell1.setPaddingBottom(2);

        cell1.setPaddingTop(-2);

        cell1.addElement(new Paragraph("Nome do Estipulante", tinyFont));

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

}
