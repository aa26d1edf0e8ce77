/*
 * Models the home-page response as nested plain objects: a numeric code plus a DataBean holding
 * three lists of display items and two server-supplied address strings. Every class here only
 * stores values through getters and setters, so any parsing or checking happens in the code that
 * fills or reads them.
 */
package com.fenrebex.tunneltraffic.beans;

import java.util.List;

/**
 * 首页接口的返回：轮播图、广告列表、头条，以及服务器给出的接口地址api和图片地址domain。
 */
public class HomeBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload of the response. Each list is null until set, so callers should check it before
     * iterating.
     */
    public static class DataBean {
        private List<BannerBean> banner;
        private List<AdsBean> ads;
        private List<HeadlineBean> headline;
        /**
         * api and domain are kept as raw strings; nothing in this class combines them with the pic
         * or url values of the list items.
         */
        private String api;
        private String domain;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public List<AdsBean> getAds() {
            return ads;
        }

        public void setAds(List<AdsBean> ads) {
            this.ads = ads;
        }

        public List<HeadlineBean> getHeadline() {
            return headline;
        }

        public void setHeadline(List<HeadlineBean> headline) {
            this.headline = headline;
        }

        public String getApi() {
            return api;
        }

        public void setApi(String api) {
            this.api = api;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        /**
         * One carousel slide: an image address and the link it leads to. It has the same shape as
         * AdsBean but is a separate type, so the two lists cannot be mixed.
         */
        public static class BannerBean {
            private String pic;
            private String url;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One advertisement with an image and a link, matching BannerBean field for field.
         */
        public static class AdsBean {
            private String pic;
            private String url;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One headline item: title text and an image. Unlike the other two item types, it has no
         * link field.
         */
        public static class HeadlineBean {
            private String title;
            private String pic;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }
    }
}
