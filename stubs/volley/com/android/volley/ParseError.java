// Stand-in for Volley's ParseError: the answer could not be parsed.
package com.android.volley;

/**
 * Only the Throwable constructor is kept.
 */
public class ParseError extends VolleyError {
    public ParseError(Throwable cause) {
        super(cause);
    }
}
