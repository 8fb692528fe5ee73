/*
 * Read model of one NPS, holding its image as a String rather than as bytes.
 */
package su.obvaza.nps.domain.type;

public record NpsView(String id, String text, String state, String category, String image) {}
