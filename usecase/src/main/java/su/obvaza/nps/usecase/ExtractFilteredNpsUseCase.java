/*
 * Declares a filtered, paginated listing of NPS surveys and the records that carry the result out
 * of the use-case layer, copied field by field from the domain result.
 */
package su.obvaza.nps.usecase;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import su.obvaza.nps.domain.type.NpsFilteredResult;
import su.obvaza.nps.domain.type.NpsList;
import su.obvaza.nps.domain.type.NpsListFilter;
import su.obvaza.nps.domain.type.Pagination;

public interface ExtractFilteredNpsUseCase {
    NpsFiltered extract(NpsListFilter filter, Pagination pagination);

    record NpsFiltered(List<NpsListExtractedData> content, int activeCount, int pausedCount, Long totalCount) {

        /**
         * Copies the three counts unchanged and converts the content list through
         * NpsListExtractedData.fromDomain.
         */
        public static NpsFiltered fromDomain(NpsFilteredResult domain) {
            return new NpsFiltered(NpsListExtractedData.fromDomain(domain.contents()), domain.activeCount(), domain.pausedCount(), domain.totalCount());
        }
    }

    record NpsListExtractedData(String id, String text, String state, String category, BigDecimal netScore) {

        public static List<NpsListExtractedData> fromDomain(List<NpsList> domains) {
            // A null domain list yields an empty immutable list instead of null, so callers can
            // iterate content without a null check; Stream.toList also returns an unmodifiable
            // list.
            return Objects.isNull(domains) ? List.of() :
                domains.stream().map(domain -> new NpsListExtractedData(domain.id(), domain.text(), domain.state(), domain.category(), domain.netScore()))
                .toList();
        }
    }
}
