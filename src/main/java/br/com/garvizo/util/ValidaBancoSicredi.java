/*
 * Validates the account digit by modulo 11 with weights 2 to 9 from the right. Only when that
 * result differs from the given digit does it recompute by modulo 10, with weights 1 and 2
 * alternating from the left. The last computed digit is compared, so either rule can accept; the
 * agency is unused.
 */
package br.com.garvizo.util;

import br.com.garvizo.interfaces.DadosBancariosValidator;

public class ValidaBancoSicredi implements DadosBancariosValidator {
    @Override // Modulo 11
    public boolean validaDVConta(String agencia, String conta, String dvConta) {
        if (!StringUtils.isNumeric(dvConta)) {
            return false; // dígito não numérico
        }

        Integer soma = 0;
        Integer aux = 2;
        Integer multiplicado = 0;
        Integer calcDigVer;
        Integer codDigVerConta;

        for (Integer i = conta.length() - 1; i >= 0; i--) {
            multiplicado = (Integer.parseInt(String.valueOf(conta.charAt(i)))) * aux;
            soma = soma + multiplicado;
            aux++;
            if (aux > 9) {
                aux = 2;
            }
        }
        calcDigVer = soma % 11;
        // For account 1234 the sum is 30, remainder 8, digit 3; remainders 0 and 1 give 0.
        codDigVerConta = (calcDigVer >= 2 && 11 - calcDigVer <= 9) ? 11 - calcDigVer : 0;

        // se o módulo 11 não confere, recalcula em módulo 10 com pesos 1 e 2
        if (!dvConta.equals(String.valueOf(codDigVerConta))) {
            String seq = "121212121212121212121212";
            Integer calc;
            Integer somaCalc = 0;

            Integer tamanho = conta.length();

            seq = seq.substring(0, tamanho);

            while (tamanho > 0) {
                tamanho--;
                seq.charAt(tamanho);

                calc = (seq.charAt(tamanho) - 48) * (conta.charAt(tamanho) - 48);

                // Together these add the digit sum of each product: 16 adds 6, then 1.
                if (calc < 10) {
                    somaCalc += calc;
                } else if (calc > 9) {
                    somaCalc += (calc - 10);
                }

                if (calc < 10) {
                    somaCalc += 0;
                } else if (calc > 9) {
                    somaCalc += 1;
                }
            }

            Integer modu = somaCalc % 10;

            // For 1234 the products 1,4,3,8 sum to 16, so digit 4 also passes.
            codDigVerConta = modu == 0 ? 0 : 10 - modu;
        }

        return codDigVerConta.equals(Integer.parseInt(dvConta));
    }
}
