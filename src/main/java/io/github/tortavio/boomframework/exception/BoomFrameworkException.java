/*
 * Unchecked base exception type for the framework, extended by BeanCreationException.
 */
package io.github.tortavio.boomframework.exception;

/**
 * Because it extends RuntimeException, callers need no throws clause or catch block.
 */
public class BoomFrameworkException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BoomFrameworkException(String errorMessage, Exception e) {
		super(errorMessage, e);
	}

	public BoomFrameworkException(String errorMessage) {
		super(errorMessage);
	}
}
