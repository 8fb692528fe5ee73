/*
 * One row of the filtered NPS list with its net score, built from the use case's extracted data.
 * The list overload maps each element through the single-item overload.
 */
package su.obvaza.nps.rest.dto.response;

import java.math.BigDecimal;
import java.util.List;

import su.obvaza.nps.usecase.ExtractFilteredNpsUseCase;

public record NpsFilteredResponse(
    String id,
    String text,
    String state,
    String category,
    BigDecimal netScore
) {

    /**
     * Keeps input order and returns a list that cannot be modified; an empty input gives an empty
     * list.
     */
    public static List<NpsFilteredResponse> fromExtractedData(List<ExtractFilteredNpsUseCase.NpsListExtractedData> extractedData) {
        return extractedData.stream()
            .map(NpsFilteredResponse::fromExtractedData)
            .toList();
    }

    /**
     * Copies the five fields one to one.
     */
    public static NpsFilteredResponse fromExtractedData(ExtractFilteredNpsUseCase.NpsListExtractedData extractedData) {
        return new NpsFilteredResponse(
            extractedData.id(),
            extractedData.text(),
            extractedData.state(),
            extractedData.category(),
            extractedData.netScore()
        );
    }
}
