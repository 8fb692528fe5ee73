/*
 * Turns on Spring's scheduled-task processing and wires a partition scheduler, built on the
 * JdbcTemplate, into the runner that wraps it.
 */
package su.obvaza.nps.application.configuration;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.scheduling.annotation.EnableScheduling;

import su.obvaza.nps.persistence.partition.PartitionScheduleRunner;
import su.obvaza.nps.persistence.partition.PartitionScheduler;

@Configuration
@EnableScheduling
public class SchedulerConfig {

    @Bean
    public PartitionScheduler partitionScheduler(JdbcTemplate jdbcTemplate) {
        return new PartitionScheduler(jdbcTemplate);
    }

    /**
     * Spring injects the same singleton PartitionScheduler defined above, so the runner and any
     * other user share one instance.
     */
    @Bean
    public PartitionScheduleRunner partitionScheduleRunner(PartitionScheduler partitionScheduler) {
        return new PartitionScheduleRunner(partitionScheduler);
    }
}
