/*
 * Holds a beneficiary's name, kinship and participation percentage. The kinship id is found by
 * matching the kinship text against the options from CommonData.getGrauParentescoOptions.
 */
package br.com.garvizo.dataitems;

import android.util.SparseArray;

import br.com.garvizo.CommonData;

public class ItemBeneficiario {
	protected int idGrauParentesco;
	protected String grauParentesco;
	protected String nomeBeneficiario;
	protected double porcentagemParticipacao;

	public String getNomeBeneficiario()
	{
		return this.nomeBeneficiario;
	}
	
	public void setNomeBeneficiario(String nomeBeneficiario)
	{
		this.nomeBeneficiario = nomeBeneficiario;
	}

	public String getGrauParentesco(){return this.grauParentesco;}


	/**
	 * The id is looked up from the new text at once, so the two fields stay in step when the text
	 * is set.
	 */
	public void setGrauParentesco(String grauParentesco){
		this.grauParentesco = grauParentesco;
		this.idGrauParentesco = getIdGrauParentesco();
	}

	/**
	 * Scans the options for a value equal to the current kinship text and returns its key. It
	 * returns 0 when there is no match or the text is null. The stored idGrauParentesco field is
	 * not read, so a value given through setIdGrauParentesco is never returned here.
	 */
	public int getIdGrauParentesco(){
		SparseArray<String> listaGrauDeParentesco = CommonData.getGrauParentescoOptions(true);

		for (int i = 0; i < listaGrauDeParentesco.size(); i++) {
			if (listaGrauDeParentesco.valueAt(i).equals(this.grauParentesco))
			{
				return listaGrauDeParentesco.keyAt(i);
			}
		}

		return 0;
	}

	public void setIdGrauParentesco(int id){this.idGrauParentesco = id;}


	public double getPorcentagemParticipacao()
	{		
		return this.porcentagemParticipacao;
	}
	
	public void setPorcentagemParticipacao(double porcentagemParticipacao)
	{
		this.porcentagemParticipacao = porcentagemParticipacao; 
	}
}
