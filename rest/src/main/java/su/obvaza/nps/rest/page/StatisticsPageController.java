/*
 * Serves GET /statistics/{npsId} by loading the NPS record through the use case, mapping it with
 * NpsUtil and returning the presenter's string as the response.
 */
package su.obvaza.nps.rest.page;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.experimental.FieldDefaults;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

import su.obvaza.nps.rest.util.NpsUtil;
import su.obvaza.nps.template.presenter.StatisticsPagePresenter;
import su.obvaza.nps.usecase.ExtractNpsUseCase;

@RestController
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@AllArgsConstructor
public final class StatisticsPageController {

    /**
     * Lombok makes both collaborators final, and the all-args constructor lets Spring inject them.
     */
    ExtractNpsUseCase extractNpsUseCase;
    StatisticsPagePresenter statisticsPagePresenter;

    /**
     * An unknown id fails with NotFoundNpsError before anything is rendered. The page receives
     * only the data mapped by NpsUtil.
     */
    @GetMapping("/statistics/{npsId}")
    public String statistics(@PathVariable(value="npsId") String npsId) throws ExtractNpsUseCase.ExtractNpsError.NotFoundNpsError {
        // The path id is passed on unchanged, with no trimming or format check here.
        var npsExtractedData = extractNpsUseCase.extract(npsId);
        return statisticsPagePresenter.receiveStatisticPage(NpsUtil.toStatisticsNpsData(npsExtractedData));
    }
}
