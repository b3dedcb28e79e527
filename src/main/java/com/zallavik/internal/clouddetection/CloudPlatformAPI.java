/*
 * Feign interface declaring HTTP calls to cloud instance metadata endpoints: the AWS instance ID,
 * with or without a session token, and the Azure VM ID.
 */
package com.zallavik.internal.clouddetection;

import com.zallavik.internal.dto.AzureRequest;

import feign.Headers;
import feign.Param;
import feign.QueryMap;
import feign.RequestLine;

public interface CloudPlatformAPI {
    @RequestLine("GET /latest/meta-data/instance-id")
    String getAwsInstanceId();

    /**
     * Requests a token valid for 21600 seconds (six hours), for the token-taking getAwsInstanceId
     * overload to send in its header.
     */
    @RequestLine("PUT /latest/api/token")
    @Headers("X-aws-ec2-metadata-token-ttl-seconds: 21600")
    String getAwsToken();

    @RequestLine("GET /latest/meta-data/instance-id")
    @Headers("X-aws-ec2-metadata-token: {token}")
    String getAwsInstanceId(@Param("token") String token);

    @Headers("Metadata: true")
    @RequestLine("GET /metadata/instance/compute/vmId")
    String getAzureInstanceId(@QueryMap AzureRequest azureRequest);
}
