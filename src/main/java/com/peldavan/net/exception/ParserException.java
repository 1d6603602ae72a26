package com.peldavan.net.exception;

/**
 * Thrown by ParserEngine when a reply does not have the shape its parser reads. The Impls report
 * it to the callback as error 607.
 */
public class ParserException extends Exception {

    public ParserException() {
        super();
    }
}
