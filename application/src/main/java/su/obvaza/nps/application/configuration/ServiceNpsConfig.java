/*
 * Connects the use-case ports to persistence and REST adapters. JPA repositories and entities are
 * enabled in the persistence packages. The persistence, rest and usecase packages are scanned for
 * components. Each persistence port implementation is built from NpsRepository, AnswerRepository
 * or both. WebUserCheckerPort instead wraps the cashserver RestClient defined in WebConfig.
 */
package su.obvaza.nps.application.configuration;

import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.web.client.RestClient;

import su.obvaza.nps.persistence.adapter.AnswerUpdaterPortImpl;
import su.obvaza.nps.persistence.adapter.NpsArchiverPortImpl;
import su.obvaza.nps.persistence.adapter.NpsExtractorPortImpl;
import su.obvaza.nps.persistence.adapter.NpsFilteredExtractorPortImpl;
import su.obvaza.nps.persistence.adapter.NpsUpdaterPortImpl;
import su.obvaza.nps.persistence.adapter.NpsViewExtractorPortImpl;
import su.obvaza.nps.persistence.adapter.StatisticsExtractorPortImpl;
import su.obvaza.nps.persistence.repository.AnswerRepository;
import su.obvaza.nps.persistence.repository.NpsRepository;
import su.obvaza.nps.rest.adapter.WebUserCheckerPortImpl;
import su.obvaza.nps.usecase.port.AnswerUpdaterPort;
import su.obvaza.nps.usecase.port.NpsArchiverPort;
import su.obvaza.nps.usecase.port.NpsExtractorPort;
import su.obvaza.nps.usecase.port.NpsFilteredExtractorPort;
import su.obvaza.nps.usecase.port.NpsUpdaterPort;
import su.obvaza.nps.usecase.port.NpsViewExtractorPort;
import su.obvaza.nps.usecase.port.StatisticsExtractorPort;
import su.obvaza.nps.usecase.port.WebUserCheckerPort;

@Configuration
@EnableJpaRepositories("su.obvaza.nps.persistence.repository")
@EntityScan(value = {"su.obvaza.nps.persistence.dao"})
@ComponentScan({"su.obvaza.nps.persistence","su.obvaza.nps.rest","su.obvaza.nps.usecase"})
public class ServiceNpsConfig {

    // The bean is named npsPort, not npsUpdaterPort. UseCaseConfig injects it by type as
    // NpsUpdaterPort, so renaming the method changes only name-based lookups.
    @Bean
    public NpsUpdaterPort npsPort(NpsRepository repository) {
        return new NpsUpdaterPortImpl(repository);
    }

    @Bean
    public NpsExtractorPort npsExtractorPort(NpsRepository repository) {
        return new NpsExtractorPortImpl(repository);
    }

    @Bean
    public NpsViewExtractorPort npsViewExtractorPort(NpsRepository repository) {
        return new NpsViewExtractorPortImpl(repository);
    }

    @Bean
    public NpsFilteredExtractorPort npsFilteredExtractorPort(NpsRepository npsRepo, AnswerRepository answerRepo) {
        return new NpsFilteredExtractorPortImpl(npsRepo, answerRepo);
    }

    @Bean
    public AnswerUpdaterPort answerUpdaterPort(AnswerRepository answerRepository, NpsRepository npsRepository) {
        return new AnswerUpdaterPortImpl(answerRepository, npsRepository);
    }

    @Bean
    public NpsArchiverPort npsArchiverPort(NpsRepository npsRepository, AnswerRepository answerRepository) {
        return new NpsArchiverPortImpl(npsRepository, answerRepository);
    }

    @Bean
    public StatisticsExtractorPort statisticsExtractorPort(AnswerRepository answerRepository) {
        return new StatisticsExtractorPortImpl(answerRepository);
    }

    @Bean
    public WebUserCheckerPort webUserCheckerPort(RestClient cashserverRestClient) {
        return new WebUserCheckerPortImpl(cashserverRestClient);
    }
}
