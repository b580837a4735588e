/*
 * Groups a flat product list into rows of two for TaobaoAdapter. transformToItemEntity pairs
 * products in order and puts an odd last product alone in a final row.
 */
package com.alvonix.calendar.module.calendar.taobao;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class TaobaoItemEntity {
    /**
     * Left-hand product, which transformToItemEntity sets in every row it builds.
     */
    public TaobaoProductEntity.ListBean firstProduct;
    /**
     * Right-hand product; null for the lone last product of an odd count.
     */
    public TaobaoProductEntity.ListBean secondProduct;

    public static List<TaobaoItemEntity> transformToItemEntity(TaobaoProductEntity productEntity) {
        List<TaobaoItemEntity> list = null;
        // Returns null, not an empty list, when the entity is null, reports fewer than one
        // product, has a null list, or reports a size that differs from its list's size.
        if (productEntity == null || productEntity.size() < 1) {

        } else if (productEntity.getList() != null && productEntity.getList().size() == productEntity.size()){
            list = new ArrayList<>();
            int productComposeCount = 2;
            int productListSize = productEntity.size();
            // With 5 products, itemCount is 2 and isMismatch is true, giving rows (0,1), (2,3) and
            // (4, null).
            int itemCount = productListSize / productComposeCount;
            boolean isMismatch = productListSize % productComposeCount != 0;
            for (int i=0; i<itemCount; i++) {
                TaobaoProductEntity.ListBean first = productEntity.getList().get(i * productComposeCount);
                TaobaoProductEntity.ListBean second = productEntity.getList().get(i * productComposeCount + 1);
                TaobaoItemEntity itemEntity = new TaobaoItemEntity();
                itemEntity.firstProduct = first;
                itemEntity.secondProduct = second;
                list.add(itemEntity);
            }
            if (isMismatch) {
                TaobaoItemEntity itemEntity = new TaobaoItemEntity();
                itemEntity.firstProduct = productEntity.getList().get(productListSize - 1);
                itemEntity.secondProduct = null;
                list.add(itemEntity);
            }
        }
        return list;
    }
}
