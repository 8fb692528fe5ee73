/*
 * Starts the Spring Boot application. Liquibase auto-configuration is excluded, so Spring Boot
 * itself sets up no Liquibase migration at startup.
 */
package su.obvaza.nps.application;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.liquibase.LiquibaseAutoConfiguration;

@Slf4j
@SpringBootApplication(exclude = LiquibaseAutoConfiguration.class)
public class NpsApplication {

    public static void main(String[] args) {
        SpringApplication.run(NpsApplication.class, args);
    }

}
