package br.com.garvizo.model;

/**
 * Enum de tipo de Prev
 */
public enum PrevType {

    /**
     * Constant order fixes ordinal(), so inserting or reordering constants shifts any
     * ordinal-based value.
     */
    PGBL,

    VGBL,

    PFPGBL,
    
    PFVGBL;

}
