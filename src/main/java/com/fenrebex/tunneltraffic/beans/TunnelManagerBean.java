/*
 * Models the tunnel-management response for a personal login: a code, a message and data with the
 * visible tunnels, the role table for creating a tunnel and the created flag. RoleMapBean doubles
 * as form state, holding the people entered on the page beside the server's name, num and key. It
 * is Serializable so that a whole role list can be placed in an Intent or Bundle.
 * TunnelManagerCompanyBean reuses this RoleMapBean, so changes here affect both login types.
 */
package com.fenrebex.tunneltraffic.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 个人登录时隧道管理接口的返回：隧道列表、创建隧道时要填的角色表，以及created（"0"时可以创建隧道）。
 */
public class TunnelManagerBean {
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
        private List<RoleMapBean> role_map;
        /**
         * A string flag, so checks against "0" must use string equality. It is null until set.
         */
        private String created;

        public List<ListsBean> getLists() {
            return lists;
        }

        public void setLists(List<ListsBean> lists) {
            this.lists = lists;
        }

        public List<RoleMapBean> getRole_map() {
            return role_map;
        }

        public void setRole_map(List<RoleMapBean> role_map) {
            this.role_map = role_map;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        /**
         * Here allow is an int, unlike the String allow in TunnelManagerCompanyBean, so code that
         * handles both lists needs separate comparisons.
         */
        public static class ListsBean {
            private String tunnel_id;
            private String tunnel_name;
            /**
             * 1 表示有权限进入
             */
            private int allow;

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

            public int getAllow() {
                return allow;
            }

            public void setAllow(int allow) {
                this.allow = allow;
            }
        }

        /**
         * 一个角色：名字、人数num、提交时用的key。etName、etPhone和namePhoneList是在页面上填的第一个人和其余的人。
         */
        public static class RoleMapBean implements Serializable {
            private String name;
            /**
             * Role head-count held as a string. Nothing here checks it against how many people
             * have been entered.
             */
            private String num;
            private String key;
            private String etName;
            private String etPhone;
            /**
             * Null until set. Code that walks it for the extra people must handle a missing list
             * as well as an empty one.
             */
            private List<NamePhone> namePhoneList;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getEtName() {
                return etName;
            }

            public void setEtName(String etName) {
                this.etName = etName;
            }

            public String getEtPhone() {
                return etPhone;
            }

            public void setEtPhone(String etPhone) {
                this.etPhone = etPhone;
            }

            public List<NamePhone> getNamePhoneList() {
                return namePhoneList;
            }

            public void setNamePhoneList(List<NamePhone> namePhoneList) {
                this.namePhoneList = namePhoneList;
            }

            @Override
            public String toString() {
                // Debug text listing every field, including the entered names and phone numbers.
                // namePhoneList prints through each element's NamePhone.toString.
                return "RoleMapBean{" +
                        "name='" + name + '\'' +
                        ", num='" + num + '\'' +
                        ", key='" + key + '\'' +
                        ", etName='" + etName + '\'' +
                        ", etPhone='" + etPhone + '\'' +
                        ", namePhoneList=" + namePhoneList +
                        '}';
            }

            /**
             * Must stay Serializable. Serializing a RoleMapBean also serializes each element of
             * namePhoneList, and a non-serializable element would make that fail with
             * NotSerializableException.
             */
            public static class NamePhone implements Serializable {
                private String name;
                private String phone;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getPhone() {
                    return phone;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                @Override
                public String toString() {
                    // Prints as NamePhone{name='…', phone='…'}, which is the form that appears
                    // inside the enclosing role's debug text.
                    return "NamePhone{" +
                            "name='" + name + '\'' +
                            ", phone='" + phone + '\'' +
                            '}';
                }
            }
        }
    }
}
