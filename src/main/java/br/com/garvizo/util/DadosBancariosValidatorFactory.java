/*
 * Lazily creates one shared factory that maps each integer bank code from 0 to 10 to a validator;
 * every call to createValidator returns a new validator instance.
 */
package br.com.garvizo.util;

import br.com.garvizo.interfaces.DadosBancariosValidator;

/**
 * Hands out the check-digit validator of a bank, by the code CheckDataForms picks for it.
 */
public class DadosBancariosValidatorFactory {

    private static DadosBancariosValidatorFactory instance;

    public static DadosBancariosValidatorFactory getInstance() {
        if (instance == null) {
            instance = new DadosBancariosValidatorFactory();
        }
        return instance;
    }

    /**
     * The codes are positions, so their meaning depends on the order the caller uses. A code
     * outside 0 to 10 throws IllegalArgumentException naming it: 11 gives "Banco sem validador:
     * 11".
     */
    public DadosBancariosValidator createValidator(int banco) {
        switch (banco) {
            case 0: return new ValidaBancoSicredi();
            case 1: return new ValidaBancoCoop();
            case 2: return new ValidaBancoBrasil();
            case 3: return new ValidaBancoBradesco();
            case 4: return new ValidaBancoBanrisul();
            case 5: return new ValidaBancoHSBC();
            case 6: return new ValidaBancoUnicred();
            case 7: return new ValidaBancoUniprime();
            case 8: return new ValidaBancoSantander();
            case 9: return new ValidaBancoItau();
            case 10: return new ValidaBancoBanese();
            default: throw new IllegalArgumentException("Banco sem validador: " + banco);
        }
    }
}
