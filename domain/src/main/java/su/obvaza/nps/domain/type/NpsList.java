/*
 * One summary row for an NPS list, carrying its net score as a BigDecimal.
 */
package su.obvaza.nps.domain.type;

import java.math.BigDecimal;

public record NpsList(String id, String text, String state, String category, BigDecimal netScore) {
}
