/*
 * Makes sure database partitions exist once, right after construction, and again every day at
 * midnight, as the cron fields are second, minute, hour.
 */
package su.obvaza.nps.persistence.partition;

import jakarta.annotation.PostConstruct;

import org.springframework.scheduling.annotation.Scheduled;

public class PartitionScheduleRunner {

    private final PartitionScheduler partitionScheduler;

    public PartitionScheduleRunner(PartitionScheduler partitionScheduler) {
        this.partitionScheduler = partitionScheduler;
    }

    @PostConstruct
    public final void init() {
        partitionScheduler.ensurePartitions();
    }

    @Scheduled(cron = "0 0 0 * * *")
    public final void run() {
        partitionScheduler.ensurePartitions();
    }
}
