package br.com.garvizo.util;

import android.annotation.SuppressLint;

import br.com.garvizo.interfaces.DadosBancariosValidator;

public class ValidaBancoItau implements DadosBancariosValidator {
    @SuppressLint("DefaultLocale")
    @Override
    public boolean validaDVConta(String agencia, String conta, String digito) {
        if (!StringUtils.isNumeric(digito)) {
            return false; // dígito não numérico
        }

        // Longer values would not fit the fixed four-plus-five digit layout that the alternating
        // weights rely on.
        if (conta.length() > 5 || StringUtils.isNullOrEmpty(agencia) || agencia.length() > 4) {
            return false;
        }

        int soma = 0;
        int i;
        int resto;
        int digverificador;

        int peso = 0;
        agencia = String.format("%04d", Integer.parseInt(agencia));
        conta = String.format("%05d", Integer.parseInt(conta));

        String numero = agencia + conta;

        // Luhn-style sum over nine digits. Even positions, counted from 0, are doubled, and
        // two-digit products add their digit sum, e.g. 7 doubles to 14 and adds 5.
        for (i = 0; i < numero.length(); i++) {

            // recuperando o dígito
            peso = Integer.parseInt(numero.substring(i, i + 1));

            // se for par, multiplico por 2
            if(i % 2 == 0) {
                peso *= 2;

                if(peso > 9) {
                    // soma os dígitos do produto
                    String c = String.valueOf(peso);
                    int num1 =
                            Integer.parseInt(c.substring(0, 1));
                    int num2 =
                            Integer.parseInt(c.substring(1, 2));

                    peso = num1 + num2;
                }

                soma += peso;

            } else {
                // indice impar, multiplico por 1
                peso *= 1;

                if(peso > 9) {
                    // soma os dígitos do produto
                    String c = String.valueOf(peso);
                    int num1 =
                            Integer.parseInt(c.substring(0, 1));
                    int num2 =
                            Integer.parseInt(c.substring(1, 2));

                    peso = num1 + num2;
                }

                soma += peso;

            }

        }
        // calcula o resto da divisão
        resto = soma % 10;

        // faz a subtração
        if(resto == 0) {
            // se o resto for 0 , o digito verificador eh zero
            digverificador = 0;
        }else {
            // se o resto for diferente de zero, faço 10 - o resto
            digverificador = (10 - resto);
        }

        // Compared as text, so a check digit given as "05" does not match 5.
        if(digito.equals(String.valueOf(digverificador))) {
            return true;
        }else {
            return false;
        }
    }
}
