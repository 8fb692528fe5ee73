/*
 * Authentication endpoints backed by AuthenticationService. Login exchanges a user id and password
 * for a UUID token, and confirm-token uses that token to put the user's login into the HTTP
 * session before redirecting to the NPS list page. Errors from login, such as an unknown user or a
 * failed web-user check, propagate to the caller.
 */
package su.obvaza.nps.rest.endpoint;

import jakarta.servlet.http.HttpSession;

import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.view.RedirectView;

import su.obvaza.nps.rest.dto.request.UserPasswordRequest;
import su.obvaza.nps.rest.dto.response.AuthTokenResponse;
import su.obvaza.nps.rest.security.AuthenticationService;
import su.obvaza.nps.rest.util.SecurityUtil;

@RestController
@RequiredArgsConstructor
public final class AuthEndpoint {
    private final AuthenticationService authenticationService;

    /**
     * With no server.servlet.context-path configured, the redirect below targets /nps/list-nps.
     */
    @Value("${server.servlet.context-path:/nps}")
    private String contextPath;

    @GetMapping("/confirm-token")
    public RedirectView confirm(@RequestParam("token") UUID token, HttpSession session) {
        // Only a token that resolves to a login registers it in the session; an unknown token
        // still redirects, but without signing anyone in.
        authenticationService.findUserOnce(token)
                .ifPresent(login -> SecurityUtil.registryInSession(session, login));
        return new RedirectView(contextPath + "/list-nps");
    }

    @PostMapping("/login")
    public AuthTokenResponse login(@RequestBody UserPasswordRequest userPassword) throws AuthenticationService.AuthenticationError.UserNotFoundError, AuthenticationService.AuthenticationError.ExistWebUserError {
        // Returns only the token, which the client then sends to confirm-token to open its
        // session.
        return new AuthTokenResponse(authenticationService.login(userPassword.userId(), userPassword.password()));
    }

}
