package com.melderio.cyvonex.engine.study_home.comparator;

import com.melderio.cyvonex.engine.course.bean.SubjectBean;

import java.util.Comparator;

/**
 * Orders subject tabs by weight, lightest first, as the server lists them (the AI tab has weight 0).
 */
public class SubjectComparator implements Comparator<SubjectBean> {

    @Override
    public int compare(SubjectBean o1, SubjectBean o2) {
        return Integer.compare(o1.getWeight(), o2.getWeight());
    }
}
