/*
 * Reply with a page of CsEmployee records and hasMore, which is null if the reply omits it.
 */
package com.fennetor.protocol;

import java.util.List;

public class CsGetEmployeeListResponse extends AbstractActionResponse
{
	private List<CsEmployee> employeeList;
	private Boolean hasMore;

	public List<CsEmployee> getEmployeeList() {
		return employeeList;
	}

	public Boolean getHasMore() {
		return hasMore;
	}
}
