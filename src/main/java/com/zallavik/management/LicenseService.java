package com.zallavik.management;

import com.zallavik.JsonSerialization;
import com.zallavik.management.api.ApiFactory;
import com.zallavik.management.api.LicensesApi;
import com.zallavik.management.api.ManagementAuthorizationService;
import com.zallavik.management.dto.SearchResult;
import com.zallavik.management.dto.request.AssignMultipleUsersRequest;
import com.zallavik.management.dto.request.AssignUserToLicenseRequest;
import com.zallavik.management.dto.request.CreateDeviceVariableRequest;
import com.zallavik.management.dto.request.CreateLicenseCustomFieldRequest;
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
import com.zallavik.management.dto.response.LicenseAssignmentResponse;
import com.zallavik.management.dto.response.MultipleAssignmentResponse;
import com.zallavik.management.dto.response.Response;
import com.zallavik.management.model.BackOfficeDeviceVariable;
import com.zallavik.management.model.BackOfficeLicense;
import com.zallavik.management.model.BackOfficeLicenseCustomField;
import com.zallavik.management.model.Device;
import com.zallavik.model.exceptions.ZallaVikException;

import java.util.List;

/**
 * Every method forwards one call to the Feign client and returns its result unchanged.
 * ZallaVikException is unchecked, since callers compile without catching it.
 */
public class LicenseService {

    /**
     * Built once per service, and every call goes through it.
     */
    private final LicensesApi api;

    public LicenseService(ManagementConfiguration configuration) {
        // Each service builds its own client, Gson instance and authorization service from the
        // configuration passed in.
        this.api = ApiFactory.buildFeignForLicenses(configuration, JsonSerialization.createGson(),
                new ManagementAuthorizationService(configuration));
    }

    // === LICENSES ===

    /**
     * Returns filtered information about licenses.
     *
     * @param request The constructed request object with params
     * @return SearchResult containing the found licenses
     * @throws ZallaVikException if it fails to search licenses by provided search request
     */
    public SearchResult<BackOfficeLicense> searchLicenses(SearchLicensesRequest request) throws ZallaVikException {
        // The tests rely on orderStoreId filtering and on "-id" ordering, which lists newest
        // first.
        return api.searchLicenses(request);
    }

    /**
     * Disables several licenses at once.
     *
     * @param licenseIds The IDs of the licenses
     * @return The server's response
     * @throws ZallaVikException if disabling fails
     */
    public Response disableAllLicenses(Long[] licenseIds) throws ZallaVikException {
        // The ids go as a boxed array, and the tests expect every listed license to end up
        // disabled.
        return api.disableAllLicenses(licenseIds);
    }

    /**
     * Returns a license by its ID
     *
     * @param id The ID of the license
     * @return The existing license
     * @throws ZallaVikException if it fails to fetch the license by id
     */
    public BackOfficeLicense getLicense(Long id) throws ZallaVikException {
        return api.getLicense(id);
    }

    /**
     * Updates a license.
     *
     * @param id      The ID of the license
     * @param request The fields to change
     * @return The updated license
     * @throws ZallaVikException if the update fails
     */
    public BackOfficeLicense updateLicense(Long id, UpdateLicenseRequest request) throws ZallaVikException {
        // UpdateLicenseRequest checks its rules when built, so trial days without isTrial fail
        // before any call.
        return api.updateLicense(id, request);
    }

    /**
     * Changes the features of a license.
     *
     * @param id      The ID of the license
     * @param request The features to change
     * @return The updated license
     * @throws ZallaVikException if the update fails
     */
    public BackOfficeLicense patchLicenseFeatures(Long id, PatchLicenseFeaturesRequest request)
            throws ZallaVikException {
        // Only the features named in the request change; the tests expect other features to keep
        // their limits.
        return api.patchLicenseFeatures(id, request);
    }

    /**
     * Assigns a user to a license.
     *
     * @param licenseId The ID of the license
     * @param request   The user to assign
     * @return The assigned license user
     * @throws ZallaVikException if the assignment fails
     */
    public LicenseAssignmentResponse assignUser(Long licenseId, AssignUserToLicenseRequest request)
            throws ZallaVikException {
        // The returned license user id is the one setUserPassword and unassignUser take.
        return api.assignUser(licenseId, request);
    }

    /**
     * Assigns several users to a license.
     *
     * @param licenseId The ID of the license
     * @param request   The users to assign
     * @return The assigned license users
     * @throws ZallaVikException if the assignment fails
     */
    public List<MultipleAssignmentResponse> assignMultipleUsers(Long licenseId, AssignMultipleUsersRequest request)
            throws ZallaVikException {
        // One result per assigned user; two emails give a list of two.
        return api.assignMultipleUsers(licenseId, request);
    }

    /**
     * Removes a user from a license.
     *
     * @param licenseId The ID of the license
     * @param request   The license user to remove
     * @return The server's response
     * @throws ZallaVikException if it fails
     */
    public Response unassignUser(Long licenseId, UnassignRequest request) throws ZallaVikException {
        // Unassigning a user who was already removed fails with ZallaVikException.
        return api.unassignUser(licenseId, request);
    }

    /**
     * Disables a license.
     *
     * @param id The ID of the license
     * @return The server's response
     * @throws ZallaVikException if it fails
     */
    public Response disableLicense(Long id) throws ZallaVikException {
        // This affects only the given license; other licenses of the same order stay enabled.
        return api.disableLicense(id);
    }

    /**
     * Resets a license: its activations go back to zero and its devices are deactivated.
     *
     * @param id The ID of the license
     * @return The server's response
     * @throws ZallaVikException if it fails
     */
    public Response resetLicense(Long id) throws ZallaVikException {
        // Unlike resetDevice, this deactivates every device of the license.
        return api.resetLicense(id);
    }

    // === LICENSE USERS ===

    /**
     * Sets the password of a license user.
     *
     * @param userId  The ID of the license user
     * @param request The new password
     * @return The server's response
     * @throws ZallaVikException if it fails
     */
    public Response setUserPassword(int userId, SetPasswordRequest request) throws ZallaVikException {
        // The id is an int, matching the Integer returned by assignUser, unlike the Long license
        // ids.
        return api.setUserPassword(userId, request);
    }

    // === DEVICES ===

    /**
     * Returns filtered information about devices.
     *
     * @param request The constructed request object with params
     * @return SearchResult containing the found devices
     * @throws ZallaVikException if it fails to search devices
     */
    public SearchResult<Device> searchDevices(SearchDevicesRequest request) throws ZallaVikException {
        return api.searchDevices(request);
    }

    /**
     * Returns a device by its ID
     *
     * @param id The ID of the device
     * @return The existing device
     * @throws ZallaVikException if it fails to fetch the device by id
     */
    public Device getDevice(Long id) throws ZallaVikException {
        // The device comes back with its license, including the license key.
        return api.getDevice(id);
    }

    /**
     * Resets (deactivates) a device.
     *
     * @param id The ID of the device
     * @return The server's response
     * @throws ZallaVikException if it fails
     */
    public Response resetDevice(Long id) throws ZallaVikException {
        // Only this device is deactivated; other devices on the same license stay active.
        return api.resetDevice(id);
    }

    /**
     * Blacklists a device.
     *
     * @param id The ID of the device
     * @return The server's response
     * @throws ZallaVikException if it fails
     */
    public Response blacklistDevice(Long id) throws ZallaVikException {
        // The tests call this after resetDevice and expect the device to be both inactive and
        // blacklisted.
        return api.blacklistDevice(id);
    }

    // === LICENSE CUSTOM FIELDS ===

    /**
     * Returns filtered license custom fields.
     *
     * @param request The constructed request object with params
     * @return SearchResult containing the found license custom fields
     * @throws ZallaVikException if the search fails
     */
    public SearchResult<BackOfficeLicenseCustomField> searchLicenseCustomFields(
            SearchLicenseCustomFieldsRequest request) throws ZallaVikException {
        return api.searchLicenseCustomFields(request);
    }

    /**
     * Returns a license custom field by its ID
     *
     * @param id The ID of the license custom field
     * @return The existing license custom field
     * @throws ZallaVikException if it fails to fetch it
     */
    public BackOfficeLicenseCustomField getLicenseCustomField(Integer id) throws ZallaVikException {
        // Custom field ids are Integer, while license, device and variable ids are Long.
        return api.getLicenseCustomField(id);
    }

    /**
     * Creates a license custom field.
     *
     * @param request The field to create
     * @return The created license custom field
     * @throws ZallaVikException if creation fails
     */
    public BackOfficeLicenseCustomField createLicenseCustomField(CreateLicenseCustomFieldRequest request)
            throws ZallaVikException {
        return api.createLicenseCustomField(request);
    }

    /**
     * Updates the value of a license custom field.
     *
     * @param id      The ID of the license custom field
     * @param request The new value
     * @return The updated license custom field
     * @throws ZallaVikException if the update fails
     */
    public BackOfficeLicenseCustomField updateLicenseCustomField(Integer id, UpdateCustomLicenseFieldRequest request)
            throws ZallaVikException {
        return api.updateLicenseCustomField(id, request);
    }

    /**
     * Deletes a license custom field.
     *
     * @param id The ID of the license custom field
     * @throws ZallaVikException if deletion fails
     */
    public void deleteLicenseCustomField(Integer id) throws ZallaVikException {
        // Returns nothing; a later get of the same id fails with ZallaVikException.
        api.deleteLicenseCustomField(id);
    }

    // === DEVICE VARIABLES ===

    /**
     * Returns filtered device variables.
     *
     * @param request The constructed request object with params
     * @return SearchResult containing the found device variables
     * @throws ZallaVikException if the search fails
     */
    public SearchResult<BackOfficeDeviceVariable> searchDeviceVariables(SearchDeviceVariablesRequest request)
            throws ZallaVikException {
        return api.searchDeviceVariables(request);
    }

    /**
     * Returns a device variable by its ID
     *
     * @param id The ID of the device variable
     * @return The existing device variable
     * @throws ZallaVikException if it fails to fetch it
     */
    public BackOfficeDeviceVariable getDeviceVariable(Long id) throws ZallaVikException {
        // A deleted id fails here with ZallaVikException.
        return api.getDeviceVariable(id);
    }

    /**
     * Creates a device variable.
     *
     * @param request The variable to create
     * @return The created device variable
     * @throws ZallaVikException if creation fails
     */
    public BackOfficeDeviceVariable createDeviceVariable(CreateDeviceVariableRequest request)
            throws ZallaVikException {
        return api.createDeviceVariable(request);
    }

    /**
     * Updates a device variable.
     *
     * @param id      The ID of the device variable
     * @param request The new name and value
     * @return The updated device variable
     * @throws ZallaVikException if the update fails
     */
    public BackOfficeDeviceVariable updateDeviceVariable(Long id, UpdateDeviceVariableRequest request)
            throws ZallaVikException {
        // Both name and value are sent, even when only the value changes.
        return api.updateDeviceVariable(id, request);
    }

    /**
     * Deletes a device variable.
     *
     * @param id The ID of the device variable
     * @throws ZallaVikException if deletion fails
     */
    public void deleteDeviceVariable(Long id) throws ZallaVikException {
        api.deleteDeviceVariable(id);
    }
}
