package com.qualezo.lib;

/**
 * Thrown when the registered components can not be wired together.
 */
public class InvalidDependencyException extends RuntimeException {
    public InvalidDependencyException(String message) {
        super(message);
    }
}
