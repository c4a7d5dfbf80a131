/*
 * Stand-in for the Baidu search SDK, which is not served here: the answer of a transit route search,
 * which the app never makes; it only names the type in its listeners.
 */
package com.baidu.mapapi.search.route;

public class TransitRouteResult {
}
