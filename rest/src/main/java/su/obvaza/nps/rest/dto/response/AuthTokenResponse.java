/*
 * Response to a login, wrapping the UUID token returned by the authentication service.
 */
package su.obvaza.nps.rest.dto.response;

import java.util.UUID;

public record AuthTokenResponse(
    UUID token
) {

}
