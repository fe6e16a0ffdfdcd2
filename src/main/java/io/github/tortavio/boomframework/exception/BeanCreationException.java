/*
 * Unchecked exception for a failure while creating a bean, carrying a message and optionally a
 * cause.
 */
package io.github.tortavio.boomframework.exception;

public class BeanCreationException extends BoomFrameworkException {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Passes e on as the cause, so its stack trace stays attached.
	 */
	public BeanCreationException(String errorMessage, Exception e) {
		super(errorMessage,e);
	}

	public BeanCreationException(String errorMessage) {
		super(errorMessage);
	}

}
