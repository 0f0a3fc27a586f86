/*
 * Typed evaluation result that travels inside SpeechResultOut: the top level holds identifiers,
 * audio locations, recognised text, a score and a tip, plus an ExtraInfoBean of sub-scores and a
 * list of per-word scores. SpeechResult, ExtraInfoBean, its three inner beans and WordDetailsBean
 * implement Serializable; speechview and ResultData do not, and no field of SpeechResult refers to
 * them. None of the classes validates or copies what it is given, and resultData is held as plain
 * text apart from the typed fields, so the two can disagree.
 */
package com.melderio.cyvonex.engine.web.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable so it can travel inside SpeechResultOut, as are its nested bean types.
 */
public class SpeechResult implements Serializable{

    private String rid;
    private String url;
    /**
     * Set independently of url; nothing here derives one from the other or keeps them consistent.
     */
    private String longTermUrl;
    /**
     * False by default, so a result built with the no-arg constructor reads as not cancelled.
     */
    private boolean cancelled;
    /**
     * wavPath and wavUrl are independent strings; setting one never fills the other.
     */
    private String wavPath;
    private String wavUrl;
    private String txt;
    private String tips;
    /**
     * Defaults to 0.0 when unset, which is indistinguishable from an actual zero score.
     */
    private double score;
    private String aid;
    /**
     * Defaults to 0 when unset.
     */
    private int tipId;
    private ExtraInfoBean extraInfo;
    /**
     * Stored and returned by reference with no copy, and null until set, so readers must check for
     * null before iterating.
     */
    private List<WordDetailsBean> wordDetails;
    /**
     * Kept as raw text, separate from the typed fields.
     */
    private String resultData;

    /**
     * Takes fourteen positional arguments, several of them adjacent Strings, so swapping two of
     * them still compiles.
     */
    public SpeechResult(String rid, String url, String longTermUrl, boolean cancelled, String wavPath, String wavUrl, String txt, String tips, double score, String aid, int tipId, ExtraInfoBean extraInfo, List<WordDetailsBean> wordDetails, String resultData) {
        this.rid = rid;
        this.url = url;
        this.longTermUrl = longTermUrl;
        this.cancelled = cancelled;
        this.wavPath = wavPath;
        this.wavUrl = wavUrl;
        this.txt = txt;
        this.tips = tips;
        this.score = score;
        this.aid = aid;
        this.tipId = tipId;
        // extraInfo and wordDetails keep the caller's references, so later edits by the caller
        // show through this result.
        this.extraInfo = extraInfo;
        this.wordDetails = wordDetails;
        this.resultData = resultData;
    }

    /**
     * Leaves score 0.0, tipId 0, cancelled false and every reference null, to be filled through
     * the setters.
     */
    public SpeechResult(){}

    public String getAid() {
        return aid;
    }

    public ExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public String getLongTermUrl() {
        return longTermUrl;
    }

    public String getResultData() {
        return resultData;
    }

    public String getRid() {
        return rid;
    }

    public double getScore() {
        return score;
    }

    public int getTipId() {
        return tipId;
    }

    public String getTips() {
        return tips;
    }

    public String getTxt() {
        return txt;
    }

    public String getUrl() {
        return url;
    }

    public String getWavPath() {
        return wavPath;
    }

    public String getWavUrl() {
        return wavUrl;
    }

    public List<WordDetailsBean> getWordDetails() {
        return wordDetails;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setExtraInfo(ExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setLongTermUrl(String longTermUrl) {
        this.longTermUrl = longTermUrl;
    }

    public void setResultData(String resultData) {
        this.resultData = resultData;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setTipId(int tipId) {
        this.tipId = tipId;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWavPath(String wavPath) {
        this.wavPath = wavPath;
    }

    public void setWavUrl(String wavUrl) {
        this.wavUrl = wavUrl;
    }

    public void setWordDetails(List<WordDetailsBean> wordDetails) {
        this.wordDetails = wordDetails;
    }

    /**
     * Includes every field, including nested beans that have no toString of their own and so print
     * as object identities.
     */
    @Override
    public String toString() {
        // resultData is wrapped in quotes even when null, so an unset value prints as
        // resultData='null'; wordDetails prints through the list's own toString, which shows each
        // WordDetailsBean by identity since it has none.
        return "SpeechResult{" +
                "rid='" + rid + '\'' +
                ", url='" + url + '\'' +
                ", longTermUrl='" + longTermUrl + '\'' +
                ", cancelled=" + cancelled +
                ", wavPath='" + wavPath + '\'' +
                ", wavUrl='" + wavUrl + '\'' +
                ", txt='" + txt + '\'' +
                ", tips='" + tips + '\'' +
                ", score=" + score +
                ", aid='" + aid + '\'' +
                ", tipId=" + tipId +
                ", extraInfo=" + extraInfo +
                ", wordDetails=" + wordDetails +
                ", resultData='" + resultData + '\'' +
                '}';
    }

    /**
     * Like SpeechResult itself, this implements Serializable.
     */
    public static class ExtraInfoBean implements Serializable {

        /**
         * Sub-scores are ints with no range check, and each reads 0 when never set.
         */
        private int accuracy;
        private int conf;
        private FluencyBean fluency;
        private int integrity;
        /**
         * Plain int; no unit is fixed here, so the reader must know how it was filled.
         */
        private int recordDuration;
        /**
         * Null until set, so getRecscore().getMatched() throws NullPointerException on a result
         * without one.
         */
        private RecscoreBean recscore;
        private RhythmBean rhythm;

        public int getAccuracy() {
            return accuracy;
        }

        public int getConf() {
            return conf;
        }

        public FluencyBean getFluency() {
            return fluency;
        }

        public int getIntegrity() {
            return integrity;
        }

        public int getRecordDuration() {
            return recordDuration;
        }

        public RecscoreBean getRecscore() {
            return recscore;
        }

        public RhythmBean getRhythm() {
            return rhythm;
        }

        public void setAccuracy(int accuracy) {
            this.accuracy = accuracy;
        }

        public void setConf(int conf) {
            this.conf = conf;
        }

        public void setFluency(FluencyBean fluency) {
            this.fluency = fluency;
        }

        public void setIntegrity(int integrity) {
            this.integrity = integrity;
        }

        public void setRecordDuration(int recordDuration) {
            this.recordDuration = recordDuration;
        }

        public void setRecscore(RecscoreBean recscore) {
            this.recscore = recscore;
        }

        public void setRhythm(RhythmBean rhythm) {
            this.rhythm = rhythm;
        }

        public static class FluencyBean implements Serializable {

            private int overall;

            public int getOverall() {
                return overall;
            }

            public void setOverall(int overall) {
                this.overall = overall;
            }
        }

        public static class RecscoreBean implements Serializable {

            /**
             * Kept as text while status_code beside it is an int; neither is checked against the
             * other.
             */
            private String matched;
            /**
             * The underscore name is kept as it stands and appears in the accessor names too.
             */
            private int status_code;

            public String getMatched() {
                return matched;
            }

            public int getStatus_code() {
                return status_code;
            }

            public void setMatched(String matched) {
                this.matched = matched;
            }

            public void setStatus_code(int status_code) {
                this.status_code = status_code;
            }
        }

        public static class RhythmBean implements Serializable {

            private int overall;

            public int getOverall() {
                return overall;
            }

            public void setOverall(int overall) {
                this.overall = overall;
            }
        }
    }

    /**
     * Lowercase class name kept as it stands; it wraps a single rec string.
     */
    public static class speechview {

        /**
         * Null after the no-arg constructor; only the one-argument constructor or setRec fills it.
         */
        private String rec;

        public speechview() {
        }

        public String getRec() {
            return rec;
        }

        public void setRec(String rec) {
            this.rec = rec;
        }

        public speechview(String rec) {
            this.rec = rec;
        }
    }

    /**
     * Pairs a last-chunk flag with a view; the no-arg constructor sets last to false.
     */
    public static class ResultData {

        private boolean last;
        /**
         * Null after the no-arg constructor, so getView().getRec() throws NullPointerException
         * until a view is set.
         */
        private speechview view;

        public ResultData(boolean last, speechview view) {
            this.last = last;
            this.view = view;
        }

        public speechview getView() {
            return view;
        }

        public boolean isLast() {
            return last;
        }

        public void setLast(boolean last) {
            this.last = last;
        }

        public void setView(speechview view) {
            this.view = view;
        }

        public ResultData() {
            last = false;
        }
    }

    /**
     * Has the same shape as OriginSpeechResult.DetailsBeanX; they are separate types, so a value
     * must be copied field by field between them.
     */
    public static class WordDetailsBean implements Serializable {

        /**
         * An int while SpeechResult.score is a double, so summing or averaging word scores into
         * the total needs a conversion, e.g. 80 and 91 average to 85.5 only in double arithmetic.
         */
        private int score;
        private String word;

        /**
         * Takes score before word, matching OriginSpeechResult.DetailsBeanX, so a copy is new
         * WordDetailsBean(d.getScore(), d.getWord()).
         */
        public WordDetailsBean(int score, String word) {
            this.score = score;
            this.word = word;
        }

        public int getScore() {
            return score;
        }

        public String getWord() {
            return word;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setWord(String word) {
            this.word = word;
        }

        /**
         * Leaves score 0 and word null until the setters run.
         */
        public WordDetailsBean() {
        }
    }
}
