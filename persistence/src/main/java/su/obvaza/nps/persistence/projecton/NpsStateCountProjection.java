/*
 * Holds the counts of ACTIVE and PAUSED NpsDao rows from one aggregate query.
 */
package su.obvaza.nps.persistence.projecton;

public interface NpsStateCountProjection {
    int getActiveCount();
    int getPausedCount();
}
