/*
 * Models the tunnel-management response for a company login, with the same layout as
 * TunnelManagerBean. Its list items are its own ListsBean, which holds allow as a String. The role
 * table reuses TunnelManagerBean.DataBean.RoleMapBean, so role lists from either login share one
 * type.
 */
package com.fenrebex.tunneltraffic.beans;

import java.util.List;

/**
 * 企业登录时隧道管理接口的返回，与TunnelManagerBean相同，只是allow是字符串（"0"表示没有权限）。
 */
public class TunnelManagerCompanyBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListsBean> lists;
        /**
         * Typed with the personal-login RoleMapBean rather than a copy, so any field added there
         * also appears here.
         */
        private List<TunnelManagerBean.DataBean.RoleMapBean> role_map;
        private String created;

        public List<ListsBean> getLists() {
            return lists;
        }

        public void setLists(List<ListsBean> lists) {
            this.lists = lists;
        }

        public List<TunnelManagerBean.DataBean.RoleMapBean> getRole_map() {
            return role_map;
        }

        public void setRole_map(List<TunnelManagerBean.DataBean.RoleMapBean> role_map) {
            this.role_map = role_map;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public static class ListsBean {
            private String tunnel_id;
            private String tunnel_name;
            /**
             * Held as a string, unlike the int allow of TunnelManagerBean. The no-access check is
             * "0".equals(allow), and a null value does not match it.
             */
            private String allow;

            public String getTunnel_id() {
                return tunnel_id;
            }

            public void setTunnel_id(String tunnel_id) {
                this.tunnel_id = tunnel_id;
            }

            public String getTunnel_name() {
                return tunnel_name;
            }

            public void setTunnel_name(String tunnel_name) {
                this.tunnel_name = tunnel_name;
            }

            public String getAllow() {
                return allow;
            }

            public void setAllow(String allow) {
                this.allow = allow;
            }
        }
    }
}
