/*
 * Page number and size, plus one sort field that names a property and an ASC or DESC direction.
 */
package su.obvaza.nps.domain.type;

public record Pagination(Integer page, Integer size, SortField sortField) {

    public record SortField(String property, Direction direction) {}

    public enum Direction {
        ASC, DESC
    }
}
