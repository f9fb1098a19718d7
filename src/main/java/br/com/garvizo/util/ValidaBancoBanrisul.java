/*
 * Validates a nine-digit account's digit with modulo 11 and the fixed weights 3,2,4,7,6,5,4,3,2;
 * the agency is not used.
 */
package br.com.garvizo.util;

import br.com.garvizo.interfaces.DadosBancariosValidator;

public class ValidaBancoBanrisul implements DadosBancariosValidator {
    @Override
    public boolean validaDVConta(String ageCompleta, String ContaCompleta, String digitoVefificador) {
        if (!StringUtils.isNumeric(digitoVefificador)) {
            return false;
        }

        String dvPeso = "324765432";

        if(ContaCompleta.length() != dvPeso.length()) return false;

        int soma = 0;

        for(int i = 0; i < ContaCompleta.length(); i++) {
            String valor = String.valueOf(ContaCompleta.charAt(i));
            String peso = String.valueOf(dvPeso.charAt(i));

            soma += Integer.parseInt(valor) * Integer.parseInt(peso);
        }

        int resto = soma % 11;

        // Remainder 1 becomes 6, so the next line gives 11 - 6 = 5; remainder 0 stays 0, and any
        // other r gives 11 - r.
        if(resto == 1) {
            resto = 6;
        }

        int dv = resto > 1 ? 11 - resto : resto;

        return dv == Integer.parseInt(digitoVefificador);
    }
}
