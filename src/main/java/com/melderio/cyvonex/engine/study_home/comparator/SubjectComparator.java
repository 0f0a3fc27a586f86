package com.melderio.cyvonex.engine.study_home.comparator;

import com.melderio.cyvonex.engine.course.bean.SubjectBean;

import java.util.Comparator;

/**
 * Orders subject tabs by weight, heaviest first, so the app's AI tab (weight 0, appended last) stays last,
 * where StudyHomeFragment's index for it points.
 */
public class SubjectComparator implements Comparator<SubjectBean> {

    @Override
    public int compare(SubjectBean o1, SubjectBean o2) {
        // Integer.compare avoids overflow from subtracting weights. A stable sort keeps equal
        // weights in their given order.
        return Integer.compare(o2.getWeight(), o1.getWeight());
    }
}
