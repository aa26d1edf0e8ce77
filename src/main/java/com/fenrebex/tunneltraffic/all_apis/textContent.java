/*
 * String keys shared by the code that sends and the code that receives values such as IDs, URLs,
 * titles and tunnel data. Both sides must go through the same constant, because only its string
 * value is matched.
 */
package com.fenrebex.tunneltraffic.all_apis;

/**
 * 功能：定义传递内容的宏定义
 */

public class textContent {
    //资讯ID
    public static final String NOTICE_ID = "id";
    //WebView对应加载的URL
    public static final String WEB_VIEW_DATA = "web_view_data";
    //WebView对应加载跳转的标题
    public static final String TITLE_DATA = "title";
    public static final String LIST_BANNER = "list_banner";
    public static final String IMG_DATA = "img_data";
    public static final String OBJECT_DATE = "object_date";
    //班组名称传递
    public static final String TEAM_NAME = "tean_name";


    //隧道名称
    public static final String TUNNEL_NAME = "tunnel_name";
    //隧道id
    public static final String TUNNEL_ID = "tunnel_id";
    public static final String EXCEL_DATA = "excel_data";
    public static final String MODIFY_TUNNEL = "modify_tunnel";


}
