package com.fennetor.meituan.crawl.entity;

/**
 * One crawled order of OrderEntity's list. Nothing in the app reads its content, so it maps no
 * key.
 */
public class WmOrder {
}
