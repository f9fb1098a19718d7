package br.com.garvizo.util;

import br.com.garvizo.interfaces.DadosBancariosValidator;

/**
 * Shared unchanged by Unicred and Uniprime. The agency takes no part in the sum.
 */
public class ValidaBancoCoop implements DadosBancariosValidator {
    @Override
    public boolean validaDVConta(String Agencia, String ContaC, String ContaD) {
        if (!StringUtils.isNumeric(ContaD)) {
            return false;
        }

        int d;
        int multiplicador = 2;
        int soma = 0;
        int resto = 0;

        for (int i = ContaC.length() - 1; i >= 0; i--) {
            d = Integer.valueOf(String.valueOf(ContaC.charAt(i)));
            soma += d * multiplicador;
            multiplicador++;
            // Weights run 2 to 9 from the rightmost digit, then back to 2.
            if (multiplicador == 10) multiplicador = 2;
        }

    /* Calcula 11 menos o resto da divisão da soma por 11.
       Se o resultado for maior ou igual a dez, o dígito é zero */

        resto = 11 - soma % 11;
        resto = resto >= 10 ? 0 : resto;
        if (resto == Integer.valueOf(ContaD)) return true;
        return false;

    }
}
