/*
 * Immutable installation file record: id, environment, hashMd5, fullLink, product id, version, and
 * releaseDate kept as text.
 */
package com.zallavik.management.model;

import com.zallavik.management.dto.Environment;

import lombok.Value;

@Value
public class BackOfficeInstallationFile {
    Long id;
    Environment environment;
    String hashMd5;
    String fullLink;
    Long product;
    String releaseDate;
    String version;
}
