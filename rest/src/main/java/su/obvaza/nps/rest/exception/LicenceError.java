/*
 * Abstract base for licence failures. Extending ServletException lets them be thrown from a
 * servlet filter, whose doFilter signature allows only IOException and ServletException.
 */
package su.obvaza.nps.rest.exception;

import jakarta.servlet.ServletException;

import lombok.AccessLevel;
import lombok.NoArgsConstructor;

@NoArgsConstructor(access = AccessLevel.PROTECTED)
public abstract class LicenceError extends ServletException {

    private static final long serialVersionUID = 1L;

    protected LicenceError(String message) {
        super(message);
    }

}
