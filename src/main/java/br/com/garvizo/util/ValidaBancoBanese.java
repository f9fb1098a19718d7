/*
 * Checks an account's verification digit. The agency number is swapped for a paired code, and the
 * account, padded to six digits, is appended after that code and "01". The digits are summed with
 * cycling weights and reduced modulo 11. A non-numeric digit returns false before any parsing.
 */
package br.com.garvizo.util;

import br.com.garvizo.interfaces.DadosBancariosValidator;

public class ValidaBancoBanese implements DadosBancariosValidator {
    @Override
    public boolean validaDVConta(String agencia, String conta, String digConta) {
        if (!StringUtils.isNumeric(digConta)) {
            return false;
        }
        Integer i;
        Integer aux = 2;
        Integer sDigitos = 0;
        Integer ctaFim = 0;
        Integer rest = 0;

        // Agencies 2 to 14 map to the codes below; any other number, 1 included, is used as it is.
        Integer co = Integer.parseInt(agencia);
        switch (co) {
            case 2: co = 6; break;
            case 3: co = 5; break;
            case 4: co = 11; break;
            case 5: co = 7; break;
            case 6: co = 8; break;
            case 7: co = 13; break;
            case 8: co = 4; break;
            case 9: co = 3; break;
            case 10: co = 10; break;
            case 11: co = 2; break;
            case 12: co = 12; break;
            case 13: co = 9; break;
            case 14: co = 1; break;
            default:
                break;
        }

        // Pads to at least six digits; a longer account is kept whole.
        while(conta.length() < 6){
            conta = "0" + conta;
        }
        // Agency 2 (code 6) with account 123 gives 601000123; weights 2 to 9 from the right,
        // restarting at 2, sum to 36, remainder 3.
        StringBuilder cc = new StringBuilder(co + "01" + conta);

        i = cc.length()-1;

        while(i >= 0){

            sDigitos += (Integer.parseInt(String.valueOf(cc.charAt(i)))*aux);
            aux ++;

            if(aux > 9){
                aux = 2;
            }
            i--;
        }

        rest = sDigitos%11;

        String strCtaFim = String.valueOf(rest);
        ctaFim = Integer.parseInt(strCtaFim);

        // Remainders 0, 1 and 10 give digit 0; any other remainder r gives 11 - r, e.g. 3 gives 8.
        if(ctaFim > 9 || ctaFim < 2){
            ctaFim = 0;
        } else {
            ctaFim = 11 - ctaFim;
        }

        return isValid(ctaFim.equals(Integer.parseInt(digConta)));
    }

    private boolean isValid(boolean b) {
        return b;
    }
}
