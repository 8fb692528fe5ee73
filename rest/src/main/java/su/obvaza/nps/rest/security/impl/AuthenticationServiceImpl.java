/*
 * Issues short-lived, single-use login tokens. login asks the web-user checker port to verify the
 * credentials and, on success, caches a random UUID mapped to the login. findUserOnce trades that
 * token back for the login. Cache entries expire 10 seconds after being written, so a token must
 * be redeemed within that window.
 */
package su.obvaza.nps.rest.security.impl;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import su.obvaza.nps.rest.security.AuthenticationService;
import su.obvaza.nps.usecase.port.WebUserCheckerPort;

public final class AuthenticationServiceImpl implements AuthenticationService {

    /**
     * Time to live of each token in seconds, counted from its write.
     */
    private static final int EXPIRED_TIME = 10;

    private final Cache<UUID, String> cache;
    private final WebUserCheckerPort webUserCheckerPort;

    public AuthenticationServiceImpl(WebUserCheckerPort webUserCheckerPort) {
        cache = Caffeine.newBuilder()
                .expireAfterWrite(EXPIRED_TIME, TimeUnit.SECONDS)
                .build();
        this.webUserCheckerPort = webUserCheckerPort;
    }

    @Override
    public UUID login(String login, String password) throws AuthenticationService.AuthenticationError.ExistWebUserError,
            AuthenticationService.AuthenticationError.UserNotFoundError {
        try {
            if (webUserCheckerPort.existWebUser(login, password)) {
                // Each successful login gets a new random key, so earlier tokens for the same
                // login remain usable until they expire or are redeemed.
                final var token = UUID.randomUUID();
                cache.put(token, login);
                return token;
            } else {
                throw new AuthenticationService.AuthenticationError.UserNotFoundError(login);
            }
        } catch (WebUserCheckerPort.CheckWebUserError.CanNotLoginError e) {
            // The checker's failure is rewrapped with only its message carried over.
            throw new AuthenticationService.AuthenticationError.ExistWebUserError(e.getMessage());
        }
    }

    /**
     * Returns the login bound to the token and invalidates the token, so it can be used only once.
     */
    @Override
    public Optional<String> findUserOnce(UUID token) {
        final var login = cache.getIfPresent(token);
        if (Objects.nonNull(login)) {
            // Removing the entry on read makes the token single use; an expired or unknown token
            // yields empty.
            cache.invalidate(token);
            return Optional.of(login);
        } else {
            return Optional.empty();
        }
    }
}
