/*
 * Validates the account digit from the account alone, using modulo 11 with weights 2 to 7 from the
 * right; the agency is ignored.
 */
package br.com.garvizo.util;

import br.com.garvizo.interfaces.DadosBancariosValidator;

public class ValidaBancoBradesco implements DadosBancariosValidator {
    @Override
    public boolean validaDVConta(String agencia, String conta, String dvConta) {
        try{
            Integer.parseInt(dvConta);
        }catch (NumberFormatException erro){
            return false;
        }

        int nbr1, d1, d2, j, pos, peso;

        pos = conta.length();
        nbr1 = 0;
        peso = 2;
        while (pos >= 1) {
            d1 = Integer.parseInt(String.valueOf(conta.toCharArray()[pos - 1]));
            d2 = d1 * peso;
            nbr1 = nbr1 + d2;
            // After weight 7 the next digit gets 2 again, e.g. the seventh digit from the right.
            if(++peso > 7) peso = 2;
            pos--;
        }
        j = 11 - (nbr1 % 11);
        if (j >= 10) j = 0;

        return(j == Integer.parseInt(dvConta));
    }
}
