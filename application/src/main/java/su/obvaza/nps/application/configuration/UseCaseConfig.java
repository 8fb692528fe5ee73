/*
 * Builds each use-case interactor from ports supplied by ServiceNpsConfig, and provides a
 * synchronous event publisher. Writes go through the updater, answer and archiver ports. Reads go
 * through the view, filtered and statistics extractor ports. Only adding an NPS receives the event
 * publisher. The domain package is also scanned so its annotated classes become beans.
 */
package su.obvaza.nps.application.configuration;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

import su.obvaza.nps.common.types.EventPublisher;
import su.obvaza.nps.common.types.SyncEventPublisher;
import su.obvaza.nps.usecase.AddAnswerUseCase;
import su.obvaza.nps.usecase.AddNpsUseCase;
import su.obvaza.nps.usecase.ArchiveNpsUseCase;
import su.obvaza.nps.usecase.ExtractDailyShopStatisticsUseCase;
import su.obvaza.nps.usecase.ExtractFilteredNpsUseCase;
import su.obvaza.nps.usecase.ExtractGeneralShopStatisticsUseCase;
import su.obvaza.nps.usecase.ExtractNpsUseCase;
import su.obvaza.nps.usecase.ExtractRandomNpsUseCase;
import su.obvaza.nps.usecase.UpdateNpsStateUseCase;
import su.obvaza.nps.usecase.UpdateNpsUseCase;
import su.obvaza.nps.usecase.interactor.AddAnswerUseCaseImpl;
import su.obvaza.nps.usecase.interactor.AddNpsUseCaseImpl;
import su.obvaza.nps.usecase.interactor.ArchiveNpsUseCaseImpl;
import su.obvaza.nps.usecase.interactor.ExtractDailyShopStatisticsUseCaseImpl;
import su.obvaza.nps.usecase.interactor.ExtractFilteredNpsUseCaseImpl;
import su.obvaza.nps.usecase.interactor.ExtractGeneralShopStatisticsUseCaseImpl;
import su.obvaza.nps.usecase.interactor.ExtractNpsUseCaseImpl;
import su.obvaza.nps.usecase.interactor.ExtractRandomNpsUseCaseImpl;
import su.obvaza.nps.usecase.interactor.UpdateNpsStateUseCaseImpl;
import su.obvaza.nps.usecase.interactor.UpdateNpsUseCaseImpl;
import su.obvaza.nps.usecase.port.AnswerUpdaterPort;
import su.obvaza.nps.usecase.port.NpsArchiverPort;
import su.obvaza.nps.usecase.port.NpsExtractorPort;
import su.obvaza.nps.usecase.port.NpsFilteredExtractorPort;
import su.obvaza.nps.usecase.port.NpsUpdaterPort;
import su.obvaza.nps.usecase.port.NpsViewExtractorPort;
import su.obvaza.nps.usecase.port.StatisticsExtractorPort;

@Configuration
@ComponentScan(basePackages = "su.obvaza.nps.domain")
public class UseCaseConfig {

    /**
     * The declared type is SyncEventPublisher. addNpsUseCase requests EventPublisher, and Spring
     * matches that by type against this bean's class, so this is the publisher it gets unless
     * another EventPublisher bean appears.
     */
    @Bean
    public SyncEventPublisher eventPublisher() {
        return new SyncEventPublisher();
    }

    /**
     * Adding an NPS writes through the updater port and is handed the event publisher. No other
     * use case here receives it.
     */
    @Bean
    public AddNpsUseCase addNpsUseCase(NpsUpdaterPort npsUpdaterPort, EventPublisher eventPublisher) {
        return new AddNpsUseCaseImpl(npsUpdaterPort, eventPublisher);
    }

    /**
     * Updating an NPS and updating its state take the same two ports: the plain extractor and the
     * updater.
     */
    @Bean
    public UpdateNpsUseCase updateNpsUseCase(NpsUpdaterPort npsUpdaterPort, NpsExtractorPort npsExtractorPort) {
        return new UpdateNpsUseCaseImpl(npsUpdaterPort, npsExtractorPort);
    }

    @Bean
    public UpdateNpsStateUseCase updateNpsStateUseCase(NpsUpdaterPort npsUpdaterPort, NpsExtractorPort npsExtractorPort) {
        return new UpdateNpsStateUseCaseImpl(npsUpdaterPort, npsExtractorPort);
    }


    /**
     * Single and random extraction both read through the view extractor port rather than
     * NpsExtractorPort.
     */
    @Bean
    public ExtractNpsUseCase extractNpsUseCase(NpsViewExtractorPort npsViewExtractorPort) {
        return new ExtractNpsUseCaseImpl(npsViewExtractorPort);
    }

    @Bean
    public ExtractRandomNpsUseCase extractRandomNpsUseCase(NpsViewExtractorPort npsViewExtractorPort) {
        return new ExtractRandomNpsUseCaseImpl(npsViewExtractorPort);
    }

    /**
     * Filtered extraction uses its own port, which ServiceNpsConfig builds over both repositories.
     */
    @Bean
    public ExtractFilteredNpsUseCase extractFilteredNpsUseCase(NpsFilteredExtractorPort npsFilteredExtractorPort) {
        return new ExtractFilteredNpsUseCaseImpl(npsFilteredExtractorPort);
    }

    @Bean
    public AddAnswerUseCase addAnswerUseCase(AnswerUpdaterPort answerUpdaterPort) {
        return new AddAnswerUseCaseImpl(answerUpdaterPort);
    }

    /**
     * Archiving goes through a dedicated port that ServiceNpsConfig builds over both the NPS and
     * the answer repositories.
     */
    @Bean
    public ArchiveNpsUseCase archiveNpsUseCase(NpsArchiverPort archiverPort) {
        return new ArchiveNpsUseCaseImpl(archiverPort);
    }

    /**
     * The bean is named extractStatisticsUseCase, which differs from its type, so any lookup by
     * name must use this method name.
     */
    @Bean
    public ExtractGeneralShopStatisticsUseCase extractStatisticsUseCase(StatisticsExtractorPort statisticsExtractorPort) {
        return new ExtractGeneralShopStatisticsUseCaseImpl(statisticsExtractorPort);
    }

    /**
     * Shares the one StatisticsExtractorPort bean with the general statistics use case above.
     */
    @Bean
    public ExtractDailyShopStatisticsUseCase extractDailyShopStatisticsUseCase(StatisticsExtractorPort statisticsExtractorPort) {
        return new ExtractDailyShopStatisticsUseCaseImpl(statisticsExtractorPort);
    }

}
