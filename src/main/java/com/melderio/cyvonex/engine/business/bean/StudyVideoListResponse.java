package com.melderio.cyvonex.engine.business.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One page of study videos (/api/intern/app/home/getStudyResource): the items, the page number
 * this is (1-based) and the number of pages; current >= pages means no further page.
 */
@Keep
public class StudyVideoListResponse {
    private List<StudyVideoItem> records;
    /**
     * 1-based; ask for current + 1 only while current < pages.
     */
    private int current;
    /**
     * 0 when nothing was found, so current >= pages ends paging at once.
     */
    private int pages;
    /**
     * Count across all pages, not the size of records.
     */
    private int total;

    public List<StudyVideoItem> getRecords() {
        return records;
    }

    public void setRecords(List<StudyVideoItem> records) {
        this.records = records;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
