/*
 * Holds three strings, cfgInfo, type and evalMode, as public fields that also have getters and
 * setters, so callers may fill it through the constructor or field by field. It inherits
 * Serializable through BaseAudioRecodeType, and toString lists all three values.
 */
package com.melderio.cyvonex.engine.web.bean;

import com.melderio.cyvonex.engine.web.base.BaseAudioRecodeType;

public class ConfigRecode extends BaseAudioRecodeType {

    public String cfgInfo;
    public String type;
    public String evalMode;

    /**
     * The parameter evalModee is stored in the evalMode field.
     */
    public ConfigRecode(String cfgInfo, String type, String evalModee) {
        this.cfgInfo = cfgInfo;
        this.type = type;
        this.evalMode = evalModee;
    }

    /**
     * Leaves all three fields null until they are set, and toString then prints the text null for
     * each.
     */
    public ConfigRecode(){}

    public String getCfgInfo() {
        return cfgInfo;
    }

    public String getEvalMode() {
        return evalMode;
    }

    public String getType() {
        return type;
    }

    public void setCfgInfo(String cfgInfo) {
        this.cfgInfo = cfgInfo;
    }

    public void setEvalMode(String evalMode) {
        this.evalMode = evalMode;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ConfigRecode{" +
                "cfgInfo='" + cfgInfo + '\'' +
                ", type='" + type + '\'' +
                ", evalMode='" + evalMode + '\'' +
                '}';
    }
}
