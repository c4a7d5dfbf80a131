package com.fennetor.meituan.crawl.entity;

/**
 * The bizAccountInfo object of a login reply. Nothing reads its content, so it maps no key.
 */
public class BizAccountInfo {
}
