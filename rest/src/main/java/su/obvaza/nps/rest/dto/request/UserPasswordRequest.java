/*
 * Login request body with user id and password, read by the login endpoint.
 */
package su.obvaza.nps.rest.dto.request;

public record UserPasswordRequest(
    String userId,
    String password
) {

}
