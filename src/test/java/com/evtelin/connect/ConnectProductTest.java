/*
 * Tests ConnectProduct's reads against ConnectBackendStub for every ServeEnum value. The reads are
 * protocols, merchants and assets, with assets answered only on WZ while other serves warn
 * ILLEGAL_SCHEME. The tests also check that ad codes and clouds are held in LocalCache for 30
 * seconds, and that custom menu content is filtered, sorted, paged and decoded into maps or a
 * typed class. The helper age moves cached entries' insideCacheTime back so that the cache expires
 * without any waiting.
 */
package com.evtelin.connect;

import static org.junit.Assert.assertEquals;

import com.evtelin.connect.cache.LocalCache;
import com.evtelin.connect.cache.data.CacheData;
import com.evtelin.connect.cache.data.business.ProductAdCodeData;
import com.evtelin.connect.cache.data.business.ProductCloudData;
import com.evtelin.connect.dto.CustomFilterDto;
import com.evtelin.connect.dto.CustomMenuContentDto;
import com.evtelin.connect.enums.CustomSortEnum;
import com.evtelin.connect.enums.ServeEnum;
import com.evtelin.connect.service.ConnectProductService;
import com.evtelin.connect.vo.response.ProductAdCodeResponse;
import com.evtelin.connect.vo.response.ProductAssetResponse;
import com.evtelin.connect.vo.response.ProductCloudResponse;
import com.evtelin.connect.vo.response.ProductMerchantResponse;
import com.evtelin.connect.vo.response.ProductProtocolResponse;

import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ConnectProductTest extends ConnectTestBase {

    @Test
    public void protocolsMerchantsAndAssetsComeFromTheStandIn() throws Exception {
        for (ServeEnum serve : ServeEnum.values()) {
            setup(serve);
            List<ProductProtocolResponse> protocols = ok(ConnectProduct::getProtocols);
            assertEquals("隐私政策", protocols.get(0).getProtocolName());
            List<ProductMerchantResponse> merchants = ok(ConnectProduct::getMerchants);
            assertEquals(Integer.valueOf(2), merchants.get(1).getMerchant());
            if (serve == ServeEnum.WZ) {
                List<ProductAssetResponse> assets = ok(ConnectProduct::getAssets);
                assertEquals("金币", assets.get(0).getAssetName());
            } else {
                assertEquals(ConnectProductService.ILLEGAL_SCHEME, warned(ConnectProduct::getAssets));
            }
        }
    }

    @Test
    public void adCodesAndCloudsAreAskedForOnceIn30Seconds() throws Exception {
        for (ServeEnum serve : ServeEnum.values()) {
            setup(serve);
            // Two rounds of calls send only one request per path, because the second round is
            // served from the cache.
            for (int i = 0; i < 2; i++) {
                List<ProductAdCodeResponse> adCodes = ok(ConnectProduct::getAdCode);
                assertEquals(Integer.valueOf(4), adCodes.get(1).getAdUnitType());
                List<ProductCloudResponse> clouds = ok(ConnectProduct::getClouds);
                assertEquals(Integer.valueOf(2), clouds.get(1).getCloudType());
            }
            assertEquals(1, sent("/product/adCodes").size());
            assertEquals(1, sent("/product/clouds").size());
            // Ageing the entries past 30 seconds makes the next calls ask the backend again.
            age(ProductAdCodeData.class);
            age(ProductCloudData.class);
            ok(ConnectProduct::getAdCode);
            ok(ConnectProduct::getClouds);
            assertEquals(2, sent("/product/adCodes").size());
            assertEquals(2, sent("/product/clouds").size());
        }
    }

    /** Makes the cached list 31 seconds older. */
    static <T extends CacheData> void age(Class<T> cls) {
        // The list is written back with setListBean so that the cache holds the shifted times.
        List<T> list = LocalCache.getListBean(cls);
        // For example, an entry cached at time t now reads t − 31 000, which is 31 s old and past
        // the 30 s limit.
        for (T item : list) item.setInsideCacheTime(item.getInsideCacheTime() - 31_000);
        LocalCache.setListBean(cls, list);
    }

    @Test
    public void customMenuContentIsFilteredSortedAndPaged() throws Exception {
        for (ServeEnum serve : ServeEnum.values()) {
            setup(serve);
            // Asks for page 2 with 2 rows per page, keeping only rows whose type equals the given
            // value, sorted by id in descending order.
            CustomMenuContentDto dto = new CustomMenuContentDto().setCustomCode("keyboardData").setPage(2).setLimit(2)
                    .setOrder("id").setSort(CustomSortEnum.DESC)
                    .setFilter(Collections.singletonList(new CustomFilterDto().setField("type").setSymbol("=").setValue("1883022562027458560")));
            Map<String, Object> page = ok(c -> ConnectProduct.getCustomMenuContent(dto, c));
            // Three rows match, so page 2 holds just the third row.
            assertEquals(3L, page.get("total"));
            assertEquals(2L, page.get("page"));
            assertEquals("早上好", ((List<Map<String, Object>>) page.get("data")).get(0).get("text"));

            // setPage changes dto itself, so the later calls also ask for page 1; page 1 holds 2
            // of the 3 rows.
            MenuPage typed = ok(c -> ConnectProduct.getCustomMenuContent(dto.setPage(1), MenuPage.class, c));
            assertEquals(3, typed.total);
            assertEquals(2, typed.data.size());
            assertEquals("收到", typed.data.get(0).text);

            // A whole number ending in zero stays whole, sent and answered.
            Map<String, Object> all = ok(c -> ConnectProduct.getCustomMenuContent(dto.setLimit(150), c));
            // The limit is echoed back as 150L.
            assertEquals(150L, all.get("limit"));

            // Each row's whole numbers and JSON object texts reach the caller as numbers and maps.
            Map<String, Object> goods = ok(c -> ConnectProduct.getCustomMenuContent(new CustomMenuContentDto().setCustomCode("goods").setPage(1).setLimit(10), c));
            Map<String, Object> row = ((List<Map<String, Object>>) goods.get("data")).get(0);
            assertEquals(1L, row.get("id"));
            assertEquals("苹果", row.get("name"));
            // The spec column comes back as a map rather than as JSON text.
            assertEquals(500L, ((Map<String, Object>) row.get("spec")).get("weight"));
        }
    }

    /**
     * The field names match the response keys total and data, and each row reads only text.
     */
    static class MenuPage {
        long total;
        List<Row> data;
    }

    static class Row {
        String text;
    }
}
