/*
 * Represents one row of a sectioned product list. The header constructor shows the category's name
 * as header text and keeps the category for getCategory, while product rows leave the category
 * null.
 */
package com.fennetor.v2.entity;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.fennetor.protocol.CsProduct;
import com.fennetor.protocol.CsProductCategory;

public class ProductListModel extends SectionEntity<CsProduct> {

    private CsProductCategory category;

    public CsProductCategory getCategory() {
        return category;
    }

    public ProductListModel(boolean isHeader, CsProductCategory category) {
        super(isHeader, category.getName());
        this.category = category;
    }

    public ProductListModel(CsProduct CsProduct) {
        super(CsProduct);
    }

}
