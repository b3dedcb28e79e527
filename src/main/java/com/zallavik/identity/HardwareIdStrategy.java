/*
 * Enum of identity providers, each constant producing a device key in its own way. The sources are
 * local hardware data, cloud instance IDs fetched through the shared CloudPlatformService
 * instance, or a random value.
 */
package com.zallavik.identity;

import com.zallavik.IdentityProvider;
import com.zallavik.identity.internal.HardwareKeyProvider;
import com.zallavik.internal.services.CloudPlatformService;
import com.zallavik.internal.utils.Hex;

import java.util.UUID;

import org.bouncycastle.jcajce.provider.digest.SHA256;

public enum HardwareIdStrategy implements IdentityProvider {
    AUTO_HARDWARE_ID {
        @Override
        public String getKey() {
            return new HardwareKeyProvider().getKey();
        }
    },
    AUTO_NODE_LOCK {
        @Override
        public String getKey() {
            return CloudPlatformService.getInstance().getAutoInstanceId();
        }
    },
    AWS_NODE_LOCK {
        @Override
        public String getKey() {
            return CloudPlatformService.getInstance().getAwsInstanceId();
        }
    },
    AZURE_NODE_LOCK {
        @Override
        public String getKey() {
            return CloudPlatformService.getInstance().getAzureInstanceId();
        }
    },
    ONCE_PER_PROCESS {
        @Override
        public String getKey() {
            // Each call draws a new random UUID, so the key stays the same across calls only when
            // a caching DeviceIdentity holds it.
            String uuid = UUID.randomUUID().toString();
            SHA256.Digest sha = new SHA256.Digest();
            // The UUID's text form is hashed with SHA-256, which gives a 32-byte digest that is
            // then hex-encoded.
            byte[] digest = sha.digest(uuid.getBytes());
            return Hex.bytesToHex(digest);
        }
    };

}
