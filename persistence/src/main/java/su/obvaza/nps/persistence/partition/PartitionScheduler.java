/*
 * Calls the database function create_partition_if_not_exists twice, first with the current time,
 * then with that time plus one month. This lets a partition be ready before the month rolls over.
 */
package su.obvaza.nps.persistence.partition;

import org.springframework.jdbc.core.JdbcTemplate;

public class PartitionScheduler {

    private final JdbcTemplate jdbcTemplate;

    public PartitionScheduler(JdbcTemplate jdbcTemplate) {
        this.jdbcTemplate = jdbcTemplate;
    }

    private void createPartitionForMonthNow() {
        jdbcTemplate.execute("SELECT create_partition_if_not_exists(now())");
    }

    private void createPartitionForNextMonth() {
        jdbcTemplate.execute("SELECT create_partition_if_not_exists(now() + interval '1 month')");
    }

    public final void ensurePartitions() {
        createPartitionForMonthNow();
        createPartitionForNextMonth();
    }
}
