package com.melderio.cyvonex.engine.children.inter;

import com.melderio.cyvonex.engine.base.mvp.MVPBaseInter;
import com.melderio.cyvonex.engine.business.bean.AllotStudentBean;
import com.melderio.cyvonex.engine.business.bean.StudentList;
import com.melderio.cyvonex.engine.business.bean.WaitAllotBean;

import java.util.List;

/**
 * View callbacks of the child picker: the family's children, and the AI-lesson equity waiting to be
 * allotted to one of them.
 */
public interface PickChildInter extends MVPBaseInter {

    /**
     * This StudentList is the business bean type, not ChildListBean.StudentList of the same name.
     */
    void onGetChildListSuccess(StudentList data);

    void onGetChildListFailed(String message);

    /** Equities still waiting for a student; may be empty. */
    void getWaitAllotSuccess(List<WaitAllotBean> dataList);

    /** Students the first waiting equity can go to. */
    void getAllotStudentSuccess(List<AllotStudentBean> studentList);

    /**
     * Allotting reports through this pair; failure carries a message to show.
     */
    void allotStudentSuccess();

    void allotStudentFailed(String message);
}
