/*
 * Form data for editing an NPS entry, turned into the use case's NpsUpdateData.
 */
package su.obvaza.nps.rest.dto.request;

import java.io.IOException;

import org.springframework.web.multipart.MultipartFile;

import su.obvaza.nps.rest.util.ImageUtil;
import su.obvaza.nps.usecase.UpdateNpsUseCase;

public record UpdateNpsRequest(
    String id,
    String text,
    String state,
    String category,
    MultipartFile image
) {

    /**
     * The uploaded file is converted by ImageUtil.toImage, and any IOException it throws reaches
     * the caller.
     */
    public UpdateNpsUseCase.NpsUpdateData toNpsUpdateData() throws IOException {
        return new UpdateNpsUseCase.NpsUpdateData(id, text, state, category, ImageUtil.toImage(image));
    }
}
