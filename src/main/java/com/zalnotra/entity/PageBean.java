/*
 * Holds a ShowPage message's file data and the H5 and media flags. Only filedata has a setter
 * here. The two flags and every FiledataBean field have getters only, so they stay false or null
 * unless filled from outside this class's methods.
 */
package com.zalnotra.entity;

/** Data of a ShowPage room message: which document page the board shows. */
public class PageBean {

    private FiledataBean filedata;
    private boolean isH5Document;
    private boolean isMedia;

    public FiledataBean getFiledata() {
        return filedata;
    }

    public void setFiledata(FiledataBean filedata) {
        this.filedata = filedata;
    }

    public boolean isH5Document() {
        return isH5Document;
    }

    public boolean isMedia() {
        return isMedia;
    }

    public static class FiledataBean {
        /**
         * currpage and pagenum are kept as strings, so callers must parse them before doing any
         * arithmetic.
         */
        private String fileid;
        private String currpage;
        private String pagenum;
        private String filename;
        private String filetype;
        private String swfpath;

        public String getFileid() {
            return fileid;
        }

        public String getCurrpage() {
            return currpage;
        }

        public String getPagenum() {
            return pagenum;
        }

        public String getFilename() {
            return filename;
        }

        public String getFiletype() {
            return filetype;
        }

        public String getSwfpath() {
            return swfpath;
        }
    }
}
