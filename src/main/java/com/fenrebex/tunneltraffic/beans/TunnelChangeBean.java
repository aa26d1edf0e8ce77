/*
 * Models the tunnel-detail response used when editing a tunnel: a code and a message, then data
 * holding the tunnel's fields and a two-level member list. The outer memLists holds one
 * MemListsBeanX per role, and each role carries its own memLists of MemListsBean people with a
 * name and a phone. All classes only store values, so nothing here checks that num matches the
 * size of a role's member list.
 */
package com.fenrebex.tunneltraffic.beans;

import java.util.List;

/**
 * 隧道详情接口的返回（修改隧道时用）：隧道的基本信息，和每个角色及其成员。
 */
public class TunnelChangeBean {
    /**
     * Response status and message, stored as received with no interpretation in this class.
     */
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
        private TunnelBean tunnel;
        /**
         * Shares its name with the inner MemListsBeanX.memLists but holds a different element
         * type: roles here, people there.
         */
        private List<MemListsBeanX> memLists;

        public TunnelBean getTunnel() {
            return tunnel;
        }

        public void setTunnel(TunnelBean tunnel) {
            this.tunnel = tunnel;
        }

        public List<MemListsBeanX> getMemLists() {
            return memLists;
        }

        public void setMemLists(List<MemListsBeanX> memLists) {
            this.memLists = memLists;
        }

        /**
         * All five fields, including the id and the type code, are strings. Comparisons against
         * the type values must therefore use string equality, such as "2".equals(tunnel_type).
         */
        public static class TunnelBean {
            private String tunnel_id;
            private String project_name;
            private String address;
            private String tunnel_name;
            /**
             * "1"公路 "2"铁路 "3"地铁 "4"水利
             */
            private String tunnel_type;

            public String getTunnel_id() {
                return tunnel_id;
            }

            public void setTunnel_id(String tunnel_id) {
                this.tunnel_id = tunnel_id;
            }

            public String getProject_name() {
                return project_name;
            }

            public void setProject_name(String project_name) {
                this.project_name = project_name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getTunnel_name() {
                return tunnel_name;
            }

            public void setTunnel_name(String tunnel_name) {
                this.tunnel_name = tunnel_name;
            }

            public String getTunnel_type() {
                return tunnel_type;
            }

            public void setTunnel_type(String tunnel_type) {
                this.tunnel_type = tunnel_type;
            }
        }

        /**
         * 一个角色：名字、人数、key和它的成员。
         */
        public static class MemListsBeanX {
            private String name;
            /**
             * A count held as a string. Nothing ties it to memLists.size().
             */
            private String num;
            private String key;
            private List<MemListsBean> memLists;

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

            public List<MemListsBean> getMemLists() {
                return memLists;
            }

            public void setMemLists(List<MemListsBean> memLists) {
                this.memLists = memLists;
            }

            /**
             * One member of a role: name and phone as strings, with no format check in this class.
             */
            public static class MemListsBean {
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
            }
        }
    }
}
