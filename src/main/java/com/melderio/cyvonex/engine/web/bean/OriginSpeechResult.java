/*
 * Data tree for one evaluation result: the top-level object holds addresses, a double score, tips
 * and a word list, and points to three nested beans, one of which (ChivoxResultBean) nests a
 * ResultBean with its own fluency, info and details beans. Every class has a no-arg constructor
 * and holds no logic, so data only enters through constructors or setters and leaves through
 * getters. Nothing is copied or validated on the way, so a null or out-of-range value reaches the
 * reader unchanged, and a reader must check each level for null before walking down the tree.
 */
package com.melderio.cyvonex.engine.web.bean;

import java.util.List;

/**
 * Evaluation result as received, with nested beans; nested references and the details list start
 * as null.
 */
public class OriginSpeechResult{

    /**
     * Separate from chivoxResult.audioUrl; the two are never synchronised, so setting one leaves
     * the other as it was.
     */
    private String audioUrl;
    /**
     * Null until set; a chain such as getChivoxResult().getResult().getOverall() throws
     * NullPointerException at the first missing level.
     */
    private ChivoxResultBean chivoxResult;
    private ParamBean param;
    private RecordFileBean recordFile;
    /**
     * Defaults to 0.0, so an unset score cannot be told apart from a real zero.
     */
    private double score;
    private String scoreID;
    private String tips;
    /**
     * Stored by reference, so later changes to the caller's list show up here.
     */
    private List<DetailsBeanX> details;

    /**
     * Used when fields are filled one at a time; score then reads 0.0 and every reference stays
     * null until its setter runs.
     */
    public OriginSpeechResult() {
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public ChivoxResultBean getChivoxResult() {
        return chivoxResult;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this result
     * too.
     */
    public List<DetailsBeanX> getDetails() {
        return details;
    }

    public ParamBean getParam() {
        return param;
    }

    public RecordFileBean getRecordFile() {
        return recordFile;
    }

    public double getScore() {
        return score;
    }

    public String getScoreID() {
        return scoreID;
    }

    public String getTips() {
        return tips;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setChivoxResult(ChivoxResultBean chivoxResult) {
        this.chivoxResult = chivoxResult;
    }

    public void setDetails(List<DetailsBeanX> details) {
        this.details = details;
    }

    public void setParam(ParamBean param) {
        this.param = param;
    }

    public void setRecordFile(RecordFileBean recordFile) {
        this.recordFile = recordFile;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setScoreID(String scoreID) {
        this.scoreID = scoreID;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * The order matters for positional calls: audioUrl, chivoxResult, param, recordFile, score,
     * scoreID, tips, details.
     */
    public OriginSpeechResult(String audioUrl, ChivoxResultBean chivoxResult, ParamBean param, RecordFileBean recordFile, double score, String scoreID, String tips, List<DetailsBeanX> details) {
        this.audioUrl = audioUrl;
        this.chivoxResult = chivoxResult;
        this.param = param;
        this.recordFile = recordFile;
        // A double, whereas each DetailsBeanX score and the nested ResultBean scores are ints, so
        // the total and the part scores use different types.
        this.score = score;
        this.scoreID = scoreID;
        this.tips = tips;
        this.details = details;
    }

    /**
     * Pairs an audio address with a nested result; both start null under the no-arg constructor.
     */
    public static class ChivoxResultBean {

        private String audioUrl;
        private ResultBean result;

        /**
         * Keeps the given ResultBean reference, so changes made through either holder are visible
         * in both.
         */
        public ChivoxResultBean(String audioUrl, ResultBean result) {
            this.audioUrl = audioUrl;
            this.result = result;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public ResultBean getResult() {
            return result;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public ChivoxResultBean() {
        }

        /**
         * Integer scores default to 0, and the nested beans default to null, when absent.
         */
        public static class ResultBean {

            private int accuracy;
            /**
             * Points to a field-less DetailsBean, so even when set it carries no data; per-word
             * scores live in the outer details list instead.
             */
            private DetailsBean details;
            private FluencyBean fluency;
            private InfoBean info;
            private int integrity;
            /**
             * An int while the outer score is a double: copying 87 outward gives 87.0, but copying
             * 87.6 inward needs a cast, and (int) 87.6 truncates to 87.
             */
            private int overall;
            /**
             * Plain int with no unit or range enforced; an absent value reads as 0.
             */
            private int wavetime;

            public int getAccuracy() {
                return accuracy;
            }

            public DetailsBean getDetails() {
                return details;
            }

            public FluencyBean getFluency() {
                return fluency;
            }

            public InfoBean getInfo() {
                return info;
            }

            public int getIntegrity() {
                return integrity;
            }

            public int getOverall() {
                return overall;
            }

            public int getWavetime() {
                return wavetime;
            }

            public void setAccuracy(int accuracy) {
                this.accuracy = accuracy;
            }

            public void setDetails(DetailsBean details) {
                this.details = details;
            }

            public void setFluency(FluencyBean fluency) {
                this.fluency = fluency;
            }

            public void setInfo(InfoBean info) {
                this.info = info;
            }

            public void setIntegrity(int integrity) {
                this.integrity = integrity;
            }

            public void setOverall(int overall) {
                this.overall = overall;
            }

            public void setWavetime(int wavetime) {
                this.wavetime = wavetime;
            }

            /**
             * Has no fields, so any content mapped onto it is dropped.
             */
            public static class DetailsBean {
            }

            public static class FluencyBean {

                /**
                 * Defaults to 0, the same as a genuine zero fluency score, so absence cannot be
                 * detected from this field.
                 */
                private int overall;

                public int getOverall() {
                    return overall;
                }

                public void setOverall(int overall) {
                    this.overall = overall;
                }
            }

            /**
             * clip and snr are doubles while tipId is an int; none of them is range-checked.
             */
            public static class InfoBean {

                private double clip;
                private double snr;
                /**
                 * Shares its name with SpeechResult.tipId, but nothing in these classes links or
                 * copies the two.
                 */
                private int tipId;

                public double getClip() {
                    return clip;
                }

                public double getSnr() {
                    return snr;
                }

                public int getTipId() {
                    return tipId;
                }

                public void setClip(double clip) {
                    this.clip = clip;
                }

                public void setSnr(double snr) {
                    this.snr = snr;
                }

                public void setTipId(int tipId) {
                    this.tipId = tipId;
                }
            }
        }
    }

    /**
     * Unlike EvaluatiBean, mode, rank and record time are ints here, so string values must be
     * converted when copying between the two.
     */
    public static class ParamBean {

        /**
         * Named evaluateMode here while EvaluatiBean, ConfigRecode and StartRecode use evalMode,
         * so the values do not line up by name and must be mapped explicitly.
         */
        private int evaluateMode;
        private String keyWords;
        /**
         * An int, so a text value from another bean must be parsed first; Integer.parseInt("60")
         * gives 60, while "" throws NumberFormatException.
         */
        private int maxRecordTime;
        private int rank;
        private String refText;
        private int textMode;

        /**
         * maxRecordTime and rank are adjacent int parameters, so passing them in the wrong order
         * still compiles and silently swaps the two values.
         */
        public ParamBean(int evaluateMode, String keyWords, int maxRecordTime, int rank, String refText, int textMode) {
            this.evaluateMode = evaluateMode;
            this.keyWords = keyWords;
            this.maxRecordTime = maxRecordTime;
            this.rank = rank;
            this.refText = refText;
            this.textMode = textMode;
        }

        public int getEvaluateMode() {
            return evaluateMode;
        }

        public String getKeyWords() {
            return keyWords;
        }

        public int getMaxRecordTime() {
            return maxRecordTime;
        }

        public int getRank() {
            return rank;
        }

        public String getRefText() {
            return refText;
        }

        public int getTextMode() {
            return textMode;
        }

        public void setEvaluateMode(int evaluateMode) {
            this.evaluateMode = evaluateMode;
        }

        public void setKeyWords(String keyWords) {
            this.keyWords = keyWords;
        }

        public void setMaxRecordTime(int maxRecordTime) {
            this.maxRecordTime = maxRecordTime;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setRefText(String refText) {
            this.refText = refText;
        }

        public void setTextMode(int textMode) {
            this.textMode = textMode;
        }

        public ParamBean() {
        }
    }

    /**
     * Only the path string is kept; nothing checks that a file exists there.
     */
    public static class RecordFileBean {

        /**
         * Null after the no-arg constructor; the setter accepts any string, including an empty
         * one.
         */
        private String path;

        public RecordFileBean(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public RecordFileBean() {
        }
    }

    /**
     * Score for a single word; its structure matches SpeechResult.WordDetailsBean.
     */
    public static class DetailsBeanX {

        /**
         * An int, so a fractional per-word score must be rounded or cut before it can be stored.
         */
        private int score;
        private String word;

        /**
         * Takes score before word, the same order as SpeechResult.WordDetailsBean's constructor,
         * which keeps copying between the two straightforward.
         */
        public DetailsBeanX(int score, String word) {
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
        public DetailsBeanX() {
        }
    }
}
