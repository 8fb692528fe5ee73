package su.obvaza.nps.rest.util;

import jakarta.servlet.http.HttpSession;

import java.util.List;

import lombok.experimental.UtilityClass;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.context.HttpSessionSecurityContextRepository;

@UtilityClass
public class SecurityUtil {

    /**
     * Stores an authenticated context for the login in the session, under the key that Spring
     * Security reads, so later requests of this session pass the authenticated() rule.
     */
    public static void registryInSession(HttpSession session, String login) {
        SecurityContext context = SecurityContextHolder.createEmptyContext();
        context.setAuthentication(new UsernamePasswordAuthenticationToken(login, null, List.of()));
        session.setAttribute(HttpSessionSecurityContextRepository.SPRING_SECURITY_CONTEXT_KEY, context);
    }
}
