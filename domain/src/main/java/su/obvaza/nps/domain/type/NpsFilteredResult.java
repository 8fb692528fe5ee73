/*
 * Bundles one filtered page of NpsList rows with active, paused and total counts.
 */
package su.obvaza.nps.domain.type;

import java.util.List;

public record NpsFilteredResult(List<NpsList> contents, int activeCount, int pausedCount, Long totalCount) {
}
