/*
 * Servlet filter that lets a request through only when a licence check passes, except GET requests
 * to a fixed set of paths. Permitted requests continue down the filter chain. Rejected ones
 * receive a 400 response with a JSON body carrying the failure message. The verifier is consulted
 * on every request that is not exempt.
 */
package su.obvaza.nps.rest.security;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.experimental.FieldDefaults;

import org.springframework.web.filter.GenericFilterBean;

@AllArgsConstructor
@FieldDefaults(makeFinal = true, level = AccessLevel.PRIVATE)
public final class LicenceFilter extends GenericFilterBean {

    private static final int RESPONSE_CODE_400 = 400;
    private static final String SLASH = "/";

    LicenceVerifier licenceVerifier;
    /**
     * Complete request URIs, already prefixed with the context path, compared by exact string
     * equality.
     */
    List<String> nonLicencedUrl;

    public LicenceFilter(LicenceVerifier licenceVerifier, String contextPath) {
        this.licenceVerifier = licenceVerifier;
        // Normalises the prefix so it joins cleanly with each relative path: "/app" becomes
        // "/app/", while "/" is kept as is.
        String path = contextPath.endsWith(SLASH) ? contextPath : (contextPath + SLASH);
        // GET requests to these paths are served without licence verification
        this.nonLicencedUrl = List.of(path + "find", path + "list-nps", path + "login", path + "confirm-token", path + "actuator/health", path + "js/list-nps-controller.js", path + "css/list-nps.css");
    }

    @Override
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        // getRequestURI excludes the query string, so "/app/find?x=1" is exempt but "/app/find/"
        // is not. A POST to an exempt path still goes through the licence check.
        if ("GET".equalsIgnoreCase(((HttpServletRequest) servletRequest).getMethod()) && nonLicencedUrl.contains(((HttpServletRequest) servletRequest).getRequestURI())) {
            filterChain.doFilter(servletRequest, servletResponse);
        } else {
            try {
                if (licenceVerifier.verify()) {
                    filterChain.doFilter(servletRequest, servletResponse);
                } else {
                    sendError((HttpServletResponse) servletResponse, "Licence verification failed");
                }
            } catch (LicenceVerifier.VerifyLicenceError e) {
                sendError((HttpServletResponse) servletResponse, e.getMessage());
            }
        }
    }

    private void sendError(HttpServletResponse response, String message) throws IOException {
        // The status and content type are set before the body is written, so they are in place
        // before any output commits the response.
        response.setStatus(RESPONSE_CODE_400);
        response.setContentType("application/json");
        response.getWriter().write("{\"error\":\"" + message + "\"}");
    }
}
