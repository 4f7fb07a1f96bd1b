/*
 * Fetches a product's protocols, ad codes, cloud entries, merchants and custom menu content from
 * the AD_ endpoints of ConnectApiEnum. Every request is keyed on the app id from
 * getProductParam(). Each method builds a request DTO, sends it with ConnectHttpUtil, reshapes the
 * reply through ConnectJsonUtil, and reports the result only by posting a Callback method through
 * handler. Ad codes and clouds are read from the ReadData cache first, and what is fetched is
 * stored in LocalCache. The other lookups call the server every time.
 */
package com.evtelin.connect.service.impl.ad;

import com.google.gson.reflect.TypeToken;
import com.evtelin.connect.cache.LocalCache;
import com.evtelin.connect.cache.ReadData;
import com.evtelin.connect.cache.data.business.ProductAdCodeData;
import com.evtelin.connect.cache.data.business.ProductCloudData;
import com.evtelin.connect.core.Callback;
import com.evtelin.connect.core.Constant;
import com.evtelin.connect.dto.CustomMenuContentDto;
import com.evtelin.connect.dto.request.ProductAdCodeFindRequestDto;
import com.evtelin.connect.dto.request.ProductAssetFindRequestDto;
import com.evtelin.connect.dto.request.ProductCloudFindRequestDto;
import com.evtelin.connect.dto.request.ProductMenuContentFindRequestDto;
import com.evtelin.connect.dto.request.ProductProtocolFindRequestDto;
import com.evtelin.connect.enums.ConnectApiEnum;
import com.evtelin.connect.exc.WarningException;
import com.evtelin.connect.service.ConnectProductService;
import com.evtelin.connect.util.ConnectHttpUtil;
import com.evtelin.connect.util.ConnectJsonUtil;
import com.evtelin.connect.util.ConnectMapUtil;
import com.evtelin.connect.vo.response.ProductAdCodeResponse;
import com.evtelin.connect.vo.response.ProductCloudResponse;
import com.evtelin.connect.vo.response.ProductMerchantResponse;
import com.evtelin.connect.vo.response.ProductProtocolResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cache readers getAdCodes and getProductClouds, the product parameters and the handler used
 * for every callback are inherited rather than declared here.
 */
public class AdConnectProductServiceImpl extends ReadData implements ConnectProductService {

    @Override
    public void getProtocols(Callback<List<ProductProtocolResponse>> callback) {
        List<ProductProtocolResponse> responses;
        try {
            ProductProtocolFindRequestDto dto = new ProductProtocolFindRequestDto();
            dto.setProductId(getProductParam().getAppId());
            List<ProductProtocolResponse> list = ConnectHttpUtil.sendGetResponseList(ConnectApiEnum.AD_FIND_PRODUCT_PROTOCOL_API,dto,ProductProtocolResponse.class);
            // The list is written out and read back by gson with a TypeToken, so the value given
            // to the callback is built against the full generic type
            // List<ProductProtocolResponse>. Unlike getMerchants, no null guard is applied before
            // ok.
            responses = ConnectJsonUtil.gson.fromJson(ConnectJsonUtil.toJson(list),new TypeToken<List<ProductProtocolResponse>>(){}.getType());
        }catch (WarningException e){
            // A WarningException goes to warn with its own status and message, and any other
            // RuntimeException goes to error with the fixed Constant.SERVICE_ERROR_STATUS. The
            // return in each branch keeps ok from also being posted, so at most one callback
            // method fires per call.
            handler.post(() -> callback.warn(e.getStatus(),e.getMessage()));
            return;
        }catch (RuntimeException e){
            handler.post(() -> callback.error(Constant.SERVICE_ERROR_STATUS,e.getMessage()));
            return;
        }
        // responses is assigned exactly once and only on the path that reaches here, so it is
        // effectively final and the lambda can capture it directly.
        handler.post(() -> callback.ok(responses));
    }

    @Override
    public void getAdCode(Callback<List<ProductAdCodeResponse>> callback) {
        List<ProductAdCodeResponse> responses;
        try {
            List<ProductAdCodeData> productAdCodes = getAdCodes();
            // Only a null cache result triggers a fetch. An empty cached list counts as a hit and
            // is returned as an empty list without calling the server.
            if(productAdCodes != null){//缓存有数据
                responses = ConnectJsonUtil.gson.fromJson(ConnectJsonUtil.toJson(productAdCodes), new TypeToken<List<ProductAdCodeResponse>>() {
                }.getType());
            }else{
                ProductAdCodeFindRequestDto dto = new ProductAdCodeFindRequestDto();
                dto.setProductId(getProductParam().getAppId());
                List<ProductAdCodeResponse> list = ConnectHttpUtil.sendGetResponseList(ConnectApiEnum.AD_FIND_PRODUCT_AD_CODE_API,dto,ProductAdCodeResponse.class);
                responses = ConnectJsonUtil.gson.fromJson(ConnectJsonUtil.toJson(list),new TypeToken<List<ProductAdCodeResponse>>(){}.getType());
                // The fetched list is converted to ProductAdCodeData through another JSON round
                // trip and cached only after the HTTP call succeeded. If the call throws, the
                // cache is left as it was.
                LocalCache.setListBean(ProductAdCodeData.class,ConnectJsonUtil.gson.fromJson(ConnectJsonUtil.toJson(responses), new TypeToken<List<ProductAdCodeData>>() {
                }.getType()));
            }
        }catch (WarningException e){
            handler.post(() -> callback.warn(e.getStatus(),e.getMessage()));
            return;
        }catch (RuntimeException e){
            handler.post(() -> callback.error(Constant.SERVICE_ERROR_STATUS,e.getMessage()));
            return;
        }
        handler.post(() -> callback.ok(responses));
    }

    @Override
    public void getClouds(Callback<List<ProductCloudResponse>> callback) {
        List<ProductCloudResponse> responses;
        try {
            List<ProductCloudData> productClouds = getProductClouds();
            if(productClouds != null){//缓存有数据
                responses = ConnectJsonUtil.gson.fromJson(ConnectJsonUtil.toJson(productClouds),new TypeToken<List<ProductCloudResponse>>(){}.getType());
            }else{
                // Starts empty, so a reply with no parsable list still yields, and caches, an
                // empty list rather than null.
                responses = new ArrayList<>();
                ProductCloudFindRequestDto dto = new ProductCloudFindRequestDto();
                dto.setProductId(getProductParam().getAppId());
                String json = ConnectHttpUtil.sendGetResponseString(ConnectApiEnum.AD_FIND_PRODUCT_CLOUD_API,dto);
                List<Map<String, Object>> list = ConnectJsonUtil.toListMap(json);
                if(list != null){
                    for(Map<String,Object> map : list){
                        ConnectJsonUtil.numberHandle(map);
                        String cloudCode = map.get("cloudCode") == null ? "" : String.valueOf(map.get("cloudCode"));
                        // Integer.valueOf takes only a plain integer string: a cloudType that
                        // prints as "3" gives 3, but one that prints as "3.0" throws
                        // NumberFormatException. That exception fails the whole call through the
                        // error callback. Missing cloudCode or content become empty strings, while
                        // a missing cloudType stays null.
                        Integer cloudType = map.get("cloudType") == null ? null : Integer.valueOf(String.valueOf(map.get("cloudType")));
                        String content = map.get("content") == null ? "" : String.valueOf(map.get("content"));
                        ProductCloudResponse cloud = new ProductCloudResponse();
                        cloud.setCloudCode(cloudCode);
                        cloud.setCloudType(cloudType);
                        cloud.setContent(content);
                        responses.add(cloud);
                    }
                }
                // The cache is written even when the list is empty, and it is built from the same
                // responses list that ok then receives.
                LocalCache.setListBean(ProductCloudData.class,ConnectJsonUtil.gson.fromJson(ConnectJsonUtil.toJson(responses),new TypeToken<List<ProductCloudData>>(){}.getType()));
            }
        }catch (WarningException e){
            handler.post(() -> callback.warn(e.getStatus(),e.getMessage()));
            return;
        }catch (RuntimeException e){
            handler.post(() -> callback.error(Constant.SERVICE_ERROR_STATUS,e.getMessage()));
            return;
        }
        handler.post(() -> callback.ok(responses));
    }

    @Override
    public void getMerchants(Callback<List<ProductMerchantResponse>> callback) {
        List<ProductMerchantResponse> responses;
        try {
            ProductAssetFindRequestDto dto = new ProductAssetFindRequestDto();
            dto.setProductId(getProductParam().getAppId());
            List<ProductMerchantResponse> list = ConnectHttpUtil.sendGetResponseList(ConnectApiEnum.AD_FIND_PRODUCT_MERCHANT_API,dto,ProductMerchantResponse.class);
            responses = ConnectJsonUtil.gson.fromJson(ConnectJsonUtil.toJson(list),new TypeToken<List<ProductMerchantResponse>>(){}.getType());
        }catch (WarningException e){
            handler.post(() -> callback.warn(e.getStatus(),e.getMessage()));
            return;
        }catch (RuntimeException e){
            handler.post(() -> callback.error(Constant.SERVICE_ERROR_STATUS,e.getMessage()));
            return;
        }
        // A null list is swapped for a new empty ArrayList, so ok never receives null from this
        // method.
        handler.post(() -> callback.ok(responses == null ? new ArrayList<>() : responses));
    }

    @Override
    public void getCustomMenuContent(CustomMenuContentDto dto, Callback<Map<String, Object>> callback) {
        // Starts as an empty HashMap, so a null reply body reaches ok as an empty map rather than
        // null.
        Map<String, Object> resultMap = new HashMap<>();
        try {
            ProductMenuContentFindRequestDto requestDto = new ProductMenuContentFindRequestDto();
            requestDto.setProductId(getProductParam().getAppId());
            requestDto.setCustomCode(dto.getCustomCode());
            requestDto.setPage(dto.getPage());
            requestDto.setLimit(dto.getLimit());
            // The filter object is sent as its JSON text and the sort as its code. Either stays
            // null when the caller left it unset.
            requestDto.setFilter(dto.getFilter() == null ? null : ConnectJsonUtil.toJson(dto.getFilter()));
            requestDto.setOrder(dto.getOrder());
            requestDto.setSort(dto.getSort() == null ? null : dto.getSort().getCode());
            String json = ConnectHttpUtil.sendGetResponseString(ConnectApiEnum.AD_FIND_PRODUCT_CUSTOM_MENU_CONTENT,requestDto);
            if(json != null){
                resultMap = ConnectJsonUtil.toMap(json);
                ConnectJsonUtil.numberHandle(resultMap);
                // Rows are post-processed only when total, page and limit are all present. If any
                // one is missing, the parsed map is returned as it came, data included.
                Long total = ConnectMapUtil.getLong(resultMap,"total");
                Long page = ConnectMapUtil.getLong(resultMap,"page");
                Long limit = ConnectMapUtil.getLong(resultMap,"limit");
                if(total != null && page != null && limit != null){
                    // data is serialized and parsed again into LinkedHashMaps, which keep each
                    // row's keys in their parsed order.
                    List<LinkedHashMap<String, Object>> dataList = ConnectJsonUtil.toListLinkedHashMap(ConnectJsonUtil.toJson(resultMap.get("data")));
                    if(dataList != null){
                        for(Map<String,Object> mapData : dataList){
                            ConnectJsonUtil.numberHandle(mapData);
                            // A put on a key that is already present only replaces its value and
                            // does not change the key set, so writing inside this keySet loop does
                            // not break the iteration.
                            for(String dataKey : mapData.keySet()){
                                String value = String.valueOf(mapData.get(dataKey));
                                if(!ConnectJsonUtil.checkJson(value)){
                                    // toMap already runs numberHandle on the parsed map.
                                    mapData.put(dataKey,ConnectJsonUtil.toMap(value));
                                }
                            }
                        }
                        resultMap.put("data",dataList);
                    }
                }
            }
        }catch (WarningException e){
            handler.post(() -> callback.warn(e.getStatus(),e.getMessage()));
            return;
        }catch (RuntimeException e){
            handler.post(() -> callback.error(Constant.SERVICE_ERROR_STATUS,e.getMessage()));
            return;
        }
        // resultMap has an initial value and may be reassigned, so it is not effectively final.
        // The copy lets the lambda capture it.
        Map<String, Object> finalResultMap = resultMap;
        handler.post(() -> callback.ok(finalResultMap));
    }

    @Override
    public <K> void getCustomMenuContent(CustomMenuContentDto dto, Class<K> c, Callback<K> callback) {
        K result = null;
        try {
            ProductMenuContentFindRequestDto requestDto = new ProductMenuContentFindRequestDto();
            requestDto.setProductId(getProductParam().getAppId());
            requestDto.setCustomCode(dto.getCustomCode());
            requestDto.setPage(dto.getPage());
            requestDto.setLimit(dto.getLimit());
            requestDto.setFilter(dto.getFilter() == null ? null : ConnectJsonUtil.toJson(dto.getFilter()));
            requestDto.setOrder(dto.getOrder());
            requestDto.setSort(dto.getSort() == null ? null : dto.getSort().getCode());
            String json = ConnectHttpUtil.sendGetResponseString(ConnectApiEnum.AD_FIND_PRODUCT_CUSTOM_MENU_CONTENT,requestDto);
            if(json != null){
                // toBean maps the whole reply straight to the caller's class c, skipping the
                // paging check and row processing of the map variant. A null body leaves result
                // null, and ok then receives null.
                result = ConnectJsonUtil.toBean(json,c);
            }
        }catch (WarningException e){
            handler.post(() -> callback.warn(e.getStatus(),e.getMessage()));
            return;
        }catch (RuntimeException e){
            handler.post(() -> callback.error(Constant.SERVICE_ERROR_STATUS,e.getMessage()));
            return;
        }
        K finalResult = result;
        handler.post(() -> callback.ok(finalResult));
    }
}
