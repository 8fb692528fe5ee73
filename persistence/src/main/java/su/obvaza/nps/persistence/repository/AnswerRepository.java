/*
 * Spring Data repository for answer rows that runs native PostgreSQL aggregate queries besides the
 * plain lookup by nps id. StatisticsUtil maps the resulting projections to domain types. All four
 * aggregates share one filter: the nps id or ids, a half-open create_date window from dateFrom
 * inclusive to dateTo exclusive, and only rows with a non-null shopcode. Ratings fall into three
 * buckets: critics 1–6, neutrals 7–8 and promoters 9–10.
 */
package su.obvaza.nps.persistence.repository;

import java.time.LocalDate;
import java.util.List;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

import su.obvaza.nps.persistence.dao.AnswerDao;
import su.obvaza.nps.persistence.projecton.DateFrameProjection;
import su.obvaza.nps.persistence.projecton.NetScoreByNpsIdProjection;
import su.obvaza.nps.persistence.projecton.StatisticsProjection;
import su.obvaza.nps.persistence.projecton.StoreFrameProjection;

public interface AnswerRepository extends JpaRepository<AnswerDao, Long> {
    /**
     * Derived query returning every answer of one nps, regardless of date or shop.
     */
    List<AnswerDao> findByNpsId(UUID npsId);

    /**
     * Returns a single row even when nothing matches, because there is no GROUP BY. In that case
     * the counts are 0, the shares and net score take the 0.0 branch, and avgRating falls back to
     * 0 through COALESCE. A null shopCode disables the shop filter. Example: 10 answers with 2
     * critics and 5 promoters give criticsShare 0.2, promotersShare 0.5 and netScore 0.5 − 0.2 =
     * 0.3, a fraction rather than a percentage.
     */
    @SuppressWarnings("null")
    @Query(
            value = """
                        SELECT
                            COUNT(*) AS totalAnswers,
                            COUNT(*) FILTER (WHERE rating BETWEEN 1 AND 6) AS critics,
                            CASE WHEN COUNT(*) = 0 THEN 0.0 ELSE (COUNT(*) FILTER (WHERE rating BETWEEN 1 AND 6))::double precision / COUNT(*) END AS criticsShare,
                            COUNT(*) FILTER (WHERE rating BETWEEN 7 AND 8) AS neutrals,
                            CASE WHEN COUNT(*) = 0 THEN 0.0 ELSE (COUNT(*) FILTER (WHERE rating BETWEEN 7 AND 8))::double precision / COUNT(*) END AS neutralsShare,
                            COUNT(*) FILTER (WHERE rating BETWEEN 9 AND 10) AS promoters,
                            CASE WHEN COUNT(*) = 0 THEN 0.0 ELSE (COUNT(*) FILTER (WHERE rating BETWEEN 9 AND 10))::double precision / COUNT(*) END AS promotersShare,
                            COALESCE(AVG(rating)::numeric(5,2), 0) AS avgRating,
                            (CASE WHEN COUNT(*) = 0 THEN 0.0
                                ELSE ( (COUNT(*) FILTER (WHERE rating BETWEEN 9 AND 10))::double precision / COUNT(*))
                                    - ((COUNT(*) FILTER (WHERE rating BETWEEN 1 AND 6))::double precision / COUNT(*) ) END) as netScore
                        FROM answer
                        WHERE nps_id = ?1
                          AND create_date >= ?2
                          AND create_date < ?3
                          AND (?4 IS NULL OR shopcode = ?4)
                          AND shopcode IS NOT NULL
            """,
            nativeQuery = true
    )
    StatisticsProjection extractAggregatedStatistics(UUID npsId, LocalDate dateFrom, LocalDate dateTo, String shopCode);

    /**
     * Groups answers per shop with no shop filter, so shops without answers in the window produce
     * no row. The average is already rounded to two decimals in SQL.
     */
    @Query(value = """
                SELECT
                    shopcode AS shopCode,
                    COUNT(*) AS answersCount,
                    COALESCE(AVG(rating)::numeric(5,2), 0) AS avgRating
                FROM answer
                WHERE nps_id = ?1
                  AND create_date >= ?2
                  AND create_date < ?3
                  AND shopcode IS NOT NULL
                GROUP BY shopCode
            """,
            nativeQuery = true)
    List<StoreFrameProjection> extractStoreFrames(UUID npsId, LocalDate dateFrom, LocalDate dateTo);

    /**
     * Daily series for one nps, limited to one shop only when shopCode is non-null, and sorted by
     * ascending day. Days without answers are omitted rather than returned with zero counts.
     */
    @Query(value = """
                SELECT
                    DATE(create_date) AS date,
                    COUNT(*) AS answersCount,
                    COALESCE(AVG(rating)::numeric(5,2), 0) AS avgRating
                FROM answer
                WHERE nps_id = ?1
                  AND create_date >= ?2
                  AND create_date < ?3
                  AND (?4 IS NULL OR shopcode = ?4)
                  AND shopcode IS NOT NULL
                GROUP BY DATE(create_date)
                ORDER BY DATE(create_date)
            """,
            nativeQuery = true)
    List<DateFrameProjection> extractDateFrames(UUID npsId, LocalDate dateFrom, LocalDate dateTo, String shopCode);

    /**
     * Uses named parameters so the id list expands into the IN clause. Rows are grouped per
     * nps_id, so an id with no matching answers is absent from the result, and the COUNT(*) = 0
     * branch is never taken inside a group.
     */
    @Query(value = """
        SELECT a.nps_id AS npsId,
               (CASE WHEN COUNT(*) = 0 THEN 0.0
                     ELSE ((COUNT(*) FILTER (WHERE rating BETWEEN 9 AND 10))::double precision / COUNT(*))
                        - ((COUNT(*) FILTER (WHERE rating BETWEEN 1 AND 6))::double precision / COUNT(*) ) END) as netScore
          FROM answer a
         WHERE nps_id IN (:npsIds)
           AND a.create_date >= :dateFrom
           AND a.create_date < :dateTo
           AND a.shopcode IS NOT NULL
         GROUP BY a.nps_id
        """,
    nativeQuery = true)
    List<NetScoreByNpsIdProjection> extractNetScore(@Param("npsIds") List<UUID> npsIds, @Param("dateFrom") LocalDate dateFrom, @Param("dateTo") LocalDate dateTo);
}
