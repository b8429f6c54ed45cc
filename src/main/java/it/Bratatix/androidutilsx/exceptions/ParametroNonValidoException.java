/*
 * Carries what an error dialog needs to describe a bad input, in public fields that the code
 * catching it reads.
 */
package it.Bratatix.androidutilsx.exceptions;

/**
 * An input value that is out of range or can't be read. GeneralFragment.showErrorDialog builds the
 * message from it: resIdMessage first, else the value with its label (text or string resource).
 */
public class ParametroNonValidoException extends Exception {
    /**
     * No constructor sets it, so it stays 0 unless the thrower assigns it directly.
     */
    public int resIdMessage;
    public Object valoreParametro;
    public String etichettaParametro;
    public int resIdEtichettaParametro;

    public ParametroNonValidoException() {
    }

    /**
     * The label is a string resource, and etichettaParametro stays null.
     */
    public ParametroNonValidoException(Object valoreParametro, int resIdEtichettaParametro) {
        this.valoreParametro = valoreParametro;
        this.resIdEtichettaParametro = resIdEtichettaParametro;
    }

    /**
     * The label is plain text, and resIdEtichettaParametro stays 0.
     */
    public ParametroNonValidoException(Object valoreParametro, String etichettaParametro) {
        this.valoreParametro = valoreParametro;
        this.etichettaParametro = etichettaParametro;
    }
}
