/*
 * Paging and sorting query parameters converted into the domain Pagination, with page, size and
 * sort property passed through as given, null included.
 */
package su.obvaza.nps.rest.dto.request.page;

import java.util.Objects;

import su.obvaza.nps.domain.type.Pagination;

public record PaginationRequest(
    Integer page,
    Integer size,
    String property,
    Direction direction
) {

    public static Pagination toDomain(PaginationRequest request) {
        return new Pagination(request.page(), request.size(), new Pagination.SortField(request.property(), Direction.to(request.direction)));
    }

    public enum Direction {
        ASC, DESC;

        public static Pagination.Direction to(Direction direction) {
            // A missing direction defaults to ascending; DESC is matched by name to
            // Pagination.Direction.DESC.
            return Objects.nonNull(direction) ? Pagination.Direction.valueOf(direction.name()) : Pagination.Direction.ASC;
        }
    }
}
