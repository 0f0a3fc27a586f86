package com.melderio.cyvonex.engine.upgrade.net;

import androidx.annotation.Keep;

import com.melderio.cyvonex.engine.network.response.BaseResponse;

/**
 * Reply of the version check (UpGradeService.upGrade): the envelope with the check result.
 */
@Keep
public class UpGradeBean extends BaseResponse<UpGradeBean.Data> {

    /**
     * The check result. versionStatus is NO_UPDATE, SHOULD_UPDATE (a reminder the user may put
     * off) or MUST_UPDATE (the app cannot be used before updating). An empty Data (all null) is
     * what UpGradeImpl posts when the check failed.
     */
    @Keep
    public static class Data {
        /**
         * All four fields stay null in the empty Data that is posted after a failed check, so
         * every reader must handle null.
         */
        private String versionStatus;
        private String latestVersion;
        private String updateContent;
        /**
         * This is where the update is fetched on Android. It can be null, as it is in the empty
         * Data.
         */
        private String androidDownloadUrl;

        public String getVersionStatus() {
            return versionStatus;
        }

        public void setVersionStatus(String versionStatus) {
            this.versionStatus = versionStatus;
        }

        public String getLatestVersion() {
            return latestVersion;
        }

        public void setLatestVersion(String latestVersion) {
            this.latestVersion = latestVersion;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
        }

        public String getAndroidDownloadUrl() {
            return androidDownloadUrl;
        }

        public void setAndroidDownloadUrl(String androidDownloadUrl) {
            this.androidDownloadUrl = androidDownloadUrl;
        }
    }
}
