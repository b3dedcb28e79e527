package com.zallavik.management;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zallavik.management.dto.request.AssignMultipleUsersRequest;
import com.zallavik.management.dto.request.AssignUserData;
import com.zallavik.management.dto.request.AssignUserToLicenseRequest;
import com.zallavik.management.dto.request.CreateDeviceVariableRequest;
import com.zallavik.management.dto.request.CreateLicenseCustomFieldRequest;
import com.zallavik.management.dto.request.LicenseFeaturePatch;
import com.zallavik.management.dto.request.PatchLicenseFeaturesRequest;
import com.zallavik.management.dto.request.SearchDeviceVariablesRequest;
import com.zallavik.management.dto.request.SearchDevicesRequest;
import com.zallavik.management.dto.request.SearchLicenseCustomFieldsRequest;
import com.zallavik.management.dto.request.SearchLicensesRequest;
import com.zallavik.management.dto.request.SetPasswordRequest;
import com.zallavik.management.dto.request.UnassignRequest;
import com.zallavik.management.dto.request.UpdateCustomLicenseFieldRequest;
import com.zallavik.management.dto.request.UpdateDeviceVariableRequest;
import com.zallavik.management.dto.request.UpdateLicenseRequest;
import com.zallavik.management.model.BackOfficeDeviceVariable;
import com.zallavik.management.model.BackOfficeLicense;
import com.zallavik.management.model.BackOfficeLicenseCustomField;
import com.zallavik.management.model.Device;
import com.zallavik.management.model.LicenseUser;
import com.zallavik.model.exceptions.ZallaVikException;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.ManagementStub;

/**
 * Runs LicenseService against ManagementStub, a local HTTP server, and uses OrderService to create
 * fresh licenses through sold orders. The stub keeps its state for the whole class and already
 * knows license 44 with devices 48 and 50. Several tests change those records, while tests that
 * need isolation sell under their own store id. Both services share a configuration built by
 * OrderServiceTest.configuration with the same management key the stub is started with.
 */
class LicenseServiceTest {

    private static HttpServer server;
    private static OrderService orders;
    private static LicenseService licenses;

    @BeforeAll
    static void startStandIn() throws Exception {
        // Port 0 is handed to the stub, and the configuration is built from the running server.
        server = ManagementStub.start(0, "test-key");
        orders = new OrderService(OrderServiceTest.configuration(server, "test-key"));
        // Both services talk to the same stub, so licenses created through orders are visible to
        // LicenseService.
        licenses = new LicenseService(OrderServiceTest.configuration(server, "test-key"));
    }

    @AfterAll
    static void stopStandIn() {
        server.stop(0);
    }

    /** Sells two keys of the cloud product and returns the ids of their licenses, newest first. */
    private static List<Long> sell(String storeId) {
        // The customer email is derived from the store id, so each sale has its own customer.
        OrderServiceTest.sell(orders, "cloud", storeId, storeId + "@example.com");
        // Filtering by orderStoreId keeps other tests' licenses out. Ordering by id with
        // sortDescending sends -id and lists the newest license first.
        return licenses.searchLicenses(SearchLicensesRequest.builder().orderStoreId(storeId)
                .orderBy("id").sortDescending(true).build())
                .getResults().stream().map(BackOfficeLicense::getId).collect(Collectors.toList());
    }

    @Test
    void searchesLicensesByFilters() {
        // One sale of the cloud product produces two licenses, and descending order puts the
        // larger id first.
        List<Long> sold = sell("search-store");
        assertEquals(2, sold.size());
        assertTrue(sold.get(0) > sold.get(1));
        // Searching by the customer email that sell derived from the store id returns the same two
        // ids in the same order.
        assertEquals(sold, licenses.searchLicenses(SearchLicensesRequest.builder()
                .customerEmail("search-store@example.com").orderBy("id").sortDescending(true).build())
                .getResults().stream().map(BackOfficeLicense::getId).collect(Collectors.toList()));
        // A license-key search finds the stub's existing license 44, and its customer record is
        // read through the result.
        List<BackOfficeLicense> byKey = licenses.searchLicenses(SearchLicensesRequest.builder()
                .licenseKey("AAAA-BBBB-CCCC-DDDD").build()).getResults();
        assertEquals(44L, byKey.get(0).getId());
        assertEquals("Analytical Engines", byKey.get(0).getCustomer().getCompanyName());
    }

    @Test
    void getsUpdatesAndPatchesLicense() {
        // trialDays is accepted here only because isTrial(true) is also set, as RequestRulesTest
        // requires.
        BackOfficeLicense updated = licenses.updateLicense(44L, UpdateLicenseRequest.builder()
                .maxActivations(5).isTrial(true).trialDays(14).build());
        assertEquals(5, updated.getMaxActivations());
        // Reading the license back confirms that the update was stored by the stub, not just
        // echoed in the response.
        assertTrue(licenses.getLicense(44L).getIsTrial());

        // The patch names only render and sets its maxConsumption to 250.
        licenses.patchLicenseFeatures(44L, PatchLicenseFeaturesRequest.builder().productFeatures(List.of(
                LicenseFeaturePatch.builder().productFeature("render").maxConsumption(250L).build())).build());
        BackOfficeLicense license = licenses.getLicense(44L);
        // Features are read by position: index 1 is render with 250, and index 0 keeps 0. So the
        // patch changes only the named feature.
        assertEquals("render", license.getProductFeatures().get(1).getProductFeature().getCode());
        assertEquals(250, license.getProductFeatures().get(1).getMaxConsumption());
        assertEquals(0, license.getProductFeatures().get(0).getMaxConsumption());
    }

    @Test
    void disablesOneOrSeveralLicenses() {
        // Two separate sales give two pairs of licenses, so the single and bulk cases cannot
        // affect each other.
        List<Long> first = sell("disable-one");
        List<Long> more = sell("disable-bulk");
        // disableLicense turns off only the given id; the sibling license from the same sale stays
        // enabled.
        licenses.disableLicense(first.get(0));
        assertFalse(licenses.getLicense(first.get(0)).getEnabled());
        assertTrue(licenses.getLicense(first.get(1)).getEnabled());

        // disableAllLicenses takes the ids as an array and turns off every one of them.
        licenses.disableAllLicenses(more.toArray(new Long[0]));
        assertFalse(licenses.getLicense(more.get(0)).getEnabled());
        assertFalse(licenses.getLicense(more.get(1)).getEnabled());
    }

    @Test
    void devicesAndLicenseReset() {
        // Devices of license 44 come back as 48 then 50, and each device links back to the license
        // key.
        List<Device> devices = licenses.searchDevices(SearchDevicesRequest.builder().license(44L).build()).getResults();
        assertEquals(List.of(48L, 50L), devices.stream().map(Device::getId).collect(Collectors.toList()));
        assertEquals("AAAA-BBBB-CCCC-DDDD", licenses.getDevice(48L).getLicense().getLicenseKey());

        // Device 50 is reset and then blacklisted: it ends up inactive and blacklisted, while
        // device 48 stays active.
        licenses.resetDevice(50L);
        licenses.blacklistDevice(50L);
        Device reset = licenses.getDevice(50L);
        assertFalse(reset.isDeviceActive());
        assertTrue(reset.isBlacklisted());
        assertTrue(licenses.getDevice(48L).isDeviceActive());

        // This must run after the check above, which expects device 48 still active. resetLicense
        // sets timesActivated to 0 and also deactivates device 48.
        licenses.resetLicense(44L);
        assertEquals(0, licenses.getLicense(44L).getTimesActivated());
        assertFalse(licenses.getDevice(48L).isDeviceActive());
    }

    @Test
    void assignsAndUnassignsLicenseUsers() {
        // The newest license of a fresh sale starts with no users.
        Long license = sell("users").get(0);
        // The owner's licenseUserId is kept for the password change and the unassign below.
        Integer owner = licenses.assignUser(license, AssignUserToLicenseRequest.builder()
                .email("owner@example.com").isManager(true).build()).getLicenseUserId();
        // assignMultipleUsers returns one entry per email, so two emails give a list of two.
        assertEquals(2, licenses.assignMultipleUsers(license, AssignMultipleUsersRequest.builder().emails(
                new AssignUserData[] {AssignUserData.builder().email("a@example.com").build(),
                        AssignUserData.builder().email("b@example.com").build()}).build()).size());
        // Users are listed in the order they were assigned, with the owner first and flagged as
        // manager.
        LicenseUser[] users = licenses.getLicense(license).getLicenseUsers();
        assertEquals(List.of("owner@example.com", "a@example.com", "b@example.com"),
                Arrays.stream(users).map(LicenseUser::getEmail).collect(Collectors.toList()));
        assertTrue(users[0].getIsManager());

        licenses.setUserPassword(owner, SetPasswordRequest.builder().password("s3cret").build());
        // Removing the owner leaves the two other users.
        licenses.unassignUser(license, UnassignRequest.builder().licenseUserId(owner).build());
        assertEquals(2, licenses.getLicense(license).getLicenseUsers().length);
        // Unassigning the same user again fails, because that user is no longer on the license.
        assertThrows(ZallaVikException.class,
                () -> licenses.unassignUser(license, UnassignRequest.builder().licenseUserId(owner).build()));
    }

    @Test
    void licenseCustomFields() {
        // The new field links license 44 to product custom field 31, and reading it back gives the
        // stored value.
        BackOfficeLicenseCustomField created = licenses.createLicenseCustomField(CreateLicenseCustomFieldRequest.builder()
                .license(44L).productCustomField(31).value("platinum").build());
        assertEquals("platinum", licenses.getLicenseCustomField(created.getId()).getValue());
        assertEquals("silver", licenses.updateLicenseCustomField(created.getId(),
                UpdateCustomLicenseFieldRequest.builder().value("silver").build()).getValue());
        // The count of 2 means license 44 already had one other custom field before this one.
        assertEquals(2, licenses.searchLicenseCustomFields(
                SearchLicenseCustomFieldsRequest.builder().license(44L).build()).getCount());
        licenses.deleteLicenseCustomField(created.getId());
        // After deletion, fetching the field by its id raises ZallaVikException.
        assertThrows(ZallaVikException.class, () -> licenses.getLicenseCustomField(created.getId()));
    }

    @Test
    void deviceVariables() {
        // The new variable belongs to device 48, and updating it returns the new value, 4.
        BackOfficeDeviceVariable created = licenses.createDeviceVariable(CreateDeviceVariableRequest.builder()
                .device(48L).variable("seats").value("3").build());
        assertEquals("3", licenses.getDeviceVariable(created.getId()).getValue());
        assertEquals("4", licenses.updateDeviceVariable(created.getId(),
                UpdateDeviceVariableRequest.builder().variable("seats").value("4").build()).getValue());
        // Device 48 already has a theme variable, and the new seats variable is listed after it.
        assertEquals(List.of("theme", "seats"), licenses.searchDeviceVariables(SearchDeviceVariablesRequest.builder()
                .device(48L).build()).getResults().stream().map(BackOfficeDeviceVariable::getVariable)
                .collect(Collectors.toList()));
        // After deletion, fetching the variable by its id raises ZallaVikException.
        licenses.deleteDeviceVariable(created.getId());
        assertThrows(ZallaVikException.class, () -> licenses.getDeviceVariable(created.getId()));
    }

    @Test
    void missingLicenseEndsWithTheServersMessage() {
        ZallaVikException error = assertThrows(ZallaVikException.class, () -> licenses.getLicense(999L));
        // The message has the form ManagementErrorDecoder builds: HTTP, the status, a colon, then
        // the detail field of the JSON body. Since 404 is below 500, the decoder makes a plain
        // ZallaVikException rather than an InfrastructureException.
        assertEquals("HTTP 404: No licenses with id 999.", error.getMessage());
    }
}
