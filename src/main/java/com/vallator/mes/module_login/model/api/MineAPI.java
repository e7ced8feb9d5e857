package com.vallator.mes.module_login.model.api;

/**
 * The mine page's calls: the logout of LogoutAPI, under the name LoginActivity uses.
 */
public interface MineAPI extends LogoutAPI {
}
