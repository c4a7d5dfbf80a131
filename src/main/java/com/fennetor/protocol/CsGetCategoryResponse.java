/*
 * Reply holding a list of CsCategory in the field categorys, the name it travels under.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsGetCategoryResponse extends AbstractActionResponse
{
	private List<CsCategory> categorys;

	public List<CsCategory> getCategorys() {
		return categorys;
	}
}
