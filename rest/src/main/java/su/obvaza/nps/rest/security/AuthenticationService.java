/*
 * Declares login, which exchanges credentials for a session UUID, and a lookup from that UUID back
 * to a user string. Login failures use a sealed checked-exception hierarchy.
 */
package su.obvaza.nps.rest.security;

import java.util.Optional;
import java.util.UUID;

public interface AuthenticationService {
    UUID login(String login, String password) throws AuthenticationError.ExistWebUserError, AuthenticationError.UserNotFoundError;

    /**
     * Returns an Optional, so callers must handle the empty case instead of checking for null.
     */
    Optional<String> findUserOnce(UUID sessionId);

    /**
     * Sealed to exactly these two subclasses, so a caller catching AuthenticationError knows every
     * possible failure kind.
     */
    public abstract static sealed class AuthenticationError extends Exception permits AuthenticationError.ExistWebUserError, AuthenticationError.UserNotFoundError{
        private static final long serialVersionUID = 1L;

        protected AuthenticationError(String message) {
            super(message);
        }

        public static final class UserNotFoundError extends AuthenticationError{

            private static final long serialVersionUID = 1L;

            public UserNotFoundError(String login) {
                super("User not found with login " + login);
            }
        }

        public static final class ExistWebUserError extends AuthenticationError{

            private static final long serialVersionUID = 1L;

            public ExistWebUserError(String message) {
                super(message);
            }
        }
    }
}
