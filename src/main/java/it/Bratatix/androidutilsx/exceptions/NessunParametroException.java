package it.Bratatix.androidutilsx.exceptions;

/** An input field that was left empty. */
public class NessunParametroException extends Exception {
}
