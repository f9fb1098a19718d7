/*
 * Validates the account digit over twelve digits: the agency padded to four and the account padded
 * to eight, weighted by 9,7,3,1 in repeating order. The digit is 10 minus the last digit of the
 * sum, or 0 when that last digit is 0.
 */
package br.com.garvizo.util;

import br.com.garvizo.interfaces.DadosBancariosValidator;

public class ValidaBancoSantander implements DadosBancariosValidator {
    @Override
    public boolean validaDVConta(String agencia, String conta, String dvConta) {
        if (!StringUtils.isNumeric(dvConta)) {
            return false;
        }

        String valor, verf, conteudo;
        Character digito = '0';
        int i;
        int calcDgVer = 0;
        int multiplicado = 0;

        String valid = "973197131973";

        // PASSO 1 - Formatar a Conta
        agencia = String.format("%04d", Integer.parseInt(agencia));
        conta = String.format("%08d", Integer.parseInt(conta));
        conteudo = agencia + conta;

        // Only the first twelve characters are weighted, so an agency or account wider than its
        // pad shifts the positions.
        for (i = 0; i < 12; i++) {
            valor = String.valueOf(conteudo.charAt(i));
            verf = String.valueOf(valid.charAt(i));

            multiplicado = Integer.parseInt(valor) * Integer.parseInt(verf);
            calcDgVer += multiplicado;
        }

        char digTemp = String.valueOf(calcDgVer).charAt(String.valueOf(calcDgVer).length() - 1);
        digito = Character.valueOf(digTemp);

        calcDgVer = digito != '0' ? 10 - Integer.parseInt(String.valueOf(digito)) : 0;

        return dvConta.equals(String.valueOf(calcDgVer));
    }
}
