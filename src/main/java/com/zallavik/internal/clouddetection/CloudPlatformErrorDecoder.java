/*
 * Maps failed metadata responses to exceptions, so Feign callers can tell a wrong-platform answer
 * apart from a failing service.
 */
package com.zallavik.internal.clouddetection;

import com.zallavik.model.exceptions.infrastructure.InfrastructureException;
import com.zallavik.model.exceptions.infrastructure.cloudcheck.WrongPlatformException;

import feign.Response;
import feign.codec.ErrorDecoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CloudPlatformErrorDecoder implements ErrorDecoder {
    private static final Logger log = LoggerFactory.getLogger(CloudPlatformErrorDecoder.class);

    @Override
    public Exception decode(String methodKey, Response response) {
        // 404 and 401 are reported as WrongPlatformException without logging. Any other 4xx
        // status, such as 403, is logged and becomes an InfrastructureException.
        if (response.status() >= 400 && response.status() <= 499) {
            if (response.status() == 404 || response.status() == 401) {
                return new WrongPlatformException();
            }
            log.error("Metadata service returned {} status code. Expected: 404.", response.status());
            return new InfrastructureException("Error when accessing cloud platform metadata");
        } else if (response.status() >= 500 && response.status() <= 599) {
            log.error("Metadata service returned {} status code. Check is Metadata service (169.254.169.254 ) still active.", response.status());
            return new InfrastructureException("Error when accessing cloud platform metadata");
        }
        // Statuses outside 400–599, such as a 3xx, are not logged, and their status code is put
        // into the exception message.
        return new InfrastructureException("Exception has occurred while getting metadata. Http status: " + response.status());
    }
}
