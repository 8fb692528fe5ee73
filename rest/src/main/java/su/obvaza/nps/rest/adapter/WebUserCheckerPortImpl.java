/*
 * Checks a web user's credentials by posting them as a CsUser body to the /rest/login path of the
 * injected RestClient. An error status becomes CanNotLoginError carrying the numeric status code.
 */
package su.obvaza.nps.rest.adapter;

import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestClient;

import su.obvaza.nps.usecase.port.WebUserCheckerPort;

public final class WebUserCheckerPortImpl implements WebUserCheckerPort {

    private final RestClient restClient;

    public WebUserCheckerPortImpl(RestClient cashserverRestClient) {
        this.restClient = cashserverRestClient;
    }

    @Override
    public boolean existWebUser(String login, String password) throws CheckWebUserError.CanNotLoginError {
        ResponseEntity<Object> response = restClient.post()
                .uri("/rest/login")
                .body(new CsUser(login, password))
                .retrieve()
                .toEntity(Object.class);

        if (response.getStatusCode().isError()) {
            throw new CheckWebUserError.CanNotLoginError(response.getStatusCode().value());
        }
        // Otherwise the user counts as existing only when the server sent back a non-null body.
        return response.hasBody();
    }
}
