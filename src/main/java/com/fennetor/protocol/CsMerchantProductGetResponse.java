/*
 * Reply with products both as a flat list and as a map from String keys to product lists, plus
 * categories, a category-sort flag and paging data.
 */
package com.fennetor.protocol;

import java.util.List;
import java.util.Map;

public class CsMerchantProductGetResponse extends AbstractActionResponse
{
	private List<CsProduct> products;
	private List<CsProductCategory> csProductCategorys;
	/**
	 * The class keeps this map and the flat list apart and checks no match between them.
	 */
	private Map<String, List<CsProduct>> mProducts;
	private Boolean isSupportCategorySort;
	private Integer startIndex;
	private Boolean hasMore;

	public List<CsProduct> getProducts() {
		return products;
	}

	public List<CsProductCategory> getCsProductCategorys() {
		return csProductCategorys;
	}

	public Map<String, List<CsProduct>> getmProducts() {
		return mProducts;
	}

	public Boolean getIsSupportCategorySort() {
		return isSupportCategorySort;
	}

	public Integer getStartIndex() {
		return startIndex;
	}

	public Boolean getHasMore() {
		return hasMore;
	}
}
