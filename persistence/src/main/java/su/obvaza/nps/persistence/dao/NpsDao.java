package su.obvaza.nps.persistence.dao;

import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import su.obvaza.nps.common.maintenance.Converter;
import su.obvaza.nps.domain.entity.Nps;
import su.obvaza.nps.domain.type.Image;
import su.obvaza.nps.domain.type.NpsView;

/**
 * Row of the nps table. The id is assigned from the domain, and the image is stored as the data-URL
 * text of {@link Image#toBase64}.
 */
@Entity
@Table(name = "nps")
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class NpsDao {

    @Id
    private UUID id;

    private String text;

    @Enumerated(EnumType.STRING)
    private NpsState state;

    private String category;

    private String image;

    @Converter
    public static Nps toDomain(NpsDao dao) {
        return Nps.recover(dao.getId().toString(),
                dao.getText(),
                Nps.NpsState.valueOf(dao.getState().name()),
                dao.getCategory(),
                Image.fromBase64(dao.getImage()));
    }

    /**
     * A domain id that is not a UUID throws IllegalArgumentException; a bad image throws its
     * ImageError.
     */
    @Converter
    public static NpsDao fromDomain(Nps domain) throws Image.ImageError.ImageIsTooLargeError,
            Image.ImageError.UnsupportedContentTypeError {
        return NpsDao.builder()
                .id(UUID.fromString(domain.getId()))
                .text(domain.getText())
                .state(NpsState.valueOf(domain.getState().name()))
                .category(domain.getCategory())
                .image(Image.toBase64(domain.getImage()))
                .build();
    }

    @Converter
    public static NpsView toView(NpsDao dao) {
        return new NpsView(dao.getId().toString(), dao.getText(), dao.getState().name(), dao.getCategory(), dao.getImage());
    }

    public enum NpsState {
        ACTIVE, PAUSED
    }
}
