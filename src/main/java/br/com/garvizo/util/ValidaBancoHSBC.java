/*
 * Validates a two-character digit. Its first character joins four agency digits and five account
 * digits in a modulo-11 sum with weights 2 to 9 from the right, and its second character must
 * equal the result.
 */
package br.com.garvizo.util;

import br.com.garvizo.interfaces.DadosBancariosValidator;

import java.math.BigInteger;

public class ValidaBancoHSBC implements DadosBancariosValidator {
    @Override
    public boolean validaDVConta(String agencia, String conta, String contaDV) {
        if (!StringUtils.isNumeric(contaDV)) {
            return false;
        }

        Integer sDigitos = 0;
        Integer aux = 2;
        Integer i = 0;

        // A one-digit value such as 7 becomes 07.
        contaDV = String.format("%02d", new BigInteger(contaDV));

        conta = String.format("%04d", new BigInteger(agencia))
                + String.format("%05d", new BigInteger(conta))
                + contaDV.charAt(0);

        while(i < conta.length()){
            sDigitos += (aux*Integer.parseInt(String.valueOf(conta.charAt(conta.length() - i-1))));
            ++i;
            aux++;

            if(aux > 9){
                aux = 2;
            }

        }

        String tipo = String.valueOf(11-(sDigitos%11));

        if(11 - (sDigitos%11) > 9){
            tipo = "0";
        }

        // The first character is copied from the input, so only the second one can mismatch.
        String calculado = String.valueOf(contaDV.charAt(0)) + tipo;

        if(calculado.equals(contaDV)){
            return true;
        }

        return false;
    }
}
