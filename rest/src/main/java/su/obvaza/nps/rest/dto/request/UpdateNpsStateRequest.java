/*
 * Request body naming an NPS entry by id and the state to set.
 */
package su.obvaza.nps.rest.dto.request;

public record UpdateNpsStateRequest(
    String npsId,
    String state
) {

}
