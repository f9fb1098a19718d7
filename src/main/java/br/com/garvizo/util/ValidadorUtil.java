/*
 * Static checks for CNPJ and CPF numbers. isCnpjValido rebuilds the two modulo-11 check digits and
 * compares them with the input. CPF generation and validation share calcDigVerif, which turns nine
 * digits into their two check digits. validaCPF rejects heavily repeated digits and wrong lengths
 * before that comparison.
 */
package br.com.garvizo.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidadorUtil {
    public static boolean isCnpjValido(String paramEmpresaCNPJ) {
        boolean valid = false;

        String empresaCNPJ = paramEmpresaCNPJ;

        if(!empresaCNPJ.isEmpty()){

            try{
                empresaCNPJ = empresaCNPJ.replace('.',' ').replace('/',' ').replace('-',' ');
                empresaCNPJ = empresaCNPJ.replaceAll(" ","");
                int soma = 0, dig;
                // Taken before the length check, so input shorter than 12 characters throws and
                // ends as false in the catch.
                String cnpjC = empresaCNPJ.substring(0,12);
                if ( empresaCNPJ.length() != 14 )
                    return false;
                char[] chrCnpjC = empresaCNPJ.toCharArray();
                // First digit: weights 5 to 2 over characters 1-4 and 9 to 2 over characters 5-12;
                // non-digit characters add nothing.
                for ( int i = 0; i < 4; i++ )
                    if ( chrCnpjC[i]-48 >=0 && chrCnpjC[i]-48 <=9 )
                        soma += (chrCnpjC[i] - 48) * (6 - (i + 1)) ;
                for ( int i = 0; i < 8; i++ )
                    if ( chrCnpjC[i+4]-48 >=0 && chrCnpjC[i+4]-48 <=9 )

                        soma += (chrCnpjC[i+4]-48) * (10 - (i + 1)) ;
                dig = 11 - (soma % 11) ;
                // Results 10 and 11, from remainders 1 and 0, become 0.
                cnpjC += ( dig == 10 || dig == 11 ) ? "0" : Integer.toString(dig) ;
                soma = 0;
                // Second digit: weights 6 to 2 over characters 1-5 and 9 to 2 over 6-13. It uses
                // the input's own 13th character rather than the computed one; the equality below
                // still checks both.
                for ( int i = 0; i < 5; i++ )
                    if ( chrCnpjC[i]-48 >=0 && chrCnpjC[i]-48 <=9 )
                        soma += (chrCnpjC[i]-48) * (7 - (i + 1)) ;
                for ( int i = 0; i < 8; i++ )
                    if ( chrCnpjC[i+5]-48 >=0 && chrCnpjC[i+5]-48 <=9 )
                        soma += (chrCnpjC[i+5]-48) * (10 - (i + 1)) ;
                dig = 11 - (soma % 11);
                dig = ( dig == 10 || dig == 11 ) ? 0 : dig;
                cnpjC += Integer.toString(dig);
                valid = empresaCNPJ.equals(cnpjC);
            }catch(Exception erro){
                valid = false;
            }finally{
                return valid;
            }

        }else{//Cnpj vazio
            return valid;
        }
    }

    /**
     * Returns the two CPF check digits for nine digits. For 123456789, weights 10 to 2 sum to 210,
     * remainder 1, so the first digit is 0. Weights 11 to 3 sum to 255, plus 0 * 2, remainder 2,
     * so the second digit is 9, giving "09".
     */
    private static String calcDigVerif(String aNum) {
        Integer primDig;
        Integer segDig;
        int resto;
        int i;
        int peso;
        int soma;

    /* Cálculo do primeiro dígito verificador */
        i = soma = 0;
        peso = 10;
        while (i < aNum.length()) {
            soma += Integer.parseInt(aNum.substring(i, i + 1)) * peso;
            i++;
            peso--;
        }
        resto = (soma % 11);
        // Remainders 0 and 1 give 0, and any other r gives 11 - r; the second digit uses the same
        // rule.
        if (resto == 0 | resto == 1)
            primDig = new Integer(0);
        else
            primDig = new Integer(11 - resto);

        /* Cálculo do segundo dígito verificador */
        i = soma = 0;
        peso = 11;
        while (i < aNum.length()) {
            soma += Integer.parseInt(aNum.substring(i, i + 1))
                    * peso;
            i++;
            peso--;
        }
        soma = soma + (primDig.intValue() * 2);
        resto = (soma % 11);
        if (resto == 0 | resto == 1)
            segDig = new Integer(0);
        else
            segDig = new Integer(11 - resto);

        return primDig.toString() + segDig.toString();
    }

    /**
     * Computes only the second check digit from nine digits and a known first digit, with
     * calcDigVerif's weights and remainder rule.
     */
    private static int calcSegDig(String aNum, int aDig1) {
        int i;
        int peso;
        int soma;

    /* Cálculo do segundo dígito verificador */
        i = soma = 0;
        peso = 11;
        while (i < aNum.length()) {
            soma += Integer.parseInt(aNum.substring(i, i + 1))
                    * peso;
            i++;
            peso--;
        }
        soma = soma + (aDig1 * 2);
        int resto = (soma % 11);
        if (resto == 0 | resto == 1)
            return 0;
        else
            return 11 - resto;
    }

    /**
     * Builds nine digits, each 0 to 9 from Math.random() * 10 truncated, then appends their check
     * digits.
     */
    public static String geraCPF() {
    /* Calcula os 9 primeiros dígitos de forma aleatória */
        String num = "";
        int i;
        for (i = 0; i < 9; i++) {
            Integer randomNum = new Integer(
                    (int) (Math.random() * 10));
            num += randomNum.toString();
        }

    /* Calcula os dois dígitos verificadores */
        String dig = calcDigVerif(num);

    /* Concatena os dígitos gerados com o número aleatório */
        num += dig;
        return num;
    }

    public static boolean validaCPF(String aCPF)	{
        String newCPF = Mask.unmaskGeneric(aCPF);
        // The first character is the pattern, so the count below is how often the leading digit
        // occurs; nine or more is rejected. Empty input returns false.
        if (newCPF.isEmpty())
            return false;
        Pattern pattern = Pattern.compile(newCPF.substring(0,1));
        Matcher matcher = pattern.matcher(newCPF);

        int cont =0;
        while(matcher.find())
            cont++;

        if(cont >= 9)
            return false;

        // An 11-digit value passes only if its last two digits equal calcDigVerif of its first
        // nine.
        if(newCPF.length() != 11)
            return false;

        String numVerificador = newCPF.substring(0, 9);
        String dig = calcDigVerif(numVerificador);
        String result = dig;
        if (result.equals(newCPF.substring(9,11)))
            return true;
        else
            return false;
    }
}
