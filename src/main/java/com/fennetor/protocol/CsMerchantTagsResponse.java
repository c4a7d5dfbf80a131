/*
 * Reply holding the merchant's tags as a list of strings.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsMerchantTagsResponse extends AbstractActionResponse
{
	private List<String> merchantTags;

	public List<String> getMerchantTags() {
		return merchantTags;
	}
}
