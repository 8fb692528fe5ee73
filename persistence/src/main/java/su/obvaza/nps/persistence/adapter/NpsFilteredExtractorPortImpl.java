/*
 * Builds the paged survey list. It fetches one page of surveys that match the filter's text and
 * state, then computes net scores for just that page over the filter's date range, and adds active
 * and paused counts from a query that takes no filter. The total element count comes from the
 * filtered page. Each row's score is rounded to two decimals, and a survey with no score gets
 * zero.
 */
package su.obvaza.nps.persistence.adapter;

import static java.math.BigDecimal.ZERO;
import static java.util.Objects.nonNull;
import static lombok.AccessLevel.PRIVATE;
import static org.apache.commons.lang3.StringUtils.isNotEmpty;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import lombok.experimental.FieldDefaults;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;

import su.obvaza.nps.domain.entity.Nps;
import su.obvaza.nps.domain.type.NpsFilteredResult;
import su.obvaza.nps.domain.type.NpsList;
import su.obvaza.nps.domain.type.NpsListFilter;
import su.obvaza.nps.domain.type.Pagination;
import su.obvaza.nps.persistence.dao.NpsDao;
import su.obvaza.nps.persistence.projecton.NetScoreByNpsIdProjection;
import su.obvaza.nps.persistence.repository.AnswerRepository;
import su.obvaza.nps.persistence.repository.NpsRepository;
import su.obvaza.nps.usecase.port.NpsFilteredExtractorPort;

@RequiredArgsConstructor
@FieldDefaults(makeFinal = true, level = PRIVATE)
public final class NpsFilteredExtractorPortImpl implements NpsFilteredExtractorPort {

    /**
     * Page size used when the request gives none.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;

    NpsRepository npsRepository;
    AnswerRepository answerRepository;

    @Override
    public NpsFilteredResult extractByFilter(NpsListFilter filter, Pagination pagination) {
        var filteredNps = findFilteredNps(filter, pagination);
        // The score map is keyed by the id string from the projection, and map looks scores up by
        // the domain id string, so the two must use the same format.
        var netScoreByNpsId = findNetScore(
                filteredNps.getContent()
                        .stream()
                        .map(nps -> UUID.fromString(nps.getId()))
                        .toList(),
                filter
        );
        var stateCount = npsRepository.findStateCount();

        return new NpsFilteredResult(
                map(filteredNps.getContent(), netScoreByNpsId),
                stateCount.getActiveCount(),
                stateCount.getPausedCount(),
                filteredNps.getTotalElements()
        );
    }

    private Map<String, BigDecimal> findNetScore(List<UUID> npsIds,
                                                 NpsListFilter filter) {
        // Collectors.toMap throws IllegalStateException if the query returns the same survey id
        // twice. The end day is inclusive, so the query gets the day after it as its exclusive end.
        return answerRepository.extractNetScore(npsIds, filter.dateFrom(), nonNull(filter.dateTo()) ? filter.dateTo().plusDays(1) : null)
                .stream()
                .collect(Collectors.toMap(
                        NetScoreByNpsIdProjection::getNpsId,
                        NetScoreByNpsIdProjection::getNetScore)
                );
    }

    private Page<Nps> findFilteredNps(NpsListFilter filter, Pagination pagination) {
        // The domain and persistence state enums are matched by constant name; Enum.valueOf throws
        // IllegalArgumentException if the persistence enum has no constant of the same name.
        NpsDao.NpsState filterState = nonNull(filter.state())
                ? NpsDao.NpsState.valueOf(filter.state().name())
                : null;

        // The text is wrapped for a substring match, so shop becomes %shop%.
        String filterText = nonNull(filter.text())
                ? "%" + filter.text() + "%"
                : null;

        // A null state or text is handed to the repository as is; the page of daos is mapped to
        // domain objects and keeps its totals.
        return npsRepository.findByTextAndState(filterText, filterState, createPage(pagination))
                .map(NpsDao::toDomain);
    }

    private static Pageable createPage(Pagination pagination) {
        // A null sort field or a null or empty property falls back to sorting by id. Any direction
        // other than ASC, including null, sorts descending.
        String sortField = nonNull(pagination.sortField()) && isNotEmpty(pagination.sortField().property())
                ? pagination.sortField().property()
                : "id";
        Sort.Direction sortDirection = nonNull(pagination.sortField())
                && Pagination.Direction.ASC.equals(pagination.sortField().direction())
                ? Sort.Direction.ASC
                : Sort.Direction.DESC;

        // Example: a request with no page, size or sort becomes page 0 of 10 rows sorted by id
        // descending.
        int page = nonNull(pagination.page()) ? pagination.page() : 0;
        int size = nonNull(pagination.size()) ? pagination.size() : DEFAULT_PAGE_SIZE;

        Sort sort = Sort.by(sortDirection, sortField);

        return PageRequest.of(page, size, sort);
    }

    /**
     * Example: a raw score of 33.335 becomes 33.34 under HALF_UP, and an id absent from the map
     * gets 0.00. State and category are turned into strings with toString.
     */
    private static List<NpsList> map(List<Nps> domains, Map<String, BigDecimal> netScoresByNpsId) {
        return domains.stream()
                .map(domain -> new NpsList(
                        domain.getId(),
                        domain.getText(),
                        domain.getState().toString(),
                        domain.getCategory().toString(),
                        netScoresByNpsId.getOrDefault(domain.getId(), ZERO)
                                .setScale(2, RoundingMode.HALF_UP)
                ))
                .toList();
    }
}
