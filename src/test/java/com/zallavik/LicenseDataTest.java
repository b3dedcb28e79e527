package com.zallavik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zallavik.internal.LocalCache;
import com.zallavik.model.LicenseFeature;
import com.zallavik.model.LicenseType;

import java.time.ZonedDateTime;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Tests LicenseData's expiry and days-remaining rules for each LicenseType and its feature
 * lookups. It also tests LocalCache's consumption counters. Licenses are built with only the
 * builder fields each check needs, and every other field is left unset.
 */
class LicenseDataTest {

    private static LicenseData license(LicenseType type, boolean trial, ZonedDateTime validity) {
        return LicenseData.builder().licenseType(type).isTrial(trial).validityPeriod(validity).build();
    }

    @Test
    void expiryAndDaysRemainingFollowTheLicenseType() {
        ZonedDateTime past = ZonedDateTime.now().minusDays(3);
        // The extra hour keeps the span above ten whole days while the test runs, and
        // daysRemaining is expected to report 10 for it.
        ZonedDateTime future = ZonedDateTime.now().plusDays(10).plusHours(1);

        // A perpetual non-trial license never expires, even with a past validity, and reports
        // Integer.MAX_VALUE days left. The same license marked as a trial does expire.
        assertFalse(license(LicenseType.PERPETUAL, false, past).isExpired());
        assertEquals(Integer.MAX_VALUE, license(LicenseType.PERPETUAL, false, past).daysRemaining());
        assertTrue(license(LicenseType.PERPETUAL, true, past).isExpired());
        // Subscription and consumption licenses are not expired with a past validity. For
        // consumption this holds even as a trial, unlike perpetual.
        assertFalse(license(LicenseType.SUBSCRIPTION, false, past).isExpired());
        assertFalse(license(LicenseType.CONSUMPTION, true, past).isExpired());
        assertEquals(Integer.MAX_VALUE, license(LicenseType.CONSUMPTION, false, past).daysRemaining());
        // Only the time-limited type goes by validityPeriod alone: a past validity means expired,
        // and a future one does not.
        assertTrue(license(LicenseType.TIME_LIMITED, false, past).isExpired());
        assertFalse(license(LicenseType.TIME_LIMITED, false, future).isExpired());
        assertEquals(10, license(LicenseType.TIME_LIMITED, false, future).daysRemaining());
    }

    @Test
    void featuresAreFoundByCodeAndType() {
        // The validity is null and productFeatures is never set, so hasFeature must answer false
        // on a missing list instead of failing.
        LicenseData none = license(LicenseType.PERPETUAL, false, null);
        assertFalse(none.hasFeature("export"));

        LicenseData withFeatures = LicenseData.builder().productFeatures(List.of(
                LicenseFeature.builder().code("export").featureType("activation").build(),
                LicenseFeature.builder().code("render").featureType("consumption").build())).build();
        // hasFeature matches on code alone. hasConsumptionFeature also needs featureType
        // consumption, so export, an activation feature, fails there.
        assertTrue(withFeatures.hasFeature("export"));
        assertFalse(withFeatures.hasFeature("print"));
        assertFalse(withFeatures.hasConsumptionFeature("export"));
        assertTrue(withFeatures.hasConsumptionFeature("render"));
    }

    @Test
    void localCacheAddsReadsAndResetsConsumptions() {
        LocalCache cache = new LocalCache();
        // The counters add up: 2 + 3 gives 5 for the license, and 1 + 4 gives 5 for render. A
        // feature never consumed reads as 0.
        cache.addConsumption(2);
        cache.addConsumption(3);
        cache.addFeatureConsumption("render", 1);
        cache.addFeatureConsumption("render", 4);

        assertEquals(5, cache.getConsumptions());
        assertEquals(5, cache.getConsumptions("render"));
        assertEquals(0, cache.getConsumptions("export"));
        // resetConsumptions returns the total it cleared, 5, and leaves 0 behind.
        assertEquals(5, cache.resetConsumptions());
        assertEquals(0, cache.getConsumptions());
        // resetFeatureConsumption likewise returns 5. Afterwards getFeatures is empty, so the
        // reset drops the feature's entry rather than keeping it at zero.
        assertEquals(5, cache.resetFeatureConsumption("render"));
        assertEquals(0, cache.getConsumptions("render"));
        assertTrue(cache.getFeatures().isEmpty());
    }
}
