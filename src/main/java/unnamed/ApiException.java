/*
 * Being unchecked, it passes up through callers that declare no throws clause, and catch sites
 * read errorCode to report the failure.
 */
package unnamed;

/**
 * A non-2xx answer of the backend: the status, the JSON "error" code (or "http_error") and the body.
 */
public final class ApiException extends RuntimeException {
    public final int statusCode;
    public final String errorCode;
    public final String body;

    public ApiException(int statusCode, String errorCode, String body) {
        // The message joins status and code, for example "HTTP 500: http_error".
        super("HTTP " + statusCode + ": " + errorCode);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.body = body;
    }
}
