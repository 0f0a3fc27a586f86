package com.melderio.cyvonex.engine.web.courseweb;

import java.io.Serializable;
import java.util.List;

/**
 * A lesson's courseware: type 0 is a set of pictures (the first entry of dbycoursewareUrl holds
 * their URLs), any other type a web page (the first editorPreviewUrl).
 */
public class CourseWareBean implements Serializable {

    /**
     * Lists may be absent, so readers must check them for null and emptiness before taking the
     * first entry.
     */
    private int type;
    private List<String> editorPreviewUrl;
    private List<DbyCourseWareUrlData> dbycoursewareUrl;

    public int getType() {
        return type;
    }

    public List<String> getEditorPreviewUrl() {
        return editorPreviewUrl;
    }

    public List<DbyCourseWareUrlData> getDbycoursewareUrl() {
        return dbycoursewareUrl;
    }

    public static class DbyCourseWareUrlData implements Serializable {

        private List<String> mainStatic3Urls;

        public List<String> getMainStatic3Urls() {
            return mainStatic3Urls;
        }
    }
}
