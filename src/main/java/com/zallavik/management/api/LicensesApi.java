/*
 * Declares the license, license-user, device, license custom field and device variable endpoints
 * as a Feign interface, which ApiFactory turns into a working client. Each method maps to one HTTP
 * call: @Param values fill the {id} placeholders in the path, @QueryMap objects become query
 * parameters through the snake-case encoder, and any other parameter is sent as the JSON body.
 * Results are decoded from JSON into the declared types, and a non-success status goes to the
 * management error decoder, which produces an exception instead of a return value.
 */
package com.zallavik.management.api;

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

import feign.Param;
import feign.QueryMap;
import feign.RequestLine;

import java.util.List;

public interface LicensesApi {

    // License endpoints
    @RequestLine("GET /licenses/")
    SearchResult<BackOfficeLicense> searchLicenses(@QueryMap SearchLicensesRequest request);

    /**
     * The Gson encoder writes the id array as a JSON array body, so all the listed licenses go in
     * one request.
     */
    @RequestLine("POST /licenses/disable_bulk/")
    Response disableAllLicenses(Long[] licenseIds);

    @RequestLine("GET /licenses/{id}/")
    BackOfficeLicense getLicense(@Param("id") Long id);

    /**
     * updateLicense and patchLicenseFeatures send the same PATCH to the same path; they differ
     * only in which request type is serialised as the body.
     */
    @RequestLine("PATCH /licenses/{id}/")
    BackOfficeLicense updateLicense(@Param("id") Long id, UpdateLicenseRequest request);

    @RequestLine("PATCH /licenses/{id}/")
    BackOfficeLicense patchLicenseFeatures(@Param("id") Long id, PatchLicenseFeaturesRequest request);

    // License assignment endpoints
    @RequestLine("POST /licenses/{id}/assign_user/")
    LicenseAssignmentResponse assignUser(@Param("id") Long licenseId, AssignUserToLicenseRequest request);

    /**
     * Unlike assignUser, the reply is read as a JSON array, giving one MultipleAssignmentResponse
     * per entry.
     */
    @RequestLine("POST /licenses/{id}/assign_users/")
    List<MultipleAssignmentResponse> assignMultipleUsers(
            @Param("id") Long licenseId, AssignMultipleUsersRequest request);

    @RequestLine("POST /licenses/{id}/unassign_user/")
    Response unassignUser(@Param("id") Long licenseId, UnassignRequest request);

    // License enabling/disabling endpoints
    @RequestLine("POST /licenses/{id}/disable/")
    Response disableLicense(@Param("id") Long id);

    /**
     * Response here is the management DTO decoded from the body, not Feign's raw response type
     * used in OrdersApi.
     */
    @RequestLine("POST /licenses/{id}/reset/")
    Response resetLicense(@Param("id") Long id);

    // License users endpoints
    @RequestLine("POST /license-users/{id}/set_password/")
    Response setUserPassword(@Param("id") int userId, SetPasswordRequest request);

    // Device endpoints
    @RequestLine("GET /devices/")
    SearchResult<Device> searchDevices(@QueryMap SearchDevicesRequest request);

    @RequestLine("GET /devices/{id}/")
    Device getDevice(@Param("id") Long id);

    @RequestLine("POST /devices/{id}/reset/")
    Response resetDevice(@Param("id") Long id);

    @RequestLine("POST /devices/{id}/blacklist/")
    Response blacklistDevice(@Param("id") Long id);

    // License Custom Fields endpoints
    @RequestLine("GET /license-custom-fields/")
    SearchResult<BackOfficeLicenseCustomField> searchLicenseCustomFields(
            @QueryMap SearchLicenseCustomFieldsRequest request);

    /**
     * Custom field ids are Integer while license, device and device variable ids are Long. The
     * path looks the same either way, because Feign expands the value through its string form.
     */
    @RequestLine("GET /license-custom-fields/{id}/")
    BackOfficeLicenseCustomField getLicenseCustomField(@Param("id") Integer id);

    @RequestLine("POST /license-custom-fields/")
    BackOfficeLicenseCustomField createLicenseCustomField(CreateLicenseCustomFieldRequest request);

    @RequestLine("PATCH /license-custom-fields/{id}/")
    BackOfficeLicenseCustomField updateLicenseCustomField(
            @Param("id") Integer id, UpdateCustomLicenseFieldRequest request);

    /**
     * With a void return Feign discards any response body, but a failing status still reaches the
     * error decoder and is thrown.
     */
    @RequestLine("DELETE /license-custom-fields/{id}/")
    void deleteLicenseCustomField(@Param("id") Integer id);

    // Device Variables endpoints
    @RequestLine("GET /device-variables/")
    SearchResult<BackOfficeDeviceVariable> searchDeviceVariables(@QueryMap SearchDeviceVariablesRequest request);

    @RequestLine("GET /device-variables/{id}/")
    BackOfficeDeviceVariable getDeviceVariable(@Param("id") Long id);

    @RequestLine("POST /device-variables/")
    BackOfficeDeviceVariable createDeviceVariable(CreateDeviceVariableRequest request);

    @RequestLine("PATCH /device-variables/{id}/")
    BackOfficeDeviceVariable updateDeviceVariable(@Param("id") Long id, UpdateDeviceVariableRequest request);

    @RequestLine("DELETE /device-variables/{id}/")
    void deleteDeviceVariable(@Param("id") Long id);
}
