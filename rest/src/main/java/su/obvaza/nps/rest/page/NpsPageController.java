/*
 * Serves the pages for listing, creating and editing NPS surveys as strings rendered by
 * NpsPagePresenter. The list and create pages need no data. The update page first loads the survey
 * by id through ExtractNpsUseCase and converts it with NpsUtil before the presenter renders it.
 */
package su.obvaza.nps.rest.page;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.experimental.FieldDefaults;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

import su.obvaza.nps.rest.util.NpsUtil;
import su.obvaza.nps.template.presenter.NpsPagePresenter;
import su.obvaza.nps.usecase.ExtractNpsUseCase;

@RestController
@FieldDefaults(level = AccessLevel.PRIVATE, makeFinal = true)
@AllArgsConstructor
public final class NpsPageController {

    ExtractNpsUseCase extractNpsUseCase;
    NpsPagePresenter npsPagePresenter;

    @GetMapping({"/list-nps"})
    public String npsListPage() {
        return npsPagePresenter.receiveNpsListPage();
    }

    @GetMapping("/create-nps")
    public String createNpsPage() {
        return npsPagePresenter.receiveCreatePage();
    }

    @GetMapping("/update-nps/{npsId}")
    public String updateNpsPage(@PathVariable(value="npsId") String npsId) throws NpsPagePresenter.NpsPagePresenterError.NotFoundNpsError, ExtractNpsUseCase.ExtractNpsError.NotFoundNpsError {
        // An unknown id throws NotFoundNpsError here, so the presenter is never reached for a
        // missing survey.
        var npsExtractedData = extractNpsUseCase.extract(npsId);
        return npsPagePresenter.receiveUpdatePage(NpsUtil.toNpsPageData(npsExtractedData));
    }
}
