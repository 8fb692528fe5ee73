/*
 * Runs a Liquibase update against the application DataSource after the bean is constructed,
 * applying the changelog at db/changelog/db-changelog.yaml. Failures are logged and not rethrown,
 * so startup goes on even if migration fails.
 */
package su.obvaza.nps.persistence.migration;

import jakarta.annotation.PostConstruct;

import java.sql.Connection;
import java.util.HashMap;

import javax.sql.DataSource;

import liquibase.Scope;
import liquibase.command.CommandScope;
import liquibase.database.Database;
import liquibase.database.DatabaseFactory;
import liquibase.database.jvm.JdbcConnection;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Component("migrationRunner")
@Slf4j
@RequiredArgsConstructor
public final class MigrationRunner {

    private final DataSource dataSource;

    @PostConstruct
    public void run() {
        // The try-with-resources closes the Liquibase database and then the JDBC connection, even
        // when the update throws.
        try (Connection connect = dataSource.getConnection();
             Database database = DatabaseFactory.getInstance()
                     .findCorrectDatabaseImplementation(new JdbcConnection(connect))) {
            // The update command runs inside a child Liquibase scope with no extra scope values.
            Scope.child(new HashMap<>(), () -> {
                var cmd = new CommandScope("update");
                cmd.addArgumentValue("database", database);
                cmd.addArgumentValue("changelogFile", "db/changelog/db-changelog.yaml");
                cmd.execute();
            });
        } catch (Exception ex) {
            handleError(ex);
        }
    }

    protected void handleError(Exception ex) {
        log.error("Migration error", ex);
    }

}
