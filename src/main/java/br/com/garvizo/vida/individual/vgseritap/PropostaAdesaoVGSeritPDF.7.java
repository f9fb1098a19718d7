package br.com.garvizo.vida.individual.vgseritap;
import br.com.garvizo.database.PropostasDbDao;
import br.com.garvizo.dataitems.ItemBeneficiario;
import br.com.garvizo.model.VGSeritAPModel;
import br.com.garvizo.util.DateUtil;
import br.com.garvizo.util.Formatter;
import br.com.garvizo.util.Mask;
import br.com.garvizo.util.Util;
import br.com.garvizo.vida.VidaPDF;
import com.lowagie.text.Chunk;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Builds parts of the VG Serit adhesion proposal PDF from the VGSeritAPModel held in proposta;
 * each section is returned as a borderless PdfPCell for the caller to place.
 */
public class PropostaAdesaoVGSeritPDF extends VidaPDF<VGSeritAPModel> {
	
	Font tinyFont;
	Font smallFont6;
	Font smallFont;
	Font microFont;
	Font microFontBold;
	
	private static PropostasDbDao mPropostasDbDao;
	
	private int res;
	private VGSeritAPModel proposta;	
	
	
	/**
	 * Returns the beneficiary block: a title row, a header row, always four data rows, then a
	 * total row. A null array is treated as empty and prints four blank rows.
	 */
	private PdfPCell getBeneficiarios(ItemBeneficiario[] beneficiarios) throws DocumentException, IOException
	{
		if(beneficiarios==null)
			beneficiarios=new ItemBeneficiario[0];
		
		PdfPTable table=new PdfPTable(3);
		table.setWidthPercentage(100f);
		// Relative widths, so the name column gets 60% and each of the other two gets 20%.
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
		// Beyond the fourth entry, beneficiaries are silently left out of the form.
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
			
			// Two fixed decimals, e.g. 50 prints as "50.00", using the default locale's decimal
			// separator.
			DecimalFormat format=new DecimalFormat("0.00");
			String participacao=format.format(beneficiario.getPorcentagemParticipacao());
			
			cell=new PdfPCell(new Paragraph(participacao+"",microFont));
			cell.setBorder(0);
			cell.setBorderWidthBottom(0.5f);
			cell.setHorizontalAlignment(Chunk.ALIGN_CENTER);
			table.addCell(cell);
			// iCell ends as the number of blank rows still needed, e.g. 1 beneficiary leaves 3 and
			// 6 beneficiaries leave 0.
			iCell--;
		}
		
		// Each blank row adds exactly three cells so the table stays aligned to its three columns.
		// A single space keeps the row one text line high.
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
		
		// The total row starts with an empty cell under the name column.
		cell=new PdfPCell(new Paragraph(" ", tinyFont));
		cell.setBorder(0);
		table.addCell(cell);
		
		Image seta = getSeta();
		seta.scaleToFit(45, 6);
		
		// The arrow is scaled into a 45 x 6 box keeping its proportions, then drawn 52.5 points to
		// the right of "Total" and 0.5 points lower.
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
		
		// This is a fixed label; the shares printed above are not summed.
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
	 * Date and signature cells side by side. mPropostasDbDao and proposta must be set before this
	 * runs, since the date is read by the proposal id.
	 */
	private PdfPCell getAssinatura()
	{
		PdfPTable table=new PdfPTable(2);
		table.setWidthPercentage(100f);
		
		PdfPCell cellDateSign=new PdfPCell();
		cellDateSign.setPaddingTop(10f);
		cellDateSign.setVerticalAlignment(Element.ALIGN_BOTTOM);
		
		String dataAssinatura=DateUtil.getStringDate(mPropostasDbDao.getSignatureDate(proposta.getId()));
		
		cellDateSign.setBorder(0);
		Paragraph paragraphDataAss = new Paragraph(dataAssinatura, smallFont);
		paragraphDataAss.setAlignment(Chunk.ALIGN_CENTER);
		cellDateSign.addElement(paragraphDataAss);
		
		table.addCell(cellDateSign);		
		
		PdfPCell cellAssinatura = new PdfPCell();
		// Any failure while adding the signature leaves that cell empty and the rest of the
		// document is still produced.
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
	
	private PdfPCell getAssinaturaLinha()
	{
		PdfPTable table = new PdfPTable(2);
		table.setWidthPercentage(100f);
		
		// Negative top padding pulls the lines up toward the date and signature above; the amount
		// depends on res.
		float paddingTop=(res == 1) ? -5f : -8f;
		PdfPCell cellLinha=new PdfPCell();
		cellLinha.setPaddingTop(paddingTop);
		cellLinha.setVerticalAlignment(Element.ALIGN_BOTTOM);
		
		cellLinha.setBorder(0);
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
	 * Regional office, agent and broker table on a five-column grid. Every row's colspans must add
	 * to five, or iText shifts the remaining cells.
	 */
	public PdfPCell getTableDadosEscritorio() throws DocumentException {
		PdfPTable table=new PdfPTable(5);
		table.setWidthPercentage(100f);
		// The widths are relative, so their sum of 0.9375 is spread over the full table width.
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
		
		// The branch number is used when a branch item is set; otherwise the broker's ER code is
		// used.
		int codigoER = 	(proposta.getItemFilial() != null && proposta.getItemFilial() != null) ? 
							proposta.getItemFilial().getNumeroFilial() : proposta.getCorretor().getCodER();
			
		cell=new PdfPCell(new Paragraph(String.valueOf(codigoER), microFont));
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		cell.setPaddingTop(-1f);
		// Spans both agent rows, so the next two rows hold only four columns each (3 + 1).
		cell.setRowspan(2);
		table.addCell(cell);		

		cell=new PdfPCell(new Paragraph(proposta.getItemPrimAgenciador().getCodCorretor() + " - " + proposta.getItemPrimAgenciador().getNomeCorretor(), microFont));
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		cell.setColspan(3);
		table.addCell(cell);

		// The first agent gets the rest of the agency share, e.g. a participation of 30 prints 70
		// here and 30 for the second agent.
		cell=new PdfPCell(new Paragraph(""+Formatter.formataComZerosADireita(100.00-proposta.getParticipacaoAgenciador(), 2), microFont));
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		cell.setBorderWidthRight(0f);
		cell.setHorizontalAlignment(Chunk.ALIGN_CENTER);
		table.addCell(cell);
		
		String codCorretorSegAgenc = proposta.getItemSegAgenciador().getCodCorretor();
		
		// With no second agent code, the name and share cells print blank.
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
		
		cell=new PdfPCell(new Paragraph(proposta.getItemPrimCorretor().getCodCorretor() + " - " + proposta.getItemPrimCorretor().getNomeCorretor(), microFont));
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		cell.setPaddingBottom(-1f);
		cell.setColspan(2);
		table.addCell(cell);	
		
		int codTipoPessoaPrimCorretor = proposta.getItemPrimCorretor().getCodTipoPessoa(); 
		cell=new PdfPCell(new Paragraph(Mask.setMaskCnpjCpf(proposta.getItemPrimCorretor().getCpfCnpj(), codTipoPessoaPrimCorretor), microFont));
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		table.addCell(cell);
		
		cell=new PdfPCell(new Paragraph(String.valueOf(proposta.getItemPrimCorretor().getCodSusepe()),microFont));
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		table.addCell(cell);
		
		// Same split as the agents: the first broker gets 100 minus the broker participation and
		// the second broker gets the participation itself.
		cell=new PdfPCell(new Paragraph(""+Formatter.formataComZerosADireita(100.00-proposta.getParticipacaoCorretor(), 2), microFont));
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		cell.setBorderWidthRight(0f);
		cell.setHorizontalAlignment(Chunk.ALIGN_CENTER);
		table.addCell(cell);
		
		
		String codCorretorSegCorret = proposta.getItemSegCorretor().getCodCorretor();
		
		if(Util.isEmpty(codCorretorSegCorret, true))
			cell = new PdfPCell(new Paragraph(" ", microFont));
		else
			cell = new PdfPCell(new Paragraph(proposta.getItemSegCorretor().getCodCorretor()+" - "+proposta.getItemSegCorretor().getNomeCorretor(), microFont));
		
		cell.setBorderWidthTop(0f);
		cell.setBorderWidthLeft(0f);
		// Bottom borders on this last row close off the table.
		cell.setBorderWidthBottom(1f);
		cell.setColspan(2);
		table.addCell(cell);	
		
		// Unlike the name and share cells, the document number and SUSEP cells are filled even
		// when the second broker code is empty.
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
}
