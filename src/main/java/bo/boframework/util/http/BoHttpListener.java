/*
 * Callback pair for framework requests: reply text or an error code.
 */
package bo.boframework.util.http;

/** Outcome of a framework request: the reply text, or abort with the request type on failure. */
public interface BoHttpListener {
	void complete(String result);

	void abort(int errorcode);
}
