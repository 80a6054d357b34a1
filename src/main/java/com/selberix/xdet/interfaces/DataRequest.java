package com.selberix.xdet.interfaces;

/**
 * 
 *         请求的说明
 * 
 */
public interface DataRequest {
}
