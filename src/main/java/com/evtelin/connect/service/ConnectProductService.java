/*
 * Declares asynchronous lookups of product configuration, such as protocols, ad codes, clouds,
 * merchants, assets and custom menu content, each delivered through a Callback. Every default
 * method posts a warn with the client error status and ILLEGAL_SCHEME to the main Looper, so a
 * service implements only what it supports and callers receive an asynchronous rejection for the
 * rest.
 */
package com.evtelin.connect.service;

import android.os.Handler;
import android.os.Looper;

import com.evtelin.connect.core.Callback;
import com.evtelin.connect.core.Constant;
import com.evtelin.connect.dto.CustomMenuContentDto;
import com.evtelin.connect.vo.response.ProductAdCodeResponse;
import com.evtelin.connect.vo.response.ProductAssetResponse;
import com.evtelin.connect.vo.response.ProductCloudResponse;
import com.evtelin.connect.vo.response.ProductMerchantResponse;
import com.evtelin.connect.vo.response.ProductProtocolResponse;

import java.util.List;
import java.util.Map;

public interface ConnectProductService {

    /**
     * This is a separate constant from the one in ConnectAppUserService but holds the same text,
     * so a caller checking for unsupported calls sees one message from either interface.
     */
    String ILLEGAL_SCHEME = "current service does not support calling this method";

    /**
     * A null callback throws only later on the main thread, when the posted lambda runs, not at
     * call time.
     */
    default void getProtocols(final Callback<List<ProductProtocolResponse>> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    default void getAdCode(final Callback<List<ProductAdCodeResponse>> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    default void getClouds(final Callback<List<ProductCloudResponse>> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    default void getMerchants(final Callback<List<ProductMerchantResponse>> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    default void getAssets(final Callback<List<ProductAssetResponse>> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    default void getCustomMenuContent(CustomMenuContentDto dto, final Callback<Map<String, Object>> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    /**
     * The default never reads clazz, so this typed overload rejects exactly like the Map form, and
     * overriding only one of the two leaves the other rejecting.
     */
    default <K> void getCustomMenuContent(CustomMenuContentDto dto, Class<K> clazz, final Callback<K> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

}
