/*
 * Sets up web security. Login, token confirmation and the health endpoint need no authentication,
 * and every other request must be authenticated. A licence filter then runs after authorization.
 * The class also declares the user store, the licence verifier given to that filter, and the
 * authentication service backed by WebUserCheckerPort.
 */
package su.obvaza.nps.application.configuration;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.provisioning.InMemoryUserDetailsManager;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.access.intercept.AuthorizationFilter;

import su.obvaza.nps.dummy.licence.interactor.LicenceVerifierImpl;
import su.obvaza.nps.rest.security.AuthenticationService;
import su.obvaza.nps.rest.security.LicenceFilter;
import su.obvaza.nps.rest.security.LicenceVerifier;
import su.obvaza.nps.rest.security.impl.AuthenticationServiceImpl;
import su.obvaza.nps.usecase.port.WebUserCheckerPort;

@Configuration
@EnableWebSecurity
public class SecurityConfig {

    /**
     * Uses the same /nps default as PresenterConfig, and passes it to LicenceFilter.
     */
    @Value("${server.servlet.context-path:/nps}")
    private String contextPath;

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http, LicenceFilter licenceFilter) throws Exception {
        // CSRF protection is turned off for every endpoint. Because the licence filter sits after
        // AuthorizationFilter, it only sees requests the rules above have already let through: the
        // three permitted paths, or requests that are authenticated.
        return http.csrf(AbstractHttpConfigurer::disable)
                .authorizeHttpRequests(auth ->
                        auth
                                .requestMatchers(
                                        "/login",
                                        "/confirm-token",
                                        "/actuator/health"
                                )
                                .permitAll()
                                .anyRequest().authenticated()
                )
                .addFilterAfter(licenceFilter, AuthorizationFilter.class)
                .build();
    }

    @Bean
    public UserDetailsService userDetailsService(){
        // Holds an empty in-memory store with no users. Declaring any UserDetailsService bean also
        // stops Spring Boot from creating its generated default user.
        return new InMemoryUserDetailsManager();
    }

    @Bean
    public LicenceVerifier licenceVerifier() {
        return new LicenceVerifierImpl();
    }

    @Bean
    public LicenceFilter licenceFilter(LicenceVerifier licenceVerifier) {
        return new LicenceFilter(licenceVerifier, contextPath);
    }

    @Bean
    public AuthenticationService authService(WebUserCheckerPort webUserCheckerPort) {
        // Credentials are checked through WebUserCheckerPort, which ServiceNpsConfig backs with
        // the cashserver RestClient.
        return new AuthenticationServiceImpl(webUserCheckerPort);
    }
}
