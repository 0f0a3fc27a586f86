/*
 * Gson fills these fields from the getconfig JSON. Annotated fields use their SerializedName key,
 * while unannotated ones (name, change and all of IpInfo) use keys spelled exactly like the field.
 * The reply holds two course address lists, newcourseaddr and backcourseaddr, and each entry gives
 * a signalling host and port, a web address and document addresses. Only ipType has a setter;
 * every other field can only be read after parsing.
 */
package com.velmeren.room.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** Reply of getconfig: document servers, signalling servers (course addresses) and the caller's network. */
public class RoomConfig {
    /**
     * This stays 0 when the key is absent, since it is a primitive int.
     */
    @SerializedName("iptype")
    private int ipType;
    @SerializedName("classdocserveraddr")
    private String classDocServerAddr;
    @SerializedName("classdocserveraddrbackup")
    private String classDocServerAddrBackup;
    @SerializedName("selfip")
    private String selfIp;
    @SerializedName("cluster")
    private String cluster;
    @SerializedName("ipinfo")
    private IpInfo ipInfo;
    @SerializedName("newcourseaddr")
    private List<CourseAddress> newCourseAddressList;
    @SerializedName("backcourseaddr")
    private List<CourseAddress> backCourseAddressList;

    public int getIpType() {
        return ipType;
    }

    public void setIpType(int ipType) {
        this.ipType = ipType;
    }

    public String getClassDocServerAddr() {
        return classDocServerAddr;
    }

    public String getClassDocServerAddrBackup() {
        return classDocServerAddrBackup;
    }

    public String getSelfIp() {
        return selfIp;
    }

    public String getCluster() {
        return cluster;
    }

    public IpInfo getIpInfo() {
        return ipInfo;
    }

    public List<CourseAddress> getNewCourseAddressList() {
        return newCourseAddressList;
    }

    public List<CourseAddress> getBackCourseAddressList() {
        return backCourseAddressList;
    }

    public static class CourseAddress {
        private String name;
        @SerializedName("signaladdr")
        private String signalAddr;
        /**
         * The port is 0 when the reply omits signalport.
         */
        @SerializedName("signalport")
        private int signalPort;
        @SerializedName("webaddr")
        private String webAddr;
        /**
         * These are the document addresses of this course server; the list is null when the key is
         * absent.
         */
        @SerializedName("docaddr")
        private List<String> docAddr;
        /**
         * This is empty rather than null when the key is absent, because Gson builds the entry
         * with the class's no-argument constructor, which runs this initializer.
         */
        private String change = "";

        public String getName() {
            return name;
        }

        public String getSignalAddr() {
            return signalAddr;
        }

        public int getSignalPort() {
            return signalPort;
        }

        public String getWebAddr() {
            return webAddr;
        }

        public List<String> getDocAddr() {
            return docAddr;
        }

        public String getChange() {
            return change;
        }
    }

    /**
     * The caller's location as the server reports it, read from ipinfo with keys matching the
     * field names.
     */
    public static class IpInfo {
        private String country;
        private String area;
        private String city;
        /**
         * The JSON key is spelled exactly like this field, perators.
         */
        private String perators;

        public String getCountry() {
            return country;
        }

        public String getArea() {
            return area;
        }

        public String getCity() {
            return city;
        }

        public String getPerators() {
            return perators;
        }
    }
}
