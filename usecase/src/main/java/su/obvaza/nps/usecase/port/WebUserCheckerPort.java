/*
 * Declares the port that checks whether a web user with the given id and password exists. Its
 * sealed error is raised when the check can't log in, and it carries the HTTP status code.
 */
package su.obvaza.nps.usecase.port;

import java.io.Serial;

import su.obvaza.nps.common.types.BusinessError;

public interface WebUserCheckerPort {
    /**
     * Only the CanNotLoginError subtype is declared, so callers need not handle other
     * CheckWebUserError variants from this method.
     */
    boolean existWebUser(final String userId, final String password) throws CheckWebUserError.CanNotLoginError;

    record CsUser(
            String userId,
            String password
    ) { }

    sealed abstract class CheckWebUserError extends BusinessError {
        @Serial
        private static final long serialVersionUID = 1L;

        protected CheckWebUserError(final String code, final String message) {
            super(code, message);
        }

        public static final class CanNotLoginError extends CheckWebUserError {
            @Serial
            private static final long serialVersionUID = 1L;

            /**
             * Only the numeric status reaches the message, so 401 gives "Http code: 401".
             */
            public CanNotLoginError(final int httpCode) {
                super("canNotLoginError", "Http code: " + httpCode);
            }
        }
    }
}
