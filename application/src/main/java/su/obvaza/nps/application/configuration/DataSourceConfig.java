/*
 * Builds the application's primary PostgreSQL connection pool from db.* properties, each with a
 * fallback, and turns on annotation-driven transactions.
 */
package su.obvaza.nps.application.configuration;

import com.zaxxer.hikari.HikariDataSource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@EnableTransactionManagement
public class DataSourceConfig {
    /**
     * Marked primary, so this pool is the one injected wherever several DataSource beans match by
     * type.
     */
    @Bean
    @Primary
    public HikariDataSource defaultDataSource(
            @Value("${db.url:127.0.0.1:5432/nps}") String url,
            @Value("${db.username:netroot}") String user,
            @Value("${db.password:DB_PASSWORD_PLACEHOLDER}") String password,
            @Value("${db.max.pool.size:50}") Integer maxPoolSize) {

        HikariDataSource dataSource = new HikariDataSource();

        dataSource.setDriverClassName("org.postgresql.Driver");
        dataSource.setUsername(user);
        dataSource.setPassword(password);
        dataSource.setPoolName("deferredTaskPool");
        // The db.max.pool.size property caps open connections, 50 by default.
        dataSource.setMaximumPoolSize(maxPoolSize);

        dataSource.setJdbcUrl("jdbc:postgresql://" + url);

        return dataSource;
    }
}
