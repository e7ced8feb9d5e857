/*
 * Static wrappers for the login module's server calls. Each public method asks api() for a
 * LoginAPIService, calls the service method of the same name with its argument unchanged, and
 * returns that Flowable after passing it through MiddlewareHttpClient.schedule. The class keeps no
 * state, so the methods can be called in any order. Callers such as LogoutPresenter subscribe to
 * what is returned and read the success and msg fields of the CommonBAPEntity wrapper.
 */
package com.vallator.mes.module_login.model.network;

import com.vallator.mes.middleware.model.bean.CommonBAPEntity;
import com.vallator.mes.middleware.model.bean.MessageNoReadEntity;
import com.vallator.mes.middleware.model.bean.ResultEntity;
import com.vallator.mes.middleware.model.bean.TokenEntity;
import com.vallator.mes.middleware.model.network.MiddlewareHttpClient;
import com.vallator.mes.module_login.model.bean.AppDownloadDTO;
import com.vallator.mes.module_login.model.bean.CheckVerificationCodeBean;
import com.vallator.mes.module_login.model.bean.CheckVerificationCodeEntity;
import com.vallator.mes.module_login.model.bean.FacInfoEntity;
import com.vallator.mes.module_login.model.bean.FristDownEntity;
import com.vallator.mes.module_login.model.bean.HealthCodeEntity;
import com.vallator.mes.module_login.model.bean.LockEntity;
import com.vallator.mes.module_login.model.bean.ShowPolicyEntity;
import com.vallator.mes.module_login.model.bean.VerCodeResultEntity;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * module_login's requests, on the client setup of MiddlewareHttpClient.
 */
public class LoginHttpClient {

    /**
     * Runs once per request. No service is kept in a field here, so every wrapper below gets its
     * LoginAPIService from MiddlewareHttpClient.createService at call time.
     */
    private static LoginAPIService api() {
        return MiddlewareHttpClient.createService(LoginAPIService.class);
    }

    public static Flowable<FristDownEntity> getFristOpen() {
        return MiddlewareHttpClient.schedule(api().getFristOpen());
    }

    /**
     * Unlike getFristOpen, this sends the caller's AppDownloadDTO. Both come back as the same
     * FristDownEntity type.
     */
    public static Flowable<FristDownEntity> getFristDown(AppDownloadDTO appDownloadDTO) {
        return MiddlewareHttpClient.schedule(api().getFristDown(appDownloadDTO));
    }

    public static Flowable<CheckVerificationCodeEntity> checkVerificationCode(CheckVerificationCodeBean bean) {
        return MiddlewareHttpClient.schedule(api().checkVerificationCode(bean));
    }

    public static Flowable<CommonBAPEntity<LockEntity>> lockAlert(String lockId) {
        return MiddlewareHttpClient.schedule(api().lockAlert(lockId));
    }

    public static Flowable<CommonBAPEntity<MessageNoReadEntity>> checkMsgNoRead(String userId) {
        return MiddlewareHttpClient.schedule(api().checkMsgNoRead(userId));
    }

    public static Flowable<CommonBAPEntity<ShowPolicyEntity>> showPolicy(String userId) {
        return MiddlewareHttpClient.schedule(api().showPolicy(userId));
    }

    /**
     * The Map-taking methods forward the caller's map unchanged. Its keys and value types must
     * already be the ones the server expects, because nothing is added or checked here.
     */
    public static Flowable<CommonBAPEntity<ResultEntity>> forgotPwd(Map<String, Object> map) {
        return MiddlewareHttpClient.schedule(api().forgotPwd(map));
    }

    public static Flowable<CommonBAPEntity<HealthCodeEntity>> getHealthcode(Map<String, Object> map) {
        return MiddlewareHttpClient.schedule(api().getHealthcode(map));
    }

    public static Flowable<CommonBAPEntity<FacInfoEntity>> getFacilityInfo(String id) {
        return MiddlewareHttpClient.schedule(api().getFacilityInfo(id));
    }

    public static Flowable<CommonBAPEntity<VerCodeResultEntity>> verCodeByFac(Map<String, Object> map) {
        return MiddlewareHttpClient.schedule(api().verCodeByFac(map));
    }

    public static Flowable<CommonBAPEntity<ResultEntity>> modifyPassword(Map<String, Object> map) {
        return MiddlewareHttpClient.schedule(api().modifyPassword(map));
    }

    public static Flowable<CommonBAPEntity<ResultEntity>> modifyPasswordbyfac(Map<String, Object> map) {
        return MiddlewareHttpClient.schedule(api().modifyPasswordbyfac(map));
    }

    /**
     * The four send-code calls return a raw CommonBAPEntity with no typed data, so only its status
     * fields carry the outcome.
     */
    public static Flowable<CommonBAPEntity> sendVerificationCode(Map<String, Object> map) {
        return MiddlewareHttpClient.schedule(api().sendVerificationCode(map));
    }

    public static Flowable<CommonBAPEntity> sendVerCodeByFac(Map<String, Object> map) {
        return MiddlewareHttpClient.schedule(api().sendVerCodeByFac(map));
    }

    public static Flowable<CommonBAPEntity> sendVerificationCodeAfterLogin(Map<String, Object> map) {
        return MiddlewareHttpClient.schedule(api().sendVerificationCodeAfterLogin(map));
    }

    public static Flowable<CommonBAPEntity> sendFacVerificationCodeAfterLogin(Map<String, Object> map) {
        return MiddlewareHttpClient.schedule(api().sendFacVerificationCodeAfterLogin(map));
    }

    /**
     * Account login and facility login differ only in the service method they call. Both yield a
     * TokenEntity inside the wrapper.
     */
    public static Flowable<CommonBAPEntity<TokenEntity>> login(Map<String, Object> map) {
        return MiddlewareHttpClient.schedule(api().login(map));
    }

    public static Flowable<CommonBAPEntity<TokenEntity>> facilitylogin(Map<String, Object> map) {
        return MiddlewareHttpClient.schedule(api().facilitylogin(map));
    }

    /**
     * Takes no argument. LogoutPresenter reads the success flag of this raw CommonBAPEntity and
     * clears the stored login only when that flag is true.
     */
    public static Flowable<CommonBAPEntity> logout() {
        return MiddlewareHttpClient.schedule(api().logout());
    }
}
