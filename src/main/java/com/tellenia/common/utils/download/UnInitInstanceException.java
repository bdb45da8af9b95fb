package com.tellenia.common.utils.download;

/**
 * Thrown to indicate the instance isn't initialized
 */
public class UnInitInstanceException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a new <code>UnInitInstanceException</code> with the current
	 * stack trace and the specified detail message.
	 * 
	 * @param detailMessage
	 *            the detail message for this exception.
	 */
	public UnInitInstanceException(String detailMessage) {
		// An unchecked exception, so callers are not forced to declare or catch it.
		super(detailMessage);
	}
}
