/*
 * Holds one set of answer statistics: the total, counts and shares for critics, neutrals and
 * promoters, the average rating and a net score. Because the all-args constructor is private,
 * instances come only from the Lombok builder.
 */
package su.obvaza.nps.domain.entity;

import static lombok.AccessLevel.PRIVATE;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.experimental.FieldDefaults;

@Getter
@FieldDefaults(level = PRIVATE)
@AllArgsConstructor(access = PRIVATE)
@Builder
public class StatisticsFrame {
    Long totalAnswers;
    Long critics;
    BigDecimal criticsShare;
    Long neutrals;
    BigDecimal neutralsShare;
    Long promoters;
    BigDecimal promotersShare;
    BigDecimal avgRating;
    BigDecimal netScore;
}
