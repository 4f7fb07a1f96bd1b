/*
 * Exposes static product configuration queries: protocols, ad codes, clouds, merchants, assets and
 * custom menu content. Each one looks up the handler for the current getServeEnum() in
 * serveProductHandle inside a task passed to AsyncExecutor.executeAsync, then forwards its
 * arguments and callback. None of them is wrapped in RetainExecutor, unlike most ConnectAppUser
 * calls. Results arrive only through the callback.
 */
package com.evtelin.connect;

import com.evtelin.connect.core.Async;
import com.evtelin.connect.core.AsyncExecutor;
import com.evtelin.connect.core.Callback;
import com.evtelin.connect.core.ConnectInitHandle;
import com.evtelin.connect.dto.CustomMenuContentDto;
import com.evtelin.connect.vo.response.ProductAdCodeResponse;
import com.evtelin.connect.vo.response.ProductAssetResponse;
import com.evtelin.connect.vo.response.ProductCloudResponse;
import com.evtelin.connect.vo.response.ProductMerchantResponse;
import com.evtelin.connect.vo.response.ProductProtocolResponse;

import java.util.List;
import java.util.Map;
import java.util.Objects;

@SuppressWarnings({"UnusedReturnValue", "UsedShouldBeUsed", "ParameterNumber"})
public class ConnectProduct extends ConnectInitHandle {



	@Async
	public static void getProtocols(Callback<List<ProductProtocolResponse>> callback) {
		// If no handler is registered for the current serve enum, requireNonNull throws
		// NullPointerException inside the task, and the callback is never invoked.
		AsyncExecutor.executeAsync(() -> Objects.requireNonNull(serveProductHandle.get(getServeEnum()))
		                                        .getProtocols(callback));
	}

	@Async
	public static void getAdCode(Callback<List<ProductAdCodeResponse>> callback) {
		AsyncExecutor.executeAsync(() -> Objects.requireNonNull(serveProductHandle.get(getServeEnum()))
		                                        .getAdCode(callback));
	}

	@Async
	public static void getClouds(Callback<List<ProductCloudResponse>> callback) {
		AsyncExecutor.executeAsync(() -> Objects.requireNonNull(serveProductHandle.get(getServeEnum()))
		                                        .getClouds(callback));
	}

	@Async
	public static void getMerchants(Callback<List<ProductMerchantResponse>> callback) {
		AsyncExecutor.executeAsync(() -> Objects.requireNonNull(serveProductHandle.get(getServeEnum()))
		                                        .getMerchants(callback));
	}

	@Async
	public static void getAssets(Callback<List<ProductAssetResponse>> callback) {
		AsyncExecutor.executeAsync(() -> Objects.requireNonNull(serveProductHandle.get(getServeEnum()))
		                                        .getAssets(callback));
	}

	// Untyped variant: the menu content comes back as a key-value map.
	@Async
	public static void getCustomMenuContent(CustomMenuContentDto customMenuContentDto,
	                                        Callback<Map<String, Object>> callback) {
		AsyncExecutor.executeAsync(() -> Objects.requireNonNull(serveProductHandle.get(getServeEnum()))
		                                        .getCustomMenuContent(customMenuContentDto, callback));
	}

	// Typed variant: the caller's Class<K> is forwarded along with the DTO, and the callback is
	// typed to K, so the handler can hand back a K.
	@Async
	public static <K> void getCustomMenuContent(CustomMenuContentDto customMenuContentDto,
	                                            Class<K> customMenuContentResponseClass,
	                                            Callback<K> callback) {
		AsyncExecutor.executeAsync(() -> Objects.requireNonNull(serveProductHandle.get(getServeEnum()))
		                                        .getCustomMenuContent(customMenuContentDto, customMenuContentResponseClass, callback));
	}



}
