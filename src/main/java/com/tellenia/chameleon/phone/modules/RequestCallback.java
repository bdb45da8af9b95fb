/*
 * Declares the single completion hook that asynchronous module requests call with a status code
 * and a result.
 */
package com.tellenia.chameleon.phone.modules;

/**
 * The answer of an asynchronous request: a code (1 or 0 success, -1 failure, or a caller's own
 * code) and the result or message.
 */
public interface RequestCallback {
	void done(int code, Object result);
}
