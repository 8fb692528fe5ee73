package su.obvaza.nps.persistence.dao;

import static java.util.Objects.nonNull;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;
import jakarta.persistence.Embedded;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.time.LocalDate;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.JdbcTypeCode;
import org.hibernate.type.SqlTypes;

import su.obvaza.nps.common.maintenance.Converter;
import su.obvaza.nps.domain.entity.Answer;

@Entity
@Table(name = "answer")
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AnswerDao {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(name = "nps_id")
    private UUID npsId;

    private int rating;

    @Column(name = "shopcode")
    private String shopCode;

    @Column(name = "create_date", insertable = false, updatable = false)
    private LocalDate creationDate;

    @Embedded
    @JdbcTypeCode(SqlTypes.JSON)
    private RequestParams params;

    @Converter
    public static Answer toDomain(AnswerDao dao) {
        // The shop code joins the domain params only when the JSON params exist. If they are null,
        // the domain answer gets null params even when a shop code is stored.
        Answer.RequestParams params = (nonNull(dao.getParams())) ?
                new Answer.RequestParams(dao.shopCode, dao.getParams().getCashCode(), dao.getParams().getCardNumber(), dao.getParams().getPhoneNumber()) : null;
        return Answer.recover(dao.getId(), dao.getNpsId(), dao.getRating(), params);
    }

    @Converter
    public static AnswerDao fromDomain(Answer domain) {
        var requestParams = mapParamsFromDomain(domain.getParams());
        // Read separately from mapParamsFromDomain, so the shop code is stored even when the other
        // three fields are all null and the JSON params are dropped.
        String shopCode = (domain.getParams() != null) ? domain.getParams().shopCode() : null;
        return AnswerDao.builder()
                .id(domain.getId())
                .npsId(domain.getNpsId())
                .rating(domain.getRating())
                .shopCode(shopCode)
                .params(requestParams)
                .build();
    }

    private static RequestParams mapParamsFromDomain(Answer.RequestParams domainParams) {
        // Returns null when the domain params are null or haveNotNullField is false, so no JSON
        // params value holding only nulls is written.
        if (nonNull(domainParams) && domainParams.haveNotNullField()) {
            return new RequestParams(domainParams.cashCode(), domainParams.cardNumber(), domainParams.phoneNumber());
        } else
            return null;
    }


    @Embeddable
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static final class RequestParams {

        private String cashCode;
        private String cardNumber;
        private String phoneNumber;
    }
}
