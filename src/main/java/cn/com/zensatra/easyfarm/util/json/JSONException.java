/*
 * Checked JSON error; the Throwable constructor copies the cause's message and keeps the cause for
 * getCause.
 */
package cn.com.zensatra.easyfarm.util.json;

public class JSONException extends Exception {
    private static final long serialVersionUID = 0l;
    private Throwable cause;

    @Override
    public Throwable getCause() {
        return this.cause;
    }

    public JSONException(String message) {
        super(message);
    }

    public JSONException(Throwable cause) {
        super(cause.getMessage());
        this.cause = cause;
    }
}
