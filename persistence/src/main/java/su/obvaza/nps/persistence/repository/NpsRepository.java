/*
 * Spring Data repository for NpsDao entities. It offers a paged search by text and state, a lookup
 * by id that excludes one state, and a single aggregate count of active and paused entries.
 * Specification queries come through JpaSpecificationExecutor.
 */
package su.obvaza.nps.persistence.repository;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

import su.obvaza.nps.persistence.dao.NpsDao;
import su.obvaza.nps.persistence.projecton.NpsStateCountProjection;

@Repository
public interface NpsRepository extends JpaRepository<NpsDao, UUID>, JpaSpecificationExecutor<NpsDao> {
    /**
     * Both filters are optional: a null text or a null state matches everything. The text is
     * lowercased on both sides and used as the LIKE pattern exactly as passed, so callers must add
     * any % wildcards themselves.
     */
    @Query("""
             SELECT n
               FROM NpsDao n
              WHERE (:text IS NULL OR lower(n.text) LIKE lower(cast(:text as text)))
                AND (:state IS NULL OR n.state = :state)
            """)
    Page<NpsDao> findByTextAndState(@Param("text") String text,
                                    @Param("state") NpsDao.NpsState state,
                                    Pageable pageable);

    /**
     * Empty when the id is unknown or the entry is in the given state.
     */
    Optional<NpsDao> findByIdAndStateIsNot(UUID id, NpsDao.NpsState state);

    /**
     * COALESCE keeps both counts at 0 on an empty table, since SUM over no rows yields null.
     */
    @Query("""
            SELECT COALESCE(SUM (CASE WHEN n.state = 'ACTIVE' THEN 1 ELSE 0 END), 0) as activeCount,
                   COALESCE(SUM (CASE WHEN n.state = 'PAUSED' THEN 1 ELSE 0 END), 0) as pausedCount
              FROM NpsDao n
            """)
    NpsStateCountProjection findStateCount();

    List<NpsDao> findByState(NpsDao.NpsState state);
}
