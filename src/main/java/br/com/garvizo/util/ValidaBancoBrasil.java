package br.com.garvizo.util;

import br.com.garvizo.interfaces.DadosBancariosValidator;

public class ValidaBancoBrasil implements DadosBancariosValidator {
    @Override
    public boolean validaDVConta(String agencia, String contaC, String contaD) {
        /*
         * REGRAS:
         * Primeiro preencher com zeros o restante da conta até o tamanho de 16 caracteres.
         * A partir da direita pra esquerda, multiplicar cada um dos caracteres (excluindo o DV)
         * por um multiplicador (sequencia ciclica de Multiplicadores), em ordem decrescente.
         * Multiplicadores : 9, 8, 7, 6, 5, 4, 3, 2.
         */

        /*
         * Complemento: Caso o módulo 11 resulte no dígito 10, o caractere X é aceito
         * como dígito verificador.
         */

        String contaCompleta = String.format("%016d", Integer.parseInt(contaC));

        // The account must parse as an int, so it fits in ten digits before padding to sixteen;
        // non-numeric input throws.
        int somatoria = 0, m = 9, i, d;

        for (i = contaCompleta.length() -1; i >= 0; i--) {
            d = Integer.parseInt(String.valueOf(contaCompleta.charAt(i)));
            somatoria += (d * m);
            --m;
            if (m == 1) m = 9;
        }

        /* Legenda: d = Digito, m = Multiplicador, d * m = Produto */

        int resto = somatoria % 11;
        // The remainder itself is the digit here. 'X' is checked only when the remainder is 10, so
        // charAt is reached only then.
        if(resto == 10 && 'X' == contaD.charAt(0)) return true;

        return StringUtils.isNumeric(contaD) && resto == Integer.valueOf(contaD);
    }
}
