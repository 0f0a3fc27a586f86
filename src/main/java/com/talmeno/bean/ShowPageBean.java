/*
 * Holds which file and page the shared board shows. SharePadMgr builds a fresh instance from each
 * ShowPage message and swaps it in whole rather than editing the current one.
 */
package com.talmeno.bean;

/** The document page the whiteboard shows (from the room's ShowPage message). */
public class ShowPageBean {

    private FiledataBean filedata = new FiledataBean();
    private boolean isMedia;

    public FiledataBean getFiledata() {
        return filedata;
    }

    public void setFiledata(FiledataBean filedata) {
        this.filedata = filedata;
    }

    public boolean isMedia() {
        return isMedia;
    }

    public void setMedia(boolean media) {
        isMedia = media;
    }

    public static class FiledataBean {
        /**
         * The defaults describe file "0", page 1 of 1, and SharePadMgr maps file "0" to whiteboard
         * position 0.
         */
        private String fileid = "0";
        private int currpage = 1;
        private int pagenum = 1;

        public String getFileid() {
            return fileid;
        }

        public void setFileid(String fileid) {
            this.fileid = fileid;
        }

        public int getCurrpage() {
            return currpage;
        }

        public void setCurrpage(int currpage) {
            this.currpage = currpage;
        }

        public int getPagenum() {
            return pagenum;
        }

        public void setPagenum(int pagenum) {
            this.pagenum = pagenum;
        }
    }
}
