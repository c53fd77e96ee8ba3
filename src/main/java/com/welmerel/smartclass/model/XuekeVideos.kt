/*
 * One page of video results: paging counts plus items, the XuekeVideo entries on that page.
 */
package com.welmerel.smartclass.model

data class XuekeVideos(
        /**结果总数**/
        val totalSize:Int,
        /**当前页码**/
        val currentPage:Int,
        /**总页数**/
        val totalPage:Int,
        /**每页结果数**/
        val pageSize:Int,
        val items: Array<XuekeVideo>
        ) {
}
