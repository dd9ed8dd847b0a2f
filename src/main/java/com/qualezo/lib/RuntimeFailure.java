/*
 * Unchecked exception that carries only a message and adds nothing to RuntimeException.
 */
package com.qualezo.lib;

public class RuntimeFailure extends RuntimeException {
    public RuntimeFailure(String message) {
        super(message);
    }
}
