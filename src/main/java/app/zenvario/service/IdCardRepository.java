/*
 * Builds an IdCardApi from ApiClient at ApiClient.baseUrl on every call and returns its
 * verifyIdCard Task for the given client id.
 */
package app.zenvario.service;

import anti.addiction.rx.Task;
import app.zenvario.core.network.ApiClient;

import app.zenvario.api.IdCardApi;
import app.zenvario.model.IdCardResult;

public class IdCardRepository {
  public Task<IdCardResult> verifyIdCard(String clientId) {
    return ApiClient.create(ApiClient.baseUrl, IdCardApi.class)
        .verifyIdCard(clientId);
  }
}
