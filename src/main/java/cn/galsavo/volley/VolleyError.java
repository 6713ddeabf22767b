package cn.galsavo.volley;

/**
 * A failed request: an I/O error, or an HTTP status outside 2xx.
 */
public class VolleyError extends Exception {

	public VolleyError(String message) {
		super(message);
	}
}
