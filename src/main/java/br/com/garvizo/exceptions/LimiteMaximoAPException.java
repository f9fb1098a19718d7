package br.com.garvizo.exceptions;

/**
 * Exception para o limite máximo de capital do plano AP, dizendo se o limite é do plano, da idade
 * ou da profissão.
 */
public class LimiteMaximoAPException extends Exception {

    public enum Type {
        DO_PLANO,
        PARA_IDADE,
        PARA_PROFISSAO
    }

    private Type type;

    public LimiteMaximoAPException() {
        this(Type.DO_PLANO);
    }

    public LimiteMaximoAPException(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
