package su.obvaza.nps.rest.util;

import java.io.IOException;
import java.util.Objects;

import lombok.experimental.UtilityClass;

import org.springframework.web.multipart.MultipartFile;

import su.obvaza.nps.domain.type.Image;

@UtilityClass
public class ImageUtil {

    /**
     * A null or empty upload yields a null Image; otherwise all bytes are read into memory.
     */
    public static Image toImage(MultipartFile file) throws IOException {
        return Objects.nonNull(file) && !file.isEmpty() ? new Image(file.getBytes(), file.getContentType()) : null;
    }

}
