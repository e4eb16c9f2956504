// Stand-in for the modified Volley library's CommonFailError: the server reported a failure; the message is its description.
package com.android.volley;

/**
 * Carries no response, only the message.
 */
public class CommonFailError extends VolleyError {
    public CommonFailError(String description) {
        super(description);
    }
}
