/*
 * Serializable bean for the parsed version file: a download URL, the last force-update version
 * string and a list of Version entries, each a version string with its change notes. It only
 * stores values; comparing versions or checking the list order is left to its callers.
 */
package com.syrotro.technologytemplate.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务端最新版本信息，由版本信息文件（JSON）解析
 */
public class AppVersionInfoVo implements Serializable {

    /**
     * A fixed id keeps serialized instances readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /** 安装包下载地址 */
    private String url;
    /** 最后一个需强制更新的版本号 */
    private String lastForceVersion;
    /** 版本列表，第一个为最新版本 */
    private List<Version> versions;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLastForceVersion() {
        return lastForceVersion;
    }

    public void setLastForceVersion(String lastForceVersion) {
        this.lastForceVersion = lastForceVersion;
    }

    public List<Version> getVersions() {
        return versions;
    }

    public void setVersions(List<Version> versions) {
        this.versions = versions;
    }

    /**
     * 一个版本：版本号和更新说明
     */
    public static class Version implements Serializable {

        /**
         * Declared separately because the nested class is serialized as its own type with its own
         * id.
         */
        private static final long serialVersionUID = 1L;

        private String version;
        private List<String> details;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public List<String> getDetails() {
            return details;
        }

        public void setDetails(List<String> details) {
            this.details = details;
        }
    }
}
