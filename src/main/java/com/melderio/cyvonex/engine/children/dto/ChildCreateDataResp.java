/*
 * Holds the four string ids returned when a child is created, and AddChildPresenter passes the
 * object unchanged to AddChildInter.submitChildInfoSuccess. The getters and setters only read and
 * write the fields, and @Keep keeps the class from being removed or renamed when code is shrunk.
 */
package com.melderio.cyvonex.engine.children.dto;

import androidx.annotation.Keep;

/**
 * 小朋友创建接口返回数据
 */
@Keep
public class ChildCreateDataResp {

    //用户所属国家码
    private String countryCode;

    //familyId
    private String familyId;

    //家长id
    private String parentId;

    //学生id
    private String studentId;

    public String getCountryCode() {
        return countryCode;
    }

    public String getFamilyId() {
        return familyId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }
}
