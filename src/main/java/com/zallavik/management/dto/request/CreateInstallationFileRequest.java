/*
 * Immutable request describing one installation file for a product: target environment, MD5 hash,
 * link, release date and version. Callers get a builder whose build checks the release date's
 * shape first, so a malformed date throws ZallaVikException before any instance is constructed.
 */
package com.zallavik.management.dto.request;

import com.zallavik.management.dto.Environment;
import com.zallavik.model.exceptions.ZallaVikException;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class CreateInstallationFileRequest {

    private Environment environment;
    private String hashMd5;
    private String fullLink;
    private Long product;
    private String releaseDate;
    private String version;

    public static class CreateInstallationFileRequestBuilder {

        void prebuild() throws ZallaVikException {
            // Checks shape only: four, two and two digits joined by hyphens, so 1234-56-78 passes
            // and a one-digit month fails; a null releaseDate throws NullPointerException here.
            if(!releaseDate.matches("\\d{4}-\\d{2}-\\d{2}")) {
                throw new ZallaVikException("Invalid releaseDate format. Release date must be in YYYY-MM-DD form.");
            }
        }
    }

    // The returned builder validates the release date before building
    public static CreateInstallationFileRequestBuilder builder() {
        return new CreateInstallationFileRequestBuilder() {
            @Override
            public CreateInstallationFileRequest build() throws ZallaVikException {
                prebuild();
                return super.build();
            }
        };
    }
}
