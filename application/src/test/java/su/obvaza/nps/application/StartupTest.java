/*
 * Starts the full application on a random port against a database that is dropped and created just
 * before, then checks what startup did to it. It checks that the three schema changesets ran in
 * order, that the answer table has partitions for this month and next, and that the health
 * endpoint reports UP.
 */
package su.obvaza.nps.application;

import static org.assertj.core.api.Assertions.assertThat;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Job 1: on a new database the program builds its schema, creates this and next month's answer
 * partitions and reports itself healthy.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "db.url=127.0.0.1:5432/nps_startup")
class StartupTest {

    @Autowired
    TestRestTemplate rest;

    @Autowired
    JdbcTemplate jdbc;

    @BeforeAll
    static void newDatabase() throws Exception {
        // Connects to the "postgres" maintenance database, because the target database cannot be
        // dropped while it is connected to.
        try (Connection connection = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "");
             Statement statement = connection.createStatement()) {
            statement.execute("DROP DATABASE IF EXISTS nps_startup");
            statement.execute("CREATE DATABASE nps_startup");
        }
    }

    @Test
    void startMigratesCreatesPartitionsAndIsHealthy() {
        // Lists the changesets in the migration tool's table in the order they ran.
        assertThat(jdbc.queryForList("SELECT id FROM databasechangelog ORDER BY orderexecuted", String.class))
                .containsExactly("1-create-nps", "2-create-answer", "3-create-partition-function");
        // pg_inherits lists the child tables of "answer", which are its partitions. Exactly two
        // are expected, with names computed from the database clock so they match what startup
        // created.
        List<String> partitions = jdbc.queryForList("SELECT inhrelid::regclass::text FROM pg_inherits"
                + " WHERE inhparent = 'answer'::regclass ORDER BY 1", String.class);
        assertThat(partitions).containsExactly(
                jdbc.queryForObject("SELECT 'answer_' || to_char(now(), 'YYYY_MM')", String.class),
                jdbc.queryForObject("SELECT 'answer_' || to_char(now() + interval '1 month', 'YYYY_MM')", String.class));

        // Sent over real HTTP to the random port, and the body must report status UP.
        var health = rest.getForEntity("/actuator/health", String.class);
        assertThat(health.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(health.getBody()).contains("\"status\":\"UP\"");
    }
}
