/*
 * Declares three synchronous cloud calls on the user's join requests. One lists them, one patches
 * a request's status from a request object, and one deletes a request by its string id. Each
 * returns the parsed JSON response directly.
 */
package com.fenletor.android.mezzo.api.requester.requesters.interfaces;

import com.fenletor.android.mezzo.api.request.userRequests.PatchUserRequest;
import com.fenletor.android.mezzo.api.response.json.BaseJsonResponse;
import com.fenletor.android.mezzo.api.response.json.userRequests.UserRequestListJsonResponse;

/**
 * The user's requests to join hubs.
 */
public interface IUserRequestsApiRequester {

    UserRequestListJsonResponse getUserRequestList();

    BaseJsonResponse patchUserRequestStatus(PatchUserRequest request);

    BaseJsonResponse deleteUserRequest(String requestId);
}
