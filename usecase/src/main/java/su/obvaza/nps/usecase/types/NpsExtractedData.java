/*
 * Flat record that copies an NpsView's id, text, state, category and image, with converters for
 * one view or a whole list.
 */
package su.obvaza.nps.usecase.types;

import java.util.List;

import su.obvaza.nps.domain.type.NpsView;

public record NpsExtractedData(
        String id,
        String text,
        String state,
        String category,
        String image
) {
    public static List<NpsExtractedData> fromDomain(final List<NpsView> domains) {
        // A null list gives an empty list, and the list that toList returns cannot be modified.
        if (domains == null)
            return List.of();
        return domains.stream().map(NpsExtractedData::fromDomain).toList();
    }

    public static NpsExtractedData fromDomain(final NpsView domain) {
        return new NpsExtractedData(
                domain.id(),
                domain.text(),
                domain.state(),
                domain.category(),
                domain.image()
        );
    }
}
