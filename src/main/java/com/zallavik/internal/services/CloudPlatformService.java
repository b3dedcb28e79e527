package com.zallavik.internal.services;

import com.zallavik.internal.clouddetection.CloudPlatformAPI;
import com.zallavik.internal.clouddetection.MetaServerAPIFactory;
import com.zallavik.internal.dto.AzureRequest;
import com.zallavik.model.exceptions.infrastructure.cloudcheck.WrongPlatformException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the instance id from the metadata service of AWS or Azure.
 */
public final class CloudPlatformService {

    private static final Logger log = LoggerFactory.getLogger(CloudPlatformService.class);

    private static CloudPlatformService instance;

    private final CloudPlatformAPI api;

    private CloudPlatformService() {
        String url = System.getProperty("zallavik.metadata.url", "http://169.254.169.254");
        this.api = MetaServerAPIFactory.getCloudPlatformApiBuilder().target(CloudPlatformAPI.class, url);
    }

    public static synchronized CloudPlatformService getInstance() {
        if (instance == null) {
            instance = new CloudPlatformService();
        }
        return instance;
    }

    /**
     * Returns the AWS instance id, asking for an IMDSv2 token first.
     */
    public String getAwsInstanceId() {
        String token;
        try {
            token = api.getAwsToken();
        } catch (RuntimeException e) {
            log.debug("No IMDSv2 token, asking without one", e);
            return api.getAwsInstanceId();
        }
        return api.getAwsInstanceId(token);
    }

    public String getAzureInstanceId() {
        return api.getAzureInstanceId(new AzureRequest());
    }

    /**
     * Returns the AWS instance id, or the Azure vm id when the machine is not on AWS.
     */
    public String getAutoInstanceId() {
        try {
            return getAwsInstanceId();
        } catch (WrongPlatformException e) {
            return getAzureInstanceId();
        }
    }
}
