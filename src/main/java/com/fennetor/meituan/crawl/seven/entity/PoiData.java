package com.fennetor.meituan.crawl.seven.entity;

/**
 * The shop (POI) the fetched orders belong to. It is stored and passed on whole; nothing reads its
 * content, so it maps no key.
 */
public class PoiData {
}
