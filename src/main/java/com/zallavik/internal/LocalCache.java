package com.zallavik.internal;

import com.zallavik.LicenseData;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Internal storage for platform and feature consumption.
 */
public class LocalCache {

    /**
     * Number of platform consumption.
     */
    private AtomicInteger consumptions;

    /**
     * Consumptions per feature code.
     */
    private Map<String, Integer> featureConsumptions;

    private LicenseData license;

    /**
     * Constructor which will initialize all needed data.
     */
    public LocalCache() {
        consumptions = new AtomicInteger(0);
        featureConsumptions = new HashMap<String, Integer>();

    }

    /**
     * Add consumption on License.
     *
     * @param consumptions - Consumptions.
     */
    public void addConsumption(int consumptions) {
        // Platform totals are atomic and separate from the feature map, so they need no lock.
        this.consumptions.addAndGet(consumptions);

    }

    /**
     * Add consumption on feature.
     *
     * @param feature      - Feature code
     * @param consumptions - Consumptions.
     */
    public synchronized void addFeatureConsumption(String feature, int consumptions) {
        // Read and write share one lock; split apart, concurrent adds for a feature would lose
        // updates.
        int old = featureConsumptions.getOrDefault(feature, 0);
        featureConsumptions.put(feature, old + consumptions);
    }

    /**
     * Get platform consumption.
     *
     * @return - Consumptions.
     */
    public int getConsumptions() {
        return this.consumptions.get();
    }

    private synchronized boolean hasConsumptions(String feature) {
        return featureConsumptions.getOrDefault(feature, 0) != 0;
    }

    public synchronized int getConsumptions(String feature) {
        return featureConsumptions.getOrDefault(feature, 0);
    }

    public Set<String> getFeatures() {
        return this.featureConsumptions.keySet();
    }

    /**
     * Reset platform consumption.
     *
     * @return - Consumptions.
     */
    public int resetConsumptions() {
        // Reads and zeroes in one atomic step, so an add landing between them is never lost.
        return this.consumptions.getAndSet(0);
    }

    /**
     * Reset feature consumption.
     *
     * @param feature - Feature code
     */
    public synchronized Integer resetFeatureConsumption(String feature) {
        // Removes the entry rather than zeroing it; returns null when nothing was recorded for the
        // feature.
        return featureConsumptions.remove(feature);
    }

    public synchronized void updateLicense(LicenseData license) {
        this.license = license;

    }


}
