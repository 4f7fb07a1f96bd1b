/*
 * Serves the WZ_ endpoints of ConnectApiEnum for a product's protocols, ad codes, cloud entries,
 * merchants, assets and custom menu content. Each call builds a request DTO keyed on
 * getProductParam().getAppId(), sends it with ConnectHttpUtil, reshapes the reply through
 * ConnectJsonUtil, and posts exactly one of ok, warn or error through handler unless the post
 * itself fails. Ad codes and cloud entries check the ReadData cache before going to the network
 * and store what they fetch in LocalCache. The remaining lookups are requested on every call.
 * Runtime failures inside a request become warn or error callbacks rather than being thrown to the
 * caller.
 */
package com.evtelin.connect.service.impl.wz;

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
import com.evtelin.connect.vo.response.ProductAssetResponse;
import com.evtelin.connect.vo.response.ProductCloudResponse;
import com.evtelin.connect.vo.response.ProductMerchantResponse;
import com.evtelin.connect.vo.response.ProductProtocolResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * getAdCodes, getProductClouds, getProductParam and handler come from the inherited side, not from
 * this class.
 */
public class WzConnectProductServiceImpl extends ReadData implements ConnectProductService {

    @Override
    public void getProtocols(Callback<List<ProductProtocolResponse>> callback) {
        List<ProductProtocolResponse> responses;
        try {
            ProductProtocolFindRequestDto dto = new ProductProtocolFindRequestDto();
            dto.setProductId(getProductParam().getAppId());
            List<ProductProtocolResponse> list = ConnectHttpUtil.sendGetResponseList(ConnectApiEnum.WZ_FIND_PRODUCT_PROTOCOL_API,dto,ProductProtocolResponse.class);
            // Serializing the list and reading it back with a TypeToken makes gson build each
            // element against List<ProductProtocolResponse>. A null list is not replaced here,
            // unlike in getMerchants and getAssets.
            responses = ConnectJsonUtil.gson.fromJson(ConnectJsonUtil.toJson(list),new TypeToken<List<ProductProtocolResponse>>(){}.getType());
        }catch (WarningException e){
            // WarningException keeps its own status for warn, and every other RuntimeException is
            // reported through error with Constant.SERVICE_ERROR_STATUS. Returning right after
            // posting stops ok from being posted as well.
            handler.post(() -> callback.warn(e.getStatus(),e.getMessage()));
            return;
        }catch (RuntimeException e){
            handler.post(() -> callback.error(Constant.SERVICE_ERROR_STATUS,e.getMessage()));
            return;
        }
        // Reached only when the try block finished, where responses was assigned once, so the
        // lambda can capture it without a copy.
        handler.post(() -> callback.ok(responses));
    }

    @Override
    public void getAdCode(Callback<List<ProductAdCodeResponse>> callback) {
        List<ProductAdCodeResponse> responses;
        try {
            List<ProductAdCodeData> productAdCodes = getAdCodes();
            // A non-null cache value is used even if it is empty. Only null sends the request.
            if(productAdCodes != null){//缓存有数据
                responses = ConnectJsonUtil.gson.fromJson(ConnectJsonUtil.toJson(productAdCodes), new TypeToken<List<ProductAdCodeResponse>>() {
                }.getType());
            }else{
                ProductAdCodeFindRequestDto dto = new ProductAdCodeFindRequestDto();
                dto.setProductId(getProductParam().getAppId());
                List<ProductAdCodeResponse> list = ConnectHttpUtil.sendGetResponseList(ConnectApiEnum.WZ_FIND_PRODUCT_AD_CODE_API,dto,ProductAdCodeResponse.class);
                responses = ConnectJsonUtil.gson.fromJson(ConnectJsonUtil.toJson(list),new TypeToken<List<ProductAdCodeResponse>>(){}.getType());
                // The cache entry is written from the freshly retyped responses via a second JSON
                // conversion to ProductAdCodeData. It is written only if the HTTP call returned
                // without throwing.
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
                // Kept as an empty list when the reply cannot be turned into a list, so the caller
                // and the cache both get an empty list, not null.
                responses = new ArrayList<>();
                ProductCloudFindRequestDto dto = new ProductCloudFindRequestDto();
                dto.setProductId(getProductParam().getAppId());
                String json = ConnectHttpUtil.sendGetResponseString(ConnectApiEnum.WZ_FIND_PRODUCT_CLOUD_API,dto);
                List<Map<String, Object>> list = ConnectJsonUtil.toListMap(json);
                if(list != null){
                    for(Map<String,Object> map : list){
                        ConnectJsonUtil.numberHandle(map);
                        // Absent cloudCode and content default to empty strings, and absent
                        // cloudType to null, so no field read here throws on a missing key.
                        String cloudCode = map.get("cloudCode") == null ? "" : String.valueOf(map.get("cloudCode"));
                        // Integer.valueOf accepts only integer text: "2" becomes 2, while "2.0" or
                        // any non-numeric text throws NumberFormatException. That ends the call in
                        // the RuntimeException branch with nothing cached.
                        Integer cloudType = map.get("cloudType") == null ? null : Integer.valueOf(String.valueOf(map.get("cloudType")));
                        String content = map.get("content") == null ? "" : String.valueOf(map.get("content"));
                        ProductCloudResponse cloud = new ProductCloudResponse();
                        cloud.setCloudCode(cloudCode);
                        cloud.setCloudType(cloudType);
                        cloud.setContent(content);
                        responses.add(cloud);
                    }
                }
                // Runs after every row is built, so the cached ProductCloudData list always
                // mirrors the responses passed to ok, including the empty case.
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
            List<ProductMerchantResponse> list = ConnectHttpUtil.sendGetResponseList(ConnectApiEnum.WZ_FIND_PRODUCT_MERCHANT_API,dto,ProductMerchantResponse.class);
            responses = ConnectJsonUtil.gson.fromJson(ConnectJsonUtil.toJson(list),new TypeToken<List<ProductMerchantResponse>>(){}.getType());
        }catch (WarningException e){
            handler.post(() -> callback.warn(e.getStatus(),e.getMessage()));
            return;
        }catch (RuntimeException e){
            handler.post(() -> callback.error(Constant.SERVICE_ERROR_STATUS,e.getMessage()));
            return;
        }
        // Replaces a null result with a new empty ArrayList, so callers of getMerchants can
        // iterate without a null check.
        handler.post(() -> callback.ok(responses == null ? new ArrayList<>() : responses));
    }

    /**
     * Lists assets from WZ_FIND_PRODUCT_ASSET_API with the same retyping and null-to-empty
     * handling as getMerchants. It neither reads nor writes any cache.
     */
    @Override
    public void getAssets(Callback<List<ProductAssetResponse>> callback) {
        List<ProductAssetResponse> responses;
        try {
            ProductAssetFindRequestDto dto = new ProductAssetFindRequestDto();
            dto.setProductId(getProductParam().getAppId());
            List<ProductAssetResponse> list = ConnectHttpUtil.sendGetResponseList(ConnectApiEnum.WZ_FIND_PRODUCT_ASSET_API,dto,ProductAssetResponse.class);
            responses = ConnectJsonUtil.gson.fromJson(ConnectJsonUtil.toJson(list),new TypeToken<List<ProductAssetResponse>>(){}.getType());
        }catch (WarningException e){
            handler.post(() -> callback.warn(e.getStatus(),e.getMessage()));
            return;
        }catch (RuntimeException e){
            handler.post(() -> callback.error(Constant.SERVICE_ERROR_STATUS,e.getMessage()));
            return;
        }
        handler.post(() -> callback.ok(responses == null ? new ArrayList<>() : responses));
    }

    @Override
    public void getCustomMenuContent(CustomMenuContentDto dto, Callback<Map<String, Object>> callback) {
        // Holds an empty HashMap until a non-null body is parsed, so a null body gives the caller
        // an empty map.
        Map<String, Object> resultMap = new HashMap<>();
        try {
            ProductMenuContentFindRequestDto requestDto = new ProductMenuContentFindRequestDto();
            requestDto.setProductId(getProductParam().getAppId());
            requestDto.setCustomCode(dto.getCustomCode());
            requestDto.setPage(dto.getPage());
            requestDto.setLimit(dto.getLimit());
            // A non-null filter goes out as JSON text and a sort as its code. Null inputs stay
            // null in the request.
            requestDto.setFilter(dto.getFilter() == null ? null : ConnectJsonUtil.toJson(dto.getFilter()));
            requestDto.setOrder(dto.getOrder());
            requestDto.setSort(dto.getSort() == null ? null : dto.getSort().getCode());
            String json = ConnectHttpUtil.sendGetResponseString(ConnectApiEnum.WZ_FIND_PRODUCT_CUSTOM_MENU_CONTENT,requestDto);
            if(json != null){
                resultMap = ConnectJsonUtil.toMap(json);
                ConnectJsonUtil.numberHandle(resultMap);
                // All three paging values must be present for the data rows to be rebuilt. For
                // example, a reply without "limit" is passed through exactly as parsed.
                Long total = ConnectMapUtil.getLong(resultMap,"total");
                Long page = ConnectMapUtil.getLong(resultMap,"page");
                Long limit = ConnectMapUtil.getLong(resultMap,"limit");
                if(total != null && page != null && limit != null){
                    // Re-parsing data into LinkedHashMaps keeps each row's key order as it
                    // appeared in the reply.
                    List<LinkedHashMap<String, Object>> dataList = ConnectJsonUtil.toListLinkedHashMap(ConnectJsonUtil.toJson(resultMap.get("data")));
                    if(dataList != null){
                        for(Map<String,Object> mapData : dataList){
                            ConnectJsonUtil.numberHandle(mapData);
                            // Each put only overwrites an existing key's value, which is not a
                            // structural change, so the keySet iteration stays valid.
                            for(String dataKey : mapData.keySet()){
                                String value = String.valueOf(mapData.get(dataKey));
                                if(!ConnectJsonUtil.checkJson(value)){
                                    // toMap already runs numberHandle on the parsed map.
                                    mapData.put(dataKey,ConnectJsonUtil.toMap(value));
                                }
                            }
                        }
                        // The rebuilt row list overwrites the original data entry in the map that
                        // is handed to ok.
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
        // The copy exists because resultMap is reassigned after its initializer and so cannot be
        // captured by the lambda.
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
            String json = ConnectHttpUtil.sendGetResponseString(ConnectApiEnum.WZ_FIND_PRODUCT_CUSTOM_MENU_CONTENT,requestDto);
            if(json != null){
                // Converts the entire reply to c in one step, with no paging check or row
                // processing. If the body is null, ok receives null.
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
