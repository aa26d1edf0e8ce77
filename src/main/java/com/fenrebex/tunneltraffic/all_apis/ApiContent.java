/*
 * Holds one shared, lazily created set of server addresses. Fixed endpoints are built once from a
 * constant base URL; the others are built on each call from an IP base set at runtime. Call setIP,
 * and setIP_WORD for image paths, before using those methods or that field, or string
 * concatenation puts "null" at the front. Since the bases can be changed, a later setIP changes
 * every address built after it.
 */
package com.fenrebex.tunneltraffic.all_apis;

public class ApiContent {
    /**
     * Created on the first getApiContent call and kept in this static field after that.
     */
    private static ApiContent api;
    private String IP;
    public String IP_WORD;//图片地址
    private final String CONTENTS = "http://tunnel.example/api.php/";
    //获取验证码
    public final String getCode = CONTENTS + "Login/getCode";
    //登录接口
    public final String login = CONTENTS + "Login/login";
    public final String index = CONTENTS + "Index/index";
    //获取版本信息
    public final String getVersion = CONTENTS + "Index/getVersion";
    //登录信息老接口
    public final String login_lol = CONTENTS + "Login/lol";
    //意见反馈
    public final String feedback = CONTENTS + "Index/feedback";
    //图片地址
    public String PIC_CONTENTS = "http://tunnel.example/";

    /**
     * Synchronized so that two threads making the first call at the same time cannot each create
     * an instance.
     */
    public synchronized static ApiContent getApiContent() {
        if (api == null) {
            api = new ApiContent();
        }
        return api;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getIP() {
        return IP;
    }

    public void setIP_WORD(String IP_WORD) {
        this.IP_WORD = IP_WORD;
    }

    public String getName() {
        return IP+"Sd/getName";
    }

    public String checkUser() {
        return IP+"Sd/checkUser";
    }

    public String createTunnel() {
        return IP+"Sd/createTunnel";
    }

    public String tunnelDetail() {
        return IP+"Sd/tunnelDetail";
    }

    public String SD_INDEX() {
        return IP+"Sd/index";
    }

    public String DIARY_DATE() {
        return IP+"Diary/getDates";
    }

    public String DIARY_DETAIL() {
        return IP+"Diary/detail";
    }

    public String DIARY_ADD() {
        return IP+"Diary/add";
    }

    public String DIARY_CONTENT() {
        return IP+"Diary/addContent";
    }

    public String PRODOC_DATE() {
        return IP+"Prodoc/getDates";
    }

    public String PRODOC_DETAIL() {
        return IP+"Prodoc/detail";
    }


    public String PRODOC_DELIMG() {
        return IP+"Prodoc/delImg";
    }

    public String PRODOC_ADD() {
        return IP+"Prodoc/add";
    }

    public String SGIMG_ADD() {
        return IP+"SgImg/add";
    }

    public String SGIMG_LISTS() {
        return IP+"SgImg/lists";
    }

    public String SGIMG_DETAIL() {
        return IP+"SgImg/detail";
    }


    public String SGIMG_EDIT() {
        return IP+"SgImg/edit";
    }

    public String SGIMG_DELETE() {
        return IP+"SgImg/delete";
    }

    public String INFORM_LISTS() {
        return IP+"Inform/lists";
    }

    public String INFORM_DETAIL() {
        return IP+"Inform/detail";
    }

    public String INFORM_ADD() {
        return IP+"Inform/add";
    }

    public String FILE_INDEX() {
        return IP+"File/index";
    }

    public String TABLE_INDEX() {
        return IP+"Table/index";
    }
}
