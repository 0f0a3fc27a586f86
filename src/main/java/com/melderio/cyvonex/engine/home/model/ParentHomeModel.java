/*
 * Holds one module of the parent home page as delivered by the getParentHome request. The int
 * field type says which module it is, and each view holder reads only its own fields:
 * BannerViewHolder reads banner, CardViewHolder reads lesson, AllotVIewHolder reads waitAllotBean
 * and allotList, and FreeBannerHolder reads freeBanner. The nested classes give the shape of
 * banner and operation entries and of upcoming lessons. @Keep on the outer class,
 * BannerOperationModel and OperationModel stops code shrinking from removing or renaming them and
 * their members, so the response converter can still fill them.
 */
package com.melderio.cyvonex.engine.home.model;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.melderio.cyvonex.engine.business.bean.AllotStudentBean;
import com.melderio.cyvonex.engine.business.bean.LearningInfo;
import com.melderio.cyvonex.engine.business.bean.WaitAllotBean;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ParentHomeModel {

    /**
     * Possible values of type, one per home module. They are plain ints and the set has no value
     * 3.
     */
    public static final int WAITALLOT = 1;              //等待分班
    public static final int BANNER = 0;                 //首页banner
    public static final int CLASS_CARD = 2;             //即将到来的课程
    public static final int OPERATION = 4;              //运营出的位置，暂时叫活动
    public static final int DIAMOND = 5;                //钻石
    public static final int VIDEO_HEADER = 6;           //视频模块头部
    public static final int LEARNING_INFO_HEADER = 7;           //制图模块头部
    public static final int LEARNING_INFO_CONTENT = 8;           //制图模块内容
    public static final int FREE_BANNER = 9;            //体验课首页中间banner

    /**
     * The only public field and the only one without accessors; read it directly and compare it
     * with the constants above to pick the module.
     */
    public int type;                                    //模块类型
    /**
     * A separate value from type and from LessonModel.type; this class defines no constants for
     * it.
     */
    private int lessonType;                             //课程状态
    @Nullable
    private String defaultStudySection;                             //当前模块选中的tab
    /**
     * CardViewHolder binds nothing when this is null or empty, and otherwise hands the whole list
     * to its adapter.
     */
    private ArrayList<LessonModel> lesson;              //课程列表
    /**
     * BannerViewHolder shows at most the first five entries in list order, and falls back to a
     * default image when this has no entries.
     */
    private ArrayList<BannerOperationModel> banner;     //首页banner
    private OperationModel operation;                   //首页活动位置
    /**
     * AllotVIewHolder takes the card picture and product name from this bean and also writes the
     * picked student's id back into it before posting it on the event bus.
     */
    private WaitAllotBean waitAllotBean;                //等待分班
    /**
     * An empty list puts AllotVIewHolder in its add-a-child state, and a non-empty one shows the
     * student picker.
     */
    private List<AllotStudentBean> allotList;           //分班任务列表
    private List<LearningInfo> learningInfoList;        //制图，理论增长，学习情况数据
    private List<DiamondBean> diamondList;              //钻石
    /**
     * FreeBannerHolder loads this banner's image and uses its link and title when the banner is
     * clicked.
     */
    private BannerData freeBanner;                      //体验课中间banner
    @Nullable
    private List<StudyResourceSections> studyResourceSectionsList;      // Video tab Data


    public BannerData getFreeBanner() {
        return freeBanner;
    }

    public void setFreeBanner(BannerData freeBanner) {
        this.freeBanner = freeBanner;
    }

    public List<DiamondBean> getDiamondList() {
        return diamondList;
    }

    public void setDiamondList(List<DiamondBean> diamondList) {
        this.diamondList = diamondList;
    }

    public WaitAllotBean getWaitAllotBean() {
        return waitAllotBean;
    }

    public void setWaitAllotBean(WaitAllotBean waitAllotBean) {
        this.waitAllotBean = waitAllotBean;
    }

    public List<AllotStudentBean> getAllotList() {
        return allotList;
    }

    public void setAllotList(List<AllotStudentBean> allotList) {
        this.allotList = allotList;
    }

    public int getLessonType() {
        return lessonType;
    }

    public void setLessonType(int lessonType) {
        this.lessonType = lessonType;
    }

    public ArrayList<LessonModel> getLesson() {
        return lesson;
    }

    public void setLesson(ArrayList<LessonModel> lesson) {
        this.lesson = lesson;
    }

    public ArrayList<BannerOperationModel> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<BannerOperationModel> banner) {
        this.banner = banner;
    }

    public OperationModel getOperation() {
        return operation;
    }

    public void setOperation(OperationModel operation) {
        this.operation = operation;
    }

    public List<LearningInfo> getLearningInfoList() {
        return learningInfoList;
    }

    public void setLearningInfoList(List<LearningInfo> learningInfoList) {
        this.learningInfoList = learningInfoList;
    }

    @Nullable
    public List<StudyResourceSections> getStudyResourceSectionsList() {
        return studyResourceSectionsList;
    }

    public void setStudyResourceSectionsList(@Nullable List<StudyResourceSections> studyResourceSectionsList) {
        this.studyResourceSectionsList = studyResourceSectionsList;
    }

    @Nullable
    public String getDefaultStudySection() {
        return defaultStudySection;
    }

    public void setDefaultStudySection(@Nullable String defaultStudySection) {
        this.defaultStudySection = defaultStudySection;
    }

    /**
     * Prints only type, lessonType, lesson, banner and operation. The allot, diamond, learning
     * info, free banner and study resource fields do not appear in the output.
     */
    @Override
    public String toString() {
        return "ParentHomeModel{" +
                "type=" + type +
                ", lessonType=" + lessonType +
                ", lesson=" + lesson +
                ", banner=" + banner +
                ", operation=" + operation +
                '}';
    }

    /**
     * One image entry with a link. It serves both for the top banner list and for the entries
     * inside an OperationModel.
     */
    @Keep
    public static class BannerOperationModel {
        private String image;
        private String link;
        private int sort;
        private String key;
        private String title;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "BannerOperationModel{" +
                    "image='" + image + '\'' +
                    ", link='" + link + '\'' +
                    ", sort=" + sort +
                    ", key='" + key + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    /**
     * One upcoming lesson, passed to CardViewAdapter by CardViewHolder. Its own type field is
     * separate from the outer module type.
     */
    public static class LessonModel {
        private String avatar;
        private String cardCode;
        private long courseId;
        private String courseName;
        private String englishName;
        private long lessonId;
        private String lessonLink;
        private String lessonName;
        private long scheduleTime;
        private long studentId;
        private long subjectType;
        private int type;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCardCode() {
            return cardCode;
        }

        public void setCardCode(String cardCode) {
            this.cardCode = cardCode;
        }

        public long getCourseId() {
            return courseId;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getEnglishName() {
            return englishName;
        }

        public void setEnglishName(String englishName) {
            this.englishName = englishName;
        }

        public long getLessonId() {
            return lessonId;
        }

        public void setLessonId(long lessonId) {
            this.lessonId = lessonId;
        }

        public String getLessonLink() {
            return lessonLink;
        }

        public void setLessonLink(String lessonLink) {
            this.lessonLink = lessonLink;
        }

        public String getLessonName() {
            return lessonName;
        }

        public void setLessonName(String lessonName) {
            this.lessonName = lessonName;
        }

        public long getScheduleTime() {
            return scheduleTime;
        }

        public void setScheduleTime(long scheduleTime) {
            this.scheduleTime = scheduleTime;
        }

        public long getStudentId() {
            return studentId;
        }

        public void setStudentId(long studentId) {
            this.studentId = studentId;
        }

        public long getSubjectType() {
            return subjectType;
        }

        public void setSubjectType(long subjectType) {
            this.subjectType = subjectType;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Prints a subset of the fields; the ids, card code, student id and type are left out.
         */
        @Override
        public String toString() {
            return "LessonModel{" +
                    "scheduleTime=" + scheduleTime +
                    ", lessonName='" + lessonName + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", englishName='" + englishName + '\'' +
                    ", lessonLink='" + lessonLink + '\'' +
                    ", subjectType=" + subjectType +
                    ", courseName='" + courseName + '\'' +
                    '}';
        }
    }


    /**
     * A titled group of BannerOperationModel entries. Both fields stay null until set.
     */
    @Keep
    public static class OperationModel {
        private String title;   //标题
        private ArrayList<BannerOperationModel> operationList;

        public ArrayList<BannerOperationModel> getOperationList() {
            return operationList;
        }

        public void setOperationList(ArrayList<BannerOperationModel> operationList) {
            this.operationList = operationList;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return "OperationModel{" +
                    "title='" + title + '\'' +
                    ", operationList=" + operationList +
                    '}';
        }
    }


}
