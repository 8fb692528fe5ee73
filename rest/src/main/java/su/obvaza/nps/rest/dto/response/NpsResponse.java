/*
 * Plain NPS entry returned to the client; fromExtractedData converts each extracted item in order
 * into a list that cannot be modified.
 */
package su.obvaza.nps.rest.dto.response;

import java.util.List;

import su.obvaza.nps.usecase.types.NpsExtractedData;

public record NpsResponse(
    String id,
    String text,
    String state,
    String category
) {

    public static List<NpsResponse> fromExtractedData(List<NpsExtractedData> data) {
        return data.stream()
            .map(e -> new NpsResponse(e.id(), e.text(), e.state(), e.category()))
            .toList();
    }
}
